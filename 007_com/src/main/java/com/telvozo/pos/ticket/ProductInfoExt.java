/*
 * Models one sellable product for the ticket layer. It holds catalogue data, flags, per-order-type
 * and per-size prices, and the child lists for sizes, supplements, images and translations.
 * Instances come from several constructors, from two SerializerRead factories that map database
 * rows by fixed column position, or from one comma-separated line that getProductAsString can
 * produce. Callers then resolve the sell price for an order type, size and tariff with
 * setPriceOrder, which overwrites m_dPriceSell in place. clone gives a copy whose main lists are
 * deep-copied, so a ticket line can change its price or supplements without touching the catalogue
 * instance.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.ImageUtils;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.StringUtils;
import com.dorreria.db.metadata.DataRead;

import fr.brivevio.dorreria.dao.entities.Allergene;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.dao.entities.MultiLanguageProduct;
import fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct;
import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Cloneable is needed because clone calls super.clone; without it that call would throw
 * CloneNotSupportedException, and clone would print the trace and return null.
 */
public class ProductInfoExt implements Cloneable {

	/**
	 * Database identifier. The import constructor leaves it at 0 and stores the file's id in
	 * importedId, so an imported product only gets a real id later through setID or setM_ID.
	 */
	protected int m_ID;
	protected int importedId; // for import products
	protected String m_sCode;
	protected String m_sName;
	protected double m_dPriceBuy;
	protected double m_dPriceSell;

	/**
	 * Numeric category id. Unlike taxcategoryid, which is a String, it is parsed with
	 * Integer.valueOf on import, so an empty category column makes the import constructor throw
	 * NumberFormatException.
	 */
	protected int categoryid;
	protected String taxcategoryid;
	/**
	 * In-memory image, set only by the first two constructors and the image setters; the database
	 * readers fill path and path2 instead and leave this null.
	 */
	protected BufferedImage m_Image;

	protected int order_item;

	/**
	 * Free-text price type, carried through the CSV export and import as column 8 and read from
	 * database column 10; no method here branches on it.
	 */
	protected String price_type;

	/**
	 * These flags are boxed Booleans, so constructors that never assign them (the no-arg and id
	 * constructors) leave them null, and unboxing such a null in a condition throws
	 * NullPointerException.
	 */
	protected Boolean sp; // SUR PLACE
	protected Boolean emp;// EMPORTER
	protected Boolean lv; // LIVRAISON

	/**
	 * Set by the second constructor, by the import (columns 12 to 14) and by database columns 40
	 * to 42; the first and the ref_web constructors leave them null.
	 */
	protected Boolean bar;
	protected Boolean terasse;
	protected Boolean happy_hour;

	/**
	 * Flat prices per order type. setPriceOrder does not read these fields; it takes prices from a
	 * matching ProductSizeInfo or from the prices list, so changing these alone does not change
	 * the price a ticket line gets.
	 */
	protected double price_sp;
	protected double price_emp;
	protected double price_lv;

	protected double price_bar;
	protected double price_terasse;
	protected double price_happy_hour;

	/**
	 * Size prices without an order type, followed by one junior/senior/mega triple per order type.
	 * getProductAsString and the import constructor carry all of them in this same order (columns
	 * 21 to 41).
	 */
	protected double price_junior;
	protected double price_senior;
	protected double price_mega;

	protected double price_sp_junior;
	protected double price_sp_senior;
	protected double price_sp_mega;

	protected double price_emp_junior;
	protected double price_emp_senior;
	protected double price_emp_mega;

	protected double price_lv_junior;
	protected double price_lv_senior;
	protected double price_lv_mega;

	protected double price_bar_junior;
	protected double price_bar_senior;
	protected double price_bar_mega;

	protected double price_terasse_junior;
	protected double price_terasse_senior;
	protected double price_terasse_mega;

	protected double price_happy_junior;
	protected double price_happy_senior;
	protected double price_happy_mega;

	protected boolean menu;
	/**
	 * Filled from the bytes in database column 30 through ImageUtils.readProperties. getProperty
	 * and setProperty call it without a null check, so it must be set before they are used; the
	 * no-arg, id, import and ref_web constructors leave it null.
	 */
	protected Properties attributes;

	/**
	 * Image path. On import an empty column becomes null, and getProductAsString writes a null
	 * path as the text "null".
	 */
	protected String path;

	protected boolean prepared;

	protected int printerID;

	/**
	 * When true, setPriceOrder looks up a ProductSizeInfo in listSizes by the size it is given;
	 * when false the size argument is ignored.
	 */
	protected boolean many_size;
	/**
	 * Selects per-order-type pricing in setPriceOrder, both for a matched size and for the prices
	 * list; when false the order type plays no part in the price.
	 */
	protected boolean different_price;
	/**
	 * Held in the form returned by StringUtils.hex2Rgb on import. getProductAsString turns it back
	 * into hex with rGB2Hex unless it already starts with '#', so an export followed by an import
	 * keeps the colour.
	 */
	private String color;
	/**
	 * Tax category ids that getTaxCategoryIDByOrderType returns for take-away and delivery; every
	 * other order type uses taxcategoryid.
	 */
	protected String taxemp;
	protected String taxlv;
	protected boolean hasLabel;
	protected int printerLabel;

	/**
	 * Read from database column 69 and from sub-product column 11; not part of the CSV export.
	 */
	protected int displayKitchen;

	/**
	 * These layout and option settings are CSV columns 53 to 57 and database columns 55 to 59, in
	 * the same order in both.
	 */
	private int option_free;
	private boolean special_option;
	private int number_line;
	private int number_column;
	private int max_line;

	private boolean additional_sale;
	private boolean moment_product;

	/**
	 * CSV column 60 and database column 62. It is parsed with Double.valueOf, so "3" and "3.0"
	 * both import as 3.0.
	 */
	private double quantity;
	/**
	 * External web reference, set by the ref_web constructor, by database column 63 and by
	 * sub-product column 10.
	 */
	private String ref_web;
	// List Sizes
	private List<ProductSizeInfo> listSizes;

	/**
	 * Created only by the no-arg, id and ref_web constructors. clone copies the reference, so a
	 * clone and its original share this list.
	 */
	private List<String> options;
	private List<MenuCarte> items;
	private List<SupplementItemInfo> ingredients;
	private List<SupplementProduct> supplements;
	private List<CarteOrderInfo> cartes;
	/**
	 * Last CSV column, index 61. Java's split drops trailing empty strings, so the line must end
	 * with a non-empty value here or the constructor throws ArrayIndexOutOfBoundsException.
	 */
	private boolean removed;
	private boolean hidden;
	private String unit;
	private double weight;
	private String extra_unit;
	private boolean apply_discount;
	private String printer_kitchen;
	private boolean hidden_borne;
	private boolean sold_out;
	/**
	 * These three rates are reached only through their setters. getPriceSellTax takes its rate
	 * from a TaxInfo argument instead.
	 */
	private double rate_tax;
	private double rate_tax_emp;
	private double rate_tax_lv;
	private List<ScreenProduct> screens;
	private boolean free_price;
	private String alias_kitchen;
	private boolean send_color;
	private boolean has_display_time;
	private int first_period;
	private int end_period;
	private String description;
	private boolean removed_by_admin;
	private boolean storable;
	private double min_store;
	private boolean additional_sale_at_spot;
	private boolean additional_sale_take_away;
	/**
	 * Protected and reached only through its getter and setter; setPriceOrder writes m_dPriceSell,
	 * not this field.
	 */
	protected double price_order;
	private double price_uber;
	private double price_delivero;
	private double price_uber_junior;
	private double price_uber_senior;
	private double price_uber_mega;
	private double price_delivero_junior;
	private double price_delivero_senior;
	private double price_delivero_mega;
	private boolean later;
	private boolean print_ingredients;
	private boolean options_free_grouped;
	/**
	 * Platform prices. setPriceOrder reads the matching values from
	 * ProductSizeInfo.getPrice_platform, not from these fields, for every platform order type.
	 */
	private double price_platform;
	private double price_platform_junior;
	private double price_platform_senior;
	private double price_platform_mega;
	private boolean available_caisse;
	private boolean size_junior_enabled;
	private boolean size_senior_enabled;
	private boolean size_mega_enabled;

	// additional_sales
	private List<ProductInfoExt> additional_sales;
	private boolean labeled;
	private boolean best_sale;
	private boolean promo_basket;
	private boolean display_image_in_kitchen;
	/**
	 * Database column 109 and sub-product column 16.
	 */
	private int daily_stock;
	private boolean has_bar_code;

	/**
	 * Integer rate set only through setTax_rate. It is independent of tax_rate_double, and neither
	 * is read by getPriceSellTax.
	 */
	private int tax_rate;
	private boolean hidden_platform;
	private String description_uberEat;
	/**
	 * Created only by the no-arg constructor; the other constructors leave it null. clone
	 * deep-copies it when it is present.
	 */
	private List<PromotionInfo> promotions;
	/**
	 * Children whose rows come from getSerializerReadofSubProduct. clone copies them recursively
	 * through this same clone method.
	 */
	private List<ProductInfoExt> sub_products;
	/**
	 * Read from sub-product column 17; the full-product reader does not set it.
	 */
	private int number_exemplary;
	/**
	 * Position of this instance among its parent's sub-products. getIdSubProduct appends it to
	 * m_ID to form a per-position id.
	 */
	private int index_sub_product;
	private boolean top_product;
	private boolean hide_name_in_borne;
	private boolean hide_price_in_borne;
	private boolean product_ubereat;
	private boolean unavailable_online;
	private boolean hidden_online;
	private boolean has_timetable;
	/**
	 * Created by the no-arg and id constructors. clone shares it with the original.
	 */
	private List<ProductDayOn> daysOn;
	private boolean mixed_product;
	private double price_drive;
	private double price_drive_junior;
	private double price_drive_senior;
	private double price_drive_mega;
	private boolean product_loyalty;
	/**
	 * Point cost shown by printPriceSell when use_points is set. Database column 126 fills it, but
	 * neither reader sets use_points, so that flag changes only through setUse_points.
	 */
	private double price_point;
	private boolean use_points;

	private boolean clickable;
	/**
	 * The four temporary flags come from database columns 127 to 130, in the order online,
	 * platform, kiosk-hidden, sold-out, which differs from the order in which they are declared
	 * here.
	 */
	private boolean sold_out_temporary;
	private boolean hidden_ubereat_temporary;
	private boolean hidden_online_temporary;
	private boolean hidden_borne_temporary;

	private boolean enable_in_opening;
	private double price_opening;
	private boolean hidden_caisse;
	private boolean valid_caisse;

	/**
	 * Price entries that getPrice searches by order type and tariff. An entry with a null order
	 * type is the base price that setPriceOrder uses when no size matches.
	 */
	private List<ProductPriceInfo> prices;

	protected String path2;

	/**
	 * Set only through setTax_rate_double; no method here reads it.
	 */
	private double tax_rate_double;

	/**
	 * Tag data reached only through its accessors. clone shares the same object with the copy.
	 */
	private TagInfo mTagInfo;

	/**
	 * Database column 136 and sub-product column 18.
	 */
	private String id_global;

	private int offset_print_kitchen;
	private boolean tva_global_no_applicable;

