package com.telvozo.pos.printer;

import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.controllers.GloryController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PrinterHelper {
    
	public static int TICKET_WIDTH;

    PrinterInfo printerCaisse;

    public static int AVAILABLE_WIDTH;

    private Ticket2 ticket;

   

    /**
     * Prints one order line for the given printer: the name, then removed ingredients, options,
     * menu items, description and note when the line is routed to this printer. A line flagged as
     * next prints only its next return text.
     */
    private void addDetailProduct(Ticket2 ticket, TicketInfo order, TicketLineInfo product, PrinterInfo printer, String prefix, boolean first_part_of_order, boolean printLabel) {
        if(product.isNext()){
            ticket.addNewLine(1, product.getNextRetourn());
        }else {
        	
        	boolean orderDishopLight = AppLocal.DISHOP_INTEGRATION != null && AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop light") && order.getSent_from() != null
                    && order.getSent_from().equalsIgnoreCase("Dishop");
        	
        	
            ticket.setTextSize(1,2);
			if (AppLocal.PRODUCT_KITCHEN_BOLD){
				ticket.setBoldText(true);
				ticket.setTextSize(2,2);
			}

			// Only parts after the first get the prefix.
			if(first_part_of_order){
				addNameProduit(ticket, product, AppLocal.PRINT_FOND);
			}else{
				addNameProduit(ticket, product, true, prefix, AppLocal.PRINT_FOND);
			}

            // Without parentheses this reads (printLabel && label matches) || printer matches, so
            // the printer match alone is enough even when printLabel is false.
            if (printLabel && product.getPrinterLabel() == printer.getId()|| product.getPrinterID() == printer.getId()){

                loadIngredient(product, ticket);

                for (ItemOrderInfo ingredient : product.getListIngredients()) {
                    // Ingredients with product id -1 or 0 belong to the main product; the others
                    // are matched to menu items further down.
                    if (ingredient.getIdProduct() == -1 || ingredient.getIdProduct()==0) {
                        String str = formatMax("#### "+  AppLocal.getIntString("Label.without") + " " + ingredient.printName(true) + " ####");
                        ticket.addNewLine(1, str);
                    }
                }

                // The group name is printed only when the group id changes, so supplements of one
                // group must arrive consecutively or the header repeats.
                int id_groupe_option = 0;
                for (OptionItemOrder supplement : product.getListSupplements()) {
                    // Only supplements attached to the main product (id -1 or 0) and allowed in
                    // the kitchen are printed here.
                    if ((supplement.getIdProduct() == -1 || supplement.getIdProduct()==0)&& !supplement.isNo_printable() && !supplement.isHidden_in_kitchen()) {
                        if(AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET ){
                            if(id_groupe_option != supplement.getId_groupe_option()) {
                                String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                                ticket.setTextSize(1,1);
                                ticket.addNewLine(0, (prefix_space + supplement.getName_groupe_option()));
                            }
                            id_groupe_option = supplement.getId_groupe_option();
                        }
                        appendSupplemntKitchen(supplement, ticket);
                    }
                }
                // Restores normal size before the menu items, which set their own size.
                ticket.setTextSize(1,1);ticket.blankLine(1);
            }
            ticket.setTextSize(1,2);
            for (ProductTicket productMenu : product.getListProducts()) {

                 // For "dishop light" orders sent from Dishop, every menu item is printed on every
                 // printer, whatever its own printer.
                 if (orderDishopLight|| (printLabel && productMenu.getPrinterLabel() == printer.getId())|| productMenu.getPrinterID() == printer.getId()) {
                    String prefix_item = "  ";
                    String full_name_item = productMenu.getNumberProduct() > 1 ? productMenu.getNumberProduct() + " " + productMenu.getNameProduct() : productMenu.getNameProduct();
                    String name_item = full_name_item;

                    ticket.align(0, prefix_item);
                    ticket.setTextSize(2,2);
					
					if (AppLocal.PRINT_FOND) {
						
						// With PRINT_FOND the name is printed in reverse video with one space of
						// margin on each side.
						ticket.setReversedText(true);
						name_item =  " " +  full_name_item + " ";
					
					}
					ticket.align(0, name_item);
					ticket.setReversedText(false);
					ticket.setTextSize(1,2);
                    
                    String str_item = prefix_item + name_item;
                    if (str_item.length() < TICKET_WIDTH) {
                        // The name is printed at double width, so each character takes two
                        // columns; padding subtracts twice the length. Example: width 48 and "
                        // Coca" gives 48 - 12 = 36 spaces.
                        int numSpace =  TICKET_WIDTH - (str_item.length() * 2);
                        for (int i = 0; i < numSpace; i++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);

                    // Ingredients and supplements are tied to a menu item by product id, card id
                    // and card index together.
                    for (ItemOrderInfo ingredient : product.getListIngredients()) {
                        if (ingredient.getIdProduct() == productMenu.getIdProduct() && ingredient.getIdCarte() == productMenu.getIdCarte() && ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
                            String str = formatMax("#### " + AppLocal.getIntString("Label.without") + " " + ingredient.printName(true)
                                   + " ####");
                           ticket.addNewLine(1, str);
                        }
                    }
                    int id_groupe_option = 0;
                    for (OptionItemOrder supplement : product.getListSupplements()) {
                        if (!supplement.isNo_printable() && !supplement.isHidden_in_kitchen() && supplement.getIdProduct() == productMenu.getIdProduct() && supplement.getIdCarte() == productMenu.getIdCarte() && supplement.getIndex_carte() == productMenu.getIndex_carte()) {

                            if(AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET ){
                                if(id_groupe_option != supplement.getId_groupe_option()) {
                                    String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                                    ticket.addNewLine(0, (prefix_space + supplement.getName_groupe_option()));
                                }
                                id_groupe_option = supplement.getId_groupe_option();
                            }
                            appendSupplemntKitchen(supplement, ticket);
                        }
                    }

                    if (productMenu.getComment() != null && !productMenu.getComment().isEmpty()) {
                        addNote(ticket, productMenu.getComment());
                    }
                }
            }

            // Description and note follow the same routing rule as the item list.
            if(orderDishopLight||  (printLabel && product.getPrinterLabel() == printer.getId()) || product.getPrinterID() == printer.getId()){
                if (product.getDescription() != null && !product.getDescription().isEmpty()&&!AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET) {
                    ticket.addNewLine(0, product.getDescription());
                }
                if (product.getNote() != null && !product.getNote().isEmpty()) {
                    addNote(ticket, product.getNote());
                }
            }
        }
        ticket.blankLine(1);

    }


  

	/**
	 * Prints the verification collect report on the cash printer: only cash entries of type 2 are
	 * listed, followed by a lost-amount section when totalStolen is positive.
	 */
	public void printCollectVerificationReport(BrueBoxServiceStub.CollectResponse result,
			Map<String, BrueBoxServiceStub.CashUnitType> cashUnitsMapOld, double totalStolen) {
		String title = "Collect de vérification";
		Ticket2 ticket = appendGloryEntete(title);
		ticket.blankLine(1);
		ticket.addLineOfDashes();
		for (BrueBoxServiceStub.CashType cash : result.getCollectResponse().getCash()) {

			if (cash.getType().intValue() == 2) {
				ticket.addNewLine(1, "*Détail de collection");
				int total = 0;
				BrueBoxServiceStub.DenominationType[] denominations = cash.getDenomination();
				if (denominations != null) {
					ticket.addNewLine(3, "Devise        Nombre","Montant");
					for (int j = 0; j < denominations.length; j++) {
						BrueBoxServiceStub.DenominationType dnm = denominations[j];
						// Face values arrive in cents and are divided by 100 for display.
						double fValue = dnm.getFv().doubleValue();
						// Convert fv to euros
						double fValue100 = fValue / 100;
						// The running total truncates each line to whole euros: 3 pieces of 0.50
						// give (int) 1.5 = 1, so the printed total can be below the sum of the
						// printed lines.
						total = total + (int) (dnm.getPiece().intValue() * fValue100);
						ticket.addNewLine(3,
								Formats.CURRENCY_PRINTED.formatValue(fValue100) + StringUtils.leftPad("" + dnm.getPiece(), 14),
								Formats.CURRENCY_PRINTED.formatValue((double) (dnm.getPiece().intValue() * fValue100)));
					}
				} else {
					ticket.addNewLine(1, "0.00€");
				}
				ticket.addNewLine(3,"Total collecté :", Formats.CURRENCY_PRINTED.formatValue(total));
				ticket.blankLine(1);

				if (totalStolen > 0) {
					ticket.addNewLine(1, "*Détail du montant perdu");
					ticket.addNewLine(3, "Devise        Nombre","Montant");

					// The incoming totalStolen only decides whether this section prints; the
					// amount shown is recomputed from the per-denomination differences below.
					totalStolen = 0;
					if (cash.getDenomination() != null) {
						for (BrueBoxServiceStub.DenominationType denomination : cash.getDenomination()) {
							double fValue = denomination.getFv().doubleValue();
							// Convert fv to euros
							fValue = fValue / 100;
							// The lookup key is the face value with a dot separator and a euro
							// sign appended, so it must match the key format used when
							// cashUnitsMapOld was filled.
							String key = IUserInterface.decimalFormat.format(fValue).replace(",", ".")+"€";
							BrueBoxServiceStub.CashUnitType cashOld = cashUnitsMapOld.get(key);
							if (cashOld != null && cashOld.getDenomination() != null && cashOld.getDenomination().length > 0) {
								// Only the first denomination of the old cash unit is compared;
								// any further entries in that unit are ignored.
								BrueBoxServiceStub.DenominationType logicalDenomination = cashOld.getDenomination()[0];
								int picesStolen = denomination.getPiece().intValue() - logicalDenomination.getPiece().intValue();
								// The piece count of the response object is overwritten with the
								// negated difference, so after this call the collect result holds
								// lost pieces rather than collected ones. Example: 10 expected, 7
								// collected gives 7 - 10 = -3, stored as 3.
								denomination.setPiece(new BigInteger("" + (-1 * picesStolen)));

								String amtStr = Formats.CURRENCY_PRINTED.formatValue((double)(denomination.getPiece().doubleValue() * fValue));
								String lblStr = Formats.CURRENCY_PRINTED.formatValue(fValue);
								totalStolen += (denomination.getPiece().intValue() * fValue);

								ticket.addNewLine(3, lblStr + StringUtils.leftPad("" + denomination.getPiece(), 14), amtStr);
							}

						}
					} else {
						// Without denominations in the response, the loss is computed from the
						// shared GloryController.compromisedDenomination map, whose entries are
						// modified in place in the same way.
						for (Map.Entry<String, BrueBoxServiceStub.DenominationType> entry : GloryController.compromisedDenomination
								.entrySet()) {
							String key = entry.getKey();
							BrueBoxServiceStub.DenominationType denomination = entry.getValue();
							double fValue = denomination.getFv().doubleValue();
							// Convert fv to euros
							fValue = fValue / 100;
							BrueBoxServiceStub.CashUnitType cashOld = cashUnitsMapOld.get(key);
							if (cashOld != null && cashOld.getDenomination() != null && cashOld.getDenomination().length > 0) {
								BrueBoxServiceStub.DenominationType logicalDenomination = cashOld.getDenomination()[0];
								int picesStolen = denomination.getPiece().intValue() - logicalDenomination.getPiece().intValue();
								denomination.setPiece(new BigInteger("" +( -1 * picesStolen)));
								String amtStr = Formats.CURRENCY_PRINTED.formatValue((double)(denomination.getPiece().intValue() * fValue));
								String lblStr = Formats.CURRENCY_PRINTED.formatValue(fValue);
								totalStolen += (denomination.getPiece().doubleValue() * fValue);

								ticket.addNewLine(3, lblStr + StringUtils.leftPad("" + denomination.getPiece(), 14), amtStr);
							}
						}

					}

					ticket.addNewLine(3, "Total perdu :", Formats.CURRENCY_PRINTED.formatValue(totalStolen));
				}

			}

		}
		ticket.blankLine(4);

		// Full or half cut depending on ticket parameters
		if (AppLocal.AUTO_CUTTER_TICKET) {
			ticket.cut();
		} else {
			ticket.halfCut();
		}

		printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Rapport Glory",
                "L'impression du "+title+" a échoué.",
                printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse,null);
	}


    /**
     * Prints the base ingredients not already listed among the removed ones, compared by name,
     * when the product asks to print ingredients.
     */
    private void loadIngredient(TicketLineInfo product, Ticket2 ticket) {
        if (product.isPrint_ingredients() && product.getListIngredientsIN() != null && product.getListIngredientsIN().size() > 0) {
            boolean exist = false;
            for (SupplementItemInfo supp : product.getListIngredientsIN()) {

                for (ItemOrderInfo supplement : product.getListIngredients()) {

                    if (supp.getName().equals(supplement.getNameSupplement())) {
                        exist = true;
                        break;
                    }

                }

                if (exist == false) {
                    ticket.addNewLine(1, supp.getName());
                }

                // The flag is reset for each base ingredient so a match on one does not hide the
                // next.
                exist = false;

            }


        }
    }

    /**
     * Prints a large order-number ticket on the cash printer, only when its copy count is
     * positive. It also sets the shared static widths used by the other formatting methods.
     */
    public void printNumOrder(TicketInfo order, Decreaser decreaser){

    	if (printerCaisse.getNumber() > 0 ) {

			TICKET_WIDTH = printerCaisse.getWith();
			AVAILABLE_WIDTH = TICKET_WIDTH;

			Ticket2 ticket = new Ticket2(TICKET_WIDTH, TICKET_WIDTH);

			ticket.blankLine(1);
			String orderNum = order.getNumberOrderToPrint();
			ticket.setTextSize(2,2);
			ticket.addNewLine(1, "Commande N°");
			ticket.setTextSize(4,5);
			ticket.addNewLine(1, orderNum);
			ticket.blankLine( 5);

			if (AppLocal.AUTO_CUTTER_TICKET){
				ticket.cut();
			} else {
				ticket.halfCut();
			}

			// A copy of the ticket bytes is taken but is not passed on.
			List<Integer> mesBytesInteger = new ArrayList<>();
			mesBytesInteger.addAll(ticket.bytes);

			printTicket(printerCaisse.getIp(), printerCaisse.getNamePrinter(), printerCaisse.getType(), ticket,"Commande n°" + orderNum,
					AppLocal.getIntString("Message.error.print.ticket"), printerCaisse.getPort(), printerCaisse.getBand_rate(), printerCaisse,decreaser);

		}

    }

    /**
     * Wraps a note on spaces into lines of at most TICKET_WIDTH characters. A single word longer
     * than the width stays on its own line and is passed through formatMax.
     */
    private void addNote(Ticket2 ticket, String note){

        System.out.println("++++++++++ note : "  + note);

        ticket.setTextSize(1,2);
                String[] tabNote = note.split(" ");

                String stringNote = "";
                boolean checkBloc = false;
                String str= "";
                for (int i = 0; i < tabNote.length; i++) {
                    // The first word gets a leading space because stringNote starts empty, so
                    // every line after a wrap starts without one, while the first line has it.
                    String check = stringNote + " " + tabNote[i];
                    if (check.length() <= TICKET_WIDTH) {
                        stringNote = stringNote + " " + tabNote[i];
                        checkBloc = false;
                    } else {
                        str = formatMax(stringNote);
                        ticket.align(0, str);
                        if (str.length() < TICKET_WIDTH) {
                            int numSpace = TICKET_WIDTH - str.length();
                            for (int h = 0; h < numSpace; h++) {
                                ticket.append(" ");
                            }
                        }
                        ticket.blankLine(1);
                        stringNote = tabNote[i];
                        checkBloc = true;
                    }
                }

                // The last line is printed only if the final word did not itself cause a wrap; a
                // wrap on the last word leaves that word unprinted.
                if (checkBloc == false) {
                    str = formatMax(stringNote);
                    ticket.align(0, str);
                    if (str.length() < TICKET_WIDTH) {
                        int numSpace = TICKET_WIDTH - str.length();
                        for (int h = 0; h < numSpace; h++) {
                            ticket.append(" ");
                        }
                    }
                    ticket.blankLine(1);
                }


        ticket.setTextSize(1,1);

    }

    /**
     * Prints one menu item with its removed ingredients and supplements, only when the item is
     * routed to this printer. Unlike addDetailProduct, supplements are not filtered by printable
     * or kitchen flags here.
     */
    private void addDetailItem(String name_product, Ticket2 ticket, ProductTicket productMenu, PrinterInfo printer, boolean isSeparate, TicketLineInfo product) {
        if (productMenu.getPrinterID() == printer.getId()) {

            ticket.setTextSize(1,2);
            // The second size call replaces the first, so the width comes from
            // AppLocal.size_supplement.
            ticket.setTextSize(AppLocal.size_supplement,2);

            String str = formatMax(name_product);
            ticket.addNewLine(0, (str));

            for (ItemOrderInfo ingredient : product.getListIngredients()) {
                if (ingredient.getIdProduct() == productMenu.getIdProduct() && ingredient.getIdCarte() == productMenu.getIdCarte() && ingredient.getIndex_carte() == productMenu.getIndex_carte()) {
                    str = formatMax("#### SANS " + ingredient.getNameSupplement() + " ####");
                    ticket.addNewLine(1, str);
                }
            }

            int id_groupe_option = 0;
            for (OptionItemOrder supplement : product.getListSupplements()) {
                if (supplement.getIdProduct() == productMenu.getIdProduct() && supplement.getIdCarte() == productMenu.getIdCarte() && supplement.getIndex_carte() == productMenu.getIndex_carte()) {

                    if(AppLocal.SHOW_NAME_GROUPE_OPTION_IN_TCIKET ){
                        if(id_groupe_option != supplement.getId_groupe_option()) {
                            String prefix_space = getPrefixSpace(supplement.getShift_option(), true);
                            ticket.addNewLine(0, (prefix_space + supplement.getName_groupe_option()));
                        }
                        id_groupe_option = supplement.getId_groupe_option();
                    }
                    appendSupplemntKitchen(supplement, ticket);



                }
            }

        }
    }

}
