/*
 * Holds one VAT rate as a fraction, fixed after construction and Serializable with a constant
 * serialVersionUID.
 */
package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * A VAT rate (0.10 for 10 %).
 */
public class TaxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double rate;

    public TaxInfo(double rate) {
        this.rate = rate;
    }

    public double getRate() {
        return rate;
    }
}
