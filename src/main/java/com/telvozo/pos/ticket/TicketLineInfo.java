/*
 * Holds one ticket line. Every field is fixed by the constructor except numLine, which only code
 * of the same package, such as TicketInfo.addLine, sets. getValue multiplies the unit price by the
 * quantity factor. The join getters turn each choice list, of the line or of one menu product,
 * into a single comma-separated string. Several getters return constants, so every line reads as
 * unpaid and not next, with a null size and null included ingredients.
 */
package com.telvozo.pos.ticket;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A line of a ticket: a product, its quantity and price, its choices and, for a menu, its products.
 */
public class TicketLineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Drawn once per line from 1 inclusive to Integer.MAX_VALUE exclusive, so it is never zero or
     * negative.
     */
    private final int id = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
    private final String productName;
    private final double multiply;
    private final double price;
    private final TaxInfo tax;
    private final double rate;
    private final boolean label;
    private final List<String> listChoiceIngredient;
    private final List<String> listChoiceSupplement;
    private final List<ProductTicket> listProducts;
    private int numLine;
    /**
     * Note, place and time served are constants, the same for every line.
     */
    private final String note = "";
    private final String place_served = "Sur place";
    private final String time_served = "";

    public TicketLineInfo(String productName, double multiply, double price, TaxInfo tax, double rate, boolean label,
            List<String> listChoiceIngredient, List<String> listChoiceSupplement, List<ProductTicket> listProducts) {
        this.productName = productName;
        this.multiply = multiply;
        this.price = price;
        this.tax = tax;
        this.rate = rate;
        this.label = label;
        this.listChoiceIngredient = listChoiceIngredient;
        this.listChoiceSupplement = listChoiceSupplement;
        this.listProducts = listProducts;
    }

    public int getID() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public double getMultiply() {
        return multiply;
    }

    public double getPrice() {
        return price;
    }

    /**
     * No rounding: price 2.5 with multiply 2 gives 5.0, and TicketInfo.getTotal adds these raw
     * values.
     */
    public double getValue() {
        return price * multiply;
    }

    public boolean isLabel() {
        return label;
    }

    public boolean isPaid() {
        return false;
    }

    public boolean isNext() {
        return false;
    }

    public String getSizeProduct() {
        return null;
    }

    public String getIngredientsInclus() {
        return null;
    }

    public int getNumLine() {
        return numLine;
    }

    /**
     * Package-private, so only classes of this package can assign the position.
     */
    void setNumLine(int numLine) {
        this.numLine = numLine;
    }

    /**
     * Returns the same value as getNumLine under a second name.
     */
    public int getNumero_line() {
        return numLine;
    }

    public String getNote() {
        return note;
    }

    public String getPlace_served() {
        return place_served;
    }

    public String getTime_served() {
        return time_served;
    }

    /**
     * Joins with a comma and a space, so ["sel", "poivre"] gives "sel, poivre" and an empty list
     * gives an empty string. String.join throws NullPointerException when the list itself is null.
     */
    public String getSupplement() {
        return String.join(", ", listChoiceSupplement);
    }

    public String getIngredients() {
        return String.join(", ", listChoiceIngredient);
    }

    public List<ProductTicket> getListProducts() {
        return listProducts;
    }

    /**
     * Reads the choices of the given menu product, not of this line, and joins them the same way.
     */
    public String getItemSupplement(ProductTicket product) {
        return String.join(", ", product.getSupplements());
    }

    public String getItemIngredients(ProductTicket product) {
        return String.join(", ", product.getIngredients());
    }
}
