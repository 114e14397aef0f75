/*
 * Holds a promotion's settings, namely name, order type, product size, quantity, discount, removal
 * flags and texts, along with the products it covers and its translations. The serializer fills
 * the scalar fields from a 13-column row. Products and translations start as empty lists and are
 * filled only through their setters. Display helpers turn the discount into a fixed label, supply
 * a default promo text, and look up the translated name, description and text by language code.
 */
package com.telvozo.pos.ticket;

import fr.brivevio.dorreria.dao.entities.MultiLanguagePromotion;
import com.telvozo.data.loader.SerializerRead;
import com.dorreria.db.metadata.DataRead;

import java.util.ArrayList;
import java.util.List;

public class PromotionInfo implements Cloneable {

    private int id;
    private String name_promotion;
    private String type_order;
    private String size_product;
    private double quantity;
    private double discount;
    private boolean removed;
    private boolean removed_by_admin;
    private String ref_synchro;
    private String label_size_product;
    private String label_discount;
    /**
     * Both constructors create an empty list, so it is not null unless setProducts replaces it
     * with null.
     */
    private List<ProductInfoExt> products;
    private String description;
    private String text_promo;
    /**
     * Not read by the serializer; only setId_global sets it.
     */
    private String id_global;

    public PromotionInfo() {
        products = new ArrayList<>();
    }
    
    public PromotionInfo(int id) {
        this.id=id;
        products = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName_promotion() {
        return name_promotion;
    }

    public void setName_promotion(String name_promotion) {
        this.name_promotion = name_promotion;
    }

    public String getType_order() {
        return type_order;
    }

    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public String getSize_product() {
        return size_product;
    }

    public void setSize_product(String size_product) {
        this.size_product = size_product;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isRemoved_by_admin() {
        return removed_by_admin;
    }

    public void setRemoved_by_admin(boolean removed_by_admin) {
        this.removed_by_admin = removed_by_admin;
    }

    public String getRef_synchro() {
        return ref_synchro;
    }

    public void setRef_synchro(String ref_synchro) {
        this.ref_synchro = ref_synchro;
    }

    public String getLabel_size_product() {
        return label_size_product;
    }

    public void setLabel_size_product(String label_size_product) {
        this.label_size_product = label_size_product;
    }

    public String getLabel_discount() {
        return label_discount;
    }

    public void setLabel_discount(String label_discount) {
        this.label_discount = label_discount;
    }
    
    /**
     * Reads columns 1 to 13 in this order; id_global, products and translations are not read and
     * keep their initial values.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() { @Override public Object readValues(DataRead dr) throws com.telvozo.basic.BasicException {
            PromotionInfo mPromotionInfo = new PromotionInfo();
            mPromotionInfo.id = dr.getInt(1);
            mPromotionInfo.name_promotion = dr.getString(2);
            mPromotionInfo.type_order = dr.getString(3);
            mPromotionInfo.size_product = dr.getString(4);
            mPromotionInfo.quantity = dr.getDouble(5);
            mPromotionInfo.discount = dr.getDouble(6);
            mPromotionInfo.removed = dr.getBoolean(7);
            mPromotionInfo.removed_by_admin = dr.getBoolean(8);
            mPromotionInfo.ref_synchro = dr.getString(9);
            mPromotionInfo.label_size_product = dr.getString(10);
            mPromotionInfo.label_discount = dr.getString(11);
            mPromotionInfo.description = dr.getString(12);
            mPromotionInfo.text_promo = dr.getString(13);
            return mPromotionInfo;
        }};
    }
    
    @Override
    public Object clone() {
        PromotionInfo o = null;
        try {
            o = (PromotionInfo) super.clone();
        } catch (CloneNotSupportedException cnse) {

            cnse.printStackTrace();
            cnse.printStackTrace(System.err);
        }

        return o;
    }

    @Override
    public String toString() {
        return name_promotion;
    }

    public List<ProductInfoExt> getProducts() {
        return products;
    }

    public void setProducts(List<ProductInfoExt> products) {
        this.products = products;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getLabelPromotion() {
        String label_promotion = "";
        // The cast truncates, so a discount of 10.9 counts as 10 and gives "-10 %". Only 10, 20,
        // 50 and 100 have a label; any other value, such as 15, returns an empty string.
        switch ((int) discount) {
            case 10:
                label_promotion = "-10 %";
                break;
            case 20:
                label_promotion = "-20 %";
                break;
            case 50:
                label_promotion = "-50 %";
                break;
            case 100:
                label_promotion = "OFFERT";
                break;
            default:
                break;
        }
        return label_promotion;
    }

    public String getText_promo() {
        // A null or empty stored text falls back to "PROMO", while a text of only spaces is
        // returned as is.
        return (text_promo == null || text_promo.isEmpty()) ? "PROMO" : text_promo;
    }

    public void setText_promo(String text_promo) {
        this.text_promo = text_promo;
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

    /** The promotion's texts in other languages (MULTI_LANGUAGE_PROMOTION). */
    private List<MultiLanguagePromotion> multiLanguageTexts = new ArrayList<>();

    public List<MultiLanguagePromotion> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }

    public void setMultiLanguageTexts(List<MultiLanguagePromotion> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }

    /**
     * Returns the first entry whose language equals the code ignoring case. It returns null when
     * the list or the code is null or nothing matches. Entries with a null language never match,
     * because equalsIgnoreCase returns false for null.
     */
    private MultiLanguagePromotion textOf(String code_language) {
        if (multiLanguageTexts != null && code_language != null) {
            for (MultiLanguagePromotion text : multiLanguageTexts) {
                if (code_language.equalsIgnoreCase(text.getLanguage())) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The name in the language (its code, case ignored), or null when it has no translation. */
    public String getNameByLanguage(String code_language) {
        // Does not fall back to name_promotion; callers get null and must choose the default
        // themselves.
        MultiLanguagePromotion text = textOf(code_language);
        return text == null ? null : text.getName();
    }

    /** The description in the language, or null when it has no translation. */
    public String getDescriptionByLanguage(String code_language) {
        // As with the name, there is no fallback to description; a missing translation gives null.
        MultiLanguagePromotion text = textOf(code_language);
        return text == null ? null : text.getDescription();
    }

    /** The promotion text in the language, or null when it has no translation. */
    public String getTextPromoByLanguage(String code_language) {
        // No fallback here to getText_promo or its "PROMO" default; a missing translation gives
        // null.
        MultiLanguagePromotion text = textOf(code_language);
        return text == null ? null : text.getText_promo();
    }
}
