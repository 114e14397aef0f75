/*
 * CategoryInfo holds one point-of-sale product category and is built in three ways: from a
 * database row through getSerializerRead, from a comma-separated text line through the String
 * constructor, or through the other constructors followed by setters. getCategorieAsString writes
 * the eight columns that the String constructor reads back, with the leading id going into
 * importedID instead of m_sID. The category carries several product lists, child categories, tags,
 * day and shift schedules and per-language names, and all of these are exposed by reference
 * through the getters. clone copies some of these lists deeply, and getNameByLanguage picks a
 * translated name, falling back to m_sName.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.StringUtils;
import com.dorreria.db.metadata.DataRead;

import fr.brivevio.dorreria.dao.entities.MultiLanguageCategory;
import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * getKey exposes m_sID as the IKeyed key, so two instances with the same m_sID are treated as the
 * same key even when importedID or other fields differ.
 */
public class CategoryInfo implements IKeyed, Cloneable {

	private static final long serialVersionUID = 8612449444103L;
	/**
	 * Filled only by the text-line constructor, which stores the line's id column here and leaves
	 * m_sID at 0 until setID is called.
	 */
	private int importedID;
	private int m_sID;
	private String m_sName;
	private String m_sTextTip;
	private BufferedImage m_Image;
	private String path;
	private Boolean m_bCatShowName;
	private String color;
	private int ordercategory;
	/**
	 * Every constructor and the serializer create this list and the six channel lists below as
	 * empty lists, so they are non-null unless a setter replaces them with null.
	 */
	private List<ProductInfoExt> products;

	private String ref_web;
	private boolean removed;
	private boolean hidden;
	private String taxEMP, taxLV, taxSP;
	private boolean apply_discount;
	private List<ProductInfoExt> products_sp;
	private List<ProductInfoExt> products_emp;
	private List<ProductInfoExt> products_lv;

	private List<ProductInfoExt> products_bar;
	private List<ProductInfoExt> products_terasse;
	private List<ProductInfoExt> products_happy_hour;

	private boolean hidden_borne;
	private boolean hidden_caisse;

	private List<CategoryInfo> sub_categories;
	/**
	 * The text-line constructor sets -1 when the line has no eighth column; the serializer reads
	 * it from column 17.
	 */
	private int parent_id;
	private boolean moment_category;
	private boolean removed_by_admin;
	private boolean synchronized_category;
	private boolean raw_material;
	private int printer_id;
	private int printer_label_id;

	/**
	 * Set only through setParentCategory; nothing in this class links it to sub_categories, so the
	 * two can disagree.
	 */
	private CategoryInfo parentCategory;

	private boolean products_first;
	private boolean sold_out;
	private boolean next_available;
	private boolean has_display_time;
	private int first_period;
	private int end_period;
	private boolean available_caisse;
	private boolean hidden_ubereat;

	private boolean hide_name_in_borne;

	private boolean category_ubereat;
	private boolean hidden_online;
	private boolean has_produts_with_points;
	private boolean show_ubereat;
	private List<TagInfo> tags;
	private boolean show_on;// activer or desactiver
	private int offset_print_kitchen;
	private String path_category_moment;
	private String type_image_category_moment;
	/**
	 * Read from column 37 by the serializer, while parent_id_global below is filled only through
	 * its setter.
	 */
	private String id_global;
	private String parent_id_global;

	private List<CategoryDayAvailable> daysOn;
	private boolean has_timetable;
	private List<ShiftCategory> shiftsCategory;
	
	/**
	 * Both display dates come from timestamp columns 39 and 40 in the serializer and stay null for
	 * categories built by the constructors.
	 */
	private Date dateStartDisplay;
	private Date dateEndDisplay;
	private String imageUrl;

	private List<MultiLanguageCategory> multiLanguageTexts;
	private boolean sold_out_group_products;

