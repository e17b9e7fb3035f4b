/*
 * Wraps one back-office order as JSON and reads each field from it on each call, so nothing is
 * checked or converted up front. The id, the total and both dates are required: a missing key or a
 * bad date throws JSONException when the getter is called. The text fields use optString, so a
 * missing key gives an empty string instead of an error.
 */
package com.telvozo.beans;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One online order of the back office, as it sends it:
 * {"id", "date_order", "date_delivery" (yyyy-MM-dd HH:mm), "type", "customer_name", "customer_phone",
 * "customer_address", "total", "payment", "removed", "status", "lines": [{"product", "quantity", "price"}]}.
 */
public class OrderOnLine {

    private final JSONObject jsonOrder;

    public OrderOnLine(JSONObject jsonOrder) {
        this.jsonOrder = jsonOrder;
    }

    /**
     * A new SimpleDateFormat is made per call because the class keeps parsing state between calls.
     * A missing key throws JSONException from getString. Text that does not start with the pattern
     * throws ParseException, which is rethrown as the unchecked JSONException so callers handle
     * one kind of failure.
     */
    private Date getDate(String key) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(jsonOrder.getString(key));
        } catch (ParseException ex) {
            throw new JSONException(ex);
        }
    }

    public JSONObject getJsonOrder() {
        return jsonOrder;
    }

    public int getId() {
        // Throws JSONException when "id" is missing or is not a number, unlike the optString
        // getters below.
        return jsonOrder.getInt("id");
    }

    public Date getDateCmd() {
        return getDate("date_order");
    }

    public Date getDateDelevery() {
        return getDate("date_delivery");
    }

    public String getType() {
        return jsonOrder.optString("type");
    }

    public String getClientName() {
        return jsonOrder.optString("customer_name");
    }

    public String getClientTel() {
        return jsonOrder.optString("customer_phone");
    }

    public String getAdresse() {
        return jsonOrder.optString("customer_address");
    }

    public double getTotal() {
        // Required like the id: a missing or non-numeric "total" throws instead of giving zero.
        return jsonOrder.getDouble("total");
    }

    public String getTypePayment() {
        return jsonOrder.optString("payment");
    }
}
