/*
 * Builds a stock-availability popup that lets staff mark products, option items and ingredient
 * items as sold out or available. initializer loads every category, supplement group and
 * ingredient group from the data layer and puts a sold-out pseudo-group first in the category and
 * option lists when any such item exists. A tab loader (loadCategories, loadGroupsOptions or
 * loadGroupsIngredients) fills the left-hand group list and auto-selects its first group.
 * Selecting a group fills pane_option with 5x5 pages of on/off cells through showItems. Each
 * switch click calls ItemService at once and also records the changed item in a pending map keyed
 * by id, and synchroniszeItems later sends those maps in one batch and empties them.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.CatalogGrouItems;
import com.telvozo.components.NodeItemOnOff;
import com.telvozo.components.SwitchButton;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.events.CustomCatalogGroupOptions;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.util.Callback;

/**
 * Controller behind the stock-management popup; it owns the Stage passed to init so that
 * closePopUp can flush pending changes and close the window.
 */
public class PopUpGestionStockOptionController implements RootController {

  @FXML
  GridPane pane_weight;
  @FXML
  GridPane pane_next_prev;
  @FXML
  GridPane pane_option;
  @FXML
  GridPane grid_main;
  @FXML
  Button btn_previous;
  @FXML
  Button next_btn;
  @FXML
  Label label_option;
  @FXML
  GridPane panel_main;
  @FXML
  GridPane pane_footer;
  @FXML
  GridPane paneAllGOption;
  @FXML
  ListView listGroupsOptions;
  @FXML
  Button products_button;
  @FXML
  Button options_button;
  @FXML
  Button ingredients_button;
  @FXML
  Button btn_synchronize;
  /**
   * Backing list copied into observableListGroupsOptions each time a tab is loaded; it is cleared
   * first so groups from the previous tab never linger.
   */
  private List<CatalogGrouItems> listItemsGroupsOptions;
  private ObservableList observableListGroupsOptions;
  private List<Button> btnsOptions;
  private AppView m_App;
  private DataLogicSales dlSales;
  private DataLogicItems dlItems;
  /**
   * Supplement groups as displayed: the optional "Supplements en rupture" pseudo-group first, then
   * every group from optionsDB.
   */
  private List<SupplementInfo> options;
  private double widthPopUp;
  private double heightPopUp;
  private double widthOptions;
  private double heightOption;
  /**
   * Column and row form the write cursor that showItems uses while placing cells; showItems resets
   * both to zero before each run.
   */
  private int column;
  private int row;
  /**
   * Index of the page that showItems is currently filling. It advances when a page's last cell, at
   * row 4 and column 4, is written.
   */
  private int index;
  /**
   * Number of 25-cell pages needed for the current group's items, computed in showItems and read
   * by the footer arrow handlers.
   */
  private int indexItemOption;
  private int numberPageItemOption;
  private double numberColumnItemOption;
  private double numberRowItemOption;
  private double widthButtonItemOption;
  private double heightButtonItemOption;
  private int pagesGOptions;
  /**
   * Index of the item page now shown in pane_option; the footer arrows keep it between 0 and
   * numberPageItemOption - 1.
   */
  private int pagesOptions;
  private int indexG;
  private Image imageNext;
  private Image imagebPrevious;
  private Label titleGridOption;
  private GridPane[] panesGOptions;
  private FilerUtils m_FilerUtils = null;
  private HashMap<Integer, Button> listButtonGOptions;
  private HashMap<Integer, SupplementInfo> listGroupeOptions;
  private int indexGroupeOption;
  private HashMap<Integer, Integer> listPageByGroupeOption;
  private HashMap<Integer, Integer> listGroupeOptionByPage;
  private String bg_cell;
  private String text_cell;
  private String bg_color;
  private ImagesUtils mImagesUtils;
  /**
   * Soft-reference image cache keyed by integer id, passed to ImagesUtils when option and
   * ingredient images are loaded.
   */
  private HashMap<Integer, SoftReference> refOptions;
  private HashMap<Integer, SoftReference> refProducts;
  private List<ProductInfoExt> subProducts;
  private int indexGO = 0;
  private Stage stage;
  private ItemService mItemService;
  private final String SIZE_IMAGE_128 = "_128px";
  /**
   * Supplement groups exactly as returned by getSupplements. getOptionsSoldOut scans these, so the
   * sold-out pseudo-group shares the same item objects.
   */
  private List<SupplementInfo> optionsDB;
  public static final String STR_INGREDIENTS = "ingredients";
  public static final String STR_CATEGORIES = "categories";
  public static final String STR_OPTIONS = "options";
  public static final String STR_OPTION_ITEM = "option_item";
  public static final String STR_PRODUCT_ITEM = "product_item";
  public static final String STR_INGREDIENT_ITEM = "ingredient_item";
  /**
   * Categories as displayed: the optional "Produits en rupture" pseudo-category first, then
   * categoriesDB.
   */
  private List<CategoryInfo> categories;
  private List<CategoryInfo> categoriesDB;
  private List<SupplementInfo> ingredients;
  /**
   * The three maps below hold pending changes keyed by item id, so toggling one item several times
   * keeps only one entry, the latest object. synchroniszeItems sends and clears them.
   */
  private HashMap<Integer, SupplementItemInfo> ingredientsItem;
  private HashMap<Integer, SupplementItemInfo> optionsItem;
  private HashMap<Integer, ProductInfoExt> productsItem;