	/**
	 * Creates a new instance of CategoryInfo
	 */
	public CategoryInfo(int id, String name, BufferedImage image, String texttip, Boolean catshowname) {
		// The image and text tip are stored as passed, and ordercategory, color and every flag
		// keep their Java defaults (0, null, false).
		m_sID = id;
		m_sName = name;
		m_Image = image;
		m_sTextTip = texttip;
		m_bCatShowName = catshowname;
		products = new ArrayList<ProductInfoExt>();
		products_sp = new ArrayList<ProductInfoExt>();
		products_emp = new ArrayList<ProductInfoExt>();
		products_lv = new ArrayList<ProductInfoExt>();
		products_bar = new ArrayList<ProductInfoExt>();
		products_terasse = new ArrayList<ProductInfoExt>();
		products_happy_hour = new ArrayList<ProductInfoExt>();
		sub_categories = new ArrayList<CategoryInfo>();
		synchronized_category = false;
		tags = new ArrayList<TagInfo>();
		daysOn = new ArrayList<CategoryDayAvailable>();
		shiftsCategory = new ArrayList<ShiftCategory>();
		multiLanguageTexts = new ArrayList<>();

	}

	/**
	 * Only the id, name and ordering are set; all collections start empty.
	 */
	public CategoryInfo(int m_sID, String m_sName, int ordercategory) {
		super();
		this.m_sID = m_sID;
		this.m_sName = m_sName;
		this.ordercategory = ordercategory;
		products = new ArrayList<ProductInfoExt>();
		products = new ArrayList<ProductInfoExt>();
		products_sp = new ArrayList<ProductInfoExt>();
		products_emp = new ArrayList<ProductInfoExt>();
		products_lv = new ArrayList<ProductInfoExt>();
		products_bar = new ArrayList<ProductInfoExt>();
		products_terasse = new ArrayList<ProductInfoExt>();
		products_happy_hour = new ArrayList<ProductInfoExt>();
		sub_categories = new ArrayList<CategoryInfo>();
		synchronized_category = false;
		tags = new ArrayList<TagInfo>();
		daysOn = new ArrayList<CategoryDayAvailable>();
		shiftsCategory = new ArrayList<ShiftCategory>();
		multiLanguageTexts = new ArrayList<>();

	}

	/**
	 * Sets the identity, display and flag fields taken from the caller, then creates the same
	 * empty collections as the other constructors.
	 */
	public CategoryInfo(int m_sID, String m_sName, int ordercategory, String color, boolean removed, boolean hidden,
			boolean apply_discount, String path) {
		super();
		this.m_sID = m_sID;
		this.m_sName = m_sName;
		this.ordercategory = ordercategory;
		this.color = color;
		this.removed = removed;
		this.hidden = hidden;
		this.apply_discount = apply_discount;
		this.path = path;

		products = new ArrayList<ProductInfoExt>();
		products = new ArrayList<ProductInfoExt>();
		products_sp = new ArrayList<ProductInfoExt>();
		products_emp = new ArrayList<ProductInfoExt>();
		products_lv = new ArrayList<ProductInfoExt>();
		products_bar = new ArrayList<ProductInfoExt>();
		products_terasse = new ArrayList<ProductInfoExt>();
		products_happy_hour = new ArrayList<ProductInfoExt>();
		sub_categories = new ArrayList<CategoryInfo>();
		synchronized_category = false;
		tags = new ArrayList<TagInfo>();
		daysOn = new ArrayList<CategoryDayAvailable>();
		shiftsCategory = new ArrayList<ShiftCategory>();
		multiLanguageTexts = new ArrayList<>();

	}

	/**
	 * The serializer uses this constructor and then assigns every column directly to the fields.
	 */
	public CategoryInfo() {
		products = new ArrayList<ProductInfoExt>();
		products_sp = new ArrayList<ProductInfoExt>();
		products_emp = new ArrayList<ProductInfoExt>();
		products_lv = new ArrayList<ProductInfoExt>();
		products_bar = new ArrayList<ProductInfoExt>();
		products_terasse = new ArrayList<ProductInfoExt>();
		products_happy_hour = new ArrayList<ProductInfoExt>();
		sub_categories = new ArrayList<CategoryInfo>();
		synchronized_category = false;
		has_produts_with_points = false;
		tags = new ArrayList<TagInfo>();
		daysOn = new ArrayList<CategoryDayAvailable>();
		shiftsCategory = new ArrayList<ShiftCategory>();
		multiLanguageTexts = new ArrayList<>();

	}

