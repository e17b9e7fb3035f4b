/*
 * Carries one row of the kitchen display as ready-made values. Every value except finished is a
 * preformatted string, and all fields are final, so a changed order needs a new row object.
 */
package com.telvozo.pos.ticket;

/**
 * A row of the kitchen display's table.
 */
public class OrderKitchenView {

    private final String num_order;
    private final String remaining_time;
    private final String type_order;
    private final String bipper;
    private final String item;
    private final String supplements;
    private final String caisse;
    private final boolean finished;
    /**
     * Kept as a string, not as a Color.
     */
    private final String color;

    /**
     * Stores all nine arguments unchanged; nothing is validated, so nulls pass straight through to
     * the getters.
     */
    public OrderKitchenView(String num_order, String remaining_time, String type_order, String bipper, String item,
            String supplements, String caisse, boolean finished, String color) {
        this.num_order = num_order;
        this.remaining_time = remaining_time;
        this.type_order = type_order;
        this.bipper = bipper;
        this.item = item;
        this.supplements = supplements;
        this.caisse = caisse;
        this.finished = finished;
        this.color = color;
    }

    public String getNum_order() {
        return num_order;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public String getType_order() {
        return type_order;
    }

    public String getBipper() {
        return bipper;
    }

    public String getItem() {
        return item;
    }

    public String getSupplements() {
        return supplements;
    }

    public String getCaisse() {
        return caisse;
    }

    /**
     * Named get rather than is even though it returns a boolean.
     */
    public boolean getFinished() {
        return finished;
    }

    public String getColor() {
        return color;
    }
}
