package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicProduct;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.Course;
import com.telvozo.pos.ticket.CustomerLoyalty;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.TableInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketInfoBuilder;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.ZoneLines;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.dorreria.MEV.MEVService;
import fr.brivevio.norm.beans.EnteteInfo;
import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.entities.CustomerInfo;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.dao.entities.MoneyMouvement;
import fr.brivevio.dorreria.dao.entities.PertEntity;
import fr.brivevio.dorreria.services.CustomerService;
import fr.brivevio.dorreria.services.LoyaltyCardService;
import fr.brivevio.dorreria.services.MoneyMouvementServices;
import fr.brivevio.dorreria.services.PertEntityServices;
import fr.brivevio.dorreria.tpeCB.PaymentByCardFacade;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;

public class TicketService implements PropertyChangeListener {

    private DataLogicSales dlSales;
    protected List<PrinterInfo> printers;
    private List<TicketLineInfo> productToSend;
    private List<TicketLineInfo> productEMP;


    private List<TicketLineInfo> productSpLater;
    private List<TicketLineInfo> productEmpLater;
    private DataLogicProduct dlProduct;
    private List<TicketLineInfo> linesdeleted;
    private AppView m_App;
    private List<TicketLineInfo> listDelete;
    private CustomerService mCustomerService;

    private LoyaltyCardService mLoyaltyCardService;
    public final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private double fondcaissecalcule;

    private PertEntityServices mPertEntityServices;
    private MoneyMouvementServices mMoneyMouvementServices;
    private MEVService mEVService;
    private MarqueNFC marqueNF;


