package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.Printer;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.norm.beans.Duplicata;
import fr.brivevio.norm.beans.DuplicataJustificatifPayment;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.norm.beans.Facture;
import fr.brivevio.norm.beans.JustificatifPayment;
import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import fr.brivevio.dorreria.dao.entities.AddressInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.services.CustomerService;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javafx.application.Platform;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;

    protected List<PrinterInfo> printers;

    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;
    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;

    private DataLogicItems dlItems;

    private SharedMemoryCache mSharedMemoryCache;

    private List<TicketLineInfo> linesdeleted;

    private List<TicketLineInfo> listDelete;

    private NotificationClientService mNotificationClientService;

    private LoyaltyService mLoyaltyService;

    private CustomerService mCustomerService;

    private MarqueNFC marqueNF;

    private List<ProductTicket> subProductLater;

    public void printTicketSansDetail(final TicketInfo ticketToPrint, final int couvert, final String motif_impression) throws BasicException {
        // Header, payments and lines, with the external lines appended, are loaded on the calling
        // thread, so a load error reaches the caller as BasicException before any printing starts.
        final EnteteInfo entetTicket = dlSales.getEnteteByTicket(ticketToPrint.getId(), ticketToPrint.isPaid());
        ticketToPrint.setPayments(dlSales.findPaymetsByIdTicket(ticketToPrint.getId()));
        List<TicketLineInfo> lines = dlSales.loadLines(ticketToPrint.getId());
        List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ticketToPrint.getId());
        lines.addAll(linesExterne);
        ticketToPrint.setLines(lines);
        // Printing runs on a new single-thread executor so the caller is not blocked; failures
        // there are only logged, never thrown back.
        Executors.newSingleThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    PrinterHelper printer = new PrinterHelper();
                    Decreaser decreaser = null;
                    boolean validPrinter = Printer.isPrinterValid(printer.getPrinterCaisse());
                    JustificatifPayment mJustificatifPayment = getJustificatifPaymentByTicket(ticketToPrint);
                    // With no payment receipt recorded for this ticket this is the first print, so
                    // a new receipt is built; otherwise the print is a duplicate and gets its own
                    // print number.
                    if (mJustificatifPayment == null) {
                        mJustificatifPayment = new JustificatifPayment();
                        mJustificatifPayment.setTimestampGDH(new Date());
                        mJustificatifPayment.setTicket(ticketToPrint.getId());
                        JustificatifPayment lastJustificatifPayment = null;
                        // The receipt is stored, and gets its id and signature, only when the cash
                        // printer is valid; otherwise it is printed without them.
                        if (validPrinter && mJustificatifPayment != null) {
                            lastJustificatifPayment = dlSales.addJustificatifPayment(mJustificatifPayment);
                            mJustificatifPayment.setId(lastJustificatifPayment.getId());
                            mJustificatifPayment.setSignature(lastJustificatifPayment.getSignature());
                        }

                        decreaser = new Decreaser(dlSales, ticketToPrint.getId(), "JUSTIFICATIF_PAYMENT", ticketToPrint.getNumero_order(), mJustificatifPayment);
                        printer.printTikcetSansDetail(ticketToPrint, entetTicket, decreaser, couvert, null, mJustificatifPayment);
                    } else {
                        UserInfo user = getCurrentUser();
                        DuplicataJustificatifPayment duplicataJustificatifPayment = new DuplicataJustificatifPayment(mJustificatifPayment, user.getId(), motif_impression);

                        DuplicataJustificatifPayment previousDuplicata = dlSales.getDuplicataJustificatifPaymentById(mJustificatifPayment.getId(), "JUSTIFICATIF_PAIEMENT");
                        // Print number starts at 1 and follows the last stored duplicate, e.g. a
                        // previous duplicate with number 2 gives 3.
                        int nbPrint = 1;
                        if (previousDuplicata != null) {
                            nbPrint = previousDuplicata.getImpression_number() + 1;
                        }
                        duplicataJustificatifPayment.setImpression_number(nbPrint);
                        DuplicataJustificatifPayment lastDuplicata = null;
                        // As with the first print, the duplicate is stored and signed only when
                        // the cash printer is valid.
                        if (validPrinter && duplicataJustificatifPayment != null) {
                            lastDuplicata = dlSales.addDuplicataJustificatidPayment(duplicataJustificatifPayment);
                            duplicataJustificatifPayment.setId(lastDuplicata.getId());
                            duplicataJustificatifPayment.setSignature(lastDuplicata.getSignature());
                            duplicataJustificatifPayment.setNum_justificatif_payment(lastDuplicata.getNum_justificatif_payment());
                        }

                        decreaser = new Decreaser(dlSales, ticketToPrint.getId(), "DUPLICATA_JUSTIFICATIF_PAYMENT", duplicataJustificatifPayment);
                        printer.printTikcetSansDetail(ticketToPrint, entetTicket, decreaser, couvert, duplicataJustificatifPayment, null);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });
    }

    public void printFacture(EnteteInfo entetTicket, TicketInfo ticket, Facture currentFacture) {
        try {
            PrinterHelper printer = new PrinterHelper();
            dlSales.getMarqueNF();
            // An invoice never printed before is printed as the original; any later print is
            // recorded as a duplicate.
            if (currentFacture.getNb_print() == 0) {
                Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "FACTURE", null, ticket.getNumero_order());
                printer.printFacture(currentFacture, ticket, entetTicket, 0, decreaser, null);
            } else {
                try {
                    UserInfo user = getCurrentUser();
                    Duplicata mDuplicataFacture = new Duplicata(ticket.getTicketId(), ticket.getId(), "Facture", user.getId(), new Integer(entetTicket.getNumDoc()), null, (int) currentFacture.getId(), 0);
                    // The number of duplicates already printed for this ticket becomes the
                    // invoice's print count and is passed to the printer.
                    long impressionNumber = dlSales.getNumberPrintDuplicata(ticket.getId(), "Facture");
                    currentFacture.setNb_print((int) impressionNumber);
                    mDuplicataFacture.setDate_impression(new Date());

                    boolean validPrinter = Printer.isPrinterValid(printer.getPrinterCaisse());
                    Duplicata lastDuplicata = null;
                    // The duplicate is stored and signed only when the cash printer is valid.
                    if (validPrinter && mDuplicataFacture != null) {
                        lastDuplicata = dlSales.addDuplicataAndReturnNumberPrint(mDuplicataFacture);
                        mDuplicataFacture.setId(lastDuplicata.getId());
                        mDuplicataFacture.setSignature(lastDuplicata.getSignature());
                    }
                    Decreaser decreaser = new Decreaser(dlSales, ticket.getId(), "DUPLICATA", mDuplicataFacture, ticket.getNumero_order());
                    printer.printFacture(currentFacture, ticket, entetTicket, (int) impressionNumber, decreaser, mDuplicataFacture);
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public Facture addFacture(Facture facture, String codeOperator) {
        try {
            if (mCustomerService == null) {
                mCustomerService = CustomerService.getInstance();
            }

            CustomerInfo mCustomerInfo = null;
            // An existing customer is looked up only when a SIRET is given; otherwise a new
            // customer is always created from the invoice contact and address.
            if (facture.getSiret() != null && !facture.getSiret().isEmpty()) {
                mCustomerInfo = mCustomerService.findOneByPhoneSiret(facture.getSiret());
            }

            if (mCustomerInfo == null) {
                mCustomerInfo = new CustomerInfo();
                mCustomerInfo.setName(facture.getName_contact());
                mCustomerInfo.setCompanyname(facture.getCompany());
                mCustomerInfo.setSiret(facture.getSiret());
                mCustomerInfo.setNum_tva(facture.getNum_tva());
                AddressInfo addressCustomer = new AddressInfo();
                addressCustomer.setAddress(facture.getAddress());
                addressCustomer.setZipcode(facture.getZip_code());
                addressCustomer.setCity(facture.getCity());
                mCustomerService.saveWithAddress(mCustomerInfo, addressCustomer);
            }
            // An id of 0 leaves the invoice without a customer link.
            if (mCustomerInfo.getId() != 0) {
                facture.setId_customer(mCustomerInfo.getId());
            }
            UserInfo user = getCurrentUser();
            // With no current user the operator code falls back to "0" and the operator name is
            // left unset.
            if (user != null) {
                facture.setCode_operator(user.getId());
                facture.setName_operator(user.getName());
            } else {
                facture.setCode_operator("0");
            }
            MarqueNFC marqueNF = dlSales.getMarqueNF();
            // Sender details are copied from the stored brand record; if none exists those fields
            // stay as they were.
            if (marqueNF != null) {
                facture.setCompany_sender(marqueNF.getCompany());
                facture.setAddress_sender(marqueNF.getAdresse1());
                facture.setZip_code_sender(marqueNF.getZipCode());
                facture.setCity_sender(marqueNF.getCity());
                facture.setCountry_sender(marqueNF.getCountry());
                facture.setSiret_sender(marqueNF.getSiret());
                facture.setCode_NAF_sender(marqueNF.getCodeNAF());
                System.out.println("marqueNF.getIntraTVA() : " + marqueNF.getIntraTVA());
                facture.setNum_tva_sender(marqueNF.getIntraTVA());
                System.out.println("facture.getIntraTVA() : " + facture.getNum_tva_sender());
                facture.setForme_juridique_sender(marqueNF.getForme_juridique());
                facture.setCapital_social_sender(marqueNF.getCapital_social());
                facture.setRCS_sender(marqueNF.getRcs());
                facture.setGreffe_sender(marqueNF.getGreffe());
                facture.setMetier_sender(marqueNF.getMetier());
            }
            // The VAT rule is set on every invoice, whatever the brand record holds.
            facture.setReglement_tva_sender("TVA sur les encaissements");
            return dlSales.addFacture(facture, codeOperator);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            // Any database error is logged and null returned, so callers must handle a missing
            // invoice.
            return null;
        }
    }

    private String getIdUser() {
        UserInfo user = getCurrentUser();
        // Returns "0" when no user is logged in, the same fallback addFacture uses.
        return user != null ? user.getId() : "0";
    }

    public void prepareTicketCuisine(TicketInfo ticket) {
        // The shared lists are emptied on every call so results never mix with a previous ticket;
        // linesdeleted is passed on without being cleared.
        printers.clear();
        productToSend.clear();
        productEMP.clear();
        productEmpLater.clear();
        productSpLater.clear();
        listDelete.clear();
        subProductLater.clear();

        prepareTicketCuisine(ticket, printers, productToSend, productEMP, productSpLater, productEmpLater, linesdeleted);

    }

    private void prepareTicketCuisine(TicketInfo ticket, List<PrinterInfo> printers, List<TicketLineInfo> productToSend,
                                      List<TicketLineInfo> productEMP, List<TicketLineInfo> productSpLater,
                                      List<TicketLineInfo> productEmpLater, List<TicketLineInfo> linesdeleted) {

        for (TicketLineInfo line : ticket.getLines()) {
            // Diverse lines are never sent to the kitchen, and lines already marked as sent are
            // skipped so a re-send only carries new items.
            if (!line.isDiver()) {
                if (!line.isSend_kitchen()) {
                    if (!line.isNext()) {
                        boolean sendProduct = false;
                        try {
                            ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                                    line.getProductID());
                            if (productTmp != null && productTmp.getPrinterID() != -1) {
                                CategoryInfo category = CacheFinder.findCategoryInfoById(mSharedMemoryCache, dlSales,
                                        productTmp.getCategoryid());
                                if (category != null) {
                                    line.setOffset_print_kitchen(category.getOffset_print_kitchen());
                                }
                                sendProduct = true;
                                line.setPrinterID(productTmp.getPrinterID());
                                line.setPrint_ingredients(productTmp.isPrint_ingredients());
                                PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                                if (printerTmp != null) {
                                    // Printers are kept unique by id; the same printer met again
                                    // through another line or product is not added twice.
                                    int found = -1;
                                    for (PrinterInfo printer : printers) {
                                        if (printer.getId() == printerTmp.getId()) {
                                            found = 1;
                                        }
                                    }
                                    if (found == -1) {
                                        printers.add(printerTmp);
                                    }
                                }
                            }

                            if (line.getTime_served() == null || !line.getTime_served().equalsIgnoreCase("later")) {
                                boolean addSubItemsLater = false;
                                for (OptionItemOrder supplement : line.getListSupplements()) {
                                    if (supplement.getId_sub_product() != 0
                                            && supplement.getTime_served() != null
                                            && supplement.getTime_served()
                                            .equalsIgnoreCase("later")) {
                                        addSubItemsLater = true;
                                        break;
                                    }
                                }
                                // options served later become sub-products of the line; their own supplements follow them
                                if (addSubItemsLater) {
                                    List<OptionItemOrder> options = new ArrayList<>();
                                    Map<Integer, ProductTicket> subProductsFromOptions = new HashMap<>();
                                    // Options must be walked in list order: a child supplement
                                    // finds its parent only if the parent option was already
                                    // turned into a sub-product earlier in the list.
                                    for (OptionItemOrder supplement : line.getListSupplements()) {
                                        boolean added_as_item = false;
                                        if (supplement.getId_sub_product() != 0
                                                && supplement.getTime_served() != null
                                                && supplement.getTime_served()
                                                .equalsIgnoreCase("later")) {
                                            ProductInfoExt subProduct = dlItems
                                                    .getProductInfoById(supplement.getId_sub_product());
                                            if (subProduct != null) {
                                                added_as_item = true;
                                                ProductTicket productTicket = new ProductTicket(subProduct, -1, null,
                                                        supplement.getNumberOption(), 1, null, subProduct.getRef_web(),
                                                        null, null);
                                                productTicket.setTime_served("later");
                                                // Keyed by the option id, so children whose
                                                // parent_supplement_id equals this id can be
                                                // attached to the new sub-product below.
                                                subProductsFromOptions.put(supplement.getOption().getiD(), productTicket);
                                                line.getListProducts().add(productTicket);
                                            }

                                        }
                                        // Every option not turned into a sub-product stays on the
                                        // line, including children copied under a later
                                        // sub-product; only the converted options leave the list.
                                        if (!added_as_item) {
                                            if ((supplement.getIdProduct() == 0
                                                    || supplement.getIdProduct() == -1)) {
                                                if (supplement.getParent_supplement_id() != 0) {
                                                    if (subProductsFromOptions
                                                            .containsKey(supplement.getParent_supplement_id())) {
                                                        ProductTicket productTicket = subProductsFromOptions
                                                                .get(supplement.getParent_supplement_id());
                                                        // A child with no product of its own (0 or -1) takes
                                                        // the parent sub-product's product and menu index,
                                                        // so it prints under that sub-product.
                                                        supplement.setIdProduct(productTicket.getIdProduct());
                                                        supplement.setIndex_carte(productTicket.getIndex_carte());
                                                        if (productTicket.getSupplements() == null) {
                                                            productTicket.setSupplements(new ArrayList<>());
                                                        }
                                                        // A clone goes to the sub-product, so the copy under
                                                        // the sub-product and the one left on the line are
                                                        // separate objects.
                                                        productTicket.getSupplements().add((OptionItemOrder) supplement.clone());
                                                    }
                                                }
                                            }
                                            options.add(supplement);
                                        }
                                    }
                                    // Replaces the supplement list with the filtered one;
                                    // sub-products were already appended to getListProducts above.
                                    line.setListSupplements(options);
                                }
                            }

                            // Products attached to the line, including sub-products added above,
                            // can route the line to further printers even when the main product
                            // has no printer (-1).
                            for (ProductTicket product : line.getListProducts()) {
                                if (product.getPrinterID() != -1) {
                                    sendProduct = true;
                                    PrinterInfo printerTmp = dlSales.getPrinterByID(product.getPrinterID());
                                    if (printerTmp != null) {
                                        int found = -1;
                                        for (PrinterInfo printer : printers) {
                                            if (printer.getId() == printerTmp.getId()) {
                                                found = 1;
                                            }
                                        }
                                        if (found == -1) {
                                            printers.add(printerTmp);
                                        }
                                    }
                                }
                            }

                            // A line is queued only if the main product or at least one attached
                            // product has a printer; otherwise it is left out of the kitchen
                            // ticket entirely.
                            if (sendProduct) {
                                setLineDescription(line);
                                productToSend.add(line);
                            }
                        } catch (Exception ex) {
                            LogToFile.log("severe", ex.getMessage(), ex);
                        }
                    } else {
                        // A line flagged "next" is not a product: it becomes an empty placeholder
                        // that still has the next flag, kept in sequence within productToSend to
                        // mark a break between courses.
                        TicketLineInfo linePrevious = new TicketLineInfo();
                        linePrevious.setNext(true);

                        productToSend.add(linePrevious);

                    }
                }
            }
        }

        // Deleted lines only contribute their printers, so a printer whose lines were all removed
        // is still in the list; they are not added to productToSend.
        if (linesdeleted != null) {
            for (TicketLineInfo line : linesdeleted) {
                try {
                    ProductInfoExt productTmp = CacheFinder.findProductInfoById(mSharedMemoryCache, dlSales,
                            line.getProductID());
                    if (productTmp != null && productTmp.getPrinterID() != -1) {
                        line.setPrinterID(productTmp.getPrinterID());
                        line.setPrint_ingredients(productTmp.isPrint_ingredients());
                        // Unlike the loop above, the printer here is used without a null check.
                        PrinterInfo printerTmp = dlSales.getPrinterByID(productTmp.getPrinterID());
                        int found = -1;
                        for (PrinterInfo printer : printers) {
                            if (printer.getId() == printerTmp.getId()) {
                                found = 1;
                            }
                        }
                        if (found == -1) {
                            printers.add(printerTmp);
                        }

                    }

                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }

    }

    public void sendPaidOrderNotification(int id_order) throws IOException {
        mNotificationClientService.sendPaidOrderNotification(id_order);
    }

    private AppView m_App;
    private String reason_cancel = "commande encaissée sur une autre caisse";
    private String RELOAD_ORDERS = "reload_orders";

    private PropertyChangeSupport support;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            // The event value must be an Object array whose first element is the shared order id;
            // anything else ends in an exception that is only logged.
            Object[] result = (Object[]) evt.getNewValue();
            int id_shared_order = (int) result[0];
            TicketInfo ticket = dlSales.getTicketByIdShared(id_shared_order);
            if (ticket != null) {
                // Uses the logged-in user when there is one, otherwise the stored user or, failing
                // that, the maintenance user.
                String userID = "";
                if (m_App.getAppUserView() != null && m_App.getAppUserView().getUser() != null) {
                    userID = m_App.getAppUserView().getUser().getId();
                } else {
                    UserInfo userInfo = new UserInfo(AppLocal.user != null ? AppLocal.user : AppLocal.user_maintenance);
                    userID = userInfo.getId();
                }
                // The order is cancelled with the fixed reason that it was paid on another till.
                dlSales.cancelOrderPending(ticket, reason_cancel, userID, true);
                // Listeners are told to reload orders on the JavaFX thread, since they may update
                // the UI.
                Platform.runLater(() -> {
                    support.firePropertyChange(RELOAD_ORDERS, null, null);
                });
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void setCustomerLoyalty(final TicketInfo ticket, final String customer_loyalty_id) {
        // Nothing is loaded unless both the customer phone and the loyalty id are non-empty.
        if (ticket.getCustomerPhone() != null && !ticket.getCustomerPhone().isEmpty() && customer_loyalty_id != null && !customer_loyalty_id.isEmpty()) {
            // The loyalty lookup runs in the background; the ticket gets its loyalty data later,
            // possibly after the caller has moved on.
            Executors.newSingleThreadExecutor().execute(() -> {
                CustomerLoyalty mCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(ticket.getCustomerPhone(), customer_loyalty_id);
                ticket.setmCustomerLoyalty(mCustomerLoyalty);
            });
        }
    }

    public void setCagnoteCustomer(final TicketInfo ticket, final String customer_loyalty_id, final String keenio, final String order_id, boolean is_validate) {
        if (ticket.getCustomerPhone() != null && !ticket.getCustomerPhone().isEmpty() && customer_loyalty_id != null && !customer_loyalty_id.isEmpty()) {
            Executors.newSingleThreadExecutor().execute(() -> {
                CustomerLoyalty mCustomerLoyalty = mLoyaltyService.getCagnoteByLoyaltyUser(ticket.getCustomerPhone(), customer_loyalty_id);
                System.out.println("+++mCustomerLoyalty" + mCustomerLoyalty);
                // Nothing is credited when the loyalty service finds no record.
                if (mCustomerLoyalty != null) {
                    setCagnoteCustomer(mCustomerLoyalty, ticket, customer_loyalty_id, keenio, order_id, is_validate);
                }
            });
        }
    }

    public void loadInfoSharedOrder(TicketInfo ticket) {
        try {
            prepareLines(ticket, ticket.getType());
            // Payments are reset only for a total of zero or more; a negative total keeps its
            // payments.
            if (ticket.getTotal() >= 0) {
                ticket.resetPayments();
            }

            for (TicketLineInfo line : ticket.getLines()) {
                // Ingredients are reloaded for every line, replacing any list the line already
                // held.
                List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                line.setListIngredientsIN(ingrediens);
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
}
