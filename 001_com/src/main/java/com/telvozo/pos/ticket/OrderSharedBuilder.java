/*
 * Converts a register TicketInfo into the Tickets entity of the shared kitchen model. It copies
 * the header fields, then each line, with its supplements and ingredients as Optionsticket entries
 * and its sub-products as Itemsticket entries. When the register model is slave, product, option
 * and menu references use web references where they are set, falling back to numeric ids for
 * lines, options and sub-products. Otherwise numeric ids are sent as text. A second create maps a
 * PaymentInfo to a Payments entity.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.util.NumericUtils;

import fr.brivevio.kitchen.dao.entities.Itemsticket;
import fr.brivevio.kitchen.dao.entities.Optionsticket;
import fr.brivevio.kitchen.dao.entities.Payments;
import fr.brivevio.kitchen.dao.entities.Ticketlines;
import fr.brivevio.kitchen.dao.entities.Tickets;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderSharedBuilder {

    public static Tickets create(TicketInfo ticket, String source, String type_payment) {
        // slave picks the web-reference mode for every reference below; it is true only when
        // AppLocal.modelCaisse equals "Esclave".
        boolean slave = AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave") ? true : false;
        boolean master = AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Maitre") ? true : false;
        String id_user = ticket.getUser() != null ? ticket.getUser().getId() : null;
        String name_user = ticket.getUser() != null ? ticket.getUser().getName() : null;
        // 0 and -1 both mean no shared order yet and map to -1; any other value, such as 42, is
        // reused as the order id.
        int id_order = ticket.getId_shared_order() != 0 && ticket.getId_shared_order() != -1 ? ticket.getId_shared_order() : -1;
        String host_name = AppLocal.source_order;
        // The total is rounded through NumericUtils.round; getBipper is unboxed with intValue, so
        // the ticket needs a bipper value here.
        Tickets order = new Tickets(id_order, ticket.getNumero_order(), NumericUtils.round(ticket.getTotal()), ticket.getType(), host_name, source, ticket.getNum_order_borne(), new Date(), null, id_user, ticket.getBipper().intValue(), ticket.getDiscount(), ticket.getTypeDiscount(), ticket.getNum_order_kitchen(), ticket.getId_order_kitchen(), type_payment, name_user, 0, 0);
        order.setNum_table(ticket.getNumTable());
        order.setCouvert(ticket.getCouverts());
        order.setId_ticket_source(ticket.getId());
        order.setAddress_ip_borne(ticket.getAddress_ip_borne());
        // A card payment taken in Borne mode marks the order saved and paid at once; every other
        // case copies ticket.isPaid() into both flags.
        if (type_payment != null && type_payment.equals("CB")) {
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Borne")) {
                order.setSaved(true);
                order.setPaid(true);
            } else {
                order.setSaved(ticket.isPaid());
                order.setPaid(ticket.isPaid());
            }

        } else {

            order.setSaved(ticket.isPaid());
            order.setPaid(ticket.isPaid());
        }
        List<Ticketlines> lines = new ArrayList<>();
        String ref_product;
        for (TicketLineInfo line : ticket.getLines()) {
            // In slave mode the line's web reference is sent, or the product id as text when it is
            // null; for example, ref_web null and product 12 give "12".
            ref_product = slave ? (line.getRef_web() == null ? String.valueOf(line.getProductID()) : line.getRef_web()) : String.valueOf(line.getProductID());
            System.out.println("+++++++ ref_product : " + ref_product);
            Ticketlines ticketLine = new Ticketlines(-1, ref_product, line.getMultiply(), line.getPrice(), line.getValueDiscount(), line.getSizeProduct(), line.getName_sizeProduct(), line.getNote(), line.getLabelDiscount(), line.getPlace_served(), line.getTime_served(), line.isPromo_basket());
            List<Optionsticket> options = new ArrayList<>();
            String ref_option;

            String ref_carte;
            String ref_item;

            if (line.getListSupplements() != null) {
                // Supplements go out with flag false and their chosen and free counts. In slave
                // mode ref_item and ref_carte come from getRef_product and getRef_carte, with no
                // numeric fallback, unlike ref_option.
                for (OptionItemOrder option : line.getListSupplements()) {

                    ref_option = slave ? (option.getRef_web() == null ? String.valueOf(option.getSupplement()) : option.getRef_web()) : String.valueOf(option.getSupplement());

                    ref_item = slave ? option.getRef_product() : String.valueOf(option.getIdProduct());
                    ref_carte = slave ? option.getRef_carte() : String.valueOf(option.getIdCarte());

                    options.add(new Optionsticket(false, ref_option, option.getNumberOption(), option.getNumber_free(), option.getIdCarte(), option.getIdProduct(), option.getNameCarte(), option.getNameProduct(), option.getIndex_carte(), ref_item, ref_carte));

                }
            }
            if (line.getListIngredients() != null) {
                // Ingredients go out with flag true and fixed counts of 1 chosen and 1 free, using
                // the same reference rules as supplements.
                for (ItemOrderInfo ingredient : line.getListIngredients()) {
                    ref_option = slave ? (ingredient.getRef_web() == null ? String.valueOf(ingredient.getSupplement()) : ingredient.getRef_web()) : String.valueOf(ingredient.getSupplement());
                    ref_item = slave ? ingredient.getRef_product() : String.valueOf(ingredient.getIdProduct());
                    ref_carte = slave ? ingredient.getRef_carte() : String.valueOf(ingredient.getIdCarte());
                    options.add(new Optionsticket(true, ref_option, 1, 1, ingredient.getIdCarte(), ingredient.getIdProduct(), ingredient.getNameCarte(), ingredient.getNameProduct(), ingredient.getIndex_carte(), ref_item, ref_carte));
                }
            }
            ticketLine.setOptionsticketCollection(options);
            List<Itemsticket> items = new ArrayList<>();
            if (line.getListProducts() != null) {

                // Sub-products use the line's fallback for both references: the web reference in
                // slave mode when it is set, the numeric id otherwise.
                for (ProductTicket product : line.getListProducts()) {
                    
                    ref_carte = slave ? (product.getRef_web_carte() == null ? String.valueOf(product.getIdCarte()) : product.getRef_web_carte()) : String.valueOf(product.getIdCarte());
                    ref_item = slave ? (product.getRef_web_item() == null ? String.valueOf(product.getIdProduct()) : product.getRef_web_item()) : String.valueOf(product.getIdProduct());
                    
                    items.add(new Itemsticket(ref_carte, ref_item, product.getNumberProduct(), product.getIndex_carte()));
                }

            }
            ticketLine.setItemsticketCollection(items);
            lines.add(ticketLine);
        }
        order.setTicketlinesCollection(lines);
        return order;

    }

    /**
     * Copies only the total and the name from the PaymentInfo.
     */
    public static Payments create(PaymentInfo paymentInfo) {
        Payments payment = new Payments(paymentInfo.getTotal(), paymentInfo.getName());
        return payment;
    }

}