  /**
   * Every collaborator and all layout sizes must exist before the first tab loads, so this runs
   * once from one of the init overloads before any user interaction. Any exception during loading
   * is logged and not rethrown, which leaves the popup partly built. With a 1920x1080 screen,
   * widthPopUp is 1728, heightPopUp is 980, widthOptions is about 1347.8 and heightOption is 882.
   */
  public void initializer(AppView m_App, HashMap<Integer, SoftReference> refOptions, HashMap<Integer, SoftReference> refProducts) {
    try {
      this.refOptions = refOptions;
      this.refProducts = refProducts;
      this.ingredientsItem = new HashMap();
      this.optionsItem = new HashMap();
      this.productsItem = new HashMap();
      this.mImagesUtils = new ImagesUtils();
      // The theme picks matching CSS classes for cell background and text. Any value other than
      // "black" falls back to the white theme.
      if (AppLocal.bg_options != null) {
        if (AppLocal.bg_options.equals("black")) {
          this.bg_cell = "bg-black";
          this.text_cell = "text-white";
          this.bg_color = "black";
        } else {
          this.bg_cell = "bg-white";
          this.text_cell = "text-black";
          this.bg_color = "white";
        }
      }

      this.panel_main.getStyleClass().add(this.bg_cell);
      this.listButtonGOptions = new HashMap();
      this.listGroupeOptions = new HashMap();
      this.listPageByGroupeOption = new HashMap();
      this.listGroupeOptionByPage = new HashMap();
      this.m_FilerUtils = FilerUtils.getInstance();
      // The popup uses 90% of the screen width and the full height minus 100 pixels; every later
      // size is a fraction of these two values.
      this.widthPopUp = AppVarUtils.getScreenDimension().getWidth() * 0.9D;
      this.heightPopUp = AppVarUtils.getScreenDimension().getHeight() - 100.0D;
      this.btnsOptions = new ArrayList();
      this.imageNext = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
      this.imagebPrevious = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
      Image imagebUpload = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/upload_icon_60x60.png"));
      this.btn_synchronize.setGraphic(new ImageView(imagebUpload));
      this.widthOptions = this.widthPopUp * 0.78D;
      this.heightOption = this.heightPopUp * 0.9D;
      this.m_App = m_App;
      this.dlSales = (DataLogicSales)this.m_App.getBean("com.telvozo.dao.DataLogicSales");
      this.dlItems = (DataLogicItems)m_App.getBean("com.telvozo.dao.DataLogicItems");
      // DataLogicSales receives the items DAO here, before any of the sales queries below run.
      this.dlSales.setDlItems(this.dlItems);
      this.options = new ArrayList();

      optionsDB = this.dlSales.getSupplements();
      // Groups that come back with no items get them loaded separately through
      // getSuppelementsItem, so getOptionsSoldOut below can see every item.
      for(SupplementInfo option : optionsDB){
        if(option.getItems().isEmpty()) {
          List<SupplementItemInfo> optionsItem = new ArrayList<>();
          optionsItem = this.dlItems.getSuppelementsItem(option.getiD(), true, false);
          option.setItems(optionsItem);
        }

      }
      // The sold-out pseudo-group is built only when at least one item is already sold out, and it
      // is added before the real groups so it appears at the top of the list.
      List<SupplementItemInfo> optionsItemSoldOut = getOptionsSoldOut();
      if(optionsItemSoldOut != null && !optionsItemSoldOut.isEmpty()) {
        SupplementInfo groupOptionsSoldOut = new SupplementInfo();
        groupOptionsSoldOut.setName("Supplements en rupture");
        groupOptionsSoldOut.setItems(optionsItemSoldOut);
        groupOptionsSoldOut.setSold_out(true);
        this.options.add(groupOptionsSoldOut);
      }
      this.options.addAll(this.optionsDB);
      // Each category is then given its product list, which getProductsSoldOut depends on; the
      // call must therefore come after this loop.
      categoriesDB = this.dlSales.getCategoriesCaisse(true);
      categories = new ArrayList();
      for(CategoryInfo category : categoriesDB){
        category.setProducts(this.dlItems.getProductsByCategory(category.getID()));
      }
      List<ProductInfoExt> productsSoldOut = getProductsSoldOut();
      if(productsSoldOut != null && !productsSoldOut.isEmpty()) {
        CategoryInfo categorySoldOut = new CategoryInfo();
        categorySoldOut.setName("Produits en rupture");
        categorySoldOut.setProducts(productsSoldOut);
        categorySoldOut.setSold_out_group_products(true);
        categories.add(categorySoldOut);
      }
      categories.addAll(categoriesDB);
      this.ingredients = this.dlSales.getIngredients();
      for(SupplementInfo ingredient : ingredients){
        ingredient.setItems(this.dlSales.getIngredientsItem(ingredient.getiD()));
      }
      this.column = 0;
      this.row = 0;
      this.index = 0;
      // Item cells take 76.5% of the popup height. With heightPopUp 980, that gives 749.7, so each
      // of the 5 rows is about 149.9 pixels high.
      this.setSizesNode(this.heightPopUp * 0.765D);
      this.observableListGroupsOptions = FXCollections.observableArrayList();
      this.listItemsGroupsOptions = new ArrayList();
      // The cell factory makes the ListView render its CatalogGrouItems entries through
      // CustomCatalogGroupOptions cells.
      this.listGroupsOptions.setCellFactory(new Callback<ListView<CatalogGrouItems>, ListCell<CatalogGrouItems>>() {
        public CustomCatalogGroupOptions call(ListView<CatalogGrouItems> listView) {
          return new CustomCatalogGroupOptions();
        }
      });

      // The products tab opens first, which also selects and displays the first category.
      this.loadCategories();
      ++this.index;
      this.mItemService = ItemService.getInstance();
    } catch (Exception ex) {
      LogToFile.log("severe", ex.getMessage(), ex);
      
    }

  }

