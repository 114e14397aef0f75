/*
 * Exercises the sentence classes of the loader package on a fresh in-memory Derby database made
 * for each test and named by System.nanoTime, so no two tests share rows. Every test works on one
 * ITEMS table and writes rows through insert, which binds values in the order given by ITEM. The
 * tests cover prepared reads and writes with different serializers, the rollback of a failing
 * Transaction and the commit of a SentenceExecTransaction. They also cover filters that QBFBuilder
 * builds from pairs of comparison and value, and a batch script that keeps going after a failed
 * statement.
 */
package com.telvozo.data.loader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.basic.BasicException;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The sentences of the data layer against an embedded Derby database. */
class SentencesDerbyTest {

    static {
        // Derby's log goes to the temporary folder, not to the working folder.
        if (System.getProperty("derby.stream.error.file") == null) {
            System.setProperty("derby.stream.error.file",
                    new java.io.File(System.getProperty("java.io.tmpdir"), "derby-sentences.log").getPath());
        }
    }

    /**
     * Opened by open before each test and closed by close after it.
     */
    private Session s;

    /** A bean read with the data.loader kind of row. */
    public static class Item implements SerializableRead {
        /**
         * Filled by readValues from columns 1 and 2 by position, not by name; qty stays null for a
         * SQL NULL, as the list test shows.
         */
        String id;
        Integer qty;

        @Override
        public void readValues(DataRead dr) throws BasicException {
            id = dr.getString(1);
            qty = dr.getInt(2);
        }
    }

    @BeforeEach
    void open() throws Exception {
        // A new in-memory database name each time; create=true makes it, and null user and
        // password are passed.
        s = new Session("jdbc:derby:memory:sentences" + System.nanoTime() + ";create=true", null, null);
        new StaticSentence(s, "CREATE TABLE ITEMS (ID VARCHAR(20) PRIMARY KEY, QTY INTEGER, PRICE DOUBLE, "
                + "DATENEW TIMESTAMP, ACTIVE BOOLEAN)").exec();
    }

    @AfterEach
    void close() {
        s.close();
    }

    /**
     * Types of the ITEMS columns in table order; insert and the full SELECT both rely on this
     * order.
     */
    private static final Datas[] ITEM = {Datas.STRING, Datas.INT, Datas.DOUBLE, Datas.TIMESTAMP, Datas.BOOLEAN};

    /**
     * Values must come in the order of ITEM; a null writes SQL NULL.
     */
    private void insert(Object... values) throws BasicException {
        new PreparedSentence(s, "INSERT INTO ITEMS (ID, QTY, PRICE, DATENEW, ACTIVE) VALUES (?, ?, ?, ?, ?)",
                new SerializerWriteBasic(ITEM)).exec(values);
    }

