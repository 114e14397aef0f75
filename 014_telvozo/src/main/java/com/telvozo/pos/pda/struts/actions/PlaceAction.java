/*
 * Serves one PDA ticket-screen request for a table or standalone ticket, choosing its work from
 * the form's numeric mode. Mode -1 opens or creates a ticket and may move it to another table.
 * Modes 1, 2, 3, 5 and 6 edit one line chosen by index: decrement or cancel, set quantity,
 * increment, change price, or duplicate. Mode 4 removes a line, and any other mode only loads.
 * Every edit is saved through RestaurantManager and recomputes the service charge when the
 * ticket's delivery mode qualifies. Single-line edits forward to "update", while the rest fill the
 * full ticket view and forward to "success".
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.mant.FloorsInfo;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.FloorForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.FindTokensInfo;
import com.telvozo.pos.ticket.ProductInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stateless apart from its two forward names; each call builds its own RestaurantManager, so no
 * data carries over between requests.
 */
public class PlaceAction extends Action {
	/**
	 * Forward to the full ticket view, used by mode 4 and by every mode that breaks out of the
	 * switch.
	 */
	private static final String SUCCESS = "success";
	/**
	 * Forward to the single-line edit view, returned by modes 1, 3 and 5.
	 */
	private static final String UPDATE = "update";

