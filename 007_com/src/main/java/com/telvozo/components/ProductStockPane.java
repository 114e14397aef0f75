/*
 * Builds the stock controls for one product and writes every change both to the ProductInfoExt
 * object and through the ItemService singleton, then sets AppLocal.product_management and pushes
 * the product out. The constructor lays out three rows: the product name with a main switch, a row
 * of visibility switches for borne, website and platform, and a temporary sold-out button. The
 * main switch and that button get no handlers here and are exposed through getters for the caller.
 * setOff, setOffProduct, setSoldOutTemporary and checkSoldOut swap which rows are shown, while the
 * setHidden and setSoldOut methods persist flags. For every switch, on means visible and off means
 * hidden.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.service.ItemService;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;

public class ProductStockPane extends GridPane {

	private double width, height;

	private GridPane pane_switch_product, pane_switch_product_borne, pane_switch_product_online,
			pane_switch_product_platform, pane_product_deactive, pane_on_off_borne, pane_product, pane_on_off,
			pane_on_off_online, pane_on_off_platform;

	private ProductInfoExt product;
	private ItemService mItemService;

	/**
	 * mSwitchButtonOnline and mSwitchButtonPlatform stay null unless their AppLocal modules are
	 * enabled, which is why each method that touches them checks for null first.
	 */
	private SwitchButton mSwitchButton, mSwitchButtonOnline, mSwitchButtonBorne, mSwitchButtonPlatform;
	private Button button_sold_out_temporary;
	private Label label_product_deactive, label_product_sold_out, label_on_off_borne, label_on_off_online,
			label_on_off_platform;

	/**
	 * Note the argument order: height comes before width, unlike in ProductFamilleButton.
	 */
	public ProductStockPane(ProductInfoExt product, double height, double width) {
		this.width = width;
		this.height = height;
		this.product = product;
		mItemService = ItemService.getInstance();
		setAlignment(Pos.CENTER);
		addPanesSwitch();
	}

	/**
	 * Switches and layout are changed before the state is persisted; setSoldOut(true) leaves
	 * sold_out_temporary alone, so setOff's choice of rows does not depend on that order.
	 */
	public void setOffProduct() {
		setOffSwitchButtons();
		setOff();
		setSoldOut(true);
	}

	private void setOffSwitchButtons() {
		mSwitchButton.setOff();
		if (mSwitchButtonBorne != null)
			mSwitchButtonBorne.setOff();
		if (mSwitchButtonOnline != null)
			mSwitchButtonOnline.setOff();
		if (mSwitchButtonPlatform != null)
			mSwitchButtonPlatform.setOff();
	}

	public void setOnSwithButtons() {
		mSwitchButton.setOn();
		if (mSwitchButtonBorne != null)
			mSwitchButtonBorne.setOn();
		if (mSwitchButtonOnline != null)
			mSwitchButtonOnline.setOn();
		if (mSwitchButtonPlatform != null)
			mSwitchButtonPlatform.setOn();
	}

	/**
	 * Replaces the full three-row layout with a reduced one. In "Maitre" mode the name row moves
	 * to row 1, with the deactivated banner under it when the product is temporarily sold out.
	 * Otherwise only one row is shown: the banner if the product is temporarily sold out, or the
	 * name row relabelled as disabled.
	 */
	private void setOff() {
		getChildren().clear();
		if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
			add(pane_product, 0, 1);
			if (product.isSold_out_temporary()) {
				add(pane_product_deactive, 0, 2);
			}
		} else {
			if (product.isSold_out_temporary()) {
				add(pane_product_deactive, 0, 0);
			} else {
				// This overwrites the product name set in addPanesSwitch, and checkSoldOut does
				// not restore it when it rebuilds the full layout.
				label_product_sold_out.setText(AppLocal.getIntString("Text.disabled.product"));
				add(pane_product, 0, 0);
			}
		}
	}

	/**
	 * Called once from the constructor. Sizes derive from the pane: the product row takes 20% of
	 * the height and 70% of the width, the switch row 55%, and the button 15%. Each visibility
	 * column is a quarter of the switch row's width; for a width of 400 the switch row is 280 wide
	 * and each column 70.
	 */
	private void addPanesSwitch() {

		pane_product = new GridPane();
		pane_product.setAlignment(Pos.CENTER);
		pane_product.setVgap(5);
		pane_product.setHgap(5);
		pane_product.setPrefHeight(height * 0.2);
		pane_product.setPrefWidth(width * 0.7);
		pane_product.setAlignment(Pos.CENTER);
		label_product_sold_out = new Label();
		label_product_sold_out.setWrapText(true);
		label_product_sold_out.setAlignment(Pos.CENTER);
		label_product_sold_out.setStyle("-fx-text-fill: white;-fx-font-size: 18pt;");
		label_product_sold_out.setPrefHeight(pane_product.getPrefHeight());
		pane_switch_product = new GridPane();
		pane_switch_product.setAlignment(Pos.CENTER);
		pane_switch_product.setPrefHeight(pane_product.getPrefHeight());
		pane_product.add(label_product_sold_out, 0, 0);
		pane_product.add(pane_switch_product, 1, 0);

		pane_on_off = new GridPane();
		pane_on_off.setAlignment(Pos.CENTER);
		pane_on_off.setPrefHeight(height * 0.55);
		pane_on_off.setPrefWidth(width * 0.7);

		pane_on_off_borne = new GridPane();
		pane_on_off_borne.setAlignment(Pos.TOP_CENTER);
		pane_on_off_borne.setVgap(5);
		pane_on_off_borne.setHgap(5);
		pane_on_off_borne.setPrefHeight(pane_on_off.getPrefHeight());
		pane_on_off_borne.setPrefWidth(pane_on_off.getPrefWidth() * 0.25);
		pane_on_off_borne.setAlignment(Pos.CENTER);
		label_on_off_borne = new Label();
		label_on_off_borne.setAlignment(Pos.CENTER);
		label_on_off_borne.setStyle("-fx-text-fill: white;-fx-font-size: 18pt;");
		label_on_off_borne.setPrefHeight(pane_on_off_borne.getPrefHeight() * 0.2);
		label_on_off_borne.setPrefWidth(pane_on_off_borne.getPrefWidth());
		pane_switch_product_borne = new GridPane();
		pane_switch_product_borne.setAlignment(Pos.CENTER);
		pane_switch_product_borne.setPrefHeight(pane_on_off_borne.getPrefHeight() * 0.2);
		pane_switch_product_borne.setPrefWidth(pane_on_off_borne.getPrefWidth());
		pane_on_off_borne.add(label_on_off_borne, 0, 0);
		pane_on_off_borne.add(pane_switch_product_borne, 0, 1);

		pane_on_off_online = new GridPane();
		pane_on_off_online.setAlignment(Pos.TOP_CENTER);
		pane_on_off_online.setVgap(5);
		pane_on_off_online.setHgap(5);
		pane_on_off_online.setPrefHeight(pane_on_off.getPrefHeight());
		pane_on_off_online.setPrefWidth(pane_on_off.getPrefWidth() * 0.25);
		pane_on_off_online.setAlignment(Pos.CENTER);
		label_on_off_online = new Label();
		label_on_off_online.setAlignment(Pos.CENTER);
		label_on_off_online.setStyle("-fx-text-fill: white;-fx-font-size: 18pt;");
		label_on_off_online.setPrefHeight(pane_on_off_online.getPrefHeight() * 0.2);
		label_on_off_online.setPrefWidth(pane_on_off_online.getPrefWidth());
		pane_switch_product_online = new GridPane();
		pane_switch_product_online.setAlignment(Pos.CENTER);
		pane_switch_product_online.setPrefHeight(pane_on_off_online.getPrefHeight() * 0.2);
		pane_switch_product_online.setPrefWidth(pane_on_off_online.getPrefWidth());
		pane_on_off_online.add(label_on_off_online, 0, 0);
		pane_on_off_online.add(pane_switch_product_online, 0, 1);

		pane_on_off_platform = new GridPane();
		pane_on_off_platform.setAlignment(Pos.TOP_CENTER);
		pane_on_off_platform.setVgap(5);
		pane_on_off_platform.setHgap(5);
		pane_on_off_platform.setPrefHeight(pane_on_off.getPrefHeight());
		pane_on_off_platform.setPrefWidth(pane_on_off.getPrefWidth() * 0.25);
		pane_on_off_platform.setAlignment(Pos.CENTER);
		label_on_off_platform = new Label();
		label_on_off_platform.setAlignment(Pos.CENTER);
		label_on_off_platform.setStyle("-fx-text-fill: white;-fx-font-size: 18pt;");
		label_on_off_platform.setPrefHeight(pane_on_off_platform.getPrefHeight() * 0.2);
		label_on_off_platform.setPrefWidth(pane_on_off_platform.getPrefWidth());
		pane_switch_product_platform = new GridPane();
		pane_switch_product_platform.setAlignment(Pos.CENTER);
		pane_switch_product_platform.setPrefHeight(pane_on_off_platform.getPrefHeight() * 0.2);
		pane_switch_product_platform.setPrefWidth(pane_on_off_platform.getPrefWidth());
		pane_on_off_platform.add(label_on_off_platform, 0, 0);
		pane_on_off_platform.add(pane_switch_product_platform, 0, 1);

		// All three columns are added even when the online or platform switch is not created
		// below, so their captions still show above an empty cell.
		pane_on_off.add(pane_on_off_borne, 0, 0);
		pane_on_off.add(pane_on_off_online, 1, 0);
		pane_on_off.add(pane_on_off_platform, 2, 0);

		button_sold_out_temporary = new Button();
		button_sold_out_temporary.setAlignment(Pos.CENTER);
		button_sold_out_temporary.setPrefWidth(width * 0.7);
		button_sold_out_temporary.setPrefHeight(height * 0.15);
		button_sold_out_temporary.setStyle("-fx-background-color: #e1b210;-fx-font-size: 16pt;");

		pane_product_deactive = new GridPane();
		pane_product_deactive.setAlignment(Pos.CENTER);
		pane_product_deactive.setPrefWidth(width * 0.7);
		pane_product_deactive.setPrefHeight(height * 0.15);
		label_product_deactive = new Label();
		label_product_deactive.setAlignment(Pos.CENTER);
		label_product_deactive.setWrapText(true);
		label_product_deactive.setPrefHeight(pane_product_deactive.getPrefHeight());
		label_product_deactive.setPrefWidth(pane_product_deactive.getPrefWidth() * 0.4);
		label_product_deactive.setStyle("-fx-text-fill: white;-fx-background-color: #fb3e3e;-fx-font-size: 16pt;");
		pane_product_deactive.add(label_product_deactive, 0, 0);

		add(pane_product, 0, 0);
		add(pane_on_off, 0, 1);
		add(button_sold_out_temporary, 0, 2);

		// Every switch is 70 by 35.
		double width_switch = 70;
		mSwitchButton = new SwitchButton(width_switch, width_switch * 0.5);
		pane_switch_product.add(mSwitchButton, 0, 0);

		mSwitchButtonBorne = new SwitchButton(width_switch, width_switch * 0.5);
		// The handler is attached to the switch and to its inner button, so a click on either part
		// toggles the state.
		mSwitchButtonBorne.setOnMouseClicked(mEventHandlerClickSwitchBorne);
		mSwitchButtonBorne.getButton().setOnMouseClicked(mEventHandlerClickSwitchBorne);
		// Reads the product's stored flag so the switch starts in the matching position before it
		// is shown.
		checkHiddenBorne();
		pane_switch_product_borne.add(mSwitchButtonBorne, 0, 0);
		if (AppLocal.ORDER_ONLINE_ENABLED && AppLocal.SUIVI_ONLINE_ORDER) {
			mSwitchButtonOnline = new SwitchButton(width_switch, width_switch * 0.5);
			mSwitchButtonOnline.setOnMouseClicked(mEventHandlerClickSwitchOnline);
			mSwitchButtonOnline.getButton().setOnMouseClicked(mEventHandlerClickSwitchOnline);
			checkHiddenOnline();
			pane_switch_product_online.add(mSwitchButtonOnline, 0, 0);
		}
		if (AppLocal.MODULE_UBER_EATS || AppLocal.MODULE_DELIVERO) {
			mSwitchButtonPlatform = new SwitchButton(width_switch, width_switch * 0.5);
			mSwitchButtonPlatform.setOnMouseClicked(mEventHandlerClickSwitchPlatform);
			mSwitchButtonPlatform.getButton().setOnMouseClicked(mEventHandlerClickSwitchPlatform);
			checkHiddenPlatform();
			pane_switch_product_platform.add(mSwitchButtonPlatform, 0, 0);
		}

		label_on_off_platform.setText("Platform");
		label_on_off_borne.setText(AppLocal.getIntString("Label.borne"));
		label_on_off_online.setText(AppLocal.getIntString("Label.website"));
		label_product_deactive.setText(AppLocal.getIntString("Label.product.deactive"));
		button_sold_out_temporary.setText(AppLocal.getIntString("Text.deactivate.product"));
		label_product_sold_out.setText(product.getName());
		label_product_deactive.setTextAlignment(TextAlignment.CENTER);
	}

	/**
	 * Reads the switch's current state and flips it: a switch that is on turns off and the product
	 * is hidden online, and the reverse makes it visible.
	 */
	private EventHandler mEventHandlerClickSwitchOnline = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent event) {
			if (mSwitchButtonOnline.isState()) {
				mSwitchButtonOnline.setOff();
				setHiddenOnline(true);
			} else {
				mSwitchButtonOnline.setOn();
				setHiddenOnline(false);
			}
		}
	};

	/**
	 * Hiding goes through setHiddenOnline in the service. Showing goes through the temporary call
	 * with false and also clears the product's temporary flag, so any temporary hiding ends too.
	 * The two boolean arguments of sychroniseItem differ from setHiddenBorne's (false, true versus
	 * true, false).
	 */
	public void setHiddenOnline(boolean hidden_online) {
		if (hidden_online) {
			mItemService.setHiddenOnline(product.getID(), hidden_online);
		} else {
			mItemService.setHiddenOnlineTemporary(product.getID(), hidden_online);
			product.setHidden_online_temporary(hidden_online);
		}
		product.setHidden_online(hidden_online);
		AppLocal.product_management = true;
		mItemService.sychroniseItem(product, false, true);
	}

	private EventHandler mEventHandlerClickSwitchBorne = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent event) {
			if (mSwitchButtonBorne.isState()) {
				mSwitchButtonBorne.setOff();
				setHiddenBorne(true);
			} else {
				mSwitchButtonBorne.setOn();
				setHiddenBorne(false);
			}
		}
	};

	public void setHiddenBorne(boolean hidden_borne) {
		if (hidden_borne) {
			mItemService.setHiddenBorne(product.getID(), hidden_borne);
		} else {
			mItemService.setHiddenBorneTemporary(product.getID(), hidden_borne);
			product.setHidden_borne_temporary(hidden_borne);
		}
		product.setHidden_borne(hidden_borne);
		AppLocal.product_management = true;
		mItemService.sychroniseItem(product, true, false);
	}

	private EventHandler mEventHandlerClickSwitchPlatform = new EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent event) {
			if (mSwitchButtonPlatform.isState()) {
				mSwitchButtonPlatform.setOff();
				setHiddenPlatform(true);
			} else {
				mSwitchButtonPlatform.setOn();
				setHiddenPlatform(false);
			}
		}
	};

	/**
	 * Unlike the online and borne variants, this pushes the change with uploadItemsPlatform for
	 * this product ID instead of sychroniseItem. Only the hidden_platform flag is set from the
	 * argument; the temporary flag is cleared only when showing.
	 */
	public void setHiddenPlatform(boolean hidden_platform) {
		if (hidden_platform) {
			mItemService.setHiddenPlatform(product.getID(), hidden_platform);
		} else {
			mItemService.setHiddenUberEatsTemporary(product.getID(), hidden_platform);
			product.setHidden_ubereat_temporary(hidden_platform);
		}
		product.setHidden_platform(hidden_platform);
		AppLocal.product_management = true;
		mItemService.uploadItemsPlatform(product.getID(), hidden_platform, false);
	}

	/**
	 * Must only run when mSwitchButtonOnline exists; addPanesSwitch calls it just after creating
	 * that switch.
	 */
	private void checkHiddenOnline() {
		if (product.isHidden_online()) {
			mSwitchButtonOnline.setOff();
		} else {
			mSwitchButtonOnline.setOn();
		}
	}

	private void checkHiddenBorne() {
		if (product.isHidden_borne()) {
			mSwitchButtonBorne.setOff();
		} else {
			mSwitchButtonBorne.setOn();
		}
	}

	private void checkHiddenPlatform() {
		if (product.isHidden_platform()) {
			mSwitchButtonPlatform.setOff();
		} else {
			mSwitchButtonPlatform.setOn();
		}
	}

	/**
	 * Sets the hidden flag and the temporary flag to the same value and persists through the
	 * temporary service call only, whereas setHiddenOnline uses a different service call when
	 * hiding.
	 */
	public void setHiddenOnlineTemporary(boolean hidden_online) {
		mItemService.setHiddenOnlineTemporary(product.getID(), hidden_online);
		product.setHidden_online(hidden_online);
		product.setHidden_online_temporary(hidden_online);
		AppLocal.product_management = true;
		mItemService.sychroniseItem(product, false, true);
	}

	public void setHiddenBorneTemporary(boolean hidden_borne) {
		mItemService.setHiddenBorneTemporary(product.getID(), hidden_borne);
		product.setHidden_borne(hidden_borne);
		product.setHidden_borne_temporary(hidden_borne);
		AppLocal.product_management = true;
		mItemService.sychroniseItem(product, true, false);
	}

	/**
	 * Pushes the change with a different upload method than setHiddenPlatform, passing no product
	 * ID.
	 */
	public void setHiddenPlatformTemporary(boolean hidden_ubereats) {
		mItemService.setHiddenUberEatsTemporary(product.getID(), hidden_ubereats);
		product.setHidden_platform(hidden_ubereats);
		product.setHidden_ubereat_temporary(hidden_ubereats);
		AppLocal.product_management = true;
		mItemService.uploadItemsUberEats(false);
	}

	/**
	 * The flags must be persisted first: setOff reads isSold_out_temporary, which is only true
	 * after setSoldOutTemporary(true), so it then shows the deactivated banner.
	 */
	public void setSoldOutTemporary() {
		setSoldOutTemporary(true);
		mSwitchButton.setOff();
		if (mSwitchButtonBorne != null)
			mSwitchButtonBorne.setOff();
		if (mSwitchButtonOnline != null)
			mSwitchButtonOnline.setOff();
		if (mSwitchButtonPlatform != null)
			mSwitchButtonPlatform.setOff();
		setOff();
	}

	/**
	 * Sets sold_out, the three hidden flags and the four temporary flags to the same value, makes
	 * one service call and pushes the product with both sychroniseItem flags true.
	 */
	public void setSoldOutTemporary(boolean sold_out) {
		mItemService.setSoldOutTemporary(product.getID(), sold_out);
		product.setSold_out(sold_out);
		product.setHidden_platform(sold_out);
		product.setHidden_online(sold_out);
		product.setHidden_borne(sold_out);
		product.setSold_out_temporary(sold_out);
		product.setHidden_ubereat_temporary(sold_out);
		product.setHidden_online_temporary(sold_out);
		product.setHidden_borne_temporary(sold_out);
		AppLocal.product_management = true;
		mItemService.sychroniseItem(product, true, true);
	}

	/**
	 * Rebuilds the rows from the product's current sold_out flag without persisting anything. When
	 * the product is not sold out, the constructor's three-row layout is restored and the main
	 * switch is turned on; the visibility switches are left as they are.
	 */
	public void checkSoldOut() {
		if (product.isSold_out()) {
			setOff();
			if (mSwitchButton != null)
				mSwitchButton.setOff();
		} else {
			getChildren().clear();
			add(pane_product, 0, 0);
			add(pane_on_off, 0, 1);
			add(button_sold_out_temporary, 0, 2);
			if (mSwitchButton != null)
				mSwitchButton.setOn();
		}
	}

	/**
	 * Marking the product sold out uses setSoldOutAndHidden and leaves the temporary flags
	 * untouched. Clearing it goes through the temporary call with false and resets all four
	 * temporary flags. In both cases sold_out and the three hidden flags then take the given
	 * value.
	 */
	public void setSoldOut(boolean sold_out) {
		if (sold_out) {
			mItemService.setSoldOutAndHidden(product.getID(), sold_out);
		} else {
			mItemService.setSoldOutTemporary(product.getID(), sold_out);
			product.setSold_out_temporary(sold_out);
			product.setHidden_ubereat_temporary(sold_out);
			product.setHidden_online_temporary(sold_out);
			product.setHidden_borne_temporary(sold_out);
		}
		product.setSold_out(sold_out);
		product.setHidden_platform(sold_out);
		product.setHidden_online(sold_out);
		product.setHidden_borne(sold_out);
		AppLocal.product_management = true;
		mItemService.sychroniseItem(product, true, true);
	}

	public SwitchButton getmSwitchButton() {
		return mSwitchButton;
	}

	/**
	 * Only replaces the field; the switch already placed in pane_switch_product stays in the
	 * layout.
	 */
	public void setmSwitchButton(SwitchButton mSwitchButton) {
		this.mSwitchButton = mSwitchButton;
	}

	public Button getButton_sold_out_temporary() {
		return button_sold_out_temporary;
	}

	public void setButton_sold_out_temporary(Button button_sold_out_temporary) {
		this.button_sold_out_temporary = button_sold_out_temporary;
	}

}
