package com.telvozo.controllers;

import com.telvozo.pos.printer.PrinterHelper;

class SuiviControllerClosure31x1 implements Runnable {

    final SuiviController owner;

    SuiviControllerClosure31x1(SuiviController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PrinterHelper printer = new PrinterHelper();
        printer.openCashDrawer();
    }
}
