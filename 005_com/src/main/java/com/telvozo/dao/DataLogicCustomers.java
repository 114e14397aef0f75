/*
 * Holds customer data-access state: the Session passed to init, plus fields for a prepared
 * statement, SQL text and a result set.
 */
package com.telvozo.dao;

import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.BeanFactoryDataSingle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataLogicCustomers extends BeanFactoryDataSingle  {

    protected Session s;
    PreparedStatement pstmt;
    String SQL;
    String SQLpro;
    ResultSet rs;

    public DataLogicCustomers() throws SQLException {
         String db_url = AppLocal.db_url;
    }


    /**
     * The Session arrives through init rather than the constructor, so s stays null until init has
     * been called.
     */
    @Override
    public void init(Session s) {
        this.s = s;
     
    }

}
