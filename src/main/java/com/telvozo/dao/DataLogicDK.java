/*
 * Mirrors point-of-sale tickets into the kitchen tables TICKETS_KITCHEN, LINES_KITCHEN and
 * ITEMS_LINE, and reads them back for a kitchen view. Inserts that need a generated key go through
 * the raw JDBC connection opened by the constructors. Queries and simple updates go through
 * PreparedSentence on the session handed to init. init must run before any method that queries or
 * updates, because it stores that session and builds the shared SELECT prefixes. addOrderKitchen
 * creates an order with one row per unit of each line, updateOrderKitchen reconciles an existing
 * order with an edited ticket, and the finish and cancel methods set status flags that the load
 * methods filter on.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerWriteInteger;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.ItemLine;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketKitchen;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.NumericUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;

/**
 * Writes through two channels: the JDBC connection for inserts and the session for everything
 * else, so both must point at the same database.
 */
public class DataLogicDK extends BeanFactoryDataSingle {

    protected Session s;
    /**
     * Each insert method assigns this statement afresh and closes it before returning; it holds no
     * state between calls.
     */
    protected PreparedStatement pstmt;
    /**
     * Stays null when the AppConfig constructor receives null, in which case addOrder and
     * addLineKitchen cannot run.
     */
    protected Connection con ;
    FilerUtils m_FilerUtils =FilerUtils.getInstance();
    /**
     * Only the two AppConfig-based constructors create this; init passes it the session only when
     * it exists.
     */
    private DataLogicSales m_dlSales=null;
    
    /**
     * Built by init and null before it; every query appends its own FROM and WHERE clauses, so the
     * trailing space in the prefix is needed.
     */
    private String requestTicketKitchen  ;
    
    private String requestLineKitchen ;

    /**
     * Builds the configuration from the properties supplied by FilerUtils and opens the connection
     * from it.
     */
    public DataLogicDK() throws SQLException {
     
        AppConfig config = new AppConfig(m_FilerUtils.getFileProperties());
        initializer(config);
        m_dlSales= new DataLogicSales();
        
    }
    /**
     * A null config leaves both the connection and the sales helper unset, so only the
     * session-based methods stay usable after init.
     */
    public DataLogicDK(AppConfig config) throws SQLException {
        if(config!=null){
        initializer(config);
        m_dlSales= new DataLogicSales();
        }
    }

    /**
     * Opens the connection from explicit settings; the sales helper stays null here.
     */
    public DataLogicDK(String db_url, String db_user,String db_password) throws SQLException {
        initConnection(db_url,db_user,db_password);

    }
    private void initConnection(String db_url, String db_user,String db_password) throws SQLException{
        con = DriverManager.getConnection(db_url, db_user, db_password);
    }

    /**
     * config.load must come first so that db.URL is read from the loaded properties.
     */
    private void initializer(AppConfig config) throws SQLException {
        config.load();
        String db_url=config.getProperty("db.URL");
        initConnection(db_url,"APP", "<DB_PASSWORD>");
    }

    /**
     * Stores the session, forwards it to the sales helper if one exists, and builds the SELECT
     * prefixes that the read methods rely on.
     */
    @Override
    public void init(Session s) {
        this.s = s;
        if(m_dlSales!=null){
        m_dlSales.init(s);
        }
        
        // The column order here must match what LineKitchen.getSerializerRead reads;
        // AppLocal.SQLFunction is applied to ID_LINE with -1 and to NUMERO_LINE with 0 as its
        // second argument.
        requestLineKitchen= 
                    "SELECT ID, TICKET, PRODUCT, UNITS, NOTE, SIZE_PRODUCT, FINISHED, SUPPLEMENTS, INGREDIENTS, "
                    + AppLocal.SQLFunction + "(ID_LINE, -1) as ID_LINE, STATUS , PAID, NUMLINE, LINES_SIZE, AFTER_SEPARATOR, PLACE_SERVED, TIME_SERVED, " 
                + AppLocal.SQLFunction + "(NUMERO_LINE, 0) as NUMERO_LINE,  LABEL, INGREDIENTS_INCLUS, FINISHED_DATE  ";
        
        // Column list for TicketKitchen.getSerializerRead; ID_TICKET holds the source ticket id
        // used to find an existing kitchen order.
        requestTicketKitchen =
                    "SELECT ID, TOTAL, TYPE_ORDER, CREATED, CAISSE, NUM_ORDER, NUM_TABLE, BIPPER, COUVERTS, FINISHED, DATE_ORDER, STATUS, ID_TICKET ";
    }

