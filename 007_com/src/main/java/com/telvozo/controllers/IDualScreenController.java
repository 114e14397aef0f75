package com.telvozo.controllers;

import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.List;

/**
 * Customer-facing second screen, driven by the till as the order changes.
 */
public interface IDualScreenController {

	public void init(double clientScreenWidth, double clientScreenHeight);

	/**
	 * Shows the order lines with the order's total (preformatted) and its type of order.
	 */
	public void loadPanier(TicketInfo ticket, List<TicketLineInfo> lines, String total, String typeOrder);

	/**
	 * Sends the order being built to the customer screen: its lines, its preformatted total and
	 * its type of order.
	 */
	public default void sendOrder(TicketInfo ticket, List<TicketLineInfo> lines, String total, String typeOrder) {
		loadPanier(ticket, lines, total, typeOrder);
	}

	public void reloadView(String journal);

	/**
	 * Shows the amount given and the change returned; hideRendu removes it.
	 */
	public void loadRendu(double total, double given, double change);

	public void hideRendu();

	public void setTotal(String total);

	public void loadAdditionnals(String notices);

	public void loadMomentsProducts();
    
    public void loadInfoProduct(ProductInfoExt product, String pricetax, String parentID, SupplementProduct optionMeal, List<SupplementProduct> listOptionsMeal, List<OptionItemOrder> listOptionsMealSelected);
    
    public void selectOption(SupplementItemInfo option);

    public void deselectOption(SupplementItemInfo option);

	public void setTotalProduct(String total);

        /**
         * Default does nothing and returns null. Implementations that react to button ids override
         * it.
         */
        public default Object propagateClick(String btnId, Object[] params){
            return null;
        }
        
}
