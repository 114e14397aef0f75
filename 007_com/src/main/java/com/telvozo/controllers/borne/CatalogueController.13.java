package com.telvozo.controllers.borne;

import com.telvozo.components.LazyModal;
import com.telvozo.components.PaneOptionProduct;
import com.telvozo.components.base.AppLoaderBuilder;
import com.telvozo.components.interfaces.EventHiddenModal;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.ProductTicket;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.BoxBlur;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.shape.Circle;
import javafx.stage.StageStyle;

/**
 * * FXML Controller class
 */
@SuppressWarnings("rawtypes")
public class CatalogueController extends AbstractController implements PropertyChangeListener {

	@FXML
	GridPane main_pane;
	private JRootApp m_App;

	private Scene scene;
	private ProductSizeInfo mProductSizeInfo;
	private CarteOrderInfo currentCarte;

	private LazyModal mLazyModalProduct = null;
	private EventHiddenModal mActionEventProduct = null;
	private String product_fxml = "/fx/templates/borne/popUp_detail_product.fxml";

	private LazyModal mLazyModalCancelOrder = null;
	private EventHiddenModal mActionEventCancelOrder = null;

	private HashMap<Integer, SoftReference> refCategories;
	private HashMap<Integer, ImageView> imagesViewProducts;
	private HashMap<Integer, ImageView> imagesViewSubCategories;
	private List<Double> image_products_height;
	private List<Double> image_products_width;

	private double height_product;
	private double width_product;

	private LazyModal mLazyModalAdditional = null;
	private EventHiddenModal mActionEventAdditional = null;
	private String additional_fxml = "/fx/templates/borne/popUp_Additional.fxml";

	private HashMap<String, ImageView> imagesViewItems;
	private double height_item_option;

	private String text_color_categories_hex;
	protected String color_selected_category_hex;

	public void loadProduct(ProductInfoExt product, boolean isProductItem) {
		try {
			mActionEventProduct = new EventHiddenModal() {
				Object[] result;

				// The result is applied inside Platform.runLater so that validProduct runs on the
				// FX thread after the modal has closed. The blur is cleared first so the catalogue
				// is visible again.
				@Override
				public void onHidden() {
					main_pane.setEffect(null);
					new Thread(new Runnable() {
						@Override
						public void run() {
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									validProduct(result);
								}
							});
						}
					}).start();

				}

