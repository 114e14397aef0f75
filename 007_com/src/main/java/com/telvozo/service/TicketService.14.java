package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.IndexTicketLine;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;
    private DataLogicItems dlItems;
    private SharedMemoryCache mSharedMemoryCache;
    private AppView m_App;
    private TicketSharedService mTicketSharedService;
    private String reason_cancel = "commande encaiss\u00e9e sur une autre caisse";
    public final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ItemService mItemService;
    /**
     *
     * @param dateStart : date de debut
     * @param dateEnd : date de fin
     * @return List<TicketInfo> list des tickets de toutes les bornes par tranche de dates et les tickets de la caisse
     */
    public List<TicketInfo> getTicketsEquippements(Date dateStart, Date dateEnd) {
        List<TicketInfo> tickets = new ArrayList<>();
        fr.brivevio.dorreria.services.BorneService mBorneService = fr.brivevio.dorreria.services.BorneService.getInstance();
        List<BorneInfo> equipments = mBorneService.getBornes();
        if (equipments != null) {
            for (BorneInfo equipement : equipments) {
                // Bornes with a null or empty IP address are skipped. A borne that fails to answer
                // is logged and skipped, so the merged list can still be returned without its
                // tickets.
                if (equipement != null && equipement.getAddress_ip() != null && !equipement.getAddress_ip().isEmpty()) {
                    try {
                        // Each borne is expected to serve its ticket list on port 9097. The date
                        // range is sent in the same yyyy-MM-dd HH:mm:ss format as
                        // dateFormatterFull.
                        String url = "http://" + equipement.getAddress_ip() + ":9097" + "/newItems/getTickets";
                        JSONObject json = new JSONObject();
                        json.put("date_start", dateFormatterFull.format(dateStart));
                        json.put("date_end", dateFormatterFull.format(dateEnd));
                        // A new OkHttpClient is created for each borne on every call.
                        OkHttpClient client = new OkHttpClient();
                        RequestBody body = RequestBody.create(JSON, json.toString());
                        Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();
                        if (response.code() == 200) {
                            String reponse = response.body().string();
                            JSONObject jsonResponse = new JSONObject(reponse);
                            if (!jsonResponse.isNull("message")) {
                                String message = jsonResponse.getString("message");
                                // Tickets are read only when the response is HTTP 200 and its
                                // message is exactly "OK". Any other answer adds nothing.
                                if (message != null && message.equals("OK")) {
                                    JSONObject data = jsonResponse.getJSONObject("data");
                                    getTickets(data, tickets);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
        }
        //get local orders (caisse or borne)
        try {
            List<TicketInfo> localOrders = dlSales.loadAllOrders(dateStart, dateEnd);
            for (TicketInfo localOrder : localOrders) {
                // Every local order is tagged "caisse" when this instance runs in Caisse mode, and
                // "borne" otherwise, including when the mode is null.
                String source_order = (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) ? "caisse" : "borne";
                localOrder.setSource_order(source_order);
            }
            tickets.addAll(localOrders);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        //sort tickets by date

        Collections.sort(tickets, new Comparator<TicketInfo>() {
            @Override
            public int compare(TicketInfo t1, TicketInfo t2) {
                return t1.getDate().compareTo(t2.getDate());
            }
        });
        return tickets;
    }

    /**
     * Each ticket is parsed on its own, so a ticket with a missing date_order or a bad date is
     * logged and skipped without losing the rest. Optional fields fall back to 0, "" or false.
     */
    private void getTickets(JSONObject data, List<TicketInfo> allTickets) {
        List<TicketInfo> tickets = new ArrayList<>();
        JSONArray arrayTickets = data.getJSONArray("tickets");
        for (int i = 0; i < arrayTickets.length(); i++) {
            try {
                JSONObject objectTicket = arrayTickets.getJSONObject(i);
                //json to TicketInfo
                TicketInfo ticket = new TicketInfo();
                ticket.setNum_order_kitchen(objectTicket.isNull("num_order_kitchen") ? 0 : objectTicket.getInt("num_order_kitchen"));
                ticket.setSource_order(objectTicket.isNull("source") ? "" : objectTicket.getString("source"));
                ticket.setNum_order_borne(objectTicket.isNull("num_order_borne") ? null : objectTicket.getString("num_order_borne"));
                ticket.setNumero_order(objectTicket.isNull("num_order") ? 0 : objectTicket.getInt("num_order"));
                String date_order = objectTicket.getString("date_order");
                ticket.setUser(new UserInfo("", objectTicket.isNull("user_order") ? "" : objectTicket.getString("user_order")));
                // A new formatter is created on each parse, because SimpleDateFormat is not
                // thread-safe.
                ticket.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_order));
                ticket.setTotal(objectTicket.isNull("total_order") ? 0.0 : objectTicket.getDouble("total_order"));
                ticket.setNum_table(objectTicket.isNull("table_order") ? 0 : objectTicket.getInt("table_order"));
                ticket.setType(objectTicket.isNull("type_order") ? "" : objectTicket.getString("type_order"));
                //discount
                ticket.setDiscount(objectTicket.isNull("discount_order") ? 0.0 : objectTicket.getDouble("discount_order"));
                ticket.setTypeDiscount(objectTicket.isNull("type_discount_order") ? "" : objectTicket.getString("type_discount_order"));
                ticket.setPaid(objectTicket.isNull("paid") ? false : objectTicket.getBoolean("paid"));
                ticket.setStatus(objectTicket.isNull("status") ? "" : objectTicket.getString("status"));
                ticket.setReason_cancel(objectTicket.isNull("cancellationReason") ? "" : objectTicket.getString("cancellationReason"));
                //meme chose pour payments
                if (!objectTicket.isNull("payments")) {
                    JSONArray arrayPayments = objectTicket.getJSONArray("payments");
                    List<PaymentInfo> payments = new ArrayList<>();
                    for (int j = 0; j < arrayPayments.length(); j++) {
                        JSONObject objectPayment = arrayPayments.getJSONObject(j);
                        PaymentInfo payment = new PaymentInfo();
                        payment.setNamePayment(objectPayment.getString("name_payment"));
                        payment.setTotal(objectPayment.getDouble("total_payment"));
                        payments.add(payment);
                    }
                    ticket.setPayments(payments);
                }
                tickets.add(ticket);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        allTickets.addAll(tickets);
    }
    public void printJustificatifPaymentBorne(final String id_ticket, final String ip_address, final int couvert, final String motifif_impression) throws IOException {
        JSONObject jsonTicket = new JSONObject();
        jsonTicket.put("id_ticket", id_ticket);
        jsonTicket.put("couvert", couvert);
        jsonTicket.put("motif_impression", motifif_impression);
        UploadCommandService uploadCommandService = new UploadCommandService();
        if (ip_address != null) {
            String url = "http://" + ip_address + ":9097" + "/newItems/printJustificatifPaymentBorne";
            String reponse = uploadCommandService.uploadCommand(url, jsonTicket.toString());
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : " + jsonResponse);
        }
    }
    public boolean cancelSharedOrder(final TicketInfo ticket) {
        // This returns false when the shared-order service is absent, when the shared order is not
        // found, or when the cancel throws.
        Tickets sharedOrder = (mTicketSharedService != null) ? mTicketSharedService.getSharedOrder(ticket.getId_shared_order()) : null;
        if (sharedOrder != null) {
            try {
                String userID = "";
                // The id of the logged-in user is used. Without one, it falls back to
                // AppLocal.user, or to the maintenance user if that is null.
                if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
                    userID = m_App.getAppUserView().getUser().getId();
                } else {
                    UserInfo userInfo = new UserInfo((AppLocal.user != null) ? AppLocal.user : AppLocal.user_maintenance);
                    userID = userInfo.getId();
                }
                dlSales.cancelOrderPending(ticket, reason_cancel, userID, true);
                return true;
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return false;
    }
    public TicketInfo cancelTicket(TicketInfo ticket, String modeRefund) throws BasicException {
        UserInfo user = getCurrentUser();
        // With Clover enabled, each payment that has an external id is refunded through the card
        // terminal before the cancellation is stored.
        if (AppLocal.MODULE_CLOVER) {
            for (PaymentInfo payment : ticket.getPayments()) {
                System.out.println("+++++++++ payment.getIdPaymentExterne() : " + payment.getIdPaymentExterne());
                if (payment.getIdPaymentExterne() != null && !payment.getIdPaymentExterne().isEmpty()) {
                    PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
                    facade.doRefund(0.0, null, payment.getIdPaymentExterne());
                }
            }
        }
        // In MEV or global-VAT mode, each original payment is kept and negated. Otherwise the
        // payments are replaced by a single refund in modeRefund, worth minus the absolute value
        // of the order total.
        if (AppLocal.MODULE_MEV || AppLocal.MODULE_TVA_GLOBAL) {
            for (PaymentInfo payment : ticket.getPayments()) {
                payment.setTotal(-1.0 * payment.getTotal());
                payment.setPaid(-1.0 * payment.getPaid());
                System.out.println("=============== payement : " + payment.getName() + "  : " + payment.getTotal());
            }
        } else {
            List<PaymentInfo> paymentInfos = new ArrayList<>();
            PaymentInfo paymentInfo1 = new PaymentInfo(modeRefund, -1.0 * Math.abs(ticket.getTotalOrder()), -1.0 * Math.abs(ticket.getTotalOrder()));
            paymentInfos.add(paymentInfo1);
            ticket.setPayments(paymentInfos);
        }
        TicketInfo ti = dlSales.cancelOrder(ticket, ticket.getReason_cancel(), user.getId(), modeRefund);
        return ti;
    }

    public final String getTicketByIdPlatform(final String idOrderPlatform) throws BasicException {
        return dlSales.getTicketByIdPlatform(idOrderPlatform);

    }

    public void checkPromotionsCustomised(TicketInfo ticket, String type_order) throws BasicException {
        List<PromotionInfo> promotions = dlItems.getPromotions(false);
        // Before promotions are recomputed, earlier promo discounts are cleared on every line
        // bought without loyalty points, and identical lines are merged. That way a later pass
        // starts from one line per product and options combination.
        if (promotions != null && !promotions.isEmpty()) {
            for (TicketLineInfo line : ticket.getLines()) {
                // Lines paid with loyalty points keep their discount and flags, and they are never
                // counted toward a promotion below.
                if (line.getPoints_loyalty() == 0) {
                    line.setProduct_promotion_applied(false);
                    if (line.isPromo_product()) {
                        line.setPromo_product(false);
                        line.setDiscount(0.0);
                        line.setLabelDiscount("");
                    }
                }
            }
            //regroupLines : regrouper les lignes identiques
            regroupLines(ticket);
        }
        // This loop runs even when the promotion list is empty. A null list from getPromotions
        // would throw here, because the earlier null check only guards the reset and regroup step.
        for (PromotionInfo promotion : promotions) {
            // Keys are held in descending order so each clone is inserted from the end of the list
            // backwards; inserting at a higher index first keeps the lower indexes recorded during
            // the scan valid for the later inserts.
            SortedMap<Integer,TicketLineInfo> newPromoLines = new TreeMap<Integer,TicketLineInfo>(Collections.reverseOrder());;
            List<IndexTicketLine> lines_promotions = new ArrayList<>();
            int index_line = 0;
            for (TicketLineInfo line : ticket.getLines()) {
                // A line is eligible only if it has no loyalty points and no promotion applied in
                // an earlier pass of this loop. If the promotion names a size, the line's size
                // must match it, and if it names an order type, that must match the order type
                // passed in.
                if (line.getPoints_loyalty() == 0 && !line.isProduct_promotion_applied() && (promotion.getSize_product() == null || promotion.getSize_product().isEmpty() || (line.getName_sizeProduct() != null && promotion.getSize_product().equals(line.getName_sizeProduct())))
                        && (promotion.getType_order() == null || promotion.getType_order().isEmpty() || promotion.getType_order().equals(type_order))) {
                    ProductInfoExt product = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, line.getProductID());
                    if (product != null && product.getPromotions() != null) {
                        for (PromotionInfo promotionProduct : product.getPromotions()) {
                            // The ids are compared with ==. If a product lists the same promotion
                            // twice, the line is added twice and its quantity is counted twice.
                            if (promotion.getId() == promotionProduct.getId()) {
                                IndexTicketLine ticketLine = new IndexTicketLine(index_line, line);
                                lines_promotions.add(ticketLine);
                            }
                        }
                    }
                }
                // The index is advanced for every line, eligible or not, so it always matches the
                // line's position in ticket.getLines().
                index_line++;
            }
            Collections.sort(lines_promotions);
            double quantity = 0.0;
            int ticketOffset = 0;
            for (IndexTicketLine indexTicketLine : lines_promotions) {
                // The line is marked as applied even if the threshold is never reached. A later
                // promotion will then skip it.
                indexTicketLine.getTicketLine().setProduct_promotion_applied(true);
                quantity += indexTicketLine.getTicketLine().getMultiply();
                // Quantities add up across lines until the promotion threshold is reached. For
                // example, with a threshold of 3 and lines of multiply 1, 1 and 2, the total
                // reaches 4 on the third line, which gives promo_multiplier 1 and leaves a
                // remainder of 1 that carries over.
                if (quantity >= promotion.getQuantity()) {
                    int promo_multiplier = (int) (quantity / promotion.getQuantity());
                    // A single-unit line takes the whole discount itself. A line with a larger
                    // multiply is split into two lines: one holding the discounted units and one
                    // holding the rest.
                    if (indexTicketLine.getTicketLine().getMultiply() == 1.0) {
                        double priceToRemove = getPriceToBeRemoved(indexTicketLine.getTicketLine().getPriceProduct(), promotion);
                        indexTicketLine.getTicketLine().setDiscount(priceToRemove);
                        indexTicketLine.getTicketLine().setType_discount("somme");
                        indexTicketLine.getTicketLine().setLabelDiscount(promotion.getName_promotion());
                        indexTicketLine.getTicketLine().setLabel_promotion(promotion.getLabelPromotion());
                        indexTicketLine.getTicketLine().setPromo_product(true);
                    } else {
                        // The original line keeps multiply minus promo_multiplier. For example,
                        // multiply 4 with promo_multiplier 1 leaves 3 at full price, and the clone
                        // carries 1 unit at the promo price.
                        double quantityLine = indexTicketLine.getTicketLine().getMultiply() - promo_multiplier;
                        //clone line
                        TicketLineInfo newLine = (TicketLineInfo) indexTicketLine.getTicketLine().clone();
                        //reset ids so the clone is saved as a new line
                        newLine.setID(-1);
                        // The kitchen ids of the clone and all its sub-items are zeroed so it is
                        // not tied to the original line's kitchen records.
                        newLine.setId_line_kitchen(0);
                        newLine.setId_source(0);
                        //set idSupplementKitchen to 0
                        for (OptionItemOrder supplement : newLine.getListSupplements()) {
                            supplement.setId_supplement_kitchen(0);
                        }
                        //set idIngredientKitchen to 0
                        for (ItemOrderInfo ingredient : newLine.getListIngredients()) {
                            ingredient.setId_ingredient_kitchen(0);
                        }
                        //set idItem to 0
                        for (ProductTicket subProduct : newLine.getListProducts()) {
                            subProduct.setId_item_kitchen(0);
                        }
                        // The discount is worked out on the price of all the promoted units
                        // together, because the clone carries promo_multiplier units.
                        double priceToRemove = getPriceToBeRemoved(newLine.getPriceProduct() * promo_multiplier, promotion);
                        newLine.setPromo_product(true);
                        newLine.setDiscount(priceToRemove);
                        newLine.setType_discount("somme");
                        newLine.setLabelDiscount(promotion.getName_promotion());
                        newLine.setLabel_promotion(promotion.getLabelPromotion());
                        newLine.setMultiply(promo_multiplier);
                        indexTicketLine.getTicketLine().setMultiply(quantityLine);
                        // The clone goes right after its source line. Its index is taken before
                        // any insertion happens, which is why the map is ordered in reverse.
                        newPromoLines.put(indexTicketLine.getIndex() + 1, newLine);
                    }
                    // Only the part of the quantity beyond the last full multiple of the threshold
                    // carries over to the next lines.
                    quantity = quantity % promotion.getQuantity();
                }
            }
            if (!newPromoLines.isEmpty()) {
                for (Integer index : newPromoLines.keySet()) {
                    TicketLineInfo line = newPromoLines.get(index);
                    ticket.getLines().add(index, line);
                }
            }
        }
    }

    /**
     *
     * @param ticket : ticket à regrouper
     */
    public void regroupLines(TicketInfo ticket) {
        // regrouper les lignes identiques
        List<TicketLineInfo> lines = new ArrayList<>();
        for (TicketLineInfo ticketLine : ticket.getLines()) {
            int exist = 0;
            int index = -1;
            int j = 0;
            for (TicketLineInfo line : lines) {
                // Only unpaid lines that are not flagged next, and that have the same product id,
                // can absorb a later line. Paid or next lines are always kept separate.
                if (!line.isPaid() && !line.isNext() && ticketLine.getProductID() == line.getProductID()) {
                    int sameOption = 0;
                    int sameIngredient = 0;
                    int sameProduct = 0;
                    exist = 1;
                    for (ItemOrderInfo ingredientTicket : line.getListIngredients()) {
                        for (ItemOrderInfo ingredientNew : ticketLine.getListIngredients()) {
                            // These are pairwise counts. Two lines match only when the counts
                            // equal both list sizes, so items that appear twice can skew the
                            // comparison.
                            if (ingredientNew.getIdCarte() == ingredientTicket.getIdCarte() && ingredientTicket.getIdProduct() == ingredientNew.getIdProduct() && ingredientTicket.getSupplement() == ingredientNew.getSupplement()) {
                                sameIngredient++;
                            }
                        }
                    }
                    for (OptionItemOrder optionTicket : line.getListSupplements()) {
                        for (OptionItemOrder optionNew : ticketLine.getListSupplements()) {
                            // Options flagged multiple never count as matching, so a line that has
                            // any of them is never merged.
                            if (optionNew.getIdCarte() == optionTicket.getIdCarte() && optionTicket.getIdProduct() == optionNew.getIdProduct() && optionTicket.getSupplement() == optionNew.getSupplement() && optionTicket.getNumberOption() == optionNew.getNumberOption() && !optionTicket.isMultiple() && !optionNew.isMultiple()) {
                                sameOption++;
                            }
                        }
                    }
                    for (ProductTicket product : line.getListProducts()) {
                        for (ProductTicket productNew : ticketLine.getListProducts()) {
                            if (product.getIdCarte() == productNew.getIdCarte() && product.getIdProduct() == productNew.getIdProduct() && product.getNumberProduct() == productNew.getNumberProduct()) {
                                sameProduct++;
                            }
                        }
                    }
                    if (sameOption == line.getListSupplements().size() && sameOption == ticketLine.getListSupplements().size() && sameIngredient == line.getListIngredients().size() && sameIngredient == ticketLine.getListIngredients().size() && sameProduct == line.getListProducts().size() && sameProduct == ticketLine.getListProducts().size()) {
                        exist = isExistTicketLine(line, ticketLine);
                    } else {
                        exist = 0;
                    }
                    // If several earlier lines match, the last matching one gets the added
                    // quantity.
                    if (exist == 1) {
                        index = j;
                    }
                }
                j++;
            }
            if (index == -1) {
                lines.add(ticketLine);
            } else {
                // The quantity of the merged line is added to the kept line, and the merged line
                // itself is dropped from the ticket.
                lines.get(index).setMultiply(lines.get(index).getMultiply() + ticketLine.getMultiply());
            }
        }
        ticket.setLines(lines);
    }
    /**
     * Returns 1 when the two lines agree on product, discount value, discount label, size, note,
     * place served and time served, and 0 otherwise.
     */
    private int isExistTicketLine(TicketLineInfo line, TicketLineInfo newTicketLine) {
        int exist = 0;

        if (newTicketLine.getProductID() == line.getProductID()) {
            exist = 1;
        }
        //Remise

        if (exist == 1) {
            if (line.getValueDiscount() != newTicketLine.getValueDiscount()) {
                exist = 0;
            }
        }
        //labelDiscount
        if (exist == 1) {
            // A null label matches a null or empty one, and two non-null labels must be equal.
            if (newTicketLine.getLabelDiscount() != null && line.getLabelDiscount() != null && newTicketLine.getLabelDiscount().equals(line.getLabelDiscount())
                    || newTicketLine.getLabelDiscount() == null && (line.getLabelDiscount() == null || line.getLabelDiscount().isEmpty())
                    || line.getLabelDiscount() == null && (newTicketLine.getLabelDiscount() == null || newTicketLine.getLabelDiscount().isEmpty())) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //Taille
        if (exist == 1) {
            // The size comparison ignores case. A null size matches only another null size.
            if (newTicketLine.getSizeProduct() != null && line.getSizeProduct() != null && newTicketLine.getSizeProduct().equalsIgnoreCase(line.getSizeProduct())
                    || newTicketLine.getSizeProduct() == null && line.getSizeProduct() == null) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //note
        if (exist == 1) {
            if (newTicketLine.getNote() != null && line.getNote() != null && newTicketLine.getNote().equals(line.getNote())
                    || newTicketLine.getNote() == null && line.getNote() == null) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //place served
        if (exist == 1) {
            if (newTicketLine.getPlace_served() != null && line.getPlace_served() != null && newTicketLine.getPlace_served().equals(line.getPlace_served())
                    || newTicketLine.getPlace_served() == null && line.getPlace_served() == null) {
                exist = 1;
            } else {
                exist = 0;
            }
        }
        //time served
        if (exist == 1) {
            // If the kept line has no time served, it matches any new line whatever that line's
            // time served is.
            if (line.getTime_served() == null || line.getTime_served().equals(newTicketLine.getTime_served())) {
                exist = 1;
            } else {
                exist = 0;
            }
        }

        return exist;
    }
    public List<ProductInfoExt> getPromotionProducts(PromotionInfo promotion, String type) throws BasicException {
        // The ItemService singleton is fetched lazily on first use.
        if (mItemService == null) {
            mItemService = ItemService.getInstance();
        }
        return mItemService.getPromotionProducts(promotion, type);
    }

}
