package com.telvozo.controllers;
import com.telvozo.components.HeaderDetailProductButton;
import com.telvozo.components.OptionDetailProductButton;
import com.telvozo.components.OptionDetailProductTab;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;

/**
 * Controller for the option pop-up: pages of option groups (tabs) and pages of option buttons,
 * with chosen options kept as OptionItemOrder entries in listChoiceSupplement and mirrored to the
 * dual screen when inDriveMode is set.
 */
public class PopUpOptionNewController implements RootController{

	@FXML
	Button previous_detail_header, next_detail_header,make_items_free_button;
	
	@FXML
	GridPane header_detail_product_pane,optionsPane;
	
	private String typeDisplay;
	private List<HeaderDetailProductButton> groupTabs;
	private GridPane[] headerDetailProductArray;
	private int numberPageDetailProductHeader;
	
	private int NUMBER_DETAIL_PRODUCT_TAB = 4;
	private int page_detail_product_header;
	private int MAX_OPTIONS_TABS;
	private int page_options_tabs;
	private HashMap<Integer, LinkedHashMap<Integer, OptionDetailProductButton>> map_options;
	private int page_options;
	private int MAX_OPTIONS;
	private int numberPageOptions;
	
	private Button nextItemOptionButton, previousItemOptionButton;
	
	/**
	 * Shows one page of option buttons in the first MAX_OPTIONS GridPane cells of optionsPane.
	 * Cells past the page's button count are emptied. Non-GridPane children still count toward the
	 * index.
	 */
	private void loadPageOptions(int page_options) {
		LinkedHashMap<Integer, OptionDetailProductButton> mapOptionsButton = map_options.get(page_options);
    	List<OptionDetailProductButton> optionsButton = mapOptionsButton.values().stream().collect(Collectors.toList());
    	int numberOptions = optionsButton.size();
    	int index = 0; 
		for(Node node : optionsPane.getChildren()) {
			if(index >= MAX_OPTIONS) break;
			if(node instanceof GridPane) {
				GridPane optionPane = (GridPane)node;
				optionPane.getChildren().clear();
				if(index < numberOptions) optionPane.add(optionsButton.get(index), 0, 0);
			}
			index++;
		}
	}
	