    /**
     * Recherche le ticket cuisine correspondant au ticket source.
     * @param id
     * @return
     * @throws BasicException
     */
    private TicketKitchen getTicketByIdSource(String id) throws BasicException {
        // Callers treat a null result as meaning that this ticket has no kitchen order yet.
        TicketKitchen ticket = (TicketKitchen) new PreparedSentence(s,
                requestTicketKitchen +"FROM TICKETS_KITCHEN  WHERE ID_TICKET = ?",
                SerializerWriteString.INSTANCE,
                TicketKitchen.getSerializerRead()).find(id);
        return ticket;
    }

    /**
     * Does nothing when the ticket has no kitchen order. Otherwise it marks kitchen rows whose
     * source line left the ticket as "Annulé", rewrites the order header, then adds or updates
     * rows for each line not flagged next. For example, a line with multiply 3 that already has 1
     * kitchen row gets its row updated and 2 new rows added, each marked "Modifié".
     */
    public void updateOrderKitchen(TicketInfo ticket) throws SQLException, BasicException {
        //getTicket id 
        TicketKitchen oldTicket = getTicketByIdSource(ticket.getId());
        if (oldTicket!= null) {
            //recuperer tous les line correspond a cet commande.
            int idTicket = oldTicket.getId();
            List<LineKitchen> oldLines = this.loadLines(idTicket);
            for (LineKitchen oldLine : oldLines) {
                boolean found = false ;
                for (TicketLineInfo line : ticket.getLines()) {
                    // A kitchen row belongs to a ticket line when its stored source line id equals
                    // that line's id.
                    if (oldLine.getId_line_source() == line.getID()) {
                        found =true;
                        break;
                    }
                }
                if(!found){
                  // Cancelled rows stay in the table with this status; they are not deleted.
                  changeStatusLine(oldLine.getId(), "Annulé");
                }
            }
            this.updateTicketKitchen(ticket);
             // Recomputed for every line: "later" as time served gives "Emporter plus tard", any
             // other value gives "Not Separated".
             String afterSeparator ="Not Separated";
            for (TicketLineInfo line : ticket.getLines()) {
                  // Lines flagged next are neither added nor updated here, although they still
                  // count as present in the cancellation check above.
                  if(!line.isNext()){
                        if(line.getTime_served().equals("later")){
                        afterSeparator = "Emporter plus tard";
                        }else{
                            afterSeparator = "Not Separated";
                        }
                       
                //pour chaque line 
                LineKitchen oldLine = getLineBySource(line.getID());
                // Used only to test existence; the full list of matching rows is fetched below
                // when it exists.
                if (oldLine == null) {
                    for (int i = 0; i < line.getMultiply(); i++) {
                        this.addLineKitchen(line, idTicket, true, ticket.getNumberLine(), afterSeparator);
                    }
                } else {
                    List<LineKitchen> oldLines1 =this.getLinesBySource(line.getID());
                    // Missing units are the line's multiply minus its existing kitchen rows, since
                    // each row holds one unit. When the multiply has dropped, the value is
                    // negative and no rows are added or removed.
                    double unit = line.getMultiply() - oldLines1.size();
                    // Updates every kitchen row that shares this source line id, so all units of a
                    // line carry the same note, supplements and ingredients.
                    this.updateLineKitchen(line);
                    if (unit > 0) {
                        for (int i = 0; i <  unit; i++) {
                            this.addLineKitchen(line, idTicket, true, ticket.getNumberLine(), afterSeparator);
                        }
                    }
                }

                  }
            }
        }
    }

