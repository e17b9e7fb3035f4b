// Stand-in for the master caisse that a slave kitchen display (model.caisse=Esclave, ip.master) reads:
// it serves on port 9095 the kitchen orders of a data file, GET /items/orders (the open ones),
// GET /items/ordershistorik (the finished and cancelled ones) and POST /items/change
// {"line", "status": "finish"|"cancel"}, which finishes that line (and its order once all its lines
// are) or cancels its order, in memory, and answers {"error":"OK","data":{"orders":[...]}} with the
// orders still open once the change is applied. In the data file each order gives "minutes_ago" in place of its times.
// Run: java -cp "$CP" stubs/MasterCaisse.java stubs/master-orders.json
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterCaisse {

    static JSONArray orders;

    public static void main(String[] args) throws Exception {
        orders = new JSONObject(Files.readString(Path.of(args[0]))).getJSONArray("orders");
        long now = System.currentTimeMillis();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            long time = now - order.getLong("minutes_ago") * 60000;
            order.put("time_order", time).put("date_created", time);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(9095), 0);
        server.createContext("/items/orders", ex -> answer(ex, select(false)));
        server.createContext("/items/ordershistorik", ex -> answer(ex, select(true)));
        server.createContext("/items/change", ex -> {
            JSONObject change = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("change " + change);
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                JSONArray lines = order.getJSONArray("lines");
                boolean found = false;
                boolean finished = true;
                for (int j = 0; j < lines.length(); j++) {
                    JSONObject line = lines.getJSONObject(j);
                    if (line.get("id").toString().equals(change.getString("line"))) {
                        found = true;
                        if ("finish".equals(change.getString("status"))) {
                            line.put("finished", true).put("finished_date", System.currentTimeMillis());
                        }
                    }
                    finished &= line.optBoolean("finished");
                }
                if (found) {
                    order.put("status", "cancel".equals(change.getString("status")) ? "canceled" : finished ? "finished" : "pending");
                }
            }
            answer(ex, new JSONObject().put("error", "OK").put("data", select(false)));
        });
        server.start();
        System.out.println("Caisse maître sur le port 9095");
    }

    /** The open orders, or the finished and cancelled ones. */
    static JSONObject select(boolean history) {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (history != "pending".equals(order.optString("status", "pending"))) {
                selected.put(new JSONObject(order.toString()));
            }
        }
        return new JSONObject().put("orders", selected);
    }

    static void answer(HttpExchange ex, JSONObject body) throws java.io.IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
