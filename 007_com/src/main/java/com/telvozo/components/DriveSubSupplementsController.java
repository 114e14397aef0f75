/*
 * Drives a JavaFX screen where the user picks sub-supplements for one parent supplement, one group
 * at a time, and records each pick as an OptionItemOrder in a list the caller passes in and that
 * is changed in place. initializer must run first. It builds one header tab per group, the title
 * and limits labels and the options grid, resets the result, and opens the first group through
 * loadDetailGroupSubOption. loadPaneSubSupplement splits a group's supplements into pages of grid
 * cells, loadPageOptions fills the cells, and nextOptions and previousOptions page through them.
 * selectOption and handleSubOptionAction change quantities, and each group's used-free counter
 * (option_free_tmp) tracks how many of its free options are taken. valid moves to the next group
 * or, after the last one, marks the SubSupplementResult valid.
 */
package com.telvozo.components;

import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SubSupplementResult;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

public class DriveSubSupplementsController {

    /**
     * Grid of option cells, created once by addSubOptionsPane and reused by later initializer
     * calls; loadPaneSubSupplement clears and refills it.
     */
    private GridPane subOptionsPane;
    @FXML
    GridPane mainPane;
    /**
     * Read by the caller through getResult; replaced by a fresh invalid result on each initializer
     * call.
     */
    private SubSupplementResult result;
    /**
     * Owned by the caller and changed in place by add, quantity and delete steps; an entry belongs
     * to a supplement when its getSupplement() equals that supplement's id.
     */
    private List<OptionItemOrder> listChoiceSupplement;
    private int parent_supplement_id;
    private List<OptionItemOrder> supplements_to_delete;
    private SupplementItemInfo parentSupplement;
    /**
     * Zero-based position of the shown group in parentSupplement.getGroupsSubSupplement(); valid()
     * uses it to pick the next tab, because groupTabs is built in the same order.
     */
    private int index_group_sub_supplement;
    /**
     * Group currently on screen; set to null by loadHeaderButtons, so the limit check lets the
     * first group of a new parent load.
     */
    private GroupSubSupplementInfo groupSubSupplementInfo;
    /**
     * Property key under which each header tab stores its zero-based group position.
     */
    private final String KEY_INDEX = "KEY_INDEX";
    private GridPane header_g_sub_options_pages;
    private GridPane pane_footer;
    private HBox header_detail_product_pane;
    private Label title_group;
    private Label info_groupe;
    private Button button_next;
    private Button button_cancel;
    private Button button_valid;

    /**
     * Options grid is 4 columns by 3 rows, so a page has 12 cells.
     */
    private int NUMBER_COLUMN_OPTION = 4;
    private int NUMBER_ROW_OPTION = 3;

    private int page_options;
    /**
     * Computed once at construction from the two counts above, giving 12.
     */
    private int MAX_OPTIONS_PER_PAGE = NUMBER_COLUMN_OPTION * NUMBER_ROW_OPTION;
    /**
     * Number of cells per page that hold options: all 12 with a single page, 11 when paging is
     * needed so the last cell can hold the previous/next buttons.
     */
    private int MAX_OPTIONS;
    private int numberPageOptions;
    /**
     * Page number to that page's option buttons, keyed by supplement id in insertion order.
     */
    private HashMap<Integer, LinkedHashMap<Integer, DriveSubOptionDetailButton>> map_sub_options;
    private Button nextItemOptionButton;
    private Button previousItemOptionButton;

    /**
     * Page being filled while loadPaneSubSupplement walks the supplements.
     */
    private LinkedHashMap<Integer, DriveSubOptionDetailButton> itemOptionsButton;
    private ImagesUtils mImagesUtils;
    private final String SIZE_IMAGE_512 = "_512px";
    private Image imageDefaultItemOption;
    private Image imagePreviousItem;
    private Image imageNextItem;
    private CarteOrderInfo groupProducts;
    private ProductInfoExt subProduct;
    /**
     * Header tabs in group order; valid() indexes it by group position, and getGroupTabBtn
     * searches it.
     */
    private List<DriveHeaderDetailProductButton> groupTabs;
    /**
     * groupTabs cut into pages of NUMBER_G_SUB_OPTIONS_TAB tabs for the header strip.
     */
    private List<List<DriveHeaderDetailProductButton>> headerDetailProductArray;
    private int numberPageDetailProductHeader;
    private int NUMBER_G_SUB_OPTIONS_TAB = 3;
    private int page_detail_product_header;
    public static final String STR_G_SUB_OPTIONS = "group_sub_options";
    /**
     * Tab of the first group, set by loadHeaderButtons; initializer opens it, and it stays null
     * when the parent has no groups.
     */
    private DriveHeaderDetailProductButton firstButton = null;
    private int index_group_option;
    private DriveOptionDetailButton buttonOptionParent;
    /**
     * Passed unchanged to ImagesUtils.getImageOption for every option image.
     */
    private HashMap<Integer, SoftReference> refOptions;
    /**
     * Option buttons created since the last initializer call; getOptionBtn looks buttons up by
     * supplement id here.
     */
    private List<DriveSubOptionDetailButton> optionsButtons;
        private String parent_supplement_global_id;

