/*
 * Backs the Divers popup form. validate parses and checks the fields and stores the line in result
 * only when all checks pass, then hides the stage. DiversCloseHandler reads that result after the
 * stage is hidden.
 */
package com.telvozo.controllers;

import com.telvozo.pos.ticket.TaxInfo;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

/**
 * The Divers popup: a free line with its name, price, quantity and VAT rate.
 */
public class diversController {

    /**
     * Rates in the same order as the combo entries: index 0 is 5.5 %, 1 is 10 % and 2 is 20 %.
     */
    private static final double[] RATES = {0.055, 0.10, 0.20};

    @FXML
    TextField txt_name;
    @FXML
    TextField txt_price;
    @FXML
    TextField txt_quantity;
    @FXML
    ComboBox<String> combo_tva;
    @FXML
    Label label_error;

    private Stage stage;
    /**
     * Stays at this unvalidated default until a successful validate, so a cancel or a close adds
     * no line.
     */
    private Object[] result = {new TaxInfo(0.10), 0.0, "", 1.0, false};

    public void init(Stage stage) {
        this.stage = stage;
        combo_tva.getItems().setAll("5,5 %", "10 %", "20 %");
        // Preselects 10 %, matching the default tax in result.
        combo_tva.getSelectionModel().select(1);
        txt_quantity.setText("1");
    }

    /**
     * The tax, price, name, quantity, and whether the form was validated.
     */
    public Object[] getResult() {
        return result;
    }

    @FXML
    void validate() {
        String name = txt_name.getText().trim();
        double price;
        double quantity;
        try {
            // A comma is read as a decimal point, so "2,5" parses as 2.5. Either field failing to
            // parse stops before the name is checked.
            price = Double.parseDouble(txt_price.getText().trim().replace(',', '.'));
            quantity = Double.parseDouble(txt_quantity.getText().trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            label_error.setText("Le prix et la quantité doivent être des nombres.");
            return;
        }
        if (name.isEmpty()) {
            label_error.setText("Le nom est obligatoire.");
        } else if (price <= 0 || quantity <= 0) {
            label_error.setText("Le prix et la quantité doivent être positifs.");
        } else {
            int index = combo_tva.getSelectionModel().getSelectedIndex();
            // For example, name Café, price 2.5, quantity 2 and 20 % gives {TaxInfo(0.20), 2.5,
            // "Café", 2.0, true}.
            result = new Object[]{new TaxInfo(RATES[index]), price, name, quantity, true};
            // Hiding triggers DiversCloseHandler, which picks up this result.
            stage.hide();
        }
    }

    @FXML
    void cancel() {
        // Leaves result as it is, so an earlier failed try still counts as not validated.
        stage.hide();
    }
}
