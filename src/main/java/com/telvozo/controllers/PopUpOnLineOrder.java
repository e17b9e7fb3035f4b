/*
 * Drives the popup listing online orders held in the shared AppVarUtils.QUEUED_ONLINE_ORDERS map.
 * init wires the table columns, row colouring, row selection and a date filter, then fills the
 * table from that map. Selecting a row records the matching OrderOnLine in document, which cancel,
 * printTicket and printTicketPrincipal then act on; each does nothing while document is null.
 * Removing an order from the map and reloading is how the table drops it, and loadDocuments clears
 * document whenever it rebuilds the table, so the user must select again. The date filter empties
 * the map and asks OrderOnLineService to refill it for the chosen day.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.OrderOnLine;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.EnteteInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.service.OrderOnLineService;
import com.dorreria.notifications.OnLineOrderDialogue;
import com.dorreria.notifications.OnLineOrderView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.util.Callback;

import javax.swing.JFrame;

/**
 * Controller of the online orders popup
 *
 */
public class PopUpOnLineOrder{

    @FXML
    TableView tableViewOnLine;
     
    @FXML
    TableColumn num_order;
    @FXML
    TableColumn date_order;
    @FXML
    TableColumn date_delivry;
    @FXML
    TableColumn type_order;
    @FXML
    TableColumn type_payement;
    @FXML
    TableColumn customerName;
    @FXML
    TableColumn customerAdress;
    @FXML
    TableColumn etat_order;
    @FXML
    TableColumn totalOrder;
     
    @FXML
    Button btn_caisse;
    @FXML
    Button btn_cancel;
    
    @FXML
    GridPane footer_print_pane;
    @FXML
    private DatePicker datePickerFilter;
    
    @FXML
    GridPane footer_btns;
    @FXML
    GridPane footer_cancel;
    @FXML
    GridPane pane_main;
    
    @FXML
    FlowPane pane_raison;
    
    @FXML
    TextArea raison;
    
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    
    @FXML
    TableColumn customerTel;
    @FXML
    TableColumn commandNum;
    

    private AppView app;
    private Date date;
    
    protected DataLogicSales dlSales;
    
    List<TicketLineInfo> productToSend;
    
    private List<OrderOnLine> documents;
    private OrderOnLine document;
    
    /**
     * Index of the last selected row, -1 until a selection is made.
     */
    int row = -1;
    private static double widthPane = 700.0;
    
    private OnLineOrderDialogue parent;
    
