/*
 * Prepares every PEOPLE and permission query once in init, against the given session; no other
 * method works until init has run, because the sentence fields stay null before it. Every user
 * list passes through withPermissions, which adds each user's permissions with one more query per
 * user. Permission changes go through persistPermission, which clears a user's links and re-adds
 * them, creating a missing PERMISSIONS row on the way. Deleting a user removes its permission
 * links before its PEOPLE row.
 */
package com.telvozo.pos.admin;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.Datas;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SentenceExec;
import com.telvozo.data.loader.SentenceFind;
import com.telvozo.data.loader.SentenceList;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.SerializerReadBasic;
import com.telvozo.data.loader.SerializerWriteBasic;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.data.loader.StaticSentence;
import com.telvozo.pos.forms.BeanFactoryDataSingle;

import java.util.ArrayList;
import java.util.List;

/**
 * The users (PEOPLE) and the permissions that the back office gives them (PERMISSIONS,
 * PEOPLE_PERMISSIONS).
 */
public class DataLogicAdmin extends BeanFactoryDataSingle {

    /**
     * Ends with a space so that ORDER BY, WHERE or JOIN can be appended directly. Its column order
     * fixes the indexes 1 to 9 that userread reads.
     */
    private static final String USER_COLUMNS =
            "SELECT P.ID, P.NAME, P.APPPASSWORD, P.ROLE, P.VISIBLE, P.FINGERPRINT, P.EMAIL, P.REMOVED, P.REF_SYNCHRO FROM PEOPLE P ";

    private Session s;

    private SentenceList m_users;
    private SentenceList m_synchrousers;
    private SentenceList m_userswithpermission;
    private SentenceList m_userpermissions;
    private SentenceFind m_haspermission;
    private SentenceFind m_permission;
    private SentenceExec m_insertuser;
    private SentenceExec m_deleteuser;
    private SentenceExec m_deleteuserpermissions;
    private SentenceExec m_insertpermission;
    private SentenceExec m_insertuserpermission;

    public DataLogicAdmin() {
    }

