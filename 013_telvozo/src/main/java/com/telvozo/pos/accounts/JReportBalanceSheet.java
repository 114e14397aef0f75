/*
 * Shows a balance sheet for a chosen date interval in one of two layouts, filled by JasperReports
 * into an embedded viewer. init builds the date filter, the format choices and the viewer, so it
 * must run before activate or launchreport. launchreport compiles the template, then runs a first
 * SQL query whose rows are summed into one net figure. The sign of that figure decides whether a
 * net loss or a net profit row is written into the second query. The second query lists asset and
 * liability balances, either per account head ("Normal") or per subschedule. The date interval's
 * values fill every ?(QBF_FILTER) placeholder in both queries.
 */
package com.telvozo.pos.accounts;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.QBFBuilder;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.user.EditorCreator;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.reports.JParamsComposed;
import com.telvozo.pos.reports.JParamsDatesInterval;
import com.telvozo.pos.reports.ReportEditorCreator;
import com.telvozo.pos.util.JRViewer400;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * Panel the host framework creates as a bean and initialises through init (BeanFactoryApp), then
 * embeds, activates and deactivates as a view (JPanelView).
 */
public class JReportBalanceSheet extends JPanel implements JPanelView, BeanFactoryApp {
    
    /**
     * Created in init and null until then, so activate, deactivate or launchreport called before
     * init would throw a NullPointerException.
     */
    private JRViewer400 reportviewer = null;
    /**
     * Template compiled by the latest launchreport call; it is set back to null when loading
     * fails, which skips the fill step.
     */
    private JasperReport jr = null;        
    /**
     * Set in init from getEditorCreator; its createValue supplies the filter values for both the
     * queries and the ARG report parameter.
     */
    private EditorCreator editor = null;

    /** Creates new form JReportBalanceSheet */
    public JReportBalanceSheet() {
        // The format combo stays empty until init adds its items, so a call to getReport before
        // init would fail on a null selection.
        initComponents();
    }
    
    /**
     * Host application, used for the database session, beans, properties, current user and wait
     * cursor.
     */
    protected AppView m_App;    
    /**
     * One column name for each value the filter writes, matched in order; QBFBuilder compares each
     * value against the column at the same position.
     */
    private List<String> paramnames = new ArrayList<>();
    
    /**
     * Composite editor holding the date interval; it also supplies the serializer that writes its
     * values into each query.
     */
    private JParamsComposed qbffilter = new JParamsComposed();
    JParamsDatesInterval paramdates;
        
    @Override
    public void init(AppView app) throws BeanFactoryException {
        // These texts must match the literal "Normal" tested in getReport and launchreport; any
        // other selection gives the subschedule layout.
        jcboFormat.addItem("Normal");
        jcboFormat.addItem("Subschedule");
        m_App = app;                  

        // Two entries because the interval yields a start and an end value, both compared with
        // R.DATENEW. The alias R is STOCKDIARY in the stock subqueries and RECEIPTS in the
        // statement subqueries, so one filter restricts both tables.
        paramnames.add("R.DATENEW");       
        paramnames.add("R.DATENEW");
        
        paramdates = new JParamsDatesInterval();
        paramdates.setStartDate(DateUtils.getToday());
        paramdates.setEndDate(DateUtils.getTodaySeconds());
        qbffilter.addEditor(paramdates);
        
        // Initialised only after the date editor has been added to it.
        qbffilter.init(app);            
        editor = getEditorCreator();
        // Only a ReportEditorCreator exposes a component to place, and getEditorCreator is
        // protected, so a subclass could return another kind of editor.
        if (editor instanceof ReportEditorCreator) {
            jPanelFilter.add(((ReportEditorCreator) editor).getComponent(), BorderLayout.CENTER);
        }        
        // Starts with no print loaded; the viewer stays empty until a report is filled.
        reportviewer = new JRViewer400(null);
        // Copied here and refreshed again in activate each time the panel is shown.
        reportviewer.isSysOnline = m_App.isSysOnline();
        this.add(reportviewer, BorderLayout.CENTER);
    }
    @Override
    public Object getBean() {
        return this;
    }
    @Override
    public String getTitle() {
        return AppLocal.getIntString("Menu.BalanceSheet");
    }
    
    /**
     * Classpath path without extension; launchreport appends ".jrxml". Any selection other than
     * "Normal" picks the subschedule template.
     */
    private String getReport()
    {
        return "Normal".equals(jcboFormat.getSelectedItem().toString()) ? "/com/telvozo/reports/accounts/balancesheet" : 
                "/com/telvozo/reports/accounts/balancesheet_subschedule";
    }
    