    // server id
    private String idOnlineServer ;

    
    public void init(Scene scene, AppView app, OnLineOrderDialogue parent) throws  BasicException {                
        this.parent = parent;
        // idOnlineServer is set only when online.enabled equals the configured yes value and
        // online.id exists; otherwise it stays null and the date filter builds its service with
        // null.
        this.app = app;
        
        // initialize webserveur id
        if(app.getProperties().getProperty("online.enabled") != null && AppVarUtils.CONFIG_FILE_VALUE_YES.equals(app.getProperties().getProperty("online.enabled")) && app.getProperties().getProperty("online.id") != null)
            idOnlineServer = app.getProperties().getProperty("online.id");
        
        dlSales = (DataLogicSales) this.app.getBean("com.telvozo.dao.DataLogicSales");
                        
        // The footer is arranged before the table: footer_btns keeps only btn_caisse and is placed
        // in the print pane.
        productToSend           = new ArrayList<>();
        
        loadPaneFooter();
        switchToBtns();
        
        // pane_main is cleared and the table re-added at cell 0,0, so the table is the pane's only
        // child; rows are fixed at 40 pixels high.
        pane_main.getChildren().clear();
        pane_main.add(tableViewOnLine, 0, 0);      
        tableViewOnLine.setFixedCellSize(40);
        
        document     = null;        
        
        // Row factory colours each row by the OnLineOrderView status computed in loadDocuments: 1
        // (removed) red, 2 (status true) green, any other value white.
        tableViewOnLine.setRowFactory(new Callback<TableView<OnLineOrderView>, TableRow<OnLineOrderView>>() {
            @Override
            public TableRow<OnLineOrderView> call(TableView<OnLineOrderView> param) {
                TableRow<OnLineOrderView> row = new TableRow<OnLineOrderView>() {
                    @Override
                    public void updateItem(OnLineOrderView item, boolean empty) {
                        super.updateItem(item, empty); 
                        // Rows are reused for other items, so all three colour classes are dropped
                        // before one is added; without this a row could keep an old colour.
                        getStyleClass().removeAll("bg-red", "bg-green", "bg-white");
                        
                        if(item !=null) {
                            setAlignment(Pos.BASELINE_CENTER);
                            // Clears the inline white style an empty row may have left on this
                            // reused row.
                            super.setStyle("");
                            
                            if (item.getStatus()== 1){
                                getStyleClass().remove("bg-white");
                                getStyleClass().add("bg-red");  
                            }else if (item.getStatus()== 2){
                                getStyleClass().add("bg-green");                                  
                            }else{
                                getStyleClass().add("bg-white");                                 
                            } 
                        }else{
                            // Empty rows get an inline white background instead of a style class.
                            setStyle("-fx-background-color: white; -fx-border-color: #89d3d6; -fx-border-width: 0 0 0 0;");
                        }
                    }
                };
                return row;
            }
        });        
        
        tableViewOnLine.getSelectionModel().selectedItemProperty().addListener(new ChangeListener(){                    
			@Override
			public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {				            
                
                // Clearing the selection fires with index -1, which is ignored, so document keeps
                // its value until a row is chosen.
                if(tableViewOnLine.getSelectionModel().getSelectedIndex() != -1){
                    row  = tableViewOnLine.getSelectionModel().getSelectedIndex();
                    if(row != -1){
                        String commandNum = ((OnLineOrderView) tableViewOnLine.getSelectionModel().getSelectedItem()).getCommandNum();
                        // Matches the shown command number against each order id as text; with
                        // duplicate ids the last match wins, and with no match document keeps its
                        // earlier value.
                        for (OrderOnLine doc : documents) {
                            if (commandNum.equals(doc.getId() + "")) {
                                document = doc;
                            }
                        }
                        // Shows the action buttons in the footer again, in case the cancel panel
                        // was showing.
                        switchToBtns();
                    }
                }

			}				
		});
        
        Calendar calToday = Calendar.getInstance();
        
	date=DateUtils.getToday();  
        
        datePickerFilter.setShowWeekNumbers(false);          
        datePickerFilter.setValue(LocalDate.now());
        // Picking a date replaces the shared queue with an empty map, asks OrderOnLineService to
        // update unsynchronized orders for that day, and rebuilds the table from whatever the
        // queue then holds; the handler then toggles the picker's popup.
        datePickerFilter.setOnAction(
                new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    LocalDate datePickerValue = datePickerFilter.getValue();
                    AppVarUtils.QUEUED_ONLINE_ORDERS = new HashMap<>();
                    OrderOnLineService onLineService = new OrderOnLineService(idOnlineServer);
                    onLineService.updateUnsynchronizedOrders(DateUtils.asDate(datePickerValue));
                    
                    loadDocuments();
                        
                    if(!datePickerFilter.isShowing())
                    datePickerFilter.show();
                    else
                    datePickerFilter.hide();
                }
            });
        
        // Each PropertyValueFactory name must match a getter on OnLineOrderView, for example
        // "commandNum" reads getCommandNum; a mismatch leaves that column blank.
        commandNum.setCellValueFactory(new PropertyValueFactory<>("commandNum"));
        customerTel.setCellValueFactory(new PropertyValueFactory<>("customerTel"));
        date_order.setCellValueFactory(new PropertyValueFactory<>("dateOrder"));
        date_delivry.setCellValueFactory(new PropertyValueFactory<>("dateDelivry"));
        type_order.setCellValueFactory(new PropertyValueFactory<>("typeOrder"));
        customerName.setCellValueFactory(new PropertyValueFactory<>("customerName"));
        customerAdress.setCellValueFactory(new PropertyValueFactory<>("customerAdress"));
        totalOrder.setCellValueFactory(new PropertyValueFactory<>("totalOrder"));
        type_payement.setCellValueFactory(new PropertyValueFactory<>("typePayement"));
               
        if(calToday.getTime().getHours()>=0 && calToday.getTime().getHours()<=AppLocal.dateEnd){ 
            // before the end-of-day hour, take the previous day
            calToday.setTime(date);
            calToday.add(Calendar.DAY_OF_YEAR,-1);
            date = calToday.getTime();
        }
        
        loadDocuments();
    }
    
    private void loadDocuments() {
        
        // With a null queue the table keeps its current items and document is left as is.
        if (AppVarUtils.QUEUED_ONLINE_ORDERS != null){

            document = null;
            
            // Rows follow the iteration order of the map's values, which for the HashMap the date
            // filter installs has no set order.
            documents = new ArrayList(AppVarUtils.QUEUED_ONLINE_ORDERS.values());
            
            List<OnLineOrderView> items = new ArrayList();

            for (OrderOnLine doc : documents) {
                // Each order becomes a row of strings: id as text, both dates as yyyy-MM-dd HH:mm,
                // total in currency format; status is 1 if the JSON "removed" is true, else 2 if
                // "status" is true, else 0, so removed false and status true gives 2 (green).
                items.add(new OnLineOrderView(doc.getId() + "", 
                                              dateFormatter.format(doc.getDateCmd()), dateFormatter.format(doc.getDateDelevery()), 
                                              doc.getType(), doc.getClientName(), doc.getClientTel(),                                              
                                              Formats.CURRENCY.formatValue(doc.getTotal()),
                                              doc.getTypePayment(),
                                              doc.getJsonOrder().getBoolean("removed") ?1
                                                      : doc.getJsonOrder().getBoolean("status") ? 2 : 0,
                                              doc.getAdresse()
                                              
                ));
            }

            ObservableList data = FXCollections.observableArrayList(items);
            tableViewOnLine.setItems(data);
        }
    }
    
    /**
     * Drops the selected order from the queue only; the reload then removes its row and clears
     * document.
     */
    public void cancel(){    
        if(document!=null){
            // remove from the Queued Orders
            AppVarUtils.QUEUED_ONLINE_ORDERS.remove(document.getId() + "");
            // again load documents list
            loadDocuments();
            document = null;
        }        
    }
               
    public void printTicket() {
        if (document != null){
            try {
                // LOAD COMPANY INFO
                MarqueNFC marqueNF = dlSales.getMarqueNF();
                // Header for the printout: company details from getMarqueNF, the order date and
                // id, and the shared AppLocal header and footer texts.
                EnteteInfo entetTicket =new EnteteInfo("", "0", "4.1.51", 0,marqueNF.getCompany(), marqueNF.getAdresse1(), marqueNF.getZipCode(), marqueNF.getCity(), marqueNF.getCountry(), marqueNF.getSiret(), marqueNF.getCodeNAF(), marqueNF.getIntraTVA(), document.getDateCmd(), "Commande", -1, document.getId() + "", AppLocal.header, AppLocal.footer, "pending", "");                
                PrinterHelper helper = new PrinterHelper();
                helper.printOnLineOrder(document, entetTicket);
            } catch (BasicException ex) {
                // A BasicException from these calls is logged and reported with a four-second
                // warning.
                Logger.getLogger(PopUpOnLineOrder.class.getName()).log(Level.SEVERE, null, ex);
                new NotifyWindow(new JFrame(), NotifyType.WARNING_NOTIFICATION, "La commande n'a pas pu être imprimée !", 4000, NPosition.CENTER);
            }
        }
    }
    
    public void printTicketPrincipal() {
        if (document != null) {
            // REMOVE ORDER FROM QUEUED ORDERS
            AppVarUtils.QUEUED_ONLINE_ORDERS.remove(document.getId() + "");
            
            // Printing runs on its own single thread so the FX thread is not held; the order
            // leaves the queue first, so it vanishes from the table even when printing reports a
            // BasicException.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // document is still set here, since it is only cleared in the runLater step
                    // after printing.
                    printTicket();
                    // Table and field updates go back to the FX application thread through
                    // Platform.runLater, as JavaFX controls must be changed there.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            // RELOAD LIST AFTER REMOVE FROM QUEUE
                            loadDocuments();
                            document = null;
                        }
                    });
                }
            });
            // shutdown lets the one queued task finish and then ends the thread, so each call
            // creates and discards its own executor.
            executor.shutdown();
        }
    }  
    
    /**
     * footer_print_pane holds one footer at a time: switchToBtns shows the action buttons,
     * switchToCancel the cancel panel.
     */
    public void switchToBtns(){
        this.footer_print_pane.getChildren().clear();
        this.footer_print_pane.add(footer_btns,0,0);
    }
    public void switchToCancel(){
        this.footer_print_pane.getChildren().clear();
        this.footer_print_pane.add(footer_cancel,0,0);
    }
    private void loadPaneFooter() throws BasicException{
        footer_btns.getChildren().clear();
        footer_btns.add(btn_caisse,1,0);
    }

    /**
     * Closes by disposing the OnLineOrderDialogue passed to init, so init must have run first.
     */
    public void closePopUp() {
        this.parent.dispose();
    }
    
}
