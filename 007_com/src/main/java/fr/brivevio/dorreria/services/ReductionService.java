/*
 * Lists the stored discounts through a lazily created single instance. Its private DAO binds
 * DaoConfig to ReductionInfo and redeclares findAll so that the service can pass its own HQL.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.ReductionInfo;

import java.util.List;

/**
 * Discounts offered on a product line.
 */
public class ReductionService {

    private static ReductionService m_instance;

    private final ReductionDao mReductionDao = new ReductionDao();

    private ReductionService() {
    }

    public static ReductionService getInstance() {
        if (m_instance == null) {
            m_instance = new ReductionService();
        }
        return m_instance;
    }

    /**
     * The stored discounts, in the order they were created.
     */
    public List<ReductionInfo> getReductions() {
        // Sorted by id in ascending order.
        return mReductionDao.findAll("from ReductionInfo r order by r.id");
    }

    private static class ReductionDao extends DaoConfig<ReductionInfo> {

        @Override
        protected Class<ReductionInfo> classType() {
            return ReductionInfo.class;
        }

        /**
         * The override only calls super. Declaring it in this package is what lets
         * ReductionService, which is not a DaoConfig subclass, call the protected findAll, and
         * without it getReductions would not compile.
         */
        @Override
        protected List<ReductionInfo> findAll(String hql, Object... params) {
            return super.findAll(hql, params);
        }
    }
}