	/**
	 * Reads place, floor and positional parameters from the form, runs one switch branch that
	 * changes and saves the ticket, then puts lines, parallel products, totals and picker lists
	 * into request attributes. Redirect paths return null, which tells Struts the response is
	 * already handled.
	 */
	public ActionForward execute(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		FloorForm floorForm = (FloorForm) form;
		RestaurantManager manager = new RestaurantManager();

		String floorId = floorForm.getFloorId();
		// The form id is the ticket/place key; in mode -1 an empty value means a new ticket with
		// no table.
		String place = floorForm.getId();		
		TicketInfo ticket;
		
		// An empty mode string becomes 0, which reaches the default branch; a non-numeric value
		// makes Integer.valueOf throw.
		String modeStr = floorForm.getMode();
		int mode = 0;
		if (!modeStr.equals("")) {
			mode = Integer.valueOf(modeStr);
		}

		// linesList and products are parallel: each branch appends one product per line in line
		// order, so products.get(i) belongs to linesList.get(i).
		List<TicketLineInfo> linesList = new ArrayList<TicketLineInfo>();
		List<ProductInfo> products = new ArrayList<ProductInfo>();
		
		PropertyUtils props = PropertyUtils.getInstance();
		// When set, tickets are listed on showTickets instead of being tied to named floor places,
		// which changes redirects and whether place names are looked up.
		boolean isResv2 = props.isResv2();		
		// Service rate text, either a percentage such as "10%" or a flat amount such as "3"; every
		// service step below is skipped when this is null.
		String serviceper = (String) Formats.STRING.parseValue(props.getProperty("ticket.scrate"));
		
		switch (mode) {
			// Open a ticket for the place, or create one, then lock it or move it to the table
			// given in parameters[0].
			case -1 :
				boolean nTicket = false;
				String[] array = floorForm.getParameters();
				ticket = manager.findTicket(place);
				
				if (ticket == null) {
					
		                    // In resv2 mode a named place with no ticket is not recreated here;
		                    // the user is sent back to the ticket list with msg=-1.
		                    if(isResv2 && !"".equals(place)) {
		                        response.sendRedirect("showTickets.do?place=" + place + "&msg=-1");
                                        return null;
		                    }
		                    
					String name;
					ticket = new TicketInfo();
                                        // A new ticket starts with the session user as both user
                                        // and waiter and with the configured default delivery
                                        // mode.
                                        ticket.setUser((UserInfo) request.getSession().getAttribute("user"));
					ticket.setWaiter(ticket.getUser());
					ticket.setDelivery(
							AppConfig.getInstance(request).getProperty("general.delivery"));

					// With no place, a random UUID becomes the ticket key, so each such request
					// yields a distinct ticket.
					if ("".equals(place)) {
						place = UUID.randomUUID().toString();
						name = ticket.getName();
						
						// Parameters here describe the ticket being left: [0] its key, [1] waiter
						// id, [2] pax, [3] delivery, [4] receipt note. It is unlocked (state 0)
						// and, with more than one parameter, updated with these values.
						if (array != null) {
							manager.updateTicketLockState(array[0], 0);
							
							if (array.length > 1) {
								TicketInfo oTicket = manager.findTicket(array[0]);
								if (oTicket != null) {
									oTicket.setUser(ticket.getUser());
									
									// An empty waiter id makes the user the waiter; an id equal to
									// the user's keeps the current waiter; any other id is looked
									// up.
									if ("".equals(array[1])) {
										oTicket.setWaiter(oTicket.getUser());
									} else {
										if (!array[1].equals(oTicket.getUser().getM_sId())) {
											oTicket.setWaiter(manager.findUser(array[1]));
										}
									}
									
									// Empty pax or delivery store null, while an empty receipt
									// note leaves the existing property untouched.
									oTicket.setPax(!"".equals(array[2]) ? Integer.valueOf(Integer.parseInt(array[2])) : null);
							    	oTicket.setDelivery(!"".equals(array[3]) ? array[3] : null);
							    	if(!"".equals(array[4])) {
							    	    oTicket.setProperty("ReceiptNote", array[4]);
							    	}
									manager.updateTicket(array[0], oTicket);
								}
							}
							// Cleared so the table-move block below does not treat array[0], the
							// old ticket's key, as a target table.
							array = null;
						}						
					} else {
						// A fixed place takes its display name from the place record, except in
						// resv2 mode where the ticket's own name is used.
						if(isResv2) {
                                                    name = ticket.getName();
                                                } else {
                                                    name = manager.findPlaceNameById(place);
                                                }
					}

                                        // Before inserting, each ticket returned for this user
                                        // with a null delivery argument that has no lines is
                                        // deleted, and its table's ticket info is cleared, so
                                        // abandoned empty tickets do not pile up.
                                        List l1 = manager.findAllTicketsByDelivery(null, ticket.getUser().getM_sId());
                                        Iterator iter= l1.iterator();
                                        while(iter.hasNext()) {
                                            FindTokensInfo t = (FindTokensInfo)iter.next();
                                            TicketInfo tk = manager.findTicket(t.getId());
                                            if( tk != null &&  tk.getLinesCount() <= 0) {
                                                manager.deleteTicket(t.getId());
                                                if ( tk.getPlace() != null)
                                					manager.clearTicketInfoInTableByName(tk.getPlace());
                                            }
                                        }

					manager.insertTicket(place, name, ticket);
					// Marks the ticket as just created so the lock step below is skipped for it.
					nTicket = true;
				} else {
					// An existing ticket locked by someone else (state 1) blocks users without the
					// configuration-panel permission; those who hold it open the ticket anyway.
					if (array == null) {
						if (manager.findTicketLockState(place) == 1) {
							UserInfo user = (UserInfo) request.getSession().getAttribute("user");
							if (user.hasPermission("com.telvozo.pos.config.JPanelConfiguration") == false) {
								if(isResv2) {
								    response.sendRedirect("showTickets.do?place=" + place + "&msg=0");
								} else {
								    response.sendRedirect("../showFloors.do?floorId=" + floorId + "&msg=0");
								}
								return null;
							}
						}
					}
				}
				
				// Parameters on an existing ticket mean a table move: array[0] is the target
				// table, with empty meaning no table.
				if (array != null) {
					// A locked target table cancels the move and returns to the floor with msg=0.
					if (!array[0].equals("") && manager.isTableLockState(array[0])) {
						response.sendRedirect("../showFloors.do?floorId=" + floorId +"&place=" + place + "&msg=0");
						return null;						
					}

					// Only when the table actually changes: the old table's ticket info is
					// cleared, the new place saved, and the new table filled with the ticket id,
					// customer and waiter.
					if (ticket.getPlace() == null || !array[0].equals(ticket.getPlace())) {
						if (ticket.getPlace() != null)
							manager.clearTicketInfoInTableByName(ticket.getPlace());
						ticket.setPlace(array[0].equals("") ? null : array[0]);
						ticket.setUser((UserInfo) request.getSession().getAttribute("user"));
						manager.updateTicket(place, ticket);
						if (ticket.getPlace() != null)
							manager.setTicketInfoInTable(ticket.getId(), ticket.getCustomerName(), ticket.getWaiterName(), ticket.getPlace());
					}
				} else {
					// Opening an existing ticket without parameters locks it (state 1); the mode
					// -1 path with parameters unlocks the previous ticket with state 0.
					if(!nTicket)
						manager.updateTicketLockState(place, 1);
				}

				linesList = ticket.getLines();

				for (TicketLineInfo li : linesList) 
					products.add(manager.findProductById(li.getProductID(), li.getBatch()));
				
				break;
				
			// Decrement a line. parameters[0] is the line index and optional parameters[1] is a
			// cancel quantity for a line already sent.
			case 1 :
				TicketInfo currentTicket1 = manager.findTicket(place);
				currentTicket1.setUser((UserInfo) request.getSession().getAttribute("user"));
				linesList = currentTicket1.getLines();
				
				String[] array1 = floorForm.getParameters();
				
				TicketLineInfo selectedLine = linesList.get(Integer.valueOf(array1[0]));
				
				if (linesList.size() > 0) {
					String sent = selectedLine.getProperty("sendstatus", "No");
					// An unsent line (sendstatus missing counts as "No") drops by one but never
					// below 1.
					if (sent.equals("No")) {
						if (selectedLine.getMultiply() > 1) {
							selectedLine.setMultiply(selectedLine.getMultiply() - 1);
						}
					}
					
					// A sent line changes only for users with sales.CancelKOT: with one parameter
					// the whole line is marked "Cancel"; with two, a partial cancel is taken.
					if(sent.equals("Yes") && currentTicket1.getUser().hasPermission("sales.CancelKOT")) {
					    if(array1.length == 1) {
					        selectedLine.setProperty("sendstatus", "Cancel");
					    } else {
					        double oldQty = selectedLine.getMultiply();
					        double cancelQty = Double.parseDouble(array1[1]);
					        // Partial cancel accepts only 0 < qty <= current quantity. Example:
					        // quantity 3, cancel 2, cancelkot.qty "0" gives cancelkot.qty "2" and
					        // quantity 1, so repeated cancels add up.
					        if(cancelQty > 0.0 && cancelQty <= oldQty) {
                                                    selectedLine.setProperty("cancelkot.qty", 
                                                            Integer.toString(Integer.parseInt(selectedLine.getProperty("cancelkot.qty", "0")) + (int) cancelQty));
                                                    selectedLine.setMultiply(oldQty - cancelQty);
					        }
					    }
					}
				}

				// Service applies only if the ticket's delivery mode occurs in
				// ticket.service.deliverymodes. It is zeroed first, so the totals used as the base
				// are read with no service applied. Example: "10%" with taxes not included,
				// subtotal 50 and discount 5 gives 0.10 * 45 = 4.5; "3" gives a flat 3.0.
				if (serviceper != null && currentTicket1.getDelivery() != null && props.getProperty("ticket.service.deliverymodes", "").contains(currentTicket1.getDelivery())) {
				    if(currentTicket1.getService() != 0.0)
				        currentTicket1.setService(0.0);
                                    currentTicket1.setService(serviceper.lastIndexOf("%") != -1
                                        ? Double.parseDouble(serviceper.substring(0,serviceper.lastIndexOf("%"))) / 100 *
                                            ("true".equals(props.getProperty("ticket.taxesincluded"))
                                                ? currentTicket1.getTotal()
                                                : currentTicket1.getSubTotal() - currentTicket1.getTotalDiscount())
                                        : Double.parseDouble(serviceper));
                                    request.setAttribute("service", currentTicket1.getService());
				}

				// Saves the changed lines and service before the single-line view is filled from
				// the same in-memory ticket.
				manager.updateLineFromTicket(place, currentTicket1);
				request.setAttribute("product", manager.findProductById(selectedLine.getProductID(), selectedLine.getBatch()));
				
				request.setAttribute("place", place);
				if(!isResv2) {
				    request.setAttribute("placeName", manager.findPlaceNameById(place));
				}
				request.setAttribute("line", selectedLine);
				request.setAttribute("lineNo", array1[0]);
				
				request.setAttribute("units", currentTicket1.getArticlesCount());
				request.setAttribute("total", currentTicket1.getTotal());
				return mapping.findForward(UPDATE);
			// Set an unsent line's quantity to parameters[1]; zero, negative and infinite values
			// are ignored, and a sent line is neither changed nor saved.
			case 2 :
				ticket = manager.findTicket(place);
				linesList = ticket.getLines();
				
				String[] aIndex = floorForm.getParameters();
				TicketLineInfo selectedLine2 = linesList.get(Integer.valueOf(aIndex[0]));
				
				String sent = selectedLine2.getProperty("sendstatus", "No");
				if(sent.equals("No")) {
				  double newQty = Double.parseDouble(aIndex[1]);
				  if (newQty > 0.0 && !Double.isInfinite(newQty)) {
				      selectedLine2.setMultiply(newQty);
				  }
				  
                                  ticket.setUser((UserInfo) request.getSession().getAttribute("user"));
                                  if (serviceper != null && ticket.getDelivery() != null && props.getProperty("ticket.service.deliverymodes", "").contains(ticket.getDelivery())) {
                                      if(ticket.getService() != 0.0)
                                          ticket.setService(0.0);
                                      ticket.setService(serviceper.lastIndexOf("%") != -1
                                              ? Double.parseDouble(serviceper.substring(0, serviceper.lastIndexOf("%"))) / 100 * 
                                                  ("true".equals(props.getProperty("ticket.taxesincluded"))
                                                      ? ticket.getTotal()
                                                      : ticket.getSubTotal() - ticket.getTotalDiscount())
                                              : Double.parseDouble(serviceper));
                                  }
                                  // The form id is the same key as place, so this saves the same
                                  // ticket the other modes save.
                                  manager.updateLineFromTicket(floorForm.getId(), ticket);
				}

				for (TicketLineInfo li : linesList) 
					products.add(manager.findProductById(li.getProductID(), li.getBatch()));				
				break;				
			// Increment an unsent line by one; a sent line is left unchanged but the ticket is
			// still saved.
			case 3 :
				TicketInfo currentTicket2 = manager.findTicket(place);
				currentTicket2.setUser((UserInfo) request.getSession().getAttribute("user"));
				linesList = currentTicket2.getLines();				
				String[] array2 = floorForm.getParameters();
				TicketLineInfo selectedLine3 = linesList.get(Integer.valueOf(array2[0]));
				String sent2 = selectedLine3.getProperty("sendstatus", "No");
				if(sent2.equals("No")) {
					selectedLine3.setMultiply(selectedLine3.getMultiply() + 1);
				}	
				
				if (serviceper != null && currentTicket2.getDelivery() != null && props.getProperty("ticket.service.deliverymodes", "").contains(currentTicket2.getDelivery())) {
					if(currentTicket2.getService() != 0.0)
						currentTicket2.setService(0.0);
					currentTicket2.setService(serviceper.lastIndexOf("%") != -1
							? Double.parseDouble(serviceper.substring(0,serviceper.lastIndexOf("%"))) / 100 *
								("true".equals(props.getProperty("ticket.taxesincluded"))
									? currentTicket2.getTotal()
									: currentTicket2.getSubTotal() - currentTicket2.getTotalDiscount())
							: Double.parseDouble(serviceper));
					request.setAttribute("service", currentTicket2.getService());
				}
				
				manager.updateLineFromTicket(place, currentTicket2);
				request.setAttribute("product", manager.findProductById(selectedLine3.getProductID(), selectedLine3.getBatch()));
				
				request.setAttribute("place", place);
				if(!isResv2) {
				    request.setAttribute("placeName", manager.findPlaceNameById(place));
				}
				request.setAttribute("line", linesList.get(Integer.valueOf(array2[0])));
				request.setAttribute("lineNo", array2[0]);
				
				request.setAttribute("units", currentTicket2.getArticlesCount());
				request.setAttribute("total", currentTicket2.getTotal());							
				return mapping.findForward(UPDATE);
			// Delete a line at parameters[0], or mark it "Cancel" if already sent and the user has
			// sales.CancelKOT.
			case 4 :
				TicketInfo currentTicket = manager.findTicket(place);
				currentTicket.setUser((UserInfo) request.getSession().getAttribute("user"));
				linesList = currentTicket.getLines();
				String[] array4 = floorForm.getParameters();
				int num2 = Integer.parseInt(array4[0]);
				
				if (linesList.size() > 0) {
					String sent2aux = linesList.get(num2).getProperty("sendstatus", "No");
					if (sent2aux.equals("No")) {
						linesList.remove(num2);
						// also drop the companion lines that follow the removed one
						if (linesList.size() > num2) {
							// Lines whose product is marked isCom that follow the removed line are
							// dropped too, stopping at the first other line or the end. Example:
							// [A, B(com), C(com), D] with index 0 leaves [D].
							if (manager.findProductById(linesList.get(num2).getProductID(), linesList.get(num2).getBatch()).isCom()) {
								linesList.remove(num2);
								while (true) {
									if (linesList.size() > num2) {
										if (manager.findProductById(linesList.get(num2).getProductID(), linesList.get(num2).getBatch()).isCom()) {
											linesList.remove(num2);
										} else
											break;
									} else
										break;
								}
							}
						}

						// Called after the list has been shortened, so the ticket's line data
						// matches the removals.
						currentTicket.refreshLines();
					} else {
						if(currentTicket.getUser().hasPermission("sales.CancelKOT")) {
							linesList.get(num2).setProperty("sendstatus", "Cancel");
						}
					}
				}
				
				if (serviceper != null && currentTicket.getDelivery() != null && props.getProperty("ticket.service.deliverymodes", "").contains(currentTicket.getDelivery())) {
					if(currentTicket.getService() != 0.0)
						currentTicket.setService(0.0);
					currentTicket.setService(serviceper.lastIndexOf("%") != -1
							? Double.parseDouble(serviceper.substring(0,serviceper.lastIndexOf("%"))) / 100 *
								("true".equals(props.getProperty("ticket.taxesincluded"))
									? currentTicket.getTotal()
									: currentTicket.getSubTotal() - currentTicket.getTotalDiscount())
							: Double.parseDouble(serviceper));
					request.setAttribute("service", currentTicket.getService());
				}

				// This branch fills the full view itself and returns, because the shared tail
				// reads the variable ticket, which this branch never assigns.
				manager.updateLineFromTicket(place, currentTicket);
				
				for (TicketLineInfo li : linesList) 
					products.add(manager.findProductById(li.getProductID(), li.getBatch()));

				if(!isResv2) {
					FloorsInfo floor = manager.findFloorById(manager.findPlaceById(place).getFloor());
					request.setAttribute("floorName", floor.getName());
					request.setAttribute("placeName", manager.findPlaceNameById(place));
				}
				
				AppConfig config = AppConfig.getInstance(request);
				
				request.setAttribute("place", place);
				request.setAttribute("floorId", floorId);
				
				request.setAttribute("lines", linesList);
				request.setAttribute("products", products);			
				request.setAttribute("units", currentTicket.getArticlesCount());
				request.setAttribute("total", currentTicket.getTotal());
				if (Boolean.valueOf(config.getProperty("general.userselect"))) {
					request.setAttribute("users", manager.findAllUsers());
				}	
				request.setAttribute("ticket", currentTicket);
				
				List<FloorsInfo> sDeliveryModes = new ArrayList<FloorsInfo>();
				sDeliveryModes.add(new FloorsInfo("", "--Delivery--"));
				// Each comma-separated configured mode becomes an option whose id and label are
				// both the mode text.
				String[] delmodes = config.getProperty("general.deliverymodes").split(",");
				for (String delmode : delmodes) 
					sDeliveryModes.add(new FloorsInfo(delmode, delmode));				
				request.setAttribute("delmodes", sDeliveryModes);
				request.setAttribute("isResv2", isResv2);
				return mapping.findForward(SUCCESS);				
			// Change a line's price to parameters[1]; only users with sales.EditLines change or
			// save anything, though the update view is shown either way.
			case 5 :
				TicketInfo currentTicket5 = manager.findTicket(place);
				currentTicket5.setUser((UserInfo) request.getSession().getAttribute("user"));
				linesList = currentTicket5.getLines();
				String[] array5 = floorForm.getParameters();				
				TicketLineInfo selectedLine5 = linesList.get(Integer.valueOf(array5[0]));
				if(currentTicket5.getUser().hasPermission("sales.EditLines")) {
					selectedLine5.setPrice((Double) Formats.DOUBLE.parseValue(array5[1], Double.valueOf(0.0)));
					// Price and pricesell are set to the same value, so the line's sell price
					// follows the edited price.
					selectedLine5.setPricesell(selectedLine5.getPrice());
					if (serviceper != null && currentTicket5.getDelivery() != null && props.getProperty("ticket.service.deliverymodes", "").contains(currentTicket5.getDelivery())) {
						if(currentTicket5.getService() != 0.0)
							currentTicket5.setService(0.0);
						currentTicket5.setService(serviceper.lastIndexOf("%") != -1
								? Double.parseDouble(serviceper.substring(0,serviceper.lastIndexOf("%"))) / 100 * 
									("true".equals(props.getProperty("ticket.taxesincluded")) 
											? currentTicket5.getTotal()
											: currentTicket5.getSubTotal() - currentTicket5.getTotalDiscount())
								: Double.parseDouble(serviceper));
					}
					manager.updateLineFromTicket(place, currentTicket5);
				}
				request.setAttribute("product", manager.findProductById(selectedLine5.getProductID(), selectedLine5.getBatch()));
				
				request.setAttribute("place", place);
				if(!isResv2) {
				    request.setAttribute("placeName", manager.findPlaceNameById(place));
				}
				request.setAttribute("line", selectedLine5);
				request.setAttribute("lineNo", array5[0]);
				
				
				request.setAttribute("units", currentTicket5.getArticlesCount());
				// Unlike the other edit modes, service is exposed whenever a rate is configured,
				// even if the delivery mode does not qualify.
				if (serviceper != null) {
					request.setAttribute("service", currentTicket5.getService());
				}
				request.setAttribute("total", currentTicket5.getTotal());							
				return mapping.findForward(UPDATE);
			
			// Duplicate a line: a copy with quantity 1, price reset to pricesell, no discount and
			// sendstatus "No" is appended at the end, so it counts as unsent.
			case 6 :
				
				ticket = manager.findTicket(place);
				if (ticket != null) {
					linesList = ticket.getLines();
					String[] aIndex6 = floorForm.getParameters();
					// Without parameters nothing is copied, and the ticket's lines are only loaded
					// for display.
					if (aIndex6 != null) {
						TicketLineInfo l = new TicketLineInfo(linesList.get(Integer.valueOf(aIndex6[0]).intValue()));
						l.setMultiply(1.0);
						l.setPrice(l.getPricesell());
						l.setDiscountOnly(0.0);
						l.setProperty("sendstatus", "No");
						ticket.insertLine(ticket.getLinesCount(), l);
						
						if (serviceper != null && ticket.getDelivery() != null && props.getProperty("ticket.service.deliverymodes", "").contains(ticket.getDelivery())) {
							if(ticket.getService() != 0.0)
								ticket.setService(0.0);
							ticket.setService(serviceper.lastIndexOf("%") != -1
									? Double.parseDouble(serviceper.substring(0,serviceper.lastIndexOf("%"))) / 100 *
										("true".equals(props.getProperty("ticket.taxesincluded"))
											? ticket.getTotal()
											: ticket.getSubTotal() - ticket.getTotalDiscount())
									: Double.parseDouble(serviceper));
						}
						manager.updateLineFromTicket(place, ticket);
					}
					for (TicketLineInfo li : linesList) products.add(manager.findProductById(li.getProductID(), li.getBatch()));
				}
					
				break;				
			// Mode 0 and any unlisted mode only load the ticket; a missing ticket leaves lines
			// empty and ticket null.
			default :
				ticket = manager.findTicket(place);				
				if (ticket != null) {
					linesList = ticket.getLines();
					for (TicketLineInfo li : linesList) products.add(manager.findProductById(li.getProductID(), li.getBatch()));
				}				
				break;
		}

                // Non-resv2 tickets belong to a floor place, so the floor name and place name are
                // looked up for the page header.
                isResv2 = PropertyUtils.getInstance().isResv2();
                if(!isResv2) {
                    FloorsInfo floor = manager.findFloorById(manager.findPlaceById(place).getFloor());
                    request.setAttribute("floorName", floor.getName());
                    request.setAttribute("placeName", manager.findPlaceNameById(place));
                }

		request.setAttribute("place", place);
		request.setAttribute("floorId", floorId);		
		request.setAttribute("lines", linesList);
		request.setAttribute("products", products);

		// Ticket is null only when mode 6 or the default branch found no ticket; the view then
		// shows zero units and zero total.
		if (ticket != null) {			
			request.setAttribute("units", ticket.getArticlesCount());
			// Service is shown only under the same delivery-mode rule used when it is computed.
			if (serviceper != null && ticket.getDelivery() != null && props.getProperty("ticket.service.deliverymodes", "").contains(ticket.getDelivery())) {
				request.setAttribute("service", ticket.getService());				
			}
			request.setAttribute("total", ticket.getTotal());
		} else {
			request.setAttribute("units", 0);
			request.setAttribute("total", 0);
		}
		
		AppConfig config = AppConfig.getInstance(request);
		// The waiter list loads only if general.userselect is "true"; a missing property gives
		// false through Boolean.valueOf.
		if (Boolean.valueOf(config.getProperty("general.userselect"))) {
			request.setAttribute("users", manager.findAllUsers());
		}
		
		request.setAttribute("ticket", ticket);
				
		List<FloorsInfo> sDeliveryModes = new ArrayList<FloorsInfo>();
		// The first option has an empty id, so the picker offers a "--Delivery--" entry meaning no
		// mode selected.
		sDeliveryModes.add(new FloorsInfo("", "--Delivery--"));
		String[] delmodes = config.getProperty("general.deliverymodes").split(",");
		for (String delmode : delmodes) 
			sDeliveryModes.add(new FloorsInfo(delmode, delmode));
		
		request.setAttribute("delmodes", sDeliveryModes);
                // Passed to the page so it can choose between the resv2 ticket layout and the
                // floor/place layout.
                request.setAttribute("isResv2", isResv2);
		return mapping.findForward(SUCCESS);
	}
}
