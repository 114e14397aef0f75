/*
 * Runs back-office database chores from Swing dialogs: backing the database up to a .sql file,
 * restarting the JVM, splitting a JDBC URL into host, port and database name, exporting catalogs
 * and scale attributes to text or Excel, importing Excel sheets row by row, dropping and
 * recreating the database, and copying a ResultSet into a table model. Every long action shows the
 * shared WaitDialog first and hides it again on each success and failure path before a message
 * appears. Imports write each row with an update and fall back to an insert when the update
 * changed no rows. When ticket.taxesincluded is "true", exports multiply sell prices by one plus
 * the rate of tax category "000" and imports divide that same factor back out.
 */
package com.telvozo.pos.util;

import com.telvozo.basic.BasicException;
import com.telvozo.data.gui.MessageInf;
import com.telvozo.data.gui.WaitDialog;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SentenceExec;
import com.telvozo.data.loader.SentenceExecTransaction;
import com.telvozo.data.loader.SentenceFind;
import com.telvozo.data.loader.SerializerReadString;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.SerializerWriteBasicExt;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.data.loader.TableDefinition;
import com.telvozo.format.Formats;
import com.telvozo.pos.accounts.DataLogicAccounts;
import com.telvozo.pos.customers.CustomerInfoExt;
import com.telvozo.pos.customers.DataLogicCustomers;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.StartPOS;
import com.telvozo.pos.inventory.UnitLine;
import com.telvozo.pos.sales.TaxesLogic;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Has no fields besides the shared instance, so every method works only from its arguments, the
 * AppConfig singleton and static settings such as TicketInfo.SCALE_VAR_NUM_SIZE; the implicit
 * public constructor also allows separate instances, and they behave the same.
 */
public class DbUtils {

    /**
     * Set by the first getInstance call and never reset or cleared afterwards.
     */
    private static DbUtils instance = null;

    /**
     * Creates the instance on first use and returns that same object on every later call; because
     * the class keeps no per-instance state, sharing one object changes nothing about how the
     * methods behave.
     */
    public static DbUtils getInstance() {
        if (instance == null) {
            instance = new DbUtils();
        }
        return instance;
    }

