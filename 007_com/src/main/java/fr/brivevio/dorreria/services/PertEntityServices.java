/*
 * Returns the losses recorded in a date range, each with its pertInfoCollection loaded. It uses
 * one lazily created instance that holds a private DAO bound to PertEntity.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.PertEntity;

import java.util.Date;
import java.util.List;

/**
 * Losses (pertes) recorded on the till.
 */
public class PertEntityServices {

    private static PertEntityServices m_instance;

    private final PertEntityDao mPertEntityDao = new PertEntityDao();

    private PertEntityServices() {
    }

    public static PertEntityServices getInstance() {
        if (m_instance == null) {
            m_instance = new PertEntityServices();
        }
        return m_instance;
    }

    /**
     * The losses recorded between the two dates (both included), with their lines, oldest first.
     */
    public List<PertEntity> findPertByTimeRange(Date dateStart, Date dateEnd) {
        return mPertEntityDao.findByTimeRange(dateStart, dateEnd);
    }

    /**
     * classType ties DaoConfig to PertEntity, and findByTimeRange stays package-private so only
     * this service uses it.
     */
    private static class PertEntityDao extends DaoConfig<PertEntity> {

        @Override
        protected Class<PertEntity> classType() {
            return PertEntity.class;
        }

        List<PertEntity> findByTimeRange(Date dateStart, Date dateEnd) {
            // The left join fetch loads each loss's lines in the same query and still keeps losses
            // that have no lines. The join yields one row per line, so a loss with 3 lines would
            // come back 3 times, and distinct folds these into a single PertEntity.
            return findAll("select distinct p from PertEntity p left join fetch p.pertInfoCollection WHERE p.created >= :dateStart AND p.created <= :dateEnd order by p.created",
                    "dateStart", dateStart, "dateEnd", dateEnd);
        }
    }
}
