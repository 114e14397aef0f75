package com.telvozo.pos.printer;
import com.telvozo.basic.BasicStorage;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Printing of the cash-register back-office summary and of kitchen
 * recap tickets, with the helpers those printouts rely on.
 */

public class PrinterHelper {
	


	
	 public final SimpleDateFormat timeFormatter = DateUtils.timeFormatter;
	 public static final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");



	public static  int TICKET_WIDTH;
	public static   int AVAILABLE_WIDTH;
	 PrinterInfo printerCaisse;
	 
	 private AppView m_App;
		private AppConfig config;
		
		
		public String printTotal(double m_dTotal) {
			return Formats.CURRENCY.formatValue(m_dTotal);
			
		}


	
		
	
		
	
		
		//////////////////// CashLogy /////////////////////////////
		// Les montants reçus sont en centimes.
		public void printCashlogySummary(MarqueNFC marqueNF,String status, double totalAvantBackOffice, double totalApresBackOffice,
				double montantInsere, double montantSorti, double montantNonRendu, double montantTotalConsolide) {
			// TICKET_WIDTH and AVAILABLE_WIDTH are static, so each print overwrites them for every
			// instance, and the last printer used sets the width seen by the shared helpers.
			TICKET_WIDTH = printerCaisse.getWith();
			AVAILABLE_WIDTH=TICKET_WIDTH ;
			Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
			ticket.setBoldText(true);
			appendHeader_Marque(ticket,  marqueNF);
			ticket.blankLine(1);
			// Ajouter les informations de l'opérateur, de la machine, date et heure
			  UserInfo user = getCurrentUser() ;
			    ticket.addNewLine(1, "Opérateur : " + user.getName(),new Object[0]);
			  
			     // The hostname property must be present; a missing value makes toUpperCase fail
			     // before anything is printed.
			     String name_machine = config.getStringProperty("machine.hostname");
				   ticket.addNewLine(1, dateFormatterFull.format(new Date())+" - "+name_machine.toUpperCase(),new Object[0]);
				   ticket.blankLine(1);
			  
			// Ajouter le résumé de l'opération           
				   ticket.setBoldText(false);
				  
				   ticket.addNewLine(0, "* Statut: " + status,new Object[0]);
				  
				   ticket.blankLine(1);
				   // Amounts arrive in cents, so each is divided by 100.0 before currency
				   // formatting, e.g. 1250 becomes 12.50 in the locale's currency format.
				   ticket.addNewLine(3, "* Total avant Accéder BackOffice: ", new Object[]{printTotal(totalAvantBackOffice / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Total après Accéder BackOffice: ", new Object[]{printTotal(totalApresBackOffice / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant inséré: ", new Object[]{printTotal(montantInsere / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant sorti: ",new Object[]{printTotal(montantSorti / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant non rendu: ", new Object[]{printTotal(montantNonRendu / 100.0)});
				   ticket.blankLine(1);
				   ticket.addNewLine(3, "* Montant total consolidé: ", new Object[]{printTotal(montantTotalConsolide / 100.0)});
				   ticket.blankLine(2);
				   
					 // Ligne de séparation           	
				   	ticket.addLineOfDashes();
				   	ticket.blankLine(1);
					ticket.setBoldText(true);
					 ticket.addNewLine(1, "Merci de votre visite!",new Object[0]);
					 ticket.blankLine(1);
					 ticket.addLineOfDashes();
					 ticket.blankLine(2);
					 String operation = "";
					 // The operation label depends only on which of the inserted and dispensed
					 // amounts are positive; when both are zero, or either is negative, the ticket
					 // is labelled as a back-office access.
					 if(montantInsere>0.0  && montantSorti>0.0) {
						 operation = "Entrée/Sortie Argent";
					 }
					 else if(montantInsere>0.0  && montantSorti==0.0) {
						 operation = "Entrée Argent";
					 }
					else if(montantSorti>0.0  && montantInsere==0.0) {
						 operation = "Sortie Argent";
					 }
					 else {
						 operation = "Accès au BackOffice";
					 }
					 
					 ticket.addNewLine(1, "N° de série: " +  com.telvozo.pos.util.StringUtils.formatLicence4jID(""+AppLocal.getLicenceId()),new Object[0]);
					 ticket.addNewLine(1, "Version logiciel : 10.0.1.27",new Object[0]);
					 ticket.addNewLine(1, "Type d'opération : "+operation,new Object[0]);
					 ticket.addNewLine(1, "(NF525)",new Object[0]);
					 
			       ticket.blankLine(6);
			
			// The Decreaser is built with an empty identifier and no ticket object; it is passed
			// through to printTicket with the job.
			Decreaser decreaser = new Decreaser(AppLocal.dlSales, "","Rapport d'état de CashLogy",null,0);

		    // Couper le ticket
				ticket.cut();
				
				printTicket(
						printerCaisse.getIp(),
						printerCaisse.getNamePrinter(),
						printerCaisse.getType(),
						ticket,
						"Accéder au back-office CashLogy",
						"L'impression du ticket caisse de back-office CashLogy a échoué."
						,
						printerCaisse.getPort(),
						printerCaisse.getBand_rate(),
						printerCaisse ,decreaser );	
			
		}
		
		
		
		
		
	
	    
	    private String formatCurrency(double amount) {
	        // Always two decimals and no currency symbol; the decimal separator follows the
	        // default locale.
	        return String.format("%.2f", amount);
	    }
	    

		 private UserInfo getCurrentUser() {
			    // The application view is fetched from shared storage on every call and the
			    // configuration is reloaded from its file, so both fields reflect the state at
			    // print time.
			    m_App = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
			    config = AppConfig.getInstance(true,m_App.getProperties().getConfigFile());
			    
			    UserInfo user = null;
			    // With no logged-in user view, the name falls back to AppLocal.user, or to the
			    // maintenance user when that is null.
			    if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
			        user = m_App.getAppUserView().getUser().getUserInfo();
			    } else {
			        user = new UserInfo(AppLocal.user != null ? AppLocal.user : AppLocal.user_maintenance);
			    }
			    return user;
			}
	    
	    
	    public boolean isTextValid(String text) {
	        // Accepts only letters, digits, space and the listed punctuation; an empty string
	        // matches, and a null text throws.
	        return text.matches("^[\\p{L}\\p{N} @:!#$%&'()*+,-.=\\?|_~]*$");
	    }
/**
 * Prints a kitchen update ticket: added or changed lines grouped by zone, then cancelled lines, an
 * optional total, the order comment and footer blocks, then cuts and sends it to the kitchen
 * summary printer.
 */
public void printRecapTicketMaj(PrinterInfo printerSummaryKitchen,TicketInfo order, List<ZoneLines> zoneLines, boolean fondNoir, Decreaser
		  decreaser,boolean delivery_order,List<TicketLineInfo> deletedLines) {
	    	TICKET_WIDTH = printerSummaryKitchen.getWith();
			AVAILABLE_WIDTH=TICKET_WIDTH ;
			Ticket2 ticket = new Ticket2(TICKET_WIDTH,TICKET_WIDTH);
			
			ticket.blankLine(1);
			
			ticket.setTextSize(2,2);
			ticket.setBoldText(true);
			ticket.addNewLine(1,AppLocal.getIntString("Text.update")+" ",new Object[0]);
			
			ticket.setTextSize(1,2);
			// The order type and status are printed either here in the header or in the footer,
			// never both, depending on the same flag.
			if(!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				
			addTypeOrder(ticket,order);
			}
			ticket.blankLine(1);
			ticket.setTextSize(3,3);
			
			String orderNum=order.getNumberOrder(true,false);
			
			
			addTitleRecap(ticket,order,orderNum);
			ticket.setTextSize(2,2);
			if(!AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				
			addStatusOrder(ticket,order,false);
			}
			
			ticket.blankLine(1);
			if(!AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				addBloc(ticket,order);
				ticket.blankLine(1);
			}
			
			ticket.setTextSize(1,1);
			
			ticket.blankLine(1);
			// The planned time is printed only when the delivery time is later than the order
			// date.
			if(order.getDelivered()!=null&&order.getDelivered().after(order.getDate())) {
				ticket.setTextSize(2,2);
				ticket.addNewLine(1, AppLocal.getIntString("Label.prevue") + " : " + timeFormatter.format(order.getDelivered()), new Object[0]);
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
			}
			
			checkAndShowInfoCustomer(order,ticket,0);
			// Lines are sorted before the zones are walked so the printed order is stable.
			sortLinesOrder(order);
			int numberZones=0;
			if(zoneLines != null)
			{
				numberZones =zoneLines.size();
				for (ZoneLines zoneLine : zoneLines) {
					
						addNameZone(numberZones, zoneLine, ticket);
						
						if (zoneLine.getLines()!= null) {
							
							for (TicketLineInfo product : zoneLine.getLines()) {
								
							boolean print_able=true;
								
								// Impression des lignes ajoutées ou modifiées
							
							if (!product.isNext() ){
								
								
								if(print_able) {
									ticket.setTextSize(1,2);
									
									if(AppLocal.PRODUCT_KITCHEN_BOLD) {
										ticket.setBoldText(true);
									}
										
											// Any update type other than "update" is shown as an
											// addition; note that only the addition prefix ends
											// with a space.
											String prefix = "update".equals(product.getTypeUpdate()) ? "(" + AppLocal.getIntString("Button.update") + ")" : "("+AppLocal.getIntString("Button.add") + ") ";
											addNameProduit(ticket, product,
													true, prefix,fondNoir);
											
											loadIngredient(product, ticket);
										
										// Ingrédients et suppléments hors menu
										for (ItemOrderInfo ingredient : product.getListIngredients()) {
											// An ingredient or supplement whose product id is -1
											// or 0 belongs to the main product, not to a menu
											// item, so it is printed before the menu items.
											if(ingredient.getIdProduct()==-1 ||ingredient.getIdProduct()==0)
											addNameIngredient(ticket, ingredient);
										}
										
										for (OptionItemOrder supplement : product.getListSupplements()) {
											if(supplement.getIdProduct()==-1 ||supplement.getIdProduct()==0)
											appendSupplemntKitchen(supplement, ticket,true);
										}
										
										
										for (ProductTicket productMenu : product.getListProducts()) {
											addNameItem(ticket, productMenu);
											for (ItemOrderInfo ingredient : product.getListIngredients()) {
												// A menu item's ingredients and supplements are
												// matched on product id, card id and card index
												// together, so the same product appearing twice in a
												// menu keeps its own extras.
												if(ingredient.getIdProduct()==productMenu.getIdProduct()&& ingredient.getIdCarte()==productMenu.getIdCarte() && ingredient.getIndex_carte()==productMenu.getIndex_carte())
												addNameIngredient(ticket, ingredient);
											}
											
											for (OptionItemOrder supplement : product.getListSupplements()) {
												if(supplement.getIdProduct()==productMenu.getIdProduct()&& supplement.getIdCarte()==productMenu.getIdCarte() && supplement.getIndex_carte()==productMenu.getIndex_carte())
												appendSupplemntKitchen(supplement, ticket,true);
											}
											
											if (productMenu.getComment() != null && !productMenu.getComment().isEmpty()) {
												
												
												addNote(ticket,textAfterCheckLanguage(productMenu.getComment()));
												 
											}
										}
										

											
											if(product.getDescription()!=null && !product.getDescription().isEmpty() && !AppLocal.HIDE_DESCRIPTION_PRODUCT_IN_TICKET)
												
												ticket.addNewLine(0, textAfterCheckLanguage(product.getDescription())
														, new Object[0]);
												
											
											if (product.getNote() != null && !product.getNote().isEmpty()) {
												 
												
												addNote(ticket,textAfterCheckLanguage(product.getNote()));
												
											}
											
								}
								 
					
							ticket.blankLine(1);
								
							}
						}

						}
					}
					
					
					
			}
			
			// Deleted lines are listed after all zones, under a cancel heading, one trimmed line
			// each.
			if (deletedLines != null && !deletedLines.isEmpty()) {
				 
				 
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
				ticket.setTextSize(1,2);
				ticket.addNewLine(1,AppLocal.getIntString("Text.cancel"),new Object[0]);
			
				ticket.setTextSize(1,1);
              for (TicketLineInfo product : deletedLines) {
                	
    				  String str = formatMax("( "+AppLocal.getIntString("Button.cancel")+" ) "+product.printName());
    				  
                		 ticket.addNewLine(1,str,new Object[0]);
                		 
                	}	 
    			}
			
			
			
			// The total is printed when enabled globally, for delivery orders, or when delivery
			// recaps are enabled and the type is "En Livraison" in any case.
			if(AppLocal.TOTAL_RECAP || delivery_order || (AppLocal.PRINT_RECAP_DELIVERY && order.getType()!=null && order.getType().equalsIgnoreCase("En Livraison"))) {
				ticket.setBoldText(false);
				ticket.addLineOfDashes();
				ticket.setBoldText(true);
				ticket.setTextSize(2,2);
				ticket.addNewLine(3,"Total :",new Object[]{Formats.CURRENCY_PRINTED.formatValue(order.getTotal())} );
				ticket.setTextSize(1,1);
				ticket.setBoldText(false);
				ticket.addLineOfDashes();
				
			}
			
			
			
			
				if(order.getComment()!=null && !order.getComment().isEmpty()) {

					addNote(ticket,"Commentaire : "+order.getComment());
						
					ticket.blankLine(1);

				}
			
			
			if(AppLocal.ADD_TYPE_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				ticket.blankLine(1);
				ticket.setTextSize(2,2);
				ticket.setReversedText(true);
				ticket.addNewLine(1, " "+order.getType()+" ",new Object[0]);
				ticket.setReversedText(false);
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
				ticket.setTextSize(2,2);
				// An order that is unpaid but came from a platform is labelled paid; a paid order
				// gets the terminal-paid text instead.
				String status_order = !order.isPaid() && !order.isPlatform_order()?"Impayée":"Payée" ;
				if(order.isPaid()) {
					status_order =AppLocal.getIntString("Text.paid.at.terminal");
				}
				
			 	// Only unpaid orders get the reversed highlight on the status line.
			 	if(!order.isPaid()) {
			 		ticket.setReversedText(true);
			 	}

				ticket.addNewLine(1, status_order,new Object[0]);
				ticket.setReversedText(false);
				ticket.setTextSize(1,1);
				ticket.blankLine(1);
				}
			
			if(AppLocal.ADD_INFOS_ORDER_TO_KITCHEN_TICKET_FOOTER) {
				addBloc(ticket,order);
				ticket.blankLine(1);
			}
			
			 String source_order = getSourceOrder(order);
			 // The source line is left out when Arabic printing is on.
			 if(source_order!=null && !source_order.isEmpty() && !AppLocal.PRINT_ARABIC )
				 ticket.addNewLine(1,  "Source : " +source_order,new Object[0]);
			
			ticket.setTextSize(1,2);
			ticket.addNewLine(1,  dateFormatterFull.format(new Date()),new Object[0]);
			ticket.blankLine(5);
			// A full cut is used when the auto-cutter flag is set, otherwise a half cut.
			if(AppLocal.AUTO_CUTTER_TICKET)
			ticket.cut();
			else
				ticket.halfCut();

			printTicket(
				printerSummaryKitchen.getIp(),
				printerSummaryKitchen.getNamePrinter(),
				printerSummaryKitchen.getType(),
				ticket,
				"Commande n°"+String.valueOf(order.getNumero_order()),
				AppLocal.getIntString("Message.error.print.ticket")
				,
				printerSummaryKitchen.getPort(),
				printerSummaryKitchen.getBand_rate(),
				printerSummaryKitchen ,decreaser,false );
			
			
			
		}

	
}
