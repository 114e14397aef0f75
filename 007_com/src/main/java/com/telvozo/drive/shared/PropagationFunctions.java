/*
 * Names the actions that can be forwarded through PopUpPropagationManager as string constants; its
 * switch handles 30 of the 38 and ignores the rest. Interface fields are implicitly public static
 * final, and each is set from a literal, so they are compile-time constants usable as case labels.
 */
package com.telvozo.drive.shared;

public interface PropagationFunctions {
    /**
     * INITIALIZER, SELECT_SIZE, SHOW_SIZES_PANE and the five constants from SHOW_BASKET on reach
     * no case in PopUpPropagationManager, so sending them there does nothing.
     */
    String INITIALIZER = "initializer";
    String HANDLE_PRODUCT_FAMILY_CLICK = "handleProductFamilyClick";

    /**
     * Values need not match controller method names: this one reads handlerGroupProductsAction but
     * is routed to handleGroupProductsAction by an explicit case. Each value must stay distinct,
     * because two equal strings used as case labels in one switch do not compile.
     */
    String HANDLER_GROUP_PRODUCTS_ACTION = "handlerGroupProductsAction";
    String HANDLER_SUB_PRODUCTS_ACTION = "handlerSubProductsAction";
    String SELECT_SIZE = "selectSize";
    String LOAD_DETAIL_GROUP_SUB_OPTION = "loadDetailGroupSubOption";
    String LOAD_GROUP_PRODUCTS_WITH_ERROR = "loadGroupProductsWithError";

    String HANDLE_SUB_OPTION_ACTION = "handleSubOptionAction";
    String HANDLE_OPTION_TAB_ACTION = "handleOptionTabAction";
    String LOAD_GROUP_OPTIONS_WITH_ERROR = "loadGroupOptionsWithError";
    String LOAD_SUB_PRODUCT_WITH_ERROR = "loadSubProductWithError";
    String HANDLE_OPTION_ACTION = "handleOptionAction";
    String SHOW_SIZES_PANE = "showSizesPane";
    String PREV_NEXT_INGREDIENT_ACTION = "prevNextIngredientAction";
    String REMOVE_ALL_INGREDIENTS = "removeAllIngredients";
    String HIDE_SUB_SUPPLEMENTS = "hideSubSupplements";
    String ADD_REMOVED_INGREDIENT = "addRemovedIngredient";
    String LOAD_SUB_SUPPLEMENTS = "loadSubSupplements";
    String REMOVE_INGREDIENT = "removeIngredient";
    String SELECT_SUB_OPTIONS = "selectSubOptions";
    String PREVIOUS_SUP_OPTION_HEADER_TAB = "previousSupOptionHeaderTab";
    String HANDLER_INGREDIENTS_ACTION = "handlerIngredientsAction";
    String PREVIOUS_PRODUCTS_FAMILY = "previousProductsFamily";
    String NEXT_OPTION = "nextOption";
    String NEXT_SUB_OPTION_HEADER_TAB = "nextSubOptionHeaderTab";
    String NEXT_PRODUCTS_FAMILY = "nextProductsFamily";
    String PREVIOUS_GROUP_OPTION = "previousGroupOption";
    String HANDLER_OPTIONS_ACTION = "handlerOptionsAction";
    String PREVIOUS_SUB_OPTIONS = "previousSubOptions";
    String NEXT_GROUP_OPTION = "nextGroupOption";
    String PREVIOUS_OPTIONS = "previousOptions";
    String NEXT_SUB_OPTIONS = "nextSubOptions";
    String NEXT_OPTIONS = "nextOptions";
    String SHOW_BASKET = "showBasket";
    String CLOSE = "close";
    String HANDLE_CLICK_SWITCH = "handleClickSwitch";
    String NEXT_PAGE = "nextPage";
    String PREVIOUS_PAGE = "previousPage";
}
