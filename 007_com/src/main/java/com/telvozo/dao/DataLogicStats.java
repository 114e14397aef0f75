/*
 * Reads sales statistics for a date range from the point-of-sale database: order counts, turnover,
 * rankings by product, category, option and user, payment totals, discounts and tax breakdowns.
 * Each query method builds a SQL string and binds the range bounds, plus at most one extra string
 * or integer, through an anonymous DataParams. It then runs the query as a StaticSentence or
 * PreparedSentence on the session stored by init, and maps the rows into scalars, maps or model
 * objects. init must therefore run before any query. Most queries keep only paid tickets whose
 * status is neither 'cancel' nor 'Refund', dated by ticket creation, GRAND_TOTAL or LINES
 * timestamps, or the paid date.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.format.Formats;
import com.telvozo.models.ProfitMargin;
import com.telvozo.models.RankCategory;
import com.telvozo.models.RankProduct;
import com.telvozo.models.RankProductDiver;
import com.telvozo.models.RankTypeOrder;
import com.telvozo.models.RankUser;
import com.telvozo.models.TopCategory;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.BeanFactoryDataSingle;
import com.telvozo.pos.ticket.DayDateInfo;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.ticket.HourInfo;
import com.telvozo.pos.ticket.IntegerDateInfo;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.ResumeTotalTax;
import com.telvozo.pos.ticket.TaxLineTicket;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.TotaleEncaissement;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.data.loader.Session;
import com.dorreria.db.metadata.DataParams;
import com.dorreria.db.metadata.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.StaticSentence;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The query methods do not depend on each other, except for the overloads that delegate with a
 * default time-base flag, so any of them can be called in any order once init has supplied the
 * session.
 */
public class DataLogicStats extends BeanFactoryDataSingle {

    /**
     * Database session assigned by init and passed to every StaticSentence and PreparedSentence
     * below; it stays null until init has run.
     */
    protected Session s;
    protected PreparedStatement pstmt;
    FilerUtils m_FilerUtils = FilerUtils.getInstance();
    String requestFacture = "SELECT F.id, F.company, F.name_contact," +
                "F.address, F.zip_code, F.city, F.country, F.siret," +
                " F.code_NAF, F.num_tva, F.ticket, F.physical_person," +
                " F.cancel, F.nb_print, F.signature, F.date_created, F.num_doc, T.total" +
                " FROM FACTURE F JOIN TICKETS T ON F.ticket = T.ID ";

    /**
     *
     * @throws SQLException
     */
    public DataLogicStats() throws SQLException {

        String db_url = AppLocal.db_url;
    }

