/*
 * Holds one ticket as a serializable object whose id, creation time, type and caisse strings are
 * fixed when the object is built. Lines are appended only through addLine, which gives each one
 * its position, counted from one. getTotal adds the raw getValue of every line with no rounding,
 * so an empty ticket totals 0.0.
 */
package com.telvozo.pos.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A ticket of the caisse. It travels to the kitchen display over RMI.
 */
public class TicketInfo implements Serializable {

    /**
     * Kept fixed so that both ends of serialization agree on the class as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A random UUID string drawn once per ticket; it is kept when the ticket is serialized.
     */
    private final String id = UUID.randomUUID().toString();
    private final Date date = new Date();
    private final List<TicketLineInfo> lines = new ArrayList<>();
    private final String type = "Sur place";
    private final String caisse = "Caisse";
    private int numero_order;
    private int numTable;
    private int bipper;
    private int couverts;

    public String getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public List<TicketLineInfo> getLines() {
        return lines;
    }

    public void addLine(TicketLineInfo line) {
        // The number is the size before the add, so the first line gets 1 and the third gets 3.
        line.setNumLine(lines.size() + 1);
        lines.add(line);
    }

    public int getNumberLine() {
        return lines.size();
    }

    public double getTotal() {
        double total = 0.0;
        for (TicketLineInfo line : lines) {
            total += line.getValue();
        }
        return total;
    }

    public String getType() {
        return type;
    }

    public String getCaisse() {
        return caisse;
    }

    public int getNumero_order() {
        return numero_order;
    }

    public void setNumero_order(int numero_order) {
        this.numero_order = numero_order;
    }

    public int getNumTable() {
        return numTable;
    }

    public int getBipper() {
        return bipper;
    }

    public int getCouverts() {
        return couverts;
    }
}
