package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.PhotoDispaly;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class CatalogueController extends AbstractController implements PropertyChangeListener {

    @FXML
    ImageView pic;
    @FXML
    ImageView pic_additional;
    @FXML
    Label name_product;
    @FXML
    Label price_product;

    @FXML
    GridPane pane_preview_categories;
    @FXML
    GridPane list_categories;
    @FXML
    GridPane pane_next_categories;
    @FXML
    javafx.scene.control.Button btn_categories_previous;
    @FXML
    javafx.scene.control.Button btn_categories_next;

    @FXML
    GridPane list_products;

    @FXML
    GridPane pane_items_option;
    @FXML
    GridPane pane_previous_item;
    @FXML
    GridPane list_items;
    @FXML
    GridPane pane_next_item;

    @FXML
    GridPane scroll_additional;
    @FXML
    GridPane pane_preview_additional;
    @FXML
    GridPane list_additional;
    @FXML
    GridPane pane_next_additional;
    @FXML
    javafx.scene.control.Button btn_additional_next;
    @FXML
    javafx.scene.control.Button btn_additional_previous;

    @FXML
    GridPane pane_previous_goption;
    @FXML
    javafx.scene.control.Button btn_goption_previous;
    @FXML
    GridPane list_goptions;
    @FXML
    GridPane pane_next_goption;
    @FXML
    javafx.scene.control.Button btn_goption_next;

    @FXML
    GridPane first_pane_option;
    @FXML
    Label price_old_product;

    private double height_header;

    private HashMap<Integer, String> firstElementOfPage;
    private HashMap<Integer, SupplementProduct> firstGOptions;
    private HashMap<Integer, CarteOrderInfo> firstPlat;
    private int indexAllG;
    private List<ProductInfoExt> listChoiceAdditionnals;
    private int pageGO;
    private int rowSupported;
    private List<Double> image_plats_height;
    private List<Double> image_plats_width;
    private int numberPageGO;
    private GridPane[] panesGO;
    private GridPane[] pane_products;
    private GridPane[] pane_categories;
    private int number_pages_products;

    private int number_pages_categories;

    private int page_product;
    private int page_categories;
    private int page_item;

    private GridPane[] pane_additionnals;
    private int number_page_additionnal;
    private int page_additionnal;

    private int MAX_LINE_PRODUCT;
    private int MAX_COLUMN_PRODUCT;

    private int MAX_LINE_ADDITIONNAL;
    private int MAX_COLUMN_ADDITIONNAL;
    
    private int MAX_LINE_CATEGORY;
    private int MAX_COLUMN_CATEGORY;

    private List<PhotoDispaly> photosPub;

    
    /**
     * Loads the first advertising photo into both header image views; an empty list, empty path or
     * missing file leaves them unchanged and height_header keeps its previous value.
     */
    private void setImageLogo() {
        try {
            // Width for the additional header image: 63% of the screen width, e.g. 1080 px gives
            // 680.4 px.
            double widthImage = AppVarUtils.getScreenDimension().getWidth() * 0.7 * 0.9;
            double widthImagePub = AppVarUtils.getScreenDimension().getWidth();
            // Header height on a horizontal kiosk: 8% of the screen height, e.g. 1920 px gives
            // 153.6 px.
            double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.1 * 0.8;

            File image = null;
            Image img_logo = null;
            photosPub = dlSales.getPubPhoto();
            if (photosPub.size() > 0) {
                String path = photosPub.get(0).getPath();
                if (path != null && !path.isEmpty()) {
                    image = m_FilerUtils.getFileFullPath("images/photosPub/" + path);
                }

                if (image != null && image.exists()) {
                    img_logo = new Image(image.toURI().toString());
                }
                if (img_logo != null) {
                    pic.setImage(img_logo);
                    pic_additional.setImage(img_logo);
                    if (AppLocal.type_borne.equals("horizontal")) {
                        pic.setFitHeight(heightImage);
                        pic_additional.setFitHeight(heightImage);
                    }else {
                        pic.setFitWidth(widthImagePub);
                        pic_additional.setFitWidth(widthImage);
                    }
                    pic.setPreserveRatio(true);
                    pic.setSmooth(true);
                    pic.setCache(true);
                    
                    pic_additional.setPreserveRatio(true);
                    pic_additional.setSmooth(true);
                    pic_additional.setCache(true);
                    // The header height is read after the image and fit size are set, because
                    // getNewPosition offsets from it.
                    height_header = pic.getBoundsInLocal().getHeight();
                }

            }
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * old_line selects which price label and image setter are used: the old price with the regular
     * image, or the current price with the large image.
     */
    private void showFirstPaneProduct(ProductInfoExt product, boolean old_line) {
        name_product.setText(product.getDisplayedName().toUpperCase());
        if(old_line) {
            setImageProduct(product);
            price_old_product.setText(printPrice());
        }else {
            setImageProductGrand(product);
            price_product.setText(printPrice());
        }
    }

    /**
     * Every copy of "text-black" is counted and then removed one at a time, because
     * List.remove(Object) drops only the first match and duplicates would otherwise keep the label
     * black.
     */
    private void selectLabelItem(Label labelText) {
        int number_black = 0;
        for (String styleClas : labelText.getStyleClass()) {
            if (styleClas.equals("text-black")) {
                number_black += 1;
            }
        }

        for (int i = 0; i < number_black; i++) {
            labelText.getStyleClass().remove("text-black");
        }
        labelText.getStyleClass().add("text-white");
    }

    /**
     * Mirror of selectLabelItem: all copies of "text-white" are removed before "text-black" is
     * added.
     */
    private void deselectLabelItem(Label labelText) {
        int number_white = 0;       
        for (String styleClas : labelText.getStyleClass()) {
            if (styleClas.equals("text-white")) {
                number_white += 1;
            }
        }
        for (int i = 0; i < number_white; i++) {
            labelText.getStyleClass().remove("text-white");
        }
        labelText.getStyleClass().add("text-black");
    }

    public void nextPageGroupe() {
        // Paging happens only while a later page exists; on the last page the call does nothing.
        if (pageGO < numberPageGO - 1) {
            pageGO += 1;
            try {
                // The first element of the new page is loaded before the page's pane is displayed;
                // a load failure is logged and the page still changes.
                loadFirst(firstElementOfPage.get(pageGO));
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            list_goptions.getChildren().clear();
            list_goptions.add(panesGO[pageGO], 0, 0);
            // indexAllG is the absolute index of the first group option on the current page, e.g.
            // page 2 with 3 rows supported gives 6.
            indexAllG = rowSupported * pageGO;
            disableButton(indexAllG);
            pane_previous_goption.getChildren().clear();
            pane_previous_goption.add(btn_goption_previous, 0, 0);

            // On the last page the next pane is left empty so the user cannot page past the end.
            if (pageGO == numberPageGO - 1) {
                pane_next_goption.getChildren().clear();
            } else {
                pane_next_goption.getChildren().clear();
                pane_next_goption.add(btn_goption_next, 0, 0);
            }
        }
    }

    /**
     * Matches by id rather than by reference; the id comparison uses ==, so it compares values
     * only when getId returns a primitive.
     */
    private boolean isFirst_Plat(CarteOrderInfo plat) {
        boolean found = false;
        for (CarteOrderInfo value : firstPlat.values()) {
            if (value.getId() == plat.getId()) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean isFirst_GOptions(SupplementProduct option) {
        boolean found = false;
        for (SupplementProduct value : firstGOptions.values()) {
            if (value.getiD() == option.getiD()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Vertical position is the header height plus half of 69% of the screen height, e.g. a 150 px
     * header on a 1920 px screen gives 150 + 662.4 = 812.4.
     */
    private double getNewPosition() {
        double position = this.height_header;
        position += ((AppVarUtils.getScreenDimension().getHeight()) * 0.69) / 2;
        return position;
    }

    private double getHeight_Category() {
        return AppVarUtils.getScreenDimension().getHeight() * 0.72;
    }
    private double getWidth_Category() {
        return AppVarUtils.getScreenDimension().getWidth() ;
    }

    private double getHeight_Product() {
        // Products get 72% of the screen height minus 50 px, e.g. 1920 px gives 1332.4 px.
        return AppVarUtils.getScreenDimension().getHeight() * 0.72 - 50;
    }

    private double getWidth_Product() {
        // The side bar narrows the product area only on non-horizontal kiosks: 72.075% of the
        // width minus 20, e.g. 1080 px gives about 758.4 px.
        if(AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal") ) {
            return (AppVarUtils.getScreenDimension().getWidth() * 0.775 * 0.93) - 20;
        }
        return (AppVarUtils.getScreenDimension().getWidth() ) - 20;

    }
    private double getMinWidthCategory() {
        return getWidth_Category()/MAX_COLUMN_CATEGORY;
    }
    private double getMinHeightCategory() {
        return getHeight_Category()/MAX_LINE_CATEGORY;
    }
    private double getMinWidthProduct() {
        return getWidth_Product() / MAX_COLUMN_PRODUCT;
    }

    private double getMinHeightProduct() {
        return getHeight_Product()/MAX_LINE_PRODUCT;
    }

    private double getMinWidthAditionnal() {
        return getWidth_additionnals() / MAX_COLUMN_ADDITIONNAL;
    }

    private double getMinHeightAdditionnal() {
        return getHeight_additionnals()/MAX_LINE_ADDITIONNAL;
    }

    private double getHeight_additionnals() {
        // Additionals get 67.5% of the screen height, e.g. 1920 px gives 1296 px.
        return (AppVarUtils.getScreenDimension().getHeight() * 0.75 ) * 0.90;
    }

    private double getHeight_groupeOptions() {
        return AppVarUtils.getScreenDimension().getHeight() * 0.70 * 0.10;
    }

    public void lastPaneProduct() {
        if (page_product > 0) {
            page_product--;
            list_products.getChildren().clear();
            list_products.add(this.pane_products[page_product], 0, 0);
        }
    }

    public void nextPageProduct() {
        if (page_product < number_pages_products - 1) {
            page_product++;
            list_products.getChildren().clear();
            list_products.add(this.pane_products[page_product], 0, 0);
        }
    }

    public void lastPaneCategory() {
        if (page_categories > 0) {
            page_categories--;
            list_categories.getChildren().clear();
            list_categories.add(this.pane_categories[page_categories], 0, 0);
            pane_next_categories.getChildren().clear();
            // The forward button is restored unconditionally because moving back always leaves at
            // least one later page.
            pane_next_categories.add(btn_categories_next, 0, 0);
            if (page_categories == 0) {
                pane_preview_categories.getChildren().clear();
            } else {
                pane_preview_categories.getChildren().clear();
                pane_preview_categories.add(btn_categories_previous, 0, 0);
            }
        }
    }


    public void nextPageCategory() {
        // Paging forward happens only while a later page exists, and the previous button is
        // restored because the new page is never the first.
        if (page_categories < number_pages_categories - 1) {
            page_categories++;
            list_categories.getChildren().clear();
            list_categories.add(this.pane_categories[page_categories], 0, 0);
            pane_preview_categories.getChildren().clear();
            pane_preview_categories.add(btn_categories_previous, 0, 0);
            // The next button is removed on the last page and shown again otherwise.
            if (page_categories == number_pages_categories - 1) {
                pane_next_categories.getChildren().clear();
            } else {
                pane_next_categories.getChildren().clear();
                pane_next_categories.add(btn_categories_next, 0, 0);
            }
        }
    }
    
    private void showItems(List<javafx.scene.control.Button> items, double height_button, double width_button) {
        rangeOption(items, height_button,width_button, getHeight_itemsOptions(), getWidth_itemsOptions());
        pane_items_option.getChildren().clear();
        list_items.getChildren().clear();
        pane_previous_item.getChildren().clear();
        pane_next_item.getChildren().clear();
        if (number_page_item > 0) {
            page_item = 0;
            list_items.add(pane_items[page_item], 0, 0);
            pane_items_option.add(first_pane_option, 0, 0);
            pane_items_option.add(list_items, 0, 1);
        }
    }

    public void lastPaneItem() {
        if (page_item > 0) {
            page_item--;
            list_items.getChildren().clear();
            list_items.add(this.pane_items[page_item], 0, 0);
        }
    }

    public void nextPageItem() {
        if (page_item < number_page_item - 1) {
            page_item++;
            list_items.getChildren().clear();
            list_items.add(this.pane_items[page_item], 0, 0);
        }

    }

    /**
     * Removes the dessert line for the product if one exists, then reloads the basket so the
     * display matches the ticket.
     */
    private void removeLine_dessert(ProductInfoExt product) {
        if (indice_line_dessert(product.getID()) != -1) {
            TicketLineInfo line = AppLocal.ticketBorne.getLine(indice_line_dessert(product.getID()));
            AppLocal.ticketBorne.getLines().remove(line);
            loadPanier();
        }
    }

    /**
     * -1 marks a line without a dessert, so only lines with a dessert touch the chosen
     * additionals.
     */
    private void removeDessert(TicketLineInfo line) {
        if (line.getId_dessert() != -1) {
            listChoiceAdditionnals.remove(existAdditionnal(line.getId_dessert()));
        }
    }

    public void lastPaneAdditionnal() {
        if (page_additionnal > 0) {
            page_additionnal--;
            list_additional.getChildren().clear();
            list_additional.add(pane_additionnals[page_additionnal], 0, 0);
            pane_next_additional.getChildren().clear();
            pane_next_additional.add(btn_additional_next, 0, 0);
            if (page_additionnal == 0) {
                pane_preview_additional.getChildren().clear();
            } else {
                pane_preview_additional.getChildren().clear();
                pane_preview_additional.add(btn_additional_previous, 0, 0);
            }
        }
    }

    public void nextPageAdditionnal() {
        // Paging forward happens only while a later page exists; the previous button always
        // reappears after moving forward.
        if (page_additionnal < number_page_additionnal - 1) {
            page_additionnal++;
            list_additional.getChildren().clear();
            list_additional.add(this.pane_additionnals[page_additionnal], 0, 0);
            pane_preview_additional.getChildren().clear();
            pane_preview_additional.add(btn_additional_previous, 0, 0);
            if (page_additionnal == number_page_additionnal - 1) {
                pane_next_additional.getChildren().clear();
            } else {
                pane_next_additional.getChildren().clear();
                pane_next_additional.add(btn_additional_next, 0, 0);
            }
        }
    }

    private void showAdditionnal(List<GridPane> items, double height_pane, double width_button) {
        double height_additionnals = getHeight_additionnals();
        // Lines per page is rounded to the nearest whole number, so a remainder of half a pane or
        // more still counts as a line; e.g. 540 / 200 = 2.7 gives 3 lines.
        double max_lines = (int) Math.round(height_additionnals / height_pane);
        
        int buttons_of_line = (int) (getWidth_additionnals() / width_button);
        // Columns are capped at MAX_COLUMN_ADDITIONNAL even when the width would fit more buttons;
        // e.g. a width of 1000 with 180-wide buttons gives 5, capped to 4 if the maximum is 4.
        buttons_of_line = (buttons_of_line > MAX_COLUMN_ADDITIONNAL ? MAX_COLUMN_ADDITIONNAL : buttons_of_line);
        
        // Page count is items divided by cells per page, rounded up; e.g. 11 items with 2 lines of
        // 4 buttons give ceil(11 / 8) = 2 pages. With no items this is 0 and nothing is shown; if
        // buttons_of_line is 0 the division yields infinity or NaN.
        number_page_additionnal = (int) Math.ceil(items.size() / (max_lines * buttons_of_line));
        pane_additionnals = new GridPane[number_page_additionnal];
     
        for (int i = 0; i < number_page_additionnal; i++) {
            pane_additionnals[i] = new GridPane();
            pane_additionnals[i].setVgap(5.0);
            pane_additionnals[i].setHgap(5.0);
            pane_additionnals[i].setAlignment(Pos.CENTER);
            pane_additionnals[i].getStyleClass().add("bg-white");
        }

        int index_additionnal = 0;
        int column_additionnal = 0;
        int row_additionnal = 0;

        // Items fill a page left to right, then top to bottom, and the next page starts only after
        // the last cell of the last line is filled.
        for (GridPane paneItem : items) {
           
            pane_additionnals[index_additionnal].add(paneItem, column_additionnal, row_additionnal);
            if (column_additionnal < (buttons_of_line - 1)) {
                column_additionnal++;
            } else if (row_additionnal < (max_lines - 1)) {
                row_additionnal++;
                column_additionnal = 0;
            } else {
                index_additionnal++;
                row_additionnal = 0;
                column_additionnal = 0;
            }
        }
        scroll_additional.getChildren().clear();
        list_additional.getChildren().clear();

        if (number_page_additionnal > 0) {
            page_additionnal = 0;
            list_additional.add(pane_additionnals[page_additionnal], 0, 0);
            // A single page is shown without the previous and next panes; several pages add them
            // in rows 0 and 2 around the list in row 1, with only the next button present on the
            // first page.
            if (number_page_additionnal <= 1) {
                scroll_additional.add(list_additional, 0, 0);
            } else {
                pane_preview_additional.getChildren().clear();
                pane_next_additional.getChildren().clear();
                pane_next_additional.add(btn_additional_next, 0, 0);
                pane_preview_additional.getChildren().clear();
                scroll_additional.add(pane_preview_additional, 0, 0);
                scroll_additional.add(list_additional, 0, 1);
                scroll_additional.add(pane_next_additional, 0, 2);
            }
        }
    }
 
    public void lastPageGroupe() {
        // Moving back does nothing on the first page.
        if (pageGO > 0) {
            pageGO -= 1;
            try {
                loadFirst(firstElementOfPage.get(pageGO));
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            list_goptions.getChildren().clear();
            list_goptions.add(panesGO[pageGO], 0, 0);
            indexAllG = rowSupported * pageGO;
            // Going back always leaves a later page, so the next button is always restored here.
            pane_next_goption.getChildren().clear();
            pane_next_goption.add(btn_goption_next, 0, 0);
            // The previous button is removed once the first page is reached.
            if (pageGO == 0) {
                pane_previous_goption.getChildren().clear();
            } else {
                pane_previous_goption.getChildren().clear();
                pane_previous_goption.add(btn_goption_previous, 0, 0);
            }
        }
    }
   
    private double getWidth_goptions() {
        return AppVarUtils.getScreenDimension().getWidth() - 100;
    }
    
    /**
     * Shows the option image with its name under it when an image is found, otherwise plain
     * wrapped text; the quantity is prefixed only when it is above 1.
     */
    private void addImageUpdate(Button btnItem, OptionItemOrder optionItem, int index) {

        String nameOption = (optionItem.getNumberOption() > 1 ? optionItem.getNumberOption() + " " : "") + optionItem.getDisplayedName().toUpperCase();
        boolean existImage = false;
        double heightImage = (btnItem.getPrefHeight() * 0.70) * 0.80;
        double widthImage = (btnItem.getPrefWidth()) * 0.80;

        Image image_option = null;
        Label nameCategory = null;
        String name = null;
        String ext = null;
        String resized_path = null;
        if (optionItem.getPath() != null && !optionItem.getPath().isEmpty()) {
            // path of the 256px thumbnail variant of the option image
            name = optionItem.getPath().replaceFirst("[.][^.]+$", "");
            ext = optionItem.getPath().substring(optionItem.getPath().lastIndexOf(".") + 1);
            resized_path = name + "_256px." + ext;
        }

        image_option = getImageOption(optionItem.getSupplement(), optionItem.getPath(), resized_path);

        if (image_option != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_option);
            if (AppLocal.type_borne.equals("horizontal")) {
                iv2.setFitWidth(widthImage);
            } else {
                iv2.setFitWidth(widthImage);
            }
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);

            GridPane paneName = new GridPane();
            paneName.setPrefHeight(btnItem.getPrefHeight());
            paneName.setPrefWidth(btnItem.getPrefWidth());

            nameCategory = new Label(nameOption);
            nameCategory.getStyleClass().add("padding-1");
            nameCategory.setAlignment(Pos.CENTER);
            nameCategory.setWrapText(true);
            
            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(iv2);

            // The name takes 30% of the button height and the image the remaining 70%.
            nameCategory.setPrefHeight(paneName.getPrefHeight() * 0.3);
            nameCategory.setPrefWidth(paneName.getPrefWidth());

            labelImage.setPrefHeight(paneName.getPrefHeight() * 0.7);
            labelImage.setPrefWidth(paneName.getPrefWidth());

            paneName.add(labelImage, 0, 0);
            paneName.add(nameCategory, 0, 1);

            // The image and label are stored on the button so they can be fetched later without
            // walking the graphic.
            btnItem.getProperties().put("image", labelImage);
            btnItem.getProperties().put("label", nameCategory);

            btnItem.setGraphic(paneName);
            image_option_heights.add(iv2.getBoundsInLocal().getHeight());
            existImage = true;
        }

        if (!existImage) {
            btnItem.setText(nameOption.toUpperCase());
            btnItem.setWrapText(true);
        }

    }

    /**
     * Same layout as addImageUpdate for products, reusing a cached image by product id when its
     * soft reference has not been cleared.
     */
    private void addImagePlatUpdate(Button btnIngredient, ProductTicket item) {
        String full_name_item = item.getNumberProduct() > 1 ? item.getNumberProduct() + " " + item.getDisplayedName() : item.getDisplayedName();
        String nameItem = full_name_item.toUpperCase();
        boolean existImage = false;
        double heightImage = (btnIngredient.getPrefHeight() * 0.70) * 0.80;
        double widthImage = (btnIngredient.getPrefWidth()) * 0.80;

        File image = null;
        Image image_plat = null;
        // A present key with a cleared reference gives null, which falls through to reloading from
        // disk.
        if (refPlats.containsKey(item.getIdProduct()) && refPlats.get(item.getIdProduct()) != null) {
            image_plat = (Image) refPlats.get(item.getIdProduct()).get();
        }

        if ((image_plat == null)) {

            if (item.getPath() != null) {
                image = m_FilerUtils.getFileFullPath("images/products/" + item.getPath());
            }

            if (image != null && image.exists()) {
                image_plat = new Image(image.toURI().toString());
                // A new soft reference is stored only for a missing key or a null entry; a key
                // whose reference was cleared keeps the cleared one, so that image is reloaded
                // from disk each time.
                if (!refPlats.containsKey(item.getIdProduct())) {
                    refPlats.put(item.getIdProduct(), new SoftReference<>(image_plat));
                } else if (refPlats.get(item.getIdProduct()) == null) {
                    refPlats.replace(item.getIdProduct(), new SoftReference(image_plat));
                }
            }
        }

        if (image_plat != null) {
            ImageView iv2 = new ImageView();
            iv2.setImage(image_plat);
            if (AppLocal.type_borne.equals("horizontal")) {
                iv2.setFitWidth(widthImage);
            } else {
                iv2.setFitWidth(widthImage);
            }
            iv2.setPreserveRatio(true);
            iv2.setSmooth(true);
            iv2.setCache(true);

            GridPane paneName = new GridPane();
            paneName.setPrefHeight(btnIngredient.getPrefHeight());
            paneName.setPrefWidth(btnIngredient.getPrefWidth());

            Label nameCategory = new Label(nameItem);
            nameCategory.getStyleClass().add("padding-1");

            nameCategory.getStyleClass().add("text-black"); 
            nameCategory.setAlignment(Pos.CENTER);
            nameCategory.setWrapText(true);

            Label labelImage = new Label();
            labelImage.setAlignment(Pos.CENTER);
            labelImage.setGraphic(iv2);

            nameCategory.setPrefHeight(paneName.getPrefHeight() * 0.3);
            nameCategory.setPrefWidth(paneName.getPrefWidth());

            labelImage.setPrefHeight(paneName.getPrefHeight() * 0.7);
            labelImage.setPrefWidth(paneName.getPrefWidth());

            paneName.add(labelImage, 0, 0);
            paneName.add(nameCategory, 0, 1);

            btnIngredient.setGraphic(paneName);
            image_plats_height.add(iv2.getBoundsInLocal().getHeight());
            image_plats_width.add(iv2.getBoundsInLocal().getWidth());
            existImage = true;
        }

        if (!existImage) {
            btnIngredient.setText(nameItem.toUpperCase());
        }

    }

}
