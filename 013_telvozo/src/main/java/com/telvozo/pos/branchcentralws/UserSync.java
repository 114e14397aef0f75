/*
 * JAXB data object for one user record exchanged with the sync service: id, name, card, role,
 * image, a password string and flags for active state, visibility and branch. Fields are bound
 * directly in propOrder sequence, and the accessors get or set them with no checks or
 * transformation.
 */
package com.telvozo.pos.branchcentralws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userSync", propOrder = {
    "branch",
    "card",
    "id",
    "image",
    "isActive",
    "name",
    "password",
    "role",
    "visible"
})
public class UserSync {

    protected boolean branch;
    protected String card;
    protected String id;
    // Binary image data bound as base64 content; the accessors share the array reference rather
    // than copying it.
    protected byte[] image;
    // An int rather than a boolean, so the element carries a number and the getter is named
    // getIsActive; this class gives no meaning to particular values.
    protected int isActive;
    protected String name;
    // Carried as a String exactly as set and written into the XML unchanged.
    protected String password;
    protected String role;
    // Primitive flags such as visible and branch read as false when their element is absent.
    protected boolean visible;

    public boolean isBranch() {
        return branch;
    }

    public void setBranch(boolean value) {
        this.branch = value;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String value) {
        this.card = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] value) {
        this.image = value;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int value) {
        this.isActive = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String value) {
        this.role = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

}
