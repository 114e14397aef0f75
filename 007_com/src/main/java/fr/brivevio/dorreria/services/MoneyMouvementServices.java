/*
 * Returns the till's money movements for a date range. The movements come from one lazily created
 * instance, which holds a private DAO bound to MoneyMouvement that runs its own HQL query with
 * named parameters.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.MoneyMouvement;

import java.util.Date;
import java.util.List;

/**
 * Money put in or taken out of the till outside sales.
 */
public class MoneyMouvementServices {

    private static MoneyMouvementServices m_instance;

    private final MoneyMouvementDao mMoneyMouvementDao = new MoneyMouvementDao();

    private MoneyMouvementServices() {
    }

    /**
     * The instance is created on the first call, and the same one is returned after that.
     */
    public static MoneyMouvementServices getInstance() {
        if (m_instance == null) {
            m_instance = new MoneyMouvementServices();
        }
        return m_instance;
    }

    /**
     * The movements made between the two dates (both included), oldest first.
     */
    public List<MoneyMouvement> findMouvementByTimeRange(Date dateStart, Date dateEnd) {
        return mMoneyMouvementDao.findByTimeRange(dateStart, dateEnd);
    }

    /**
     * classType ties the generic DaoConfig to MoneyMouvement, so this query works on that entity.
     */
    private static class MoneyMouvementDao extends DaoConfig<MoneyMouvement> {

        @Override
        protected Class<MoneyMouvement> classType() {
            return MoneyMouvement.class;
        }

        List<MoneyMouvement> findByTimeRange(Date dateStart, Date dateEnd) {
            // Both bounds are inclusive, so a movement created exactly at dateStart or dateEnd is
            // kept. Sorting by created puts the oldest first.
            return findAll("from MoneyMouvement m WHERE m.created >= :dateStart AND m.created <= :dateEnd order by m.created",
                    "dateStart", dateStart, "dateEnd", dateEnd);
        }
    }
}
