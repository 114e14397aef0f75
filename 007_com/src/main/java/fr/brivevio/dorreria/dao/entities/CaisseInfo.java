/*
 * Maps one till row: its token and name, the opening and closing times and amounts, state flags,
 * and the PEOPLE rows that opened and closed it. The user links are stored as PeopleInfo but
 * exposed only as UserInfo. The getters build a new UserInfo from the id and name on each call,
 * and the setters build a new PeopleInfo from those same two values. Tickets hold the link to the
 * till, and the list here is loaded lazily.
 */
package fr.brivevio.dorreria.dao.entities;

import com.telvozo.pos.ticket.UserInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Cash register (CAISSE table): its opening and closing, with the fund and the user of each.
 * The users are rows of PEOPLE; callers see them as UserInfo.
 */
@Entity
@Table(name = "CAISSE")
public class CaisseInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "TOKEN")
    private String token;
    @Column(name = "NAME")
    private String name;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATE_OPEN")
    private Date dateOpen;
    /**
     * Amount in the drawer at opening; fondClose holds the amount at closing.
     */
    @Column(name = "FOND_CAISSE")
    private double fondCaisse;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "DATE_CLOSE")
    private Date dateClose;
    @Column(name = "FOND_CLOSE")
    private double fondClose;
    /**
     * Open state of the till, kept in its own column apart from blocked and active.
     */
    @Column(name = "OUVERTE")
    private boolean ouverte;
    @Column(name = "BLOCKED")
    private boolean blocked;
    /**
     * Defaults to true, so a newly built till is active unless set otherwise. ouverte and blocked
     * default to false.
     */
    @Column(name = "ACTIVE")
    private boolean active = true;
    /**
     * The PEOPLE row of each user is loaded together with the till.
     */
    @JoinColumn(name = "USER_OPEN", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private PeopleInfo userOpen;
    @JoinColumn(name = "USER_CLOSE", referencedColumnName = "ID")
    @ManyToOne(fetch = FetchType.EAGER)
    private PeopleInfo userClose;
    /**
     * Inverse side (mappedBy caisse): adding tickets to this list writes nothing, because the
     * caisse field of TicketInfo sets the link. The list is lazy, so read it while the session
     * that loaded the till is still open.
     */
    @OneToMany(mappedBy = "caisse", fetch = FetchType.LAZY)
    private List<TicketInfo> ticketInfoList;

    public CaisseInfo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDateOpen() {
        return dateOpen;
    }

    public void setDateOpen(Date dateOpen) {
        this.dateOpen = dateOpen;
    }

    public double getFondCaisse() {
        return fondCaisse;
    }

    public void setFondCaisse(double fondCaisse) {
        this.fondCaisse = fondCaisse;
    }

    public Date getDateClose() {
        return dateClose;
    }

    public void setDateClose(Date dateClose) {
        this.dateClose = dateClose;
    }

    public double getFondClose() {
        return fondClose;
    }

    public void setFondClose(double fondClose) {
        this.fondClose = fondClose;
    }

    public boolean isOuverte() {
        return ouverte;
    }

    public void setOuverte(boolean ouverte) {
        this.ouverte = ouverte;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * XmlTransient leaves the ticket list out of JAXB XML binding.
     */
    @XmlTransient
    public List<TicketInfo> getTicketInfoList() {
        return ticketInfoList;
    }

    public void setTicketInfoList(List<TicketInfo> ticketInfoList) {
        this.ticketInfoList = ticketInfoList;
    }

    public UserInfo getUser_open() {
        // Returns a new UserInfo on each call, so two calls give different objects. Changing the
        // returned object does not change userOpen.
        return userOpen == null ? null : new UserInfo(userOpen.getId(), userOpen.getName());
    }

    public void setUser_open(UserInfo user) {
        // The PeopleInfo is built here, not loaded. Only its id and name come from the user, and
        // its id is what USER_OPEN holds when the till is saved.
        this.userOpen = user == null ? null : new PeopleInfo(user.getId(), user.getName());
    }

    public String getUser_open_id() {
        // Gives the opening user's id without building a UserInfo; null when no user is set.
        return userOpen == null ? null : userOpen.getId();
    }

    public UserInfo getUser_close() {
        return userClose == null ? null : new UserInfo(userClose.getId(), userClose.getName());
    }

    public void setUser_close(UserInfo user) {
        this.userClose = user == null ? null : new PeopleInfo(user.getId(), user.getName());
    }
}
