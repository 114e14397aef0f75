package fr.brivevio.dorreria.orders.export;

import com.telvozo.pos.ticket.TaxeLine;

import fr.brivevio.dorreria.dao.entities.ZGlobalInfoDTO;

import java.util.Date;

/**
 * Detail of a month of the global Z (all the tills), read from its daily global periods: each
 * slice is the day of its start.
 */
public class ZGlobalDetail implements IZDetail {

    private final ZGlobalInfoDTO zGlobal;

    public ZGlobalDetail(ZGlobalInfoDTO zGlobal) {
        this.zGlobal = zGlobal;
    }

    @Override
    public TaxeLine getTaxe(Date start, Date end) {
        return ZDetails.sum(zGlobal.getTaxes(start));
    }

    @Override
    public int getNBOrders(Date start, Date end) {
        return zGlobal.getNbOrders(start);
    }
}
