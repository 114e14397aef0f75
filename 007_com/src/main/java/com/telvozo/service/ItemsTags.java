/*
 * Holds the string constants used as identifier field keys. Each value is fixed key text that
 * mixes camelCase and snake_case, so lookups must use it exactly as written.
 */
package com.telvozo.service;

/**
 * class qui contien les constant des clefes des champs
 *
 */
public class ItemsTags {
    public static final String ID_GLOBAL = "idGlobal";  
    
    public static final String PARENT_ID = "parent_id";  
    
    /**
     * The key text here is shortened, unlike the underscore-separated keys such as ID_PRODUCT.
     */
    public static final String ID_CATEGORY = "idCat";   
    
    public static final String ID_INGREDIENT = "id_ingredient";   
    
    public static final String ID_SUPPLEMENT = "idSupplement";   
    
    public static final String ID_CARTE = "id_carte";   
    
    public static final String ID = "id";   
    
    public static final String ID_SUB_PRODUCT = "id_sub_product";   
    
    public static final String ID_ITEM = "id_item";   
    
    public static final String ID_PRODUCT = "id_product";   
    

}
