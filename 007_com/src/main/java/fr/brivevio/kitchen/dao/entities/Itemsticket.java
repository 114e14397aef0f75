/*
 * JPA entity mapped to the itemsticket table, where each row is an item of a ticket line and
 * belongs to exactly one Ticketlines through ID_LINE. Rows are read through named JPQL queries,
 * each of which filters on a single field, or through the generic DAO. Identity comes only from
 * the database-generated id: equals and hashCode compare nothing else. clone() makes a shallow
 * copy, so a copy shares its Ticketlines reference with the original.
 */
package fr.brivevio.kitchen.dao.entities;

import com.telvozo.pos.util.LogToFile;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "itemsticket")
@XmlRootElement
@NamedQueries({
    // Each named query takes one parameter whose name matches the field it filters on, for example
    // :refCarte for findByRefCarte.
    @NamedQuery(name = "Itemsticket.findAll", query = "SELECT i FROM Itemsticket i"),
    @NamedQuery(name = "Itemsticket.findById", query = "SELECT i FROM Itemsticket i WHERE i.id = :id"),
    @NamedQuery(name = "Itemsticket.findByRefCarte", query = "SELECT i FROM Itemsticket i WHERE i.refCarte = :refCarte"),
    @NamedQuery(name = "Itemsticket.findByRefProduct", query = "SELECT i FROM Itemsticket i WHERE i.refProduct = :refProduct"),
    @NamedQuery(name = "Itemsticket.findByQuantity", query = "SELECT i FROM Itemsticket i WHERE i.quantity = :quantity")})
public class Itemsticket implements Serializable,Cloneable {
	private static final long serialVersionUID = 1L;
    // Filled by the database identity column on insert, so it is null on instances built without
    // an id until they are saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    // Bean Validation rejects null or empty values and values longer than 255 characters.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column(name = "REF_CARTE")
    private String refCarte;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 255)
    @Column(name = "REF_PRODUCT")
    private String refProduct;
    // A primitive int, so it is 0 when never set rather than null.
    @Basic(optional = false)
    @NotNull
    @Column(name = "QUANTITY")
    private int quantity;
    // The relation is mandatory, so idLine must be set before persisting. With ON DELETE CASCADE,
    // deleting the parent Ticketlines row removes these rows at database level through the foreign
    // key itemsticket_ibfk_1.
    @JoinColumn(name = "ID_LINE", referencedColumnName = "ID", foreignKey = @ForeignKey(name = "itemsticket_ibfk_1"))
    @ManyToOne(optional = false)
    @OnDelete(action=OnDeleteAction.CASCADE)
    private  Ticketlines idLine;
    // The column default of 1 belongs to the schema; a Java object that never sets this field
    // holds 0.
    @Basic(optional = false)
    @Column(name = "INDEX_ITEM" , columnDefinition = "int default '1'")
    private int index_item;
    
    // Declared not null, with a schema default of 0.
    @Column(name = "ID_ITEM_KITCHEN" , columnDefinition = "int default 0" , nullable = false)
    private int id_item_kitchen;
    
    @Column(name = "COMMENT")
    private String comment;
    
    @Column(name = "ID_GLOBAL_CARTE")
    @Size(max=255)
    private String id_global_carte;
    
    @Column(name = "ID_GLOBAL_PRODUCT")
    @Size(max=255)
    private String id_global_product;

    public Itemsticket() {
    }

    public Itemsticket(Integer id) {
        this.id = id;
    }

    // The int id is autoboxed to Integer, so this constructor never leaves the id null.
    public Itemsticket(int id,String refCarte, String refProduct, int quantity, int index_item , int id_item_kitchen) {
        this.id = id;
        this.refCarte = refCarte;
        this.refProduct = refProduct;
        this.quantity = quantity;
        this.index_item=index_item;
        this.id_item_kitchen = id_item_kitchen;
    }

    // Leaves id null so that the identity column assigns it, and leaves id_item_kitchen at 0.
    public Itemsticket(String refCarte, String refProduct, int quantity , int index_item) {
        this.refCarte = refCarte;
        this.refProduct = refProduct;
        this.quantity = quantity;
        this.index_item = index_item;
    }
    
    // Leaves index_item and id_item_kitchen at 0.
    public Itemsticket(Integer id , String refCarte, String refProduct, int quantity) {
        this.id= id;
    	this.refCarte = refCarte;
        this.refProduct = refProduct;
        this.quantity = quantity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRefCarte() {
        return refCarte;
    }

    public void setRefCarte(String refCarte) {
        this.refCarte = refCarte;
    }

    public String getRefProduct() {
        return refProduct;
    }

    public void setRefProduct(String refProduct) {
        this.refProduct = refProduct;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public  Ticketlines getIdLine() {
        return idLine;
    }

    public void setIdLine( Ticketlines idLine) {
        this.idLine = idLine;
    }

	public int getIndex_item() {
		return index_item;
	}

	public void setIndex_item(int index_item) {
		this.index_item = index_item;
	}

    @Override
    public int hashCode() {
        // Based only on id, so every unsaved instance with a null id hashes to 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemsticket)) {
            return false;
        }
        Itemsticket other = (Itemsticket) object;
        // Two null ids count as equal, so two unsaved instances compare equal. With ids 5 and 5
        // the result is true, and with 5 and 6 it is false.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so instances with the same id print identically.
        return "fr.brivevio.kitchen.dao.entities.Itemsticket[ id=" + id + " ]";
    }
    
    @Override
    public Object clone() {
       // super.clone() copies every field, but idLine and the strings are shared references. The
       // catch cannot trigger because the class implements Cloneable, so null is never returned in
       // practice.
       Itemsticket o = null;
       try {
         // On récupère l'instance à renvoyer par l'appel de la 
         // méthode super.clone()
    	   o = (Itemsticket)super.clone();
       } catch(CloneNotSupportedException ex) {
    	   LogToFile.log("severe", ex.getMessage(), ex);
       }
       return o;    
    }

	public int getId_item_kitchen() {
		return id_item_kitchen;
	}

	public void setId_item_kitchen(int id_item_kitchen) {
		this.id_item_kitchen = id_item_kitchen;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getId_global_carte() {
		return id_global_carte;
	}

	public void setId_global_carte(String id_global_carte) {
		this.id_global_carte = id_global_carte;
	}

	public String getId_global_product() {
		return id_global_product;
	}

	public void setId_global_product(String id_global_product) {
		this.id_global_product = id_global_product;
	}
    
    
}
