package com.dorreria.db.connection.hibernate;

/**
 * Database set-up for the Hibernate DAOs: initDB builds the session factories again when they are
 * missing (no database reachable when the DAO classes loaded).
 */
public class DBUtils {

    public static synchronized void initDB() {
        if (HibernateTools.sessionFactory == null || HibernateTools.sessionFactory_kitchen == null) {
            HibernateTools.init();
        }
    }
}
