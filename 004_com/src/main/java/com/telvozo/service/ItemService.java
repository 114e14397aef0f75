/*
 * Serves product catalogue data and product state changes through one lazily created instance that
 * wraps the items data layer. Catalogue queries fetch products and then rebuild each multi-size
 * product's size list from global size switches and per-product flags. On top of those products it
 * prices a product for an order type, clears sold-out flags when daily stock remains, and reads a
 * price embedded in a barcode.
 */
package com.telvozo.service;

import com.telvozo.basic.BasicException;
import com.telvozo.basic.BasicStorage;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductSizeInfo;

import fr.brivevio.kitchen.services.TicketSharedService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemService
{

	/**
	 * Captured once when the instance is built, so a later change to AppLocal.dlItems is not seen
	 * by this object.
	 */
	private DataLogicItems dlItems = AppLocal.dlItems;
	private static ItemService m_instance;

	private AppView m_App = (AppView) BasicStorage.getObject("APP_ROOT_INSTANCE");

	private TicketSharedService mTicketSharedService;

	private boolean slave = (AppLocal.modeCaisse != null && AppLocal.modelCaisse.equals("Esclave"));

	/**
	 * Creates the single instance on first call; later calls return that same object.
	 */
	public static ItemService getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new ItemService();
		}
		return m_instance;
	}

	private ItemService()
	{
		// The shared ticket service is only obtained in composite kitchen mode; otherwise it stays
		// null and checkAndChangeStorableProducts does nothing.
		if (AppLocal.KITCHEN_COMPOSITE)
		{
			mTicketSharedService = TicketSharedService.getInstance();
		}
	}

	public void changeStatusProduct(
			int product_id,
			boolean sold_out,
			boolean hidden_borne)
			throws BasicException
	{
		this.dlItems.updateStatusProduct(product_id, sold_out, hidden_borne);
	}

	public List<ProductInfoExt> getProductCatalogBorne(
			int category,
			String type)
			throws BasicException
	{
		List<ProductInfoExt> products = dlItems.getProductCatalogBorne(category, type);
		setSizes(products);
		return products;
	}

	public List<ProductInfoExt> getMomentProducts() throws BasicException
	{

		List<ProductInfoExt> products = dlItems.getMomentProducts();
		for (ProductInfoExt product: products) {

			// Sizes and additional sales are loaded per product first; for multi-size products
			// setSizes then replaces this size list with a filtered one.
			product.setListSizes(dlItems.getProductSizes(product.getID()));
			product.setAdditional_sales(dlItems.getAdditionalSales(product.getID()));

		}
		setSizes(products);
		return products;

	}

	public List<ProductInfoExt> getAdditionnalProductsByType(String type_order)
			throws BasicException
	{
		List<ProductInfoExt> products = dlItems.getAdditionnalProductsByType(type_order);
		setSizes(products);
		return products;
	}

	private void setSizes(List<ProductInfoExt> products)
	{
		for (ProductInfoExt product: products) {
			if (product.isMany_size()) {
				List<ProductSizeInfo> listSizes = new ArrayList<>();
				loadSizeProduct(listSizes, product);
				product.setListSizes(listSizes);
			}
		}
	}

	/**
	 * Fills listSizes in a fixed order: junior, senior and mega built from the product's own
	 * prices when both the global switch and the product flag allow it, then the product's
	 * existing size1 to size3 entries that are enabled globally and per entry. For example, junior
	 * and mega allowed plus an enabled size2 entry give junior, mega, size2.
	 */
	private void loadSizeProduct(List<ProductSizeInfo> listSizes, ProductInfoExt product)
	{
		if (AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED && product.isSize_junior_enabled()) {
			listSizes.add(new ProductSizeInfo("junior", AppLocal.PRODUCT_SIZE_JUNIOR, product.getPrice_junior(),
					product.getPrice_sp_junior(), product.getPrice_emp_junior(), product.getID(), AppLocal.PRODUCT_SIZE1_DESCRIPTION));
		}
		if (AppLocal.PRODUCT_SIZE_SENIOR_ENABLED && product.isSize_senior_enabled()) {
			listSizes.add(new ProductSizeInfo("senior", AppLocal.PRODUCT_SIZE_SENIOR, product.getPrice_senior(),
					product.getPrice_sp_senior(), product.getPrice_emp_senior(), product.getID(), AppLocal.PRODUCT_SIZE2_DESCRIPTION));
		}
		if (AppLocal.PRODUCT_SIZE_MEGA_ENABLED && product.isSize_mega_enabled()) {
			listSizes.add(new ProductSizeInfo("mega", AppLocal.PRODUCT_SIZE_MEGA, product.getPrice_mega(),
					product.getPrice_sp_mega(), product.getPrice_emp_mega(), product.getID(), AppLocal.PRODUCT_SIZE3_DESCRIPTION));
		}

		// Entries are reused, not copied, so their description is overwritten on the product's
		// existing objects.
		for (ProductSizeInfo productSizeItem: product.getListSizes()) {
			if (productSizeItem.getName().equals("size1") && AppLocal.PRODUCT_SIZE1_ENABLED && productSizeItem.isSize_enabled()) {
				productSizeItem.setDescription(AppLocal.PRODUCT_SIZE4_DESCRIPTION);
				listSizes.add(productSizeItem);
			}
			if (productSizeItem.getName().equals("size2") && AppLocal.PRODUCT_SIZE2_ENABLED && productSizeItem.isSize_enabled()) {
				productSizeItem.setDescription(AppLocal.PRODUCT_SIZE5_DESCRIPTION);
				listSizes.add(productSizeItem);
			}
			if (productSizeItem.getName().equals("size3") && AppLocal.PRODUCT_SIZE3_ENABLED && productSizeItem.isSize_enabled()) {
				productSizeItem.setDescription(AppLocal.PRODUCT_SIZE6_DESCRIPTION);
				listSizes.add(productSizeItem);
			}
		}
	}

	/**
	 * A multi-size product with a non-empty list takes the first size's price, switched to its
	 * on-site or take-away price when the product prices these apart. A single-size product is
	 * only repriced when it prices them apart and a type is given, an unknown type falling back to
	 * the on-site price; otherwise the sell price is left as is.
	 */
	public void setPriceOfFirstSize(ProductInfoExt product, String typeOrder)
	{

		if (product.isMany_size() && product.getListSizes().size() > 0 &&
				product.getListSizes().get(0) != null) {
			double price_to_send = product.getListSizes().get(0).getPrice();
			if (product.isDifferent_price() && typeOrder != null) {
				switch (typeOrder) {
				case "Sur Place":
					price_to_send = product.getListSizes().get(0).getPrice_sp();
					break;
				case "A Emporter":
					price_to_send = product.getListSizes().get(0).getPrice_emp();
					break;
				default:
					price_to_send = product.getListSizes().get(0).getPrice();
					break;

				}
			}
			product.setPriceSell(price_to_send);
		}
		else if (product.isDifferent_price() && typeOrder != null) {

			switch (typeOrder) {
			case "Sur Place":
				product.setPriceSell(product.getPrice_sp());
				break;
			case "A Emporter":
				product.setPriceSell(product.getPrice_emp());
				break;
			default:
				product.setPriceSell(product.getPrice_sp());
				break;

			}
		}

	}

	public void updateStatusSoldOutProduct(
			int product_id,
			boolean sold_out)
			throws BasicException
	{
		this.dlItems.updateStatusSoldOutProduct(product_id, sold_out);
	}

	public void updateStatusSoldOutProductById(
			int product_id,
			boolean sold_out)
			throws BasicException
	{
		this.dlItems.updateStatusSoldOutProductById(product_id, sold_out);
	}

	public void changeStorableProducts() throws BasicException
	{
		this.dlItems.changeStorableProducts();
	}

	private List<ProductInfoExt> getProductDailyStock() throws BasicException
	{
		return this.dlItems.getProductDailyStock();
	}

	/**
	 * Clears the sold-out flag of daily-stock products ordered fewer times than their daily stock
	 * since 06:05:00 today. For example, a stock of 20 with 12 ordered makes the product available
	 * again; 20 ordered leaves it unchanged.
	 */
	public void checkAndChangeStorableProducts() throws BasicException
	{

		List<ProductInfoExt> products = getProductDailyStock();

		List<Integer> products_to_change = new ArrayList<>();

		// Today's date at 06:05:00 starts the counting window; the current milliseconds are kept.
		Date date_start = new Date();
		date_start.setHours(6);
		date_start.setMinutes(5);
		date_start.setSeconds(0);

		System.out.println("+++++++++++ date_start : " + date_start);

		System.out.println("++++++++++++++++ products : " + products);

		if (products != null && mTicketSharedService != null) {
			for (ProductInfoExt product: products) {
				// In slave mode the web reference must parse as an integer, otherwise
				// NumberFormatException ends the whole check before any update.
				int id_product = (slave == true) ? Integer.parseInt(product.getRef_web()) : product.getID();

				System.out.println("++++++++++++ id_product : " + id_product);

				double productsOrdered = mTicketSharedService.getNumberProductOrderd(id_product, date_start);

				System.out.println("+++++++++++ productsOrdered : " + productsOrdered);

				if (productsOrdered < product.getDaily_stock()) {
					products_to_change.add(product.getID());
				}

			}

			System.out.println("+++++++++++++++ products_to_change : " + products_to_change);

			// Updates start only after every product has been counted.
			for (Integer id_product: products_to_change) {
				this.dlItems.updateStatusSoldOutProductById(id_product, false);
			}
		}

	}

	/**
	 * Reads a price from the digits before a barcode's last character, the final two being
	 * decimals. For example, with five price digits, 1234567890128 becomes 123456789012, then
	 * 89012, then 890.12. Null, empty or too-short input, or any parsing failure, gives 0.
	 */
	public double getPriceProductByBarCode(String bar_code)
	{
		if (bar_code != null && !bar_code.isEmpty()) {
			try {
				int lenght_barCode = bar_code.length();
				String barCode = bar_code.substring(0, (lenght_barCode - 1));

				int beginIndex = barCode.length() - AppLocal.NUMBER_DIGIT_OF_PRODUCT_PRICE;
				if (beginIndex < 0) {
					return 0;
				}

				// the last digits before the check digit hold the price, the final two being the decimals
				String price_text = barCode.substring(beginIndex);
				String price_text_tmp = price_text;
				int beginIndexAfterComma = price_text.length() - 2;
				String firstPart = price_text.substring(0, beginIndexAfterComma);
				String secondPart = price_text_tmp.substring(beginIndexAfterComma);

				StringBuilder priceBuilder = new StringBuilder();
				priceBuilder.append(firstPart);
				priceBuilder.append(".");
				priceBuilder.append(secondPart);

				double price = Double.parseDouble(priceBuilder.toString());

				return price;
			}
			catch (Exception ex) {

				ex.printStackTrace();
			}
		}

		return 0;

	}
}
