/*
 * Runs a popup that walks the user through the groups of sub-supplements under one parent
 * supplement, one group at a time, and records each pick as an OptionItemOrder in a list shared
 * with the caller. The varargs init supplies the parent supplement, a cache map, the choice list
 * and two allergen callbacks; initializer then lays out the panes and loads group 0. Clicks on
 * tiles and on their plus and minus buttons go through chooseOption, decreaseNumberOption and
 * deleteOption. These change quantities, spend or return the group's free allowance through
 * option_free_tmp, and swap or enable the footer buttons. valid moves to the next group, or after
 * the last group fills result and closes the stage; cancel closes it with result[1] false.
 */
package com.telvozo.controllers.borne;

import com.telvozo.basic.BasicException;
import com.telvozo.components.PaneOption;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.components.views.ButtonBoxOption;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.OptionItem;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.ItemService;
import com.telvozo.service.Pair;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class SubSupplementController extends AbstractController implements RootController {

	private Stage stage;
	/**
	 * Three slots the caller reads after the stage closes: [0] the choice list, set only when the
	 * last group is validated; [1] true only after that validation; [2] the orders removed during
	 * this session.
	 */
	private Object[] result;
	private List<SupplementItemInfo> supplements;
	/**
	 * Taken from the varargs init without copying, so every add and remove here changes the
	 * caller's own list, including changes made before a cancel.
	 */
	private List<OptionItemOrder> listChoiceSupplement;
	private String text_color_borne_hex = ColorUtils.getColor(AppLocal.TEXT_COLOR_BORNE);
	private String color_hex = ColorUtils.getColor(AppLocal.color_borne);
	/**
	 * Passed into every OptionItem built for a tile.
	 */
	private HashMap<Integer, SoftReference> refOptions;

	private double height_popUp;
	/**
	 * The option area width, WIDTH_VIEW, is 90% of this, so about 81% of the screen width.
	 */
	private double width_popUp = AppVarUtils.getScreenDimension().getWidth() * 0.9;
	/**
	 * Set in initializer to 62% of pane_main's preferred height, after that height is chosen by
	 * the one-group or multi-group layout.
	 */
	private double HEIGHT_VIEW;
	private double WIDTH_VIEW;

	private int parent_supplement_id;
	/**
	 * Holds clones of orders removed by deleteOption; the same list object is placed in result[2]
	 * from the start, so the caller sees it even before validation.
	 */
	private List<OptionItemOrder> supplements_to_delete;

	/**
	 * Index into pane_items of the page currently in pane_multiple_supplement.
	 */
	private int page_option;
	private SupplementItemInfo parentSupplement;
	/**
	 * Position of the current group in parentSupplement's group list; valid increments it and the
	 * group tab handler overwrites it.
	 */
	private int index_group_sub_supplement;

	private Image imageNext, imagebPrevious;
	/**
	 * Set to 20 in initializer; past this many supplements, previous/next arrow tiles are inserted
	 * among the option tiles.
	 */
	private int max_items;

	/**
	 * Raised by the plus and minus handlers; clickSubSupplement skips chooseOption while it is
	 * true and then clears it, so a click already counted by a quantity button is not also counted
	 * as a tile pick.
	 */
	private boolean update_option;
	private GroupSubSupplementInfo groupSubSupplementInfo;
	private ItemService mItemService;

	/**
	 * Keys in a group tab's properties map: the tab's position, its step label and its name label.
	 */
	private final String KEY_INDEX = "KEY_INDEX";
	private final String KEY_STEP = "KEY_STEP";
	private final String KEY_NAME_GROUP_SUB_OPTION = "KEY_NAME_GROUP_SUB_OPTION";

	/**
	 * Group tabs keyed by group id, so loadPaneSubSupplement can highlight the tab for the group
	 * it loads.
	 */
	private HashMap<Integer, Button> groupSubOptionButtons;
	private String parent_supplement_global_id;

	@FXML
	GridPane pane_multiple_supplement;

	@FXML
	GridPane list_g_sub_options;
	@FXML
	GridPane pane_footer;

	@FXML
	GridPane pane_parent;

	@FXML
	GridPane pane_main;

	@FXML
	Label title_group;

	@FXML
	Label info_groupe;

	@FXML
	Label label_background;

	@FXML
	Button button_next;

	@FXML
	Button button_cancel;

	@FXML
	Button button_valid;

	@FXML
	StackPane stackPane_group_sub_options;
	
	/**
	 * Caller's callback, applied with the clicked tile and pane_parent when the allergen area of a
	 * tile is hit.
	 */
	private Function<Pair<PaneOption, GridPane>,Integer> showAllergens;
	
	/**
	 * Caller's callback that decides from the mouse event and the tile width whether the click
	 * landed on the allergen area.
	 */
	private Function<Pair<MouseEvent,Double>, Boolean> detectAllergensBtnClick;
	
	private EventHandler mEventHandlerNext = new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent event) {
			Button mButtonSource = (Button) event.getSource();
			if (mButtonSource != null) {
				nextPageOption();
			}
		}
	};

	private EventHandler mEventHandlerPrevious = new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent event) {
			Button mButtonSource = (Button) event.getSource();
			if (mButtonSource != null) {
				previousPageOption();
			}
		}
	};

	/**
	 * Plus button of a tile: adds one unit through chooseOption with the tile's own option item,
	 * which is not cloned.
	 */
	private EventHandler mEventHandlerIncreaseOption = new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent event) {
			ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
			if (mButtonSource != null && mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
				update_option = true;
				chooseOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption());
			}
		}
	};

	/**
	 * Minus button of a tile: removes one unit, or the whole order when only one is left.
	 */
	private EventHandler mEventHandlerDecreaseOption = new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent event) {
			ButtonBoxOption mButtonSource = (ButtonBoxOption) event.getSource();
			if (mButtonSource != null && mButtonSource.getOptionItem() != null && mButtonSource.getButtonOption() != null) {
				update_option = true;
				decreaseNumberOption(mButtonSource.getOptionItem(), mButtonSource.getButtonOption());
			}
		}
	};

	/**
	 * A group tab switches groups only while the current group's count is within its min and max;
	 * otherwise the click is ignored.
	 */
	private EventHandler mEventHandlerGroupeSubOptionAction = new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent event) {
			Button mButtonSource = (Button) event.getSource();
			if (mButtonSource != null) {
				try {
					if (checkGroupSubOption()) {
						// KEY_INDEX was stored by addGroupeSubOptions as the tab's position in the
						// same group list, so it indexes that list directly.
						int index = (int) mButtonSource.getProperties().get(KEY_INDEX);
						index_group_sub_supplement = index;
						if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
							loadPaneSubSupplement((GroupSubSupplementInfo) parentSupplement.getGroupsSubSupplement()
									.get(index_group_sub_supplement));
						}
					}
				} catch (Exception ex) {
					LogToFile.log("severe", ex.getMessage(), ex);
				}
			}
		}
	};

	public Object[] getResult() {
		return result;
	}

	/**
	 * Rebuilds the option area for one group: it highlights the tab, resets the group's free
	 * counter, picks a grid size from the supplement count, builds one tile per supplement, adds
	 * paging arrows when needed, and shows page 0.
	 */
	private void loadPaneSubSupplement(GroupSubSupplementInfo groupSubSupplementInfo) {
		deselectBtnGroupSubOption();
		// Free units are counted afresh each time a group is shown; number_free already stored on
		// existing orders is not subtracted here.
		groupSubSupplementInfo.setOption_free_tmp(0);
		selectButton(groupSubOptionButtons.get(groupSubSupplementInfo.getId()));
		this.groupSubSupplementInfo = groupSubSupplementInfo;
		showFooterButtons(groupSubSupplementInfo);
		info_groupe.setText(mItemService.getInfoGroupSupplement(groupSubSupplementInfo));
		title_group.setText(groupSubSupplementInfo.getDisplayedTitle().toUpperCase());
		pane_multiple_supplement.getChildren().clear();
		buttonItems.clear();
		int size = groupSubSupplementInfo.getSupplements().size();
		// Grid by supplement count: up to 4 gives 2x2 with smaller images, up to 6 gives 2x3, up
		// to 9 gives 3x3, up to 12 gives 4x4, more gives 4x5. For example, 7 supplements give 3
		// columns, so each tile is WIDTH_VIEW/3 wide.
		double perecent_width_image = .7;
		if (size <= 4) {
			perecent_width_image = .6;
			MAX_LINE_OPTION = 2;
			MAX_COLUMN_OPTION = 2;
		} else if (size <= 6) {
			MAX_LINE_OPTION = 2;
			MAX_COLUMN_OPTION = 3;
		} else if (size <= 9) {
			MAX_LINE_OPTION = 3;
			MAX_COLUMN_OPTION = 3;
		} else if (size <= 12) {
			MAX_LINE_OPTION = 4;
			MAX_COLUMN_OPTION = 4;
		} else {
			MAX_LINE_OPTION = 4;
			MAX_COLUMN_OPTION = 5;
		}

		int index = 0;
		double width_option = WIDTH_VIEW / MAX_COLUMN_OPTION;
		double height_option = HEIGHT_VIEW / MAX_LINE_OPTION;
		// Arrow tiles are only added when the group has more than max_items supplements.
		boolean add_switch_button = groupSubSupplementInfo.getSupplements().size() > max_items ? true : false;
		boolean add_previous_button = false;
		boolean add_next_button = false;
		for (SupplementItemInfo supplement : groupSubSupplementInfo.getSupplements()) {
			// A previous arrow goes in whenever the tile count so far is a multiple of max_items,
			// except before the first supplement. With 25 supplements, 19 tiles plus a next arrow
			// fill positions 1 to 20, and a previous arrow starts position 21.
			add_previous_button = index != 0 && buttonItems.size() % max_items == 0 ? true : false;

			if (add_switch_button && add_previous_button) {
				if (imagebPrevious == null) {
					imagebPrevious = new Image(
							getClass().getResourceAsStream("/com/telvozo/images/arrowLeft.png"));
				}
				Button button_previous = new Button();
				button_previous.setPrefHeight(height_option);
				button_previous.setPrefWidth(width_option);
				button_previous.getStyleClass().add("bg_transparent");
				button_previous.setOnAction(mEventHandlerPrevious);
				setImage(button_previous, imagebPrevious, height_option, width_option);
				buttonItems.add(button_previous);
			}

			IOptionItem mOptionItem = new OptionItem(supplement, refOptions);
			Button btnItemOption = new PaneOption().option(supplement).optionItem(mOptionItem)
					.heightPane(height_option).widthPane(width_option).sub_supplement(true)
					.perecent_width_image(perecent_width_image).buildOption();
			if (btnItemOption.getProperties().get("increaseQtt") != null) {
				Button increaseQtt = (Button) btnItemOption.getProperties().get("increaseQtt");
				increaseQtt.setOnAction(mEventHandlerIncreaseOption);
			}
			if (btnItemOption.getProperties().get("decreaseQtt") != null) {
				Button decreaseQtt = (Button) btnItemOption.getProperties().get("decreaseQtt");
				decreaseQtt.setOnAction(mEventHandlerDecreaseOption);
			}

			btnItemOption.getProperties().put("name", supplement.getDisplayedName().toUpperCase());
			// A supplement already in the choice list is shown selected, with the order's stored
			// price and quantity instead of the catalog price and 0.
			OptionItemOrder item = existOption(supplement);
			int quantity = 0;
			if (item == null) {
				deselectOption(btnItemOption);
				btnItemOption.getProperties().put("price", supplement.getPrice_order());
			} else {
				quantity = item.getNumberOption();
				btnItemOption.getProperties().put("price", item.getPrice());
				selectOption(btnItemOption, false);
			}
			btnItemOption.getProperties().put("quantity", quantity);
			// The tile width is captured so the allergen hit test knows the tile's size.
			btnItemOption.setOnMouseClicked(event -> clickSubSupplement((MouseEvent) event, width_option));
			buttonItems.add(btnItemOption);
			// A next arrow goes in when one more slot would complete a block of max_items, but
			// never after the last supplement.
			add_next_button = index != groupSubSupplementInfo.getSupplements().size() - 1
					&& (buttonItems.size() + 1) % max_items == 0 ? true : false;
			if (add_switch_button && add_next_button) {
				if (imageNext == null) {
					imageNext = new Image(
							getClass().getResourceAsStream("/com/telvozo/images/arrowRight.png"));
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

		// Refreshes the prices shown on the tiles, telling the helper whether free picks are still
		// available in this group.
		reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));

		showItems(buttonItems, height_option, width_option);
	}

	/**
	 * Needs parentSupplement and the FXML fields set before it runs; it resets result to
	 * not-validated and always starts at group 0.
	 */
	private void initializer() {

		WIDTH_VIEW = width_popUp * 0.9;
		index_group_sub_supplement = 0;

		parent_supplement_id = parentSupplement.getiD();
		parent_supplement_global_id = parentSupplement.getId_global();
		supplements_to_delete = new ArrayList<OptionItemOrder>();

		result = new Object[3];
		result[0] = null;
		result[1] = false;
		result[2] = supplements_to_delete;

		color_backgound = "#FFFFFF";
		max_items = 20;
		buttonItems = new ArrayList<>();
		mItemService = ItemService.getInstance();

		label_background.setStyle("-fx-background-color: " + color_hex + ";");

		groupSubOptionButtons = new HashMap<Integer, Button>();

		pane_parent.getChildren().clear();

		// The tab strip and the taller layout at 80% of screen height are used unless there is
		// exactly one group. A single group gets a 70% height layout with no tabs.
		if (parentSupplement.getGroupsSubSupplement() != null
				&& parentSupplement.getGroupsSubSupplement().size() != 1) {
			height_popUp = AppVarUtils.getScreenDimension().getHeight() * 0.8;
			pane_main.setPrefHeight(height_popUp * 0.92);
			pane_parent.add(stackPane_group_sub_options, 0, 0);
			pane_parent.add(pane_main, 0, 1);
			// Each group tab is one sixth of the option area width.
			addGroupeSubOptions(parentSupplement.getGroupsSubSupplement(), WIDTH_VIEW / 6);

		} else {
			height_popUp = AppVarUtils.getScreenDimension().getHeight() * 0.7;
			pane_main.setPrefHeight(height_popUp);
			pane_parent.add(pane_main, 0, 0);
		}
		HEIGHT_VIEW = pane_main.getPrefHeight() * 0.62;
		loadPaneSubSupplement((GroupSubSupplementInfo) parentSupplement.getGroupsSubSupplement()
				.get(index_group_sub_supplement));
		setTexts();
	}

	@Override
	public void init(Stage mStage) {
		stage = mStage;

		initializer();

	}

	@Override
	public void init(Stage mStage, Object object) {
		stage = mStage;
		supplements = (List<SupplementItemInfo>) object;

		initializer();

	}

	@Override
	public void init(Stage mStage, Object... objects) {
		stage = mStage;
		// Expected order: parent supplement, option cache map, shared choice list, showAllergens
		// callback, detectAllergensBtnClick callback.
		if (objects != null) {
			parentSupplement = (SupplementItemInfo) objects[0];
			refOptions = (HashMap<Integer, SoftReference>) objects[1];
			listChoiceSupplement = (List<OptionItemOrder>) objects[2];
			showAllergens = (Function<Pair<PaneOption, GridPane>, Integer>) objects[3];
			detectAllergensBtnClick = (Function<Pair<MouseEvent, Double>, Boolean>) objects[4];
		}

		initializer();
		
	}

	/**
	 * For a limited group, sizeOptions gives the count of picked units. Below the minimum, an
	 * error notification shows for 1500 ms. Above the maximum, neither branch runs and nothing
	 * happens. For example, min 2 with 1 unit picked notifies and stays on the group.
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
				new NotifyWindow(NotifyType.ERROR_NOTIFICATION,
						"merci de sélectionner le nombre minimum " + min_option + " des options.", 1500,
						NPosition.TOP_RIGHT);
			}
		} else {
			valid();
		}
	}

	/**
	 * Moves to the next group. After the last group it publishes the choice list, marks result as
	 * validated and closes the stage.
	 */
	public void valid() {
		index_group_sub_supplement++;
		if (index_group_sub_supplement < parentSupplement.getGroupsSubSupplement().size()) {
			loadPaneSubSupplement((GroupSubSupplementInfo) parentSupplement.getGroupsSubSupplement()
					.get(index_group_sub_supplement));
		} else {
			result[0] = listChoiceSupplement;
			result[1] = true;
			result[2] = supplements_to_delete;
			stage.close();
		}
	}

	/**
	 * A tile click either opens allergens, when the tile has an "allergens" property and the hit
	 * test says so, or picks the option, unless a quantity button already handled this click.
	 */
	private void clickSubSupplement(MouseEvent event, double widthOption) {
		PaneOption paneOption = (PaneOption) event.getSource();

		if (paneOption == null) {
			return;
		}
		boolean hasAllergens = paneOption.getProperties().get("allergens") != null;

		boolean allergensBtnClicked = false;
		if (hasAllergens) {

			 allergensBtnClicked= detectAllergensBtnClick
					.apply(Pair.create(event,widthOption));
		}

		if (allergensBtnClicked) {
			showAllergens
					.apply(Pair.create(paneOption,pane_parent));
			

		} else if (paneOption.getOptionItem() != null) {
			if (!update_option) {
				// chooseOption receives a clone of the tile's item rather than the item itself.
				SupplementItemInfo option = (SupplementItemInfo) paneOption.getOptionItem().clone();
				chooseOption(option, paneOption);
			}
			update_option = false;

		}
	}

	/**
	 * Adds one unit of an option. A new pick that costs more than 0 while the group still has free
	 * allowance is priced at 0 and uses one free unit. For example, with option_free 2 and
	 * option_free_tmp 1, a pick at 1.50 becomes free and tmp becomes 2, so the next pick is
	 * charged.
	 */
	private void chooseOption(SupplementItemInfo option, Button button_option) {

		OptionItemOrder exist_option = existOption(option);
		int number_free = 0;
		boolean free = false;
		System.out.println("+++++++++++ option.getPrice_order() : " + option.getPrice_order());
		if (exist_option == null) {
			if (isOptionFreeable(groupSubSupplementInfo) && option.getPrice_order() > 0) {
				option.setPrice_order(0.0);
				decrementOptionFree(groupSubSupplementInfo, 1);
				button_option.getProperties().replace("price", 0.0);
				number_free = 1;
				free = true;
			}
			// New orders start with quantity 1 and are tied to the parent supplement and the
			// current group id.
			listChoiceSupplement
					.add(new OptionItemOrder(-1, -1, null, null, 1, -1, number_free, option, parent_supplement_id,
							groupSubSupplementInfo.getId(), null, null, null, null, parent_supplement_global_id));
			String name = option.getDisplayedName().toUpperCase();
			if (free) {
				name += "\n Offert";
			}
			button_option.getProperties().replace("name", name);
			button_option.getProperties().replace("quantity", 1);
			if (option.getPrice_order() != 0) {
				name += "\n" + Formats.CURRENCY.formatValue(option.getPrice_order());
			}
			selectOption(button_option, false);
			setDisableButtonValid();
			// When this pick brings the group exactly to its maximum, validation runs at once,
			// which can advance to the next group.
			if (listChoiceSupplement.size() > 0 && groupSubSupplementInfo.isHas_limit_options() && groupSubSupplementInfo
					.getMax_options() == sizeOptions(groupSubSupplementInfo)) {
				checkAndValid();
			} else {
				reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));
			}
		} else {
			// An existing order only grows while its quantity is below the group's number_click
			// cap; at the cap the click does nothing.
			if (exist_option.getNumberOption() < groupSubSupplementInfo.getNumber_click()) {
				int numberFree = exist_option.getNumber_free();
				if (isOptionFreeable(groupSubSupplementInfo) && option.getPrice_order() > 0) {
					numberFree++;
					exist_option.setNumber_free(numberFree);
					decrementOptionFree(groupSubSupplementInfo, 1);
					free = true;
				}
				exist_option.setNumberOption(exist_option.getNumberOption() + 1);
				// Only paid units are charged. For example, price_order 2.0 after growing to 3
				// units with 1 free gives 2.0 * (3 - 1) = 4.0.
				double price = option.getPrice_order() * (exist_option.getNumberOption() - numberFree);
				exist_option.setPrice(option.getPrice_order(), exist_option.getNumberOption() - numberFree);
				button_option.getProperties().replace("price", price);
				String name = option.getDisplayedName().toUpperCase();
				if (free) {
					name += "\n Offert";
				}
				button_option.getProperties().replace("name", name);
				button_option.getProperties().replace("quantity", exist_option.getNumberOption());

				setDisableButtonValid();

				if (listChoiceSupplement.size() > 0 && groupSubSupplementInfo.isHas_limit_options()
						&& groupSubSupplementInfo.getMax_options() == sizeOptions(groupSubSupplementInfo)) {
					checkAndValid();
				} else {
					reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));
				}

			}
		}

	}

	/**
	 * Returns the first order in the whole choice list whose supplement id equals the option's id,
	 * or null; it does not filter by group.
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
	 * rangeSubOption splits the tiles into pane_items pages and sets number_page_item; the first
	 * page is shown when at least one exists.
	 */
	private void showItems(List<Button> items, double height_button, double width_button) {
		rangeSubOption(items, height_button, width_button, HEIGHT_VIEW, WIDTH_VIEW);
		pane_multiple_supplement.getChildren().clear();
		if (number_page_item > 0) {
			page_option = 0;
			pane_multiple_supplement.add(pane_items[page_option], 0, 0);
		}
	}

	/**
	 * Stays on page 0 rather than going below it.
	 */
	public void previousPageOption() {
		if (page_option > 0) {
			page_option--;
			pane_multiple_supplement.getChildren().clear();
			pane_multiple_supplement.add(pane_items[page_option], 0, 0);
		}
	}

	/**
	 * Stays on the last page rather than going past number_page_item - 1.
	 */
	public void nextPageOption() {

		if (page_option < number_page_item - 1) {
			page_option++;
			pane_multiple_supplement.getChildren().clear();
			pane_multiple_supplement.add(pane_items[page_option], 0, 0);
		}
	}

	public void next() {
		checkAndValid();
	}

	/**
	 * Expects an existing order for the option. For example, 3 units with 1 free become 2 units
	 * with 0 free. option_free_tmp drops by 1 and calculFreeAfterDelete may give that unit to
	 * another paid order; the price becomes price_order * 2.
	 */
	private void decreaseNumberOption(SupplementItemInfo option, Button button_option) {

		OptionItemOrder exist_option = existOption(option);
		if (exist_option.getNumberOption() == 1) {
			deleteOption(option, button_option);
		} else {
			int number_free = exist_option.getNumber_free();
			exist_option.setNumberOption(exist_option.getNumberOption() - 1);
			if (number_free > 0) {
				incrementOptionFree(groupSubSupplementInfo, 1);
				number_free--;
				exist_option.setNumber_free(number_free);
				try {
					calculFreeAfterDelete(groupSubSupplementInfo);
				} catch (Exception ex) {
					LogToFile.log("sever", ex.getMessage(), ex);
				}
			}

			double price = option.getPrice_order() * (exist_option.getNumberOption() - exist_option.getNumber_free());
			exist_option.setPrice(option.getPrice_order(), exist_option.getNumberOption() - exist_option.getNumber_free());
			button_option.getProperties().replace("price", price);
			String name = option.getDisplayedName().toUpperCase();
			// The free marker is shown only when the remaining units are all free.
			if (price == 0 && exist_option.getNumber_free() > 0) {
				name += "\n Offert";
			}
			button_option.getProperties().replace("name", name);
			button_option.getProperties().replace("quantity", exist_option.getNumberOption());

			reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));
		}
		setDisableButtonValid();

	}

	/**
	 * The removed order is cloned into supplements_to_delete before it leaves the list. Its free
	 * units go back to the group's allowance first, so calculFreeAfterDelete can hand them to
	 * other orders.
	 */
	private void deleteOption(SupplementItemInfo option, Button button_option) {
		OptionItemOrder old_option = existOption(option);
		supplements_to_delete.add((OptionItemOrder) old_option.clone());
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
		// The tile goes back to its catalog price and plain name.
		button_option.getProperties().replace("price", option.getPrice_order());
		String name = option.getDisplayedName().toUpperCase();
		button_option.getProperties().replace("name", name);
		deselectOption(button_option);

		reloadPriceOptions(isOptionFreeable(groupSubSupplementInfo));

	}

	/**
	 * Sums quantities of orders whose supplement belongs to the given group. For example, A x2 and
	 * B x1 in the group give 3. If an exception occurs it is logged and the partial sum is
	 * returned.
	 */
	private int sizeOptions(GroupSubSupplementInfo mGroupSubSupplementInfo) {
		int size = 0;
		try {
			System.out.println("++++++++ listChoiceSupplement size : " + listChoiceSupplement.size());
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
	 * option_free_tmp counts free units used in the group, so a free pick is possible while it is
	 * below option_free.
	 */
	private boolean isOptionFreeable(GroupSubSupplementInfo groupSubSupplementInfo) {
		System.out.println("groupSubSupplementInfo.getOption_free() : " + groupSubSupplementInfo.getOption_free());
		System.out.println(
				"groupSubSupplementInfo.getOption_free_tmp() : " + groupSubSupplementInfo.getOption_free_tmp());
		return groupSubSupplementInfo.getOption_free() > groupSubSupplementInfo.getOption_free_tmp();
	}

	/**
	 * Uses up free units by raising option_free_tmp.
	 */
	private void decrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
		groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() + number_free);
	}

	/**
	 * Returns free units by lowering option_free_tmp.
	 */
	private void incrementOptionFree(GroupSubSupplementInfo groupSubSupplementInfo, int number_free) {
		groupSubSupplementInfo.setOption_free_tmp(groupSubSupplementInfo.getOption_free_tmp() - number_free);
	}

	/**
	 * Hands any leftover free allowance to this group's orders that still have paid units and a
	 * positive price. Each gets min(remaining allowance, paid units). For example, 1 unit left and
	 * an order of 3 with 0 free gives free = 1. The freeable check is repeated per order, so
	 * granting stops once the allowance is used up.
	 */
	private void calculFreeAfterDelete(GroupSubSupplementInfo groupSubSupplementInfo) throws BasicException {
		if (isOptionFreeable(groupSubSupplementInfo)) {
			for (OptionItemOrder supplement : listChoiceSupplement) {
				if (isOptionFreeable(groupSubSupplementInfo)
						&& supplement.getGroupSubSupplementInfo_ID() == groupSubSupplementInfo.getId()
						&& supplement.getNumber_free() < supplement.getNumberOption() && supplement.getPrice() > 0) {
					int free_possible = groupSubSupplementInfo.getOption_free()
							- groupSubSupplementInfo.getOption_free_tmp();
					int free = free_possible > (supplement.getNumberOption() - supplement.getNumber_free())
							? (supplement.getNumberOption() - supplement.getNumber_free())
							: free_possible;
					double price_option = supplement.getPrice()
							- ((supplement.getPrice()) / (supplement.getNumberOption() - supplement.getNumber_free()));
					supplement.setNumber_free(supplement.getNumber_free() + free);
					double price = price_option * (supplement.getNumberOption() - supplement.getNumber_free());
					supplement.setPrice(price_option, supplement.getNumberOption() - supplement.getNumber_free());
					decrementOptionFree(groupSubSupplementInfo, free);
				}
			}
		}
	}

	/**
	 * Builds the tab graphic: a step number label in the upper half and the wrapped group name
	 * below. Both labels are stored in the button's properties so selectButton and deselectButton
	 * can restyle them.
	 */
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
		label_step.setStyle("-fx-background-color : " + color_hex + ";");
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
	 * One tab per group, placed left to right in row 0, with steps numbered from 1. Each tab is 8%
	 * of the popup height and the given width.
	 */
	private void addGroupeSubOptions(List<GroupSubSupplementInfo> groupsSubOptions, double width) {

		double height = height_popUp * 0.08;
		int step = 1;
		int indexGroupe = 0;

		int column = 0;
		for (GroupSubSupplementInfo groupSubOption : groupsSubOptions) {
			Button btnGroupSuboption = new Button();
			btnGroupSuboption.setPrefHeight(height);
			btnGroupSuboption.setPrefWidth(width);
			try {
				createPaneGroupSubOption(btnGroupSuboption, groupSubOption.getName_group(), step);
			} catch (Exception ex) {
				LogToFile.log("severe", ex.getMessage(), ex);
			}
			groupSubOptionButtons.put(groupSubOption.getId(), btnGroupSuboption);
			btnGroupSuboption.getProperties().put(KEY_INDEX, indexGroupe);
			btnGroupSuboption.setOnAction(mEventHandlerGroupeSubOptionAction);
			list_g_sub_options.add(btnGroupSuboption, column++, 0);
			indexGroupe++;
			step++;

		}
	}

	/**
	 * Footer captions come from localized strings.
	 */
	private void setTexts() {
		button_cancel.setText(AppLocal.getIntString("Button.cancel"));
		button_valid.setText(AppLocal.getIntString("Button.valid"));
		button_next.setText(AppLocal.getIntString("Button.no.thanks"));
	}

	/**
	 * Same min/max test as checkAndValid, but it only reports the result, with no notification or
	 * navigation; groups without limits always pass.
	 */
	private boolean checkGroupSubOption() {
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
			return (validMin && validMax);
		} else {
			return true;
		}
	}

	/**
	 * Shows the valid button when the group has a positive minimum or already has picked units,
	 * disabled until the count is within limits. Otherwise it shows the next button, whose caption
	 * is the localized no-thanks text.
	 */
	private void showFooterButtons(GroupSubSupplementInfo groupSubSupplementInfo) {
		pane_footer.getChildren().clear();
		pane_footer.add(button_cancel, 0, 0);
		if ((groupSubSupplementInfo.isHas_limit_options() && groupSubSupplementInfo.getMin_options() > 0)
				|| sizeOptions(groupSubSupplementInfo) != 0) {
			boolean disable = !(checkGroupSubOption());
			button_valid.setDisable(disable);
			pane_footer.add(button_valid, 1, 0);
		} else {
			pane_footer.add(button_next, 1, 0);
		}
	}

	/**
	 * Clears the highlight from every tab before loadPaneSubSupplement highlights the current one.
	 */
	private void deselectBtnGroupSubOption() {
		for (Button btnGOption : groupSubOptionButtons.values()) {
			deselectButton(btnGOption);
		}
	}

	/**
	 * An unselected tab has white step text and the theme colour for its name.
	 */
	private void deselectButton(Button btn) {
		if (btn != null) {
			if (btn.getProperties().get(KEY_STEP) != null) {
				((Label) btn.getProperties().get(KEY_STEP))
						.setStyle("-fx-text-fill: white; -fx-background-color :  " + color_hex + ";");
			}
			if (btn.getProperties().get(KEY_NAME_GROUP_SUB_OPTION) != null) {
				((Label) btn.getProperties().get(KEY_NAME_GROUP_SUB_OPTION))
						.setStyle("-fx-text-fill: " + color_hex + ";");
			}
		}

	}

	/**
	 * A selected tab has black text on both labels.
	 */
	private void selectButton(Button btn) {
		if (btn != null) {
			if (btn.getProperties().get(KEY_STEP) != null) {
				((Label) btn.getProperties().get(KEY_STEP))
						.setStyle("-fx-text-fill: black; -fx-background-color :  " + color_hex + ";");
			}
			if (btn.getProperties().get(KEY_NAME_GROUP_SUB_OPTION) != null) {
				((Label) btn.getProperties().get(KEY_NAME_GROUP_SUB_OPTION)).setStyle("-fx-text-fill: black;");
			}
		}

	}

	/**
	 * Leaves result[0] and result[2] as they are; only the validated flag is cleared.
	 */
	public void cancel() {
		result[1] = false;
		stage.close();
	}

	/**
	 * For groups without a positive minimum, the footer swaps between valid and next depending on
	 * whether anything is picked. In every case the valid button is enabled only while the count
	 * is within limits.
	 */
	private void setDisableButtonValid() {

		if (!(groupSubSupplementInfo.isHas_limit_options() && groupSubSupplementInfo.getMin_options() > 0)) {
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

		boolean disable = !(checkGroupSubOption());
		button_valid.setDisable(disable);

	}

}
