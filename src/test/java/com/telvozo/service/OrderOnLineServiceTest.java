/*
 * Checks how the online-order service merges back-office answers into a shared static queue. A
 * local HTTP server records each request body and answers from a queue of canned bodies. The
 * service reaches that server through the JVM's HTTP proxy properties.
 */
package com.telvozo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telvozo.pos.util.AppVarUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

import org.json.JSONObject;
import org.junit.Test;

public class OrderOnLineServiceTest {

    private static String order(int id, boolean status) {
        return "{\"id\":" + id + ",\"date_order\":\"2026-12-18 10:00\",\"date_delivery\":\"2026-12-18 12:00\","
                + "\"total\":10,\"removed\":false,\"status\":" + status + "}";
    }

    @Test
    public void ordersAreMergedOnceAndNullDataEmptiesTheQueue() throws Exception {
        // One body is polled per request, so the three calls below get these answers in order.
        Deque<String> answers = new ArrayDeque<>();
        answers.add("{\"message\":\"ok\",\"data\":[" + order(1, false) + "," + order(2, false) + "]}");
        answers.add("{\"message\":\"OK\",\"data\":[" + order(1, true) + "," + order(3, false) + "]}");
        answers.add("{\"message\":\"ok\",\"data\":null}");
        Deque<JSONObject> requests = new ArrayDeque<>();
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        HttpServer backOffice = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backOffice.createContext("/api/order-filter", ex -> {
            requests.add(new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            byte[] body = answers.poll().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        backOffice.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backOffice.getAddress().getPort()));
        try {
            // The queue is static, so it is reset to keep earlier state out of the counts.
            AppVarUtils.QUEUED_ONLINE_ORDERS = null;
            OrderOnLineService service = new OrderOnLineService("12");
            // Date(0) is the epoch, expected in the request as 01/01/1970, with restaurant id 12
            // sent as a number.
            service.updateUnsynchronizedOrders(new Date(0));
            assertEquals(12, requests.peek().getInt("restaurant_id"));
            assertEquals("01/01/1970", requests.peek().getString("delivery_date"));
            assertEquals(2, AppVarUtils.QUEUED_ONLINE_ORDERS.size());

            service.updateUnsynchronizedOrders();
            assertEquals(3, AppVarUtils.QUEUED_ONLINE_ORDERS.size());
            // Order 1 returns with status true, yet the queue is expected to keep its first copy
            // with status false, while order 3 is added.
            assertEquals(false, AppVarUtils.QUEUED_ONLINE_ORDERS.get("1").getJsonOrder().getBoolean("status"));

            service.updateUnsynchronizedOrders();
            assertTrue(AppVarUtils.QUEUED_ONLINE_ORDERS.isEmpty());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            backOffice.stop(0);
        }
    }
}
