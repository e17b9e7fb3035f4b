package com.telvozo.controllers;

import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.LogToFile;

import javafx.fxml.FXML;
import javafx.scene.Scene;

/**
 * The caisse is closed: Ouvrir opens it and enters the view of the role, Retour goes back.
 */
public class caisseFermeController {

    private int role;
    private JRootApp app;
    private AppUser user;

    public void init(int role, JRootApp app, AppUser user, Scene scene) {
        this.role = role;
        this.app = app;
        this.user = user;
    }

    @FXML
    void openCaisse() {
        try {
            app.openCaisse();
            app.openAppView(user, role, true);
            app.getFxPanel().setScene(app.getCurrentScene());
        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    @FXML
    void back() {
        app.showCaisse();
    }
}
