/*
 * Carries one kitchen order as plain mutable fields. getSerializerRead returns a SerializerRead
 * lambda that builds a ticket from one row by column position. It reads columns 1, 3, 4, 5, 6, 8
 * and 11 and skips 2, 7, 9 and 10. time_order and lines are not read from the row, so callers fill
 * them through their setters afterwards.
 */
package com.telvozo.pos.ticket;

import com.telvozo.data.loader.SerializerRead;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order of the kitchen display (TICKETS_KITCHEN), or of the master caisse.
 */
public class TicketKitchen {

    private int id;
    private String type_order;
    private Date date_created;
    private String caisse;
    private int num_order;
    private int bipper;
    private Date date_order;
    /**
     * Stays 0 after the reader runs until setTime_order is called.
     */
    private long time_order;
    /**
     * Starts as an empty list, not null; setLines replaces the reference, so later changes to the
     * caller's list show here.
     */
    private List<LineKitchen> lines = new ArrayList<>();

    public static SerializerRead getSerializerRead() {
        // Each row gets a fresh TicketKitchen, so rows read by the same reader share no state.
        return rs -> {
            TicketKitchen ticket = new TicketKitchen();
            ticket.id = rs.getInt(1);
            ticket.type_order = rs.getString(3);
            ticket.date_created = rs.getTimestamp(4);
            ticket.caisse = rs.getString(5);
            ticket.num_order = rs.getInt(6);
            ticket.bipper = rs.getInt(8);
            // date_order has no setter, so this reader is the only place that sets it.
            ticket.date_order = rs.getTimestamp(11);
            return ticket;
        };
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_order() {
        return type_order;
    }

    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public Date getDate_created() {
        return date_created;
    }

    public void setDate_created(Date date_created) {
        this.date_created = date_created;
    }

    public String getCaisse() {
        return caisse;
    }

    public void setCaisse(String caisse) {
        this.caisse = caisse;
    }

    public int getNum_order() {
        return num_order;
    }

    public void setNum_order(int num_order) {
        this.num_order = num_order;
    }

    public int getBipper() {
        return bipper;
    }

    public void setBipper(int bipper) {
        this.bipper = bipper;
    }

    public Date getDate_order() {
        return date_order;
    }

    public long getTime_order() {
        return time_order;
    }

    public void setTime_order(long time_order) {
        this.time_order = time_order;
    }

    public List<LineKitchen> getLines() {
        return lines;
    }

    public void setLines(List<LineKitchen> lines) {
        this.lines = lines;
    }
}
