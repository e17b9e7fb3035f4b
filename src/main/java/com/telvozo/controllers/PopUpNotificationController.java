/*
 * Drives the call-centre popup. The owner must be set with setM_PopUpNotification before init,
 * since init, show and ok all go through it. Both buttons record the notification in the database
 * and hide the popup, and show also opens the orders panel.
 */
package com.telvozo.controllers;

import com.telvozo.components.PopUpNotification;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

/**
 * The popup of the call-centre orders waiting.
 */
public class PopUpNotificationController {

    @FXML
    Label label_count;

    private PopUpNotification m_PopUpNotification;

    public void setM_PopUpNotification(PopUpNotification popUpNotification) {
        this.m_PopUpNotification = popUpNotification;
    }

    public void init() {
        m_PopUpNotification.getModalStage().setTitle("Centre d'appels");
    }

    public void apply(int count) {
        // For a count of 3 this reads "3 commande(s) du centre d'appels en attente".
        label_count.setText(count + " commande(s) du centre d'appels en attente");
    }

    @FXML
    void show() {
        m_PopUpNotification.updateDateOnDb();
        m_PopUpNotification.hide();
        m_PopUpNotification.goToPanelOrders();
    }

    @FXML
    void ok() {
        m_PopUpNotification.updateDateOnDb();
        m_PopUpNotification.hide();
    }
}
