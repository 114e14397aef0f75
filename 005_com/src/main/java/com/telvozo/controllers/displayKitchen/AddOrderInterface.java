/*
 * Remote RMI contract for adding, cancelling or updating kitchen orders by TicketInfo; each method
 * declares RemoteException, as RMI requires of remote interface methods.
 */
package com.telvozo.controllers.displayKitchen;

import com.telvozo.pos.ticket.TicketInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AddOrderInterface  extends Remote{
	public void addOrderKitchen(TicketInfo ticket) throws RemoteException;
        public void cancelOrderKitchen(TicketInfo ticket) throws RemoteException;
        public void updateOrderKitchen(TicketInfo ticket) throws RemoteException;
}
