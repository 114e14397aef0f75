/*
 * Reads and writes employee records, employee account transactions and payslip batches through the
 * Session passed to init, so init must run before any other method. Every query is built afresh
 * from that session on each call. An employee's balance is the sum of TYPE times AMOUNT over
 * EMPLOYEE_TRANSACTION: findEmployeeExt overwrites the stored CURDEBT with that sum, and
 * saveEmployeeTrx uses it to refresh CURDEBT before inserting each new row. Posting, unposting and
 * deleting a payslip batch turn slip loans into such transactions within the same Transaction as
 * the batch change. Batch and slip ids come from the clock plus a shared static counter.
 */
package com.telvozo.pos.employees;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWrite;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.QBFBuilder;
import com.telvozo.data.loader.SentenceExec;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.SerializerWriteBuilder;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.TableDefinition;
import com.telvozo.data.loader.Transaction;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.BeanFactoryDataSingle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataLogicEmployees extends BeanFactoryDataSingle {

    /**
     * s holds the Session given to init; it is null before then, and every sentence below is built
     * on it.
     */
    protected Session s;
    /**
     * Editable-table description of EMPLOYEE, built by init and handed out by getTableEmployees.
     */
    private TableDefinition temployees;
    

    @Override
    public void init(Session s) {
        this.s = s;
        // The arrays run in parallel with one entry per column in the same order: database name,
        // label shown to the user, stored type and display format. The final array {0} marks
        // column 0, ID, as the key. SALARY and CURDEBT display as currency, and IMAGE keeps its
        // raw name as label with Formats.NULL as format.
        temployees = new TableDefinition(s,
                "EMPLOYEE", new String[]{
                    "ID",
                    "CODE",
                    "NAME",
                    "NOTES",
                    "ACTIVE",
                    "SALARY",
                    "ACTDATE",
                    "CURDEBT",
                    "EMAIL",
                    "PHONE",
                    "ADDRESS",
                    "REGDATE",
                    "IMAGE"},
                new String[]{
                    "ID",
                    AppLocal.getIntString("label.code"),
                    AppLocal.getIntString("label.name"),
                    AppLocal.getIntString("label.notes"),
                    AppLocal.getIntString("label.active"),
                    AppLocal.getIntString("label.salary"),
                    AppLocal.getIntString("label.activeDate"),
                    AppLocal.getIntString("label.curdebt"),
                    AppLocal.getIntString("label.email"),
                    AppLocal.getIntString("label.phone"),
                    AppLocal.getIntString("label.address"),
                    AppLocal.getIntString("label.regDate"),                    
                    "IMAGE"
                }, new Datas[]{
                    Datas.STRING,
                    Datas.STRING,
                    Datas.STRING,
                    Datas.STRING,
                    Datas.BOOLEAN,
                    Datas.DOUBLE,
                    Datas.DATE,
                    Datas.DOUBLE,
                    Datas.STRING,
                    Datas.STRING,
                    Datas.STRING,
                    Datas.TIMESTAMP,
                    Datas.IMAGE,}, new Formats[]{
                    Formats.STRING,
                    Formats.STRING,
                    Formats.STRING,
                    Formats.STRING,
                    Formats.BOOLEAN,
                    Formats.CURRENCY,
                    Formats.DATE,
                    Formats.CURRENCY,
                    Formats.STRING,
                    Formats.STRING,
                    Formats.STRING,
                    Formats.TIMESTAMP,
                    Formats.NULL,
                }, new int[]{
                    0
                });
    }

    public SentenceList getEmployeeList() {
        // Only rows whose ACTIVE equals the value s.DB.TRUE() puts into the SQL text are listed,
        // sorted by NAME. The QBF_FILTER placeholder is filled by QBFBuilder for the CODE and NAME
        // fields named in its second argument.
        return new StaticSentence(s, new QBFBuilder("SELECT ID, CODE, NAME, CURDEBT, ACTDATE, SALARY, EMAIL, PHONE FROM EMPLOYEE WHERE ACTIVE = " + s.DB.TRUE() + " AND ?(QBF_FILTER) ORDER BY NAME", new String[]{"CODE", "NAME"}),
                new SerializerWriteBasic(Datas.OBJECT, Datas.STRING, Datas.OBJECT, Datas.STRING),
                new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Values are read by 1-based position in the SELECT, so this mapping must change
                // together with the column list. Here CURDEBT is the stored column, not the sum
                // that findEmployeeExt recomputes.
                EmployeeInfoExt e = new EmployeeInfoExt(dr.getString(1));
                e.setCode(dr.getString(2));
                e.setName(dr.getString(3));
                e.setCurdebt(dr.getDouble(4));
                e.setActivationDate(dr.getTimestamp(5));
                e.setSalary(dr.getDouble(6));
                e.setEmail(dr.getString(7));
                e.setPhone(dr.getString(8));
                return e;
            }
        });
    }

    public final EmployeeInfoExt findEmployeeExt(String empId) throws BasicException {
        // Looks up by primary key, the same as the two-argument form with colName "ID".
        return findEmployeeExt(empId, "ID");
    }

    public final EmployeeInfoExt findEmployeeExt(String empId, String colName) throws BasicException {
        // colName is placed into the SQL text as is and only the value is bound, so it must be a
        // column of EMPLOYEE. The null check below covers the case where no row matches.
        EmployeeInfoExt emp = (EmployeeInfoExt) new PreparedSentence(s, "SELECT ID, CODE, NAME, CURDEBT, ACTDATE, SALARY, EMAIL, PHONE FROM EMPLOYEE WHERE " + colName + " = ?",
                SerializerWriteString.INSTANCE,
                new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                EmployeeInfoExt e = new EmployeeInfoExt(dr.getString(1));
                e.setCode(dr.getString(2));
                e.setName(dr.getString(3));
                e.setCurdebt(dr.getDouble(4));
                e.setActivationDate(dr.getTimestamp(5));
                e.setSalary(dr.getDouble(6));
                e.setEmail(dr.getString(7));
                e.setPhone(dr.getString(8));
                return e;
            }
        }).find(empId);
        // The stored CURDEBT is replaced by the live sum from getEmployeeDebit, so the returned
        // balance reflects every recorded transaction even if the column is stale. SQL SUM yields
        // NULL for an employee with no transactions.
        if (emp != null) emp.setCurdebt(getEmployeeDebit(emp.getId()));
        return emp;
    }

    public int updateEmployeeExt(final EmployeeInfoExt employee) throws BasicException {
        // Only NOTES is written and the other fields of the passed object are ignored. Returns the
        // count given by exec.
        return new PreparedSentence(s, "UPDATE EMPLOYEE SET NOTES = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, employee.getNotes());
                setString(2, employee.getId());
            }
        });
    }

    // transaction
    public int saveEmployeeTrx(final EmployeeTransaction trx) throws BasicException {
        trx.id = Long.toString(System.currentTimeMillis());
        // The debit update and the insert run inside one Transaction on the session. The update
        // comes first, so the balance it reads does not yet include this row.
        Transaction t = new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // The new CURDEBT is the earlier sum plus trx.amount as passed. Example: earlier
                // rows of type 1 amount 100 and type -1 amount 30 sum to 70, so a new amount of 20
                // stores CURDEBT 90.
                updateEmployeeCurrentDebit(trx.empId, trx.amount, trx.transactionDate);
                // USER is an SQL reserved word, hence the quoted "user" column. The insert's row
                // count is returned from transact and comes back from execute as the Integer cast
                // below.
                int ret = new PreparedSentence(s,
                        "INSERT INTO EMPLOYEE_TRANSACTION (EMP_ID, NOTE, AMOUNT, DATE, TYPE, \"user\") VALUES(?, ?, ?, ?, ?, ?)",
                        SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, trx.empId);
                        setString(2, trx.note);
                        setDouble(3, trx.amount);
                        setTimestamp(4, trx.transactionDate);
                        setInt(5, trx.type);
                        setString(6, trx.user);
                    }
                });
                return ret;
            }
        };

        return (Integer) t.execute();
    }

    /**
     * empId must belong to an existing employee, because findEmployeeExt returns null otherwise
     * and writeValues dereferences the result. The balance it reads has already been recomputed
     * from the transaction table.
     */
    public int updateEmployeeCurrentDebit(String empId, double debit, Date transactionDate) throws BasicException {
        final EmployeeInfoExt employee = findEmployeeExt(empId);
        return new PreparedSentence(s, "UPDATE EMPLOYEE SET CURDEBT = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // A null balance is treated as zero, so the debit alone is stored. Otherwise debit
                // is added with whatever sign it was given.
                setDouble(1, employee.getCurdebt() == null ? debit : employee.getCurdebt() + debit);
                setString(2, employee.getId());
            }
        });
    }

    public final List<EmployeeTransaction> getEmployeeTransactionList(final String empId) throws BasicException {
        // The constant '1' fills the first slot of the row layout that EmployeeTransaction's
        // serializer reads, ahead of the real columns. The join supplies the employee NAME, and
        // rows come oldest first by DATE.
        return new PreparedSentence(s,
                "SELECT '1', et.EMP_ID, et.NOTE, et.AMOUNT, et.DATE, et.TYPE, et.USER, e.NAME FROM EMPLOYEE_TRANSACTION et INNER JOIN EMPLOYEE e ON e.ID = et.EMP_ID WHERE e.ID = ? ORDER BY et.DATE",
                SerializerWriteString.INSTANCE, EmployeeTransaction.getSerializerRead()).list(empId);
    }

    public final Double getEmployeeDebit(final String empId) throws BasicException {
        // TYPE acts as the sign: rows of type 1 add their AMOUNT and rows of type -1 subtract it.
        // Example: type 1 of 200 and type -1 of 50 give 150. The single aggregate row is read with
        // getDouble.
        return (Double) new PreparedSentence(s,
                "SELECT SUM(TYPE * AMOUNT) FROM EMPLOYEE_TRANSACTION WHERE EMP_ID = ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getDouble(1);
            }
        }).find(empId);
    }
    
    // Added to the current time so ids created within the same millisecond stay distinct
    private static int batchCounter = 0;

    public final void savePayslipBatch(final PayslipBatch batch) throws BasicException {
        // Each id is the clock plus the next counter value. Example: with the counter at 5 and the
        // clock at T throughout, the batch gets T+5 and two slips get T+6 and T+7. The counter is
        // static, shared by all instances and never reset. Ids and batchId are written onto the
        // passed objects before the transaction runs, so they stay set even if it fails.
        batch.id = Long.toString(System.currentTimeMillis() + batchCounter++);
        for (Payslip slip: batch.slips) {
            slip.id = Long.toString(System.currentTimeMillis() + batchCounter++);
            slip.batchId = batch.id;
        }
        // Inserts the batch row first, then every slip, inside one Transaction. POSTED is not
        // among the inserted columns.
        Transaction t = new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                new PreparedSentence(s,
                        "INSERT INTO PAYSLIP_BATCH (ID, NAME, DATE_START, DATE_END) VALUES (?, ?, ?, ?)",
                        SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, batch.id);
                        setString(2, batch.name);
                        setTimestamp(3, batch.dateStart);
                        setTimestamp(4, batch.dateEnd);
                    }
                });
                // One prepared insert is reused for every slip and bound afresh through
                // SerializableWrite each time. An empty slips list leaves a batch with no PAYSLIP
                // rows.
                SentenceExec payslipLineInsert = new PreparedSentence(s,
                        "INSERT INTO PAYSLIP(ID, BATCH_ID, EMP_ID, NUM_OF_DAYS, SALARY, ALLOWANCE, DEDUCTION, LOAN, NET) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        SerializerWriteBuilder.INSTANCE);
                for (final Payslip slip : batch.slips) {
                    payslipLineInsert.exec(new SerializableWrite() {
                        @Override
                        public void writeValues(DataWrite dp) throws BasicException {
                            dp.setString(1, slip.id);
                            dp.setString(2, slip.batchId);
                            dp.setString(3, slip.empId);
                            dp.setDouble(4, slip.numOfDays);
                            dp.setDouble(5, slip.salary);
                            dp.setDouble(6, slip.allowance);
                            dp.setDouble(7, slip.deduction);
                            dp.setDouble(8, slip.loan);
                            dp.setDouble(9, slip.net);
                        }
                    });
                }
                return null;
            }
        };
        t.execute();
    }

    /**
     * Slips in batch.slips are matched to stored rows by ID through UPDATE only. A slip with no
     * stored row matches no row and is not added.
     */
    public final void updatePayslipBatch(final PayslipBatch batch) throws BasicException {
        Transaction t = new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                List<Payslip> toDelete = new ArrayList<Payslip>();
                // Stored slips missing from batch.slips, judged through contains and thus
                // Payslip's equals, are deleted before the remaining slips are rewritten.
                for (Payslip slip: getPayslips(batch.id)) {
                    if (!batch.slips.contains(slip)) {
                        toDelete.add(slip);
                    }
                }
                // Skips building the delete statement when nothing is to be removed.
                if (toDelete.size() > 0) {
                    SentenceExec payslipLineDelete = new PreparedSentence(s,
                            "DELETE FROM PAYSLIP WHERE ID=?",
                            SerializerWriteBuilder.INSTANCE);
                    for (final Payslip slip : toDelete) {
                        payslipLineDelete.exec(new DataParams() {
                            @Override
                            public void writeValues() throws BasicException {
                                setString(1, slip.id);
                            }
                        });
                    }
                }
                new PreparedSentence(s,
                        "UPDATE PAYSLIP_BATCH SET NAME=?, DATE_START=?, DATE_END=? WHERE ID=?",
                        SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, batch.name);
                        setTimestamp(2, batch.dateStart);
                        setTimestamp(3, batch.dateEnd);
                        setString(4, batch.id);
                    }
                });
                // Rewrites the amounts of every slip in the list by ID; EMP_ID and BATCH_ID keep
                // their stored values.
                SentenceExec payslipLineUpdate = new PreparedSentence(s,
                        "UPDATE PAYSLIP SET NUM_OF_DAYS=?, SALARY =? , ALLOWANCE=?, DEDUCTION=?, LOAN=?, NET=? WHERE ID=?",
                        SerializerWriteBuilder.INSTANCE);
                for (final Payslip slip : batch.slips) {
                    payslipLineUpdate.exec(new SerializableWrite() {
                        @Override
                        public void writeValues(DataWrite dp) throws BasicException {
                            dp.setDouble(1, slip.numOfDays);
                            dp.setDouble(2, slip.salary);
                            dp.setDouble(3, slip.allowance);
                            dp.setDouble(4, slip.deduction);
                            dp.setDouble(5, slip.loan);
                            dp.setDouble(6, slip.net);
                            dp.setString(7, slip.id);
                        }
                    });
                }
                return null;
            }
        };
        t.execute();
    }

    /**
     * The batch must exist, because batch.posted is read as soon as findPayslipBatch returns.
     */
    public final void deletePayslipBatch(final String batchId) throws BasicException {
         Transaction t = new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                final PayslipBatch batch = findPayslipBatch(batchId);
                // Posting records loans as type -1 payments, so only a posted batch has each
                // nonzero loan reversed by a type 1 transaction dated now. Zero loans are skipped
                // here, unlike in postPayslipBatch. Example: a loan of 100 posted as -100 gets
                // +100 back.
                if (batch.posted) {
                    Date curDate = new Date();
                    for (final Payslip slip: getPayslips(batchId)) {
                        if (slip.loan != 0.0) {
                            final EmployeeTransaction trx = new EmployeeTransaction();
                            trx.setEmployeeId(slip.empId);
                            trx.setAmount(slip.loan);
                            trx.setTransactionDate(curDate);
                            trx.setType(1);
                            trx.setUser("System");
                            trx.setNote(AppLocal.getIntString("note.payslip.refund.payment"));
                            saveEmployeeTrx(trx);
                        }
                    }
                }
                // Slips are removed before the batch row they refer to through BATCH_ID.
                new PreparedSentence(s,
                        "DELETE FROM PAYSLIP WHERE BATCH_ID=?",
                        SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, batchId);
                    }
                });
                new PreparedSentence(s,
                        "DELETE FROM PAYSLIP_BATCH WHERE ID=?",
                        SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, batchId);
                    }
                });
                return null;
            }
        };
        t.execute();
    }

    /**
     * Toggles posting: the in-memory flag is flipped before the transaction, which reads it both
     * to pick the direction and to write POSTED, so two calls post and then unpost. Returns the
     * row count of the POSTED update.
     */
    public int postPayslipBatch(final PayslipBatch batch) throws BasicException {
        batch.posted = !batch.posted;
        Transaction t = new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // Posting records the loans as payments (-1), unposting refunds them (1)
                int dirction = batch.posted ? -1 : 1;
                Date curDate = new Date();
                // The slips come from the passed batch, not from the database, and each gets a
                // transaction, even a loan of 0. Example: posting a slip with loan 100 stores type
                // -1 amount 100, lowering that employee's getEmployeeDebit sum by 100. Each
                // saveEmployeeTrx also refreshes the employee's CURDEBT.
                for (final Payslip slip: batch.slips) {
                    final EmployeeTransaction trx = new EmployeeTransaction();
                    trx.setEmployeeId(slip.empId);
                    trx.setAmount(slip.loan);
                    trx.setTransactionDate(curDate);
                    trx.setType(dirction);
                    trx.setUser("System");
                    trx.setNote(AppLocal.getIntString(dirction == -1 ? "note.payslip.payment" : "note.payslip.refund.payment"));
                    saveEmployeeTrx(trx);
                }
                int result = new PreparedSentence(s,
                        "UPDATE PAYSLIP_BATCH SET POSTED = ? WHERE ID = ?",
                        SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setBoolean(1, batch.posted);
                        setString(2, batch.id);
                    }
                });
                return result;
            }
        };
        
        return (Integer) t.execute();
    }

    public final Payslip findPayslip(final String id) throws BasicException {
        // ID is not selected; p.id below is copied from the argument.
        return (Payslip) new PreparedSentence(s,
                "SELECT BATCH_ID, EMP_ID, NUM_OF_DAYS, SALARY, ALLOWANCE, DEDUCTION, LOAN, NET FROM PAYSLIP WHERE ID = ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                Payslip p = new Payslip();
                p.id = id;
                p.batchId = dr.getString(1);
                p.empId = dr.getString(2);
                p.numOfDays = dr.getDouble(3);
                p.salary = dr.getDouble(4);
                p.allowance = dr.getDouble(5);
                p.deduction = dr.getDouble(6);
                p.loan = dr.getDouble(7);
                p.net = dr.getDouble(8);
                return p;
            }
        }).find(id);
    }

    public final PayslipBatch findPayslipBatch(final String id) throws BasicException {
        // The batch's slips are loaded by a second query from inside readValues.
        // findPayslipBatchByName and getPayslipBatchs do not load slips.
        return (PayslipBatch) new PreparedSentence(s,
                "SELECT NAME, DATE_START, DATE_END, POSTED FROM PAYSLIP_BATCH WHERE ID = ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                PayslipBatch p = new PayslipBatch();
                p.id = id;
                p.name = dr.getString(1);
                p.dateStart = dr.getTimestamp(2);
                p.dateEnd = dr.getTimestamp(3);
                p.posted = dr.getBoolean(4);
                p.slips.addAll(getPayslips(id));
                return p;
            }
        }).find(id);
    }

    public final PayslipBatch findPayslipBatchByName(final String name) throws BasicException {
        // Unlike findPayslipBatch, this leaves slips unloaded, and the id is read from the row.
        return (PayslipBatch) new PreparedSentence(s,
                "SELECT ID, NAME, DATE_START, DATE_END, POSTED FROM PAYSLIP_BATCH WHERE NAME = ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                PayslipBatch p = new PayslipBatch();
                p.id = dr.getString(1);
                p.name = dr.getString(2);
                p.dateStart = dr.getTimestamp(3);
                p.dateEnd = dr.getTimestamp(4);
                p.posted = dr.getBoolean(5);
                return p;
            }
        }).find(name);
    }

    public final List<Payslip> getPayslips(final String batchId) throws BasicException {
        // Each slip's batchId comes from the argument rather than from the row. The query has no
        // ORDER BY, so the order is whatever the database returns.
        return new PreparedSentence(s,
                "SELECT ID, EMP_ID, NUM_OF_DAYS, SALARY, ALLOWANCE, DEDUCTION, LOAN, NET FROM PAYSLIP WHERE BATCH_ID = ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                Payslip p = new Payslip();
                p.id = dr.getString(1);
                p.batchId = batchId;
                p.empId = dr.getString(2);
                p.numOfDays = dr.getDouble(3);
                p.salary = dr.getDouble(4);
                p.allowance = dr.getDouble(5);
                p.deduction = dr.getDouble(6);
                p.loan = dr.getDouble(7);
                p.net = dr.getDouble(8);
                return p;
            }
        }).list(batchId);
    }

    public final List<PayslipBatch> getPayslipBatchs() throws BasicException {
        // The query takes no parameters, so no write serializer is passed and list() takes no
        // argument. Batches come newest DATE_START first, without their slips.
        return new PreparedSentence(s,
                "SELECT ID, NAME, DATE_START, DATE_END, POSTED FROM PAYSLIP_BATCH ORDER BY DATE_START DESC",
                null, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                PayslipBatch p = new PayslipBatch();
                p.id = dr.getString(1);
                p.name = dr.getString(2);
                p.dateStart = dr.getTimestamp(3);
                p.dateEnd = dr.getTimestamp(4);
                p.posted = dr.getBoolean(5);
                return p;
            }
        }).list();
    }

    public final Integer getNextEmployeeIndex() throws BasicException {
        // Returns the value found by the sequence sentence for EMPLOYEE_ID, cast to Integer.
        return (Integer) s.DB.getSequenceSentence(s, "EMPLOYEE_ID").find();
    }

    public final TableDefinition getTableEmployees() {
        // Null until init has run.
        return temployees;
    }

    private void list() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
