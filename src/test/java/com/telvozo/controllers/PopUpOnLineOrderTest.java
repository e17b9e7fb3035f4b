package com.telvozo.controllers;

import static com.telvozo.TestApp.fx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorreria.notifications.OnLineOrderView;
import com.telvozo.TestApp;
import com.telvozo.beans.OrderOnLine;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.AppVarUtils;

import java.util.HashMap;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TableView;

import org.json.JSONObject;
import org.junit.Test;

public class PopUpOnLineOrderTest {

    private static void queue(int id, boolean removed) {
        AppVarUtils.QUEUED_ONLINE_ORDERS.put(id + "", new OrderOnLine(new JSONObject("{\"id\":" + id
                + ",\"date_order\":\"2026-12-18 10:00\",\"date_delivery\":\"2026-12-18 12:00\",\"type\":\"Livraison\","
                + "\"customer_name\":\"Client " + id + "\",\"total\":23.5,\"removed\":" + removed + ",\"status\":false}")));
    }

    @Test
    public void queuedOrdersAreListedAndCancelledOnesLeave() throws Exception {
        JRootApp app = TestApp.get();
        AppVarUtils.QUEUED_ONLINE_ORDERS = new HashMap<>();
        queue(501, false);
        queue(502, true);
        fx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popUp_on_line_order.fxml"));
            Parent root = loader.load();
            PopUpOnLineOrder popUp = loader.getController();
            popUp.init(new Scene(root), app, null);
            TableView<OnLineOrderView> table = popUp.tableViewOnLine;
            assertEquals(2, table.getItems().size());
            OnLineOrderView removed = table.getItems().stream().filter(v -> v.getCommandNum().equals("502")).findFirst().get();
            assertEquals(1, removed.getStatus());
            assertEquals("Client 502", removed.getCustomerName());

            table.getSelectionModel().select(removed);
            popUp.cancel();
            assertEquals(1, table.getItems().size());
            assertFalse(AppVarUtils.QUEUED_ONLINE_ORDERS.containsKey("502"));
            return null;
        });
    }
}