    /**
     * Perform DB backup
     *
     * @param parent
     * @param session
     */
    public void doBackup(Component parent, Session session) {
        // The outer try only logs a SQLException, and such an exception can come only from the
        // steps before the chooser opens; the user then sees neither a chooser nor a message.
        try {
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            // The database name parsed from the URL feeds both the suggested file name and the
            // backup tool call below, so the file is named after the schema that is actually
            // dumped.
            String databaseName = getDatabaseName(session.getURL());
            // The configured machine name is lower-cased and each whitespace character becomes an
            // underscore; for example, "Front Desk" turns into "front_desk".
            String host = AppConfig.getInstance().getProperty("machine.hostname").toLowerCase().replaceAll("\\s", "_");
            // Scans the code points of the host; a single one above 255, which is outside Latin-1,
            // drops the host part from the file name entirely rather than putting such characters
            // into a path.
            boolean isAscii = true;
            for (int i = 0; i < host.length(); i++) {
                int cp = host.codePointAt(i);
                if (cp > 255) {
                    isAscii = false;
                    break;
                }
            }
            // Worked example: database "posdb", host "front_desk" and today's date as formatted by
            // Formats.SIMPLEDATE give "posdb_front_desk_<date>.sql"; with a host outside Latin-1
            // the name is "posdb_<date>.sql".
            String fileName = databaseName + (isAscii ? "_" + host : "") + "_" + Formats.SIMPLEDATE.formatValue(new java.util.Date()) + ".sql";
            jfc.setSelectedFile(new File(fileName));
            // An open dialog is used but relabelled "Save"; 0 is JFileChooser.APPROVE_OPTION, so
            // cancelling or closing the dialog skips the backup without any message.
            int result = jfc.showOpenDialog(parent);
            if (result == 0) {
                try {
                    // The credentials come from the live session, so the dump runs as the same
                    // database user the application is already connected with.
                    String pathName = jfc.getSelectedFile().getAbsolutePath();
                    String sDBUser = session.getUser();
                    String sDBPassword = session.getPassword();
                    // The wait dialog is shown before the blocking dump, and both the normal path
                    // and the catch hide it again; any early return added here must hide it as
                    // well, or it stays on screen.
                    WaitDialog.getInstance().showDialog();
                    // BackupRestoreUtil receives the server's bin directory (possibly empty), the
                    // host and port parsed from the URL, the database name, the session
                    // credentials and the chosen path; its boolean result alone decides which
                    // message appears.
                    boolean isBackup = BackupRestoreUtil.backupDB(getDatabasePath(session), getHost(session.getURL()), getPort(session.getURL()), databaseName, sDBUser, sDBPassword, pathName);
                    WaitDialog.getInstance().hideDialog();
                    if (isBackup) {
                        JOptionPane.showMessageDialog(parent, AppLocal.getIntString("message.backupdone"), AppLocal.APP_NAME, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(parent, "Backup failed", AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    WaitDialog.getInstance().hideDialog();
                    // Any exception, including runtime exceptions from the URL parsing helpers,
                    // ends up here and is shown with its toString text; this dialog has no parent
                    // component, unlike the success message.
                    JOptionPane.showMessageDialog(null, "Backup failed:" + e.toString(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Restart the app
     *
     * @throws IOException
     */
    public void restartApp() throws IOException {
        //Unregistering the app
        StartPOS.unregisterApp();

        //Restarting the app
        StringBuilder cmd = new StringBuilder("java");
        // The new command line starts with the bare word "java", resolved through the PATH, and is
        // followed by the running JVM's own options, such as heap size and system properties, as
        // reported by the runtime MX bean.
        RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
        List<String> jvmArgs = runtimeMXBean.getInputArguments();
        for (String jvmArg : jvmArgs) {
            // Each option is padded with a space on both sides; this only doubles the separators,
            // because Runtime.exec(String) splits the command on whitespace.
            cmd.append(" ").append(jvmArg).append(" ");
        }
        // sun.java.command holds the jar path or main class followed by the program arguments;
        // only the first space-separated token is used, so the relaunch passes none of the
        // original program arguments.
        String[] mainCommand = System.getProperty("sun.java.command").split(" ");
        // A first token ending in ".jar" relaunches with -jar, so "java -Xmx512m -jar pos.jar"
        // restarts as roughly the same command; otherwise the current class path and the main
        // class name are passed with -cp.
        if (mainCommand[0].endsWith(".jar")) {
            cmd.append(" -jar ").append(new File(mainCommand[0]).getPath());
        } else {
            cmd.append(" -cp ").append(System.getProperty("java.class.path")).append(" ").append(mainCommand[0]);
        }
        // exec returns as soon as the child process starts and does not wait for it; exit(0) then
        // ends this JVM, so nothing after this call runs and the caller never sees a return.
        Runtime.getRuntime().exec(cmd.toString());
        System.exit(0);
    }

    /**
     * Returns database executables(bin) path
     *
     * @param s
     * @return
     */
    public String getDatabasePath(Session s) {
        // Serial numbers that begin with "C-" skip the server query and yield an empty path; every
        // other serial asks the connected server for its installation directory.
        if (!LicenseValidator.getInstance().getSerialNo().startsWith("C-")) {
            try {
                // @@BASEDIR is the installation directory the MySQL/MariaDB server reports, so the
                // path describes the server's file system; for example, "/usr/local/mysql" becomes
                // "/usr/local/mysql/bin/".
                String dbInstallation = (String) new StaticSentence(s, "SELECT @@BASEDIR", null, SerializerReadString.INSTANCE).find();
                // The platform separator is added only when it is missing, so "C:\mysql" and
                // "C:\mysql\" both end as "C:\mysql\bin\"; an empty result yields just "bin" plus
                // a separator, a relative path.
                if (!dbInstallation.equals("") && !dbInstallation.endsWith(File.separator)) {
                    dbInstallation = dbInstallation + File.separator;
                }
                return dbInstallation + "bin" + File.separator;
            } catch (BasicException ex) {
                // A failed query is swallowed and reported as the empty path, the same value the
                // serial-number branch returns.
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the db name
     *
     * @param dburl
     * @return
     */
    public String getDatabaseName(String dburl) {
        // Without a "?" there is no query string to mark the end of the name, so null is returned;
        // resetDatabase handles null by falling back to AppLocal.APP_DB.
        if (dburl.lastIndexOf("?") == -1) {
            return null;
        }
        return dburl.substring(dburl.lastIndexOf("/") + 1, dburl.lastIndexOf("?"));
    }

    /**
     * Returns the db host
     *
     * @param dburl
     * @return
     */
    public String getHost(String dburl) {
        try {
            // Only checks whether the url carries a port number
            Integer.parseInt(dburl.substring(dburl.lastIndexOf(":") + 1, dburl.lastIndexOf("/")));
            return dburl.substring(dburl.lastIndexOf("//") + 2, dburl.lastIndexOf(":"));
        } catch (NumberFormatException e) {
            return dburl.substring(dburl.lastIndexOf("//") + 2, dburl.lastIndexOf("/"));
        }
    }

    /**
     * Returns the db port number
     *
     * @param dburl
     * @return
     */
    public int getPort(String dburl) {
        try {
            return Integer.parseInt(dburl.substring(dburl.lastIndexOf(":") + 1, dburl.lastIndexOf("/")));
        } catch (NumberFormatException e) {
            // A URL with no port that can be parsed falls back to 3306, the MySQL default; this
            // matches getHost, which in that case reads the host without a colon.
            return 3306;
        }
    }

    /**
     * Download scale barcode attributes
     *
     * @param parent
     * @param dlSystem
     * @param dlSales
     * @param params
     */
    public void downloadScaleAttributes(Component parent, DataLogicSystem dlSystem, DataLogicSales dlSales, Object params) {
        // Each row is an Object[] that is read by index 0 to 10 below; a null or empty list
        // returns at once, without opening any dialog or showing a message.
        List<Object[]> attrs = dlSales.getScaleAttributesList(params);
        if (attrs != null && attrs.size() > 0) {
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            // The filter only changes what the chooser lists; the output format is decided later
            // from the suffix of the name the user finally picks.
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Text/Excel Files", ".txt", ".xls", ".xlsx");
            jfc.setFileFilter(filter);
            // Settings come from the stored <APP_ID>.properties resource: scale.filetype gives the
            // default suffix, and scale.attributes, read further down, picks and orders the
            // columns.
            Properties props = dlSystem.getResourceAsProperties(AppLocal.APP_ID
                    + ".properties");
            //Default is txt format
            jfc.setSelectedFile(new File("scale_attributes_" + new SimpleDateFormat("dd_MM_yyyy").format(new Date()) + "." + props.getProperty("scale.filetype", "txt")));
            // The suggested name is scale_attributes_dd_MM_yyyy with today's date and the
            // configured suffix; as elsewhere, 0 means the user approved the dialog.
            if (jfc.showSaveDialog(parent) == 0) {
                WaitDialog.getInstance().showDialog();
                try {
                    // Zero means prices are written as stored; when ticket.taxesincluded is
                    // "true", the rate of tax category "000" is used as a fraction, through the
                    // 1.0 + rate factor, to raise every exported price.
                    double dTaxRate = 0.0;
                    if ("true".equals(AppConfig.getInstance().getProperty("ticket.taxesincluded"))) {
                        dTaxRate = new TaxesLogic(dlSales.getTaxList().list()).getTaxRate("000");
                    }
                    //Create attrs txt and write to file
                    String scaleAttrStr = props.getProperty("scale.attributes");
                    if (jfc.getSelectedFile().getName().endsWith(".txt")) {
                        StringBuilder str = new StringBuilder("");
                        // Default layout when scale.attributes is unset: all eleven fields in
                        // index order, separated by commas, one line per row, with both dates
                        // formatted by Formats.SIMPLEDATE.
                        if (scaleAttrStr == null) {
                            for (Object[] attr : attrs) {
                                str.append(Formats.INT.formatValue(attr[0])).append(",");
                                str.append(Formats.STRING.formatValue(attr[1])).append(",");
                                str.append(Formats.INT.formatValue(attr[2])).append(",");
                                str.append(Formats.STRING.formatValue(attr[3])).append(",");
                                str.append(Formats.INT.formatValue(attr[4])).append(",");
                                // Column 5 is the price: at a rate of 0.05, a stored 10.0 is
                                // written as 10.5. A configured rate of exactly 0.0 takes the
                                // first branch, which gives the same value either way.
                                str.append(Formats.DOUBLE.formatValue(dTaxRate == 0.0 ? attr[5] : (Double) attr[5] * (1.0 + dTaxRate))).append(",");
                                str.append(Formats.INT.formatValue(attr[6])).append(",");
                                str.append(Formats.INT.formatValue(attr[7])).append(",");
                                str.append(Formats.STRING.formatValue(attr[8])).append(",");
                                str.append(Formats.SIMPLEDATE.formatValue(attr[9])).append(",");
                                str.append(Formats.SIMPLEDATE.formatValue(attr[10])).append("\n");
                            }
                        } else {
                            // scale.attributes is read as a brace-wrapped list of "name":"index"
                            // pairs; {"PLU":"0","Price":"5"} gives the indexes [0, 5]. Only the
                            // text between the first "{" and the first "}" is used, pairs are
                            // split on "," and ":", and quotes are stripped before
                            // Integer.parseInt.
                            String[] scaleAttrs = scaleAttrStr.substring(scaleAttrStr.indexOf('{') + 1, scaleAttrStr.indexOf('}')).split(",");
                            List<Integer> scaleAttrNumList = new ArrayList<Integer>();
                            for (String scaleAttr : scaleAttrs) {
                                String[] subScaleAttr = scaleAttr.split(":");
                                // A pair without a ":" or with an index that is not a number
                                // throws here, and the catch below reports that as a failed
                                // download; the text format ignores the names.
                                scaleAttrNumList.add(Integer.parseInt(subScaleAttr[1].replaceAll("\"", "")));
                            }
                            for (Object[] attr : attrs) {
                                // Fields come out in the configured order, and an index may appear
                                // more than once; every field, including the last one on a line,
                                // is followed by a comma, and an index outside 0 to 10 contributes
                                // only the comma.
                                for (int num : scaleAttrNumList) {
                                    switch (num) {
                                        case 0:
                                            str.append(Formats.INT.formatValue(attr[0]));
                                            break;
                                        case 1:
                                            str.append(Formats.STRING.formatValue(attr[1]));
                                            break;
                                        case 2:
                                            str.append(Formats.INT.formatValue(attr[2]));
                                            break;
                                        case 3:
                                            str.append(Formats.STRING.formatValue(attr[3]));
                                            break;
                                        case 4:
                                            str.append(Formats.INT.formatValue(attr[4]));
                                            break;
                                        case 5:
                                            str.append(Formats.DOUBLE.formatValue(dTaxRate == 0.0 ? attr[5] : (Double) attr[5] * (1.0 + dTaxRate)));
                                            break;
                                        case 6:
                                            str.append(Formats.INT.formatValue(attr[6]));
                                            break;
                                        case 7:
                                            str.append(Formats.INT.formatValue(attr[7]));
                                            break;
                                        case 8:
                                            str.append(Formats.STRING.formatValue(attr[8]));
                                            break;
                                        case 9:
                                            str.append(Formats.SIMPLEDATE.formatValue(attr[9]));
                                            break;
                                        case 10:
                                            str.append(Formats.SIMPLEDATE.formatValue(attr[10]));
                                            break;
                                    }
                                    str.append(",");
                                }
                                str.append("\n");
                            }
                        }
                        //Write into a file
                        FileUtils.writeStringToFile(jfc.getSelectedFile(), str.toString());
                    } else if (jfc.getSelectedFile().getName().endsWith(".xls")
                            || jfc.getSelectedFile().getName().endsWith(".xlsx")) {
                        // ExcelRW.writeExcel takes the header as a list of header rows, and only
                        // one row is added here; each data row is a list of strings that are
                        // already formatted.
                        List<List<String>> header = new ArrayList<List<String>>();
                        List<String> headerBean = new ArrayList<String>();
                        List<List<Object>> dataHolder = new ArrayList<List<Object>>();
                        if (scaleAttrStr == null) {
                            headerBean.add("HOTKEY");
                            headerBean.add("NAME");
                            headerBean.add("LFCODE");
                            headerBean.add("CODE");
                            headerBean.add("CODETYPE");
                            headerBean.add("PRICESELL");
                            headerBean.add("DEPARTMENT");
                            headerBean.add("UNITWEIGHT");
                            headerBean.add("BATCH");
                            headerBean.add("PROD.DATE");
                            headerBean.add("EXP.DATE");
                            header.add(headerBean);
                            for (Object[] attr : attrs) {
                                List<Object> dataHolderBean = new ArrayList<Object>();
                                dataHolderBean.add(Formats.INT.formatValue(attr[0]));
                                dataHolderBean.add(Formats.STRING.formatValue(attr[1]));
                                dataHolderBean.add(Formats.INT.formatValue(attr[2]));
                                dataHolderBean.add(Formats.STRING.formatValue(attr[3]));
                                dataHolderBean.add(Formats.INT.formatValue(attr[4]));
                                dataHolderBean.add(Formats.DOUBLE.formatValue(dTaxRate == 0.0 ? attr[5] : (Double) attr[5] * (1.0 + dTaxRate)));
                                dataHolderBean.add(Formats.INT.formatValue(attr[6]));
                                dataHolderBean.add(Formats.INT.formatValue(attr[7]));
                                dataHolderBean.add(Formats.STRING.formatValue(attr[8]));
                                dataHolderBean.add(Formats.SIMPLEDATE.formatValue(attr[9]));
                                dataHolderBean.add(Formats.SIMPLEDATE.formatValue(attr[10]));
                                dataHolder.add(dataHolderBean);
                            }
                        } else {
                            String[] scaleAttrs = scaleAttrStr.substring(scaleAttrStr.indexOf('{') + 1, scaleAttrStr.indexOf('}')).split(",");
                            List<Integer> scaleAttrNumList = new ArrayList<Integer>();
                            for (String scaleAttr : scaleAttrs) {
                                String[] subScaleAttr = scaleAttr.split(":");
                                scaleAttrNumList.add(Integer.parseInt(subScaleAttr[1].replaceAll("\"", "")));
                                // In the Excel format the names from scale.attributes, with quotes
                                // stripped, become the column headings in the same order as their
                                // indexes, for example PLU and Price.
                                headerBean.add(subScaleAttr[0].replaceAll("\"", ""));
                            }
                            header.add(headerBean);
                            for (Object[] attr : attrs) {
                                List<Object> dataHolderBean = new ArrayList<Object>();
                                // Cells are added in the configured index order, one per
                                // recognised index, reusing the same per-field formatting as the
                                // text branch.
                                for (int num : scaleAttrNumList) {
                                    switch (num) {
                                        case 0:
                                            dataHolderBean.add(Formats.INT.formatValue(attr[0]));
                                            break;
                                        case 1:
                                            dataHolderBean.add(Formats.STRING.formatValue(attr[1]));
                                            break;
                                        case 2:
                                            dataHolderBean.add(Formats.INT.formatValue(attr[2]));
                                            break;
                                        case 3:
                                            dataHolderBean.add(Formats.STRING.formatValue(attr[3]));
                                            break;
                                        case 4:
                                            dataHolderBean.add(Formats.INT.formatValue(attr[4]));
                                            break;
                                        case 5:
                                            dataHolderBean.add(Formats.DOUBLE.formatValue(dTaxRate == 0.0 ? attr[5] : (Double) attr[5] * (1.0 + dTaxRate)));
                                            break;
                                        case 6:
                                            dataHolderBean.add(Formats.INT.formatValue(attr[6]));
                                            break;
                                        case 7:
                                            dataHolderBean.add(Formats.INT.formatValue(attr[7]));
                                            break;
                                        case 8:
                                            dataHolderBean.add(Formats.STRING.formatValue(attr[8]));
                                            break;
                                        case 9:
                                            dataHolderBean.add(Formats.SIMPLEDATE.formatValue(attr[9]));
                                            break;
                                        case 10:
                                            dataHolderBean.add(Formats.SIMPLEDATE.formatValue(attr[10]));
                                            break;
                                    }
                                }
                                dataHolder.add(dataHolderBean);
                            }
                        }
                        String selectedFile = jfc.getSelectedFile().getAbsolutePath();
                        // The workbook built by ExcelRW is written straight to the chosen absolute
                        // path, replacing any file already there.
                        XSSFWorkbook wb = ExcelRW.writeExcel(header, dataHolder);
                        FileOutputStream out = new FileOutputStream(selectedFile);
                        wb.write(out);
                    }
                    // Reached only after writing has finished; the catch below also hides the wait
                    // dialog and shows the exception inside a warning.
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Downloaded successfully.");
                    msg.show(parent);
                } catch (Exception ex) {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Download failed.", ex);
                    msg.show(parent);
                }
            }
        }
    }

    /**
     * Download catalogs
     *
     * @param parent
     * @param dlSales
     * @param mode
     */
    public void downloadCatalogs(Component parent, DataLogicSales dlSales, String mode) {
        // The mode string selects the suggested file name here and, in the second switch, the
        // query and column layout; both switches list the same eight modes.
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Save To");
        jfc.setApproveButtonText("Save");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        switch (mode) {
            case "cat":
                jfc.setSelectedFile(new File("category_catelog.xlsx"));
                break;
            case "pdt":
                jfc.setSelectedFile(new File("product_catelog.xlsx"));
                break;
            case "pdtbcode":
                jfc.setSelectedFile(new File("multi_unit_catelog.xlsx"));
                break;
            case "pdtstock":
                jfc.setSelectedFile(new File("stockcurrent.xlsx"));
                break;
            case "mat":
                jfc.setSelectedFile(new File("material_catelog.xlsx"));
                break;
            case "customer":
                jfc.setSelectedFile(new File("customer_catelog.xlsx"));
                break;
            case "supplier":
                jfc.setSelectedFile(new File("supplier_catelog.xlsx"));
                break;
            case "place":
                jfc.setSelectedFile(new File("table_catelog.xlsx"));
                break;
        }

        // The stream is declared outside the try so that the finally block can flush and close it
        // whether the write succeeded or failed.
        if (jfc.showSaveDialog(parent) == 0) {
            FileOutputStream out = null;
            WaitDialog.getInstance().showDialog();
            try {
                List<List<String>> header = null;
                List<List<Object>> dataHolder = null;
                // Only the "pdt" and "pdtbcode" modes raise prices by the tax factor; in the other
                // modes the rate stays 0.0 and is never read.
                double dTaxRate = 0.0;
                switch (mode) {
                    case "cat":
                        //Categories
                        header = new ArrayList<List<String>>();
                        // headerBean is declared in the first case, but in Java all switch cases
                        // share one scope, so the later cases reassign this same variable instead
                        // of declaring a new one.
                        List<String> headerBean = new ArrayList<String>();
                        headerBean.add("ID");
                        headerBean.add("CODE");
                        headerBean.add("NAME");
                        headerBean.add("PARENT CATEGORY");
                        headerBean.add("IMAGE");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        List<CategoryInfo> cats = dlSales.getCategories();
                        for (CategoryInfo info : cats) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info.getID());
                            dataHolderBean.add(info.getCode());
                            dataHolderBean.add(info.getName());
                            dataHolderBean.add(info.getParent());
                            // The IMAGE cell is left empty so the sheet holds only text;
                            // uploadCategories reads this column back as the file path of an image
                            // to load.
                            dataHolderBean.add(null);
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                    case "pdt":
                        //Fetch tax attributes
                        if ("true".equals(AppConfig.getInstance().getProperty("ticket.taxesincluded"))) {
                            dTaxRate = new TaxesLogic(dlSales.getTaxList().list()).getTaxRate("000");
                        }
                        //Fetch products
                        header = new ArrayList<List<String>>();
                        headerBean = new ArrayList<String>();
                        headerBean.add("ID");
                        headerBean.add("REFERENCE");
                        headerBean.add("BARCODE");
                        headerBean.add("NAME");
                        headerBean.add("DISPLAY NAME");
                        headerBean.add("ARABIC");
                        headerBean.add("DESCRIPTION");
                        headerBean.add("CATEGORY");
                        headerBean.add("BRAND");
                        headerBean.add("SECTION");
                        headerBean.add("TAXCATEGORY");
                        headerBean.add("STOCKCOST");
                        headerBean.add("PRICE BUY");
                        headerBean.add("PRICE SELL");
                        headerBean.add("KITCHEN");
                        headerBean.add("UNIT");
                        headerBean.add("AUX");
                        headerBean.add("SCALE");
                        headerBean.add("IMAGE");
                        headerBean.add("OP.STOCK");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        // Each product becomes one row of twenty cells in the header order above,
                        // the same order that uploadProducts reads back by column index 0 to 19.
                        List<ProductInfoExt> pds = dlSales.getProductsCatalog();
                        for (ProductInfoExt info : pds) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info.getID());
                            dataHolderBean.add(info.getReference());
                            dataHolderBean.add(info.getCode());
                            dataHolderBean.add(info.getName());
                            // Display name, Arabic name, description and kitchen number come from
                            // the product's properties rather than from columns, so a key that is
                            // absent produces a null cell.
                            Properties props = info.getProperties();
                            dataHolderBean.add(props.getProperty("product.displayname"));
                            dataHolderBean.add(props.getProperty("product.arabic"));
                            dataHolderBean.add(props.getProperty("product.description"));
                            dataHolderBean.add(info.getCategoryID());
                            dataHolderBean.add(info.getBrand());
                            dataHolderBean.add(info.getSection());
                            dataHolderBean.add(info.getTaxCategoryID());
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getStockCost()));
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getPriceBuy()));
                            // The sell price is raised by the "000" rate, so 10.0 at 0.05 becomes
                            // 10.5; uploadProducts divides by the same factor, and the round trip
                            // returns 10.0.
                            dataHolderBean.add(Formats.DOUBLE.formatValue(dTaxRate == 0.0 ? info.getPriceSell() : info.getPriceSell() * (1.0 + dTaxRate)));
                            dataHolderBean.add(props.getProperty("kotnum"));
                            dataHolderBean.add(info.getUnit());
                            // AUX and SCALE are written as the text "true" or "false", which
                            // uploadProducts turns back into booleans with Boolean.valueOf.
                            dataHolderBean.add(Boolean.toString(info.isCom()));
                            dataHolderBean.add(Boolean.toString(info.isScale()));
                            dataHolderBean.add(null);
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getStock()));
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                    case "pdtbcode":
                        //Fetch tax attributes
                        if ("true".equals(AppConfig.getInstance().getProperty("ticket.taxesincluded"))) {
                            dTaxRate = new TaxesLogic(dlSales.getTaxList().list()).getTaxRate("000");
                        }
                        //Fetch multi unit products
                        header = new ArrayList<List<String>>();
                        headerBean = new ArrayList<String>();
                        headerBean.add("ID");
                        headerBean.add("PRODUCT");
                        headerBean.add("BARCODE");
                        headerBean.add("UNIT");
                        headerBean.add("BATCH");
                        headerBean.add("QUANTITY");
                        headerBean.add("PRICEBUY");
                        headerBean.add("PRICESELL");
                        headerBean.add("PRICESELL2");
                        headerBean.add("PRICESELL3");
                        headerBean.add("PRODDATE");
                        headerBean.add("EXPDATE");
                        headerBean.add("OP.STOCK");
                        headerBean.add("OP.RATE");
                        headerBean.add("COMMENT");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        // Unit lines are written in the fifteen-column order that
                        // uploadProductBarcodes reads: id, product, barcode, unit, batch,
                        // quantity, three kinds of price, two dates, opening stock and rate, and
                        // comment.
                        List<UnitLine> pcodes = dlSales.getProductBarcodesCatalog();
                        for (UnitLine info : pcodes) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info.getId());
                            dataHolderBean.add(info.getProduct());
                            dataHolderBean.add(info.getBarcode());
                            dataHolderBean.add(info.getUnitName());
                            dataHolderBean.add(info.getBatch());
                            dataHolderBean.add(info.getQty());
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getPricebuy()));
                            // Only the first sell price is raised by the tax factor; PRICESELL2
                            // and PRICESELL3 are exported as stored.
                            dataHolderBean.add(Formats.DOUBLE.formatValue(dTaxRate == 0.0 ? info.getPricesell() : info.getPricesell() * (1.0 + dTaxRate)));
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getPricesell2()));
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getPricesell3()));
                            dataHolderBean.add(Formats.SIMPLEDATE.formatValue(info.getProdDate()));
                            dataHolderBean.add(Formats.SIMPLEDATE.formatValue(info.getExpDate()));
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getOpstock()));
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info.getOprate()));
                            dataHolderBean.add(info.getComment());
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                    case "pdtstock":
                        //Fetch current stock
                        header = new ArrayList<List<String>>();
                        headerBean = new ArrayList<String>();
                        headerBean.add("BARCODE");
                        headerBean.add("BATCH");
                        headerBean.add("QUANTITY");
                        headerBean.add("REFERENCE");
                        headerBean.add("NAME");
                        headerBean.add("UOM");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        // Stock rows arrive as Object[] with six positions that map one to one
                        // onto the headers; only the quantity is formatted as a number.
                        List<Object[]> pdstock = dlSales.getProductStockCatalog().list();
                        for (Object[] info : pdstock) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info[0]);
                            dataHolderBean.add(info[1]);
                            dataHolderBean.add(Formats.DOUBLE.formatValue(info[2]));
                            dataHolderBean.add(info[3]);
                            dataHolderBean.add(info[4]);
                            dataHolderBean.add(info[5]);
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                    case "mat":
                        //Materials
                        header = new ArrayList<List<String>>();
                        headerBean = new ArrayList<String>();
                        headerBean.add("ID");
                        headerBean.add("NAME");
                        headerBean.add("CATEGORY");
                        headerBean.add("STOCKCOST");
                        headerBean.add("PRICEBUY");
                        headerBean.add("UNITS");
                        headerBean.add("UNIT");
                        headerBean.add("OP.STOCK");
                        headerBean.add("PROD.DATE");
                        headerBean.add("EXP.DATE");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        // Material rows supply ten positions; the two dates at 8 and 9 are
                        // formatted and the rest pass through, matching the ten columns that
                        // uploadMaterials reads.
                        List<Object[]> mats = dlSales.getMaterialsCatalog().list();
                        for (Object[] info : mats) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info[0]);
                            dataHolderBean.add(info[1]);
                            dataHolderBean.add(info[2]);
                            dataHolderBean.add(info[3]);
                            dataHolderBean.add(info[4]);
                            dataHolderBean.add(info[5]);
                            dataHolderBean.add(info[6]);
                            dataHolderBean.add(info[7]);
                            dataHolderBean.add(Formats.SIMPLEDATE.formatValue(info[8]));
                            dataHolderBean.add(Formats.SIMPLEDATE.formatValue(info[9]));
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                    case "customer":
                        //Customers
                        header = new ArrayList<List<String>>();
                        headerBean = new ArrayList<String>();
                        headerBean.add("ID");
                        headerBean.add("TAXID");
                        headerBean.add("SEARCHKEY");
                        headerBean.add("VATID");
                        headerBean.add("NAME");
                        headerBean.add("CARD");
                        headerBean.add("ADDRESS");
                        headerBean.add("REGION");
                        headerBean.add("PHONE");
                        headerBean.add("CURDEBT");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        // Customers and suppliers share a ten-column layout in which CURDEBT at
                        // index 9 is formatted as currency; uploadCustomers reads only the first
                        // nine columns back.
                        List<Object[]> customers = dlSales.getCustomersCatalog().list();
                        for (Object[] info : customers) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info[0]);
                            dataHolderBean.add(info[1]);
                            dataHolderBean.add(info[2]);
                            dataHolderBean.add(info[3]);
                            dataHolderBean.add(info[4]);
                            dataHolderBean.add(info[5]);
                            dataHolderBean.add(info[6]);
                            dataHolderBean.add(info[7]);
                            dataHolderBean.add(info[8]);
                            dataHolderBean.add(Formats.CURRENCY.formatValue(info[9]));
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                    case "supplier":
                        //Suppliers
                        header = new ArrayList<List<String>>();
                        headerBean = new ArrayList<String>();
                        headerBean.add("ID");
                        headerBean.add("TAXID");
                        headerBean.add("SEARCHKEY");
                        headerBean.add("VATID");
                        headerBean.add("NAME");
                        headerBean.add("CARD");
                        headerBean.add("ADDRESS");
                        headerBean.add("REGION");
                        headerBean.add("PHONE");
                        headerBean.add("CURDEBT");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        List<Object[]> suppliers = dlSales.getSuppliersCatalog().list();
                        for (Object[] info : suppliers) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info[0]);
                            dataHolderBean.add(info[1]);
                            dataHolderBean.add(info[2]);
                            dataHolderBean.add(info[3]);
                            dataHolderBean.add(info[4]);
                            dataHolderBean.add(info[5]);
                            dataHolderBean.add(info[6]);
                            dataHolderBean.add(info[7]);
                            dataHolderBean.add(info[8]);
                            dataHolderBean.add(Formats.CURRENCY.formatValue(info[9]));
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                    case "place":
                        //Tables
                        header = new ArrayList<List<String>>();
                        headerBean = new ArrayList<String>();
                        headerBean.add("ID");
                        headerBean.add("NAME");
                        headerBean.add("X");
                        headerBean.add("Y");
                        headerBean.add("FLOOR");
                        headerBean.add("COLOUR");
                        headerBean.add("ORDER");
                        header.add(headerBean);
                        dataHolder = new ArrayList<List<Object>>();
                        // Places export seven positions in the header order; on re-upload,
                        // uploadTables looks column 4 up as a floor name after lower-casing it.
                        List<Object[]> places = dlSales.getPlacesCatalog().list();
                        for (Object[] info : places) {
                            List<Object> dataHolderBean = new ArrayList<Object>();
                            dataHolderBean.add(info[0]);
                            dataHolderBean.add(info[1]);
                            dataHolderBean.add(info[2]);
                            dataHolderBean.add(info[3]);
                            dataHolderBean.add(info[4]);
                            dataHolderBean.add(info[5]);
                            dataHolderBean.add(info[6]);
                            dataHolder.add(dataHolderBean);
                        }
                        break;
                }
                String selectedFile = jfc.getSelectedFile().getAbsolutePath();
                // Every mode arrives here: the header and rows go to ExcelRW, and the resulting
                // workbook is written to the chosen path.
                XSSFWorkbook wb = ExcelRW.writeExcel(header, dataHolder);
                out = new FileOutputStream(selectedFile);
                wb.write(out);
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Downloaded successfully.");
                msg.show(parent);
            } catch (Exception ex) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Download failed.", ex);
                msg.show(parent);
            } finally {
                // Flush and close run on every path once the stream exists; an IOException during
                // closing is dropped because the user has already seen the outcome message.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Upload categories
     *
     * @param parent
     * @param dlSales
     */
    public void uploadCategories(Component parent, DataLogicSales dlSales) {
        // Every upload method starts the same way: answering yes first saves an empty template
        // copied from the classpath, and the upload chooser further down opens whatever the answer
        // was.
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose category catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("category_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    // The template is loaded as an absolute classpath resource through the parent
                    // component's class and copied in 1024-byte chunks until read returns -1.
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/category_catelog.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose category excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Categories");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        // Cancelling this chooser ends the method without any message.
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read category catalog template file
                String[][] data = ExcelRW.readExcel(path, 5);
                // Categories correct
                if (data != null && data.length > 0) {
                    //Upload categories
                    SentenceExec sentupdate = dlSales.getTableCategories().getUpdateSentence();
                    SentenceExec sentinsert = dlSales.getTableCategories().getInsertSentence();
                    StaticSentence sentselect = dlSales.getCategoryId();
                    // Rows are read as five text columns: id, code, name, parent category name and
                    // image file path; each optional cell is checked against null before use.
                    for (String[] cols : data) {
                        String parentid = null;
                        // The parent is matched by its lower-cased name through getCategoryId; a
                        // missing parent cell, or a name with no match, leaves the parent id null.
                        if (cols[3] != null) {
                            parentid = (String) sentselect.find(cols[3].toLowerCase());
                        }
                        //Read image
                        BufferedImage image = null;
                        if (cols[4] != null) {
                            // Column 4 is a file path on this machine; the image read from it is
                            // passed as the sixth parameter, and a blank cell passes null.
                            image = ImageUtils.readImage(new File(cols[4]));
                        }
                        Object[] params = new Object[]{cols[0], cols[1], cols[2], parentid, null, image, 0};
                        // This is an upsert by id: the update returns how many rows it changed,
                        // and only 0, meaning no category has this id, triggers the insert with
                        // the same seven parameters.
                        if (sentupdate.exec(params) == 0) {
                            sentinsert.exec(params);
                        }
                    }
                    WaitDialog.getInstance().hideDialog();
                    // The reported count is the number of sheet rows, not the number of rows the
                    // database changed.
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Categories saved successfully.", data.length + " categories uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No categories found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                // Only BasicException is caught here; this method opens no transaction, so rows
                // already sent before the failing one are not rolled back by it.
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Categories load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Upload product barcodes
     *
     * @param parent
     * @param app
     */
    public void uploadProductBarcodes(Component parent, AppView app) {
        // Same template-then-upload flow as uploadCategories, using the multi-unit template
        // instead.
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose product barcode catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("multi_unit_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/multi_unit_catelog.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose product barcode excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Product Barcodes");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read product barcode catalog template file
                String[][] data = ExcelRW.readExcel(path, 15);
                // Product barcode correct
                if (data != null && data.length > 0) {
                    //Upload product barcode
                    DataLogicSales dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
                    SentenceExec sentupdate = dlSales.getProductBarcodeUpdate(0);
                    SentenceExec sentinsert = dlSales.getProductBarcodeInsert(0);
                    SentenceExec uomsentinsert = dlSales.getTableUnits().getInsertSentence();
                    StaticSentence uomselect = dlSales.getUomId();
                    StaticSentence produomselect = dlSales.getProductUom();
                    // Base units are loaded once before the loop; the conversion factor below
                    // depends on whether a product's own unit is among them.
                    List baseuomset = dlSales.getBaseUnitsList().list();
                    //Fetch tax attributes
                    double dTaxRate = 0.0;
                    if ("true".equals(AppConfig.getInstance().getProperty("ticket.taxesincluded"))) {
                        dTaxRate = new TaxesLogic(dlSales.getTaxList().list()).getTaxRate("000");
                    }
                    // Each row fills an 18-slot parameter array from its fifteen sheet columns, in
                    // an order that differs from the sheet; for example, the unit name goes to
                    // slot 2 and the barcode to slot 3.
                    for (String[] cols : data) {
                        Object[] params = new Object[18];
                        params[0] = cols[0];
                        params[1] = cols[1];
                        // Quantity is parsed with 1 as the fallback value given to parseValue.
                        double qty = (double) Formats.DOUBLE.parseValue(cols[5], 1d);
                        String unit = cols[3];
                        // A unit name not yet known is inserted with a random id and the name in
                        // both of its text fields; the line itself stores the unit name, not that
                        // id, and a missing unit cell means "NOS".
                        if (unit != null) {
                            Object ob = uomselect.find(unit.toLowerCase());
                            if (ob == null) {
                                //Insert into Unit
                                uomsentinsert.exec(UUID.randomUUID().toString(), unit, unit, false, 0);
                            }
                        } else {
                            unit = "NOS";
                        }
                        params[2] = unit;
                        params[3] = cols[2];
                        params[4] = cols[4];
                        params[5] = qty;
                        params[6] = Formats.DOUBLE.parseValue(cols[6], 0.0d);
                        // When prices include tax, the sell price is stored net of tax: 10.5 at a
                        // rate of 0.05 becomes 10.5 / 1.05 = 10.0, which undoes the export's
                        // increase.
                        params[7] = dTaxRate == 0.0 ? Formats.DOUBLE.parseValue(cols[7], 0.0d) : (double) Formats.DOUBLE.parseValue(cols[7], 0.0d) / (1.0 + dTaxRate);
                        // Conversion factor: the product's own unit is fetched, and if it is a
                        // base unit the line's quantity is the factor, so a 12-piece box gives 12;
                        // otherwise the inverse is used, 1/12 or about 0.0833.
                        params[8] = baseuomset.contains(produomselect.find(cols[1])) ? qty : 1.0 / qty;
                        params[9] = Formats.DOUBLE.parseValue(cols[12], 0.0d);
                        // Slot 10 is read from the database for this line id, not from the sheet.
                        params[10] = dlSales.getUomOpstock(cols[0]);
                        params[11] = Formats.DOUBLE.parseValue(cols[8], 0.0d);
                        params[12] = Formats.DOUBLE.parseValue(cols[9], 0.0d);
                        params[13] = Formats.SIMPLEDATE.parseValue(cols[10]);
                        params[14] = Formats.SIMPLEDATE.parseValue(cols[11]);
                        params[15] = Formats.DOUBLE.parseValue(cols[13], 0.0d);
                        params[16] = null;
                        params[17] = cols[14];
                        // A blank id cell skips the update and inserts the row under a new random
                        // UUID; otherwise the usual update-then-insert by id applies.
                        if (params[0] == null || sentupdate.exec(params) == 0) {
                            if (params[0] == null) {
                                params[0] = UUID.randomUUID().toString();
                            }
                            sentinsert.exec(params);
                        }
                    }
                    // Update product 'stockvolume' to sync with barcode 'stockvolume'
                    new StaticSentence(app.getSession(), "UPDATE PRODUCTS P, ALTER_UNIT_LINES L SET P.STOCKVOLUME = L.STOCKVOLUME WHERE P.ID = L.PRODUCT AND P.ID = L.ID").exec();
                    //Refresh cache
                    if ("true".equals(AppConfig.getInstance().getProperty("general.prodfilter"))) {
                        // The join statement before this copies STOCKVOLUME onto each product from
                        // its unit line whose id equals the product id, the line uploadProducts
                        // creates; with general.prodfilter on, the cached product and material
                        // lists are then emptied so that stale entries are not served.
                        AppLocal.MATS_LIST.clear();
                        AppLocal.PRODS_LIST.clear();
                    }
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Products barcodes saved successfully.", data.length + " barcodes uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No product barcodes found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Products barcodes load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Upload products
     *
     * @param parent
     * @param dlSales
     */
    public void uploadProducts(Component parent, DataLogicSales dlSales) {
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose product catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("product_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/product_catelog.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException ex) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose product excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Products");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        // Cancelling ends the method without a message; otherwise each sheet row arrives as one
        // String[] of twenty cells.
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read product catalog template file
                String[][] data = ExcelRW.readExcel(path, 20);
                // Products correct
                if (data != null && data.length > 0) {
                    //Upload products
                    SentenceExec sentupdate = dlSales.getProductCatUpdate(true, false);
                    // The first update sentence is used for rows that name an image and the second
                    // for rows that do not; both fall back to the same insert.
                    SentenceExec sentupdatenoimage = dlSales.getProductCatUpdate(false, false);
                    SentenceExec sentinsert = dlSales.getProductCatInsert(false);
                    SentenceExec catsentinsert = dlSales.getTableCategories().getInsertSentence();
                    StaticSentence catselect = dlSales.getCategoryId();
                    SentenceExec brandsentinsert = dlSales.getTableBrands().getInsertSentence();
                    StaticSentence brandselect = dlSales.getBrandId();
                    SentenceExec sectionsentinsert = dlSales.getTableSections().getInsertSentence();
                    StaticSentence sectionselect = dlSales.getSectionId();
                    SentenceExec taxcatsentinsert = dlSales.getTableTaxCategories().getInsertSentence();
                    StaticSentence taxcatselect = dlSales.getTaxCategoryId();
                    SentenceExec uomsentinsert = dlSales.getTableUnits().getInsertSentence();
                    StaticSentence uomselect = dlSales.getUomId();
                    SentenceExec sentaltuomupdate = dlSales.getProductBarcodeUpdate(1);
                    SentenceExec sentaltuominsert = dlSales.getProductBarcodeInsert(1);
                    //Fetch tax attributes
                    double dTaxRate = 0.0;
                    if ("true".equals(AppConfig.getInstance().getProperty("ticket.taxesincluded"))) {
                        // The rate is read once before the loop, so every row's sell price is
                        // divided by the same factor.
                        dTaxRate = new TaxesLogic(dlSales.getTaxList().list()).getTaxRate("000");
                    }
                    //Check for alternate unit enabled
                    boolean alterUomEnabled = dlSales.alterUomEnabled();
                    // SCALE_VAR_NUM_SIZE fixes the scale barcode layout: with 5 the trailing block
                    // is four zeros, otherwise it is five.
                    boolean scaleVarNumSize5 = (TicketInfo.SCALE_VAR_NUM_SIZE == 5);
                    for (int i = 0; i < data.length; i++) {
                        // Progress goes to standard output with row numbers starting at 1, which
                        // identify the row when a later statement throws.
                        System.out.println("Reading line: " + (i + 1));
                        // Columns 0 to 19 follow the product export: id, reference, barcode, name,
                        // display name, Arabic name, description, category, brand, section, tax
                        // category, stock cost, buy price, sell price, kitchen, unit, aux, scale,
                        // image and opening stock.
                        String[] cols = data[i];
                        //Properties attributes
                        Properties props = new Properties();
                        // The three descriptive texts go into a Properties object that is
                        // serialised into a single parameter, not into separate columns.
                        if (cols[4] != null) {
                            props.setProperty("product.displayname", cols[4]);
                        }
                        if (cols[5] != null) {
                            props.setProperty("product.arabic", cols[5]);
                        }
                        if (cols[6] != null) {
                            props.setProperty("product.description", cols[6]);
                        }
                        // Category, brand, section and tax category are all matched by lower-cased
                        // name, and an unknown name inserts a new record under a random UUID;
                        // missing cells fall back to category "1", brand "1" and tax category
                        // "000", while section stays null.
                        String catid;
                        //Check category exist
                        if (cols[7] != null) {
                            Object ob = catselect.find(cols[7].toLowerCase());
                            if (ob == null) {
                                //Insert into Category
                                catid = UUID.randomUUID().toString();
                                catsentinsert.exec(catid, null, cols[7], null, null, null, 0);
                            } else {
                                catid = (String) ob;
                            }
                        } else {
                            //Default category
                            catid = "1";
                        }
                        String brandid;
                        //Check brand exist
                        if (cols[8] != null) {
                            Object ob = brandselect.find(cols[8].toLowerCase());
                            if (ob == null) {
                                //Insert into Brand
                                brandid = UUID.randomUUID().toString();
                                brandsentinsert.exec(brandid, cols[8], 0);
                            } else {
                                brandid = (String) ob;
                            }
                        } else {
                            //Default brand
                            brandid = "1";
                        }
                        String sectionid = null;
                        //Check section exist
                        if (cols[9] != null) {
                            Object ob = sectionselect.find(cols[9].toLowerCase());
                            if (ob == null) {
                                //Insert into Section
                                sectionid = UUID.randomUUID().toString();
                                sectionsentinsert.exec(sectionid, cols[9], null);
                            } else {
                                sectionid = (String) ob;
                            }
                        }
                        String taxcatid;
                        //Check tax category exist
                        if (cols[10] != null) {
                            Object ob = taxcatselect.find(cols[10].toLowerCase());
                            if (ob == null) {
                                //Insert into TaxCategory
                                taxcatid = UUID.randomUUID().toString();
                                taxcatsentinsert.exec(taxcatid, cols[10], 0);
                            } else {
                                taxcatid = (String) ob;
                            }
                        } else {
                            //Default tax category
                            taxcatid = "000";
                        }
                        if (cols[14] != null) {
                            // The kitchen number is upper-cased before it goes into the
                            // properties.
                            props.setProperty("kotnum", cols[14].toUpperCase());
                        }
                        // Unit handling is the same as in uploadProductBarcodes: unknown names are
                        // inserted, and a blank cell becomes "NOS".
                        String unit = cols[15];
                        if (unit != null) {
                            Object ob = uomselect.find(unit.toLowerCase());
                            if (ob == null) {
                                //Insert into Unit
                                uomsentinsert.exec(UUID.randomUUID().toString(), unit, unit, false, 0);
                            }
                        } else {
                            unit = "NOS";
                        }

                        // Boolean.valueOf returns true only for "true" in any letter case, so any
                        // other text in the scale cell means false.
                        boolean scale = cols[17] == null ? false : Boolean.valueOf(cols[17]);
                        Object[] scaleparams = null;
                        if (scale) {
                            // Fetch scale attributes
                            scaleparams = dlSales.getScaleAttributes(cols[0]);
                            if (scaleparams != null) {
                                cols[2] = String.valueOf(scaleparams[5]);
                                String code = (String) scaleparams[3];
                                int j = 0;
                                // Width before the zero block: 8 when the size is 5, 7 when it is
                                // 6, and 6 otherwise.
                                switch (TicketInfo.SCALE_VAR_NUM_SIZE) {
                                    case 5:
                                        j = 8;
                                        break;
                                    case 6:
                                        j = 7;
                                        break;
                                    default:
                                        j = 6;
                                        break;
                                }
                                // Worked example with size 5, slot 5 "21" and code "45": 8 - (2 +
                                // 2) = 4 zeros gives "21000045", and "0000" then makes
                                // "210000450000". If the prefix and code already fill the width,
                                // no padding zeros are inserted.
                                j = j - (cols[2].length() + code.length());
                                while (j > 0) {
                                    cols[2] += "0";
                                    j--;
                                }
                                cols[2] += code + (scaleVarNumSize5 ? "0000" : "00000");
                            }
                        }

                        // The image cell holds a file path; a blank cell or the literal text
                        // "NULL" in any letter case counts as no image.
                        String sImage = cols[18];
                        Object[] params;
                        // Check upload image exist
                        if (sImage != null && !sImage.equalsIgnoreCase("NULL")) {
                            //Read image
                            BufferedImage bImage = ImageUtils.readImage(new File(sImage));
                            // Slots in order: id, reference, barcode (falling back to the
                            // reference), name (falling back to the barcode cell, which may itself
                            // be null), aux, scale, buy price, net sell price, category, tax
                            // category, null, image, stock cost, sheet opening stock, true, the
                            // row position starting at 1, properties, unit, brand, section, two
                            // nulls, stored opening stock, scale attributes, then 0, 0 and -1.
                            params = new Object[]{cols[0], cols[1], cols[2] == null ? cols[1] : cols[2], cols[3] == null ? cols[2] : cols[3], cols[16] == null ? false : Boolean.valueOf(cols[16]), scale, Formats.DOUBLE.parseValue(cols[12], 0.0), dTaxRate == 0.0 ? Formats.DOUBLE.parseValue(cols[13], 0.0) : (double) Formats.DOUBLE.parseValue(cols[13], 0.0) / (1.0 + dTaxRate), catid, taxcatid, null, bImage, Formats.DOUBLE.parseValue(cols[11]), Formats.DOUBLE.parseValue(cols[19]), true, i + 1, ImageUtils.writeProperties(props), unit, brandid, sectionid, null, null, dlSales.getOpstock(cols[0]), scaleparams, 0, 0, -1};
                            if (sentupdate.exec(params) == 0) {
                                //Insert into Product
                                sentinsert.exec(params);
                            }
                        } else {
                            // Same array as the image branch except that slot 11 is null and the
                            // update without the image is tried first.
                            params = new Object[]{cols[0], cols[1], cols[2] == null ? cols[1] : cols[2], cols[3] == null ? cols[2] : cols[3], cols[16] == null ? false : Boolean.valueOf(cols[16]), scale, Formats.DOUBLE.parseValue(cols[12], 0.0), dTaxRate == 0.0 ? Formats.DOUBLE.parseValue(cols[13], 0.0) : (double) Formats.DOUBLE.parseValue(cols[13], 0.0) / (1.0 + dTaxRate), catid, taxcatid, null, null, Formats.DOUBLE.parseValue(cols[11]), Formats.DOUBLE.parseValue(cols[19]), true, i + 1, ImageUtils.writeProperties(props), unit, brandid, sectionid, null, null, dlSales.getOpstock(cols[0]), scaleparams, 0, 0, -1};
                            if (sentupdatenoimage.exec(params) == 0) {
                                //Insert into Product
                                sentinsert.exec(params);
                            }
                        }

                        //If alternate unit enabled then add product barcode
                        if (alterUomEnabled) {
                            //Fill alternate unit attributes
                            Object[] altparams = new Object[18];
                            altparams[0] = params[0];
                            altparams[1] = params[0];
                            altparams[2] = unit;
                            altparams[3] = params[2];
                            altparams[4] = null;
                            altparams[5] = 1.0;
                            altparams[6] = params[6];
                            altparams[7] = params[7];
                            altparams[8] = 1.0;
                            // Slot 9 takes the sheet's opening stock (params[13]) and slot 10 the
                            // stored opening stock (params[22]), the same pairing that
                            // uploadProductBarcodes uses for slots 9 and 10.
                            altparams[9] = params[13];
                            altparams[10] = params[22];
                            altparams[11] = 0.0;
                            altparams[12] = 0.0;
                            altparams[13] = null;
                            altparams[14] = null;
                            altparams[15] = 0.0;
                            altparams[16] = null;
                            altparams[17] = null;
                            //Update Product Barcode Unit
                            if (sentaltuomupdate.exec(altparams) == 0) {
                                //Insert into Product Barcode Unit
                                sentaltuominsert.exec(altparams);
                            }
                        }
                    }
                    //Update product auto reference index
                    if (dlSales.getNextProductRefIndex() == 1) {
                        // While the reference counter still reads 1, it is updated with 3 and the
                        // last sheet row's reference from column 1; data is known to be non-empty
                        // here, so that index is valid.
                        dlSales.updateProductRefIndex(3, data[data.length - 1][1]);
                    }
                    //Refresh cache
                    if ("true".equals(AppConfig.getInstance().getProperty("general.prodfilter"))) {
                        AppLocal.MATS_LIST.clear();
                        AppLocal.PRODS_LIST.clear();
                    }
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Products saved successfully.", data.length + " products uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No products found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Products load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Upload materials
     *
     * @param parent
     * @param dlSales
     */
    public void uploadMaterials(Component parent, DataLogicSales dlSales) {
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose material catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("material_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/material_catelog.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException ex) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose material excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Materials");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read material catalog template file
                String[][] data = ExcelRW.readExcel(path, 10);
                // Materials correct
                if (data != null && data.length > 0) {
                    //Upload materials
                    SentenceExec sentupdate = dlSales.getMaterialUpdate();
                    SentenceExec sentinsert = dlSales.getMaterialInsert();
                    SentenceExec catsentinsert = dlSales.getTableCategories().getInsertSentence();
                    StaticSentence catselect = dlSales.getCategoryId();
                    SentenceExec uomsentinsert = dlSales.getTableUnits().getInsertSentence();
                    StaticSentence uomselect = dlSales.getUomId();
                    // Columns follow the material export: id, name, category, stock cost, buy
                    // price, units per pack, unit, opening stock, production date and expiry date.
                    for (String[] cols : data) {
                        String catid;
                        //Check category exist
                        if (cols[2] != null) {
                            Object ob = catselect.find(cols[2].toLowerCase());
                            if (ob == null) {
                                //Insert into Category
                                catid = UUID.randomUUID().toString();
                                // New categories created for materials get parent "-1", and
                                // materials without a category use "-1", which differs from the
                                // "1" default that products use.
                                catsentinsert.exec(catid, null, cols[2], "-1", null, null, 0);
                            } else {
                                catid = (String) ob;
                            }
                        } else {
                            //Default category
                            catid = "-1";
                        }
                        String unit = cols[6];
                        if (unit != null) {
                            Object ob = uomselect.find(unit.toLowerCase());
                            if (ob == null) {
                                //Insert into Unit
                                uomsentinsert.exec(UUID.randomUUID().toString(), unit, unit, false, 0);
                            }
                        } else {
                            unit = "NOS";
                        }
                        // A missing or zero pack quantity becomes 1, which also keeps the per-unit
                        // division below away from zero.
                        Double qty = (Double) Formats.DOUBLE.parseValue(cols[5]);
                        if (qty == null || qty == 0.0) {
                            qty = 1.0;
                        }
                        // Slot 6 is the per-unit price, so a buy price of 24.0 over 12 units gives
                        // 2.0, and the full buy price and quantity are passed as well; the id and
                        // name cells are reused in slots 2 and 3, and the tax category is "-1".
                        Object[] params = new Object[]{cols[0], cols[1], cols[0], cols[1], false, false, (Double) Formats.DOUBLE.parseValue(cols[4], 0.0) / qty, 0.0, catid, "-1", null, Formats.DOUBLE.parseValue(cols[3]), Formats.DOUBLE.parseValue(cols[7]), unit, qty, Formats.DOUBLE.parseValue(cols[4], 0.0), null, "1", Formats.SIMPLEDATE.parseValue(cols[8]), Formats.SIMPLEDATE.parseValue(cols[9]), dlSales.getOpstock(cols[0]), dlSales.getScaleAttributes(cols[0]), 0, -1};
                        if (sentupdate.exec(params) == 0) {
                            //Insert into Material
                            sentinsert.exec(params);
                        }
                    }
                    WaitDialog.getInstance().hideDialog();
                    //Refresh Cache
                    if ("true".equals(AppConfig.getInstance().getProperty("general.prodfilter"))) {
                        AppLocal.MATS_LIST.clear();
                        AppLocal.PRODS_LIST.clear();
                    }
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Materials saved successfully.", data.length + " materials uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No materials found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Materials load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Upload customers
     *
     * @param parent
     * @param app
     * @param dlCustomers
     */
    public void uploadCustomers(Component parent, AppView app, DataLogicCustomers dlCustomers) {
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose customer catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("customer_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/customer_catelog.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose customer excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Customers");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read customer catalog template file
                String[][] data = ExcelRW.readExcel(path, 9);
                // Customers correct
                if (data != null && data.length > 0) {
                    //Upload customers
                    DataLogicAccounts dlAccounts = (DataLogicAccounts) app.getBean("com.telvozo.pos.accounts.DataLogicAccounts");
                    SentenceExec sentupdate = dlCustomers.updateCustomer();
                    SentenceExec sentinsert = dlCustomers.createCustomer();
                    SentenceExec sentaccupdate = dlAccounts.getTableAccountHeads().getUpdateSentence();
                    SentenceExec sentaccinsert = dlAccounts.getTableAccountHeads().getInsertSentence();
                    SentenceFind sentaccfind = dlAccounts.getAccountHeadInfo();
                    // New account heads take their department from general.department, or "0" when
                    // that setting is absent.
                    String dept = app.getProperties().getProperty("general.department", "0");
                    // Nine columns: id, tax id, search key, VAT id, name, card, address, region
                    // and phone; the CURDEBT column from the export is not read back.
                    for (String[] cols : data) {
                        CustomerInfoExt c = new CustomerInfoExt(cols[0]);
                        c.setTaxid(cols[1]);
                        // A blank tax id or search key takes the customer id instead, so neither
                        // is null in the parameters.
                        if (c.getTaxid() == null) {
                            c.setTaxid(cols[0]);
                        }
                        c.setSearchkey(cols[2]);
                        if (c.getSearchkey() == null) {
                            c.setSearchkey(cols[0]);
                        }
                        c.setCustomervatid(cols[3]);
                        c.setName(cols[4]);
                        c.setCard(cols[5]);
                        c.setAddress(cols[6]);
                        c.setRegion(cols[7]);
                        c.setPhone(cols[8]);
                        // The thirteen-slot array also carries the tax category, second address
                        // line, city and postal code, all taken from a freshly built
                        // CustomerInfoExt as it holds them, since the sheet has no such columns.
                        Object[] params = new Object[]{c.getId(), c.getSearchkey(), c.getName(), c.getCard(), c.getAddress(), c.getTaxid(), c.getRegion(), c.getPhone(), c.getCustomervatid(), c.getTaxCustCategoryID(), c.getAddress2(), c.getCity(), c.getPostal()};
                        if (sentupdate.exec(params) == 0) {
                            //Insert into Customer
                            if (sentinsert.exec(params) > 0) {
                                // A new account head is created only when the customer insert
                                // reports a row; it is dated now, starts with zero opening
                                // balance, debit and credit, and receives "2" and the trailing
                                // zeros as given.
                                sentaccinsert.exec(c.getId(), c.getTaxid(), c.getName(), c.getNotes(), dept, "2", new Date(), 0d, 0d, 0d, 0, 0);
                            }
                        } else {
                            // For an existing customer the stored account head is read first so
                            // that its department, open date, balances and head type carry over;
                            // if none is found, those values stay as the fresh object holds them.
                            Object[] cparams = (Object[]) sentaccfind.find(cols[0]);
                            if (cparams != null) {
                                c.setDept((String) cparams[4]);
                                c.setOpenDate((Date) cparams[6]);
                                c.setOpenBalance((Double) cparams[7]);
                                c.setDebit((Double) cparams[8]);
                                c.setCredit((Double) cparams[9]);
                                c.setHeadType((Integer) cparams[10]);
                            }
                            sentaccupdate.exec(c.getId(), c.getTaxid(), c.getName(), c.getNotes(), c.getDept(), "2", c.getOpenDate(), c.getOpenBalance(), c.getDebit(), c.getCredit(), c.getHeadType(), 0);
                        }
                    }
                    //Update customer auto increment id
                    if (dlCustomers.getNextCustomerIndex() == 1) {
                        // As with products, a counter that still reads 1 is updated from the last
                        // row's column 1, which here is the tax id cell.
                        dlCustomers.updateCustomerIndex(3, data[data.length - 1][1]);
                    }
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Customers saved successfully.", data.length + " customers uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No customers found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Customers load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Upload tables
     *
     * @param parent
     * @param app
     * @param dlSales
     */
    public void uploadTables(Component parent, AppView app, DataLogicSales dlSales) {
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose tables catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("tables_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/tables_catelog.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose tables excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Tables");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read tables catalog template file
                String[][] data = ExcelRW.readExcel(path, 7);
                // Tables correct
                if (data != null && data.length > 0) {
                    //Upload tables
                    TableDefinition tfloors = new TableDefinition(app.getSession(),
                            "FLOORS",
                            new String[]{"ID", "NAME"},
                            new String[]{"ID", AppLocal.getIntString("Label.Name")},
                            new Datas[]{Datas.STRING, Datas.STRING},
                            new Formats[]{Formats.STRING, Formats.STRING},
                            new int[]{0});
                    // Both table definitions are built here against the live session with the key
                    // at column 0; the PLACES column list fixes the parameter order used below:
                    // id, name, x, y, floor, colour and order.
                    TableDefinition tplaces = new TableDefinition(app.getSession(),
                            "PLACES",
                            new String[]{"ID", "NAME", "X", "Y", "FLOOR", "COLOR", "PLACEORDER"},
                            new String[]{"ID", AppLocal.getIntString("Label.Name"), "X", "Y", AppLocal.getIntString("label.placefloor"), "COLOR", "PLACEORDER"},
                            new Datas[]{Datas.STRING, Datas.STRING, Datas.INT, Datas.INT, Datas.STRING, Datas.STRING, Datas.INT},
                            new Formats[]{Formats.STRING, Formats.STRING, Formats.INT, Formats.INT, Formats.NULL, Formats.STRING, Formats.INT},
                            new int[]{0});
                    SentenceExec floorsentinsert = tfloors.getInsertSentence();
                    StaticSentence floorselect = dlSales.getFloorId();
                    SentenceExec sentplaceupdate = tplaces.getUpdateSentence();
                    SentenceExec sentplaceinsert = tplaces.getInsertSentence();
                    for (String[] cols : data) {
                        String floorid;
                        // The floor is matched by its lower-cased name; an unknown name adds a
                        // floor under a random UUID, and a blank cell uses floor "0".
                        if (cols[4] != null) {
                            Object ob = floorselect.find(cols[4].toLowerCase());
                            if (ob == null) {
                                //Insert into Floors
                                floorid = UUID.randomUUID().toString();
                                floorsentinsert.exec(floorid, cols[4]);
                            } else {
                                floorid = (String) ob;
                            }
                        } else {
                            //Default floor
                            floorid = "0";
                        }
                        // X and Y fall back to 0 when blank, the colour is lower-cased when
                        // present, and the order is parsed with no fallback value.
                        Object[] params = new Object[]{cols[0], cols[1], Formats.INT.parseValue(cols[2], 0), Formats.INT.parseValue(cols[3], 0), floorid, cols[5] == null ? null : cols[5].toLowerCase(), Formats.INT.parseValue(cols[6])};
                        if (sentplaceupdate.exec(params) == 0) {
                            //Insert into Table
                            sentplaceinsert.exec(params);
                        }
                    }
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Tables saved successfully.", data.length + " tables uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No tables found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Tables load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Upload Scale Attributes
     *
     * @param parent
     * @param app
     */
    public void uploadScaleAttributes(Component parent, AppView app) {
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose scale attributes catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("scale_attributes_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/scale_attributes.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose scale attributes excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Scale Attributes");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read scale attributes catalog template file
                String[][] data = ExcelRW.readExcel(path, 7);
                // Scale Attributes correct
                if (data != null && data.length > 0) {
                    //Upload scale attributes
                    SentenceExec sentprodupdate = new PreparedSentence(app.getSession(),
                            "UPDATE PRODUCTS P LEFT JOIN ALTER_UNIT_LINES L ON (P.ID = L.PRODUCT AND P.ID = L.ID) SET P.CODE = ?, L.BARCODE = ? WHERE P.ID = ?", new SerializerWriteBasic(
                                    Datas.STRING, Datas.STRING, Datas.STRING));
                    // One type list serves both statements; the index array of
                    // SerializerWriteBasicExt picks which params slot fills each "?", so the
                    // update sends slots 1 to 6 and then the product id from slot 0 for the WHERE
                    // clause.
                    Datas[] datas = new Datas[]{Datas.STRING, Datas.INT, Datas.INT, Datas.STRING, Datas.INT, Datas.INT, Datas.INT};
                    SentenceExec sentupdate = new PreparedSentence(app.getSession(),
                            "UPDATE SCALE_ATTRIBUTES SET HOTKEY = ?, LFCODE = ?, CODE = ?, CODETYPE = ?, DEPARTMENT = ?, UNITWEIGHT = ? WHERE PRODUCT = ?", new SerializerWriteBasicExt(
                                    datas, new int[]{1, 2, 3, 4, 5, 6, 0}));
                    SentenceExec sentinsert = new PreparedSentence(app.getSession(),
                            "INSERT INTO SCALE_ATTRIBUTES (PRODUCT, HOTKEY, LFCODE, CODE, CODETYPE, DEPARTMENT, UNITWEIGHT) VALUES (?, ?, ?, ?, ?, ?, ?)", new SerializerWriteBasicExt(
                                    datas, new int[]{0, 1, 2, 3, 4, 5, 6}));
                    boolean scaleVarNumSize5 = (TicketInfo.SCALE_VAR_NUM_SIZE == 5);
                    // Seven columns: product id, hotkey, LF code, code, code type, department and
                    // unit weight.
                    for (String[] cols : data) {
                        String sCode = cols[3];
                        // A row without a code stops the whole upload through the catch below;
                        // rows processed before it are not undone by this method.
                        if (sCode == null) {
                            throw new BasicException("Code cannot be empty.");
                        }
                        Integer dept = (Integer) Formats.INT.parseValue(cols[5]);
                        String str;
                        // The department is kept only when it prints as exactly two digits, 10 to
                        // 99, and the assignment inside the condition leaves str holding those
                        // digits; anything else, including a blank cell, uses
                        // TicketInfo.SCALE_DEPT for both the prefix and the stored department.
                        if (dept != null && (str = dept.toString()).length() == 2) {
                        } else {
                            str = TicketInfo.SCALE_DEPT;
                            dept = Integer.parseInt(str);
                        }
                        int i = 0;
                        switch (TicketInfo.SCALE_VAR_NUM_SIZE) {
                            case 5:
                                i = 8;
                                break;
                            case 6:
                                i = 7;
                                break;
                            default:
                                i = 6;
                                break;
                        }
                        // Same width rule as in uploadProducts: 8, 7 or 6, minus the two
                        // department digits and the code length, filled with zeros between them;
                        // size 5, department 21 and code "45" give 4 zeros and "21000045".
                        i = i - (2 + sCode.length());
                        while (i > 0) {
                            str += "0";
                            i--;
                        }
                        str += sCode;
                        // The stored CODE drops the two department digits, so it is "000045" in
                        // the example.
                        Object[] params = new Object[]{cols[0], Formats.INT.parseValue(cols[1]), Formats.INT.parseValue(cols[2]), str.substring(2), Formats.INT.parseValue(cols[4]), dept, Formats.INT.parseValue(cols[6])};
                        if (sentupdate.exec(params) == 0) {
                            //Insert into Scale Attributes
                            sentinsert.exec(params);
                        }
                        // The zero block completes the scale barcode, "210000450000" in the
                        // example, which is written to the product's code and, through the LEFT
                        // JOIN, to the unit line whose id equals the product id when such a line
                        // exists.
                        str += (scaleVarNumSize5 ? "0000" : "00000");
                        //Update code and barcode both
                        sentprodupdate.exec(str, str, cols[0]);
                    }
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Scale attributes saved successfully.", data.length + " scale attributes uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No Scale attributes found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Scale attributes load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Upload product breakdown
     *
     * @param parent
     * @param app
     */
    public void uploadProductBreakdown(Component parent, AppView app) {
        if (JOptionPane.showConfirmDialog(parent, "Are you sure want to save Excel format?", AppLocal.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Choose product breakdown catalog template file
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Save To");
            jfc.setApproveButtonText("Save");
            FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
            jfc.setFileFilter(file);
            jfc.setSelectedFile(new File("product_breakdown_catelog.xlsx"));
            if (jfc.showSaveDialog(parent) == 0) {
                InputStream input = null;
                OutputStream out = null;
                try {
                    input = parent.getClass().getResourceAsStream("/com/telvozo/pos/templates/product_breakdown_catelog.xlsx");
                    out = new FileOutputStream(jfc.getSelectedFile());
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        input.close();
                        out.close();
                    } catch (IOException ex) {
                        Logger.getLogger(DbUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Choose product breakdown excel
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Product Breakdown");
        jfc.setApproveButtonText("Upload");
        FileNameExtensionFilter file = new FileNameExtensionFilter("MS Excel Files", "xls", "xlsx");
        jfc.setFileFilter(file);
        if (jfc.showOpenDialog(parent) == 0) {
            String path = jfc.getSelectedFile().getAbsolutePath();
            try {
                WaitDialog.getInstance().showDialog();
                //Read product breakdown catalog template file
                String[][] data = ExcelRW.readExcel(path, 3);
                // Product Breakdown correct
                if (data != null && data.length > 0) {
                    //Upload product breakdown
                    Datas[] datas = new Datas[]{Datas.STRING, Datas.STRING, Datas.DOUBLE};
                    // The update's index array reorders the slots to AMOUNT, PRODUCT, MATERIAL so
                    // that one three-slot array serves both statements; the product and material
                    // pair identifies the row.
                    SentenceExec sentupdate = new PreparedSentence(app.getSession(), "UPDATE PRODUCTS_MAT SET AMOUNT = ? WHERE PRODUCT = ? AND MATERIAL = ?", new SerializerWriteBasicExt(datas, new int[]{2, 0, 1}));
                    SentenceExec sentinsert = new PreparedSentence(app.getSession(), "INSERT INTO PRODUCTS_MAT (PRODUCT, MATERIAL, AMOUNT) VALUES (?, ?, ?)", new SerializerWriteBasicExt(datas, new int[]{0, 1, 2}));
                    for (String[] cols : data) {
                        // Three columns: product id, material id and amount; the amount is parsed
                        // with no fallback value.
                        Object[] params = new Object[]{cols[0], cols[1], Formats.DOUBLE.parseValue(cols[2])};
                        if (sentupdate.exec(params) == 0) {
                            //Insert into Product Breakdown
                            sentinsert.exec(params);
                        }
                    }
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_SUCCESS, "Product Breakdown saved successfully.", data.length + " product Breakdown uploaded.");
                    msg.show(parent);
                } else {
                    WaitDialog.getInstance().hideDialog();
                    MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "No Product Breakdown found.");
                    msg.show(parent);
                }
            } catch (BasicException e) {
                WaitDialog.getInstance().hideDialog();
                MessageInf msg = new MessageInf(MessageInf.SGN_WARNING, "Product Breakdown load failed.", e);
                msg.show(parent);
            }
        }
    }

    /**
     * Reset DB
     *
     * @param s
     */
    public void resetDatabase(final Session s) {
        try {
            // The drop and create run inside execInTransaction of SentenceExecTransaction, which
            // sentence.exec() below starts.
            SentenceExec sentence = new SentenceExecTransaction(s) {
                @Override
                public int execInTransaction(Object params) throws BasicException {
                    try {
                        // The name comes from the session URL and falls back to AppLocal.APP_DB
                        // when the URL has no "?".
                        String dbName = DbUtils.this.getDatabaseName(s.getURL());
                        if (dbName == null) {
                            dbName = AppLocal.APP_DB;
                        }
                        // Dropping and then creating leaves an empty database of the same name
                        // with no tables in it.
                        new StaticSentence(s, "DROP DATABASE IF EXISTS " + dbName).exec();
                        // The create statement's result becomes the result of the transaction
                        // body.
                        return new StaticSentence(s, "CREATE DATABASE " + dbName).exec();
                    } catch (SQLException ex) {
                        // The SQLException caught here can only come from reading the session URL;
                        // it is shown to the user and turned into 0 instead of being passed on.
                        JOptionPane.showMessageDialog(null, "Reset database failed:" + ex.toString(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
                        return 0;
                    }
                }
            };
            sentence.exec();
        } catch (BasicException ex) {
            // A BasicException from either statement, or from the transaction handling around
            // them, ends up here and is shown in an error dialog.
            JOptionPane.showMessageDialog(null, "Reset database failed:" + ex.toString(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Resultset to table model
     *
     * @param rs
     * @return
     */
    public TableModel resultSetToTableModel(ResultSet rs) {
        // Reads the whole result set forward once; the caller keeps ownership, and on return the
        // cursor sits after the last row and the set is still open.
        try {
            //Get meta data from resultset.
            ResultSetMetaData metaData = rs.getMetaData();

            //Get column count from meta data.
            int numberOfColumns = metaData.getColumnCount();
            Vector columnNames = new Vector();

            // Get column names from meta data.
            for (int column = 0; column < numberOfColumns; column++) {
                // JDBC columns are numbered from 1, hence column + 1; getColumnLabel returns SQL
                // aliases where a column name alone would not.
                columnNames.addElement(metaData.getColumnLabel(column + 1));
            }

            // Get row data
            Vector rows = new Vector();
            while (rs.next()) {
                Vector newRow = new Vector();
                for (int i = 1; i <= numberOfColumns; i++) {
                    newRow.addElement(rs.getObject(i));
                }
                rows.addElement(newRow);
            }

            // An empty result still yields a model with the column headings and no rows; values
            // keep the JDBC object types that getObject returned.
            return new DefaultTableModel(rows, columnNames);

        } catch (SQLException e) {
            // Any SQLException, including one partway through the rows, discards the rows already
            // read and returns null, so callers must check for null.
            return null;
        }
    }
}
