/*
 * Describes one carte. A reader from getSerializerRead builds it from a CARTE row, and the String
 * constructor builds it from an export line. getCarteAsString writes the line that constructor
 * reads, with getEntetOfCSV as its header. Items and translations are attached afterwards through
 * the setters, and getNameByLanguage picks the translated name for a language code, falling back
 * to name.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import fr.brivevio.dorreria.dao.entities.MultiLanguageCarte;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A carte (CARTE row): a named group of products that a menu offers as one choice, with its
 * items (CARTE_ITEM rows) and its translated names.
 */
public class CarteInfo implements Serializable {

    private static final long serialVersionUID = 6319874561238745L;

    private int id;
    private int importedId;
    private String name;
    private String sizeCarte;
    private boolean removed;
    private boolean removed_by_admin;
    private String ref_web;
    private String id_global;
    private List<CarteItemInfo> carteItems;
    private List<MultiLanguageCarte> multiLanguageTexts;

    /**
     * carteItems starts empty here and in the other constructors, so it is only null after
     * setCarteItems is given null.
     */
    public CarteInfo() {
        carteItems = new ArrayList<>();
    }

    public CarteInfo(int id, String name, String sizeCarte, boolean removed, List<CarteItemInfo> carteItems, boolean removed_by_admin) {
        this.id = id;
        this.name = name;
        this.sizeCarte = sizeCarte;
        this.removed = removed;
        this.carteItems = carteItems == null ? new ArrayList<CarteItemInfo>() : carteItems;
        this.removed_by_admin = removed_by_admin;
    }

    /**
     * Reads one line of the carte export (columns of getEntetOfCSV); the id of the file goes to
     * importedId, the local id is given when the carte is inserted.
     */
    public CarteInfo(String carteLine) {
        // Literal null fields become empty first, and the -1 limit keeps trailing empty columns:
        // "7,Desserts,null,true" gives 7, Desserts, an empty size and true.
        String[] columns = carteLine.replace(",null", ",").split(",", -1);
        // The id column is required and must be an integer, else NumberFormatException is thrown;
        // id itself stays 0 and removed_by_admin stays false.
        importedId = Integer.parseInt(columns[0].trim());
        name = columns[1];
        // An empty or absent size column reads as null, the same value getCarteAsString writes as
        // an empty column.
        sizeCarte = columns.length > 2 && !columns[2].isEmpty() ? columns[2] : null;
        // Anything other than true (case ignored), or a missing column, gives false.
        removed = columns.length > 3 && Boolean.parseBoolean(columns[3].trim());
        carteItems = new ArrayList<>();
    }

    public String getEntetOfCSV() {
        return "ID, name, sizeCarte, removed";
    }

    public String getCarteAsString() {
        // Writes the local id, not importedId, so a line written here and read back puts this id
        // into importedId.
        return id + "," + name + "," + (sizeCarte == null ? "" : sizeCarte) + "," + removed;
    }

    /** Reads ID, NAME, SIZECARTE, REMOVED, REF_WEB, REMOVED_BY_ADMIN, ID_GLOBAL of CARTE. */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                CarteInfo carte = new CarteInfo();
                carte.id = dr.getInt(1);
                carte.name = dr.getString(2);
                carte.sizeCarte = dr.getString(3);
                // A NULL flag reads as false, here and at REMOVED_BY_ADMIN.
                carte.removed = Boolean.TRUE.equals(dr.getBoolean(4));
                carte.ref_web = dr.getString(5);
                carte.removed_by_admin = Boolean.TRUE.equals(dr.getBoolean(6));
                carte.id_global = dr.getString(7);
                return carte;
            }
        };
    }

    public String getNameByLanguage(String code_language) {
        // Without translations, or with a null or empty language code, the plain name is returned.
        if (multiLanguageTexts != null && code_language != null && !code_language.isEmpty()) {
            for (MultiLanguageCarte text : multiLanguageTexts) {
                // The first translation whose language matches with case ignored ("FR" matches
                // "fr") and whose name is not empty wins; an empty translated name falls through
                // to the next entry or to name.
                if (code_language.equalsIgnoreCase(text.getLanguage()) && text.getName() != null && !text.getName().isEmpty()) {
                    return text.getName();
                }
            }
        }
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImportedId() {
        return importedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSizeCarte() {
        return sizeCarte;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isRemoved_by_admin() {
        return removed_by_admin;
    }

    public String getRef_web() {
        return ref_web;
    }

    public void setRef_web(String ref_web) {
        this.ref_web = ref_web;
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

    public List<CarteItemInfo> getCarteItems() {
        return carteItems;
    }

    public void setCarteItems(List<CarteItemInfo> carteItems) {
        this.carteItems = carteItems;
    }

    public List<MultiLanguageCarte> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }

    public void setMultiLanguageTexts(List<MultiLanguageCarte> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }

    @Override
    public String toString() {
        // Any display that relies on toString shows the plain name, not a translated one.
        return name;
    }
}
