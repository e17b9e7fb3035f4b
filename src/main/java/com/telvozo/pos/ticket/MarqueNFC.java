/*
 * Holds the company identity read from a COMPANY row. Its eight fields match the first eight text
 * values of EnteteInfo, and no setter exists to change them after the serializer fills them.
 */
package com.telvozo.pos.ticket;

import com.telvozo.data.loader.SerializerRead;

/**
 * The company of the ticket header (COMPANY row).
 */
public class MarqueNFC {

    private String company;
    private String adresse1;
    private String zipCode;
    private String city;
    private String country;
    private String siret;
    private String codeNAF;
    private String intraTVA;

    /**
     * Maps columns 1 to 8, in order, to company, adresse1, zipCode, city, country, siret, codeNAF
     * and intraTVA. A SQL NULL column leaves its field null.
     */
    public static SerializerRead getSerializerRead() {
        return rs -> {
            MarqueNFC marque = new MarqueNFC();
            marque.company = rs.getString(1);
            marque.adresse1 = rs.getString(2);
            marque.zipCode = rs.getString(3);
            marque.city = rs.getString(4);
            marque.country = rs.getString(5);
            marque.siret = rs.getString(6);
            marque.codeNAF = rs.getString(7);
            marque.intraTVA = rs.getString(8);
            return marque;
        };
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
}
