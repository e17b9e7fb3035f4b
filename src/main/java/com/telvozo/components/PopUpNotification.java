/*
 * Wraps a JavaFX stage that pops up over the main window to announce pending orders, with its
 * content and controller loaded from FXML. init must run first: it builds the scene, binds the
 * stage to the main window as a modal utility window and hands itself to the controller. show
 * later passes the stored order count to that controller. needUpdate, show and hide let a caller
 * compare a new count, store it and toggle the window, while goToPanelOrders and updateDateOnDb
 * act on the user's answer.
 */
package com.telvozo.components;

import com.telvozo.controllers.PopUpNotificationController;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class PopUpNotification {
       
    private Scene principal_scene; 
    
    /**
     * Last order count stored through setTotalOrders; show opens nothing while it is zero or
     * negative.
     */
    private int totalOrders = 0;
        
    // this stage shows the popup content
    // When displayed it is shown 'modal' to the stage owner
    private Stage modalStage;        
        
    private PopUpNotificationController controller;
    
    private DataLogicOrder dlOrders;
    
    private AppView mAppView;

    public PopUpNotification(Scene scene, Stage stage,DataLogicOrder dl) {
        this.principal_scene = scene;        
        this.modalStage      = stage;
        this.dlOrders        = dl;
    }
    
    public void init()throws IOException{
        // With either the scene or the stage null, nothing is built and controller stays null, so
        // show must not be called with orders pending in that case.
        if (principal_scene != null && modalStage != null) {                                     
            String fxmlFile = "/fxml/popup_notification_orders.fxml";
            FXMLLoader loader = new FXMLLoader(getClass().getResource(fxmlFile));
            Parent rootNode = loader.load();

            Scene scenePop = new Scene(rootNode, 400, 400);
            scenePop.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
            
            controller = loader.getController();

            modalStage.setScene(scenePop);
            // JavaFX accepts the owner, modality and style only before the stage is first shown,
            // so init has to run once, before any show.
            modalStage.initOwner(principal_scene.getWindow());
            modalStage.initModality(Modality.APPLICATION_MODAL);
            modalStage.initStyle(StageStyle.UTILITY);
            modalStage.setAlwaysOnTop(true);
            
            controller.setM_PopUpNotification(this);
            
            controller.init();
        }
    }

    public int getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(int totalOrders) {
        this.totalOrders = totalOrders;
    }

    public Stage getModalStage() {
        return modalStage;
    }

    public void setModalStage(Stage modalStage) {
        this.modalStage = modalStage;
    }
    
    /**
    * check if the number of orders has changed
    * @return true if the given total differs from the stored one
    */
    public boolean needUpdate(int totalOrders) {
        return this.totalOrders != (totalOrders);
    }

    public AppView getmAppView() {
        return mAppView;
    }

    public void setmAppView(AppView mAppView) {
        this.mAppView = mAppView;
    }

    public boolean isShowing(){
        return modalStage != null && modalStage.isShowing();
    }
    
    // Show popup when there are pending orders.
    public void show() {
        // Opens the window before passing the count to the controller; for example a stored total
        // of 3 shows it and applies 3, while a total of 0 leaves it closed.
        if (modalStage != null && totalOrders > 0) {
            modalStage.show();            
            controller.apply(totalOrders);
        }
    }

    // Close popup.
    public void hide() {
        if (modalStage != null && modalStage.isShowing()) {
            modalStage.hide();
        }
    }
    
    public void updateDateOnDb(){
        try{   
            // Failures from the flag update are logged and swallowed, so callers get no signal
            // that it did not happen.
            dlOrders.setTicketCallCenterNotify(true);
        }catch (Exception ex) {
            LogToFile.log("sever", null, ex);
        }
    }
    
    public void goToPanelOrders(){        
        // Requires setmAppView to have been called, as mAppView starts null; the flag is set
        // before the task switch, and the back and current view names after it.
        AppLocal.loadCallCenter = true;
        mAppView.getAppUserView().showTask("com.telvozo.pos.sales.JPanelOrderSuivi");
        AppLocal.view_back    = "com.telvozo.pos.config.JCaissePanel";
        AppLocal.view_current = "com.telvozo.pos.sales.JPanelOrderSuivi";
    }
    
}
