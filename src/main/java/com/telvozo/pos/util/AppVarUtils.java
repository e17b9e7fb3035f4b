/*
 * Holds shared application constants and state: classpath paths for FXML views and stylesheets,
 * colours, configuration values, web sync endpoint parts and a public key text. It also holds
 * static maps that other classes fill at run time and a helper that reads the screen size. The
 * FXML and stylesheet paths start with a slash, so getClass().getResource resolves them from the
 * classpath root, as OnLineOrderDialogue does. The maps have no initial value and stay null until
 * some caller assigns them.
 */
package com.telvozo.pos.util;

import com.telvozo.beans.OrderOnLine;
import com.telvozo.pos.printer.QueuedDoc;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Map;

public class AppVarUtils {

	// ######## Chemins vers les fichiers FXML JavaFX #############
	/*****
	 * 
	 * Chemin vers les fichiers FXML 
	 * Les fichiers FXML FX_VIEW_CUSTOMERS , FX_VIEW_SEARCH_CUSTOMERS , FX_VIEW_DETAILORDER sont 
	 * ceux utilises pour la gestion des clients
	 */
     public final static String FX_VIEW_CUSTOMERS = "/fxml/customers.fxml";
     public final static String FX_VIEW_SEARCH_CUSTOMERS = "/fxml/search_customer.fxml";
     public final static String FX_VIEW_DETAILORDER = "/fxml/detail_order.fxml";
     /**
      * This private prefix is joined into the template paths when the class initializes, so
      * FX_VIEW_BORNE becomes /fx/templates/borne/first_page.fxml; changing the prefix moves every
      * template view together.
      */
     private static final String FX_DIRECTORY_TEMPLATE = "/fx/templates";
	 public static final String FX_STYLESHEET_BOOTSTRAP3 = "/styles/bootstrap3.css";
	 /**
	  * OnLineOrderDialogue adds this path to its scene's stylesheet list.
	  */
	 public static final String FX_STYLESHEET_DEFAULT = "/styles/styles.css";
	 public static final String FX_STYLESHEET_HELPERS = "/styles/helpers.css";
	 public static final String FX_STYLESHEET_APP = "/styles/app.css";
	 public static final String FIRST_PART = "/locales/styles/myPrinterTest.ts";
	 public static final String PBLC_KEY = "/locales/styles/pubkey.txt";
     
     //BORNE
     public final static String FX_VIEW_BORNE = FX_DIRECTORY_TEMPLATE + "/borne/first_page.fxml";
     //tabletto
     public final static String FX_VIEW_TABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_caisse.fxml";
     public final static String FX_VIEW_LOGINTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/loginTabletto.fxml";

     
     public final static String FX_VIEW_MAIN_KITCHEN = FX_DIRECTORY_TEMPLATE + "/displayKitchen/main.fxml";
     // COMPTOIR
     public final static String FX_VIEW_MAINTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/main_tabletto.fxml";
     public final static String FX_VIEW_OPTIONTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_options.fxml";
     public final static String FX_VIEW_SIZETABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_size.fxml";
     public final static String FX_VIEW_SEPARETABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_paymentSepare.fxml";
     public final static String FX_VIEW_CANCELTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_cancel.fxml";
     public final static String FX_VIEW_DISCOUNTTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_discount.fxml";
     public final static String FX_VIEW_PRINTTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_print.fxml";
     public final static String FX_VIEW_PAYMENTTABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_payment.fxml";
     public final static String FX_VIEW_TABLETABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_table.fxml";
     public final static String FX_VIEW_SUIVITABLETTO = FX_DIRECTORY_TEMPLATE + "/tabletto/view_suiviOrder.fxml";
     public final static String FX_VIEW_BORNE_TYPEORDER = FX_DIRECTORY_TEMPLATE + "/borne/typeOrder_page.fxml";
     public final static String FX_VIEW_BORNE_CATALOG = FX_DIRECTORY_TEMPLATE + "/borne/catalog_page.fxml";
     public final static String FX_VIEW_BORNE_PAYMENT = FX_DIRECTORY_TEMPLATE + "/borne/typePayment_page.fxml";
     public final static String FX_VIEW_BORNE_CANCEL = FX_DIRECTORY_TEMPLATE + "/borne/cancelOrder_page.fxml";
     public final static String FX_VIEW_BORNE_SUMMARY = FX_DIRECTORY_TEMPLATE + "/borne/summary_page.fxml";
     