    /**
     * Stores the session that every query reads when it executes, so this must be called before
     * any statistic method.
     */
    @Override
    public void init(Session s) {

        this.s = s;
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public Integer getCountOrderByDate(final Date dateStart, final Date dateEnd) throws BasicException {
        // Counts tickets that are paid and neither cancelled nor refunded, created within the
        // range with both ends included. writeValues binds the two placeholders in SQL order,
        // index 1 being the start and index 2 the end.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT COUNT(T.ID) FROM TICKETS T "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        // find gives null only when no row comes back; a COUNT over an empty range still yields
        // one row holding 0, and that 0 is what is returned.
        if (recsales != null) {
            return new Integer((Integer) recsales[0]);
        } else {
            return 0;
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public BigDecimal getTurnoverByDate(final Date dateStart, final Date dateEnd) throws BasicException {
        // Sums ticket totals over the same ticket filter and inclusive creation range as
        // getCountOrderByDate, reading the sum as a DOUBLE.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT SUM(T.total) "
                + "FROM  TICKETS T "
                + "WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales != null) {
            // new BigDecimal(double) keeps the exact binary value of the double, so a sum of 12.1
            // becomes a long decimal expansion rather than 12.1; anything that displays it has to
            // round.
            return new BigDecimal((Double) recsales[0]);
        } else {
            return new BigDecimal(0);
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public ProfitMargin geProfitMarginByDate(final Date dateStart, final Date dateEnd) throws BasicException {

        // Produces three sums from products joined to ticket lines and tickets: ticket totals,
        // line units times line price, and line units times the product's PRICEBUY. The WHERE
        // tests on T mean only lines of a paid, non-cancelled, non-refunded ticket in the
        // inclusive range contribute.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT SUM(T.TOTAL) AS CA_TOTAL, "
                + "SUM(TL.UNITS * TL.PRICE) AS CA_ITEM, "
                + "SUM(TL.UNITS * P.PRICEBUY) as PRICE_BUYED "
                + "FROM PRODUCTS P LEFT JOIN TICKETLINES TL ON P.ID = TL.PRODUCT "
                + "LEFT JOIN TICKETS T ON T.ID = TL.TICKET "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? ",
                SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.DOUBLE, Datas.DOUBLE, Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        // The three sums go to ProfitMargin in select order; when find returns no row the
        // no-argument ProfitMargin is returned instead.
        if (recsales != null) {
            return new ProfitMargin((Double) recsales[0], (Double) recsales[1], (Double) recsales[2]);
        } else {
            return new ProfitMargin();
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public BigDecimal getTurnoverByDatePaymentType(final Date dateStart, final Date dateEnd, final String paymentType) throws BasicException {

        // Sums payment amounts rather than ticket totals, so a ticket settled with two payments of
        // the requested method contributes both. Tickets must be paid, not cancelled or refunded,
        // and created within the inclusive range.
        String q = "SELECT SUM(P.TOTAL) "
                + "FROM PAYMENTS P "
                + "LEFT JOIN TICKETS T ON P.RECEIPT  = T.ID "
                + "WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND "
                + "T.CREATED >= ? AND T.CREATED <= ? ";
        // For "cash" the filter also accepts payments labelled 'Espece', so both labels add into
        // one sum. Each branch appends exactly one placeholder, which is why parameter 3 is bound
        // in both cases.
        if (paymentType.equals("cash")) {
            q += " AND (P.PAYMENT = ? OR P.PAYMENT = 'Espece') ";
        } else {
            q += " AND P.PAYMENT = ? ";
        }
        Object[] recsales = (Object[]) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                        setString(3, paymentType);
                    }
                });
        if (recsales != null) {
            return new BigDecimal((Double) recsales[0]);
        } else {
            return new BigDecimal(0);
        }
    }

    /**
     * Fetch list of 5 first top items
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public Map<String, Double> getTopFiveItem(final Date dateStart, final Date dateEnd) throws BasicException {

        // Ranks products by total units sold and keeps the five largest through FETCH FIRST 5 rows
        // only. Unlike most queries here, the filter does not test T.paid, so unpaid tickets in
        // range count too.
        String q = "SELECT P.NAME,SUM(TL.UNITS) AS QUANTITY "
                + "FROM PRODUCTS P "
                + "LEFT JOIN TICKETLINES TL ON P.ID = TL.PRODUCT "
                + "LEFT JOIN TICKETS T ON T.ID = TL.TICKET "
                + "WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                + "GROUP BY P.NAME ORDER BY QUANTITY DESC "
                + "FETCH FIRST 5 rows only";

        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.DOUBLE})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        // Keys are product names and values are summed units; because the query groups by P.NAME,
        // no two rows share a key and no value is overwritten.
        Map<String, Double> m_values = new HashMap<>();
        for (Object[] it : recQuery) {
            m_values.put((String) it[0], (Double) it[1]);
        }

        return m_values;
    }

    /**
     * Fetch list of ranked items, optionally filtered by category name
     * @param dateStart
     * @param dateEnd
     * @param categoryName
     * @return
     * @throws BasicException
     */
    public List<RankProduct> getRankItems(Date dateStart, Date dateEnd, String categoryName) throws BasicException {

        String qCondition = "";
        // A null or empty category name means no filter. Any other value adds a LIKE condition
        // carrying a third placeholder.
        final boolean filterByCategory = categoryName != null && !categoryName.equals("");

        if (filterByCategory) {
            // The name is bound exactly as given, so without a wildcard such as % the LIKE behaves
            // as an equality test; a caller wanting a partial match has to include the wildcards.
            qCondition = " AND CT.NAME LIKE ? ";
        }
        // Columns: 0 product name, 1 category name, 2 summed units, 3 summed line amounts (HT plus
        // tax), 4 to 11 one counter per fixed ticket type label (eight labels), 12 the number of
        // joined rows with a non-null ticket type. Each joined row is one ticket line, so a ticket
        // holding three lines of a product adds 3 to its type counter and to column 12.
        String q = "SELECT P.NAME, "
                + "CT.NAME AS CATEGORY_NAME, "
                + "SUM(TL.UNITS) AS QUANTITY, "
                + "SUM (TL.HTAMOUNT + TL.TAXAMOUNT) AS AMOUNT, "
                + "SUM (CASE WHEN T.TYPE = 'Sur Place' THEN 1 ELSE 0 END) AS AT_SPOT, "
                + "SUM (CASE WHEN T.TYPE = 'A Emporter' THEN 1 ELSE 0 END) AS TAKE_AWAY, "
                + "SUM (CASE WHEN T.TYPE = 'En Livraison' THEN 1 ELSE 0 END) AS DELIVERY, "
                + "SUM (CASE WHEN T.TYPE = 'Uber Eats' THEN 1 ELSE 0 END) AS UBER, "
                + "SUM (CASE WHEN T.TYPE = 'Delivero' THEN 1 ELSE 0 END) AS Delivero, "
                + "SUM (CASE WHEN T.TYPE = 'Just Eat' THEN 1 ELSE 0 END) AS JustEat, "
                + "SUM (CASE WHEN T.TYPE = 'Drive' THEN 1 ELSE 0 END) AS Drive, "
                + "SUM (CASE WHEN T.TYPE = 'Smood' THEN 1 ELSE 0 END) AS Smood, "
                + "COUNT(T.TYPE) as COUNT_ALL_ORDERS "
                + "FROM PRODUCTS P LEFT JOIN TICKETLINES TL ON P.ID = TL.PRODUCT "
                + "LEFT JOIN TICKETS T ON T.ID = TL.TICKET "
                + "LEFT JOIN CATEGORIES CT ON P.CATEGORY = CT.ID "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                + qCondition
                + "GROUP BY P.NAME, CT.NAME "
                + "ORDER BY QUANTITY DESC";

        // The Datas array must list the SELECT columns in the same order and with matching types;
        // adding a column to the query without adding it here shifts every index read in the loop
        // below.
        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE,
                            Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                        // Parameter 3 exists only when qCondition added the LIKE placeholder;
                        // binding it without that placeholder would fail, and leaving it unbound
                        // with the placeholder would too.
                        if (filterByCategory) {
                            setString(3, categoryName);
                        }
                    }
                });
        List<RankProduct> rows = new ArrayList<>();
        for (Object[] it : recQuery) {
            // Column 12 is the denominator for all eight type percentages. getPercent receives
            // that count first and the per-type counter second, e.g. 10 lines in total and 4 of
            // one type.
            Integer countOrders = (Integer) it[12];
            // Units arrive as DOUBLE and intValue truncates them, so 2.5 becomes 2. The amount is
            // turned into a currency string by Formats.CURRENCY before RankProduct receives it.
            rows.add(new RankProduct((String) it[0], (String) it[1], ((Double) it[2]).intValue(),
                    Formats.CURRENCY.formatValue((Double) it[3]), NumericUtils.getPercent(countOrders, ((Integer) it[4])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[5])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[6])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[7])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[8])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[9])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[10])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[11])).doubleValue()));
        }
        return rows;
    }

    /**
     * Fetch list of divers items
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<RankProductDiver> getRankItemDivers(Date dateStart, Date dateEnd) throws BasicException {

        // Returns each matching PRODUCT_DIVERS row without aggregation: product, units, and price
        // times units, mapped by RankProductDiver.getSerializerRead(). Only rows whose ticket is
        // paid, not cancelled or refunded, and created in the inclusive range are kept.
        List<RankProductDiver> items = (List<RankProductDiver>) new StaticSentence(s,
                "SELECT P.PRODUCT, P.UNITS, (P.PRICE * P.UNITS) as PRICE "
                + "FROM PRODUCT_DIVERS P "
                + "LEFT JOIN TICKETS T ON T.ID = P.TICKET "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? ",
                SerializerWriteParams.INSTANCE,
                RankProductDiver.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return items;
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @param idCategory
     * @return
     * @throws BasicException
     */
    public List<RankProduct> getRankItems(Date dateStart, Date dateEnd, int idCategory) throws BasicException {

        String qCondition = "";

        // An idCategory of 0 means all categories. Any other value is appended to the SQL as a
        // number instead of a bound parameter, so writeValues binds only the two dates.
        if (idCategory != 0) {
            qCondition = " AND CT.ID =" + idCategory + " ";
        }

        // Same 13-column layout as the name-filtered overload, but units and amounts come from
        // LINES (QUANTITE, TOTAL_TTC). Products are matched by casting L.CODE_PRODUCT to Integer,
        // and the inclusive range applies to L.TIMESTAMPGDH instead of the ticket creation time.
        String q2 = "SELECT P.NAME, "
                + "CT.NAME AS CATEGORY_NAME, "
                + "SUM(L.QUANTITE) AS QUANTITY, "
                + "SUM (L.TOTAL_TTC) AS AMOUNT, "
                + "SUM (CASE WHEN T.TYPE = 'Sur Place' THEN 1 ELSE 0 END) AS AT_SPOT, "
                + "SUM (CASE WHEN T.TYPE = 'A Emporter' THEN 1 ELSE 0 END) AS TAKE_AWAY, "
                + "SUM (CASE WHEN T.TYPE = 'En Livraison' THEN 1 ELSE 0 END) AS DELIVERY, "
                + "SUM (CASE WHEN T.TYPE = 'Uber Eats' THEN 1 ELSE 0 END) AS UBER, "
                + "SUM (CASE WHEN T.TYPE = 'Delivero' THEN 1 ELSE 0 END) AS Delivero, "
                + "SUM (CASE WHEN T.TYPE = 'Just Eat' THEN 1 ELSE 0 END) AS JustEat, "
                + "SUM (CASE WHEN T.TYPE = 'Drive' THEN 1 ELSE 0 END) AS Drive, "
                + "SUM (CASE WHEN T.TYPE = 'Smood' THEN 1 ELSE 0 END) AS Smood, "
                + "COUNT(T.TYPE) as COUNT_ALL_ORDERS "
                + "FROM PRODUCTS P LEFT JOIN LINES L ON P.ID = cast(L.CODE_PRODUCT as Integer) "
                + "LEFT JOIN TICKETS T ON T.ID = L.TICKET "
                + "LEFT JOIN CATEGORIES CT ON P.CATEGORY = CT.ID "
                + "WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND L.TIMESTAMPGDH >= ? AND L.TIMESTAMPGDH <= ? "
                + qCondition
                + "GROUP BY P.NAME, CT.NAME "
                + "ORDER BY QUANTITY DESC";

        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q2, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE,
                            Datas.INT, Datas.INT, Datas.INT, Datas.INT, // at spot, take away, delivery, uber
                            Datas.INT, Datas.INT, Datas.INT, Datas.INT, // delivero, justeat, drive, smood
                            Datas.INT // somme order
                })).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {

                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });


        List<RankProduct> rows = new ArrayList<>();
        for (Object[] it : recQuery) {
            // The mapping repeats the other overload index for index, so both queries must keep
            // the same column order, with the order count at index 12.
            Integer countOrders = (Integer) it[12];
            rows.add(new RankProduct((String) it[0], (String) it[1], ((Double) it[2]).intValue(),
                    Formats.CURRENCY.formatValue((Double) it[3]), NumericUtils.getPercent(countOrders, ((Integer) it[4])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[5])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[6])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[7])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[8])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[9])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[10])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[11])).doubleValue()));
        }
        return rows;


    }

    /**
     * Fetch list of 5 first top category
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public List<TopCategory> getTopFiveCategorie(Date dateStart, Date dateEnd) throws BasicException {

        // Sums units and line amounts (HT plus tax) per category name and keeps the five
        // categories with the most units. The paid and status filters apply, with both range ends
        // included.
        String q = "SELECT CT.NAME, SUM(TL.UNITS) AS QUANTITY, SUM(TL.HTAMOUNT + TL.TAXAMOUNT) AS AMOUNT "
                + "FROM CATEGORIES CT "
                + "LEFT JOIN PRODUCTS P ON P.CATEGORY = CT.ID "
                + "LEFT JOIN TICKETLINES TL ON P.ID = TL.PRODUCT "
                + "LEFT JOIN TICKETS T ON T.ID = TL.TICKET "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                + "GROUP BY CT.NAME "
                + "ORDER BY QUANTITY DESC "
                + "FETCH FIRST 5 rows only";

        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.DOUBLE, Datas.DOUBLE})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<TopCategory> m_values = new ArrayList<>();
        for (Object[] it : recQuery) {
            // Units arrive as DOUBLE and are truncated to int for TopCategory, while the amount
            // stays an unformatted Double.
            Double qte = ((Double) it[1]);
            m_values.add(new TopCategory((String) it[0], qte.intValue(), (Double) it[2]));
        }

        return m_values;
    }

    /**
     * Fetch list of category ranked
     * @param dateStart
     * @param dateEnd
     * @param useTimePaid
     * @return
     * @throws BasicException
     */
    public List<RankCategory> getRankCategories(Date dateStart, Date dateEnd, boolean useTimePaid) throws BasicException {

        String q = "";
        // useTimePaid picks the time base. true reads LINES and filters on L.TIMESTAMPGDH with the
        // end instant excluded. false reads TICKETLINES and filters on ticket creation with both
        // ends included. Both branches return the same 13 columns, so one Datas array and one
        // mapping serve either query.
        if (useTimePaid) {
            q = "SELECT CT.ID, CT.NAME, "
                    + "SUM(L.QUANTITE) AS QUANTITY, SUM(L.TOTAL_TTC) AS AMOUNT, "
                    + "SUM (CASE WHEN T.TYPE = 'Sur Place' THEN 1 ELSE 0 END) AS AT_SPOT, "
                    + "SUM (CASE WHEN T.TYPE = 'A Emporter' THEN 1 ELSE 0 END) AS TAKE_AWAY, "
                    + "SUM (CASE WHEN T.TYPE = 'En Livraison' THEN 1 ELSE 0 END) AS DELIVERY, "
                    + "SUM (CASE WHEN T.TYPE = 'Uber Eats' THEN 1 ELSE 0 END) AS UBER, "
                    + "SUM (CASE WHEN T.TYPE = 'Delivero' THEN 1 ELSE 0 END) AS Delivero, "
                    + "SUM (CASE WHEN T.TYPE = 'Just Eat' THEN 1 ELSE 0 END) AS JustEat, "
                    + "SUM (CASE WHEN T.TYPE = 'Drive' THEN 1 ELSE 0 END) AS Drive, "
                    + "SUM (CASE WHEN T.TYPE = 'Smood' THEN 1 ELSE 0 END) AS Smood, "
                    + "COUNT(T.TYPE) as COUNT_ALL_ORDERS "
                    + "FROM PRODUCTS P LEFT JOIN CATEGORIES CT ON P.CATEGORY = CT.ID "
                    + "LEFT JOIN LINES L ON P.ID = cast(L.CODE_PRODUCT as Integer) "
                    + "LEFT JOIN TICKETS T ON   L.TICKET= T.ID "
                    + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND L.TIMESTAMPGDH >= ? AND L.TIMESTAMPGDH < ? "
                    + "GROUP BY CT.ID, CT.NAME "
                    + "ORDER BY QUANTITY DESC";
        } else {
            // Starting from CATEGORIES and left-joining downwards groups by category, but the
            // WHERE tests on T drop any category without a qualifying ticket line, so such
            // categories are absent rather than listed with zero.
            q = "SELECT CT.ID, CT.NAME, "
                    + "SUM(TL.UNITS) AS QUANTITY, SUM(TL.HTAMOUNT + TL.TAXAMOUNT) AS AMOUNT, "
                    + "SUM (CASE WHEN T.TYPE = 'Sur Place' THEN 1 ELSE 0 END) AS AT_SPOT, "
                    + "SUM (CASE WHEN T.TYPE = 'A Emporter' THEN 1 ELSE 0 END) AS TAKE_AWAY, "
                    + "SUM (CASE WHEN T.TYPE = 'En Livraison' THEN 1 ELSE 0 END) AS DELIVERY, "
                    + "SUM (CASE WHEN T.TYPE = 'Uber Eats' THEN 1 ELSE 0 END) AS UBER, "
                    + "SUM (CASE WHEN T.TYPE = 'Delivero' THEN 1 ELSE 0 END) AS Delivero, "
                    + "SUM (CASE WHEN T.TYPE = 'Just Eat' THEN 1 ELSE 0 END) AS JustEat, "
                    + "SUM (CASE WHEN T.TYPE = 'Drive' THEN 1 ELSE 0 END) AS Drive, "
                    + "SUM (CASE WHEN T.TYPE = 'Smood' THEN 1 ELSE 0 END) AS Smood, "
                    + "COUNT(T.TYPE) as COUNT_ALL_ORDERS "
                    + "FROM CATEGORIES CT "
                    + "LEFT JOIN PRODUCTS P ON P.CATEGORY = CT.ID "
                    + "LEFT JOIN TICKETLINES TL ON P.ID = TL.PRODUCT "
                    + "LEFT JOIN TICKETS T ON T.ID = TL.TICKET "
                    + "WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                    + "GROUP BY CT.ID, CT.NAME "
                    + "ORDER BY QUANTITY DESC";
        }
        // Column 0 is the category id read as INT and column 1 the name; the rest follows the
        // product ranking layout, with units at 2, amount at 3, type counters at 4 to 11 and the
        // order count at 12.
        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE,
                            Datas.INT, Datas.INT, Datas.INT, Datas.INT,
                            Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<RankCategory> m_values = new ArrayList<>();
        for (Object[] it : recQuery) {
            Double qte = ((Double) it[2]);
            // As in the product rankings, each type counter becomes a percentage of column 12 and
            // the amount is preformatted as currency.
            Integer countOrders = (Integer) it[12];
            m_values.add(new RankCategory(((Integer) it[0]), (String) it[1], qte.intValue(),
                    Formats.CURRENCY.formatValue((Double) it[3]), NumericUtils.getPercent(countOrders, ((Integer) it[4])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[5])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[6])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[7])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[8])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[9])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[10])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[11])).doubleValue()
            ));
        }

        return m_values;
    }

    /**
     * Fetch list of category ranked
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public List<RankCategory> getRankCategories(Date dateStart, Date dateEnd) throws BasicException {
        // Defaults to the paid-time variant, which reads LINES and excludes the end instant.
        return getRankCategories(dateStart, dateEnd, true);
    }

    /**
     * Fetch list of hour info
     * @param dateStart
     * @param dateEnd
     * @param useTimePaid
     * @return
     * @throws BasicException
     */
    public final List<HourInfo> loadSatisticByHour(Date dateStart, Date dateEnd, boolean useTimePaid) throws BasicException {

        String query = "";
        // Groups qualifying tickets by hour of day, giving per hour the ticket count, summed
        // total, hour number and earliest timestamp. Grouping uses only the hour, so the same hour
        // on different days merges into one row. Ordering by the earliest timestamp lists hours by
        // first occurrence, so a range starting at 22:00 lists 22 and 23 before 0.
        if (useTimePaid) {
            // The paid-time branch dates each ticket by the GRAND_TOTAL row joined on its id, with
            // the start included and the end excluded.
            query = "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, HOUR(G.TIMESTAMPGDH ) , min(G.TIMESTAMPGDH ) as jour "
                    + "FROM TICKETS T LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                    + "LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                    + "WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  "
                    + "GROUP BY HOUR(G.TIMESTAMPGDH ) order by jour ";
        } else {
            // The creation-time branch filters and groups on T.CREATED over the same half-open
            // range and does not join GRAND_TOTAL.
            query = "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, HOUR(T.CREATED) , min(T.CREATED) as jour "
                    + "FROM TICKETS T LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                    + "WHERE  T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 AND T.CREATED >= ? AND T.CREATED < ?  "
                    + "GROUP BY HOUR(T.CREATED) order by jour ";
        }
        // The four selected columns, in the order count, turnover, hour, earliest timestamp, are
        // what HourInfo.getSerializerRead() reads.
        List<HourInfo> infos = (List<HourInfo>) new PreparedSentence(s, query,
                SerializerWriteParams.INSTANCE,
                HourInfo.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return infos;
    }

    /**
     * Defaults to the GRAND_TOTAL time base.
     */
    public final List<HourInfo> loadSatisticByHour(Date dateStart, Date dateEnd) throws BasicException {
        return loadSatisticByHour(dateStart, dateEnd, true);
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @param useTimePaid
     * @return
     * @throws BasicException
     */
    public final List<DayDateInfo> loadSatisticByWeek(Date dateStart, Date dateEnd, boolean useTimePaid) throws BasicException {

        String query = "";
        // One row per calendar date with ticket count and summed total, using inclusive bounds.
        // Both variants inner-join GRAND_TOTAL, so even the creation-time variant leaves out
        // tickets with no GRAND_TOTAL row. There is no ORDER BY, so callers cannot rely on the
        // date order of the rows.
        if (useTimePaid) { // filtrage par heure de paiement des ventes
            query = "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, DATE(G.TIMESTAMPGDH) "
                +   "FROM GRAND_TOTAL G JOIN TICKETS T ON G.TICKET = T.ID "
                +   "WHERE T.paid =1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH <= ? GROUP BY DATE(G.TIMESTAMPGDH)";
        } else { // filtrage par heure de création des ventes
            query = "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, DATE(T.CREATED) "
                +   "FROM GRAND_TOTAL G JOIN TICKETS T ON G.TICKET = T.ID "
                +   "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? GROUP BY DATE(T.CREATED)";
        }

        List<DayDateInfo> infos = (List<DayDateInfo>) new PreparedSentence(s, query, 
                SerializerWriteParams.INSTANCE,
                DayDateInfo.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return infos;
    }

    /**
     * Defaults to the GRAND_TOTAL time base.
     */
    public final List<DayDateInfo> loadSatisticByWeek(Date dateStart, Date dateEnd) throws BasicException {
        return loadSatisticByWeek(dateStart, dateEnd, true);
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @param useTimePaid
     * @return
     * @throws BasicException
     */
    public final List<IntegerDateInfo> loadSatisticByMonth(Date dateStart, Date dateEnd, boolean useTimePaid) throws BasicException {

        String query = "";
        if (useTimePaid) {
            // Groups by DAY(), the day of the month, so over a range spanning two months the 5th
            // of each month adds into one row for day 5. Rows come ordered by that day number from
            // 1 to 31.
            query = "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, DAY(G.TIMESTAMPGDH) "
                +   "FROM GRAND_TOTAL G JOIN TICKETS T ON G.TICKET = T.ID "
                +   "WHERE T.paid =1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH <= ? "
                +   "GROUP BY DAY(G.TIMESTAMPGDH)  order by DAY(G.TIMESTAMPGDH)";
        } else {
            query = "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, DAY(T.CREATED) "
                +   "FROM GRAND_TOTAL G JOIN TICKETS T ON G.TICKET = T.ID "
                +   "WHERE T.paid =1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                +   "GROUP BY DAY(T.CREATED)  order by DAY(T.CREATED)";
        }

        List<IntegerDateInfo> infos = (List<IntegerDateInfo>) new PreparedSentence(s, query, 
                SerializerWriteParams.INSTANCE,
                IntegerDateInfo.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return infos;
    }

    /**
     * Defaults to the GRAND_TOTAL time base.
     */
    public final List<IntegerDateInfo> loadSatisticByMonth(Date dateStart, Date dateEnd) throws BasicException {
        return loadSatisticByMonth(dateStart, dateEnd, true);
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @param useTimePaid
     * @return
     * @throws BasicException
     */
    public final List<IntegerDateInfo> loadSatisticByYear(Date dateStart, Date dateEnd, boolean useTimePaid) throws BasicException {

        String query = "";
        if (useTimePaid) {
            // Groups by MONTH(), so the same month in different years merges into one row. Unlike
            // the month query there is no ORDER BY.
            query =  "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, MONTH(G.TIMESTAMPGDH) "
                +    "FROM GRAND_TOTAL G JOIN TICKETS T ON G.ticket = T.ID "
                     + "WHERE T.paid =1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH <= ? "
                     + "GROUP BY MONTH(G.TIMESTAMPGDH)";
        } else {
            query =  "SELECT SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS orders, SUM(T.total) as turnover, MONTH(T.CREATED) "
                +    "FROM GRAND_TOTAL G JOIN TICKETS T ON G.ticket = T.ID "
                     + "WHERE T.paid =1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                     + "GROUP BY MONTH(T.CREATED)";
        }

        List<IntegerDateInfo> infos = (List<IntegerDateInfo>) new PreparedSentence(s, query, 
                SerializerWriteParams.INSTANCE,
                IntegerDateInfo.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return infos;
    }

    /**
     * Defaults to the GRAND_TOTAL time base.
     */
    public final List<IntegerDateInfo> loadSatisticByYear(Date dateStart, Date dateEnd) throws BasicException {
        return loadSatisticByYear(dateStart, dateEnd, true);
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @param useTimePaid
     * @return
     * @throws BasicException
     */
    public final List<RankTypeOrder> loadSatisticOrderByType(Date dateStart, Date dateEnd, boolean useTimePaid) throws BasicException {

        String q = "";
        if (useTimePaid) {
            // Per ticket type: the number of tickets, the number not cancelled or refunded, and
            // the summed totals. The WHERE already removes those statuses, so both counts carry
            // the same number for each returned row. This branch filters on the left-joined
            // GRAND_TOTAL timestamp with both ends included.
            q = "SELECT t.type, COUNT(t.ID) as COUNTER, "
                    + "SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS COUNTER_PAID, "
                    + "SUM(t.TOTAL) as CA "
                    + "FROM TICKETS as t "
                    + "LEFT JOIN GRAND_TOTAL as G on t.ID = G.TICKET "
                    + "WHERE t.paid = 1 AND t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH <= ? "
                    + "GROUP BY t.type";
        } else {
            // The creation-time branch keeps the GRAND_TOTAL join but filters on T.CREATED, again
            // with both ends included.
            q = "SELECT t.type, COUNT(t.ID) as COUNTER, "
                    + "SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS COUNTER_PAID, "
                    + "SUM(t.TOTAL) as CA "
                    + "FROM TICKETS as t "
                    + "LEFT JOIN GRAND_TOTAL as G on t.ID = G.TICKET "
                    + "WHERE  t.paid = 1 AND t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                    + "GROUP BY t.type";
        }

        // The loop below takes its count from index 2 and its turnover from index 3.
        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.DOUBLE, Datas.DOUBLE, Datas.DOUBLE})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<RankTypeOrder> types = new ArrayList<>();
        // Totals must be complete before any percentage can be set, hence two passes: the first
        // creates each RankTypeOrder while accumulating caTotal and countOrders, the second
        // computes shares against those totals.
        double caTotal = 0.0;
        double countOrders = 0.0;
        for (Object[] it : recQuery) {
            Double count = (Double) it[2];
            Double ca = (Double) it[3];
            caTotal += ca;
            countOrders += count;
            types.add(new RankTypeOrder((String) it[0], ca, count));
        }
        // Example: types with turnover 300 and 100 give caTotal 400, so getPercent receives (400,
        // 300) and (400, 100). Counts are cast to int before their percentage, e.g. 7.0 becomes 7,
        // and every row stores the same overall count through setTotal.
        for (RankTypeOrder next : types) {
            next.setCa_percent(NumericUtils.getPercent(caTotal, next.getCa()));
            next.setCount_percent(NumericUtils.getPercent((int) countOrders, (int) next.getCount()));
            next.setTotal((int) countOrders);
        }
        return types;
    }

    /**
     * Defaults to the GRAND_TOTAL time base.
     */
    public final List<RankTypeOrder> loadSatisticOrderByType(Date dateStart, Date dateEnd) throws BasicException {
        return loadSatisticOrderByType(dateStart, dateEnd, true);
    }

    /**
     * Fetch list of option ranked
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public List<RankCategory> getRankCategoriesOption(Date dateStart, Date dateEnd) throws BasicException {

        // Ranks supplement groups by the number of options sold, read from OPTION_TICKET through
        // SUPPLEMENT_ITEM and ticket lines. The amount is option count times option price,
        // followed by the eight type counters and the count of joined rows with a type.
        String q = "SELECT S.NAME, "
                + "SUM(OT.NUMBEROPTION) AS QUANTITY, SUM(OT.NUMBEROPTION * OT.PRICE) AS AMOUNT, "
                + "SUM (CASE WHEN T.TYPE = 'Sur Place' THEN 1 ELSE 0 END) AS AT_SPOT, "
                + "SUM (CASE WHEN T.TYPE = 'A Emporter' THEN 1 ELSE 0 END) AS TAKE_AWAY, "
                + "SUM (CASE WHEN T.TYPE = 'En Livraison' THEN 1 ELSE 0 END) AS DELIVERY, "
                + "SUM (CASE WHEN T.TYPE = 'Uber Eats' THEN 1 ELSE 0 END) AS UBER, "
                + "SUM (CASE WHEN T.TYPE = 'Delivero' THEN 1 ELSE 0 END) AS Delivero, "
                + "SUM (CASE WHEN T.TYPE = 'Just Eat' THEN 1 ELSE 0 END) AS JustEat, "
                + "SUM (CASE WHEN T.TYPE = 'Drive' THEN 1 ELSE 0 END) AS Drive, "
                + "SUM (CASE WHEN T.TYPE = 'Smood' THEN 1 ELSE 0 END) AS Smood, "
                + "COUNT(T.TYPE) as COUNT_ALL_ORDERS "
                + "FROM SUPPLEMENT S "
                + "LEFT JOIN SUPPLEMENT_ITEM SI ON SI.ID_SUPPLEMENT = S.ID "
                + "LEFT JOIN OPTION_TICKET OT ON OT.IDOPTION =  SI.ID "
                + "LEFT JOIN TICKETLINES TL ON OT.IDTICKETLINE = TL.ID "
                + "LEFT JOIN TICKETS T ON T.ID = TL.TICKET "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                + "GROUP BY S.NAME ORDER BY QUANTITY DESC"
                ;
        // Twelve columns, one fewer than the product rankings because there is no id or second
        // name, so the order count sits at index 11 and the type counters at 3 to 10.
        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.DOUBLE, Datas.DOUBLE, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<RankCategory> m_values = new ArrayList<>();
        for (Object[] it : recQuery) {
            Double qte = (Double) it[1];
            Integer countOrders = (Integer) it[11];
            // RankCategory is built with its name-first constructor, so no category id is set.
            m_values.add(new RankCategory((String) it[0], qte.intValue(),
                    Formats.CURRENCY.formatValue((Double) it[2]), NumericUtils.getPercent(countOrders, ((Integer) it[3])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[4])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[5])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[6])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[7])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[8])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[9])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[10])).doubleValue()
            ));
        }

        return m_values;
    }

    /**
     * Ranks individual options by name within their supplement group. The optional filter applies
     * LIKE to the supplement group name S.NAME, not to a product category, and is bound as
     * parameter 3 only when present.
     */
    public List<RankProduct> getRankOptions(Date dateStart, Date dateEnd, String categoryName) throws BasicException {

        String qCondition = "";
        final boolean filterByCategory = categoryName != null && !categoryName.equals("");

        if (filterByCategory) {
            qCondition = " AND S.NAME LIKE ? ";
        }
        String q = "SELECT OT.NAMEOPTION, S.NAME, "
                + "SUM(OT.NUMBEROPTION) AS QUANTITY, SUM(OT.NUMBEROPTION * OT.PRICE) AS AMOUNT, "
                + "SUM (CASE WHEN T.TYPE = 'Sur Place' THEN 1 ELSE 0 END) AS AT_SPOT, "
                + "SUM (CASE WHEN T.TYPE = 'A Emporter' THEN 1 ELSE 0 END) AS TAKE_AWAY, "
                + "SUM (CASE WHEN T.TYPE = 'En Livraison' THEN 1 ELSE 0 END) AS DELIVERY, "
                + "SUM (CASE WHEN T.TYPE = 'Uber Eats' THEN 1 ELSE 0 END) AS UBER, "
                + "SUM (CASE WHEN T.TYPE = 'Delivero' THEN 1 ELSE 0 END) AS Delivero, "
                + "SUM (CASE WHEN T.TYPE = 'Just Eat' THEN 1 ELSE 0 END) AS JustEat, "
                + "SUM (CASE WHEN T.TYPE = 'Drive' THEN 1 ELSE 0 END) AS Drive, "
                + "SUM (CASE WHEN T.TYPE = 'Smood' THEN 1 ELSE 0 END) AS Smood, "
                + "COUNT(T.TYPE) as COUNT_ALL_ORDERS "
                + "FROM SUPPLEMENT S "
                + "LEFT JOIN SUPPLEMENT_ITEM SI ON SI.ID_SUPPLEMENT = S.ID "
                + "LEFT JOIN OPTION_TICKET OT ON OT.IDOPTION =  SI.ID "
                + "LEFT JOIN TICKETLINES TL ON OT.IDTICKETLINE = TL.ID "
                + "LEFT JOIN TICKETS T ON T.ID = TL.TICKET "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                + qCondition
                + "GROUP BY OT.NAMEOPTION, S.NAME ORDER BY QUANTITY DESC"
                ;

        // The 13-column layout matches getRankItems, with option name, group name, units, amount,
        // eight type counters and the count at index 12, which lets the same RankProduct mapping
        // be used.
        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.STRING, Datas.DOUBLE, Datas.DOUBLE, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT, Datas.INT})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                        if (filterByCategory) {
                            setString(3, categoryName);
                        }
                    }
                });

        List<RankProduct> rows = new ArrayList<>();
        for (Object[] it : recQuery) {
            Integer countOrders = (Integer) it[12];
            rows.add(new RankProduct((String) it[0], (String) it[1], ((Double) it[2]).intValue(),
                    Formats.CURRENCY.formatValue((Double) it[3]), NumericUtils.getPercent(countOrders, ((Integer) it[4])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[5])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[6])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[7])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[8])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[9])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[10])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[11])).doubleValue()));
        }
        return rows;


    }

    /**
     * Fetch list of user ranked
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public List<RankUser> getRankUsers(Date dateStart, Date dateEnd) throws BasicException {

        // Sums ticket totals per person name, with per-type counters and the ticket count at index
        // 10, ordered by amount. Each joined row is one ticket, so the percentages are shares of
        // tickets rather than of lines, and two people sharing a name are merged into one row.
        String q = "SELECT P.NAME, "
                + "SUM(T.TOTAL) AS AMOUNT, "
                + "SUM (CASE WHEN T.TYPE = 'Sur Place' THEN 1 ELSE 0 END) AS AT_SPOT, "
                + "SUM (CASE WHEN T.TYPE = 'A Emporter' THEN 1 ELSE 0 END) AS TAKE_AWAY, "
                + "SUM (CASE WHEN T.TYPE = 'En Livraison' THEN 1 ELSE 0 END) AS DELIVERY, "
                + "SUM (CASE WHEN T.TYPE = 'Uber Eats' THEN 1 ELSE 0 END) AS UBER, "
                + "SUM (CASE WHEN T.TYPE = 'Delivero' THEN 1 ELSE 0 END) AS Delivero, "
                + "SUM (CASE WHEN T.TYPE = 'Just Eat' THEN 1 ELSE 0 END) AS JustEat, "
                + "SUM (CASE WHEN T.TYPE = 'Drive' THEN 1 ELSE 0 END) AS Drive, "
                + "SUM (CASE WHEN T.TYPE = 'Smood' THEN 1 ELSE 0 END) AS Smood, "
                + "COUNT(T.TYPE) as COUNT_ALL_ORDERS "
                + "FROM PEOPLE P LEFT JOIN TICKETS T ON T.PERSON = P.ID "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED >= ? AND T.CREATED <= ? "
                + "GROUP BY P.NAME ORDER BY AMOUNT DESC"
                ;
        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.DOUBLE, 
                            Datas.INT, Datas.INT, 
                            Datas.INT, Datas.INT, 
                            Datas.INT, Datas.INT, 
                            Datas.INT, 
                            Datas.INT, 
                            Datas.INT
                })).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<RankUser> m_values = new ArrayList<>();
        for (Object[] it : recQuery) {
            Double qte = (Double) it[1];
            Integer countOrders = (Integer) it[10];
            // The amount is turned into text with NumericUtils.formatToString rather than the
            // currency format used by the other rankings, and the type counters sit at indexes 2
            // to 9.
            m_values.add(new RankUser((String) it[0], NumericUtils.formatToString((Double) it[1]),
                    NumericUtils.getPercent(countOrders, ((Integer) it[2])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[3])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[4])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[5])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[6])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[7])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[8])).doubleValue(),
                    NumericUtils.getPercent(countOrders, ((Integer) it[9])).doubleValue()
            ));
        }

        return m_values;
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public ResumeTotalTax getResumeBetween(Date dateStart, Date dateEnd) throws BasicException {
        // Sums the tax, HT and TTC columns directly from TOTAL_TAX, with inclusive bounds on its
        // own timestamp. No ticket paid or status filter applies. ResumeTotalTax's serializer
        // reads the row, and find returns null when there is none.
        return (ResumeTotalTax) new PreparedSentence(s,
                "SELECT sum(total_tax) , sum (Total_ht) , sum (Total_ttc) from TOTAL_TAX " +
                "where timestampGDH >= ? and timestampGDH <= ? ",
                SerializerWriteParams.INSTANCE, ResumeTotalTax.getSerializerRead()).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @param mode_payment
     * @return
     * @throws BasicException 
     */
    public Integer getCountModePaymentByDate(Date dateStart, Date dateEnd, String mode_payment) throws BasicException {
        // Counts payment rows of one method for tickets created strictly between the bounds, both
        // ends excluded. Unlike the turnover queries, there is no paid or status filter.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT  COUNT(P.ID) FROM PAYMENTS P "
                + "LEFT OUTER JOIN TICKETS T ON P.RECEIPT = T.ID "
                + "LEFT OUTER JOIN caisse C ON T.caisse = C.ID  WHERE T.CREATED > ? and T.CREATED < ? "
                + "AND P.PAYMENT=?",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                        setString(3, mode_payment);
                    }
                });
        if (recsales != null) {
            // The INT count is returned as read; when find yields no row the method returns 0.
            return ((Integer) recsales[0]);
        } else {
            return 0;
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @param typeDiscount
     * @return
     * @throws BasicException
     */
    public final Double getTotalDiscountOrderOfType(Date dateStart, Date dateEnd, String typeDiscount) throws BasicException {

        String query;
        // The comparison with "pourcentage" is case-insensitive and only picks the formula; the
        // bound TYPEDISCOUNT value is then matched by the database exactly as given.
        if (typeDiscount.equalsIgnoreCase("pourcentage")) {
            // The formula treats total as the amount after discount, so
            // discount*total/(100-discount) recovers what was taken off: 10% on a ticket whose
            // total is 90 gives 10*90/90 = 10. At 100% the divisor would be 0, so the undiscounted
            // amount is rebuilt from the ticket's LINES as quantity times TTC price.
            query = "select sum ( "
                    + "CASE WHEN discount=100 THEN (select sum(l.quantite * l.price_TTC) from lines l where l.TICKET = T.id) "
                    + "ELSE discount*total/(100-discount) END"
                    + ") from tickets T where ";
        } else {
            // Any other type sums the discount column directly as an amount.
            query = "select sum (discount) from tickets T where ";
        }
        // Both range ends are excluded here, and only paid tickets that are neither cancelled nor
        // refunded count.
        Object[] recsales = (Object[]) new StaticSentence(s,
                query
                + "   T.paid = 1 "
                + "  AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.CREATED > ? AND T.CREATED < ? AND TYPEDISCOUNT = ?  ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                        setString(3, typeDiscount);
                    }
                });
        // No row at all yields null, which callers can tell apart from the 0.0 returned for a null
        // sum below.
        if (recsales == null) {
            return null;
        } else {
            return recsales[0] == null ? 0.0 : (Double) recsales[0]; // no discount in the period
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getTotalDiscountOnTicketLines(Date dateStart, Date dateEnd) throws BasicException {

        // Each line contributes units times its percentage discount of the unit price: 2 units at
        // price 5 with discount 10 give 2*(10*5/100) = 1.0. The comma join with ti.ID=li.TICKET
        // acts as an inner join, and both range ends are excluded.
        String query = "select sum (li.units * (li.discount*li.price/100)) from ticketlines li ,tickets ti where ti.ID=li.TICKET ";
        Object[] recsales = (Object[]) new StaticSentence(s,
                query
                + " AND ti.paid = 1 AND ti.STATUS <> 'cancel' AND ti.STATUS <> 'Refund' AND ti.CREATED > ? AND ti.CREATED < ?   ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        // A null SUM is passed through as null here, unlike getTotalDiscountOrderOfType, which
        // turns it into 0.0.
        if (recsales == null) {
            return null;
        } else {
            return (Double) recsales[0];
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final BigDecimal getTotalPaymentBetween(Date dateStart, Date dateEnd) throws BasicException {

        // Totals payment rows, so a ticket paid with two methods adds both payments. The paid and
        // status filters apply over an inclusive creation range.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT SUM(P.TOTAL) as TOTAL "
                + "FROM PAYMENTS P "
                + "LEFT OUTER JOIN TICKETS T ON P.RECEIPT = T.ID WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1  AND T.CREATED >= ? AND T.CREATED <= ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales != null) {
            return new BigDecimal((Double) recsales[0]);
        } else {
            return new BigDecimal(0);
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<PaymentLine> loadPaymentBetween(Date dateStart, Date dateEnd) throws BasicException {

        // One PaymentLine per payment method name with its summed amount and payment count. The
        // filter matches getTotalPaymentBetween, so the per-method sums add up to that method's
        // result for the same range.
        List<PaymentLine> payments = (List<PaymentLine>) new PreparedSentence(s, "SELECT P.PAYMENT, SUM(P.TOTAL), COUNT(P.ID) FROM PAYMENTS P "
                + "LEFT OUTER JOIN TICKETS T ON P.RECEIPT = T.ID WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 "
                + "AND T.CREATED >= ? AND T.CREATED <= ? GROUP BY P.PAYMENT",
                SerializerWriteParams.INSTANCE,
                PaymentLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return payments;
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws com.telvozo.basic.BasicException
     */
    public final Integer getNbOrderBetween(Date dateStart, Date dateEnd) throws BasicException {

        // Counts distinct paid, non-cancelled, non-refunded tickets created within the inclusive
        // range; null is returned only when find yields no row.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT COUNT(DISTINCT T.ID) "
                + "FROM TICKETS T WHERE T.paid = 1 AND t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' "
                + "AND T.CREATED >= ? AND T.CREATED <= ?  ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return (Integer) recsales[0];
        }

    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getCACanceledByCaisseId(Date dateStart, Date dateEnd) throws BasicException {

        // Sums totals of cancelled tickets that are still flagged paid and closed. BETWEEN
        // includes both bounds, and the query contains no register filter.
        Object[] recsales = (Object[]) new StaticSentence(s,
                "SELECT SUM(T.total) FROM TICKETS T "
                + "WHERE  T.paid = 1 AND T.STATUS = 'cancel' AND T.closed = 1 AND T.CREATED BETWEEN ? AND ?   ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return (Double) recsales[0];
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public Double getNbProduitBetween(Date dateStart, Date dateEnd) throws BasicException {

        // Sums units of ticket lines whose nextElement is 0, for paid, closed, non-cancelled,
        // non-refunded tickets created within the inclusive range.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT SUM(L.UNITS) "
                + "FROM TICKETS T LEFT OUTER JOIN TICKETLINES L ON T.ID = L.TICKET "
                + " WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND L.nextElement = 0 AND T.closed = 1 "
                + "AND T.CREATED BETWEEN ? AND ?  ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return ((Double) recsales[0]).doubleValue();
        }
    }

    /**
     * 
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getNbProduitDiversBetween(Date dateStart, Date dateEnd) throws BasicException {

        // Like getNbProduitBetween but sums PRODUCT_DIVERS units, without any nextElement
        // condition.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT SUM(P.UNITS) "
                + "FROM TICKETS T LEFT OUTER JOIN PRODUCT_DIVERS P ON T.ID = P.TICKET "
                + "WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.closed = 1 "
                + "AND T.CREATED BETWEEN ? AND ?  ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return ((Double) recsales[0]).doubleValue();
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<TaxeLine> getTaxeByDateBetween(Date dateStart, Date dateEnd) throws BasicException {

        // Derives HT and tax from line TTC totals: HT = TTC/(1+rate) and tax = TTC - HT, so
        // RATE_TAX 0.2 with TTC 120 gives HT 100 and tax 20. L.RATE_TAX is in the GROUP BY, so
        // each group divides by a single rate, and one tax category used with two rates yields two
        // rows.
        List<TaxeLine> asales = (List<TaxeLine>) new StaticSentence(s,
                "SELECT X.ID, X.NAME, X.RATE,   SUM(L.TOTAL_TTC), "
                + "SUM(L.TOTAL_TTC) / (1 + L.RATE_TAX), sum(L.TOTAL_TTC) - "
                + "(sum(L.TOTAL_TTC) / (1 + L.RATE_TAX)) "
                + " FROM TICKETS T LEFT OUTER JOIN LINES L ON T.ID = L.TICKET "
                + "LEFT OUTER JOIN TAXCATEGORIES X ON L.CODE_TAX = X.ID "
                + " WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund'  AND T.closed = 1 "
                + "AND T.CREATED BETWEEN ? AND ?  GROUP BY X.NAME, X.ID, X.RATE, L.RATE_TAX",
                SerializerWriteParams.INSTANCE,
                TaxeLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return asales;
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<TaxeLine> getTaxeDiversByDateBetween(Date dateStart, Date dateEnd) throws BasicException {

        // Divers products carry their own htAmount and taxAmount, so those are summed rather than
        // derived, with PRICE*UNITS as the TTC column. The column order matches
        // getTaxeByDateBetween so the same TaxeLine serializer reads both. Only cancelled tickets
        // are excluded here.
        List<TaxeLine> asales = (List<TaxeLine>) new StaticSentence(s,
                "SELECT X.ID, X.NAME, X.RATE, SUM(P.PRICE*P.UNITS), SUM(P.htAmount), SUM(P.taxAmount) "
                     + "FROM TICKETS T LEFT OUTER JOIN PRODUCT_DIVERS P ON T.ID = P.TICKET "
                     + "LEFT OUTER JOIN TAXCATEGORIES X ON P.TAXID = X.ID WHERE T.paid = 1 AND T.STATUS <> 'cancel' "
                     + "AND T.CREATED >= ? AND T.CREATED <= ? GROUP BY X.NAME, X.ID, X.RATE",
                SerializerWriteParams.INSTANCE,
                TaxeLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return asales;
    }

    /**
     *
     * @param dateOpen
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getCACanceled(Date dateOpen, Date dateEnd) throws BasicException {

        // Sums cancelled tickets still flagged paid, created within the inclusive range; unlike
        // getCACanceledByCaisseId, closed = 1 is not required.
        Object[] recsales = (Object[]) new StaticSentence(s,
                "SELECT SUM(T.total) FROM TICKETS T WHERE  "
                + "T.paid = 1 AND T.STATUS = 'cancel' AND T.CREATED >= ? AND T.CREATED <= ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateOpen);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return (Double) recsales[0];
        }
    }

    /**
     * Fetch payements list during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<PaymentLine> loadPaymentXDay(Date dateStart, Date dateEnd) throws BasicException {

        // We first get standard payments
        List<PaymentLine> payments = (List<PaymentLine>) new PreparedSentence(s, "SELECT P.PAYMENT, SUM(P.TOTAL), COUNT(P.ID) FROM PAYMENTS P "
                + "LEFT OUTER JOIN TICKETS T ON P.RECEIPT = T.ID LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  "
                + " AND (P.PAYMENT<>'Avoir' OR (P.PAYMENT='Avoir' AND P.TOTAL > 0 ) ) "
                + "GROUP BY P.PAYMENT",
                SerializerWriteParams.INSTANCE,
                PaymentLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // Both queries of this method date tickets by the GRAND_TOTAL timestamp
                        // with the end excluded and bind the same two bounds.
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        // We then get negative 'Avoir' apart
        List<PaymentLine> paymentsAvoir = (List<PaymentLine>) new PreparedSentence(s, "SELECT P.PAYMENT, SUM(P.TOTAL), COUNT(P.ID) FROM PAYMENTS P "
                + "LEFT OUTER JOIN TICKETS T ON P.RECEIPT = T.ID LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  "
                + "  AND  P.PAYMENT='Avoir' AND P.TOTAL<0  "
                + "GROUP BY P.PAYMENT",
                SerializerWriteParams.INSTANCE,
                PaymentLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {

                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        //We add negative 'Avoir'
        payments.addAll(paymentsAvoir);
        // The result holds first the grouped non-Avoir and positive Avoir payments, then the
        // negative Avoir rows grouped separately. 'Avoir' can therefore appear twice: payments of
        // +20 and -5 give one Avoir line of 20 and another of -5 rather than a single line of 15.
        // An Avoir payment of exactly 0 matches neither query.
        return payments;
    }
    
    /**
     * Fetch payments list 'Avoir' Ticket resto during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<PaymentLine> loadPaymentAvoirTRXDay(Date dateStart, Date dateEnd) throws BasicException {

        // We get avoir TR apart
        return (List<PaymentLine>) new PreparedSentence(s, "SELECT P.PAYMENT, SUM(P.TOTAL), COUNT(P.ID) FROM PAYMENTS P "
                + "LEFT OUTER JOIN TICKETS T ON P.RECEIPT = T.ID LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  "
                + "  AND  P.PAYMENT='Avoir' AND P.TOTAL<0 AND avoir_origin like '%Ticket Resto%' "
                +"GROUP BY P.PAYMENT",
                SerializerWriteParams.INSTANCE,
                PaymentLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {

                        // Selects negative Avoir payments whose avoir_origin contains the quoted
                        // text anywhere (LIKE with % on both sides), grouped into at most one row.
                        // These payments are a subset of the negative Avoir rows that
                        // loadPaymentXDay appends.
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
    }

    /**
     * Fetch canceled order during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getCACanceledXDay(Date dateStart, Date dateEnd) throws BasicException {

        // Sums cancelled tickets still flagged paid, dated by GRAND_TOTAL with the end excluded.
        Object[] recsales = (Object[]) new StaticSentence(s,
                "SELECT SUM(T.total) FROM TICKETS T LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE T.paid = 1 AND T.STATUS = 'cancel' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        System.out.println("+++++++++ recsales : " + recsales);
        // find yields null when no row comes back; otherwise the sum is returned unchanged, and it
        // is null when no ticket matched.
        if (recsales == null) {
            return null;
        }

        return (Double) recsales[0];

    }

    /**
     * Fetch total product during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getNbProduitXDay(Date dateStart, Date dateEnd) throws BasicException {

        // Units of ticket lines with nextElement 0, dated by GRAND_TOTAL in the half-open range;
        // unlike getNbProduitBetween, the closed flag is not tested.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT SUM(L.UNITS) "
                + "FROM TICKETS T LEFT OUTER JOIN TICKETLINES L ON T.ID = L.TICKET LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE  T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND L.nextElement = 0 "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {

                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        }

        return ((Double) recsales[0]).doubleValue();
    }

    /**
     * Fetch total extra during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getNbProduitDiversXDay(Date dateStart, Date dateEnd) throws BasicException {

        // Units of PRODUCT_DIVERS rows for qualifying tickets, dated by GRAND_TOTAL in the
        // half-open range.
        Object[] recsales = (Object[]) new StaticSentence(s, "SELECT SUM(P.UNITS) "
                + "FROM  TICKETS T LEFT OUTER JOIN PRODUCT_DIVERS P ON T.ID = P.TICKET "
                + "LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ? ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        }

        return ((Double) recsales[0]).doubleValue();
    }

    /**
     * Fetch detail taxes for all products during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<TaxeLine> getTaxeXDay(Date dateStart, Date dateEnd) throws BasicException {

        // Uses the same HT and tax derivation from TTC and the same grouping as
        // getTaxeByDateBetween, but dates by GRAND_TOTAL with the end excluded and does not test
        // the closed flag.
        List<TaxeLine> asales = (List<TaxeLine>) new StaticSentence(s,
                "SELECT X.ID, X.NAME, X.RATE,  SUM(L.TOTAL_TTC), "
                + "SUM(L.TOTAL_TTC) / (1 + L.RATE_TAX), sum(L.TOTAL_TTC) - (sum(L.TOTAL_TTC) / (1 + L.RATE_TAX)) "
                + "FROM TICKETS T LEFT OUTER JOIN LINES L ON T.ID = L.TICKET LEFT OUTER JOIN TAXCATEGORIES X ON L.CODE_TAX = X.ID "
                + "LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund'  "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ? "
                + "GROUP BY X.NAME, X.ID, X.RATE, L.RATE_TAX",
                SerializerWriteParams.INSTANCE,
                TaxeLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return asales;
    }

    /**
     * Fetch detail taxes for all ticket during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<TaxLineTicket> getTaxeXDayTicket(Date dateStart, Date dateEnd) throws BasicException {

        // Sums the stored TTC, tax and HT of TOTAL_TAX per rate, one row per distinct RATE_TAX.
        // The columns come in the order TTC, tax, HT, rate for TaxLineTicket's reader.
        List<TaxLineTicket> asales = (List<TaxLineTicket>) new StaticSentence(s,
                "SELECT SUM(TT.TOTAL_TTC),  SUM(TT.TOTAL_TAX), SUM(TT.TOTAL_HT), TT.RATE_TAX "
                + "FROM TOTAL_TAX TT LEFT OUTER JOIN TICKETS T ON TT.TICKET = T.ID LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund'  "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ? "
                + "GROUP BY TT.RATE_TAX",
                SerializerWriteParams.INSTANCE,
                TaxLineTicket.getSerializerReadTikcet()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return asales;
    }

    /**
     * Fetch detail taxes for extra during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<TaxeLine> getTaxeDiversXDay(Date dateStart, Date dateEnd) throws BasicException {

        // Uses the stored divers HT and tax amounts like getTaxeDiversByDateBetween, but dates by
        // GRAND_TOTAL with the end excluded and also excludes refunded tickets.
        List<TaxeLine> asales = (List<TaxeLine>) new StaticSentence(s,
                "SELECT X.ID, X.NAME, X.RATE, SUM(P.PRICE*P.UNITS), SUM(P.htAmount), SUM(P.taxAmount) "
                + "FROM TICKETS T LEFT OUTER JOIN PRODUCT_DIVERS P ON T.ID = P.TICKET "
                + "LEFT OUTER JOIN TAXCATEGORIES X ON P.TAXID = X.ID "
                + "LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  "
                + "GROUP BY X.NAME, X.ID, X.RATE",
                SerializerWriteParams.INSTANCE,
                TaxeLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        return asales;
    }

    /**
     * Fetch income per user during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<UserCaisseInfo> getCAbyUserXDay(Date dateStart, Date dateEnd) throws BasicException {

        // Summed totals per person id and name. Tickets whose PERSON matches no PEOPLE row fall
        // into one group with null id and name, because of the outer join.
        List<UserCaisseInfo> users = (List<UserCaisseInfo>) new StaticSentence(s,
                "SELECT P.ID, P.NAME, SUM(T.total) FROM TICKETS T LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                + "LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  "
                + "GROUP BY P.ID, P.NAME",
                SerializerWriteParams.INSTANCE,
                UserCaisseInfo.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return users;
    }

    /**
     * Fetch total ticket during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Integer getNbOrderXDay(Date dateStart, Date dateEnd) throws BasicException {

        // DISTINCT keeps each ticket counted once even when the GRAND_TOTAL join returns several
        // rows for it.
        Object[] recsales = (Object[]) new StaticSentence(s,
                "SELECT COUNT(DISTINCT T.ID) "
                + "FROM TICKETS T LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.INT})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return (Integer) recsales[0];
        }
    }

    /**
     * Fetch turnover per shift, starting from the hour of date_start.
     * @param date_start
     * @param date_end
     * @return
     * @throws BasicException
     */
    public Map<String, Double> loadSatisticShiftByDay(Date date_start, Date date_end) throws BasicException {

        // LinkedHashMap keeps the four shifts in insertion order, matching mKeys.
        Map<String, Double> mValues = new LinkedHashMap<>();

        // Turnover of the sales for one shift
        String query = "SELECT SUM(T.total) as turnover "
                + "FROM TICKETS T LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                + "WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 "
                + "AND T.CREATED >= ? AND T.CREATED < ? ";
        // Both bounds are clones, so shifting them by hours never changes the caller's date_start.
        Date dateStart = (Date) date_start.clone();
        // The end starts in the same hour as the start but at minute 59 and second 59, so after
        // hours are added it marks the last second of a shift's final hour.
        Date dateEnd = (Date) date_start.clone();
        dateEnd.setMinutes(59);
        dateEnd.setSeconds(59);
        String mKeys[] = {"06h-14h", "14h-19h", "19h-00h", "00h-06h"};
        // hours added to the start and end of the previous shift
        Integer mStart[] = {0, 8, 5, 5};
        Integer mEnd[] = {7, 5, 5, 6};
        // With date_start at 06:00 the windows run 06:00 to 13:59:59 (+0/+7), 14:00 to 18:59:59
        // (+8/+5), 19:00 to 23:59:59 (+5/+5), then 00:00 to 05:59:59 next day (+5/+6). The keys
        // match those hours only when date_start is at 06:00, and Date rolls an hour past 23 into
        // the next day.
        for (int i = 0; i < 4; i++) {
            dateStart.setHours(dateStart.getHours() + mStart[i]);
            dateEnd.setHours(dateEnd.getHours() + mEnd[i]);
            // The bounds are mutated in place on each iteration, and writeValues reads them during
            // find, so each of the four queries sees that iteration's window. The SQL string is
            // the same for every shift.
            Object[] recsales = (Object[]) new PreparedSentence(s, query, SerializerWriteParams.INSTANCE,
                    new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                        @Override
                        public void writeValues() throws BasicException {
                            setTimestamp(1, dateStart);
                            setTimestamp(2, dateEnd);
                        }
                    });
            // No row stores 0.0, while a row whose sum is null, meaning no sales in that shift,
            // stores null under that key.
            if (recsales == null) {
                mValues.put(mKeys[i], 0.0);
            } else {
                mValues.put(mKeys[i], (Double) recsales[0]);
            }
        }
        return mValues;
    }

    /**
     * Fetch turnover between 2 dates for the given hour of the day
     * @param dateStart
     * @param dateEnd
     * @param hour
     * @return
     * @throws BasicException
     */
    public final Double loadSatisticByHour(Date dateStart, Date dateEnd, int hour) throws BasicException {

        // Turnover of qualifying tickets created in the half-open range whose creation hour equals
        // the given hour; hour 12 sums every ticket created from 12:00 to 12:59 on any day of the
        // range.
        String query = "SELECT SUM(T.total) as turnover "
                + "FROM TICKETS T LEFT OUTER JOIN PEOPLE P ON T.PERSON = P.ID "
                + "WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 "
                + "AND T.CREATED >= ? AND T.CREATED < ? "
                + "AND HOUR(T.CREATED) = ? ";

        Object[] infos = (Object[]) new PreparedSentence(s, query,
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                        // The hour is the third placeholder, after the two bounds.
                        setInt(3, hour);
                    }
                });
        if (infos == null) {
            return null;
        } else {
            return (Double) infos[0];
        }
    }

    /**
     * Fetch total turnover for entire platform during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final Double getTurnoverPlatformXDay(Date dateStart, Date dateEnd) throws BasicException {

        // Sums totals of tickets with PLATFORM_ORDER = 1 that are not cancelled, created in the
        // half-open range; neither the paid flag nor the refund status is tested.
        Object[] recsales = (Object[]) new StaticSentence(s,
                "SELECT SUM(T.total) FROM TICKETS T "
                + " WHERE T.STATUS <> 'cancel' "
                + "AND T.CREATED >= ? AND T.CREATED < ? and T.PLATFORM_ORDER = 1 ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return (Double) recsales[0];
        }
    }

    /**
     * Fetch total of the payments of the given type
     * @param dateStart
     * @param dateEnd
     * @param type
     * @return
     * @throws BasicException
     */
    public final PaymentLine loadPaymentXDay(Date dateStart, Date dateEnd, String type) throws BasicException {

        // Same half-open GRAND_TOTAL range and ticket filter as loadPaymentXDay, but for one
        // payment method and without separating Avoir signs, so positive and negative amounts of
        // that method add together.
        List<PaymentLine> payments = (List<PaymentLine>) new PreparedSentence(s,
                "SELECT P.PAYMENT, SUM(P.TOTAL), COUNT(P.ID) FROM PAYMENTS P "
                + "LEFT OUTER JOIN TICKETS T ON P.RECEIPT = T.ID LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' AND T.paid = 1 "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ?  "
                + " AND P.PAYMENT = ? "
                + "GROUP BY P.PAYMENT",
                SerializerWriteParams.INSTANCE,
                PaymentLine.getSerializerRead()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                        setString(3, type);
                    }
                });

        // Filtering on P.PAYMENT = ? while grouping by it yields at most one row, so the first
        // element is the whole result, and an empty list gives null.
        return (payments != null && !payments.isEmpty()) ? payments.get(0) : null;

    }

    /**
     * Fetch type platform total
     * @param dateStart
     * @param dateEnd
     * @param type_order
     * @return
     * @throws com.telvozo.basic.BasicException
     */
    public final Double getTurnoverPlatformXDay(Date dateStart, Date dateEnd, String type_order) throws BasicException {

        // Totals platform orders of one ticket type that have paid = 0, created in the half-open
        // range.
        Object[] recsales = (Object[]) new StaticSentence(s,
                "SELECT SUM(T.total) FROM TICKETS T WHERE T.paid = 0 AND T.type  = ? "
                + "AND T.CREATED >= ? AND T.CREATED < ? and T.PLATFORM_ORDER = 1 ",
                SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // The type is the first placeholder in this SQL, so it takes index 1 and
                        // the dates move to 2 and 3; reordering the WHERE clause requires
                        // reordering these bindings.
                        setString(1, type_order);
                        setTimestamp(2, dateStart);
                        setTimestamp(3, dateEnd);
                    }
                });
        if (recsales == null) {
            return null;
        } else {
            return (Double) recsales[0];
        }
    }

    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException 
     */
    public final List<TaxeLine> getTaxeMEVTEST(Date dateStart, Date dateEnd) throws BasicException {

        // Sums the TPS and TVQ columns of qualifying tickets, dated by GRAND_TOTAL with the end
        // excluded, into a single row of two doubles.
        Object[] cumul = (Object[]) new StaticSentence(s,
                "SELECT sum(T.TPS), sum(T.TVQ)FROM TICKETS T LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund'  "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ? ",
                SerializerWriteParams.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.DOUBLE, Datas.DOUBLE})).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<TaxeLine> taxes = new ArrayList<TaxeLine>();

        // Each sum becomes a TaxeLine with an empty id, the column label as its name, rate 0.0 and
        // the sum as the fourth argument, with 0.0 for the last two.
        taxes.add(new TaxeLine("", "TPS", 0.0, (Double) cumul[0], 0.0, 0.0));
        taxes.add(new TaxeLine("", "TVQ", 0.0, (Double) cumul[1], 0.0, 0.0));

        return taxes;
    }

    /**
     * Fetch taxes for Uber Eats tickets during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<TaxLineTicket> getTaxeUber(Date dateStart, Date dateEnd) throws BasicException {

        System.out.println("date start : " + dateStart);
        System.out.println("date end : " + dateEnd);

        // Same aggregation per rate as getTaxeXDayTicket, restricted to tickets whose type equals
        // the fixed label in the query.
        List<TaxLineTicket> asales = (List<TaxLineTicket>) new StaticSentence(s,
                "SELECT SUM(TT.TOTAL_TTC),  SUM(TT.TOTAL_TAX), "
                + "SUM(TT.TOTAL_HT), TT.RATE_TAX "
                + "FROM TOTAL_TAX TT LEFT OUTER JOIN TICKETS T ON TT.TICKET = T.ID LEFT OUTER JOIN GRAND_TOTAL G ON G.TICKET = T.ID "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' "
                + "and T.type = 'Uber Eats'  "
                + "AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH < ? "
                + "GROUP BY TT.RATE_TAX",
                SerializerWriteParams.INSTANCE,
                TaxLineTicket.getSerializerReadTikcet()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return asales;
    }
    
    /**
     * Fetch taxes global for products during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<GroupedTax> getGlobalTaxes(Date dateStart, Date dateEnd) throws BasicException {

        // Only TOTAL_TAX rows flagged TAXE_GLOBAL = 1 count, and inner joins drop rows without a
        // matching tax category or ticket. The range uses the ticket's date_paid with the end
        // excluded. Each row holds a tax code, name and rate with the summed tax, HT and TTC.
        List<GroupedTax> taxes = (List<GroupedTax>) new PreparedSentence(s,
                "SELECT TT.CODE_TAX, TC.NAME, TC.RATE, TT.TAXE_GLOBAL, SUM(TT.total_tax), "
                + "SUM(TT.TOTAL_HT), SUM(TT.TOTAL_TTC) "
                + "FROM TOTAL_TAX TT "
                + "JOIN TAXCATEGORIES TC "
                + "ON TC.ID = TT.CODE_TAX "
                + "JOIN TICKETS T "
                + "ON T.ID = TT.TICKET "
                + "WHERE TT.TAXE_GLOBAL = 1 AND T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' "
                + "AND  T.date_paid >= ? AND T.date_paid < ? "
                + "GROUP BY TT.CODE_TAX, TC.NAME, TC.RATE, TT.TAXE_GLOBAL ",
                SerializerWriteParams.INSTANCE,
                GroupedTax.getSerializerReadGrouped()).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });
        return taxes;
    }

    /**
     * Fetch the taxable and non-taxable untaxed totals during specified dates.
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final TotaleEncaissement getTotalEncaissement(Date dateStart, Date dateEnd) throws BasicException {

        // Sums taxable and non-taxable HT amounts from TOTAL_ENCAISSEMENT for qualifying tickets
        // by date_paid, with the end excluded; find returns null when no row comes back.
        TotaleEncaissement totalEncaissement = (TotaleEncaissement) new PreparedSentence(s,
                "SELECT SUM(TE.TOTAL_HT_TAXABLE), SUM(TE.TOTAL_HT_NO_TAXABLE) "
                + "FROM TOTAL_ENCAISSEMENT TE "
                + "JOIN TICKETS T "
                + "ON T.ID = TE.TICKET "
                + "WHERE T.paid = 1 AND T.STATUS <> 'cancel' AND T.STATUS <> 'Refund' "
                + "AND  T.date_paid >= ? AND T.date_paid < ? ",
                SerializerWriteParams.INSTANCE,
                TotaleEncaissement.getSerializerReadInfoHT()).find(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        return totalEncaissement;
    }
    
    /**
     * Per-type counts and totals of unpaid platform orders, excluding one sent_from source, with
     * the inclusive creation range. Because sent_from is compared with <>, tickets whose sent_from
     * is null are also left out.
     */
    public final List<RankTypeOrder> loadPlatformOrdersByType(Date dateStart, Date dateEnd) throws BasicException {

        String q = "";

        q = "SELECT t.type, COUNT(t.ID) as COUNTER, "
                + "SUM(CASE WHEN t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' THEN 1 ELSE 0 END) AS COUNTER_PAID, "
                + "SUM(t.TOTAL) as CA "
                + "FROM TICKETS as t "
                + "WHERE  t.paid = 0 AND t.platform_order = 1 and sent_from <> 'Dishop' AND t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' "
                + "AND T.CREATED >= ? AND T.CREATED <= ? "
                + "GROUP BY t.type";

        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.DOUBLE, Datas.DOUBLE, Datas.DOUBLE})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<RankTypeOrder> types = new ArrayList<>();
        // Totals first and percentages second, as in loadSatisticOrderByType, since each share
        // needs the complete caTotal and countOrders.
        double caTotal = 0.0;
        double countOrders = 0.0;
        for (Object[] it : recQuery) {
            Double count = (Double) it[2];
            Double ca = (Double) it[3];
            caTotal += ca;
            countOrders += count;
            types.add(new RankTypeOrder((String) it[0], ca, count));
        }
        for (RankTypeOrder next : types) {
            next.setCa_percent(NumericUtils.getPercent(caTotal, next.getCa()));
            next.setCount_percent(NumericUtils.getPercent((int) countOrders, (int) next.getCount()));
            next.setTotal((int) countOrders);
        }
        return types;
    }
    
    /**
     *
     * @param dateStart
     * @param dateEnd
     * @return
     * @throws BasicException
     */
    public final List<RankTypeOrder> loadHtTotalOrderByType(Date dateStart, Date dateEnd) throws BasicException {

        String q = "";

        // Sums total_ht from TOTAL_ENCAISSEMENT per ticket type, with inclusive GRAND_TOTAL
        // bounds. Inner joins drop tickets that lack either row.
        q = "SELECT t.type, SUM(E.total_ht) as CA FROM TICKETS as t JOIN TOTAL_ENCAISSEMENT as E on t.ID = E.TICKET "
               + "JOIN GRAND_TOTAL as G on t.ID = G.TICKET WHERE t.paid = 1 AND t.STATUS <> 'cancel' AND t.STATUS <> 'Refund' AND G.TIMESTAMPGDH >= ? AND G.TIMESTAMPGDH <= ? GROUP BY t.type";

        List<Object[]> recQuery = (List<Object[]>) new StaticSentence(s, q, SerializerWriteParams.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.DOUBLE})).list(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setTimestamp(1, dateStart);
                        setTimestamp(2, dateEnd);
                    }
                });

        List<RankTypeOrder> types = new ArrayList<>();
        for (Object[] it : recQuery) {
           
            Double ca = (Double) it[1];
            // Only the type and HT total are set, through the two-argument RankTypeOrder
            // constructor; no count or percentage is computed here.
            types.add(new RankTypeOrder((String) it[0], ca));
        }
        
        return types;
    }
}
