/*
 * Handles the hiding of the Divers popup. It drops the popup from AppLocal.listPopUp and reads the
 * popup's result array. Only when that result is validated does it add a free line to the owner's
 * ticket and refresh the cart.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Stage/Window close event handler [POP-UP WINDOW]
 *
 */
class DiversCloseHandler implements EventHandler<WindowEvent> {

    final Stage modalStage;
    final diversController controller;
    final Controller owner;

    DiversCloseHandler(Controller owner, Stage stage, diversController controller) {
        this.owner = owner;
        this.modalStage = stage;        
        this.controller = controller;        
    }

    @Override
    public void handle(WindowEvent event) {        
        // Runs on every hide, including a cancel, so the shared popup list never keeps a closed
        // stage.
        AppLocal.listPopUp.remove(modalStage);
        // The layout is {TaxInfo, price, name, quantity, validated}. A cancelled popup still holds
        // its default {10 % tax, 0.0, "", 1.0, false}.
        Object[] result = controller.getResult();
        TaxInfo taxe = (TaxInfo) result[0];
        double priceProduct = (double) result[1];
        double quantity = (double) result[3];
        String nameProdut = (String) result[2];
        boolean validated = (boolean) result[4];
        
        if (validated){
            // The free line gets fresh, empty ingredient, supplement and product lists, and the
            // owner's fields now point to those same lists.
            owner.listChoiceSupplement = new ArrayList<>();
            owner.listChoiceIngredient = new ArrayList<>();
            owner.listProducts = new ArrayList<>();
            // The tax is given both as an object and as its rate. For example, 2 × 2.5 at 20 %
            // becomes a line of quantity 2.0 and price 2.5 with rate 0.20.
            TicketLineInfo line = new TicketLineInfo (nameProdut, quantity, priceProduct,taxe, taxe.getRate(),true,owner.listChoiceIngredient,owner.listChoiceSupplement,owner.listProducts);            
            
            owner.ticket.addLine(line);
            owner.loadPanier();
        }
    }
}
