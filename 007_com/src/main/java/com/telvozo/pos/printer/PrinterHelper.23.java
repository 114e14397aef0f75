package com.telvozo.pos.printer;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds receipt and kitchen ticket layouts, including the order header, product
 * lines, totals, payments and the platform-specific order lists.
 */
public class PrinterHelper {
	private int nombreLignesInCammande = 0;
	public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
	public static int TICKET_WIDTH = 0;
	public static int AVAILABLE_WIDTH = 0;
	PrinterInfo printerCaisse;

	private Ticket2 ticket;
	private List<String> platFormSourcesOrder;
	private List<String> platFormTypesOrder;

	/**
	 * Maps the order origin to the label printed on the ticket. Orders taken inside with no sender
	 * depend on the register mode. Otherwise a Drive type wins over the sender, and unknown
	 * senders are printed as they are. It returns "" only when the sender is null.
	 */
	private String getSourceOrder(TicketInfo ticket) {
		if (ticket.getOrdered_from() != null && ticket.getOrdered_from().equals("inside")
				&& (ticket.getSent_from() == null || ticket.getSent_from().isEmpty())) {
			if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) {
				if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive"))
					return "Drive";
				else
					return "caisse";
			} else
				return "borne cb";
		} else {
			if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive"))
				return "Drive";

			if (ticket.getSent_from() != null) {
				switch (ticket.getSent_from()) {
				case "borne":
					return "borne";
				case "web":
					return "online";
				case "Uber Eats":
					return "Uber Eats";
				case "Just Eat":
					return "Just Eat";
				case "Delivero":
					return "Delivero";
				default:
					return ticket.getSent_from();
				}
			}
		}
		return "";
	}

	public void printTicketContinuityMode(TicketInfo ticket, String value_reprint, String value_duplicata,
			String value_type_trans, Decreaser decreaser, MarqueNFC marqueNF) {

		// TICKET_WIDTH and AVAILABLE_WIDTH are static, so this overwrites the width that every
		// other PrinterHelper uses for wrapping, until the next print sets it again.
		TICKET_WIDTH = printerCaisse.getWith();

		AVAILABLE_WIDTH = TICKET_WIDTH;
		nombreLignesInCammande = 0;
		Ticket2 ticket2 = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

		ticket2.blankLine(1);

		if (marqueNF != null) {
			ticket2.setTextSize(2, 2);

			if (marqueNF.getCompany() != null && !marqueNF.getCompany().isEmpty())
				ticket2.addNewLine(1, marqueNF.getCompany(), new Object[] {});

			if (marqueNF.getZipCode() != null && !marqueNF.getZipCode().isEmpty() && marqueNF.getAdresse1() != null
					&& !marqueNF.getAdresse1().isEmpty())
				ticket2.addNewLine(1, marqueNF.getZipCode() + " " + marqueNF.getAdresse1(), new Object[] {});

			if (marqueNF.getCity() != null && !marqueNF.getCity().isEmpty())
				ticket2.addNewLine(1, marqueNF.getCity(), new Object[] {});

			ticket2.setTextSize(1, 1);

		}
		ticket2.blankLine(1);

		// value_reprint, value_duplicata and value_type_trans must not be null. Each is compared
		// by calling equals on it directly.
		if (value_reprint.equals("O"))
			ticket2.addNewLine(1, "***Réimpression***", new Object[] {});

		if (value_duplicata.equals("O"))
			ticket2.addNewLine(1, "***DUPLICATA***", new Object[] {});

		if (value_type_trans.equals("ADDI"))
			ticket2.addNewLine(1, "***Vente mise en attente***", new Object[] {});

		if (ticket.isPaid() && ticket.getTotalOrder() < 0)
			ticket2.addNewLine(1, "***Remboursement***", new Object[] {});

		ticket2.setTextSize(2, 2);
		ticket2.addNewLine(1, "Commande N" + ticket.getNumberOrderToPrint(), new Object[] {});
		ticket2.setTextSize(1, 1);

		ticket2.blankLine(1);

		if (ticket.getNumTable() != 0)
			ticket2.addNewLine(0, "Table N " + ticket.getNumTable(), new Object[] {});

		if (ticket.getCustomer() == null && ticket.getName_customer() != null
				&& !ticket.getName_customer().isEmpty())
			ticket2.addNewLine(0, "Client : " + ticket.getName_customer(), new Object[] {});

		if (ticket.getCustomer() != null && ticket.getCustomer().getName() != null
				&& !ticket.getCustomer().getName().isEmpty())
			ticket2.addNewLine(0, "Client : " + ticket.getCustomer().getName(), new Object[] {});

		if (ticket.getCustomer() != null && ticket.getCustomer().getPhone() != null
				&& !ticket.getCustomer().getPhone().isEmpty())
			ticket2.addNewLine(0, "Tél : " + ticket.getCustomer().printPhone(), new Object[] {});

		ticket2.addNewLine(0, PrinterHelper.dateFormatterFull.format(ticket.getDate()), new Object[] {});

		ticket2.blankLine(1);
		ticket2.addLineOfDashes();

		// The lines are sorted before the product loop. Lines flagged isNext are skipped there.
		sortLinesOrder(ticket);

		ticket2.addNewLine(3, "QTE DESIGNATION", new Object[] { "PRIX  TOTAL" });

		for (TicketLineInfo line : ticket.getLines()) {
			if (!line.isNext())
				appendProduct(line, ticket2, false, ticket);
		}

		ticket2.blankLine(1);
		ticket2.addLineOfDashes();
		ticket2.addNewLine(3, "SOUS-TOTAL",
				new Object[] { Formats.CURRENCY.formatValue(ticket.getTotalHTBeforeDiscount()) });
		for (TaxLineInfo taxe : ticket.getTaxes()) {
			ticket2.addNewLine(3, taxe.getName(), new Object[] { Formats.CURRENCY.formatValue(taxe.getAmount()) });
		}

		ticket2.addNewLine(3, "TOTAL", new Object[] { Formats.CURRENCY.formatValue(ticket.getTotal()) });

		if (ticket.getDiscount() > 0) {
			// A type containing "ourcen" is treated as a percentage of the real total. A discount
			// of 10 on a real total of 50.00 prints -5.00. Any other type prints the discount
			// itself as a fixed amount.
			if (ticket.getTypeDiscount().contains("ourcen"))
				ticket2.addNewLine(3, "Reduction ", new Object[] {
						TaxLineInfo.printThisDoubleAsAmount(-Math.abs(ticket.getDiscount() * ticket.getRealTotal() / 100.0)) });
			else
				ticket2.addNewLine(3, "Reduction ",
						new Object[] { TaxLineInfo.printThisDoubleAsAmount(-Math.abs(ticket.getDiscount())) });

			ticket2.addNewLine(3, "Sous total. ", new Object[] { Formats.CURRENCY.formatValue(ticket.getTotalHT()) });
		}

		ticket2.addLineOfDashes();

		double renduMonnaie = 0;
		if (ticket.isPaid()) {

			boolean isNegative = false;
			// For a refund (negative order total), the payments are printed in a second pass after
			// the change sum, but in the same order. Each payment is printed exactly once either
			// way.
			if (ticket.getTotalOrder() < 0)
				isNegative = true;

			for (PaymentInfo payment : ticket.getPayments()) {

				if (!isNegative)
					ticket2.addNewLine(3, getOfficialPayement(payment.getName()),
							new Object[] { payment.printTotal() });

				// Change is summed over all payments as tendered minus total. It is then rounded
				// and printed only when it is positive, the option is on, and the order total is
				// positive.
				renduMonnaie += payment.getTendered() - payment.getTotal();

			}

			if (isNegative) {

				for (PaymentInfo payment : ticket.getPayments()) {
					ticket2.addNewLine(3, getOfficialPayement(payment.getName()),
							new Object[] { payment.printTotal() });
				}

			}

			renduMonnaie = NumericUtils.round(renduMonnaie);

			if (AppLocal.ISRENDMONNAIE && renduMonnaie > 0 && ticket.getTotalOrder() > 0) {

				ticket2.addNewLine(1, "Rendu monnaie: " + Formats.CURRENCY.formatValue(renduMonnaie),
						new Object[] {});
				// Lists the change per payment, only for payments where tendered exceeded total.
				for (PaymentInfo payment : ticket.getPayments())
					if (renduMonnaie > 0 && (payment.getTendered() - payment.getTotal()) > 0)
						ticket2.addNewLine(3, "Rendu " + getOfficialPayement(payment.getName()),
								new Object[] { Formats.CURRENCY.formatValue(payment.getTendered() - payment.getTotal()
								) });
			}

			ticket2.addLineOfDashes();
		}
		ticket2.setBoldText(true);
		ticket2.setTextSize(2, 2);
		ticket2.addNewLine(3, "Total : ", new Object[] { TaxLineInfo.printThisDoubleAsAmount(ticket.getTotal()) });
		ticket2.setTextSize(1, 1);
		ticket2.setBoldText(false);

		// Both the TPS and TVQ numbers must be non-empty for either of them to be printed.
		if (AppLocal.MODULE_MEV && AppLocal.MEV_TPS != null && !AppLocal.MEV_TPS.isEmpty()
				&& AppLocal.MEV_TVQ != null && !AppLocal.MEV_TVQ.isEmpty()) {
			ticket2.addLineOfDashes();
			ticket2.addNewLine(0, "TPS : " + AppLocal.MEV_TPS, new Object[] {});
			ticket2.addNewLine(0, "TVQ : " + AppLocal.MEV_TVQ, new Object[] {});
		}

		ticket2.addLineOfDashes();
		ticket2.blankLine(1);

		if (ticket.getHolder() != null && !ticket.getHolder().isEmpty()) {
			ticket2.blankLine(1);
			ticket2.addNewLine(0, ticket.getHolder(), new Object[] {});
		}

		if (AppLocal.footer != null)
			ticket2.addNewLine(1, AppLocal.footer, new Object[] {});

		ticket2.blankLine(5);

		// Falls back to a half cut when the auto-cutter setting is off.
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket2.cut();
		} else
			ticket2.halfCut();

		printTicket(
				printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket2, "Commande n°"
						+ ticket.getNumberOrder(), "L'impression du ticket caisse a échoué.", printerCaisse.getPort(),
				printerCaisse.getBand_rate(), printerCaisse, decreaser);
	}

	private String getTextNumberOrder(TicketInfo ticket) {
		// With the Dishop option on, Dishop orders get their own label. All other orders use the
		// platform number, getNumberOrder(true, false), instead of the printable number.
		if (AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS) {
			if (ticket.getSent_from() != null && ticket.getSent_from().equals("Dishop")) {
				return AppLocal.getIntString("Text.order") + " DISHOP N°" + ticket.getNumberOrder(true, false);
			} else
				return AppLocal.getIntString("Label.num.order") + ticket.getNumberOrder(true, false);
		} else
			return AppLocal.getIntString("Label.num.order") + ticket.getNumberOrderToPrint();
	}

	/**
	 * Returns the opposite number choice to getTextNumberOrder: the printable number when the
	 * Dishop option is on, and the platform number when it is off.
	 */
	private String getNumberInCaseOfPlatformOrder(TicketInfo ticket) {
		if (AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS)
			return ticket.getNumberOrderToPrint();
		else
			return ticket.getNumberOrder(true, false);
	}

	/**
	 * Prints one sub-product of a menu line. Removed ingredients and supplements are matched to it
	 * on all three of product id, carte id and carte index.
	 */
	private void adddetailSubProductLabel(TicketLineInfo product, ProductTicket productMenu) {
		ticket.setTextSize(1, 2);

		if (AppLocal.PRODUCT_KITCHEN_BOLD)
			ticket.setBoldText(true);
		String str = "";

		addNameProduitLabel(ticket, productMenu.getNameProduct(), AppLocal.PRINT_FOND, null, "");

		ticket.blankLine(1);

		for (ItemOrderInfo ingredient : product.getListIngredients()) {
			if (ingredient.getIdProduct() == productMenu.getIdProduct()
					&& ingredient.getIdCarte() == productMenu.getIdCarte()
					&& ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
				str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
				ticket.addNewLine(1, str, new Object[] {});
			}

		}

		int id_groupe_option = 0;

		for (OptionItemOrder supplement : product.getListSupplements()) {
			if (supplement.isNo_printable())
				continue;

			if(supplement.isHidden_in_kitchen())	
				continue;
			if (supplement.getIdProduct() == productMenu.getIdProduct()
					&& supplement.getIdCarte() == productMenu.getIdCarte()
					&& supplement.getIndex_carte() == productMenu.getIndex_carte()) {
				// The group name is printed only when the group id changes from the previous
				// printed supplement, so consecutive options of one group share a single heading.
				if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
					if (id_groupe_option != supplement.getId_groupe_option()) {
						String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
						ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option(), new Object[] {});
					}
					id_groupe_option = supplement.getId_groupe_option();
				}
				appendSupplemntKitchen(supplement, ticket);
			}
		}
	}

	private void adddetailProductLabel(TicketLineInfo product) {
		ticket.setTextSize(1, 2);

		if (AppLocal.PRODUCT_KITCHEN_BOLD)
			ticket.setBoldText(true);

		String zone_name = "";

		try {
			
			// Any lookup failure is logged, and the product is then printed without a zone suffix.
			ZoneInfo zone = AppLocal.dlItems
					.getZoneInfoById(AppLocal.dlSales.getProductInfoById(product.getProductID()).getZoneId());
			zone_name = zone != null ? zone.getName() : "";
		} catch (Exception ext) {
			LogToFile.log("severe", null, ext);
		}

		final String zone_name_tmp = zone_name;

		addNameProduitLabel(ticket, product.printName(true), AppLocal.PRINT_FOND, product.getSizeProduct(), zone_name_tmp);

		String str = "";
		ticket.blankLine(1);

		for (ItemOrderInfo ingredient : product.getListIngredients()) {
			// On the main product, only ingredients whose product id is -1 or 0 belong to it. The
			// others are printed with their sub-product.
			if (ingredient.getIdProduct() == -1 || ingredient.getIdProduct() == 0) {
				str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
				ticket.addNewLine(1, str, new Object[] {});
			}

		}

		int id_groupe_option = 0;
		for (OptionItemOrder supplement : product.getListSupplements()) {

			// Supplements that belong to a sub-product are left to adddetailSubProductLabel.
			if (supplement.getId_sub_product() != 0)
				continue;

			if (supplement.isNo_printable())
				continue;

			if(supplement.isHidden_in_kitchen())
				continue;			
			if (supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) {

				if (AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET) {
					if (id_groupe_option != supplement.getId_groupe_option()) {
						String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
						ticket.addNewLine(0, prefix_space + supplement.getName_groupe_option(), new Object[] {});
					}
					id_groupe_option = supplement.getId_groupe_option();
				}
				appendSupplemntKitchen(supplement, ticket);
			}
		}

		if (product.getNote() != null && !product.getNote().isEmpty())
			addNote(ticket, product.getNote());
	}

	private void addNameProduitLabel(final Ticket2 ticket, String nameProduct, boolean background_black, String sizeProduct,
			final String name_zone) {
		String str = "";
		// The zone name is appended in parentheses before wrapping and uppercasing, so it wraps
		// and changes case together with the product name.
		nameProduct = name_zone != null && !name_zone.equals("") ? nameProduct + "(" + name_zone + ")" : nameProduct;
		str += formatMax(nameProduct);

		if (AppLocal.UPPERCASE_KITCHEN_TICKET)
			str = str.toUpperCase();

		String[] tab_chaines = str.split(" ");

		// Wrap the words into lines that fit the ticket width at double-width text
		List<String> chaines = new ArrayList<>();
		String chaine_tmp = "";
		int width_chaine = 2;
		for (String chaine : tab_chaines) {
			// Adding the word plus one separator space, doubled for the 2x text width, must stay
			// within TICKET_WIDTH. With TICKET_WIDTH 48, a line holds at most 24 characters
			// including spaces.
			if ((chaine_tmp.length() + chaine.length() + 1) * width_chaine <= TICKET_WIDTH) {
				chaine_tmp += chaine + " ";
			} else {
				String string_to_add = chaine_tmp;
				// chaine_tmp always ends with a space here, which is stripped. If the very first
				// word is already too wide, chaine_tmp is still empty and substring(0, -1) throws.
				string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
				chaines.add(string_to_add);
				chaine_tmp = chaine + " ";
			}
		}
		{
			// The last partial line is flushed after the loop. An empty name still yields one
			// empty line, since split gives a single empty word.
			String string_to_add = chaine_tmp;
			string_to_add = string_to_add.substring(0, string_to_add.length() - 1);
			chaines.add(string_to_add);
		}

		for (String chaine : chaines) {

			// The size and reverse flags are reset before each wrapped line, so every line starts
			// from the same style, whatever the previous one left.
			ticket.setTextSize(1, 1);
			ticket.setReversedText(false);
			ticket.setTextSize(2, 2);

			if (background_black)
				ticket.setReversedText(true);

			int size_chaine = chaine.length() * width_chaine;

			// Counts the padding spaces in character cells at double width. A 10-character line on
			// a 48-wide ticket gives (48 - 20) / 2 = 14 spaces.
			int numSpace = (TICKET_WIDTH - size_chaine) / width_chaine;

			ticket.append(chaine);
			// Pad the line so the reversed background spans the full width
			for (int i = 0; i < numSpace; i++) {
				ticket.append(" ");
			}
		}

		// Restores the kitchen default of normal width and double height, with no reverse, before
		// the size line, so it is not printed on the black background.
		ticket.setTextSize(1, 2);

		ticket.setReversedText(false);

		if (sizeProduct != null && !sizeProduct.isEmpty()) {
			ticket.blankLine(2);
			ticket.addNewLine(1, "TAILLE : " + sizeProduct, new Object[] {});
			ticket.blankLine(1);
		} else
			ticket.blankLine(2);

		ticket.setBoldText(false);
		ticket.setTextSize(1, 2);
	}

	private void appendOrder(TicketInfo order, Ticket2 ticket) {

		appendOrder(order, ticket, false);
	}

	/**
	 * Tells whether the customer details are to be printed on the ticket of this order.
	 */
	private boolean isValidPrintInfosCustomer(TicketInfo order) {
		// Customer details are never printed in Borne mode or for orders sent from a borne.
		// Otherwise they are printed if the option is on, for outside orders not sent from the
		// register, or for types other than Sur Place and A Emporter. A Emporter qualifies only
		// for phone orders.
		boolean caisseOk = (AppLocal.modeCaisse != null && !AppLocal.modeCaisse.equals("Borne")
				&& (order.getSent_from() == null || !order.getSent_from().equalsIgnoreCase("borne"))) ? true : false;

		return caisseOk
				&& (AppLocal.ADD_CUSTOMER_INFO_TO_TICKET
						|| (order.getOrdered_from() != null && order.getOrdered_from().equalsIgnoreCase("outside")
								&& order.getSent_from() != null && !order.getSent_from().equalsIgnoreCase("caisse"))
						|| (order.getType() != null && !order.getType().equalsIgnoreCase("Sur Place")
								&& (!order.getType().equalsIgnoreCase("A Emporter") || order.isTake_away_phone())));

	}

	/**
	 * The source list also holds "Dishop", which the type list does not. Both lists are rebuilt on
	 * every call.
	 */
	private void initPlatFromInfosOrder() {
		platFormTypesOrder = new ArrayList<String>();
		platFormTypesOrder.add("Delivero");
		platFormTypesOrder.add("Uber Eats");
		platFormTypesOrder.add("Just Eat");
		platFormTypesOrder.add("Smood");
		platFormTypesOrder.add("Deliveroo");

		platFormSourcesOrder = new ArrayList<String>();
		platFormSourcesOrder.add("Delivero");
		platFormSourcesOrder.add("Uber Eats");
		platFormSourcesOrder.add("Just Eat");
		platFormSourcesOrder.add("Smood");
		platFormSourcesOrder.add("Deliveroo");
		platFormSourcesOrder.add("Dishop");
	}

}
