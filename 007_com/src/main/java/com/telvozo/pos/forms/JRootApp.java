package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.instance.InstanceManager;
import com.telvozo.pos.migrate.AppMigratore;
import com.telvozo.pos.printer.DeviceTicket;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringUtils;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.dao.impl.CaisseInfoDao;
import fr.brivevio.dorreria.services.CaisseService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The content of the program's window: it opens the database that the settings name (creating
 * its schema on a new one), keeps the application's beans and cash session, shows the login with
 * the database's users and, once a user has logged in, the main window (JPrincipalApp).
 */
public class JRootApp extends JPanel implements AppView, AppUserView {

    private static final long serialVersionUID = -3154218893651521384L;

    static final String CARD_LOGIN = "login";
    static final String CARD_PRINCIPAL = "principal";
    static final String CARD_FX = "fx";

    private AppProperties m_props;
    private Session session;
    private DataLogicSystem m_dlSystem;

    private final Map<String, BeanFactoryApp> m_aBeanFactories = new HashMap<>();
    private Properties m_propsdb = null;

    private String m_sActiveCashIndex;
    private int m_iActiveCashSequence;
    private Date m_dActiveCashDateStart;
    private Date m_dActiveCashDateEnd;
    private double m_dActiveCashCarryFwd;

    private String m_sInventoryLocation;
    private DeviceTicket m_TP;

    private AppUser m_user = null;
    private JPrincipalApp m_principalapp = null;

    private final CardLayout m_cards = new CardLayout();
    private final JPanel m_jPanelContainer = new JPanel(m_cards);
    private final JPanel m_jPeople = new JPanel(new GridLayout(0, 1, 0, 6));
    private final JPasswordField m_jPassword = new JPasswordField();
    private final JLabel m_jLoginMessage = new JLabel(" ");
    private final ButtonGroup m_peopleGroup = new ButtonGroup();
    private AppUser m_selectedUser = null;

    private JFXPanel m_fxPanel = null;
    private Scene m_currentScene = null;

    /** Whether the kiosk shows its first (welcome) view when it comes back. */
    public boolean SHOW_FIRST_VIEW_BORNE = true;
    private Scene m_borneScene = null;

    public JRootApp() {
        initComponents();
    }