    /**
     * Closes the register: marks it closed, stores the closure with its Z totals, then prints the
     * report in the background.
     */
    public void closeCaisse(final FinancialReportInfo financialReportInfo, Object[] result, final CaisseInfo mCaisseInfo) {
        try {
            double fondClose = financialReportInfo.getCashFund();

            fondcaissecalcule = 0;

            // result[0] must hold a boxed Double; any other type throws a ClassCastException that
            // this method does not catch.
            double course_result = (double) result[0];
            if (course_result != 0.0) {

                if (AppLocal.WRITE_FOND_CAISSE) {
                    // With WRITE_FOND_CAISSE the counted amount replaces the closing fund.
                    // Otherwise it is recorded as a course and subtracted, so a fund of 200 with a
                    // course result of 50 closes at 150.
                    fondClose = course_result;
                } else {
                    Course course = new Course();
                    course.setProduct("fond caisse");
                    course.setUser(m_App.getAppUserView().getUser().getUserInfo());
                    course.setUnit(1.0);
                    course.setCreated(new Date());
                    course.setPrice(course_result);
                    course.setDate_validation(new Date());
                    AppLocal.dlProduct.addCource(course);
                    fondClose -= course_result;
                }

                // The computed fund is taken from result[2] only when result[0] is non-zero;
                // otherwise it stays at the 0 set above and that 0 is printed on the Z report.
                fondcaissecalcule = (double) result[2];

            }
            mCaisseInfo.setOuverte(false);
            // Courses are read after a "fond caisse" course may have been added above, so the
            // printed report includes it.
            final List<Course> courses = AppLocal.dlProduct.getCourses();
            mCaisseInfo.setDateClose(new Date());
            mCaisseInfo.setUser_close(m_App.getAppUserView().getUser().getUserInfo());
            mCaisseInfo.setFondClose(fondClose);

            CaisseZ caisseZ = new CaisseZ();

            caisseZ.setDateClose(mCaisseInfo.getDateClose());
            caisseZ.setDateOpen(mCaisseInfo.getDateOpen());
            caisseZ.setCaisse(mCaisseInfo.getId());
            caisseZ.setUser_close_id(mCaisseInfo.getUser_close().getId());
            caisseZ.setUser_open_id(mCaisseInfo.getUser_open_id());
            caisseZ.setHtAmount(financialReportInfo.getHTAmount());
            caisseZ.setTaxAmount(financialReportInfo.getTaxAmount());
            caisseZ.setTtcAmount(financialReportInfo.getTurnover());

            // A failure to store the closure is logged and swallowed, so the Z report is still
            // printed even when nothing was written.
            try {
                dlSales.closeCaisseWithoutCloture(mCaisseInfo, caisseZ, "j", financialReportInfo.getTaxes(), m_App.getAppUserView().getUser().getId());
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);

            }

            // The mark is fetched before the background task starts and captured as a final local,
            // so the task reads a fixed value and not the field of the same name.
            final MarqueNFC marqueNF = MarqueNFC.fetchOrStore(dlSales);
            // Printing the Z report runs on a new single-thread executor so the caller is not
            // blocked by the printer; any failure there is only logged and never reaches the
            // caller.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        PrinterHelper printer = new PrinterHelper();
                        // The close date is formatted as yyyyMMdd and then parsed as an int, so a
                        // close on the 5th of March 2024 gives the key 20240305; this only holds
                        // while SDF_YYYYMMDD yields digits alone.
                        Decreaser decreaser = new Decreaser(dlSales, DateUtils.SDF_YYYYMMDD.format(mCaisseInfo.getDateClose()), "Rapport de fermeture", null, new Integer(DateUtils.SDF_YYYYMMDD.format(mCaisseInfo.getDateClose())).intValue());
                        printer.printCloseCaisseCenter(financialReportInfo, courses, mCaisseInfo, marqueNF, mCaisseInfo.getDateOpen(), mCaisseInfo.getDateClose(), " Z Caisse ", null, decreaser, "day", AppLocal.NUMBER_PRINT_Z.intValue(), fondcaissecalcule);

                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
            });
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);

        }
    }


    /**
     * Saves a card-paid kiosk order as paid. An order with no lines is not saved; it only makes
     * the machine beep and returns false.
     */
    public boolean saveTicketCBBorne(TicketInfo ticket, List<PaymentInfo> payments) {
        boolean add_ticket = false;
        if (ticket.getLinesCount() > 0) {
            try {
                // Attaches the table only when it is found; otherwise the ticket keeps the table
                // it already had.
                TableInfo table = checkAvailability(ticket.getNum_table());
                if (table != null) {
                    ticket.setTable(table);
                }
                add_ticket = validOrder(false, ticket, null, true, null, null, true, payments, null, null, "paid", false, false, null);

            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        } else {

            Toolkit.getDefaultToolkit().beep();

        }
        return add_ticket;
    }

    public void postSaveTicketCBBorne(final TicketInfo ticket, String holder_ticket, CustomerLoyalty mCustomerLoyalty) {
        ticket.setHolder(holder_ticket);
        // Separate clones go to printing and to loyalty, so changes made while sending the order
        // do not change the amounts used for the loyalty credit.
        final TicketInfo ticketToSend = (TicketInfo) ticket.clone();
        final TicketInfo ticketLoyalty = (TicketInfo) ticket.clone();

        try {
            sendAndPrintOrder(ticketToSend, false, false, true, true, true, null, true, holder_ticket, "borne", true, "CB", true, false, false, "print paper", null);
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
        if (AppLocal.CUSTOMER_LOYALTY) {
            setCagnoteCustomer(mCustomerLoyalty, ticketLoyalty, AppLocal.CUSTOMER_LOYALTY_ID, AppLocal.getKeenio(), ticket.getId(), true);
        }
    }


    // results: terminal activated, debit accepted, then up to two values returned by the terminal
    public Object[] paymentTPEAutomate(double total_order) {
        Object[] results = new Object[4];
        results[0] = false;
        results[1] = false;
        results[2] = null;
        results[3] = null;
        double total = NumericUtils.round(total_order);

        PaymentByCardFacade facade = PaymentByCardFacade.getInstance(m_App);


        if (facade.isActivated()) {
            results[0] = true;
            String[] results_debit = facade.debitAutomate_Reservation(total);
            // The debit counts as accepted only when the first returned value is exactly "1";
            // extra values are read only if the terminal returned them.
            if (results_debit != null && results_debit.length > 0 && (results_debit[0] != null && results_debit[0].equals("1"))) {
                results[1] = true;
                results[2] = (results_debit.length > 1 ? results_debit[1] : null);
                results[3] = (results_debit.length > 2 ? results_debit[2] : null);
            }

        }
        return results;
    }

    private void setCustomerTicket(TicketInfo ticket, String phone) {
        if (mCustomerService == null) {
            mCustomerService = CustomerService.getInstance();
        }
        try {

            CustomerInfo mCustomerInfo = mCustomerService.findOneByPhone(phone);

            // A customer not yet known by phone is created with an empty name, so every phone
            // given here ends up with a stored customer.
            if (mCustomerInfo == null) {
                mCustomerInfo = new CustomerInfo();
                mCustomerInfo.setName("");
                mCustomerInfo.setPhone(phone);
                mCustomerService.save(mCustomerInfo);
            }
            if (mCustomerInfo != null) {
                mCustomerInfo.setLoyaltyCardCollection(mLoyaltyCardService.findByCustomer(mCustomerInfo.getId()));
            }
            ticket.setCustomer(mCustomerInfo);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    private void printCloseReceipt(TicketInfo ticket) {
        mEVService.closeReceipt(ticket);
    }


    public void printAddition(TicketInfo ticketToPrint) {
        try {
            if (AppLocal.MODULE_MEV && !AppLocal.CONTINUITY_MODE_MEV) {
                mEVService.printAddition(ticketToPrint);
            } else {
                // Paper printing needs at least one configured cash printer; with none, nothing is
                // printed and no header note is added.
                if (AppLocal.printerCaisse.getNumber() > 0) {
                    // The header note is added before it is read back on the next lines, so the
                    // reprint uses the header just stored.
                    dlSales.addEnteteNoteAfterPrint(ticketToPrint);

                    PrinterHelper printer = new PrinterHelper();
                    EnteteInfo entetTicket = dlSales.getEnteteByTicket(ticketToPrint.getId(), ticketToPrint.isPaid());
                    Decreaser decreaser = new Decreaser(dlSales, ticketToPrint.getId(), "Commande", null, ticketToPrint.getNumero_order());
                    printRappelTickets(printer, ticketToPrint.getNumero_order(), ticketToPrint, entetTicket, 0L, decreaser, "ADDI");
                    printer.getNombreLignesInCammande();
                }
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void saveAndPrintDishopTicket(JSONObject orderDeliverooDishop) {
        try {

            TicketInfo mTicketInfo = TicketInfoBuilder.create(null).objectOrder(orderDeliverooDishop).buildOrderDishop().toTicketInfo();
            saveAndPrintDishopTicket(mTicketInfo);

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    public void printDishopOrder(final TicketInfo mTicketInfo) throws BasicException {
        if (AppLocal.DISHOP_PRINTER == 1) {
            System.out.println("add enete note");
            dlSales.addEnteteNoteAfterPrint(mTicketInfo);
        }
        // The header is read here, on the calling thread, and only when DISHOP_PRINTER is 1; in
        // the other branch it is not used.
        final EnteteInfo enteteTicket = AppLocal.DISHOP_PRINTER == 1 ? dlSales.getEnteteByTicket(mTicketInfo.getId(), mTicketInfo.isPaid()) : null;
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    PrinterHelper printer = new PrinterHelper();
                    if (AppLocal.DISHOP_PRINTER == 1) {
                        Decreaser decreaser = new Decreaser(dlSales, mTicketInfo.getId(), "COMMANDE", null, mTicketInfo.getNumero_order());
                        printer.printRappelTickets(mTicketInfo.getNumero_order(), mTicketInfo, enteteTicket, 0L, decreaser);
                    } else {
                        prepareAndPrintTicketCuisineDishop(mTicketInfo);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        });


    }

    /**
     * The shared lists are emptied first so that lines from an earlier order are not printed
     * again. linesdeleted is passed on without being cleared.
     */
    public void prepareAndPrintTicketCuisineDishop(TicketInfo ticket) throws BasicException {
        printers.clear();
        productToSend.clear();
        productEMP.clear();
        productEmpLater.clear();
        productSpLater.clear();
        listDelete.clear();
        prepareAndPrintTicketCuisineDishop(ticket, printers,
                productToSend, productEMP, productSpLater, productEmpLater, linesdeleted);
    }

    /**
     * Sends every line and sub-product of the order to the single printer whose id is
     * DISHOP_PRINTER, grouped in one zone named "Default".
     */
    private void prepareAndPrintTicketCuisineDishop(TicketInfo mTicketInfo,
                                                    List<PrinterInfo> printers,
                                                    List<TicketLineInfo> productToSend,
                                                    List<TicketLineInfo> productEMP,
                                                    List<TicketLineInfo> productSpLater,
                                                    List<TicketLineInfo> productEmpLater,
                                                    List<TicketLineInfo> linesdeleted) throws BasicException {
        PrinterInfo printerKitchen = dlSales.getPrinterByID(AppLocal.DISHOP_PRINTER);
        printers.add(printerKitchen);
        for (TicketLineInfo line : mTicketInfo.getLines()) {
            line.setPrinterID(printerKitchen.getId());

            for (ProductTicket sub_product : line.getListProducts()) {
                sub_product.setPrinterID(printerKitchen.getId());
            }
            productToSend.add(line);
        }
        LinkedHashMap<Integer, List<ZoneLines>> zoneLinesByPrinter = new LinkedHashMap<Integer, List<ZoneLines>>();
        List<ZoneLines> listZoneLines = new ArrayList<ZoneLines>();
        ZoneLines defaultZoneLines = new ZoneLines();
        defaultZoneLines.setName("Default");
        defaultZoneLines.setPosition(1);
        defaultZoneLines.setLines(mTicketInfo.getLines());
        listZoneLines.add(defaultZoneLines);
        zoneLinesByPrinter.put(printerKitchen.getId(), listZoneLines);

        PrinterHelper printer = new PrinterHelper();
        Decreaser decreaser = new Decreaser(dlSales, mTicketInfo.getId(), "Ticket cuisine", null, mTicketInfo.getNumero_order());

        printer.printKitchenTickets(mTicketInfo, mTicketInfo.getType(), printers, zoneLinesByPrinter, null, null, null, null, decreaser, null, null, true, null, null, false, true);
    }


    private void printRecap(TicketInfo tikcetToSendToPrinter, boolean cb_borne) {
        printRecap(tikcetToSendToPrinter, cb_borne, false, null);
    }


    public LinkedHashMap<String, Object> getXLocal(Date dateStart, Date dateEnd) {
        try {
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);

            List<RankTypeOrder> dataTypeOrders = AppLocal.dlStats.loadSatisticOrderByType(dateStart, dateEnd);

            List<TicketInfo> discountOrders = dlSales.discountOrders(dateStart, dateEnd);

            double caNet = dlSales.getCA(dateStart, dateEnd);

            List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);

            List<PaymentLine> payments = dlSales.loadPayment(dateStart, dateEnd);

            List<TaxeLine> taxes = dlSales.getTaxesBetwen(dateStart, dateEnd);


            double caCanceled = dlSales.getTurnoverCanceled(dateStart, dateEnd);

            Integer m_iSales = dlSales.getNbOrder(dateStart, dateEnd);

            // Order discounts are the sum of the percentage and the fixed-amount kinds; discounts
            // on single lines are kept apart.
            Double totalDiscount = AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");

            Double totalDiscountOnLines = AppLocal.dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);


            int currentHour = new Date().getHours();


            Calendar calendarStart = Calendar.getInstance();

            calendarStart.setTime(dateStart);

            // The comparison range is moved back 4 days, both at the start and at the end, and the
            // turnover is read for the current wall-clock hour.
            calendarStart.add(Calendar.DATE, -4);

            Date dateStartLastWeek = calendarStart.getTime();


            Calendar calendarEnd = Calendar.getInstance();

            calendarEnd.setTime(dateEnd);

            calendarEnd.add(Calendar.DATE, -4);

            Date dateEndLastWeek = calendarEnd.getTime();


            Double turnoverLasWeekSameHour = AppLocal.dlStats.loadSatisticByHour(dateStartLastWeek, dateEndLastWeek, currentHour);


            List<HourInfo> salesByHour = AppLocal.dlStats.loadSatisticByHour(dateStart, dateEnd, false);

            LinkedHashMap<String, Object> map_infos = new LinkedHashMap<String, Object>();


            List<PertEntity> pertesInfos = mPertEntityServices.findPertByTimeRange(dateStart, dateEnd);

            List<MoneyMouvement> mouvementsMoney = mMoneyMouvementServices.findMouvementByTimeRange(dateStart, dateEnd);

            // Runs after the discounted orders are loaded and before they are put into the report,
            // so the report holds the computed values.
            calculDiscountOrders(discountOrders);

            FinancialReportInfo financialReportInfo = new FinancialReportInfo();

            financialReportInfo.setTurnover(caNet);
            financialReportInfo.setNumberOrders(m_iSales);
            financialReportInfo.setPayments(payments);
            financialReportInfo.setDataTypeOrders(dataTypeOrders);
            financialReportInfo.setTaxes(taxes);
            financialReportInfo.setTotalDiscount(totalDiscount);
            financialReportInfo.setTotalDiscountOnLines(totalDiscountOnLines);
            financialReportInfo.setUsers(users);
            financialReportInfo.setTurnoverCanceled(caCanceled);
            financialReportInfo.setOrdersCanceled(ordersCanceled);
            financialReportInfo.setNotesCanceled(notesCanceled);
            financialReportInfo.setDiscountOrders(discountOrders);
            financialReportInfo.setTurnoverLasWeekSameHour(turnoverLasWeekSameHour);
            financialReportInfo.setSalesByHour(salesByHour);
            financialReportInfo.setPertesInfos(pertesInfos);
            financialReportInfo.setMouvementsMoney(mouvementsMoney);


            getInfosZ(financialReportInfo, map_infos);


            return map_infos;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }


    private void increaseCreditCustomer(TicketInfo ticket) {
        // Tickets of type 1 never earn loyalty credit.
        if (ticket.getTicketType() != 1) {
            try {

                if (ticket.getCustomer() != null) {
                    if (ticket.getCustomer().getLoyaltyCardCollection() != null && !ticket.getCustomer().getLoyaltyCardCollection().isEmpty()) {

                        //calcule cagnote
                        double credit_to_add = 0;
                        // Only payments other than "Carte Fidélité" earn credit, so spending
                        // loyalty credit earns no more.
                        for (PaymentInfo payment : ticket.getPayments()) {
                            if (!payment.getName().equals("Carte Fidélité")) {
                                credit_to_add += payment.getTotal();
                            }
                        }
                        if (credit_to_add != 0) {
                            // The credit is 10% of the eligible payments, rounded: 25.00 paid in
                            // cash adds 2.50 to the customer's first loyalty card.
                            credit_to_add = credit_to_add * 0.1;
                            mLoyaltyCardService.increaseCredit(NumericUtils.round(credit_to_add), ((LoyaltyCardInfo) ticket.getCustomer().getLoyaltyCardCollection().get(0)).getId());
                        }
                    }
                }

            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }


    public JSONObject getTicketsJSON(Date dateStart, Date dateEnd) {
        try {
            List<TicketInfo> tickets = dlSales.loadAllOrders(dateStart, dateEnd);
            // A null list from the loader gives null, while an empty list gives an object with an
            // empty "tickets" array.
            if (tickets == null) {
                return null;
            }

            JSONObject objectRoot = new JSONObject();
            JSONArray ticketsArray = new JSONArray();

            for (TicketInfo ticket : tickets) {
                // The source depends only on the mode of this register, so every exported ticket
                // gets the same value.
                String source_order = (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) ? "caisse" : "borne";
                JSONObject objectOrder = new JSONObject();
                objectOrder.put("num_order_kitchen", ticket.getNum_order_kitchen());
                objectOrder.put("source", source_order);
                objectOrder.put("num_order_borne", ticket.getNum_order_borne());
                objectOrder.put("num_order", ticket.getNumero_order());
                objectOrder.put("date_order", dateFormatterFull.format(ticket.getDate()));
                objectOrder.put("user_order", ticket.getUser() != null ? ticket.getUser().getName() : "");
                objectOrder.put("total_order", ticket.getTotal());
                objectOrder.put("table_order", ticket.getNumTable());
                objectOrder.put("type_order", ticket.getType());
                objectOrder.put("discount_order", ticket.getDiscount());
                objectOrder.put("type_discount_order", ticket.getTypeDiscount());
                objectOrder.put("paid", ticket.isPaid());
                objectOrder.put("status", ticket.getStatus());
                objectOrder.put("cancellationReason", ticket.getReason_cancel());

                JSONArray paymentsArray = new JSONArray();

                for (PaymentInfo payment : ticket.getPayments()) {
                    JSONObject objectPayment = new JSONObject();
                    objectPayment.put("name_payment", payment.getName());
                    objectPayment.put("total_payment", payment.getTotal());
                    paymentsArray.put(objectPayment);
                }
                objectOrder.put("payments", paymentsArray);

                ticketsArray.put(objectOrder);
            }
            objectRoot.put("tickets", ticketsArray);
            return objectRoot;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

}
