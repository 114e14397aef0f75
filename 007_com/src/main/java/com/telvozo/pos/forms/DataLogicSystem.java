package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SentenceExec;
import com.telvozo.data.loader.SentenceFind;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerReadString;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.pos.mant.CurrencyRateInfo;
import com.telvozo.pos.util.LogToFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * The system tables of the database: its version (APPLICATIONS), the users and roles (PEOPLE,
 * ROLES), the resources (RESOURCES: menu, printer templates, scripts, images, properties), the
 * cash sessions (CLOSEDCASH), the accounting settings of the departments and the currencies.
 */
public class DataLogicSystem extends BeanFactoryDataSingle {

    /** RESOURCES.RESTYPE of a text resource (XML, script, properties). */
    public static final int RESTYPE_TEXT = 0;
    /** RESOURCES.RESTYPE of an image. */
    public static final int RESTYPE_IMAGE = 1;
    /** RESOURCES.RESTYPE of any other binary content. */
    public static final int RESTYPE_BINARY = 2;

    protected Session session;
    protected String m_sInitScript;

    private SentenceFind m_version;
    private SentenceExec m_dummy;
    private SentenceList m_peoplevisible;
    private SentenceFind m_peoplebycard;
    private SentenceFind m_peoplebypassword;
    private SentenceFind m_rolepermissions;
    private SentenceFind m_userrolepermissions;
    private SentenceFind m_resourcebytes;
    private SentenceExec m_resourcebytesinsert;
    private SentenceExec m_resourcebytesupdate;
    private SentenceFind m_activecash;
    private SentenceFind m_sequencecash;
    private SentenceExec m_insertcash;
    private SentenceFind m_accountssettings;
    private SentenceList m_currencies;

    private final Map<String, byte[]> resourcescache = new HashMap<>();

    public DataLogicSystem() {
    }

