package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.BlockingCheck;

/**
 * DAO for BlockingCheck; each method runs in its own transaction and does nothing without a session factory.
 */
public class BlockingCheckDao extends DaoConfig<BlockingCheck> {

    @Override
    protected Class<BlockingCheck> classType() {
        return BlockingCheck.class;
    }

    /**
     * The stored blocking state (the first row), or null.
     */
    public BlockingCheck getBlockedCheckInfo() {
        return findFirst("from BlockingCheck b order by b.id");
    }

    public void saveBlockingCheck(BlockingCheck blockingCheck) {
        saveInTransaction(blockingCheck);
    }

    public void setBlockingCheck(BlockingCheck blockingCheck) {
        inTransaction(session -> session.merge(blockingCheck), null);
    }
}
