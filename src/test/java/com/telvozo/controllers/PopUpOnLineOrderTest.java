/*
 * Loads the online-order popup from its FXML with two orders queued in
 * AppVarUtils.QUEUED_ONLINE_ORDERS, one of them marked removed. The test then checks four things:
 * both orders are listed, row colours follow their orders after a descending sort, and cancel
 * drops the removed order from both the table and the queue. Finally, printing the remaining order
 * returns at once and later empties the table.
 */
package com.telvozo.controllers;

import static com.telvozo.TestApp.fx;
import static com.telvozo.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorreria.notifications.OnLineOrderView;
import com.telvozo.TestApp;
import com.telvozo.beans.OrderOnLine;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;

import java.util.HashMap;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.json.JSONObject;
import org.junit.Test;

public class PopUpOnLineOrderTest {

    private static void queue(int id, boolean removed) {
        // Builds the order from JSON text with removed written as a JSON boolean; the map key is
        // the id as a string.
        AppVarUtils.QUEUED_ONLINE_ORDERS.put(id + "", new OrderOnLine(new JSONObject("{\"id\":" + id
                + ",\"date_order\":\"2026-12-18 10:00\",\"date_delivery\":\"2026-12-18 12:00\",\"type\":\"Livraison\","
                + "\"customer_name\":\"Client " + id + "\",\"total\":23.5,\"removed\":" + removed + ",\"status\":false}")));
    }

    @Test
    public void queuedOrdersAreListedAndCancelledOnesLeave() throws Exception {
        JRootApp app = TestApp.get();
        // A fresh map, so entries left from earlier tests do not show.
        AppVarUtils.QUEUED_ONLINE_ORDERS = new HashMap<>();
        queue(501, false);
        queue(502, true);
        // Every step that builds or touches the popup runs on the JavaFX thread through fx.
        PopUpOnLineOrder popUp = fx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUp_on_line_order.fxml"));
            Parent root = loader.load();
            Stage stage = new Stage();
            stage.setScene(new Scene(root));
            PopUpOnLineOrder controller = loader.getController();
            controller.init(stage.getScene(), app, null);
            stage.show();
            return controller;
        });
        TableView<OnLineOrderView> table = popUp.tableViewOnLine;
        fx(() -> {
            assertEquals(2, table.getItems().size());
            OnLineOrderView removed = table.getItems().stream().filter(v -> v.getCommandNum().equals("502")).findFirst().get();
            // The removed order shows status 1 in the table.
            assertEquals(1, removed.getStatus());
            assertEquals("Client 502", removed.getCustomerName());

            // sorted by number, last first: the rows swap their orders and their colours
            TableColumn<OnLineOrderView, ?> number = table.getColumns().get(0);
            number.setSortType(TableColumn.SortType.DESCENDING);
            table.getSortOrder().setAll(number);
            // Forces the rows to be rebuilt, so their style classes match the sorted items before
            // they are read.
            table.layout();
            for (Node node : table.lookupAll(".table-row-cell")) {
                TableRow<?> row = (TableRow<?>) node;
                // Rows hold their items by identity, so == finds the removed order's row; empty
                // rows have a null item and are skipped.
                if (row.getItem() == removed) {
                    assertFalse(row.getStyleClass().contains("bg-white"));
                } else if (row.getItem() != null) {
                    assertFalse(row.getStyleClass().contains("bg-red"));
                }
            }

            // After the descending sort, index 0 is order 502, so cancel removes the removed
            // order.
            table.getSelectionModel().select(0);
            popUp.cancel();
            assertEquals(1, table.getItems().size());
            assertFalse(AppVarUtils.QUEUED_ONLINE_ORDERS.containsKey("502"));
            assertTrue(AppVarUtils.QUEUED_ONLINE_ORDERS.containsKey("501"));

            table.getSelectionModel().select(0);
            long start = System.currentTimeMillis();
            popUp.printTicketPrincipal();
            // The call must return in under a second, leaving the print attempt to finish later.
            assertTrue(System.currentTimeMillis() - start < 1000);
            return null;
        });
        // printed with no printer at hand: the failure is logged, and the log keeps no handler open
        waitFor(() -> fx(() -> table.getItems().isEmpty()));
        assertEquals(0, Logger.getLogger("DORRERIA_LOG : 4.1.51").getHandlers().length);
        fx(() -> {
            ((Stage) table.getScene().getWindow()).close();
            return null;
        });
    }
}
