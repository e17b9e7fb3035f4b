/*
 * Holds the company, ticket and footer values that PrinterHelper.printOnLineOrder writes on an
 * online-order ticket. All fields are final and set once by the constructor, and only getters
 * expose them.
 */
package com.telvozo.pos.ticket;

import java.util.Date;

/**
 * The header of a printed ticket. The caisse values (user, caisse, version, table, order number,
 * status, note) are taken but not printed on an online order.
 */
public class EnteteInfo {

    private final String company;
    private final String adresse1;
    private final String zipCode;
    private final String city;
    private final String country;
    private final String siret;
    /**
     * Printed on one line together with siret, as "SIRET : ... NAF : ...".
     */
    private final String codeNAF;
    private final String intraTVA;
    /**
     * Formatted as dd/MM/yyyy HH:mm next to the ticket type and numero.
     */
    private final Date date;
    private final String typeTicket;
    private final String numero;
    /**
     * Optional: the printer skips it when it is null or empty.
     */
    private final String header;
    /**
     * Printed as the last text line of the ticket.
     */
    private final String footer;

    /**
     * Of the twenty arguments only thirteen are stored. user, caisse, version, table, numOrder,
     * status and note are dropped, so numero, a string, is the only ticket number kept.
     */
    public EnteteInfo(String user, String caisse, String version, int table, String company, String adresse1,
            String zipCode, String city, String country, String siret, String codeNAF, String intraTVA, Date date,
            String typeTicket, int numOrder, String numero, String header, String footer, String status, String note) {
        this.company = company;
        this.adresse1 = adresse1;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.siret = siret;
        this.codeNAF = codeNAF;
        this.intraTVA = intraTVA;
        this.date = date;
        this.typeTicket = typeTicket;
        this.numero = numero;
        this.header = header;
        this.footer = footer;
    }

    public String getCompany() {
        return company;
    }

    public String getAdresse1() {
        return adresse1;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getSiret() {
        return siret;
    }

    public String getCodeNAF() {
        return codeNAF;
    }

    public String getIntraTVA() {
        return intraTVA;
    }

    public Date getDate() {
        return date;
    }

    public String getTypeTicket() {
        return typeTicket;
    }

    public String getNumero() {
        return numero;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }
}
