/*
 * Handles a PDA request that either adds a product line to a place's ticket or appends a note to a
 * line not yet sent, then forwards to a view. The form supplies the place, the product id and a
 * parameter array whose first element selects the mode. Mode 2 edits the matching line of the
 * ticket from RestaurantManager, adds a price increment, recomputes the service charge for
 * configured delivery modes, saves the ticket and answers with the commonAjax forward. Mode 0 may
 * refuse when stock would run out, or return batches to choose from instead of adding. Any other
 * mode adds the line directly; both adding paths set the request attributes for the success view.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.inventory.ReceiptNoteInfo;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.struts.forms.AddedProductForm;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.ProductInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class addProductAction extends Action {

    private static final String SUCCESS = "success";
    private static final String COMMONAJAX = "commonAjax";

    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {

        AddedProductForm aForm = (AddedProductForm) form;
        RestaurantManager bo = new RestaurantManager();
        String place = aForm.getPlace();
        String productId = aForm.getProductId();
        String[] array = aForm.getParameters();

        // array[0] -> action (0: add product checking stock and batches, 1: add product unit, 2: add a note to an unsent line)
        // array[1] -> number of units (note text for action 2)
        // array[2] -> batch id, empty for none (price increment for action 2)
        // array[3] -> available stock, empty to skip the check (batch id for action 2)

        if ("2".equals(array[0])) { // Add note to product line
            // In mode 2 the batch id is in array[3]; an empty string becomes null so it can be
            // compared with lines that carry no batch.
            String batch = "".equals(array[3])? null: array[3];
            TicketInfo ticket = bo.findTicket(place);
            List<TicketLineInfo> linesList = ticket.getLines();
            for (TicketLineInfo line : linesList) {
                // A line matches when its product id is equal and it has no batch or the same
                // batch, so a batch-less line matches any requested batch; the break after saving
                // means only the first unsent match changes.
                if (productId.equals(line.getProductID()) && (line.getBatch() == null || line.getBatch().equals(batch))) { // Update notes if not sent to the kitchen
                    // A line with no sendstatus property counts as unsent because the lookup
                    // defaults to "No".
                    if ("No".equals(line.getProperty("sendstatus", "No"))){
                        String notes = line.getProductNotes();
                        if (notes == null){
                            notes = "";
                        }
                        // Example: no notes plus "Spicy" gives ",Spicy", trimmed to "Spicy";
                        // "Spicy" plus "Hot" gives "Spicy,Hot".
                        notes = notes + "," + array[1];
                        line.setProductNotes(notes.startsWith(",") ? notes.substring(1) : notes);
                        // array[2] is parsed as a double and added to both price fields; a
                        // non-numeric value throws NumberFormatException out of execute.
                        line.setPrice(line.getPrice() + Double.parseDouble(array[2]));
                        line.setPricesell(line.getPricesell() + Double.parseDouble(array[2]));
                        ticket.setUser((UserInfo) request.getSession().getAttribute("user"));

                        // Verify service charge
                        PropertyUtils m_props = PropertyUtils.getInstance();
                        String serviceper = (String) Formats.STRING.parseValue(m_props.getProperty("ticket.scrate"));
                        // Recomputed only when a rate is configured, the ticket has a delivery
                        // mode, and that mode's text occurs inside the
                        // ticket.service.deliverymodes string (a substring test).
                        if (serviceper != null && ticket.getDelivery() != null && m_props.getProperty("ticket.service.deliverymodes", "").contains(ticket.getDelivery())) {
                            // The charge is cleared before the next statement reads getTotal or
                            // getSubTotal.
                            if (ticket.getService() != 0.0) {
                                ticket.setService(0.0);
                            }
                            // With "10%", taxes included and a total of 50, the charge is 0.10 ×
                            // 50 = 5.0; without taxes included the base is subtotal minus total
                            // discount. A rate without "%", such as "3", is a flat 3.0.
                            ticket.setService(serviceper.lastIndexOf("%") != -1
                            ? ((Double.parseDouble(serviceper.substring(0, serviceper.lastIndexOf("%"))) / 100) * ("true".equals(m_props.getProperty("ticket.taxesincluded"))
                            ? ticket.getTotal()
                            : ticket.getSubTotal() - ticket.getTotalDiscount()))
                            : Double.parseDouble(serviceper));
                        }

                        bo.updateLineFromTicket(place, ticket);
                        break;
                    }
                }
            }
            // The same AJAX forward is returned whether or not any line matched.
            return mapping.findForward(COMMONAJAX);
        }

        String batch = "".equals(array[2])? null: array[2];
        List<ReceiptNoteInfo> notes;
        List auxiliars = null;

        if ("0".equals(array[0])) { // Add Product

            // Starts from the requested units; the loop below adds the units of every existing
            // line for this product, in any batch.
            double multiply = Double.parseDouble(array[1]);

            if (!"".equals(array[3])) { // Verify Inventory
                TicketInfo ticket = bo.findTicket(place);
                // With no ticket for the place the stock check is skipped.
                if (ticket != null) { // Existing ticket.
                    for (int i = 0; i < ticket.getLinesCount(); i++) {
                        TicketLineInfo l = ticket.getLine(i);
                        if (l.getProductID().equals(productId)){
                            multiply = multiply + l.getMultiply();
                        }
                    }

                    double productStock = (Double) Formats.DOUBLE.parseValue(array[3]);
                    // Example: stock 4, 2 requested and 3 already on the ticket give multiply 5
                    // and diff -1, so the add is refused. When multiply equals stock, diff takes
                    // the stock value itself: stock 5 against 5 units passes, stock 0 against 0
                    // gives 0 and is refused.
                    double diff = (productStock != multiply)? (productStock - multiply): productStock;
                    if (diff <= 0.0) {
                        // msg "-1" marks a refused add; empty lists keep notes, auxiliars and
                        // rates non-null, and no batch attribute is set here.
                        request.setAttribute("msg", "-1");

                        request.setAttribute("place", place);
                        request.setAttribute("notes", new ArrayList<>());
                        request.setAttribute("auxiliars", new ArrayList<>());
                        request.setAttribute("rates", new ArrayList<>());
                        request.setAttribute("product", productId);

                        return mapping.findForward(SUCCESS);
                    }
                }
            }
            if ("true".equals(PropertyUtils.getInstance().getProperty("general.batch"))) {
                auxiliars = bo.findBatches(productId);
            }

            // If the product has batches no line is added: msg "0" returns the batch list in
            // auxiliars for the user to pick from.
            if (auxiliars == null || auxiliars.isEmpty()) { // Else Show the batch popup.
                ProductInfo productObj = null;
                UserInfo user = (UserInfo) request.getSession().getAttribute("user");
                // Users without this permission get an empty auxiliars list, which also allows
                // catalogue notes to load below.
                if (user.hasPermission("com.telvozo.pos.inventory.AuxiliarPanel")) { // Verify Auxiliar
                    auxiliars = bo.findAuxiliars(productId);
                } else {
                    auxiliars = new ArrayList<>();
                }

                // array[1] is parsed again instead of reusing multiply, which may include units
                // already on the ticket. Notes load only when auxiliars is empty,
                // general.showproductnotescatalog is "true" and the product has a category.
                productObj = bo.addLineToTicket(place, productId, batch, Double.parseDouble(array[1]), user);

                // Find notes
                notes = (auxiliars.isEmpty() && "true".equals(AppConfig.getInstance(request).getProperty("general.showproductnotescatalog")) && productObj.getCategoryId() != null)
                ? bo.findTicketLineNotes(productObj.getCategoryId())
                : new ArrayList<>();

                request.setAttribute("msg", "1");
            } else {
                request.setAttribute("msg", "0");
                notes = new ArrayList<>();
            }
        } else { // Add Product-Unit
            // No stock check and no batch or auxiliar lookup on this path.
            ProductInfo productObj = bo.addLineToTicket(place, productId, batch, Double.parseDouble(array[1]), (UserInfo) request.getSession().getAttribute("user"));

            // Find notes
            notes = ("true".equals(AppConfig.getInstance(request).getProperty("general.showproductnotescatalog")) && productObj.getCategoryId() != null)
            ? bo.findTicketLineNotes(productObj.getCategoryId())
            : new ArrayList<>();

            request.setAttribute("msg", "1");
            auxiliars = new ArrayList<>();
        }

        request.setAttribute("place", place);
        request.setAttribute("notes", notes);
        request.setAttribute("auxiliars", auxiliars);
        // Rates are fetched only for a non-empty auxiliars list, which holds auxiliar products or
        // batches depending on the path.
        request.setAttribute("rates", auxiliars.isEmpty() ? new ArrayList<>(): bo.findAllTaxRatesByCategory(auxiliars));
        request.setAttribute("product", productId);
        // batch is null when none was sent.
        request.setAttribute("batch", batch);


        return mapping.findForward(SUCCESS);
    }
}