	/**
	 * Set by the first constructor and by database columns 138 and 139. Their accessors carry a
	 * Test suffix and are the only way to reach them.
	 */
	private String path_product_moment;
	private String type_image_product_moment;

	///// Shift Product
	private String id_global_category;
	/**
	 * Created by the no-arg and id constructors and shared by clone.
	 */
	private List<ShiftProduct> shiftsCProduct;

	/**
	 * Read as timestamps from database columns 140 and 141; no method here compares them with the
	 * current time.
	 */
	private Date dateStartDisplay;
	private Date dateEndDisplay;

	private List<ImageProduct> images;
	/**
	 * Name keys for the entries in images. getImage compares names with equals, so a key must
	 * match exactly, case included.
	 */
	public static String IMAGE_POS = "image_pos";
	public static String IMAGE_PLATFORM = "image_platform";
	public static String IMAGE_PRODUCT_MOMENT = "image_product_moment";
	/**
	 * Every constructor creates this list, and clone replaces a null list with an empty one. The
	 * language lookups still check for null because setMultiLanguageTexts can store null.
	 */
	private List<MultiLanguageProduct> multiLanguageTexts;

	private int marque;

	/**
	 * Created by every constructor except the first two and the import constructor; the database
	 * reader also creates a fresh list. clone keeps it null when it is null.
	 */
	private List<ItemIngredientInfo> itemIngredients;

	/**
	 * Boxed zone id read from database column 142. zoneInfo is never filled here and must be set
	 * by the caller.
	 */
	private Integer idZone;
	private ZoneInfo zoneInfo;
	
	/**
	 * canShowNutritionalValues treats a null here as nothing to show.
	 */
	private NutritionalInfoProduct nutriValues;
	
	/**
	 * Allergen list. canShowAllergens reports false for both null and empty.
	 */
	private List<Allergene> Allergenes;

	/**
	 * Builds a product without the bar, terrace and happy-hour data: those flags stay null and
	 * their prices stay 0. Only screens, images and multiLanguageTexts are created, so the other
	 * list getters return null until they are set.
	 */
	public ProductInfoExt(int m_ID, String m_sCode, String m_sName, double m_dPriceBuy, double m_dPriceSell,
			int categoryid, String taxcategoryid, BufferedImage m_Image, int order_item, String price_type, Boolean sp,
			Boolean emp, Boolean lv, double price_sp, double price_emp, double price_lv, double price_junior,
			double price_senior, double price_mega, double price_sp_junior, double price_sp_senior,
			double price_sp_mega, double price_emp_junior, double price_emp_senior, double price_emp_mega,
			double price_lv_junior, double price_lv_senior, double price_lv_mega, boolean menu, Properties attributes,
			String path, boolean prepared, int printerID, boolean many_size, boolean different_price, String color,
			String taxemp, String taxlv, boolean label, int printerLabel, String path2, String uberResizedpath,
			String path_product_moment, String type_image_product_moment) {
		this.m_ID = m_ID;
		this.m_sCode = m_sCode;
		this.m_sName = m_sName;
		this.m_dPriceBuy = m_dPriceBuy;
		this.m_dPriceSell = m_dPriceSell;
		this.categoryid = categoryid;
		this.taxcategoryid = taxcategoryid;
		this.m_Image = m_Image;
		this.order_item = order_item;
		this.price_type = price_type;

		this.sp = sp;
		this.emp = emp;
		this.lv = lv;

		this.price_sp = price_sp;
		this.price_emp = price_emp;
		this.price_lv = price_lv;

		this.price_junior = price_junior;
		this.price_senior = price_senior;
		this.price_mega = price_mega;

		this.price_sp_junior = price_sp_junior;
		this.price_sp_senior = price_sp_senior;
		this.price_sp_mega = price_sp_mega;

		this.price_emp_junior = price_emp_junior;
		this.price_emp_senior = price_emp_senior;
		this.price_emp_mega = price_emp_mega;
		this.price_lv_junior = price_lv_junior;
		this.price_lv_senior = price_lv_senior;
		this.price_lv_mega = price_lv_mega;

		this.menu = menu;

		this.attributes = attributes;
		this.path = path;
		this.path2 = path2;
		this.prepared = prepared;
		this.printerID = printerID;
		this.many_size = many_size;
		this.different_price = different_price;
		this.color = color;
		this.taxemp = taxemp;
		this.taxlv = taxlv;
		this.hasLabel = label;
		this.printerLabel = printerLabel;
		this.path_product_moment = path_product_moment;
		this.type_image_product_moment = type_image_product_moment;

		// These three lists are created so that image lookups, language lookups and clone can
		// iterate them right after construction.
		screens = new ArrayList<ScreenProduct>();
		images = new ArrayList<ImageProduct>();
		multiLanguageTexts = new ArrayList<MultiLanguageProduct>();

	}

	/**
	 * Full-price constructor that also takes the bar, terrace and happy-hour flags and prices. As
	 * with the first constructor, only screens, images and multiLanguageTexts are created, so
	 * options, supplements, prices and listSizes stay null.
	 */
	public ProductInfoExt(int m_ID, String m_sCode, String m_sName, double m_dPriceBuy, double m_dPriceSell,
			int categoryid, String taxcategoryid, BufferedImage m_Image, int order_item, String price_type, Boolean sp,
			Boolean emp, Boolean lv, Boolean bar, Boolean terasse, Boolean happy_hour, double price_sp,
			double price_emp, double price_lv, double price_bar, double price_terasse, double price_happy_hour,
			double price_junior, double price_senior, double price_mega, double price_sp_junior, double price_sp_senior,
			double price_sp_mega, double price_emp_junior, double price_emp_senior, double price_emp_mega,
			double price_lv_junior, double price_lv_senior, double price_lv_mega, double price_bar_junior,
			double price_bar_senior, double price_bar_mega, double price_terasse_junior, double price_terasse_senior,
			double price_terasse_mega, double price_happy_junior, double price_happy_senior, double price_happy_mega,
			boolean menu, Properties attributes, String path, boolean prepared, int printerID, boolean many_size,
			boolean different_price, String color, String taxemp, String taxlv, boolean hasLabel, int printerLabel,
			String path2) {
		this.m_ID = m_ID;
		this.m_sCode = m_sCode;
		this.m_sName = m_sName;
		this.m_dPriceBuy = m_dPriceBuy;
		this.m_dPriceSell = m_dPriceSell;
		this.categoryid = categoryid;
		this.taxcategoryid = taxcategoryid;
		this.m_Image = m_Image;
		this.order_item = order_item;
		this.price_type = price_type;

		this.sp = sp;
		this.emp = emp;
		this.lv = lv;
		this.bar = bar;
		this.terasse = terasse;
		this.happy_hour = happy_hour;

		this.price_sp = price_sp;
		this.price_emp = price_emp;
		this.price_lv = price_lv;
		this.price_bar = price_bar;
		this.price_terasse = price_terasse;
		this.price_happy_hour = price_happy_hour;
		this.price_junior = price_junior;
		this.price_senior = price_senior;
		this.price_mega = price_mega;

		this.price_sp_junior = price_sp_junior;
		this.price_sp_senior = price_sp_senior;
		this.price_sp_mega = price_sp_mega;

		this.price_emp_junior = price_emp_junior;
		this.price_emp_senior = price_emp_senior;
		this.price_emp_mega = price_emp_mega;
		this.price_lv_junior = price_lv_junior;
		this.price_lv_senior = price_lv_senior;
		this.price_lv_mega = price_lv_mega;

		this.price_bar_junior = price_bar_junior;
		this.price_bar_senior = price_bar_senior;
		this.price_bar_mega = price_bar_mega;

		this.price_terasse_junior = price_terasse_junior;
		this.price_terasse_senior = price_terasse_senior;
		this.price_terasse_mega = price_terasse_mega;

		this.price_happy_junior = price_happy_junior;
		this.price_happy_senior = price_happy_senior;
		this.price_happy_mega = price_happy_mega;

		this.menu = menu;

		this.attributes = attributes;
		this.path = path;
		this.path2 = path2;
		this.prepared = prepared;
		this.printerID = printerID;
		this.many_size = many_size;
		this.different_price = different_price;
		this.color = color;
		this.taxemp = taxemp;
		this.taxlv = taxlv;
		this.hasLabel = hasLabel;
		this.printerLabel = printerLabel;

		screens = new ArrayList<ScreenProduct>();
		images = new ArrayList<ImageProduct>();
		multiLanguageTexts = new ArrayList<MultiLanguageProduct>();

	}

	// for import products
	public ProductInfoExt(String line) {
		// Turns the literal word null into an empty field before splitting, so "5,null,7" becomes
		// "5,,7". Fields are read by position in the order that getProductAsString writes them,
		// with no quoting, so a comma inside the code, name or path shifts every later column.
		String[] columns = line.replace(",null,", ",,").replace("null,", ",").replace(",null", ",").split(",");
		// The file's id goes to importedId, and m_ID stays 0. Integer.valueOf throws
		// NumberFormatException on an empty or non-numeric column, and the whole constructor fails
		// with it.
		this.importedId = Integer.valueOf(columns[0]);
		this.m_sCode = columns[1];
		this.m_sName = columns[2];
		// Double.valueOf trims surrounding whitespace, so " 2.5" parses as 2.5; a column left
		// empty after the null replacement throws NumberFormatException.
		this.m_dPriceBuy = Double.valueOf(columns[3]);
		this.m_dPriceSell = Double.valueOf(columns[4]);
		this.categoryid = Integer.valueOf(columns[5]);
		this.taxcategoryid = columns[6];
		this.order_item = Integer.valueOf(columns[7]);

		this.price_type = columns[8];
		// Boolean.valueOf returns true only for "true", in any case, so an empty column or any
		// other text gives false rather than an error.
		this.sp = Boolean.valueOf(columns[9]);
		this.emp = Boolean.valueOf(columns[10]);
		this.lv = Boolean.valueOf(columns[11]);
		this.bar = Boolean.valueOf(columns[12]);
		this.terasse = Boolean.valueOf(columns[13]);
		this.happy_hour = Boolean.valueOf(columns[14]);

		this.price_sp = Double.valueOf(columns[15]);
		this.price_emp = Double.valueOf(columns[16]);
		this.price_lv = Double.valueOf(columns[17]);

		this.price_bar = Double.valueOf(columns[18]);
		this.price_terasse = Double.valueOf(columns[19]);
		this.price_happy_hour = Double.valueOf(columns[20]);

		this.price_junior = Double.valueOf(columns[21]);
		this.price_senior = Double.valueOf(columns[22]);
		this.price_mega = Double.valueOf(columns[23]);

		this.price_sp_junior = Double.valueOf(columns[24]);
		this.price_sp_senior = Double.valueOf(columns[25]);
		this.price_sp_mega = Double.valueOf(columns[26]);

		this.price_emp_junior = Double.valueOf(columns[27]);
		this.price_emp_senior = Double.valueOf(columns[28]);
		this.price_emp_mega = Double.valueOf(columns[29]);

		this.price_lv_junior = Double.valueOf(columns[30]);
		this.price_lv_senior = Double.valueOf(columns[31]);
		this.price_lv_mega = Double.valueOf(columns[32]);

		this.price_bar_junior = Double.valueOf(columns[33]);
		this.price_bar_senior = Double.valueOf(columns[34]);
		this.price_bar_mega = Double.valueOf(columns[35]);

		this.price_terasse_junior = Double.valueOf(columns[36]);
		this.price_terasse_senior = Double.valueOf(columns[37]);
		this.price_terasse_mega = Double.valueOf(columns[38]);

		this.price_happy_junior = Double.valueOf(columns[39]);
		this.price_happy_senior = Double.valueOf(columns[40]);
		this.price_happy_mega = Double.valueOf(columns[41]);
		this.menu = Boolean.valueOf(columns[42]);

		// An empty path column becomes null rather than an empty string.
		this.path = columns[43].isEmpty() == true ? null : columns[43];
		this.prepared = Boolean.valueOf(columns[44]);
		this.printerID = Integer.valueOf(columns[45]);
		this.many_size = Boolean.valueOf(columns[46]);
		this.different_price = Boolean.valueOf(columns[47]);
		// Converts the exported hex colour back with StringUtils.hex2Rgb; an empty column leaves
		// the colour null.
		this.color = !columns[48].isEmpty() ? StringUtils.hex2Rgb(columns[48]) : null;
		this.taxemp = columns[49];
		this.taxlv = columns[50];
		this.hasLabel = Boolean.valueOf(columns[51]);
		this.printerLabel = Integer.valueOf(columns[52]);

		// Columns 53 to 61 are the layout and option settings, quantity and the removed flag,
		// again in the same order as getProductAsString.
		this.option_free = Integer.valueOf(columns[53]);
		this.special_option = Boolean.valueOf(columns[54]);
		this.number_line = Integer.valueOf(columns[55]);
		this.number_column = Integer.valueOf(columns[56]);
		this.max_line = Integer.valueOf(columns[57]);
		this.additional_sale = Boolean.valueOf(columns[58]);
		this.moment_product = Boolean.valueOf(columns[59]);
		this.quantity = Double.valueOf(columns[60]);
		this.removed = Boolean.valueOf(columns[61]);

		// Only these three lists exist after an import. Supplements, prices, sizes and the other
		// lists stay null until set.
		screens = new ArrayList<ScreenProduct>();
		images = new ArrayList<ImageProduct>();
		multiLanguageTexts = new ArrayList<MultiLanguageProduct>();

	}

