/*
 * Runs the caisse screen. init starts an empty ticket, shows it in the cart, and starts one daemon
 * timer that polls the count of call-centre orders and, when online ordering is set up, runs the
 * update of unsynchronized online orders. The timer thread does the database work and hands UI
 * changes to the FX thread with Platform.runLater. Free lines come from the Divers popup, whose
 * close handler adds them to the ticket and calls loadPanier again. exit, or a newer caisse scene,
 * cancels the timer, which ends both tasks.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PopUpNotification;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.OrderOnLineService;
import com.dorreria.notifications.OnLineOrderDialogue;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.swing.SwingUtilities;

/**
 * The caisse screen: the ticket and its cart.
 */
public class Controller {

    @FXML
    Label label_user;
    @FXML
    ListView<String> list_panier;
    @FXML
    Label label_total;

    /**
     * A new, empty ticket is made on each init. DiversCloseHandler adds lines to it directly
     * through this package-visible field.
     */
    TicketInfo ticket;
    /**
     * DiversCloseHandler replaces these three lists each time it adds a free line, so they hold
     * the lists of the last line added.
     */
    List<String> listChoiceSupplement = new ArrayList<>();
    List<String> listChoiceIngredient = new ArrayList<>();
    List<ProductTicket> listProducts = new ArrayList<>();

    private JRootApp app;
    private Scene scene;
    private DataLogicOrder dlOrder;
    private PopUpNotification popUpNotification;
    /**
     * A single timer thread runs both periodic tasks, so cancelling it stops the count polling and
     * the online sync together.
     */
    private Timer m_timer;

    public void init(JRootApp app, Scene scene) {
        this.app = app;
        this.scene = scene;
        ticket = new TicketInfo();
        // openAppView stores the user in AppLocal before it loads this screen, so the name is
        // already set here.
        label_user.setText(AppLocal.user.getName());
        // With a new ticket this shows an empty cart and a zero total.
        loadPanier();

        dlOrder = (DataLogicOrder) app.getBean("com.telvozo.dao.DataLogicOrder");
        // The true argument makes the thread a daemon, so the timer alone does not keep the
        // application running.
        m_timer = new Timer(true);
        m_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // openAppView with reload builds a new caisse scene and controller. The old timer
                // sees that it no longer owns the current scene and stops, so only one poller
                // stays alive.
                if (app.getCurrentScene() != scene) {
                    // a newer caisse screen took the place of this one
                    m_timer.cancel();
                    return;
                }
                try {
                    int count = dlOrder.getCountTicketCallCenter();
                    // The count is read on the timer thread, and the popup is only touched on the
                    // FX thread.
                    Platform.runLater(() -> showCallCenter(count));
                } catch (BasicException ex) {
                    // Only logged: the timer keeps its schedule and tries again ten seconds later.
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
        }, 2000, 10000);

        final String idOnline = app.getProperties().getProperty("online.id");
        // Sync runs only when online.enabled holds the yes value and online.id is set. It starts
        // at once and repeats every 30 s on the same timer.
        if (AppVarUtils.CONFIG_FILE_VALUE_YES.equals(app.getProperties().getProperty("online.enabled")) && idOnline != null) {
            m_timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        new OrderOnLineService(idOnline).updateUnsynchronizedOrders();
                    } catch (RuntimeException ex) {
                        LogToFile.log("sever", ex.getMessage(), ex);
                    }
                }
            }, 0, 30000);
        }
    }

    /** Shows the call-centre popup when the count of orders waiting has changed. */
    void showCallCenter(int count) {
        try {
            if (popUpNotification == null) {
                // The popup is built once, on the first poll, and reused on later polls.
                popUpNotification = new PopUpNotification(scene, new Stage(), dlOrder);
                popUpNotification.setmAppView(app);
                popUpNotification.init();
            }
            if (popUpNotification.needUpdate(count)) {
                popUpNotification.setTotalOrders(count);
                popUpNotification.show();
            }
        } catch (IOException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    public void loadPanier() {
        // "0.##" drops trailing zeros and keeps at most two decimals, so a quantity of 2.0 shows
        // as 2 and 1.5 as 1.5, with the default locale's separator.
        DecimalFormat quantity = new DecimalFormat("0.##");
        List<String> items = new ArrayList<>();
        for (TicketLineInfo line : ticket.getLines()) {
            items.add(line.getProductName() + "   " + quantity.format(line.getMultiply()) + " x "
                    + Formats.CURRENCY.formatValue(line.getPrice()) + "   " + Formats.CURRENCY.formatValue(line.getValue()));
        }
        // Replaces the whole list on each call instead of appending, so calling it again after
        // each change is enough.
        list_panier.setItems(FXCollections.observableArrayList(items));
        label_total.setText(Formats.CURRENCY.formatValue(ticket.getTotal()));
    }

    @FXML
    void showDivers() throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/divers.fxml"));
        Stage stage = new Stage();
        Scene sceneDivers = new Scene(loader.load());
        sceneDivers.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
        stage.setScene(sceneDivers);
        stage.setTitle("Divers");
        stage.initOwner(scene.getWindow());
        stage.initModality(Modality.APPLICATION_MODAL);
        // The controller only exists once load() has run, which is why it is read after the scene
        // is built.
        diversController controller = loader.getController();
        controller.init(stage);
        AppLocal.listPopUp.add(stage);
        // stage.show() does not block, so the entered line is picked up in this handler when the
        // popup is hidden, whether it was validated or cancelled.
        stage.setOnHidden(new DiversCloseHandler(this, stage, controller));
        stage.show();
    }

    @FXML
    void showOnLineOrders() {
        // OnLineOrderDialogue is Swing, and this handler runs on the FX thread, so the call is
        // moved onto the Swing event thread.
        SwingUtilities.invokeLater(() -> {
            try {
                OnLineOrderDialogue.showMessage(app, app);
            } catch (BasicException | IOException ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        });
    }

    @FXML
    void exit() {
        // Stops both timer tasks so they do not keep running after leaving the screen.
        m_timer.cancel();
        if (popUpNotification != null) {
            popUpNotification.hide();
        }
        app.showCaisse();
    }
}
