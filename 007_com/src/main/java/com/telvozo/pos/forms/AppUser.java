package com.telvozo.pos.forms;

import com.telvozo.pos.ticket.UserInfo;
import com.telvozo.pos.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A user of the program (a PEOPLE row): who logs in, with the role whose permissions say which
 * panels and actions are allowed. The password is kept as the hash that StringUtils.hashString
 * makes.
 */
public class AppUser {

    private final String m_sId;
    private final String m_sName;
    private final String m_sPassword;
    private final String m_sRole;
    private final String m_sCard;
    private final Icon m_Icon;
    private final int m_iCounter;
    private Set<String> m_apermissions;

    public AppUser(String id, String name, String password, String card, String role, Icon icon, int counter) {
        m_sId = id;
        m_sName = name;
        m_sPassword = password;
        m_sCard = card;
        m_sRole = role;
        m_Icon = icon;
        m_iCounter = counter;
        m_apermissions = new HashSet<>();
    }

    public String getId() {
        return m_sId;
    }

    public String getName() {
        return m_sName;
    }

    public String getPassword() {
        return m_sPassword;
    }

    public String getRole() {
        return m_sRole;
    }

    public String getCard() {
        return m_sCard;
    }

    public Icon getIcon() {
        return m_Icon;
    }

    /** The user's counter number (COUNTER_USER), 0 when none. */
    public int getCounter() {
        return m_iCounter;
    }

    /** True when the user has no password, so that any entry logs in. */
    public boolean authenticate() {
        return m_sPassword == null || m_sPassword.isEmpty();
    }

    /** True when the password's hash is the one stored for the user. */
    public boolean authenticate(String sPwd) {
        if (authenticate()) {
            return true;
        }
        return sPwd != null && m_sPassword.equals(StringUtils.hashString(sPwd));
    }

    /**
     * Loads the permissions of the user's role: the name of each &lt;class name="..."/&gt; of the
     * role's XML. A role without permissions (or a read error) leaves none.
     */
    public void fillPermissions(DataLogicSystem dlSystem) {
        m_apermissions = new HashSet<>();
        String sRolePermisions = dlSystem.findRolePermissions(m_sRole);
        if (sRolePermisions != null) {
            m_apermissions.addAll(parsePermissions(sRolePermisions));
        }
    }

    static Set<String> parsePermissions(String xml) {
        final Set<String> permissions = new HashSet<>();
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            sp.parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if ("class".equals(qName)) {
                        permissions.add(attributes.getValue("name"));
                    }
                }
            });
        } catch (ParserConfigurationException | SAXException | IOException e) {
            permissions.clear();
        }
        return permissions;
    }

    public boolean hasPermission(String classname) {
        return m_apermissions != null && m_apermissions.contains(classname);
    }

    public Set<String> getPermissions() {
        return m_apermissions;
    }

    /** The user as tickets keep it: id, name, counter number, role and permissions. */
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo(this);
        info.setCounter(m_iCounter);
        info.setRole(m_sRole);
        info.setPermissions(m_apermissions);
        return info;
    }

    @Override
    public String toString() {
        return m_sName;
    }
}
