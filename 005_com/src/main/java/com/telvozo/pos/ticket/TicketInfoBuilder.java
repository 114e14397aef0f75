/*
 * Turns a list of text records into a TicketInfo. Each record is handled by its first letter: N
 * sets the order and kiosk numbers, T sets the order type, and L opens a new ticket line for a
 * product. I, O and P records attach ingredients, options and plat products to the line most
 * recently opened. Only one line is open at a time; it is committed, with its price recomputed
 * from its extras, when the next L record arrives or the input ends. Call create, then build, then
 * toTicketInfo.
 */
package com.telvozo.pos.ticket;

import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicSynchronisation;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.util.LogToFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TicketInfoBuilder {

	/**
	 * Ticket being filled. build appends lines to it, and toTicketInfo returns this same instance,
	 * so a second call to build adds more lines to the same ticket.
	 */
	private TicketInfo m_ticketInfo;
	private AppView m_appView;
	private DataLogicProduct m_DataLogicProduct;
	private DataLogicSynchronisation dlSync;
	private DataLogicSales dlSales;
	/**
	 * When true, ids in L, I, O and P records are resolved through the synchronisation DAO;
	 * otherwise they are parsed directly as integers.
	 */
	private boolean slave;

	private TicketInfoBuilder(AppView m_appView, DataLogicSales dlSales) {
		this.m_appView = m_appView;
		this.dlSales = dlSales;
		this.m_DataLogicProduct = (DataLogicProduct) m_appView
				.getBean("com.telvozo.dao.DataLogicProduct");
		this.dlSync = (DataLogicSynchronisation) m_appView
				.getBean("com.telvozo.dao.DataLogicSynchronisation");
		this.m_ticketInfo = new TicketInfo();
		this.slave = AppLocal.modeCaisse == null ? false : AppLocal.modelCaisse
				.equals("Esclave");

	}

	public static TicketInfoBuilder create(AppView m_appView, DataLogicSales dlSales) {
		return new TicketInfoBuilder(m_appView, dlSales);
	}

	/**
	 * Adds the line's unit price, each option's price and each plat product's price. For example,
	 * 8.0 with one option at 1.5 and one product at 2.0 gives 11.5.
	 */
	private double getLinePrice(TicketLineInfo line) {
		double price = line.getPrice();
		for (OptionItemOrder optionItemOrder : line.getListSupplements())
			price += optionItemOrder.getPrice();
		for (ProductTicket item : line.getListProducts())
			price += item.getPriceProduct();
		return price;
	}

	/**
	 * Records are handled in input order. An I, O or P record is dropped if it comes before any L
	 * record, or after an L record whose product was not found. A failing L, I, O or P record is
	 * logged and skipped, but a malformed N or T record throws out of build.
	 */
	public TicketInfoBuilder build(List<String> inputs) {
		
		
		TicketLineInfo last_line = null;

		for (Iterator<String> iterator = inputs.iterator(); iterator.hasNext();) {
			String next = iterator.next();

			String[] substract = new String[0];

			// Informations Generales de la commande
			if (next.startsWith("N")) {
				// The form is "N <order number> <kiosk number>". For example, "N 42 B7" sets order
				// number 42 and kiosk number "B7".
				substract = next.split(" ");
				m_ticketInfo.setNumero_order(new Integer(substract[1].trim()));
				m_ticketInfo.setNum_order_borne(substract[2].trim());
			}
			// Type de la commande
			if (next.startsWith("T")) {
				substract = next.split(" ");
				// Only "2" gives the take-away type; any other value gives on-site.
				if (substract[1].equals("2"))
					m_ticketInfo.setType("A Emporter");
				else
					m_ticketInfo.setType("Sur Place");
			}

			// Informations article de la commande
			if (next.startsWith("L")) {
				try {

					// Commits the previous line before starting a new one, pricing it here so that
					// the extras collected since its L record are included.
					if (last_line != null) {
						
						last_line.setPrice(getLinePrice(last_line));
						m_ticketInfo.getLines().add(last_line);
						// Cleared before the lookup, so that if the new product is not found, the
						// following extras are discarded instead of landing on the previous line.
						last_line = null;
					}

					substract = next.split(" ");
					int id_product;

					if (slave)
						id_product = dlSync.getProduct(substract[1]);
					else
						id_product = Integer.parseInt(substract[1]);

					ProductInfoExt pInfo = m_DataLogicProduct
							.getProductInfo(id_product);
					if (pInfo != null) {
						TaxInfo tax = dlSales.getTaxById(pInfo
								.getTaxCategoryID());
						// The quantity comes from the third field and the unit price from the
						// product's sell price. The empty lists collect extras from later records.
						last_line = new TicketLineInfo(pInfo,
								new Double(substract[2]).doubleValue(),
								pInfo.getPriceSell(), tax,
								new ArrayList(), new ArrayList(),
								pInfo.isMenu(), tax.getRate(),
								new ArrayList(), null, null, 0D,
								null, false, null, null, null);

					}
				} catch (Exception ex) {
					LogToFile.log("sever", ex.getMessage(), ex);
				}

			}
			// Informations ingredient de la commande
			if (next.startsWith("I")) {
				try {
					substract = next.split(" ");

					int id_ingredient;

					if (slave)
						id_ingredient = dlSync.getOption(substract[1]);
					else
						id_ingredient = Integer.parseInt(substract[1]);

					SupplementItemInfo ingredientItem = m_DataLogicProduct
							.getSuppelementById(id_ingredient);
					if (ingredientItem != null) {
						ItemOrderInfo ingredient = new ItemOrderInfo(-1, -1,
								ingredientItem.getiD(),
								ingredientItem.getName(), null, null, -1);
						if (last_line != null) {
							if (last_line.getListIngredients() == null)
								last_line
										.setListIngredients(new ArrayList<>());
							last_line.getListIngredients().add(ingredient);
						}
					}
				} catch (Exception ex) {
					LogToFile.log("sever", ex.getMessage(), ex);
				}

			}
			// Informations option de la commande
			if (next.startsWith("O")) {
				try {
					substract = next.split(" ");

					int id_option;

					if (slave)
						id_option = dlSync.getOption(substract[1]);
					else
						id_option = Integer.parseInt(substract[1]);

					SupplementItemInfo optionItem = m_DataLogicProduct
							.getSuppelementById(id_option);
					if (optionItem != null) {

						// The form is "O <id> <count> <free count>", and only units beyond the
						// free count are charged. For example, "O 12 3 1" with a unit price of 0.5
						// gives (3 - 1) * 0.5 = 1.0.
						int number_option = new Integer(substract[2]);
						int number_free = new Integer(substract[3]);
						SupplementProduct gOption = m_DataLogicProduct
								.getSupplementByID(optionItem.getId_supplement());

						// The option is kept only if its supplement group exists, because the
						// group supplies the bold, separate, printer and shift settings.
						if (last_line != null && gOption != null) {
							double price_option = (number_option - number_free)
									* optionItem.getPrice();

							OptionItemOrder option = new OptionItemOrder(-1, -1,
									optionItem.getiD(), optionItem.getName(),
									null, null, number_option,
									gOption.getIsBold(), price_option, -1,
									number_free, gOption.isSeparate(), false,
									null, gOption.getiD(), null,
									gOption.getPrinter(),
									gOption.getShift_option());

							if (last_line.getListSupplements() == null)
								last_line.setListSupplements(new ArrayList<>());
							last_line.getListSupplements().add(option);
						}
					}
				} catch (Exception ex) {
					LogToFile.log("sever", ex.getMessage(), ex);
				}

			}
			// Informations produit plat de la commande
			if (next.startsWith("P")) {
				try {
					substract = next.split(" ");

					int idCarte;
					int idProduct;

					// The form is "P <carte id> <product id> <quantity>"; in slave mode both ids
					// are translated.
					if (slave) {
						idCarte = dlSync.getCarte(substract[1]);
						idProduct = dlSync.getProduct(substract[2]);
					} else {
						idCarte = Integer.parseInt(substract[1]);
						idProduct = Integer.parseInt(substract[2]);
					}

					int quantity = new Integer(substract[3]).intValue();
					ProductInfoExt item = m_DataLogicProduct.getProductPlatById(
							idCarte, idProduct);
					if (last_line != null && item != null) {
						CarteInfo carte = m_DataLogicProduct
								.getCarteById(idCarte);
						// The product is attached only if its carte is also found, because the
						// carte's id and name are stored with it.
						if (carte != null) {
							ProductTicket product = new ProductTicket(
									carte.getId(), carte.getName(),
									item.getID(),
									item.getName(), quantity,
									item.getPriceSell(), item.getPrinterID(),
									1, item.getPrinterLabel());
							if (last_line.getListProducts() == null)
								last_line.setListProducts(new ArrayList<>());
							last_line.getListProducts().add(product);
						}
					}

				} catch (Exception ex) {
					LogToFile.log("sever", ex.getMessage(), ex);
				}

			}
		}

		// Commits the last open line, since no following L record will do it.
		if (last_line != null) {
			last_line.setPrice(getLinePrice(last_line));
			m_ticketInfo.getLines().add(last_line);
		}

		return this;
	}

	public TicketInfo toTicketInfo() {
		return m_ticketInfo;
	}
}
