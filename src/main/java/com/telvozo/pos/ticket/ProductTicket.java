/*
 * Describes one product inside a menu line, with its id, name, quantity and lists of chosen
 * supplements and ingredients. It is Serializable, so both lists are serialized with it.
 */
package com.telvozo.pos.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product of a menu line, with its own choices.
 */
public class ProductTicket implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final String nameProduct;
    /**
     * A double, so fractional quantities such as 0.5 are allowed.
     */
    private final double numberProduct;
    /**
     * Final but mutable: callers add choices through the list the getter returns.
     */
    private final List<String> supplements = new ArrayList<>();
    private final List<String> ingredients = new ArrayList<>();

    public ProductTicket(int id, String nameProduct, double numberProduct) {
        this.id = id;
        this.nameProduct = nameProduct;
        this.numberProduct = numberProduct;
    }

    public int getId() {
        return id;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public double getNumberProduct() {
        return numberProduct;
    }

    public List<String> getSupplements() {
        return supplements;
    }

    public List<String> getIngredients() {
        return ingredients;
    }
}