    /**
     * Loads the arrow images and the default option image, then styles the main pane. If any step
     * throws, the exception is logged and the remaining steps are skipped, so fields assigned
     * after the failing step stay null.
     */
    public DriveSubSupplementsController(HashMap<Integer, SoftReference> refOptions, GridPane subOptionsMainPane) {
        try {
            optionsButtons = new ArrayList<>();
            this.refOptions = refOptions;
            mImagesUtils = new ImagesUtils();
            this.imagePreviousItem = new Image("/images/backward-arrow-grayed.png");
            this.imageNextItem = new Image("/images/forward-arrows.png");
            this.imageDefaultItemOption = new Image(getClass().getResource("/com/telvozo/images/default_image_item_option.png").toURI().toString());
            mainPane=subOptionsMainPane;
            mainPane.setVgap(10);
            mainPane.setHgap(10);
            mainPane.setAlignment(Pos.TOP_CENTER);
            mainPane.setPadding(new Insets(25));
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Null before the first initializer call; its valid flag turns true only when valid() passes
     * the last group.
     */
    public SubSupplementResult getResult() {
        return result;
    }

    /**
     * Rebuilds the options grid for one group: it resets the counters, splits the buttons into
     * pages, draws empty cells plus the optional navigation cell, then shows page 0.
     */
    private void loadPaneSubSupplement(GroupSubSupplementInfo groupSubSupplementInfo) {
        subOptionsPane.getChildren().clear();
        // The group's used-free counter restarts at 0 each time the group is shown.
        groupSubSupplementInfo.setOption_free_tmp(0);
        this.groupSubSupplementInfo = groupSubSupplementInfo;
        // The "min - max" label appears only for groups with limits; setManaged(false) makes the
        // hidden label take no space in mainPane.
        if (groupSubSupplementInfo.isHas_limit_options()) {
            info_groupe.setText(groupSubSupplementInfo.getMin_options() + " min - " + groupSubSupplementInfo.getMax_options() + " max");
            info_groupe.setManaged(true);
            info_groupe.setVisible(true);
        } else {
            info_groupe.setText("");
            info_groupe.setManaged(false);
            info_groupe.setVisible(false);
        }

        this.title_group.setText(StringUtils.CapitalizeFirstLetter(groupSubSupplementInfo.getDisplayedTitle()));
        if (map_sub_options == null) {
            map_sub_options = new HashMap<>();
        }

        map_sub_options.clear();

        // Cell size comes from mainPane's preferred size less 50: with 850x650, each cell is
        // (850-50)/4 = 200 wide and (650-50)/3 = 200 high.
        double padding = 50;
        double heightOptionsPane = this.mainPane.getPrefHeight() - padding;
        double widthOptionsPane = this.mainPane.getPrefWidth() - padding;
        double widthOption = widthOptionsPane / NUMBER_COLUMN_OPTION;
        double heightOption = heightOptionsPane / NUMBER_ROW_OPTION;
        int index = 0;
        int index_map = 0;
        itemOptionsButton = new LinkedHashMap<>();

        // Example: 25 supplements give ceil(25/12) = 3 pages. MAX_OPTIONS then becomes 11, so the
        // pages hold 11, 11 and 3 buttons.
        numberPageOptions = (int) Math.ceil((double) groupSubSupplementInfo.getSupplements().size() / (double) MAX_OPTIONS_PER_PAGE);

        // with several pages, the last cell of the grid holds the previous/next buttons
        MAX_OPTIONS = numberPageOptions > 1 ? MAX_OPTIONS_PER_PAGE - 1 : MAX_OPTIONS_PER_PAGE;

        // Each supplement gets a button showing its image, or the default image when none is
        // found. The button starts selected, with its stored order and quantity, when
        // listChoiceSupplement already holds an entry for it.
        for (SupplementItemInfo optionItem : groupSubSupplementInfo.getSupplements()) {
            Image imageOption = mImagesUtils.getImageOption(optionItem, refOptions, SIZE_IMAGE_512, true);
            if (imageOption == null) {
                imageOption = imageDefaultItemOption;
            }
            
            
            // The button takes 90% of the cell height so it fits inside the cell's border.
            DriveSubOptionDetailButton optionButton = new DriveSubOptionDetailButton(null,null, null,groupSubSupplementInfo, optionItem, heightOption * 0.9, widthOption, imageOption);

            int indexOption = indexSelectedOptionIfExist(optionItem);
            optionsButtons.add(optionButton);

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

            // index counts the buttons on the current page. When it reaches MAX_OPTIONS, the page
            // is stored and a new one starts with this button; index is set to 0 and then to 1 by
            // the line below. With MAX_OPTIONS 11, items 0 to 10 fill page 0 and item 11 opens
            // page 1.
            if (index < MAX_OPTIONS) {

                itemOptionsButton.put(optionItem.getiD(), optionButton);

            } else {
                // Keys are supplement ids, so a repeated id within one page keeps only the later
                // button.
                map_sub_options.put(index_map, itemOptionsButton);
                itemOptionsButton = new LinkedHashMap<>();
                itemOptionsButton.put(optionItem.getiD(), optionButton);
                index_map++;
                index = 0;
            }
            index++;
        }

        // Stores the last, partly filled page. When the group has no supplements, nothing is
        // stored and loadPageOptions leaves every cell empty.
        if (itemOptionsButton != null && !itemOptionsButton.isEmpty()) {
            map_sub_options.put(index_map, itemOptionsButton);
        }

        // Adds MAX_OPTIONS empty cells row by row. Afterwards column and row point at the next
        // free cell: after 11 cells that is column 3, row 2, the bottom-right cell.
        int column = 0;
        int row = 0;
        for (int i = 0; i < MAX_OPTIONS; i++) {
            GridPane itemIngredientPane = new GridPane();
            itemIngredientPane.setPrefHeight(heightOption);
            itemIngredientPane.setPrefWidth(widthOption);
            itemIngredientPane.getStyleClass().add("border_white_opacity12");
            itemIngredientPane.getStyleClass().add("border_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_radius_12px");
            itemIngredientPane.getStyleClass().add("bg_white_opacity12");
            subOptionsPane.add(itemIngredientPane, column, row);

            if (column < NUMBER_COLUMN_OPTION - 1) {
                column++;
            } else {
                column = 0;
                row++;
            }
        }

        // The navigation cell is added after the option cells, so loadPageOptions, which counts
        // only the first MAX_OPTIONS children, never clears it.
        if (numberPageOptions > 1) {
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

            ImageView view = new ImageView(imageNextItem);
            view.setFitHeight(nextPreviousPane.getPrefHeight() * 0.3);
            view.setFitWidth(nextPreviousPane.getPrefWidth() * 0.35);
            nextItemOptionButton.setGraphic(view);

            previousItemOptionButton = new Button();
            previousItemOptionButton.getStyleClass().add("border_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_radius_14px");
            previousItemOptionButton.getStyleClass().add("bg_white_opacity18");
            previousItemOptionButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.8);
            previousItemOptionButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);

            ImageView view2 = new ImageView(imagePreviousItem);
            view2.setFitHeight(nextPreviousPane.getPrefHeight() * 0.3);
            view2.setFitWidth(nextPreviousPane.getPrefWidth() * 0.35);
            previousItemOptionButton.setGraphic(view2);

            nextPreviousPane.add(previousItemOptionButton, 0, 0);
            nextPreviousPane.add(nextItemOptionButton, 1, 0);

            subOptionsPane.add(nextPreviousPane, column, row);

            // Page 0 is shown first, so there is nothing to go back to.
            previousItemOptionButton.setVisible(false);
            previousItemOptionButton.setManaged(false);

            if (numberPageOptions == 1) {
                nextItemOptionButton.setVisible(false);
                nextItemOptionButton.setManaged(false);
            }

        }

        this.page_options = 0;

        loadPageOptions(page_options);

    }

