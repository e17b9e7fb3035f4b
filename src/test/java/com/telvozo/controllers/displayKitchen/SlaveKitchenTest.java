package com.telvozo.controllers.displayKitchen;

import static com.telvozo.TestApp.fx;
import static com.telvozo.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvozo.TestApp;
import com.telvozo.pos.ticket.OrderKitchenView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;

import org.json.JSONObject;
import org.junit.Test;

public class SlaveKitchenTest {

    /**
     * time_order is twelve minutes before the class loads, so the screen shows 12 min. The Menu
     * line carries one item, which gives three rows: Menu, Frites and Salade.
     */
    private static final String ORDERS = "{\"orders\":[{\"id\":1,\"num_order\":101,\"type_order\":\"Sur place\",\"caisse\":\"Caisse 1\","
            + "\"bipper\":4,\"time_order\":" + (System.currentTimeMillis() - 12 * 60000) + ",\"date_created\":" + System.currentTimeMillis() + ","
            + "\"lines\":[{\"id\":11,\"ticket\":1,\"product\":\"Menu\",\"supplements\":\"sel\",\"place_served\":\"Sur place\","
            + "\"items\":[{\"product\":\"Frites\",\"units\":1}]},{\"id\":12,\"ticket\":1,\"product\":\"Salade\",\"place_served\":\"Sur place\"}]}]}";

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, so accented text is sent
        // whole.
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void masterOrdersAreShownAndFinishedAtTheMaster() throws Exception {
        CompletableFuture<JSONObject> change = new CompletableFuture<>();
        HttpServer master = HttpServer.create(new InetSocketAddress("127.0.0.1", 9095), 0);
        master.createContext("/items/orders", ex -> answer(ex, ORDERS));
        master.createContext("/items/change", ex -> {
            // complete keeps only the first posted body; the reply wraps the same orders under
            // data, with error set to OK.
            change.complete(new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer(ex, "{\"error\":\"OK\",\"data\":" + ORDERS + "}");
        });
        master.start();
        try {
            TestApp.get();
            TestApp.enter(1);
            // Waits for all three rows and for a row styled top_border to be laid out.
            waitFor(() -> rows().size() == 3 && TestApp.node(".top_border") != null);
            List<OrderKitchenView> rows = rows();
            assertEquals("101", rows.get(0).getNum_order());
            // Twelve minutes have passed since time_order.
            assertEquals("12 min", rows.get(0).getRemaining_time());
            assertEquals("sel", rows.get(0).getSupplements());
            // A menu item shows as its product name followed by a star.
            assertEquals("Frites *", rows.get(1).getItem());

            // sorted by number, the lines come first: the first row loses the border of the order's
            // first row, and OK finishes the selected line
            TableView<OrderKitchenView> table = (TableView<OrderKitchenView>) TestApp.node("#kitchenTable");
            List<String> classes = fx(() -> {
                table.getSortOrder().setAll(table.getColumns().get(0));
                table.layout();
                // After the sort, the two item rows come first: Frites at index 0 and Salade at
                // index 1.
                assertEquals("Frites *", table.getItems().get(0).getItem());
                assertEquals("Salade", table.getItems().get(1).getItem());
                List<String> first = null;
                for (Node node : table.lookupAll(".table-row-cell")) {
                    if (((TableRow<?>) node).getIndex() == 0) {
                        first = new ArrayList<>(node.getStyleClass());
                    }
                }
                table.getSelectionModel().select(1);
                TestApp.button(table.getScene(), "OK").fire();
                return first;
            });
            assertTrue(classes.contains("bg-white"));
            assertFalse(classes.contains("top_border"));
            // Waits up to fifteen seconds for the kitchen to post its change.
            JSONObject sent = change.get(15, TimeUnit.SECONDS);
            assertEquals("finish", sent.getString("status"));
            assertEquals("12", sent.getString("line"));
            TestApp.press("Quitter");
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            master.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<OrderKitchenView> rows() throws Exception {
        TableView<OrderKitchenView> table = (TableView<OrderKitchenView>) TestApp.node("#kitchenTable");
        return fx(() -> new ArrayList<>(table.getItems()));
    }
}
