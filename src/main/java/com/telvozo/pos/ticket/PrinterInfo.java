/*
 * Holds the host and port to which PrinterHelper opens a new TCP socket on each send.
 */
package com.telvozo.pos.ticket;

/**
 * A raw network printer.
 */
public class PrinterInfo {

    private final String host;
    private final int port;

    public PrinterInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