  /**
   * Replaces the left-hand group list with the given groups and then opens the first one. The
   * group_type string stored in each item decides which loader runs. The instanceof checks make
   * sure the cast in each select method matches the payload, and an unknown type selects nothing.
   */
  private void loadGroupsItems(List<CatalogGrouItems> groupItems) {
    if(listGroupsOptions.getItems().isEmpty()){
      listGroupsOptions.getItems().clear();
    }

    if(!listItemsGroupsOptions.isEmpty()){
      listItemsGroupsOptions.clear();
    }
    if(!observableListGroupsOptions.isEmpty()){
      observableListGroupsOptions.clear();
    }
    for(CatalogGrouItems groupItem : groupItems){
      listItemsGroupsOptions.add(groupItem);
    }

    // setAll on the observable list, followed by setItems, makes the ListView show exactly the new
    // groups in the order they were given.
    observableListGroupsOptions.setAll(listItemsGroupsOptions);
    listGroupsOptions.setItems(observableListGroupsOptions);

    if(listGroupsOptions.getItems() != null && !listGroupsOptions.getItems().isEmpty()){
      CatalogGrouItems firstGroupItems =(CatalogGrouItems) listGroupsOptions.getItems().get(0);
      if(firstGroupItems != null){
        System.out.println("firstGroupItems.getGroup_type() : "+firstGroupItems.getGroup_type());
        switch (firstGroupItems.getGroup_type()){
          case STR_CATEGORIES:
            if(firstGroupItems.getGroupItems() instanceof  CategoryInfo){
              selectCategory(firstGroupItems);
            }

            break;
          case STR_OPTIONS:
            if(firstGroupItems.getGroupItems() instanceof  SupplementInfo){
              selectGroupOptions(firstGroupItems);
            }
            break;
          case STR_INGREDIENTS:
            if(firstGroupItems.getGroupItems() instanceof  SupplementInfo){
              selectGroupIngredients(firstGroupItems);
            }
            break;
          default:
            break;
        }
      }
    }
  }
  /**
   * Options tab. It highlights its own button in orange and resets the other two to the theme
   * color. Each group row is heightOption * 0.9 / 7 high, so 7 rows fit; with heightOption 882
   * that is 113.4 pixels.
   */
  public void loadGroupsOptions(){
    options_button.setStyle("-fx-background-color: #f56123;-fx-background-radius: 10px, -fx-border-radius: 10px");
    products_button.setStyle("-fx-background-color: "+bg_color+";-fx-background-radius: 10px, -fx-border-radius: 10px");
    ingredients_button.setStyle("-fx-background-color: "+bg_color+";-fx-background-radius: 10px, -fx-border-radius: 10px");
    List<CatalogGrouItems> groupItems = new ArrayList<>();
    int lineGOption = 7;
    double  height = this.heightOption * 0.9D / lineGOption;
    for (SupplementInfo option : options) {
      CatalogGrouItems mCatalogGrouOptions = new CatalogGrouItems(option, STR_OPTIONS, height);
      // The click handler reads the clicked button's parent as the CatalogGrouItems, so the button
      // must stay a direct child of that component.
      mCatalogGrouOptions.getButton().setOnMouseClicked(mEventHandlerGroupOptionsAction);
      groupItems.add(mCatalogGrouOptions);
    }
    loadGroupsItems(groupItems);

  }

  /**
   * Ingredients tab; it has the same layout and highlighting as the options tab but is built from
   * the ingredient groups.
   */
  public void loadGroupsIngredients() {
    ingredients_button.setStyle("-fx-background-color: #f56123;-fx-background-radius: 10px, -fx-border-radius: 10px");
    products_button.setStyle("-fx-background-color: "+bg_color+";-fx-background-radius: 10px, -fx-border-radius: 10px");
    options_button.setStyle("-fx-background-color: "+bg_color+";-fx-background-radius: 10px, -fx-border-radius: 10px");
    List<CatalogGrouItems> groupItems = new ArrayList<>();
    int lineGOption = 7;
    double  height = this.heightOption * 0.9D / lineGOption;
    for (SupplementInfo groupIngredient : this.ingredients) {
      CatalogGrouItems catalogGroupIngredient = new CatalogGrouItems(groupIngredient, STR_INGREDIENTS, height);
      catalogGroupIngredient.getButton().setOnMouseClicked(mEventHandlerGroupIngredientsAction);
      groupItems.add(catalogGroupIngredient);
    }
    loadGroupsItems(groupItems);
  }
  /**
   * Products tab; each category becomes a group row, including the sold-out pseudo-category when
   * one exists.
   */
  public void loadCategories(){
    products_button.setStyle("-fx-background-color: #f56123;-fx-background-radius: 10px, -fx-border-radius: 10px");
    options_button.setStyle("-fx-background-color: "+bg_color+";-fx-background-radius: 10px, -fx-border-radius: 10px");
    ingredients_button.setStyle("-fx-background-color: "+bg_color+";-fx-background-radius: 10px, -fx-border-radius: 10px");
    List<CatalogGrouItems> groupItems = new ArrayList<>();
    int lineGOption = 7;
    double  height = this.heightOption * 0.9D / lineGOption;
    for (CategoryInfo category : this.categories) {
      CatalogGrouItems groupItem = new CatalogGrouItems(category, STR_CATEGORIES, height);
      groupItem.getButton().setOnMouseClicked(mEventHandlerCategoriesAction);
      groupItems.add(groupItem);
    }
    loadGroupsItems(groupItems);
  }