    /**
     * Walks the grid's children in insertion order. Child n is the nth option cell, so it is
     * cleared and given the nth button of the page; cells past the page's button count stay empty.
     * An unknown page number leaves the grid unchanged.
     */
    private void loadPageOptions(int page_options) {
        LinkedHashMap<Integer, DriveSubOptionDetailButton> mapOptionsButton = map_sub_options.get(page_options);
        if (mapOptionsButton != null) {
            List<DriveSubOptionDetailButton> optionsButton = mapOptionsButton.values().stream().collect(Collectors.toList());
            int numberOptions = optionsButton.size();
                int index = 0;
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
     * Moves one page forward when one exists and reloads the cells. The widths trace as follows:
     * with 200-wide cells both buttons start at 90. Moving to the middle page of three sets both
     * to 45, and reaching the last page then hides next and sets previous to twice next's width,
     * 90.
     */
    public void nextOptions() {
        if (page_options < numberPageOptions - 1) {
            page_options += 1;

            this.loadPageOptions(page_options);
            // Previous is hidden on page 0, so it must be shown once any later page is reached.
            if (!this.previousItemOptionButton.isVisible()) {
                this.previousItemOptionButton.setVisible(true);
                this.previousItemOptionButton.setManaged(true);
            }

            if (page_options < numberPageOptions - 1) {
                double width = this.previousItemOptionButton.getPrefWidth();
                previousItemOptionButton.setPrefWidth(width / 2);
                nextItemOptionButton.setVisible(true);
                nextItemOptionButton.setManaged(true);
                nextItemOptionButton.setPrefWidth(width / 2);
            } else if (page_options == numberPageOptions - 1) {
                double width = nextItemOptionButton.getPrefWidth();
                nextItemOptionButton.setVisible(false);
                nextItemOptionButton.setManaged(false);
                previousItemOptionButton.setPrefWidth(width * 2);

            }
        }
    }

    /**
     * Moves one page back when not on page 0, reloads the cells and shows next again. When page 0
     * is reached, previous is hidden and next gets twice previous's width.
     */
    public void previousOptions() {
        if (page_options > 0) {
            page_options -= 1;

            this.loadPageOptions(page_options);
            if (!this.nextItemOptionButton.isVisible()) {
                this.nextItemOptionButton.setVisible(true);
                this.nextItemOptionButton.setManaged(true);
            }

            if (page_options > numberPageOptions - 1) {
                double width = this.nextItemOptionButton.getPrefWidth();
                nextItemOptionButton.setPrefWidth(width / 2);
                previousItemOptionButton.setVisible(true);
                previousItemOptionButton.setManaged(true);
                previousItemOptionButton.setPrefWidth(width);
            } else if (page_options == 0) {
                double width = previousItemOptionButton.getPrefWidth();
                previousItemOptionButton.setVisible(false);
                previousItemOptionButton.setManaged(false);
                nextItemOptionButton.setPrefWidth(width * 2);

            }
        }
    }

    /**
     * Must run before the selection methods. It stores the context and rebuilds mainPane in four
     * rows: header tabs, title, limits label and options grid. It then starts a fresh, invalid
     * result and opens the first group when one exists.
     */
    public void initializer(DriveOptionDetailButton buttonOptionParent, CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementItemInfo parentSupplement, List<OptionItemOrder> listChoiceSupplement, int index_group_option) {
        optionsButtons.clear();
        this.buttonOptionParent = buttonOptionParent;
        this.groupProducts = groupProducts;
        this.subProduct = subProduct;
        this.parentSupplement = parentSupplement;
        this.listChoiceSupplement = listChoiceSupplement;
        this.index_group_option = index_group_option;
        mainPane.getChildren().clear();
        int row=0;
        // Runs before mainPane.add so the header pane exists. It also clears
        // groupSubSupplementInfo, which lets the first group load without the previous parent's
        // limits blocking it.
        loadHeaderButtons(parentSupplement.getGroupsSubSupplement());
        mainPane.add(this.header_g_sub_options_pages,0,row++);
        // The labels and grid are created only on the first call; later calls reuse them after
        // mainPane was cleared above.
        addTitleGroup();
        addInfoGroup();
        addSubOptionsPane();
        
        mainPane.add(title_group,0,row++);
        mainPane.add(info_groupe,0,row++);
        mainPane.add(subOptionsPane,0,row++);
        
        // Also set by loadDetailGroupSubOption below.
        index_group_sub_supplement = 0;
        this.parent_supplement_id = parentSupplement.getiD();
        this.parent_supplement_global_id = parentSupplement.getId_global();
        supplements_to_delete = new ArrayList<>();
        result = new SubSupplementResult();
        result.setListChoiceSupplement(null);
        result.setValid(false);
        result.setSupplements_to_delete(supplements_to_delete);
        // With no groups, no group is loaded, the grid stays empty and valid() later completes the
        // result directly.
        if (firstButton != null) {
            loadDetailGroupSubOption(firstButton);
        }
    }

    /**
     * Counts the chosen quantity in the shown group. Within [min, max] it calls valid(); below min
     * it shows an error notification for 1500 ms at the top right; above max neither happens.
     * Groups without limits always go to valid().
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
                new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "merci de sélectionner le nombre minimum " + min_option + " des options.", 1500, NPosition.TOP_RIGHT);
            }
        } else {
            valid();
        }
    }

    /**
     * Advances the group position. If another group follows, its tab is opened through
     * loadDetailGroupSubOption, which checks the limits of the group still shown. After the last
     * group the result gets the choice list and is marked valid.
     */
    public void valid() {
        index_group_sub_supplement += 1;
        if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
            
            DriveHeaderDetailProductButton buttonGSubOption=groupTabs.get(index_group_sub_supplement);
            loadDetailGroupSubOption(buttonGSubOption);
                    
        } else {
            result.setListChoiceSupplement(listChoiceSupplement);
            result.setValid(true);
            result.setSupplements_to_delete(supplements_to_delete);

        }
    }
    
    /**
     * Adds the option only when it is not already chosen, so a second tap on a selected option
     * changes nothing; quantities change through handleSubOptionAction.
     */
    public void selectOption(int optionId) {
        DriveSubOptionDetailButton buttonOption = getOptionBtn(optionId);
        SupplementItemInfo optionItem = buttonOption.getOption();
        int indexOption = indexSelectedOptionIfExist(optionItem);
        if (indexOption == -1) {
            this.addOption(buttonOption);
        }
    }

    /**
     * Creates a one-unit order entry for the option and selects its button.
     */
    private void addOption(DriveSubOptionDetailButton buttonOption) {

        // Identifiers come from the group product or the sub product, with -1 or null when the
        // source is absent. The index prefers the group's carte index and falls back to the sub
        // product's index.
        int id_sub_product = subProduct != null ? subProduct.getID() : -1;
        int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
        int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
        String name_group_products = groupProducts != null ? groupProducts.getName() : null;
        String name_sub_product = subProduct != null ? subProduct.getName() : null;
        String ref_sub_product = subProduct != null ? subProduct.getRef_web() : null;
        String ref_group_products = groupProducts != null ? groupProducts.getRef_web() : null;
        String id_global_sub_product = subProduct != null ? subProduct.getId_global() : null;
        String id_global_group_products = groupProducts != null ? groupProducts.getId_global() : null;

       
        GroupSubSupplementInfo groupSubSupplementInfo = buttonOption.getGroupSubSupplementInfo();
        SupplementItemInfo optionItem = buttonOption.getOption();
        int number_free = 0;
        // When the group still has free options and the option costs more than 0, the option's own
        // price_order is set to 0, one free use is counted and the entry records one free unit.
        // Example: allowance 2, used 1 is freeable; used becomes 2, so the next pick is paid.
        if (isOptionFreeable(groupSubSupplementInfo) && optionItem.getPrice_order() > 0) {
            optionItem.setPrice_order(0.0);
            decrementOptionFree(groupSubSupplementInfo, 1);
            number_free = 1;
        }

        OptionItemOrder optionItemOrder = new OptionItemOrder(id_group_products, id_sub_product, name_sub_product, name_group_products, 1, index_group_products, number_free, optionItem, parent_supplement_id, groupSubSupplementInfo.getId(),ref_sub_product,ref_group_products,id_global_sub_product,id_global_group_products,this.parent_supplement_global_id);
        listChoiceSupplement.add(optionItemOrder);
        
        buttonOption.setOptionItemOrder(optionItemOrder);
        
        buttonOption.setQuantity(1);
        buttonOption.select();

        // Picking up to exactly the group's max runs checkAndValid, which can move straight to the
        // next group or finish the result.
        if (listChoiceSupplement.size() > 0 && groupSubSupplementInfo.isHas_limit_options()) {
            if (groupSubSupplementInfo.getMax_options() == sizeOptions(groupSubSupplementInfo)) {
                checkAndValid();
            }
        }

        // Dims the increase button when only one unit can be taken, by click limit or by max.
        if (groupSubSupplementInfo.getNumber_click() == 1 || groupSubSupplementInfo.getMax_options() == 1) {
            buttonOption.getQuantityIncreaseButton().setOpacity(0.5);
        }
        
    }

    /**
     * Adds one unit to an already chosen option. The quantity may not reach past number_click or
     * max_options, and while the group has free options the extra unit is counted as free.
     */
    private void increaseQttOption(DriveSubOptionDetailButton buttonOption) {

        SupplementItemInfo optionItem = buttonOption.getOption();
        GroupSubSupplementInfo groupSubSupplementInfo = buttonOption.getGroupSubSupplementInfo();
        int indexOption = indexSelectedOptionIfExist(optionItem);

        if (indexOption != -1) {
            int number = listChoiceSupplement.get(indexOption).getNumberOption();
            if (number < groupSubSupplementInfo.getNumber_click() && number < groupSubSupplementInfo.getMax_options()) {

                int numberFree = listChoiceSupplement.get(indexOption).getNumber_free();

                // Example: quantity 1 with 0 free in a freeable group becomes quantity 2 with 1
                // free; setPrice gets the option price and the 2 - 1 = 1 paid unit.
                if (isOptionFreeable(groupSubSupplementInfo) && optionItem.getPrice_order() > 0) {
                    numberFree++;
                    listChoiceSupplement.get(indexOption).setNumber_free(numberFree);
                    decrementOptionFree(groupSubSupplementInfo, 1);
                }

                number++;
                listChoiceSupplement.get(indexOption).setNumberOption(number);
                listChoiceSupplement.get(indexOption).setPrice(optionItem.getPrice_order(), number - numberFree);
                buttonOption.setQuantity(number);

                // As in addOption, reaching the group's max triggers validation.
                if (listChoiceSupplement.size() > 0 && groupSubSupplementInfo.isHas_limit_options()) {
                    if (groupSubSupplementInfo.getMax_options() == sizeOptions(groupSubSupplementInfo)) {
                        checkAndValid();
                    }
                }

            } else {
                System.out.println("notification");
            }
            
            // Uses the quantity after any increase, so the button dims on the same tap that
            // reaches the cap.
            if (number >= groupSubSupplementInfo.getNumber_click() || number >= groupSubSupplementInfo.getMax_options()) {
                buttonOption.getQuantityIncreaseButton().setOpacity(0.5);
            }
        }
        
        
    }

    /**
     * Routes a decrease: above one unit the quantity drops by one, and at one unit the entry is
     * removed and the button deselected.
     */
    private void decreaseQttOption(DriveSubOptionDetailButton buttonOption) {
        SupplementItemInfo optionItem = buttonOption.getOption();
        int indexOption = indexSelectedOptionIfExist(optionItem);
        if (indexOption != -1) {
            OptionItemOrder optionToDelete = listChoiceSupplement.get(indexOption);
            if (optionToDelete.getNumberOption() > 1) {
                
                decreaseQttOption(buttonOption,optionToDelete);

            } else {
                deleteOption(buttonOption,optionToDelete);
            }
        }
    }
    
    
    /**
     * Handle the logic of updating an option sub supplement when its increase or decrease button was pressed
     * @param subOptionId id of the sub option
     * @param increase 
     *  
     *    if you should increase the selected quantity of the sub option
     */
    public void handleSubOptionAction(int subOptionId, boolean increase){
        
        // Ids with no button among optionsButtons are ignored.
        DriveSubOptionDetailButton buttonOption = getOptionBtn(subOptionId);
                
        if(buttonOption == null)
            return;
        if(increase)
            this.increaseQttOption(buttonOption);
        else
            this.decreaseQttOption(buttonOption);
        
    }
    
        /**
         * Drops one unit. When every unit is free, one free credit goes back to the group (unless
         * force_free) and calculFreeAfterDelete may give it to another paid entry of the group;
         * this entry is skipped there because its free count still equals its quantity. Only then
         * do this entry's free count and quantity drop: 2 free of 2 becomes 1 free of 1. Otherwise
         * only the quantity drops and the price is recomputed from the remaining paid units.
         */
        private void decreaseQttOption(DriveSubOptionDetailButton buttonOption, OptionItemOrder itemToUpdate){
            if (itemToUpdate.getNumber_free() == itemToUpdate.getNumberOption()) {
                
                if(!itemToUpdate.isForce_free())
                    incrementOptionFree(buttonOption.getGroupSubSupplementInfo(), 1);
                
                calculFreeAfterDelete(buttonOption.getGroupSubSupplementInfo());
                itemToUpdate.setNumber_free(itemToUpdate.getNumber_free() - 1);
                itemToUpdate.setNumberOption(itemToUpdate.getNumberOption() - 1);
            } else {
                itemToUpdate.setNumberOption(itemToUpdate.getNumberOption() - 1);
                if(buttonOption.getOption()!=null)
                    itemToUpdate.setPrice(buttonOption.getOption().getPrice_order(), itemToUpdate.getNumberOption() - itemToUpdate.getNumber_free());
            }
            buttonOption.setQuantity(itemToUpdate.getNumberOption());
            // A unit was just removed, so the increase button is usable again and gets full
            // opacity.
            buttonOption.getQuantityIncreaseButton().setOpacity(1);
        }
        
    /**
     * Removes the order entry and deselects the button. When the entry had free units, the group's
     * used-free counter goes down by number_free, and by one more unless force_free. The entry is
     * removed before calculFreeAfterDelete so the returned credits go only to the remaining
     * entries.
     */
    private void deleteOption(DriveSubOptionDetailButton buttonOtion,OptionItemOrder itemToDelete) {
        if (itemToDelete.getNumber_free() > 0) {

            incrementOptionFree(buttonOtion.getGroupSubSupplementInfo(), itemToDelete.getNumber_free());
            if(!itemToDelete.isForce_free())
                incrementOptionFree(buttonOtion.getGroupSubSupplementInfo(), 1);
            listChoiceSupplement.remove(itemToDelete);
            calculFreeAfterDelete(buttonOtion.getGroupSubSupplementInfo());
        } else {
            listChoiceSupplement.remove(itemToDelete);
        }

        if(buttonOtion.getOption()!=null){
        }
        
        buttonOtion.deselect();
    }

    /**
     * Linear search for the first entry whose supplement id matches the option's id; -1 when the
     * option is not chosen.
     */
    private int indexSelectedOptionIfExist(SupplementItemInfo option) {
        int found = -1;

        for (int i = 0; i < listChoiceSupplement.size(); i++) {
            if (listChoiceSupplement.get(i).getSupplement() == option.getiD()) {
                found = i;
                break;
            }
        }

        return found;
    }

    /**
     * Sums the quantities of chosen entries whose supplement belongs to this group. Example: A x2
     * and B x1 in the group plus C x3 from another group gives 3. On an exception it logs and
     * returns the sum so far.
     */
    private int sizeOptions(GroupSubSupplementInfo mGroupSubSupplementInfo) {
        int size = 0;
        try {
            for (OptionItemOrder optionItem : listChoiceSupplement) {
                for (SupplementItemInfo supplement : mGroupSubSupplementInfo.getSupplements()) {
                    if (optionItem.getSupplement() == supplement.getiD()) {
                        size += optionItem.getNumberOption();
                    }
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

        return size;
    }

    /**
     * option_free is the group's allowance and option_free_tmp the number already used; allowance
     * 2 with 1 used is still freeable.
     */
    private boolean isOptionFreeable(GroupSubSupplementInfo groupSubSupplementInfo) {
        return groupSubSupplementInfo.getOption_free() > groupSubSupplementInfo.getOption_free_tmp();
    }

    /**
     * Raises the used count, so one fewer free option remains.
     */
    private void decrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
        groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() + number_free);
    }

    /**
     * Lowers the used count, giving free options back to the group.
     */
    private void incrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
        groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() - number_free);
    }

