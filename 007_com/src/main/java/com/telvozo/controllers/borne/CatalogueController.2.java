package com.telvozo.controllers.borne;
import com.telvozo.components.views.ButtonBoxIngredients;
import com.telvozo.components.views.ButtonBoxItem;
import com.telvozo.components.views.ButtonBoxLine;
import com.telvozo.components.views.ButtonBoxOption;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import java.beans.PropertyChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

/**
 * Catalogue controller. The event handlers below respond to the catalogue buttons
 * (products, items, lines, options, paging and tags) and forward each action to the
 * matching controller method.
 */
public class CatalogueController extends AbstractController
        implements PropertyChangeListener {

    @FXML Label price_product;
    private int indexAllG;
    private boolean delete_item;
    private boolean update_option;
    private TagInfo mTagInfo;

    private EventHandler mEventHandlerIngredientsAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxIngredients mButtonSource = (ButtonBoxIngredients) event.getSource();
            if (mButtonSource != null && mButtonSource.getIngredients() != null) {
                try {
                    // Nothing happens until the last option passes isLastOptionValid, so the
                    // ingredient view and the disabled button only change together.
                    if (isLastOptionValid()) {
                        // The "KEY_INDEX" property must hold an Integer; if it is absent the
                        // unboxing throws and the catch below logs it, leaving indexAllG
                        // unchanged.
                        int index = (Integer) mButtonSource.getProperties().get("KEY_INDEX");
                        loadItemIngredient(mButtonSource.getIngredients(),
                                mButtonSource.getSubProduct());
                        // indexAllG is updated only after loadItemIngredient returns; if loading
                        // throws, the previous index and button state stay as they were.
                        indexAllG = index;
                        disableButton(indexAllG);
                    }
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };
    private EventHandler mEventHandlerItemMouse = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxItem mButtonSource = (ButtonBoxItem) event.getSource();
            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null &&
                    mButtonSource.getmCarteOrderInfo() != null) {
                // A delete on the same item sets delete_item first, so the click that follows is
                // swallowed instead of reopening the item being removed.
                if (!delete_item) {
                    try {
                        chooseItem(mButtonSource.getmProductInfoExt(),
                                mButtonSource.getmCarteOrderInfo(), mButtonSource);
                    } catch (Exception ex) {
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                }
                // The flag is cleared on every qualifying click, whether or not chooseItem ran, so
                // it suppresses one click at most.
                delete_item = false;
            }
        }
    };
    private EventHandler mEventHandlerdeleteItem = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxItem mButtonSource = (ButtonBoxItem) event.getSource();
            if (mButtonSource != null && mButtonSource.getmProductInfoExt() != null &&
                    mButtonSource.getmCarteOrderInfo() != null && mButtonSource.getButtonItem() != null) {
                // Set before deleteItemWithDetail so the item's own click handler, which reads
                // this flag, skips chooseItem for this gesture.
                delete_item = true;
                deleteItemWithDetail(mButtonSource.getmProductInfoExt(),
                        mButtonSource.getmCarteOrderInfo(), mButtonSource.getButtonItem());
            }
        }
    };
    private EventHandler mEventHandlerLineAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxLine mButtonSource = (ButtonBoxLine) event.getSource();
            if (mButtonSource != null && mButtonSource.getLine() != null) {
                try {
                    showDetailLine(mButtonSource.getLine());
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };
    private EventHandler mEventHandlerdeleteOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null &&
                    mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                // update_option is set on delete, increase and decrease alike; none of these
                // handlers clears it.
                update_option = true;
                deleteOption(mButtonSource.getOptionItem(), mButtonSource.getmSupplementProduct(),
                        mButtonSource.getButtonOption());
                // The name and price labels are refreshed after deleteOption so they reflect the
                // option list without the removed entry.
                printName();
                price_product.setText(printPrice());
                // Option prices are reloaded last, once the option is gone and the product price
                // is shown.
                reloadPriceOptions(mButtonSource.getmSupplementProduct());
            }
        }
    };
    private EventHandler mEventHandlerIncreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null &&
                    mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                update_option = true;
                increaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(),
                        mButtonSource.getmSupplementProduct());
            }
        }
    };
    private EventHandler mEventHandlerDecreaseOption = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
            if (mButtonSource != null && mButtonSource.getmSupplementProduct() != null &&
                    mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
                update_option = true;
                decreaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption(),
                        mButtonSource.getmSupplementProduct());
            }
        }
    };
    private EventHandler mEventHandlerNextProducts = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                nextPageProduct();
            }
        }
    };
    private EventHandler mEventHandlerPreviousProducts = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                // The previous button calls lastPaneProduct, the counterpart of nextPageProduct.
                lastPaneProduct();
            }
        }
    };
    private EventHandler mEventHandlerNextItems = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                nextPageItem();
            }
        }
    };
    private EventHandler mEventHandlerPreviousItems = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            if (mButtonSource != null) {
                // lastPaneItem is the counterpart of nextPageItem for the item pager.
                lastPaneItem();
            }
        }
    };
    private EventHandler mEventHandlerChooseTag = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button mButtonSource = (Button) event.getSource();
            // Buttons without a "tag" property are ignored; a value that is not a TagInfo throws
            // ClassCastException, which the catch logs.
            if (mButtonSource != null && mButtonSource.getProperties().get("tag") != null) {
                try {
                    // This local hides the mTagInfo field, so choosing a tag never updates the
                    // field.
                    TagInfo mTagInfo = (TagInfo) mButtonSource.getProperties().get("tag");
                    loadCatalog(mTagInfo);
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }
        }
    };
}
