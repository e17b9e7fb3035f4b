/*
 * Drives a kitchen display screen: it loads kitchen orders, flattens each order into one table row
 * per line and per sub-item, lets staff finish or cancel lines, and prints a label for each
 * finished line. Orders come from the local DataLogicDK on a master till, or as JSON from the
 * master's web endpoints when this till is a slave, and both paths end in buildLines then
 * fillInTale, which rebuild the lines list, the parallel items list and the TableView. init must
 * run first: it starts a 3 s clock timer, an 8 s reload timer and an RMI server through which
 * other tills push new or changed orders. Timer and RMI work is handed to the JavaFX thread with
 * Platform.runLater, while label printing runs on a short-lived background thread. A history mode
 * stops the reload timer and shows the orders of one chosen day instead.
 */
package com.telvozo.controllers.displayKitchen;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicDK;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.parser.OrdersParser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.ItemLine;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.OrderKitchenView;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketKitchen;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.PrinterUtils;

import java.awt.Color;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

import javax.swing.JFrame;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The UnicastRemoteObject superclass exports this object as soon as it is constructed, so its
 * AddOrderInterface methods can be called from other JVMs once startRmiServer has bound it.
 */
public class MainKitchenController extends UnicastRemoteObject implements AddOrderInterface {

    private JRootApp app;
    /**
     * Flattened display lines rebuilt by buildLines, where each order line is followed by its
     * sub-items. fillInTale makes exactly one view per entry, so index i here matches index i of
     * items.
     */
    private List<LineKitchen> lines;
    /**
     * Orders from the last fetch, from the database or from the master till; the whole list is
     * replaced on each reload.
     */
    private List<TicketKitchen> ordersKitchen;
    /**
     * Row views built by fillInTale in the same order as lines; lineAt depends on this one-to-one
     * order.
     */
    private List<OrderKitchenView> items;
    private ObservableList<OrderKitchenView> dataLines;

    private DataLogicDK dlDK;

    private LineKitchen currentLine;

    /**
     * Order numbers that already have their first, numbered row in the current fillInTale pass;
     * cleared by buildLines before each rebuild.
     */
    private List<Integer> numeros_order;

    private TableView orders;
    private TableColumn num_order;
    private TableColumn time_order;
    private TableColumn type_order;
    private TableColumn bipper_order;
    private TableColumn items_order;
    private TableColumn options_order;

    private TableColumn source_order;

    /**
     * Updates the clock label every 3 seconds for the life of the screen.
     */
    private Timer m_timer;
    /**
     * Reloads orders every 8 seconds. It is cancelled while history mode is on and replaced by a
     * new Timer when history mode ends, because a cancelled Timer cannot be scheduled again.
     */
    private Timer m_timer_order;

    private Timer m_timer_rmi;

    /**
     * Row that was selected before a reload, restored afterwards if it is still in range; -1 means
     * there is nothing to restore.
     */
    private int index_selected;



    @FXML
    Button btn_exit;
    @FXML
    Button button_print;

    @FXML
    Button button_historique;
    @FXML
    Button button_ok;

    @FXML
    Button button_previous;
    @FXML
    Button button_next;

    @FXML
    GridPane main_pane;
    @FXML
    GridPane right_pane;

    @FXML
    Label label_time;
    @FXML
    Label label_date_display;

    @FXML
    DatePicker datePickerFilter;

    @FXML
    GridPane button_pane;

    /**
     * True when the model.caisse property is Esclave. In that case orders are read and changed
     * through the master's HTTP endpoints at ip.master instead of the local database. A missing
     * property counts as master.
     */
    private boolean slave;

    /**
     * History mode shows the orders of dateCurrent instead of the live queue.
     */
    private boolean toHistory = false;

    /**
     * Day shown in history mode. It starts at today and increase and decrease move it one day at a
     * time.
     */
    private Date dateCurrent;

    private Image imageNext;
    private Image imagePrevious;

    /**
     * Nothing is set up here: the superclass constructor exports the object, and all UI wiring
     * waits for init, after FXML injection.
     */
    public MainKitchenController() throws RemoteException {

    }

