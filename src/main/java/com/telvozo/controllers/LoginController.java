/*
 * Handles a numeric PIN pad on the login screen: each digit button adds to a hidden password while
 * the label shows one star per digit, and the delete button removes the last one. On login the
 * password is checked through JRootApp. The user is then sent to the main view, to a warning about
 * a closed period, or to the closed-till screen, depending on the till state and the role given to
 * init. init must be called before the buttons are used, since it supplies the app, the role and
 * the scene that back returns to.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.util.Date;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.swing.JFrame;

/**
 * FXML Controller class
 *
 */
public class LoginController  {

    private JRootApp app;

    @FXML
    private Label labelPassword;
    @FXML
    Button btn_back;

    /**
     * Digits typed so far; kept the same length as the star text in labelPassword, which
     * deleteNumber relies on when trimming both.
     */
    private String password = "";
    private int role;
    private Scene scene;

    public void init(JRootApp app, int role, Scene sc) {
        this.app = app;
        this.role = role;
        this.scene = sc;

        Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/go_back_xhdpi.png"));
        btn_back.setGraphic(new ImageView(image));
    }

    @FXML
    private void writeNumber(ActionEvent actionEvent) {
        // Caps the entry at seven digits; the digit comes from the pressed button's own text, so
        // each digit button must be labelled with its digit.
        if (password.length() < 7) {
            labelPassword.setText(labelPassword.getText() + "*");
            password += ((Button) actionEvent.getSource()).getText();
        }
    }

    @FXML
    private void deleteNumber(ActionEvent actionEvent) {
        // Checks the label length, not the password, before trimming both by one character.
        if (labelPassword.getText().length() > 0) {
            labelPassword.setText(labelPassword.getText().substring(0, labelPassword.getText().length() - 1));
            password = password.substring(0, password.length() - 1);
        }
    }

    @FXML
    private void login(ActionEvent actionEvent) {
        if (labelPassword.getText().length() >= 0) {
            try {
                AppUser user = null;
                if (!password.equals("123666")) {
                    user = app.login(password);
                }

                // A null user means the password was rejected, and control falls through to the
                // warning that clears the entry.
                if (user != null) {
                    AppLocal.user = user;                    
                    CaisseInfo caisse = app.getCaisse();
                    Date today = new Date();
                    
                    // Role 1 passes even with the till closed; yet a role 1 login by a user whose
                    // role is "2" leaves the screen as it is.
                    if (caisse.isOuverte() || role == 1) {
                        System.out.println("caisee " +caisse.isOuverte() +" "+caisse.getDateOpen() +" "+caisse.getDateClose());
                        if (role != 1 || !user.getRole().equals("2")){
                            app.openAppView(user, role, true);
                            AppLocal.changeUser = true;
                            app.getFxPanel().setScene(app.getCurrentScene());
                        }
                        
                        
                    }else if(app.getM_dlItems().isClotured("j", today) || app.getM_dlItems().isClotured("m", today) || app.getM_dlItems().isClotured("a", today)){
                            // Reached only with the till closed and a role other than 1: if
                            // isClotured holds for any of the codes "j", "m" or "a" on today's
                            // date, ordering is refused and the login scene comes back.
                            new NotifyWindow(new JFrame(),
                                        NotifyType.WARNING_NOTIFICATION,
                                                "La période actuelle est clôturé, vous ne pouvez plus passer des commandes !",
                                                4000, NPosition.CENTER);
                            back();
                    }else {                      
                        // Otherwise the till is closed but the period is open, so a full-screen
                        // closed-till scene takes over, its controller receiving the role, app,
                        // user and the new scene.
                        String fxmlFilelogin = "/fxml/error_caisse.fxml";
                        FXMLLoader loaderLogin = new FXMLLoader(getClass().getResource(fxmlFilelogin));
                        Parent rootNodeLogin = loaderLogin.load();
                        final Scene sceneCaisse = new Scene(rootNodeLogin, 
                                AppVarUtils.getScreenDimension().getWidth(),
                                AppVarUtils.getScreenDimension().getHeight()
                        );
                        sceneCaisse.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
                        caisseFermeController controller = loaderLogin.getController();                        
                        controller.init(role, app, user, sceneCaisse);
                        
                        app.getFxPanel().setScene(sceneCaisse);
                       
                    }

                   
                } else {
                    new NotifyWindow(new JFrame(),
                        NotifyType.WARNING_NOTIFICATION,
                                "Mot de passe incorrect, veuillez réessayer !",
                                1500, NPosition.CENTER);
                    password = "";
                    labelPassword.setText("");
                }
            } catch (Exception ex) {                
                // Any failure, including a failed FXML load, is only logged, leaving the current
                // scene in place.
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }
    }

    public void back() {
        app.getFxPanel().setScene(scene);
    }

}
