/*
 * Replays stored tickets into the compliance tables by loading every ticket between the first
 * ticket date and the first total-tax date, then passing each to
 * DataLoaderInfos.addTicketMissedData. The bounds are read once at construction, and resetDates
 * fills defaults only for null bounds before each load. begin runs the pass in reversed list order
 * and reports true whatever happens inside.
 */
package fr.brivevio.dorreria.system;

import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RestoreSystemTicket{
    private static  Log logger= LogFactory.getFactory().getInstance(RestoreSystemTicket.class);
    private DataLoaderInfos mDataLoaderInfos;
    private Date mDateStart;
    private Date mDateEnd;

    /**
     * Construction failure is only logged, leaving the loader and both dates unset.
     */
    public RestoreSystemTicket() {
        try {
            mDataLoaderInfos=new DataLoaderInfos();
            initializerDates();
        } catch (Exception ex) {
            Logger.getLogger(RestoreSystemTicket.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Start is the first ticket's date and end is the first total-tax date, so the range covers
     * tickets older than the compliance tables.
     */
    private void initializerDates(){
       mDateStart= mDataLoaderInfos.getDateStartTicket();
       mDateEnd= mDataLoaderInfos.getDateStartUsageTablesNorme();
    }

    private void resetDates(){
        // A missing start becomes January 1 of the year given to Date.setYear as an offset from
        // 1900; a missing end becomes the current time.
        if(mDateStart==null){
            mDateStart=new Date();
            mDateStart.setDate(1);
            mDateStart.setMonth(0);
            mDateStart.setYear(117);
        }
        if(mDateEnd==null)
            mDateEnd=new Date();
     }

    /**
     * Sends tickets in loaded order; the inner loops only walk the lines and payments without
     * using them.
     */
    public void showTicket(){
          resetDates();
        List<TicketInfo> mList=mDataLoaderInfos.getTicketBetweenTwoDates(mDateStart,mDateEnd);
        if(mList!=null){
            Iterator<TicketInfo> iterator= mList.iterator();
            while ( iterator.hasNext() ){
                TicketInfo mTicketInfo = iterator.next();
                List<TicketLineInfo>lines=mTicketInfo.getLines();
                List<PaymentInfo> paymentInfos= mTicketInfo.getPayments();
                Iterator<TicketLineInfo> iterator1= lines.iterator();
                while ( iterator1.hasNext() ){
                    TicketLineInfo info=iterator1.next();
                }
                Iterator<PaymentInfo> iterator11= paymentInfos.iterator();
                while ( iterator11.hasNext() ){
                    PaymentInfo info= iterator11.next();
                }
                mDataLoaderInfos.addTicketMissedData(mTicketInfo);
            }
        }else{
            logger.debug("size : 0");
        }
    }


    private void setMissedData() {
        resetDates();
        logger.debug("setMissedData()");
        logger.debug("Date Start: "+mDateStart);
        logger.debug("Date End: "+mDateEnd);
        List<TicketInfo> mList = mDataLoaderInfos.getTicketBetweenTwoDates(mDateStart, mDateEnd);
        if (mList != null) {

           // Reversing changes the order tickets are written in, which matters because the
           // grand-total step reads cumulative totals before each ticket's date.
           Collections.reverse(mList);
            for (TicketInfo mTicketInfo : mList) {
                // addTicketMissedData dates the tax and grand-total records with lastUpdate, so a
                // missing value is filled from the ticket date.
                if(mTicketInfo.getLastUpdate()==null){
                    mTicketInfo.setLastUpdate(mTicketInfo.getDate());
                }
                logger.debug(mTicketInfo);
                mDataLoaderInfos.addTicketMissedData(mTicketInfo);
                logger.debug("===================================");
            }

        }
    }


    /**
     * Returns true even when tickets fail, since failures are only logged.
     */
    public boolean begin() {
        setMissedData();
        return  true;
    }
}
