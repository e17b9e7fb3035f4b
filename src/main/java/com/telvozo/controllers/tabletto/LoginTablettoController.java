/*
 * Runs a PIN-pad login screen for a JavaFX tablet view. Digit handlers build a password of up to
 * seven digits, shown masked in a label, and login asks the app to check it. On success it sets
 * the app's user, loads the main tablet view into a new screen-sized scene with two stylesheets,
 * initialises that view's controller and installs the scene in the app's FX panel. On failure it
 * warns and clears the entry. init must run first, since every handler relies on app.
 */
package com.telvozo.controllers.tabletto;

import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.swing.JFrame;

public class LoginTablettoController {
    
    private JRootApp app;
    private Scene m_scene;
    
    @FXML
    Label labelPassword;
    @FXML
    Button btn_exit;
    
    /**
     * Entered digits, kept the same length as the label's asterisks so that back and clear stay
     * aligned.
     */
    private String password = "";
    private Scene scene;
    
    public void init(JRootApp app, Scene scene){
        this.app = app;
        this.scene = scene;
        Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/exit.png"));
        btn_exit.setGraphic(new ImageView(image));
    }
    
    /**
     * Appends one asterisk and the digit's decimal text; after seven digits, further presses are
     * ignored.
     */
    private void writeNumber(int code) {
        if (password.length() < 7) {
            labelPassword.setText(labelPassword.getText() + "*");
            password += code;
        }
    }
    
    public void select0(){
        writeNumber(0);
    }
    
    public void select1(){
        writeNumber(1);
    }
    
    public void select2(){
        writeNumber(2);
    }
    
    public void select3(){
        writeNumber(3);
    }

    public void select4(){
        writeNumber(4);
    }
    
    public void select5(){
        writeNumber(5);
    }
    
    public void select6(){
        writeNumber(6);
    }
    
    public void select7(){
        writeNumber(7);
    }
    
    public void select8(){
        writeNumber(8);
    }
    
    public void select9(){
        writeNumber(9);
    }
    
    public void selectBack(){
        // Because label and password have equal length, trimming one character from each keeps
        // them matched; an empty entry is left alone.
        if (labelPassword.getText().length() > 0){
            labelPassword.setText(labelPassword.getText().substring(0, labelPassword.getText().length()-1));
            password = password.substring(0, password.length()-1);
        }
    }
    
    public void login(){
        if (labelPassword.getText().length() >= 0){
            try {
                AppUser user = null;
                // The "123666" account cannot be entered directly
                if (!password.equals("123666")){
                    user = app.login(password);
                }
                // user stays null for the excluded account as well as for a rejected password, so
                // both reach the warning.
                if (user != null){
                    app.setUser(user);
                    FXMLLoader loader = new FXMLLoader();
                    Parent rootNode = loader.load(getClass().getResourceAsStream(AppVarUtils.FX_VIEW_MAINTABLETTO));
                    TablettoController controller = loader.getController();
                    Scene scene = new Scene(rootNode, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
                    scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
                    scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_APP);
                    // The controller gets the new scene before it is installed in the panel.
                    controller.init(app, scene, user);
                    app.getFxPanel().setScene(scene);
                } else {
                    new NotifyWindow(new JFrame(), NotifyType.WARNING_NOTIFICATION, "Mot de passe incorrect, veuillez r\u00e9essayer !", 1500, NPosition.CENTER);
                    // Clearing both fields keeps them in step for the next attempt.
                    password = "";
                    labelPassword.setText("");
                }
            } catch (Exception ex) {
                // A failure while logging in or loading the view is only logged; the screen and
                // entry stay as they were.
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        }
    }
    
    public void exit(){
        app.showCaisse();
    }
}
