/*
 * Reads the company details for the ticket header from the COMPANY table through the shared
 * session.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.ticket.MarqueNFC;

public class DataLogicSales extends BeanFactoryDataSingle {

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    /** The company of the ticket header. */
    public MarqueNFC getMarqueNF() throws BasicException {
        // Only the first row is used. An empty COMPANY table gives null.
        return (MarqueNFC) new PreparedSentence(s,
                "SELECT COMPANY, ADRESSE1, ZIPCODE, CITY, COUNTRY, SIRET, CODE_NAF, INTRA_TVA FROM COMPANY",
                null, MarqueNFC.getSerializerRead()).find(null);
    }
}
