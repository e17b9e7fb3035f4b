/*
 * Opens the cash drawer through the printer on whatever thread runs it, which SuiviController
 * starts separately.
 */
package com.telvozo.controllers;

import com.telvozo.pos.printer.PrinterHelper;

class OpenCashDrawerTask implements Runnable {

    final SuiviController owner;

    OpenCashDrawerTask(SuiviController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PrinterHelper printer = new PrinterHelper();
        printer.openCashDrawer();
    }
}
