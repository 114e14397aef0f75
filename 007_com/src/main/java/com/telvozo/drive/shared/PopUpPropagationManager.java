/*
 * Routes a named popup action, given as a PropagationFunctions string plus an Object array of
 * arguments, to the matching method of a single DrivePopUpOptionController. The caller must pack
 * the arguments in exactly the order and types each case casts them to. The manager keeps no state
 * besides the controller reference, so calls may arrive in any order and each one only forwards.
 * Names that have no case here, such as INITIALIZER or CLOSE, are ignored.
 */
package com.telvozo.drive.shared;

import com.telvozo.components.OptionDetailProductTab;
import com.telvozo.controllers.DrivePopUpOptionController;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.DetailProductError;
import com.telvozo.pos.ticket.ProductInfoExt;

public class PopUpPropagationManager {
    /**
     * Set once in the constructor and used as the target of every dispatch; a null controller
     * fails only when the first matching name arrives.
     */
    private final DrivePopUpOptionController popUpOptionController;

    public PopUpPropagationManager(DrivePopUpOptionController popUpOptionController){
        this.popUpOptionController = popUpOptionController;
    }

    /**
     * Matching is by string value, so a null functionName throws NullPointerException before any
     * case is tried, and an unknown name falls off the end with no effect. Each case reads only
     * the leading elements it needs and casts them. A wrong element type gives ClassCastException
     * and a too-short array gives ArrayIndexOutOfBoundsException. Extra elements are ignored.
     */
    public void handlePropagation(String functionName, Object[] args){
        switch (functionName){
            // Expects {Integer, CarteOrderInfo, ProductInfoExt} in that order, while the next case
            // takes the CarteOrderInfo first and the Integer second, so the two must not be packed
            // alike.
            case PropagationFunctions.HANDLE_PRODUCT_FAMILY_CLICK:
                popUpOptionController.handleProductFamilyClick((Integer)args[0], (CarteOrderInfo)args[1], (ProductInfoExt) args[2]);
                break;
            case PropagationFunctions.HANDLER_GROUP_PRODUCTS_ACTION:
                popUpOptionController.handleGroupProductsAction((CarteOrderInfo)args[0], (Integer)args[1]);
                break;
            case PropagationFunctions.HANDLER_SUB_PRODUCTS_ACTION:
                popUpOptionController.handleSubProductsAction((ProductInfoExt)args[0], (Integer)args[1]);
                break;
            case PropagationFunctions.LOAD_DETAIL_GROUP_SUB_OPTION:
                popUpOptionController.loadDetailGroupSubOption((Integer)args[0], (String)args[1]);
                break;
            case PropagationFunctions.LOAD_GROUP_PRODUCTS_WITH_ERROR:
                popUpOptionController.loadGroupProductsWithError((DetailProductError)args[0]);
                break;
            case PropagationFunctions.HANDLE_SUB_OPTION_ACTION:
                popUpOptionController.handleSubOptionAction((Integer)args[0], (Boolean)args[1]);
                break;
            case PropagationFunctions.HANDLE_OPTION_TAB_ACTION:
                popUpOptionController.handleOptionTabAction((OptionDetailProductTab)args[0]);
                break;
            case PropagationFunctions.LOAD_GROUP_OPTIONS_WITH_ERROR:
                popUpOptionController.loadGroupOptionsWithError((DetailProductError)args[0]);
                break;
            case PropagationFunctions.LOAD_SUB_PRODUCT_WITH_ERROR:
                popUpOptionController.loadSubProductWithError((DetailProductError)args[0]);
                break;
            case PropagationFunctions.HANDLE_OPTION_ACTION:
                popUpOptionController.handleOptionAction((Integer)args[0], (Boolean)args[1]);
                break;
            case PropagationFunctions.PREV_NEXT_INGREDIENT_ACTION:
                popUpOptionController.prevNextIngredientAction((Boolean)args[0]);
                break;
            case PropagationFunctions.REMOVE_ALL_INGREDIENTS:
                popUpOptionController.removeAllIngredients((Boolean)args[0]);
                break;
            case PropagationFunctions.HIDE_SUB_SUPPLEMENTS:
                popUpOptionController.hideSubSupplements((Boolean)args[0]);
                break;
            case PropagationFunctions.ADD_REMOVED_INGREDIENT:
                // Unlike the neighbouring cases, this one casts to primitive int, which unboxes
                // the Integer element at once, so a null args[0] throws NullPointerException here.
                popUpOptionController.addRemovedIngredient((int)args[0]);
                break;
            case PropagationFunctions.LOAD_SUB_SUPPLEMENTS:
                popUpOptionController.loadSubSupplements((Integer)args[0]);
                break;
            case PropagationFunctions.REMOVE_INGREDIENT:
                popUpOptionController.removeIngredient((Integer)args[0]);
                break;
            case PropagationFunctions.SELECT_SUB_OPTIONS:
                popUpOptionController.selectSubOptions((Integer)args[0]);
                break;
            // This case, and every other case that calls a controller method with no arguments,
            // never reads args, so an empty or null array is accepted for them.
            case PropagationFunctions.PREVIOUS_SUP_OPTION_HEADER_TAB:
                popUpOptionController.previousSupOptionHeaderTab();
                break;
            case PropagationFunctions.HANDLER_INGREDIENTS_ACTION:
                popUpOptionController.handleIngredientsAction();
                break;
            // The constant value previousProductsFamily is mapped here to previousProductsFamille;
            // the names need not match because each pairing is written out by hand.
            case PropagationFunctions.PREVIOUS_PRODUCTS_FAMILY:
                popUpOptionController.previousProductsFamille();
                break;
            case PropagationFunctions.NEXT_OPTION:
                popUpOptionController.nextOption((Integer)args[0]);
                break;

            case PropagationFunctions.NEXT_SUB_OPTION_HEADER_TAB:
                popUpOptionController.nextSubOptionHeaderTab();
                break;
            case PropagationFunctions.NEXT_PRODUCTS_FAMILY:
                popUpOptionController.nextProductsFamille();
                break;
            case PropagationFunctions.PREVIOUS_GROUP_OPTION:
                popUpOptionController.previousGroupOption();
                break;
            case PropagationFunctions.HANDLER_OPTIONS_ACTION:
                popUpOptionController.handleOptionsAction();
                break;
            case PropagationFunctions.PREVIOUS_SUB_OPTIONS:
                popUpOptionController.previousSubOptions();
                break;
            case PropagationFunctions.NEXT_GROUP_OPTION:
                popUpOptionController.nextGroupOption();
                break;
            case PropagationFunctions.PREVIOUS_OPTIONS:
                popUpOptionController.previousOptions();
                break;
            case PropagationFunctions.NEXT_SUB_OPTIONS:
                popUpOptionController.nextSubOptions();
                break;
            case PropagationFunctions.NEXT_OPTIONS:
                popUpOptionController.nextOptions();
                break;
        }
    }
}
