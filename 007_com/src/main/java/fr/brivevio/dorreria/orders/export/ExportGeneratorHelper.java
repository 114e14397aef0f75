/*
 * Builds a turnover table for a date range, one row per hour, per day or per month, and also
 * carries the other figures an export needs (payments, taxes, totals, host names) as plain
 * properties. The constructor fixes the range and, through fillDates, picks the granularity and
 * fills mDates with one start instant per row. loadData walks those instants, asks zDetail for
 * taxes and order counts over each slot, and files the rows under a single page named after the
 * range. zDetail and the closed-till flag must be set before loadData, because it reads both.
 */
package fr.brivevio.dorreria.orders.export;

import com.telvozo.AppConstants;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.util.DateUtils;

import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.dao.entities.ZHostNameDTO;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.map.LinkedMap;

public class ExportGeneratorHelper {

    private Date mDateStart = null;
    private Date mDateEnd = null;

    /**
     * Hold the same Date objects as the range fields; loadData uses them as the exact range edges
     * when working for a closed till.
     */
    private Date cpyDateStart = null;
    private Date cpyDateEnd = null;

    private DataLogicSales dlSales = null;
    private DataLogicStats dlStats = null;
    /**
     * Ordered map of row label to slot start in milliseconds; its insertion order is the row
     * order.
     */
    private Map<String, Long> mDates = null;
    /**
     * Scratch calendar shared by fillDates and loadData; loadData resets it from each slot start
     * before deriving that slot's end.
     */
    private Calendar calendar_helper = Calendar.getInstance();
    private Boolean isForClosedCaisse = false;
    /**
     * fillDates sets exactly one of isDayly, isMonthly and isYearly when both dates are non-null;
     * with a null date all three stay false.
     */
    private Boolean isDayly = false;
    private Boolean isMonthly = false;
    private Boolean isYearly = false;
    private List<CAModelRowItem> rows = null;
    private Map<String, List<CAModelRowItem>> pages = null;
    private final String TR_PAYMENT = AppConstants.PAYMENT_MODE.TICKET_RESTO.getStrippedAccentsName();
    private final String ESPECE_PAYMENT = AppConstants.PAYMENT_MODE.CASH.getStrippedAccentsName();
    private final String AVOIR_PAYMENT = AppConstants.PAYMENT_MODE.FREE.getStrippedAccentsName();
    private final String CB_PAYMENT = "CB";
     private final String CHEQUE_PAYMENT = "cheque";
    private final String CASHDRO_PAYMENT = "cashdro";
    private final String CASH_PAYMENT = "cash";
     private final String LOYALTY_CARD_PAYMENT = "Carte Fidélité";
    private final String CREDIT_EMPLOYEE_PAYMENT = "Crédit Employé";
    private final String VIREMENT_PAYMENT = "Virement"; 
    private final String TWINT_PAYMENT ="Twint"; 

    private GrandTotalPeriode grandTotalPeriode;

    private double total;
    private int nbOrders;

    private List<PaymentLine> payments;
    private List<TaxeLine> taxes;

    private IZDetail zDetail;

    private MarqueNFC marqueNFC;

    private String zPeriod;

    private List<ZHostNameDTO> z_hosts_name;
    
    private List<GroupedTax> groupedTaxes;


    private final String DEBIT = AppConstants.PAYMENT_MODE.DEBIT.getStrippedAccentsName();

    public ExportGeneratorHelper(Date mDateStart, Date mDateEnd) {

        this.mDateStart = mDateStart;
        this.mDateEnd = mDateEnd;
        this.cpyDateStart = mDateStart;
        this.cpyDateEnd = mDateEnd;

        mDates = new LinkedHashMap<String, Long>();
        rows = new LinkedList<CAModelRowItem>();
        pages = new LinkedMap<String, List<CAModelRowItem>>();

        fillDates();

    }

    public Date getDateStart() {
        return mDateStart;
    }

    public Date getDateEnd() {
        return mDateEnd;
    }

    public void setDlSales(DataLogicSales dlSales) {
        this.dlSales = dlSales;
    }

    public void setDlStats(DataLogicStats dlStats) {
        this.dlStats = dlStats;
    }

    /**
     * Both durations are truncated to whole units. A 24-hour range gives hours 24, so hourly rows;
     * a 10-day range gives 240 hours and days 10, so daily rows; a 60-day range passes both limits
     * and gets monthly rows. With either date null nothing is filled, and loadData later does
     * nothing.
     */
    private void fillDates() {

        if (mDateStart != null && mDateEnd != null) {

            calendar_helper.setTime(mDateStart);

            long diff = mDateEnd.getTime() - mDateStart.getTime();
            long hours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            // up to 32 hours: one row per hour
            if (hours <= 32) {
                isDayly = true;
                DateUtils.fillHoursBetweenTwoDates(mDates, mDateStart, mDateEnd);
            } // up to 31 days: one row per day
            else if (days <= 31) {
                isMonthly = true;
                DateUtils.fillDaysOfMonth(mDates, mDateStart, mDateEnd);
            } else {
                isYearly = true;
                DateUtils.fillMonthsOfYear(mDates, mDateStart, mDateEnd);
            }
        }
    }

