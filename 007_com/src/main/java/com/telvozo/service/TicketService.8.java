package com.telvozo.service;

import com.norrebex.sms.SmsService;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OrderSharedBuilder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.qrcode.QrCodeHelper;

import fr.brivevio.kitchen.dao.entities.Orders;
import fr.brivevio.kitchen.dao.entities.Tickets;
import fr.brivevio.kitchen.services.OrderKitchenScreenService;
import fr.brivevio.kitchen.services.OrderService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.JustificatifPayment;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.services.AddressService;
import fr.brivevio.dorreria.services.CustomerService;
import fr.brivevio.dorreria.services.LoyaltyCardService;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class TicketService implements PropertyChangeListener {
    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private OrderService orderService;
    private DataLogicProduct dlProduct;
    private DataLogicItems dlItems;
    private SharedMemoryCache mSharedMemoryCache;
    private AppView m_App;
    private TicketSharedService mTicketSharedService;
    private SmsService mSmsService;
    private LoyaltyService mLoyaltyService;
    private CustomerService mCustomerService;
    private LoyaltyCardService mLoyaltyCardService;
    private AddressService mAddressService;
    private MarqueNFC marqueNF;
    private void delayOrder(TicketInfo ticket, int minutes) {
        // An SMS is sent only when sending is enabled and the ticket has a non-empty phone number.
        // The SMS service is created lazily on first use.
        if (ticket != null && AppLocal.SEND_SMS && ticket.getCustomerPhone() != null && !ticket.getCustomerPhone().isEmpty()) {
            String message = "Nous sommes désolés. Votre commande N " + ticket.getNumero_online_order() + " a ete retarde de " + minutes + " minutes.";
            if(mSmsService == null){
                mSmsService = SmsService.getInstance();
            }
            mSmsService.sendSMS(ticket.getCustomerPhone(), message);
        }
    }

    public void setCagnoteCustomer(CustomerLoyalty mCustomerLoyalty, TicketInfo ticket, String customer_loyalty_id, String keenio, String order_id, boolean is_validate) {
        System.out.println("mCustomerLoyalty : " + mCustomerLoyalty);
        if (mCustomerLoyalty != null) {
            double total_point = 0;
            for (TicketLineInfo line : ticket.getLines()) {
                // Points spent are the sum of each line's loyalty points times its quantity.
                // Example: 5 points times 2 plus 3 points times 1 gives 13.
                total_point += line.getPoints_loyalty() * line.getMultiply();
            }
            mCustomerLoyalty.setUsed_points(total_point);
            // Earned points are set only for a positive total. For a zero or negative total,
            // whatever value the object already held is kept.
            if (ticket.getTotal() > 0) {
                mCustomerLoyalty.setEarned_points(ticket.getTotal());
            }
            // If the ticket has no recorded base values, a new transaction is saved, but only when
            // points were used or earned. If the base values match the newly computed points, the
            // existing transaction is validated. Otherwise the old transaction is cancelled and a
            // new one is saved.
            if(ticket.getValue_in_base() == 0 && ticket.getValue_out_base() == 0) {
                if (mCustomerLoyalty.getUsed_points() > 0 || mCustomerLoyalty.getEarned_points() > 0) {
                    mLoyaltyService.saveLoyaltyTransaction(mCustomerLoyalty, customer_loyalty_id, ticket.getTotal(), keenio, order_id, is_validate);
                }
            } else if(ticket.getValue_in_base() == mCustomerLoyalty.getEarned_points() && ticket.getValue_out_base()==mCustomerLoyalty.getUsed_points()) {
                mLoyaltyService.validTransaction(ticket, keenio, order_id);
            } else {
                mLoyaltyService.cancelTransaction(ticket, keenio, order_id);
                if (mCustomerLoyalty.getUsed_points() > 0 || mCustomerLoyalty.getEarned_points() > 0) {
                    mLoyaltyService.saveLoyaltyTransaction(mCustomerLoyalty, customer_loyalty_id, ticket.getTotal(), keenio, order_id, is_validate);
                }
            }
            // The global current loyalty is cleared only when a loyalty object was passed in.
            AppLocal.currentCustomerLoyalty = null;
        }
    }
    public void decreaseSoldeCustomer(double price_point) {
        if (AppLocal.currentCustomerLoyalty != null) {
            // Spending points raises the used total, and increaseSoldeCustomer below reverses it.
            // Both do nothing when no customer loyalty is active.
            AppLocal.currentCustomerLoyalty.setUsed_points(AppLocal.currentCustomerLoyalty.getUsed_points() + price_point);
        }
    }

    public void increaseSoldeCustomer(double price_point) {
        if (AppLocal.currentCustomerLoyalty != null) {
            AppLocal.currentCustomerLoyalty.setUsed_points(AppLocal.currentCustomerLoyalty.getUsed_points() - price_point);
        }
    }

    public void setCagnoteCustomer(TicketInfo ticket,String keenio, String order_id, boolean is_validate) {
        setCagnoteCustomer(ticket, ticket.getCustomer_loyalty_id(),keenio, order_id, is_validate);

    }

    public void saveOrderBorne(TicketInfo ticket) {
        // All of this runs on a new single-thread executor, so the caller returns before saving or
        // printing is finished. Any exception is only logged, and the caller is not told about it.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean printErrorRecap = false;
                    BufferedImage result = null;
                    String barCode = null;
                    ticket.setSent_from("borne");
                    prepareLineKitchen(ticket);
                    if (AppLocal.KITCHEN_COMPOSITE) {
                        int num_order_kitchen = 0;
                        int id_order_kitchen = 0;
                        System.out.println("AppLocal.SEND_NOPAID_ORDER_TOKITCHEN : " + AppLocal.SEND_NOPAID_ORDER_TOKITCHEN);
                        if (AppLocal.SEND_NOPAID_ORDER_TOKITCHEN) {
                            AppLocal.dlSales.setDlItems(AppLocal.dlItems);
                            OrderService orderService = OrderService.getInstance();
                            // The kitchen number is taken and stored on the ticket before any
                            // clone is made, so every copy and the shared order carry the same
                            // number.
                            num_order_kitchen = orderService.getLastNumOrderKitchen(3);
                            ticket.setNum_order_kitchen(num_order_kitchen);
                            // Each consumer gets its own clone, so later changes made for the
                            // database, the kitchen printer, labels or the recap do not affect
                            // each other or the original ticket.
                            TicketInfo ticketToSendToMysql = (TicketInfo) ticket.clone();

                            TicketInfo ticketToSendKitchenPrinter = (TicketInfo) ticket.clone();
                            Orders order_kitchen = null;
                            OrderKitchenScreenService mOrderKitchenScreenService = new OrderKitchenScreenService(AppLocal.dlSales, AppLocal.dlProduct, AppLocal.dlOrders, AppLocal.dlItems);
                            Object[] resultAddOrder = mOrderKitchenScreenService.sendOrderToKitchen(order_kitchen, ticketToSendToMysql, false, false);
                            // A null result leaves the kitchen order id at 0, and that 0 is then
                            // written onto the shared order.
                            id_order_kitchen = resultAddOrder != null ? (Integer) resultAddOrder[0] : 0;
                            sendNotificationMysql(null, null);

                            prepareTicketOptions(ticketToSendKitchenPrinter);
                            printKitchen(ticketToSendKitchenPrinter, false, null, true, false);

                            // A label is printed only if both optional filters pass. With
                            // PRINT_LABEL_TAKE_AWAY on, the order type must be "A Emporter". With
                            // PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT on, the ticket must
                            // contain a product with an excluded ingredient.
                            if ((!AppLocal.PRINT_LABEL_TAKE_AWAY || ticket.getType().equals("A Emporter")) && (!AppLocal.PRINT_LABEL_PRODUCT_WITH_EXCLUDED_INFREDIENT || ticket.hasProductWithExludedIngredient())) {
                                TicketInfo tikcetToSendToLabelPrinter = (TicketInfo) ticket.clone();
                                printLabel(tikcetToSendToLabelPrinter);
                            }
                            if (AppLocal.PRINT_RECAP) {
                                TicketInfo ticketToSendRecapPrinter = (TicketInfo) ticket.clone();
                                printRecap(ticketToSendRecapPrinter, false, false, null);
                            }
                        }
                        if (AppLocal.SAVE_ORDER_SLAVE) {
                            Tickets order = OrderSharedBuilder.create(ticket, "borne", "bar", false);
                            order.setNum_order_kitchen(num_order_kitchen);
                            order.setId_order_kitchen(id_order_kitchen);
                            System.out.println("******* avomark active user :" + (AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null));
                            if (AppLocal.MODULE_AVOMARK && AppLocal.currentAvomarkClient != null) {
                                System.out.println("******* id customer :" + AppLocal.currentAvomarkClient.getId());
                                order.setAvomarkCustomer(AppLocal.currentAvomarkClient.getId());
                            }

                            TicketSharedService mTicketSharedService = TicketSharedService.getInstance();
                            int id_order = mTicketSharedService.sendOrder(order, 2);
                            System.out.println("+++++++++ id_order sendOrder: " + id_order);
                            if (id_order != -1) {
                                // The order's barcode is printed only when PRINTED_CODE is set to
                                // something other than "QRCode". A null setting selects the QR
                                // code built from the shared order id.
                                if (AppLocal.PRINTED_CODE != null && !AppLocal.PRINTED_CODE.equalsIgnoreCase("QRCode")) {
                                    barCode = order.getBarcode();
                                } else {
                                    result = QrCodeHelper.orderToImageQrCode(null, null, id_order);
                                }
                            } else {
                                // shared order could not be sent: fall back to a local QR code and a recap
                                result = QrCodeHelper.orderToImageQrCode(ticket, "borne", -1);
                                String orderNum = ticket.getNum_order_borne();
                                // The till code is used as the prefix only when it has one or two
                                // characters. A null, empty or longer code falls back to "C-".
                                String prefix = ticket.getCaisse() != null && !ticket.getCaisse().isEmpty() && ticket.getCaisse().length() <= 2 ? ticket.getCaisse() + "-" : "C-";
                                orderNum = prefix + orderNum;
                                printErrorRecap = true;
                                printRecap(ticket, false, true, orderNum);
                            }
                        }
                    } else {
                        result = QrCodeHelper.orderToImageQrCode(ticket, "borne", -1);
                    }

                    MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
                    EnteteInfo entetTicket = new EnteteInfo("", "0", "10.0.1.27", 0, marqueNF.getCompany(), marqueNF.getAdresse1(), marqueNF.getZipCode(), marqueNF.getCity(), marqueNF.getCountry(), marqueNF.getSiret(), marqueNF.getCodeNAF(), marqueNF.getIntraTVA(), ticket.getDate(), "Commande", ticket.getLinesCount(), ticket.getId(), AppLocal.header, AppLocal.footer, "pending", "", "1", "NORREBEX", getIdUser(), true, true, "impression papier", 0, getNamrUser());
                    PrinterHelper printer = new PrinterHelper();
                    Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "Commande", null, ticket.getNumero_order());
                    printer.printTicketBorneCustomer(ticket, entetTicket, 1L, result, decreaser, barCode);
                    // The failure branch above has already printed a recap, so this check prevents
                    // a second one for the same order.
                    if (AppLocal.PRINT_RECAP_STANDALONE && !printErrorRecap) {
                        String orderNum = ticket.getNum_order_borne();
                        String prefix = ticket.getCaisse() != null && !ticket.getCaisse().isEmpty() && ticket.getCaisse().length() <= 2 ? ticket.getCaisse() + "-" : "C-";
                        // A kitchen number of 0 or -1 counts as unset. In that case the recap
                        // shows the prefixed kiosk number, such as "C-42", instead of the kitchen
                        // number.
                        orderNum = ticket.getNum_order_kitchen() != -1 && ticket.getNum_order_kitchen() != 0 ? String.valueOf(ticket.getNum_order_kitchen()) : prefix + orderNum;
                        printRecap(ticket, false, true, orderNum);
                    }
                    System.out.println("AppLocal.CUSTOMER_LOYALTY : " + AppLocal.CUSTOMER_LOYALTY);
                    if (AppLocal.CUSTOMER_LOYALTY) {
                        setCagnoteCustomer(AppLocal.currentCustomerLoyalty, ticket, AppLocal.CUSTOMER_LOYALTY_ID, AppLocal.getKeenio(), ticket.getId(), false);
                    }
                    // The current customer's loyalty and client data are global state. They are
                    // cleared after every kiosk order, even when loyalty is turned off, so the
                    // next order cannot inherit them.
                    AppLocal.currentCustomerLoyalty = null;
                    AppLocal.currentAvomarkClient = null;
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }
    public void setCustomerLoyalty(TicketInfo ticket) {
        setCustomerLoyalty(ticket, ticket.getCustomer_loyalty_id());
    }

    private void updateKitchenScreenOrder(TicketInfo ticket) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (AppLocal.HOSTNAME_DB != null) {
                    try {
                        OrderKitchenScreenService mOrderKitchenScreenService = new OrderKitchenScreenService(dlSales, dlProduct, dlOrder, dlItems);
                        mOrderKitchenScreenService.updateOrderKitchen(ticket, true);
                        sendNotificationMysql(null, null);

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            }
        });
    }

    private void disableUpdate(int id_order_kitchen) {
        try {
            orderService.disableUpdate(id_order_kitchen);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void updateKitchenOrder(TicketInfo ticket) {
        if (AppLocal.KITCHEN_COMPOSITE) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (AppLocal.HOSTNAME_DB != null) {
                        try {
                            OrderKitchenScreenService mOrderKitchenScreenService = new OrderKitchenScreenService(dlSales, dlProduct, dlOrder, dlItems);
                            mOrderKitchenScreenService.updateOrderKitchen(ticket, true);
                            sendNotificationMysql(null, null);
                            // 0 and -1 both mean the ticket has no shared order, so there is
                            // nothing to update remotely.
                            if (ticket.getId_shared_order() != 0 && ticket.getId_shared_order() != -1) {
                                Tickets order = OrderSharedBuilder.create(ticket, "caisse", null, true);
                                mTicketSharedService.updateOrder(order);
                            }

                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    }
                }
            });
        } else {
            // The ticket is cloned before it is handed to the background thread, so later edits by
            // the caller do not show up in what is sent to the displays.
            TicketInfo ticketToPrinter = (TicketInfo) ticket.clone();
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    List<PrinterInfo> displayKitchens = dlSales.getDisplayKitchens();
                    for (PrinterInfo displayKitchen : displayKitchens) {
                        // Each display gets a copy with only the lines meant for it. Lines marked
                        // next are sent to every display. Other lines go only to the display set
                        // on their product. A display with no lines receives nothing.
                        TicketInfo ticketToSendToDisplay = (TicketInfo) ticketToPrinter.clone();
                        ticketToSendToDisplay.getLines().clear();
                        for (TicketLineInfo line : ticketToPrinter.getLines()) {
                            if (line.isNext()) {
                                ticketToSendToDisplay.getLines().add(line);
                            } else if (CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales, Integer.valueOf(line.getProductID())).getDisplayKitchen() == displayKitchen.getId()) {
                                line.getIngredientsInclus();
                                ticketToSendToDisplay.getLines().add(line);

                            }

                        }
                        if (ticketToSendToDisplay.getLines().size() > 0) {
                            getRemoteAddOrder(displayKitchen, ticketToSendToDisplay).updateOrderKitchen(ticketToSendToDisplay);
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            });
        }
    }

    private void paidOrderByTicket(String id_ticket, int id_shared_order, boolean sendNotification) {
        try {
            orderService.paidOrderByTicket(id_ticket);
            if (sendNotification) {
                sendPaidOrderNotification(id_shared_order);
            }

        } catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }

    }

    public void acceptOnLineOrder(TicketInfo ticket, boolean onlinePayment) {

        // Outside a valid period the order is not accepted, and nothing is done.
        if (dlSales.isValidPeriod()) {
            // A customer without an id is matched by phone number. If no match exists, the
            // customer is saved with the address. If one exists, an address already stored for
            // that customer is reused, or else the address is saved for them.
            if (ticket.getCustomer() != null && ticket.getCustomer().getId() == null) {
                if (mCustomerService == null) {
                    mCustomerService = CustomerService.getInstance();
                }
                if (mAddressService == null) {
                    mAddressService = AddressService.getInstance();
                }
                CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(ticket.getCustomerPhone());
                AddressInfo mAddressInfo = ticket.getAddressInfo();
                if (mCustomerInfo == null) {

                    try {
                        mCustomerInfo = ticket.getCustomer();
                        mCustomerService.saveWithAddress(mCustomerInfo, mAddressInfo);
                        ticket.setAddressInfo(mAddressInfo);
                    } catch (BasicException ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                } else {
                    AddressInfo addressedb = mAddressService.findAddress(mAddressInfo, mCustomerInfo.getId());
                    if (addressedb != null && addressedb.getId() != null) {
                        ticket.setAddressInfo(addressedb);
                    } else {
                        mAddressInfo.setCustomer(mCustomerInfo);
                        mAddressService.saveAddress(mAddressInfo);
                        ticket.setAddressInfo(mAddressInfo);
                    }
                }
                // If saving a new customer fails, the error is only logged, and execution still
                // continues here with that customer's id.
                mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
                ticket.setCustomer(mCustomerInfo);
                if (ticket.getAddressInfo() != null) {
                    ticket.setAddress(ticket.getAddressInfo().getId());
                }
            }

            acceptOnlineOrder(ticket, false, onlinePayment, 0);

        }
    }

    public int cancelPayment(double total_order) {
        int result = 0;
        // The amount is rounded before the terminal is asked to cancel. If card payment is not
        // activated, 0 is returned and nothing is shown.
        double amount = NumericUtils.round(total_order);
        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);
        if (facade.isActivated()) {
            result = facade.doCancel(amount, "");
            if (!facade.isTransactionSuccessed(result)) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, facade.getErrorMessage(result), 4000, NPosition.BOTTOM_RIGHT);
            } else {
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Paiement annulé", 4000, NPosition.BOTTOM_RIGHT);
            }
        }

        return result;
    }

    public TicketInfo getTicketByIDandSharedId(TicketInfo ticket) throws BasicException {
        // The local ticket is looked up by source and shared order id. On a hit, its lines, shared
        // flag and discount are replaced by those from the given ticket. Otherwise null is
        // returned.
        TicketInfo local_ticket = dlSales.getTicketById(ticket.getIdSourceSharedOrder(), ticket.getId_shared_order());
        if (local_ticket != null) {
            local_ticket.setLines(ticket.getLines());
            local_ticket.setShared_order(ticket.isShared_order());
            local_ticket.setDiscount(ticket.getDiscount());
            local_ticket.setTypeDiscount(ticket.getTypeDiscount());
        }
        return local_ticket;
    }

    public void updateLocalOrder(TicketInfo ticket) throws BasicException, SQLException {
        ticket.setLastUpdate(new Date());
        dlSales.updateTicket(ticket, m_App.getInventoryLocation(), m_App.getAppUserView().getUser());

    }

    public void calculLineTaxes(TicketInfo ticket) {
        for (TicketLineInfo line : ticket.getLines()) {
            // Net amount before tax: price times quantity minus the line discount, divided by one
            // plus the rate. The rate must be a fraction, not a percent. Example: price 12.00,
            // quantity 1, discount 0, rate 0.2 gives 12 / 1.2 = 10.00.
            Double ht = (line.getPrice() * line.getMultiply() - line.getDiscount()) / (1 + line.getTaxRate());
            line.setHtAmount(ht);
            // Tax is whatever remains of the discounted amount after the net part, so net plus tax
            // always equals the discounted line total. With the example above that is 12.00 -
            // 10.00 = 2.00.
            line.setTaxAmount(line.getPrice() * line.getMultiply() - line.getDiscount() - ht);
        }
    }

    /**
     * A lookup error is logged and null is returned, the same result as when no receipt exists.
     */
    public JustificatifPayment getJustificatifPaymentByTicket(TicketInfo ticket) {
        try {
            JustificatifPayment mJustificatifPayment = dlSales.getJustificatifPaymentByTicket(ticket.getId());
            return mJustificatifPayment;
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * A lookup error is reported as false, just as if no receipt existed.
     */
    public boolean isExistJustificatifPayment(TicketInfo ticket) {
        try {
            JustificatifPayment mJustificatifPayment = dlSales.getJustificatifPaymentByTicket(ticket.getId());
            return mJustificatifPayment != null;
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        return false;
    }

}