    @Override
    public void init(Session s) {
        session = s;
        m_sInitScript = "/com/telvozo/pos/scripts/" + s.DB.getName();

        m_version = new StaticSentence(s, "SELECT VERSION FROM APPLICATIONS FETCH FIRST 1 ROWS ONLY",
                null, SerializerReadString.INSTANCE);
        m_dummy = new StaticSentence(s, "SELECT * FROM PEOPLE WHERE 1 = 0");

        SerializerRead peopleread = new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                String counter = dr.getString(7);
                return new AppUser(dr.getString(1), dr.getString(2), dr.getString(3),
                        dr.getString(4), dr.getString(5), iconOf(dr.getBytes(6)),
                        counter != null && counter.matches("\\d+") ? Integer.parseInt(counter) : 0);
            }
        };
        // The user's counter number: the id of its COUNTER_USER row.
        String peoplecols = "SELECT ID, NAME, APPPASSWORD, CARD, ROLE, IMAGE, "
                + "(SELECT MIN(CU.ID) FROM COUNTER_USER CU WHERE CU.ID_USER = PEOPLE.ID) FROM PEOPLE ";
        m_peoplevisible = new StaticSentence(s, peoplecols
                + "WHERE VISIBLE = " + s.DB.TRUE() + " AND (REMOVED IS NULL OR REMOVED = " + s.DB.FALSE() + ") ORDER BY NAME",
                null, peopleread);
        m_peoplebycard = new PreparedSentence(s, peoplecols
                + "WHERE (CARD = ? OR FINGERPRINT = ?) AND VISIBLE = " + s.DB.TRUE()
                + " AND (REMOVED IS NULL OR REMOVED = " + s.DB.FALSE() + ")",
                new SerializerWriteBasic(Datas.STRING, Datas.STRING), peopleread);
        m_peoplebypassword = new PreparedSentence(s, peoplecols
                + "WHERE APPPASSWORD = ? AND VISIBLE = " + s.DB.TRUE()
                + " AND (REMOVED IS NULL OR REMOVED = " + s.DB.FALSE() + ")",
                SerializerWriteString.INSTANCE, peopleread);

        SerializerRead bytesread = new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getBytes(1);
            }
        };
        m_rolepermissions = new PreparedSentence(s, "SELECT PERMISSIONS FROM ROLES WHERE ID = ?",
                SerializerWriteString.INSTANCE, bytesread);
        m_userrolepermissions = new PreparedSentence(s,
                "SELECT R.PERMISSIONS FROM PEOPLE P JOIN ROLES R ON P.ROLE = R.ID WHERE P.ID = ?",
                SerializerWriteString.INSTANCE, bytesread);

        m_resourcebytes = new PreparedSentence(s, "SELECT CONTENT FROM RESOURCES WHERE NAME = ?",
                SerializerWriteString.INSTANCE, bytesread);
        m_resourcebytesinsert = new PreparedSentence(s,
                "INSERT INTO RESOURCES(ID, NAME, RESTYPE, CONTENT) VALUES (?, ?, ?, ?)",
                new SerializerWriteBasic(Datas.STRING, Datas.STRING, Datas.INT, Datas.BYTES));
        m_resourcebytesupdate = new PreparedSentence(s, "UPDATE RESOURCES SET CONTENT = ?, STATUS = 1 WHERE NAME = ?",
                new SerializerWriteBasic(Datas.BYTES, Datas.STRING));

        m_activecash = new PreparedSentence(s,
                "SELECT HOST, HOSTSEQUENCE, DATESTART, DATEEND FROM CLOSEDCASH WHERE MONEY = ?",
                SerializerWriteString.INSTANCE,
                new SerializerReadBasic(new Datas[]{Datas.STRING, Datas.INT, Datas.TIMESTAMP, Datas.TIMESTAMP}));
        m_sequencecash = new PreparedSentence(s, "SELECT MAX(HOSTSEQUENCE) FROM CLOSEDCASH WHERE HOST = ?",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.INT}));
        m_insertcash = new PreparedSentence(s,
                "INSERT INTO CLOSEDCASH(MONEY, HOST, HOSTSEQUENCE, DATESTART, DATEEND) VALUES (?, ?, ?, ?, ?)",
                new SerializerWriteBasic(Datas.STRING, Datas.STRING, Datas.INT, Datas.TIMESTAMP, Datas.TIMESTAMP));

        m_accountssettings = new PreparedSentence(s, "SELECT CONTENT FROM ACC_DEPARTMENTS WHERE ID = ?",
                SerializerWriteString.INSTANCE, bytesread);
        m_currencies = new StaticSentence(s,
                "SELECT ID, NAME, CURRENCYCODE, RATE FROM CURRENCYRATES ORDER BY NAME", null,
                new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        return new CurrencyRateInfo(dr.getString(1), dr.getString(2), dr.getString(3), dr.getDouble(4));
                    }
                });

        resetResourcesCache();
    }

    /** The classpath name of the database scripts, without "-create.sql" or "-upgrade-...". */
    public String getInitScript() {
        return m_sInitScript;
    }

    /**
     * The version of the schema; null on a new database (no APPLICATIONS table or row yet).
     */
    public String findVersion() {
        try {
            return (String) m_version.find();
        } catch (BasicException e) {
            return null;
        }
    }

    /** Runs a query on PEOPLE that reads nothing: fails when the schema is not there. */
    public void execDummy() throws BasicException {
        m_dummy.exec();
    }

    /** The users that the login shows, by name. */
    @SuppressWarnings("unchecked")
    public List<AppUser> listPeopleVisible() throws BasicException {
        return m_peoplevisible.list();
    }

    /** The user with this card or fingerprint code, null when none. */
    public AppUser findPeopleByCard(String card) throws BasicException {
        return (AppUser) m_peoplebycard.find(card, card);
    }

    /** The user whose stored password hash is this one, null when none. */
    public AppUser findPeopleByPassword(String passwordHash) throws BasicException {
        return (AppUser) m_peoplebypassword.find(passwordHash);
    }

    /** The permissions XML of the role, null when the role has none or can not be read. */
    public String findRolePermissions(String sRole) {
        try {
            return textOf((byte[]) m_rolepermissions.find(sRole));
        } catch (BasicException e) {
            LogToFile.log("severe", e.getMessage(), e);
            return null;
        }
    }

    /**
     * The permissions (class names and action keys) of a role, or of the role of a user when
     * no role has this id.
     */
    public Set<String> getPermissions(String roleOrUser) throws BasicException {
        byte[] content = (byte[]) m_rolepermissions.find(roleOrUser);
        if (content == null) {
            content = (byte[]) m_userrolepermissions.find(roleOrUser);
        }
        String xml = textOf(content);
        return xml == null ? new java.util.HashSet<>() : AppUser.parsePermissions(xml);
    }

    public final byte[] getResource(String name) {
        byte[] resource = resourcescache.get(name);
        if (resource == null) {
            try {
                resource = (byte[]) m_resourcebytes.find(name);
                resourcescache.put(name, resource);
            } catch (BasicException e) {
                resource = null;
            }
        }
        return resource;
    }

    public final void setResource(String name, int type, byte[] data) {
        Object[] value = new Object[]{UUID.randomUUID().toString(), name, type, data};
        try {
            if (m_resourcebytesupdate.exec(data, name) == 0) {
                m_resourcebytesinsert.exec(value);
            }
            resourcescache.put(name, data);
        } catch (BasicException e) {
            LogToFile.log("severe", e.getMessage(), e);
        }
    }

    /** Forgets the resources read so far, so that the next reads see the database again. */
    public final void resetResourcesCache() {
        resourcescache.clear();
    }

    public final void setResourceAsBinary(String sName, byte[] data) {
        setResource(sName, RESTYPE_BINARY, data);
    }

    public final byte[] getResourceAsBinary(String sName) {
        return getResource(sName);
    }

    public final String getResourceAsText(String sName) {
        return textOf(getResource(sName));
    }

    public final String getResourceAsXML(String sName) {
        return textOf(getResource(sName));
    }

    public final InputStream getResourceAsStream(String sName) {
        byte[] content = getResource(sName);
        return content == null ? null : new ByteArrayInputStream(content);
    }

    public final BufferedImage getResourceAsImage(String sName) {
        try {
            byte[] img = getResource(sName);
            return img == null ? null : ImageIO.read(new ByteArrayInputStream(img));
        } catch (IOException e) {
            return null;
        }
    }

    public final void setResourceAsProperties(String sName, Properties p) {
        if (p == null) {
            setResource(sName, RESTYPE_TEXT, null);
        } else {
            try {
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                p.storeToXML(o, AppLocal.APP_NAME, "UTF-8");
                setResource(sName, RESTYPE_TEXT, o.toByteArray());
            } catch (IOException e) {
                LogToFile.log("severe", e.getMessage(), e);
            }
        }
    }

    /** The properties kept under this name (stored as XML); empty when there are none. */
    public final Properties getResourceAsProperties(String sName) {
        Properties p = new Properties();
        byte[] img = getResourceAsBinary(sName);
        if (img != null) {
            try {
                p.loadFromXML(new ByteArrayInputStream(img));
            } catch (IOException e) {
                LogToFile.log("severe", e.getMessage(), e);
            }
        }
        return p;
    }

    /** HOST, HOSTSEQUENCE, DATESTART and DATEEND of the cash session, null when unknown. */
    public final Object[] findActiveCash(String sActiveCashIndex) throws BasicException {
        return (Object[]) m_activecash.find(sActiveCashIndex);
    }

    /** The number of the last cash session of the host, 0 before the first one. */
    public final int getSequenceCash(String host) throws BasicException {
        Object[] value = (Object[]) m_sequencecash.find(host);
        return value == null || value[0] == null ? 0 : (Integer) value[0];
    }

    /** Opens a cash session: MONEY, HOST, HOSTSEQUENCE, DATESTART, DATEEND. */
    public final int execInsertCash(Object[] cash) throws BasicException {
        return m_insertcash.exec(cash);
    }

    /**
     * The accounting settings of a department (ACC_DEPARTMENTS.CONTENT, a properties text);
     * empty settings for no department or one without them.
     */
    public final Properties findAccountsSettings(String dept) throws BasicException {
        Properties p = new Properties();
        if (dept != null) {
            byte[] content = (byte[]) m_accountssettings.find(dept);
            if (content != null) {
                try {
                    p.load(new ByteArrayInputStream(content));
                } catch (IOException e) {
                    throw new BasicException(e);
                }
            }
        }
        return p;
    }

    /** The currencies and their rates. */
    @SuppressWarnings("unchecked")
    public final List<CurrencyRateInfo> getCurrencyRateList() throws BasicException {
        return new ArrayList<>(m_currencies.list());
    }

    /** Gives back to the disk the space that deleted rows left in the program's tables. */
    public final void reclaimUnusedSpace() throws BasicException {
        List<String> tables = new ArrayList<>();
        try (java.sql.ResultSet rs = session.getConnection().getMetaData().getTables(null, null, null, new String[]{"TABLE"})) {
            while (rs.next()) {
                String schema = rs.getString("TABLE_SCHEM");
                if (!schema.startsWith("SYS")) {
                    tables.add(schema + "\u0000" + rs.getString("TABLE_NAME"));
                }
            }
        } catch (java.sql.SQLException e) {
            throw new BasicException(e);
        }
        SentenceExec compress = new PreparedSentence(session,
                "CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, 1)", new SerializerWriteBasic(Datas.STRING, Datas.STRING));
        for (String t : tables) {
            String[] st = t.split("\u0000");
            compress.exec(st[0], st[1]);
        }
    }

    /**
     * The bytes of a classpath resource, null when there is none: the database function
     * APP_RESOURCE of the creation script, which fills the RESOURCES and ROLES rows.
     */
    public static byte[] classpathResource(String path) throws IOException {
        try (InputStream in = DataLogicSystem.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String textOf(byte[] content) {
        return content == null ? null : new String(content, StandardCharsets.UTF_8);
    }

    private static ImageIcon iconOf(byte[] img) {
        if (img == null) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(img));
            return image == null ? null : new ImageIcon(image);
        } catch (IOException e) {
            return null;
        }
    }
}
