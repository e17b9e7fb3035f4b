package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * A VAT rate (0.10 for 10 %).
 */
public class TaxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final double rate;

    public TaxInfo(String name, double rate) {
        this.name = name;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }
}
