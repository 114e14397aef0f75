/*
 * Loads sales tickets together with their lines and payments, and fills in any missing normalized
 * records for one ticket: total taxes, total encaissement, lines, payments and the grand total.
 * The constructor reads the application view stored under "APP_ROOT_INSTANCE" and throws if there
 * is none; init then looks up three data-logic beans from that view, and every later method uses
 * them. The read methods log a BasicException at SEVERE and return null. addTicketMissedData runs
 * all of its lookups and writes in one session transaction, committing at the end and rolling back
 * on SQLException or BasicException.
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
import com.telvozo.data.loader.Session;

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
    private AppView mAppView;
    /**
     * Set by addTicketMissedData from the ticket's discount and kept on the instance between
     * calls.
     */
    private Double restReduction;
    
    
    /**
     * Any Exception from init propagates, so an instance exists only if the application view was
     * found and the bean lookups were made.
     */
    public DataLoaderInfos() throws Exception{
        mAppView = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");
        
        init();
    }
    
    
    /**
     * Each bean is fetched by the fully qualified class name string of its type.
     */
    private void init() throws Exception{
        if(mAppView != null) {
            mDataLogicSales = (DataLogicSales) mAppView.getBean("com.telvozo.dao.DataLogicSales");
            mDataLogicItems = (DataLogicItems) mAppView.getBean("com.telvozo.dao.DataLogicItems");
            mDataLogicOrder = (DataLogicOrder) mAppView.getBean("com.telvozo.dao.DataLogicOrder");
            
        }else {
            throw new Exception("Erreur lors d'intitalisation de l'application");
        }
    }
    /**
     * Returns null both when getFirstTicket fails (the failure is logged) and when it finds no
     * ticket.
     */
    public Date getDateStartTicket() {
        TicketInfo mTicket = null;
        try {
            mTicket= mDataLogicOrder.getFirstTicket();
        } catch (BasicException ex) {
            Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(mTicket != null) {
            return mTicket.getDate();
        }
        return null;
    }
    
    /**
     * Date of the first total-tax line; null when the lookup throws.
     */
    public Date getDateStartUsageTablesNorme() {
        try {
            return mDataLogicOrder.getFirstDateLineTotalTax();
        } catch (BasicException ex) {
            Logger.getLogger(DataLoaderInfos.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    
    /**
     * Returns null if loadAllTicket fails. If loading lines or payments fails partway, the list is
     * still returned, but tickets after the failing one carry no lines or payments.
     */
    public List<TicketInfo> getTicketBetweenTwoDates(Date mDateStart, Date mDateEnd)
    {
        List<TicketInfo> mList = null;
        try {
            mList = mDataLogicSales.loadAllTicket(mDateStart,mDateEnd);
            
            for (Iterator<TicketInfo> iterator = mList.iterator(); iterator.hasNext();) {
                TicketInfo next = iterator.next();
                List<TicketLineInfo> lines = mDataLogicSales.loadLines(next.getId());
                List<TicketLineInfo> linesExterne = mDataLogicSales.getTicketLineExterne(next.getId());
                // External lines are appended after the ticket's own lines, and the combined list
                // is stored on the ticket.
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
     * Every record type is inserted only when its lookup finds nothing, so calling this again for
     * the same ticket adds only what is still missing. Nothing is rethrown; the method returns
     * normally whether the transaction commits or rolls back.
     */
    public void addTicketMissedData(TicketInfo ticketInfo) {
        
        
         Session mSession = this.mDataLogicSales.getCurrentSession();
         TotaleEncaissement mEncaissement ;
        try {
            // Every insert below and the grand-total update share this transaction, which is
            // committed only after the last step.
            mSession.begin();
            
            
            // An existing document id is reused; otherwise a document is created, and its id links
            // all rows inserted below.
            Integer documentId = mDataLogicOrder.getDocumentIdByTicketId(ticketInfo.getId());
            
            if(documentId==null) 
                documentId = mDataLogicItems.addDocument(ticketInfo);
            
            // Tax-inclusive sums per rate, used for the grand total. A rate not listed below adds
            // nothing and its sum stays 0.
            double totalTVA5 = 0;
            double totalTVA10 = 0;
            double totalTVA20 = 0;
            double totalTVA0 = 0;
            double totalTVA_7_7 = 0;
            double totalTVA_2_5 = 0;
            double totalTVA_2_1 = 0;
            double totalTVA_8_5 = 0;
            double totalTVA_6 = 0;
            double totalTVA_12 = 0;
            double totalTVA_21 = 0;
            double totalTVA_8_1 = 0;
            double totalTVA_2_6 = 0;
            
            // Counts only the total-tax rows actually inserted. For taxes at 0.055, 0.10 and 0.20
            // where a 0.10 row already exists, the 0.055 and 0.20 rows get indexes 1 and 2.
            int index 	=0;
            
            
            // Each tax line is first matched to one of the listed rates by exact equality. If two
            // lines share a rate, the later one overwrites the earlier sum.
            for(TaxLineInfo taxe : ticketInfo.getTaxes()) {
                if(taxe.getRate() == 0.055) {
                    totalTVA5 = taxe.getSumTTC();
                    
                }else if(taxe.getRate() == 0.10){
                    totalTVA10 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.20) {
                    totalTVA20 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0) {
                    totalTVA0 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.077) {
                    totalTVA_7_7 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.025) {
                    totalTVA_2_5 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.021) {
                    totalTVA_2_1 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.085) {
                    totalTVA_8_5 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.06) {
                    totalTVA_6 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.12) {
                    totalTVA_12 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.21) {
                    totalTVA_21 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.081) {
                    totalTVA_8_1 = taxe.getSumTTC();
                } else if(taxe.getRate() == 0.026) {
                    totalTVA_2_6 = taxe.getSumTTC();
                }
                
                
 // Looked up per ticket and rate, so a tax row that already exists is not inserted again.
 TotalTax  mTax =mDataLogicOrder.hasTotalTaxByRateId(ticketInfo,taxe.getRate());
                if(mTax == null){
	index = index+1;
            mDataLogicSales.addTotalTax(taxe,ticketInfo,index,documentId,ticketInfo.getLastUpdate(),0);
                }
             
            }
          
        
             // At most one total-encaissement row is added per ticket.
             mEncaissement =  mDataLogicOrder.hasTotalEncaissemntById(ticketInfo);
                if(mEncaissement == null)
            mDataLogicSales.addTotalEncaissement(ticketInfo,documentId);
        
        
            
            
            // For a "pourcentage" discount the amount is the discount times the total, so 0.1 ×
            // 50.0 gives 5.0; any other type uses the discount as an amount. getTypeDiscount is
            // dereferenced here, so the ticket must carry a discount type.
            restReduction=(ticketInfo.getTypeDiscount().equals("pourcentage"))
				? ticketInfo.getDiscount()*ticketInfo.getTotal() : ticketInfo.getDiscount();
            
            
            
            // Only lines whose isNext() is false are considered; each one is inserted when no
            // matching stored line is found.
            for(TicketLineInfo line : ticketInfo.getLines()) {
                if( !line.isNext() ) {
                    
                 Line mLine =     mDataLogicItems.getLineByTicketIdAndLineInfo(ticketInfo, line);
                    
                    if(mLine ==null)
                    mDataLogicSales.addLine(line, ticketInfo,documentId, 0,"1");
                    
                } 
            }
            
            
            // Each payment is inserted unless a normalized payment for this ticket and payment
            // already exists.
            for(PaymentInfo p : ticketInfo.getPayments()){
                TicketPayementNorm mPayment;
                 mPayment =  mDataLogicItems.getPaymentNormByTicket(ticketInfo, p);
                
                if(mPayment == null) 
                    
                    mDataLogicSales.addTICKET_PAYMENT(ticketInfo,p,documentId,0,"1");
            }
            
            
            
            
            
           // Cancelled tickets skip the grand-total step. The status is dereferenced, so it must
           // be non-null.
           if( !ticketInfo.getStatus().equals("cancel") ) {
                String mUUID =  UUID.randomUUID().toString();
                
                Date mDateTotal = ticketInfo.getLastUpdate();
                GrandTotalTicket mGrandTotalTicket = mDataLogicOrder.getGrandTotalTicketById(ticketInfo);
                // Both cumulative values are taken before the ticket's last-update date, so they
                // reflect the tickets recorded before it.
                Double cumulPerpetualTicket = mDataLogicOrder.getCumulPerpetualGrandTotalBefore(mDateTotal);
                
                Double cumulPerpetualReelTicket = mDataLogicOrder.getCumulPerpetualGrandTotalReelBefore(mDateTotal);
                // Only an existing grand-total row is updated; no row is created here when none is
                // found.
                if(mGrandTotalTicket != null) {
                    
                    // The thirteen per-rate sums are passed in the same order as their
                    // declarations above.
                    mGrandTotalTicket.setValueByTicketType(ticketInfo.getTicketType(),cumulPerpetualTicket, cumulPerpetualReelTicket,ticketInfo.getTotal(), totalTVA5, totalTVA10, totalTVA20, totalTVA0, totalTVA_7_7, totalTVA_2_5, totalTVA_2_1, totalTVA_8_5, totalTVA_6, totalTVA_12, totalTVA_21, totalTVA_8_1, totalTVA_2_6);
                    mDataLogicOrder.updateGrandTotal(mGrandTotalTicket);
                }
            }
            
            
            
            mSession.commit();
            
        }catch (SQLException ex) {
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