  /**
   * Clears the highlight on every group, highlights the clicked one, then rebuilds the item grid
   * for that supplement group. A BasicException from the grid build is logged and the popup stays
   * open.
   */
  private void selectGroupOptions(CatalogGrouItems mCatalogGrouOptions) {
    try {
      deselectAllGroupsItems();
      selectGroupItems(mCatalogGrouOptions.getButton());
      selectGroupeOption((SupplementInfo)mCatalogGrouOptions.getGroupItems());
    } catch (BasicException ex) {
      LogToFile.log("severe", ex.getMessage(), ex);
    }
  }

  /**
   * Every entry in the ListView is assumed to be a CatalogGrouItems; a row without a button is
   * skipped.
   */
  private void deselectAllGroupsItems() {
    for (Object item : this.listGroupsOptions.getItems()) {
      Button button =((CatalogGrouItems)item).getButton();
      if(button != null){
        button.setStyle("-fx-background-color: "+bg_color+"; -fx-background-radius: 10px");
      }

    }

  }



  private void selectGroupItems(Button button) {
    button.setStyle("-fx-background-color: #f56123; -fx-background-radius: 10px");
  }

  private void selectGroupeOption(SupplementInfo Goption) throws BasicException {


    this.loadGridOption(Goption);
  }

  /**
   * Rebuilds pane_option with one on/off cell per item in the group. For the sold-out
   * pseudo-group, its items are recomputed first from optionsDB, so items switched back on since
   * the last view disappear and newly sold-out ones appear. A group with no items leaves the pane
   * empty and calls nothing further.
   */
  public void loadGridOption(SupplementInfo Goption) throws BasicException
    {
      this.pane_option.getChildren().clear();
      if(Goption.isSold_out()){
        List<SupplementItemInfo> optionsItemSoldOut = getOptionsSoldOut();
        Goption.setItems(optionsItemSoldOut);
      }
      int sizeTotal = Goption.getItems().size();
      if (sizeTotal > 0) {
        List<GridPane> buttonsOptions = new ArrayList<>();
        for (SupplementItemInfo optionItem : Goption.getItems()) {
          Image image = null;
          // Images are loaded only when option images are enabled globally; otherwise the cell is
          // built with a null image.
          if (AppLocal.SHOW_IMAGE_OPTIONS) {
            image = this.mImagesUtils.getImageOption(optionItem, this.refOptions, SIZE_IMAGE_128, false);
          }
          NodeItemOnOff btnSupplement = (new NodeItemOnOff()).item(optionItem).image(image).itemType(STR_OPTION_ITEM).height(this.heightButtonItemOption).width(this.widthButtonItemOption).build();
          if (AppLocal.bg_options.equals("black")) {
            btnSupplement.setStyle("-fx-background-color: #000000;-fx-background-radius: 10px, -fx-border-radius: 10px;");
          } else {
            btnSupplement.setStyle("-fx-background-color: #ffffff;-fx-background-radius: 10px, -fx-border-radius: 10px;");
          }
          if(!btnSupplement.getStyleClass().contains("gestion_stock_item_cell"))
            btnSupplement.getStyleClass().add("gestion_stock_item_cell");
          // Both the switch and its inner button get the handler, because a click can land on
          // either one; the handler walks up from whichever node fired.
          btnSupplement.getmSwitchButton().setOnMouseClicked(mEventHandlerClickSwitchOption);
          btnSupplement.getmSwitchButton().getButton().setOnMouseClicked(mEventHandlerClickSwitchOption);
          buttonsOptions.add(btnSupplement);
        }

        this.showItems(buttonsOptions);
      }

    }

  /**
   * Moves to the next page of group panes, staying below pagesGOptions, and swaps that page into
   * paneAllGOption.
   */
  private void nextPageGroupeOption() {
    if (this.indexG < this.pagesGOptions - 1) {
      ++this.indexG;
      if (this.listGroupeOptionByPage.containsKey(this.indexG)) {
        int indexGOption = ((Integer)this.listGroupeOptionByPage.get(this.indexG)).intValue();
      }

      this.paneAllGOption.getChildren().clear();
      this.paneAllGOption.add(this.panesGOptions[this.indexG], 0, 0);
    }

  }

  /**
   * Moves back one page of group panes, never below zero.
   */
  private void previousPageGroupeOption() {
    if (this.indexG > 0) {
      --this.indexG;
      int indexGOption = ((Integer)this.listGroupeOptionByPage.get(this.indexG)).intValue();
      this.paneAllGOption.getChildren().clear();
      this.paneAllGOption.add(this.panesGOptions[this.indexG], 0, 0);

    }

  }

  @Override
  public void init(Stage mStage) {
    this.stage = mStage;
    this.initializer((AppView)null, null, null);
  }

