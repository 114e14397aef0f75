package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.OrderNum;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Data access for the counter of kitchen order numbers.
 */
public class OrderNumDao extends DaoConfig<OrderNum> {

    @Override
    protected Class<OrderNum> classType() {
        return OrderNum.class;
    }

    /**
     * The counter of kitchen order numbers, read on the current shared session (the caller holds
     * the transaction); created at 1 on first use.
     */
    public OrderNum getNumerOrderKitchen() {
        Session session = getCurrentSession();
        List<OrderNum> result = session.createQuery("from OrderNum o order by o.id", OrderNum.class).setMaxResults(1).list();
        if (!result.isEmpty()) {
            return result.get(0);
        }
        OrderNum orderNum = new OrderNum();
        orderNum.setNumOrder(1);
        orderNum.setInitializdAt(new Date());
        session.save(orderNum);
        return orderNum;
    }

    /**
     * Takes the next number, within the caller's transaction.
     */
    public void incrementNumOrder() {
        getCurrentSession().createQuery("update OrderNum o set o.numOrder = o.numOrder + 1").executeUpdate();
    }

    /**
     * Starts the numbers again at 1 today, within the caller's transaction.
     */
    public void initializeNumberOrder() {
        getCurrentSession().createQuery("update OrderNum o set o.numOrder = 1, o.initializdAt = :now")
                .setParameter("now", new Date()).executeUpdate();
    }
}