    /**
     * For each slot start s, the end e comes from the calendar: the same hour at :59:59 for hourly
     * rows, the same day at 23:59:59 for daily rows, the last day of the month at 23:59:59 for
     * monthly rows. Rows are appended to the one rows list that the page also holds, so a second
     * call adds a second set of rows to it.
     */
    public void loadData() {

        System.out.println("_____________loadData ");
        if (mDates != null && !mDates.isEmpty()) {
            // Model for Total
            ModelRowItem mModelRowTotal = new ModelRowItem();
            mModelRowTotal.setKey("TOTAL");

            Date e, s;
            int indexOffset = 0;
            for (Map.Entry<String, Long> entry : mDates.entrySet()) {

                String key = entry.getKey();
                Long value = entry.getValue();

                s = new Date(value);
                e = null;

                final CAModelRowItem mModelRowItem = new CAModelRowItem();
                calendar_helper.setTimeInMillis(value);

                if (isDayly) {
                    // chaque heure
                    mModelRowItem.setKey(key + "h");
                } else if (isMonthly) {
                    // Chaque jour
                    calendar_helper.set(Calendar.HOUR_OF_DAY, 23);
                    // Daily rows are labelled with the formatted slot date, not with the map key.
                    mModelRowItem.setKey(DateUtils.formatDate(new Date(value)));
                } else if (isYearly) {
                    // chaque mois
                    mModelRowItem.setKey(key);
                    // The maximum follows the slot's own month, for example 30 for a slot in April
                    // and 31 for one in January.
                    calendar_helper.set(Calendar.DATE, calendar_helper.getActualMaximum(Calendar.DATE));
                    calendar_helper.set(Calendar.HOUR_OF_DAY, 23);
                }

                calendar_helper.set(Calendar.MINUTE, 59);
                calendar_helper.set(Calendar.SECOND, 59);
                e = calendar_helper.getTime();

                // For a closed till the first slot starts at the exact range start, and the next
                // check makes the last slot end at the exact range end; with one entry in mDates
                // both apply to the same slot.
                if (indexOffset == 0 && isForClosedCaisse) {
                    s.setTime(cpyDateStart.getTime());
                }

                if ((indexOffset == (mDates.size() - 1)) && isForClosedCaisse) {
                    e.setTime(cpyDateEnd.getTime());
                }

                // Rows are produced only when zDetail is set; without it the page is stored with
                // an empty list. When getTaxe returns null the row keeps its default amounts but
                // still gets its order count.
                if (zDetail != null) {
                    final TaxeLine taxeLine = zDetail.getTaxe(s, e);
                    int nbOrders = zDetail.getNBOrders(s, e);

                    if (taxeLine != null) {
                        mModelRowItem.setTotal(taxeLine.getTotal());
                        mModelRowItem.setAmount_ht(taxeLine.getHt());
                        mModelRowItem.setAmount_taxe(taxeLine.getTax());
                    }

                    mModelRowItem.setNb_orders(nbOrders);
                    rows.add(mModelRowItem);
                }
                indexOffset++;
            }
            
            
            // add page to pages
            String pageName = "Page 0";
            // The page title follows the granularity: the start date for hourly rows, month and
            // year for daily rows, the year alone for monthly rows.
            if (isDayly) {
                pageName = DateUtils.formatDate(this.mDateStart);
            } else if (isMonthly) {
                pageName = DateUtils.formatMonth(this.mDateStart) + " " + DateUtils.formatYear(this.mDateStart);
            } else if (isYearly) {
                pageName = DateUtils.formatYear(this.mDateStart);
            }

            pages.put(pageName, rows);
        }
    }

    public Map<String, List<CAModelRowItem>> getPages() {
        return pages;
    }

    public void setIsForClosedCaisse(boolean b) {
        isForClosedCaisse = b;
    }

    public GrandTotalPeriode getGrandTotalPeriode() {
        return grandTotalPeriode;
    }

    public void setGrandTotalPeriode(GrandTotalPeriode grandTotalPeriode) {
        this.grandTotalPeriode = grandTotalPeriode;
    }

    public List<PaymentLine> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentLine> payments) {
        this.payments = payments;
    }

    public List<TaxeLine> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<TaxeLine> taxes) {
        this.taxes = taxes;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getNbOrders() {
        return nbOrders;
    }

    public void setNbOrders(int nbOrders) {
        this.nbOrders = nbOrders;
    }

    public IZDetail getzDetail() {
        return zDetail;
    }

    public void setzDetail(IZDetail zDetail) {
        this.zDetail = zDetail;
    }

    public MarqueNFC getMarqueNFC() {
        return marqueNFC;
    }

    public void setMarqueNFC(MarqueNFC marqueNFC) {
        this.marqueNFC = marqueNFC;
    }

    public String getzPeriod() {
        return zPeriod;
    }

    public void setzPeriod(String zPeriod) {
        this.zPeriod = zPeriod;
    }

    public List<ZHostNameDTO> getZ_hosts_name() {
        return z_hosts_name;
    }

    public void setZ_hosts_name(List<ZHostNameDTO> z_hosts_name) {
        this.z_hosts_name = z_hosts_name;
    }

    public List<GroupedTax> getGroupedTaxes() {
        return groupedTaxes;
    }

    public void setGroupedTaxes(List<GroupedTax> groupedTaxes) {
        this.groupedTaxes = groupedTaxes;
    }
    

}
