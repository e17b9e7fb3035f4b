/*
 * Builds an ESC/POS byte document in memory and sends it over a TCP socket to a network printer.
 * The buffer starts with INIT, and text appends encoded lines. print then appends CUT, and send
 * writes everything over one connection. send logs every IOException, a missing printer included,
 * so no print method reports a failure to its caller.
 */
package com.telvozo.pos.printer;

import com.telvozo.beans.OrderOnLine;
import com.telvozo.format.Formats;
import com.telvozo.pos.ticket.EnteteInfo;
import com.telvozo.pos.ticket.LineKitchen;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.PrinterUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prints plain text (ESC/POS) on raw network printers.
 */
public class PrinterHelper {

    /**
     * Every line of text is encoded with this code page; String.getBytes replaces characters it
     * cannot map.
     */
    private static final Charset CHARSET = Charset.forName("IBM00858");
    private static final byte[] INIT = {0x1B, 0x40, 0x1B, 0x74, 19};
    private static final byte[] CUT = {0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x01};
    private static final byte[] DRAWER = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};

    private final ByteArrayOutputStream doc = new ByteArrayOutputStream();

    {
        // Runs at construction, so INIT always precedes any text in the buffer.
        doc.write(INIT, 0, INIT.length);
    }

    private PrinterHelper text(String text) {
        byte[] bytes = (text + "\n").getBytes(CHARSET);
        doc.write(bytes, 0, bytes.length);
        return this;
    }

    private void send(PrinterInfo printer, byte[] data) {
        try {
            // Turned into an IOException so that a missing printer is logged by the same catch
            // instead of failing with a NullPointerException.
            if (printer == null) {
                throw new IOException("Aucune imprimante ticket (printer.ticket)");
            }
            // A new connection is opened for each send and closed by try-with-resources even if
            // the write fails.
            try (Socket socket = new Socket(printer.getHost(), printer.getPort())) {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                out.flush();
            }
        } catch (IOException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    private void print(PrinterInfo printer) {
        doc.write(CUT, 0, CUT.length);
        send(printer, doc.toByteArray());
    }

    public void printLabelKitchen(LineKitchen line, PrinterInfo printer) {
        // The date printed is the time of printing, and num_order is 0 unless it was set on the
        // line.
        text("N° " + line.getNum_order() + "  " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        text(line.getProduct());
        // getOptions returns an empty string when supplements, ingredients and note are all empty,
        // and then no options line is printed.
        if (!line.getOptions().isEmpty()) {
            text(line.getOptions());
        }
        print(printer);
    }

    public void printOnLineOrder(OrderOnLine order, EnteteInfo entete) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        text(entete.getCompany()).text(entete.getAdresse1()).text(entete.getZipCode() + " " + entete.getCity())
                .text(entete.getCountry()).text("SIRET : " + entete.getSiret() + "  NAF : " + entete.getCodeNAF())
                .text("TVA intra : " + entete.getIntraTVA());
        if (entete.getHeader() != null && !entete.getHeader().isEmpty()) {
            text(entete.getHeader());
        }
        text("").text(entete.getTypeTicket() + " N° " + entete.getNumero() + "  " + dateFormatter.format(entete.getDate()))
                .text(order.getType() + " le " + dateFormatter.format(order.getDateDelevery()))
                .text(order.getClientName() + "  " + order.getClientTel()).text(order.getAdresse()).text("");
        JSONArray lines = order.getJsonOrder().optJSONArray("lines");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            // Quantity defaults to 1 and multiplies the unit price. Quantity 2 at price 4.5 prints
            // "2 x <product>" followed by 9.0 in currency format.
            text(line.optInt("quantity", 1) + " x " + line.getString("product") + "  "
                    + Formats.CURRENCY.formatValue(line.optDouble("price") * line.optInt("quantity", 1)));
        }
        text("").text("TOTAL : " + Formats.CURRENCY.formatValue(order.getTotal())).text("Paiement : " + order.getTypePayment())
                .text("").text(entete.getFooter());
        print(PrinterUtils.getPrinterTicket());
    }

    public void openCashDrawer() {
        // DRAWER goes straight to the socket, bypassing the buffer, so neither INIT nor any
        // pending text is sent with it.
        send(PrinterUtils.getPrinterTicket(), DRAWER);
    }
}
