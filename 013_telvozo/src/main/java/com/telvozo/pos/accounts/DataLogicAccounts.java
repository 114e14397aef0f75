/*
 * Builds the data-access sentences and table definitions for an accounting module, and posts,
 * reverses and lists vouchers. init must run first: it stores the session and builds the receipt
 * row layout and five table definitions that the other methods reuse. Receipt writes go through
 * transactional sentences that hand a flat Object array to insertReceipt or deleteReceipt. In that
 * array, positions 0 to 8 follow the receipt row fields, position 9 holds account settings, 10 the
 * total discount, and each position from 11 on holds one line array. Posting records
 * ACC_STATEMENTS pairs and adds to DEBIT or CREDIT on ACC_ACCOUNTHEADS, and deleting subtracts the
 * same amounts, so an update is a delete followed by an insert.
 */
package com.telvozo.pos.accounts;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.QBFBuilder;
import com.telvozo.data.loader.SentenceExec;
import com.telvozo.data.loader.SentenceExecTransaction;
import com.telvozo.data.loader.SentenceFind;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadClass;
import com.telvozo.data.loader.SerializerReadInteger;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.SerializerWriteBasicExt;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.TableDefinition;
import com.telvozo.data.model.Field;
import com.telvozo.data.model.Row;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.forms.DataLogicSales;

import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Keeps one session and the definitions set up in init; each sentence getter builds a new sentence
 * on every call rather than caching one.
 */
public class DataLogicAccounts extends BeanFactoryDataSingle {

    /**
     * Set by init and bound into every table definition and sentence; before init runs it is null.
     */
    private Session s;

    // Tablas
    private TableDefinition m_tdepts;
    private TableDefinition m_tschedules;
    private TableDefinition m_tsubschedules;
    /**
     * Account head definition with twelve columns, while the QBF and single-head queries below
     * read only the first eleven, leaving out STATUS.
     */
    private TableDefinition m_taccountheads;
    /**
     * Nine-field receipt layout whose positions 0 to 8 are the positions of the first nine entries
     * in the value arrays given to insert and delete; the receipt QBF query selects its columns in
     * this same order.
     */
    protected Row accreceiptsRow;
    /**
     * Types for the seven ACC_RECEIPTITEMS columns in insert order: ID, LINE, RECEIPT,
     * VOUCHERTYPE, LINEHEAD, TOTAL, DISCOUNT.
     */
    protected Datas[] receiptLinesDatas;
    /**
     * Partners definition; SHARE is held as a double but shown with the percent format.
     */
    private TableDefinition tpartners;

    /**
     * Inicializa las definiciones de tablas y filas de cuentas
     */
    @Override
    public void init(Session s) {
        // Stored first because every table definition built below, and every later sentence, is
        // bound to it.
        this.s = s;

        // Positional, so it must stay in step with the column order of the item insert in
        // insertReceipt.
        receiptLinesDatas = new Datas[]{Datas.STRING, Datas.INT, Datas.STRING, Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE};
        // Field order here fixes the indexes that SerializerWriteBasicExt picks in insertReceipt
        // and deleteReceipt, for example 4 for VOUCHERTYPE, 5 for VOUCHERNUM and 7 for
        // ACCOUNTHEAD; reordering fields would bind the wrong values into those statements.
        accreceiptsRow = new Row(
                new Field("ID", Datas.STRING, Formats.STRING),
                new Field("MONEY", Datas.STRING, Formats.STRING),
                new Field("DATENEW", Datas.TIMESTAMP, Formats.TIMESTAMP),
                new Field("REMARK", Datas.STRING, Formats.STRING),
                new Field("VOUCHERTYPE", Datas.STRING, Formats.STRING, true, true, true),
                new Field("VOUCHERNUM", Datas.INT, Formats.INT, true, true, true),
                new Field("DEPARTMENT", Datas.STRING, Formats.STRING),
                new Field("ACCOUNTHEAD", Datas.STRING, Formats.STRING),
                new Field("PERSON", Datas.STRING, Formats.STRING));
        
        
        //Tabla de departments
        m_tdepts = new TableDefinition(s, "ACC_DEPARTMENTS",
                new String[]{"ID", "NAME", "ADDRESS", "STATUS"},
                new String[]{"ID", "NAME", "ADDRESS", "STATUS"},
                new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.INT},
                new Formats[]{Formats.STRING, Formats.STRING, Formats.STRING, Formats.INT},
                new int[]{0});

