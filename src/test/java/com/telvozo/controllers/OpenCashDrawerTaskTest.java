/*
 * Opens a local server socket as the ticket printer and points printer.ticket at its port. It then
 * runs OpenCashDrawerTask on its own thread and checks that the task sends exactly five bytes and
 * then closes the connection.
 */
package com.telvozo.controllers;

import static org.junit.Assert.assertArrayEquals;

import com.telvozo.TestApp;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class OpenCashDrawerTaskTest {

    @Test
    public void drawerPulseReachesTheTicketPrinter() throws Exception {
        TestApp.get();
        // Port 0 lets the system pick a free port.
        try (ServerSocket printer = new ServerSocket(0)) {
            TestApp.setSetting("printer.ticket", "127.0.0.1:" + printer.getLocalPort());
            new Thread(new OpenCashDrawerTask(null)).start();
            try (Socket socket = printer.accept()) {
                // readAllBytes returns only at end of stream, so the task must close its socket
                // for this to finish.
                assertArrayEquals(new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA}, socket.getInputStream().readAllBytes());
            }
        }
    }
}