     /**
      * Unlike the template views, this view and the stock view sit directly under /fxml, with no
      * shared prefix.
      */
     public  final static String FX_VIEW_CAISSE = "/fxml/sample.fxml";
     public final static String FX_VIEW_STOCK = "/fxml/stock.fxml";

     
     
     public final static String FX_VIEW_STATS = FX_DIRECTORY_TEMPLATE + "/stats/index.fxml";
     public final static String FX_VIEW_STATS_RETAIL_SALES = FX_DIRECTORY_TEMPLATE + "/stats/retail_sales.fxml";
     // le chemin du fichier pour les modaux (fenetres contextuelles) fxml
     public final static String FX_VIEW_MODAL_LOADER = FX_DIRECTORY_TEMPLATE + "/loader/popup_loader.fxml";    
     
     
  
     
     
     

     // ##################### les dimensions de l'ecran ##################
     public static Dimension getScreenDimension(){
                 //le toolkit permet de recuperer une instance par defaut de la boite a outils.
    	   Toolkit tool = Toolkit.getDefaultToolkit();
    	   // on recupere la largeur et la hauteur de l'ecran
    	  return tool.getScreenSize();
     }
     
     // ###### Couleur ......
     public final static Color COLOR_PURPLE = new Color(102, 51, 153);
     public final static Color COLOR_PURPLE_LIGHT = new Color(102, 51, 153);
     
     /**
      * Lowercase words used as the yes and no values of configuration entries.
      */
     public final static String CONFIG_FILE_VALUE_YES = "yes";
     public final static String CONFIG_FILE_VALUE_NO ="no";
     
     public final static String CONFIG_STATS_ONLINE = "stats.online";

 	/**
 	 * This map holds nothing until it is assigned elsewhere, so readers must check for null first;
 	 * OrderOnLineService does this for QUEUED_ONLINE_ORDERS before adding orders.
 	 */
 	public static Map<Integer, QueuedDoc> QUEUE;
 	/**
 	 * Tickets errones dans la cuisine
 	 */
 	public static Map<String, TicketInfo> ERRONEOUS_TICKETS_DK;	
 	/**
 	 * Commandes recuperees dans le serveur web
 	 */
 	public static Map<String, OrderOnLine> QUEUED_ONLINE_ORDERS;
	     
	 /**
	  * As a compile-time constant, this value is copied into the classes that read it, so changing
	  * it means rebuilding them; while it is false, OnLineOrderDialogue removes the window
	  * decorations.
	  */
	 public static final boolean SHOW_CLOSE_BUTTONS = false;
 	
	 
	 /**
	  * A complete address, unlike the port-and-path parts that follow.
	  */
	 public static final String URL_AUTH_WEB_SYNC = "https://app.example/api/user/login/";
	 /**
	  * These entries start with a port and path rather than a scheme and host, so a caller must
	  * put a host in front before using them.
	  */
	 public static final String URL_WEB_SYNC_DATA = ":9095/items/list";
	 public static final String URL_WEB_SYNC_ORDERS = ":9095/items/orders";
	 public static final String URL_WEB_SYNC_ORDERS_HISTORIK = ":9095/items/ordershistorik";
	 
	 public final static String URL_CHANGE_STATUS = ":9095/items/change";
	 /**
	  * Base64 text split across several literals; each embedded \n becomes part of the value, so
	  * whatever decodes it has to tolerate line breaks. The field is not final, so other code can
	  * replace it.
	  */
	 public static String pubkey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuUTtGIQw0JIuLIyyUhTJQzHqTajRyeKu\n" +
             "yWI5muEo7mRql6pV4NaqBgwRip+7hJsMlPE6mgPePqIwxPVfPY8EQXAOSkHCsWvTg5zk4ZsPibBH\n" +
             "JAvil04dDDkkEKBVj12p0DXWuVS1IHHcyD6WLluepdjpkAaBirImXQKgNvgZytwXzxa6y1mbqjsd\n" +
             "vCacEO4fkiS5FGqsgFWGitAWnMvm7+HOWUseej3m694m5IM594OEwq1gkMp6zyQLGMKNxxkEEwgZ\n" +
             "wVSf6RHdm8lcYWfJ68EvJWHi1gDgoDPyEhfCGT7HkaY1XreX6EsN7b9EMsrb7scKfz2Ye6eIsRyQ\n" +
             "fo9NgwIDAQAB";

}
