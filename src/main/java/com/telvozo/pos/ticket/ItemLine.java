/*
 * Holds one product of a kitchen menu line. It is filled either from a database row by its
 * serializer or by OrdersParser through the setters.
 */
package com.telvozo.pos.ticket;

import com.telvozo.data.loader.SerializerRead;

/**
 * A product of a menu line of the kitchen (ITEMS_LINE).
 */
public class ItemLine {

    private String product;
    private double units;
    private String supplements;
    private String ingredients;

    /**
     * Reads columns by position: 3 is product, 4 units, 6 supplements and 7 ingredients. Column 5
     * is skipped, so the query's column order must match.
     */
    public static SerializerRead getSerializerRead() {
        return rs -> {
            ItemLine item = new ItemLine();
            item.product = rs.getString(3);
            // A SQL NULL here gives 0 units, whereas OrdersParser defaults a missing count to 1.
            item.units = rs.getDouble(4);
            item.supplements = rs.getString(6);
            item.ingredients = rs.getString(7);
            return item;
        };
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public String getSupplements() {
        return supplements;
    }

    public void setSupplements(String supplements) {
        this.supplements = supplements;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }
}