    @Test
    void preparedInsertFindAndListRoundTrip() throws Exception {
        Date now = new Date();
        // The session reports which database it talks to.
        assertEquals("Derby", s.DB.getName());
        insert("a", 2, 1.5, now, true);
        insert("b", null, null, null, null);

        Object[] row = (Object[]) new PreparedSentence(s, "SELECT ID, QTY, PRICE, DATENEW, ACTIVE FROM ITEMS WHERE ID = ?",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(ITEM)).find("a");
        // The date keeps its milliseconds, and each value comes back in its Java type: Integer,
        // Double, Date, Boolean.
        assertArrayEquals(new Object[]{"a", 2, 1.5, now, true}, row);
        Object[] empty = (Object[]) new PreparedSentence(s, "SELECT ID, QTY, PRICE, DATENEW, ACTIVE FROM ITEMS WHERE ID = ?",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(ITEM)).find("b");
        assertArrayEquals(new Object[]{"b", null, null, null, null}, empty);
        // find gives null when no row matches.
        assertNull(new PreparedSentence(s, "SELECT ID FROM ITEMS WHERE ID = ?",
                SerializerWriteString.INSTANCE, SerializerReadString.INSTANCE).find("zz"));

        // With no parameters the write serializer is null; SerializerReadClass makes one Item per
        // row and calls readValues on it.
        List<Item> items = new PreparedSentence(s, "SELECT ID, QTY FROM ITEMS ORDER BY ID", null,
                new SerializerReadClass(Item.class)).list();
        assertEquals(2, items.size());
        assertEquals("a", items.get(0).id);
        assertEquals(Integer.valueOf(2), items.get(0).qty);
        assertNull(items.get(1).qty);

        // DataParams binds by position in writeValues; exec returns the number of rows changed,
        // here one.
        int changed = new PreparedSentence(s, "UPDATE ITEMS SET QTY = ? WHERE ID = ?", SerializerWriteParams.INSTANCE)
                .exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setInt(1, 7);
                        setString(2, "b");
                    }
                });
        assertEquals(1, changed);
        assertEquals(7, new PreparedSentence(s, "SELECT QTY FROM ITEMS WHERE ID = ?", SerializerWriteString.INSTANCE,
                SerializerReadInteger.INSTANCE).find("b"));
    }

    @Test
    void failingTransactionRollsBackEveryChange() throws Exception {
        // The second insert repeats key x, so Derby refuses it and execute throws.
        BasicException e = assertThrows(BasicException.class, () -> new Transaction<Object>(s) {
            @Override
            public Object transact() throws BasicException {
                insert("x", 1, 1.0, new Date(), true);
                insert("x", 2, 2.0, new Date(), false); // duplicate key
                return null;
            }
        }.execute());
        // The SQL error is kept as the cause of the BasicException.
        assertTrue(e.getCause() instanceof java.sql.SQLException);
        // After the failure the session has left the transaction, and the count of zero shows the
        // first insert was undone too.
        assertFalse(s.isTransaction());
        assertEquals(0, new StaticSentence(s, "SELECT COUNT(*) FROM ITEMS", null, SerializerReadInteger.INSTANCE).find());

        // Both inserts run in one transaction that is committed, and exec returns what
        // execInTransaction returned.
        int n = new SentenceExecTransaction(s) {
            @Override
            protected int execInTransaction(Object params) throws BasicException {
                insert("y", 1, 1.0, new Date(), true);
                insert("z", 1, 1.0, new Date(), true);
                return 2;
            }
        }.exec();
        assertEquals(2, n);
        assertEquals(2, new StaticSentence(s, "SELECT COUNT(*) FROM ITEMS", null, SerializerReadInteger.INSTANCE).find());
    }

    @Test
    void queryByFormBindsOnlyTheFilledFields() throws Exception {
        insert("apple", 1, 1.0, new Date(), true);
        insert("pear's", 5, 1.0, new Date(), true);
        insert("plum", 9, 1.0, new Date(), true);
        // For each field named in the builder, the write serializer takes a comparison and then a
        // value: ID with a string, QTY with an int.
        SentenceList sent = new StaticSentence(s,
                new QBFBuilder("SELECT ID FROM ITEMS WHERE ?(QBF_FILTER) ORDER BY ID", new String[]{"ID", "QTY"}),
                new SerializerWriteBasic(Datas.OBJECT, Datas.STRING, Datas.OBJECT, Datas.INT),
                SerializerReadString.INSTANCE);

        // COMP_NONE leaves a field out of the filter; with both left out every row comes back.
        assertEquals(List.of("apple", "pear's", "plum"),
                sent.list(QBFCompareEnum.COMP_NONE, null, QBFCompareEnum.COMP_NONE, null));
        // COMP_RE with p% keeps the ids that start with p.
        assertEquals(List.of("pear's", "plum"),
                sent.list(QBFCompareEnum.COMP_RE, "p%", QBFCompareEnum.COMP_NONE, null));
        // The pattern holds a quote, which must not break the statement; with QTY at most 5 only
        // pear's remains.
        assertEquals(List.of("pear's"),
                sent.list(QBFCompareEnum.COMP_RE, "%'%", QBFCompareEnum.COMP_LESSOREQUALS, 5));
    }

    @Test
    void batchScriptRunsEveryStatementAndListsTheFailures() throws Exception {
        BatchSentence script = new BatchSentence(s) {
            @Override
            protected String getScript() {
                // A comment line, an insert spread over two lines that uses the APP_ID parameter,
                // an insert into a missing table, then a last insert.
                return "-- a comment\nINSERT INTO ITEMS (ID, QTY)\n VALUES ('${APP_ID}', 1);\n"
                        + "INSERT INTO NOTABLE VALUES (1);\nINSERT INTO ITEMS (ID, QTY) VALUES ('two', 2);\n";
            }
        };
        script.putParameter("APP_ID", "one");
        // The failing statement is listed and skipped, and the statements after it still run.
        List errors = script.list();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof java.sql.SQLException);
        // one comes from the parameter, two from the statement after the failure.
        assertEquals(List.of("one", "two"), new StaticSentence(s, "SELECT ID FROM ITEMS ORDER BY ID", null,
                SerializerReadString.INSTANCE).list());
    }
}
