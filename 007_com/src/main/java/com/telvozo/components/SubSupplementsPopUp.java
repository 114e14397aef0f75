/*
 * Shows a popup that walks the user through the groups of sub-supplements under one parent
 * supplement, one group at a time, so they can pick options and set their quantities. initializer
 * builds the parts in order: the paged group tabs, the title and limit labels, a paged grid of
 * option buttons and the footer buttons, and then it opens the first group. Each pick is stored as
 * an OptionItemOrder in the caller's list, which is changed in place. Free options are counted on
 * the group's option_free_tmp value. Validating a group moves to the next tab, and after the last
 * group the result is filled in and the popup hides. In drive mode, each navigation or selection
 * is also sent to the dual display through propagateClick.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SubSupplementResult;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;

public class SubSupplementsPopUp extends Popup {

    /**
     * Root grid holding the header, title, limit info, options grid and footer as rows 0 to 4,
     * rebuilt on each initializer call.
     */
    private GridPane mainPane;
    private SubSupplementResult result;
    /**
     * The caller's list of chosen sub-supplements, kept by reference: adds, removals and quantity
     * changes land directly in it, whether the popup later ends with valid or cancel.
     */
    private List<OptionItemOrder> listChoiceSupplement;
    private int parent_supplement_id;
    private List<OptionItemOrder> supplements_to_delete;
    private SupplementItemInfo parentSupplement;
    /**
     * Zero-based index of the group currently shown; valid() advances it and a tab click sets it
     * from the tab's KEY_INDEX property.
     */
    private int index_group_sub_supplement;
    /**
     * Group currently shown, or null until the first group loads; the limit checks and footer
     * logic all read it.
     */
    private GroupSubSupplementInfo groupSubSupplementInfo;
    private ItemService mItemService;
    private final String KEY_INDEX = "KEY_INDEX";
    private final String KEY_STEP = "KEY_STEP";
    private final String KEY_NAME_GROUP_SUB_OPTION = "KEY_NAME_GROUP_SUB_OPTION";
    private GridPane header_g_sub_options_pages;
    private GridPane header_detail_product_pane;
    private GridPane pane_footer;
    private Label title_group;
    private Label info_groupe;

    private Button button_next;
    private Button button_cancel;
    private Button button_valid;
    private int NUMBER_COLUMN_OPTION = 4;
    private int NUMBER_ROW_OPTION = 3;
    private int page_options;
    /**
     * Grid cells per page (4 columns by 3 rows); the page count is derived from it.
     */
    private int MAX_OPTIONS_PER_PAGE = 12;
    /**
     * Cells actually used for options on each page: 12 with one page, 11 with several, so the last
     * cell holds the previous/next pair.
     */
    private int MAX_OPTIONS;
    private int numberPageOptions;
    /**
     * Option pages keyed by zero-based page number, each mapping supplement id to its button in
     * insertion order; rebuilt by loadPaneSubSupplement.
     */
    private HashMap<Integer, LinkedHashMap<Integer, OptionDetailProductButton>> map_sub_options;
    private Button nextItemOptionButton;
    private Button previousItemOptionButton;
    private LinkedHashMap<Integer, OptionDetailProductButton> itemOptionsButton;
    private ImagesUtils mImagesUtils;
    private final String SIZE_IMAGE_64 = "_64px";
    private final String SIZE_IMAGE_128 = "_128px";
    private Image imageDefaultItemOption;
    private Image imageDecrease;
    private Image imageIncrease;
    private GridPane subOptionsPane;
    private String BUTTON_OPTION = "button_option";
    private String EVENT_INCREASE_QTT_OPTION = "increase qtt option";
    private String EVENT_DECREASE_QTT_OPTION = "decrease qqt option";
    private String EVENT_ADD_OPTION = "add option";
    private Image imagePreviousItem;
    private Image imageNextItem;
    private String style = "-fx-background-color: #2E1A5C; -fx-background-radius: 12px;";
    private CarteOrderInfo groupProducts;
    private ProductInfoExt subProduct;
    private Button previous_detail_header;
    private Button next_detail_header;
    private List<HeaderDetailProductButton> groupTabs;
    /**
     * One grid per header page, each holding up to NUMBER_G_SUB_OPTIONS_TAB group tabs; only the
     * grid at page_detail_product_header is shown.
     */
    private GridPane[] headerDetailProductArray;
    private int numberPageDetailProductHeader;
    /**
     * Group tabs per header page; arrows appear only when there are four or more groups.
     */
    private int NUMBER_G_SUB_OPTIONS_TAB = 3;
    private int page_detail_product_header;
    public static final String STR_G_SUB_OPTIONS = "group_sub_options";
    /**
     * Tab of the first group, which initializer opens after the header is built; null when the
     * parent has no groups.
     */
    private HeaderDetailProductButton firstButton = null;

    private int index_group_option;
    private OptionDetailProductButton buttonOptionParent;
    /**
     * True when the display type starts with "window"; then each navigation and selection is
     * mirrored on the dual screen.
     */
    private boolean inDriveMode = false;
    private Image imageNext;
    private Image imagePrevious;
    private String parent_supplement_global_id;

    /**
     * The width and height size only the root pane; the option cells and header tabs are later
     * sized from the screen dimensions instead.
     */
    public SubSupplementsPopUp(double width, double height) {
        try {
            mImagesUtils = new ImagesUtils();
             imagePreviousItem = new Image(getClass().getResource("/com/telvozo/images/previous_item_product.png").toURI().toString(), 30, 30, false, false);
            imageNextItem = new Image(getClass().getResource("/com/telvozo/images/next_item_product.png").toURI().toString(), 30, 30, false, false);
            imageDecrease = new Image(getClass().getResource("/com/telvozo/images/decrease.png").toURI().toString(), 30, 30, false, false);
            imageIncrease = new Image(getClass().getResource("/com/telvozo/images/increase.png").toURI().toString(), 30, 30, false, false);
            imageDefaultItemOption = new Image(getClass().getResource("/com/telvozo/images/default_image_item_option.png").toURI().toString());
            imageNext = new Image(getClass().getResource("/com/telvozo/images/white_next_icon.png").toURI().toString(), 30, 30, false, false);
            imagePrevious = new Image(getClass().getResource("/com/telvozo/images/white_previous_icon.png").toURI().toString(), 30, 30, false, false);

            mItemService = ItemService.getInstance();

            mainPane = new GridPane();
            mainPane.setVgap(10);
            mainPane.setHgap(10);
            mainPane.setAlignment(Pos.CENTER);
            mainPane.setPrefHeight(height);
            mainPane.setPrefWidth(width);
            mainPane.setStyle(style);
            getContent().add(mainPane);

            // The null check keeps startsWith from failing when no display type is set, leaving
            // drive mode off.
            inDriveMode = AppLocal.TYPE_DISPLAY != null && AppLocal.TYPE_DISPLAY.startsWith("window");

        } catch (Exception ex) {
            // Any failure here, such as getResource returning null for a missing image and toURI
            // then throwing, is only logged, so the popup may be left without images or without
            // mainPane.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }
    /*
    Listeners

     */

    private EventHandler mEventHandlerNextOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            nextOptions();
        }
    };
    private EventHandler mEventHandlerPreviousOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
           previousOptions();
        }
    };
    /**
     * The quantity handlers tag the option button with an increase or decrease event name. When
     * this handler sees such a tag it skips selection. It always resets the tag to
     * EVENT_ADD_OPTION, so the next plain click is treated as a selection.
     */
    private EventHandler mEventHandlerOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            OptionDetailProductButton buttonOption = (OptionDetailProductButton) event.getSource();
            if (buttonOption != null) {
                if (buttonOption.getEventName() == null ||
                        ( !buttonOption.getEventName().equalsIgnoreCase(EVENT_INCREASE_QTT_OPTION ) &&
                                !buttonOption.getEventName().equalsIgnoreCase(EVENT_DECREASE_QTT_OPTION) ) ){
                   selectOption(buttonOption);
                }
                buttonOption.setEventName(EVENT_ADD_OPTION);

            }
        }
    };


    /**
     * The clicked plus button reaches its option button through the BUTTON_OPTION property set in
     * loadPaneSubSupplement, since one handler is shared by every option.
     */
    private EventHandler mEventHandlerIncreaseQttOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button buttonSource = (Button) event.getSource();
            if (buttonSource != null && buttonSource.getProperties().get(BUTTON_OPTION) != null) {
                OptionDetailProductButton buttonOption = (OptionDetailProductButton) buttonSource.getProperties().get(BUTTON_OPTION);
                buttonOption.setEventName(EVENT_INCREASE_QTT_OPTION);

                if (buttonOption != null) {
                    increaseQttOption(buttonOption);
                }
            }
        }
    };
    /**
     * Mirror of the increase handler: marks the option with the decrease event name and removes
     * one unit, or the whole entry when only one unit is left.
     */
    private EventHandler mEventHandlerDecreaseQttOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button buttonSource = (Button) event.getSource();
            if (buttonSource != null && buttonSource.getProperties().get(BUTTON_OPTION) != null) {
                OptionDetailProductButton buttonOption = (OptionDetailProductButton) buttonSource.getProperties().get(BUTTON_OPTION);
                buttonOption.setEventName(EVENT_DECREASE_QTT_OPTION);
                if (buttonOption != null) {
                    decreaseQttOption(buttonOption);
                }
            }
        }
    };
    /**
     * Switching tabs goes through loadDetailGroupSubOption, which refuses while the current group
     * breaks its limits; the click is mirrored with the tab index and group type.
     */
    private EventHandler mEventHandlerGroupeSubOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            HeaderDetailProductButton mButtonSource = (HeaderDetailProductButton) event.getSource();
            if (mButtonSource != null) {
                loadDetailGroupSubOption(mButtonSource);
                if (inDriveMode) {
                        AppLocal.displayDualScreen.propagateClick("loadDetailGroupSubOption", new Object[]{mButtonSource.getIndex(), mButtonSource.getGroup_type()});
                }
            }
        }
    };

    /**
     * Cancel hides the popup with an invalid result; both the valid and "no thanks" footer buttons
     * run the same limit check before moving on.
     */
    private EventHandler mEventHandlerCancelAction = event -> cancel();

    private EventHandler mEventHandlerCheckAndValidAction = event -> checkAndValid();

    private EventHandler mEventHandlerNextAction = event -> next();
    private EventHandler mEventHandlerNextHeaderTabAction = event -> nextHeaderTab();
    private EventHandler mEventHandlerPreviousHeaderTabAction = event -> previousHeaderTab();


    /**
     * A new result is made on each initializer call; it becomes valid, with the choice list
     * attached, only after the last group is validated.
     */
    public SubSupplementResult getResult() {
        return result;
    }


    /**
     * Rebuilds the options grid for one group: resets the group's free-option usage, refreshes the
     * footer and labels, splits the options into pages, lays out empty cells, adds paging arrows
     * when needed and shows page 0.
     */
    private void loadPaneSubSupplement(GroupSubSupplementInfo groupSubSupplementInfo) {
        subOptionsPane.getChildren().clear();
        // Setting option_free_tmp to 0 restarts the count of free options used in this group each
        // time the group is shown.
        groupSubSupplementInfo.setOption_free_tmp(0);
        this.groupSubSupplementInfo = groupSubSupplementInfo;
        showFooterButtons(groupSubSupplementInfo);
        if (groupSubSupplementInfo.isHas_limit_options()) {
            // Limit text, e.g. min 1 and max 3 shows "1 min - 3 max"; groups without limits show
            // an empty line.
            info_groupe.setText(groupSubSupplementInfo.getMin_options() + " min" + " - " + groupSubSupplementInfo.getMax_options() + " max");
        } else {
            info_groupe.setText("");
        }
        title_group.setText(groupSubSupplementInfo.getDisplayedTitle().toUpperCase());
        if (map_sub_options == null) {
            map_sub_options = new HashMap<>();
        }
        map_sub_options.clear();
        double padding = 50;
        // Cell sizes come from the screen, e.g. a 1920x1080 screen gives (540 - 50) / 3 ≈ 163 px
        // per row and (1344 - 50) / 4 = 323.5 px per column.
        double heightOptionsPane = (AppVarUtils.getScreenDimension().getHeight() * 0.5) - padding;
        double widthOptionsPane = (AppVarUtils.getScreenDimension().getWidth() * 0.7) - padding;
        double widthOption = widthOptionsPane / NUMBER_COLUMN_OPTION;
        double heightOption = heightOptionsPane / NUMBER_ROW_OPTION;
        int index = 0;
        int index_map = 0;
        itemOptionsButton = new LinkedHashMap<>();
        // Example: 25 supplements give ceil(25 / 12) = 3 pages, so MAX_OPTIONS is 11 and the loop
        // below splits them 11, 11 and 3; 12 or fewer give one page of up to 12.
        numberPageOptions = (int) Math.ceil(((double) groupSubSupplementInfo.getSupplements().size() / (double) MAX_OPTIONS_PER_PAGE));
        MAX_OPTIONS = numberPageOptions > 1 ? (MAX_OPTIONS_PER_PAGE - 1) : MAX_OPTIONS_PER_PAGE;
        for (SupplementItemInfo optionItem : groupSubSupplementInfo.getSupplements()) {
			Image imageOption = mImagesUtils.getImageOption(optionItem, AppLocal.refOptions, SIZE_IMAGE_64, false);
            if (imageOption == null) {
                imageOption = imageDefaultItemOption;
            }

            OptionDetailProductButton optionButton = new OptionDetailProductButton(null, null, null, groupSubSupplementInfo, optionItem, heightOption, widthOption, imageOption, imageDecrease, imageIncrease);
            // ********************************* Check all selected sub options if exist **************************************************************
            int indexOption = indexSelectedOptionIfExist(optionItem);
            if (indexOption != -1) {
                OptionItemOrder optionItemOrder = listChoiceSupplement.get(indexOption);
                if (optionItemOrder != null) {
                    optionButton.setOptionItemOrder(optionItemOrder);
                    optionButton.setQuantity(optionItemOrder.getNumberOption());
                }
                optionButton.select();
            } else {
                optionButton.deselect();
            }

            optionButton.setOnAction(mEventHandlerOptionAction);

            // Tag both quantity buttons with their option button so the shared handlers can find
            // which option was clicked.
            optionButton.getQuantityIncreaseButton().getProperties().put(BUTTON_OPTION, optionButton);
            optionButton.getQuantityDecreaseButton().getProperties().put(BUTTON_OPTION, optionButton);

            optionButton.getQuantityIncreaseButton().setOnAction(mEventHandlerIncreaseQttOptionAction);
            optionButton.getQuantityDecreaseButton().setOnAction(mEventHandlerDecreaseQttOptionAction);

            // index counts buttons on the current page; when it reaches MAX_OPTIONS the full page
            // is stored, a new page starts with this button and index goes back to 0, then to 1
            // below, counting this button.
            if (index < MAX_OPTIONS) {
                itemOptionsButton.put(optionItem.getiD(), optionButton);
            } else {
                map_sub_options.put(index_map, itemOptionsButton);
                itemOptionsButton = new LinkedHashMap<>();
                itemOptionsButton.put(optionItem.getiD(), optionButton);
                index_map++;
                index = 0;
            }
            index++;
        }
        // Stores the last, possibly partial page; with no supplements no page is stored and the
        // grid shows only empty cells.
        if (itemOptionsButton != null && !itemOptionsButton.isEmpty()) {
            map_sub_options.put(index_map, itemOptionsButton);
        }
        /*************************************************** Empty Option Placeholders *********************************************************/
        int column = 0;
        int row = 0;
        // Lays MAX_OPTIONS empty cells out row by row across 4 columns; these become the first
        // children of subOptionsPane, which loadPageOptions relies on. After 11 cells, column is 3
        // and row is 2, the free twelfth cell.
        for (int i = 0; i < MAX_OPTIONS; i++) {
            GridPane itemIngredientPane = new GridPane();
            itemIngredientPane.setPrefHeight(heightOption);
            itemIngredientPane.setPrefWidth(widthOption);
            itemIngredientPane.getStyleClass().add("border_white_opacity12");
            itemIngredientPane.getStyleClass().add("border_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_white_opacity12");
            subOptionsPane.add(itemIngredientPane, column, row);
            if (column < (NUMBER_COLUMN_OPTION - 1)) {
                column++;
            } else {
                column = 0;
                row++;
            }
        }
        // Paging arrows go in the cell left free by the placeholder loop, added after the
        // placeholders so loadPageOptions never overwrites them.
        if (numberPageOptions > 1) {
            /************************************************** Next and Previous Buttons *********************************************************/
            GridPane nextPreviousPane = new GridPane();
            nextPreviousPane.setAlignment(Pos.CENTER);
            nextPreviousPane.setVgap(5);
            nextPreviousPane.setHgap(5);
            nextPreviousPane.setPrefHeight(heightOption);
            nextPreviousPane.setPrefWidth(widthOption);
            nextPreviousPane.getStyleClass().add("bg_white_opacity20");
            nextPreviousPane.getStyleClass().add("border_radius_12px");
            nextPreviousPane.getStyleClass().add("bg_radius_12px");
            nextPreviousPane.getStyleClass().add("border_white_opacity12");

            nextItemOptionButton = new Button();
            nextItemOptionButton.getStyleClass().add("border_radius_14px");
            nextItemOptionButton.getStyleClass().add("bg_radius_14px");
            nextItemOptionButton.getStyleClass().add("bg_white_opacity18");
            nextItemOptionButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            nextItemOptionButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
            nextItemOptionButton.setGraphic(new ImageView(imageNextItem));
            nextItemOptionButton.setOnAction(mEventHandlerNextOptionAction);

            previousItemOptionButton = new Button();
            previousItemOptionButton.getStyleClass().add("border_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_white_opacity18");
            previousItemOptionButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            previousItemOptionButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
            previousItemOptionButton.setGraphic(new ImageView(imagePreviousItem));
            previousItemOptionButton.setOnAction(mEventHandlerPreviousOptionAction);


            nextPreviousPane.add(previousItemOptionButton, 0, 0);
            nextPreviousPane.add(nextItemOptionButton, 1, 0);
            subOptionsPane.add(nextPreviousPane, column, row);

            // Every group starts on page 0, so previous starts disabled.
            previousItemOptionButton.setDisable(true);
            if (numberPageOptions == 1) {
                nextItemOptionButton.setDisable(true);
            }
        }

        page_options = 0;
        loadPageOptions(page_options);

    }

    /**
     * Puts the buttons of one page into the placeholder cells in insertion order and empties the
     * cells beyond that count; a page number with no stored page changes nothing.
     */
    private void loadPageOptions(int page_options) {
        LinkedHashMap<Integer, OptionDetailProductButton> mapOptionsButton = map_sub_options.get(page_options);
        if (mapOptionsButton != null) {
            List<OptionDetailProductButton> optionsButton = mapOptionsButton.values().stream().collect(Collectors.toList());
            int numberOptions = optionsButton.size();
            int index = 0;
            // The arrow pane is also a GridPane, so the loop stops after MAX_OPTIONS children to
            // leave it untouched.
            for (Node node : subOptionsPane.getChildren()) {
                if (index < MAX_OPTIONS) {
                    if (node instanceof GridPane) {
                        GridPane optionPane = (GridPane) node;
                        optionPane.getChildren().clear();
                        if (index < numberOptions) {
                            optionPane.add(optionsButton.get(index), 0, 0);
                        }
                    }
                    index++;
                } else {
                    break;
                }
            }
        }
    }


    /**
     * Moves forward one page while not on the last; next is disabled on reaching the last page,
     * and previous is enabled again.
     */
    public void nextOptions() {
        if (page_options < (numberPageOptions - 1)) {
            page_options++;
            loadPageOptions(page_options);
            if (page_options == (numberPageOptions - 1)) {
                nextItemOptionButton.setDisable(true);
            }
            previousItemOptionButton.setDisable(false);
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("nextSubOptions", null);
            }
        }
    }

    /**
     * Moves back one page while not on the first; previous is disabled on reaching page 0 and next
     * is re-enabled.
     */
    public void previousOptions() {
        if (page_options > 0) {
            page_options--;
            loadPageOptions(page_options);
            if (page_options == 0) {
                previousItemOptionButton.setDisable(true);
            }
            nextItemOptionButton.setDisable(false);
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("previousSubOptions", null);
            }
        }
    }


    /**
     * Must be called before the popup is shown, with a non-null parentSupplement. It keeps the
     * context used to build each choice, rebuilds the layout, resets navigation and the result,
     * then opens the first group.
     */
    public void initializer(OptionDetailProductButton buttonOptionParent, CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo parentSupplement, List<OptionItemOrder> listChoiceSupplement, int index_group_option) {
        this.buttonOptionParent = buttonOptionParent;
        this.groupProducts = groupProducts;
        this.subProduct = subProduct;
        this.parentSupplement = parentSupplement;
        this.listChoiceSupplement = listChoiceSupplement;
        this.index_group_option = index_group_option;
        mainPane.getChildren().clear();
        int row = 0;
        // Builds the tabs first, because it also clears the current group, and that lets the first
        // group load pass checkGroupSubOption.
        loadHeaderButtons(parentSupplement.getGroupsSubSupplement());
        mainPane.add(header_g_sub_options_pages, 0, row++);
        // The labels, grid and footer are created only on the first call and reused afterwards, so
        // they must exist before being added as rows.
        addTitleGroup();
        addInfoGroup();
        addSubOptionsPane();
        addFooterPane();
        mainPane.add(title_group, 0, row++);
        mainPane.add(info_groupe, 0, row++);
        mainPane.add(subOptionsPane, 0, row++);
        mainPane.add(pane_footer, 0, row++);
        index_group_sub_supplement = 0;
        parent_supplement_id = parentSupplement.getiD();
        parent_supplement_global_id = parentSupplement.getId_global();
        supplements_to_delete = new ArrayList<>();
        // Fresh result: no list and not valid until the last group passes, with the same removal
        // list kept for both.
        result = new SubSupplementResult();
        result.setListChoiceSupplement(null);
        result.setValid(false);
        result.setSupplements_to_delete(supplements_to_delete);
        // The first group opens only when the parent has at least one group; otherwise the grid
        // stays empty.
        if(firstButton != null){
            loadDetailGroupSubOption(firstButton);
        }
        // Runs after addFooterPane, which creates the three buttons it labels.
        setTexts();

    }


    /**
     * Counts the units picked in the current group. Below the minimum it shows a 1.5 s error
     * notice. Above the maximum it neither advances nor notifies. In range, or with no limits, it
     * moves on. Example: min 2, max 3, one option with quantity 2 gives a count of 2, which
     * passes.
     */
    public void checkAndValid() {
        if (groupSubSupplementInfo.isHas_limit_options()) {
            boolean validMin = true;
            boolean validMax = true;
            int min_option = 0;
            int number = sizeOptions(groupSubSupplementInfo);
            min_option = groupSubSupplementInfo.getMin_options();
            if (number < min_option) {
                validMin = false;
            }
            if (number > groupSubSupplementInfo.getMax_options()) {
                validMax = false;
            }
            if (validMin && validMax) {
                valid();
            } else if (!validMin) {
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "merci de s\u00e9lectionner le nombre minimum " + min_option + " des options.", 1500, NPosition.TOP_RIGHT);
            }
        } else {
            valid();
        }
    }

    /**
     * Moves to the next group, or, after the last one, fills in the result, marks it valid and
     * hides the popup.
     */
    public void valid() {
        index_group_sub_supplement++;
        if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
            HeaderDetailProductButton buttonGSubOption = groupTabs.get(index_group_sub_supplement);
            if (index_group_sub_supplement < groupTabs.size()) {
                // Header page of the next tab, e.g. zero-based index 3 gives ceil(4 / 3) - 1 = 1;
                // when that is past the shown header page, the header scrolls forward one page.
                int page = (int) Math.ceil( ((double)(index_group_sub_supplement + 1) / (double) NUMBER_G_SUB_OPTIONS_TAB) ) ;
                page--;
                if (page > page_detail_product_header) {
                    nextHeaderTab();
                }
            }
           // Loading checks the current group's limits again and switches tab only if they pass.
           loadDetailGroupSubOption(buttonGSubOption);
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("valid", null);
            }

        } else {
            result.setListChoiceSupplement(listChoiceSupplement);
            result.setValid(true);
            result.setSupplements_to_delete(supplements_to_delete);
            this.hide();
        }
    }

    /**
     * A click on an option that is already chosen does nothing; quantities change only through the
     * plus and minus buttons.
     */
    public void selectOption(OptionDetailProductButton buttonOption) {
        SupplementItemInfo optionItem = buttonOption.getOption();
        int indexOption = indexSelectedOptionIfExist(optionItem);
        if (indexOption == -1) {
            addOption(buttonOption);
        }
    }

    /**
     * Creates a choice with quantity 1 for the clicked option, linked to the menu group or
     * sub-product it belongs to, marks it free when allowed and refreshes the footer. The group
     * may then auto-validate.
     */
    private void addOption(OptionDetailProductButton buttonOption) {
        // Missing context falls back to -1 for ids and null for names and references; the index
        // prefers the menu index, then the sub-product index.
        int id_sub_product = ((subProduct != null) ? subProduct.getID() : -1);
        int id_group_products = ((groupProducts != null) ? groupProducts.getId() : -1);
        int index_group_products = ((groupProducts != null) ? groupProducts.getIndex_carte()
                : (subProduct != null) ? subProduct.getIndex_sub_product() : -1);
        String name_group_products = ((groupProducts != null) ? groupProducts.getName() : null);
        String name_sub_product = ((subProduct != null) ? subProduct.getName() : null);
        String ref_sub_product = ((subProduct != null) ? subProduct.getRef_web() : null);
        String ref_group_products = ((groupProducts != null) ? groupProducts.getRef_web() : null);
        String id_global_sub_product = ((subProduct != null) ? subProduct.getId_global() : null);
        String id_global_group_products = ((groupProducts != null) ? groupProducts.getId_global() : null);


        GroupSubSupplementInfo groupSubSupplementInfo = buttonOption.getGroupSubSupplementInfo();
        SupplementItemInfo optionItem = buttonOption.getOption();
        int number_free = 0;
        // While the group still has free slots and the option has a positive price, the option's
        // own price_order is set to 0, one slot is used and the choice starts with one free unit.
        if (isOptionFreeable(groupSubSupplementInfo)) {
            if (optionItem.getPrice_order() > 0) {
                optionItem.setPrice_order(0);
                decrementOptionFree(groupSubSupplementInfo, 1);
                number_free = 1;
            }
        }
        OptionItemOrder optionItemOrder = new OptionItemOrder (id_group_products, id_sub_product, name_sub_product, name_group_products, 1, index_group_products,
                number_free, optionItem, parent_supplement_id, groupSubSupplementInfo.getId(), ref_sub_product, ref_group_products, id_global_sub_product,
                id_global_group_products, parent_supplement_global_id);
        // The new choice goes straight into the caller's list and is linked to its button so the
        // quantity controls can update it.
        listChoiceSupplement.add(optionItemOrder);
        buttonOption.setOptionItemOrder(optionItemOrder);
        buttonOption.setQuantity(1);
        buttonOption.select();
        setDisableButtonValid();
        if (inDriveMode) {
            AppLocal.displayDualScreen.propagateClick("selectSubOptions", new Object[]{buttonOption.getOption().getiD()});
        }
        // Hitting the maximum exactly validates at once, e.g. with max 1 the first pick moves
        // straight to the next group.
        if (listChoiceSupplement.size() > 0 && groupSubSupplementInfo.isHas_limit_options() &&
                (groupSubSupplementInfo.getMax_options() == sizeOptions(groupSubSupplementInfo))) {
            checkAndValid();
        }

        // Dims the plus button when no second unit is allowed, either because each option takes
        // one click or because the group takes one option.
        if (groupSubSupplementInfo.getNumber_click() == 1 || groupSubSupplementInfo.getMax_options() == 1) {
            buttonOption.getQuantityIncreaseButton().setOpacity(0.5);
        }
    }

    /**
     * Adds one unit while below both the per-option click limit and the group maximum. Free slots
     * are used first for priced options. The price is recalculated for paid units only, e.g.
     * quantity 3 with 1 free is charged for 2.
     */
    private void increaseQttOption(OptionDetailProductButton buttonOption) {
        SupplementItemInfo optionItem = buttonOption.getOption();
        GroupSubSupplementInfo groupSubSupplementInfo = buttonOption.getGroupSubSupplementInfo();
        int indexOption = indexSelectedOptionIfExist(optionItem);
        if (indexOption != -1) {
            int number = listChoiceSupplement.get(indexOption).getNumberOption();
            if (number < groupSubSupplementInfo.getNumber_click() && number < groupSubSupplementInfo.getMax_options()) {
                int numberFree = listChoiceSupplement.get(indexOption).getNumber_free();
                if (isOptionFreeable(groupSubSupplementInfo)) {
                    if (optionItem.getPrice_order() > 0) {
                        numberFree++;
                        listChoiceSupplement.get(indexOption).setNumber_free(numberFree);
                        decrementOptionFree(groupSubSupplementInfo, 1);
                    }
                }
                number++;
                listChoiceSupplement.get(indexOption).setNumberOption(number);
                listChoiceSupplement.get(indexOption).setPrice(optionItem.getPrice_order(), number - numberFree);
                buttonOption.setQuantity(number);
                buttonOption.checkFreeAndSetStyle();
                setDisableButtonValid();
                if (inDriveMode) {
                    AppLocal.displayDualScreen.propagateClick("handleSubOptionAction", new Object[]{buttonOption.getOption().getiD(), true});
                }
                // Reaching the group maximum validates immediately, the same as in addOption.
                if (listChoiceSupplement.size() > 0 && groupSubSupplementInfo.isHas_limit_options() &&
                        (groupSubSupplementInfo.getMax_options() == sizeOptions(groupSubSupplementInfo))) {
                    checkAndValid();
                }
            } else {
                System.out.println("notification");
            }
            // Dims the plus button once either cap is reached, e.g. number_click 3 and quantity 3.
            if (number >= groupSubSupplementInfo.getNumber_click() || number >= groupSubSupplementInfo.getMax_options()) {
                buttonOption.getQuantityIncreaseButton().setOpacity(0.5);
            }
        }
    }

    /**
     * A minus click removes one unit, or removes the whole choice and deselects the option when
     * only one unit is left.
     */
    private void decreaseQttOption(OptionDetailProductButton buttonOption) {
        SupplementItemInfo optionItem = buttonOption.getOption();
        int indexOption = indexSelectedOptionIfExist(optionItem);
        if (indexOption != -1) {
            OptionItemOrder optionToDelete = listChoiceSupplement.get(indexOption);
            if (optionToDelete.getNumberOption() > 1) {
                decreaseQttOption(buttonOption, optionToDelete);
            } else {
                deleteOption(buttonOption, optionToDelete);
            }
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("handleSubOptionAction", new Object[]{buttonOption.getOption().getiD(), false});
            }
        }
    }

    /**
     * When every unit is free, removing one gives a slot back unless the choice is forced free.
     * Other paid choices may then claim that slot before both counts drop by one. Otherwise only
     * the paid quantity and its price fall.
     */
    private void decreaseQttOption(OptionDetailProductButton buttonOption, OptionItemOrder itemToUpdate) {
        if (itemToUpdate.getNumber_free() == itemToUpdate.getNumberOption()) {
            if (!itemToUpdate.isForce_free()) {
                incrementOptionFree(buttonOption.getGroupSubSupplementInfo(), 1);
            }
            calculFreeAfterDelete(buttonOption.getGroupSubSupplementInfo());
            itemToUpdate.setNumber_free(itemToUpdate.getNumber_free() - 1);
            itemToUpdate.setNumberOption(itemToUpdate.getNumberOption() - 1);
        } else {
            itemToUpdate.setNumberOption(itemToUpdate.getNumberOption() - 1);
            if (buttonOption.getOption() != null) {
                itemToUpdate.setPrice(buttonOption.getOption().getPrice_order(), (itemToUpdate.getNumberOption() - itemToUpdate.getNumber_free()));
            }
        }
        setDisableButtonValid();
        buttonOption.setQuantity(itemToUpdate.getNumberOption());
        // After a decrease the quantity is below its cap, so the plus button is shown at full
        // opacity again.
        buttonOption.getQuantityIncreaseButton().setOpacity(1);
        buttonOption.checkFreeAndSetStyle();
    }

    /**
     * Removes a choice. For one with free units, their count goes back to the allowance, plus one
     * more when not forced free. The entry is removed before redistribution, so it cannot claim
     * the freed slots.
     */
    private void deleteOption(OptionDetailProductButton buttonOtion, OptionItemOrder itemToDelete) {
        if (itemToDelete.getNumber_free() > 0) {
            incrementOptionFree(buttonOtion.getGroupSubSupplementInfo(), itemToDelete.getNumber_free());
            if (!itemToDelete.isForce_free()) {
                incrementOptionFree(buttonOtion.getGroupSubSupplementInfo(), 1);
            }
            listChoiceSupplement.remove(itemToDelete);
            calculFreeAfterDelete(buttonOtion.getGroupSubSupplementInfo());
        } else {
            listChoiceSupplement.remove(itemToDelete);
        }
        if (buttonOtion.getOption() != null) {
        }
        buttonOtion.deselect();
        setDisableButtonValid();
    }

    // get index of option if it exists in the  list of selected options
    private int indexSelectedOptionIfExist(SupplementItemInfo option) {
        // Returns the first entry whose supplement id equals the option's id; -1 means not chosen,
        // which callers use to choose between adding and updating.
        int found = -1;
        for (int i = 0; i < listChoiceSupplement.size(); i++) {
            if (listChoiceSupplement.get(i).getSupplement() == option.getiD()) {
                found = i;
                break;
            }
        }
        return found;
    }

    // get Option if it exists in the list of selected options and return it
    private OptionItemOrder existOption(SupplementItemInfo option) {
        OptionItemOrder option_order = null;
        for (OptionItemOrder chosen_option : listChoiceSupplement) {
            if (option.getiD() == chosen_option.getSupplement()) {
                option_order = chosen_option;
                break;
            }
        }
        return option_order;
    }

    /**
     * The "no thanks" button runs the same check, so a group with no minimum and no picks just
     * moves to the next group.
     */
    public void next() {
       checkAndValid();

    }

    /**
     * Sums quantities, not entries, for choices whose supplement belongs to the given group, e.g.
     * two options with quantities 2 and 1 give 3. Any exception is logged and the partial sum is
     * returned.
     */
    private int sizeOptions(GroupSubSupplementInfo mGroupSubSupplementInfo) {
        int size = 0;
        try {
            for (OptionItemOrder optionItem : listChoiceSupplement) {
                for (SupplementItemInfo supplement : mGroupSubSupplementInfo.getSupplements()) {
                    if (optionItem.getSupplement() == supplement.getiD()) {
                        size += (optionItem.getNumberOption());
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return size;
    }

    /**
     * option_free is the group's free allowance and option_free_tmp the slots already used; e.g.
     * allowance 2 with 1 used still allows a free unit.
     */
    private boolean isOptionFreeable(GroupSubSupplementInfo groupSubSupplementInfo) {
        boolean is_free = false;
        if (groupSubSupplementInfo.getOption_free() > groupSubSupplementInfo.getOption_free_tmp()) {
            is_free = true;
        }
        return is_free;
    }

    /**
     * Uses free slots by raising the used count.
     */
    private void decrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
        groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() + number_free);
    }

    /**
     * Gives free slots back by lowering the used count.
     */
    private void incrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
        groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() - number_free);
    }

    /**
     * After a slot is given back, turns paid units of this group's priced choices into free ones
     * while slots remain, checking the allowance again for each choice.
     */
    private void calculFreeAfterDelete(GroupSubSupplementInfo groupSubSupplementInfo) {
        if (isOptionFreeable(groupSubSupplementInfo)) {
            for (OptionItemOrder supplement : listChoiceSupplement) {
                if (isOptionFreeable(groupSubSupplementInfo)
                        && supplement.getGroupSubSupplementInfo_ID() == groupSubSupplementInfo.getId() &&
                        supplement.getNumber_free() < supplement.getNumberOption()
                        && supplement.getPrice() > 0) {
                    // Example: allowance 2, used 1, choice quantity 3 with 0 free and price 30:
                    // free = min(1, 3) = 1, price_option = 30 - 30 / 3 = 20, number_free becomes 1
                    // and setPrice gets 20 with 2 paid units.
                    int free_possible = groupSubSupplementInfo.getOption_free() - groupSubSupplementInfo.getOption_free_tmp();
                    int free = free_possible > (supplement.getNumberOption() - supplement.getNumber_free()) ?
                            (supplement.getNumberOption() - supplement.getNumber_free()) : free_possible;
                    double price_option = supplement.getPrice() - (supplement.getPrice() / (supplement.getNumberOption() - supplement.getNumber_free()));
                    supplement.setNumber_free(supplement.getNumber_free() + free);
                    double price = price_option * (supplement.getNumberOption() - supplement.getNumber_free());
                    supplement.setPrice(price_option, supplement.getNumberOption() - supplement.getNumber_free());
                    decrementOptionFree(groupSubSupplementInfo, free);
                }
            }
        }
    }

    private void createPaneGroupSubOption(Button btnGroup, String name_groupe, int step) {

        GridPane paneName = new GridPane();
        paneName.setAlignment(Pos.CENTER);
        paneName.setPrefHeight(btnGroup.getPrefHeight());
        paneName.setPrefWidth(btnGroup.getPrefWidth());
        GridPane paneStep = new GridPane();
        paneStep.setAlignment(Pos.CENTER);
        Label label_step = new Label();
        label_step.setText(String.valueOf(step));
        label_step.setAlignment(Pos.CENTER);
        paneStep.setPrefHeight(paneName.getPrefHeight() * 0.5);
        paneStep.setPrefWidth(paneName.getPrefWidth() * 0.5);
        label_step.setPrefHeight(paneStep.getPrefHeight());
        label_step.setPrefWidth(paneStep.getPrefHeight());
       label_step.setStyle("-fx-background-color : #5C606B;");
        paneStep.add(label_step, 0, 0);
        Label name_groupe_option = new Label();
        name_groupe_option.setWrapText(true);
        name_groupe_option.setText(name_groupe.toUpperCase());
        name_groupe_option.setStyle("-fx-font-family : " + AppLocal.FONT_FAMILY_OPTIONS + ";");
        name_groupe_option.setAlignment(Pos.CENTER);
        name_groupe_option.setPrefHeight(paneName.getPrefHeight() * 0.4);
        name_groupe_option.setPrefWidth(paneName.getPrefWidth());
        paneName.add(paneStep, 0, 0);
        paneName.add(name_groupe_option, 0, 1);
        btnGroup.getProperties().put(KEY_STEP, label_step);
        btnGroup.getProperties().put(KEY_NAME_GROUP_SUB_OPTION, name_groupe_option);
        btnGroup.setStyle("-fx-background-color : transparent;");
        btnGroup.setGraphic(paneName);
    }

    /**
     * Opens the group behind a tab only when the current group meets its limits; otherwise it
     * stays put without a notice. The index comes from the KEY_INDEX property set in
     * loadHeaderButtons, and any failure is logged.
     */
    private void loadDetailGroupSubOption(HeaderDetailProductButton mButtonSource) {
        try {
            if (checkGroupSubOption()) {
                deselectHeaderTabs();
                selectHeaderTab(mButtonSource);

                    int index = (int) mButtonSource.getProperties().get(KEY_INDEX);
                    index_group_sub_supplement = index;
                    // The bounds check guards against a tab index with no matching group in the
                    // parent.
                    if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
                        loadPaneSubSupplement(parentSupplement.getGroupsSubSupplement().get(index_group_sub_supplement));
                    }

            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Localized labels; button_next is the "no thanks" choice shown when nothing needs picking.
     */
    private void setTexts() {
        button_cancel.setText(AppLocal.getIntString("Button.cancel"));
        button_valid.setText(AppLocal.getIntString("Button.valid"));
        button_next.setText(AppLocal.getIntString("Button.no.thanks"));
    }

    // this method checks if options of group sub option selected are valid or not
    private boolean checkGroupSubOption() {
        // With no current group, as right after loadHeaderButtons, the check passes so the first
        // group can open.
        if (groupSubSupplementInfo != null && groupSubSupplementInfo.isHas_limit_options()) {
            boolean validMin = true;
            boolean validMax = true;
            int min_option = 0;
            int number = sizeOptions(groupSubSupplementInfo);
            min_option = groupSubSupplementInfo.getMin_options();
            if (number < min_option) {
                validMin = false;
            }
            if (number > groupSubSupplementInfo.getMax_options()) {
                validMax = false;
            }
            return (validMin && validMax);
        } else {
            return true;
        }
    }

    /**
     * Shows cancel plus either valid, when the group has a minimum above 0 or already has picks,
     * or "no thanks" otherwise; valid is disabled while the limits fail.
     */
    private void showFooterButtons(GroupSubSupplementInfo groupSubSupplementInfo) {
        pane_footer.getChildren().clear();
        pane_footer.add(button_cancel, 0, 0);
        if ((groupSubSupplementInfo.isHas_limit_options() && groupSubSupplementInfo.getMin_options() > 0) || sizeOptions(groupSubSupplementInfo) != 0) {
            boolean disable = !checkGroupSubOption();
            button_valid.setDisable(disable);
            pane_footer.add(button_valid, 1, 0);
        } else {
            pane_footer.add(button_next, 1, 0);
        }
    }

    /**
     * Only marks the result invalid; choices already written to the shared list stay there.
     */
    public void cancel() {
        result.setValid(false);
        this.hide();
    }

    /**
     * For groups with no required minimum, the second footer button switches between valid and "no
     * thanks" as picks come and go. Groups with a minimum keep the layout set by
     * showFooterButtons. The valid button's disabled state is always recomputed.
     */
    private void setDisableButtonValid() {
        if ((!groupSubSupplementInfo.isHas_limit_options() ||
                (groupSubSupplementInfo.getMin_options() <= 0))) {
            int number = sizeOptions(groupSubSupplementInfo);
            pane_footer.getChildren().clear();
            if (number > 0) {
                pane_footer.add(button_cancel, 0, 0);
                pane_footer.add(button_valid, 1, 0);
            } else {
                pane_footer.add(button_cancel, 0, 0);
                pane_footer.add(button_next, 1, 0);
            }
        }
        boolean disable = !checkGroupSubOption();
        button_valid.setDisable(disable);
    }

    /* Grid Panes */

    private void addTitleGroup() {
        // Created once and reused by later initializer calls, sized from mainPane's preferred size
        // at that time; the same holds for the next three builders.
        if (title_group == null) {
            title_group = new Label();
            title_group.setAlignment(Pos.CENTER);
            title_group.setStyle("-fx-font-size: 18px; -fx-text-fill: white;");
            title_group.setPrefHeight(mainPane.getPrefHeight() * 0.1);
            title_group.setPrefWidth(mainPane.getPrefWidth());
        }

    }

    private void addInfoGroup() {
        if (info_groupe == null) {
            info_groupe = new Label();
            info_groupe.setAlignment(Pos.CENTER);
            info_groupe.setStyle("-fx-font-size: 16px; -fx-text-fill: white;");
            info_groupe.setPrefHeight(mainPane.getPrefHeight() * 0.08);
            info_groupe.setPrefWidth(mainPane.getPrefWidth());
        }


    }

    private void addSubOptionsPane() {
        if (subOptionsPane == null) {
            subOptionsPane = new GridPane();
            subOptionsPane.setAlignment(Pos.CENTER);
            subOptionsPane.setVgap(10);
            subOptionsPane.setHgap(10);
            subOptionsPane.setPrefHeight(mainPane.getPrefHeight() * 0.6);
            subOptionsPane.setPrefWidth(mainPane.getPrefWidth());
        }

    }

    /**
     * The three footer buttons start in columns 0 to 2; showFooterButtons and
     * setDisableButtonValid later clear the row and keep cancel plus one of the other two.
     */
    private void addFooterPane() {
        if (pane_footer == null) {
            pane_footer = new GridPane();
            pane_footer.setAlignment(Pos.CENTER);
            pane_footer.setVgap(10);
            pane_footer.setHgap(10);
            pane_footer.setPrefHeight(mainPane.getPrefHeight() * 0.1);
            pane_footer.setPrefWidth(mainPane.getPrefWidth());
            if (button_cancel == null) {
                button_cancel = new Button();
                button_cancel.setPrefHeight(pane_footer.getPrefHeight() * 0.9);
                button_cancel.setPrefWidth(pane_footer.getPrefWidth() * 0.43);
                button_cancel.setStyle("-fx-text-fill: white;-fx-background-color: #FFFFFF1F; -fx-background-radius: 12px;");
                button_cancel.setOnAction(mEventHandlerCancelAction);
            }
            if (button_next == null) {
                button_next = new Button();
                button_next.setPrefHeight(pane_footer.getPrefHeight() * 0.9);
                button_next.setPrefWidth(pane_footer.getPrefWidth() * 0.43);
                button_next.setStyle("-fx-text-fill: white;-fx-background-color: #FFFFFF1F; -fx-background-radius: 12px;");
                button_next.setOnAction(mEventHandlerNextAction);
            }
            if (button_valid == null) {
                button_valid = new Button();
                button_valid.setPrefHeight(pane_footer.getPrefHeight() * 0.9);
                button_valid.setPrefWidth(pane_footer.getPrefWidth() * 0.43);
                button_valid.setStyle("-fx-text-fill: white;-fx-background-color: #066A69;  -fx-background-radius: 12px");
                button_valid.setOnAction(mEventHandlerCheckAndValidAction);

            }

            pane_footer.add(button_cancel, 0, 0);
            pane_footer.add(button_next, 1, 0);
            pane_footer.add(button_valid, 2, 0);

        }

    }

    public SupplementItemInfo getParentSupplement() {
        return parentSupplement;
    }

    public void setParentSupplement(SupplementItemInfo parentSupplement) {
        this.parentSupplement = parentSupplement;
    }

    public ProductInfoExt getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(ProductInfoExt subProduct) {
        this.subProduct = subProduct;
    }

    public CarteOrderInfo getGroupProducts() {
        return groupProducts;
    }

    public void setGroupProducts(CarteOrderInfo groupProducts) {
        this.groupProducts = groupProducts;
    }


    /**
     * Builds one tab per group, three per header page, and shows page 0. Tabs are numbered from 1
     * for display and carry a zero-based KEY_INDEX. Containers and arrows are made on the first
     * call and only cleared afterwards.
     */
    private void loadHeaderButtons(List<GroupSubSupplementInfo> groupsSubOptions) {
        // Clearing the current group lets the first tab load pass checkGroupSubOption in
        // initializer.
        this.groupSubSupplementInfo = null;
        if (header_g_sub_options_pages == null) {
            header_g_sub_options_pages = new GridPane();
            header_g_sub_options_pages.setAlignment(Pos.CENTER);
            header_g_sub_options_pages.setPrefHeight(mainPane.getPrefHeight() * 0.1);
            header_g_sub_options_pages.setPrefWidth(mainPane.getPrefWidth());
            if (header_detail_product_pane == null) {
                header_detail_product_pane = new GridPane();
                header_detail_product_pane.setAlignment(Pos.CENTER);
                header_detail_product_pane.setPrefHeight(mainPane.getPrefHeight() * 0.08);
            }
            if (next_detail_header == null) {
                next_detail_header = new Button();
                next_detail_header.setAlignment(Pos.CENTER);
                next_detail_header.setPrefHeight(mainPane.getPrefHeight() * 0.08);
                next_detail_header.setPrefWidth(header_g_sub_options_pages.getPrefWidth() * 0.1);
                next_detail_header.setGraphic(new ImageView(imageNext));
                next_detail_header.setStyle("-fx-background-color : transparent;");
                next_detail_header.setOnAction(mEventHandlerNextHeaderTabAction);
            }
            if (previous_detail_header == null) {
                previous_detail_header = new Button();
                previous_detail_header.setAlignment(Pos.CENTER);
                previous_detail_header.setPrefHeight(mainPane.getPrefHeight() * 0.08);
                previous_detail_header.setPrefWidth(header_g_sub_options_pages.getPrefWidth() * 0.1);
                previous_detail_header.setGraphic(new ImageView(imagePrevious));
                previous_detail_header.setStyle("-fx-background-color : transparent;");
                previous_detail_header.setOnAction(mEventHandlerPreviousHeaderTabAction);
            }
        } else {
            header_g_sub_options_pages.getChildren().clear();
            if (header_detail_product_pane != null) {
                header_detail_product_pane.getChildren().clear();
            }

        }
        double widthDetailProductPane;
        double widthDetailProductTab;
        double heightDetailProductPane = ((AppVarUtils.getScreenDimension().getHeight()) * 0.08);
        groupTabs = new ArrayList<>();
        int index = 1;
        int indexGroupe = 0;
        firstButton = null;
        if (groupsSubOptions != null && !groupsSubOptions.isEmpty()) {

            for (GroupSubSupplementInfo groupsSubOption : groupsSubOptions) {
                HeaderDetailProductButton groupsSubOptionButton = new HeaderDetailProductButton(STR_G_SUB_OPTIONS, groupsSubOption,
                        index++);
                groupsSubOptionButton.getProperties().put(KEY_INDEX, indexGroupe);
                groupsSubOptionButton.setOnAction(mEventHandlerGroupeSubOptionAction);
                if(firstButton == null){
                    firstButton = groupsSubOptionButton;
                }
                indexGroupe++;
                groupTabs.add(groupsSubOptionButton);

            }

        }
        if (!groupTabs.isEmpty()) {

            // e.g. 7 groups give ceil(7 / 3) = 3 header pages.
            numberPageDetailProductHeader = (int) Math
                    .ceil(((double) (groupTabs.size())) / NUMBER_G_SUB_OPTIONS_TAB);
            headerDetailProductArray = new GridPane[numberPageDetailProductHeader];
            for (int i = 0; i < numberPageDetailProductHeader; i++) {
                headerDetailProductArray[i] = new GridPane();
                headerDetailProductArray[i].setVgap(5);
                headerDetailProductArray[i].setHgap(5);
                headerDetailProductArray[i].setAlignment(Pos.CENTER);

            }
            // Up to three groups fit without arrows, sharing 70% of the screen width, e.g. 2 tabs
            // of 35% each; four or more use 56% between the arrows, a third per tab.
            if (groupTabs.size() < 4) {
                widthDetailProductPane = (AppVarUtils.getScreenDimension().getWidth() * 0.7);
                widthDetailProductTab = widthDetailProductPane / (groupTabs.size());
                header_g_sub_options_pages.add(header_detail_product_pane, 0, 0);
            } else {
                widthDetailProductPane = (AppVarUtils.getScreenDimension().getWidth() * 0.56);
                widthDetailProductTab = widthDetailProductPane / (NUMBER_G_SUB_OPTIONS_TAB);
                header_g_sub_options_pages.add(previous_detail_header, 0, 0);
                header_g_sub_options_pages.add(header_detail_product_pane, 1, 0);
                header_g_sub_options_pages.add(next_detail_header, 2, 0);

                previous_detail_header.setDisable(true);
            }
            header_detail_product_pane.setPrefWidth(widthDetailProductPane);

            /******************************************* create Header Detail ****************************************************************/
            int index_detail_header = 0;
            int column_detail_header = 0;
            // Tabs on a partial last page share the whole pane, e.g. 7 groups leave 1 tab there at
            // the full 56% width.
            int numberButtonsInLastpage = groupTabs.size() % NUMBER_G_SUB_OPTIONS_TAB;
            for (HeaderDetailProductButton headerButton : groupTabs) {
                if (groupTabs.size() >= 4 && index_detail_header == (numberPageDetailProductHeader - 1) && numberButtonsInLastpage > 0
                        && numberButtonsInLastpage < NUMBER_G_SUB_OPTIONS_TAB) {
                    widthDetailProductTab = widthDetailProductPane / (numberButtonsInLastpage);
                }
                headerButton.setPrefHeight(heightDetailProductPane * 0.9);
                headerButton.setPrefWidth(widthDetailProductTab);
                headerDetailProductArray[index_detail_header].add(headerButton, column_detail_header, 0);
                // Fills three columns per page, then moves to the next page grid.
                if (column_detail_header < (NUMBER_G_SUB_OPTIONS_TAB - 1)) {
                    column_detail_header++;
                } else {
                    index_detail_header++;
                    column_detail_header = 0;
                }
            }
            if (numberPageDetailProductHeader > 0) {
                page_detail_product_header = 0;
                header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
            }

        }

    }

    /**
     * Swaps in the next header page grid, disabling next on the last page and enabling previous;
     * valid() also calls this to follow the advancing tab.
     */
    public void nextHeaderTab() {
        if (page_detail_product_header < (numberPageDetailProductHeader - 1)) {
            page_detail_product_header++;
            header_detail_product_pane.getChildren().clear();
            header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
            if (page_detail_product_header == (numberPageDetailProductHeader - 1)) {
                next_detail_header.setDisable(true);
            }
            previous_detail_header.setDisable(false);
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("nextSubOptionHeaderTab", null);
            }
        }
    }

    /**
     * Swaps in the previous header page grid, disabling previous on page 0 and enabling next.
     */
    public void previousHeaderTab() {
        if (page_detail_product_header > 0) {
            page_detail_product_header--;
            header_detail_product_pane.getChildren().clear();
            header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
            if (page_detail_product_header == 0) {
                previous_detail_header.setDisable(true);
            }
            next_detail_header.setDisable(false);
            if (inDriveMode) {
                AppLocal.displayDualScreen.propagateClick("previousSupOptionHeaderTab", null);
            }
        }
    }
    /**
     * Clears the highlight on every tab so that only the tab selected next stays marked.
     */
    private void deselectHeaderTabs() {
        for (HeaderDetailProductButton headerButton : groupTabs) {
            headerButton.deselectSubOption();
        }
    }
    private void selectHeaderTab(HeaderDetailProductButton headerButton) {
        headerButton.select();
    }

    public int getIndex_group_option() {
        return index_group_option;
    }

    public void setIndex_group_option(int index_group_option) {
        this.index_group_option = index_group_option;
    }

    public OptionDetailProductButton getButtonOptionParent() {
        return buttonOptionParent;
    }

    public void setButtonOptionParent(OptionDetailProductButton buttonOptionParent) {
        this.buttonOptionParent = buttonOptionParent;
    }
}