    /**
     * Inserts the order header, then getMultiply rows for each line not flagged next, with no
     * "Modifié" status. If a kitchen order already exists for this ticket id, nothing is written.
     */
    public void addOrderKitchen(TicketInfo ticket) throws SQLException, BasicException {
        //getTicket id 

        TicketKitchen dest=getTicketByIdSource(ticket.getId());
        if(dest==null){
        int idTicket = addOrder(ticket);
         String afterSeparator ="Not Separated";
        for (TicketLineInfo line : ticket.getLines()) {
               if(!line.isNext()){
                   if(line.getTime_served().equals("later")){
                        afterSeparator = "Emporter plus tard";
                        }else{
                            afterSeparator = "Not Separated";
                        }
            for (int i = 0; i < line.getMultiply(); i++) {
                this.addLineKitchen(line, idTicket, false, ticket.getNumberLine(), afterSeparator);
            } 
               }
        }

      }else{
         // Shows an error notification instead of inserting a second kitchen order for the same
         // source ticket.
         new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION,
                    "Le ticket source est déjà en service ." , 1500, NPosition.CENTER);
      }
    }
    
    /**
     * Returns the key generated for the new TICKETS_KITCHEN row, or -1 when the driver returns no
     * key.
     */
    private int addOrder(TicketInfo ticket) throws SQLException {
         String SQL = "INSERT INTO TICKETS_KITCHEN (TOTAL, TYPE_ORDER, CAISSE, NUM_ORDER, NUM_TABLE, BIPPER, COUVERTS, DATE_ORDER, STATUS, ID_TICKET) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
         pstmt = con.prepareStatement(SQL, Statement.RETURN_GENERATED_KEYS);
         // The total is stored rounded through NumericUtils.round.
         pstmt.setDouble(1, NumericUtils.round(ticket.getTotal()));
         pstmt.setString(2, ticket.getType());
         pstmt.setString(3, ticket.getCaisse());
         pstmt.setInt(4, ticket.getNumero_order());
         pstmt.setInt(5, ticket.getNumTable());
         pstmt.setInt(6, ticket.getBipper());
         pstmt.setInt(7, ticket.getCouverts());
         pstmt.setTimestamp(8, new java.sql.Timestamp(ticket.getDate().getTime()));
         // New orders start as "pending", which keeps them in loadTicketsKitchen until they are
         // finished or cancelled.
         pstmt.setString(9, "pending");
         pstmt.setString(10, ticket.getId());
         pstmt.executeUpdate();
         ResultSet rs = pstmt.getGeneratedKeys();
         int idResult = -1;
         if (rs.next()) {
            idResult = rs.getInt(1);
        }
        rs.close();
        pstmt.close();
        return idResult;
        }

    /**
     * Inserts one kitchen row for a single unit of the line. The flag decides whether the row is
     * then marked "Modifié", and the items are attached to the new row's generated id. When no key
     * comes back, the status update and the items use -1.
     */
    private void addLineKitchen(TicketLineInfo line, int idTicket, boolean updated, int size,String afterSepartor) throws BasicException, SQLException {
         String SQL = "INSERT INTO LINES_KITCHEN (TICKET, PRODUCT, UNITS, NOTE, SIZE_PRODUCT, SUPPLEMENTS, INGREDIENTS, ID_LINE, PAID, NUMLINE, LINES_SIZE, AFTER_SEPARATOR, PLACE_SERVED, TIME_SERVED, NUMERO_LINE, LABEL, INGREDIENTS_INCLUS) VALUES (?, ?, ?, ?, ?, ?, ?, ? ,?, ?, ?, ?, ?, ?, ?, ?, ?)";
        pstmt = con.prepareStatement(SQL, Statement.RETURN_GENERATED_KEYS);
        pstmt.setInt(1, idTicket);
        pstmt.setString(2, line.getProductName());
        // Each row always stores one unit; the ordered quantity is the number of rows.
        pstmt.setDouble(3, 1.0);
        pstmt.setString(4, line.getNote());
        pstmt.setString(5, line.getSizeProduct());
        pstmt.setString(6, line.getSupplement());
        pstmt.setString(7, line.getIngredients());
        pstmt.setInt(8, line.getID());
        pstmt.setBoolean(9,line.isPaid());
        System.out.println("   line.isPaid() "+line.isPaid());
        pstmt.setInt(10, line.getNumLine());
        pstmt.setInt(11, size);
        pstmt.setString(12, afterSepartor);
        pstmt.setString(13, line.getPlace_served());
        pstmt.setString(14, line.getTime_served());
        pstmt.setInt(15, line.getNumero_line());
        pstmt.setBoolean(16,line.isLabel());
        System.out.println("___________________________________________line.getIngredientsInclus() : "+line.getIngredientsInclus());
        pstmt.setString(17, line.getIngredientsInclus());
        
        pstmt.executeUpdate();
        ResultSet rs = pstmt.getGeneratedKeys();
        int idResult = -1;
        if (rs.next()) {
            idResult = rs.getInt(1);
        }
        rs.close();
        pstmt.close();
        // The status change runs through the session, not through con, once the insert has been
        // issued.
        if (updated) {
            changeStatusLine(idResult, "Modifié");
        }
        //items
        for (ProductTicket product : line.getListProducts()) {
            this.addLineItem(product, line, idResult);
        }
    }

    /**
     * Returns the items stored for one kitchen row id.
     */
    public List<ItemLine> loadItems(int line) throws BasicException {
        List<ItemLine> items = new PreparedSentence(s, "SELECT ID, LINE, PRODUCT, UNITS, SIZE_PRODUCT, SUPPLEMENTS, INGREDIENTS, "
                + AppLocal.SQLFunction + "(ID_PRODUCT, -1) as ID_PRODUCT FROM ITEMS_LINE  WHERE LINE = ? ", SerializerWriteInteger.INSTANCE, ItemLine.getSerializerRead()).list(line);
        return items;
    }
    
    /**
     * Reads a single row that matches the source line id; getLinesBySource returns all of them.
     */
    private LineKitchen getLineBySource(int idLine) throws BasicException {
        LineKitchen line = (LineKitchen) new PreparedSentence(s,requestLineKitchen+ 
                "FROM LINES_KITCHEN  WHERE ID_LINE = ? ",
                SerializerWriteInteger.INSTANCE,
                LineKitchen.getSerializerRead()).find(idLine);
        return line;
    }
    
      /**
       * Returns every kitchen row created from one source line; its size is the unit count used by
       * updateOrderKitchen.
       */
      private List<LineKitchen> getLinesBySource(int idLine) throws BasicException {
        List<LineKitchen> lines = new PreparedSentence(s,requestLineKitchen+ 
                "FROM LINES_KITCHEN  WHERE ID_LINE = ? ",
                SerializerWriteInteger.INSTANCE,
                LineKitchen.getSerializerRead()).list(idLine);
        return lines;
    }
      
     /**
      * Looks a kitchen row up by its own id, unlike the two source-id lookups above.
      */
     private LineKitchen getLineById(int idLine) throws BasicException {
        LineKitchen line = (LineKitchen) new PreparedSentence(s,requestLineKitchen+ 
                "FROM LINES_KITCHEN  WHERE ID = ? ",
                SerializerWriteInteger.INSTANCE,
                LineKitchen.getSerializerRead()).find(idLine);
        return line;
    }

    /**
     * Returns the order's rows sorted by NUMLINE, each filled with its items, which costs one
     * extra query per row.
     */
    public List<LineKitchen> loadLines(int ticket) throws BasicException {
        List<LineKitchen> lines = new PreparedSentence(s,requestLineKitchen+
                "FROM LINES_KITCHEN  WHERE TICKET = ? order by NUMLINE " ,
                SerializerWriteInteger.INSTANCE,
                LineKitchen.getSerializerRead()).list(ticket);
        //items
        for (LineKitchen line : lines) {
            line.setItems(this.loadItems(line.getId()));
        }
        return lines;
    }

    /**
     * Open orders are those not finished and not cancelled, oldest first, each with its lines and
     * items loaded.
     */
    public List<TicketKitchen> loadTicketsKitchen() throws BasicException {
        List<TicketKitchen> tickets = new PreparedSentence(s, (requestTicketKitchen)
                + "FROM TICKETS_KITCHEN  WHERE FINISHED = 0 AND STATUS <> 'canceled' ORDER BY CREATED ",
                null,
                TicketKitchen.getSerializerRead()).list();
        //LignesTicket 
        for (TicketKitchen ticket : tickets) {
            ticket.setLines(this.loadLines(ticket.getId()));
        }
        return tickets;
    }

    /**
     * Marks one kitchen row finished and stamps it with the current time; the order itself is only
     * closed by preparefinishOrder.
     */
    public void finishLine(int id) throws BasicException {

        new PreparedSentence(s, "UPDATE LINES_KITCHEN SET FINISHED = 1,FINISHED_DATE=?  WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
               setTimestamp(1, new java.util.Date());
                setInt(2, id);
            }
        });
    }

    /**
     * Only the order status changes; its lines keep their own flags, and the history queries
     * include cancelled orders.
     */
    public void cancelOrder(int id) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETS_KITCHEN SET STATUS = 'canceled' WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, id);
            }
        });
    }

    /**
     * Sets both the flag and the status, so the order leaves the open list and appears in the
     * history.
     */
    public void finishOrder(int id) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETS_KITCHEN SET FINISHED = 1, STATUS = 'finished' WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, id);
            }
        });
    }

    /**
     * Stores one product of a ticket line under the kitchen row idLine; SIZE_PRODUCT is always
     * written as null.
     */
    private void addLineItem(final ProductTicket product, final TicketLineInfo line, final int idLine) throws BasicException {
        new PreparedSentence(s, "INSERT INTO ITEMS_LINE(LINE, PRODUCT, UNITS, SIZE_PRODUCT, SUPPLEMENTS, INGREDIENTS, ID_PRODUCT) VALUES(?,?,?,?,?,?,?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, idLine);
                setString(2, product.getNameProduct());
                setDouble(3, product.getNumberProduct());
                setString(4, null);
                setString(5, line.getItemSupplement(product));
                setString(6, line.getItemIngredients(product));
                setInt(7, product.getId());
            }
        });
    }

    /**
     * Matches on the source ticket id, not on the kitchen order id; total and order date are left
     * unchanged.
     */
    public void updateTicketKitchen(final TicketInfo ticket) throws BasicException {
        new PreparedSentence(s, "UPDATE TICKETS_KITCHEN SET TYPE_ORDER = ?, NUM_TABLE = ?, BIPPER = ?, COUVERTS = ? WHERE ID_TICKET = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, ticket.getType());
                setInt(2, ticket.getNumTable());
                setInt(3, ticket.getBipper());
                setInt(4, ticket.getCouverts());
                setString(5, ticket.getId());
            }
        });
    }

    /**
     * Every row of the source line is updated, and UNITS is reset to 1.0 to keep the
     * one-unit-per-row rule.
     */
    public void updateLineKitchen(final TicketLineInfo line) throws BasicException {
        new PreparedSentence(s, "UPDATE LINES_KITCHEN SET UNITS = ?, NOTE = ?, SUPPLEMENTS = ?, INGREDIENTS = ?, PLACE_SERVED = ?, TIME_SERVED = ?, NUMERO_LINE = ?, LABEL = ? WHERE ID_LINE = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setDouble(1, 1.0);
                setString(2, line.getNote());
                setString(3, line.getSupplement());
                setString(4, line.getIngredients());
                setString(5, line.getPlace_served());
                setString(6, line.getTime_served());
                setInt(7, line.getNumero_line());
                setBoolean(8, line.isLabel());
                setInt(9, line.getID());
            }
        });
    }

    /**
     * Updates the items for this product id in every kitchen row created from the given source
     * line, through the subquery on ID_LINE.
     */
    public void updateItemsLine(final ProductTicket product, final TicketLineInfo line) throws BasicException {
        new PreparedSentence(s, "UPDATE ITEMS_LINE SET UNITS =  ?,  SUPPLEMENTS = ?, INGREDIENTS = ? WHERE ID_PRODUCT = ? AND LINE IN (SELECT ID FROM LINES_KITCHEN WHERE ID_LINE = ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setDouble(1, product.getNumberProduct());
                setString(2, line.getItemSupplement(product));
                setString(3, line.getItemIngredients(product));
                setInt(4, product.getId());
                setInt(5, line.getID());
            }
        });
    }

    /**
     * The statuses written in the code shown are "Annulé" and "Modifié".
     */
    private void changeStatusLine(final int idLine, final String status) throws BasicException {
        new PreparedSentence(s, "UPDATE LINES_KITCHEN SET STATUS = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, status);
                setInt(2, idLine);
            }
        });
    }

    /**
     * Loads every row of the order that holds the given row and finishes the order only when every
     * row has its finished flag set. The status is not consulted, so a cancelled row that was
     * never finished keeps the order open.
     */
    public void preparefinishOrder(int idLine) throws BasicException {
        LineKitchen lineTicket = this.getLineById(idLine);
        boolean finished = true;
        List<LineKitchen> lines = this.loadLines(lineTicket.getTicket());
        for (LineKitchen line : lines) {
            if (!line.isFinished()) {
                finished = false;
            }
        }
        if (finished) {
            this.finishOrder(lineTicket.getTicket());
        }
    }

    /**
     * History holds orders that are either finished or cancelled, oldest first, across all dates.
     */
    public List<TicketKitchen> loadTicketsKitchenHistorik() throws BasicException {
        List<TicketKitchen> tickets = new PreparedSentence(s, requestTicketKitchen  
                + "FROM TICKETS_KITCHEN  WHERE FINISHED = 1 or STATUS = 'canceled' ORDER BY CREATED ",
                null,
                TicketKitchen.getSerializerRead()).list();
        //LignesTicket 
        for (TicketKitchen ticket : tickets) {
            ticket.setLines(this.loadLines(ticket.getId()));
        }
        return tickets;
    }
    
    /**
     * Same filter as the history above, limited to the calendar day of myDate, matched with the
     * database's year, month and day functions on CREATED.
     */
    public List<TicketKitchen> loadTicketsKitchenHistorik(final Date myDate) throws BasicException {
        final Calendar  cal = Calendar.getInstance();
        cal.setTime(myDate);
        System.out.println("cal.get(Calendar.YEAR)" + cal.get(Calendar.YEAR));
        System.out.println("cal.get(Calendar.MONTH)" + cal.get(Calendar.MONTH));
        System.out.println("cal.get(Calendar.DAY_OF_MONTH)" + cal.get(Calendar.DAY_OF_MONTH));
        List<TicketKitchen> tickets = new PreparedSentence(s, requestTicketKitchen 
                + "FROM TICKETS_KITCHEN  WHERE (year(created) = ? and month(created) = ? and DAY(created) = ? ) and (FINISHED = 1 or STATUS = 'canceled') ORDER BY CREATED ",
                SerializerWriteParams.INSTANCE,
                TicketKitchen.getSerializerRead()).list(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, cal.get(Calendar.YEAR));
                // Calendar months are zero-based, hence the +1; a date in March gives MONTH 2 and
                // sends 3.
                setInt(2, cal.get(Calendar.MONTH) + 1);
                setInt(3, cal.get(Calendar.DAY_OF_MONTH));
            }
        });
        //LignesTicket 
        for (TicketKitchen ticket : tickets) {
            ticket.setLines(this.loadLines(ticket.getId()));
        }
        return tickets;
    }

    /**
     * Chargement des commandes de jour.
     *
     * @param myDate a date.
     * @return List of kitchen order .
     * @throws BasicException
     */
    public List<TicketKitchen> loadTicketsKitchen(final Date myDate) throws BasicException {
        // Open orders created on the day of myDate, split into year, month and day in the same way
        // as the dated history query.
        final Calendar  cal = Calendar.getInstance();
        cal.setTime(myDate);
        
        List<TicketKitchen> tickets = new PreparedSentence(s, requestTicketKitchen  
                +"FROM TICKETS_KITCHEN  WHERE (year(created)=? and month(created)=? and day(created)=? ) AND( FINISHED = 0 AND STATUS <> 'canceled' )ORDER BY CREATED ",
                SerializerWriteParams.INSTANCE,
                TicketKitchen.getSerializerRead()).list(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setInt(1, cal.get(Calendar.YEAR));
                setInt(2, cal.get(Calendar.MONTH) + 1);
                setInt(3, cal.get(Calendar.DAY_OF_MONTH));
            }
        });
        //LignesTicket 
        for (TicketKitchen ticket : tickets) {
            ticket.setLines(this.loadLines(ticket.getId()));
        }
        return tickets;
    }
}
