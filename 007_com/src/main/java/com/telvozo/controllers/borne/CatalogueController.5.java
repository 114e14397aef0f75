package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.views.ButtonBoxLine;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ItemOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.TicketService;

import fr.brivevio.dorreria.cache.CacheFinder;
import fr.brivevio.dorreria.cache.SharedMemoryCache;
import java.beans.PropertyChangeListener;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

public class CatalogueController extends AbstractController implements PropertyChangeListener {
	private double heightDetailLineReal;
	private TicketLineInfo currentLine; //ligne en cours
	private ProductInfoExt productCurrent; //produit en cours dont ont regarde le detail d'une ligne
	private List<OptionItemOrder> listChoiceSupplement; //liste de choix du supplément
	private HashMap<Integer, Button> buttonOptions;
	private List<ItemOrderInfo> listChoiceIngredient; //liste de choix des ingrédients
	private List<ProductTicket> listProducts; //liste des produits choisis

	private CategoryInfo currentCategory; //la category en cours si les categories ne sont pas affichées
	
	private int indexPane;
	private String source_product; //current source product
	private boolean update; //si on modifie un produit du panier
	private String time_served;
	private ProductSizeInfo mProductSizeInfo;
	private SharedMemoryCache mSharedMemoryCache;
	private boolean options_free_grouped;
	private int optionFreeGrouped;
	private CarteOrderInfo currentCarte;
	private boolean isProductItem;
	private ProductInfoExt currentProductItem;
	private boolean categories_displayed;
	private int quantity_product = 1;
	private List<Label> options_products;
	private boolean promo_basket;
	private TicketService mTicketService;
	private String MESSAGE_SOLD_OUT = "Le produit est en rupture de stock";
	private LinkedHashMap<Integer, SupplementProduct> groups_options;
	private boolean disableProduct;

	@FXML
	GridPane main_pane;

	@FXML
	Label label_type_order, label_total_order, price_product;

	@FXML
	GridPane pane_order, pane_detail_product, options_pane, catalog_pane, detail_line_pane, pane_line,
			pane_body_catalog, pane_scroll_categories, pane_header_catalog, pane_image_header;

	@FXML
	ScrollPane scroll_detail_line;

	@FXML
	Label name_category, qtt, price_old_product;

	@FXML
	FlowPane detail_line, button_products_panier;

	@FXML
	Button btn_valid_order;

	public void chooseProduct(ProductInfoExt product) throws BasicException, URISyntaxException {
		// Taps are ignored while product selection is disabled.
		if (product.isClickable() && !disableProduct) {
			disableProduct = false;
			btn_valid_order.setDisable(false);
			//on met ceci dès qu'un produit est selectionné pour différencier les pop-up de détail de produit ou de la carte

			isProductItem = false;
			// With kitchen composite stock enabled, a product that has a daily stock and is sold
			// out shows a pop-up and is not loaded. A stock of 0 skips the check.
			if(AppLocal.KITCHEN_COMPOSITE && product.getDaily_stock() != 0 && mTicketService.isProductsSoldOut(product)) {
				loadPopUpMessageSoldOut(MESSAGE_SOLD_OUT);
			}else {
				promo_basket = false;
				initInfoProduct(product);
				loadInfoProduct(productCurrent, false);
				loadProduct(productCurrent, false);
			}
		}
	}
	
	public void loadInfoOrder() {
		String typeOrder =  (AppLocal.ticketBorne.getType() != null && AppLocal.ticketBorne.getType().equals("A Emporter"))  ?
				 AppLocal.getIntString("Label.TAKEAWAY") : AppLocal.getIntString("Label.ATSPOT");
		 label_type_order.setText(AppLocal.getIntString("Label.my.order") + " : " + typeOrder.toUpperCase());
         label_total_order.setText(AppLocal.getIntString("Label.total") + " : " + AppLocal.ticketBorne.printTotal());
	}

