package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;
import fr.brivevio.dorreria.services.CaisseService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The main window of a logged-in user: the menu read from the "Menu.Root" resource on the left
 * (only the entries that the user's role allows) and the panel that an entry opens on the right.
 * When the register is not open yet, the open-cash dialog (JPrincipalApp$9) comes first.
 */
public class JPrincipalApp extends JPanel implements AppUserView {

    private static final long serialVersionUID = 8712532451928873621L;

    /** The menu resource that the main window reads. */
    public static final String MENU_RESOURCE = "Menu.Root";

    final JRootApp m_appview;
    private final AppUser m_appuser;
    private final DataLogicSystem m_dlSystem;
    private CaisseService m_caisseService;

    private final JPanel m_jPanelMenu = new JPanel();
    private final JScrollPane m_jScrollMenu = new JScrollPane(m_jPanelMenu);
    private final CardLayout m_cards = new CardLayout();
    private final JPanel m_jPanelContainer = new JPanel(m_cards);
    private final JLabel m_jTitle = new JLabel();
    private final JButton m_jLogout = new JButton();
    private boolean m_bMenuVisible = true;

    private final Map<String, JPanelView> m_aCreatedViews = new HashMap<>();
    private final List<MenuEntry> m_menuEntries = new ArrayList<>();
    private JPanelView m_jLastView = null;

    public JPrincipalApp(JRootApp appview, AppUser appuser) {
        m_appview = appview;
        m_appuser = appuser;
        m_dlSystem = appview.getDataLogicSystem();
        initComponents();
    }

    /**
     * Shown by the root: opens the register's cash first when it is closed, then loads the menu.
     */
    public void activate() {
        CaisseInfo caisse = m_appview.getCaisse();
        if (caisse != null && !caisse.isOuverte()) {
            SwingUtilities.invokeLater(new JPrincipalApp$9(this, caisse));
        } else {
            try {
                loadMenu();
            } catch (BasicException e) {
                LogToFile.log("severe", e.getMessage(), e);
            }
        }
    }

    /** Leaves the panel on screen; false when the panel refuses to be left. */
    public boolean deactivate() {
        if (m_jLastView != null && !m_jLastView.deactivate()) {
            return false;
        }
        m_jLastView = null;
        return true;
    }

    @Override
    public AppUser getUser() {
        return m_appuser;
    }

    /** True for the administrators and managers (roles "0" and "1"). */
    public boolean isPrivilegedUser() {
        return "0".equals(m_appuser.getRole()) || "1".equals(m_appuser.getRole());
    }

    /**
     * Reads the menu resource and shows the entries that the user's role allows.
     */
    public void loadMenu() throws BasicException {
        String xml = m_dlSystem.getResourceAsXML(MENU_RESOURCE);
        if (xml == null) {
            throw new BasicException(AppLocal.getIntString("message.nomenu"));
        }
        m_menuEntries.clear();
        m_menuEntries.addAll(readMenu(xml));
        m_jPanelMenu.removeAll();
        String group = null;
        for (MenuEntry entry : m_menuEntries) {
            if (!m_appuser.hasPermission(entry.getPermission())) {
                continue;
            }
            if (!entry.group.equals(group)) {
                group = entry.group;
                JLabel title = new JLabel(AppLocal.getIntString(group));
                title.setFont(title.getFont().deriveFont(Font.BOLD));
                title.setBorder(BorderFactory.createEmptyBorder(10, 4, 4, 4));
                title.setAlignmentX(Component.LEFT_ALIGNMENT);
                m_jPanelMenu.add(title);
            }
            JButton btn = new JButton(AppLocal.getIntString(entry.key));
            btn.setName(entry.getPermission());
            btn.setHorizontalAlignment(SwingConstants.LEFT);
            btn.setFocusPainted(false);
            btn.setAlignmentX(Component.LEFT_ALIGNMENT);
            btn.setMaximumSize(new Dimension(Integer.MAX_VALUE, 40));
            btn.addActionListener(evt -> runEntry(entry));
            m_jPanelMenu.add(btn);
        }
        m_jScrollMenu.setVisible(m_bMenuVisible);
        // The menu may come after the window was laid out without it (the open-cash dialog first).
        revalidate();
        repaint();
    }

    /** The entries of the menu resource, in order; a wrong resource gives a BasicException. */
    static List<MenuEntry> readMenu(String xml) throws BasicException {
        List<MenuEntry> entries = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            NodeList groups = doc.getDocumentElement().getElementsByTagName("group");
            for (int i = 0; i < groups.getLength(); i++) {
                Element g = (Element) groups.item(i);
                NodeList children = g.getChildNodes();
                for (int j = 0; j < children.getLength(); j++) {
                    Node n = children.item(j);
                    if (n.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element e = (Element) n;
                    if ("panel".equals(e.getTagName())) {
                        entries.add(new MenuEntry(g.getAttribute("key"), e.getAttribute("key"), e.getAttribute("class"), null));
                    } else if ("action".equals(e.getTagName())) {
                        entries.add(new MenuEntry(g.getAttribute("key"), e.getAttribute("key"), null, e.getAttribute("name")));
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new BasicException(AppLocal.getIntString("message.nomenu"), e);
        }
        return entries;
    }

    /** The permissions (panel classes and action keys) of the entries that the user sees. */
    List<String> getVisibleEntries() {
        List<String> visible = new ArrayList<>();
        for (MenuEntry entry : m_menuEntries) {
            if (m_appuser.hasPermission(entry.getPermission())) {
                visible.add(entry.getPermission());
            }
        }
        return visible;
    }

    private void runEntry(MenuEntry entry) {
        if (entry.classname != null) {
            showTask(entry.classname);
        } else if ("opencash".equals(entry.action)) {
            CaisseInfo caisse = m_appview.getCaisse();
            if (caisse != null && !caisse.isOuverte()) {
                SwingUtilities.invokeLater(new JPrincipalApp$9(this, caisse));
            } else {
                showMessage(AppLocal.getIntString("message.cashalreadyopen"));
            }
        } else if ("changeuser".equals(entry.action)) {
            m_appview.closeAppView();
        } else if ("exit".equals(entry.action)) {
            m_appview.tryToClose();
        }
    }

    /**
     * Opens the panel of this class (a JPanelView that the bean factory builds once) in place of
     * the current one. False when the user may not open it, the current panel refuses to be left
     * or the panel can not be built.
     */
    @Override
    public boolean showTask(String sTaskClass) {
        if (!m_appuser.hasPermission(sTaskClass)) {
            showMessage(AppLocal.getIntString("message.notpermissions"));
            return false;
        }
        JPanelView m_jMyView = m_aCreatedViews.get(sTaskClass);
        if (m_jMyView == null) {
            try {
                Object bean = m_appview.getBean(sTaskClass);
                if (!(bean instanceof JPanelView)) {
                    showMessage(AppLocal.getIntString("message.notactive") + " " + sTaskClass);
                    return false;
                }
                m_jMyView = (JPanelView) bean;
            } catch (RuntimeException e) {
                LogToFile.log("severe", e.getMessage(), e);
                showMessage(AppLocal.getIntString("message.notactive") + " " + sTaskClass);
                return false;
            } catch (LinkageError e) {
                LogToFile.log("severe", e.getMessage(), new Exception(e));
                showMessage(AppLocal.getIntString("message.notactive") + " " + sTaskClass);
                return false;
            }
            m_aCreatedViews.put(sTaskClass, m_jMyView);
            m_jPanelContainer.add(m_jMyView.getComponent(), sTaskClass);
        }
        if (m_jLastView == m_jMyView) {
            return true;
        }
        if (m_jLastView != null && !m_jLastView.deactivate()) {
            return false;
        }
        try {
            m_jMyView.activate();
        } catch (BasicException | RuntimeException e) {
            LogToFile.log("severe", e.getMessage(), e);
            showMessage(AppLocal.getIntString("message.notactive") + " " + sTaskClass);
            m_jLastView = null;
            return false;
        }
        m_jLastView = m_jMyView;
        m_cards.show(m_jPanelContainer, sTaskClass);
        String title = m_jMyView.getTitle();
        m_jTitle.setText(title == null ? "" : title);
        return true;
    }

    @Override
    public JPanelView getPanelView(String sTaskClass) {
        return m_aCreatedViews.get(sTaskClass);
    }

    /** The panel on screen, null before any. */
    JPanelView getCurrentView() {
        return m_jLastView;
    }

    /** Opens the sales panel. */
    public void showSalesPanel() {
        showTask("com.telvozo.pos.sales.JCaissePanel");
    }

    /** Opens the panel that edits closed sales. */
    public void showEditSalePanel() {
        showTask("com.telvozo.pos.sales.JPanelTicketEditsKiosk");
    }

    private void showMessage(String text) {
        m_jTitle.setText(text);
    }

    private void initComponents() {
        setLayout(new BorderLayout());

        JPanel header = new JPanel(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jTitle.setFont(m_jTitle.getFont().deriveFont(Font.BOLD, 16f));
        header.add(m_jTitle, BorderLayout.CENTER);
        m_jLogout.setText(m_appuser.getName());
        m_jLogout.setToolTipText(AppLocal.getIntString("Menu.ChangeUser"));
        m_jLogout.addActionListener(new JPrincipalApp$17(this));
        header.add(m_jLogout, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);

        m_jPanelMenu.setLayout(new BoxLayout(m_jPanelMenu, BoxLayout.Y_AXIS));
        m_jPanelMenu.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_jScrollMenu.setPreferredSize(new Dimension(240, 400));
        m_jScrollMenu.setVisible(false);
        add(m_jScrollMenu, BorderLayout.WEST);

        JPanel empty = new JPanel(new BorderLayout());
        JLabel welcome = new JLabel(AppLocal.getIntString("message.welcome", m_appuser.getName()), SwingConstants.CENTER);
        welcome.setForeground(Color.GRAY);
        empty.add(welcome, BorderLayout.CENTER);
        m_jPanelContainer.add(empty, "<NULL>");
        add(m_jPanelContainer, BorderLayout.CENTER);
    }

    /** The service that opens the register's cash (the open-cash dialog's validation). */
    static CaisseService access$600(JPrincipalApp app) {
        if (app.m_caisseService == null) {
            app.m_caisseService = CaisseService.getInstance();
        }
        return app.m_caisseService;
    }

    /** Whether the menu is to be shown once loaded. */
    static boolean access$700(JPrincipalApp app) {
        return app.m_bMenuVisible;
    }

    /** The menu of the window. */
    static JComponent access$800(JPrincipalApp app) {
        return app.m_jScrollMenu;
    }

    /** The user button of the header: leaves the main window for the login. */
    static void access$1800(JPrincipalApp app, ActionEvent evt) {
        app.m_appview.closeAppView();
    }

    /** An entry of the menu resource: a panel (class name) or an action of the window. */
    static final class MenuEntry {

        final String group;
        final String key;
        final String classname;
        final String action;

        MenuEntry(String group, String key, String classname, String action) {
            this.group = group;
            this.key = key;
            this.classname = classname;
            this.action = action;
        }

        String getPermission() {
            return classname != null ? classname : key;
        }
    }
}
