/*
 * Hosts a JavaFX view loaded from /fxml/suivi.fxml inside a Swing panel, building it on the FX
 * thread and passing the application to its SuiviController.
 */
package com.telvozo.pos.sales;

import com.telvozo.controllers.SuiviController;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;

import javax.swing.JPanel;

/**
 * The order-tracking task: the call-centre orders (suivi.fxml).
 */
public class JPanelOrderSuivi extends JPanel {

    public JPanelOrderSuivi(AppView app) {
        super(new BorderLayout());
        // Creating the JFXPanel starts the JavaFX runtime, which Platform.runLater needs, so this
        // must come first.
        JFXPanel fxPanel = new JFXPanel();
        add(fxPanel, BorderLayout.CENTER);
        Platform.runLater(() -> {
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/suivi.fxml"));
                Scene scene = new Scene(loader.load());
                scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
                ((SuiviController) loader.getController()).init((JRootApp) app);
                fxPanel.setScene(scene);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        });
    }
}