  @Override
  public void init(Stage mStage, Object object) {
    this.stage = mStage;
    AppView app = (AppView)object;
    this.initializer(app, null, null);
  }

  /**
   * The arguments must be ordered as the AppView, then the option image cache, then the product
   * image cache.
   */
  @Override
  public void init(Stage mStage, Object... objects) {
    this.stage = mStage;
    AppView app = (AppView)objects[0];
    HashMap<Integer, SoftReference> refOptions = (HashMap)objects[1];
    HashMap<Integer, SoftReference> refProducts = (HashMap)objects[2];
    this.initializer(app,refOptions ,refProducts);
  }

  /**
   * Lays out the given cells on 25-cell pages, filled column by column. The first 5 cells go down
   * column 0, the next 5 down column 1, and so on. The page index advances after cell (row 4,
   * column 4). The caller must pass a non-empty list, because page 0 is always shown. The 25 used
   * here must match the 5x5 counts set in setSizesNode.
   */
  private void showItems(List<GridPane> buttonsOptions) {
    // each page holds a 5x5 grid of items
    this.numberPageItemOption = (int) Math.ceil((double)buttonsOptions.size() / 25.0D);
    GridPane[] paneOptionItems = new GridPane[this.numberPageItemOption];
    for (int i=0; i<this.numberPageItemOption;i++ ){
      paneOptionItems[i] = new GridPane();
      paneOptionItems[i].setHgap(5.0D);
      paneOptionItems[i].setVgap(5.0D);
    }
    this.column = 0;
    this.row = 0;
    this.indexItemOption = 0;
    for (GridPane btnSupplement : buttonsOptions) {
      // When a page's last cell is written, the cursor moves to row 0, column 0 of the next page.
      // With exactly 25 items this leaves indexItemOption equal to numberPageItemOption, so no
      // padding runs below.
      if ((double) this.row == this.numberRowItemOption - 1.0D && (double)this.column == this.numberColumnItemOption - 1.0D) {
        btnSupplement.setPrefHeight(this.heightButtonItemOption);
        btnSupplement.setPrefWidth(this.widthButtonItemOption);
        paneOptionItems[ this.indexItemOption].add(btnSupplement, this.column, this.row);
        ++this.indexItemOption;
        this.column = 0;
        this.row = 0;
      } else {
        btnSupplement.setPrefHeight(this.heightButtonItemOption);
        btnSupplement.setPrefWidth(this.widthButtonItemOption);
        paneOptionItems[indexItemOption].add(btnSupplement, this.column, this.row);
        // Moves down the current column first; at the bottom row it moves to the top of the next
        // column.
        if ((double)this.row < this.numberRowItemOption - 1.0D) {
          ++this.row;
        } else if ((double)this.column < this.numberColumnItemOption - 1.0D) {
          this.row = 0;
          ++this.column;
        }
      }
    }

    // Pads the rest of the last page with blank styled buttons so partial pages keep the same cell
    // sizes. With 7 items the cursor stops at row 2, column 1, so 3 blanks finish column 1 and 15
    // more fill columns 2 to 4, giving 18 in total. The loop stops after writing row 4, column 4.
    if (this.indexItemOption < this.numberPageItemOption) {
      while((double)(this.row + 1) <= this.numberRowItemOption && (double)(this.column + 1) <= this.numberColumnItemOption) {
        Button btn = new Button();
        btn.getStyleClass().add("gestion_stock_item_cell");
        btn.getStyleClass().add(this.bg_cell);
        btn.setPrefHeight(this.heightButtonItemOption);
        btn.setPrefWidth(this.widthButtonItemOption);
        paneOptionItems[ this.indexItemOption].add(btn, this.column, this.row);
        if ((double)this.row < this.numberRowItemOption - 1.0D) {
          ++this.row;
        } else {
          if (!((double)this.column < this.numberColumnItemOption - 1.0D)) {
            break;
          }

          this.row = 0;
          ++this.column;
        }
      }
    }

    // The first page is always shown. Arrow buttons are added to the footer only when there are
    // more than 25 items, which means more than one page.
    pagesOptions = 0;
    this.pane_option.add(paneOptionItems[pagesOptions], 0, 0);
    this.pane_footer.getChildren().clear();
    if (buttonsOptions.size() > 25) {
      Button nextFamille = new Button();
      Button previuosFamille = new Button();
      Image imageNext = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/1rightarrow.png"));
      nextFamille.setGraphic(new ImageView(imageNext));
      Image imagebPrevious = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/1leftarrow.png"));
      previuosFamille.setGraphic(new ImageView(imagebPrevious));
      previuosFamille.setPrefHeight(this.heightPopUp * 0.1D);
      nextFamille.setPrefHeight(this.heightPopUp * 0.1D);
      nextFamille.setPrefWidth(this.widthButtonItemOption / 2.0D - 4.0D);
      previuosFamille.setPrefWidth(this.widthButtonItemOption / 2.0D - 4.0D);
      nextFamille.getStyleClass().add("gestion_stock_item_cell");
      previuosFamille.getStyleClass().add("gestion_stock_item_cell");
      nextFamille.getStyleClass().add(this.bg_cell);
      previuosFamille.getStyleClass().add(this.bg_cell);
      // The handlers capture this call's page array, so the arrows always page through the grid
      // built by the latest showItems call; each call clears and rebuilds the footer.
      nextFamille.setOnAction(new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
          if (pagesOptions < numberPageItemOption - 1) {
            pagesOptions++;
            pane_option.getChildren().clear();
            pane_option.add(paneOptionItems[pagesOptions], 0, 0);
          }

        }
      });
      previuosFamille.setOnAction(new EventHandler<ActionEvent>() {
        public void handle(ActionEvent event) {
          if (pagesOptions > 0) {
            pagesOptions--;
            pane_option.getChildren().clear();
            pane_option.add(paneOptionItems[pagesOptions], 0, 0);
          }

        }
      });
      this.pane_footer.add(previuosFamille, 0, 0);
      this.pane_footer.add(nextFamille, 1, 0);
    }

  }

  /**
   * Fixes the item grid at 5 columns by 5 rows and divides the available width and height evenly.
   * For example, 1347.84 / 5 is about 269.6 pixels wide and 749.7 / 5 is about 149.9 pixels high.
   */
  private void setSizesNode(double height) {
    this.numberColumnItemOption = 5.0D;
    this.numberRowItemOption = 5.0D;
    this.widthButtonItemOption = this.widthOptions / this.numberColumnItemOption;
    this.heightButtonItemOption = height / this.numberRowItemOption;
  }

  /**
   * Pending sold-out changes are sent before the window closes, so toggles made in the popup are
   * not dropped when it closes.
   */
  public void closePopUp() {
    synchroniszeItems();
    this.stage.close();
  }

  /**
   * The click source is either the SwitchButton or its inner Button. Casting the button's parent
   * to SwitchButton relies on that nesting, and the cell is found as the parent of the switch's
   * GridPane. A switch that is on is turned off and its item is marked sold out; a switch that is
   * off is turned back on and the item becomes available again.
   */
  private EventHandler mEventHandlerClickSwitchOption = new EventHandler<MouseEvent>() {
    public void handle(MouseEvent event) {
      SwitchButton mSwitchButton = null;
      if (event.getSource() instanceof SwitchButton){
        mSwitchButton = (SwitchButton)event.getSource();
      }else if(event.getSource() instanceof Button){
        Button button = (Button)event.getSource();
        mSwitchButton = (SwitchButton) button.getParent();
      }
      if(mSwitchButton != null){
        GridPane paneSwitch = (GridPane)mSwitchButton.getParent();
        NodeItemOnOff paneOption = (NodeItemOnOff)paneSwitch.getParent();

        if (paneOption != null && paneOption.getItem() instanceof  SupplementItemInfo) {
          SupplementItemInfo option = paneOption != null ?( SupplementItemInfo)paneOption.getItem() : null;
          if (mSwitchButton.isState()) {
            mSwitchButton.setOff();
            setSoldOut(option, true);
          } else {
            mSwitchButton.setOn();
            setSoldOut(option, false);
          }
        }
      }


    }
  };

  /**
   * Applies the change through ItemService right away, updates the shared item object so the
   * sold-out pseudo-group sees it, and queues the item for the next synchronization.
   */
  private void setSoldOut(SupplementItemInfo option, boolean sold_out) {
    mItemService.setSoldOutOption(option.getiD(), sold_out);
    option.setSold_out(sold_out);
    addOption(option);
  }

  /**
   * Scans every item of every group in optionsDB, skipping the pseudo-group, and returns the
   * sold-out ones in group order. The result is empty, not null, when nothing is sold out.
   */
  private List<SupplementItemInfo> getOptionsSoldOut(){
    List<SupplementItemInfo> optionsItemSoldOut = new ArrayList<>();
    for(SupplementInfo supplementInfo : this.optionsDB) {
      for (SupplementItemInfo item : supplementInfo.getItems()) {
        if (item.isSold_out()) {
          optionsItemSoldOut.add(item);
        }
      }
    }
    return optionsItemSoldOut;
  }

  /**
   * Resolves the clicked group row from the button's parent and opens it only when it carries a
   * SupplementInfo.
   */
  private EventHandler mEventHandlerGroupOptionsAction = new EventHandler<MouseEvent>() {
    public void handle(MouseEvent event) {
      Button buttonSource = (Button)event.getSource();
      CatalogGrouItems catalogGrouOptions =(CatalogGrouItems) buttonSource.getParent();
      if(catalogGrouOptions!=null && catalogGrouOptions.getGroupItems() != null && catalogGrouOptions.getGroupItems() instanceof  SupplementInfo) {
        selectGroupOptions(catalogGrouOptions);
      }
    }
  };

  /**
   * Same resolution as for options, but opens only rows that carry a CategoryInfo.
   */
  private EventHandler mEventHandlerCategoriesAction = new EventHandler<MouseEvent>() {
    public void handle(MouseEvent event) {
      Button buttonSource = (Button)event.getSource();
      CatalogGrouItems catalogGrouOptions =(CatalogGrouItems) buttonSource.getParent();
      if(catalogGrouOptions!=null && catalogGrouOptions.getGroupItems() != null && catalogGrouOptions.getGroupItems() instanceof  CategoryInfo) {
        selectCategory(catalogGrouOptions);
      }
    }
  };

  /**
   * Same highlight-then-display sequence as selectGroupOptions, for a category row.
   */
  private void selectCategory(CatalogGrouItems groupItems){
    try {
      deselectAllGroupsItems();
      selectGroupItems(groupItems.getButton());
      selectCategory((CategoryInfo)groupItems.getGroupItems());
    } catch (BasicException ex) {
      LogToFile.log("severe", ex.getMessage(), ex);
    }

  }

  /**
   * Builds one on/off cell per product in the category. The sold-out pseudo-category reloads its
   * products from categoriesDB each time it is opened. Product images come from the shared
   * AppLocal.refProducts cache rather than this controller's own map.
   */
  private void selectCategory(CategoryInfo category) throws BasicException {
    this.pane_option.getChildren().clear();
    if(category.isSold_out_group_products()){
      List<ProductInfoExt> products = getProductsSoldOut();
      category.setProducts(products);
    }
    int sizeTotal = category.getProducts().size();
    if (sizeTotal > 0) {
      List<GridPane> buttonsOptions = new ArrayList<>();
      for (ProductInfoExt product : category.getProducts()) {
        Image image = null;
        if (AppLocal.SHOW_IMAGE_PRODUCTS) {
          image = this.mImagesUtils.getImageProduct(product, AppLocal.refProducts, SIZE_IMAGE_128, false);
        }
        NodeItemOnOff btnProduct = (new NodeItemOnOff()).item(product).image(image).itemType(STR_PRODUCT_ITEM).height(this.heightButtonItemOption).width(this.widthButtonItemOption).build();
        if (AppLocal.bg_options.equals("black")) {
          btnProduct.setStyle("-fx-background-color: #000000;-fx-background-radius: 10px, -fx-border-radius: 10px;");
        } else {
          btnProduct.setStyle("-fx-background-color: #ffffff;-fx-background-radius: 10px, -fx-border-radius: 10px;");
        }
        if(!btnProduct.getStyleClass().contains("gestion_stock_item_cell"))
          btnProduct.getStyleClass().add("gestion_stock_item_cell");
        btnProduct.getmSwitchButton().setOnMouseClicked(mEventHandlerClickSwitchProduct);
        btnProduct.getmSwitchButton().getButton().setOnMouseClicked(mEventHandlerClickSwitchProduct);
        buttonsOptions.add(btnProduct);
      }

      this.showItems(buttonsOptions);
    }

  }

  /**
   * ItemService applies the change and returns a list of products. The toggled product is appended
   * to that list and all of them are queued, keyed by id, so duplicates collapse to one entry.
   * product_management is also raised as a global flag.
   */
  private void setSoldOutProduct(ProductInfoExt product, boolean sold_out) {
    List<ProductInfoExt> products = mItemService.setSoldOut(product.getID(), sold_out);
    product.setSold_out(sold_out);
    AppLocal.product_management = true;
    products.add(product);
    addProducts(products);
  }

  /**
   * Mirrors the option switch handler, but for product cells; the cell's item must be a
   * ProductInfoExt.
   */
  private EventHandler mEventHandlerClickSwitchProduct = new EventHandler<MouseEvent>() {
    public void handle(MouseEvent event) {
      SwitchButton mSwitchButton = null;
      if (event.getSource() instanceof SwitchButton){
        mSwitchButton = (SwitchButton)event.getSource();
      }else if(event.getSource() instanceof Button){
        Button button = (Button)event.getSource();
        mSwitchButton = (SwitchButton) button.getParent();
      }
      if(mSwitchButton != null){
        GridPane paneSwitch = (GridPane)mSwitchButton.getParent();
        NodeItemOnOff paneProduct = (NodeItemOnOff)paneSwitch.getParent();
        if (paneProduct != null && paneProduct.getItem() instanceof  ProductInfoExt) {
          ProductInfoExt product = paneProduct != null ? ( ProductInfoExt) paneProduct.getItem() : null;
          if (mSwitchButton.isState()) {
            mSwitchButton.setOff();
            setSoldOutProduct(product, true);
          } else {
            mSwitchButton.setOn();
            setSoldOutProduct(product, false);
          }
        }

      }
    }
  };
  /**
   * Opens an ingredient group when the clicked row carries a SupplementInfo.
   */
  private EventHandler mEventHandlerGroupIngredientsAction = new EventHandler<MouseEvent>() {
    public void handle(MouseEvent event) {
      Button buttonSource = (Button)event.getSource();
      CatalogGrouItems catalogGrouIngredients =(CatalogGrouItems) buttonSource.getParent();
      if(catalogGrouIngredients!=null && catalogGrouIngredients.getGroupItems() != null && catalogGrouIngredients.getGroupItems() instanceof  SupplementInfo) {
        selectGroupIngredients(catalogGrouIngredients);
      }
    }
  };

     /**
      * Same highlight-then-display sequence, for an ingredient group.
      */
     private void selectGroupIngredients(CatalogGrouItems catalogGrouIngredients) {
    try {
      deselectAllGroupsItems();
      selectGroupItems(catalogGrouIngredients.getButton());
      selectGroupeIngredient((SupplementInfo)catalogGrouIngredients.getGroupItems());
    } catch (BasicException ex) {
      LogToFile.log("severe", ex.getMessage(), ex);
    }
  }

  private void selectGroupeIngredient(SupplementInfo groupIngredient) throws BasicException {
    this.loadGridIngredients(groupIngredient);
  }

  /**
   * Builds ingredient cells in the same way as option cells and reuses the option image cache.
   * There is no sold-out pseudo-group for ingredients, so the item list is used exactly as loaded.
   */
  public void loadGridIngredients(SupplementInfo groupIngredient) throws BasicException {
    this.pane_option.getChildren().clear();
    int sizeTotal = groupIngredient.getItems().size();
    if (sizeTotal > 0) {
      List<GridPane> buttonsIngredients = new ArrayList<>();
      for (SupplementItemInfo optionItem : groupIngredient.getItems()) {
        Image image = null;
        if (AppLocal.SHOW_IMAGE_OPTIONS) {
          image = this.mImagesUtils.getImageOption(optionItem, this.refOptions, SIZE_IMAGE_128, false);
        }
        NodeItemOnOff btnSupplement = (new NodeItemOnOff()).item(optionItem).image(image).itemType(STR_INGREDIENT_ITEM).height(this.heightButtonItemOption).width(this.widthButtonItemOption).build();
        if (AppLocal.bg_options.equals("black")) {
          btnSupplement.setStyle("-fx-background-color: #000000;-fx-background-radius: 10px, -fx-border-radius: 10px;");
        } else {
          btnSupplement.setStyle("-fx-background-color: #ffffff;-fx-background-radius: 10px, -fx-border-radius: 10px;");
        }
        if(!btnSupplement.getStyleClass().contains("gestion_stock_item_cell"))
          btnSupplement.getStyleClass().add("gestion_stock_item_cell");
        btnSupplement.getmSwitchButton().setOnMouseClicked(mEventHandlerClickSwitchIngredient);
        btnSupplement.getmSwitchButton().getButton().setOnMouseClicked(mEventHandlerClickSwitchIngredient);
        buttonsIngredients.add(btnSupplement);
      }

      this.showItems(buttonsIngredients);
    }

  }

  /**
   * Mirrors the option switch handler, but routes the change through the ingredient path, which
   * can also affect products.
   */
  private EventHandler mEventHandlerClickSwitchIngredient = new EventHandler<MouseEvent>() {
    public void handle(MouseEvent event) {
      SwitchButton mSwitchButton = null;
      if (event.getSource() instanceof SwitchButton){
        mSwitchButton = (SwitchButton)event.getSource();
      }else if(event.getSource() instanceof Button){
        Button button = (Button)event.getSource();
        mSwitchButton = (SwitchButton) button.getParent();
      }
      if(mSwitchButton != null){
        GridPane paneSwitch = (GridPane)mSwitchButton.getParent();
        NodeItemOnOff paneOption = (NodeItemOnOff)paneSwitch.getParent();

        if (paneOption != null && paneOption.getItem() instanceof  SupplementItemInfo) {
          SupplementItemInfo ingredient = paneOption != null ? ( SupplementItemInfo) paneOption.getItem() : null;
          if (mSwitchButton.isState()) {
            mSwitchButton.setOff();
            setSoldOutIngrdient(ingredient, true);
          } else {
            mSwitchButton.setOn();
            setSoldOutIngrdient(ingredient, false);
          }
        }
      }
    }
  };

  /**
   * ItemService returns the products affected by the ingredient change. Those products are queued
   * along with the ingredient so that one synchronization carries both.
   */
  private void setSoldOutIngrdient(SupplementItemInfo ingredient, boolean sold_out) {
    List<ProductInfoExt> products = mItemService.setSoldOutIngredient(ingredient.getiD(), sold_out);
    ingredient.setSold_out(sold_out);
    AppLocal.product_management = true;
    addIngeredientsAndProducts(ingredient, products);
  }

  private void addIngeredientsAndProducts(SupplementItemInfo ingredient, List<ProductInfoExt> products) {
    ingredientsItem.put(ingredient.getiD(), ingredient);
    for(ProductInfoExt product : products){
      productsItem.put(product.getID(), product);
    }
  }

  private void addProducts(List<ProductInfoExt> products ) {
    for(ProductInfoExt product : products){
      productsItem.put(product.getID(), product);
    }
  }

  private void addOption(SupplementItemInfo option){
    optionsItem.put(option.getiD(), option);
  }
  /**
   * Runs only when at least one of the three pending maps has entries. It copies their values into
   * lists, sends them in a single synchronizeItems call, and then clears the maps so the same
   * changes are not sent twice.
   */
  public void synchroniszeItems() {
    System.out.println("click on synchroniszeItems");
    if( !this.productsItem.values().isEmpty()|| !this.ingredientsItem.values().isEmpty() || !this.optionsItem.values().isEmpty() ) {
      System.out.println("start click on synchroniszeItems");
      List<ProductInfoExt> listProducts = new ArrayList<>(this.productsItem.values());
      List<SupplementItemInfo> listIngredients = new ArrayList<>(this.ingredientsItem.values());
      List<SupplementItemInfo> listOptions = new ArrayList<>(this.optionsItem.values());
      mItemService.synchronizeItems(listProducts, listIngredients, listOptions);
      this.productsItem.clear();
      this.ingredientsItem.clear();
      this.optionsItem.clear();
    }
  }

  /**
   * Same scan as getOptionsSoldOut, over the products of categoriesDB. It depends on initializer
   * having attached each category's products.
   */
  private List<ProductInfoExt> getProductsSoldOut(){
    List<ProductInfoExt> productsSoldOut = new ArrayList<>();
    for(CategoryInfo category : categoriesDB) {
      for (ProductInfoExt product : category.getProducts()) {
        if (product.isSold_out()) {
          productsSoldOut.add(product);
        }
      }
    }
    return productsSoldOut;
  }

}