    /**
     * Base name passed to ResourceBundle.getBundle; if no bundle is found, the
     * MissingResourceException is caught in launchreport.
     */
    private String getResourceBundle()
    {
        return "com/telvozo/reports/accounts/accounts_messages";
    }
   
    /**
     * Protected hook; init and launchreport use whatever it returns as the filter editor.
     */
    protected EditorCreator getEditorCreator() {

        return qbffilter;
    }
    @Override
    public JComponent getComponent() {
        return this;
    }
    @Override
    public void activate() throws BasicException {
        // The filter area is reopened on each activation, so the parameters are visible before the
        // report is run.
        qbffilter.activate();
        setVisibleFilter(true);        
        reportviewer.isSysOnline = m_App.isSysOnline();
    }    
    @Override
    public boolean deactivate() {
        // Clears the shown report so figures from an earlier run are gone when the panel returns;
        // always lets the host leave the panel.
        reportviewer.loadJasperPrint(null);
        return true;
    }
    protected void setVisibleButtonFilter(boolean value) {
        jToggleFilter.setVisible(value);
    }
    /**
     * Calls the handler directly because setSelected on a toggle button does not fire an
     * ActionEvent, so the panel would not otherwise follow the new state.
     */
    protected void setVisibleFilter(boolean value) {   
        jToggleFilter.setSelected(value);
        jToggleFilterActionPerformed(null);
    }    
    