	private EventHandler mEventHandlerNextOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
        	nextOptions();
        	if(inDriveMode) {
    			AppLocal.displayDualScreen.propagateClick("nextOptions", null);
    		}	
        }
    };
    
    /**
     * Goes forward one option page, but not past the last page. On the last page the next button
     * is disabled and the previous button is enabled.
     */
    public void nextOptions() {
    	if(page_options < numberPageOptions - 1) {
    		page_options++;
    		loadPageOptions(page_options);
    		if(page_options == numberPageOptions - 1) nextItemOptionButton.setDisable(true);
        	previousItemOptionButton.setDisable(false);
    	}
    }
    
    private EventHandler mEventHandlerPreviousOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
        	previousOptions();
        	if(inDriveMode) {
    			AppLocal.displayDualScreen.propagateClick("previousOptions", null);
    		}	
        }
    };
    
    /**
     * Goes back one option page, but not before page 0.
     */
    public void previousOptions() {
    	if(page_options > 0) {
    		page_options--;
    		loadPageOptions(page_options);
    		if(page_options == 0) previousItemOptionButton.setDisable(true);
        	nextItemOptionButton.setDisable(false);
    	}	
    }
    
    private EventHandler mEventHandlerOptionTabAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
        	if(checkPopUp()) {
        		hidePopUps();
        		return;
        	}	
        	// The tab clicked decides what loads: ingredient groups load sub-product ingredients,
        	// other groups load their options.
        	OptionDetailProductTab buttonGroupOption = (OptionDetailProductTab)event.getSource();
        	if(buttonGroupOption != null) {
        		deselectOptionTabs();
        		selectOptionTab(buttonGroupOption);
        		if(buttonGroupOption.getGroupOption().getIs_ingredient()) {
        			loadIngredients_SubProduct(buttonGroupOption.getGroupProducts(), buttonGroupOption.getProduct(),buttonGroupOption.getGroupOption());
        		}else loadOptions(buttonGroupOption);
        		if(inDriveMode) {
        			AppLocal.displayDualScreen.propagateClick("handleOptionTabAction", new Object[]{buttonGroupOption});
        		}	
        	}	
        }
    };
    
    private void deselectOptionTabs() {
        for(OptionDetailProductTab headerButton : groupOptionTabs) {
        	headerButton.deselect();
        }	
    }
    
    private void selectOptionTab(OptionDetailProductTab headerButton) {
    	headerButton.select();
    }
    
	/**
	 * Returns the index in listChoiceSupplement of a top-level entry (parent_supplement_id 0) for
	 * this option under the same group/sub-product and index, or -1. A missing group or
	 * sub-product is matched either as -1 or as a stored id of 0.
	 */
	private int indexSelectedOptionIfExist(CarteOrderInfo groupProducts,ProductInfoExt subProduct, SupplementItemInfo option) { 
    	int id_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	// The index comes from the group when present, else from the sub-product's index, else -1,
    	// so two copies of the same group keep separate choices.
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	int found = -1;
    	for(int i =0; i< listChoiceSupplement.size(); i++) {
    		if(((listChoiceSupplement.get(i).getIdCarte() == id_group_products) || (id_group_products == -1 && listChoiceSupplement.get(i).getIdCarte() == 0))  &&
    			((listChoiceSupplement.get(i).getIdProduct() == id_product) || (id_product == -1 && listChoiceSupplement.get(i).getIdProduct() == 0)) &&
    			listChoiceSupplement.get(i).getSupplement() == option.getiD() &&
    			listChoiceSupplement.get(i).getIndex_carte() == index_group_products && listChoiceSupplement.get(i).getParent_supplement_id() == 0) {
    			found = i; 
    			break;
    		}	
    	}	
    	return found;
    }
	
	/**
	 * Adds the option only if it is not already chosen; a second click on a chosen option changes
	 * nothing here.
	 */
	public void selectOption(OptionDetailProductButton buttonOption) {
		SupplementItemInfo optionItem = buttonOption.getOption();
		CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
    	ProductInfoExt subProduct = buttonOption.getSubProduct();
    	int indexOption = indexSelectedOptionIfExist(groupProducts, subProduct, optionItem);
    	if(indexOption == -1) {
    		SupplementProduct groupOption = buttonOption.getGroupOption();
    		// The option can be free only if the group allows it, the option costs something and
    		// the group's free count is still above its ordered count. In that case the manual
    		// "make free" toggle is cleared so the automatic free rule applies.
    		boolean option_freeable  = groupOption.isFree_able() && optionItem.getPrice_order() > 0.0 && groupOption.getOption_free() > groupOption.getOrderSupplement();
    		if(option_freeable) {
    			makeItemFree = false;
    			make_items_free_button.setStyle(styleMakeFreeItem);
    		}	
    		addOption(buttonOption);
    	}	
	}
	
	/**
	 * Sums the quantities of top-level entries in this option group for the same group/sub-product
	 * and index; compared with getMax_options to decide when the group is full.
	 */
	private int sizeOptions(OptionDetailProductButton buttonOption) {
		CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
    	ProductInfoExt subProduct = buttonOption.getSubProduct();
    	SupplementProduct groupOption = buttonOption.getGroupOption();
    	
    	int id_sub_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	int size = 0;
    	for(OptionItemOrder optionItem : listChoiceSupplement) {
        	if((optionItem.getIdCarte() == id_group_products || (id_group_products == -1 && optionItem.getIdCarte() == 0)) && 
        	   (optionItem.getIdProduct() == id_sub_product || (id_sub_product == -1 && optionItem.getIdProduct() == 0)) &&
        	   optionItem.getId_groupe_option() == groupOption.getiD() &&
        	   optionItem.getIndex_carte() == index_group_products && optionItem.getParent_supplement_id() == 0) { 
        		size += optionItem.getNumberOption();
        	}	
        }	
    	return size;
	}
	
	private void addOption(OptionDetailProductButton buttonOption) {
		CarteOrderInfo groupProducts = buttonOption.getGroupProducts();
    	ProductInfoExt subProduct = buttonOption.getSubProduct();
    	SupplementProduct groupOption = buttonOption.getGroupOption();
    	SupplementItemInfo optionItem = buttonOption.getOption();
    	int id_sub_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	String name_group_products = groupProducts != null ? groupProducts.getName() : null;
    	String name_sub_product = subProduct != null ? subProduct.getName() : null;
    	String ref_sub_product = subProduct != null ? subProduct.getRef_web() : null;
    	String ref_group_products = groupProducts != null ? groupProducts.getRef_web() : null;
    	String id_global_sub_product = subProduct != null ? subProduct.getId_global() : null;
    	String id_global_group_products = groupProducts != null ? groupProducts.getId_global() : null;
    	// When the group is already at its maximum, the last chosen entry is removed first, so a
    	// new choice replaces it instead of going past the limit.
    	if(listChoiceSupplement.size() > 0 && groupOption.getHas_options() && groupOption.getMax_options() == sizeOptions(buttonOption)) {
    		deleteLastOption(groupProducts, subProduct, groupOption);
    	}	
    	double price = 0.0;
    	int number_free = 0;
    	// An item is free when the user toggled "make free" or the group still has free slots for
    	// a priced option. Example: a 2.50 option with a free slot is stored at price 0.0 with
    	// number_free 1.
    	if(makeItemFree || (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0.0))
    	{	
    		price = 0.0;
    		number_free = 1;
    		// makeItemFree stays true only for a manual free, so the stored entry records it as
    		// forced; an automatic free stores false.
    		makeItemFree = (isOptionFreeable(groupOption) && optionItem.getPrice_order() > 0.0) ? false : true;
    	}
    	else
    	{
    		number_free = 0;
    		price = optionItem.getPrice_order();
    	}
    	OptionItemOrder optionItemOrder = new OptionItemOrder(
    			id_group_products, id_sub_product, optionItem.getiD(), optionItem.getName(),
    			name_sub_product, name_group_products, 1, 
    			groupOption.getIsBold(), price, index_group_products, number_free,
    			groupOption.isSeparate(), null, groupOption.isMultiple_category(), 
    			groupOption.isDisplay_free(), groupOption.getiD(), makeItemFree, groupOption.getPrinter(),
    			groupOption.getShift_option(), groupOption.isDisplay_screen_sorti(),
    			getColor(optionItem, groupOption), optionItem, groupOption.isNo_printable(), groupOption.getName(),
    			groupOption.isPrint_black_background(), ref_sub_product, ref_group_products, 
    			id_global_sub_product, id_global_group_products);
    	optionItemOrder.setImageSupplement(buttonOption.getImageItem());
    	listChoiceSupplement.add(optionItemOrder);
    	buttonOption.setOptionItemOrder(optionItemOrder);
    	// A forced free does not use up the group's free allowance.
    	if(!makeItemFree) decrementOptionFree(groupOption);
    	// next_option is true once this choice fills the group, so selection moves on to the next
    	// group.
    	if(listChoiceSupplement.size() > 0 && groupOption.getHas_options() && groupOption.getMax_options() == sizeOptions(buttonOption)) next_option = true;
    	else next_option = false;
    	System.out.println("next_option : " + next_option);
    	// Sub-supplements take priority: when the option has them they are loaded and the move to
    	// the next group does not happen.
    	if(optionItem.getGroupsSubSupplement() != null && !optionItem.getGroupsSubSupplement().isEmpty()) loadSubSupplements(buttonOption);
    	else if(next_option) nextOption(buttonOption);
    	// The manual free toggle lasts for one option only.
    	makeItemFree = false; 
    	make_items_free_button.setStyle(styleMakeFreeItem);
    	buttonOption.setQuantity(1);
    	buttonOption.select();
    	sendSelectedOptionToDualScreen(optionItem);
    	setPriceTotal();
    	if(groupOption.getNumber_click() != 1 && groupOption.getMax_options() == 1) {
    	}	
	}
	
	/**
	 * Returns the last matching top-level entry in list order, or null. Unlike the other lookups
	 * it matches ids exactly, so an entry stored with id 0 does not match -1.
	 */
	private OptionItemOrder lastOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption) {
		int group_option = groupOption.getiD();
    	int id_sub_product = subProduct != null ? subProduct.getID() : -1;
    	int id_group_products = groupProducts != null ? groupProducts.getId() : -1;
    	int index_group_products = groupProducts != null ? groupProducts.getIndex_carte() : (subProduct != null ? subProduct.getIndex_sub_product() : -1);
    	OptionItemOrder optionItem = null;
    	for(OptionItemOrder optionItemOrder : listChoiceSupplement) {
    		if(optionItemOrder.getParent_supplement_id() == 0 &&
    		   optionItemOrder.getId_groupe_option() == group_option &&
    		   optionItemOrder.getIdCarte() == id_group_products &&
    		   optionItemOrder.getIdProduct() == id_sub_product &&
    		   optionItemOrder.getIndex_carte() == index_group_products) {
    			optionItem = optionItemOrder;
    		}	
    	}	
    	return optionItem;
	}
	
	/**
	 * Lowers the entry's quantity by one. When every unit is free, one free unit goes back to the
	 * group (unless forced) and free units are recalculated; otherwise the price is set again for
	 * the paid units. Example: 3 units with 1 free leaves 2 units priced for 1.
	 */
	private void decreaseQttOption(OptionDetailProductButton buttonOption, OptionItemOrder itemToUpdate) {
		if(itemToUpdate.getNumber_free() == itemToUpdate.getNumberOption()) {
			if(!itemToUpdate.isForce_free()) {
				incrementOptionFree(buttonOption.getGroupOption(), 1);
			}	
			calculFreeAfterDelete(buttonOption);
			itemToUpdate.setNumber_free(itemToUpdate.getNumber_free()-1);
			itemToUpdate.setNumberOption(itemToUpdate.getNumberOption()-1);
		}else {
			itemToUpdate.setNumberOption(itemToUpdate.getNumberOption()-1);
			if(buttonOption.getOption() != null)
				itemToUpdate.setPrice(buttonOption.getOption().getPrice_order(), itemToUpdate.getNumberOption() - itemToUpdate.getNumber_free());
		}	
		buttonOption.setQuantity(itemToUpdate.getNumberOption());
		buttonOption.getQuantityIncreaseButton().setOpacity(1.0);
		buttonOption.checkFreeAndSetStyle();
		setPriceTotal();
	}
	
	/**
	 * Finds the button of the last entry across all option pages by supplement id. An entry with
	 * quantity above 1 is reduced by one and kept; otherwise it is removed.
	 */
	private void deleteLastOption(CarteOrderInfo groupProducts, ProductInfoExt subProduct, SupplementProduct groupOption) {
		OptionItemOrder itemToDelete = lastOption(groupProducts, subProduct, groupOption);
		if(itemToDelete != null) {
			OptionDetailProductButton buttonOption = null;
			for(LinkedHashMap<Integer, OptionDetailProductButton> listButtons : map_options.values()) {
				if(listButtons.get(itemToDelete.getSupplement()) != null) {
					buttonOption = listButtons.get(itemToDelete.getSupplement());
					break;
				}	
			}	
			if(buttonOption != null) {
				if(itemToDelete.getNumberOption() > 1) {
					decreaseQttOption(buttonOption, itemToDelete);
					return;
				}	
				deleteOption(buttonOption,itemToDelete);
			}	
		}	
	}
	
	private void sendDeSelectedOptionToDualScreen(SupplementItemInfo option) {
		System.out.println("+++ sent_de: "+option.getiD());		
		if(typeDisplay != null && typeDisplay.startsWith("window")) {
			prepareLines();
			AppLocal.displayDualScreen.deselectOption(option);
		}	
	}
	
	/**
	 * Removing a free entry gives its free units back to the group, plus one more when not forced,
	 * before free units are recalculated for what is left.
	 */
	private void deleteOption(OptionDetailProductButton buttonOtion, OptionItemOrder itemToDelete) {
		if(itemToDelete.getNumber_free() > 0) {
			incrementOptionFree(buttonOtion.getGroupOption(), itemToDelete.getNumber_free());
			if(!itemToDelete.isForce_free()) {
				incrementOptionFree(buttonOtion.getGroupOption(), 1);
			}	
			listChoiceSupplement.remove(itemToDelete);
			calculFreeAfterDelete(buttonOtion);
		}else {
			listChoiceSupplement.remove(itemToDelete);
		}	
		
		if(buttonOtion.getOption() != null) {
		}
		sendDeSelectedOptionToDualScreen(buttonOtion.getOption());
		buttonOtion.deselect();
		// Sub-options chosen under this option are removed with it.
		deleteSubOptions(buttonOtion);
		setPriceTotal();
	}
	
	private void sendSelectedOptionToDualScreen(SupplementItemInfo option) {
		System.out.println("+++ sent: "+option.getiD());		
		if(typeDisplay != null && typeDisplay.startsWith("window")) {
			prepareLines();
			AppLocal.displayDualScreen.selectOption(option);
		}	
	}
	
	
	/**
	 * Moves selection to the next option group tab, turning the tab page when that tab is on a
	 * later page; after the last group it moves to the next header (group or sub-product) tab.
	 */
	private void nextOption(OptionDetailProductButton buttonOption) {
		int index_group_option = buttonOption.getIndex_group_option();
		if(groupOptionTabs != null && !groupOptionTabs.isEmpty()) {
			int index_group_option_next = index_group_option+1;
			if(index_group_option_next < groupOptionTabs.size()) {
				// Zero-based page of the next tab. Example: next index 4 with 4 tabs per page
				// gives ceil(5/4)=2, minus 1 = page 1.
				int page = (int) Math.ceil((double)(index_group_option_next+1) / MAX_OPTIONS_TABS);
        		--page;
        		if(page > page_options_tabs) {
        			nextGroupOption();
        		}else {
        			OptionDetailProductTab buttonGroupOption = groupOptionTabs.get(index_group_option_next);
        			loadDetailGroupOption(buttonGroupOption);
        		}	
			}else { // test next header
				HeaderDetailProductButton groupTab;
				int index_header_tab = -1;
				if(buttonOption.getGroupProducts() != null) {
					// Finds the header tab for this option's group by id and index; the
					// sub-product branch below does the same for a sub-product.
					for(Iterator<HeaderDetailProductButton> it = groupTabs.iterator(); it.hasNext();) {
	        			groupTab = it.next();
	        			if(groupTab != null && groupTab.getGroup_type().equalsIgnoreCase("group_products") &&
	    	               ((CarteOrderInfo)groupTab.getGroupItem()).getId() == buttonOption.getGroupProducts().getId() &&
	    	               ((CarteOrderInfo)groupTab.getGroupItem()).getIndex_carte() == buttonOption.getGroupProducts().getIndex_carte()) {
	    	               index_header_tab = groupTab.getIndex();
	    	               break;
	    	            }
	    	        }	
				}else if(buttonOption.getSubProduct() != null) {
					for(Iterator<HeaderDetailProductButton> it = groupTabs.iterator(); it.hasNext();) {
	        			groupTab = it.next();
	        			if(groupTab != null && groupTab.getGroup_type().equalsIgnoreCase("sub_product") &&
	    	               ((ProductInfoExt)groupTab.getGroupItem()).getID() == buttonOption.getSubProduct().getID() &&
	    	               ((ProductInfoExt)groupTab.getGroupItem()).getIndex_sub_product() == buttonOption.getSubProduct().getIndex_sub_product()) {
	    	               index_header_tab = groupTab.getIndex();
	    	               break;
	    	            }
	    	        }	
				}
				if(index_header_tab != -1) {
					// Header indexes are treated as one-based here: the next header's index is
					// compared against groupTabs.size() and divided by NUMBER_DETAIL_PRODUCT_TAB
					// for its page. Example: index 5 with 4 per page gives page 1.
					++index_header_tab;
					if(index_header_tab <= groupTabs.size()) {
						int index = index_header_tab;
						int pageHeader = (int) Math.ceil((double)(index) / NUMBER_DETAIL_PRODUCT_TAB);
						--pageHeader;
						// The header page turns only when the next header is on another existing
						// page, and the next/previous buttons are updated to match.
						if(pageHeader != page_detail_product_header && pageHeader < numberPageDetailProductHeader) {
							page_detail_product_header = pageHeader;
			        		header_detail_product_pane.getChildren().clear();
			        		header_detail_product_pane.add(headerDetailProductArray[page_detail_product_header], 0, 0);
			        		if(page_detail_product_header == numberPageDetailProductHeader-1) {
			        			next_detail_header.setDisable(true);
			        		}	
			        		previous_detail_header.setDisable(false);
			        	}	
						HeaderDetailProductButton  nextGroupTab = null;
	        			// Takes the last tab with that index; if none is found, null is passed to
	        			// loadHeaderTab.
	        			for(HeaderDetailProductButton groupTab1 : groupTabs) {
	        				if(groupTab1.getIndex() == index_header_tab) {
	        					nextGroupTab = groupTab1;
	        				}	
	    	            }
	        			loadHeaderTab(nextGroupTab);
					}	
				}				
			}	                                                  	   
		}	
	}
	
	private EventHandler mEventHandlerOptionAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
        	if(checkPopUp()) {
        		hidePopUps();
        		return;
        	}	
        	OptionDetailProductButton buttonOption = (OptionDetailProductButton)event.getSource();
        	if(buttonOption != null) {
        		// Clicks raised by the quantity +/- controls do not add the option again. The
        		// event name is then set back to "add option", so the next plain click selects it.
        		if(buttonOption.getEventName() == null || !((buttonOption.getEventName().equalsIgnoreCase(EVENT_INCREASE_QTT_OPTION)) || (buttonOption.getEventName().equalsIgnoreCase(EVENT_DECREASE_QTT_OPTION)))) {
        			selectOption(buttonOption);
        		}	
        		buttonOption.setEventName(EVENT_ADD_OPTION);
        	}
        }
    };
	
    private List<OptionItemOrder> listChoiceSupplement;
    private boolean makeItemFree;
    private boolean next_option;
    private String EVENT_INCREASE_QTT_OPTION = "increase qtt option", EVENT_DECREASE_QTT_OPTION = "decrease qqt option", EVENT_ADD_OPTION = "add option";
    private List<OptionDetailProductTab> groupOptionTabs;
    private boolean inDriveMode = false;
}