    /**
     * Opens the database of the settings and gets the program ready for a login. False when the
     * database can not be opened or created, so that the caller opens the configuration.
     */
    public boolean initApp(AppProperties props) throws java.sql.SQLException {
        m_props = props;
        try {
            session = AppViewConnection.createSession(m_props);
        } catch (BasicException e) {
            LogToFile.log("severe", e.getMessage(), e);
            JOptionPane.showMessageDialog(this, e.getMessage(), AppLocal.APP_NAME, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        m_dlSystem = (DataLogicSystem) getBeanOrNull("com.telvozo.pos.forms.DataLogicSystem");
        if (m_dlSystem == null) {
            session.close();
            return false;
        }

        // A new database gets its schema and first data from the creation script.
        if (m_dlSystem.findVersion() == null) {
            new AppMigratore(this).run(null);
            if (m_dlSystem.findVersion() == null) {
                session.close();
                return false;
            }
        }
        m_dlSystem.resetResourcesCache();
        initDataLogics();

        // The properties of this host, with its cash session.
        m_propsdb = m_dlSystem.getResourceAsProperties(m_props.getHost() + "/properties");
        try {
            initActiveCash();
        } catch (BasicException e) {
            LogToFile.log("severe", e.getMessage(), e);
            JOptionPane.showMessageDialog(this, AppLocal.getIntString("message.cannotclosecash"), AppLocal.APP_NAME,
                    JOptionPane.ERROR_MESSAGE);
            session.close();
            return false;
        }
        m_sInventoryLocation = m_propsdb.getProperty("location");
        if (m_sInventoryLocation == null) {
            m_sInventoryLocation = "0";
            m_propsdb.setProperty("location", m_sInventoryLocation);
            m_dlSystem.setResourceAsProperties(m_props.getHost() + "/properties", m_propsdb);
        }

        showLogin();
        return true;
    }

    /** The data logic beans that the screens reach through AppLocal. */
    private void initDataLogics() {
        Object system = getBeanOrNull("com.telvozo.dao.DataLogicSystem");
        if (system instanceof com.telvozo.dao.DataLogicSystem) {
            AppLocal.dlSystem = (com.telvozo.dao.DataLogicSystem) system;
        }
        Object sales = getBeanOrNull("com.telvozo.pos.forms.DataLogicSales");
        if (sales instanceof com.telvozo.dao.DataLogicSales) {
            AppLocal.dlSales = (com.telvozo.dao.DataLogicSales) sales;
            try {
                // The register's own receipt printer is printer 1 (the carte synchronisation leaves it).
                AppLocal.printerCaisse = AppLocal.dlSales.getPrinterByID(1);
            } catch (BasicException e) {
                LogToFile.log("severe", e.getMessage(), e);
            }
        }
        Object items = getBeanOrNull("com.telvozo.dao.DataLogicItems");
        if (items instanceof DataLogicItems) {
            AppLocal.dlItems = (DataLogicItems) items;
        }
        Object product = getBeanOrNull("com.telvozo.dao.DataLogicProduct");
        if (product instanceof com.telvozo.dao.DataLogicProduct) {
            AppLocal.dlProduct = (com.telvozo.dao.DataLogicProduct) product;
        }
        Object orders = getBeanOrNull("com.telvozo.dao.DataLogicOrder");
        if (orders instanceof com.telvozo.dao.DataLogicOrder) {
            AppLocal.dlOrders = (com.telvozo.dao.DataLogicOrder) orders;
        }
        Object stats = getBeanOrNull("com.telvozo.dao.DataLogicStats");
        if (stats instanceof DataLogicStats) {
            AppLocal.dlStats = (DataLogicStats) stats;
        }
        Object sync = getBeanOrNull("com.telvozo.dao.DataLogicSynchronisation");
        if (sync instanceof com.telvozo.dao.DataLogicSynchronisation) {
            AppLocal.dlSync = (com.telvozo.dao.DataLogicSynchronisation) sync;
        }
        Object admin = getBeanOrNull("com.telvozo.pos.admin.DataLogicAdmin");
        if (admin instanceof com.telvozo.pos.admin.DataLogicAdmin) {
            AppLocal.dlUser = (com.telvozo.pos.admin.DataLogicAdmin) admin;
        }
    }

    /**
     * Takes the cash session that this host's properties name, or opens the next one of the host
     * when there is none or it was closed.
     */
    private void initActiveCash() throws BasicException {
        String sActiveCashIndex = m_propsdb.getProperty("activecash");
        Object[] valcash = sActiveCashIndex == null ? null : m_dlSystem.findActiveCash(sActiveCashIndex);
        if (valcash == null || !m_props.getHost().equals(valcash[0]) || valcash[3] != null) {
            setActiveCash(UUID.randomUUID().toString(), m_dlSystem.getSequenceCash(m_props.getHost()) + 1, new Date(), null);
            m_dlSystem.execInsertCash(new Object[]{getActiveCashIndex(), m_props.getHost(), getActiveCashSequence(),
                getActiveCashDateStart(), getActiveCashDateEnd()});
        } else {
            setActiveCash(sActiveCashIndex, (Integer) valcash[1], (Date) valcash[2], (Date) valcash[3]);
        }
    }

    public void setActiveCash(String sIndex, int iSeq, Date dStart, Date dEnd) {
        m_sActiveCashIndex = sIndex;
        m_iActiveCashSequence = iSeq;
        m_dActiveCashDateStart = dStart;
        m_dActiveCashDateEnd = dEnd;
        AppLocal.m_sActiveCashIndex = sIndex;
        if (m_propsdb != null && m_dlSystem != null) {
            m_propsdb.setProperty("activecash", m_sActiveCashIndex);
            m_dlSystem.setResourceAsProperties(m_props.getHost() + "/properties", m_propsdb);
        }
    }

    public void setActiveCashIndex(String value) {
        m_sActiveCashIndex = value;
        AppLocal.m_sActiveCashIndex = value;
    }

    public void setActiveCashSequence(int value) {
        m_iActiveCashSequence = value;
    }

    public void setActiveCashDateStart(Date value) {
        m_dActiveCashDateStart = value;
    }

    public void setActiveCashDateEnd(Date value) {
        m_dActiveCashDateEnd = value;
    }

    public void setActiveCashCarryFwd(double value) {
        m_dActiveCashCarryFwd = value;
    }

    @Override
    public String getActiveCashIndex() {
        return m_sActiveCashIndex;
    }

    public int getActiveCashSequence() {
        return m_iActiveCashSequence;
    }

    public Date getActiveCashDateStart() {
        return m_dActiveCashDateStart;
    }

    public Date getActiveCashDateEnd() {
        return m_dActiveCashDateEnd;
    }

    public double getActiveCashCarryFwd() {
        return m_dActiveCashCarryFwd;
    }

    @Override
    public String getInventoryLocation() {
        return m_sInventoryLocation;
    }

    @Override
    public Properties getAccountsSettings(String dept) {
        try {
            return m_dlSystem.findAccountsSettings(dept);
        } catch (BasicException e) {
            LogToFile.log("severe", e.getMessage(), e);
            return new Properties();
        }
    }

    @Override
    public DeviceTicket getDeviceTicket() {
        if (m_TP == null) {
            m_TP = new DeviceTicket();
        }
        return m_TP;
    }

    /** True when the register synchronises with a central server (remote.sync set). */
    @Override
    public boolean isSysOnline() {
        String remote = m_props == null ? null : m_props.getProperty("remote.sync");
        return remote != null && !remote.isEmpty() && !"no".equalsIgnoreCase(remote);
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public AppProperties getProperties() {
        return m_props;
    }

    /** The main window of the logged-in user (JPrincipalApp), or this before any login. */
    @Override
    public AppUserView getAppUserView() {
        return m_principalapp != null ? m_principalapp : this;
    }

    @Override
    public AppUser getUser() {
        return m_user;
    }

    @Override
    public boolean showTask(String sTaskClass) {
        return m_principalapp != null && m_principalapp.showTask(sTaskClass);
    }

    @Override
    public JPanelView getPanelView(String sTaskClass) {
        return m_principalapp == null ? null : m_principalapp.getPanelView(sTaskClass);
    }

    /**
     * The bean of this name, built once: a BeanFactoryApp class is instantiated and initialised
     * with the application. The sales and the system data logics are each one bean under both
     * of their names.
     */
    @Override
    public Object getBean(String beanfactory) throws BeanFactoryException {
        beanfactory = mapNewClass(beanfactory);
        BeanFactoryApp bf = m_aBeanFactories.get(beanfactory);
        if (bf == null) {
            try {
                Class<?> bfclass = Class.forName(beanfactory);
                if (!BeanFactoryApp.class.isAssignableFrom(bfclass)) {
                    throw new BeanFactoryException(AppLocal.getIntString("message.notbeanfactory", beanfactory));
                }
                bf = (BeanFactoryApp) bfclass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new BeanFactoryException(e.getMessage(), e);
            }
            m_aBeanFactories.put(beanfactory, bf);
            try {
                bf.init(this);
            } catch (RuntimeException e) {
                m_aBeanFactories.remove(beanfactory);
                throw e;
            }
        }
        return bf.getBean();
    }

    static String mapNewClass(String classname) {
        if ("com.telvozo.dao.DataLogicSales".equals(classname)) {
            return "com.telvozo.pos.forms.DataLogicSales";
        }
        if ("com.telvozo.pos.forms.DataLogicSystem".equals(classname)) {
            return "com.telvozo.dao.DataLogicSystem";
        }
        return classname;
    }

    private Object getBeanOrNull(String name) {
        try {
            return getBean(name);
        } catch (RuntimeException e) {
            LogToFile.log("severe", e.getMessage(), e);
            return null;
        }
    }

    /** Forgets a bean, so that the next getBean builds it again. */
    public void removeBean(String beanfactory) {
        m_aBeanFactories.remove(mapNewClass(beanfactory));
    }

    @Override
    public void waitCursorBegin() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void waitCursorEnd() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * The user whose password (or card / fingerprint code when fingerPrint is true) this is,
     * with the permissions of its role; null when no user has it.
     */
    public AppUser login(String password, boolean fingerPrint) throws BasicException {
        if (password == null || password.isEmpty()) {
            return null;
        }
        AppUser user = fingerPrint ? m_dlSystem.findPeopleByCard(password)
                : m_dlSystem.findPeopleByPassword(StringUtils.hashString(password));
        if (user != null) {
            user.fillPermissions(m_dlSystem);
        }
        return user;
    }

    /**
     * Logs the user in with this password: opens the main window when it is the user's one,
     * refuses (false) otherwise.
     */
    public boolean logIn(AppUser user, String password) {
        if (user == null || !user.authenticate(password)) {
            return false;
        }
        user.fillPermissions(m_dlSystem);
        openAppView(user, 0, false);
        return true;
    }

    /** Shows the main window of the user; false when another user's window refuses to close. */
    public boolean openAppView(AppUser user, int role, boolean fromFx) {
        if (!closeAppView()) {
            return false;
        }
        m_user = user;
        AppLocal.user = user;
        m_principalapp = new JPrincipalApp(this, user);
        m_jPanelContainer.add(m_principalapp, CARD_PRINCIPAL);
        m_cards.show(m_jPanelContainer, CARD_PRINCIPAL);
        m_principalapp.activate();
        return true;
    }

    /** Closes the main window of the logged-in user and goes back to the login. */
    public boolean closeAppView() {
        if (m_principalapp == null) {
            return true;
        }
        if (!m_principalapp.deactivate()) {
            return false;
        }
        m_jPanelContainer.remove(m_principalapp);
        m_principalapp = null;
        m_user = null;
        AppLocal.user = null;
        showLogin();
        return true;
    }

    /** The system tables of the database (users, roles, resources, cash sessions). */
    public DataLogicSystem getDataLogicSystem() {
        return m_dlSystem;
    }

    JPrincipalApp getPrincipalApp() {
        return m_principalapp;
    }

    /** Closes the user's window and the database, and ends the program. */
    public void tryToClose() {
        if (closeAppView()) {
            if (session != null) {
                session.close();
            }
            InstanceManager.unregisterRunning();
            java.awt.Window w = javax.swing.SwingUtilities.getWindowAncestor(this);
            if (w != null) {
                w.dispose();
            }
            System.exit(0);
        }
    }

    /**
     * The register (its opening state) of this machine, found by the machine's token, and made
     * (closed, for the cashier to open with its fund) the first time it is looked for; null when
     * the machine has no token or the register can not be read.
     */
    public CaisseInfo getCaisse() {
        if (AppLocal.token == null || AppLocal.token.isEmpty()) {
            return null;
        }
        try {
            CaisseInfo caisse = CaisseService.getInstance().findByToken(AppLocal.token);
            if (caisse == null) {
                caisse = new CaisseInfo();
                caisse.setToken(AppLocal.token);
                caisse.setName(m_props.getHost());
                CaisseInfoDao dao = new CaisseInfoDao();
                dao.getCurrentSession().getTransaction().begin();
                dao.save(caisse);
                dao.getCurrentSession().getTransaction().commit();
            }
            return caisse;
        } catch (RuntimeException e) {
            LogToFile.log("severe", e.getMessage(), e);
            return null;
        } catch (LinkageError e) {
            LogToFile.log("severe", e.getMessage(), new Exception(e));
            return null;
        }
    }

    public DataLogicItems getM_dlItems() {
        return AppLocal.dlItems;
    }

    public com.telvozo.dao.DataLogicSales getM_dlSales() {
        return AppLocal.dlSales;
    }

    public DataLogicStats getM_dlStats() {
        return AppLocal.dlStats;
    }

    /** The panel that hosts the JavaFX screens, shown in place of the login. */
    public JFXPanel getFxPanel() {
        if (m_fxPanel == null) {
            m_fxPanel = new JFXPanel();
            m_jPanelContainer.add(m_fxPanel, CARD_FX);
        }
        return m_fxPanel;
    }

    public Scene getCurrentScene() {
        return m_currentScene;
    }

    public void setCurrentScene(Scene scene) {
        m_currentScene = scene;
    }

    /**
     * Shows the kiosk (borne) screen in the window; reload builds it again from its FXML view
     * even when it was shown before.
     */
    public void showBorne(boolean reload) {
        JFXPanel fxPanel = getFxPanel();
        m_cards.show(m_jPanelContainer, CARD_FX);
        Platform.runLater(() -> {
            try {
                if (reload || m_borneScene == null) {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(AppVarUtils.FX_VIEW_BORNE));
                    Parent root = loader.load();
                    Scene scene = new Scene(root, AppVarUtils.getScreenDimension().getWidth(),
                            AppVarUtils.getScreenDimension().getHeight());
                    scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
                    // The kiosk's controller (com.telvozo.controllers.borne.MainController) is
                    // reached by name: the kiosk screens are built apart from the register.
                    Object controller = loader.getController();
                    controller.getClass().getMethod("initialize", JRootApp.class, Scene.class, JFXPanel.class)
                            .invoke(controller, this, scene, fxPanel);
                    m_borneScene = scene;
                }
                m_currentScene = m_borneScene;
                fxPanel.setScene(m_borneScene);
            } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                LogToFile.log("severe", e.getMessage(), e);
            }
        });
    }

    /** Shows the kiosk screen as it was last built. */
    public void showBorneWithoutCashlogy() {
        showBorne(false);
    }

    /** Shows the self-checkout screen (scan of the order's code) in the window. */
    public void showSelfcheckoutWithoutCashlogy() {
        JFXPanel fxPanel = getFxPanel();
        m_cards.show(m_jPanelContainer, CARD_FX);
        Platform.runLater(() -> {
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource(AppVarUtils.FX_SELF_CHECKOUT));
                Parent root = loader.load();
                Scene scene = new Scene(root, AppVarUtils.getScreenDimension().getWidth(),
                        AppVarUtils.getScreenDimension().getHeight());
                scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
                // The self-checkout's controller (com.telvozo.controllers.selfCheckout.
                // SelfCheckoutController) is reached by name, as the kiosk's.
                Object controller = loader.getController();
                controller.getClass().getMethod("initialize", JRootApp.class, Scene.class).invoke(controller, this, scene);
                m_currentScene = scene;
                fxPanel.setScene(scene);
            } catch (IOException | ReflectiveOperationException | RuntimeException e) {
                LogToFile.log("severe", e.getMessage(), e);
            }
        });
    }

    /**
     * Before the kiosk comes back (after a closing): the user's window is closed, then the
     * screen of the register's mode is shown, self-checkout or kiosk.
     */
    public void checkbeforeshowborne() {
        if (!closeAppView()) {
            return;
        }
        if ("Self-checkout".equals(AppLocal.modeCaisse)) {
            showSelfcheckoutWithoutCashlogy();
        } else {
            showBorne(true);
        }
    }

    /**
     * The login of a manager on a kiosk or self-checkout (to handle the cash machine): the
     * register's login with the database's users.
     */
    public void showLoginManagerCashlogy() {
        SwingUtilities.invokeLater(this::showLogin);
    }

    /** Closes the loading pop-ups that are open over the JavaFX screens. */
    public void hidePopUp() {
        for (Stage popup : new ArrayList<>(AppLocal.listPopUp)) {
            popup.hide();
        }
        AppLocal.listPopUp.clear();
    }

    /**
     * After the first download of the menu: the first view of the register's mode (kiosk,
     * self-checkout, or the register itself).
     */
    @Override
    public void showFirstViewAfterDownloadDBItems() {
        SwingUtilities.invokeLater(() -> {
            SHOW_FIRST_VIEW_BORNE = true;
            if ("Borne".equals(AppLocal.modeCaisse)) {
                showBorne(true);
            } else if ("Self-checkout".equals(AppLocal.modeCaisse)) {
                showSelfcheckoutWithoutCashlogy();
            } else {
                showCaisse();
            }
        });
    }

    /** Shows the register: the user's main window, or the login when nobody is logged in. */
    public void showCaisse() {
        if (m_principalapp != null) {
            m_cards.show(m_jPanelContainer, CARD_PRINCIPAL);
        } else {
            showLogin();
        }
    }

    /** Fills the login with the visible users of the database and shows it. */
    public void showLogin() {
        m_jPeople.removeAll();
        m_selectedUser = null;
        m_jPassword.setText("");
        m_jLoginMessage.setText(" ");
        List<AppUser> people = new ArrayList<>();
        try {
            people = m_dlSystem.listPeopleVisible();
        } catch (BasicException e) {
            LogToFile.log("severe", e.getMessage(), e);
            m_jLoginMessage.setText(AppLocal.getIntString("message.nopeople"));
        }
        for (AppUser user : people) {
            JToggleButton btn = new JToggleButton(user.getName(), user.getIcon());
            btn.setFocusPainted(false);
            btn.setPreferredSize(new Dimension(220, 50));
            btn.addActionListener(evt -> {
                m_selectedUser = user;
                m_jLoginMessage.setText(" ");
                m_jPassword.requestFocusInWindow();
            });
            m_peopleGroup.add(btn);
            m_jPeople.add(btn);
        }
        m_jPeople.revalidate();
        m_jPeople.repaint();
        m_cards.show(m_jPanelContainer, CARD_LOGIN);
    }

    /** The users that the login shows. */
    List<String> getLoginUserNames() {
        List<String> names = new ArrayList<>();
        for (java.awt.Component c : m_jPeople.getComponents()) {
            names.add(((JToggleButton) c).getText());
        }
        return names;
    }

    private void doLogin() {
        if (m_selectedUser == null) {
            m_jLoginMessage.setText(AppLocal.getIntString("message.selectuser"));
            return;
        }
        String password = new String(m_jPassword.getPassword());
        m_jPassword.setText("");
        if (!logIn(m_selectedUser, password)) {
            m_jLoginMessage.setText(AppLocal.getIntString("message.BadPassword"));
        }
    }

    private void initComponents() {
        setLayout(new BorderLayout());

        JPanel login = new JPanel(new BorderLayout());
        login.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        JLabel title = new JLabel(AppLocal.APP_NAME, SwingConstants.CENTER);
        title.setFont(title.getFont().deriveFont(Font.BOLD, 28f));
        login.add(title, BorderLayout.NORTH);

        JPanel peopleTop = new JPanel(new BorderLayout());
        peopleTop.add(m_jPeople, BorderLayout.NORTH);
        JScrollPane people = new JScrollPane(peopleTop);
        people.setBorder(BorderFactory.createTitledBorder(AppLocal.getIntString("label.users")));
        people.setPreferredSize(new Dimension(260, 400));
        login.add(people, BorderLayout.WEST);

        JPanel pass = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pass.add(new JLabel(AppLocal.getIntString("label.password")));
        m_jPassword.setColumns(12);
        m_jPassword.addActionListener(evt -> doLogin());
        pass.add(m_jPassword);
        JButton ok = new JButton(AppLocal.getIntString("button.login"));
        ok.addActionListener(evt -> doLogin());
        pass.add(ok);
        JButton exit = new JButton(AppLocal.getIntString("button.exit"));
        exit.addActionListener(evt -> tryToClose());
        pass.add(exit);
        JPanel center = new JPanel(new BorderLayout());
        center.add(pass, BorderLayout.NORTH);
        m_jLoginMessage.setForeground(Color.RED);
        m_jLoginMessage.setVerticalAlignment(SwingConstants.TOP);
        center.add(m_jLoginMessage, BorderLayout.CENTER);
        login.add(center, BorderLayout.CENTER);

        m_jPanelContainer.add(login, CARD_LOGIN);
        add(m_jPanelContainer, BorderLayout.CENTER);
    }
}
