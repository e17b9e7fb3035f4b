// Stand-in for the back office of the online orders: POST /api/order-filter with
// {"restaurant_id", "delivery_date" (dd/MM/yyyy)} answers {"message":"ok","data":[...]} with the orders
// of its data file for that restaurant and day, and "data":null when there are none. In the data file
// each order gives "day" (0 today, 1 tomorrow, ...) with "order_time" and "delivery_time" in place of
// its dates. The caisse reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8085.
// Run: java -cp "$CP" stubs/BackOffice.java stubs/backoffice-orders.json 8085
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackOffice {

    public static void main(String[] args) throws Exception {
        JSONArray orders = new JSONObject(Files.readString(Path.of(args[0]))).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            LocalDate day = LocalDate.now().plusDays(order.getInt("day"));
            order.put("date_order", day + " " + order.getString("order_time"));
            order.put("date_delivery", day + " " + order.getString("delivery_time"));
            order.put("delivery_day", day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8085;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/order-filter", ex -> {
            JSONObject filter = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("order-filter " + filter);
            JSONArray data = new JSONArray();
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (order.getInt("restaurant_id") == filter.getInt("restaurant_id")
                        && order.getString("delivery_day").equals(filter.getString("delivery_date"))) {
                    data.put(order);
                }
            }
            JSONObject answer = new JSONObject().put("message", "ok").put("data", data.isEmpty() ? JSONObject.NULL : data);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Back office sur le port " + port);
    }
}
