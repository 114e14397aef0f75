/*
 * Holds one supplement item with its name, its prices per size and per order type, display and
 * kitchen flags, translated names, allergens and sub-supplement groups. Instances come from
 * database rows through three SerializerRead factories, each mapping a fixed column order onto the
 * fields. They can also be parsed from a comma-separated line or built directly by the other
 * constructors. getPriceOption chooses the price to charge from the base price, the per-size
 * fields or a SupplementPriceInfo picked by order type, and getNameByLanguage picks a translated
 * name with a fallback to name. clone copies three of the lists element by element, so a copy's
 * prices, texts and allergens can change apart from the original.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.IKeyed;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.metadata.DataRead;

import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;
import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplementItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements IKeyed through getKey, which returns iD. It is Cloneable so super.clone in clone
 * copies every field before three lists are replaced.
 */
public class SupplementItemInfo implements Serializable, IKeyed, Cloneable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 8612449444103L;
	/**
	 * Database id, returned by getKey boxed as an Integer.
	 */
	private int iD;
	/**
	 * Set from column 0 by the line-parsing constructor; the other constructors and the three
	 * readers leave it at 0.
	 */
	private int importedID;
	private String name;
	private double price;
	private double price2;
	private double price3;
	private double price_junior;
	private double price_senior;
	private double price_mega;
	private int id_supplement;
	private int orderItem;
	private boolean many_size;
	private String path;
	private String ref_web;
	private boolean removed;
	private boolean hidden_borne;
	/**
	 * Every constructor creates this list empty, and clone shares it with the copy rather than
	 * copying it.
	 */
	private List<ScreenSupplementItem> screen;
	private String color;
	private String alias_kitchen;
	private boolean send_color;
	private boolean flame_enabled;
	private int number_flame;
	private boolean removed_by_admin;
	private boolean many_type;
	/**
	 * No constructor or reader in this class assigns it; only setPrice_order changes it from 0.
	 */
	private double price_order;
	/**
	 * Per-order-type price sets searched by getSupplementPrice; getPriceOption consults them only
	 * when many_type is true.
	 */
	private List<SupplementPriceInfo> supplementPrices;
	private boolean hidden;
	private boolean bold;
	private boolean separate;
	private int printer;
	private int shift_option;
	private boolean display_screen_sorti;
	private String color_groupe_option;
	private boolean no_printable;
	/**
	 * Only the no-argument and twelve-argument constructors create this list. The others leave it
	 * null until setGroupsSubSupplement is called, and clone shares it with the copy.
	 */
	private List<GroupSubSupplementInfo> groupsSubSupplement;
	private boolean hidden_ubereat;
	private boolean supplement_item_ubereat;
	private boolean hidden_online;
	private double price_size4;
	private double price_size5;
	private double price_size6;
	private double price_size7;
	private int id_product;
	private String name_groupe_option;
	private boolean sold_out;
	private boolean hidden_in_kitchen;
	private boolean display_free;
	private boolean print_black_background;
	private String id_global;
	private String id_product_global;
	private String taxId;
	/**
	 * None of the readers or constructors fill it, so it stays 0 until setRateTaxe is called.
	 */
	private double rateTaxe;
	private double price_already_included;
	private Date dateStartDisplay;
	private Date dateEndDisplay;
	private String imageUrl;
	/**
	 * Searched by getNameByLanguage, and copied element by element in clone.
	 */
	private List<MultiLanguageSupplementItem> multiLanguageTexts;// for multi language
	private boolean cookable;
	/**
	 * Capitalized field name, which lets setAllergenes assign it without "this." because the
	 * parameter differs in case.
	 */
	private List<AllergeneSupplement> Allergenes;

	/**
	 * Sets the core, size and display fields. price_size1 to price_size3 are assigned here
	 * although they are declared further down, which Java allows. groupsSubSupplement stays null
	 * with this constructor.
	 */
	public SupplementItemInfo(int iD, String name, double price, double price2, double price3, 
			double price_junior, double price_senior, double price_mega, int id_supplement,
			boolean many_size, String path, double price_size1, double price_size2, double price_size3,
			String ref_web, boolean removed, int orderItem, boolean hidden_borne, String color) {
		super();
		this.iD = iD;
		this.name = name;
		this.price = price;
		this.price2 = price2;
		this.price3 = price3;
		this.price_junior = price_junior;
		this.price_senior = price_senior;
		this.price_mega = price_mega;		
		this.id_supplement = id_supplement;
		this.many_size = many_size;
		this.path = path;
		this.price_size1 = price_size1;
		this.price_size2 = price_size2;
		this.price_size3 = price_size3;
		this.ref_web = ref_web;
		this.removed = removed;
		this.orderItem = orderItem;
		this.hidden_borne = hidden_borne;
		screen = new ArrayList<>();
		supplementPrices = new ArrayList<>();
		this.color = color;
		multiLanguageTexts = new ArrayList<>();
		Allergenes = new ArrayList<>();
	}

	/**
	 * All three SerializerRead factories start from this constructor and then fill fields
	 * directly, so items they produce have every list empty, including groupsSubSupplement.
	 */
	public SupplementItemInfo() {
		screen = new ArrayList<ScreenSupplementItem>();
		supplementPrices = new ArrayList<SupplementPriceInfo>();
		groupsSubSupplement = new ArrayList<GroupSubSupplementInfo>();
		multiLanguageTexts = new ArrayList<>();
		Allergenes = new ArrayList<>();
	}

	/**
	 * Parses one line in the column order of getEntetOfCSV. Column 0 goes to importedID, not iD,
	 * so a parsed item has iD 0 and getKey returns 0.
	 */
	public SupplementItemInfo(String supplementItemLine) {
		// Turns the text null into empty columns before splitting. replace handles non-overlapping
		// matches left to right, so ",null,null," becomes ",,null," after the first pass and ",,,"
		// after the second. The third pass turns a trailing ",null" into ",".
		String[] column = supplementItemLine.replace(",null,", ",,").replace("null,", ",").replace(",null", ",").split(",");
		// An empty or non-numeric value in a numeric column makes Integer.valueOf or
		// Double.valueOf throw NumberFormatException, which propagates out of the constructor.
		importedID = Integer.valueOf(column[0]);
		name = column[1];
		price = Double.valueOf(column[2]);
		price2 = Double.valueOf(column[3]);
		price3 = Double.valueOf(column[4]);
		price_junior = Double.valueOf(column[5]);
		price_senior = Double.valueOf(column[6]);
		price_mega = Double.valueOf(column[7]);
		id_supplement = Integer.valueOf(column[8]);
		orderItem = Integer.valueOf(column[9]);
		// Boolean.valueOf gives true only for the text true in any letter case; anything else,
		// including an empty column, gives false.
		many_size = Boolean.valueOf(column[10]);
		// split drops trailing empty strings, so a line whose path was empty or null yields 11
		// columns and path becomes null. A path containing a comma yields more than 12 columns and
		// is also set to null.
		path = column.length == 12 ? column[11] : null;
		screen = new ArrayList<ScreenSupplementItem>();
		supplementPrices = new ArrayList<SupplementPriceInfo>();
		multiLanguageTexts = new ArrayList<>();
		Allergenes = new ArrayList<>();
	}
	/**
	 * Minimal item with id, name and base price; groupsSubSupplement stays null.
	 */
	public SupplementItemInfo(int iD, String name, double price) {
		super();
		this.iD = iD;
		this.name = name;
		this.price = price;
		screen = new ArrayList<ScreenSupplementItem>();
		supplementPrices = new ArrayList<SupplementPriceInfo>();
		multiLanguageTexts = new ArrayList<>();
		Allergenes = new ArrayList<>();
	}

	/**
	 * Fills the base, named-size and first three numbered-size prices. price2, price3 and
	 * price_size4 to price_size7 keep 0.
	 */
	public SupplementItemInfo(int iD, String name, double price, double price_junior, double price_senior, double price_mega, 
			double price_size1, double price_size2, double price_size3, int orderItem, boolean many_size, boolean removed) {
		super();
		this.iD = iD;
		this.name = name;
		this.price = price;	
		this.price_junior = price_junior;
		this.price_senior = price_senior;
		this.price_mega = price_mega;
		this.price_size1 = price_size1;
		this.price_size2 = price_size2;
		this.price_size3 = price_size3;
		this.orderItem = orderItem;
		this.many_size = many_size;
		this.removed = removed;
		screen = new ArrayList<ScreenSupplementItem>();
		supplementPrices = new ArrayList<SupplementPriceInfo>();
		groupsSubSupplement = new ArrayList<GroupSubSupplementInfo>();
		multiLanguageTexts = new ArrayList<>();
		Allergenes = new ArrayList<>();
	}

	
	/**
	 * All fields other than iD and four of the lists keep their defaults. name stays null, so
	 * toString and the name fallback in getNameByLanguage return null.
	 */
	public SupplementItemInfo(int iD) {
		super();
		this.iD = iD;
		screen = new ArrayList<ScreenSupplementItem>();
		supplementPrices = new ArrayList<SupplementPriceInfo>();
		multiLanguageTexts = new ArrayList<>();
		Allergenes = new ArrayList<>();
	}

	@Override
	public Object getKey() {
		return iD;
	}
	public int getiD() {
		return iD;
	}
	public void setiD(int iD) {
		this.iD = iD;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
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
	public int getId_supplement() {
		return id_supplement;
	}
	public void setId_supplement(int id_supplement) {
		this.id_supplement = id_supplement;
	}
	public int getOrderItem() {
		return orderItem;
	}
	public void setOrderItem(int orderItem) {
		this.orderItem = orderItem;
	}
	public double getPrice2() {
		return price2;
	}
	public void setPrice2(double price2) {
		this.price2 = price2;
	}
	public double getPrice3() {
		return price3;
	}
	public void setPrice3(double price3) {
		this.price3 = price3;
	}

	public boolean isMany_size() {
		return many_size;
	}

	public void setMany_size(boolean many_size) {
		this.many_size = many_size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	private double price_size1;
	private double price_size2;
	private double price_size3;
	public double getPrice_size1() {
		return price_size1;
	}

	public void setPrice_size1(double price_size1) {
		this.price_size1 = price_size1;
	}

	public double getPrice_size2() {
		return price_size2;
	}

	public void setPrice_size2(double price_size2) {
		this.price_size2 = price_size2;
	}

	public double getPrice_size3() {
		return price_size3;
	}

	public void setPrice_size3(double price_size3) {
		this.price_size3 = price_size3;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	/**
	 * Returns the raw name rather than the translation from getDisplayedName; it is null when name
	 * was never set.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Reader for rows of 43 columns, using 1-based positions that must follow the column order of
	 * the query feeding it; a shifted column lands in the wrong field. It does not read bold,
	 * printer, shift_option, display_screen_sorti, color_groupe_option, no_printable,
	 * name_groupe_option, display_free, print_black_background or id_product_global, which keep
	 * their defaults.
	 */
	public static SerializerRead getSerializerRead() {
		return new SerializerRead() {
			public Object readValues(DataRead dr) throws BasicException {

				// This reader fills no list, so the lists created by the no-argument constructor
				// stay empty.
				SupplementItemInfo supplement=new SupplementItemInfo();
				supplement.iD=  dr.getInt(1);
				supplement.name= dr.getString(2);
				supplement.price= dr.getDouble(3);
				supplement.price2= dr.getDouble(4);
				supplement.price3= dr.getDouble(5);
				supplement.price_junior= dr.getDouble(6);
				supplement.price_senior= dr.getDouble(7);
				supplement.price_mega= dr.getDouble(8);
				supplement.id_supplement= dr.getInt(9);
				supplement.many_size= dr.getBoolean(10);
				supplement.path= dr.getString(11);
				supplement.price_size1= dr.getDouble(12);
				supplement.price_size2= dr.getDouble(13);
				supplement.price_size3= dr.getDouble(14);
				supplement.ref_web=dr.getString(15);
				supplement.removed=dr.getBoolean(16);
				supplement.orderItem=dr.getInt(17);
				supplement.hidden_borne=dr.getBoolean(18);
				supplement.color=dr.getString(19);
				supplement.alias_kitchen=dr.getString(20);
				supplement.send_color=dr.getBoolean(21);
				supplement.flame_enabled=dr.getBoolean(22);
				supplement.number_flame=dr.getInt(23);
				supplement.removed_by_admin=dr.getBoolean(24);
				supplement.many_type=dr.getBoolean(25);
				supplement.hidden=dr.getBoolean(26);
				supplement.hidden_ubereat=dr.getBoolean(27);
				supplement.hidden_online=dr.getBoolean(28);
				supplement.price_size4=dr.getDouble(29);
				supplement.price_size5=dr.getDouble(30);
				supplement.price_size6=dr.getDouble(31);
				supplement.price_size7=dr.getDouble(32);
				supplement.supplement_item_ubereat=dr.getBoolean(33);
				supplement.id_product=dr.getInt(34);
				supplement.sold_out = dr.getBoolean(35);
				supplement.hidden_in_kitchen = dr.getBoolean(36);
				supplement.id_global = dr.getString(37);
				supplement.cookable = dr.getBoolean(38);
				supplement.taxId =  dr.getString(39);
				supplement.price_already_included =  dr.getDouble(40);
				supplement.dateStartDisplay=  dr.getTimestamp(41);
				supplement.dateEndDisplay=  dr.getTimestamp(42);
				supplement.imageUrl=  dr.getString(43);

				return supplement;
			}

		};
	}
	/**
	 * Header naming the twelve columns that getSupplementItemsAsString writes and the parsing
	 * constructor reads, in the same order.
	 */
	public String getEntetOfCSV(){
		String enetete="ID, name, price, price2, price3, price_junior, price_senior, price_mega, id_supplement, orderItem, many_size,path";
		return enetete ;
	}
	/**
	 * Joins the fields in header order. A null name or path is written as the text null; the
	 * parsing constructor reads that back as an empty name or a null path.
	 */
	public String getSupplementItemsAsString(){
		return iD+","+name+","+price+ ", "+price2+","+price3+","+price_junior+","+price_senior+","+price_mega+","+id_supplement+","+orderItem+ ", "+many_size+","+path;
	}
	public int getImportedID() {
		return importedID;
	}
	public void setImportedID(int importedID) {
		this.importedID = importedID;
	}
	public String getRef_web() {
		return ref_web;
	}
	public void setRef_web(String ref_web) {
		this.ref_web = ref_web;
	}
	public boolean isHidden_borne() {
		return hidden_borne;
	}
	public void setHidden_borne(boolean hidden_borne) {
		this.hidden_borne = hidden_borne;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public Object clone(){
		try{
			SupplementItemInfo o=null;
			// super.clone copies every field, so without the replacements below the copy would
			// share all lists with this item.
			o = (SupplementItemInfo)super.clone();
			// Each price entry is cloned, so price edits on the copy do not reach the original. A
			// null list stays null in the copy.
			if(supplementPrices!=null){
				o.supplementPrices=new ArrayList<>();
				for(int i = 0; i < supplementPrices.size(); i++) {
					o.supplementPrices.add((SupplementPriceInfo)supplementPrices.get(i).clone());
				}
			}
			else{
				o.supplementPrices=null;
			}			
			
			if(multiLanguageTexts!=null){
				o.multiLanguageTexts=new ArrayList<>();
				for(int i = 0; i < multiLanguageTexts.size(); i++) {
					o.multiLanguageTexts.add((MultiLanguageSupplementItem)multiLanguageTexts.get(i).clone());
				}
			}
			else{
				o.multiLanguageTexts=null;
			}
			
			if(Allergenes!=null){
				o.Allergenes=new ArrayList<>();
				for(int i = 0; i < Allergenes.size(); i++) {
					o.Allergenes.add((AllergeneSupplement)Allergenes.get(i).clone());
				}
			}
			else{
				o.Allergenes=null;
			}
			
			return o;
		}catch(CloneNotSupportedException ex){
			LogToFile.log("severe", ex.getMessage(), ex);
			return null;
		}
	}
	public List<ScreenSupplementItem> getScreen() {
		return screen;
	}
	public void setScreen(List<ScreenSupplementItem> screen) {
		this.screen = screen;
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
	public boolean isFlame_enabled() {
		return flame_enabled;
	}
	public void setFlame_enabled(boolean flame_enabled) {
		this.flame_enabled = flame_enabled;
	}
	public int getNumber_flame() {
		return number_flame;
	}
	public void setNumber_flame(int number_flame) {
		this.number_flame = number_flame;
	}
	public boolean isRemoved_by_admin() {
		return removed_by_admin;
	}
	public void setRemoved_by_admin(boolean removed_by_admin) {
		this.removed_by_admin = removed_by_admin;
	}
	public List<SupplementPriceInfo> getSupplementPrices() {
		return supplementPrices;
	}
	public void setSupplementPrices(List<SupplementPriceInfo> supplementPrices) {
		this.supplementPrices = supplementPrices;
	}
	public boolean isMany_type() {
		return many_type;
	}

	public void setMany_type(boolean many_type) {
		this.many_type = many_type;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	/**
	 * Example: many_type and many_size are true and type_order is "Uber Eats". getSupplementPrice
	 * maps that to "Platform" and finds the matching entry. A size of "SENIOR" is lower-cased to
	 * "senior" and returns that entry's price_senior. With many_size false the entry's getPrice is
	 * returned instead.
	 */
	public double getPriceOption(String name_sizeProduct,String type_order){
		// The base price is the result whenever no more specific price is found.
		double priceOption = price;
		if(isMany_type()){
			// With no entry for this order type, priceOption stays at the base price.
			SupplementPriceInfo mSupplementPriceInfo = getSupplementPrice(type_order);
			if(mSupplementPriceInfo!=null){
				// A size name matching no case leaves priceOption at the base price, not at the
				// entry's own price.
				if(name_sizeProduct != null && isMany_size()){
					// The size name is lower-cased before matching, so "Junior" selects the junior
					// price.
					switch(name_sizeProduct.toLowerCase()){
					case "junior":
						priceOption = mSupplementPriceInfo.getPrice_junior();
					break;
					case "senior":
						priceOption = mSupplementPriceInfo.getPrice_senior();
					break;
					case "mega":
						priceOption = mSupplementPriceInfo.getPrice_mega();
					break;
					case "size1":
						priceOption = mSupplementPriceInfo.getPrice_size1();
					break;
					case "size2":
						priceOption = mSupplementPriceInfo.getPrice_size2();
					break;
					case "size3":
						priceOption = mSupplementPriceInfo.getPrice_size3();
					break;
					case "size4":
						priceOption = mSupplementPriceInfo.getPrice_size4();
					break;
					case "size5":
						priceOption = mSupplementPriceInfo.getPrice_size5();
					break;
					case "size6":
						priceOption = mSupplementPriceInfo.getPrice_size6();
					break;
					case "size7":
						priceOption = mSupplementPriceInfo.getPrice_size7();
					break;
					}
				}
				else{
					// When no size is given or the item is not sized, the entry's own price
					// replaces the base price.
					priceOption = mSupplementPriceInfo.getPrice();
				}
					
			}
		}
		else{
			// Without per-order-type prices, the item's own size fields are used. The size name is
			// matched exactly as given, with no lower-casing.
			if(name_sizeProduct!=null && isMany_size()){
				switch(name_sizeProduct){
				case "junior":
					priceOption = getPrice_junior();
				break;
				case "senior":
					priceOption = getPrice_senior();
				break;
				case "mega":
					priceOption = getPrice_mega();
				break;
				case "size1":
					priceOption = getPrice_size1();
				break;
				case "size2":
					priceOption = getPrice_size2();
				break;
				case "size3":
					priceOption = getPrice_size3();
				break;
				case "size4":
					priceOption = getPrice_size4();
				break;
				case "size5":
					priceOption = getPrice_size5();
				break;
				case "size6":
					priceOption = getPrice_size6();
				break;
				case "size7":
					priceOption = getPrice_size7();
				break;
				}
			}
		}
		return priceOption;
	}

	/**
	 * Returns the first price entry for the order type, or null when none matches.
	 */
	private SupplementPriceInfo getSupplementPrice(String type_order) {

		// The listed delivery-service names all share the single "Platform" price entry, so a
		// price set stored under "Platform" applies to each of them.
		if(type_order!=null && (type_order.equals("Uber Eats") || type_order.equals("Delivero")
				|| type_order.equals("Deliveroo") || type_order.equals("Just Eat") || type_order.equals("Smood"))){
			type_order="Platform";
		}
		
		// The first entry whose type_order equals the argument ignoring case wins, so later
		// duplicates are never used. A null type_order matches nothing, since
		// equalsIgnoreCase(null) is false.
		for(SupplementPriceInfo supplementPrice : getSupplementPrices()){
			if(supplementPrice.getType_order().equalsIgnoreCase(type_order)){
				return supplementPrice;
			}
		}

		return null;
	}

	public double getPrice_order() {
		return price_order;
	}

	public void setPrice_order(double price_order) {
		this.price_order = price_order;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isSeparate() {
		return separate;
	}

	public void setSeparate(boolean separate) {
		this.separate = separate;
	}

	public int getPrinter() {
		return printer;
	}

	public void setPrinter(int printer) {
		this.printer = printer;
	}

	public int getShift_option() {
		return shift_option;
	}

	public void setShift_option(int shift_option) {
		this.shift_option = shift_option;
	}

	public boolean isDisplay_screen_sorti() {
		return display_screen_sorti;
	}

	public void setDisplay_screen_sorti(boolean display_screen_sorti) {
		this.display_screen_sorti = display_screen_sorti;
	}

	public String getColor_groupe_option() {
		return color_groupe_option;
	}

	public void setColor_groupe_option(String color_groupe_option) {
		this.color_groupe_option = color_groupe_option;
	}

	public boolean isNo_printable() {
		return no_printable;
	}

	public void setNo_printable(boolean no_printable) {
		this.no_printable = no_printable;
	}

	/**
	 * Reader for rows of 52 columns. Unlike getSerializerRead, it also fills bold, printer,
	 * shift_option, display_screen_sorti, color_groupe_option, no_printable, name_groupe_option,
	 * display_free and print_black_background. It does not read imageUrl or id_product_global.
	 */
	public static SerializerRead getFullOptions() {
		return new SerializerRead() {
			public Object readValues(DataRead dr) throws BasicException {
				SupplementItemInfo supplement=new SupplementItemInfo();
				supplement.iD=  dr.getInt(1);
				supplement.name= dr.getString(2);
				supplement.price= dr.getDouble(3);
				supplement.price2= dr.getDouble(4);
				supplement.price3= dr.getDouble(5);
				supplement.price_junior= dr.getDouble(6);
				supplement.price_senior= dr.getDouble(7);
				supplement.price_mega= dr.getDouble(8);
				supplement.id_supplement= dr.getInt(9);
				supplement.many_size= dr.getBoolean(10);
				supplement.path= dr.getString(11);
				supplement.price_size1= dr.getDouble(12);
				supplement.price_size2= dr.getDouble(13);
				supplement.price_size3= dr.getDouble(14);
				supplement.ref_web=dr.getString(15);
				supplement.removed=dr.getBoolean(16);
				supplement.orderItem=dr.getInt(17);
				supplement.hidden_borne=dr.getBoolean(18);
				supplement.color=dr.getString(19);
				supplement.alias_kitchen=dr.getString(20);
				supplement.send_color=dr.getBoolean(21);
				supplement.flame_enabled=dr.getBoolean(22);
				supplement.number_flame=dr.getInt(23);
				supplement.removed_by_admin=dr.getBoolean(24);
				supplement.many_type=dr.getBoolean(25);
				supplement.hidden=dr.getBoolean(26);
				supplement.bold=dr.getBoolean(27);
				supplement.printer=dr.getInt(28);
				supplement.shift_option=dr.getInt(29);
				supplement.display_screen_sorti=dr.getBoolean(30);
				supplement.color_groupe_option=dr.getString(31);
				supplement.no_printable=dr.getBoolean(32);
				supplement.hidden_ubereat=dr.getBoolean(33);
				supplement.hidden_online=dr.getBoolean(34);
				supplement.price_size4=dr.getDouble(35);
				supplement.price_size5=dr.getDouble(36);
				supplement.price_size6=dr.getDouble(37);
				supplement.price_size7=dr.getDouble(38);
				supplement.supplement_item_ubereat=dr.getBoolean(39);
				supplement.id_product=dr.getInt(40);
				supplement.name_groupe_option=dr.getString(41);
				supplement.sold_out = dr.getBoolean(42);
				supplement.hidden_in_kitchen = dr.getBoolean(43);
				supplement.display_free = dr.getBoolean(44);
				supplement.print_black_background= dr.getBoolean(45);
				supplement.id_global = dr.getString(46);
				supplement.cookable = dr.getBoolean(47);
				supplement.taxId =  dr.getString(48);
				supplement.price_already_included =  dr.getDouble(49);
				supplement.print_black_background= dr.getBoolean(50);
				supplement.dateStartDisplay=  dr.getTimestamp(51);
				supplement.dateEndDisplay=  dr.getTimestamp(52);
				// Normalizes the name to a single leading capital: "CHEESE Extra" becomes "cheese
				// extra" and then "Cheese extra". A null or empty name is kept as it is.
				supplement.name = supplement.name != null && !supplement.name.isEmpty() ? StringUtils.capitalize(supplement.name.toLowerCase()) : supplement.name;	
				return supplement;
			}

		};
	}

	public List<GroupSubSupplementInfo> getGroupsSubSupplement() {
		return groupsSubSupplement;
	}

	public void setGroupsSubSupplement(List<GroupSubSupplementInfo> groupsSubSupplement) {
		this.groupsSubSupplement = groupsSubSupplement;
	}

	public boolean isHidden_ubereat() {
		return hidden_ubereat;
	}

	public void setHidden_ubereat(boolean hidden_ubereat) {
		this.hidden_ubereat = hidden_ubereat;
	}

	public boolean isSupplement_item_ubereat() {
		return supplement_item_ubereat;
	}

	public void setSupplement_item_ubereat(boolean supplement_item_ubereat) {
		this.supplement_item_ubereat = supplement_item_ubereat;
	}

	public boolean isHidden_online() {
		return hidden_online;
	}

	public void setHidden_online(boolean hidden_online) {
		this.hidden_online = hidden_online;
	}

	public double getPrice_size4() {
		return price_size4;
	}

	public void setPrice_size4(double price_size4) {
		this.price_size4 = price_size4;
	}

	public double getPrice_size5() {
		return price_size5;
	}

	public void setPrice_size5(double price_size5) {
		this.price_size5 = price_size5;
	}

	public double getPrice_size6() {
		return price_size6;
	}

	public void setPrice_size6(double price_size6) {
		this.price_size6 = price_size6;
	}

	public double getPrice_size7() {
		return price_size7;
	}

	public void setPrice_size7(double price_size7) {
		this.price_size7 = price_size7;
	}

	public int getId_product() {
		return id_product;
	}

	public void setId_product(int id_product) {
		this.id_product = id_product;
	}

	public String getName_groupe_option() {
		return name_groupe_option;
	}

	public void setName_groupe_option(String name_groupe_option) {
		this.name_groupe_option = name_groupe_option;
	}

	public boolean isSold_out() {
		return sold_out;
	}

	public void setSold_out(boolean sold_out) {
		this.sold_out = sold_out;
	}

	public boolean isHidden_in_kitchen() {
		return hidden_in_kitchen;
	}

	public void setHidden_in_kitchen(boolean hidden_in_kitchen) {
		this.hidden_in_kitchen = hidden_in_kitchen;
	}

	public boolean isDisplay_free() {
		return display_free;
	}

	public void setDisplay_free(boolean display_free) {
		this.display_free = display_free;
	}

	public boolean isPrint_black_background() {
		return print_black_background;
	}

	public void setPrint_black_background(boolean print_black_background) {
		this.print_black_background = print_black_background;
	}

	public String getTaxId() {
		return taxId;
	}
	
	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}
	
	public double getRateTaxe() {
		return rateTaxe;
	}
	
	public void setRateTaxe(double rateTaxe) {
		this.rateTaxe = rateTaxe;
	}

	public double getPrice_already_included() {
		return price_already_included;
	}

	public void setPrice_already_included(double price_already_included) {
		this.price_already_included = price_already_included;
	}
	
	public String getId_global() {
		return id_global;
	}
	
	public void setId_global(String id_global) {
		this.id_global = id_global;
	}

	/**
	 * @return the id_product_global
	 */
	public String getId_product_global() {
		return id_product_global;
	}

	/**
	 * @param id_product_global the id_product_global to set
	 */
	public void setId_product_global(String id_product_global) {
		this.id_product_global = id_product_global;
	}

	/**
	 * @return the dateStartDisplay
	 */
	public Date getDateStartDisplay() {
		return dateStartDisplay;
	}

	/**
	 * @param dateStartDisplay the dateStartDisplay to set
	 */
	public void setDateStartDisplay(Date dateStartDisplay) {
		this.dateStartDisplay = dateStartDisplay;
	}

	/**
	 * @return the dateEndDisplay
	 */
	public Date getDateEndDisplay() {
		return dateEndDisplay;
	}

	/**
	 * @param dateEndDisplay the dateEndDisplay to set
	 */
	public void setDateEndDisplay(Date dateEndDisplay) {
		this.dateEndDisplay = dateEndDisplay;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	

	public List<MultiLanguageSupplementItem> getMultiLanguageTexts() {
		return multiLanguageTexts;
	}

	public void setMultiLanguageTexts(List<MultiLanguageSupplementItem> multiLanguageTexts) {
		this.multiLanguageTexts = multiLanguageTexts;
	}
	
	/**
	 * Uses the application-wide language held in AppLocal.APP_LANGUAGE at the moment of the call,
	 * so the result follows later changes to it.
	 */
	public String getDisplayedName(){
		return getNameByLanguage(AppLocal.APP_LANGUAGE);
	}
	
	/**
	 * Example: with entries for "fr" and "en", code_language "EN" returns the "en" entry's name.
	 * "de" finds no entry and returns name. Only the first matching entry is used.
	 */
	public String getNameByLanguage(String code_language){
		String nameByLanguage="";
		// Skips the search and falls straight back to name when the list or the code is null or
		// empty.
		if(multiLanguageTexts!=null && multiLanguageTexts.size()>0 && code_language != null && !code_language.isEmpty()){
			for(MultiLanguageSupplementItem multiLanguageText : multiLanguageTexts){
				if(code_language.equalsIgnoreCase(multiLanguageText.getLanguage())){
					nameByLanguage=multiLanguageText.getName();
					break;
				}
			}
		}
		
		// An entry whose translated name is null or empty also falls back to name.
		return nameByLanguage!=null && !nameByLanguage.isEmpty() ? nameByLanguage : name;
	}

	public boolean isCookable() {
		return cookable;
	}

	public void setCookable(boolean cookable) {
		this.cookable = cookable;
	}
	
	/**
	 * Reads the same 43 columns in the same order as getSerializerRead, plus id_product_global at
	 * column 44, so its query must return that extra column last.
	 */
	public static SerializerRead getSerializerReadItemProduct() {
		return new SerializerRead() {
			public Object readValues(DataRead dr) throws BasicException {

				SupplementItemInfo supplement=new SupplementItemInfo();
				supplement.iD=  dr.getInt(1);
				supplement.name= dr.getString(2);
				supplement.price= dr.getDouble(3);
				supplement.price2= dr.getDouble(4);
				supplement.price3= dr.getDouble(5);
				supplement.price_junior= dr.getDouble(6);
				supplement.price_senior= dr.getDouble(7);
				supplement.price_mega= dr.getDouble(8);
				supplement.id_supplement= dr.getInt(9);
				supplement.many_size= dr.getBoolean(10);
				supplement.path= dr.getString(11);
				supplement.price_size1= dr.getDouble(12);
				supplement.price_size2= dr.getDouble(13);
				supplement.price_size3= dr.getDouble(14);
				supplement.ref_web=dr.getString(15);
				supplement.removed=dr.getBoolean(16);
				supplement.orderItem=dr.getInt(17);
				supplement.hidden_borne=dr.getBoolean(18);
				supplement.color=dr.getString(19);
				supplement.alias_kitchen=dr.getString(20);
				supplement.send_color=dr.getBoolean(21);
				supplement.flame_enabled=dr.getBoolean(22);
				supplement.number_flame=dr.getInt(23);
				supplement.removed_by_admin=dr.getBoolean(24);
				supplement.many_type=dr.getBoolean(25);
				supplement.hidden=dr.getBoolean(26);
				supplement.hidden_ubereat=dr.getBoolean(27);
				supplement.hidden_online=dr.getBoolean(28);
				supplement.price_size4=dr.getDouble(29);
				supplement.price_size5=dr.getDouble(30);
				supplement.price_size6=dr.getDouble(31);
				supplement.price_size7=dr.getDouble(32);
				supplement.supplement_item_ubereat=dr.getBoolean(33);
				supplement.id_product=dr.getInt(34);
				supplement.sold_out = dr.getBoolean(35);
				supplement.hidden_in_kitchen = dr.getBoolean(36);
				supplement.id_global = dr.getString(37);
				supplement.cookable = dr.getBoolean(38);
				supplement.taxId =  dr.getString(39);
				supplement.price_already_included =  dr.getDouble(40);
				supplement.dateStartDisplay=  dr.getTimestamp(41);
				supplement.dateEndDisplay=  dr.getTimestamp(42);
				supplement.imageUrl=  dr.getString(43);
				supplement.id_product_global=  dr.getString(44);

				return supplement;
			}

		};
	}

	public List<AllergeneSupplement> getAllergenes() {
		return Allergenes;
	}

	public void setAllergenes(List<AllergeneSupplement> allergenes) {
		Allergenes = allergenes;
	}
	
	
}
