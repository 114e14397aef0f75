package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.models.Employee;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.dorreria.db.metadata.DataRead;

import java.util.List;

/**
 * The employees who may pay at the register with the credit that the restaurant grants them
 * (table EMPLOYEES_CREDIT: name, card number, credit), found by name or by card.
 */
public class DataLogicEmployees extends BeanFactoryDataSingle {

    private static final String REQUEST_EMPLOYEES = "SELECT ID, NAME, CARTE, CREDIT FROM EMPLOYEES_CREDIT WHERE ACTIVE = 1 ";

    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    private static final SerializerRead EMPLOYEE_READ = new SerializerRead() {
        @Override
        public Object readValues(DataRead dr) throws BasicException {
            Double credit = dr.getDouble(4);
            return new Employee(dr.getInt(1), dr.getString(2), dr.getString(3), credit == null ? 0.0 : credit);
        }
    };

    public List<Employee> getEmployees() throws BasicException {
        return new PreparedSentence(s, REQUEST_EMPLOYEES + "ORDER BY NAME", null, EMPLOYEE_READ).list();
    }

    /** The active employee of that name, or null. */
    public Employee getEmployeesByName(String name) throws BasicException {
        return (Employee) new PreparedSentence(s, REQUEST_EMPLOYEES + "AND NAME = ?", SerializerWriteString.INSTANCE, EMPLOYEE_READ).find(name);
    }

    /** The active employee whose card number this is, or null. */
    public Employee getEmployeeByCarte(String carte) throws BasicException {
        return (Employee) new PreparedSentence(s, REQUEST_EMPLOYEES + "AND CARTE = ?", SerializerWriteString.INSTANCE, EMPLOYEE_READ).find(carte);
    }
}
