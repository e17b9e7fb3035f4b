/*
 * Drives the Divers popup of the caisse screen and checks the total and the cart list after each
 * entry. A valid entry closes the popup and adds price times quantity to the total. An entry with
 * an empty price keeps the popup open with an error text and adds nothing.
 */
package com.telvozo.controllers;

import static com.telvozo.TestApp.fx;
import static com.telvozo.TestApp.press;
import static com.telvozo.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvozo.TestApp;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;

import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.Test;

public class ControllerTest {

    /** Opens the Divers popup, fills it, validates it and gives back its stage. */
    private static Stage divers(String name, String price, String quantity) throws Exception {
        press("Divers");
        // Takes the newest stage in AppLocal.listPopUp, which is the one the Divers press just
        // opened, because press waits on the JavaFX thread.
        Stage stage = AppLocal.listPopUp.get(AppLocal.listPopUp.size() - 1);
        fx(() -> {
            ((TextField) stage.getScene().lookup("#txt_name")).setText(name);
            ((TextField) stage.getScene().lookup("#txt_price")).setText(price);
            ((TextField) stage.getScene().lookup("#txt_quantity")).setText(quantity);
            // All fields are set before Valider fires, in a single JavaFX task.
            TestApp.button(stage.getScene(), "Valider").fire();
            return null;
        });
        return stage;
    }

    @Test
    public void diversLinesAddToTheTicketOnlyWhenValidated() throws Exception {
        JRootApp app = TestApp.get();
        TestApp.enter(0);
        assertEquals(Formats.CURRENCY.formatValue(0), text("#label_total"));

        // A comma works as the decimal separator: 2,50 times 2 gives 5.
        assertFalse(divers("Boisson", "2,50", "2").isShowing());
        assertEquals(Formats.CURRENCY.formatValue(5), text("#label_total"));
        // A dot works as well: 5 + 1.5 × 1 gives 6.5.
        divers("Café", "1.5", "1");
        assertEquals(Formats.CURRENCY.formatValue(6.5), text("#label_total"));

        Stage invalid = divers("Dessert", "", "1");
        assertTrue(invalid.isShowing());
        assertFalse(fx(() -> ((Label) invalid.getScene().lookup("#label_error")).getText()).isEmpty());
        fx(() -> {
            // The rejected popup stays open, so it is hidden here by hand.
            invalid.hide();
            return null;
        });
        // Two cart lines, one for each valid entry and none for the rejected one.
        assertEquals(2, fx(() -> ((ListView<?>) app.getCurrentScene().lookup("#list_panier")).getItems().size()).intValue());
        assertEquals(Formats.CURRENCY.formatValue(6.5), text("#label_total"));
        press("Quitter");
    }
}
