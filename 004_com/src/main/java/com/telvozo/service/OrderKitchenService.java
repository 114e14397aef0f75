/*
 * Static helpers that pass kitchen order reads and line updates to the kitchen data layer in
 * AppLocal.dlDK. Failures are caught: reads return null, updates are logged and return normally.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.TicketKitchen;
import com.telvozo.pos.util.LogToFile;

import java.util.ArrayList;
import java.util.List;

public class OrderKitchenService
{

	/**
	 * Returns null, not an empty list, when loading fails, so callers must tell the two apart.
	 */
	public static List<TicketKitchen> getOrders()
	{
		List<TicketKitchen> orders = new ArrayList<>();

		try {
			orders = AppLocal.dlDK.loadTicketsKitchen();

		}
		catch (BasicException ex) {
			ex.printStackTrace();
			return null;
		}

		return orders;
	}

	public static List<TicketKitchen> getOrdersHistorik()
	{
		List<TicketKitchen> orders = new ArrayList<TicketKitchen>();

		try {
			orders = AppLocal.dlDK.loadTicketsKitchenHistorik();
		}
		catch (BasicException ex) {
			ex.printStackTrace();
			return null;
		}

		return orders;
	}

	public static void cancelLineOrder(int idTicket)
	{

		try {
			AppLocal.dlDK.cancelOrder(idTicket);
		}
		catch (BasicException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}

	}

	public static void printWarningLineOrder(int idLine)
	{

		try {
			AppLocal.dlDK.setPrintWarning(idLine);
		}
		catch (BasicException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}

	}

	/**
	 * Marks the line finished, then passes the same ID to preparefinishOrder; if the first call
	 * fails the second is skipped.
	 */
	public static void finishLineOrder(int idLine)
	{

		try {
			AppLocal.dlDK.finishLine(idLine);
			AppLocal.dlDK.preparefinishOrder(idLine);
		}
		catch (BasicException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}

	}
}