	private void addTicketLine(ProductInfoExt product, double price, List<OptionItemOrder> listChoiceSupplement, List<ItemOrderInfo> listChoiceIngredient, List<ProductTicket> listProducts, boolean dessert, 
			boolean additional_sale, boolean promo_basket, int index_line_parent) throws BasicException {
		super.addTicketLine(product, price, listChoiceSupplement, listChoiceIngredient, listProducts, dessert, mProductSizeInfo, time_served, quantity_product, additional_sale, promo_basket, index_line_parent);
		// Products bought with points debit price_point × quantity from the customer balance. The
		// product list and balance display are then refreshed, because affordability may change.
		if(product.isUse_points()) {
			//Remove points from customer account
			mTicketService.decreaseSoldeCustomer(product.getPrice_point() * quantity_product);
			refreshProducts();
			showCustomerPoints();
		}
	   
        // The quantity goes back to 1 after every add, so the next product starts from a single
        // unit.
        quantity_product = 1;
	}

	private void loadPanier() {
		listChoiceSupplement = new ArrayList<>();
		listChoiceIngredient = new ArrayList<>();
		listProducts = new ArrayList<>();

		if(button_products_panier != null && button_products_panier.getChildren() != null) {
			button_products_panier.getChildren().clear();	
		}

		button_products_panier.setVgap(2);
		button_products_panier.setHgap(2);
		double heightLine = button_products_panier.getPrefHeight();
		double widthLine = button_products_panier.getPrefWidth();
		if (AppLocal.ticketBorne != null) {
			//si au moins un produit, la scroll_line apparait et on enlève 30px à la largeur
			if (AppLocal.ticketBorne.getLinesCount() > 0) widthLine = widthLine - 30;
			
			for (final TicketLineInfo line : AppLocal.ticketBorne.getLines()) {
				double height = 0;
				double width = 0;
				// Six line buttons fit per row, with 2px left for the gap.
				width = (widthLine / 6.0) - 2;
				
				if (AppLocal.type_borne.equals("horizontal")) { 
					height = heightLine - 2;
				} else {
					height = heightLine - 2;
				}
				
				ButtonBoxLine btnLine = new ButtonBoxLine(line, width, height, color_hex);
				btnLine.setOnAction(mEventHandlerLineAction);
				button_products_panier.getChildren().add(btnLine);
			}
			label_total_order.setText(AppLocal.getIntString("Label.total") + " : " + AppLocal.ticketBorne.printTotal());
		}
	}

