package com.telvozo.pos.ticket;

import java.util.Date;

/**
 * A period of the caisse (CAISSE row): opened, and closed once DATE_CLOSE is set.
 */
public class CaisseInfo {

    private final Date dateOpen;
    private final Date dateClose;

    public CaisseInfo(Date dateOpen, Date dateClose) {
        this.dateOpen = dateOpen;
        this.dateClose = dateClose;
    }

    public boolean isOuverte() {
        return dateOpen != null && dateClose == null;
    }

    public Date getDateOpen() {
        return dateOpen;
    }

    public Date getDateClose() {
        return dateClose;
    }
}
