/*
 * Screen persistence. It reads the screens not flagged deleted, renames or renumbers one,
 * soft-deletes one by setting its deleted flag, and empties the screen item, supplement and line
 * tables. getScreens and updateScreen use the factory's current session and skip all work when
 * sessionFactory is null. The delete methods call openSession when the inherited field s is not
 * open, and call close on it after each commit.
 */
package fr.brivevio.kitchen.dao.impl;

import fr.brivevio.kitchen.dao.config.DaoConfig;
import fr.brivevio.kitchen.dao.entities.Screen;
import fr.brivevio.kitchen.dao.entities.ScreenItem;
import fr.brivevio.kitchen.dao.entities.ScreenLine;
import fr.brivevio.kitchen.dao.entities.ScreenSupplement;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

public class ScreenDao extends DaoConfig<Screen> {
    @Override
    protected Class<Screen> classType() {
        return Screen.class;
    }

    /**
     * Soft-deleted screens are filtered out by binding deleted to false; when there is no factory,
     * the empty list created here is returned.
     */
    public List<Screen> getScreens()  {

        List<Screen> screens = new ArrayList<>();
        if (sessionFactory != null) {
            Session session = sessionFactory.getCurrentSession();
            Transaction tx = session.beginTransaction();

            Query q = session.createQuery("from Screen s WHERE  s.deleted = :deleted");
            q.setParameter("deleted", false);

            screens = q.list();
            tx.commit();
            session.close();
        }
        return screens;
    }

    public void updateScreen(Screen mScreen)   {

        if (sessionFactory != null) {
        Session session = sessionFactory.getCurrentSession();
        String hqlUpdate = "update Screen s set s.name = :name, s.number = :number where s.id = :id ";
        Transaction tx = session.beginTransaction();
        // Only name and number are written, and the row is matched by the screen's id.
        session.createQuery(hqlUpdate).setString("name", mScreen.getName()).setInteger("number", mScreen.getNumber()).setInteger("id", mScreen.getId()).executeUpdate();
        tx.commit();
        session.close();
        }
    }

    /**
     * Soft delete: the row stays in the table, but getScreens no longer returns it.
     */
    public void deleteScreen(int id_screen)    {

        if (!s.isOpen()) {
            openSession();
        }
            String hqlUpdate = "update Screen s set s.deleted = :deleted where s.id = :id ";
            Transaction tx = s.beginTransaction();
            s.createQuery(hqlUpdate).setParameter("deleted", true).setInteger("id", id_screen).executeUpdate();
            tx.commit();
            s.close();
    }

    /**
     * Native SQL removes every row of screen_item with no filter, so the table name here is a
     * database name, not an entity name.
     */
    public void deleteOldScreenItem()    {
        if (!s.isOpen()) {
            openSession();
        }
        Transaction tx = s.beginTransaction();
        Query query = (Query)s.createSQLQuery("delete  from screen_item").addEntity(ScreenItem.class);
        query.executeUpdate();
        tx.commit();
        s.close();
    }
    /**
     * Same full-table clear for SCREEN_SUPPLEMENT in its own transaction; each of these three
     * clears commits on its own.
     */
    public void deleteOldScreenSupplement()    {
        if (!s.isOpen()) {
            openSession();
        }
        Transaction tx = s.beginTransaction();
        Query query = (Query)s.createSQLQuery("delete  from SCREEN_SUPPLEMENT").addEntity(ScreenSupplement.class);
        query.executeUpdate();
        tx.commit();
        s.close();
    }
    /**
     * Same full-table clear for SCREEN_LINE; the supplement and item clears are separate calls.
     */
    public void deleteOldScreenLine()    {
        if (!s.isOpen()) {
            openSession();
        }
        Transaction tx = s.beginTransaction();
        Query query = (Query)s.createSQLQuery("delete  from SCREEN_LINE").addEntity(ScreenLine.class);
        query.executeUpdate();
        tx.commit();
        s.close();
    }
}
