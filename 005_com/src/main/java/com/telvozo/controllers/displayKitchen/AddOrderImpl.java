/*
 * Kitchen order endpoint for Java RMI: clients call it through AddOrderInterface, and each method
 * receives a TicketInfo.
 */
package com.telvozo.controllers.displayKitchen;

import com.telvozo.pos.ticket.TicketInfo;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class AddOrderImpl extends UnicastRemoteObject implements AddOrderInterface{
        
        /**
         * Calling super() exports this object on an anonymous port, which is why constructing it
         * can throw RemoteException.
         */
        public AddOrderImpl() throws RemoteException {
		super();
	}
	@Override
	public void addOrderKitchen(TicketInfo ticket) throws RemoteException {              
	}	
        @Override
	public void cancelOrderKitchen(TicketInfo ticket) throws RemoteException {
            throw new UnsupportedOperationException("Not supported yet.");
        }
        @Override
        public void updateOrderKitchen(TicketInfo ticket) throws RemoteException {
            throw new UnsupportedOperationException("Not supported yet.");
        }
        
}