    /**
     * Gives unused free credits to chosen entries of this group that still have paid units and a
     * positive price. Each entry gets at most as many credits as it has paid units. Example:
     * allowance 2, used 1, entry of 3 units with 0 free: 1 credit is possible, so it becomes 1
     * free and 2 paid, used reaches 2, and later entries are skipped because the group is no
     * longer freeable.
     */
    private void calculFreeAfterDelete(GroupSubSupplementInfo groupSubSupplementInfo) {
        if (this.isOptionFreeable(groupSubSupplementInfo)) {
            for (OptionItemOrder supplement : listChoiceSupplement) {

                if (isOptionFreeable(groupSubSupplementInfo) && supplement.getGroupSubSupplementInfo_ID() == groupSubSupplementInfo.getId() && supplement.getNumber_free() < supplement.getNumberOption() && supplement.getPrice() > 0) {
                    int free_possible = groupSubSupplementInfo.getOption_free() - groupSubSupplementInfo.getOption_free_tmp();
                    int free = free_possible > supplement.getNumberOption() - supplement.getNumber_free() ? supplement.getNumberOption() - supplement.getNumber_free() : free_possible;
                    // The value passed to setPrice is derived from the entry's current price and
                    // its paid-unit count before the new free units are added; setPrice also
                    // receives the new paid count.
                    double price_option = supplement.getPrice() - supplement.getPrice() / (supplement.getNumberOption() - supplement.getNumber_free());

                    supplement.setNumber_free(supplement.getNumber_free() + free);
                    double price = price_option * (supplement.getNumberOption() - supplement.getNumber_free());
                    supplement.setPrice(price_option, supplement.getNumberOption() - supplement.getNumber_free());
                    decrementOptionFree(groupSubSupplementInfo, free);
                }

            }
        }
    }