				// Copies the detail controller's result before delegating to onHidden(). Without a
				// builder or controller, result stays null and validProduct receives null.
				@Override
				public void onHidden(AppLoaderBuilder mBuilder) {
					if (mBuilder != null && mBuilder.getController() != null) {
						DetailProductController mController = (DetailProductController) mBuilder.getController();
						result = mController.getResult();
						mController = null;
					}

					onHidden();
				}
			};

			// The modal is built once, at 90% of the screen in both directions, and reused. Later
			// calls only swap the hidden-modal listener and reload the content.
			if (mLazyModalProduct == null) {
				mLazyModalProduct = new LazyModal(StageStyle.UNDECORATED, scene, product_fxml,
						new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
								(int) (AppVarUtils.getScreenDimension().getHeight() * 0.9)));
			}
			final BoxBlur blur = new BoxBlur(6, 6, 4);
			main_pane.setEffect(blur);

			mLazyModalProduct.setEventHiddenModal(mActionEventProduct);
			// The labeled-product image is loaded from the classpath on first use and then kept
			// for later product pop-ups.
			if (image_labeled_product == null) {
				image_labeled_product = new javafx.scene.image.Image(
						getClass().getResourceAsStream("/com/telvozo/images/labeled_product.gif"));
			}
			final Image image_product = isProductItem ? getImageItemPlat(product, refPlatsOrigins)
					: getImageProduct(product, refProductsOrigins);
			mLazyModalProduct.load(product, refIngredient, image_product, refOptions, dlItems, isProductItem,
					currentCarte, image_labeled_product, scene);
		} catch (final Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	public void reloadInfoSupplement(ProductInfoExt product) {
		if (product.getSupplements() != null) {
			for (SupplementProduct supplement : product.getSupplements()) {
				List<SupplementItemInfo> options = new ArrayList<SupplementItemInfo>();
				supplement.reloadInfoSize(mProductSizeInfo != null ? mProductSizeInfo.getName() : null);
				for (SupplementItemInfo item : supplement.getItems()) {
					item.setPrice_order(item.getPriceOption(
							mProductSizeInfo != null ? mProductSizeInfo.getName() : null, AppLocal.ticketBorne.getType()));
					// An item is kept when the product or the item has a single size, or when it
					// has a price for the current size. A price of -1 marks "not offered in this
					// size", so those items are dropped. Sub-supplement prices are refreshed only
					// for the kept items.
					if (!product.isMany_size() || !item.isMany_size() || item.getPrice_order() != -1) {
						options.add(item);
						for (GroupSubSupplementInfo group_sub_item : item.getGroupsSubSupplement()) {
							for (final SupplementItemInfo sub_item : group_sub_item.getSupplements()) {
								sub_item.setPrice_order(sub_item.getPriceOption(
										mProductSizeInfo != null ? mProductSizeInfo.getName() : null,
										AppLocal.ticketBorne.getType()));
							}
						}
					}
				}
				// The list returned by getItems() is cleared before the filtered list replaces it.
				// If the supplement stores the list that was passed in, the old list must not be
				// reused afterwards.
				supplement.getItems().clear();
				supplement.setItems(options);
			}
		}
	}

	public void loadPopUpCancelOrder() {
		try {
			mActionEventCancelOrder = new EventHiddenModal() {

				boolean cancel_order;
				boolean managerAuthRequested;
				TagInfo selectedTag;

				// At most one branch runs, in this priority: manager auth, then tag catalogue,
				// then cancel. Cancelling clears the current ticket and returns the kiosk to its
				// start screen. The shared cleanup always runs, and it releases this listener so a
				// new one is created on the next call.
				@Override
				public void onHidden() {
					if (managerAuthRequested) {
						loadManagerAuthPopUp();
					} else if (selectedTag != null) {
						// Load a new catalog filtered by the selected tag
						loadCatalogForTag(selectedTag);
					} else if (cancel_order) {
						AppLocal.ticketBorne = null;
						m_App.mMainController.reStartPlayer();
						m_App.showBorneWithoutCashlogy();
					}
					order_pending = true;
					mLazyModalCancelOrder.destroyEvents();
					mActionEventCancelOrder = null;
					main_pane.setEffect(null);

				}

				@Override
				public void onHidden(AppLoaderBuilder mBuilder) {
					// The flags are read from the controller before onHidden() acts on them.
					// Without a controller, every flag keeps its default and only the cleanup
					// runs.
					if (mBuilder != null && mBuilder.getController() != null) {
						PopUpCancelOrderBornecontroller mController = (PopUpCancelOrderBornecontroller) mBuilder
								.getController();
						cancel_order = mController.isCancel_order();
						// Check if manager auth was requested
						managerAuthRequested = mController.authAsManager();
						// Check if a tag was selected
						selectedTag = mController.getSelectedTag();
					}
					onHidden();
				}
			};

			if (mLazyModalCancelOrder == null) {
				mLazyModalCancelOrder = new LazyModal(StageStyle.UNDECORATED, scene,
						"/fx/templates/borne/cancelOrder_page.fxml",
						new Dimension((int) (AppVarUtils.getScreenDimension().getWidth() * 0.9),
								(int) (AppVarUtils.getScreenDimension().getHeight() * 0.65)));
			}

			final BoxBlur blur = new BoxBlur(6, 6, 4);
			main_pane.setEffect(blur);

			mLazyModalCancelOrder.setEventHiddenModal(mActionEventCancelOrder);
			mLazyModalCancelOrder.load();
		} catch (final Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	/**
	 * The arc and its pane are stored in the button's properties map and are only redrawn when
	 * both are present. The arc is re-added at cell (0, 0) after the pane is cleared.
	 */
	private void selectCategory(Button buttonCategory) {
		if (buttonCategory.getProperties().get("arcPane") != null
				&& buttonCategory.getProperties().get("arc") != null) {
			GridPane arcPane = (GridPane) buttonCategory.getProperties().get("arcPane");
			Circle arc = (Circle) buttonCategory.getProperties().get("arc");
			arcPane.getChildren().clear();
			arcPane.add(arc, 0, 0);
		}
		if (buttonCategory.getProperties().get("nameCategory") != null) {
			// Category names longer than 15 characters drop from 12pt to 9pt so they fit the
			// pill-shaped label.
			int size_text = 12;
			if (buttonCategory.getProperties().get("textCategory") != null) {
				String textCategory = (String) buttonCategory.getProperties().get("textCategory");
				if (textCategory.length() > 15) {
					size_text = 9;
				}
			}

			Label nameCategory = (Label) buttonCategory.getProperties().get("nameCategory");
			nameCategory.setStyle("-fx-font-size: " + size_text
					+ "pt; -fx-border-radius: 1em; -fx-background-radius: 1em; -fx-border-color: "
					+ color_selected_category_hex + "; -fx-padding: 0 0 0 0; -fx-text-fill: "
					+ text_color_categories_hex + "; -fx-font-family : " + AppLocal.FONT_FAMILY_CATEGORIES
					+ "; -fx-background-color: " + color_selected_category_hex + ";");
		}

	}

	private boolean order_pending;
	private Image image_labeled_product;

	private List<ProductInfoExt> itemsAdditionnals;
	private List<ProductInfoExt> listChoiceAdditionnals;
	private List<ProductInfoExt> itemsGlobalAdditionnals;

	private TagInfo mTagInfo;

	/**
	 * This is 95% of a strip that is 20% of the screen height. On a 1080 px tall screen it gives
	 * 1080 * 0.2 * 0.95 = 205.2.
	 */
	private double getHeightOptionsProduct() {
		return (AppVarUtils.getScreenDimension().getHeight() * 0.2) * 0.95;
	}

	/**
	 * This is 90% of 60% of the screen width, minus 30. On a 1920 px wide screen it gives 1920 *
	 * 0.6 * 0.9 - 30 = 1006.8. Each option label gets a quarter of this.
	 */
	private double getWidthOptionsProduct() {
		return (AppVarUtils.getScreenDimension().getWidth() * 0.6) * 0.9 - 30;
	}

	private List<Label> options_products;
	private int page_options_product;
	private int number_page_options_product;
	@FXML
	GridPane pane_list_options_product;
	@FXML
	GridPane pane_previous_options_product;
	@FXML
	GridPane pane_next_options_product;

	@FXML
	Button button_previous_options_product;
	@FXML
	Button button_next_options_product;

	private List<GridPane> panes_options_product;
	private int MAX_LINE_OPTIONS_PRODUCT = 2;
	private int MAX_COLUMN_OPTIONS_PRODUCT = 4;
	@FXML
	Label pic_product_grand;

	private void showOptionsProducts() {
		double max_line = MAX_LINE_OPTIONS_PRODUCT;

		panes_options_product = new ArrayList<GridPane>();

		// Pages hold MAX_LINE_OPTIONS_PRODUCT * MAX_COLUMN_OPTIONS_PRODUCT labels, 8 by default.
		// max_line is a double so the division is not truncated before Math.ceil: 9 options give
		// ceil(9 / 8.0) = 2 pages, while integer division would give 1 and the placement loop
		// would index a page that does not exist.
		if (options_products.size() > MAX_LINE_OPTIONS_PRODUCT * MAX_COLUMN_OPTIONS_PRODUCT) {
			number_page_options_product = (int) Math.ceil(options_products.size()
					/ (max_line * MAX_COLUMN_OPTIONS_PRODUCT));
		} else {
			number_page_options_product = 1;
		}

		for (int i = 0; i < number_page_options_product; i++) {
			panes_options_product.add(new GridPane());
			panes_options_product.get(i).setVgap(2);
			panes_options_product.get(i).setHgap(2);
			panes_options_product.get(i).setAlignment(Pos.CENTER);
		}

		int index_item = 0;
		int column_item = 0;
		int row_item = 0;
		// Labels fill a page left to right, then top to bottom. After the last cell of the last
		// row, index_item moves on to the next page and the cursor resets to (0, 0).
		for (Label optionNode : options_products) {
			panes_options_product.get(index_item).add(optionNode, column_item, row_item);
			if (column_item < MAX_COLUMN_OPTIONS_PRODUCT - 1) {
				column_item++;
				continue;
			} else {
				if (row_item < MAX_LINE_OPTIONS_PRODUCT - 1) {
					row_item++;
					column_item = 0;
					continue;
				} else {
					index_item++;
					row_item = 0;
					column_item = 0;
					continue;
				}
			}
		}

		pane_next_options_product.getChildren().clear();
		pane_list_options_product.getChildren().clear();
		pane_previous_options_product.getChildren().clear();
		// With an empty option list one empty page is still built, so the first page is always
		// shown. The next button appears only when there is more than one page, and the previous
		// button is never shown on the first page.
		if (number_page_options_product > 0) {
			page_options_product = 0;

			pane_list_options_product.add(panes_options_product.get(page_options_product), 0, 0);

			if (number_page_options_product > 1) {
				pane_next_options_product.add(button_next_options_product, 0, 0);
			}
		}
	}

	/**
	 * Does nothing on the first page. Going back always leaves a later page, so the next button is
	 * always restored. The previous button stays only if earlier pages remain.
	 */
	public void previousPageOptionsProduct() {
		if (page_options_product > 0) {
			page_options_product--;
			pane_list_options_product.getChildren().clear();
			pane_list_options_product.add(panes_options_product.get(page_options_product), 0, 0);

			pane_next_options_product.getChildren().clear();
			pane_next_options_product.add(button_next_options_product, 0, 0);
			if (page_options_product == 0) {
				pane_previous_options_product.getChildren().clear();
			} else {
				pane_previous_options_product.getChildren().clear();
				pane_previous_options_product.add(button_previous_options_product, 0, 0);
			}
		}
	}

	/**
	 * Mirror of previousPageOptionsProduct. This is a no-op on the last page. The next button is
	 * removed once the last page is reached.
	 */
	public void nextPageOptionsProduct() {
		if (page_options_product < number_page_options_product - 1) {
			page_options_product++;
			pane_list_options_product.getChildren().clear();
			pane_list_options_product.add(panes_options_product.get(page_options_product), 0, 0);
			pane_previous_options_product.getChildren().clear();
			pane_previous_options_product.add(button_previous_options_product, 0, 0);
			if (page_options_product == number_page_options_product - 1) {
				pane_next_options_product.getChildren().clear();
			} else {
				pane_next_options_product.getChildren().clear();
				pane_next_options_product.add(button_next_options_product, 0, 0);
			}
		}
	}

	private void setImageProductGrand(ProductInfoExt product) {
		Image image_product = null;
		image_product = getImageProduct(product, "_256px");
		double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.18;
		if (image_product != null) {

			ImageView iv2 = new ImageView();
			iv2.setImage(image_product);
			iv2.setFitHeight(heightImage);
			iv2.setPreserveRatio(true);
			iv2.setSmooth(true);
			iv2.setCache(true);
			pic_product_grand.setGraphic(iv2);
		} else {
			pic_product_grand.setGraphic(null);
		}
	}

	/**
	 * Only items whose image was already loaded into imagesViewItems get a label. Other items are
	 * skipped silently.
	 */
	private void addNameItem(ProductTicket item) {
		if (imagesViewItems.get(item.getIDItem()) != null) {
			ImageView image_plat = imagesViewItems.get(item.getIDItem());
			Label labelOptionProduct = new PaneOptionProduct().quantity(item.getNumberProduct())
					.widthPane(getWidthOptionsProduct() / MAX_COLUMN_OPTIONS_PRODUCT).imageOption(image_plat)
					.heightPane(height_item_option).build();
			options_products.add(labelOptionProduct);
		}
	}

	private void loadImagesProducts(List<ProductInfoExt> products, List<CategoryInfo> sub_categories, boolean product_moment, String sizeImage) {
		// Images take 85% of the product cell when there are two products or fewer. Otherwise they
		// take 90% when names are hidden and 75% when names are shown, leaving room for the name.
		double percent_height_image = AppLocal.HIDE_NAME_PRODUCTS
				? products.size() <= 2 ? 0.85 : 0.9
				: products.size() <= 2 ? 0.85 : 0.75;
		double heightImage = height_product * percent_height_image;
		double widthImage_moment = getWidthItemMoment("Banniere");
		double heightImage_moment = getHeightItemMoment("Banniere", widthImage_moment);
		// Full cell width is used for dense grids: more than 6 tiles with the lateral bar, or more
		// than 12 products without it. Otherwise the width is 90% of the cell.
		double widthImageProduct = (products.size() + sub_categories.size() > 6 && AppLocal.LATERAL_BAR )|| (products.size() > 12 && ! AppLocal.LATERAL_BAR)
				? width_product
				: width_product * 0.9;

		double widthImage = widthImageProduct;
		int step_product = 0;

		double percent_width = 1;
		if (products.size() <= 2) {
			percent_width -= 0.1;
		}
		for (ProductInfoExt product : products) {
			final ImageProduct imageProductMoment = product.getImageProductMoment();
			final String product_moment_path = imageProductMoment != null ? imageProductMoment.getPath() : null;
			final String product_moment_graphic_type = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;

			// In "moment" mode, products without both a graphic type and a path are left out, so
			// no ImageView is stored for them.
			if ((product_moment)
					&& (product_moment_graphic_type == null
					|| product_moment_graphic_type.isEmpty()
					|| product_moment_path == null
					|| product_moment_path.isEmpty())) {
				continue;
			}
			Image imageProduct = product_moment ? getImageProductMoment(product) : 
				sizeImage != null && !sizeImage.isEmpty()? getImageProduct(product, sizeImage) : getImageProduct(product, refProductsOrigins);
			if (product_moment) {
				widthImage = getWidthItemMoment(product_moment_graphic_type);
				heightImage = getHeightItemMoment(product_moment_graphic_type, widthImage);
			} else {
				if (product.getImageProduct() == null) {
					widthImage = widthImageProduct * 0.9;
				} else {
					// Square images are narrowed to 85% of the width so they do not look larger
					// than wide images. Products without an image use 90%.
					if (imageProduct.getHeight() == imageProduct.getWidth()) {
						widthImage = widthImageProduct * 0.85;
					} else {
						widthImage = widthImageProduct;
					}
				}
			}
			ImageView imageView = new ImageView();
			imageView.setImage(imageProduct);
			if (AppLocal.LATERAL_BAR && !AppLocal.type_borne.equals("horizontal")) {
				imageView.setFitWidth(widthImage * 0.98);
				if (product_moment) {
					imageView.setFitHeight(heightImage * 0.95);
				}
			} else {
				imageView.setFitHeight(heightImage);
			}
			// Moment images are stretched to exact fit bounds. Regular images keep their aspect
			// ratio and are smoothed and cached.
			imageView.setPreserveRatio(!product_moment);
			imageView.setSmooth(!product_moment);
			imageView.setCache(!product_moment);
			// Bounds are measured right after fitting. They feed the max computation below, which
			// resizes the product cell to the largest image.
			image_products_height.add(imageView.getBoundsInLocal().getHeight());
			image_products_width.add(imageView.getBoundsInLocal().getWidth());
			imagesViewProducts.put(product.getID(), imageView);
			step_product++;
		}

		for (CategoryInfo sub_category : sub_categories) {
			if (product_moment && (sub_category.getPath_category_moment() == null
					|| sub_category.getType_image_category_moment() == null
					|| sub_category.getType_image_category_moment().isEmpty())) {
				continue;
			}
			Image imageSubCategory = product_moment ? getImageCategorieMoment(sub_category, refCategoriesMoment) : mImagesUtils.getImageCategory(sub_category,refCategories, sizeImage, false);
			ImageView imageView = new ImageView();
			imageView.setImage(imageSubCategory);
			if (AppLocal.type_borne.equals("horizontal")) {
				imageView.setFitHeight(heightImage);
			} else {
				if (product_moment) {
					imageView.setFitHeight(heightImage_moment * 0.9);
					imageView.setFitWidth(widthImage_moment * 0.98);
				} else {
					imageView.setFitWidth(widthImage * 0.9);
				}
			}
			imageView.setPreserveRatio(!product_moment);
			imageView.setSmooth(!product_moment);
			imageView.setCache(!product_moment);
			image_products_height.add(imageView.getBoundsInLocal().getHeight());
			image_products_width.add(imageView.getBoundsInLocal().getWidth());

			imagesViewSubCategories.put(sub_category.getID(), imageView);
			step_product++;
		}
		/**
		 * HORIZONTAL BORNE
		 */

		if (AppLocal.type_borne != null) {
			// A horizontal kiosk grows the cell width to the widest image, with a minimum floor.
			// Other layouts grow the height instead. Dividing by percent_height_image turns the
			// image height back into a cell height: for example, a 150 px image at 0.75 gives a
			// 200 px cell.
			if (AppLocal.type_borne.equals("horizontal")) {
				if (image_products_width.size() > 0) {
					width_product = getMax(image_products_width);
					width_product = width_product < getMinWidthProduct() ? getMinWidthProduct() : width_product;
				}
			} else {
				if (image_products_height.size() > 0) {
					height_product = getMax(image_products_height) / percent_height_image;
					height_product = height_product < getMinHeightProduct() ? getMinHeightProduct() : height_product;
				}
			}
		}

		// DO_NOT_DELETE
		System.out.println("++++++++ step_product : " + step_product);
	}

	private void loadPopUpAdditional(boolean global_additional_sales, int index_line) {
		try {
			mActionEventAdditional = new EventHiddenModal() {
				Object[] result;

				@Override
				public void onHidden() {
					main_pane.setEffect(null);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// After the result is applied, the events are destroyed and the
							// listener is dropped, so the next call builds a fresh one.
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									postAddAdditionalSales(result, global_additional_sales);
									mLazyModalAdditional.destroyEvents();
									mActionEventAdditional = null;
								}
							});
						}
					}).start();
				}

				@Override
				public void onHidden(AppLoaderBuilder mBuilder) {
					if (mBuilder != null && mBuilder.getController() != null) {
						ProductAdditionalController mController = (ProductAdditionalController) mBuilder.getController();
						result = mController.getResult();
						mController = null;
					}
					onHidden();
				}
			};

			// Up to 4 items use an 80% by 70% modal, and more items use 90% by 90%. The reused
			// modal is resized on each call because the item count varies.
			List<ProductInfoExt> items = global_additional_sales ? itemsGlobalAdditionnals : itemsAdditionnals;
			int width = 0;
			int height = 0;

			if (items.size() <= 4) {
				width = (int) (AppVarUtils.getScreenDimension().getWidth() * 0.8);
				height = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.7);
			} else {
				width = (int) (AppVarUtils.getScreenDimension().getWidth() * 0.9);
				height = (int) (AppVarUtils.getScreenDimension().getHeight() * 0.9);
			}

			if (mLazyModalAdditional == null) {
				mLazyModalAdditional = new LazyModal(StageStyle.UNDECORATED, scene, additional_fxml,
						new Dimension(width, height));
			} else {
				mLazyModalAdditional.setmDimension(new Dimension(width, height));
			}

			BoxBlur blur = new BoxBlur(6, 6, 4);
			main_pane.setEffect(blur);
			mLazyModalAdditional.setEventHiddenModal(mActionEventAdditional);
			mLazyModalAdditional.load(global_additional_sales, items, dlSales, dlItems, refProducts,
					listChoiceAdditionnals,
					index_line, mTagInfo, refTags);
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

}
