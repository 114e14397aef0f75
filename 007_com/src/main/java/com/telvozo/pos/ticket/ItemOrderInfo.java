/*
 * Describes one ingredient or supplement chosen on an ordered product, together with the product
 * and carte it belongs to, their references and global ids, a cookable flag, multi-language names
 * and an image. It is filled in one of three ways. The ten-argument constructor copies supplement
 * data from a SupplementItemInfo. getSerializerRead maps a twelve-column row. readValues and
 * writeValues exchange five columns in the same order. clone copies the multi-language list one
 * element at a time but shares the image. printName and getNameByLanguage choose which name to
 * show.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;
import com.dorreria.db.metadata.DataWrite;

import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplementItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;

public class ItemOrderInfo implements IKeyed, SerializableWrite, SerializableRead, Serializable, Cloneable {

    private int id;
    private int idCarte;
    private int idProduct;
    private int supplement;
    private String nameSupplement;
    private String nameProduct;
    private String nameCarte;
    private int index_carte;//the place of the product in the carte
    private String ref_web;
    private String alias_name_ingredient;
    private String path;
    private String ref_product;
    private String ref_carte;
    /**
     * Filled only by column 10 of getSerializerRead or by the setter.
     */
    private int id_ingredient_kitchen;
    /**
     * Set only through the setter in this class; both readers and the constructor leave it 0.
     */
    private int id_shared_ingredient;
    private String id_global_supplement;
    private String id_global_product;
    private String id_global_carte;
    private String displayedName;
    private boolean cookable;
    /**
     * Null unless it is set by the constructor or the setter. It stays null for rows read by
     * getSerializerRead, in which case getNameByLanguage returns an empty string.
     */
    private List<MultiLanguageSupplementItem> multiLanguageTexts;
    /**
     * Not set by any reader or constructor; only setImageIngredient fills it.
     */
    private Image imageIngredient;

    /**
     * Supplement id, name, web ref, kitchen alias, path, global id, displayed name, cookable flag
     * and language texts are read from ingredientItem. Product and carte context comes from the
     * other arguments. id, id_ingredient_kitchen, id_shared_ingredient and imageIngredient keep
     * their defaults. ingredientItem must be non-null, because its getters are called directly.
     */
    public ItemOrderInfo(SupplementItemInfo ingredientItem, int idCarte, int idProduct, String nameProduct, String nameCarte, int index_carte, String ref_product, String ref_carte, String id_global_product, String id_global_carte) {
        this.idCarte = idCarte;
        this.idProduct = idProduct;
        this.supplement = ingredientItem.getiD();
        this.nameSupplement = ingredientItem.getName();
        this.nameProduct = nameProduct;
        this.nameCarte = nameCarte;
        this.index_carte = index_carte;
        this.ref_web = ingredientItem.getRef_web();
        this.alias_name_ingredient = ingredientItem.getAlias_kitchen();
        this.path = ingredientItem.getPath();
        this.ref_product = ref_product;
        this.ref_carte = ref_carte;
        this.id_global_supplement = ingredientItem.getId_global();
        this.id_global_product = id_global_product;
        this.id_global_carte = id_global_carte;
        this.displayedName = ingredientItem.getDisplayedName();
        this.cookable = ingredientItem.isCookable();
        this.multiLanguageTexts = ingredientItem.getMultiLanguageTexts();
    }

    /**
     * Used by getSerializerRead, which then sets the fields directly.
     */
    public ItemOrderInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex_carte() {
        return index_carte;
    }

    public void setIndex_carte(int index_carte) {
        this.index_carte = index_carte;
    }

    public int getIdCarte() {
        return idCarte;
    }

    public void setIdCarte(int idCarte) {
        this.idCarte = idCarte;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public int getSupplement() {
        return supplement;
    }

    public void setSupplement(int supplement) {
        this.supplement = supplement;
    }

    public String getNameSupplement() {
        return nameSupplement;
    }

    public void setNameSupplement(String nameSupplement) {
        this.nameSupplement = nameSupplement;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    public String getNameCarte() {
        return nameCarte;
    }

    public void setNameCarte(String nameCarte) {
        this.nameCarte = nameCarte;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns idCarte, so every ingredient chosen under the same carte has the same key.
     */
    @Override
    public Object getKey() {
        return idCarte;
    }

    /**
     * Writes only five values, at positions 1 to 5, in the order readValues reads them back. Every
     * other field is left out of this pair.
     */
    @Override
    public void writeValues(DataWrite dp) throws BasicException {
        dp.setInt(1, idCarte);
        dp.setInt(2, idProduct);
        dp.setInt(3, supplement);
        dp.setString(4, nameSupplement);
        dp.setString(5, nameProduct);

    }

    /**
     * Fields not among these five keep whatever values the object already had.
     */
    @Override
    public void readValues(DataRead dr) throws BasicException {
        idCarte = dr.getInt(1);
        idProduct = dr.getInt(2);
        supplement = dr.getInt(3);
        nameSupplement = dr.getString(4);
        nameProduct = dr.getString(5);
    }

    /**
     * The column layout differs from readValues. Column 1 is the row id and idCarte moves to
     * column 2; for example, supplement is column 6 here but column 3 in readValues. References,
     * global ids, ref_web, displayedName and multiLanguageTexts stay null.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                ItemOrderInfo orderItem = new ItemOrderInfo();
                orderItem.id = dr.getInt(1);
                orderItem.idCarte = dr.getInt(2);
                orderItem.nameCarte = dr.getString(3);

                orderItem.idProduct = dr.getInt(4);
                orderItem.nameProduct = dr.getString(5);

                orderItem.supplement = dr.getInt(6);
                orderItem.nameSupplement = dr.getString(7);
                orderItem.index_carte = dr.getInt(8);
                orderItem.path = dr.getString(9);
                orderItem.id_ingredient_kitchen = dr.getInt(10);
                orderItem.alias_name_ingredient = dr.getString(11);
                orderItem.cookable = dr.getBoolean(12);
                return orderItem;
            }
        };
    }

    @Override
    public Object clone() {
        try {
            ItemOrderInfo o = null;

            o = (ItemOrderInfo) super.clone();
            if (multiLanguageTexts != null) {
                o.multiLanguageTexts = new ArrayList<>();
                for (int i = 0; i < multiLanguageTexts.size(); i++) {
                    o.multiLanguageTexts.add((MultiLanguageSupplementItem) multiLanguageTexts.get(i).clone());
                }
            } else {
                o.multiLanguageTexts = null;
            }
            return o;
        } catch (CloneNotSupportedException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    public String getAlias_name_ingredient() {
        return alias_name_ingredient;
    }

    public void setAlias_name_ingredient(String alias_name_ingredient) {
        this.alias_name_ingredient = alias_name_ingredient;
    }

    public String getRef_product() {
        return ref_product;
    }

    public void setRef_product(String ref_product) {
        this.ref_product = ref_product;
    }

    public String getRef_carte() {
        return ref_carte;
    }

    public void setRef_carte(String ref_carte) {
        this.ref_carte = ref_carte;
    }

    public int getId_ingredient_kitchen() {
        return id_ingredient_kitchen;
    }

    public void setId_ingredient_kitchen(int id_ingredient_kitchen) {
        this.id_ingredient_kitchen = id_ingredient_kitchen;
    }

    public int getId_shared_ingredient() {
        return id_shared_ingredient;
    }

    public void setId_shared_ingredient(int id_shared_ingredient) {
        this.id_shared_ingredient = id_shared_ingredient;
    }

    /**
     * When show_alias is true, alias_name_ingredient is used unless it is null or blank; otherwise
     * nameSupplement is returned. Example: show_alias true, alias "" and name "Cheese" gives
     * "Cheese"; show_alias false always gives nameSupplement.
     */
    public String printName(boolean show_alias) {
        String name_supplement;
        name_supplement = (show_alias) ? (this.alias_name_ingredient != null && !this.alias_name_ingredient.trim().isEmpty()) ? this.alias_name_ingredient : this.nameSupplement : this.nameSupplement;
        return name_supplement;
    }

    public String getId_global_supplement() {
        return id_global_supplement;
    }

    public void setId_global_supplement(String id_global_supplement) {
        this.id_global_supplement = id_global_supplement;
    }

    public String getId_global_product() {
        return id_global_product;
    }

    public void setId_global_product(String id_global_product) {
        this.id_global_product = id_global_product;
    }

    public String getId_global_carte() {
        return id_global_carte;
    }

    public void setId_global_carte(String id_global_carte) {
        this.id_global_carte = id_global_carte;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public boolean isCookable() {
        return cookable;
    }

    public void setCookable(boolean cookable) {
        this.cookable = cookable;
    }

    public List<MultiLanguageSupplementItem> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }

    public void setMultiLanguageTexts(List<MultiLanguageSupplementItem> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }

    /**
     * Returns an empty string, never null from this method's own default, when the list is null or
     * empty, the code is null or empty, or no entry matches. A match returns that entry's name as
     * stored.
     */
    public String getNameByLanguage(String code_language) {
        String nameByLanguage = "";
        if (multiLanguageTexts != null && multiLanguageTexts.size() > 0 && code_language != null && !code_language.isEmpty()) {
            for (MultiLanguageSupplementItem multiLanguageText : multiLanguageTexts) {
                // The comparison ignores case, so "FR" matches an entry whose language is "fr".
                if (code_language.equalsIgnoreCase(multiLanguageText.getLanguage())) {
                    nameByLanguage = multiLanguageText.getName();
                    // Stops at the first match, so if two entries share a language, the earlier
                    // one in the list wins.
                    break;
                }
            }
        }
        return nameByLanguage;
    }

    public Image getImageIngredient() {
        return imageIngredient;
    }

    public void setImageIngredient(Image imageIngredient) {
        this.imageIngredient = imageIngredient;
    }

}
