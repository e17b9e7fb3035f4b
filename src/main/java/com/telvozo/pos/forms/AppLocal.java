package com.telvozo.pos.forms;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.Stage;

/**
 * Values shared by the screens of the caisse.
 */
public class AppLocal {

    public static List<Stage> listPopUp = new ArrayList<>();
    public static boolean loadCallCenter = false;
    public static String view_back;
    public static String view_current;
    public static AppUser user;
    public static boolean changeUser = false;
    /** Hour that ends the business day. */
    public static int dateEnd = 4;
    public static String header = "";
    public static String footer = "Merci de votre visite";
    public static String SQLFunction = "COALESCE";
}
