/*
 * Provides database access for expense records: a table definition for the EXPENSES table, a
 * name-sorted list of expense accounts, and a filtered, joined query that lists expenses. init
 * must run first, because it stores the session every query uses and builds the definition that
 * getTableExpense returns. getExpensesList builds its SQL text from the filter arguments and reads
 * each row through the ExpensesListLine serializer.
 */
package com.telvozo.pos.expense;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataWriteUtils;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.TableDefinition;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.BeanFactoryDataSingle;

import java.util.List;

public class DataLogicExpense extends BeanFactoryDataSingle {

    /**
     * Set only by init, and both query methods read it, so calling them before init hands a null
     * session to the sentences.
     */
    protected Session s;
    
    private TableDefinition texpense;
    
    public final TableDefinition getTableExpense() {
        return texpense;
    }
    
    @Override
    public void init(Session s) {
        this.s = s;   
       
        // The column-name, Datas and Formats arrays are parallel, with twelve entries each, so a
        // new column must be added at the same position in all three; the int array names column
        // 0, ID.
        texpense = new TableDefinition(s,
            "EXPENSES",new String [] {
            "ID","DATENEW","EXPENSES_ACCOUNT","DESCRIPTION","SUPPLIER","PERSON","AMOUNT","TAXID","BILLNO","DISCOUNT","ROUNDOFF","VOUCHERTYPE"}
            ,new Datas[] {Datas.STRING,Datas.TIMESTAMP,Datas.STRING,Datas.STRING,Datas.STRING,Datas.STRING,Datas.DOUBLE,Datas.STRING,Datas.STRING,Datas.DOUBLE,Datas.DOUBLE,Datas.STRING}
            ,new Formats[] {Formats.STRING,Formats.DATE,Formats.STRING,Formats.STRING,Formats.STRING,Formats.STRING,Formats.DOUBLE,Formats.STRING,Formats.STRING,Formats.DOUBLE,Formats.DOUBLE,Formats.STRING}
            ,new int[] {0});
     
    }
   
    public final SentenceList getExpenseAccountsList() {
        // Each row holds an account ID and name.
        return new StaticSentence(s, "SELECT ID, NAME FROM EXPENSES_ACCOUNTS ORDER BY NAME", null, ExpensesAccounts.getSerializerRead());
    }
    
    public final List<ExpensesListLine> getExpensesList(String startDate, String endDate,String expenseAccount,String subSchedule,String desc,String billno,String taxcat) throws BasicException {
        // The inner joins on taxes and expenses_accounts drop any expense with no matching tax or
        // account row, while the left joins keep it with null supplier, person or voucher columns.
        // TAXES is AMOUNT times the tax rate, so 200.0 at rate 0.05 gives 10.0.
        String sql="SELECT " +
                "expenses.ID, "
                + "expenses.DATENEW, " 
                + "expenses.DESCRIPTION, "
                + "expenses.EXPENSES_ACCOUNT, "
                + "expenses_accounts.NAME, "
                + "suppliers.ID, suppliers.NAME, "
                + "people.NAME, "
                + "expenses.AMOUNT, "
                + "acc_receipts.VOUCHERNUM, " 
                + "acc_receipts.VOUCHERTYPE, " 
                + "taxes.CATEGORY, "
                + "expenses.BILLNO, "
                + "(expenses.AMOUNT * taxes.RATE) AS TAXES, "
                + "expenses.DISCOUNT, "
                + "expenses.ROUNDOFF "
                + "FROM expenses "
                + "JOIN taxes ON  expenses.TAXID = taxes.ID "
                + "JOIN expenses_accounts ON  expenses.EXPENSES_ACCOUNT = expenses_accounts.ID "
                + "LEFT JOIN acc_accountheads ON  expenses.EXPENSES_ACCOUNT = acc_accountheads.ID "
                + "LEFT JOIN suppliers ON  expenses.SUPPLIER = suppliers.ID "
                + "LEFT JOIN people ON  expenses.PERSON = people.ID "
                + "LEFT JOIN acc_receipts ON  expenses.ID = acc_receipts.ID " 
                + "AND expenses.VOUCHERTYPE = acc_receipts.VOUCHERTYPE";
        
        // An empty-string argument skips its filter. The first applied filter opens with WHERE and
        // later ones with AND, so with only endDate and taxcat set the clause becomes WHERE
        // expenses.DATENEW <= ... AND taxes.CATEGORY=....
        String where = "";
        
        if (!"".equals(startDate)) {
           where += " WHERE expenses.DATENEW >= " + DataWriteUtils.getSQLValue(Formats.TIMESTAMP.parseValue(startDate));
        }if (!"".equals(endDate)) {
           where += (!"".equals(where) ? " AND" : " WHERE") + " expenses.DATENEW <= " + DataWriteUtils.getSQLValue(Formats.TIMESTAMP.parseValue(endDate));
        }
        if (!"".equals(expenseAccount)) {
            where += (!"".equals(where) ? " AND" : " WHERE") + " expenses.EXPENSES_ACCOUNT=" + DataWriteUtils.getSQLValue(expenseAccount);
        }
         // acc_accountheads is left-joined, so when this filter is set, expenses with no account
         // head have a null SUB_SCHEDULE and fall out of the result.
         if (!"".equals(subSchedule)) {
            where += (!"".equals(where) ? " AND" : " WHERE") + " acc_accountheads.SUB_SCHEDULE=" + DataWriteUtils.getSQLValue(subSchedule);
        }
        if (!"".equals(desc)) {
            where += (!"".equals(where) ? " AND" : " WHERE") + " expenses.DESCRIPTION like " + DataWriteUtils.getSQLValue("%" + desc + "%");
        }
        if (!"".equals(billno)) {
            where += (!"".equals(where) ? " AND" : " WHERE") + " expenses.BILLNO like " + DataWriteUtils.getSQLValue("%" + billno + "%");
        }
        if (!"".equals(taxcat)) {
            where += (!"".equals(where) ? " AND" : " WHERE") + " taxes.CATEGORY=" + DataWriteUtils.getSQLValue(taxcat);
        }
        sql += where + " ORDER BY expenses.DATENEW";
        
        // Runs the assembled SQL with no parameters and returns every matching row.
        return new PreparedSentence(s, sql, null,ExpensesListLine.getSerializerRead()).list();
    } 
}
