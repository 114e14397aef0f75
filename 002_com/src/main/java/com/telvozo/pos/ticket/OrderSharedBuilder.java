/*
 * Converts a point-of-sale TicketInfo into the Tickets entity tree (Tickets holding Ticketlines,
 * each holding Optionsticket and Itemsticket lists) and a PaymentInfo into a Payments entity. The
 * ticket builder reads global AppLocal settings: the cash-register model decides whether
 * references use web-side values or numeric ids turned into strings, and the register mode
 * together with the payment type decides the paid flags. Each ticket line becomes one Ticketlines.
 * Its supplements and ingredients share one option list, and its component products go into a
 * separate item list.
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
    /**
     * source and type_payment are stored on the order as given, while old_ticket only selects
     * where the source ticket id comes from.
     */
    public static Tickets create(TicketInfo ticket,String source,String type_payment,boolean old_ticket){

        // Slave mode, read from AppLocal.modelCaisse, makes the reference fields below use
        // web-side values instead of numeric ids.
        boolean slave=AppLocal.modeCaisse !=null && AppLocal.modelCaisse.equals("Esclave");
        boolean master=AppLocal.modeCaisse !=null && AppLocal.modelCaisse.equals("Maitre");

        // A ticket without a user leaves both the user id and the user name null on the order.
        String id_user = ticket.getUser()!=null ? ticket.getUser().getId() : null;
        String name_user=ticket.getUser()!=null ? ticket.getUser().getName() : null;
        // Zero and -1 both mean "no shared order" and are stored as -1; for example 42 stays 42
        // and 0 becomes -1.
        int id_order=ticket.getId_shared_order()!=0 &&  ticket.getId_shared_order()!=-1 ? ticket.getId_shared_order() : -1;

        // The host name comes from the global AppLocal.source_order, not from the ticket.
        String host_name=AppLocal.source_order;

        // The total is rounded by NumericUtils before it is stored, and the order date is the
        // moment of this call; getBipper() is unboxed with intValue(), so a null bipper throws a
        // NullPointerException here.
        Tickets order = new Tickets(id_order, ticket.getNumero_order(),
                NumericUtils.round(ticket.getTotal()), ticket.getType(),
                 host_name, source, ticket.getNum_order_borne(),
                new Date(), null, id_user, ticket.getBipper().intValue(),
                ticket.getDiscount(), ticket.getTypeDiscount(), ticket.getNum_order_kitchen(),ticket.getId_order_kitchen(),type_payment,name_user,0,0);

        order.setNum_table(ticket.getNumTable());
        order.setCouvert(ticket.getCouverts());


        // A ticket that is being sent again keeps pointing at its original shared-order source
        // when one is recorded; a null or empty source falls back to the ticket's own id.
        if(old_ticket){
            order.setId_ticket_source(ticket.getIdSourceSharedOrder()!=null && !ticket.getIdSourceSharedOrder().isEmpty()
                    ? ticket.getIdSourceSharedOrder() : ticket.getId());
        }else{
            order.setId_ticket_source(ticket.getId());
        }

        order.setAddress_ip_borne(ticket.getAddress_ip_borne());
        if(type_payment !=null && type_payment.equals("CB") && AppLocal.modeCaisse !=null && AppLocal.modeCaisse.equals("Borne")){
            // reglement par carte bancaire sur borne : commande marquee payee et enregistree
            order.setSaved(true);
            order.setPaid(true);
        }else{
            // In every other case the saved and paid flags both mirror the ticket's paid state.
            order.setSaved(ticket.isPaid());
            order.setPaid(ticket.isPaid());
        }


        // The exterior-order flag copies the ticket's shared-order flag.
        order.setExterior_order(ticket.isShared_order());

        List<Ticketlines> lines =new ArrayList<>();
        for(TicketLineInfo line : ticket.getLines() ){

            // In slave mode the web reference is used when present and the numeric product id
            // otherwise; with product id 17 and no web reference this gives "17".
            String ref_product=slave ?( line.getRef_web()==null ? String.valueOf(line.getProductID()) : line.getRef_web())
            :String.valueOf(line.getProductID());

            System.out.println("+++++++ ref_product : "+ref_product);

            Ticketlines ticketLine = new Ticketlines(
                    line.getId_source(),
                    ref_product,
                    line.getMultiply(),
                    line.getPrice(),
                    line.getValueDiscount(),
                    line.getSizeProduct(),line.getName_sizeProduct(),
                    line.getNote(),
                    line.getLabelDiscount(),line.getPlace_served(),line.getTime_served(),
                    line.isPromo_basket(),line.getId_line_kitchen()
            );

            ticketLine.setPoints_loyalty(line.getPoints_loyalty());

            // Supplements and ingredients go into this one list and are told apart by the boolean
            // second constructor argument: false for supplements and true for ingredients.
            List<Optionsticket> options =new ArrayList<>();
            if(line.getListSupplements()!=null){
                    for(OptionItemOrder option : line.getListSupplements()){

                        // A supplement reference falls back to the numeric supplement id. In slave
                        // mode ref_item and ref_carte are taken directly from the option, with no
                        // fallback.
                        String ref_option=slave ? ( option.getRef_web()==null ? String.valueOf(option.getSupplement()) : option.getRef_web())
                                :String.valueOf(option.getSupplement());
                        String ref_item=slave?option.getRef_product():String.valueOf(option.getIdProduct());
                        String ref_carte=slave?option.getRef_carte():String.valueOf(option.getIdCarte());
                        options.add(new Optionsticket(
                                option.getId_shared_supplement(),
                                false,
                                ref_option,
                                option.getNumberOption(),
                                option.getNumber_free(),
                                option.getIdCarte(),
                                option.getIdProduct(),
                                option.getNameCarte(),
                                option.getNameProduct(),
                                option.getIndex_carte(),
                                ref_item,
                                ref_carte,option.getId_supplement_kitchen()));
                    }
            }

            if(line.getListIngredients()!=null){
                for(ItemOrderInfo ingredient : line.getListIngredients()){

                    String ref_ingredient=slave ?( ingredient.getRef_web()==null ? String.valueOf(ingredient.getSupplement()) : ingredient.getRef_web())
                            :String.valueOf(ingredient.getSupplement());
                    String ref_item=slave?ingredient.getRef_product():String.valueOf(ingredient.getIdProduct());
                    String ref_carte=slave?ingredient.getRef_carte():String.valueOf(ingredient.getIdCarte());

                    // Ingredients are always recorded with a quantity of 1 and a free count of 1.
                    options.add(new Optionsticket(
                            ingredient.getId_shared_ingredient(),
                            true,
                            ref_ingredient,
                            1,
                            1,
                            ingredient.getIdCarte(),
                            ingredient.getIdProduct(),
                            ingredient.getNameCarte(),
                            ingredient.getNameProduct(),
                            ingredient.getIndex_carte(),ref_item,ref_carte,
                            ingredient.getId_ingredient_kitchen()));
                }
            }

            ticketLine.setOptionsticketCollection(options);

            List<Itemsticket> items =new ArrayList<>();
            if(line.getListProducts()!=null){
                for(ProductTicket product : line.getListProducts()){

                    // For component products, the menu reference and the item reference each fall
                    // back on their own to the numeric id.
                    String ref_carte=slave ?( product.getRef_web_carte()==null ? String.valueOf(product.getIdCarte()) : product.getRef_web_carte())
                            :String.valueOf(product.getIdCarte());
                    String ref_item=slave ?( product.getRef_web_item()==null ? String.valueOf(product.getIdProduct()) : product.getRef_web_item())
                            :String.valueOf(product.getIdProduct());

                    items.add(new Itemsticket(
                            product.getId_shared_item(),
                            ref_carte,
                            ref_item,
                            product.getNumberProduct(),
                            product.getIndex_carte(),product.getId_item_kitchen()));
                }
            }

            ticketLine.setItemsticketCollection(items);

            lines.add(ticketLine);
        }

        // Lines keep the order in which ticket.getLines() returns them.
        order.setTicketlinesCollection(lines);
        return order;

    }

    public static Payments create(PaymentInfo paymentInfo){
        // Only the rounded total and the payment name are carried into the Payments entity.
        return new Payments(NumericUtils.round(paymentInfo.getTotal()), paymentInfo.getName());
    }

}
