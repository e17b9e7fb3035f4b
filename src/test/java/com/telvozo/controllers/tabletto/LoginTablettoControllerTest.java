/*
 * Drives the tablet login from the caisse screen through a wrong PIN, the daily code and a PIN
 * that opens the administrator's screen, then leaves by Quitter both after logging in and without
 * logging in.
 */
package com.telvozo.controllers.tabletto;

import static com.telvozo.TestApp.button;
import static com.telvozo.TestApp.noticeShown;
import static com.telvozo.TestApp.text;
import static com.telvozo.TestApp.waitFor;
import static org.junit.Assert.assertEquals;

import com.telvozo.TestApp;

import org.junit.Test;

public class LoginTablettoControllerTest {

    private static void press(String... buttons) throws Exception {
        for (String button : buttons) {
            com.telvozo.TestApp.press(button);
        }
    }

    @Test
    public void pinOpensTheTabletScreenOfTheUser() throws Exception {
        TestApp.get().showCaisse();
        waitFor(() -> button("Tablette") != null);
        press("Tablette", "9", "9", "9", "9", "9", "9", "9", "9");
        // Eight digits are pressed but seven asterisks are expected, so the six backspaces below
        // leave a single digit.
        assertEquals("*******", text("#labelPassword"));
        press("←", "←", "←", "←", "←", "←");
        assertEquals("*", text("#labelPassword"));
        press("OK");
        waitFor(() -> noticeShown("Mot de passe incorrect, veuillez réessayer !"));
        // Waits for the notice to go away before typing again, so the next check sees a fresh
        // notice.
        waitFor(() -> !noticeShown("Mot de passe incorrect, veuillez réessayer !"));
        // split("") yields one string per character, so each character is pressed as its own
        // button; this code is expected to be refused.
        press(TestApp.dailyCode().split(""));
        press("OK");
        waitFor(() -> noticeShown("Mot de passe incorrect, veuillez réessayer !"));
        press("1", "2", "3", "4", "OK");
        waitFor(() -> "Administrateur".equals(text("#label_user")));
        press("Quitter");
        waitFor(() -> button("Tablette") != null);
        press("Tablette", "Quitter");
        waitFor(() -> button("Tablette") != null);
    }
}
