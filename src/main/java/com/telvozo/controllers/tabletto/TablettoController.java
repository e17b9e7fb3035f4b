/*
 * Shows the tablet screen with the name of the user passed to init, and returns to the start
 * screen on exit.
 */
package com.telvozo.controllers.tabletto;

import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;

/**
 * The tablet screen of the user logged in.
 */
public class TablettoController {

    @FXML
    Label label_user;

    private JRootApp app;

    public void init(JRootApp app, Scene scene, AppUser user) {
        this.app = app;
        label_user.setText(user.getName());
    }

    @FXML
    void exit() {
        app.showCaisse();
    }
}
