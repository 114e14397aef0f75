package com.telvozo.service;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.EquipmentTurnover;
import com.telvozo.pos.ticket.FinancialReportInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.postgresql.db.PostgreService;
import fr.brivevio.kitchen.services.OrderService;
import fr.brivevio.kitchen.services.TicketSharedService;
import fr.brivevio.dorreria.dao.entities.MoneyMouvement;
import fr.brivevio.dorreria.dao.entities.PertEntity;
import fr.brivevio.dorreria.services.AddressService;
import fr.brivevio.dorreria.services.MoneyMouvementServices;
import fr.brivevio.dorreria.services.PertEntityServices;
import fr.brivevio.dorreria.services.PromoCodeService;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketService implements PropertyChangeListener {
    private DataLogicSales dlSales;
    private OrderService orderService;
    private TicketSharedService mTicketSharedService;
    private PromoCodeService mPromoCodeService;
    private String reason_cancel = "commande encaissée sur une autre caisse";
    private PostgreService mPostgreService = null;
    private PertEntityServices mPertEntityServices;
    private MoneyMouvementServices mMoneyMouvementServices;
    private AddressService mAddressService;


    /**
     * Merges one financial report into an accumulator map, so the map can total several sources.
     * Numeric keys are summed and list keys are appended or merged by key. A key missing from the
     * map receives this report's own value or list object, so later merges modify that list in
     * place. The numeric casts assume each key was first stored by this method: "nbOrders" as an
     * Integer, the others as Doubles. A value of any other type throws ClassCastException.
     */
    public void getInfosZ(FinancialReportInfo financialReportInfo, LinkedHashMap<String, Object> map_infos) {

        double turnover = financialReportInfo.getTurnover();
        int nbOrder = financialReportInfo.getNumberOrders();

        double totalDiscount = financialReportInfo.getTotalDiscount();
        double totalDiscountLines = financialReportInfo.getTotalDiscountOnLines();
        double turnoverCanceled = financialReportInfo.getTurnoverCanceled();
        double turnoverLasWeekSameHour = financialReportInfo.getTurnoverLasWeekSameHour();
        // Example: an existing turnover of 120.0 merged with a report turnover of 30.5 gives
        // 150.5.
        if (map_infos.get("turnover") != null) {
            double oldTurnover = (double) map_infos.get("turnover");
            map_infos.replace("turnover", oldTurnover + turnover);
        } else {
            map_infos.put("turnover", turnover);
        }
        if (map_infos.get("nbOrders") != null) {
            int oldNbOrder = (int) map_infos.get("nbOrders");
            map_infos.replace("nbOrders", oldNbOrder + nbOrder);
        } else {
            map_infos.put("nbOrders", nbOrder);
        }
        if (map_infos.get("totalDiscount") != null) {
            double oldTotalDiscount = (double) map_infos.get("totalDiscount");
            map_infos.replace("totalDiscount", oldTotalDiscount + totalDiscount);
        } else {
            map_infos.put("totalDiscount", totalDiscount);
        }
        if (map_infos.get("totalDiscountLines") != null) {
            double oldTotalDiscountLines = (double) map_infos.get("totalDiscountLines");
            map_infos.replace("totalDiscountLines", oldTotalDiscountLines + totalDiscountLines);
        } else {
            map_infos.put("totalDiscountLines", totalDiscountLines);
        }
        if (map_infos.get("turnover_canceled") != null) {
            double oldTurnoverCanceled = (double) map_infos.get("turnover_canceled");
            map_infos.replace("turnover_canceled", oldTurnoverCanceled + turnoverCanceled);
        } else {
            map_infos.put("turnover_canceled", turnoverCanceled);
        }
        if (map_infos.get("turnoverLasWeekSameHour") != null) {
            double oldTurnoverLasWeekSameHour = (double) map_infos.get("turnoverLasWeekSameHour");
            map_infos.replace("turnoverLasWeekSameHour", oldTurnoverLasWeekSameHour + turnoverLasWeekSameHour);
        } else {
            map_infos.put("turnoverLasWeekSameHour", turnoverLasWeekSameHour);
        }
        List<PaymentLine> payments = financialReportInfo.getPayments();
        if (map_infos.get("payments") != null) {
            setPayment(map_infos, payments);
        } else {
            map_infos.put("payments", payments);
        }
        List<RankTypeOrder> typeOrders = financialReportInfo.getDataTypeOrders();
        if (map_infos.get("typeOrders") != null) {
            setTypeOrders(map_infos, typeOrders);
        } else {
            map_infos.put("typeOrders", typeOrders);
        }
        List<RankTypeOrder> typePlatformOrders = financialReportInfo.getDataTypePlatformOrders();
        if (map_infos.get("typePlatformOrders") != null) {
            setTypePlatformOrders(map_infos, typePlatformOrders);
        } else {
            map_infos.put("typePlatformOrders", typePlatformOrders);
        }
        List<TaxeLine> taxes = financialReportInfo.getTaxes();
        if (map_infos.get("taxes") != null) {
            setTaxes(map_infos, taxes);
        } else {
            map_infos.put("taxes", taxes);
        }
        List<UserCaisseInfo> users = financialReportInfo.getUsers();
        if (map_infos.get("users") != null) {
            setUsers(map_infos, users);
        } else {
            map_infos.put("users", users);
        }
        // One equipment entry is added per merge and carries this report's turnover. Merging the
        // same source twice gives two entries, not a sum. Nothing is recorded when source_order is
        // null.
        String host_name = AppLocal.source_order;
        String type_equipement = "Caisse";
        if (host_name != null) {
            if (map_infos.get("equipments") != null) {
                @SuppressWarnings("unchecked")
                List<EquipmentTurnover> oldEquipments = (List<EquipmentTurnover>) map_infos.get("equipments");
                oldEquipments.add(new EquipmentTurnover(host_name, turnover, type_equipement));
            } else {
                List<EquipmentTurnover> equipments = new ArrayList<>();
                equipments.add(new EquipmentTurnover(host_name, turnover, type_equipement));
                map_infos.put("equipments", equipments);
            }
        }
        // Canceled orders, discount orders, losses, money movements and canceled notes are
        // concatenated without removing duplicates. Merging the same report twice lists them
        // twice.
        List<TicketInfo> canceledOrders = financialReportInfo.getOrdersCanceled();
        if (map_infos.get("canceled_order") != null) {
            @SuppressWarnings("unchecked")
            List<TicketInfo> oldCanceledOrders = (List<TicketInfo>) map_infos.get("canceled_order");
            oldCanceledOrders.addAll(canceledOrders);
        } else {
            map_infos.put("canceled_order", canceledOrders);
        }
        List<TicketInfo> discountOrders = financialReportInfo.getDiscountOrders();
        if (map_infos.get("discount_order") != null) {
            @SuppressWarnings("unchecked")
            List<TicketInfo> oldDiscountOrders = (List<TicketInfo>) map_infos.get("discount_order");
            oldDiscountOrders.addAll(discountOrders);
        } else {
            map_infos.put("discount_order", discountOrders);
        }
        List<HourInfo> salesByHour = financialReportInfo.getSalesByHour();
        if (map_infos.get("statisticByHour") != null) {
            setSalesHours(map_infos, salesByHour);
        } else {
            map_infos.put("statisticByHour", salesByHour);
        }
        List<PertEntity> listPetEntity = financialReportInfo.getPertesInfos();
        if (map_infos.get("Pertes") != null) {
            @SuppressWarnings("unchecked")
            List<PertEntity> oldlistPeInfos = (List<PertEntity>) map_infos.get("Pertes");
            oldlistPeInfos.addAll(listPetEntity);
        } else {
            map_infos.put("Pertes", listPetEntity);
        }
        List<MoneyMouvement> listMoneyMouvement = financialReportInfo.getMouvementsMoney();
        if (map_infos.get("money_mouvement") != null) {
            @SuppressWarnings("unchecked")
            List<MoneyMouvement> oldlistMoneyMouvement = (List<MoneyMouvement>) map_infos.get("money_mouvement");
            oldlistMoneyMouvement.addAll(listMoneyMouvement);
        } else {
            map_infos.put("money_mouvement", listMoneyMouvement);
        }
        List<TicketInfo> canceledNotes = financialReportInfo.getNotesCanceled();
        if (map_infos.get("canceled_notes") != null) {
            @SuppressWarnings("unchecked")
            List<TicketInfo> oldCanceledNotes = (List<TicketInfo>) map_infos.get("canceled_notes");
            oldCanceledNotes.addAll(canceledNotes);
        } else {
            map_infos.put("canceled_notes", canceledNotes);
        }

        /*Add GroupedTaxes*/
        List<GroupedTax> groupedTaxes = financialReportInfo.getGroupedTaxes();
        System.out.println("groupedTaxes : "+ groupedTaxes);
        if (map_infos.get("grouped_taxes") != null) {
            setGroupedTaxes(map_infos, groupedTaxes);
        } else {
            map_infos.put("grouped_taxes", groupedTaxes);
        }
        System.out.println("map_infos.get(AppConstants.STR_GTP_GROUPED_TAXES) 2 : "+ (List<GroupedTax>) map_infos.get("grouped_taxes"));

        /* Add total HT taxable */
        double totalHtTaxable = financialReportInfo.getTotal_ht_taxable();
        if (map_infos.get("total_ht_taxable") != null) {
            double oldTotalHtTaxable = (double) map_infos.get("total_ht_taxable");
            map_infos.replace("total_ht_taxable", oldTotalHtTaxable + totalHtTaxable);
        } else {
            map_infos.put("total_ht_taxable", totalHtTaxable);
        }

        /*Add total HT no taxable */
        double totalHtNoTaxable = financialReportInfo.getTotal_ht_no_taxable();
        if (map_infos.get("total_ht_no_taxable") != null) {
            double oldTotalHtNoTaxable = (double) map_infos.get("total_ht_no_taxable");
            map_infos.replace("total_ht_no_taxable", oldTotalHtNoTaxable + totalHtNoTaxable);
        } else {
            map_infos.put("total_ht_no_taxable", totalHtNoTaxable);
        }
    }

    private void sendUsedPromocode(String promo_code, String type, String customer_phone) {
        // The report runs on a new single-thread executor, so the caller never waits on the promo
        // service. Each call creates an executor that is never shut down.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mPromoCodeService.sendUsedPromocode(promo_code, type, customer_phone);
            }
        });
    }

    /**
     * Labels the channel an order came from, for promo code reporting. An order is local when
     * ordered_from is "inside" and sent_from is empty. A local order is reported as "caisse" or
     * "Drive" in cashier mode, and as "borne cb" otherwise. A Drive order counts as "Drive"
     * whatever its sent_from. For other orders, sent_from is returned, with "web" mapped to
     * "online". The result is empty only when the order is not local, not Drive and sent_from is
     * null.
     */
    public String getSourceOrder(TicketInfo ticket) {
        if (ticket.getOrdered_from() != null && ticket.getOrdered_from().equals("inside") && (ticket.getSent_from() == null || ticket.getSent_from().isEmpty())) {
            if (AppLocal.modeCaisse != null && AppLocal.modeCaisse.equals("Caisse")) {
                if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")) {
                    return "Drive";
                }
                return "caisse";
            } else {
                return "borne cb";
            }
        } else {
            if (ticket.getType() != null && ticket.getType().equalsIgnoreCase("Drive")) {
                return "Drive";
            }
            if (ticket.getSent_from() != null) {
                switch (ticket.getSent_from()) {
                    case "borne":
                        return "borne";
                    case "web":
                        return "online";
                    case "Uber Eats":
                        return "Uber Eats";
                    case "Just Eat":
                        return "Just Eat";
                    case "Delivero":
                        return "Delivero";
                    default:
                        return ticket.getSent_from();
                }
            }
        }
        return "";
    }

    private void sendUsedPromocode(TicketInfo ticket) {
        // Only tickets with a nonzero discount whose label marks a promo code are reported.
        if(ticket.getDiscount() != 0 && ticket.getLabel_discount() != null && ticket.getLabel_discount().startsWith("Code promo")){
            // the code follows the "Code promo " prefix
            String promo_code = ticket.getLabel_discount().substring(11);
            String type = getSourceOrder(ticket);
            sendUsedPromocode(promo_code,type,ticket.getCustomerPhone());
        }
    }


    public LinkedHashMap<String, Object> getXGlobal(Date dateStart, Date dateEnd) {
        try {
            List<TicketInfo> ordersCanceled = dlSales.loadTicketCanceled(dateStart, dateEnd);
            List<TicketInfo> notesCanceled = dlSales.loadNotesCanceled(dateStart, dateEnd);
            List<RankTypeOrder> dataTypeOrders = AppLocal.dlStats.loadSatisticOrderByType(dateStart, dateEnd);
            List<RankTypeOrder> dataTypePlatformOrders = AppLocal.dlStats.loadPlatformOrdersByType(dateStart, dateEnd);
            List<TicketInfo> discountOrders = dlSales.discountOrders(dateStart, dateEnd);
            double caNet = dlSales.getCA(dateStart, dateEnd);
            List<UserCaisseInfo> users = dlSales.getCAbyUser(dateStart, dateEnd);
            List<PaymentLine> payments = dlSales.loadPayment(dateStart, dateEnd);
            List<TaxeLine> taxes = dlSales.getTaxesBetwen(dateStart, dateEnd);
            double caCanceled = dlSales.getTurnoverCanceled(dateStart, dateEnd);
            Integer m_iSales = dlSales.getNbOrder(dateStart, dateEnd);
            Double totalDiscount = AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "pourcentage") + AppLocal.dlStats.getTotalDiscountOrderOfType(dateStart, dateEnd, "somme");
            Double totalDiscountOnLines = AppLocal.dlStats.getTotalDiscountOnTicketLines(dateStart, dateEnd);
            // The hour of the wall clock at call time is used, not an hour taken from the
            // requested range. The result therefore depends on when the report is run.
            int currentHour = new Date().getHours();
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(dateStart);
            // The window used for the "last week" comparison is shifted back four days, not seven.
            // The same shift is applied to both ends, so the window keeps its length. Example:
            // 10:00 to 18:00 on the 12th becomes 10:00 to 18:00 on the 8th.
            calendarStart.add(Calendar.DATE, -4);
            Date dateStartLastWeek = calendarStart.getTime();
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(dateEnd);
            calendarEnd.add(Calendar.DATE, -4);
            Date dateEndLastWeek = calendarEnd.getTime();
            Double turnoverLasWeekSameHour = AppLocal.dlStats.loadSatisticByHour(dateStartLastWeek, dateEndLastWeek, currentHour);
            List<HourInfo> salesByHour = AppLocal.dlStats.loadSatisticByHour(dateStart, dateEnd, false);
            // This map starts from the per-equipment report and is then enriched by getInfosZ.
            // When the map is null, every query above has still run, but nothing is merged and
            // null is returned.
            LinkedHashMap<String, Object> map_infos = getRapportEquippements(dateStart, dateEnd, false);
            List<PertEntity> pertesInfos = mPertEntityServices.findPertByTimeRange(dateStart,dateEnd);
            List<MoneyMouvement> mouvementsMoney = mMoneyMouvementServices.findMouvementByTimeRange(dateStart,dateEnd);
            List<GroupedTax> groupedTaxes = AppLocal.dlStats.getGlobalTaxes(dateStart,dateEnd);
            TotaleEncaissement totaleEncaissement = AppLocal.dlStats.getTotalEncaissement(dateStart,dateEnd);
            double total_ht_taxable = totaleEncaissement!=null?totaleEncaissement.getTotal_ht_taxable():0;
            double total_ht_no_taxable = totaleEncaissement!=null?totaleEncaissement.getTotal_ht_no_taxable():0;
            if (map_infos != null) {
                calculDiscountOrders(discountOrders);
                FinancialReportInfo financialReportInfo = new FinancialReportInfo();
                financialReportInfo.setTurnover(caNet);
                financialReportInfo.setNumberOrders(m_iSales);
                financialReportInfo.setPayments(payments);
                financialReportInfo.setDataTypeOrders(dataTypeOrders);
                financialReportInfo.setDataTypePlatformOrders(dataTypePlatformOrders);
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
                financialReportInfo.setGroupedTaxes(groupedTaxes);
                financialReportInfo.setTotal_ht_taxable(total_ht_taxable);
                financialReportInfo.setTotal_ht_no_taxable(total_ht_no_taxable);
                getInfosZ(financialReportInfo, map_infos);
            }
            return map_infos;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Méthode qui sert à annuler une commande
     *
     * @param id_order id de la commande à annuler
     * @param cancel_reason non utilisée, la raison enregistrée est reason_cancel
     */
    void cancelOrderOtter(String id_order, String cancel_reason) {
        try {
            // Loads the full ticket, with address, customer, its own and external lines, and
            // ingredients. This happens before cancelling, because the cancel printouts and the
            // stats copy read those fields.
            TicketInfo ticket = dlSales.getTicketByOnlineId(id_order);
            if (ticket != null) {
                if(mAddressService==null)mAddressService = AddressService.getInstance();
                ticket.setAddressInfo(mAddressService.findOne(ticket.getAddress()));
                ticket.setCustomer(dlSales.loadCustomerExt(ticket.getCustomerId()));
                List<TicketLineInfo> lines = dlSales.loadLines(ticket.getId());
                List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ticket.getId());
                lines.addAll(linesExterne);
                ticket.setLines(lines);
                for (TicketLineInfo line : ticket.getLines()) {
                    List<SupplementItemInfo> ingrediens = dlSales.getIngredientsByProducts(line.getProductID(), true, false);
                    line.setListIngredientsIN(ingrediens);
                }
                ticket.setReason_cancel(reason_cancel);
                // Under a composite kitchen, the shared order is cancelled only when it has a
                // nonzero id. The local kitchen order is always cancelled in that mode.
                if (AppLocal.KITCHEN_COMPOSITE && ticket.getId_shared_order() != 0) {
                    mTicketSharedService.cancelOrder(ticket.getId_shared_order(), null);
                }
                if (AppLocal.KITCHEN_COMPOSITE)
                    orderService.cancelOrder(ticket.getId());
                ticket.setPayments(dlSales.findPaymetsByIdTicket(ticket.getId()));
                // A paid ticket with a positive total goes through the full cancel, with a cash
                // reversal and a printed receipt. Anything else is cancelled as a pending order
                // under the current user.
                if (ticket.isPaid() && ticket.getTotalOrder() > 0) {
                    cancelTicket(ticket);
                } else {
                    UserInfo user = getCurrentUser();
                    dlSales.cancelOrderPending(ticket, ticket.getReason_cancel(),user.getId());
                    // The stats thread receives a clone, so later changes to the ticket on this
                    // thread do not affect what is sent.
                    final TicketInfo ticketTracked = (TicketInfo) ticket.clone();
                    if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mPostgreService = PostgreService.getInstance();
                                mPostgreService.canceledOrder(ticketTracked);
                            }
                        }).start();
                    }
                    printCanceledTicketAndLoadTable(ticket);
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Cancels the ticket as a payment in "Espece", then reloads the address, customer and lines on
     * the returned ticket before printing it. The original ticket is still the one used for the
     * kitchen printout.
     */
    private void cancelTicket(TicketInfo ticket) throws BasicException {
        TicketInfo ti = cancelTicket(ticket, "Espece");
        final TicketInfo ticketTracked = (TicketInfo) ticket.clone();
        if (AppLocal.IS_STATS_ONLINE_ENABLED) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPostgreService = PostgreService.getInstance();
                    mPostgreService.canceledOrder(ticketTracked);
                }
            }).start();
        }
        if(mAddressService==null)mAddressService = AddressService.getInstance();
        ti.setAddressInfo(mAddressService.findOne(ti.getAddress()));
        ti.setCustomer(dlSales.loadCustomerExt(ti.getCustomerId()));
        List<TicketLineInfo> lines = dlSales.loadLines(ti.getId());
        List<TicketLineInfo> linesExterne = dlSales.getTicketLineExterne(ti.getId());
        lines.addAll(linesExterne);
        ti.setLines(lines);
        printCanceledOrder(ti);
        printCanceledTicketAndLoadTable(ticket);
    }


    /**
     * Prepares the kitchen data, then prints a clone on a background thread so the UI is not
     * blocked. The notification and the CANCEL_ORDER flag are set without waiting for that print
     * to finish.
     */
    private void printCanceledTicketAndLoadTable(TicketInfo ticket) throws BasicException {
        prepareTicketCuisine(ticket);
        final TicketInfo tikcetToSend = (TicketInfo) ticket.clone();
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                printKitchenTicketCanceld(tikcetToSend);
            }
        });
        new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Commande annulé.", 1500, NPosition.BOTTOM_RIGHT);
        AppLocal.CANCEL_ORDER = true;
    }

    /**
     * Merges hourly sales into the list already stored, matching entries by hour. A matching hour
     * has its turnover and order count added. An unmatched hour is appended as the same object, so
     * it is shared with the incoming list. Example: an old hour 12 of 100.0 and 5 orders plus a
     * new hour 12 of 40.0 and 2 orders gives 140.0 and 7.
     */
    private void setSalesHours(LinkedHashMap<String, Object> map_infos, List<HourInfo> salesByHour) {
        @SuppressWarnings("unchecked")
        List<HourInfo> oldSalesByHour = (List<HourInfo>) map_infos.get("statisticByHour");
        for (HourInfo mHourInfo : salesByHour) {
            int found = -1;
            for (HourInfo mOldHourInfo : oldSalesByHour) {
                if (mHourInfo.getHour() == mOldHourInfo.getHour()) {
                    mOldHourInfo.setTurnover(mOldHourInfo.getTurnover() + mHourInfo.getTurnover());
                    mOldHourInfo.setOrders(mOldHourInfo.getOrders() + mHourInfo.getOrders());
                    found = 1;
                    break;
                }
            }
            if (found == -1) {
                oldSalesByHour.add(mHourInfo);
            }
        }

    }
}