        //Tabla de schedules
        m_tschedules = new TableDefinition(s, "ACC_SCHEDULES",
                new String[]{"ID", "NAME", "DESCRIPTION","ACCOUNT_TYPE", "STATUS"},
                new String[]{"ID", "NAME", "DESCRIPTION", "ACCOUNT_TYPE", "STATUS"},
                new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.INT},
                new Formats[]{Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.INT},
                new int[]{0});
        
        //Tabla de subschedules
        m_tsubschedules = new TableDefinition(s, "ACC_SUBSCHEDULES",
                new String[]{"ID", "CODE", "NAME", "DESCRIPTION", "DEPARTMENT", "SCHEDULE", "SORTORDER", "STATUS"},
                new String[]{"ID", "CODE", "NAME", "DESCRIPTION", "LOCATION", "SCHEDULE", "SORTORDER", "STATUS"},
                new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.INT, Datas.INT},
                new Formats[]{Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.INT, Formats.INT},
                new int[]{0});
        
        //Tabla de account heads
        m_taccountheads = new TableDefinition(s, "ACC_ACCOUNTHEADS",
                new String[]{"ID", "CODE", "NAME", "DESCRIPTION", "DEPARTMENT", "SUB_SCHEDULE", "OPEN_DATE", "OPEN_BALANCE", "DEBIT", "CREDIT", "HEAD_TYPE", "STATUS"},
                new String[]{"ID", "CODE", "NAME", "DESCRIPTION", "DEPARTMENT", "SUB_SCHEDULE", "OPEN_DATE", "OPEN_BALANCE", "DEBIT", "CREDIT", "HEAD_TYPE", "STATUS"},
                new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.TIMESTAMP, Datas.DOUBLE, Datas.DOUBLE, Datas.DOUBLE, Datas.INT, Datas.INT},
                new Formats[]{Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.TIMESTAMP, Formats.DOUBLE, Formats.DOUBLE, Formats.DOUBLE, Formats.INT, Formats.INT},
                new int[]{0});

        //Tabla de partners
        tpartners = new TableDefinition(s, "ACC_PARTNERS",
                new String[]{"ID", "NAME", "ADDRESS", "SHARE"},
                new String[]{"ID", "NAME", "ADDRESS", "SHARE"},
                new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.DOUBLE},
                new Formats[]{Formats.STRING, Formats.STRING, Formats.STRING, Formats.PERCENT},
                new int[]{0});
    }

    /**
     * Exposes the shared row so callers can lay out value arrays in the same field order; it is
     * null until init has run.
     */
    protected final Row getAccReceiptsRow() {
        return accreceiptsRow;
    }
    /**
     * Funcion para obtener la lista de account heads con QBF
     * @return
     */
    public final SentenceList getAccountHeadsQBF() {
        // QBFBuilder fills ?(QBF_FILTER) from criteria on NAME and SUB_SCHEDULE; the write
        // serializer expects one OBJECT and one STRING per field, so params arrive as four values
        // in that order. Each row is read as eleven positional values, without STATUS.
        return new StaticSentence(s, new QBFBuilder(
                "SELECT ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SUB_SCHEDULE, OPEN_DATE, OPEN_BALANCE, DEBIT, CREDIT, HEAD_TYPE "
                + "FROM ACC_ACCOUNTHEADS "
                + "WHERE ?(QBF_FILTER) "
                + "ORDER BY NAME",
                new String[]{"NAME", "SUB_SCHEDULE"}),
                new SerializerWriteBasic(Datas.OBJECT, Datas.STRING, Datas.OBJECT, Datas.STRING),
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.TIMESTAMP, Datas.DOUBLE, Datas.DOUBLE, Datas.DOUBLE, Datas.INT}));
    }

    /**
     * Funcion para obtener la lista de departments
     * @return
     */
    public final SentenceList getDepartmentsList() {
        // This and the next four lists read only ID and NAME into AccountHeadInfo objects, ordered
        // by name; no write serializer is given because the query has no placeholders.
        return new StaticSentence(s, "SELECT ID, NAME FROM ACC_DEPARTMENTS ORDER BY NAME",
                null,
                new SerializerReadClass(AccountHeadInfo.class));
    }
    
    /**
     * Funcion para obtener la lista de tipos de cuenta
     * @return
     */
    public final SentenceList getAccountTypesList() {
        // Reads ACC_ACCOUNTTYPES, a table that has no definition set up in init.
        return new StaticSentence(s, "SELECT ID, NAME FROM ACC_ACCOUNTTYPES ORDER BY NAME",
                null,
                new SerializerReadClass(AccountHeadInfo.class));
    }

    /**
     * Funcion para obtener la lista de schedules
     * @return
     */
    public final SentenceList getSchedulesList() {
        return new StaticSentence(s, "SELECT ID, NAME FROM ACC_SCHEDULES ORDER BY NAME",
                null,
                new SerializerReadClass(AccountHeadInfo.class));
    }

    /**
     * Funcion para obtener la lista de sub schedules
     * @return
     */
    public final SentenceList getSubSchedulesList() {
        return new StaticSentence(s, "SELECT ID, NAME FROM ACC_SUBSCHEDULES ORDER BY NAME",
                null,
                new SerializerReadClass(AccountHeadInfo.class));
    }

    /**
     * Funcion para obtener la lista de account heads
     * @return
     */
    public final SentenceList getAccountHeadsList() {
        return new StaticSentence(s, "SELECT ID, NAME FROM ACC_ACCOUNTHEADS ORDER BY NAME",
                null,
                new SerializerReadClass(AccountHeadInfo.class));
    }

    /**
     * Funcion para obtener la lista de account heads By Sub Schedule
     * @return
     */
    public final SentenceList getAccountHeadsListBySubschedule() {
        // Binds one sub schedule ID as a string to the single placeholder.
        return new StaticSentence(s, "SELECT ID, NAME FROM ACC_ACCOUNTHEADS WHERE SUB_SCHEDULE=? ORDER BY NAME",
                SerializerWriteString.INSTANCE,
                new SerializerReadClass(AccountHeadInfo.class));
    }

     /**
     * Funcion para obtener un account head por su ID
     * @return
     */
    public final SentenceFind getAccountHeadInfo() {
        // Find sentence returning one head as eleven positional values, in the same layout as
        // getAccountHeadsQBF, for the bound ID.
        return new StaticSentence(s, "SELECT ID, CODE, NAME, DESCRIPTION, DEPARTMENT, SUB_SCHEDULE, OPEN_DATE, OPEN_BALANCE, DEBIT, CREDIT, HEAD_TYPE FROM ACC_ACCOUNTHEADS WHERE ID = ?",
                SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.TIMESTAMP, Datas.DOUBLE, Datas.DOUBLE, Datas.DOUBLE, Datas.INT}));
    }

    /**
     * Funcion para obtener la lista de account heads By Ex-Sub Schedule
     * @return
     */
        public final SentenceList getRowAccountHeadsListByExSubschedule(int values) {
        // Builds one placeholder, one STRING type and one bind position per excluded sub schedule;
        // with values 3 the loop yields three STRING types, ints {0,1,2} and vals "?,?,?".
        Datas[] datas = new Datas[values];
        int[] ints = new int[values];
        String vals = "";
        for (int i = 0; i < values; i++) {
            datas[i] = Datas.STRING; ints[i] = i; vals+="?";
            // Adds a comma only between placeholders, so the last one has none.
            if(i<values-1){
                vals+=",";
            }
        }
        // Params must be an array holding exactly 'values' sub schedule IDs in bind order. BALANCE
        // is computed in SQL as DEBIT minus CREDIT, so 250 debit and 100 credit give 150.
        return new StaticSentence(s, "SELECT H.ID, H.CODE, H.NAME, S.NAME, H.DEBIT, H.CREDIT, (H.DEBIT-H.CREDIT) AS BALANCE FROM ACC_ACCOUNTHEADS H JOIN ACC_SUBSCHEDULES S ON H.SUB_SCHEDULE=S.ID WHERE H.SUB_SCHEDULE NOT IN("+vals+") ORDER BY H.NAME",
                new SerializerWriteBasicExt(datas, ints), AccountHeadInfoExt.getSerializerRead());
    }

    /**
     * Funcion para obtener la lista de account heads row
     * @return
     */
    public final SentenceList getRowAccountHeadsList() {
        // Lists every head joined to its sub schedule name, except the head whose ID is bound,
        // using the same seven-column read as the method above.
        return new StaticSentence(s, "SELECT A.ID, A.CODE, A.NAME, B.NAME, A.DEBIT, A.CREDIT, (A.DEBIT-A.CREDIT) AS BALANCE FROM ACC_ACCOUNTHEADS A, ACC_SUBSCHEDULES B WHERE A.SUB_SCHEDULE = B.ID AND A.ID != ? ORDER BY A.NAME",
                SerializerWriteString.INSTANCE,
                AccountHeadInfoExt.getSerializerRead());
    }
    /**
     * Funcion para obtener Tabla de Departments
     * @return
     */
    public final TableDefinition getTableDepartments() {
        // Returns the definition built in init, so the same object is shared by all callers.
        return m_tdepts;
    }
    
    /**
     * Funcion para obtener Tabla de Schedules
     * @return
     */
    public final TableDefinition getTableSchedules() {
        return m_tschedules;
    }
    
    /**
     * Funcion para obtener Tabla de SubSchedules
     * @return
     */
    public final TableDefinition getTableSubSchedules() {
        return m_tsubschedules;
    }
    
    /**
     * Funcion para obtener Tabla de Acount Heads
     * @return
     */
    public final TableDefinition getTableAccountHeads() {
        return m_taccountheads;
    }

    /**
     * Funcion para obtener Tabla de Partners
     * @return
     */
    public final TableDefinition getTablePartners() {
        return tpartners;
    }
    
    /**
     * Funcion para obtener la lista de receipts con QBF
     * @return
     */
    protected final SentenceList getReceiptQBF() {
        // Filter fields come as criteria and value pairs: DATENEW twice to give a start and an end
        // bound, then department, voucher type and voucher number, which matches the ten write
        // types. The join keeps only receipts that exist in both RECEIPTS and ACC_RECEIPTS, shows
        // the highest voucher number first, and reads rows straight into accreceiptsRow because
        // the selected columns follow its order.
        return new StaticSentence(s, new QBFBuilder(
                "SELECT ACC_RECEIPTS.ID, RECEIPTS.MONEY, RECEIPTS.DATENEW, ACC_RECEIPTS.REMARK, ACC_RECEIPTS.VOUCHERTYPE, ACC_RECEIPTS.VOUCHERNUM, ACC_RECEIPTS.DEPARTMENT, ACC_RECEIPTS.ACCOUNTHEAD, RECEIPTS.PERSON "
                + "FROM ACC_RECEIPTS,RECEIPTS "
                + "WHERE ACC_RECEIPTS.ID=RECEIPTS.ID AND ?(QBF_FILTER) "
                + "ORDER BY ACC_RECEIPTS.VOUCHERNUM DESC",
                new String[]{"RECEIPTS.DATENEW", "RECEIPTS.DATENEW", "ACC_RECEIPTS.DEPARTMENT", "ACC_RECEIPTS.VOUCHERTYPE", "ACC_RECEIPTS.VOUCHERNUM"}),
                new SerializerWriteBasic(Datas.OBJECT, Datas.TIMESTAMP, Datas.OBJECT, Datas.TIMESTAMP, Datas.OBJECT, Datas.STRING, Datas.OBJECT, Datas.STRING, Datas.OBJECT, Datas.INT),
                accreceiptsRow.getSerializerRead());
    }

    /**
     * Returns a transactional sentence that posts a new voucher through insertReceipt; the editor
     * supplies the DataLogicSales used for voucher numbering.
     */
    protected final SentenceExec getReceiptLinesInsert(final ReceiptEditor jeditor) throws BasicException {
        return new SentenceExecTransaction(s) {
            @Override
            public int execInTransaction(Object params) throws BasicException {
                // A null params is refused before anything is written.
                if (params == null) {
                    throw new BasicException();
                } else {
                    Object ob;
                    Object[] value = (Object[]) params;
                    // insertReceipt reports failure by returning the caught exception instead of
                    // throwing it, so the result is checked by its type.
                    ob = insertReceipt(jeditor.getDataLogicSales(), value, "insert");
                    
                    if (ob instanceof Integer && ((Integer) ob) > 0) {
                        // After a successful post, the counter for this voucher type (position 4)
                        // is set to the number just used (position 5).
                        jeditor.getDataLogicSales().updateVoucherIndex((String) value[4],(Integer) value[5]);
                        return 1;
                    }else{
                        // Rethrows the captured failure as the cause, so the transactional
                        // sentence fails instead of returning a count.
                        throw new BasicException("Transaction error", (Throwable)ob);
                    }
                }
            }
        };
        
    }

    /**
     * Writes one voucher and everything it affects. It inserts the RECEIPTS and ACC_RECEIPTS rows,
     * and for a discounted non-JE voucher also a companion JE voucher under the same ID. Then, for
     * each line, it writes an item row and statement pairs and changes DEBIT or CREDIT on the
     * heads involved. It returns Integer 1 on success or the BasicException on failure; mode
     * "update" changes only how the JE voucher number is chosen.
     */
    private Object insertReceipt (DataLogicSales dlSales, Object[] value, String mode){
        // Only BasicException is caught; a cast or unboxing failure on a badly shaped array
        // escapes as a runtime exception.
        try{
            // Copiamos el receipt
                new PreparedSentence(s, "INSERT INTO RECEIPTS (ID, MONEY, DATENEW, PERSON, STATUS) VALUES (?, ?, ?, ?, 0)"
                            , new SerializerWriteBasicExt(accreceiptsRow.getDatas(), new int[]{0, 1, 2, 8})).exec(value);
                // Copiamos el acc receipt
                new PreparedSentence(s, "INSERT INTO ACC_RECEIPTS (ID, VOUCHERTYPE, DEPARTMENT, ACCOUNTHEAD, VOUCHERNUM, REMARK) VALUES (?, ?, ?, ?, ?, ?)"
                            , new SerializerWriteBasicExt(accreceiptsRow.getDatas(), new int[]{0, 4, 6, 7, 5, 3})).exec(value);

                // Position 9 holds the settings whose acc.discawd and acc.discrcvd entries give
                // the discount head IDs; when a key is missing, the literal default is used as the
                // head ID.
                Properties accConfig = (Properties) value[9];
                // Total discount across all lines; it decides whether a companion JE voucher is
                // written and becomes the TOTAL of that voucher's discount item.
                Double totdiscount = (Double) value[10];
                // A single prepared item insert reused for every item row, covering both the
                // voucher's own lines and its JE discount lines.
                SentenceExec itemsent = new PreparedSentence(s
                        , "INSERT INTO ACC_RECEIPTITEMS (ID, LINE, RECEIPT, VOUCHERTYPE, LINEHEAD, TOTAL, DISCOUNT) VALUES (?, ?, ?, ?, ?, ?, ?)"
                        , new SerializerWriteBasicExt(receiptLinesDatas, new int[]{0, 1, 2, 3, 4, 5, 6}));

                
                // Item Lines
                int jeline = 0; //line
                
                // Si el voucher no es un JE aseguramos la consistencia del Je y de ese modo recompensamos el descuento con su cuenta correspondiente.
                if (!"JE".equals(value[4]) && totdiscount > 0) {
                    // Companion JE voucher: same receipt ID, type JE, department and remark copied
                    // from the voucher, and no account head. jeline numbers its item rows from 0,
                    // separately from the voucher's own lines, which use j-11.
                    Integer voucherNo = null;
                    SentenceExec receiptsent = new PreparedSentence(s, "INSERT INTO ACC_RECEIPTS (ID, VOUCHERTYPE, DEPARTMENT, ACCOUNTHEAD, VOUCHERNUM, REMARK) VALUES (?, ?, ?, ?, ?, ?)"
                            , new SerializerWriteBasic(Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.INT, Datas.STRING));
                    // On update, a JE number already stored under this ID is reused if one is
                    // found.
                    if ("update".equals(mode)) {
                        voucherNo = (Integer) new StaticSentence(s, "SELECT VOUCHERNUM FROM ACC_RECEIPTS WHERE ID =? AND VOUCHERTYPE= 'JE'", SerializerWriteString.INSTANCE, SerializerReadInteger.INSTANCE).find(value[0]);
                    }
                    // Otherwise the next JE number is taken and the JE counter is moved to it at
                    // once; if none comes back, the JE row gets a null number and the counter is
                    // left unchanged.
                    if (voucherNo == null) {
                        voucherNo = dlSales.getNextVoucherIndex("JE");
                        if (voucherNo!=null){
                            dlSales.updateVoucherIndex("JE", voucherNo);
                        }
                    }
                    // Argument order follows the insert's columns: ID, VOUCHERTYPE, DEPARTMENT,
                    // ACCOUNTHEAD, VOUCHERNUM, REMARK.
                    receiptsent.exec(value[0], "JE", value[6], null, voucherNo, value[3]);

                    // Receipttyp[CR or BR] - discard is on debit, [CP or BP] - discrecived is on credit
                    switch ((String) value[4]) {
                        case "CR":
                        case "BR":
                            itemsent.exec(UUID.randomUUID().toString(), (jeline++), value[0], "JE", accConfig.getProperty("acc.discawd", "8"), totdiscount, null);
                            break;
                        case "CP":
                        case "BP":
                            itemsent.exec(UUID.randomUUID().toString(), (jeline++), value[0], "JE", accConfig.getProperty("acc.discrcvd", "7"), totdiscount, null);
                            break;
                        default:
                            break;
                    }
                }
                
                // A single prepared statement insert reused for every pair; each pair writes one
                // row per side, so the debit on one row equals the credit on the other.
                SentenceExec stmtsent = new PreparedSentence(s
                            , "INSERT INTO ACC_STATEMENTS (RECEIPT, VOUCHERTYPE, BASEHEAD, LINEHEAD, DEBIT, CREDIT) VALUES (?, ?, ?, ?, ?, ?)"
                            , new SerializerWriteBasic(Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE));
                // Record whether the first JE line debited or credited the base head; later JE
                // lines choose their statement direction from these flags.
                boolean baseDbt = false, baseCdt=false;
                // Lines start at position 11, and each one is an array of item ID, account head,
                // total and discount.
                for (int j = 11; j < value.length; j++) {
                    Object[] values = (Object[]) value[j];
                    // For JE lines, total is the debit amount and discount the credit amount; for
                    // the other types, discount is an extra amount added on top of total.
                    Double total = (Double)values[2];
                    Double discount = (Double)values[3];

                    // Each type moves money between the voucher's base head (position 7) and the
                    // line head; amounts are spliced into the SQL text as Java's Double text,
                    // while head IDs are bound as parameters.
                    switch ((String) value[4]) {
                        // Cash receipt: the base head is debited by total, the discount head by
                        // the discount, and the line head credited by both. With total 100 and
                        // discount 5 this gives base DEBIT +100, discount head DEBIT +5 and line
                        // CREDIT +105.
                        case "CR":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            stmtsent.exec(value[0], value[4], value[7], values[1], total, null);
                            stmtsent.exec(value[0], value[4], values[1], value[7], null, total);
                            
                            if (discount>0.0) {
                                // total grows only after the base head and its statement pair have
                                // used the bare amount, so only the line head carries the sum.
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discawd",  "8"));
                                // Each discounted line adds a JE item for the line head with the
                                // amount in DISCOUNT, plus a JE statement pair between the
                                // discount head and the line head.
                                itemsent.exec(UUID.randomUUID().toString(), (jeline++), value[0], "JE", values[1], null, discount);
                                stmtsent.exec(value[0], "JE", accConfig.getProperty("acc.discawd",  "8"), values[1], discount, null);
                                stmtsent.exec(value[0], "JE", values[1], accConfig.getProperty("acc.discawd",  "8"), null, discount);
                            }
                            // Runs after the discount branch so that the credit includes the
                            // discount.
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        // Cash payment mirrors CR. With total 100 and discount 5 it gives base
                        // CREDIT +100, discount head CREDIT +5 and line DEBIT +105.
                        case "CP":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            stmtsent.exec(value[0], value[4], value[7], values[1], null, total);
                            stmtsent.exec(value[0], value[4], values[1], value[7], total, null);
                            if (discount>0.0) {
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discrcvd",  "7"));
                                itemsent.exec(UUID.randomUUID().toString(), (jeline++), value[0], "JE", values[1], null, discount);
                                stmtsent.exec(value[0], "JE", accConfig.getProperty("acc.discrcvd",  "7"), values[1], null, discount);
                                stmtsent.exec(value[0], "JE", values[1], accConfig.getProperty("acc.discrcvd",  "7"), discount, null);
                            }
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        // Bank receipt posts exactly as CR.
                        case "BR":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            stmtsent.exec(value[0], value[4], value[7], values[1], total, null);
                            stmtsent.exec(value[0], value[4], values[1], value[7], null, total);
                            if (discount>0.0) {
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discawd",  "8"));
                                itemsent.exec(UUID.randomUUID().toString(), (jeline++), value[0], "JE", values[1], null, discount);
                                stmtsent.exec(value[0], "JE", accConfig.getProperty("acc.discawd",  "8"), values[1], discount, null);
                                stmtsent.exec(value[0], "JE", values[1], accConfig.getProperty("acc.discawd",  "8"), null, discount);
                            }
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        // Bank payment posts as CP, except that its JE discount item stores the
                        // amount in TOTAL rather than DISCOUNT.
                        case "BP":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            stmtsent.exec(value[0], value[4], value[7], values[1], null, total);
                            stmtsent.exec(value[0], value[4], values[1], value[7], total, null);
                            if (discount>0.0) {
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discrcvd",  "7"));
                                itemsent.exec(UUID.randomUUID().toString(), (jeline++), value[0], "JE", values[1], discount, null);
                                stmtsent.exec(value[0], "JE", accConfig.getProperty("acc.discrcvd",  "7"), values[1], null, discount);
                                stmtsent.exec(value[0], "JE", values[1], accConfig.getProperty("acc.discrcvd",  "7"), discount, null);
                            }
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        case "JE":
                            // The first JE line is the base: it changes only its own head, writes
                            // no statements and sets the flag for the side it took; a base with
                            // both amounts at zero sets neither flag.
                            if (j==11){
                                // esta es la base en cuanto al debito o credito 
                                if (total!=0.0){
                                    // dado que esta siendo debitada
                                    baseDbt = true;
                                    new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                                }else{
                                    if (discount!=0.0){
                                        // dado que esta siendo acreditada
                                        baseCdt = true;
                                        new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                                    }
                                }
                            }else{
                                // Later JE lines pair their head with the base line's head, taken
                                // again from position 11.
                                Object[] oLine = (Object[]) value[11];
                                // Debit line: its head gains DEBIT. If the base was credited, the
                                // pair credits the base and debits the line; otherwise it debits
                                // the base and credits the line.
                                if (total!=0.0){
                                    new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT+" + total + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                                    if (baseCdt){
                                        stmtsent.exec(value[0], value[4], oLine[1], values[1], null, total);
                                        stmtsent.exec(value[0], value[4], values[1], oLine[1], total, null);
                                    }else{
                                        stmtsent.exec(value[0], value[4], oLine[1], values[1], total, null);
                                        stmtsent.exec(value[0], value[4], values[1], oLine[1], null, total);
                                    }
                                }else{
                                        // Credit line: its head gains CREDIT, and the pair debits
                                        // the base if the base was debited, otherwise it credits
                                        // it. A line with both amounts at zero changes nothing.
                                        if (discount!=0.0){
                                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT+" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                                            if (baseDbt){
                                                stmtsent.exec(value[0], value[4], oLine[1], values[1], discount, null);
                                                stmtsent.exec(value[0], value[4], values[1], oLine[1], null, discount);
                                            }else{
                                                stmtsent.exec(value[0], value[4], oLine[1], values[1], null, discount);
                                                stmtsent.exec(value[0], value[4], values[1], oLine[1], discount, null);
                                            }
                                        }
                                    }
                                }
                            break;
                        default:
                            break;
                        }
                        // Every line, whatever its type, gets an item row with LINE j-11 (the
                        // first line is 0) and its amounts as given, because values[2] is read
                        // again rather than the local total raised by the discount.
                        itemsent.exec(values[0], (j-11), value[0], value[4], values[1], values[2], values[3]);
                    }
                    // Reached only when every write has succeeded.
                    return 1;
            }catch(BasicException ex){
                // Returns the failure as a value for execInTransaction to rethrow.
                return (Object)ex;
            }
    }   
            
    /**
     * Update first reverses and removes the editor's old value, then inserts the new value in
     * update mode, all inside one transactional sentence; unlike insert, it does not move the
     * voucher counter.
     */
    protected final SentenceExec getReceiptLinesUpdate(final ReceiptEditor jeditor) throws BasicException {
        return new SentenceExecTransaction(s) {
            @Override
            public int execInTransaction(Object params) throws BasicException {
                if (params == null) {
                    throw new BasicException();
                } else {
                    Object ob;
                    Object[] value = (Object[]) params;
                    // Deleting first clears the rows under the old ID, so the new rows can reuse
                    // the same ID, and the old amounts come off the heads before the new ones are
                    // added.
                    ob = deleteReceipt(jeditor.getOldValue());
                    if (ob instanceof Integer && ((Integer) ob) > 0) {
                        ob = insertReceipt(jeditor.getDataLogicSales(), value, "update");
                        if (ob instanceof Integer && ((Integer) ob) > 0) {
                            return 1;
                        }else{
                            // A failed insert after a successful delete is rethrown with its
                            // captured exception as the cause.
                            throw new BasicException("Transaction error", (Throwable)ob);
                        }
                    }else{
                        throw new BasicException("Transaction error", (Throwable)ob);
                    }
                }
            }
        };
    }

    /**
     * Deletes the voucher held in the editor's old value; params only has to be non-null, because
     * its content is never read.
     */
    protected final SentenceExec getReceiptLinesDelete(final ReceiptEditor jeditor) {
        return new SentenceExecTransaction(s) {
            @Override
            public int execInTransaction(Object params) throws BasicException {
                if (params == null) {
                    throw new BasicException();
                } else {
                    Object ob;
                    Object[] value = jeditor.getOldValue();
                    ob = deleteReceipt(value);
                    if (ob instanceof Integer && ((Integer) ob) > 0) {
                        // Runs only after the rows are gone, and passes null to the editor.
                        jeditor.createValueOnUpdate(null);
                        return 1;
                    }else{
                        throw new BasicException("Transaction error", (Throwable)ob);
                    }
                }
            }

        };
    }

    /**
     * Undoes insertReceipt for a value array with the same layout. It subtracts each line's
     * amounts from the heads they were added to, then deletes the statement, item and voucher
     * rows. It returns the row count of the final RECEIPTS delete, which callers treat as success
     * when positive, or the caught BasicException.
     */
    private Object deleteReceipt(Object[] value){
        try{
            Properties accConfig = (Properties) value[9];
            Double totdiscount = (Double) value[10];

            // Si el voucher no es un JE aseguramos la consistencia del Je y de ese modo recompensamos el descuento con su cuenta correspondiente.
            if (!"JE".equals(value[4]) && totdiscount > 0){
                new StaticSentence(s, "DELETE FROM ACC_STATEMENTS WHERE RECEIPT = ? AND VOUCHERTYPE='JE'", SerializerWriteString.INSTANCE).exec(value[0]);
                new StaticSentence(s, "DELETE FROM ACC_RECEIPTITEMS WHERE RECEIPT = ? AND VOUCHERTYPE='JE'", SerializerWriteString.INSTANCE).exec(value[0]);
                new StaticSentence(s, "DELETE FROM ACC_RECEIPTS WHERE ID = ? AND VOUCHERTYPE='JE'", SerializerWriteString.INSTANCE).exec(value[0]);
            }
            
            // Same line layout as insert, starting at position 11.
            for (int j = 11 ; j < value.length; j++ ){
                Object[] values = (Object[]) value[j];
                Double total = (Double)values[2];
                Double discount = (Double)values[3];
                    switch((String)value[4]){
                        // Each case subtracts what the matching insert case added. CR with total
                        // 100 and discount 5 gives base DEBIT -100, discount head DEBIT -5 and
                        // line CREDIT -105.
                        case "CR":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            if (discount>0.0){
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT-" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discawd",  "8"));
                            }
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        case "CP":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            if (discount>0.0){
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT-" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discrcvd", "7"));
                            }
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        case "BR":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            if (discount>0.0){
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT-" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discawd",  "8"));
                            }
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        case "BP":
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(value[7]);
                            if (discount>0.0){
                                total+=discount;
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT-" + discount + ") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(accConfig.getProperty("acc.discrcvd",  "7"));
                            }
                            new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT-"+ total +") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            break;
                        // Each JE line, the base included, is reversed on its own head, because on
                        // insert every JE line changed only its own head, by total as debit or by
                        // discount as credit; so no base flags are needed.
                        case "JE":
                            if (total!=0.0){
                                new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET DEBIT=(DEBIT-"+total+") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                            }else{
                                if (discount!=0.0){
                                   new StaticSentence(s, "UPDATE ACC_ACCOUNTHEADS SET CREDIT=(CREDIT-"+discount+") WHERE ID = ?", SerializerWriteString.INSTANCE).exec(values[1]);
                                }
                            }
                            break;
                        default:
                            break;
                    }
            }
            // Statement, item and ACC_RECEIPTS rows are matched by ID and voucher type from
            // positions 0 and 4, and the RECEIPTS row by ID alone; statements and items are
            // deleted before the voucher rows.
            new StaticSentence(s, "DELETE FROM ACC_STATEMENTS WHERE RECEIPT = ? AND VOUCHERTYPE=?", new SerializerWriteBasicExt(accreceiptsRow.getDatas(), new int[]{0, 4})).exec(value);
            new StaticSentence(s, "DELETE FROM ACC_RECEIPTITEMS WHERE RECEIPT = ? AND VOUCHERTYPE=?", new SerializerWriteBasicExt(accreceiptsRow.getDatas(), new int[]{0, 4})).exec(value);
            new StaticSentence(s, "DELETE FROM ACC_RECEIPTS WHERE ID = ? AND VOUCHERTYPE=?", new SerializerWriteBasicExt(accreceiptsRow.getDatas(), new int[]{0, 4})).exec(value);
            // The count from this last delete becomes the result, and it is 0 when no RECEIPTS row
            // matched.
            return new StaticSentence(s, "DELETE FROM RECEIPTS WHERE ID = ?", new SerializerWriteBasicExt(accreceiptsRow.getDatas(), new int[]{0})).exec(value);
        }catch(BasicException ex){
            return ex;
        }        
    }
    
    /**
     * Funcion para obtener las lineas de un receipt segun su tipo de voucher
     * @return
     * @throws BasicException
     */
    protected final List getReceiptLinesList(final String receipt, final String voucher) throws BasicException {
        // Lists a voucher's lines in LINE order along with each head's name; passing JE together
        // with a non-JE receipt ID returns the discount lines of its companion JE voucher.
        return new StaticSentence(s, "SELECT R.LINEHEAD, H.NAME, R.TOTAL, R.DISCOUNT FROM ACC_RECEIPTITEMS R, ACC_ACCOUNTHEADS H WHERE R.LINEHEAD=H.ID AND R.RECEIPT =? AND R.VOUCHERTYPE=? ORDER BY R.LINE",
                SerializerWriteParams.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // Columns are read by position: head ID, head name, total, discount.
                return new ReceiptLine(dr.getString(1), dr.getString(2), dr.getDouble(3), dr.getDouble(4));
            }
        }).list(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // Binds, by position, the receipt ID and the voucher type to the two placeholders.
                setString(1, receipt);
                setString(2, voucher);
            }
        });
    }
}
