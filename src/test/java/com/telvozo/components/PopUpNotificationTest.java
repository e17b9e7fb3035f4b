/*
 * Checks the call-centre popup that appears on entering the caisse. Two waiting rows are put into
 * TICKETS_CALLCENTER, and the popup must show their count. Pressing OK must close the popup and
 * leave both rows stored but no longer counted as waiting.
 */
package com.telvozo.components;

import static com.telvozo.TestApp.fx;
import static com.telvozo.TestApp.sql;
import static com.telvozo.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telvozo.TestApp;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.pos.forms.JRootApp;

import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.Test;

public class PopUpNotificationTest {

    /** The call-centre popup, once it shows. */
    private static Stage popUp() throws Exception {
        // Runs on the JavaFX thread and finds the popup among all windows by its #label_count
        // node; returns null while none is showing.
        return fx(() -> Window.getWindows().stream()
                .filter(w -> w.isShowing() && w.getScene().lookup("#label_count") != null)
                .map(w -> (Stage) w).findFirst().orElse(null));
    }

    @Test
    public void waitingOrdersAreShownThenMarkedNotified() throws Exception {
        JRootApp app = TestApp.get();
        DataLogicOrder dlOrder = (DataLogicOrder) app.getBean("com.telvozo.dao.DataLogicOrder");
        // Clears rows from earlier tests, since one database serves the whole test run.
        sql("DELETE FROM TICKETS_CALLCENTER");
        for (int num = 1; num <= 2; num++) {
            sql("INSERT INTO TICKETS_CALLCENTER (NUM_ORDER, CUSTOMER, PHONE, ADDRESS, TOTAL) VALUES (?, 'Client', '0600000000', 'Paris', 12.5)", num);
        }
        assertEquals(2, dlOrder.getCountTicketCallCenter());
        TestApp.enter(0);
        // Entering the caisse, role 0, is what brings up the popup.
        waitFor(() -> popUp() != null);
        Stage stage = popUp();
        assertEquals("2 commande(s) du centre d'appels en attente", fx(() -> ((Label) stage.getScene().lookup("#label_count")).getText()));
        fx(() -> {
            TestApp.button(stage.getScene(), "OK").fire();
            return null;
        });
        assertFalse(stage.isShowing());
        // OK marks the rows as notified: the waiting count falls to zero while
        // getTicketsCallCenter still returns both rows.
        assertEquals(0, dlOrder.getCountTicketCallCenter());
        assertEquals(2, dlOrder.getTicketsCallCenter().size());
        // Sleeps eleven seconds, then checks that the popup does not come back for rows already
        // notified.
        Thread.sleep(11000);
        assertFalse(stage.isShowing());
        TestApp.press("Quitter");
    }
}
