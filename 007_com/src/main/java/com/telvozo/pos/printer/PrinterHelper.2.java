package com.telvozo.pos.printer;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.ItemResult;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.ZoneItems;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import fr.brivevio.norm.beans.EnteteInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrinterHelper {

	public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;

	public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

	public static int TICKET_WIDTH;

	public static int AVAILABLE_WIDTH;

	private Ticket2 ticket;

	public void printKitchenTicketsAllProduct(PrinterInfo printerSummaryKitchen, TicketInfo order,
			List<ZoneLines> zoneLines, boolean displayQuantity, boolean fondNoir, boolean isSeparate, Decreaser decreaser,
			boolean cb_borne, boolean delivery_order, boolean error_send_to_caisse, String num_order_borne, List<ItemResult> itemProducts) {

		// Static widths are set before the Ticket2 is built so that helpers called further down
		// format against this printer's width.
		TICKET_WIDTH = printerSummaryKitchen.getWith();
		AVAILABLE_WIDTH = TICKET_WIDTH;
		Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);
		ticket.blankLine(1);
		// The order type, status and info block print either in the header or in the footer, never
		// both; each flag is tested again with the opposite sense near the end of the method.
		if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addTypeOrder(ticket, order);
		}
		ticket.blankLine(1);
		
		ticket.setTextSize(3, 3);
		// A non-empty kiosk order number wins over the order's own number.
		String orderNum = num_order_borne != null && !num_order_borne.isEmpty() ? num_order_borne
				: order.getNumberOrder(true, false);
		
		// Orders sent from Dishop get a fixed recap title with the order number on its own line
		// instead of the usual title block.
		if(AppLocal.PRINT_TEXT_DISHOP_IN_TICKETS && order.getSent_from() != null && order.getSent_from().equalsIgnoreCase("Dishop")) {
			ticket.addNewLine(1, AppLocal.getIntString("Text.recap.order")+" DISHOP", new Object[0]);
			ticket.addNewLine(1, orderNum, new Object[0]);
		} else {
			addTitleRecap(ticket, order, orderNum);
		}
		
		ticket.setTextSize(2, 2);
		if (!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addStatusOrder(ticket, order, cb_borne);
		}
		ticket.blankLine(1);
		if (!AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addBloc(ticket, order);
			ticket.blankLine(1);
		}
		ticket.setTextSize(1, 1);
		ticket.blankLine(1);

		// The planned time prints only when the delivery date is strictly after the order date, so
		// an order placed for immediate service shows no planned line.
		if (order.getDelivered() != null && order.getDelivered().after(order.getDate())) {
			ticket.setTextSize(2, 2);
			ticket.addNewLine(1,
					AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()),
					new Object[0]);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		checkAndShowInfoCustomer(order, ticket, 0);

		// Lines are sorted before the zone loop so products print in the sorted order within each
		// zone.
		sortLinesOrder(order);

		
		// The per-zone product detail and the grouped product list are alternatives chosen by the
		// same flag.
		if(!AppLocal.ADD_GROUPED_PRODUCT_TO_PRINTED_RECAP && zoneLines != null) {
			int numberZones = zoneLines.size();
			for (ZoneLines zoneLine : zoneLines) {
				addNameZone(numberZones, zoneLine, ticket);
				if (zoneLine.getLines() != null) {

					for (TicketLineInfo product : zoneLine.getLines()) {
						boolean print_able = true;
						if (print_able) {
							// Lines flagged as next are skipped entirely, including the blank line
							// that follows each printed product.
							if(product.isNext()) {
								print_able = true;
								continue;
							} else {
								print_able = true;
							}
						}

						if (print_able) {
							ticket.setTextSize(1, 2);
							
							
							if(AppLocal.PRODUCT_KITCHEN_BOLD)
								ticket.setBoldText(true);
							
							addNameProduit(ticket, product, fondNoir);
							loadIngredient(product, ticket);

							// Ingredients and supplements with product id -1 or 0 belong to the
							// line itself; the others are matched to a menu item below by product
							// id, card id and card index together.
							for (ItemOrderInfo ingredient : product.getListIngredients()) {
								if (ingredient.getIdProduct() == -1 || ingredient.getIdProduct() == 0) {
									addNameIngredient(ticket, ingredient);
								}
							}
							for (OptionItemOrder supplement : product.getListSupplements()) {
								if (supplement.getIdProduct() == -1 || supplement.getIdProduct() == 0) {
									appendSupplemntKitchen(supplement, ticket, true);
								}
							}

							for (ProductTicket productMenu : product.getListProducts()) {
								addNameItem(ticket, productMenu);
								for (ItemOrderInfo ingredient : product.getListIngredients()) {
									if (ingredient.getIdProduct() == productMenu.getIdProduct()
											&& ingredient.getIdCarte() == productMenu.getIdCarte()
											&& ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
										addNameIngredient(ticket, ingredient);
									}
								}
								for (OptionItemOrder supplement : product.getListSupplements()) {
									if (supplement.getIdProduct() == productMenu.getIdProduct()
											&& supplement.getIdCarte() == productMenu.getIdCarte()
											&& supplement.getIndex_carte() == productMenu.getIndex_carte()) {
										appendSupplemntKitchen(supplement, ticket, true);
									}
								}



								if (productMenu.getComment() != null && !productMenu.getComment().isEmpty())
									addNote(ticket, textAfterCheckLanguage(productMenu.getComment()));
							}

							if (product.getDescription() != null && !product.getDescription().isEmpty() && !AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET)
								 ticket.addNewLine(0,
								 textAfterCheckLanguage(product.getDescription()), new Object[0]);
							if (product.getNote() != null && !product.getNote().isEmpty())
								addNote(ticket, textAfterCheckLanguage(product.getNote()));

						}
						ticket.blankLine(1);
					}
				}
			}
		}
		
		if(AppLocal.ADD_GROUPED_PRODUCT_TO_PRINTED_RECAP) {
			// Grouping by category assumes itemProducts arrives sorted by category; a category
			// that reappears later gets a second header. A null category would fail on
			// toUpperCase.
			if(itemProducts != null && !itemProducts.isEmpty() && !AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP) {
				String categorie = null;
				ticket.setTextSize(2, 2);
				for(ItemResult item : itemProducts) {
					String item_categorie = item.getOrder_category();
					if(categorie == null || !categorie.equals(item_categorie)) {
						if(categorie != null)
							ticket.blankLine(1);
						categorie = item_categorie;
						
						ticket.setReversedText(true);
						ticket.addNewLine(0, item_categorie.toUpperCase(), new Object[0]);
						ticket.setReversedText(false);
					}
					
					ticket.addNewLine(0, printMultiply(item.getQuantity()) + " "+item.getName().toUpperCase(), new Object[0]);
				}
				
				ticket.setBoldText(false);
				ticket.setTextSize(1, 1);
				ticket.blankLine(1);
			}
		}
		
		if(AppLocal.ADD_GROUPED_PRODUCT_BY_ZONE_TO_PRINTED_RECAP && itemProducts != null && !itemProducts.isEmpty()) {
			// LinkedHashMap keeps zones in the order they first appear in itemProducts, so the
			// printed zone order follows the input order.
			Map<String, List<ItemResult>> groupedByZone = new LinkedHashMap<>();
			
			for(ItemResult item : itemProducts) {
				String zone = item.getZone();
				groupedByZone.computeIfAbsent(zone, k -> new ArrayList<>()).add(item);
			}
			
			ticket.setTextSize(2, 2);
			for(Map.Entry<String, List<ItemResult>> zoneEntry : groupedByZone.entrySet()) {
				String zone = zoneEntry.getKey();
				ticket.blankLine(1);
				
				ticket.setReversedText(true);
				ticket.addNewLine(0, "ZONE: " + zone.toUpperCase(), new Object[0]);
				ticket.setReversedText(false);
				
				for(ItemResult item : zoneEntry.getValue()) {
					ticket.addNewLine(0, printMultiply(item.getQuantity()) + " " + item.getName().toUpperCase(), new Object[0]);
				}
			}
			
			ticket.setBoldText(false);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}
		
		// The total block prints when the global flag is on, for delivery orders, or for orders of
		// type "En Livraison" when the delivery recap flag is set.
		if (AppLocal.TOTAL_RECAP || delivery_order || (AppLocal.PRINT_RECAP_DELIVERY && order.getType() != null
				&& order.getType().equalsIgnoreCase("En Livraison"))) {
			ticket.setBoldText(false);
			ticket.addLineOfDashes();
			ticket.setBoldText(true);
			ticket.setTextSize(2, 2);
			ticket.addNewLine(3, "Total :",
					new Object[] { Formats.CURRENCY_PRINTED.formatValue(order.getTotal()) });
			ticket.setTextSize(1, 1);
			ticket.setBoldText(false);
			ticket.addLineOfDashes();
		}

		if (order.getComment() != null && !order.getComment().isEmpty()) {
			addNote(ticket, "Commentaire : " + order.getComment());
			ticket.blankLine(1);
		}

		if (AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			ticket.blankLine(1);
			ticket.setTextSize(2, 2);
			ticket.setReversedText(true);
			ticket.addNewLine(1, " " + order.getType() + " ", new Object[0]);
			ticket.setReversedText(false);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
			ticket.setTextSize(2, 2);
			// Platform orders count as paid on the ticket even when isPaid is false; the reversed
			// highlight still follows isPaid alone, so such orders print "Payée" in reverse video.
			String status_order = !order.isPaid() && !order.isPlatform_order() ? "Impayée" : "Payée";
			// A kiosk card payment replaces the generic paid label with the terminal text.
			if (cb_borne && order.isPaid())
				status_order = AppLocal.getIntString("Text.paid.at.terminal");
			if(!order.isPaid())
				ticket.setReversedText(true);
			ticket.addNewLine(1, status_order, new Object[0]);
			ticket.setReversedText(false);
			ticket.setTextSize(1, 1);
			ticket.blankLine(1);
		}

		if (AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
			addBloc(ticket, order);
			ticket.blankLine(1);
		}
		
		if(error_send_to_caisse) {
			addMessageFooter(ticket);
		}
		
		String source_order = getSourceOrder(order);
		// The source line is left out when Arabic printing is enabled.
		if(source_order != null && !source_order.isEmpty() && !AppLocal.PRINT_ARABIC)
			ticket.addNewLine(1, "Source : "+source_order, new Object[0]);
		
		ticket.setTextSize(1, 2);
		ticket.addNewLine(1, dateFormatterFull.format(new Date()), new Object[0]);
		ticket.blankLine(5);
		
		// A full cut is used only when the auto cutter flag is set; otherwise the paper is half
		// cut.
		if(AppLocal.AUTO_CUTTER_TICKET)
			ticket.cut();
		else  ticket.halfCut();
		printTicket(printerSummaryKitchen.getIp(), printerSummaryKitchen.getNamePrinter(), printerSummaryKitchen.getType(), ticket,
				"Commande n°" + order.getNumero_order(), AppLocal.getIntString("Message.error.print.ticket"), printerSummaryKitchen.getPort(), printerSummaryKitchen.getBand_rate(), printerSummaryKitchen, decreaser, false);

	}
	
	public void printKitchenTicketsMAJ1(TicketInfo order, String type, List<PrinterInfo> printers,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDineInLaterByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesTakeAwayLaterByPrinter,
			LinkedHashMap<Integer, List<ZoneLines>> zoneLinesDeletedByPrinter,
			LinkedHashMap<Integer, List<ZoneItems>> zoneSubItemsLaterByPrinter, boolean fondNoir, boolean isSeparate,
			boolean displayNumOrder, boolean displayServeur, Decreaser decreaser) {

		int numberPrinter = printers.size();
		int j = 1;
		String orderNum = getNumOrder(order);

		for (PrinterInfo printer : printers) {

			// Each per-printer map may be null as a whole, and a present map may still lack this
			// printer's id; both cases give a null list handled by the checks below.
			List<ZoneLines> zoneLines = zoneLinesByPrinter != null ? zoneLinesByPrinter.get(printer.getId()) : null;
			List<ZoneLines> zoneLinesDineInLater = zoneLinesDineInLaterByPrinter != null
					? zoneLinesDineInLaterByPrinter.get(printer.getId())
					: null;
			List<ZoneLines> zoneLinesTakeAway = zoneLinesTakeAwayByPrinter != null
					? zoneLinesTakeAwayByPrinter.get(printer.getId())
					: null;
			List<ZoneLines> zoneLinesTakeAwayLater = zoneLinesTakeAwayLaterByPrinter != null
					? zoneLinesTakeAwayLaterByPrinter.get(printer.getId())
					: null;
			List<ZoneLines> zoneLinesDeleted = zoneLinesDeletedByPrinter != null
					? zoneLinesDeletedByPrinter.get(printer.getId())
					: null;

			List<ZoneItems> zoneSubItems = zoneSubItemsLaterByPrinter != null
					? zoneSubItemsLaterByPrinter.get(printer.getId())
					: null;

			// A printer gets no ticket at all unless at least one of its six per-printer lists is
			// non-empty; a printer id missing from every map is skipped silently.
			if ((zoneLines != null && !zoneLines.isEmpty())
					|| (zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty())
					|| (zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty())
					|| (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty())
					|| (zoneLinesDeleted != null && !zoneLinesDeleted.isEmpty())
					|| (zoneSubItems != null && !zoneSubItems.isEmpty())) {

				// True only when the printer has removed lines and at least one kind of added or
				// later content, so the cancel and update headings appear only when both sections
				// share this ticket.
				boolean addTileCancel_Add = ((zoneLines != null && !zoneLines.isEmpty())
						|| (zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty())
						|| (zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty())
						|| (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty())
						|| (zoneSubItems != null && !zoneSubItems.isEmpty()))
						&& zoneLinesDeleted != null && !zoneLinesDeleted.isEmpty();
				
				
				// TICKET_WIDTH and AVAILABLE_WIDTH are static, so every print call overwrites them
				// for all instances; helpers such as formatMax that read them see the width of the
				// printer being printed last.
				TICKET_WIDTH = printer.getWith();
				AVAILABLE_WIDTH = printer.getWith();
				Ticket2 ticket = new Ticket2(printer.getWith(), printer.getWith());

				ticket.blankLine(1);
				ticket.setTextSize(2, 2);
				ticket.setBoldText(true);
				
				ticket.addNewLine(1, AppLocal.getIntString("Text.update") + " ", new Object[0]);
				ticket.setTextSize(1, 2);
				ticket.addNewLine(1, AppLocal.getIntString("Text.orders") + " " + orderNum, new Object[0]);

				if (displayServeur && order.getUser() != null) {
					ticket.addNewLine(1, AppLocal.getIntString("Label.server") + " " + order.getUser().getName(),
							new Object[0]);
				}
				if (order.getNumTable() != 0) {
					ticket.setTextSize(2, 2);
					String str = AppLocal.getIntString("Label.num.table") + " " + order.getNumTable();
					ticket.addNewLine(1, str, new Object[0]);
				}
				
				
				ticket.setBoldText(false);

				// Removed lines print first, each prefixed with the cancel label, before any added
				// lines.
				if (zoneLinesDeleted != null && !zoneLinesDeleted.isEmpty()) {

					int numberZones = zoneLinesDeleted.size();

					if (addTileCancel_Add) {
						ticket.setTextSize(1, 1);
						ticket.blankLine(1);
						ticket.setTextSize(1, 2);
						ticket.addNewLine(1, AppLocal.getIntString("Text.cancel"), new Object[0]);
						ticket.setTextSize(1, 1);
						
					}

					for (ZoneLines zoneLine : zoneLinesDeleted) {

						if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
							addNameZone(numberZones, zoneLine, ticket);

							ticket.setTextSize(1, 2);

							for (TicketLineInfo product : zoneLine.getLines()) {
								String str = formatMax("( " + AppLocal.getIntString("Button.cancel") + " ) "
										+ product.printName());
								ticket.addNewLine(1, str, new Object[0]);
							}

						}

					}

				}

				if (addTileCancel_Add) {
					ticket.setTextSize(1, 1);
					ticket.blankLine(1);
					ticket.setTextSize(1, 2);
					ticket.setTextSize(1, 2);
					ticket.addNewLine(1, AppLocal.getIntString("Text.update"), new Object[0]);
					ticket.setTextSize(1, 1);
				}

				if (zoneLines != null && !zoneLines.isEmpty()) {

					int numberZones = zoneLines.size();

					for (ZoneLines zoneLine : zoneLines) {

						if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
							addNameZone(numberZones, zoneLine, ticket);
							appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate, false);
						}

					}

				}

				// Later dine-in lines share the "later" banner; take-away lists are introduced by
				// addBlocLater instead, and only the take-away later list adds a second banner.
				if (zoneLinesDineInLater != null && !zoneLinesDineInLater.isEmpty()) {

					int numberZones = zoneLinesDineInLater.size();

					ticket.addNewLine(1, " **** " + AppLocal.text_later + " **** ", new Object[0]);

					for (ZoneLines zoneLine : zoneLinesDineInLater) {

						if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
							addNameZone(numberZones, zoneLine, ticket);
							appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate, true);
						}

					}

				}

				if ((zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty())
						|| (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty())) {

					
					addBlocLater(ticket);
					
					if (zoneLinesTakeAway != null && !zoneLinesTakeAway.isEmpty()) {

						int numberZones = zoneLinesTakeAway.size();

						for (ZoneLines zoneLine : zoneLinesTakeAway) {

							if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
								addNameZone(numberZones, zoneLine, ticket);
								appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate,
										true);
							}

						}

					}

					if (zoneLinesTakeAwayLater != null && !zoneLinesTakeAwayLater.isEmpty()) {

						int numberZones = zoneLinesTakeAwayLater.size();

						ticket.addNewLine(1, " **** " + AppLocal.text_later + " **** ", new Object[0]);

						for (ZoneLines zoneLine : zoneLinesTakeAwayLater) {

							if (zoneLine.getLines() != null && !zoneLine.getLines().isEmpty()) {
								addNameZone(numberZones, zoneLine, ticket);
								appendLineUpdated(ticket, order, zoneLine.getLines(), printer, fondNoir, isSeparate,
										true);
							}

						}

					}

				}

				// Sub-items print their zone name even when the zone's sub-item list is null.
				if (zoneSubItems != null && !zoneSubItems.isEmpty()) {

					ticket.addNewLine(1, " **** " + AppLocal.text_later + " **** ", new Object[0]);

					int numberZones = zoneSubItems.size();

					for (ZoneItems zoneItem : zoneSubItems) {

						addNameZone(numberZones, zoneItem, ticket);

						if (zoneItem.getSubItems() != null) {
							for (ProductTicket subItem : zoneItem.getSubItems()) {
								addDetailSubProduct(ticket, subItem);
							}
						}

					}

				}

				ticket.blankLine(1);

				if (order.getComment() != null && !order.getComment().isEmpty()) {
					addNote(ticket, "Commentaire : " + order.getComment());
				}
				ticket.blankLine(3);

				ticket.setTextSize(1, 2);
				ticket.addNewLine(2, dateFormatterFull.format(new Date()), new Object[0]);
				ticket.blankLine(4);
				if(AppLocal.AUTO_CUTTER_TICKET)
					ticket.cut();
				else  ticket.halfCut();

				// repeat the ticket content once per extra copy configured on the printer
				List<Integer> mesBytesInteger = new ArrayList<>();
				mesBytesInteger.addAll(ticket.bytes);
				// Runs printer.getNumber() - 1 times, so a printer set to 3 copies gets the body
				// appended twice for three in all; 0 or 1 leaves one copy.
				for (int h = 1; h < printer.getNumber(); h++) {
					ticket.bytes.addAll(mesBytesInteger);
				}

				printTicket(printer.getIp(), printer.getNamePrinter(), printer.getType(), ticket,
						"Commande n°" + orderNum, AppLocal.getIntString("Message.error.print.ticket.kitchen"),
						printer.getPort(), printer.getBand_rate(), printer, decreaser);
			}
			j++;
		}

	}
	
	/**
	 * Shortcut overload that passes null for the extra argument of the full printCaisseTickets.
	 */
	public void printCaisseTickets(int orderId, TicketInfo order, EnteteInfo entete,
			boolean has_drawer_permission, Decreaser decreaser, String holder_ticket) {

		printCaisseTickets(orderId, order, entete, has_drawer_permission, null, decreaser, holder_ticket);
	}

	
}
