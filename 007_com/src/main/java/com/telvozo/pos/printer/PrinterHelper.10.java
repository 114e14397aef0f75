package com.telvozo.pos.printer;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the text lines for sale, takeaway, delivery, invoice and kitchen tickets on a Ticket2,
 * sizing every column from TICKET_WIDTH. It also keeps a running count of the lines it writes for
 * an order.
 */
public class PrinterHelper {

	/**
	 * Running count of printed order lines. The append methods only ever increase it, so callers
	 * reset it through the setter.
	 */
	private int nombreLignesInCammande=0;	
	/**
	 * Width of the ticket in characters. It is static and not set here, so it must be assigned
	 * before any method runs, or every width below comes out as zero or negative.
	 */
	public static int TICKET_WIDTH;

	private void appendSupplement(OptionItemOrder option, Ticket2 ticket, int taxeId, boolean isPositive, TicketLineInfo ticketLine, boolean isPaid,
								  boolean printQuantity) {
		// With a width of 48: designation is 25, TVA is 3 on paid tickets, and each price column
		// is (48 - 25 - 3) / 2 = 10.
		int sizeDesignation = TICKET_WIDTH - 23;
		int sizeTVA = isPaid ? 3 : 0;
		int sizePrices = (TICKET_WIDTH - sizeDesignation - sizeTVA) / 2;

		int numberOption = option.getNumberOption() - option.getNumber_free() ;
		// When every option is free, the subtraction gives 0. Using the full count keeps the price
		// divisions below from dividing by zero, e.g. 3 options with 3 free gives 3, not 0.
		if(option.getNumberOption() == option.getNumber_free()){
			numberOption =  option.getNumberOption();
		}
		String prefix= "";
		// The prefix only appears with multi-rate tax. OI means the price is fully included, OPI
		// partly included, OP paid and OG free.
		if(AppLocal.MODULE_MULTI_TVA){
			if(option.addTaxeToOption() && option.getPrice_already_included() > 0){
				if(option.getFull_price() == option.getPrice_already_included()){
					prefix = "(OI) ";
				}else {
					prefix = "(OPI)";
				}

			}else if(option.getFull_price() > 0){
				prefix = "(OP) ";
			}else {
				prefix = "(OG) ";
			}
		}
		// The quantity is left blank only for a free option shown as free when no quantity is
		// asked for. The count is scaled by the line multiplier.
		String numberOptions = (option.isDisplay_free() &&
				option.getFull_price() == 0. && !printQuantity ? "" :
				"" +(int)(option.getNumberOption() * ticketLine.getMultiply()));
		String nameOption = prefix + option.getNameSupplement();
		String itemName;
		if(nameOption.length() > sizeDesignation) {
			// Full-width slices are printed on their own lines and the rest goes on the priced
			// line. For example, a 60-character name at width 25 gives two lines of 25 and a last
			// part of 10.
			int nbrLignofProduct = nameOption.length() / sizeDesignation;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = nameOption.substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					// Only the first slice carries the quantity, padded to 4 characters, so the
					// names line up under each other.
					itemName1 = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+ ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = " " + ligne ;
				}
				nombreLignesInCammande++;
				ticket.addNewLine(0,itemName1);
			}
			itemName = "  " + nameOption.substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+ nameOption);
		}
		nombreLignesInCammande++;
		

		// Options with no price print the name alone, with no price columns.
		if(option.getFull_price() != 0.){
			String  price_supplement = (isPositive ?
					Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption)
					: Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption))
					+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()
					* ticketLine.getMultiply()), sizePrices)
					+ StringUtils.leftPad(taxeId + "", sizeTVA);
					

			// Unpaid tickets leave out the TVA id column, which matches sizeTVA being 0 above.
			if (!isPaid)
				price_supplement = (isPositive ?
						Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption)
						: Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()/numberOption))
						+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(option.getFull_price()
						* ticketLine.getMultiply()), sizePrices);
			ticket.addNewLine(3, itemName,price_supplement);
		}
		else
			ticket.addNewLine(0,itemName);
	}

	private void appendSupplementPlusTard(OptionItemOrder line, Ticket2 ticket, int taxeId, boolean isPositive, TicketLineInfo ticketLine){
		int sizeDesignation = TICKET_WIDTH - 23;

		int numberOption = line.getNumberOption() - line.getNumber_free() ;
		// This counts only the paid options; the free ones are left out.
		String numberOptions =  ""+(int)(numberOption * ticketLine.getMultiply());

		String itemName;
		if(line.getNameSupplement().length() > sizeDesignation) {
			int nbrLignofProduct = line.getNameSupplement().length() / sizeDesignation ;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = line.getNameSupplement().substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					itemName1 = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+"     " + ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = "   "+ ligne;
				}
				nombreLignesInCammande++;
				ticket.addNewLine(0,itemName1);
			}
			itemName = "    " + line.getNameSupplement().substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(StringUtils.rightPad(numberOptions,4)+"      "+ line.getNameSupplement());
		}
		nombreLignesInCammande++;
		// The price is padded to a fixed 7 characters here rather than to a width taken from
		// TICKET_WIDTH.
		ticket.addNewLine(3, itemName, StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(line.getFull_price() * ticketLine.getMultiply()),7));
	}

	private void appendSupplementLivraison(OptionItemOrder option, Ticket2 ticket, boolean isPositive, TicketLineInfo line) {
		int sizeDesignation = TICKET_WIDTH - 17;
		int numberOption = option.getNumberOption() - option.getNumber_free() ;
		if(option.getNumberOption() == option.getNumber_free()){
			numberOption =  option.getNumberOption();
		}
		String numberOptions =   ""+(int)(numberOption * line.getMultiply());
		String itemName;
		if(option.getNameSupplement().length() > sizeDesignation) {
			int nbrLignofProduct =  option.getNameSupplement().length() / sizeDesignation;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = option.getNameSupplement().substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					// Single-digit quantities get an extra space so the "---" marker lines up with
					// two-digit ones.
					itemName1 = ticket.formatMax(numberOptions+
							(numberOptions.length() < 2? " " : "") + " ---"+ ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = "   "+ ligne;
				}
				ticket.addNewLine(0,itemName1);
			}
			itemName = "    " + option.getNameSupplement().substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(numberOptions+
					((""+numberOptions).length() < 2? " " : "") + "  ---"+ option.getNameSupplement());
		}

		// The test is on getPrice, but the amount printed is getFull_price times the multiplier,
		// with "-" in front for negative lines.
		if(option.getPrice().doubleValue() != 0.)
		ticket.addNewLine(3, itemName,
				(isPositive ? Formats.CURRENCY_PRINTED.formatValue(option.getFull_price() * line.getMultiply()) : "-" +		Formats.CURRENCY_PRINTED.formatValue(option.getFull_price() * line.getMultiply())));
		else
			ticket.addNewLine(0,itemName);

	}

	private void appendItem(ProductTicket item, Ticket2 ticket, int taxeId, boolean isPositive, TicketLineInfo line, boolean isPaid) {
		// Half the width minus 2, then minus 3 for the quantity. At width 48 that is 19 for the
		// name and (24 - 3) / 2 = 10 for each price column on a paid ticket.
		int sizeDesignation = TICKET_WIDTH / 2 - 2;
		int sizeQuantity = 3;
		sizeDesignation = sizeDesignation - sizeQuantity;
		int sizeTVA = isPaid ? 3 : 0;
		int sizePrices = (TICKET_WIDTH / 2 - sizeTVA) / 2;

		String numberItems =  String.valueOf((int) (item.getNumberProduct() * line.getMultiply()));

		String itemName = getName_Item(item.getNameProduct(), ticket, numberItems, sizeDesignation);
		nombreLignesInCammande++;

		// Product lines print in bold. Bold is switched off again so the options that follow print
		// in normal weight.
		ticket.setBoldText(true);
		if (item.getPriceProduct() != 0.) {
			String price_item = item.printPrice()
						+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(item.getPriceProduct() * item.getNumberProduct()
								* line.getMultiply()), sizePrices)
						+ StringUtils.leftPad(taxeId + "", sizeTVA);

			if (!isPaid)
				price_item = item.printPrice()
							+ StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(item.getPriceProduct() * item.getNumberProduct()
									* line.getMultiply()), sizePrices);
			ticket.addNewLine(3, itemName.toUpperCase(), price_item);
		}
		else
			ticket.addNewLine(0, itemName.toUpperCase());
		ticket.setBoldText(false);
	}

	private void appendItemPlusTard(ProductTicket item, Ticket2 ticket, int taxeId, boolean isPositive){
		int sizeDesignation = TICKET_WIDTH - 8 -2;

		// Unlike appendItem, the quantity here is not scaled by a line multiplier.
		String numberOptions =  String.valueOf(item.getNumberProduct());

		String itemName = getName_Item(item.getNameProduct(), ticket, numberOptions, sizeDesignation);
		nombreLignesInCammande++;

		ticket.setBoldText(true);
		if(item.getPriceProduct() != 0.)
			ticket.addNewLine(3, itemName.toUpperCase(),
					StringUtils.leftPad(Formats.CURRENCY_PRINTED.formatValue(item.getPriceProduct()*item.getNumberProduct()), 7));
		else
			ticket.addNewLine(0, itemName.toUpperCase());
		ticket.setBoldText(false);
	}
	
	public int getNombreLignesInCammande() {
		return nombreLignesInCammande;
	}

	public void setNombreLignesInCammande(int nombreLignesInCammande) {
		this.nombreLignesInCammande = nombreLignesInCammande;
	}

	private void appendSupplementToFacture(OptionItemOrder line, Ticket2 ticket, TaxInfo taxe, TicketLineInfo ticketline, boolean canceled){

		// Cancelled lines put "-" in front of both the unit and the total amounts.
		String prefix_sign = canceled ? "-" : "";

		// Three equal centred columns: unit price before tax, total before tax and tax name. At
		// width 48 each is 10.
		int width_price = (TICKET_WIDTH - 17) / 3;
		int sizeDesignation = TICKET_WIDTH - 17;
		int numberOption = line.getNumberOption() - line.getNumber_free() ;
		// The printed quantity includes free options, while the unit price below divides by paid
		// options only.
		int quantity = (int) (line.getNumberOption() * ticketline.getMultiply());

		String itemName;
		if(line.getNameSupplement().length() > sizeDesignation) {
			int nbrLignofProduct = line.getNameSupplement().length() / sizeDesignation;
			for(int i = 0; i < nbrLignofProduct; i++) {
				String ligne = line.getNameSupplement().substring((sizeDesignation) * i, sizeDesignation * (i+1));
				String itemName1;
				if(i==0){
					itemName1 = ticket.formatMax(quantity+
							(("" + quantity).length() < 2? " " : "") + " ---"+ ligne);
				} else {
					// 1er espace pour les signes
					itemName1 = "   "+ ligne;
				}
				nombreLignesInCammande++;
				ticket.addNewLine(0,itemName1);
			}
			itemName = "    " + line.getNameSupplement().substring(sizeDesignation * nbrLignofProduct);
		} else {
			itemName = ticket.formatMax(quantity+ ((""+quantity).length() < 2? " " : "")  + "  ---"
					+ line.getNameSupplement());
		}
		// Counts two lines, the name line and the price line added after it.
		nombreLignesInCammande+=2;
		ticket.addNewLine(0,itemName);


		// Removes tax from a price that includes it. For example, a full price of 12 over 2 paid
		// options at rate 0.2 gives 12 / 2 / 1.2 = 5.
		String price_ht = prefix_sign + Formats.CURRENCY_PRINTED.formatValue(line.getFull_price()/
				numberOption / (1 + taxe.getRate()));
		String total_ht = prefix_sign + Formats.CURRENCY_PRINTED.formatValue(line.getFull_price()/(1 + taxe.getRate())
				* ticketline.getMultiply());
		String tva = " TVA(" + taxe.getName() + ")";
		ticket.addNewLine(2, StringUtils.center(price_ht, width_price) +
				StringUtils.center(total_ht,
						width_price) + StringUtils.center(tva, width_price));
	}

	private void addBloc(Ticket2 ticket, TicketInfo order) {
		String str;
		// Double-height text for the order header; it goes back to normal size at the end.
		ticket.setTextSize(1,2);
		// A bipper number takes priority over an easel number, and only one of the two is printed.
		if(order.getBipper().intValue() !=0 || order.getEasel_number().intValue() != 0){
			str = order.getBipper().intValue() !=0 ? " "+AppLocal.getIntString("Label.bipper")+" "+order.getBipper()+" ":"Chevalet "+order.getEasel_number();
			ticket.addNewLine(1,str);
		}

		if(order.getTable()!= null){
			str = AppLocal.getIntString("Label.num.table") + " "+order.getTable().getNumber();
			ticket.addNewLine(1,str);
		}

		if(order.getCouverts() != 0){
			ticket.addNewLine(1,AppLocal.getIntString("Label.covered")+" "+order.getCouverts());
		}
		ticket.setTextSize(1,1);

	}

	private void addTextBloc(Ticket2 ticket, String text) {
		ticket.blankLine(1);
		ticket.setTextSize(1, 1);
		// 20% margin on each side. At width 48 the margin is 9 and the box is 30 wide.
		int sizeMargin = (int) (TICKET_WIDTH*0.2);
		int sizeBloc = TICKET_WIDTH - 2 * sizeMargin;

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,2);
		String type = " "+text+" ";
		// The 2 is for the two "|" borders. When the spare space is odd, the extra column goes to
		// the right so the line fills the box exactly.
		int space  = sizeBloc  - type.length() - 2;
		int halfSpace = space /2;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.append(type.toUpperCase());
		if((2 * halfSpace + type.length() + 2) < sizeBloc)
			halfSpace ++;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,1);
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
	}

	private void addBlocLater(Ticket2 ticket) {
		ticket.blankLine(1);
		ticket.setTextSize(1, 1);
		int sizeMargin = (int) (TICKET_WIDTH*0.2);
		int sizeBloc = TICKET_WIDTH - 2 * sizeMargin;

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,2);
		// Same box as addTextBloc, with a fixed label.
		String type = " Emporter ";
		int space  = sizeBloc  - type.length() - 2;
		int halfSpace = space /2;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.append(type.toUpperCase());
		if((2 * halfSpace + type.length() + 2) < sizeBloc)
			halfSpace ++;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,1);
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
	}

	private void addBloc(Ticket2 ticket, String type, int bipper, double widthBlock) {
		String str;

		ticket.blankLine(1);
		ticket.setTextSize(1, 1);
		int sizeMargin = (int) (TICKET_WIDTH*0.2);
		// The box width is a fraction of the ticket given by the caller. The dash lines use
		// margin+1 on each side.
		int sizeBloc =  (int) (TICKET_WIDTH * widthBlock);

		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");

		// The bipper row is added only for a non-zero bipper.
		if(bipper != 0){
			for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
			ticket.setTextSize(1,3);
			ticket.append("|");
			ticket.setTextSize(1,2);
			str = " Bipper N° "+bipper+" ";
			int space  = sizeBloc  - str.length();
			for(int h = 0; h < space/2; h++)
				ticket.append(" ");
			ticket.append(str);
			for(int h = 0; h < space/2; h++)
				ticket.append(" ");
			ticket.setTextSize(1,3);
			ticket.append("|");
			ticket.setTextSize(1,2);
			for(int h = 0; h < sizeMargin +1; h++)
				ticket.append(" ");
		}

		for(int h = 0; h < sizeMargin; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");
		ticket.setTextSize(1,2);
		type = " "+type+" ";
		int space  = sizeBloc  - type.length();
		int halfSpace = space /2;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.append(type);
		// This form has no allowance for the borders, so one space is removed when padding would
		// fill the box exactly.
		if(((2 * halfSpace)+ type.length()) == sizeBloc)
			halfSpace --;
		for(int h = 0; h < halfSpace; h++)
			ticket.append(" ");
		ticket.setTextSize(1,3);
		ticket.append("|");

		ticket.setTextSize(1,1);
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");
		for(int h = 0; h < sizeBloc; h++)
			ticket.append("-");
		for(int h = 0; h < sizeMargin +1; h++)
			ticket.append(" ");

	}

	private void addNameProduit(Ticket2 ticket, TicketLineInfo product, boolean update, String text_add, boolean background_black){
		String str="";
		String multiplicity="";
		String add = text_add;
		StringBuilder textByLangaugeBuilder = new StringBuilder();
		if(AppLocal.PRINT_ARABIC) {
			String arabic_name_product = product.getNameByLanguage("ar");
			String english_name_product = product.getNameByLanguage("en");
			System.out.println("english_name_product : "+english_name_product);

			if(english_name_product != null && !english_name_product.isEmpty()) {
				textByLangaugeBuilder.append(english_name_product);
				if(arabic_name_product != null && !arabic_name_product.isEmpty()) {
					textByLangaugeBuilder.append("(");
				}
			}
			if(arabic_name_product != null && !arabic_name_product.isEmpty())
				textByLangaugeBuilder.append(textAfterCheckLanguage(arabic_name_product));
			if(english_name_product != null && !english_name_product.isEmpty()) {
				if(arabic_name_product != null && !arabic_name_product.isEmpty()) {
					textByLangaugeBuilder.append(")");
				}
			}
		}
		// Falls back to printName when neither an English nor an Arabic name is present.
		str += (textByLangaugeBuilder.toString().isEmpty() ? formatMax(product.printName(true)) : textByLangaugeBuilder.toString());
		// A changed quantity takes priority over the multiplier; otherwise "1X" is printed for a
		// multiplier of 1.
		if(product.getDifference_quantity() != 0)
			multiplicity =  product.printDifference_quantity() + "X - ";
		else
			if(product.getMultiply() == 1){
				multiplicity =  "1X - ";
			} else {
				multiplicity =  product.printMultiply() + "X - ";
			}
		StringBuilder prefix = new StringBuilder();
		// Kitchen offset, printed in single width in front of every wrapped line.
		for(int i = 0; i<product.getOffset_print_kitchen(); i++)
			prefix.append(" ");
		// On update, the caller's text goes in front of the quantity.
		if(update)
			str = add+multiplicity+str;
		else
			str = multiplicity+ str;
		
		if(AppLocal.UPPERCASE_KITCHEN_TICKET)
			str = str.toUpperCase();
		if(AppLocal.PRINT_ARABIC){
		}

		String[] tab_chaines = str.split(" ");
		List<String> chaines =  new ArrayList<>();
		String chaine_tmp="";

		int width_chaine = 2;

		// découpe le nom en lignes tenant dans la largeur du ticket en double largeur
		for(String chaine : tab_chaines) {
			// Words are measured at double width because the name prints at size 2, while the
			// prefix counts single. At width 48 with no prefix, at most 24 characters fit on a
			// line, including the trailing space.
			if((chaine_tmp.length() + chaine.length() + 1)*width_chaine + prefix.toString().length() <= TICKET_WIDTH){
				chaine_tmp +=  chaine+" ";
			} else {
				String string_to_add = chaine_tmp;
				// Removes the trailing space added after the last word.
				string_to_add = string_to_add.substring(0,string_to_add.length()-1);
				chaines.add(string_to_add);
				chaine_tmp = chaine + " ";
			}
		}

		String string_to_add = chaine_tmp;
		string_to_add = string_to_add.substring(0,string_to_add.length()-1);
		chaines.add(string_to_add);

		for(String chaine : chaines) {
			// The prefix is printed in normal size and without reverse, so the black background
			// starts at the name.
			ticket.setTextSize(1, 1);
			ticket.setReversedText(false);
			ticket.append(prefix.toString());
			ticket.setTextSize(2, 2);
			if (background_black) ticket.setReversedText(true);

			int size_chaine = chaine.length() * width_chaine;
			// Fills the rest of the line in double-width spaces, so the reversed background spans
			// the whole line.
			int numSpace = (TICKET_WIDTH - size_chaine - prefix.toString().length()) / width_chaine;
			ticket.append(chaine);
			for (int i = 0; i < numSpace; i++) ticket.append(" ");
		}

		ticket.setTextSize(1,2);
		ticket.setReversedText(false);
		// The size gets its own line, set off by blank lines; otherwise one blank line closes the
		// product.
		if(product.getSizeProduct() != null && !product.getSizeProduct().isEmpty()){// taille item
			ticket.blankLine(2);
			ticket.addNewLine(1, "TAILLE : "+product.getSizeProduct());
			ticket.blankLine(1);
		}
		else{
			ticket.blankLine(1);
		}
		ticket.setBoldText(false);
		ticket.setTextSize(1,2);
	}

}
