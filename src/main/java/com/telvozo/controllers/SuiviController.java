/*
 * Shows the call-centre orders once, when init loads them as text lines from DataLogicOrder. It
 * also lets the user open the cash drawer or return to the start screen.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.pos.forms.JRootApp;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ListView;

/**
 * The order-tracking panel: the call-centre orders.
 */
public class SuiviController {

    @FXML
    ListView<String> list_orders;

    private JRootApp app;

    public void init(JRootApp app) throws BasicException {
        this.app = app;
        DataLogicOrder dlOrder = (DataLogicOrder) app.getBean("com.telvozo.dao.DataLogicOrder");
        // The list is filled once here, so orders added later only appear when the panel is built
        // again.
        list_orders.setItems(FXCollections.observableArrayList(dlOrder.getTicketsCallCenter()));
    }

    @FXML
    void openDrawer() {
        // A separate thread keeps the FX thread responsive while the printer opens the drawer.
        new Thread(new OpenCashDrawerTask(this)).start();
    }

    @FXML
    void back() {
        app.showCaisse();
    }
}