	/**
	 * Fields are joined in the order that the String constructor expects, and a null field becomes
	 * the text null, which the reader removes again. A color not already starting with # goes
	 * through StringUtils.rGB2Hex. For example id 5, name Drinks, null tip and path, show name
	 * true, color #FF0000, order 2, parent 0 gives "5,Drinks,null,null,true,#FF0000,2,0". No field
	 * may contain a comma, because the reader splits on every comma.
	 */
	public String getCategorieAsString() {
		return m_sID + "," + m_sName + "," + m_sTextTip + "," + path + ","
				+ m_bCatShowName + "," + ((color == null ? null : color.startsWith("#") ? color : StringUtils.rGB2Hex(color))) + "," + ordercategory + "," + parent_id;
	}

	public CategoryInfo(String categorieLine) {
		// The three replacements turn each null token into an empty column. For
		// "5,Drinks,null,null,true,..." the first pass gives "5,Drinks,,null,true,..." because the
		// matched comma is consumed, and the second pass gives "5,Drinks,,,true,...". String.split
		// drops trailing empty strings, so the array can be shorter than the written column count.
		String[] columns = categorieLine.replace(",null,", ",,").replace("null,", ",").replace(",null", ",").split(",");
		// Integer.valueOf throws NumberFormatException when this column or the order column is
		// empty or not numeric, and the whole construction then fails.
		importedID = Integer.valueOf(columns[0]);
		m_sName = columns[1];
		// A tip written as null comes back as an empty string, not as null.
		m_sTextTip = columns[2];
		path = columns[3].isEmpty() ? null : columns[3];
		// Boolean.valueOf returns true only for the text true, ignoring case, so an empty column
		// gives false.
		m_bCatShowName = Boolean.valueOf(columns[4]);
		// Colors are stored in the form that hex2Rgb produces and are turned back into hex by
		// getCategorieAsString, so a round trip keeps the value.
		color = !columns[5].isEmpty() ? StringUtils.hex2Rgb(columns[5]) : null;
		ordercategory = Integer.valueOf(columns[6]);
		// A seven-column line such as "5,Drinks,,,true,#FF0000,2" has no parent column, so
		// parent_id becomes -1.
		if (columns.length >= 8) {
			parent_id = Integer.valueOf(columns[7]);
		} else {
			parent_id = -1;
		}
		// tags, daysOn and shiftsCategory are not created here, so getTags, getDaysOn and
		// getShiftsCategory return null for a category read from a text line.
		products = new ArrayList<ProductInfoExt>();
		products_sp = new ArrayList<ProductInfoExt>();
		products_emp = new ArrayList<ProductInfoExt>();
		products_lv = new ArrayList<ProductInfoExt>();
		products_bar = new ArrayList<ProductInfoExt>();
		products_terasse = new ArrayList<ProductInfoExt>();
		products_happy_hour = new ArrayList<ProductInfoExt>();
		sub_categories = new ArrayList<CategoryInfo>();
		multiLanguageTexts = new ArrayList<MultiLanguageCategory>();

	}

	@Override
	public Object getKey() {
		return m_sID;
	}

	public void setID(int sID) {
		m_sID = sID;
	}

	public int getID() {
		return m_sID;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		m_sName = sName;
	}

	public String getTextTip() {
		return m_sTextTip;
	}

	public void setTextTip(String sName) {
		m_sTextTip = sName;
	}

	public Boolean getCatShowName() {
		return m_bCatShowName;
	}

