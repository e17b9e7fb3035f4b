/*
 * Turns the master caisse's JSON order message into TicketKitchen objects, each holding its
 * LineKitchen lines and their ItemLine products. parseOrders walks the orders array and hands
 * every line object to parseLine, which builds the line and its items. Required keys are read with
 * get methods. A missing id, num_order, time_order, date_created, lines or product therefore
 * throws a JSONException and aborts the whole batch. Optional keys fall back to org.json defaults.
 */
package com.telvozo.pos.parser;

import com.telvozo.pos.ticket.ItemLine;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.TicketKitchen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the kitchen orders that the master caisse sends:
 * {"orders": [{"id", "num_order", "type_order", "caisse", "bipper", "time_order", "date_created" (ms),
 * "lines": [{"id", "ticket", "product", "note", "supplements", "ingredients", "finished", "status",
 * "place_served", "after_separator", "finished_date" (ms), "items": [{"product", "units", "supplements",
 * "ingredients"}]}]}]}.
 */
public class OrdersParser {

    public static List<TicketKitchen> parseOrders(JSONObject data) {
        List<TicketKitchen> orders = new ArrayList<>();
        JSONArray jsonOrders = data.getJSONArray("orders");
        for (int i = 0; i < jsonOrders.length(); i++) {
            JSONObject jsonOrder = jsonOrders.getJSONObject(i);
            TicketKitchen order = new TicketKitchen();
            order.setId(jsonOrder.getInt("id"));
            order.setNum_order(jsonOrder.getInt("num_order"));
            // optString gives an empty string and optInt gives 0 when the key is absent.
            order.setType_order(jsonOrder.optString("type_order"));
            order.setCaisse(jsonOrder.optString("caisse"));
            order.setBipper(jsonOrder.optInt("bipper"));
            // Both times are read as longs; time_order is stored raw, while date_created is taken
            // as epoch milliseconds.
            order.setTime_order(jsonOrder.getLong("time_order"));
            order.setDate_created(new Date(jsonOrder.getLong("date_created")));
            JSONArray jsonLines = jsonOrder.getJSONArray("lines");
            for (int j = 0; j < jsonLines.length(); j++) {
                order.getLines().add(parseLine(jsonLines.getJSONObject(j)));
            }
            orders.add(order);
        }
        return orders;
    }

    private static LineKitchen parseLine(JSONObject jsonLine) {
        LineKitchen line = new LineKitchen();
        line.setId(jsonLine.getInt("id"));
        line.setTicket(jsonLine.getInt("ticket"));
        line.setProduct(jsonLine.getString("product"));
        line.setNote(jsonLine.optString("note"));
        line.setSupplements(jsonLine.optString("supplements"));
        line.setIngredients(jsonLine.optString("ingredients"));
        // optBoolean gives false when the key is absent, so such a line reads as not finished.
        line.setFinished(jsonLine.optBoolean("finished"));
        line.setStatus(jsonLine.optString("status"));
        line.setPlace_served(jsonLine.optString("place_served"));
        line.setAfterSeparator(jsonLine.optString("after_separator"));
        // isNull is true for a missing key as well as for a JSON null, so finishedDate stays null
        // in both cases.
        if (!jsonLine.isNull("finished_date")) {
            line.setFinishedDate(new Date(jsonLine.getLong("finished_date")));
        }
        // A missing or non-array items value yields null, which the loop condition treats as no
        // items.
        JSONArray jsonItems = jsonLine.optJSONArray("items");
        for (int k = 0; jsonItems != null && k < jsonItems.length(); k++) {
            JSONObject jsonItem = jsonItems.getJSONObject(k);
            ItemLine item = new ItemLine();
            item.setProduct(jsonItem.getString("product"));
            // A missing units count defaults to one portion rather than zero.
            item.setUnits(jsonItem.optDouble("units", 1.0));
            item.setSupplements(jsonItem.optString("supplements"));
            item.setIngredients(jsonItem.optString("ingredients"));
            line.getItems().add(item);
        }
        return line;
    }
}
