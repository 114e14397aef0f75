/*
 * Loads tickets with their lines and payments through the sales and order data layers, and
 * back-fills the tax totals, collection total, lines, payments and grand total that a ticket lacks
 * in the compliance tables. The three data-logic beans come from the application view stored in
 * BasicStorage, so every later call depends on that view having been registered before
 * construction. addTicketMissedData runs all its writes for one ticket in a single session
 * transaction and inserts each record only when its lookup returns null.
 */
package fr.brivevio.dorreria.system;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.dorreria.db.connection.Session;

import fr.brivevio.norm.beans.GrandTotalTicket;
import fr.brivevio.norm.beans.Line;
import fr.brivevio.norm.beans.TicketPayementNorm;
import fr.brivevio.norm.beans.TotalTax;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataLoaderInfos {

    private DataLogicSales mDataLogicSales;
    private DataLogicItems mDataLogicItems;
    private DataLogicOrder mDataLogicOrder;
    /**
     * Read during field initialisation, before the constructor body runs; null here makes init
     * throw.
     */
    private AppView mAppView= (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");

    /**
     * Throws when no application view is stored, so callers must handle construction failure.
     */
    public DataLoaderInfos() throws Exception {
        init();
    }

    private void init() throws Exception {
        if(mAppView!= null){
            mDataLogicSales= (DataLogicSales) mAppView.getBean("com.telvozo.dao.DataLogicSales");
            mDataLogicItems= (DataLogicItems) mAppView.getBean("com.telvozo.dao.DataLogicItems");
            mDataLogicOrder= (DataLogicOrder) mAppView.getBean("com.telvozo.dao.DataLogicOrder");
        }else{
            throw new Exception("Erreur lors d'intitalisation de l'application");
        }

    }


    /**
     * Returns the date of the first ticket the order layer reports, or null when there is none or
     * the lookup fails; the failure is only logged.
     */
    public Date getDateStartTicket(){

        TicketInfo mTicket=null;
        try {
            mTicket= mDataLogicOrder.getFirstTicket();
        } catch (BasicException ex) {
            Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex);
        }
        return mTicket!=null?mTicket.getDate():null;

    }
    /**
     * Earliest date recorded in the total-tax table, or null when the lookup fails.
     */
    public Date getDateStartUsageTablesNorme() {
        try {
            return mDataLogicOrder.getFirstDateLineTotalTax();
        } catch (BasicException ex) {
            Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Returns the tickets in the range with their lines and payments attached, or null if the
     * initial load fails; a failure partway returns the list with the later tickets left without
     * lines or payments.
     */
    public List<TicketInfo> getTicketBetweenTwoDates(Date mDateStart, Date mDateEnd) {
        List<TicketInfo> mList=null;
        try {
             mList=mDataLogicSales.loadAllTicket(mDateStart, mDateEnd);
            Iterator<TicketInfo> iterator= mList.iterator();
            while( iterator.hasNext() ){
                TicketInfo next = iterator.next();
               // Stored lines and external lines are merged into one list before being attached,
               // so later steps see both kinds.
               List<TicketLineInfo> lines= mDataLogicSales.loadLines(next.getId());
                List<TicketLineInfo> linesExterne= mDataLogicSales.getTicketLineExterne(next.getId());
                lines.addAll(linesExterne);
                next.setLines(lines);
                next.setPayments(mDataLogicSales.findPaymetsByIdTicket(next.getId()));
            }

        } catch (BasicException ex) {
            Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex);
        }
        return mList;
    }

    /**
     * Every insert for the ticket shares one session transaction: commit happens only after all
     * sections succeed, and an SQLException or BasicException rolls back and is logged rather than
     * thrown.
     */
    public void addTicketMissedData(TicketInfo ticketInfo){
        Session mSession=mDataLogicSales.getCurrentSession();
        try {
            mSession.begin();
            // Reuses the document already linked to the ticket and creates one only when none
            // exists, so every record below shares one documentId.
            Integer documentId = mDataLogicOrder.getDocumentIdByTicketId(ticketInfo.getId());
            if(documentId==null){
                 documentId= mDataLogicItems.addDocument(ticketInfo);
            }
            // Per-rate TTC sums later passed to the grand-total step; a rate matching none of
            // 0.055, 0.10 or 0.2 adds to none of them, so they stay zero.
            double totalTVA5 = 0.,totalTVA10=0., totalTVA20=0.;
            int index = 0;
            for(TaxLineInfo taxe: ticketInfo.getTaxes()){
                if(taxe.getRate() == 0.055)totalTVA5 = taxe.getSumTTC();
                else if(taxe.getRate()==0.10)totalTVA10 = taxe.getSumTTC();
                else if(taxe.getRate() ==0.2 )totalTVA20 = taxe.getSumTTC();
                // index counts only the tax rows actually inserted: if the first rate already has
                // a row and the second does not, the second is added with index 1.
                TotalTax mTax= mDataLogicOrder.hasTotalTaxByRateId(ticketInfo,taxe.getRate());
                if(mTax==null){
                    index++;
                    mDataLogicSales.addTotalTax(taxe,ticketInfo,index,documentId,ticketInfo.getLastUpdate());
                }
            }

            /****************  Add Totale Encaissement  ******************/
          TotaleEncaissement mEncaissement=  mDataLogicOrder.hasTotalEncaissemntById(ticketInfo);
            // The collection total is added only when the lookup finds none for this ticket.
            if(mEncaissement ==null ){
                mDataLogicSales.addTotalEncaissement(ticketInfo,documentId);
            }

            /****************  Add Line  ******************/
            Double restReduction=ticketInfo.getTypeDiscount().equals("pourcentage")?ticketInfo.getDiscount()*ticketInfo.getTotal():ticketInfo.getDiscount();
            // restReduction is the discount as an amount: for "pourcentage" it is discount times
            // total, so 0.1 on a total of 50 gives 5; otherwise it is the discount value itself.
            // Each missing line is added with it.
            for(TicketLineInfo line: ticketInfo.getLines()){
                // Lines flagged by isNext are skipped and never written.
                if(line.isNext())
                    continue;
                Line mLine= mDataLogicItems.getLineByTicketIdAndLineInfo(ticketInfo,line);
                if(mLine==null){
                    mDataLogicSales.addLine(line,ticketInfo,restReduction,documentId);
                }
            }
            /****************  Add Ticket Payment  ******************/
            for(PaymentInfo p :ticketInfo.getPayments()){
                TicketPayementNorm mPayment= mDataLogicItems.getPaymentNormByTicket(ticketInfo,p);
                if(mPayment==null){
                    mDataLogicSales.addTICKET_PAYMENT(ticketInfo,p,documentId);
                }
            }

            /****************  Add Global Total  ******************/
            if(!ticketInfo.getStatus().equals("cancel")) {
                // The grand total is handled only for tickets whose status is not "cancel"; the
                // random id is used only when a new row is inserted.
                String idGtotal = UUID.randomUUID().toString();
                Date mDateTotal = ticketInfo.getLastUpdate();
                GrandTotalTicket mGrandTotalTicket = mDataLogicOrder.getGrandTotalTicketById(ticketInfo);
                // Cumulative perpetual totals before the ticket's last-update date; only the
                // update branch uses them.
                Double cumulPerpetualTicket = mDataLogicOrder.getCumulPerpetualGrandTotalBefore(mDateTotal);
                Double cumulPerpetualReelTicket = mDataLogicOrder.getCumulPerpetualGrandTotalReelBefore(mDateTotal);
                // A new row gets null for both cumulative arguments, while an existing row is
                // recomputed for the ticket type from the cumulative values, the ticket total and
                // the three rate sums, then saved.
                if (mGrandTotalTicket == null) {
                    mDataLogicSales.addGrandTotalTicket(ticketInfo, mDateTotal, idGtotal, null, null, documentId, restReduction, restReduction, totalTVA5, totalTVA10, totalTVA20);
                } else {
                    mGrandTotalTicket.setValueByTicketType(ticketInfo.getTicketType(), cumulPerpetualTicket, cumulPerpetualReelTicket, ticketInfo.getTotal(), totalTVA5, totalTVA10, totalTVA20);
                    mDataLogicOrder.updateGrandTotal(mGrandTotalTicket);
                }
            }

             // Reached only when every section above succeeded.
             mSession.commit();
        } catch (SQLException ex) {
            // A rollback failure is logged on its own, and the original exception is still logged
            // after it.
            try {
                mSession.rollback();
            } catch (SQLException ex1) {
                Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex1);
            }
            Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (BasicException ex) {
            try {
                mSession.rollback();
            } catch (SQLException ex1) {
                Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex1);
            }
            Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


}