	public void setCatShowName(Boolean bcatshowname) {
		m_bCatShowName = bcatshowname;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getOrdercategory() {
		return ordercategory;
	}

	public void setOrdercategory(int ordercategory) {
		this.ordercategory = ordercategory;
	}

	public BufferedImage getImage() {
		return m_Image;
	}

	public void setImage(BufferedImage img) {
		m_Image = img;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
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

	public String getTaxEMP() {
		return taxEMP;
	}

	public void setTaxEMP(String taxEMP) {
		this.taxEMP = taxEMP;
	}

	public String getTaxLV() {
		return taxLV;
	}

	public void setTaxLV(String taxLV) {
		this.taxLV = taxLV;
	}

	public String getTaxSP() {
		return taxSP;
	}

	public void setTaxSP(String taxSP) {
		this.taxSP = taxSP;
	}

	public boolean isApply_discount() {
		return apply_discount;
	}

	public void setApply_discount(boolean apply_discount) {
		this.apply_discount = apply_discount;
	}

	/**
	 * The suffix is added only when both show_ubereat and category_ubereat are true, so a category
	 * named Pizza shows as "Pizza ( Ubereats )" in that case and as "Pizza" otherwise.
	 */
	public String toString() {
		String name = show_ubereat && category_ubereat ? (m_sName + " ( Ubereats )") : (m_sName);
		return name;
	}

	/**
	 * Header text naming the first seven columns produced by getCategorieAsString.
	 */
	public String getEntetOfCSV() {
		return "ID,Name,TextTip,  path,CatShowName, color, ordercategory";
	}

	/**
	 * The returned reader maps a result row by fixed position, so the query feeding it must select
	 * its 41 columns in exactly this order. Shifting any column silently moves values into the
	 * wrong fields, or fails when a type does not match. parent_id_global, tags, schedules and
	 * translations are not read here and keep what the no-argument constructor gives them.
	 */
	public static SerializerRead getSerializerRead() {
		return new SerializerRead() {
			public Object readValues(DataRead dr) throws BasicException {
				CategoryInfo category = new CategoryInfo();
				// DataRead positions start at 1, matching the first selected column.
				category.m_sID = dr.getInt(1);
				category.m_sName = dr.getString(2);
				category.path = dr.getString(3);
				category.m_sTextTip = dr.getString(4);
				category.m_bCatShowName = dr.getBoolean(5);
				category.color = dr.getString(6);
				category.ordercategory = dr.getInt(7);
				category.ref_web = dr.getString(8);
				category.removed = dr.getBoolean(9);
				category.hidden = dr.getBoolean(10);
				category.taxEMP = dr.getString(11);
				category.taxLV = dr.getString(12);
				category.taxSP = dr.getString(13);
				category.apply_discount = dr.getBoolean(14);
				category.hidden_borne = dr.getBoolean(15);
				category.hidden_caisse = dr.getBoolean(16);
				category.parent_id = dr.getInt(17);
				category.moment_category = dr.getBoolean(18);
				category.removed_by_admin = dr.getBoolean(19);
				category.raw_material = dr.getBoolean(20);
				category.printer_id = dr.getInt(21);
				category.printer_label_id = dr.getInt(22);
				category.sold_out = dr.getBoolean(23);
				category.products_first = dr.getBoolean(24);

				category.next_available = dr.getBoolean(25);
				category.has_display_time = dr.getBoolean(26);
				category.first_period = dr.getInt(27);
				category.end_period = dr.getInt(28);
				category.available_caisse = dr.getBoolean(29);
				category.hidden_ubereat = dr.getBoolean(30);
				category.hide_name_in_borne = dr.getBoolean(31);
				category.hidden_online = dr.getBoolean(32);
				category.category_ubereat = dr.getBoolean(33);
				category.offset_print_kitchen = dr.getInt(34);
				category.path_category_moment = dr.getString(35);
				category.type_image_category_moment = dr.getString(36);
				category.id_global = dr.getString(37);
				category.has_timetable = dr.getBoolean(38);
				category.dateStartDisplay = dr.getTimestamp(39);
				category.dateEndDisplay = dr.getTimestamp(40);
				category.imageUrl = dr.getString(41);

				// The seven product lists are created afresh, so a freshly read category always
				// starts with empty product lists that callers fill later.
				category.products = new ArrayList<ProductInfoExt>();
				category.products_sp = new ArrayList<ProductInfoExt>();
				category.products_emp = new ArrayList<ProductInfoExt>();
				category.products_lv = new ArrayList<ProductInfoExt>();
				category.products_bar = new ArrayList<ProductInfoExt>();
				category.products_terasse = new ArrayList<ProductInfoExt>();
				category.products_happy_hour = new ArrayList<ProductInfoExt>();

				// The name is lowercased and only its first character is uppercased, so "COCA
				// COLA" becomes "Coca cola". Null or empty names are kept as they are.
				category.m_sName = (category.m_sName != null && !category.m_sName.isEmpty())
						? org.apache.commons.lang3.StringUtils.capitalize(category.m_sName.toLowerCase())
						: category.m_sName;
				return category;
			}
		};
	}

	public int getImportedID() {
		return importedID;
	}

	public void setImportedID(int importedID) {
		this.importedID = importedID;
	}

	public List<ProductInfoExt> getProducts() {
		return products;
	}

	public void setProducts(List<ProductInfoExt> products) {
		this.products = products;
	}

	public String getRef_web() {
		return ref_web;
	}

	public void setRef_web(String ref_web) {
		this.ref_web = ref_web;
	}

	public List<ProductInfoExt> getProducts_sp() {
		return products_sp;
	}

	public void setProducts_sp(List<ProductInfoExt> products_sp) {
		this.products_sp = products_sp;
	}

	public List<ProductInfoExt> getProducts_emp() {
		return products_emp;
	}

	public void setProducts_emp(List<ProductInfoExt> products_emp) {
		this.products_emp = products_emp;
	}

	public List<ProductInfoExt> getProducts_lv() {
		return products_lv;
	}

	public void setProducts_lv(List<ProductInfoExt> products_lv) {
		this.products_lv = products_lv;
	}

	public List<ProductInfoExt> getProducts_bar() {
		return products_bar;
	}

	public void setProducts_bar(List<ProductInfoExt> products_bar) {
		this.products_bar = products_bar;
	}

	public List<ProductInfoExt> getProducts_terasse() {
		return products_terasse;
	}

	public void setProducts_terasse(List<ProductInfoExt> products_terasse) {
		this.products_terasse = products_terasse;
	}

	public List<ProductInfoExt> getProducts_happy_hour() {
		return products_happy_hour;
	}

	public void setProducts_happy_hour(List<ProductInfoExt> products_happy_hour) {
		this.products_happy_hour = products_happy_hour;
	}

	public boolean isHidden_borne() {
		return hidden_borne;
	}

	public void setHidden_borne(boolean hidden_borne) {
		this.hidden_borne = hidden_borne;
	}

	public boolean isHidden_caisse() {
		return hidden_caisse;
	}

	public void setHidden_caisse(boolean hidden_caisse) {
		this.hidden_caisse = hidden_caisse;
	}

	public List<CategoryInfo> getSub_categories() {
		return sub_categories;
	}

	public void setSub_categories(List<CategoryInfo> sub_categories) {
		this.sub_categories = sub_categories;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public boolean isMoment_category() {
		return moment_category;
	}

	public void setMoment_category(boolean moment_category) {
		this.moment_category = moment_category;
	}

	public boolean isRemoved_by_admin() {
		return removed_by_admin;
	}

	public void setRemoved_by_admin(boolean removed_by_admin) {
		this.removed_by_admin = removed_by_admin;
	}

	public boolean isSynchronized_category() {
		return synchronized_category;
	}

	public void setSynchronized_category(boolean synchronized_category) {
		this.synchronized_category = synchronized_category;
	}

	public boolean isRaw_material() {
		return raw_material;
	}

	public void setRaw_material(boolean raw_material) {
		this.raw_material = raw_material;
	}

	public int getPrinter_id() {
		return printer_id;
	}

	public void setPrinter_id(int printer_id) {
		this.printer_id = printer_id;
	}

	public int getPrinter_label_id() {
		return printer_label_id;
	}

	public void setPrinter_label_id(int printer_label_id) {
		this.printer_label_id = printer_label_id;
	}

	public CategoryInfo getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(CategoryInfo parentCategory) {
		this.parentCategory = parentCategory;
	}

	public boolean isProducts_first() {
		return products_first;
	}

	public void setProducts_first(boolean products_first) {
		this.products_first = products_first;
	}

	/**
	 * super.clone copies every field by reference. Only products, sub_categories, tags and
	 * multiLanguageTexts are then rebuilt with cloned elements. The channel product lists, daysOn,
	 * shiftsCategory, the image and parentCategory stay shared with the original. A null list
	 * stays null in the copy.
	 */
	public Object clone() {
		CategoryInfo o = null;
		try {
			// o is assigned before the lists are copied, so if the exception were raised after
			// this point, the caller would get an object whose later lists are still shared; if
			// super.clone itself failed, the result would be null.
			o = (CategoryInfo) super.clone();
			if (products != null) {
				o.products = new ArrayList<ProductInfoExt>();
				for (int i = 0; i < products.size(); i++) {
					o.products.add((ProductInfoExt) products.get(i).clone());
				}
			} else {
				o.products = null;
			}
			if (sub_categories != null) {
				o.sub_categories = new ArrayList<CategoryInfo>();
				for (int i = 0; i < sub_categories.size(); i++) {
					// Each child is cloned recursively, so the whole subcategory tree is copied.
					// The tree must not contain a cycle, or this recursion never ends. Cloned
					// children keep parentCategory pointing at the original parent, not at the
					// copy.
					o.sub_categories.add((CategoryInfo) sub_categories.get(i).clone());
				}
			} else {
				o.sub_categories = null;
			}

			if (tags != null) {
				o.tags = new ArrayList<TagInfo>();
				for (int i = 0; i < tags.size(); i++) {
					o.tags.add((TagInfo) tags.get(i).clone());
				}
			} else {
				o.tags = null;
			}
			if (multiLanguageTexts != null) {
				o.multiLanguageTexts = new ArrayList<>();
				for (int i = 0; i < multiLanguageTexts.size(); i++) {
					o.multiLanguageTexts.add((MultiLanguageCategory) multiLanguageTexts.get(i).clone());
				}
			} else {
				o.multiLanguageTexts = null;
			}
		} catch (CloneNotSupportedException cnse) {
			// The exception is only printed and not rethrown, so callers must handle a null or
			// partly copied result.
			cnse.printStackTrace();
			cnse.printStackTrace(System.err);
		}
		return o;
	}

	public boolean isSold_out() {
		return sold_out;
	}

	public void setSold_out(boolean sold_out) {
		this.sold_out = sold_out;
	}

	public boolean isNext_available() {
		return next_available;
	}

	public void setNext_available(boolean next_available) {
		this.next_available = next_available;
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

	public boolean isAvailable_caisse() {
		return available_caisse;
	}

	public void setAvailable_caisse(boolean available_caisse) {
		this.available_caisse = available_caisse;
	}

	public boolean isHidden_ubereat() {
		return hidden_ubereat;
	}

	public void setHidden_ubereat(boolean hidden_ubereat) {
		this.hidden_ubereat = hidden_ubereat;
	}

	public boolean isHide_name_in_borne() {
		return hide_name_in_borne;
	}

	public void setHide_name_in_borne(boolean hide_name_in_borne) {
		this.hide_name_in_borne = hide_name_in_borne;
	}

	public boolean isCategory_ubereat() {
		return category_ubereat;
	}

	public void setCategory_ubereat(boolean category_ubereat) {
		this.category_ubereat = category_ubereat;
	}

	public boolean isHidden_online() {
		return hidden_online;
	}

	public void setHidden_online(boolean hidden_online) {
		this.hidden_online = hidden_online;
	}

	public boolean isHas_produts_with_points() {
		return has_produts_with_points;
	}

	/**
	 * Sets the flag read back by isHas_produts_with_points; the no-argument constructor starts it
	 * as false.
	 */
	public void setHas_produts_with_points(boolean had_produts_with_points) {
		this.has_produts_with_points = had_produts_with_points;
	}

	public boolean isShow_ubereat() {
		return show_ubereat;
	}

	public void setShow_ubereat(boolean show_ubereat) {
		this.show_ubereat = show_ubereat;
	}

	public List<TagInfo> getTags() {
		return tags;
	}

	public void setTags(List<TagInfo> tags) {
		this.tags = tags;
	}

	public boolean isShow_on() {
		return show_on;
	}

	public void setShow_on(boolean show_on) {
		this.show_on = show_on;
	}

	public int getOffset_print_kitchen() {
		return offset_print_kitchen;
	}

	public void setOffset_print_kitchen(int offset_print_kitchen) {
		this.offset_print_kitchen = offset_print_kitchen;
	}

	public String getPath_category_moment() {
		return path_category_moment;
	}

	public void setPath_category_moment(String path_category_moment) {
		this.path_category_moment = path_category_moment;
	}

	public String getType_image_category_moment() {
		return type_image_category_moment;
	}

	public void setType_image_category_moment(String type_image_category_moment) {
		this.type_image_category_moment = type_image_category_moment;
	}

	public String getId_global() {
		return id_global;
	}

	public void setId_global(String id_global) {
		this.id_global = id_global;
	}

	public String getParent_id_global() {
		return parent_id_global;
	}

	public void setParent_id_global(String parent_id_global) {
		this.parent_id_global = parent_id_global;
	}

	public void setDaysOn(List<CategoryDayAvailable> daysOn) {
		this.daysOn = daysOn;
	}

	public List<CategoryDayAvailable> getDaysOn() {
		return daysOn;
	}

	public boolean isHas_timetable() {
		return has_timetable;
	}

	public void setHas_timetable(boolean has_timetable) {
		this.has_timetable = has_timetable;
	}

	public List<ShiftCategory> getShiftsCategory() {
		return shiftsCategory;
	}

	public void setShiftsCategory(List<ShiftCategory> shiftsCategory) {
		this.shiftsCategory = shiftsCategory;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<MultiLanguageCategory> getMultiLanguageTexts() {
		return multiLanguageTexts;
	}

	public void setMultiLanguageTexts(List<MultiLanguageCategory> multiLanguageTexts) {
		this.multiLanguageTexts = multiLanguageTexts;
	}

	/**
	 * Uses the application-wide language code in AppLocal.APP_LANGUAGE, so the result changes when
	 * that setting changes.
	 */
	public String getDisplayedName() {
		return getNameByLanguage(AppLocal.APP_LANGUAGE);
	}

	/**
	 * Entries are scanned in list order and the first whose language matches, ignoring case, wins.
	 * An entry with a null language never matches, because equalsIgnoreCase returns false for
	 * null.
	 */
	public String getNameByLanguage(String code_language) {
		String nameByLanguage = "";
		if (multiLanguageTexts != null && multiLanguageTexts.size() > 0) {
			if (code_language != null && !code_language.isEmpty()) {
				for (MultiLanguageCategory multiLanguageText : multiLanguageTexts) {
					if (code_language.equalsIgnoreCase(multiLanguageText.getLanguage())) {
						nameByLanguage = multiLanguageText.getName();
						break;
					}
				}
			}
		}
		// A missing list, an empty or null code, no matching entry, or a matching entry with an
		// empty or null name all fall back to m_sName. For example, with entries fr "Boissons" and
		// en "", asking for EN returns m_sName, and asking for FR returns "Boissons". The result
		// is null only when m_sName is null.
		if (nameByLanguage == null || nameByLanguage.isEmpty()) {
			nameByLanguage = m_sName;
		}
		return nameByLanguage;
	}

	public boolean isSold_out_group_products() {
		return sold_out_group_products;
	}

	public void setSold_out_group_products(boolean sold_out_group_products) {
		this.sold_out_group_products = sold_out_group_products;
	}
}
