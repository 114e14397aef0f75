/*
 * Exposes static read-only accessors that fetch catalogue, user and photo data for synchronisation
 * from the shared AppLocal data loaders (dlItems, dlUser, dlSales). Each method forwards one
 * loader call and returns its result directly. On a BasicException each returns null rather than
 * an empty list, so callers must null-check before iterating. Errors are reported in three ways:
 * some methods print the stack trace, the user and photo methods log through LogToFile, and
 * getMarque discards the exception silently.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.CarteMenu;
import com.telvozo.pos.admin.User;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.util.LogToFile;

import java.util.ArrayList;
import java.util.List;

public class CarteSyncService {

    /**
     * Mode value passed to getPrinterByMode, so getPrinters returns only the printers stored with
     * this mode.
     */
    private static final String NETWORK_LABEL = "Réseau";

    public static List<CategoryInfo> getCategories() {
        List<CategoryInfo> categories = new ArrayList<>();
        try {
            categories = AppLocal.dlItems.getCategories(true, false, true);
            return categories;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static List<PrinterInfo> getPrinters() {
        List<PrinterInfo> printers = new ArrayList<>();
        try {
            printers = AppLocal.dlItems.getPrinterByMode(NETWORK_LABEL);
            return printers;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static List<ProductInfoExt> getItems() {
        List<ProductInfoExt> products = new ArrayList<>();
        try {
            products = AppLocal.dlItems.getAllItems(false,false);
            return products;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static List<SupplementInfo> getSupplements() {
        List<SupplementInfo> supplements = new ArrayList<>();
        try {
            supplements = AppLocal.dlItems.getAllSupplements(false);
            return supplements;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static List<CarteInfo> getCartes() {
        List<CarteInfo> cartes = new ArrayList<>();
        try {
            cartes = AppLocal.dlItems.getAllCartes(false);
            return cartes;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static List<CarteMenu> getCarteMenu() {
        try {
            List<CarteMenu> carteMenu = AppLocal.dlItems.getCarteMenus();
            return carteMenu;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the single MarqueNFC record, or null on error; the exception is neither printed nor
     * logged.
     */
    public static MarqueNFC getMarque(){

        try {
            MarqueNFC marque = AppLocal.dlItems.getMarqueNF();
            return marque;
        }catch (BasicException ex){
            return null;
        }

    }

    /**
     * Uses the user loader's synchronisation query rather than the items loader.
     */
    public static List<User> getUsers(){
        try {
            List<User> users=AppLocal.dlUser.getSynchroUsers();
            return users;
            }catch (BasicException ex){
             LogToFile.log("sever",ex.getMessage(), ex);
           return null ;
        }

    }
    /**
     * The three photo methods differ only in which dlSales query they call: advertising photos,
     * home-kiosk photos, or every photo for the dual screen.
     */
    public static List<PhotoDispaly> getPhotoPub(){
        try {
            return AppLocal.dlSales.getPubPhoto();
        }catch (BasicException ex){
            LogToFile.log("sever",ex.getMessage(), ex);
            return null;
        }
    }

    public static List<PhotoDispaly> getPhotosHome() {
        try {
            return AppLocal.dlSales.getHomeBornePhoto();
        }catch (BasicException ex){
            LogToFile.log("sever",ex.getMessage(), ex);
            return null;
        }
    }


    public static  List<PhotoDispaly> getPhotosDualScreen(){
        try {
            return AppLocal.dlSales.getAllPhoto();
        }catch (BasicException ex){
            LogToFile.log("sever",ex.getMessage(), ex);
            return null;
        }
    }


    // Group Supps
    public static List<GroupSubSupplementInfo> getGroupsSubOptions() {
        List<GroupSubSupplementInfo> groupsSubOptions = new ArrayList<>();
        try {
            groupsSubOptions = AppLocal.dlItems.getAllGroupsSubSupplements(false);
            return groupsSubOptions;
        } catch (BasicException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other methods, the failure path falls through the catch to a shared return null
     * after the stack trace is printed.
     */
    public static List<PromotionInfo> getPromotionsProduct(){
        List<PromotionInfo> promotions = new ArrayList<>();
        try {
            promotions = AppLocal.dlItems.getPromotions(true);
            return promotions;
        } catch (BasicException ex) {
            ex.printStackTrace();
        }
        return null;
    }
  }
