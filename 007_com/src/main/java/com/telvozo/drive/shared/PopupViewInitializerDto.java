/*
 * Bundles the JavaFX buttons, labels, panes and one image view of a product popup, together with a
 * hidePopup callback and the screen size, so they can be handed over as one object instead of one
 * argument per node. It only holds references: the constructor assigns each parameter to the
 * public field of the same name, with no checks or copies, and nothing else runs. Any code that
 * later changes these nodes while they belong to a showing scene must do so on the JavaFX
 * Application Thread.
 */
package com.telvozo.drive.shared;

import java.util.function.Function;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

public class PopupViewInitializerDto {
    /**
     * The node fields are the very instances passed in, not copies, so any change made through
     * them shows up wherever those nodes are displayed.
     */
    public Button close_button;
    public Button previous_detail_header;
    public Button next_detail_header;
    public Button previousOptionTab;
    public Button nextOptionTab;
    public Button valid_product_button;
    public Button setting_button;
    public Button return_to_button;
    public Label recap_label;
    public Label add_label;
    public Label price_label;
    public Label quantity_label;
    public Label image_product_label;
    /**
     * This is a TextFlow, not a Label, so it has no setText; its text is changed by replacing its
     * Text children.
     */
    public TextFlow name_product_label;
    public Label recap_icon;
    public HBox header_detail_product_pages;
    public HBox header_detail_product_pane;
    public VBox optionTabsPages;
    public GridPane detail_pane;
    public GridPane optionsPane;
    public GridPane options_main_pane;
    public GridPane productsFamillePane;
    public GridPane footer_pane;
    public HBox infos_product_pane;
    public GridPane return_to_pane;
    public Button type_order_button;
    public Button comment_button;
    public GridPane ingredientsPane;
    public Button make_items_free_button;
    public Button discount_button;
    public Button decrease_quantity_button;
    public Button increase_quantity_button;
    /**
     * A plain Integer-to-Integer function; apply runs whatever the creator supplied, and a null
     * here fails only when it is invoked.
     */
    public Function<Integer, Integer> hidePopup;
    public HBox groupOptionsPane;
    /**
     * Stored as primitive doubles, so unlike the node fields they can never be null; screenWidth
     * and screenHeight are adjacent parameters of the same type, so swapping them at a call site
     * compiles unnoticed.
     */
    public double screenWidth;
    public double screenHeight;
    public StackPane ingredientsSpecialPane;
    public Label ingredientsProductImage;
    public Label ingredientsProductName;
    public Label ingredientsProductPrice;
    public HBox ingredientsProductSizes;
    public GridPane ingredientsPane2;
    public StackPane basket_header_box;
    public ImageView bannerIntermediateImage;
    public StackPane optionsPaneBanner;
    public StackPane subOptionsPane;
    public GridPane subOptionsMainPane;
    public HBox menu_stepper;
    /**
     * name_menu_label and groupOptionText are also TextFlow, so the same rule as for
     * name_product_label applies to their text.
     */
    public TextFlow name_menu_label;
    public GridPane pane_parent;
    public TextFlow groupOptionText;
    public Label ingredientsTitleLabel;

    /**
     * Takes fifty-two positional parameters, many of the same type (Button, Label, GridPane,
     * HBox), so two swapped arguments of one type compile and silently wire the wrong node. Check
     * every call site against this order when adding or moving a parameter.
     */
    public PopupViewInitializerDto( Button close_button, Button previous_detail_header, Button next_detail_header, Button previousOptionTab, Button nextOptionTab, Button valid_product_button, Button setting_button, Button return_to_button, Label recap_label, Label add_label, Label price_label, Label quantity_label, Label image_product_label, TextFlow name_product_label, Label recap_icon, HBox header_detail_product_pages, HBox header_detail_product_pane, VBox optionTabsPages, GridPane detail_pane, GridPane optionsPane, GridPane options_main_pane, GridPane productsFamillePane, GridPane footer_pane, HBox infos_product_pane, GridPane return_to_pane, Button type_order_button, Button comment_button, GridPane ingredientsPane, Button make_items_free_button, Button discount_button, Button decrease_quantity_button, Button increase_quantity_button, Function<Integer, Integer> hidePopup, HBox groupOptionsPane, double screenWidth, double screenHeight, StackPane ingredientsSpecialPane, Label ingredientsProductImage, Label ingredientsProductName, Label ingredientsProductPrice, HBox ingredientsProductSizes, GridPane ingredientsPane2, StackPane basket_header_box, ImageView bannerIntermediateImage, StackPane optionsPaneBanner, StackPane subOptionsPane, GridPane subOptionsMainPane, HBox menu_stepper, TextFlow name_menu_label, GridPane pane_parent, TextFlow groupOptionText, Label ingredientsTitleLabel) {
        // The assignment order differs from the parameter order, but each line is independent, so
        // the order has no effect. What matters is that each of the 52 fields has its line; a
        // field left out would stay null, or 0.0 for the doubles, with no error.
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.ingredientsPane = ingredientsPane;
        this.close_button = close_button;
        this.previous_detail_header = previous_detail_header;
        this.next_detail_header = next_detail_header;
        this.previousOptionTab = previousOptionTab;
        this.nextOptionTab = nextOptionTab;
        this.valid_product_button = valid_product_button;
        this.setting_button = setting_button;
        this.return_to_button = return_to_button;
        this.recap_label = recap_label;
        this.add_label = add_label;
        this.price_label = price_label;
        this.quantity_label = quantity_label;
        this.image_product_label = image_product_label;
        this.name_product_label = name_product_label;
        this.recap_icon = recap_icon;
        this.header_detail_product_pages = header_detail_product_pages;
        this.header_detail_product_pane = header_detail_product_pane;
        this.optionTabsPages = optionTabsPages;
        this.detail_pane = detail_pane;
        this.optionsPane = optionsPane;
        this.options_main_pane = options_main_pane;
        this.productsFamillePane = productsFamillePane;
        this.footer_pane = footer_pane;
        this.infos_product_pane = infos_product_pane;
        this.return_to_pane = return_to_pane;
        this.type_order_button = type_order_button;
        this.comment_button = comment_button;
        this.make_items_free_button = make_items_free_button;
        this.discount_button = discount_button;
        this.decrease_quantity_button = decrease_quantity_button;
        this.increase_quantity_button = increase_quantity_button;
        this.hidePopup = hidePopup;
        this.groupOptionsPane = groupOptionsPane;
        this.ingredientsSpecialPane = ingredientsSpecialPane;
        this.ingredientsProductImage = ingredientsProductImage;
        this.ingredientsProductName = ingredientsProductName;
        this.ingredientsProductPrice = ingredientsProductPrice;
        this.ingredientsProductSizes = ingredientsProductSizes;
        this.ingredientsPane2 = ingredientsPane2;
        this.basket_header_box = basket_header_box;
        this.bannerIntermediateImage = bannerIntermediateImage;
        this.optionsPaneBanner = optionsPaneBanner;
        this.subOptionsPane = subOptionsPane;
        this.subOptionsMainPane = subOptionsMainPane;
        this.menu_stepper = menu_stepper;
        this.name_menu_label = name_menu_label;
        this.pane_parent = pane_parent;
        this.groupOptionText = groupOptionText;
        this.ingredientsTitleLabel = ingredientsTitleLabel;
    }
}