    /**
     * Must be called once, after the FXML fields are injected, because the arrow buttons, the date
     * label and the button pane are used straight away.
     */
    public void init(JRootApp app, Scene scene) {
        imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
        imagePrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
        button_previous.setGraphic(new ImageView(imagePrevious));
        button_next.setGraphic(new ImageView(imageNext));
        dateCurrent = new Date();

        setDateCurrent();

        this.app = app;
        slave = app.getProperties().getProperty("model.caisse") != null && app.getProperties().getProperty("model.caisse").equals("Esclave");
        lines = new ArrayList<>();
        items = new ArrayList<>();
        numeros_order = new ArrayList<>();
        ordersKitchen = new ArrayList<>();
        this.dlDK = (DataLogicDK) this.app.getBean("com.telvozo.dao.DataLogicDK");

        // Starts in live mode, with the OK button in place of the date navigation.
        hideHistory();
        //Refresh the clock and the orders periodically
        m_timer = new Timer();
        // Timer tasks run on the Timer's own thread, so each tick hands its UI work to the JavaFX
        // thread with Platform.runLater.
        final SimpleDateFormat dateFormattertime = new SimpleDateFormat("HH:mm");
        m_timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Date now = new Date();
                        label_time.setText(dateFormattertime.format(now));
                    }
                });

            }
        }, 0, 3000);

        m_timer_order = new Timer();
        // The first reload runs at once (delay 0), so the table fills without an 8 second wait.
        m_timer_order.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        loadOrders();
                    }
                });

            }
        }, 0, 8000);

        // Started last, so pushed orders can only arrive once dlDK and the lists exist.
        startRmiServer();
    }

    /**
     * Builds a fresh table on every reload. The time column header therefore follows toHistory,
     * and the rows start unsorted in item order. At the end the new table replaces the old one in
     * main_pane.
     */
    private void createTableView() {
        orders = new TableView();

        // The four cell factories are identical. Each shows the value as Text wrapped to the
        // column width minus 35 px, so long names and supplement lists make the row taller instead
        // of being cut off.
        Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>> cellFactoryTime
                =
                new Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>>() {

            @Override
            public TableCell call(final TableColumn<OrderKitchenView, String> param) {
                final TableCell<OrderKitchenView, String> cell = new TableCell<OrderKitchenView, String>() {

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null && !empty) {
                            //To wrap the item 
                            Text text = new Text(item);
                            text.setStyle("-fx-padding: 5px 30px 5px 5px;-fx-text-alignment:center;");
                            // The binding keeps the wrap width in step when the column is resized;
                            // for example, a 150 px column wraps at 115 px.
                            text.wrappingWidthProperty().bind(getTableColumn().widthProperty().subtract(35));
                            setGraphic(text);

                        } else {
                            // Cells are reused, so an empty cell must drop the graphic from its
                            // previous item.
                            setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        };

        Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>> cellFactoryOptions
                =
                new Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>>() {

            @Override
            public TableCell call(final TableColumn<OrderKitchenView, String> param) {
                final TableCell<OrderKitchenView, String> cell = new TableCell<OrderKitchenView, String>() {

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null && !empty) {
                            //To wrap the item 
                            Text text = new Text(item);
                            text.setStyle("-fx-padding: 5px 30px 5px 5px;-fx-text-alignment:center;");
                            text.wrappingWidthProperty().bind(getTableColumn().widthProperty().subtract(35));
                            setGraphic(text);

                        } else {
                            setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        };

        Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>> cellFactoryType
                =
                new Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>>() {

            @Override
            public TableCell call(final TableColumn<OrderKitchenView, String> param) {
                final TableCell<OrderKitchenView, String> cell = new TableCell<OrderKitchenView, String>() {

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null && !empty) {
                            //To wrap the item 
                            Text text = new Text(item);
                            text.setStyle("-fx-padding: 5px 30px 5px 5px;-fx-text-alignment:center;");
                            text.wrappingWidthProperty().bind(getTableColumn().widthProperty().subtract(35));
                            setGraphic(text);

                        } else {
                            setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        };

        Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>> cellFactoryItem
                =
                new Callback<TableColumn<OrderKitchenView, String>, TableCell<OrderKitchenView, String>>() {

            @Override
            public TableCell call(final TableColumn<OrderKitchenView, String> param) {
                final TableCell<OrderKitchenView, String> cell = new TableCell<OrderKitchenView, String>() {

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null && !empty) {
                            //To wrap the item 
                            Text text = new Text(item);
                            text.setStyle("-fx-padding: 5px 30px 5px 5px;-fx-text-alignment:center;");
                            text.wrappingWidthProperty().bind(getTableColumn().widthProperty().subtract(35));
                            setGraphic(text);

                        } else {
                            setGraphic(null);
                        }
                    }

                };
                return cell;
            }
        };

        orders.setId("kitchenTable");
        num_order = new TableColumn("N°");
        // Live mode shows the time elapsed since the order; history shows how long it took to
        // prepare, as getLine computes it.
        if (!toHistory) {
            time_order = new TableColumn("Temps écoulé");
        } else {
            time_order = new TableColumn("Temps préparation");
        }

        type_order = new TableColumn("Type");
        bipper_order = new TableColumn("Bipper");
        items_order = new TableColumn("Désignation");
        options_order = new TableColumn("Suppléments");
        source_order = new TableColumn("Source");
        orders.getColumns().addAll(num_order, time_order, type_order, bipper_order, items_order, options_order, source_order);

        //set columns with wrapped text style
        items_order.setCellFactory(cellFactoryItem);
        type_order.setCellFactory(cellFactoryType);
        time_order.setCellFactory(cellFactoryTime);
        options_order.setCellFactory(cellFactoryOptions);

        //set columns with the proprety
        num_order.setCellValueFactory(
                new PropertyValueFactory("num_order"));
        time_order.setCellValueFactory(new PropertyValueFactory("remaining_time"));
        type_order.setCellValueFactory(new PropertyValueFactory("type_order"));
        bipper_order.setCellValueFactory(new PropertyValueFactory("bipper"));
        items_order.setCellValueFactory(new PropertyValueFactory("item"));
        options_order.setCellValueFactory(new PropertyValueFactory("supplements"));
        source_order.setCellValueFactory(new PropertyValueFactory("caisse"));

        // Stays hidden until a finished line is selected.
        button_print.setVisible(false);
        button_historique.setVisible(true);

        // Rows are recycled, so every known style class is removed before the right ones are
        // added. The first row of an order (non-empty number) gets a top border. Finished lines
        // get the green class, and other lines get their order's alternating white or gray
        // background.
        orders.setRowFactory(new Callback<TableView<OrderKitchenView>, TableRow<OrderKitchenView>>() {
            @Override
            public TableRow<OrderKitchenView> call(TableView<OrderKitchenView> param) {
                final TableRow<OrderKitchenView> row = new TableRow<OrderKitchenView>() {
                    @Override
                    public void updateItem(OrderKitchenView item, boolean empty) {
                        super.updateItem(item, empty);
                        this.getStyleClass().removeAll("bg_1bbc9b", "border_89d3d6", "top_border", "bg-white", "bg-ebeff2");
                        if (item != null) {
                            super.setStyle("");
                            if (!item.getNum_order().isEmpty() && item.getFinished()) {
                                this.getStyleClass().add("bg_1bbc9b");
                                this.getStyleClass().add("border_89d3d6");
                                this.getStyleClass().add("top_border");
                            } else if (!item.getNum_order().isEmpty() && !item.getFinished()) {
                                this.getStyleClass().add("border_89d3d6");
                                this.getStyleClass().add("top_border");
                                this.getStyleClass().add(getBackgroundRow(item.getColor()));
                            } else if (item.getNum_order().isEmpty() && item.getFinished()) {
                                this.getStyleClass().add("bg_1bbc9b");
                            } else {
                                this.getStyleClass().add(getBackgroundRow(item.getColor()));
                            }

                        } else {
                            // A filler row has no item and is painted plain white.
                            setStyle("-fx-background-color: #ffffff;");
                        }
                    }
                };
                return row;
            }
        });

        // Selecting a row makes its line current and shows the print button only for finished
        // lines. lineAt maps the visible row back to its line, even if the user has sorted the
        // table.
        orders.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
            @Override
            public void changed(ObservableValue observableValue, Object oldValue, Object newValue) {
                if (orders.getSelectionModel().getSelectedIndex() != -1) {
                    int row = orders.getSelectionModel().getSelectedIndex();
                    if (row != -1) {
                        currentLine = lineAt(row);

                        if (currentLine.isFinished()) {
                            button_print.setVisible(true);
                        } else {
                            button_print.setVisible(false);
                        }
                    }
                }
            }
        }
        );

        orders.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent t) {
                // NUMPAD2 moves the selection down one row and stops at the last row.
                if (t.getCode() == KeyCode.NUMPAD2) {
                    if (orders.getSelectionModel().getSelectedIndex() != -1) {
                        int row = orders.getSelectionModel().getSelectedIndex();
                        int selecetd = row + 1;
                        if (selecetd < items.size()) {
                            orders.getSelectionModel().select(selecetd);
                            currentLine = lineAt(selecetd);

                            if (currentLine.isFinished()) {
                                button_print.setVisible(true);
                            } else {
                                button_print.setVisible(false);
                            }
                        }
                    }
                }

                // NUMPAD8 moves the selection up one row and stops at the first row.
                if (t.getCode() == KeyCode.NUMPAD8) {
                    if (orders.getSelectionModel().getSelectedIndex() != -1) {
                        int row = orders.getSelectionModel().getSelectedIndex();
                        int selecetd = row - 1;
                        if (selecetd != -1) {
                            orders.getSelectionModel().select(selecetd);
                            currentLine = lineAt(selecetd);

                            if (currentLine.isFinished()) {
                                button_print.setVisible(true);
                            } else {
                                button_print.setVisible(false);
                            }
                        }
                    }
                }

                // ENTER marks the selected line finished through finishLine.
                if (t.getCode() == KeyCode.ENTER) {
                    if (orders.getSelectionModel().getSelectedIndex() != -1) {
                        int row = orders.getSelectionModel().getSelectedIndex();
                        if (row != -1) {
                            currentLine = lineAt(row);
                            finishLine();
                        }
                    }
                }
            }
        });

        // The table takes 80% of the screen width, and the column shares add up to 100% of that.
        // On a 1920 px screen, for example, the table is 1536 px wide and the supplements column
        // about 614 px.
        double widthTable = AppVarUtils.getScreenDimension().getWidth() * 0.80;

        orders.setPrefHeight(AppVarUtils.getScreenDimension().getHeight());

        orders.setPrefWidth(widthTable);

        num_order.setPrefWidth(widthTable * 0.06);
        time_order.setPrefWidth(widthTable * 0.10);
        type_order.setPrefWidth(widthTable * 0.10);
        bipper_order.setPrefWidth(widthTable * 0.14);
        items_order.setPrefWidth(widthTable * 0.10);
        options_order.setPrefWidth(widthTable * 0.40);
        source_order.setPrefWidth(widthTable * 0.10);
        orders.getStyleClass().add("table-dk");

        orders.getStyleClass().add("cell-border");
        orders.getStyleClass().add("table-dispaly");

        // Removes the previous table and right_pane, then puts the new table in column 0 with
        // right_pane beside it.
        main_pane.getChildren().clear();

        main_pane.add(orders, 0, 0);
        main_pane.add(right_pane, 1, 0);
    }

    /**
     * Remembers the selected row, fetches orders from the right source and rebuilds the table.
     * Timer and RMI callers reach it through Platform.runLater. Errors are only logged, so a fetch
     * that fails leaves the table as it was and the next tick tries again.
     */
    private void loadOrders() {
        try {
            // saving selected index
            if (items.size() > 0) {
                // Must be read before the table is replaced, because fillInTale builds a new
                // TableView with no selection.
                index_selected = orders.getSelectionModel().getSelectedIndex();
            } else {
                index_selected = -1;
            }

            try {
                if (slave) {
                    // In slave mode loadOrderWS does the fetch and also rebuilds the table itself.
                    loadOrderWS();
                } else {
                    if (toHistory) {
                        // History reads the orders of dateCurrent from the database; live mode
                        // reads the current queue.
                        ordersKitchen = dlDK.loadTicketsKitchenHistorik(dateCurrent);
                    } else {
                        ordersKitchen = dlDK.loadTicketsKitchen();
                    }

                    buildLines();
                    fillInTale();
                }

            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);

            }

        } catch (Exception e) {
            LogToFile.log("sever", e.getMessage(), e);
        }
    }

    public void exit() {
        app.showCaisse();
    }

    /**
     * Returns the whole minutes between the order time (epoch ms) and date, truncated; for
     * example, 10:00:00 to 10:02:59 gives 2.
     */
    private int getTimeByOrder(long time_order, Date date) {
        long diff = date.getTime() - time_order;

        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        return (int) minutes;
    }

    /**
     * Flattens orders into lines. Each order line, copied with its order's data by getLine, is
     * followed by its sub-items from getLineItem. An order with lines A (two items) and B gives A,
     * A1, A2, B.
     */
    private void buildLines() {
        lines.clear();
        numeros_order.clear();
        for (TicketKitchen order : ordersKitchen) {
            for (LineKitchen line : order.getLines()) {
                lines.add(getLine(line, order));

                for (ItemLine item : line.getItems()) {
                    lines.add(getLineItem(item, order, line));
                }
            }
        }
    }

    /**
     * Turns lines into row views and shows them in the new table. The first line of each order
     * number gets the number, elapsed time and bipper. Later lines of the same order get a blank
     * number and show their time only once finished. This depends on the lines of one order being
     * consecutive, which buildLines guarantees.
     */
    private void fillInTale() {
        this.createTableView();
        currentLine = null;
        if (!orders.getItems().isEmpty()) {
            orders.getItems().clear();
            orders.setItems(null);
        }

        if (!items.isEmpty()) {
            items.clear();
        }
        String remainingTime;
        // The background alternates per order, not per row: it flips at each new order number and
        // later rows reuse it. Orders 12, 12, 13, for example, give white, white, gray.
        String color = "";
        for (LineKitchen line : lines) {

            remainingTime = String.valueOf(line.getTime()) + " min";

            if (numeros_order.contains(line.getNum_order())) {
                // A status, when present, is appended in parentheses: product P with status S
                // shows as P (S).
                String name_item = line.getStatus() != null && !line.getStatus().isEmpty() ? line.getProduct() + " (" + line.getStatus() + ")" : line.getProduct();
                items.add(new OrderKitchenView("",
                        line.isFinished() ? remainingTime : "",
                        line.getType_order(),
                        line.getAfterSeparator() != null && line.getAfterSeparator().contains("Emporter plus tard") ? "plus tard" : "",
                        name_item,
                        line.getOptions(),
                        line.getCaisse(),
                        line.isFinished(), color)
                );
            } else {
                if (color.isEmpty() || color.equals("gray")) {
                    color = "white";
                } else {
                    color = "gray";
                }
                String name_item = line.getStatus() != null && !line.getStatus().isEmpty() ? line.getProduct() + " (" + line.getStatus() + ")" : line.getProduct();
                numeros_order.add(line.getNum_order());
                // The bipper column shows "plus tard" when the line's after-separator text
                // mentions Emporter plus tard, and the order's bipper number otherwise;
                // continuation rows leave it blank.
                items.add(new OrderKitchenView(String.valueOf(line.getNum_order()),
                        remainingTime,
                        line.getType_order(),
                        line.getAfterSeparator() != null && line.getAfterSeparator().contains("Emporter plus tard") ? "plus tard" : String.valueOf(line.getBipper()),
                        name_item,
                        line.getOptions(),
                        line.getCaisse(),
                        line.isFinished(), color)
                );
            }
        }

        dataLines = FXCollections.observableArrayList(items);
        orders.getStyleClass().add("");
        orders.setItems(dataLines);

        // Restores the saved row if it still exists, otherwise selects the first row. The table
        // was just rebuilt and is unsorted, so the row index is also the index into lines.
        if (index_selected != -1 && index_selected < items.size()) {
            orders.getSelectionModel().select(index_selected);
            currentLine = lines.get(index_selected);
        } else if (items.size() > 0) {
            index_selected = 0;
            orders.getSelectionModel().select(0);
            currentLine = lines.get(0);
        }

        if (currentLine != null && currentLine.isFinished()) {
            button_print.setVisible(true);
        } else {
            button_print.setVisible(false);
        }

    }

    /**
     * Marks the current line finished, saves that and prints its label. Only unfinished order
     * lines qualify: sub-item rows and lines already finished are ignored, so pressing ENTER again
     * does nothing.
     */
    public void finishLine() {
        if (currentLine != null && !currentLine.isFinished() && !currentLine.isItem()) {

            // The copy is taken before any change, because the reload below rebuilds lines and the
            // print runs later on another thread.
            final LineKitchen lineToPrinter = (LineKitchen) currentLine.clone();

            // Set on the entry in lines before finishOrder runs, so that check already sees this
            // line as done.
            currentLine.setFinished(true);
            currentLine.setFinishedDate(new Date());

            if (slave) {
                // In slave mode the master records the change, and its reply refreshes the table.
                changeStatusWS(currentLine.getId(), "finish");
            } else {
                try {
                    dlDK.finishLine(currentLine.getId());
                    // Closes the whole ticket once none of its lines is still unfinished.
                    finishOrder(currentLine.getTicket());
                    loadOrders();

                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
            // Printing runs on its own thread so a slow printer does not freeze the screen.
            // shutdown lets the single task finish and then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    printLabel(lineToPrinter);
                }
            });
            executor.shutdown();

        }
    }

    /**
     * Prints the current line's label again, in the background as finishLine does; expects
     * currentLine to be set.
     */
    public void reprintLabel() {
        final LineKitchen lineToPrinter = (LineKitchen) currentLine.clone();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                printLabel(lineToPrinter);
            }
        });
        executor.shutdown();

    }

    /**
     * Called over RMI on an RMI thread. The database write and reload are queued to the JavaFX
     * thread so they never overlap a timer reload. The call returns before the order is stored,
     * and a failure is logged without reaching the caller.
     */
    @Override
    public void addOrderKitchen(TicketInfo ticket) throws RemoteException {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    dlDK.addOrderKitchen(ticket);
                    loadOrders();
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * In master mode, cancels the whole ticket of the current order line; sub-item rows are
     * ignored. In slave mode, the line id is sent to the master with status cancel, and the
     * master's reply refreshes the table.
     */
    public void cancelOrder() {
        if (currentLine != null && !currentLine.isItem()) {
            try {
                if (slave) {
                    changeStatusWS(currentLine.getId(), "cancel");
                } else {
                    dlDK.cancelOrder(currentLine.getTicket());
                    loadOrders();
                }
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }
    }

    /**
     * The ticket counts as finished only when no entry in lines with that ticket number is still
     * open; any open entry prevents the call to dlDK.finishOrder.
     */
    private void finishOrder(int ticket) throws BasicException {
        boolean finished = true;
        for (LineKitchen line : lines) {
            if (line.getTicket() == ticket && !line.isFinished()) {
                finished = false;
            }
        }
        if (finished) {
            dlDK.finishOrder(ticket);
        }
    }

    @Override
    public void cancelOrderKitchen(TicketInfo ticket) throws RemoteException {
    }

    /**
     * Same threading as addOrderKitchen, for an order changed on another till.
     */
    @Override
    public void updateOrderKitchen(TicketInfo ticket) throws RemoteException {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    dlDK.updateOrderKitchen(ticket);
                    loadOrders();
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
        });
    }

    /** The line of the table's row: rows keep their view when the table is sorted, lines keep the order of items. */
    private LineKitchen lineAt(int row) {
        return lines.get(items.indexOf(orders.getItems().get(row)));
    }

    /**
     * Maps the alternating row colour to a style class: empty or white gives bg-white, and
     * anything else, such as gray, gives bg-ebeff2.
     */
    public String getBackgroundRow(String color) {
        return color.isEmpty() || color.equals("white") ? "bg-white" : "bg-ebeff2";
    }

    /**
     * Copies an order line and fills in the order's number, till, bipper and the minutes shown. An
     * open line counts up to now, so its time grows at each reload. A finished line counts to its
     * finish date and stays fixed: ordered at 10:00 and finished at 10:12 gives 12 min. Slave
     * orders supply their time through getTime_order, local ones through getDate_order.
     */
    private LineKitchen getLine(LineKitchen line, TicketKitchen order) {
        LineKitchen newLine = (LineKitchen) line.clone();
        newLine.setNum_order(order.getNum_order());
        newLine.setCaisse(order.getCaisse());

        long time_order = slave ? order.getTime_order() : order.getDate_order().getTime();
        if (line.isFinished() && line.getFinishedDate() != null) {
            newLine.setTime(getTimeByOrder(time_order, line.getFinishedDate()));
        } else {
            newLine.setTime(getTimeByOrder(time_order, new Date()));
        }
        newLine.setBipper(order.getBipper());
        // The type column shows where this line is served, whereas sub-items take the order's
        // type.
        newLine.setType_order(line.getPlace_served());
        newLine.setItem(false);
        return newLine;
    }

    /**
     * Builds a display-only row for a sub-item. Its product gets a trailing " *", and it takes the
     * parent line's finished state and times. isItem set to true keeps it out of finishLine and
     * cancelOrder.
     */
    private LineKitchen getLineItem(ItemLine item, TicketKitchen order, LineKitchen line) {
        boolean finished = line.isFinished();

        LineKitchen newLine = new LineKitchen();
        newLine.setProduct(item.getProduct() + " *");
        newLine.setUnits(item.getUnits());
        newLine.setIngredients(item.getIngredients());
        newLine.setSupplements(item.getSupplements());
        newLine.setFinished(finished);
        newLine.setNum_order(order.getNum_order());
        newLine.setCaisse(order.getCaisse());
        long time_order = slave ? order.getTime_order() : order.getDate_order().getTime();
        if (line.isFinished() && line.getFinishedDate() != null) {
            newLine.setTime(getTimeByOrder(time_order, line.getFinishedDate()));
        } else {
            newLine.setTime(getTimeByOrder(time_order, new Date()));
        }
        newLine.setBipper(order.getBipper());
        newLine.setType_order(order.getType_order());
        newLine.setItem(true);

        return newLine;
    }

    /**
     * Creates an RMI registry in this JVM on the default port 1099 and binds this object as
     * TestRMI under the machine's local address; rebind replaces any earlier binding. If the
     * registry cannot be created, for example because the port is taken, a red notice is shown and
     * the error is logged, while the screen keeps working through its timer.
     */
    public void startRmiServer() {
        try {
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
            String url = "rmi://" + InetAddress.getLocalHost().getHostAddress() + "/TestRMI";
            System.out.println("Enregistrement de l'objet avec l'url : " + url);
            Naming.rebind(url, this);
            System.out.println("Serveur lancé");

        } catch (RemoteException e) {
            new NotifyWindow(new JFrame(), Color.RED, "erreur de lancement de serveur de commandes ", 5, NPosition.BOTTOM_RIGHT);
            LogToFile.log("sever", e.getMessage() + " " + e.getCause(), e);
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }

    }

    /**
     * Runs on the background print thread. Without a configured label printer it only shows a
     * notice. Errors are logged, since no caller waits for the result.
     */
    private void printLabel(LineKitchen line) {
        try {
            PrinterHelper printer = new PrinterHelper();

            PrinterInfo printerLabel = PrinterUtils.getPrinterLabel();

            if (printerLabel != null) {
                printer.printLabelKitchen(line, printerLabel);
            } else {
                new NotifyWindow(new JFrame(), NotifyType.DEFAULT_NOTIFICATION, "Merci d'ajouter une imprimante etiquette.", 1500, NPosition.CENTER);
            }

        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }

    }

    /**
     * Slave-mode fetch: reads the orders as JSON from the master at ip.master, using the history
     * URL in history mode, and rebuilds the table. Without ip.master nothing is fetched and the
     * table stays as it was.
     */
    private void loadOrderWS() {
        String ip_address = app.getProperties().getProperty("ip.master");
        System.out.println("ip_address " + ip_address);
        if (ip_address != null) {
            try {
                String url_base;
                if (toHistory) {
                    url_base = "http://" + ip_address + AppVarUtils.URL_WEB_SYNC_ORDERS_HISTORIK;
                } else {
                    url_base = "http://" + ip_address + AppVarUtils.URL_WEB_SYNC_ORDERS;
                }

                URL url = new URL(url_base);
                JSONObject data;
                // try-with-resources closes the stream even when parsing fails.
                try (InputStream in = url.openStream()) {
                    JSONTokener tokener = new JSONTokener(new InputStreamReader(in, "UTF-8"));
                    data = new JSONObject(tokener);
                }
                List<TicketKitchen> ordersWS = OrdersParser.parseOrders(data);

                if (toHistory) {
                    // The history result is narrowed to dateCurrent here, on this till.
                    ordersKitchen = filterOrders(ordersWS);
                } else {
                    ordersKitchen = ordersWS;
                }

                buildLines();
                fillInTale();
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }
    }

    /**
     * POSTs {line, status} as JSON to the master. On success the reply's error field equals OK,
     * and its data object holds the orders in the same form as the sync endpoint, so the table is
     * rebuilt from it without another request. Any other reply changes nothing until the next
     * reload.
     */
    private void changeStatusWS(int idLine, String status) {

        try {
            String ip_address = app.getProperties().getProperty("ip.master");
            if (ip_address != null && !ip_address.isEmpty()) {

                DefaultHttpClient httpClient = new DefaultHttpClient();

                String url_base = "http://" + ip_address + AppVarUtils.URL_CHANGE_STATUS;

                HttpPost post = new HttpPost(url_base);

                post.setHeader("Content-type", "application/json; charset=utf-8");

                JSONObject jsonParams = new JSONObject();
                // The line id is sent as a string, so 42 becomes "42".
                jsonParams.put("line", String.valueOf(idLine));
                jsonParams.put("status", status);

                StringEntity params = new StringEntity(jsonParams.toString(), "UTF-8");

                post.setEntity(params);

                HttpResponse result = httpClient.execute(post);

                String json = EntityUtils.toString(result.getEntity(), "UTF-8");
                httpClient.close();

                JSONObject jsonObject = new JSONObject(json);
                String message = jsonObject.getString("error");
                if (message.equals("OK")) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    List<TicketKitchen> ordersWS = OrdersParser.parseOrders(jsonData);
                    ordersKitchen = toHistory ? filterOrders(ordersWS) : ordersWS;
                    buildLines();
                    fillInTale();
                }

            }

        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Switches between the live queue and history; the button reads Nouveaux while history is
     * shown. Entering history stops the 8 s timer and loads once. Leaving history starts a new
     * timer whose first run is immediate.
     */
    public void toggleHistorique() {
        toHistory = !toHistory;
        button_historique.setText(toHistory ? "Nouveaux" : "Historique");
        if (toHistory) {
            showHistory();
        } else {
            hideHistory();
        }
        if (toHistory) {
            m_timer_order.cancel();
            loadOrders();
        } else {
            m_timer_order = new Timer();
            m_timer_order.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            loadOrders();
                        }
                    });

                }
            }, 0, 8000);
        }

    }

    /**
     * Moves the history day forward one calendar day (31 March becomes 1 April), shows it and
     * queues a reload. In master mode the day only affects the query while toHistory is true.
     */
    public void increase() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateCurrent);
        cal.add(Calendar.DATE, 1);
        dateCurrent = cal.getTime();
        setDateCurrent();
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                loadOrders();

            }
        });

    }

    /**
     * Same as increase, one day back.
     */
    public void decrease() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateCurrent);
        cal.add(Calendar.DATE, -1);
        dateCurrent = cal.getTime();
        setDateCurrent();
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                loadOrders();
            }
        });
    }

    private void setDateCurrent() {
        label_date_display.setText(DateUtils.formatDate(dateCurrent));
    }

    /**
     * Keeps orders created on the same calendar day as dateCurrent. It compares day of month,
     * month and year in local time and ignores the time of day. getYear counts from 1900 on both
     * sides, so the comparison still holds.
     */
    private List<TicketKitchen> filterOrders(List<TicketKitchen> orders) {
        List<TicketKitchen> ordersFiltered = new ArrayList<>();
        for (TicketKitchen order : orders) {
            if (order.getDate_created().getDate() == dateCurrent.getDate() && order.getDate_created().getMonth() == dateCurrent.getMonth() && order.getDate_created().getYear() == dateCurrent.getYear()) {
                ordersFiltered.add(order);
            }
        }

        return ordersFiltered;
    }

    /**
     * Rebuilds the side column for history, top to bottom: clock, previous-day arrow, date,
     * next-day arrow, mode button, print button.
     */
    private void showHistory() {
        button_pane.getChildren().clear();
        button_pane.add(label_time, 0, 0);
        button_pane.add(button_previous, 0, 1);
        button_pane.add(label_date_display, 0, 2);
        button_pane.add(button_next, 0, 3);
        button_pane.add(button_historique, 0, 4);
        button_pane.add(button_print, 0, 5);
    }

    /**
     * Live layout: clock, mode button, OK button and print button; the date navigation is removed.
     */
    private void hideHistory() {
        button_pane.getChildren().clear();
        button_pane.add(label_time, 0, 0);
        button_pane.add(button_historique, 0, 1);
        button_pane.add(button_ok, 0, 2);
        button_pane.add(button_print, 0, 3);
    }

}