    @Override
    public void init(Session s) {
        this.s = s;
        SerializerRead userread = new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                // The fifth User argument is "disabled", the inverse of VISIBLE: VISIBLE false
                // gives disabled true, and a null VISIBLE counts as enabled. A null REMOVED counts
                // as not removed.
                Boolean visible = dr.getBoolean(5);
                Boolean removed = dr.getBoolean(8);
                return new User(dr.getString(1), dr.getString(2), dr.getString(3), dr.getString(4),
                        visible != null && !visible, dr.getString(6), dr.getString(7),
                        removed != null && removed, null, dr.getString(9), null);
            }
        };
        m_users = new StaticSentence(s, USER_COLUMNS + "ORDER BY P.NAME", null, userread);
        m_synchrousers = new StaticSentence(s, USER_COLUMNS
                + "WHERE P.REF_SYNCHRO IS NOT NULL ORDER BY P.NAME", null, userread);
        // Keeps only users linked to the permission and not removed. A NULL REMOVED passes because
        // the test is explicit, and s.DB.FALSE() puts the database's own false literal into the
        // SQL.
        m_userswithpermission = new PreparedSentence(s, USER_COLUMNS
                + "JOIN PEOPLE_PERMISSIONS PP ON PP.ID_USER = P.ID WHERE PP.ID_PERMISSION = ? "
                + "AND (P.REMOVED IS NULL OR P.REMOVED = " + s.DB.FALSE() + ") ORDER BY P.NAME",
                SerializerWriteString.INSTANCE, userread);
        m_userpermissions = new PreparedSentence(s,
                "SELECT R.ID, R.NAME FROM PERMISSIONS R JOIN PEOPLE_PERMISSIONS PP ON PP.ID_PERMISSION = R.ID WHERE PP.ID_USER = ?",
                SerializerWriteString.INSTANCE, new SerializerRead() {
                    @Override
                    public Object readValues(DataRead dr) throws BasicException {
                        return new Permission(dr.getString(1), dr.getString(2));
                    }
                });
        // COUNT(*) always returns exactly one row, read as a single INT.
        m_haspermission = new PreparedSentence(s,
                "SELECT COUNT(*) FROM PEOPLE_PERMISSIONS WHERE ID_USER = ? AND ID_PERMISSION = ?",
                new SerializerWriteBasic(Datas.STRING, Datas.STRING), new SerializerReadBasic(new Datas[]{Datas.INT}));
        // Used only as an existence probe; hasPermission and addPermissionUser treat a null result
        // from find as "no row".
        m_permission = new PreparedSentence(s, "SELECT ID FROM PERMISSIONS WHERE ID = ?",
                SerializerWriteString.INSTANCE, new SerializerReadBasic(new Datas[]{Datas.STRING}));
        // REF_SYNCHRO is not among the inserted columns, so it gets the column default and
        // getSynchroUsers does not pick up a user on the basis of this insert.
        m_insertuser = new PreparedSentence(s,
                "INSERT INTO PEOPLE(ID, NAME, APPPASSWORD, ROLE, VISIBLE, FINGERPRINT, EMAIL, REMOVED) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new SerializerWriteBasic(Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.BOOLEAN,
                        Datas.STRING, Datas.STRING, Datas.BOOLEAN));
        m_deleteuser = new PreparedSentence(s, "DELETE FROM PEOPLE WHERE ID = ?", SerializerWriteString.INSTANCE);
        m_deleteuserpermissions = new PreparedSentence(s, "DELETE FROM PEOPLE_PERMISSIONS WHERE ID_USER = ?",
                SerializerWriteString.INSTANCE);
        m_insertpermission = new PreparedSentence(s, "INSERT INTO PERMISSIONS(ID, NAME) VALUES (?, ?)",
                new SerializerWriteBasic(Datas.STRING, Datas.STRING));
        m_insertuserpermission = new PreparedSentence(s,
                "INSERT INTO PEOPLE_PERMISSIONS(ID_USER, ID_PERMISSION) VALUES (?, ?)",
                new SerializerWriteBasic(Datas.STRING, Datas.STRING));
    }

    /** True when the user has been given the permission. */
    public boolean hasPermission(String idUser, String idPermission) throws BasicException {
        Object[] count = (Object[]) m_haspermission.find(idUser, idPermission);
        // A null result or a count of 0 gives false. Two or more matching link rows still give
        // true.
        return count != null && count[0] != null && ((Integer) count[0]) > 0;
    }

    /** Every user, with its permissions. */
    public List<User> getUsers() throws BasicException {
        return withPermissions(m_users.list());
    }

    /** The users that come from the back office (they have a synchronisation reference). */
    public List<User> getSynchroUsers() throws BasicException {
        return withPermissions(m_synchrousers.list());
    }

    /** The users that are not removed and have been given the permission. */
    public List<User> getUsersHavingPermission(String idPermission) throws BasicException {
        return withPermissions(m_userswithpermission.list(idPermission));
    }

    public void addUser(User user) throws BasicException {
        // VISIBLE is written as !disabled, the inverse of the mapping in userread, so the disabled
        // flag survives a save and a reload.
        m_insertuser.exec(user.getId(), user.getName(), user.getPassword(), user.getRole(), !user.isDisabled(),
                user.getFingerprint(), user.getEmail(), user.isRemoved());
    }

    /** Deletes the user and the permissions given to it. */
    public void deleteUser(String idUser) throws BasicException {
        // Links go first, so no PEOPLE_PERMISSIONS row is left for a user whose PEOPLE row is
        // already gone.
        m_deleteuserpermissions.exec(idUser);
        m_deleteuser.exec(idUser);
    }

    /** Gives the permission to the user, creating the permission when it is new here. */
    public void addPermissionUser(Permission permission, User user) throws BasicException {
        // Creates the PERMISSIONS row on the permission's first use, so the link inserted below
        // always names an existing permission.
        if (m_permission.find(permission.getId()) == null) {
            m_insertpermission.exec(permission.getId(), permission.getName());
        }
        m_insertuserpermission.exec(user.getId(), permission.getId());
    }

    /** Replaces the permissions of the user by these ones. */
    public void persistPermission(User user, List<Permission> permissions) throws BasicException {
        // Replace-all: a null or empty list leaves the user with no permissions. For example, [A,
        // B] first removes every link, then adds A, then B.
        m_deleteuserpermissions.exec(user.getId());
        if (permissions != null) {
            for (Permission permission : permissions) {
                addPermissionUser(permission, user);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<User> withPermissions(List users) throws BasicException {
        List<User> result = new ArrayList<>();
        for (Object o : users) {
            User u = (User) o;
            u.getPermissions().addAll(m_userpermissions.list(u.getId()));
            result.add(u);
        }
        return result;
    }
}
