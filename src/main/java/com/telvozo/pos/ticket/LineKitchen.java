/*
 * Holds one kitchen order line with its menu items, filled from a LINES_KITCHEN row by the
 * serializer or from JSON by OrdersParser. The serializer fills only the line's own columns. The
 * order fields below (num_order, caisse, time, bipper, type_order) and the item flag stay at their
 * defaults until setters run. getOptions folds the free-text choices into one block that
 * PrinterHelper prints under the product.
 */
package com.telvozo.pos.ticket;

import com.telvozo.data.loader.SerializerRead;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A line of a kitchen order (LINES_KITCHEN); the display also shows the order's values on it.
 */
public class LineKitchen implements Cloneable {

    private int id;
    private int ticket;
    private String product;
    private double units;
    private String note;
    private boolean finished;
    private String supplements;
    private String ingredients;
    private int id_line_source;
    private String status;
    private String afterSeparator;
    private String place_served;
    private Date finishedDate;
    /**
     * Starts empty; setItems replaces this list rather than copying into it.
     */
    private List<ItemLine> items = new ArrayList<>();
    // values of the order, set by the display
    private int num_order;
    private String caisse;
    private int time;
    private int bipper;
    private String type_order;
    private boolean item;

    /**
     * Columns are read by position, skipping 6, 12 to 14 and 17 to 20, so the SELECT must keep
     * this order. A SQL NULL in an int column reads as 0.
     */
    public static SerializerRead getSerializerRead() {
        return rs -> {
            LineKitchen line = new LineKitchen();
            line.id = rs.getInt(1);
            line.ticket = rs.getInt(2);
            line.product = rs.getString(3);
            line.units = rs.getDouble(4);
            line.note = rs.getString(5);
            // Only the value 1 counts as finished; 0, 2 or NULL all give false.
            line.finished = rs.getInt(7) == 1;
            line.supplements = rs.getString(8);
            line.ingredients = rs.getString(9);
            line.id_line_source = rs.getInt(10);
            line.status = rs.getString(11);
            line.afterSeparator = rs.getString(15);
            line.place_served = rs.getString(16);
            // A Timestamp is a Date, so it is stored as it is; a NULL column leaves finishedDate
            // null.
            line.finishedDate = rs.getTimestamp(21);
            return line;
        };
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Not expected, because the class implements Cloneable.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * The text of its supplements, ingredients and note.
     */
    public String getOptions() {
        StringBuilder options = new StringBuilder();
        // The order is fixed: supplements, then ingredients, then note. Null or empty parts are
        // skipped. Supplements "Cheddar", ingredients "" and note "Sans sel" give "Cheddar\nSans
        // sel", and all empty gives "".
        for (String part : new String[]{supplements, ingredients, note}) {
            if (part != null && !part.isEmpty()) {
                // The newline goes in only once something is already appended, so the result never
                // starts with a separator.
                options.append(options.length() > 0 ? "\n" : "").append(part);
            }
        }
        return options.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setSupplements(String supplements) {
        this.supplements = supplements;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public int getId_line_source() {
        return id_line_source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAfterSeparator() {
        return afterSeparator;
    }

    public void setAfterSeparator(String afterSeparator) {
        this.afterSeparator = afterSeparator;
    }

    public String getPlace_served() {
        return place_served;
    }

    public void setPlace_served(String place_served) {
        this.place_served = place_served;
    }

    public Date getFinishedDate() {
        return finishedDate;
    }

    public void setFinishedDate(Date finishedDate) {
        this.finishedDate = finishedDate;
    }

    public List<ItemLine> getItems() {
        return items;
    }

    public void setItems(List<ItemLine> items) {
        this.items = items;
    }

    public int getNum_order() {
        return num_order;
    }

    public void setNum_order(int num_order) {
        this.num_order = num_order;
    }

    public String getCaisse() {
        return caisse;
    }

    public void setCaisse(String caisse) {
        this.caisse = caisse;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getBipper() {
        return bipper;
    }

    public void setBipper(int bipper) {
        this.bipper = bipper;
    }

    public String getType_order() {
        return type_order;
    }

    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public boolean isItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }
}
