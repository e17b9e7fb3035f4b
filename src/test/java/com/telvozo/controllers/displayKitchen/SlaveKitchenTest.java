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

import javafx.scene.Node;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;

import org.json.JSONObject;
import org.junit.Test;

public class SlaveKitchenTest {

    private static final String ORDERS = "{\"orders\":[{\"id\":1,\"num_order\":101,\"type_order\":\"Sur place\",\"caisse\":\"Caisse 1\","
            + "\"bipper\":4,\"time_order\":" + (System.currentTimeMillis() - 12 * 60000) + ",\"date_created\":" + System.currentTimeMillis() + ","
            + "\"lines\":[{\"id\":11,\"ticket\":1,\"product\":\"Menu\",\"supplements\":\"sel\",\"place_served\":\"Sur place\","
            + "\"items\":[{\"product\":\"Frites\",\"units\":1}]}]}]}";

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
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
            change.complete(new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer(ex, "{\"error\":\"OK\",\"data\":" + ORDERS + "}");
        });
        master.start();
        try {
            TestApp.get();
            TestApp.enter(1);
            waitFor(() -> rows().size() == 2);
            List<OrderKitchenView> rows = rows();
            assertEquals("101", rows.get(0).getNum_order());
            assertEquals("12 min", rows.get(0).getRemaining_time());
            assertEquals("sel", rows.get(0).getSupplements());
            assertEquals("Frites *", rows.get(1).getItem());

            Node shown = TestApp.node("#kitchenTable");
            TestApp.press("OK");
            assertEquals("finish", change.get().getString("status"));
            assertEquals("11", change.get().getString("line"));
            // sorted by number, the item comes first: its row loses the border of the order's first row
            waitFor(() -> TestApp.node("#kitchenTable") != shown && TestApp.node(".top_border") != null);
            TableView<OrderKitchenView> table = (TableView<OrderKitchenView>) TestApp.node("#kitchenTable");
            List<String> classes = fx(() -> {
                table.getSortOrder().setAll(table.getColumns().get(0));
                table.layout();
                for (Node node : table.lookupAll(".table-row-cell")) {
                    if (((TableRow<?>) node).getIndex() == 0) {
                        return new ArrayList<>(node.getStyleClass());
                    }
                }
                return null;
            });
            assertEquals("Frites *", rows().get(0).getItem());
            assertTrue(classes.contains("bg-white"));
            assertFalse(classes.contains("top_border"));
            TestApp.press("Quitter");
        } finally {
            master.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<OrderKitchenView> rows() throws Exception {
        TableView<OrderKitchenView> table = (TableView<OrderKitchenView>) TestApp.node("#kitchenTable");
        return fx(() -> new ArrayList<>(table.getItems()));
    }
}
