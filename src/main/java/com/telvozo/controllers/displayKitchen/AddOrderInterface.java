package com.telvozo.controllers.displayKitchen;

import com.telvozo.pos.ticket.TicketInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * What a caisse calls on the kitchen display, over RMI.
 */
public interface AddOrderInterface extends Remote {

    void addOrderKitchen(TicketInfo ticket) throws RemoteException;

    void updateOrderKitchen(TicketInfo ticket) throws RemoteException;

    void cancelOrderKitchen(TicketInfo ticket) throws RemoteException;
}
