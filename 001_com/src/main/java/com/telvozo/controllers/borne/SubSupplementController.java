/*
 * Runs a popup that walks a parent supplement's groups of sub-supplements one at a time, showing
 * each group's options as buttons split into pages and recording which ones the customer picks.
 * init(Stage, Object...) stores the parent supplement, the soft-reference map and a shared list of
 * chosen options, then initializer sizes the view and loads group 0. Clicking an option runs
 * chooseOption, which appends an OptionItemOrder to that shared list; the decrease control runs
 * deleteOption, which removes it and queues a clone for deletion. valider and cancel move to the
 * next group, and after the last group they fill result and close the stage. The group's
 * option_free_tmp counter is shared state, read and changed by every pick and removal so that free
 * options can be handed out.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PaneOption;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.components.views.ButtonBoxOption;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItem;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;

import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class SubSupplementController extends AbstractController implements RootController {

    private Stage stage;
    /**
     * Three slots: [0] the chosen options list, which stays null until the last group is finished;
     * [1] whether the popup ended through valider or cancel; [2] the options to delete.
     */
    private Object[] result;
    private List<SupplementItemInfo> supplements;
    /**
     * Shared by every group of the parent and changed in place; it is the list passed as
     * objects[2], so the caller's list sees each add and remove.
     */
    private List<OptionItemOrder> listChoiceSupplement;
    private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
    private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
    private HashMap<Integer, SoftReference> refOptions;
    /**
     * Popup height is screen height × 0.6075; on a 1080-pixel screen that is 656.1, and
     * HEIGHT_VIEW then becomes 459.27.
     */
    private final double height_popUp = AppVarUtils.getScreenDimension().getHeight() * 0.90 * 0.75 * 0.9;
    private final double width_popUp = AppVarUtils.getScreenDimension().getWidth() * 0.90;
    private double HEIGHT_VIEW, WIDTH_VIEW;
    private int parent_supplement_id;
    /**
     * Holds clones of removed orders, so they keep the state they had just before removal.
     */
    private List<OptionItemOrder> supplements_to_delete;
    private int page_option;
    private SupplementItemInfo parentSupplement;
    private int index_group_sub_supplement;
    private Image imageNext;
    private Image imagebPrevious;
    /**
     * Page size in buttons, counting the arrow buttons; initializer sets it to 15 before the first
     * group loads.
     */
    private int max_items;
    /**
     * Set by the decrease handler so that the option button's own action, if it fires for the same
     * click, does not choose the option again.
     */
    private boolean update_option;
    private GroupSubSupplementInfo groupSubSupplementInfo;

    @FXML
    GridPane pane_multiple_supplement;

    @FXML
    GridPane pane_previous;

    @FXML
    Button btn_previous;

    @FXML
    GridPane pane_next;

    @FXML
    Button btn_next;

    @FXML
    Label title_group;

    @FXML
    Label info_groupe;

    public Object[] getResult() {
        return result;
    }

    private void loadPaneSubSupplement(GroupSubSupplementInfo groupSubSupplementInfo) {
        // reset the free options already used in this group
        groupSubSupplementInfo.setOption_free_tmp(0);
        this.groupSubSupplementInfo = groupSubSupplementInfo;
        info_groupe.setText(this.getInfoGroupSupplement(groupSubSupplementInfo.isHas_limit_options(), groupSubSupplementInfo.getMin_options(),
                groupSubSupplementInfo.getMax_options(), groupSubSupplementInfo.getOption_free(), groupSubSupplementInfo.getName_group()));
        title_group.setText(groupSubSupplementInfo.getTitle_group().toUpperCase());
        // initialise values
        pane_multiple_supplement.getChildren().clear();
        buttonItems.clear();
        int size = groupSubSupplementInfo.getSupplements().size();
        double perecent_width_image = 0.7;
        // Grid shape depends on option count; for example, 7 options fall in the 9-or-fewer case,
        // giving a 3 × 3 grid where each cell is WIDTH_VIEW / 3 wide and HEIGHT_VIEW / 3 high.
        if (size <= 4) {
            perecent_width_image = 0.60;
            MAX_LINE_OPTION = 2;
            MAX_COLUMN_OPTION = 2;
        } else if (size <= 6) {
            MAX_LINE_OPTION = 2;
            MAX_COLUMN_OPTION = 3;
        } else if (size <= 9) {
            MAX_LINE_OPTION = 3;
            MAX_COLUMN_OPTION = 3;
        } else if (size <= 12) {
            MAX_LINE_OPTION = 3;
            MAX_COLUMN_OPTION = 4;
        } else {
            MAX_LINE_OPTION = 3;
            MAX_COLUMN_OPTION = 5;
        }

        int index = 0;
        double width_option = WIDTH_VIEW / MAX_COLUMN_OPTION;
        double height_option = HEIGHT_VIEW / MAX_LINE_OPTION;
        // Arrow buttons are added only when options don't fit on one page of max_items buttons.
        boolean add_switch_button = groupSubSupplementInfo.getSupplements().size() > max_items; // ajouter bouton suivante ou precedent
        boolean add_previous_button = false;
        boolean add_next_button = false;
        for (SupplementItemInfo supplement : groupSubSupplementInfo.getSupplements()) {
            // Puts a previous button at the start of each 15-button block after the first; with 20
            // options, the first block holds 14 options plus a next arrow, and the second starts
            // with a previous arrow at position 15.
            add_previous_button = index != 0 && (buttonItems.size()) % max_items == 0;
            if (add_switch_button && add_previous_button) {
                if (imagebPrevious == null) {
                    imagebPrevious = new Image(getClass().getResourceAsStream("/com/telvozo/images/arrowLeft.png"));
                }
                Button button_previous = new Button();
                button_previous.setPrefHeight(height_option);
                button_previous.setPrefWidth(width_option);
                button_previous.getStyleClass().add("bg_transparent");
                button_previous.setOnAction(mEventHandlerPrevious);
                setImage(button_previous, imagebPrevious, height_option, width_option);
                buttonItems.add(button_previous);
            }
            // Each option gets its own OptionItem built from the supplement and the shared
            // soft-reference map.
            IOptionItem mOptionItem = new OptionItem(supplement, refOptions);
            Button btnItemOption = new PaneOption().option(supplement).
                    optionItem(mOptionItem).heightPane(height_option).
                    widthPane(width_option).sub_supplement(true).perecent_width_image(perecent_width_image).buildOption();
            if (btnItemOption.getProperties().get("increaseQtt") != null) {
                Button increaseQtt = (Button) btnItemOption.getProperties().get("increaseQtt");
                increaseQtt.setOnAction(mEventHandlerIncreaseOption);
            }
            if (btnItemOption.getProperties().get("decreaseQtt") != null) {
                Button decreaseQtt = (Button) btnItemOption.getProperties().get("decreaseQtt");
                decreaseQtt.setOnAction(mEventHandlerDecreaseOption);
            }
            btnItemOption.getProperties().put("name", supplement.getName().toUpperCase());
            // Options already in the shared list are shown as selected, with their stored quantity
            // and price instead of the catalogue price.
            OptionItemOrder item = existOption(supplement);
            int quantity = 0;
            if (item == null) {
                deselectOption(btnItemOption);
                btnItemOption.getProperties().put("price", supplement.getPrice_order());
            } else {
                // update quantity
                quantity = item.getNumberOption();
                // update price of item in view
                btnItemOption.getProperties().put("price", item.getPrice());
                selectOption(btnItemOption, false);
            }
            btnItemOption.getProperties().put("quantity", quantity);
            btnItemOption.setOnAction(mEventHandlerOptionAction);
            buttonItems.add(btnItemOption);
            // Adds a next button when the one after it would fill the block, and never after the
            // last option; adding it after the 14th button makes the block exactly 15.
            add_next_button = (index != groupSubSupplementInfo.getSupplements().size() - 1 && (buttonItems.size() + 1) % max_items == 0);
            if (add_switch_button && add_next_button) {
                if (imageNext == null) {
                    imageNext = new Image(getClass().getResourceAsStream("/com/telvozo/images/arrowRight.png"));
                }
                Button button_next = new Button();
                button_next.setPrefHeight(height_option);
                button_next.setPrefWidth(width_option);
                button_next.getStyleClass().add("bg_transparent");
                button_next.setOnAction(mEventHandlerNext);
                setImage(button_next, imageNext, height_option, width_option);
                buttonItems.add(button_next);
            }
            index++;
        }
        // Runs after every button is built, so it works on the whole group at once.
        reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));
        showItems(buttonItems, height_option, width_option);
    }

    private void initializer() {
        try {
            // Places the popup 19% down and 5% across the screen.
            stage.setY(AppVarUtils.getScreenDimension().getHeight() * 0.19);
            stage.setX(AppVarUtils.getScreenDimension().getWidth() * 0.05);
            HEIGHT_VIEW = height_popUp * 0.70;
            WIDTH_VIEW = width_popUp * 0.9;
            index_group_sub_supplement = 0;
            // Orders created in chooseOption carry this parent id.
            parent_supplement_id = parentSupplement.getiD();
            supplements_to_delete = new ArrayList<>();
            result = new Object[3];
            result[0] = null;
            result[1] = false; // valider
            result[2] = supplements_to_delete; // supplement to delete
            color_backgound = "#FFFFFF";
            max_items = 15;
            buttonItems = new ArrayList<>();
            Image imageNext = new Image(getClass().getResource("/com/telvozo/images/1rightarrow.png").toURI().toString(), 40, 30, false, false);
            Image imagebPrevious = new Image(getClass().getResource("/com/telvozo/images/1leftarrow.png").toURI().toString(), 40, 30, false, false);

            btn_previous.setGraphic(new ImageView(imagebPrevious));
            btn_next.setGraphic(new ImageView(imageNext));
            // Needs parentSupplement to be set and to have at least one group, since group 0 is
            // loaded right away.
            loadPaneSubSupplement((GroupSubSupplementInfo) parentSupplement.getGroupsSubSupplement().get(index_group_sub_supplement));
        } catch (URISyntaxException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
        // Stores the list in supplements; parentSupplement stays as it was before initializer
        // runs.
        supplements = (List<SupplementItemInfo>) object;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
        if (objects != null) {
            // Arguments are read by position: parent supplement, then the soft-reference map, then
            // the list of chosen options.
            this.parentSupplement = (SupplementItemInfo) objects[0];
            this.refOptions = (HashMap<Integer, SoftReference>) objects[1];
            this.listChoiceSupplement = (List<OptionItemOrder>) objects[2];
        }
        initializer();
    }

    /**
     * Moves to the next group; after the last group it hands back the shared list with every
     * group's choices and closes the stage.
     */
    public void valider() {
        index_group_sub_supplement++;

        if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
            loadPaneSubSupplement((GroupSubSupplementInfo) parentSupplement.getGroupsSubSupplement().get(index_group_sub_supplement));
        } else {
            result[0] = listChoiceSupplement;
            result[1] = true;
            result[2] = supplements_to_delete;
            stage.close();
        }
    }

    private EventHandler mEventHandlerOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            // The source is cast to PaneOption, as every option button comes from
            // PaneOption.buildOption.
            final PaneOption mButtonSource = (PaneOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getOptionItem() != null) {
                if (!update_option) {
                    // chooseOption works on a clone, and may set its price to zero when the option
                    // is free.
                    SupplementItemInfo option = (SupplementItemInfo) mButtonSource.getOptionItem().clone();
                    chooseOption(option, mButtonSource);
                }
                // for remove pane
                update_option = false;
            }
        }
    };

    /**
     * Acts only when the option is not already chosen; clicking a chosen option changes nothing.
     */
    private void chooseOption(SupplementItemInfo option, Button button_option) {
        OptionItemOrder old_option = existOption(option);
        int number_free = 0;
        boolean free = false;
        if (old_option == null) {
            // Makes a paid option free while the group still has free options left; an option that
            // already costs 0.0 does not use one.
            if (isOptionFreeable(groupSubSupplementInfo) && option.getPrice_order() > 0.0) {
                option.setPrice_order(0.00);
                decrementOptionFree(groupSubSupplementInfo, 1);
                button_option.getProperties().replace("price", 0.00);
                number_free = 1;
                free = true;
            }
            // A new order starts with quantity 1 and a free count of 0 or 1, and is tagged with
            // the parent id and this group's id.
            listChoiceSupplement.add(new OptionItemOrder(-1, -1, null, null, 1, -1, number_free, option, parent_supplement_id, groupSubSupplementInfo.getId()));
            String name = option.getName().toUpperCase();
            if (free) {
                name = name + "\n Offert";
            }
            button_option.getProperties().replace("name", name);
            button_option.getProperties().replace("quantity", 1);
            if (option.getPrice_order() != 0.0) {
                name = name + "\n" + Formats.CURRENCY.formatValue(option.getPrice_order());
            }
            selectOption(button_option, false);

            // Once a limited group reaches its maximum, the popup moves on by itself; with
            // max_options 2 and one option already chosen, choosing a second one makes sizeOptions
            // return 2 and calls valider.
            if (listChoiceSupplement.size() > 0
                    && groupSubSupplementInfo.isHas_limit_options()
                    && groupSubSupplementInfo.getMax_options() == sizeOptions(groupSubSupplementInfo)) {
                valider();
            } else {
                reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));
            }
        }
    }

    /**
     * Matches on supplement id alone and returns the first match, or null when the option hasn't
     * been chosen.
     */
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
     * Display addition/option choice
     */
    private void showItems(final List<Button> items, double height_button, double width_button) {
        // rangeSubOption, given the button size and the view size, builds pane_items and
        // number_page_item; the pages shown below come from these.
        rangeSubOption(items, height_button, width_button, HEIGHT_VIEW, WIDTH_VIEW);
        pane_multiple_supplement.getChildren().clear();
        pane_previous.getChildren().clear();
        pane_next.getChildren().clear();
        // With no pages nothing is shown, and page_option keeps its old value.
        if (number_page_item > 0) {
            page_option = 0;
            pane_multiple_supplement.add(pane_items[page_option], 0, 0);
        }
    }

    /**
     * Called by the previous arrows built in loadPaneSubSupplement.
     */
    public void previousPageOption() {
        // nothing to do on the first page
        if (page_option > 0) {
            page_option--;
            pane_multiple_supplement.getChildren().clear();
            pane_multiple_supplement.add(pane_items[page_option], 0, 0);
            pane_next.getChildren().clear();
            pane_previous.getChildren().clear();
        }
    }

    /**
     * Upper bound is number_page_item - 1, the last index in pane_items.
     */
    public void nextPageOption() {
        // nothing to do on the last page
        if (page_option < number_page_item - 1) {
            page_option++;
            pane_multiple_supplement.getChildren().clear();
            pane_multiple_supplement.add(pane_items[page_option], 0, 0);
            pane_previous.getChildren().clear();
            pane_next.getChildren().clear();
        }
    }

    /**
     * Skipping a group keeps its choices; after the last group, though, the shared list and the
     * deletion list are both emptied, which drops every group's choices, and result[1] is still
     * set to true.
     */
    public void cancel() {
        index_group_sub_supplement++;
        if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
            loadPaneSubSupplement((GroupSubSupplementInfo) parentSupplement.getGroupsSubSupplement().get(index_group_sub_supplement));
        } else {
            listChoiceSupplement.clear();
            supplements_to_delete.clear();
            result[0] = listChoiceSupplement;
            result[1] = true;
            result[2] = supplements_to_delete;
            stage.close();
        }
    }

    private void setImage(Button button, Image imageButton, double heightButton, double widthButton) {
        double heightImage = heightButton * 0.7;
        double widthImage = widthButton * 0.7;
        ImageView imageView = new ImageView();
        imageView.setImage(imageButton);
        // A horizontal kiosk fits the image to 70% of the button height, and any other type fits
        // it to 70% of the width; the aspect ratio is kept either way.
        if (AppLocal.type_borne.equals("horizontal")) {
            imageView.setFitHeight(heightImage);
        } else {
            imageView.setFitWidth(widthImage);
        }
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
        imageView.setCache(true);
        button.setGraphic(imageView);
    }

    private EventHandler mEventHandlerNext = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            final Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                nextPageOption();
            }
        }
    };

    private EventHandler mEventHandlerPrevious = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            final Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                previousPageOption();
            }
        }
    };

    private EventHandler mEventHandlerIncreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            final ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
            }
        }
    };

    private EventHandler mEventHandlerDecreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            // Sets the flag before deleting, so the option button's own action skips this click.
            final ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                update_option = true;
                deleteOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption());
            }
        }
    };

    /**
     * Delete option
     */
    private void deleteOption(SupplementItemInfo option, Button button_option) {
        // Expects the option to be in the shared list already, since its order is cloned and read
        // below.
        OptionItemOrder old_option = existOption(option);
        // for send delete option
        supplements_to_delete.add((OptionItemOrder) old_option.clone());
        // Free options held by this order go back to the group first, then may be given to other
        // paid orders in the group.
        if (old_option.getNumber_free() > 0) {
            int number_free_to_recuperate = old_option.getNumber_free();
            incrementOptionFree(groupSubSupplementInfo, number_free_to_recuperate);
            listChoiceSupplement.remove(old_option);
            try {
                calculFreeAfterDelete(groupSubSupplementInfo);
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        } else {
            listChoiceSupplement.remove(old_option);
        }
        // The button goes back to the price on the given option and loses any free label.
        button_option.getProperties().replace("price", option.getPrice_order());
        String name = option.getName().toUpperCase();
        button_option.getProperties().replace("name", name);
        deselectOption(button_option);
        reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));
    }

    /**
     * Count the number of option selected
     */
    private int sizeOptions(GroupSubSupplementInfo mGroupSubSupplementInfo) {
        // Sums quantities, not entries, and only for orders whose supplement belongs to this
        // group, since the shared list also holds other groups' orders.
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

    // -----------------------------------------------------------------------------
    // paiement free option
    // -----------------------------------------------------------------------------
    private boolean isOptionFreeable(GroupSubSupplementInfo groupSubSupplementInfo) {
        // option_free_tmp counts free options used, so a free option remains while it is below
        // option_free; for example, with option_free 2 and option_free_tmp 1 this returns true.
        return groupSubSupplementInfo.getOption_free() > groupSubSupplementInfo.getOption_free_tmp();
    }

    /**
     * Raises the used count, which lowers how many free options remain.
     */
    private void decrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
        groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() + number_free);
    }

    /**
     * Lowers the used count when free options are given back.
     */
    private void incrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
        groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() - number_free);
    }

    /**
     * Recalul free after delete option
     *
     * @throws BasicException
     */
    private void calculFreeAfterDelete(GroupSubSupplementInfo groupSubSupplementInfo) throws BasicException {
        // Goes through the shared list in order and gives free options to this group's paid orders
        // until none remain.
        if (isOptionFreeable(groupSubSupplementInfo)) {
            for (OptionItemOrder supplement : listChoiceSupplement) {
                if (isOptionFreeable(groupSubSupplementInfo)
                        && supplement.getGroupSubSupplementInfo_ID() == groupSubSupplementInfo.getId()
                        && supplement.getNumber_free() < supplement.getNumberOption()
                        && supplement.getPrice() > 0) {
                    // How many free options may still be given, capped below by the units of this
                    // order that are still paid.
                    int free_possible = groupSubSupplementInfo.getOption_free() - groupSubSupplementInfo.getOption_free_tmp();
                    int free = (free_possible > supplement.getNumberOption() - supplement.getNumber_free()) ? (supplement.getNumberOption() - supplement.getNumber_free()) : free_possible;
                    // Example: an order with quantity 1, no free units and price 2.5 gets free =
                    // 1, price_option = 2.5 − 2.5 / 1 = 0, number_free 1, so its new price is 0 ×
                    // 0 = 0.
                    double price_option = supplement.getPrice() - ((supplement.getPrice()) / (supplement.getNumberOption() - supplement.getNumber_free()));
                    supplement.setNumber_free(supplement.getNumber_free() + free);
                    double price = price_option * (supplement.getNumberOption() - supplement.getNumber_free());
                    supplement.setPrice(price);
                    // Counts the newly given free options so the loop stops once the group's limit
                    // is reached.
                    decrementOptionFree(groupSubSupplementInfo, free);
                }
            }
        }
    }
}