	/**
	 * Creates every list except promotions, which stays null, so this constructor and the no-arg
	 * one differ only in the id and in that list.
	 */
	public ProductInfoExt(int m_ID) {
		this.m_ID = m_ID;
		options = new ArrayList<String>();
		items = new ArrayList<MenuCarte>();
		supplements = new ArrayList<SupplementProduct>();
		ingredients = new ArrayList<SupplementItemInfo>();
		cartes = new ArrayList<CarteOrderInfo>();
		listSizes = new ArrayList<ProductSizeInfo>();
		screens = new ArrayList<ScreenProduct>();
		additional_sales = new ArrayList<ProductInfoExt>();
		sub_products = new ArrayList<ProductInfoExt>();
		daysOn = new ArrayList<ProductDayOn>();
		prices = new ArrayList<ProductPriceInfo>();
		shiftsCProduct = new ArrayList<ShiftProduct>();
		images = new ArrayList<ImageProduct>();
		multiLanguageTexts = new ArrayList<MultiLanguageProduct>();
		itemIngredients = new ArrayList<ItemIngredientInfo>();
	}

	/**
	 * Creates every child list, including promotions. Both database readers start from this
	 * constructor and then assign fields directly.
	 */
	public ProductInfoExt() {
		options = new ArrayList<String>();
		items = new ArrayList<MenuCarte>();
		supplements = new ArrayList<SupplementProduct>();
		ingredients = new ArrayList<SupplementItemInfo>();
		cartes = new ArrayList<CarteOrderInfo>();
		listSizes = new ArrayList<ProductSizeInfo>();
		screens = new ArrayList<ScreenProduct>();
		additional_sales = new ArrayList<ProductInfoExt>();
		promotions = new ArrayList<PromotionInfo>();
		sub_products = new ArrayList<ProductInfoExt>();
		daysOn = new ArrayList<ProductDayOn>();
		prices = new ArrayList<ProductPriceInfo>();
		shiftsCProduct = new ArrayList<ShiftProduct>();
		images = new ArrayList<ImageProduct>();
		multiLanguageTexts = new ArrayList<MultiLanguageProduct>();
		prices = new ArrayList<ProductPriceInfo>();
		itemIngredients = new ArrayList<ItemIngredientInfo>();
	}

	/**
	 * Builds a lightweight product keyed by ref_web with m_ID 0. It creates the option, menu,
	 * supplement, ingredient and carte lists, but listSizes, prices and promotions stay null, so
	 * setPriceOrder and getPrice need those set first.
	 */
	public ProductInfoExt(String ref_web, String m_sName, double m_dPriceBuy, double m_dPriceSell, int categoryid,
			String taxcategoryid, int order_item, Boolean sp, Boolean emp, Boolean lv, boolean menu, boolean prepared) {
		this.ref_web = ref_web;

		this.m_sName = m_sName;
		this.m_dPriceBuy = m_dPriceBuy;
		this.m_dPriceSell = m_dPriceSell;
		this.categoryid = categoryid;
		this.taxcategoryid = taxcategoryid;
		this.order_item = order_item;

		this.sp = sp;
		this.emp = emp;
		this.lv = lv;
		this.menu = menu;
		this.prepared = prepared;
		options = new ArrayList<String>();
		items = new ArrayList<MenuCarte>();
		supplements = new ArrayList<SupplementProduct>();
		ingredients = new ArrayList<SupplementItemInfo>();
		cartes = new ArrayList<CarteOrderInfo>();

		screens = new ArrayList<ScreenProduct>();
		images = new ArrayList<ImageProduct>();
		multiLanguageTexts = new ArrayList<MultiLanguageProduct>();
		itemIngredients = new ArrayList<ItemIngredientInfo>();
	}

	/**
	 * getID and getM_ID read the same field, and setID and setM_ID write it, so either pair can be
	 * used.
	 */
	public final int getID() {
		return m_ID;
	}