    /**
     * Runs on the calling thread between waitCursorBegin and waitCursorEnd. Each call recompiles
     * the template, runs the net-result query, then runs the layout-specific query, fills the
     * report and shows it. On a caught failure a message is shown and the viewer keeps its earlier
     * print.
     */
    public void launchreport() {

        // Cargamos el reporte
        m_App.waitCursorBegin(); 
        try {
            // The template is loaded and compiled on every run; any failure while loading or
            // compiling ends up in the catch below.
            JasperDesign jd = JRXmlLoader.load(getClass().getResourceAsStream(getReport() + ".jrxml"));
            jr = JasperCompileManager.compileReport(jd);
        } catch (Exception e) {
            MessageInf msg = new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotloadreport"), e);
            msg.show(this);
            // A null template skips the whole fill block, but the wait cursor is still ended at
            // the end of the method.
            jr = null; 
        }

        if (jr != null) {
                        
            try {

                // The same filter values are given to the report as ARG and to each query's list
                // call.
                Object params = editor == null ? null : editor.createValue();
                
                String res = getResourceBundle();
                JasperPrint jp = null;

                // Parameters the template reads by name: ARG, REPORT_RESOURCE_BUNDLE, DLSYS,
                // APP_PROPS and USER.
                Map reportparams = new HashMap();
                reportparams.put("ARG", params);
                if (res != null) {
                    reportparams.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle(res));
                }
                reportparams.put("DLSYS", (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem"));
                reportparams.put("APP_PROPS", m_App.getProperties());
                reportparams.put("USER", m_App.getAppUserView().getUser().getName());

                
                // Sets a process-wide JasperReports property, so reports filled later in the same
                // application also ignore missing fonts.
                DefaultJasperReportsContext.getInstance().
                        setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");

                // Debit/credit lines of the P/L accounts and stock, used to compute the net result
                final String qry = "SELECT t_main.COSTVALUE AS DEBIT, NULL AS CREDIT FROM" +
                                                "(SELECT SUM(R.UNITS * R.UNITVALUE * R.PRICE) AS COSTVALUE " +
                                                    "FROM STOCKDIARY R WHERE R.REASON = 6 AND ?(QBF_FILTER)) t_main WHERE t_main.COSTVALUE > 0" +
                                            " UNION ALL " +
                                                "SELECT SUM(T.DEBIT) AS DEBIT, SUM(T.CREDIT) AS CREDIT FROM (SELECT CASE WHEN H.HEAD_TYPE=0 THEN COALESCE(H.OPEN_BALANCE,0) ELSE 0 END AS DEBIT, CASE WHEN H.HEAD_TYPE=1 THEN COALESCE(H.OPEN_BALANCE,0) ELSE 0 END AS CREDIT " +
                                                "FROM ACC_ACCOUNTHEADS H JOIN ACC_SUBSCHEDULES SUBSCHED ON(H.SUB_SCHEDULE=SUBSCHED.ID) JOIN ACC_SCHEDULES SCHED ON(SUBSCHED.SCHEDULE=SCHED.ID AND SCHED.ACCOUNT_TYPE IN ('3','4')) " +
                                                "WHERE H.OPEN_BALANCE != 0 " +
                                                "UNION ALL SELECT COALESCE(S.DEBIT,0) AS DEBIT, COALESCE(S.CREDIT,0) AS CREDIT " +
                                                "FROM ACC_STATEMENTS S JOIN RECEIPTS R ON S.RECEIPT=R.ID JOIN ACC_ACCOUNTHEADS H ON(S.BASEHEAD=H.ID) JOIN ACC_SUBSCHEDULES SUBSCHED ON(H.SUB_SCHEDULE=SUBSCHED.ID) JOIN ACC_SCHEDULES SCHED ON(SUBSCHED.SCHEDULE=SCHED.ID AND SCHED.ACCOUNT_TYPE IN('3','4')) " +
                                            "WHERE ?(QBF_FILTER)) T " +

                                            " UNION ALL " +
                                            "SELECT NULL AS DEBIT, CASE WHEN t_main.COSTVALUE < 0 THEN -t_main.COSTVALUE ELSE t_main.COSTVALUE END AS CREDIT FROM " +
                
                                                "(SELECT SUM(R.UNITS * R.UNITVALUE * R.PRICE) AS COSTVALUE " +
                                                "FROM STOCKDIARY R WHERE R.PRICE != 0 AND ?(QBF_FILTER)) t_main WHERE t_main.COSTVALUE!=0";
                
                // The net-result query unions three parts. The first is the STOCKDIARY value sum
                // for REASON = 6, kept as a debit only when positive. The second is one row of
                // summed debits and credits: opening balances (HEAD_TYPE 0 as debit, 1 as credit)
                // plus filtered statement lines, for heads under schedules of account type '3' or
                // '4'. The third is the STOCKDIARY value sum for non-zero prices, given as its
                // absolute value in the credit column.
                List<JLedgerBean> list = new StaticSentence(m_App.getSession(), 
                     new QBFBuilder(qry, paramnames.toArray(new String[paramnames.size()]))
                        , qbffilter.getSerializerWrite(), new SerializerRead() {
                    // Only the two columns DEBIT and CREDIT are read; the NULL AS DEBIT and NULL
                    // AS CREDIT columns are why the summing loop tests for null.
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        JLedgerBean bean = new JLedgerBean();
                        bean.setDebit(dr.getDouble(1));
                        bean.setCredit(dr.getDouble(2));
                        return bean;
                    }}).list(params);     
                
                // Net figure is all debits minus all credits. For example, rows (1200, null),
                // (3000, 4500) and (null, 800) give 1200 + 3000 - 4500 - 800 = -1100, so flag is
                // false and the profit branch is used.
                double total = 0.0;

                // With no rows the total stays 0.0, flag is false, and a net profit row carrying
                // 0.0 is still written.
                if (list != null) {
                    for (JLedgerBean bean : list)
                    {
                        if (bean.getDebit() != null)
                            total += bean.getDebit();
                        if (bean.getCredit() != null)
                            total -= bean.getCredit();
                    }
                }
                
                // A positive balance (debit over credit) is a net loss
                boolean flag = total > 0.0;
   
     		// Same literal test as getReport, so the query chosen here matches the columns of the
     		// template that was compiled.
     		if ("Normal".equals(jcboFormat.getSelectedItem().toString())) {
                    
                    // Per-head layout. One synthetic row is attached to the subschedule with ID
                    // '5' and carries total as LIABILITY on a loss or as ASSET on a profit. The
                    // figure goes into the SQL text as Java's double string, so -1100 becomes
                    // "-1100.0 AS ASSET". The next branch sums opening balances and filtered
                    // statements per head for account types '1' and '2'. ASSET is debit minus
                    // credit for type '1'. LIABILITY is credit minus debit for subschedule 1 and
                    // debit minus credit otherwise, for type '2'. A closing-stock row follows. The
                    // outer WHERE drops rows where both columns are NULL.
                    final String qry2 = "SELECT t_main.SCHEDULE, t_main.SUBSCHEDULE, t_main.ACCHEAD, t_main.ASSET, t_main.LIABILITY FROM " +
                                "(" + 
                                "SELECT SCHED.NAME AS SCHEDULE, SUBSCHED.NAME AS SUBSCHEDULE, 'To net " + (flag ? "loss" : "profit") + " transfered from P/L a/c' AS ACCHEAD, " + 
                                    (flag ? "NULL AS ASSET, " + total + " AS LIABILITY" : total + " AS ASSET,NULL AS LIABILITY") + 
                                    " FROM ACC_SUBSCHEDULES SUBSCHED JOIN ACC_SCHEDULES SCHED ON(SUBSCHED.SCHEDULE=SCHED.ID) WHERE SUBSCHED.ID='5' " +
                                "UNION ALL " +
                                "SELECT SCHED.NAME AS SCHEDULE, SUBSCHED.NAME AS SUBSCHEDULE, H.NAME AS ACCHEAD, " +
                                    "CASE WHEN SCHED.ACCOUNT_TYPE='1' THEN (t_main.DEBIT-t_main.CREDIT) END AS ASSET, " +
                                    "CASE WHEN SCHED.ACCOUNT_TYPE='2' THEN IF(SUBSCHED.ID = 1,(t_main.CREDIT-t_main.DEBIT),(t_main.DEBIT-t_main.CREDIT)) END AS LIABILITY " +
                                    "FROM (SELECT T.ID, SUM(T.DEBIT) AS DEBIT, SUM(T.CREDIT) AS CREDIT " +
                                            "FROM (SELECT H.ID, CASE WHEN H.HEAD_TYPE=0 THEN COALESCE(H.OPEN_BALANCE,0) ELSE 0 END AS DEBIT, CASE WHEN H.HEAD_TYPE=1 THEN COALESCE(H.OPEN_BALANCE,0) ELSE 0 END AS CREDIT " +
                                            "FROM ACC_ACCOUNTHEADS H JOIN ACC_SUBSCHEDULES SUBSCHED ON(H.SUB_SCHEDULE=SUBSCHED.ID) JOIN ACC_SCHEDULES SCHED ON(SUBSCHED.SCHEDULE=SCHED.ID AND SCHED.ACCOUNT_TYPE IN ('1','2')) " +
                                            "WHERE H.OPEN_BALANCE != 0 UNION ALL " +
                                            "SELECT S.BASEHEAD AS ID, COALESCE(S.DEBIT,0) AS DEBIT, COALESCE(S.CREDIT,0) AS CREDIT " +
                                            "FROM ACC_STATEMENTS S JOIN RECEIPTS R ON S.RECEIPT=R.ID JOIN ACC_ACCOUNTHEADS H ON(H.ID=S.BASEHEAD) JOIN ACC_SUBSCHEDULES SUBSCHED ON(H.SUB_SCHEDULE=SUBSCHED.ID) JOIN ACC_SCHEDULES SCHED ON(SUBSCHED.SCHEDULE=SCHED.ID AND SCHED.ACCOUNT_TYPE IN ('1','2')) " +
                                            "WHERE ?(QBF_FILTER)) T GROUP BY T.ID) t_main JOIN ACC_ACCOUNTHEADS H ON(H.ID=t_main.ID) JOIN ACC_SUBSCHEDULES SUBSCHED ON(H.SUB_SCHEDULE=SUBSCHED.ID) JOIN ACC_SCHEDULES SCHED ON(SUBSCHED.SCHEDULE=SCHED.ID) " +
                                    "WHERE (t_main.DEBIT-t_main.CREDIT)!=0 " +
                                    "UNION ALL SELECT 'STOCK' AS SCHEDULE, 'CLOSING STOCK' AS SUBSCHEDULE, 'CLOSING STOCK' AS ACCHEAD, t_main.COSTVALUE AS ASSET, NULL AS LIABILITY " +
                                            "FROM (SELECT SUM(R.UNITS * R.UNITVALUE * R.PRICE) AS COSTVALUE FROM STOCKDIARY R WHERE R.PRICE != 0 AND ?(QBF_FILTER)) t_main WHERE t_main.COSTVALUE!=0" +
                                ") t_main " +
                                    "WHERE t_main.ASSET IS NOT NULL OR t_main.LIABILITY IS NOT NULL " +
                                    "ORDER BY t_main.SCHEDULE, t_main.SUBSCHEDULE, t_main.ACCHEAD";

                
                    // Columns are read by position, so the order here must match the SELECT list
                    // of qry2: schedule, subschedule, head name, asset, liability.
                    list = new StaticSentence(m_App.getSession(), 
                            new QBFBuilder(qry2, paramnames.toArray(new String[paramnames.size()]))
                        , qbffilter.getSerializerWrite(), new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        // The result replaces the net-result list; only these rows reach the
                        // report.
                        JLedgerBean bean = new JLedgerBean();                        
                        bean.setSchedule(dr.getString(1));
                        bean.setSubschedule(dr.getString(2));
                        bean.setName(dr.getString(3));
                        bean.setAsset(dr.getDouble(4));
                        bean.setLiability(dr.getDouble(5));
                        return bean;
                    }}).list(params); 
                }
                else
                {
                        // Subschedule layout: the same balance rules as qry2, but grouped by
                        // account type, schedule name and subschedule name, with no per-head rows.
                        // The net loss or profit text is appended to the subschedule name with
                        // CONCAT instead of being given its own head column.
                        final String qry3 = "SELECT t2_main.SCHEDULE, t2_main.SUBSCHEDULE, t2_main.ASSET, t2_main.LIABILITY FROM " +
                                "(" +
                                "SELECT D.NAME AS SCHEDULE, " + 
                                    (flag ? "CONCAT(C.NAME,' ','(To net loss transfered from P/L a/c)') AS SUBSCHEDULE, NULL AS ASSET, " + total + " AS LIABILITY"
                                      : "CONCAT(C.NAME,' ','(To net profit transfered from P/L a/c)') AS SUBSCHEDULE, " + total + " AS ASSET, NULL AS LIABILITY") +
                                " FROM ACC_SUBSCHEDULES C JOIN ACC_SCHEDULES D ON(C.SCHEDULE=D.ID) WHERE C.ID='5' " +
                                "UNION ALL SELECT t_main.SCHEDULE, t_main.SUBSCHEDULE, CASE WHEN t_main.ACCOUNT_TYPE='1' THEN (t_main.DEBIT-t_main.CREDIT) END AS ASSET, " + 
                                "CASE WHEN t_main.ACCOUNT_TYPE='2' THEN IF(t_main.SUBSCHEDID = 1,(t_main.CREDIT-t_main.DEBIT),(t_main.DEBIT-t_main.CREDIT)) END AS LIABILITY FROM " +
                                    "(SELECT T.ACCOUNT_TYPE, T.SCHEDULE, T.SUBSCHEDID, T.SUBSCHEDULE, SUM(T.DEBIT) AS DEBIT, SUM(T.CREDIT) AS CREDIT " +
                                        "FROM (SELECT D.ACCOUNT_TYPE, D.NAME AS SCHEDULE, C.ID AS SUBSCHEDID, C.NAME AS SUBSCHEDULE, CASE WHEN B.HEAD_TYPE=0 THEN COALESCE(B.OPEN_BALANCE,0) ELSE 0 END AS DEBIT, CASE WHEN B.HEAD_TYPE=1 THEN COALESCE(B.OPEN_BALANCE,0) ELSE 0 END AS CREDIT " +
                                        "FROM ACC_ACCOUNTHEADS B JOIN ACC_SUBSCHEDULES C ON(B.SUB_SCHEDULE=C.ID) JOIN ACC_SCHEDULES D ON(C.SCHEDULE=D.ID AND D.ACCOUNT_TYPE IN ('1','2')) " +
                                        "WHERE B.OPEN_BALANCE != 0 UNION ALL SELECT D.ACCOUNT_TYPE, D.NAME AS SCHEDULE, C.ID AS SUBSCHEDID, C.NAME AS SUBSCHEDULE, COALESCE(A.DEBIT,0) AS DEBIT, COALESCE(A.CREDIT,0) AS CREDIT " +
                                        "FROM ACC_STATEMENTS A JOIN RECEIPTS R ON (A.RECEIPT=R.ID) JOIN ACC_ACCOUNTHEADS B ON(A.BASEHEAD=B.ID) JOIN ACC_SUBSCHEDULES C ON(B.SUB_SCHEDULE=C.ID) JOIN ACC_SCHEDULES D ON(C.SCHEDULE=D.ID AND D.ACCOUNT_TYPE IN ('1','2')) " +
                                        "WHERE ?(QBF_FILTER)) " +
                                    "T GROUP BY T.ACCOUNT_TYPE, T.SCHEDULE, T.SUBSCHEDULE) t_main " +
                                    "WHERE (t_main.DEBIT-t_main.CREDIT)!=0 UNION ALL SELECT 'STOCK' AS SCHEDULE, 'CLOSING STOCK' AS SUBSCHEDULE, t_main.COSTVALUE AS ASSET, NULL AS LIABILITY " +
                                        "FROM (SELECT SUM(R.UNITS * R.UNITVALUE * R.PRICE) AS COSTVALUE FROM STOCKDIARY R WHERE R.PRICE != 0 AND ?(QBF_FILTER)) t_main WHERE t_main.COSTVALUE!=0" +
                                ") t2_main WHERE t2_main.ASSET IS NOT NULL OR t2_main.LIABILITY IS NOT NULL ORDER BY t2_main.SCHEDULE, t2_main.SUBSCHEDULE";

                
                    // Four columns read by position; no name is set because qry3 has no head
                    // column.
                    list = new StaticSentence(m_App.getSession(),
                            new QBFBuilder(qry3, paramnames.toArray(new String[paramnames.size()]))
                        , qbffilter.getSerializerWrite(), new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        JLedgerBean bean = new JLedgerBean();
                        bean.setSchedule(dr.getString(1));
                        bean.setSubschedule(dr.getString(2));
                        bean.setAsset(dr.getDouble(3));
                        bean.setLiability(dr.getDouble(4));
                        return bean;
                    }}).list(params);                      
                
                } 

                // The bean collection data source exposes each JLedgerBean's properties as report
                // fields.
                jp = JasperFillManager.fillReport(jr, reportparams, new JRBeanCollectionDataSource(list));
                reportviewer.loadJasperPrint(jp);
                // The filter collapses only after a successful fill; on a failure it stays open
                // for a retry.
                setVisibleFilter(false);

            } catch (MissingResourceException e) {
                // Raised when ResourceBundle.getBundle cannot find the accounts message bundle.
                MessageInf msg = new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotloadresourcedata"), e);
                msg.show(this);
            } catch (JRException e) {
                // Raised by JasperFillManager when filling the compiled template fails.
                MessageInf msg = new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotfillreport"), e);
                msg.show(this);
            } catch (BasicException e) {
                // Raised by the StaticSentence queries when reading the data fails.
                MessageInf msg = new MessageInf(MessageInf.SGN_DANGER, AppLocal.getIntString("message.cannotloadreportdata"), e);
                msg.show(this);
            }
        }
        // Reached after success and after each caught failure, so the wait cursor started above is
        // ended.
        m_App.waitCursorEnd();                    
    }       
 
    /**
     * Builds the header: a filter area (date editor placed at CENTER in init, format row at
     * PAGE_END) above a right-aligned row with the filter toggle and the run button. The viewer
     * fills CENTER of the panel once init adds it.
     */
    private void initComponents() {

        jPanelHeader = new JPanel();
        jPanelFilter = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jcboFormat = new JComboBox<>();
        jPanel1 = new JPanel();
        jToggleFilter = new JToggleButton();
        jButton1 = new JButton();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));        
        setLayout(new BorderLayout());

        jPanelHeader.setLayout(new BorderLayout());

        jPanelFilter.setLayout(new BorderLayout());

        jLabel1.setText(AppLocal.getIntString("label.format"));
        jcboFormat.setPreferredSize(new Dimension(28, 25));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jcboFormat, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jcboFormat, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanelFilter.add(jPanel2, BorderLayout.PAGE_END);

        jPanelHeader.add(jPanelFilter, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jToggleFilter.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1downarrow.png")));
        // The filter starts expanded; the up-arrow icon is shown while the toggle is selected.
        jToggleFilter.setSelected(true);
        jToggleFilter.setSelectedIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/1uparrow.png")));
        jToggleFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jToggleFilterActionPerformed(evt);
            }
        });
        jPanel1.add(jToggleFilter);

        // The run button is the only way launchreport is called from this panel.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/launch.png")));
        jButton1.setText(AppLocal.getIntString("Button.ExecuteReport"));
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jPanelHeader.add(jPanel1, BorderLayout.SOUTH);

        add(jPanelHeader, BorderLayout.NORTH);
    }

    private JButton jButton1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelFilter;
    private JPanel jPanelHeader;
    private JToggleButton jToggleFilter;
    /**
     * Raw combo whose two string items are added in init; getReport and launchreport compare its
     * selection's toString with "Normal".
     */
    private JComboBox jcboFormat;

    private void jButton1ActionPerformed(ActionEvent evt) {
        
        launchreport();
        
    }

    /**
     * Also called with a null event by setVisibleFilter, so it reads only the toggle's selected
     * state and never the event.
     */
    private void jToggleFilterActionPerformed(ActionEvent evt) {
        
        jPanelFilter.setVisible(jToggleFilter.isSelected());
        
    }

}