	public void showDetailLine(TicketLineInfo line) throws BasicException {
		if (line != null) {
			update = true;
			currentLine = line;
			listChoiceIngredient = currentLine.getListIngredients();
			listChoiceSupplement = currentLine.getListSupplements();
			listProducts = currentLine.getListProducts();
			ProductInfoExt produitLine = (ProductInfoExt) dlSales.getProductInfoById(line.getProductID(), true);
			mProductSizeInfo = null;
			// The size is matched by name, ignoring case. It stays null if the line has no size or
			// the name is not found.
			for(ProductSizeInfo productSizeInfo : produitLine.getListSizes()) {
				if(productSizeInfo != null && productSizeInfo.getName().equalsIgnoreCase(line.getName_sizeProduct())) {
					mProductSizeInfo = productSizeInfo;
					break;
				}
			}
			
			// The line's own price replaces the catalogue price, so the detail view shows what was
			// charged.
			produitLine.setPriceSell(line.getPrice_product());
			loadInfoProduct(produitLine, true);
			productCurrent = produitLine;
			options_free_grouped = productCurrent.isOptions_free_grouped();
			optionFreeGrouped = productCurrent.getOption_free();
			// Supplements with no sub-product (id -1) have already used part of the grouped free
			// pool. They are subtracted so that only the remaining free options can still be
			// granted while editing.
			for(OptionItemOrder optionItemOrder : listChoiceSupplement) {
				if(optionItemOrder.getIdProduct() == -1) {
					optionFreeGrouped = optionFreeGrouped - optionItemOrder.getNumber_free();
				}
			}
			
			showFirstPaneProduct(produitLine, true);
			//On vide l'affichage du détail produit
			detail_line.getChildren().clear();
			heightDetailLineReal = 0;
			// The usable detail height is 0.8 × 0.9 of the pane. For example, 500px gives 360px.
			double heightDetail_line = (pane_line.getPrefHeight() * 0.8) * 0.9;
			//on vida group_options à chaque fois 
			groups_options.clear();
			//on charge les groupes d'options
			for(OptionItemOrder supplement : line.getListSupplements()){
				// Each group is fetched from the cache once per id, even if several supplements
				// share it.
				if(groups_options.get(supplement.getId_groupe_option()) == null){
					SupplementProduct groupOptions = CacheFinder.findSupplementProductById(mSharedMemoryCache, dlItems, supplement.getId_groupe_option());
					groups_options.put(supplement.getId_groupe_option(), groupOptions);
				}
			}
			int size_sub_product = 0;
			for(ProductInfoExt sub_product : produitLine.getSub_products()) {
				if(!sub_product.getIngredients().isEmpty()) {
					size_sub_product = size_sub_product + 1;
				}
			}

			if (line.getListIngredients().size() > 0) loadIngredientsLine(line);
			if (line.getListSupplements().size() > 0) loadSupplementLine(line);
			if (line.getListProducts().size() > 0) loadPlatLine(line);

			// When the content is taller than the usable height, the extra 30px leaves room for
			// the vertical scroll bar.
			if(heightDetailLineReal > heightDetail_line) {
				detail_line.setPrefWidth(detail_line_pane.getPrefWidth() - 90);
			} else {
				detail_line.setPrefWidth(detail_line_pane.getPrefWidth() - 60);
			}

			// The scroll area is shown only when the line has ingredients, supplements or products
			// to list.
			if (line.getListIngredients().size() > 0 || line.getListSupplements().size() > 0 || 
					line.getListProducts().size() > 0) {
				scroll_detail_line.setVisible(true);
			} else {
				scroll_detail_line.setVisible(false);
			}

			main_pane.getChildren().clear();
			main_pane.add(pane_order, 0, 0);

			pane_detail_product.getChildren().clear();
			pane_detail_product.add(detail_line_pane, 0, 0);

			qtt.setText(line.printMultiply());

		}
	}