	public final void setID(int id) {
		this.m_ID = id;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public final String getCode() {
		return m_sCode;
	}

	public final void setCode(String sCode) {
		this.m_sCode = sCode;
	}

	public final String getName() {
		return m_sName;
	}

	public final void setName(String sName) {
		this.m_sName = sName;
	}

	public final double getPriceBuy() {
		return m_dPriceBuy;
	}

	public final void setPriceBuy(double dPrice) {
		this.m_dPriceBuy = dPrice;
	}

	public final double getPriceSell() {
		return m_dPriceSell;
	}

	public final void setPriceSell(double dPrice) {
		this.m_dPriceSell = dPrice;
	}

	public final String getTaxCategoryID() {
		return taxcategoryid;
	}

	/**
	 * Picks the tax category by the order-type label. "A Emporter" gives taxemp, "En Livraison"
	 * gives taxlv, and every other label, including unknown ones, gives taxcategoryid. A null
	 * label makes the String switch throw NullPointerException.
	 */
	public final String getTaxCategoryIDByOrderType(String typeOrder) {
		switch (typeOrder) {
		case "Sur Place":
			return taxcategoryid;
		case "A Emporter":
			return taxemp;
		case "En Livraison":
			return taxlv;
		case "BAR":
			return taxcategoryid;
		case "Terasse":
			return taxcategoryid;
		case "Happy Hour":
			return taxcategoryid;
		default:
			return taxcategoryid;
		}
	}

	public final void setTaxCategoryID(String value) {
		this.taxcategoryid = value;
	}

	public BufferedImage getImage() {
		return m_Image;
	}

	public void setImage(BufferedImage img) {
		this.m_Image = img;
	}

	/**
	 * Alias accessors: getM_ID, getM_sCode, getM_sName and the m_d price pairs read and write the
	 * same fields as getID, getCode, getName and the PriceBuy/PriceSell accessors.
	 */
	public int getM_ID() {
		return m_ID;
	}

	public void setM_ID(int m_ID) {
		this.m_ID = m_ID;
	}

	public String getM_sCode() {
		return m_sCode;
	}

	public void setM_sCode(String m_sCode) {
		this.m_sCode = m_sCode;
	}

	public String getM_sName() {
		return m_sName;
	}

	public void setM_sName(String m_sName) {
		this.m_sName = m_sName;
	}

	public double getM_dPriceBuy() {
		return m_dPriceBuy;
	}

	public void setM_dPriceBuy(double m_dPriceBuy) {
		this.m_dPriceBuy = m_dPriceBuy;
	}

	public double getM_dPriceSell() {
		return m_dPriceSell;
	}

	public void setM_dPriceSell(double m_dPriceSell) {
		this.m_dPriceSell = m_dPriceSell;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getTaxcategoryid() {
		return taxcategoryid;
	}

	public void setTaxcategoryid(String taxcategoryid) {
		this.taxcategoryid = taxcategoryid;
	}

	public BufferedImage getM_Image() {
		return m_Image;
	}

	public void setM_Image(BufferedImage m_Image) {
		this.m_Image = m_Image;
	}

	public int getOrder_item() {
		return order_item;
	}

	public void setOrder_item(int order_item) {
		this.order_item = order_item;
	}

	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public Boolean getSp() {
		return sp;
	}

	public void setSp(Boolean sp) {
		this.sp = sp;
	}

	public Boolean getEmp() {
		return emp;
	}

	public void setEmp(Boolean emp) {
		this.emp = emp;
	}

	public Boolean getLv() {
		return lv;
	}

	public void setLv(Boolean lv) {
		this.lv = lv;
	}

	public double getPrice_sp() {
		return price_sp;
	}

	public void setPrice_sp(double price_sp) {
		this.price_sp = price_sp;
	}

	public double getPrice_emp() {
		return price_emp;
	}

	public void setPrice_emp(double price_emp) {
		this.price_emp = price_emp;
	}

	public double getPrice_lv() {
		return price_lv;
	}

	public void setPrice_lv(double price_lv) {
		this.price_lv = price_lv;
	}

	public double getPrice_junior() {
		return price_junior;
	}

	public void setPrice_junior(double price_junior) {
		this.price_junior = price_junior;
	}

	public double getPrice_senior() {
		return price_senior;
	}

	public void setPrice_senior(double price_senior) {
		this.price_senior = price_senior;
	}

	public double getPrice_mega() {
		return price_mega;
	}

	public void setPrice_mega(double price_mega) {
		this.price_mega = price_mega;
	}

	public double getPrice_sp_junior() {
		return price_sp_junior;
	}

	public void setPrice_sp_junior(double price_sp_junior) {
		this.price_sp_junior = price_sp_junior;
	}

	public double getPrice_sp_senior() {
		return price_sp_senior;
	}

	public void setPrice_sp_senior(double price_sp_senior) {
		this.price_sp_senior = price_sp_senior;
	}

	public double getPrice_sp_mega() {
		return price_sp_mega;
	}

	public void setPrice_sp_mega(double price_sp_mega) {
		this.price_sp_mega = price_sp_mega;
	}

	public double getPrice_emp_junior() {
		return price_emp_junior;
	}

	public void setPrice_emp_junior(double price_emp_junior) {
		this.price_emp_junior = price_emp_junior;
	}

	public double getPrice_emp_senior() {
		return price_emp_senior;
	}

	public void setPrice_emp_senior(double price_emp_senior) {
		this.price_emp_senior = price_emp_senior;
	}

	public double getPrice_emp_mega() {
		return price_emp_mega;
	}

	public void setPrice_emp_mega(double price_emp_mega) {
		this.price_emp_mega = price_emp_mega;
	}

	public double getPrice_lv_junior() {
		return price_lv_junior;
	}

	public void setPrice_lv_junior(double price_lv_junior) {
		this.price_lv_junior = price_lv_junior;
	}

	public double getPrice_lv_senior() {
		return price_lv_senior;
	}

	public void setPrice_lv_senior(double price_lv_senior) {
		this.price_lv_senior = price_lv_senior;
	}

	public double getPrice_lv_mega() {
		return price_lv_mega;
	}

	public void setPrice_lv_mega(double price_lv_mega) {
		this.price_lv_mega = price_lv_mega;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}

	public int getPrinterID() {
		return printerID;
	}

	public void setPrinterID(int printerID) {
		this.printerID = printerID;
	}

	public boolean isMenu() {
		return menu;
	}

	public void setMenu(boolean menu) {
		this.menu = menu;
	}

	public boolean isMany_size() {
		return many_size;
	}

	public void setMany_size(boolean many_size) {
		this.many_size = many_size;
	}

	public boolean isDifferent_price() {
		return different_price;
	}

	public void setDifferent_price(boolean different_price) {
		this.different_price = different_price;
	}

	/**
	 * Returns either a points label or the sell price as currency, depending on use_points. The
	 * points text ends with a space, and only the Arabic branch puts the word before the number.
	 */
	public String printPriceSell() {
		String points = "";

		// Example for a non-Arabic language with price_point 3: the text is the INT-formatted 3, a
		// space, the Text.points string and a trailing space. With price_point 1 the singular
		// Text.point string is used instead.
		if (use_points) {
			StringBuilder textPointBuilder = new StringBuilder();
			// For Arabic the word comes first and the singular Text.point string is used whatever
			// the value. AppLocal.APP_LANGUAGE is checked for null before equals.
			if (AppLocal.APP_LANGUAGE != null && AppLocal.APP_LANGUAGE.equals("ar")) {

				textPointBuilder.append(AppLocal.getIntString("Text.point")).append(" ")
						.append(Formats.INT.formatValue(price_point)).append(" ");

			} else {
				String textPoints = price_point > 1 ? AppLocal.getIntString("Text.points")
						: AppLocal.getIntString("Text.point");
				textPointBuilder.append(Formats.INT.formatValue(price_point)).append(" ").append(textPoints)
						.append(" ");
			}
			points = textPointBuilder.toString();
		}
		// Without points, getPriceSell is formatted as currency, so the text shows whatever price
		// setPriceOrder last wrote.
		return use_points ? points : Formats.CURRENCY.formatValue(getPriceSell());
	}

	/**
	 * The rate is a fraction added to 1. For example, a sell price of 10.0 with a rate of 0.2
	 * gives 12.0. The tax argument must not be null.
	 */
	public final double getPriceSellTax(TaxInfo tax) {
		return m_dPriceSell * (1.0 + tax.getRate());
	}

	public String printPriceSellTax(TaxInfo tax) {
		return Formats.CURRENCY.formatValue(getPriceSellTax(tax));
	}

	/**
	 * Both getProperty overloads and setProperty call attributes directly, so attributes must be
	 * set first.
	 */
	public String getProperty(String key) {
		return this.attributes.getProperty(key);
	}

	public String getProperty(String key, String defaultvalue) {
		return this.attributes.getProperty(key, defaultvalue);
	}

	public void setProperty(String key, String value) {
		this.attributes.setProperty(key, value);
	}

	/**
	 * getProperties and getAttributes return the same Properties object, not a copy, so changes
	 * made through either are seen by this product.
	 */
	public Properties getProperties() {
		return attributes;
	}

	/**
	 * path2 and path are reachable only through these Test-suffixed accessors. path2 is read from
	 * database column 134, and path from column 8.
	 */
	public String getPath2Test() {
		return path2;
	}

	public void setPath2Test(String path2) {
		this.path2 = path2;
	}

	public String getPathTest() {
		return path;
	}

	public void setPathTest(String path) {
		this.path = path;
	}

	public String getTaxemp() {
		return taxemp;
	}

	public void setTaxemp(String taxemp) {
		this.taxemp = taxemp;
	}

	public String getTaxlv() {
		return taxlv;
	}

	public void setTaxlv(String taxlv) {
		this.taxlv = taxlv;
	}

	public boolean isHasLabel() {
		return hasLabel;
	}

	public void setHasLabel(boolean hasLabel) {
		this.hasLabel = hasLabel;
	}

	public Properties getAttributes() {
		return attributes;
	}

	public void setAttributes(Properties attributes) {
		this.attributes = attributes;
	}

	public int getPrinterLabel() {
		return printerLabel;
	}

	public void setPrinterLabel(int printerLabel) {
		this.printerLabel = printerLabel;
	}

	public double getPrice_bar() {
		return price_bar;
	}

	public void setPrice_bar(double price_bar) {
		this.price_bar = price_bar;
	}

	public double getPrice_terasse() {
		return price_terasse;
	}

	public void setPrice_terasse(double price_terasse) {
		this.price_terasse = price_terasse;
	}

	public double getPrice_happy_hour() {
		return price_happy_hour;
	}

	public void setPrice_happy_hour(double price_happy_hour) {
		this.price_happy_hour = price_happy_hour;
	}

	public double getPrice_bar_junior() {
		return price_bar_junior;
	}

	public void setPrice_bar_junior(double price_bar_junior) {
		this.price_bar_junior = price_bar_junior;
	}

	public double getPrice_bar_senior() {
		return price_bar_senior;
	}

	public void setPrice_bar_senior(double price_bar_senior) {
		this.price_bar_senior = price_bar_senior;
	}

	public double getPrice_bar_mega() {
		return price_bar_mega;
	}

	public void setPrice_bar_mega(double price_bar_mega) {
		this.price_bar_mega = price_bar_mega;
	}

	public double getPrice_terasse_junior() {
		return price_terasse_junior;
	}

	public void setPrice_terasse_junior(double price_terasse_junior) {
		this.price_terasse_junior = price_terasse_junior;
	}

	public double getPrice_terasse_senior() {
		return price_terasse_senior;
	}

	public void setPrice_terasse_senior(double price_terasse_senior) {
		this.price_terasse_senior = price_terasse_senior;
	}

	public double getPrice_terasse_mega() {
		return price_terasse_mega;
	}

	public void setPrice_terasse_mega(double price_terasse_mega) {
		this.price_terasse_mega = price_terasse_mega;
	}

	public double getPrice_happy_junior() {
		return price_happy_junior;
	}

	public void setPrice_happy_junior(double price_happy_junior) {
		this.price_happy_junior = price_happy_junior;
	}

	public double getPrice_happy_senior() {
		return price_happy_senior;
	}

	public void setPrice_happy_senior(double price_happy_senior) {
		this.price_happy_senior = price_happy_senior;
	}

	public double getPrice_happy_mega() {
		return price_happy_mega;
	}

	public void setPrice_happy_mega(double price_happy_mega) {
		this.price_happy_mega = price_happy_mega;
	}

	public Boolean getBar() {
		return bar;
	}

	public void setBar(Boolean bar) {
		this.bar = bar;
	}

	public Boolean getTerasse() {
		return terasse;
	}

	public void setTerasse(Boolean terasse) {
		this.terasse = terasse;
	}

	public Boolean getHappy_hour() {
		return happy_hour;
	}

	public void setHappy_hour(Boolean happy_hour) {
		this.happy_hour = happy_hour;
	}

	public int getOption_free() {
		return option_free;
	}

	public void setOption_free(int option_free) {
		this.option_free = option_free;
	}

	public boolean isSpecial_option() {
		return special_option;
	}

	public void setSpecial_option(boolean special_option) {
		this.special_option = special_option;
	}

	public int getNumber_line() {
		return number_line;
	}

	public void setNumber_line(int number_line) {
		this.number_line = number_line;
	}

	public int getNumber_column() {
		return number_column;
	}

	public void setNumber_column(int number_column) {
		this.number_column = number_column;
	}

	public int getMax_line() {
		return max_line;
	}

	public void setMax_line(int max_line) {
		this.max_line = max_line;
	}

	public boolean isAdditional_sale() {
		return additional_sale;
	}

	public void setAdditional_sale(boolean additional_sale) {
		this.additional_sale = additional_sale;
	}

	public boolean isMoment_product() {
		return moment_product;
	}

	public void setMoment_product(boolean moment_product) {
		this.moment_product = moment_product;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public List<ProductSizeInfo> getListSizes() {
		return listSizes;
	}

	public void setListSizes(List<ProductSizeInfo> listSizes) {
		this.listSizes = listSizes;
	}

	public String getRef_web() {
		return ref_web;
	}

	public void setRef_web(String ref_web) {
		this.ref_web = ref_web;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getExtra_unit() {
		return extra_unit;
	}

	public void setExtra_unit(String extra_unit) {
		this.extra_unit = extra_unit;
	}

	public boolean isApply_discount() {
		return apply_discount;
	}

	public void setApply_discount(boolean apply_discount) {
		this.apply_discount = apply_discount;
	}

	/**
	 * Maps one product row by fixed column position, from 1 to 143, so the query that feeds it
	 * must select its columns in exactly this order. Inserting or removing a column shifts every
	 * later field.
	 */
	public static SerializerRead getSerializerRead() {
		return new SerializerRead() {
			@Override
			public Object readValues(DataRead dr) throws BasicException {
				// Starting from the no-arg constructor means every child list exists, including
				// prices and listSizes, which setPriceOrder iterates.
				ProductInfoExt product = new ProductInfoExt();
				product.m_ID = dr.getInt(1);
				product.m_sCode = dr.getString(2);
				product.m_sName = dr.getString(3);
				product.m_dPriceBuy = dr.getDouble(4);
				product.m_dPriceSell = dr.getDouble(5);
				product.categoryid = dr.getInt(6);
				product.taxcategoryid = dr.getString(7);
				product.path = dr.getString(8);
				product.order_item = dr.getInt(9);

				product.price_type = dr.getString(10);
				product.sp = dr.getBoolean(11);
				product.emp = dr.getBoolean(12);
				product.lv = dr.getBoolean(13);

				product.price_sp = dr.getDouble(14);
				product.price_emp = dr.getDouble(15);
				product.price_lv = dr.getDouble(16);

				product.price_junior = dr.getDouble(17);
				product.price_senior = dr.getDouble(18);
				product.price_mega = dr.getDouble(19);

				product.price_sp_junior = dr.getDouble(20);
				product.price_sp_senior = dr.getDouble(21);
				product.price_sp_mega = dr.getDouble(22);

				product.price_emp_junior = dr.getDouble(23);
				product.price_emp_senior = dr.getDouble(24);
				product.price_emp_mega = dr.getDouble(25);

				product.price_lv_junior = dr.getDouble(26);
				product.price_lv_senior = dr.getDouble(27);
				product.price_lv_mega = dr.getDouble(28);

				product.menu = dr.getBoolean(29);
				// The properties are stored as bytes in column 30 and decoded here.
				product.attributes = ImageUtils.readProperties(dr.getBytes(30));
				product.prepared = dr.getBoolean(31);
				product.printerID = dr.getInt(32);
				product.many_size = dr.getBoolean(33);
				product.different_price = dr.getBoolean(34);
				product.color = dr.getString(35);
				product.taxemp = dr.getString(36);
				product.taxlv = dr.getString(37);
				product.hasLabel = dr.getBoolean(38);
				product.printerLabel = dr.getInt(39);

				// The bar, terrace and happy-hour flags and prices come after the label columns
				// (40 onward), not next to the sp, emp and lv columns.
				product.bar = dr.getBoolean(40);
				product.terasse = dr.getBoolean(41);
				product.happy_hour = dr.getBoolean(42);
				product.price_bar = dr.getDouble(43);
				product.price_terasse = dr.getDouble(44);
				product.price_happy_hour = dr.getDouble(45);

				product.price_bar_junior = dr.getDouble(46);
				product.price_bar_senior = dr.getDouble(47);
				product.price_bar_mega = dr.getDouble(48);

				product.price_terasse_junior = dr.getDouble(49);
				product.price_terasse_senior = dr.getDouble(50);
				product.price_terasse_mega = dr.getDouble(51);

				product.price_happy_junior = dr.getDouble(52);
				product.price_happy_senior = dr.getDouble(53);
				product.price_happy_mega = dr.getDouble(54);

				product.option_free = dr.getInt(55);
				product.special_option = dr.getBoolean(56);
				product.number_line = dr.getInt(57);
				product.number_column = dr.getInt(58);
				product.max_line = dr.getInt(59);
				product.additional_sale = dr.getBoolean(60);
				product.moment_product = dr.getBoolean(61);

				product.quantity = dr.getDouble(62);
				product.ref_web = dr.getString(63);
				product.removed = dr.getBoolean(64);
				product.hidden = dr.getBoolean(65);
				product.unit = dr.getString(66);
				product.weight = dr.getDouble(67);
				product.extra_unit = dr.getString(68);
				product.displayKitchen = dr.getInt(69);
				product.apply_discount = dr.getBoolean(70);

				product.printer_kitchen = dr.getString(71);
				product.hidden_borne = dr.getBoolean(72);
				product.sold_out = dr.getBoolean(73);
				product.free_price = dr.getBoolean(74);
				product.alias_kitchen = dr.getString(75);
				product.send_color = dr.getBoolean(76);
				product.has_display_time = dr.getBoolean(77);
				product.first_period = dr.getInt(78);
				product.end_period = dr.getInt(79);
				product.description = dr.getString(80);
				product.removed_by_admin = dr.getBoolean(81);
				product.storable = dr.getBoolean(82);
				product.min_store = dr.getDouble(83);

				product.additional_sale_at_spot = dr.getBoolean(84);
				product.additional_sale_take_away = dr.getBoolean(85);
				// Platform and drive prices sit at columns 86 to 100 and 121 to 124. setPriceOrder
				// does not read them; it uses the ProductSizeInfo values and the prices list.
				product.price_uber = dr.getDouble(86);
				product.price_delivero = dr.getDouble(87);
				product.price_uber_junior = dr.getDouble(88);
				product.price_uber_senior = dr.getDouble(89);
				product.price_uber_mega = dr.getDouble(90);
				product.price_delivero_junior = dr.getDouble(91);
				product.price_delivero_senior = dr.getDouble(92);
				product.price_delivero_mega = dr.getDouble(93);
				product.later = dr.getBoolean(94);
				product.print_ingredients = dr.getBoolean(95);
				product.options_free_grouped = dr.getBoolean(96);

				product.price_platform = dr.getDouble(97);
				product.price_platform_junior = dr.getDouble(98);
				product.price_platform_senior = dr.getDouble(99);
				product.price_platform_mega = dr.getDouble(100);
				product.available_caisse = dr.getBoolean(101);
				product.size_junior_enabled = dr.getBoolean(102);
				product.size_senior_enabled = dr.getBoolean(103);
				product.size_mega_enabled = dr.getBoolean(104);
				product.labeled = dr.getBoolean(105);

				product.best_sale = dr.getBoolean(106);
				product.promo_basket = dr.getBoolean(107);
				product.display_image_in_kitchen = dr.getBoolean(108);

				product.daily_stock = dr.getInt(109);
				product.has_bar_code = dr.getBoolean(110);
				product.top_product = dr.getBoolean(111);
				product.hidden_platform = dr.getBoolean(112);
				product.description_uberEat = dr.getString(113);
				product.hide_name_in_borne = dr.getBoolean(114);
				product.hide_price_in_borne = dr.getBoolean(115);
				product.has_timetable = dr.getBoolean(116);
				product.unavailable_online = dr.getBoolean(117);
				product.hidden_online = dr.getBoolean(118);
				product.product_ubereat = dr.getBoolean(119);
				product.mixed_product = dr.getBoolean(120);

				product.price_drive = dr.getDouble(121);
				product.price_drive_junior = dr.getDouble(122);
				product.price_drive_senior = dr.getDouble(123);
				product.price_drive_mega = dr.getDouble(124);

				product.product_loyalty = dr.getBoolean(125);
				product.price_point = dr.getDouble(126);

				// Read in the order online, platform, kiosk-hidden, sold-out, which is the order
				// the query must follow.
				product.hidden_online_temporary = dr.getBoolean(127);
				product.hidden_ubereat_temporary = dr.getBoolean(128);
				product.hidden_borne_temporary = dr.getBoolean(129);
				product.sold_out_temporary = dr.getBoolean(130);

				product.enable_in_opening = dr.getBoolean(131);
				product.price_opening = dr.getDouble(132);
				product.hidden_caisse = dr.getBoolean(133);
				product.path2 = dr.getString(134);
				product.valid_caisse = dr.getBoolean(135);
				product.id_global = dr.getString(136);
				product.marque = dr.getInt(137);

				product.path_product_moment = dr.getString(138);
				product.type_image_product_moment = dr.getString(139);

				// The display window arrives as timestamps and is stored in the Date fields.
				product.dateStartDisplay = dr.getTimestamp(140);
				product.dateEndDisplay = dr.getTimestamp(141);
				// Column 142 fills the boxed zone id; the matching zoneInfo is left null for the
				// caller to resolve.
				product.idZone = dr.getInt(142);
				product.tva_global_no_applicable = dr.getBoolean(143);

				// These four lists are replaced with new empty ones for each row, so supplements
				// and ingredients are loaded separately and added afterwards.
				product.supplements = new ArrayList<SupplementProduct>();
				product.ingredients = new ArrayList<SupplementItemInfo>();
				product.cartes = new ArrayList<CarteOrderInfo>();
				product.itemIngredients = new ArrayList<ItemIngredientInfo>();
				return product;
			}
		};
	}

	/**
	 * Returns the raw name, not the translated getDisplayedName, so any component that shows this
	 * object through toString shows the base-language name.
	 */
	@Override
	public final String toString() {
		return m_sName;
	}

	/**
	 * Writes the 62 CSV fields in the column order that the import constructor reads and
	 * getEntetOfCSV names. Doubles print through Double.toString, so 3 appears as "3.0", and null
	 * strings and boxed flags appear as the text "null".
	 */
	public String getProductAsString() {
		// The name and price_sp_senior are written after ", " (with a space), so on import the
		// name keeps a leading space, while Double.valueOf trims the space from the price.
		return m_ID + "," + m_sCode + ", " + m_sName + "," + m_dPriceBuy + "," + m_dPriceSell + "," + categoryid + ","
				+ taxcategoryid + "," + order_item + "," + price_type + "," + sp + "," + emp + "," + lv + "," + bar + ","
				+ terasse + "," + happy_hour + "," + price_sp + "," + price_emp + "," + price_lv + "," + price_bar + ","
				+ price_terasse + "," + price_happy_hour + "," + price_junior + "," + price_senior + "," + price_mega
				+ "," + price_sp_junior + ", " + price_sp_senior + "," + price_sp_mega + "," + price_emp_junior + ","
				+ price_emp_senior + "," + price_emp_mega + "," + price_lv_junior + "," + price_lv_senior + ","
				+ price_lv_mega + "," + price_bar_junior + "," + price_bar_senior + "," + price_bar_mega + ","
				+ price_terasse_junior + "," + price_terasse_senior + "," + price_terasse_mega + "," + price_happy_junior
				+ "," + price_happy_senior + "," + price_happy_mega + "," + menu + "," + path + "," + prepared + ","
				+ printerID + "," + many_size + "," + different_price + ","
				+ (color == null ? null : color.startsWith("#") ? color : StringUtils.rGB2Hex(color)) + "," + taxemp
				+ "," + taxlv + "," + hasLabel + "," + printerLabel + "," + option_free + "," + special_option + ","
				+ number_line + "," + number_column + "," + max_line + "," + additional_sale + "," + moment_product + ","
				+ quantity + "," + removed;

	}

	/**
	 * Header row naming the same 62 columns, in the same order, that getProductAsString writes.
	 */
	public String getEntetOfCSV() {
		return "ID,Code,Name,PriceBuy,PriceSell, categoryid, taxcategoryid , order_item, price_type, sp, emp, lv, bar, terasse, happy_hour, price_sp, price_emp, price_lv, price_bar, price_terasse, price_happy_hour, price_junior, price_senior,price_mega , price_sp_junior, price_sp_senior, price_sp_mega, price_emp_junior, price_emp_senior, price_emp_mega, price_lv_junior, price_lv_senior, price_lv_mega, price_bar_junior, price_bar_senior, price_bar_mega, price_terasse_junior, price_terasse_senior, price_terasse_mega, price_happy_junior, price_happy_senior, price_happy_mega, menu, path, prepared, printerID, many_size, different_price, color, taxemp, taxlv, hasLabel, printerLabel, option_free, special_option, number_line, number_column, max_line, additional_sale, moment_product, quantity, removed";
	}

	/**
	 * super.clone copies every field by reference. The lists handled below are then rebuilt with
	 * cloned elements, so edits to a clone's supplements, sizes or prices do not reach the
	 * original.
	 */
	@Override
	public Object clone() {
		ProductInfoExt o = null;
		try {
			// Fields not rebuilt below stay shared with the original: options, items,
			// additional_sales, daysOn, shiftsCProduct, attributes, the image, the tag, the zone,
			// the nutritional values and the allergens.
			o = (ProductInfoExt) super.clone();
			// A null list stays null in the copy, except images and multiLanguageTexts, which
			// become empty lists.
			if (supplements != null) {
				o.supplements = new ArrayList<SupplementProduct>();
				for (int i = 0; i < supplements.size(); i++) {
					o.supplements.add((SupplementProduct) supplements.get(i).clone());
				}
			} else
				o.supplements = null;

			if (ingredients != null) {
				o.ingredients = new ArrayList<SupplementItemInfo>();
				for (int i = 0; i < ingredients.size(); i++) {
					o.ingredients.add((SupplementItemInfo) ingredients.get(i).clone());
				}
			} else
				o.ingredients = null;

			if (cartes != null) {
				o.cartes = new ArrayList<CarteOrderInfo>();
				for (int i = 0; i < cartes.size(); i++) {
					o.cartes.add((CarteOrderInfo) cartes.get(i).clone());
				}
			} else
				o.cartes = null;

			if (listSizes != null) {
				o.listSizes = new ArrayList<ProductSizeInfo>();
				for (int i = 0; i < listSizes.size(); i++) {
					o.listSizes.add((ProductSizeInfo) listSizes.get(i).clone());
				}
			} else
				o.listSizes = null;

			if (screens != null) {
				o.screens = new ArrayList<ScreenProduct>();
				for (int i = 0; i < screens.size(); i++) {
					o.screens.add((ScreenProduct) screens.get(i).clone());
				}
			} else
				o.screens = null;
			// Sub-products are cloned through this same method, so their own lists are deep-copied
			// too.
			if (sub_products != null) {
				o.sub_products = new ArrayList<ProductInfoExt>();
				for (int i = 0; i < sub_products.size(); i++) {
					o.sub_products.add((ProductInfoExt) sub_products.get(i).clone());
				}
			} else
				o.sub_products = null;
			if (prices != null) {
				o.prices = new ArrayList<ProductPriceInfo>();
				for (int i = 0; i < prices.size(); i++) {
					o.prices.add((ProductPriceInfo) prices.get(i).clone());
				}
			} else
				o.prices = null;
			if (promotions != null) {
				o.promotions = new ArrayList<PromotionInfo>();
				for (int i = 0; i < promotions.size(); i++) {
					o.promotions.add((PromotionInfo) promotions.get(i).clone());
				}
			} else
				o.promotions = null;

			// A null images list becomes an empty list in the copy, so getImage and setImage can
			// run on the clone without a null check.
			if (images != null) {
				o.images = new ArrayList<ImageProduct>();
				for (int i = 0; i < images.size(); i++) {
					o.images.add((ImageProduct) images.get(i).clone());
				}
			} else
				o.images = new ArrayList<ImageProduct>();
			
			if (multiLanguageTexts != null) {
				o.multiLanguageTexts = new ArrayList<MultiLanguageProduct>();
				for (int i = 0; i < multiLanguageTexts.size(); i++) {
					o.multiLanguageTexts.add((MultiLanguageProduct) multiLanguageTexts.get(i).clone());
				}
			} else
				o.multiLanguageTexts = new ArrayList<MultiLanguageProduct>();
			
			// itemIngredients keeps null as null, unlike images and multiLanguageTexts.
			if (itemIngredients != null) {
				o.itemIngredients = new ArrayList<ItemIngredientInfo>();
				for (int i = 0; i < itemIngredients.size(); i++) {
					o.itemIngredients.add((ItemIngredientInfo) itemIngredients.get(i).clone());
				}
			} else
				o.itemIngredients = null;

		} catch (CloneNotSupportedException cnse) {
			// Cannot be reached while the class implements Cloneable. If it were, o would stay
			// null and clone would return null.
			cnse.printStackTrace();
			cnse.printStackTrace(System.err);
		}

		return o;
	}

	public int getImportedId() {
		return importedId;
	}

	public void setImportedId(int importedId) {
		this.importedId = importedId;
	}

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}

	public List<MenuCarte> getItems() {
		return items;
	}

	public void setItems(List<MenuCarte> items) {
		this.items = items;
	}

	public List<SupplementItemInfo> getIngredients() {
		return ingredients;
	}

	public void setIngredients(List<SupplementItemInfo> ingredients) {
		this.ingredients = ingredients;
	}

	public List<SupplementProduct> getSupplements() {
		return supplements;
	}

	public void setSupplements(List<SupplementProduct> supplements) {
		this.supplements = supplements;
	}

	public List<CarteOrderInfo> getCartes() {
		return cartes;
	}

	public void setCartes(List<CarteOrderInfo> cartes) {
		this.cartes = cartes;
	}

	public int getDisplayKitchen() {
		return displayKitchen;
	}

	public void setDisplayKitchen(int displayKitchen) {
		this.displayKitchen = displayKitchen;
	}

	public String getPrinter_kitchen() {
		return printer_kitchen;
	}

	public void setPrinter_kitchen(String printer_kitchen) {
		this.printer_kitchen = printer_kitchen;
	}

	public boolean isHidden_borne() {
		return hidden_borne;
	}

	public void setHidden_borne(boolean hidden_borne) {
		this.hidden_borne = hidden_borne;
	}

	public boolean isSold_out() {
		return sold_out;
	}

	public void setSold_out(boolean sold_out) {
		this.sold_out = sold_out;
	}

	public double getRate_tax() {
		return rate_tax;
	}

	public void setRate_tax(double rate_tax) {
		this.rate_tax = rate_tax;
	}

	public double getRate_tax_emp() {
		return rate_tax_emp;
	}

	public void setRate_tax_emp(double rate_tax_emp) {
		this.rate_tax_emp = rate_tax_emp;
	}

	public double getRate_tax_lv() {
		return rate_tax_lv;
	}

	public void setRate_tax_lv(double rate_tax_lv) {
		this.rate_tax_lv = rate_tax_lv;
	}

	public List<ScreenProduct> getScreens() {
		return screens;
	}

	public void setScreens(List<ScreenProduct> screens) {
		this.screens = screens;
	}

	public boolean isFree_price() {
		return free_price;
	}

	public void setFree_price(boolean free_price) {
		this.free_price = free_price;
	}

	public String getAlias_kitchen() {
		return alias_kitchen;
	}

	public void setAlias_kitchen(String alias_kitchen) {
		this.alias_kitchen = alias_kitchen;
	}

	public boolean isSend_color() {
		return send_color;
	}

	public void setSend_color(boolean send_color) {
		this.send_color = send_color;
	}

	public boolean isHas_display_time() {
		return has_display_time;
	}

	public void setHas_display_time(boolean has_display_time) {
		this.has_display_time = has_display_time;
	}

	public int getFirst_period() {
		return first_period;
	}

	public void setFirst_period(int first_period) {
		this.first_period = first_period;
	}

	public int getEnd_period() {
		return end_period;
	}

	public void setEnd_period(int end_period) {
		this.end_period = end_period;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRemoved_by_admin() {
		return removed_by_admin;
	}

	public void setRemoved_by_admin(boolean removed_by_admin) {
		this.removed_by_admin = removed_by_admin;
	}

	public boolean isStorable() {
		return storable;
	}

	public void setStorable(boolean storable) {
		this.storable = storable;
	}

	public double getMin_store() {
		return min_store;
	}

	public void setMin_store(double min_store) {
		this.min_store = min_store;
	}

	public boolean isAdditional_sale_at_spot() {
		return additional_sale_at_spot;
	}

	public void setAdditional_sale_at_spot(boolean additional_sale_at_spot) {
		this.additional_sale_at_spot = additional_sale_at_spot;
	}

	public boolean isAdditional_sale_take_away() {
		return additional_sale_take_away;
	}

	public void setAdditional_sale_take_away(boolean additional_sale_take_away) {
		this.additional_sale_take_away = additional_sale_take_away;
	}

	public double getPrice_order() {
		return price_order;
	}

	public void setPrice_order(double price_order) {
		this.price_order = price_order;
	}

	public double getPrice_uber() {
		return price_uber;
	}

	public void setPrice_uber(double price_uber) {
		this.price_uber = price_uber;
	}

	public double getPrice_delivero() {
		return price_delivero;
	}

	public void setPrice_delivero(double price_delivero) {
		this.price_delivero = price_delivero;
	}

	public double getPrice_uber_junior() {
		return price_uber_junior;
	}

	public void setPrice_uber_junior(double price_uber_junior) {
		this.price_uber_junior = price_uber_junior;
	}

	public double getPrice_uber_senior() {
		return price_uber_senior;
	}

	public void setPrice_uber_senior(double price_uber_senior) {
		this.price_uber_senior = price_uber_senior;
	}

	public double getPrice_uber_mega() {
		return price_uber_mega;
	}

	public void setPrice_uber_mega(double price_uber_mega) {
		this.price_uber_mega = price_uber_mega;
	}

	public double getPrice_delivero_junior() {
		return price_delivero_junior;
	}

	public void setPrice_delivero_junior(double price_delivero_junior) {
		this.price_delivero_junior = price_delivero_junior;
	}

	public double getPrice_delivero_senior() {
		return price_delivero_senior;
	}

	public void setPrice_delivero_senior(double price_delivero_senior) {
		this.price_delivero_senior = price_delivero_senior;
	}

	public double getPrice_delivero_mega() {
		return price_delivero_mega;
	}

	public void setPrice_delivero_mega(double price_delivero_mega) {
		this.price_delivero_mega = price_delivero_mega;
	}

	public boolean isLater() {
		return later;
	}

	public void setLater(boolean later) {
		this.later = later;
	}

	public boolean isPrint_ingredients() {
		return print_ingredients;
	}

	public void setPrint_ingredients(boolean print_ingredients) {
		this.print_ingredients = print_ingredients;
	}

	public boolean isOptions_free_grouped() {
		return options_free_grouped;
	}

	public void setOptions_free_grouped(boolean options_free_grouped) {
		this.options_free_grouped = options_free_grouped;
	}

	public double getPrice_platform() {
		return price_platform;
	}

	public void setPrice_platform(double price_platform) {
		this.price_platform = price_platform;
	}

	public double getPrice_platform_junior() {
		return price_platform_junior;
	}

	public void setPrice_platform_junior(double price_platform_junior) {
		this.price_platform_junior = price_platform_junior;
	}

	public double getPrice_platform_senior() {
		return price_platform_senior;
	}

	public void setPrice_platform_senior(double price_platform_senior) {
		this.price_platform_senior = price_platform_senior;
	}

	public double getPrice_platform_mega() {
		return price_platform_mega;
	}

	public void setPrice_platform_mega(double price_platform_mega) {
		this.price_platform_mega = price_platform_mega;
	}

	public boolean isAvailable_caisse() {
		return available_caisse;
	}

	public void setAvailable_caisse(boolean available_caisse) {
		this.available_caisse = available_caisse;
	}

	public boolean isSize_junior_enabled() {
		return size_junior_enabled;
	}

	public void setSize_junior_enabled(boolean size_junior_enabled) {
		this.size_junior_enabled = size_junior_enabled;
	}

	public boolean isSize_senior_enabled() {
		return size_senior_enabled;
	}

	public void setSize_senior_enabled(boolean size_senior_enabled) {
		this.size_senior_enabled = size_senior_enabled;
	}

	public boolean isSize_mega_enabled() {
		return size_mega_enabled;
	}

	public void setSize_mega_enabled(boolean size_mega_enabled) {
		this.size_mega_enabled = size_mega_enabled;
	}

	public List<ProductInfoExt> getAdditional_sales() {
		return additional_sales;
	}

	public void setAdditional_sales(List<ProductInfoExt> additional_sales) {
		this.additional_sales = additional_sales;
	}

	public boolean isLabeled() {
		return labeled;
	}

	public void setLabeled(boolean labeled) {
		this.labeled = labeled;
	}

	public boolean isBest_sale() {
		return best_sale;
	}

	public void setBest_sale(boolean best_sale) {
		this.best_sale = best_sale;
	}

	/**
	 * Overwrites m_dPriceSell with the price for the given order type and size. The price comes
	 * from a ProductSizeInfo when a size matches, and otherwise from the prices list under the
	 * current AppLocal.TARIFF.
	 */
	public void setPriceOrder(String typeOrder, String sizeProduct, boolean filter_by_label_size) {

		// Logs the current tariff to standard output on every call.
		System.out.println("+++++++++++ AppLocal.TARIFF : " + AppLocal.TARIFF);

		ProductSizeInfo size = null;
		// listSizes must not be null when many_size is true and a size name is given. The loop
		// does not break, so when several sizes match, the last one wins.
		if (this.isMany_size() && sizeProduct != null) {
			for (ProductSizeInfo productSizeInfo : listSizes) {
				// filter_by_label_size chooses whether sizeProduct is compared with the size label
				// or with the size name, both ignoring case.
				if (filter_by_label_size) {
					if (productSizeInfo.getLabel_size().equalsIgnoreCase(sizeProduct))
						size = productSizeInfo;
				} else {
					if (productSizeInfo.getName().equalsIgnoreCase(sizeProduct))
						size = productSizeInfo;
				}

			}
		}
		// The String switch below needs a non-null typeOrder whenever a size matched and
		// different_price is set, or it throws NullPointerException.
		if (size != null) {
			if (isDifferent_price()) {
				switch (typeOrder) {
				case "Sur Place":
					setPriceSell(size.getPrice_sp());
					break;
				case "A Emporter":
					setPriceSell(size.getPrice_emp());
					break;
				case "En Livraison":
					setPriceSell(size.getPrice_lv());
					break;
				case "BAR":
					setPriceSell(size.getPrice_bar());
					break;
				case "Terasse":
					setPriceSell(size.getPrice_terasse());
					break;
				case "Happy Hour":
					setPriceSell(size.getPrice_happy_hour());
					break;
				// Every platform order type uses the size's single platform price. Only "Drive"
				// has its own size price.
				case "Uber Eats":
					setPriceSell(size.getPrice_platform());
					break;
				case "Delivero":
					setPriceSell(size.getPrice_platform());
					break;
				case "Just Eat":
					setPriceSell(size.getPrice_platform());
					break;
				case "Drive":
					setPriceSell(size.getPrice_drive());
					break;
				case "Smood":
					setPriceSell(size.getPrice_platform());
					break;
				case "Deliveroo":
					setPriceSell(size.getPrice_platform());
					break;
				// Unknown order types fall back to the size's base price, the same value used when
				// different_price is false.
				default:
					setPriceSell(size.getPrice());
					break;
				}
			} else {
				setPriceSell(size.getPrice());
			}
		} else {
			// Base price first: the entry with a null order type under the current tariff, or 0 if
			// there is none. For example, with prices [(null, tariff 1, 9.5), ("A Emporter",
			// tariff 1, 8.0)] and tariff 1, the price becomes 9.5.
			setPriceSell(getPrice(null, AppLocal.TARIFF));
			// The order-type entry replaces the base price rather than falling back to it. In the
			// example above, "A Emporter" gives 8.0, but "Terasse" gives 0 because no entry
			// matches.
			if (isDifferent_price() && typeOrder != null) {
				setPriceSell(getPrice(typeOrder, AppLocal.TARIFF));
			}
		}

	}

	public boolean isPromo_basket() {
		return promo_basket;
	}

	public void setPromo_basket(boolean promo_basket) {
		this.promo_basket = promo_basket;
	}

	public boolean isDisplay_image_in_kitchen() {
		return display_image_in_kitchen;
	}

	public void setDisplay_image_in_kitchen(boolean display_image_in_kitchen) {
		this.display_image_in_kitchen = display_image_in_kitchen;
	}

	public int getDaily_stock() {
		return daily_stock;
	}

	public void setDaily_stock(int daily_stock) {
		this.daily_stock = daily_stock;
	}

	public boolean isHas_bar_code() {
		return has_bar_code;
	}

	public void setHas_bar_code(boolean has_bar_code) {
		this.has_bar_code = has_bar_code;
	}

	public List<PromotionInfo> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<PromotionInfo> promotions) {
		this.promotions = promotions;
	}

	public List<ProductInfoExt> getSub_products() {
		return sub_products;
	}

	public void setSub_products(List<ProductInfoExt> sub_products) {
		this.sub_products = sub_products;
	}

	public int getNumber_exemplary() {
		return number_exemplary;
	}

	public void setNumber_exemplary(int number_exemplary) {
		this.number_exemplary = number_exemplary;
	}

	public int getIndex_sub_product() {
		return index_sub_product;
	}

	public void setIndex_sub_product(int index_sub_product) {
		this.index_sub_product = index_sub_product;
	}

	public boolean isTop_product() {
		return top_product;
	}

	public void setTop_product(boolean top_product) {
		this.top_product = top_product;
	}

	private void setSizes() {
	}

	public int getTax_rate() {
		return tax_rate;
	}

	public void setTax_rate(int tax_rate) {
		this.tax_rate = tax_rate;
	}

	public boolean isHidden_platform() {
		return hidden_platform;
	}

	public void setHidden_platform(boolean hidden_platform) {
		this.hidden_platform = hidden_platform;
	}

	public String getDescription_uberEat() {
		return description_uberEat;
	}

	public void setDescription_uberEat(String description_uberEat) {
		this.description_uberEat = description_uberEat;
	}

	/**
	 * Maps a sub-product row by position, columns 1 to 18. The row has no price column, so the
	 * sell price is fixed at 0, and there are no tax or order-type fields.
	 */
	public static SerializerRead getSerializerReadofSubProduct() {
		return new SerializerRead() {

			@Override
			public Object readValues(DataRead dr) throws BasicException {
				ProductInfoExt product = new ProductInfoExt();
				product.m_ID = dr.getInt(1);
				product.m_sName = dr.getString(2);
				product.m_dPriceSell = 0;
				product.categoryid = dr.getInt(3);
				product.path = dr.getString(4);
				product.order_item = dr.getInt(5);

				product.prepared = dr.getBoolean(6);
				product.printerID = dr.getInt(7);
				product.hasLabel = dr.getBoolean(8);
				product.printerLabel = dr.getInt(9);
				product.ref_web = dr.getString(10);
				product.displayKitchen = dr.getInt(11);
				product.printer_kitchen = dr.getString(12);
				product.alias_kitchen = dr.getString(13);
				product.send_color = dr.getBoolean(14);
				product.print_ingredients = dr.getBoolean(15);
				product.daily_stock = dr.getInt(16);
				product.number_exemplary = dr.getInt(17);
				product.id_global = dr.getString(18);

				// Only these three lists are replaced; prices, listSizes and the other lists keep
				// the empty lists from the no-arg constructor.
				product.supplements = new ArrayList<SupplementProduct>();
				product.ingredients = new ArrayList<SupplementItemInfo>();
				product.cartes = new ArrayList<CarteOrderInfo>();

				// The name is lower-cased and then its first character is upper-cased with
				// commons-lang3, so "CHEESE BURGER" becomes "Cheese burger". A null or empty name
				// is kept as it is.
				product.m_sName = !(product.m_sName == null) && !product.m_sName.isEmpty()
						? org.apache.commons.lang3.StringUtils.capitalize(product.m_sName.toLowerCase())
						: product.m_sName;

				return product;
			}
		};
	}

	/**
	 * Concatenates the decimal text of m_ID and index_sub_product with no separator. For example,
	 * id 12 at index 3 gives "123".
	 */
	public String getIdSubProduct() {
		StringBuilder id_sub_product = new StringBuilder();
		id_sub_product.append(String.valueOf(m_ID));
		id_sub_product.append(String.valueOf(index_sub_product));
		return id_sub_product.toString();
	}

	public boolean isHide_name_in_borne() {
		return hide_name_in_borne;
	}

	public void setHide_name_in_borne(boolean hide_name_in_borne) {
		this.hide_name_in_borne = hide_name_in_borne;
	}

	public boolean isHide_price_in_borne() {
		return hide_price_in_borne;
	}

	public void setHide_price_in_borne(boolean hide_price_in_borne) {
		this.hide_price_in_borne = hide_price_in_borne;
	}

	public boolean isProduct_ubereat() {
		return product_ubereat;
	}

	public void setProduct_ubereat(boolean product_ubereat) {
		this.product_ubereat = product_ubereat;
	}

	public boolean isUnavailable_online() {
		return unavailable_online;
	}

	public void setUnavailable_online(boolean unavailable_online) {
		this.unavailable_online = unavailable_online;
	}

	public boolean isHidden_online() {
		return hidden_online;
	}

	public void setHidden_online(boolean hidden_online) {
		this.hidden_online = hidden_online;
	}

	public List<ProductDayOn> getDaysOn() {
		return daysOn;
	}

	public void setDaysOn(List<ProductDayOn> daysOn) {
		this.daysOn = daysOn;
	}

	public boolean isHas_timetable() {
		return has_timetable;
	}

	public void setHas_timetable(boolean has_timetable) {
		this.has_timetable = has_timetable;
	}

	public boolean isMixed_product() {
		return mixed_product;
	}

	public void setMixed_product(boolean mixed_product) {
		this.mixed_product = mixed_product;
	}

	public double getPrice_drive() {
		return price_drive;
	}

	public void setPrice_drive(double price_drive) {
		this.price_drive = price_drive;
	}

	public double getPrice_drive_junior() {
		return price_drive_junior;
	}

	public void setPrice_drive_junior(double price_drive_junior) {
		this.price_drive_junior = price_drive_junior;
	}

	public double getPrice_drive_senior() {
		return price_drive_senior;
	}

	public void setPrice_drive_senior(double price_drive_senior) {
		this.price_drive_senior = price_drive_senior;
	}

	public double getPrice_drive_mega() {
		return price_drive_mega;
	}

	public void setPrice_drive_mega(double price_drive_mega) {
		this.price_drive_mega = price_drive_mega;
	}

	public boolean isProduct_loyalty() {
		return product_loyalty;
	}

	public void setProduct_loyalty(boolean product_loyalty) {
		this.product_loyalty = product_loyalty;
	}

	public double getPrice_point() {
		return price_point;
	}

	public void setPrice_point(double price_point) {
		this.price_point = price_point;
	}

	public boolean isUse_points() {
		return use_points;
	}

	public void setUse_points(boolean use_points) {
		this.use_points = use_points;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isSold_out_temporary() {
		return sold_out_temporary;
	}

	public boolean isHidden_ubereat_temporary() {
		return hidden_ubereat_temporary;
	}

	public boolean isHidden_online_temporary() {
		return hidden_online_temporary;
	}

	public boolean isHidden_borne_temporary() {
		return hidden_borne_temporary;
	}

	public void setSold_out_temporary(boolean sold_out_temporary) {
		this.sold_out_temporary = sold_out_temporary;
	}

	public void setHidden_ubereat_temporary(boolean hidden_ubereat_temporary) {
		this.hidden_ubereat_temporary = hidden_ubereat_temporary;
	}

	public void setHidden_online_temporary(boolean hidden_online_temporary) {
		this.hidden_online_temporary = hidden_online_temporary;
	}

	public void setHidden_borne_temporary(boolean hidden_borne_temporary) {
		this.hidden_borne_temporary = hidden_borne_temporary;
	}

	/**
	 * When the platform-product flag is set, appends a fixed parenthesised platform tag to the raw
	 * name; otherwise returns the name unchanged.
	 */
	public String printName() {
		return product_ubereat == true ? m_sName + " ( Ubereats )" : m_sName;
	}

	public boolean isEnable_in_opening() {
		return enable_in_opening;
	}

	public void setEnable_in_opening(boolean enable_in_opening) {
		this.enable_in_opening = enable_in_opening;
	}

	public double getPrice_opening() {
		return price_opening;
	}

	public void setPrice_opening(double price_opening) {
		this.price_opening = price_opening;
	}

	public boolean isHidden_caisse() {
		return hidden_caisse;
	}

	public void setHidden_caisse(boolean hidden_caisse) {
		this.hidden_caisse = hidden_caisse;
	}

	public boolean isValid_caisse() {
		return valid_caisse;
	}

	public void SetValid_caisse(boolean valid_caisse) {
		this.valid_caisse = valid_caisse;
	}

	public List<ProductPriceInfo> getPrices() {
		return prices;
	}

	public void setPrices(List<ProductPriceInfo> prices) {
		this.prices = prices;
	}

	/**
	 * Returns the price of the first entry whose order type matches and whose tariff equals the
	 * given tariff, or 0 when none matches. A null type_order matches only entries with a null
	 * order type, and a non-null one is compared ignoring case. prices must not be null.
	 */
	public double getPrice(String type_order, int tariff) {
		for (ProductPriceInfo productPrice : prices) {
			// The && binds tighter than ||, so the condition reads as "both null" or "both
			// non-null and equal ignoring case".
			if (type_order == null && productPrice.getType_order() == null
					|| (type_order != null && productPrice.getType_order() != null
							&& productPrice.getType_order().equalsIgnoreCase(type_order))) {
				if (productPrice.getTariff() == tariff) {
					return productPrice.getPrice();
				}
			}

		}
		// 0 means no matching entry, but setPriceOrder stores it as a real price.
		return 0;
	}

	public double getTax_rate_double() {
		return tax_rate_double;
	}

	public void setTax_rate_double(double tax_rate_double) {
		this.tax_rate_double = tax_rate_double;
	}

	public TagInfo getmTagInfo() {
		return mTagInfo;
	}

	public void setmTagInfo(TagInfo mTagInfo) {
		this.mTagInfo = mTagInfo;
	}

	public String getId_global() {
		return id_global;
	}

	/**
	 * Stores the argument as id_global; the parameter name does not change what is written.
	 */
	public void setId_global(String product_plu) {
		this.id_global = product_plu;
	}

	public int getOffset_print_kitchen() {
		return offset_print_kitchen;
	}

	public void setOffset_print_kitchen(int offset_print_kitchen) {
		this.offset_print_kitchen = offset_print_kitchen;
	}

	public boolean isTva_global_no_applicable() {
		return tva_global_no_applicable;
	}

	public void setTva_global_no_applicable(boolean tva_global_no_applicable) {
		this.tva_global_no_applicable = tva_global_no_applicable;
	}

	public String getPath_product_momentTest() {
		return path_product_moment;
	}

	public void setPath_product_momentTest(String path_product_moment) {
		this.path_product_moment = path_product_moment;
	}

	public String getType_image_product_momentTest() {
		return type_image_product_moment;
	}

	public void setType_image_product_momentTest(String type_image_product_moment) {
		this.type_image_product_moment = type_image_product_moment;
	}

	public String getId_global_category() {
		return id_global_category;
	}

	public void setId_global_category(String id_global_category) {
		this.id_global_category = id_global_category;
	}

	public List<ShiftProduct> getShiftsCProduct() {
		return shiftsCProduct;
	}

	public void setShiftsCProduct(List<ShiftProduct> shiftsCProduct) {
		this.shiftsCProduct = shiftsCProduct;
	}

	public Date getDateStartDisplay() {
		return dateStartDisplay;
	}

	public void setDateStartDisplay(Date dateStartDisplay) {
		this.dateStartDisplay = dateStartDisplay;
	}

	public Date getDateEndDisplay() {
		return dateEndDisplay;
	}

	public void setDateEndDisplay(Date dateEndDisplay) {
		this.dateEndDisplay = dateEndDisplay;
	}

	public List<ImageProduct> getImages() {
		return images;
	}

	public void setImages(List<ImageProduct> images) {
		this.images = images;
	}

	public int getMarque() {
		return marque;
	}

	public void setMarque(int marque) {
		this.marque = marque;
	}

	/**
	 * Linear search by exact name; the first match wins. A null nameImage never matches, so the
	 * method returns null.
	 */
	public ImageProduct getImage(String nameImage) {
		for (ImageProduct imageProduct : images) {
			if (imageProduct != null && imageProduct.getName() != null && nameImage != null
					&& imageProduct.getName().equals(nameImage)) {
				return imageProduct;
			}
		}
		return null;
	}

	/**
	 * Updates the named image entry, or appends a new entry with that name when none exists, so
	 * repeated calls with one name keep a single entry. images must not be null.
	 */
	public void setImage(String nameImage, String path, String url, String graphic_type) {
		ImageProduct imageProduct = getImage(nameImage);
		if (imageProduct == null) {
			imageProduct = new ImageProduct();
			imageProduct.setName(nameImage);
			images.add(imageProduct);
		}

		if (imageProduct != null) {
			imageProduct.setPath(path);
			imageProduct.setUrl(url);
			imageProduct.setGraphic_type(graphic_type);
		}
	}

	/**
	 * Returns the stored path for the named image, or null when the entry is missing.
	 */
	public String getImagePath(String nameImage) {
		ImageProduct imageProduct = getImage(nameImage);
		return imageProduct != null ? imageProduct.getPath() : null;
	}

	/**
	 * Both getImageProduct and getImageUrlProduct look up the IMAGE_POS entry; the first returns
	 * its path and the second its URL.
	 */
	public String getImageProduct() {
		return getImagePath(IMAGE_POS);
	}

	public String getImageProductPlatForm() {
		return getImagePath(IMAGE_PLATFORM);
	}

	public ImageProduct getImageProductMoment() {
		return getImage(IMAGE_PRODUCT_MOMENT);
	}

	public ImageProduct getImagePlatform() {
		return getImage(IMAGE_PLATFORM);
	}

	public ImageProduct getImagePOS() {
		return getImage(IMAGE_POS);
	}

	public String getImageUrlProduct() {
		ImageProduct imageProduct = getImage(IMAGE_POS);
		return imageProduct != null ? imageProduct.getUrl() : null;
	}

	public List<MultiLanguageProduct> getMultiLanguageTexts() {
		return multiLanguageTexts;
	}

	public void setMultiLanguageTexts(List<MultiLanguageProduct> multiLanguageTexts) {
		this.multiLanguageTexts = multiLanguageTexts;
	}

	/**
	 * Both getDisplayedName and getDisplayedDescription use the global AppLocal.APP_LANGUAGE, so
	 * their result changes when that language changes.
	 */
	public String getDisplayedName() {
		return getNameByLanguage(AppLocal.APP_LANGUAGE);
	}

	public String getDisplayedDescription() {
		return getDescriptionByLanguage(AppLocal.APP_LANGUAGE);
	}

	/**
	 * Returns the name of the first translation whose language matches code_language, ignoring
	 * case, so "FR" finds an entry stored as "fr". Falls back to m_sName.
	 */
	public String getNameByLanguage(String code_language) {
		String nameByLanguage = "";

		if (multiLanguageTexts != null && multiLanguageTexts.size() > 0 && code_language != null
				&& !code_language.isEmpty()) {

			for (MultiLanguageProduct multiLanguageText : multiLanguageTexts) {

				// equalsIgnoreCase returns false for a null language, so entries without a
				// language are skipped.
				if (code_language.equalsIgnoreCase(multiLanguageText.getLanguage())) {
					nameByLanguage = multiLanguageText.getName();
					break;
				}
			}

		}

		// A null or empty translated name falls back to the raw name, as do a missing list and a
		// null or empty language code.
		if (nameByLanguage == null || nameByLanguage.isEmpty()) {
			nameByLanguage = m_sName;
		}
		return nameByLanguage;
	}

	/**
	 * Same lookup as getNameByLanguage, but it reads the translated description and falls back to
	 * the description field.
	 */
	public String getDescriptionByLanguage(String code_language) {
		String discriptionByLanguage = "";

		if (multiLanguageTexts != null && multiLanguageTexts.size() > 0 && code_language != null
				&& !code_language.isEmpty()) {

			for (MultiLanguageProduct multiLanguageText : multiLanguageTexts) {

				if (code_language.equalsIgnoreCase(multiLanguageText.getLanguage())) {
					discriptionByLanguage = multiLanguageText.getDescription();
					break;
				}
			}

		}

		if (discriptionByLanguage == null || discriptionByLanguage.isEmpty()) {
			discriptionByLanguage = description;
		}
		return discriptionByLanguage;
	}

	/**
	 * Reads the translation's platform description. When it is missing or empty the fallback is
	 * the plain description field, not description_uberEat.
	 */
	public String getDescriptionPlatformByLanguage(String code_language) {
		String discriptionByLanguage = "";

		if (multiLanguageTexts != null && multiLanguageTexts.size() > 0 && code_language != null
				&& !code_language.isEmpty()) {

			for (MultiLanguageProduct multiLanguageText : multiLanguageTexts) {

				if (code_language.equalsIgnoreCase(multiLanguageText.getLanguage())) {
					discriptionByLanguage = multiLanguageText.getDescription_platform();
					break;
				}
			}

		}

		if (discriptionByLanguage == null || discriptionByLanguage.isEmpty()) {
			discriptionByLanguage = description;
		}
		return discriptionByLanguage;
	}

	public List<ItemIngredientInfo> getItemIngredients() {
		return itemIngredients;
	}

	public void setItemIngredients(List<ItemIngredientInfo> itemIngredients) {
		this.itemIngredients = itemIngredients;
	}

	public Integer getZoneId() {
		return idZone;
	}

	public void setZoneId(Integer idZone) {
		this.idZone = idZone;
	}

	public ZoneInfo getZoneInfo() {
		return zoneInfo;
	}

	public void setZoneInfo(ZoneInfo zoneInfo) {
		this.zoneInfo = zoneInfo;
	}

	public NutritionalInfoProduct getNutriValues() {
		return nutriValues;
	}

	public void setNutriValues(NutritionalInfoProduct nutriValues) {
		this.nutriValues = nutriValues;
	}

	/**
	 * True when nutriValues exists and at least one of the fat, salt, carbohydrate, fibre, energy
	 * or protein values is non-null. An object whose values are all null counts as nothing to
	 * show.
	 */
	public boolean canShowNutritionalValues() {

		if (nutriValues == null) {
			return false;
		}

		return nutriValues.getFatGValue() != null || nutriValues.getSaltGValue() != null
				|| nutriValues.getCarbsGValue() != null || nutriValues.getFiberGValue() != null
				|| nutriValues.getEnergyKcalValue() != null || nutriValues.getProteinGValue() != null;

	}

	/**
	 * True only for a non-null, non-empty allergen list.
	 */
	public boolean canShowAllergens() {
		return !(Allergenes == null || Allergenes.isEmpty());
	}

	/**
	 * Helper that treats null and "" the same way; it does not trim, so "  " counts as non-empty.
	 */
	public boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public List<Allergene> getAllergenes() {
		return Allergenes;
	}

	public void setAllergenes(List<Allergene> Allergenes) {
		this.Allergenes = Allergenes;
	}
}
