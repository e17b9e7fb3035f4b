/*
 * Exercises the pin pad of the start screen against the test database. Before each test the start
 * screen is shown and the CAISSE and CLOTURES tables are emptied, so every test starts with the
 * caisse closed and no closed period. The tests press buttons by their text and wait on labels,
 * notices and buttons of the shown scene to follow each change of screen.
 */
package com.telvozo.controllers;

import static com.telvozo.TestApp.button;
import static com.telvozo.TestApp.noticeShown;
import static com.telvozo.TestApp.press;
import static com.telvozo.TestApp.sql;
import static com.telvozo.TestApp.text;
import static com.telvozo.TestApp.waitFor;
import static org.junit.Assert.assertEquals;

import com.telvozo.TestApp;

import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

public class LoginControllerTest {

    @Before
    public void closedCaisseOnStartScreen() throws Exception {
        // Returns to the start screen whatever an earlier test left; the wait for Tablette makes
        // sure it shows before the tables are cleared.
        TestApp.get().showCaisse();
        waitFor(() -> has("Tablette"));
        sql("DELETE FROM CAISSE");
        sql("DELETE FROM CLOTURES");
    }

    private static boolean has(String text) throws Exception {
        return button(text) != null;
    }

    private static boolean shows(String id) throws Exception {
        return text(id) != null;
    }

    private static void typePin(String pin) throws Exception {
        for (char digit : pin.toCharArray()) {
            press(String.valueOf(digit));
        }
        // OK submits the digits typed so far.
        press("OK");
    }

    @Test
    public void pinOpensTheClosedCaisseThenEntersIt() throws Exception {
        press("Caisse");
        typePin("1234");
        // With no open caisse, the pin leads to a screen that has a title but no total, and Ouvrir
        // there opens the caisse.
        waitFor(() -> shows(".label-title") && !shows("#label_total"));
        press("Ouvrir");
        waitFor(() -> shows("#label_total"));
        assertEquals("Administrateur", text("#label_user"));
        press("Quitter");
        waitFor(() -> has("Caisse"));
        // The caisse is now open, so the same pin goes straight to the caisse screen.
        press("Caisse");
        typePin("1234");
        waitFor(() -> shows("#label_total"));
        press("Quitter");
    }

    @Test
    public void pinPadWrongPinAndDailyCode() throws Exception {
        press("Caisse");
        for (int i = 0; i < 8; i++) {
            press("9");
        }
        // Eight presses show only seven stars, and Effacer removes one.
        assertEquals("*******", text("#labelPassword"));
        press("Effacer");
        assertEquals("******", text("#labelPassword"));
        press("OK");
        waitFor(() -> noticeShown("Mot de passe incorrect, veuillez réessayer !"));
        // A wrong pin brings up the notice and clears the field.
        assertEquals("", text("#labelPassword"));
        press("Retour");
        waitFor(() -> has("Caisse"));

        press("Caisse");
        // Inserts a caisse row opened now, before this pin is submitted.
        sql("INSERT INTO CAISSE (DATE_OPEN) VALUES (?)", new Timestamp(System.currentTimeMillis()));
        typePin("123666");
        Thread.sleep(500);
        assertEquals("", text("#labelPassword"));
        press("Retour");
        waitFor(() -> has("Caisse"));
        press("Caisse");
        // Waits for the earlier notice to go away, so the next wait sees a fresh one.
        waitFor(() -> !noticeShown("Mot de passe incorrect, veuillez réessayer !"));
        typePin(TestApp.dailyCode());
        // The daily code is refused with the same notice as a wrong pin.
        waitFor(() -> noticeShown("Mot de passe incorrect, veuillez réessayer !"));
        assertEquals("", text("#labelPassword"));
    }

    @Test
    public void closedPeriodSendsBackToTheStart() throws Exception {
        long now = System.currentTimeMillis();
        // A day closure that runs from an hour before now to an hour after.
        sql("INSERT INTO CLOTURES (TYPE, DATE_START, DATE_END) VALUES ('j', ?, ?)", new Timestamp(now - 3600000), new Timestamp(now + 3600000));
        press("Caisse");
        typePin("1234");
        // The pin is accepted, but the closed period brings up a notice and a return to the start
        // screen.
        waitFor(() -> noticeShown("La période actuelle est clôturé, vous ne pouvez plus passer des commandes !"));
        waitFor(() -> has("Tablette"));
    }

    @Test
    public void kitchenRoleEntersWhileClosedButNotRoleTwo() throws Exception {
        press("Cuisine");
        typePin("5678");
        Thread.sleep(500);
        // Pin 5678 does not enter the kitchen: after half a second its four stars are still shown.
        assertEquals("****", text("#labelPassword"));
        press("Retour");
        waitFor(() -> has("Cuisine"));
        press("Cuisine");
        typePin("1234");
        // Pin 1234 enters the kitchen screen, recognised by #label_time, even though the caisse is
        // closed.
        waitFor(() -> shows("#label_time"));
        press("Quitter");
    }
}