    /**
     * Public entry for header tab taps: finds the tab with this type whose getIndex() equals
     * groupId and opens its group. Unknown tabs are ignored.
     */
    public void loadDetailGroupSubOption(int groupId, String type) {
        DriveHeaderDetailProductButton btn=getGroupTabBtn(type,groupId);
        if(btn==null)
            return;
        loadDetailGroupSubOption(btn);
    }
    
    /**
     * Switches groups only when the shown group meets its limits; otherwise the tab tap does
     * nothing visible. The target's KEY_INDEX gives its zero-based group position, and any
     * exception is logged.
     */
    private void loadDetailGroupSubOption(DriveHeaderDetailProductButton mButtonSource) {
        try {
            if (checkGroupSubOption()) {

                deselectHeaderTabs(mButtonSource.getIndex());
                selectHeaderTab(mButtonSource);
                
                int index = (int) mButtonSource.getProperties().get(KEY_INDEX);
                index_group_sub_supplement = index;
                if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
                    loadPaneSubSupplement((GroupSubSupplementInfo) parentSupplement.getGroupsSubSupplement().get(index_group_sub_supplement));
                }
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Same min/max test as checkAndValid but without side effects. It is true when no group is
     * shown yet or the group has no limits.
     */
    private boolean checkGroupSubOption() {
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
            if (validMin && validMax) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Only clears the valid flag; entries already added to or removed from listChoiceSupplement
     * stay as they are.
     */
    public void cancel() {
        this.result.setValid(false);
    }

    
    /**
     * Created once; the width is taken from mainPane's preferred width at the first call.
     */
    private void addTitleGroup(){
        if(title_group==null){
            title_group = new Label();
            title_group.setAlignment(Pos.CENTER);
            title_group.setStyle("-fx-font-size: 21pt; -fx-text-fill: gray;");
            title_group.setPadding(new Insets(0, 15, 0, 15));
            title_group.setPrefWidth(this.mainPane.getPrefWidth());
                
        }
    }
    
    private void addInfoGroup(){
        if(info_groupe==null){
            info_groupe = new Label();
            info_groupe.setAlignment(Pos.CENTER);
            info_groupe.setStyle("-fx-font-size: 18pt; -fx-text-fill: black; -fx-font-weight: bold;");
            info_groupe.setPadding(new Insets(0, 15, 0, 15));
            info_groupe.setPrefWidth(this.mainPane.getPrefWidth());
                
        }
    }
    
    
    /**
     * Created once with 60% of mainPane's preferred height; later groups reuse it.
     */
    private void addSubOptionsPane(){
         if(subOptionsPane==null){
             subOptionsPane = new GridPane();
             subOptionsPane.setAlignment(Pos.CENTER);
             subOptionsPane.setVgap(10);
             subOptionsPane.setHgap(10);
             subOptionsPane.setPrefHeight(this.mainPane.getPrefHeight()*0.6);
             subOptionsPane.setPrefWidth(this.mainPane.getPrefWidth());
                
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
     * Builds one tab per group and pages them three at a time into the header strip, showing the
     * first page.
     */
    private void loadHeaderButtons(List<GroupSubSupplementInfo> groupsSubOptions) {

        // At least 1 so the tab width division below never divides by zero.
        int buttonsCount = (groupsSubOptions != null && !groupsSubOptions.isEmpty()) ? groupsSubOptions.size() : 1;

        this.groupSubSupplementInfo = null;

        // The header panes are created on the first call and only cleared on later ones.
        if (this.header_g_sub_options_pages == null) {
            header_g_sub_options_pages = new GridPane();
            header_g_sub_options_pages.setAlignment(Pos.CENTER);
            header_g_sub_options_pages.setPrefHeight(mainPane.getPrefHeight() * 0.1);
            header_g_sub_options_pages.setPrefWidth(mainPane.getPrefWidth() - 50);

            if (this.header_detail_product_pane == null) {
                header_detail_product_pane = new HBox();
                header_detail_product_pane.setAlignment(Pos.CENTER);
                header_detail_product_pane.setPrefHeight(mainPane.getPrefHeight() * 0.1);
            }

        } else {
            header_g_sub_options_pages.getChildren().clear();

            if (this.header_detail_product_pane != null) {
                header_detail_product_pane.getChildren().clear();
            }
        }

        double heightDetailProductPane = mainPane.getPrefHeight() * 0.1;
        double widthDetailProductPane = mainPane.getPrefWidth() - 50;

        // Example: a header width of 800 - 50 = 750 gives 250 per tab with five groups and 375
        // with two.
        double widthDetailProductTab = widthDetailProductPane / Math.min(buttonsCount, NUMBER_G_SUB_OPTIONS_TAB);

        groupTabs = new ArrayList<>();

        int index = 1;
        int indexGroupe = 0;
        firstButton = null;
        if (groupsSubOptions != null && !groupsSubOptions.isEmpty()) {
            for (GroupSubSupplementInfo groupsSubOption : groupsSubOptions) {
                // The tab's display index starts at 1, while KEY_INDEX stores the zero-based group
                // position.
                DriveHeaderDetailProductButton groupsSubOptionButton = new DriveHeaderDetailProductButton(STR_G_SUB_OPTIONS, groupsSubOption, index++, widthDetailProductTab, heightDetailProductPane * 0.9);
                groupsSubOptionButton.getProperties().put(KEY_INDEX, indexGroupe);

                if (firstButton == null) {
                    firstButton = groupsSubOptionButton;
                }

                indexGroupe++;
                groupTabs.add(groupsSubOptionButton);

            }

        }

        // Example: 5 tabs give ceil(5/3) = 2 pages, holding tabs 0-2 and 3-4.
        if (!groupTabs.isEmpty()) {

            numberPageDetailProductHeader = (int) Math.ceil((double) groupTabs.size() / (double) NUMBER_G_SUB_OPTIONS_TAB);

            headerDetailProductArray = new ArrayList<>();

            this.header_g_sub_options_pages.add(header_detail_product_pane, 0, 0);
            header_detail_product_pane.setPrefWidth(widthDetailProductPane);
            numberPageDetailProductHeader = (int) Math.ceil((double) groupTabs.size() / (double) NUMBER_G_SUB_OPTIONS_TAB);

            headerDetailProductArray = new ArrayList<>();

            for (int i = 0; i < numberPageDetailProductHeader; i++) {

                List<DriveHeaderDetailProductButton> sub = new ArrayList<>();
                int startIndex = i * NUMBER_G_SUB_OPTIONS_TAB;
                int endIndex = (i + 1) * NUMBER_G_SUB_OPTIONS_TAB;
                int trueEndIndex = Math.min(endIndex, groupTabs.size());

                for (int j = startIndex; j < trueEndIndex; j++) {
                    DriveHeaderDetailProductButton headerButton = groupTabs.get(j);

                    // 0: single tab, -1: first of page, 1: last of page, 2: middle
                    int startOrEnd = 2;

                    // For 4 tabs, the second page holds only tab 3; both checks match and it ends
                    // as 1, last of page.
                    if (groupTabs.size() == 1) {
                        startOrEnd = 0;
                    } else {
                        if (j == startIndex) {
                            startOrEnd = -1;
                        }
                        if (j == trueEndIndex - 1) {
                            startOrEnd = 1;
                        }
                    }

                    headerButton.setViewForMenu(startOrEnd);

                    sub.add(headerButton);
                }

                if (!sub.isEmpty()) {
                    headerDetailProductArray.add(sub);
                }

            }
            // Always true here since groupTabs is not empty; shows the first tab page.
            if (numberPageDetailProductHeader > 0) {
                page_detail_product_header = 0;
                header_detail_product_pane.getChildren().clear();
                header_detail_product_pane.getChildren().addAll(headerDetailProductArray.get(page_detail_product_header));

            }

        }

    }

    /**
     * Swaps the header strip to the next page of tabs when one exists.
     */
    public void nextHeaderTab() {
        if (page_detail_product_header < this.numberPageDetailProductHeader - 1) {
            page_detail_product_header += 1;
            this.header_detail_product_pane.getChildren().clear();
            this.header_detail_product_pane.getChildren().addAll(headerDetailProductArray.get(page_detail_product_header));

            if (page_detail_product_header == numberPageDetailProductHeader - 1) {
            }

        }

    }

    /**
     * Swaps the header strip to the previous page of tabs when not already on page 0.
     */
    public void previousHeaderTab() {
        if (page_detail_product_header > 0) {
            page_detail_product_header -= 1;
            this.header_detail_product_pane.getChildren().clear();
            this.header_detail_product_pane.getChildren().addAll(headerDetailProductArray.get(page_detail_product_header));

            if (page_detail_product_header == 0) {
            }
        }

    }

    /**
     * Each tab receives the selected tab's index and handles its own deselection.
     */
    private void deselectHeaderTabs(int selectedIndex) {
        for (DriveHeaderDetailProductButton headerButton : this.groupTabs) {
            headerButton.deselect(selectedIndex);
        }

    }

    private void selectHeaderTab(DriveHeaderDetailProductButton headerButton) {
        headerButton.select();
    }

    public int getIndex_group_option() {
        return index_group_option;
    }

    public void setIndex_group_option(int index_group_option) {
        this.index_group_option = index_group_option;
    }

    public DriveOptionDetailButton getButtonOptionParent() {
        return buttonOptionParent;
    }

    public void setButtonOptionParent(DriveOptionDetailButton buttonOptionParent) {
        this.buttonOptionParent = buttonOptionParent;
    }

    /**
     * Returns the first tab whose group type equals the given type and whose getIndex() equals the
     * given index; a null index matches any tab. Returns null when nothing matches.
     */
    private DriveHeaderDetailProductButton getGroupTabBtn(String type, Integer index){
        
        return groupTabs.stream()
                .filter((tab) -> (Objects.equals(tab.getGroup_type(),type)))
                .filter((tab) -> (index==null || Objects.equals(tab.getIndex(), index)))
                .findFirst()
                .orElse(null);
        
    }
    
        /**
         * Returns the first button in optionsButtons whose option id equals optionId, or null when
         * none matches.
         */
        private DriveSubOptionDetailButton getOptionBtn(int optionId){
        return optionsButtons.stream()
                .filter((optionBtn) -> (Objects.equals(optionBtn.getOption().getiD(),optionId)))
                .findFirst()
                .orElse(null);       
    }

    
}