	public void removeLine() {
		try {
			update = false;
			removeDessert(currentLine);
			if(currentLine.getPoints_loyalty() > 0) {
				//Give points back to customer account
				mTicketService.increaseSoldeCustomer(currentLine.getPoints_loyalty() * currentLine.getMultiply());
				refreshProducts();
				showCustomerPoints();
			}
			// The line is removed before promotions are checked again, so that promotions no
			// longer count it.
			AppLocal.ticketBorne.getLines().remove(currentLine);
			currentLine = null;
			mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
			loadPanier();
			postAddTicketLine();
		} catch (BasicException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}
	
	public void Terminer() {
		try {
			update = false;
			double price = 0;
			// The price falls back to the stored line price when no current product is set. This
			// requires currentLine to be non-null.
			if (productCurrent != null) {
				price = productCurrent.getPriceSell();
			} else {
				price = currentLine.getPriceProduct();
			}

			// The line price is rebuilt as the base price plus each chosen supplement and each
			// chosen product.
			for(OptionItemOrder optionItemOrder : listChoiceSupplement) {
				price += optionItemOrder.getPrice();
			}
			for(ProductTicket item : listProducts){
				price = price + item.getPriceProduct();
			}
			currentLine.setPrice(price);
			mTicketService.checkPromotions(AppLocal.ticketBorne, AppLocal.ticketBorne.getType());
			loadPanier();
			postAddTicketLine();
		} catch (BasicException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	public void increaseQtt() {
		// An increase is refused when the line costs points and there is no loyalty customer, or
		// the customer's balance is below one unit's points.
		boolean higher_price = (currentLine.getPoints_loyalty() > 0 && (AppLocal.currentCustomerLoyalty == null ||
				(AppLocal.currentCustomerLoyalty != null && AppLocal.currentCustomerLoyalty.getPoints() < currentLine.getPoints_loyalty()))) ;
		if(!higher_price) {
			currentLine.setMultiply(currentLine.getMultiply() + 1);
			price_old_product.setText(printPrice());
			qtt.setText(currentLine.printMultiply());
			if(currentLine.getPoints_loyalty() > 0) {
				// Each extra unit debits one unit's worth of points, matching the refund in
				// decreaseQtt.
				mTicketService.decreaseSoldeCustomer(currentLine.getPoints_loyalty());
				refreshProducts();
				showCustomerPoints();
			}
		}

	}

	public void decreaseQtt() {
		// The quantity never drops below 1. Deleting the line is done through removeLine instead.
		if (currentLine.getMultiply() > 1) {
			currentLine.setMultiply(currentLine.getMultiply() - 1);
			price_old_product.setText(printPrice());
			qtt.setText(currentLine.printMultiply());
			if(currentLine.getPoints_loyalty() > 0) {
				mTicketService.increaseSoldeCustomer(currentLine.getPoints_loyalty());
				refreshProducts();
				showCustomerPoints();
			}
		}
	}
	
	public void loadPaneCategories() {
		name_category.setText("");
		pane_body_catalog.getChildren().clear();
		pane_body_catalog.add(pane_scroll_categories, 0, 0);
		pane_header_catalog.getChildren().clear();
		pane_header_catalog.add(pane_image_header, 0, 0);
	}

	public void showCategories() {
		main_pane.getChildren().clear();

		main_pane.add(catalog_pane, 0, 0);
		
		categories_displayed = true;
		if(AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) { //mode vertical
			if(currentCategory != null) {
				name_category.setText("");
			} else {
				name_category.setText("");
				pane_header_catalog.getChildren().clear();
				pane_header_catalog.add(pane_image_header, 0, 0);
			}
		}else {
			loadPaneCategories();
		}
	}

	public void showNameProduct(ProductInfoExt product) {
		printName();
		showFirstPaneProduct(product, false);
	}

	public void showNameLine(ProductInfoExt produitLine) throws BasicException {
		showFirstPaneProduct(produitLine, false);
		price_product.setText(produitLine.printPriceSell());
		printName();
	}

	private void showGridOption(String source, ProductInfoExt product, CarteOrderInfo plat, boolean isProductItem) throws BasicException, URISyntaxException {
		source_product = source;

		vloadAll(product, plat, isProductItem);
		indexPane = 0;

		main_pane.getChildren().clear();
		main_pane.add(pane_order, 0, 0);

		pane_detail_product.getChildren().clear();
		pane_detail_product.add(options_pane, 0, 0);

	}

	public void chooseIngredient(SupplementItemInfo ingredient, Button btnIngredient, ProductInfoExt sub_product) {
		// Choosing an ingredient that is already present toggles it off. Otherwise a new entry is
		// recorded with the menu and sub-product context, using -1 or null when there is none.
		if (existIngredient(ingredient, sub_product) == -1) {
			int id_carte = (currentCarte != null) ? currentCarte.getId() : -1;
			int id_product_item = (sub_product != null) ? sub_product.getID() : (currentProductItem != null ? currentProductItem.getID() : -1);
			String name_carte = currentCarte != null ? currentCarte.getName() : null;
			String ref_product = (sub_product != null) ? sub_product.getRef_web() : (currentProductItem != null ? currentProductItem.getRef_web() : null);
			String ref_carte = (currentCarte != null) ? currentCarte.getRef_web() : null;
			String name_product_item = (sub_product != null) ? sub_product.getName() : (currentProductItem != null ? currentProductItem.getName() : null);
			int index_carte = (sub_product != null) ? sub_product.getIndex_sub_product() : (currentCarte != null ? currentCarte.getIndex_carte() : -1);
			String id_global_product = (sub_product != null) ? sub_product.getId_global() : (currentProductItem != null ? currentProductItem.getId_global() : null);
			String id_global_carte = (currentCarte != null) ? currentCarte.getId_global() : null;
			
			listChoiceIngredient.add(new ItemOrderInfo(ingredient, id_carte, id_product_item, name_product_item, name_carte, index_carte, ref_product, ref_carte, id_global_product, id_global_carte));
			selectButtonIngredient(ingredient, btnIngredient);
		} else {
			deselectButtonIngredient(ingredient, btnIngredient);
			// The index is looked up again instead of being reused. It is the position to remove,
			// so this call resolves to List.remove(int), not remove(Object).
			listChoiceIngredient.remove(existIngredient(ingredient, sub_product));

		}
		printName();
	}

	public void chooseOption(SupplementItemInfo optionItem, Button btnOption, SupplementProduct option) {
		// Selecting an option that is already chosen removes it. The name, price and option prices
		// are then refreshed, since removal can change which options are free.
		if (existOption(optionItem) == -1) {
			addOption(optionItem, btnOption, option);
		} else {
			deleteOption(optionItem, option, btnOption);
			printName();
			price_product.setText(printPrice());
			reloadPriceOptions(option);
		}
	}

	private void printName() {
		options_products.clear();
		String infoProduct = "";
		String prefix = "-" ;
		loadImagesItemOptions();
		
		//print ingredients
		
		for (ItemOrderInfo ingredient : listChoiceIngredient) {
			if (ingredient.getIdProduct() == -1) {
				infoProduct += "Sans "+ ingredient.getNameSupplement() + " ";
			}
		}

		//print options
		for (OptionItemOrder option : listChoiceSupplement) {
			// Only top-level options not tied to a sub-product are listed here. Their chosen
			// sub-options follow directly under each one.
			if (option.getIdProduct() == -1 && option.getParent_supplement_id() == 0) {
				addNameOption(option, prefix);

				List<OptionItemOrder> sub_supplements = getChosenSubOptions(option.getSupplement());
				if(!sub_supplements.isEmpty()) {//combo supplement

					for(OptionItemOrder sub_supplement : sub_supplements) {
						addNameOption(sub_supplement, prefix);
					}

				}
			}
		}

		//print plat et ses options et ingredients
		for (ProductTicket product : listProducts) {
			// The count prefix is shown only when more than one unit of the item is chosen.
			String full_name_item = (product.getNumberProduct() > 1) ? (product.getNumberProduct() + " " + product.getNameProduct()) : product.getNameProduct();
			String name_item = "-" + full_name_item + " ";
			if (product.getPriceProduct() != 0) {
				name_item += "+" + product.getPriceProduct() + " ";
			}
			infoProduct += name_item;
			addNameItem(product);
			//print ingredients
			for(ItemOrderInfo ingredient : listChoiceIngredient) {
				// An ingredient belongs to this item only when its menu id, product id and menu
				// index all match.
				if(ingredient.getIdCarte() == product.getIdCarte() && ingredient.getIdProduct() == product.getIdProduct() && ingredient.getIndex_carte() == product.getIndex_carte()) { 
					infoProduct += "Sans "+ ingredient.getNameSupplement() + " ";
				}
			}
			//print options
			for (OptionItemOrder option : listChoiceSupplement) {
				if(option.getIdCarte() == product.getIdCarte() && option.getIdProduct() == product.getIdProduct() && option.getIndex_carte() == product.getIndex_carte()) {
					// The option name is repeated once per unit of that option.
					for (int i = 0; i< option.getNumberOption() ; i++) {
						addNameOption(option, prefix);						
					}
				}

			}
		}
		showOptionsProducts();
	}

	private void calculFreeAfterDelete(SupplementProduct option) throws BasicException {
		if(isOptionFreeable(option)) {
			for(OptionItemOrder supplement : listChoiceSupplement) {
				// An entry qualifies if it is in this group, or if the pool is grouped and it sits
				// in any free-able group. It must also still have charged units and a positive
				// price.
				if(isOptionFreeable(option) && (options_free_grouped && isFree(supplement)|| supplement.getId_groupe_option() == option.getiD()) && 
						(supplement.getNumber_free() < supplement.getNumberOption()) && supplement.getPrice() > 0){
					// In grouped mode the free allowance is the pool shared by every free-able
					// group. Otherwise it is this group's allowance minus what it has already
					// used.
					int free_possible = (options_free_grouped) ? optionFreeGrouped  : option.getOption_free() - option.getOption_free_tmp();
					// Free units are capped at the units still charged. For example, a pool of 5
					// against 3 options with 1 free grants 2, never more.
					int free = (free_possible > supplement.getNumberOption() - supplement.getNumber_free()) ? supplement.getNumberOption() - supplement.getNumber_free() : free_possible;
					// The per-unit price is the current total spread over the units still charged.
					// For example, 3 options with 1 free and a total of 4.0 give 4.0 - 4.0/2 =
					// 2.0, so this must be computed before setNumber_free changes the charged
					// count.
					double price_option = supplement.getPrice() - supplement.getPrice() / (supplement.getNumberOption() - supplement.getNumber_free());
					supplement.setNumber_free(supplement.getNumber_free() + free);
					double price = price_option * (supplement.getNumberOption() - supplement.getNumber_free());
					supplement.setPrice(price_option, supplement.getNumberOption() - supplement.getNumber_free());
					Button btnOption = buttonOptions.get(supplement.getSupplement());
					if(btnOption != null) {
						String name_option = supplement.getNumberOption() + " X " + supplement.getNameSupplement().toUpperCase() ;
						// A supplement whose price dropped to zero is shown as offered.
						if(supplement.getPrice().doubleValue() == 0.0) {
							name_option += "\n Offert";
						}
						btnOption.getProperties().replace("price", price);
						btnOption.getProperties().put("name", name_option);
					}
					// This draws down the allowance by what was just granted, so later entries in
					// the loop see the reduced pool.
					decrementOptionFree(option, free);
				}
			}
		}
	}

	private boolean isFree(OptionItemOrder supplement) throws BasicException {
		for(SupplementProduct option : productCurrent.getSupplements()) {
			if(option.getiD() == supplement.getId_groupe_option()) {
				// The free-able flag is taken from the first product group with the same id. A
				// supplement whose group is not on the product counts as not free-able.
				return option.isFree_able();
			}
		}
		return false;
	}
	
	public int existIngredient(SupplementItemInfo ingredient, ProductInfoExt sub_product) {
		int found = -1;
		int i = 0;
		int id_carte = (currentCarte != null) ? currentCarte.getId() : -1;
		int id_product_item =  (sub_product != null) ? sub_product.getID() : (currentProductItem != null ? currentProductItem.getID() : -1);
		// Sub-products carry their own index. Otherwise the current menu's index is used, and -1
		// when there is neither.
		int index_carte = (sub_product != null) ? sub_product.getIndex_sub_product() : (currentCarte != null ? currentCarte.getIndex_carte() : -1);
		for (ItemOrderInfo itemOrderInfo : listChoiceIngredient) {
			// The ingredient must match on menu id, item id, supplement id and position within the
			// menu. The same ingredient on another sub-product, or on a second copy of the same
			// menu, is tracked separately.
			if(itemOrderInfo.getIdCarte() == id_carte && itemOrderInfo.getIdProduct() == id_product_item && ingredient.getiD() == itemOrderInfo.getSupplement()
					&& itemOrderInfo.getIndex_carte() == index_carte) {
				// The scan does not stop at the first match, so with duplicates the last matching
				// index is returned. -1 means not chosen.
				found = i;
			}
			i++;
		}
		return found;
	}

	public int existOption(SupplementItemInfo optionItem) {
		int id_carte = (currentCarte != null) ? currentCarte.getId() : -1;
		int id_product_item = (currentProductItem != null) ? currentProductItem.getID() : -1;
		int index_carte = (currentCarte != null) ? currentCarte.getIndex_carte() : -1;
		int found = -1;
		int i = 0;
		for (OptionItemOrder optionItemOrder : listChoiceSupplement) {
			if(optionItemOrder.getIdCarte() == id_carte && optionItemOrder.getIdProduct() == id_product_item && optionItem.getiD() == optionItemOrder.getSupplement()
					&& optionItemOrder.getIndex_carte() == index_carte && optionItemOrder.getParent_supplement_id() == 0) {
				found = i;
			}
			i++;
		}
		return found;
	}

}
