/*
 * Gives the totals and order count of a slice of the turnover export straight from the sales and
 * stats data, between the two dates it is given. Failures are logged and come back as null totals
 * or zero orders instead of being thrown.
 */
package fr.brivevio.dorreria.orders.export;

import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.util.LogToFile;

import java.util.Date;

/**
 * Detail of a day (or of the open period) read from the tickets themselves.
 */
public class ZDayDetail implements IZDetail {

    private final DataLogicSales dlSales;
    private final DataLogicStats dlStats;

    public ZDayDetail(DataLogicSales dlSales, DataLogicStats dlStats) {
        this.dlSales = dlSales;
        this.dlStats = dlStats;
    }

    @Override
    public TaxeLine getTaxe(Date start, Date end) {
        try {
            // The tax lines of the tickets in the range are folded into one line by ZDetails.sum,
            // and a null list stays null.
            return ZDetails.sum(dlSales.getTaxesBetwen(start, end));
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    @Override
    public int getNBOrders(Date start, Date end) {
        try {
            Integer orders = dlStats.getNbOrderBetween(start, end);
            // A null count becomes 0 rather than being unboxed, which would throw a
            // NullPointerException.
            return orders == null ? 0 : orders;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return 0;
        }
    }
}
