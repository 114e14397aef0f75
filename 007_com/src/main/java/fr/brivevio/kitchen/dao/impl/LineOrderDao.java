/*
 * Hibernate access to LinesOrder rows: a delete by id, a partial update, and a lookup by
 * ticket-line id. All run on a Session the caller supplies, and the caller commits the
 * transaction.
 */
package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.LinesOrder;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.query.Query;

public class LineOrderDao extends DaoConfig<LinesOrder> {

    @Override
    protected Class<LinesOrder> classType() {
        return LinesOrder.class;
    }

    public void removeLine(int idLine, Session session) {
        String hqlUpdate = "delete from LinesOrder L WHERE L.id = :idLine";
        session.createQuery(hqlUpdate).setParameter("idLine", idLine)
                .executeUpdate();
    }

    /**
     * Writes only status, quantity and old_quantity from the given object and matches the row by
     * its id; other changed fields on the object are not saved. An id with no row updates zero
     * rows and no error is raised here.
     */
    public void updateLine(LinesOrder line, Session session) {
        String hqlUpdate = "update LinesOrder L set L.status = :status, L.quantity = :quantity, L.old_quantity = :old_quantity WHERE L.id = :idLine";
        session.createQuery(hqlUpdate).setParameter("status", line.getStatus())
                .setParameter("quantity", line.getQuantity()).setParameter("old_quantity", line.getOld_quantity()).setParameter("idLine", line.getId())
                .executeUpdate();
    }

    public List<LinesOrder> getLines(int id_ticket_line, Session session) {
        List<LinesOrder> lines = new ArrayList<>();
        // With a null session no query runs and the empty list created above is returned.
        if(session != null){
            Query query = session.createQuery("select L from LinesOrder L where L.id_ticket_line = :id_ticket_line ");
            query.setInteger("id_ticket_line", id_ticket_line);
            // Duplicate root entities are removed, so each LinesOrder row appears once in the
            // result.
            query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
            lines = query.list();
        }
        return lines;
    }
}
