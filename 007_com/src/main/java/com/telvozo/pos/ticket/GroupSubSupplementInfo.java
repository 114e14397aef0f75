/*
 * Describes a group of sub-supplement options: its selection limits (has_limit_options,
 * min_options, max_options, option_free) and its per-language names and titles. Instances come
 * from the constructors or from the row reader returned by getSerializerRead, which fills the
 * scalar fields from numbered result columns. The supplement and language lists are not read from
 * the row and stay empty until a setter replaces them. getDisplayedName and getDisplayedTitle
 * resolve text for the current application language and fall back to the base name_group or
 * title_group.
 */
package com.telvozo.pos.ticket;

import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.forms.AppLocal;
import com.dorreria.db.metadata.DataRead;

import fr.brivevio.dorreria.dao.entities.MultiLanguageGSS;

import java.util.ArrayList;
import java.util.List;

public class GroupSubSupplementInfo {

    private int id;
    private String name_group;
    private String title_group;
    private boolean removed;
    private String ref_synchro;
    private boolean has_limit_options;
    private int min_options;
    private int max_options;
    private int option_free;
    /**
     * Nothing in this class fills option_free_tmp, including the row reader; only its setter
     * changes it.
     */
    private int option_free_tmp;
    private List<SupplementItemInfo> supplements;
    private String id_global;
    private int number_click;
    private List<MultiLanguageGSS> multiLanguageTexts;

    /**
     * Both constructors start supplements and multiLanguageTexts as empty lists, so code can loop
     * over or add to them before any setter is called.
     */
    public GroupSubSupplementInfo() {
        supplements = new ArrayList<>();
        multiLanguageTexts=new ArrayList<>();
    }

    public GroupSubSupplementInfo(int id) {
        this.id = id;
        supplements = new ArrayList<>();
            multiLanguageTexts=new ArrayList<>();

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle_group() {
        return title_group;
    }

    public void setTitle_group(String title_group) {
        this.title_group = title_group;
    }

    public String getName_group() {
        return name_group;
    }

    public void setName_group(String name_group) {
        this.name_group = name_group;
    }

    public List<SupplementItemInfo> getSupplements() {
        return supplements;
    }

    public void setSupplements(List<SupplementItemInfo> supplements) {
        this.supplements = supplements;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getRef_synchro() {
        return ref_synchro;
    }

    public void setRef_synchro(String ref_synchro) {
        this.ref_synchro = ref_synchro;
    }

    public boolean isHas_limit_options() {
        return has_limit_options;
    }

    public void setHas_limit_options(boolean has_limit_options) {
        this.has_limit_options = has_limit_options;
    }

    public int getMin_options() {
        return min_options;
    }

    public void setMin_options(int min_options) {
        this.min_options = min_options;
    }

    public int getMax_options() {
        return max_options;
    }

    public void setMax_options(int max_options) {
        this.max_options = max_options;
    }

    public int getOption_free() {
        return option_free;
    }

    public void setOption_free(int option_free) {
        this.option_free = option_free;
    }

    public int getOption_free_tmp() {
        return option_free_tmp;
    }

    public void setOption_free_tmp(int option_free_tmp) {
        this.option_free_tmp = option_free_tmp;
    }

    /**
     * Returns a new reader on each call, and every readValues call builds a fresh instance from
     * the current row.
     */
    public static SerializerRead getSerializerRead() {
        return new SerializerRead() { @Override public Object readValues(DataRead dr) throws com.telvozo.basic.BasicException {

            GroupSubSupplementInfo groupSubSupplement = new GroupSubSupplementInfo();

            // Column positions are fixed: 1 id, 2 name_group, 3 title_group, 4 removed, 5
            // has_limit_options, 6 min_options, 7 max_options, 8 option_free, 9 number_click, 10
            // id_global. The query feeding this reader must select them in that order. ref_synchro
            // and option_free_tmp keep their default values.
            groupSubSupplement.id = dr.getInt(1);
            groupSubSupplement.name_group = dr.getString(2);
            groupSubSupplement.title_group = dr.getString(3);
            groupSubSupplement.removed = dr.getBoolean(4);
            groupSubSupplement.has_limit_options = dr.getBoolean(5);
            groupSubSupplement.min_options = dr.getInt(6);
            groupSubSupplement.max_options = dr.getInt(7);
            groupSubSupplement.option_free = dr.getInt(8);
            groupSubSupplement.number_click = dr.getInt(9);
            groupSubSupplement.id_global = dr.getString(10);

            return groupSubSupplement;
        }};
    }

    /**
     * Returns the base name_group rather than the localized name, so it ignores APP_LANGUAGE. It
     * returns null if name_group was never set.
     */
    @Override
    public String toString() {

        return this.name_group;
    }

    public String getId_global() {
        return id_global;
    }

    public void setId_global(String id_global) {
        this.id_global = id_global;
    }

    public int getNumber_click() {
        return number_click;
    }

    public void setNumber_click(int number_click) {
        this.number_click = number_click;
    }

    public List<MultiLanguageGSS> getMultiLanguageTexts() {
        return multiLanguageTexts;
    }

    public void setMultiLanguageTexts(List<MultiLanguageGSS> multiLanguageTexts) {
        this.multiLanguageTexts = multiLanguageTexts;
    }

   
    
       /**
        * Reads the shared AppLocal.APP_LANGUAGE at call time, so the result follows any later
        * change to that global; getDisplayedTitle works the same way.
        */
       public String getDisplayedName() {
        return getNameByLanguage(AppLocal.APP_LANGUAGE);

    }
       public String getDisplayedTitle() {
       return getTitleByLanguage(AppLocal.APP_LANGUAGE);

    }

    /**
     * Compares languages case-insensitively and stops at the first match, even when that entry's
     * name is empty; a null or empty name then falls back to name_group. Example: code "FR" with
     * texts [fr:"", fr:"Sauces"] yields name_group, because the second entry is never reached. A
     * null or empty code, or an empty list, also yields name_group.
     */
    public String getNameByLanguage(String code_language) {
        String nameByLanguage = "";
        if (multiLanguageTexts != null && multiLanguageTexts.size() > 0 && code_language != null && !code_language.isEmpty()) {
            for (MultiLanguageGSS multiLanguageText : multiLanguageTexts) {
                if (code_language.equalsIgnoreCase(multiLanguageText.getLanguage())) {
                    nameByLanguage = multiLanguageText.getName();
                    break;
                }
            }
        }
        if (nameByLanguage == null || nameByLanguage.isEmpty()) {
            nameByLanguage = name_group;
        }
        return nameByLanguage;
    }
      /**
       * Same lookup as getNameByLanguage, but it reads each entry's getTitle_group and falls back
       * to title_group.
       */
      public String getTitleByLanguage(String code_language) {
        String titleByLanguage = "";
        if (multiLanguageTexts != null && multiLanguageTexts.size() > 0 && code_language != null && !code_language.isEmpty()) {
            for (MultiLanguageGSS multiLanguageText : multiLanguageTexts) {
                if (code_language.equalsIgnoreCase(multiLanguageText.getLanguage())) {
                    titleByLanguage = multiLanguageText.getTitle_group();
                    break;
                }
            }
        }
        if (titleByLanguage == null || titleByLanguage.isEmpty()) {
            titleByLanguage= title_group;
        }
        return titleByLanguage;
    }

}
