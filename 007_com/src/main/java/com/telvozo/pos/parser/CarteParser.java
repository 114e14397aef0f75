/*
 * Turns one catalogue JSON object into POS domain objects. parseItems walks categories, items,
 * option groups, cartes and printers, then the optional sub-option groups, promotions, screens,
 * tags, zones and nutrient entries, and packs them into a ten-slot Object array that the caller
 * reads by index. Categories are parsed first into a map keyed by global id or numeric id, and
 * each product is then attached to its category through the same key, so that order matters.
 * getPathList reads the same JSON again only to collect prefixed image paths, and parseLanguages
 * reads the language list. The two private helpers turn optional nutrient numbers into Double or
 * null and hand nutrient images to FirebaseService for saving.
 */
package com.telvozo.pos.parser;

import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CarteItemInfo;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryDayAvailable;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ItemIngredientInfo;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.ProductDayOn;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.ProductPriceInfo;
import com.telvozo.pos.ticket.ProductSizeInfo;
import com.telvozo.pos.ticket.PromotionInfo;
import com.telvozo.pos.ticket.ScreenProduct;
import com.telvozo.pos.ticket.ScreenSupplementInfo;
import com.telvozo.pos.ticket.ScreenSupplementItem;
import com.telvozo.pos.ticket.ShiftCategory;
import com.telvozo.pos.ticket.ShiftProduct;
import com.telvozo.pos.ticket.SupplementInfo;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.ticket.SupplementPriceInfo;
import com.telvozo.pos.ticket.SupplementProduct;
import com.telvozo.pos.ticket.ZoneInfo;
import com.telvozo.pos.util.LogToFile;
import com.dorreria.db.connection.firebase.FirebaseService;

import fr.brivevio.dorreria.dao.entities.Allergene;
import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;
import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.dao.entities.LocalScreen;
import fr.brivevio.dorreria.dao.entities.MultiLanguageCarte;
import fr.brivevio.dorreria.dao.entities.MultiLanguageCategory;
import fr.brivevio.dorreria.dao.entities.MultiLanguageGSS;
import fr.brivevio.dorreria.dao.entities.MultiLanguageProduct;
import fr.brivevio.dorreria.dao.entities.MultiLanguagePromotion;
import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplement;
import fr.brivevio.dorreria.dao.entities.MultiLanguageSupplementItem;
import fr.brivevio.dorreria.dao.entities.NutrientData;
import fr.brivevio.dorreria.dao.entities.NutritionalInfoProduct;
import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and four constant prefixes, so no state carries over between calls and
 * each call builds fresh collections from the JSONObject passed in.
 */
public class CarteParser {

    /**
     * These prefixes are used only by getPathList to mark which kind of record an image path came
     * from: categories get C_, products P_, items of ingredient option groups I_, and items of
     * other option groups S_. For example, a product path "fries.png" is listed as "P_fries.png".
     */
    private static final  String prefix_categories="C_";
    private static final  String prefix_products="P_";
    private static final  String prefix_ingredients="I_";
    private static final  String prefix_supplements="S_";


    /**
     * Returns ten slots: 0 is the category map keyed by text key, 1 the option groups, 2 the
     * cartes, 3 the printer map keyed by printer id, then 4 sub-option groups, 5 promotions, 6
     * screens, 7 tags, 8 zones and 9 nutrient entries. Slots 0 to 3 are always set when the method
     * returns; slots 4 to 9 are null when their top-level key is absent or JSON null. A required
     * key that is missing or of the wrong type makes org.json throw JSONException, and no partial
     * array is returned.
     */
    public static Object[] parseItems(JSONObject obj) {

        // The slot layout is the contract with callers, who cast each slot back to its own
        // collection type, so moving a group to another index breaks every reader.
        Object[] result = new Object[10];
        // These five arrays are required. getJSONArray throws when a key is missing or does not
        // hold an array, so even an empty catalogue must send each of them as [].
        JSONArray dataCategories = obj.getJSONArray("categories");
        JSONArray dataProducts = obj.getJSONArray("items");
        JSONArray dataOptions = obj.getJSONArray("options");
        JSONArray dataCartes = obj.getJSONArray("cartes");
        JSONArray dataPrinters = obj.getJSONArray("printers");

        List<CarteInfo> cartes = new ArrayList<>();
        // Keyed by idPrinter, so when two printers share an id the one read last replaces the
        // earlier one.
        HashMap<Integer, PrinterInfo> printers = new HashMap<>();
        // Keyed by the category's global id when it has a non-empty one, and otherwise by its
        // numeric id as text. The product pass looks categories up through this same key rule.
        HashMap<String, CategoryInfo> categories = new HashMap<>();
        HashMap<Integer, SupplementItemInfo> optionItemsMap = new HashMap<>();
        HashMap<Integer, ProductInfoExt> productMap = new HashMap<>();
        List<SupplementInfo> options = new ArrayList<>();
        // Filled only in the nutritional_info step at the end of this method and returned in slot
        // 9.
        List<NutrientData> nutrientDatas = new ArrayList<>();
        // First pass. Every category must be in the map before the product pass starts, because
        // products find their category only by key lookup in this map.
        for(int i = 0; i < dataCategories.length(); i++) {
            JSONObject objCategory = dataCategories.getJSONObject(i);
            // idCat, name, position and the flags read with plain getters are required. org.json's
            // getInt also accepts a numeric string and truncates a decimal, so 2.7 becomes 2.
            int idCat = objCategory.getInt("idCat");
            String nameCategory = objCategory.getString("name");
            int positionCategory = objCategory.getInt("position");
            boolean removedCategory = objCategory.getBoolean("removed");
            boolean hiddenCategory = objCategory.getBoolean("hidden");
            boolean apply_discount_category = objCategory.getBoolean("apply_discount");
            // color and path are the only optional values passed to the constructor. isNull is
            // true both for a missing key and for JSON null, so either case leaves them null.
            String colorCategory = null;
            String pathCategory = null;
            if(!objCategory.isNull("color"))
                colorCategory = objCategory.getString("color");
            if(!objCategory.isNull("path"))
                pathCategory = objCategory.getString("path");

            CategoryInfo category = new CategoryInfo(idCat, nameCategory, positionCategory, colorCategory, removedCategory, hiddenCategory,apply_discount_category,pathCategory);
            // Optional flags read through isNull default to false, which also covers payloads that
            // lack the key entirely. The plain getBoolean calls that follow are required and throw
            // when absent.
            category.setHidden_borne(objCategory.isNull("hidden_borne") ? false : objCategory.getBoolean("hidden_borne"));
            category.setHidden_caisse(objCategory.isNull("hidden_caisse") ? false : objCategory.getBoolean("hidden_caisse"));
            category.setSold_out(objCategory.getBoolean("sold_out"));
            category.setProducts_first(objCategory.getBoolean("products_first"));
            category.setNext_available(objCategory.getBoolean("next_available"));
            category.setMoment_category(objCategory.getBoolean("moment_category"));
            category.setRemoved_by_admin(objCategory.getBoolean("removed_by_admin"));
            category.setHas_display_time(objCategory.getBoolean("display_time"));
            // The display periods are required ints. They are stored as given, with no range or
            // ordering check here.
            category.setFirst_period(objCategory.getInt("first_period"));
            category.setEnd_period(objCategory.getInt("end_period"));
            category.setAvailable_caisse(objCategory.isNull("available_caisse") ? false : objCategory.getBoolean("available_caisse"));
            category.setHide_name_in_borne(objCategory.isNull("hide_name_in_borne") ? false : objCategory.getBoolean("hide_name_in_borne"));
            category.setHidden_online(objCategory.isNull("hidden_online") ? false : objCategory.getBoolean("hidden_online"));
            category.setHidden_ubereat(objCategory.isNull("hidden_ubereat") ? false : objCategory.getBoolean("hidden_ubereat"));
            category.setCategory_ubereat(objCategory.isNull("category_ubereat") ? false : objCategory.getBoolean("category_ubereat"));
            // offset_print_kitchen defaults to 0, and the two category-moment image fields default
            // to the empty string rather than null.
            category.setOffset_print_kitchen(objCategory.isNull("offset_print_kitchen") ? 0 : objCategory.getInt("offset_print_kitchen"));
            category.setPath_category_moment(objCategory.isNull("path_category_moment")?"":objCategory.getString("path_category_moment"));
            category.setType_image_category_moment(objCategory.isNull("type_image_category_moment")?"":objCategory.getString("type_image_category_moment"));

            // Each category tag may carry its id as idTag or as id_tag. Both are checked, and
            // id_tag is applied last, so it wins when both are present. name_tag and number_tag
            // are required, enabled defaults to true and closed defaults to false.
            if (!objCategory.isNull("tags")) {
                JSONArray categoryTags = objCategory.getJSONArray("tags");
                for(int j = 0; j < categoryTags.length(); j++) {
                    JSONObject objcategoryTag = categoryTags.getJSONObject(j);
                    TagInfo mTagInfo=new TagInfo();
                    if(!objcategoryTag.isNull("idTag"))
                        mTagInfo.setId(objcategoryTag.getInt("idTag"));
                    if(!objcategoryTag.isNull("id_tag"))
                        mTagInfo.setId(objcategoryTag.getInt("id_tag"));
                    mTagInfo.setName(objcategoryTag.getString("name_tag"));
                    mTagInfo.setNumber(objcategoryTag.getInt("number_tag"));
                    mTagInfo.setLogo_tag(!objcategoryTag.isNull("logo_tag")?objcategoryTag.getString("logo_tag") : null);
                    mTagInfo.setBackground_catalog(!objcategoryTag.isNull("background_catalog")?objcategoryTag.getString("background_catalog"): null);
                    mTagInfo.setEnabled(!objcategoryTag.isNull("enabled")?objcategoryTag.getBoolean("enabled") : true);
                    mTagInfo.setClosed(!objcategoryTag.isNull("closed")?objcategoryTag.getBoolean("closed") : false);
                    category.getTags().add(mTagInfo);
                }
            }
            // The global id must be read before the map key is built below, because the key
            // prefers it.
            if(!objCategory.isNull("idGlobal"))
                category.setId_global(objCategory.getString("idGlobal"));
            // parent_id is required, since get throws when the key is absent. An Integer value is
            // stored as the numeric parent id, and any other value is read with getString as the
            // parent's global id.
            Object parent_id = objCategory.get("parent_id");
            if(parent_id instanceof Integer)
                category.setParent_id(objCategory.getInt("parent_id"));
            else
                category.setParent_id_global(objCategory.getString("parent_id"));

            // Key example: idCat 12 with idGlobal "g-12" is stored under "g-12", while idCat 12
            // with an absent or empty idGlobal is stored under "12". Two categories that yield the
            // same key collide in the HashMap, and the later one replaces the earlier.
            String key=category.getId_global()!=null && !category.getId_global().isEmpty()?category.getId_global():String.valueOf(idCat);
            category.setHas_timetable(objCategory.getBoolean("has_timetable"));
            // Each daysOn entry contributes its required day_of_week as one CategoryDayAvailable,
            // in array order.
            if (!objCategory.isNull("daysOn")) {
                JSONArray daysOn = objCategory.getJSONArray("daysOn");
                for(int j = 0; j < daysOn.length(); j++) {
                    JSONObject objDaysOn = daysOn.getJSONObject(j);
                    int day_of_week = objDaysOn.getInt("day_of_week");
                    CategoryDayAvailable mCategoryDayAvailable=new CategoryDayAvailable();
                    mCategoryDayAvailable.setDayOfWeek(day_of_week);
                    category.getDaysOn().add(mCategoryDayAvailable);
                }
            }
            // Shift start and end are copied as the raw strings from JSON, and both are required
            // for each entry.
            if (!objCategory.isNull("shiftsOn")) {
                JSONArray shiftsOn = objCategory.getJSONArray("shiftsOn");
                for (int j = 0; j < shiftsOn.length(); j++) {
                    JSONObject objShiftOn = shiftsOn.getJSONObject(j);
                    String date_start = objShiftOn.getString("date_start");
                    String date_end = objShiftOn.getString("date_end");
                    ShiftCategory mShiftCategory=new ShiftCategory();
                    mShiftCategory.setDateStart(date_start);
                    mShiftCategory.setDateEnd(date_end);
                    category.getShiftsCategory().add(mShiftCategory);
                }
            }
            // dateDebut and dateFin must both be present, because they are read outside the try.
            // An empty string means the bound is unset and yields null.
            if (!objCategory.isNull("campagneDates")) {
                JSONObject campagneDates = objCategory.getJSONObject("campagneDates");
                String dateDebut = campagneDates.getString("dateDebut");
                String dateFin = campagneDates.getString("dateFin");
                Date startDisplay = null;
                Date endDisplay = null;
                // Both dates share one try block. If dateDebut fails to parse, dateFin is never
                // tried and both stay null. If only dateFin fails, the start is kept and the end
                // is null. The error is logged rather than rethrown, so one bad date does not stop
                // the rest of the catalogue.
                try {
                    // A new SimpleDateFormat is made for each value, so no formatter is shared.
                    // Its default lenient parsing rolls an out-of-range day or month forward
                    // instead of failing.
                    startDisplay = dateDebut.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateDebut);
                    endDisplay = dateFin.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateFin);
                } catch (Exception ex) {
                    LogToFile.log("severe",null,ex);
                }
                category.setDateStartDisplay(startDisplay);
                category.setDateEndDisplay(endDisplay);
            }
            // imageURL is kept alongside the path read earlier, and is null when absent.
            category.setImageUrl(!objCategory.isNull("imageURL")?objCategory.getString("imageURL") : null);

            // Each translation entry becomes one MultiLanguageCategory. A missing langue or name
            // becomes the empty string, never null.
            if (!objCategory.isNull("translation")) {
                JSONArray multiLanguageTexts = objCategory.getJSONArray("translation");
                for(int j = 0; j < multiLanguageTexts.length(); j++) {
                    JSONObject objMultiLanguageText = multiLanguageTexts.getJSONObject(j);
                    MultiLanguageCategory multiLanguageCategory=new MultiLanguageCategory();
                    multiLanguageCategory.setLanguage(objMultiLanguageText.isNull("langue")?"":objMultiLanguageText.getString("langue"));
                    multiLanguageCategory.setName(objMultiLanguageText.isNull("name")?"":objMultiLanguageText.getString("name"));
                    category.getMultiLanguageTexts().add(multiLanguageCategory);
                }
            }
            // The category is stored last, so the map entry already holds every field and list
            // filled above.
            categories.put(key, category);
        }
        // Second pass. Each item is built in full and then appended to its category's product list
        // near the end of the iteration.
        for(int i = 0; i < dataProducts.length(); i++) {
            JSONObject objProduct = dataProducts.getJSONObject(i);
            // idItem is required and numeric. Its text form is stored as ref_web further down.
            String idproduct = String.valueOf(objProduct.getInt("idItem"));
            ProductInfoExt product = new ProductInfoExt();
            if(!objProduct.isNull("bar_code"))
                product.setCode(objProduct.getString("bar_code"));
            product.setName(objProduct.getString("name"));
            // The base price, purchase price and the three tax rates are required doubles.
            // getDouble also accepts a numeric string such as "5.5".
            product.setPriceSell(objProduct.getDouble("price"));
            product.setPriceBuy(objProduct.getDouble("purchase_price"));
            product.setRate_tax(objProduct.getDouble("tax"));
            product.setRate_tax_emp(objProduct.getDouble("tax_emp"));
            product.setRate_tax_lv(objProduct.getDouble("tax_lv"));
            if(!objProduct.isNull("color"))
                product.setColor(objProduct.getString("color"));
            // These type, printing and channel-availability flags are all required booleans.
            // org.json's getBoolean also accepts the strings "true" and "false".
            product.setMenu(objProduct.getBoolean("is_menu"));
            product.setPrepared(objProduct.getBoolean("cook"));
            product.setPrinterID(objProduct.getInt("printer"));
            product.setPrinterLabel(objProduct.getInt("printerLabel"));
            product.setHasLabel(objProduct.getBoolean("label"));
            product.setLv(objProduct.getBoolean("available_delivery"));
            product.setEmp(objProduct.getBoolean("available_takeaway"));
            product.setSp(objProduct.getBoolean("available_on_the_spot"));
            product.setBar(objProduct.getBoolean("available_bar"));
            product.setTerasse(objProduct.getBoolean("available_terasse"));
            product.setHappy_hour(objProduct.getBoolean("available_happy_hour"));
            product.setMany_size(objProduct.getBoolean("many_size"));
            product.setDifferent_price(objProduct.getBoolean("different_price"));
            // option_free and the grid placement values number_line, number_column and max_line
            // are required ints.
            product.setOption_free(objProduct.getInt("option_free"));
            product.setSpecial_option(objProduct.getBoolean("special_option"));
            product.setAdditional_sale(objProduct.getBoolean("additional_sale"));
            product.setMoment_product(objProduct.getBoolean("moment_product"));
            product.setRemoved(objProduct.getBoolean("removed"));
            product.setHidden(objProduct.getBoolean("hidden"));
            product.setNumber_line(objProduct.getInt("number_line"));
            product.setNumber_column(objProduct.getInt("number_column"));
            product.setMax_line(objProduct.getInt("max_line"));
            product.setQuantity(objProduct.getDouble("quantity"));
            // Every per-channel price and its junior, senior and mega variants are required. A
            // payload missing any one of them throws JSONException and aborts the whole parse.
            product.setPrice_sp(objProduct.getDouble("price_sp"));
            product.setPrice_emp(objProduct.getDouble("price_emp"));
            product.setPrice_lv(objProduct.getDouble("price_lv"));
            product.setPrice_bar(objProduct.getDouble("price_bar"));
            product.setPrice_terasse(objProduct.getDouble("price_terasse"));
            product.setPrice_happy_hour(objProduct.getDouble("price_happy"));
            product.setPrice_junior(objProduct.getDouble("price_junior"));
            product.setPrice_senior(objProduct.getDouble("price_senior"));
            product.setPrice_mega(objProduct.getDouble("price_mega"));
            product.setPrice_sp_junior(objProduct.getDouble("price_sp_junior"));
            product.setPrice_sp_senior(objProduct.getDouble("price_sp_senior"));
            product.setPrice_sp_mega(objProduct.getDouble("price_sp_mega"));
            product.setPrice_emp_junior(objProduct.getDouble("price_emp_junior"));
            product.setPrice_emp_senior(objProduct.getDouble("price_emp_senior"));
            product.setPrice_emp_mega(objProduct.getDouble("price_emp_mega"));
            product.setPrice_lv_junior(objProduct.getDouble("price_lv_junior"));
            product.setPrice_lv_senior(objProduct.getDouble("price_lv_senior"));
            product.setPrice_lv_mega(objProduct.getDouble("price_lv_mega"));
            product.setPrice_bar_junior(objProduct.getDouble("price_bar_junior"));
            product.setPrice_bar_senior(objProduct.getDouble("price_bar_senior"));
            product.setPrice_bar_mega(objProduct.getDouble("price_bar_mega"));
            product.setPrice_terasse_junior(objProduct.getDouble("price_terasse_junior"));
            product.setPrice_terasse_senior(objProduct.getDouble("price_terasse_senior"));
            product.setPrice_terasse_mega(objProduct.getDouble("price_terasse_mega"));
            product.setPrice_happy_junior(objProduct.getDouble("price_happy_junior"));
            product.setPrice_happy_senior(objProduct.getDouble("price_happy_senior"));
            product.setPrice_happy_mega(objProduct.getDouble("price_happy_mega"));
            // display_kitchen is a required int, and apply_discount is a required boolean.
            product.setDisplayKitchen(objProduct.getInt("display_kitchen"));
            product.setApply_discount(objProduct.getBoolean("apply_discount"));
            // unit falls back to "piece" when absent or null. extra_unit has no fallback.
            if(!objProduct.isNull("unit"))
                product.setUnit(objProduct.getString("unit"));
            else
                product.setUnit("piece");
            // weight is required, even for products sold by the piece.
            product.setWeight(objProduct.getDouble("weight"));
            if(!objProduct.isNull("extra_unit"))
                product.setExtra_unit(objProduct.getString("extra_unit"));
            // ref_web is idItem as text, so idItem 57 gives "57".
            product.setRef_web(idproduct);
            // The POS image is registered from its stored path and download URL. Either may be
            // null, and this slot gets no image type.
            String pathImageProduct = !objProduct.isNull("path")?objProduct.getString("path") : null;
            String urlImageProduct = !objProduct.isNull("imageURL")?objProduct.getString("imageURL") : null;
            product.setImage(ProductInfoExt.IMAGE_POS, pathImageProduct,urlImageProduct,null);
            // The JSON position becomes the item's order. It is required.
            product.setOrder_item(objProduct.getInt("position"));
            product.setHidden_borne(objProduct.isNull("hidden_borne") ? false : objProduct.getBoolean("hidden_borne"));
            product.setSold_out(objProduct.getBoolean("sold_out"));
            product.setFree_price(objProduct.getBoolean("free_price"));
            if(!objProduct.isNull("alias_product"))
                product.setAlias_kitchen(objProduct.getString("alias_product"));
            product.setSend_color(objProduct.getBoolean("send_color"));
            product.setHas_display_time(objProduct.getBoolean("display_time"));
            product.setFirst_period(objProduct.getInt("first_period"));
            product.setEnd_period(objProduct.getInt("end_period"));
            if(!objProduct.isNull("description"))
                product.setDescription(objProduct.getString("description"));
            // The platform price and its size variants are required here, unlike the drive prices
            // further down, which default.
            product.setRemoved_by_admin(objProduct.getBoolean("removed_by_admin"));
            product.setAdditional_sale_at_spot(objProduct.getBoolean("additional_sale_atSpot"));
            product.setAdditional_sale_take_away(objProduct.getBoolean("additional_sale_take_away"));
            product.setPrice_platform(objProduct.getDouble("price_platform"));
            product.setPrice_platform_junior(objProduct.getDouble("price_platform_junior"));
            product.setPrice_platform_senior(objProduct.getDouble("price_platform_senior"));
            product.setPrice_platform_mega(objProduct.getDouble("price_platform_mega"));
            // later and print_ingredients are required booleans. The block after them is optional
            // and uses defaults.
            product.setLater(objProduct.getBoolean("later"));
            product.setPrint_ingredients(objProduct.getBoolean("print_ingredients"));
            product.setAvailable_caisse(objProduct.isNull("available_caisse") ? false : objProduct.getBoolean("available_caisse"));
            product.setLabeled(objProduct.isNull("labeled") ? false : objProduct.getBoolean("labeled"));
            // These three size switches are the only optional product flags in this block that
            // default to true, so a payload without them leaves junior, senior and mega enabled.
            product.setSize_junior_enabled(objProduct.isNull("size_junior_enabled") ? true : objProduct.getBoolean("size_junior_enabled"));
            product.setSize_senior_enabled(objProduct.isNull("size_senior_enabled") ? true : objProduct.getBoolean("size_senior_enabled"));
            product.setSize_mega_enabled(objProduct.isNull("size_mega_enabled") ? true : objProduct.getBoolean("size_mega_enabled"));
            product.setBest_sale(objProduct.isNull("best_sale") ? false : objProduct.getBoolean("best_sale"));
            product.setPromo_basket(objProduct.isNull("promo_basket") ? false : objProduct.getBoolean("promo_basket"));
            product.setDisplay_image_in_kitchen(objProduct.isNull("display_image_in_kitchen") ? false : objProduct.getBoolean("display_image_in_kitchen"));
            // daily_stock defaults to 0 when absent.
            product.setDaily_stock(objProduct.isNull("daily_stock") ? 0 : objProduct.getInt("daily_stock"));
            product.setHas_bar_code(objProduct.isNull("has_bar_code") ? false : objProduct.getBoolean("has_bar_code"));
            product.setTop_product(objProduct.isNull("top_product") ? false : objProduct.getBoolean("top_product"));

            product.setHide_name_in_borne(objProduct.isNull("hide_name_in_borne") ? false : objProduct.getBoolean("hide_name_in_borne"));
            product.setHide_price_in_borne(objProduct.isNull("hide_price_in_borne") ? false : objProduct.getBoolean("hide_price_in_borne"));
            product.setUnavailable_online(objProduct.isNull("unavailable_online") ? false : objProduct.getBoolean("unavailable_online"));
            product.setHidden_online(objProduct.isNull("hidden_online") ? false : objProduct.getBoolean("hidden_online"));
            product.setHas_timetable(objProduct.isNull("has_timetable") ? false : objProduct.getBoolean("has_timetable"));
            product.setHidden_platform(objProduct.isNull("hidden_ubereat") ? false : objProduct.getBoolean("hidden_ubereat"));
            product.setProduct_ubereat(objProduct.isNull("product_ubereat") ? false : objProduct.getBoolean("product_ubereat"));
            // The platform description defaults to null, unlike the translated descriptions below,
            // which default to the empty string.
            product.setDescription_uberEat(objProduct.isNull("description_ubereat") ? null : objProduct.getString("description_ubereat"));
            product.setMixed_product(objProduct.isNull("mixed_product") ? false : objProduct.getBoolean("mixed_product"));

            // The drive prices and price_point default to 0.0 when absent, unlike the required
            // channel prices above.
            product.setPrice_drive(objProduct.isNull("price_drive") ? 0.0 : objProduct.getDouble("price_drive"));
            product.setPrice_drive_junior(objProduct.isNull("price_drive_junior") ? 0.0 : objProduct.getDouble("price_drive_junior"));
            product.setPrice_drive_senior(objProduct.isNull("price_drive_senior") ? 0.0 : objProduct.getDouble("price_drive_senior"));
            product.setPrice_drive_mega(objProduct.isNull("price_drive_mega") ? 0.0 : objProduct.getDouble("price_drive_mega"));
            product.setProduct_loyalty(objProduct.isNull("product_loyalty") ? false : objProduct.getBoolean("product_loyalty"));
            product.setPrice_point(objProduct.isNull("price_point") ? 0.0 : objProduct.getDouble("price_point"));
            // The temporary sold-out flag is separate from the required sold_out read earlier, and
            // defaults to false.
            product.setSold_out_temporary(objProduct.isNull("sold_out_temporary") ? false : objProduct.getBoolean("sold_out_temporary"));
            product.setEnable_in_opening(objProduct.isNull("enable_in_opening_mode") ? false : objProduct.getBoolean("enable_in_opening_mode"));
            product.setPrice_opening(objProduct.isNull("price_opening") ? 0.0 : objProduct.getDouble("price_opening"));
            product.setHidden_caisse(objProduct.isNull("hidden_caisse") ? false : objProduct.getBoolean("hidden_caisse"));
            product.SetValid_caisse(objProduct.isNull("valid_caisse") ? false : objProduct.getBoolean("valid_caisse"));
            product.setTva_global_no_applicable(objProduct.isNull("tva_global_no_applicable") ? false : objProduct.getBoolean("tva_global_no_applicable"));

            // marque defaults to 0 when absent.
            product.setMarque(objProduct.isNull("marque") ? 0 : objProduct.getInt("marque"));

            //Product moment image
            String pathImageProductMoment = !objProduct.isNull("path_product_moment")?objProduct.getString("path_product_moment") : "";
            // The moment and platform images default every missing part to the empty string,
            // unlike the POS image above, which uses null.
            String urlImageProductMoment = !objProduct.isNull("imageURLMoment")?objProduct.getString("imageURLMoment") : "";
            String graphicTypesProductMoment = !objProduct.isNull("type_image_product_moment")?objProduct.getString("type_image_product_moment") : "";
            product.setImage(ProductInfoExt.IMAGE_PRODUCT_MOMENT, pathImageProductMoment,urlImageProductMoment,graphicTypesProductMoment);

            //Product image PlatForm
            String pathImageProductPlatform = !objProduct.isNull("path_platform")?objProduct.getString("path_platform") : "";
            String urlImageProductPlatform = !objProduct.isNull("imageURL_platform")?objProduct.getString("imageURL_platform") : "";
            product.setImage(ProductInfoExt.IMAGE_PLATFORM, pathImageProductPlatform,urlImageProductPlatform,null);

            // opt returns null for a missing key, so setZoneId gets null when there is no id_zone.
            // An explicit JSON null or any non-integer value fails the Integer cast, so id_zone
            // must be either absent or an integer.
            product.setZoneId((Integer) objProduct.opt("id_zone"));

            // These nested arrays are required on every item, even when empty. Sizes come from
            // allSizes when it is present and non-null, and otherwise from sizes.
            JSONArray productOptions = objProduct.getJSONArray("options");
            JSONArray productIngredients = objProduct.getJSONArray("ingredients");
            JSONArray productCartes = objProduct.getJSONArray("carte");
            JSONArray productSizes = objProduct.isNull("allSizes")?objProduct.getJSONArray("sizes"):objProduct.getJSONArray("allSizes");
            JSONArray productScreens = objProduct.getJSONArray("screens");

            // Ingredient links without an id_ingredient are skipped. For example,
            // {"id_ingredient": 8} gives ingredient 8 with quantity 1, because quantity defaults
            // to 1.
            for(int j = 0; j < productIngredients.length(); j++) {
                JSONObject objproductIngredient = productIngredients.getJSONObject(j);
                if(!objproductIngredient.isNull("id_ingredient")){
                    ItemIngredientInfo ingredient=new ItemIngredientInfo();
                    Object id_ingredient = objproductIngredient.get("id_ingredient");
                    // An Integer id is a local numeric id, and any other value is read as a global
                    // id string. The same two-form rule recurs for most ids below.
                    if(id_ingredient instanceof Integer)
                        ingredient.setId_supplement_item(objproductIngredient.getInt("id_ingredient"));
                    else
                        ingredient.setId_global(objproductIngredient.getString("id_ingredient"));
                    // getInt on a decimal quantity truncates it, so 1.5 is stored as 1.
                    int quantity=objproductIngredient.isNull("quantity")?1:objproductIngredient.getInt("quantity");
                    ingredient.setQuantity(quantity);
                    product.getItemIngredients().add(ingredient);
                }
            }
            // Each entry links the product to an option group and carries that product's selection
            // rules: the base free count, limit flag, min and max, plus per-size overrides for
            // sizes 2 to 10 that default to 0 when absent.
            for(int j = 0; j < productOptions.length(); j++) {
                JSONObject objproductOption = productOptions.getJSONObject(j);
                boolean free_able = objproductOption.getBoolean("free_able");
                boolean separate = objproductOption.getBoolean("separate");
                int option_free = objproductOption.getInt("option_free");
                boolean has_limit_options = objproductOption.getBoolean("has_limit_options");
                int min_option = objproductOption.getInt("min_option");
                int max_option = objproductOption.getInt("max_option");

                // free_able, separate, option_free, has_limit_options, min_option and max_option
                // are required for every link. Only the per-size values after this have defaults.
                SupplementProduct supplementProduct = new SupplementProduct(free_able, separate, option_free ,has_limit_options,min_option,max_option);
                supplementProduct.setOption_free_size2(objproductOption.isNull("option_free_size2") ? 0 : objproductOption.getInt("option_free_size2"));
                supplementProduct.setMin_options_size2(objproductOption.isNull("min_option_size2") ? 0 : objproductOption.getInt("min_option_size2"));
                supplementProduct.setMax_options_size2(objproductOption.isNull("max_option_size2") ? 0 : objproductOption.getInt("max_option_size2"));
                supplementProduct.setOption_free_size3(objproductOption.isNull("option_free_size3") ? 0 : objproductOption.getInt("option_free_size3"));
                supplementProduct.setMin_options_size3(objproductOption.isNull("min_option_size3") ? 0 : objproductOption.getInt("min_option_size3"));
                supplementProduct.setMax_options_size3(objproductOption.isNull("max_option_size3") ? 0 : objproductOption.getInt("max_option_size3"));
                supplementProduct.setOption_free_size4(objproductOption.isNull("option_free_size4") ? 0 : objproductOption.getInt("option_free_size4"));
                supplementProduct.setMin_options_size4(objproductOption.isNull("min_option_size4") ? 0 : objproductOption.getInt("min_option_size4"));
                supplementProduct.setMax_options_size4(objproductOption.isNull("max_option_size4") ? 0 : objproductOption.getInt("max_option_size4"));
                supplementProduct.setOption_free_size5(objproductOption.isNull("option_free_size5") ? 0 : objproductOption.getInt("option_free_size5"));
                supplementProduct.setMin_options_size5(objproductOption.isNull("min_option_size5") ? 0 : objproductOption.getInt("min_option_size5"));
                supplementProduct.setMax_options_size5(objproductOption.isNull("max_option_size5") ? 0 : objproductOption.getInt("max_option_size5"));
                supplementProduct.setOption_free_size6(objproductOption.isNull("option_free_size6") ? 0 : objproductOption.getInt("option_free_size6"));
                supplementProduct.setMin_options_size6(objproductOption.isNull("min_option_size6") ? 0 : objproductOption.getInt("min_option_size6"));
                supplementProduct.setMax_options_size6(objproductOption.isNull("max_option_size6") ? 0 : objproductOption.getInt("max_option_size6"));
                supplementProduct.setOption_free_size7(objproductOption.isNull("option_free_size7") ? 0 : objproductOption.getInt("option_free_size7"));
                supplementProduct.setMin_options_size7(objproductOption.isNull("min_option_size7") ? 0 : objproductOption.getInt("min_option_size7"));
                supplementProduct.setMax_options_size7(objproductOption.isNull("max_option_size7") ? 0 : objproductOption.getInt("max_option_size7"));
                supplementProduct.setOption_free_size8(objproductOption.isNull("option_free_size8") ? 0 : objproductOption.getInt("option_free_size8"));
                supplementProduct.setMin_options_size8(objproductOption.isNull("min_option_size8") ? 0 : objproductOption.getInt("min_option_size8"));
                supplementProduct.setMax_options_size8(objproductOption.isNull("max_option_size8") ? 0 : objproductOption.getInt("max_option_size8"));
                supplementProduct.setOption_free_size9(objproductOption.isNull("option_free_size9") ? 0 : objproductOption.getInt("option_free_size9"));
                supplementProduct.setMin_options_size9(objproductOption.isNull("min_option_size9") ? 0 : objproductOption.getInt("min_option_size9"));
                supplementProduct.setMax_options_size9(objproductOption.isNull("max_option_size9") ? 0 : objproductOption.getInt("max_option_size9"));
                supplementProduct.setOption_free_size10(objproductOption.isNull("option_free_size10") ? 0 : objproductOption.getInt("option_free_size10"));
                supplementProduct.setMin_options_size10(objproductOption.isNull("min_option_size10") ? 0 : objproductOption.getInt("min_option_size10"));
                supplementProduct.setMax_options_size10(objproductOption.isNull("max_option_size10") ? 0 : objproductOption.getInt("max_option_size10"));
                supplementProduct.setMany_size(objproductOption.isNull("many_size") ? false : objproductOption.getBoolean("many_size"));
                // Only the group's id is kept, in numeric or global form. The group object is not
                // resolved here.
                Object idSupplement = objproductOption.get("idSupplement");
                if(idSupplement instanceof Integer)
                    supplementProduct.setiD(objproductOption.getInt("idSupplement"));
                else
                    supplementProduct.setId_global(objproductOption.getString("idSupplement"));
                product.getSupplements().add(supplementProduct);
            }
            // Each carte membership records its name, order and number plus the carte id in
            // numeric or global form. It is not linked to the CarteInfo objects built in the carte
            // pass.
            for(int j = 0; j < productCartes.length(); j++) {
                JSONObject objproductCarte = productCartes.getJSONObject(j);
                String name_carte = objproductCarte.getString("name");
                int number_carte = objproductCarte.getInt("number_carte");
                int order_carte = objproductCarte.getInt("order_carte");
                CarteOrderInfo caretInfo = new CarteOrderInfo(name_carte, order_carte, number_carte);
                Object id_carte = objproductCarte.get("id_carte");
                if(id_carte instanceof Integer)
                    caretInfo.setId(objproductCarte.getInt("id_carte"));
                else
                    caretInfo.setId_global(objproductCarte.getString("id_carte"));
                product.getCartes().add(caretInfo);
            }
            // Each size needs its id, names and every fixed per-channel price. price_drive,
            // size_enabled, tariff and idGlobal are optional, defaulting to 0.0, true, 0 and the
            // empty string.
            for(int j = 0; j < productSizes.length(); j++) {
                JSONObject objproductSize = productSizes.getJSONObject(j);
                ProductSizeInfo productSize = new ProductSizeInfo();
                productSize.setID(objproductSize.getInt("id_size"));
                productSize.setName(objproductSize.getString("name_size"));
                productSize.setLabel_size(objproductSize.getString("label_size"));
                productSize.setPrice(objproductSize.getDouble("price"));
                productSize.setPrice_sp(objproductSize.getDouble("price_sp"));
                productSize.setPrice_emp(objproductSize.getDouble("price_emp"));
                productSize.setPrice_lv(objproductSize.getDouble("price_lv"));
                productSize.setPrice_bar(objproductSize.getDouble("price_bar"));
                productSize.setPrice_terasse(objproductSize.getDouble("price_terasse"));
                productSize.setPrice_happy_hour(objproductSize.getDouble("price_happy_hour"));
                productSize.setPrice_uber(objproductSize.getDouble("price_uber"));
                productSize.setPrice_delivero(objproductSize.getDouble("price_delivero"));
                productSize.setPrice_platform(objproductSize.getDouble("price_platform"));
                productSize.setPrice_drive(objproductSize.isNull("price_drive") ? 0.0 : objproductSize.getDouble("price_drive"));
                productSize.setSize_enabled(objproductSize.isNull("size_enabled") ? true : objproductSize.getBoolean("size_enabled"));
                productSize.setTariff(objproductSize.isNull("tariff") ? 0 : objproductSize.getInt("tariff"));
                productSize.setId_global(objproductSize.isNull("idGlobal") ? "" : objproductSize.getString("idGlobal"));

                product.getListSizes().add(productSize);
            }
            for(int j = 0; j < productScreens.length(); j++) {
                JSONObject objproductScreen = productScreens.getJSONObject(j);
                // id is optional. The screen id may come as id_screen or idScreen, and idScreen is
                // applied last, so it wins when both exist. number_screen defaults to 0, while
                // name_screen is required.
                ScreenProduct screenProduct = new ScreenProduct();
                if(!objproductScreen.isNull("id"))
                    screenProduct.setId(objproductScreen.getInt("id"));
                Object id_product = objproductScreen.get("id_product");
                if(id_product instanceof Integer)
                    screenProduct.setId_product(objproductScreen.getInt("id_product"));
                else
                    screenProduct.setId_global_product(objproductScreen.getString("id_product"));
                if(!objproductScreen.isNull("id_screen"))
                    screenProduct.setId_screen(objproductScreen.getInt("id_screen"));
                if(!objproductScreen.isNull("idScreen"))
                    screenProduct.setId_screen(objproductScreen.getInt("idScreen"));

                screenProduct.setName_screen(objproductScreen.getString("name_screen"));
                screenProduct.setNumber_screen(objproductScreen.isNull("number_screen") ? 0 : objproductScreen.getInt("number_screen"));
                product.getScreens().add(screenProduct);
            }
            // additionals is a plain array of ids, not objects. Each entry becomes a bare
            // ProductInfoExt that carries only the id and ref_web.
            if (!objProduct.isNull("additionals")) {
                JSONArray productAdditionals = objProduct.getJSONArray("additionals");
                for(int j = 0; j < productAdditionals.length(); j++) {
                    ProductInfoExt additionalProduct = new ProductInfoExt();
                    Object idAdditional = productAdditionals.get(j);
                    if(idAdditional instanceof Integer)
                        additionalProduct.setID(productAdditionals.getInt(j));
                    else
                        additionalProduct.setId_global(productAdditionals.getString(j));
                    // ref_web mirrors a non-zero numeric id as text, so 42 gives "42". When
                    // getID() returns 0, ref_web is null.
                    additionalProduct.setRef_web(additionalProduct.getID()!=0?String.valueOf(additionalProduct.getID()):null);
                    product.getAdditional_sales().add(additionalProduct);
                }
            }
            if (!objProduct.isNull("promotions")) {
                JSONArray promotionsProduct = objProduct.getJSONArray("promotions");
                for(int j = 0; j < promotionsProduct.length(); j++) {
                    JSONObject objproductPromotion = promotionsProduct.getJSONObject(j);
                    PromotionInfo promotionInfo=new PromotionInfo();
                    // A promotion link uses idGlobal when it is present and non-null, and reads
                    // the required numeric id only otherwise. ref_synchro then follows the same
                    // non-zero rule as ref_web.
                    if(objproductPromotion.isNull("idGlobal"))
                        promotionInfo.setId(objproductPromotion.getInt("id"));
                    else
                        promotionInfo.setId_global(objproductPromotion.getString("idGlobal"));
                    promotionInfo.setRef_synchro(promotionInfo.getId()!=0?String.valueOf(promotionInfo.getId()):null);
                    product.getPromotions().add(promotionInfo);
                }
            }
            // Each sub-product entry needs number_exemplary and an id in numeric or global form.
            // As with additionals, only a stub ProductInfoExt holding those values is built.
            if (!objProduct.isNull("sub_products")) {
                JSONArray subProducts = objProduct.getJSONArray("sub_products");
                for(int j = 0; j < subProducts.length(); j++) {
                    JSONObject objSubProduct = subProducts.getJSONObject(j);
                    int number_exemplary = objSubProduct.getInt("number_exemplary");
                    ProductInfoExt subProduct = new ProductInfoExt();
                    subProduct.setNumber_exemplary(number_exemplary);
                    Object idSubProduct = objSubProduct.get("id_sub_product");
                    if(idSubProduct instanceof Integer)
                        subProduct.setID(objSubProduct.getInt("id_sub_product"));
                    else
                        subProduct.setId_global(objSubProduct.getString("id_sub_product"));
                    subProduct.setRef_web(subProduct.getID()!=0?String.valueOf(subProduct.getID()):null);
                    product.getSub_products().add(subProduct);
                }
            }
            // Weekday availability for the product: each entry's required day_of_week becomes one
            // ProductDayOn.
            if (!objProduct.isNull("daysOn")) {
                JSONArray daysOn = objProduct.getJSONArray("daysOn");
                for(int j = 0; j < daysOn.length(); j++) {
                    JSONObject objDaysOn = daysOn.getJSONObject(j);
                    int day_of_week = objDaysOn.getInt("day_of_week");
                    ProductDayOn mProductDayOn=new ProductDayOn();
                    mProductDayOn.setDay_of_week(day_of_week);
                    product.getDaysOn().add(mProductDayOn);
                }
            }
            // Shift bounds are copied as raw strings. Both keys are required for each entry.
            if (!objProduct.isNull("shiftsOn")) {
                JSONArray shiftsOn = objProduct.getJSONArray("shiftsOn");
                for(int j = 0; j < shiftsOn.length(); j++) {
                    JSONObject objShiftOn = shiftsOn.getJSONObject(j);
                    String date_start = (objShiftOn.getString("date_start"));
                    String date_end = (objShiftOn.getString("date_end"));
                    ShiftProduct mShiftProduct=new ShiftProduct();
                    mShiftProduct.setDateStart(date_start);
                    mShiftProduct.setDateEnd(date_end);
                    product.getShiftsCProduct().add(mShiftProduct);
                }
            }
            // Extra price rows need id and price. type_order may be null, tariff defaults to 0,
            // and the owning product id is numeric or global.
            if (!objProduct.isNull("prices")) {
                JSONArray pricesProduct = objProduct.getJSONArray("prices");
                for(int j = 0; j < pricesProduct.length(); j++) {
                    JSONObject objPriceProduct = pricesProduct.getJSONObject(j);
                    int tariff =objPriceProduct.isNull("tariff")?0: objPriceProduct.getInt("tariff");
                    ProductPriceInfo productPrice=new ProductPriceInfo();
                    productPrice.setId(objPriceProduct.getInt("id"));
                    productPrice.setPrice(objPriceProduct.getDouble("price"));
                    productPrice.setType_order(objPriceProduct.isNull("type_order")?null:objPriceProduct.getString("type_order"));
                    productPrice.setTariff(tariff);
                    Object id_product = objPriceProduct.get("id_product");
                    if(id_product instanceof Integer)
                        productPrice.setIdProduct(objPriceProduct.getInt("id_product"));
                    else
                        productPrice.setId_global_product(objPriceProduct.getString("id_product"));
                    product.getPrices().add(productPrice);
                }
            }
            // The global id and the category reference are read late in the item, but both must be
            // set before the category key is built below.
            if(!objProduct.isNull("idGlobal"))
                product.setId_global(objProduct.getString("idGlobal"));
            // idCat is required. An Integer sets the numeric category id, and any other value sets
            // the category's global id.
            Object category_id = objProduct.get("idCat");
            if(category_id instanceof Integer)
                product.setCategoryid(objProduct.getInt("idCat"));
            else
                product.setId_global_category(objProduct.getString("idCat"));

            // Same date rules as for categories: both strings are required, an empty string gives
            // null, and a parse failure is logged with null dates left in place.
            if (!objProduct.isNull("campagneDates")) {
                JSONObject campagneDates = objProduct.getJSONObject("campagneDates");
                String dateDebut = campagneDates.getString("dateDebut");
                String dateFin = campagneDates.getString("dateFin");
                Date startDisplay = null;
                Date endDisplay = null;
                try {
                    startDisplay = dateDebut.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateDebut);
                    endDisplay = dateFin.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateFin);
                } catch (Exception ex) {
                    LogToFile.log("severe",null,ex);
                }
                product.setDateStartDisplay(startDisplay);
                product.setDateEndDisplay(endDisplay);
            }

            // Product translations also carry a description and a platform description. Each
            // missing text becomes the empty string.
            if (!objProduct.isNull("translation")) {
                JSONArray multiLanguageTexts = objProduct.getJSONArray("translation");
                for(int j = 0; j < multiLanguageTexts.length(); j++) {
                    JSONObject objMultiLanguageText = multiLanguageTexts.getJSONObject(j);
                    MultiLanguageProduct multiLanguageProduct=new MultiLanguageProduct();
                    multiLanguageProduct.setLanguage(objMultiLanguageText.isNull("langue")?"":objMultiLanguageText.getString("langue"));
                    multiLanguageProduct.setName(objMultiLanguageText.isNull("name")?"":objMultiLanguageText.getString("name"));
                    multiLanguageProduct.setDescription(objMultiLanguageText.isNull("description")?"":objMultiLanguageText.getString("description"));
                    multiLanguageProduct.setDescription_platform(objMultiLanguageText.isNull("description_ubereat")?"":objMultiLanguageText.getString("description_ubereat"));
                    product.getMultiLanguageTexts().add(multiLanguageProduct);
                }
            }
            // The lookup key follows the category map rule: the global category id when non-empty,
            // otherwise the numeric id as text. An idCat of "g-12" finds the category stored under
            // "g-12". An idCat of 12 looks for "12" and so does not reach a category stored under
            // its global id.
            String key=product.getId_global_category()!=null && !product.getId_global_category().isEmpty()?product.getId_global_category():String.valueOf(product.getCategoryid());
            // A product whose key finds no category is not attached and appears in no slot of the
            // result. It is added before its nutrition and allergens are set, but the list holds
            // the same object, so those later values still reach the category.
            if( categories.get(key)!=null)
                categories.get(key).getProducts().add(product);

            // Each nutrient block is read only when its key exists. When a block is absent, its
            // setters are never called.
            if (!objProduct.isNull("nutritional_info")) {
                JSONObject nutritional_infos = objProduct.getJSONObject("nutritional_info");
                NutritionalInfoProduct nutriInfo = new NutritionalInfoProduct();
                if (nutritional_infos.has("energy_kcal")) {
                    JSONObject energy = nutritional_infos.getJSONObject("energy_kcal");
                    // optString returns "" for a missing value, and parseDouble turns that into
                    // null, so an absent number stays null rather than becoming 0. A number 12.5
                    // comes back as the text "12.5" and parses to 12.5.
                    nutriInfo.setEnergyKcalValue(parseDouble(energy.optString("value")));
                    nutriInfo.setEnergyKcalDailyPercentage(parseDouble(energy.optString("daily_percentage")));
                }
                if (nutritional_infos.has("fiber_g")) {
                    JSONObject fiber = nutritional_infos.getJSONObject("fiber_g");
                    nutriInfo.setFiberGValue(parseDouble(fiber.optString("value")));
                    nutriInfo.setFiberGDailyPercentage(parseDouble(fiber.optString("daily_percentage")));
                }
                if (nutritional_infos.has("fat_g")) {
                    JSONObject fat = nutritional_infos.getJSONObject("fat_g");
                    nutriInfo.setFatGValue(parseDouble(fat.optString("value")));
                    // Saturated fat is read with optDouble, and only when the key exists and its
                    // text form is not empty. A value of "" gives null.
                    nutriInfo.setFatSaturatedG(fat.has("saturated_fat_g")&&!String.valueOf(fat.get("saturated_fat_g")).isEmpty() ? fat.optDouble("saturated_fat_g"):null);
                    nutriInfo.setFatGDailyPercentage(parseDouble(fat.optString("daily_percentage")));
                }
                if (nutritional_infos.has("carbs_g")) {
                    JSONObject carbs = nutritional_infos.getJSONObject("carbs_g");
                    nutriInfo.setCarbsGValue(parseDouble(carbs.optString("value")));
                    // Sugar is read from inside the carbs block, so it is set only when carbs_g is
                    // present.
                    nutriInfo.setSugarG(parseDouble(carbs.optString("sugar_g")));
                    nutriInfo.setCarbsGDailyPercentage(parseDouble(carbs.optString("daily_percentage")));
                }
                if (nutritional_infos.has("protein_g")) {
                    JSONObject protein = nutritional_infos.getJSONObject("protein_g");
                    nutriInfo.setProteinGValue(parseDouble(protein.optString("value")));
                    nutriInfo.setProteinGDailyPercentage(parseDouble(protein.optString("daily_percentage")));
                }
                if (nutritional_infos.has("salt_g")) {
                    JSONObject salt = nutritional_infos.getJSONObject("salt_g");
                    nutriInfo.setSaltGValue(parseDouble(salt.optString("value")));
                    nutriInfo.setSaltGDailyPercentage(parseDouble(salt.optString("daily_percentage")));
                }

                 product.setNutriValues(nutriInfo);

            }
            // Allergen names are trimmed and blank entries are dropped, so [" Gluten ", "",
            // "Milk"] yields Gluten and Milk. An empty array still sets an empty list.
            if (!objProduct.isNull("allergens")) {
                JSONArray allergenArray = objProduct.getJSONArray("allergens");
                List<Allergene> allergeneList = new ArrayList<>();

                for (int idx = 0; idx < allergenArray.length(); idx++) {
                    String allergenName = allergenArray.getString(idx);
                    System.out.println("********allergenName :"+allergenName);
                    if (allergenName != null && !allergenName.trim().isEmpty()) {
                        Allergene allergene = new Allergene();
                        allergene.setName(allergenName.trim());
                        allergeneList.add(allergene);
                    }
                }
                product.setAllergenes(allergeneList);
            }
        }
        // Third pass, over option groups and their items. Groups and items go into plain lists, so
        // nothing here is keyed or de-duplicated.
        for(int i = 0; i < dataOptions.length(); i++) {
            JSONObject objGOption = dataOptions.getJSONObject(i);
            int idGOption = objGOption.getInt("id");
            String nameGOption = objGOption.getString("name");
            boolean is_ingredient = objGOption.getBoolean("is_ingredient");
            boolean has_options = objGOption.getBoolean("has_options");
            int min_items = objGOption.getInt("min_items");
            int max_items = objGOption.getInt("max_items");
            // position is the only optional constructor value for the group, and defaults to 0.
            // The other values read here are required.
            int order_supplement =objGOption.isNull("position")?0:objGOption.getInt("position");
            boolean removedSupp = objGOption.getBoolean("removed");
            int number_click = objGOption.getInt("number_click");
            boolean multiple_category = objGOption.getBoolean("multiple_category");
            String colorOption = null;
            if(!objGOption.isNull("color"))
                colorOption = objGOption.getString("color");

            // items is required on every group, even when empty. The group is built only after its
            // item list is complete.
            JSONArray dataOptionItems = objGOption.getJSONArray("items");
            List<SupplementItemInfo> optionItems = new ArrayList<>();
            for(int j = 0; j < dataOptionItems.length(); j++) {
                JSONObject objOptionItem = dataOptionItems.getJSONObject(j);
                String nameOptionItem = objOptionItem.getString("name");
                double priceOptionItem = objOptionItem.getDouble("price");
                double price_junior = objOptionItem.getDouble("price_junior");
                double price_senior = objOptionItem.getDouble("price_senior");
                double price_mega = objOptionItem.getDouble("price_mega");
                double price_size1 = objOptionItem.getDouble("price_size1");
                double price_size2 = objOptionItem.getDouble("price_size2");
                double price_size3 = objOptionItem.getDouble("price_size3");
                boolean removedSuppItem = objOptionItem.getBoolean("removed");
                int positionItem = objOptionItem.getInt("order_item");
                boolean many_size = objOptionItem.getBoolean("many_size");
                int idOptionItem =  objOptionItem.getInt("id");
                // The constructor needs the id, name, removed flag, order_item, many_size and
                // seven fixed prices. price_size4 to price_size7 are optional and default to 0.0.
                SupplementItemInfo optionItem = new SupplementItemInfo(idOptionItem,nameOptionItem, priceOptionItem, price_junior, price_senior, price_mega,
                        price_size1, price_size2, price_size3,positionItem,many_size,removedSuppItem);
                if(!objOptionItem.isNull("path"))
                    optionItem.setPath(objOptionItem.getString("path"));
                if(!objOptionItem.isNull("color"))
                    optionItem.setColor(objOptionItem.getString("color"));
                optionItem.setHidden_borne(objOptionItem.isNull("hidden_borne") ? false : objOptionItem.getBoolean("hidden_borne"));
                optionItem.setRemoved_by_admin(objOptionItem.getBoolean("removed_by_admin"));
                optionItem.setMany_type(objOptionItem.getBoolean("many_type"));
                optionItem.setPrice_size4(objOptionItem.isNull("price_size4") ? 0.0 : objOptionItem.getDouble("price_size4"));
                optionItem.setPrice_size5(objOptionItem.isNull("price_size5") ? 0.0 : objOptionItem.getDouble("price_size5"));
                optionItem.setPrice_size6(objOptionItem.isNull("price_size6") ? 0.0 : objOptionItem.getDouble("price_size6"));
                optionItem.setPrice_size7(objOptionItem.isNull("price_size7") ? 0.0 : objOptionItem.getDouble("price_size7"));

                // screens and prices are required arrays on every option item, even when empty.
                JSONArray supplementScreens = objOptionItem.getJSONArray("screens");
                JSONArray supplementPrices = objOptionItem.getJSONArray("prices");
                for(int h = 0; h < supplementScreens.length(); h++) {
                    JSONObject objoptionScreen = supplementScreens.getJSONObject(h);
                    ScreenSupplementItem screenSuppelent = new ScreenSupplementItem();
                    screenSuppelent.setId(objoptionScreen.getInt("id"));
                    screenSuppelent.setId_supplement(objoptionScreen.getInt("id_supplement"));
                    screenSuppelent.setId_screen(objoptionScreen.getInt("id_screen"));
                    screenSuppelent.setName_screen(objoptionScreen.getString("name_screen"));
                    optionItem.getScreen().add(screenSuppelent);
                }
                // Each price row repeats the size prices for one order type. type_order and sizes
                // 1 to 3 are required, sizes 4 to 7 default to 0.0, and idGlobal defaults to the
                // empty string.
                for(int h = 0; h < supplementPrices.length(); h++) {
                    JSONObject objSupplementSize = supplementPrices.getJSONObject(h);
                    SupplementPriceInfo supplementprice = new SupplementPriceInfo();
                    supplementprice.setId(objSupplementSize.getInt("id_price"));
                    supplementprice.setType_order(objSupplementSize.getString("type_order"));
                    supplementprice.setPrice(objSupplementSize.getDouble("price"));
                    supplementprice.setPrice_junior(objSupplementSize.getDouble("price_junior"));
                    supplementprice.setPrice_senior(objSupplementSize.getDouble("price_senior"));
                    supplementprice.setPrice_mega(objSupplementSize.getDouble("price_mega"));
                    supplementprice.setPrice_size1(objSupplementSize.getDouble("price_size1"));
                    supplementprice.setPrice_size2(objSupplementSize.getDouble("price_size2"));
                    supplementprice.setPrice_size3(objSupplementSize.getDouble("price_size3"));

                    supplementprice.setPrice_size4(objSupplementSize.isNull("price_size4") ? 0.0 : objSupplementSize.getDouble("price_size4"));
                    supplementprice.setPrice_size5(objSupplementSize.isNull("price_size5") ? 0.0 : objSupplementSize.getDouble("price_size5"));
                    supplementprice.setPrice_size6(objSupplementSize.isNull("price_size6") ? 0.0 : objSupplementSize.getDouble("price_size6"));
                    supplementprice.setPrice_size7(objSupplementSize.isNull("price_size7") ? 0.0 : objSupplementSize.getDouble("price_size7"));
                    supplementprice.setId_global(objSupplementSize.isNull("idGlobal") ?  "" : objSupplementSize.getString("idGlobal"));
                    optionItem.getSupplementPrices().add(supplementprice);
                }
                // Entries are bare ids. An Integer sets the id and a String sets the global id.
                // Any other value sets neither, but the stub is still added. ref_synchro follows
                // the non-zero id rule.
                if(!objOptionItem.isNull("groups_sub_supplement")) {
                    JSONArray groupsSubOption = objOptionItem.getJSONArray("groups_sub_supplement");
                    for(int h = 0; h < groupsSubOption.length(); h++) {
                        GroupSubSupplementInfo groupSubSupplementInfo=new GroupSubSupplementInfo();
                        Object idGroupSubOption = groupsSubOption.get(h);
                        if(idGroupSubOption instanceof Integer)
                            groupSubSupplementInfo.setId(groupsSubOption.getInt(h));
                        else if(idGroupSubOption instanceof String)
                            groupSubSupplementInfo.setId_global(groupsSubOption.getString(h));
                        groupSubSupplementInfo.setRef_synchro(groupSubSupplementInfo.getId()!=0?String.valueOf(groupSubSupplementInfo.getId()):null);
                        optionItem.getGroupsSubSupplement().add(groupSubSupplementInfo);
                    }
                }
                if(!objOptionItem.isNull("alias_supplement"))
                    optionItem.setAlias_kitchen(objOptionItem.getString("alias_supplement"));
                // send_color, flame_enabled and number_flame are required. The visibility and
                // kitchen flags after them default to false.
                optionItem.setSend_color(objOptionItem.getBoolean("send_color"));
                optionItem.setFlame_enabled(objOptionItem.getBoolean("flame_enabled"));
                optionItem.setNumber_flame(objOptionItem.getInt("number_flame"));
                optionItem.setHidden(objOptionItem.isNull("hidden") ? false : objOptionItem.getBoolean("hidden"));
                optionItem.setHidden_online(objOptionItem.isNull("hidden_online") ? false : objOptionItem.getBoolean("hidden_online"));
                optionItem.setHidden_ubereat(objOptionItem.isNull("hidden_ubereat") ? false : objOptionItem.getBoolean("hidden_ubereat"));
                optionItem.setSupplement_item_ubereat(objOptionItem.isNull("supplement_item_ubereat") ? false : objOptionItem.getBoolean("supplement_item_ubereat"));
                optionItem.setSold_out(objOptionItem.isNull("sold_out") ? false : objOptionItem.getBoolean("sold_out"));
                optionItem.setHidden_in_kitchen(objOptionItem.isNull("hidden_in_kitchen") ? false : objOptionItem.getBoolean("hidden_in_kitchen"));
                optionItem.setCookable(objOptionItem.isNull("cookable") ? false : objOptionItem.getBoolean("cookable"));
                // An item's global id is optional, but id_product is required and is read in
                // numeric or global form.
                if(!objOptionItem.isNull("idGlobal"))
                    optionItem.setId_global(objOptionItem.getString("idGlobal"));
                Object id_product = objOptionItem.get("id_product");
                if(id_product instanceof Integer)
                    optionItem.setId_product(objOptionItem.getInt("id_product"));
                else
                    optionItem.setId_product_global(objOptionItem.getString("id_product"));
                // rate_taxe defaults to -1.0 rather than 0.0, so an absent rate stays
                // distinguishable from an explicit zero rate.
                optionItem.setRateTaxe(objOptionItem.isNull("rate_taxe") ? -1.0 : objOptionItem.getDouble("rate_taxe"));
                // price_already_included defaults to 0.0 when absent.
                optionItem.setPrice_already_included(objOptionItem.isNull("price_already_included") ? 0.0 : objOptionItem.getDouble("price_already_included"));

                // Same campaign-date rules as for categories and products.
                if (!objOptionItem.isNull("campagneDates")) {
                    JSONObject campagneDates = objOptionItem.getJSONObject("campagneDates");
                    String dateDebut = campagneDates.getString("dateDebut");
                    String dateFin = campagneDates.getString("dateFin");
                    Date startDisplay = null;
                    Date endDisplay = null;
                    try {
                        startDisplay = dateDebut.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateDebut);
                        endDisplay = dateFin.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateFin);
                    } catch (Exception ex) {
                        LogToFile.log("severe",null,ex);
                    }
                    optionItem.setDateStartDisplay(startDisplay);
                    optionItem.setDateEndDisplay(endDisplay);
                }
                optionItem.setImageUrl(!objOptionItem.isNull("imageURL")?objOptionItem.getString("imageURL") : null);

                // Each option item translation keeps only language and name, with the empty string
                // for either when missing.
                if (!objOptionItem.isNull("translation")) {
                    JSONArray multiLanguageTexts = objOptionItem.getJSONArray("translation");
                    for(int h = 0; h < multiLanguageTexts.length(); h++) {
                        JSONObject objMultiLanguageText = multiLanguageTexts.getJSONObject(h);
                        MultiLanguageSupplementItem multiLanguageSupplementItem=new MultiLanguageSupplementItem();
                        multiLanguageSupplementItem.setLanguage(objMultiLanguageText.isNull("langue")?"":objMultiLanguageText.getString("langue"));
                        multiLanguageSupplementItem.setName(objMultiLanguageText.isNull("name")?"":objMultiLanguageText.getString("name"));
                        optionItem.getMultiLanguageTexts().add(multiLanguageSupplementItem);
                    }
                }
                // Same trimming and blank-skipping as product allergens, but it builds
                // AllergeneSupplement objects.
                if (!objOptionItem.isNull("allergens")) {
                    JSONArray allergenArray = objOptionItem.getJSONArray("allergens");
                    List<AllergeneSupplement> allergeneList = new ArrayList<>();

                    for (int idx = 0; idx < allergenArray.length(); idx++) {
                        String allergenName = allergenArray.getString(idx);
                        System.out.println("********allergenOptionName :"+allergenName);
                        if (allergenName != null && !allergenName.trim().isEmpty()) {
                            AllergeneSupplement allergene = new AllergeneSupplement();
                            allergene.setName(allergenName.trim());
                            allergeneList.add(allergene);
                        }
                    }
                    optionItem.setAllergenes(allergeneList);
                }
               optionItems.add(optionItem);
            }
            // The group is constructed only after all its items are parsed, because the
            // constructor takes the finished item list.
            SupplementInfo gOption = new SupplementInfo(idGOption, nameGOption, has_options, min_items, max_items, is_ingredient, order_supplement, colorOption, number_click,
                    multiple_category, optionItems,removedSupp);
            gOption.setOrder_name(objGOption.getBoolean("alphabetical_order"));
            gOption.setPrepared(objGOption.getBoolean("prepared"));
            // printer and shift_option are required ints, and display_screen_sorti is a required
            // boolean.
            gOption.setPrinter(objGOption.getInt("printer"));
            gOption.setShift_option(objGOption.getInt("shift_option"));
            gOption.setDisplay_screen_sorti(objGOption.getBoolean("display_screen_sorti"));
            // The visibility flags default to false when absent, while removed_by_admin,
            // no_printable and is_bold are required.
            gOption.setHidden_borne(objGOption.isNull("hidden_borne") ? false : objGOption.getBoolean("hidden_borne"));
            gOption.setOrder_name(objGOption.getBoolean("order_name"));
            gOption.setRemoved_by_admin(objGOption.getBoolean("removed_by_admin"));
            gOption.setNo_printable(objGOption.getBoolean("no_printable"));
            gOption.setIsBold(objGOption.getBoolean("is_bold"));
            gOption.setHidden_online(objGOption.isNull("hidden_online") ? false : objGOption.getBoolean("hidden_online"));
            gOption.setHidden_ubereat(objGOption.isNull("hidden_ubereat") ? false : objGOption.getBoolean("hidden_ubereat"));
            gOption.setSupplement_ubereat(objGOption.isNull("supplement_ubereat") ? false : objGOption.getBoolean("supplement_ubereat"));
            gOption.setDisplay_free (objGOption.isNull("display_free") ? false : objGOption.getBoolean("display_free"));
            // The group image path is optional and is set only when present.
            // print_black_background defaults to false.
            if(!objGOption.isNull("path"))
                gOption.setPath(objGOption.getString("path"));
            gOption.setPrint_black_background(objGOption.isNull("print_black_background") ? false : objGOption.getBoolean("print_black_background"));

            // Group screens are required on every option group. Each entry needs id,
            // id_supplement, id_screen and name_screen.
            JSONArray optionScreens = objGOption.getJSONArray("screens");
            for(int j = 0; j < optionScreens.length(); j++) {
                JSONObject objoptionScreen = optionScreens.getJSONObject(j);
                ScreenSupplementInfo screenOption = new ScreenSupplementInfo();
                screenOption.setId(objoptionScreen.getInt("id"));
                screenOption.setId_supplement(objoptionScreen.getInt("id_supplement"));
                screenOption.setId_screen(objoptionScreen.getInt("id_screen"));
                screenOption.setName_screen(objoptionScreen.getString("name_screen"));
                gOption.getScreens().add(screenOption);
            }
            // The group's global id is optional and is set only when present.
            if(!objGOption.isNull("idGlobal"))
                gOption.setId_global(objGOption.getString("idGlobal"));

            // Same campaign-date handling as above. Here the object is fetched with get plus a
            // cast instead of getJSONObject.
            if (!objGOption.isNull("campagneDates")) {
                JSONObject campagneDates = (JSONObject) objGOption.get("campagneDates");
                String dateDebut = campagneDates.getString("dateDebut");
                String dateFin = campagneDates.getString("dateFin");
                Date startDisplay = null;
                Date endDisplay = null;
                try {
                    startDisplay = dateDebut.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateDebut);
                    endDisplay = dateFin.equals("")?null:new SimpleDateFormat("yyyy-MM-dd").parse(dateFin);
                } catch (Exception ex) {
                    LogToFile.log("severe",null,ex);
                }
                gOption.setDateStartDisplay(startDisplay);
                gOption.setDateEndDisplay(endDisplay);
            }
            // Group translations keep language and name, each defaulting to the empty string.
            if (!objGOption.isNull("translation")) {
                JSONArray multiLanguageTexts = objGOption.getJSONArray("translation");
                for(int h = 0; h < multiLanguageTexts.length(); h++) {
                    JSONObject objMultiLanguageText = multiLanguageTexts.getJSONObject(h);
                    MultiLanguageSupplement multiLanguageSupplement=new MultiLanguageSupplement();
                    multiLanguageSupplement.setLanguage(objMultiLanguageText.isNull("langue")?"":objMultiLanguageText.getString("langue"));
                    multiLanguageSupplement.setName(objMultiLanguageText.isNull("name")?"":objMultiLanguageText.getString("name"));
                    gOption.getMultiLanguageTexts().add(multiLanguageSupplement);
                }
            }
            options.add(gOption);
        }
        // Fourth pass, over cartes. Each carte item links a carte to an item by numeric or global
        // id and carries its own required price. order_item defaults to 0.
        for(int i = 0; i < dataCartes.length(); i++) {
            JSONObject objCarte = dataCartes.getJSONObject(i);
            int idCarte = objCarte.getInt("id");
            String nameCarte = objCarte.getString("name");
            String sizecarte = null;
            // size_carte is optional and stays null when absent. removed and removed_by_admin are
            // required.
            if(!objCarte.isNull("size_carte"))
                sizecarte = objCarte.getString("size_carte");
            boolean removedCarte = objCarte.getBoolean("removed");
            boolean removed_by_admin = objCarte.getBoolean("removed_by_admin");
            // The fifth constructor argument is passed as null. Carte items are appended to the
            // carte's own list afterwards.
            CarteInfo carte = new CarteInfo(idCarte, nameCarte, sizecarte, removedCarte, null,removed_by_admin);
            JSONArray dataCarteItems = objCarte.getJSONArray("items");
            for(int j = 0; j < dataCarteItems.length(); j++) {
                JSONObject objCarteItem = dataCarteItems.getJSONObject(j);
                CarteItemInfo carteItemInfo=new CarteItemInfo();
                Object id_carte = objCarteItem.get("id_carte");
                if(id_carte instanceof Integer)
                    carteItemInfo.setId_carte(objCarteItem.getInt("id_carte"));
                else
                    carteItemInfo.setId_global_carte(objCarteItem.getString("id_carte"));
                Object id_item = objCarteItem.get("id_item");
                if(id_item instanceof Integer)
                    carteItemInfo.setId_item(objCarteItem.getInt("id_item"));
                else
                    carteItemInfo.setId_global_item(objCarteItem.getString("id_item"));
                carteItemInfo.setPrice(objCarteItem.getDouble("price"));
                carteItemInfo.setOrder_item(objCarteItem.isNull("order_item") ? 0 : objCarteItem.getInt("order_item"));
                carte.getCarteItems().add(carteItemInfo);
            }
            // The carte's global id is optional and is set only when present.
            if(!objCarte.isNull("idGlobal"))
                carte.setId_global(objCarte.getString("idGlobal"));

            // Carte translations keep language and name, each defaulting to the empty string.
            if (!objCarte.isNull("translation")) {
                JSONArray multiLanguageTexts = objCarte.getJSONArray("translation");
                for(int j = 0; j < multiLanguageTexts.length(); j++) {
                    JSONObject objMultiLanguageText = multiLanguageTexts.getJSONObject(j);
                    MultiLanguageCarte multiLanguageCarte=new MultiLanguageCarte();
                    multiLanguageCarte.setLanguage(objMultiLanguageText.isNull("langue")?"":objMultiLanguageText.getString("langue"));
                    multiLanguageCarte.setName(objMultiLanguageText.isNull("name")?"":objMultiLanguageText.getString("name"));
                    carte.getMultiLanguageTexts().add(multiLanguageCarte);
                }
            }
            cartes.add(carte);
        }
        // Fifth pass, over printers. ip_address, type_printer and model are optional and stay
        // null. idPrinter, name, type, width_ticket and number_ticket are required.
        for(int i = 0; i < dataPrinters.length(); i++) {
            JSONObject objPrinter = dataPrinters.getJSONObject(i);
            int idPrinter = objPrinter.getInt("idPrinter");
            String name = objPrinter.getString("name");
            String type = objPrinter.getString("type");
            String ip_address = null;
            if(!objPrinter.isNull("ip_address"))
                ip_address = objPrinter.getString("ip_address");
            int width_ticket = objPrinter.getInt("width_ticket");
            int number_ticket = objPrinter.getInt("number_ticket");
            String type_printer = null;
            if(!objPrinter.isNull("type_printer"))
                type_printer = objPrinter.getString("type_printer");
            String model = null;
            if(!objPrinter.isNull("model"))
                model = objPrinter.getString("model");
            PrinterInfo printer = new PrinterInfo(idPrinter, name, type, ip_address, width_ticket, number_ticket,type_printer,model);
            // ref_synchro is the printer id as text, so 3 gives "3".
            printer.setRef_synchro(String.valueOf(idPrinter));
            printers.put(idPrinter, printer);
        }
        // Slots 0 to 3 take the four collections built above. Every slot after this comes from an
        // optional top-level key.
        result[0] = categories;
        result[1] = options;
        result[2] = cartes;
        result[3] = printers;

        // Optional sub-option groups. id, name_group, title_group, removed and sub_supplements are
        // required. The limit flag defaults to false, and min, max, option_free and number_click
        // default to 0.
        if(!obj.isNull("groups_sub_options")) {
            List<GroupSubSupplementInfo> groupsSubOption = new ArrayList<>();
            JSONArray arrayGroupsSubOption = obj.getJSONArray("groups_sub_options");
            for(int i = 0; i < arrayGroupsSubOption.length(); i++) {
                JSONObject objgroupSubOption = arrayGroupsSubOption.getJSONObject(i);
                GroupSubSupplementInfo  groupSubSupplementInfo=new GroupSubSupplementInfo();
                groupSubSupplementInfo.setId(objgroupSubOption.getInt("id"));
                groupSubSupplementInfo.setName_group(objgroupSubOption.getString("name_group"));
                groupSubSupplementInfo.setTitle_group(objgroupSubOption.getString("title_group"));
                groupSubSupplementInfo.setRemoved(objgroupSubOption.getBoolean("removed"));
                groupSubSupplementInfo.setHas_limit_options(objgroupSubOption.isNull("has_limit_options") ? false : objgroupSubOption.getBoolean("has_limit_options"));
                groupSubSupplementInfo.setMin_options(objgroupSubOption.isNull("min_option") ? 0 : objgroupSubOption.getInt("min_option"));
                groupSubSupplementInfo.setMax_options(objgroupSubOption.isNull("max_option") ? 0 : objgroupSubOption.getInt("max_option"));
                groupSubSupplementInfo.setOption_free(objgroupSubOption.isNull("option_free") ? 0 : objgroupSubOption.getInt("option_free"));
                groupSubSupplementInfo.setNumber_click(objgroupSubOption.isNull("number_click") ? 0 : objgroupSubOption.getInt("number_click"));
                // sub_supplements lists bare item ids. Each becomes a SupplementItemInfo stub that
                // holds only that id and a ref_web set as text when the numeric id is non-zero.
                JSONArray sub_supplements = objgroupSubOption.getJSONArray("sub_supplements");
                for(int j = 0; j < sub_supplements.length(); j++) {
                    Object idSubSupplement = sub_supplements.get(j);
                    SupplementItemInfo SupplementItemInfo=new SupplementItemInfo();
                    if(idSubSupplement instanceof Integer)
                        SupplementItemInfo.setiD(sub_supplements.getInt(j));
                    else
                        SupplementItemInfo.setId_global(sub_supplements.getString(j));
                    SupplementItemInfo.setRef_web(SupplementItemInfo.getiD()!=0?String.valueOf(SupplementItemInfo.getiD()):null);
                    groupSubSupplementInfo.getSupplements().add(SupplementItemInfo);
                }
                // A group's global id is optional and is set only when present.
                if(!objgroupSubOption.isNull("idGlobal"))
                    groupSubSupplementInfo.setId_global(objgroupSubOption.getString("idGlobal"));

                // Group translations add title_group to language and name, each defaulting to the
                // empty string.
                if (!objgroupSubOption.isNull("translation")) {
                    JSONArray multiLanguageTexts = objgroupSubOption.getJSONArray("translation");
                    for(int j = 0; j < multiLanguageTexts.length(); j++) {
                        JSONObject objMultiLanguageText = multiLanguageTexts.getJSONObject(j);
                        MultiLanguageGSS multiLanguageGSS=new MultiLanguageGSS();
                        multiLanguageGSS.setLanguage(objMultiLanguageText.isNull("langue")?"":objMultiLanguageText.getString("langue"));
                        multiLanguageGSS.setName(objMultiLanguageText.isNull("name")?"":objMultiLanguageText.getString("name"));
                        multiLanguageGSS.setTitle_group(objMultiLanguageText.isNull("title_group")?"":objMultiLanguageText.getString("title_group"));
                        groupSubSupplementInfo.getMultiLanguageTexts().add(multiLanguageGSS);
                    }
                }
                groupsSubOption.add(groupSubSupplementInfo);
            }
            result[4] = groupsSubOption;
        } else {
            // null rather than an empty list marks that the payload had no sub-option groups.
            result[4] = null;
        }

        // Promotions require id, name_promotion, quantity, discount and both removed flags. The
        // other text fields are null when absent. In translations the name is read from
        // name_promotion, and missing texts become empty strings.
        if(!obj.isNull("promotions")) {
            List<PromotionInfo> promotions = new ArrayList<>();
            JSONArray arrayPromotions = obj.getJSONArray("promotions");
            for(int i = 0; i < arrayPromotions.length(); i++) {
                JSONObject objPromotion = arrayPromotions.getJSONObject(i);
                PromotionInfo promotion=new PromotionInfo();
                promotion.setId(objPromotion.getInt("id"));
                promotion.setName_promotion(objPromotion.getString("name_promotion"));
                promotion.setType_order((objPromotion.isNull("type_order"))?null:objPromotion.getString("type_order"));
                promotion.setSize_product((objPromotion.isNull("size_product"))?null:objPromotion.getString("size_product"));
                promotion.setQuantity(objPromotion.getDouble("quantity"));
                promotion.setDiscount(objPromotion.getDouble("discount"));
                promotion.setRemoved(objPromotion.getBoolean("removed"));
                promotion.setRemoved_by_admin(objPromotion.getBoolean("removed_by_admin"));
                promotion.setLabel_size_product((objPromotion.isNull("label_size_product"))?null:objPromotion.getString("label_size_product"));
                promotion.setLabel_discount((objPromotion.isNull("label_discount"))?null:objPromotion.getString("label_discount"));
                promotion.setDescription((objPromotion.isNull("description"))?null:objPromotion.getString("description"));
                promotion.setText_promo((objPromotion.isNull("text_promo"))?null:objPromotion.getString("text_promo"));
                if(!objPromotion.isNull("idGlobal"))
                    promotion.setId_global(objPromotion.getString("idGlobal"));
                if (!objPromotion.isNull("translation")) {
                    JSONArray multiLanguageTexts = objPromotion.getJSONArray("translation");
                    for(int j = 0; j < multiLanguageTexts.length(); j++) {
                        JSONObject objMultiLanguageText = multiLanguageTexts.getJSONObject(j);
                        MultiLanguagePromotion multiLanguagePromotion=new MultiLanguagePromotion();
                        multiLanguagePromotion.setLanguage(objMultiLanguageText.isNull("langue")?"":objMultiLanguageText.getString("langue"));
                        multiLanguagePromotion.setName(objMultiLanguageText.isNull("name_promotion")?"":objMultiLanguageText.getString("name_promotion"));
                        multiLanguagePromotion.setDescription(objMultiLanguageText.isNull("description")?"":objMultiLanguageText.getString("description"));
                        multiLanguagePromotion.setText_promo(objMultiLanguageText.isNull("text_promo")?"":objMultiLanguageText.getString("text_promo"));

                        promotion.getMultiLanguageTexts().add(multiLanguagePromotion);
                    }
                }
                promotions.add(promotion);
            }
            result[5] = promotions;
        }
        else
            result[5] = null;

        // Each screen entry needs idScreen, name_screen and number_screen.
        if(!obj.isNull("screens")) {
            List<LocalScreen> screens = new ArrayList<>();
            JSONArray arrayScreens = obj.getJSONArray("screens");
            for(int i = 0; i < arrayScreens.length(); i++) {
                JSONObject objScreen = arrayScreens.getJSONObject(i);
                System.out.println("objScreen : "+objScreen);
                LocalScreen screen =new LocalScreen();
                screen.setId(objScreen.getInt("idScreen"));
                screen.setName(objScreen.getString("name_screen"));
                screen.setNumber(objScreen.getInt("number_screen"));
                screens.add(screen);
            }
            result[6] = screens;
        }
        else
            result[6] = null;

        // Top-level tags, unlike tags inside categories, take their id only from idTag and also
        // require deleted. enabled still defaults to true and closed to false.
        if(!obj.isNull("tags")){
            List<TagInfo> tags = new ArrayList<>();
            JSONArray arrayTags = obj.getJSONArray("tags");
            for(int i = 0; i < arrayTags.length(); i++) {
                JSONObject objTag = arrayTags.getJSONObject(i);
                TagInfo mTagInfo=new TagInfo();
                mTagInfo.setId(objTag.getInt("idTag"));
                mTagInfo.setName(objTag.getString("name_tag"));
                mTagInfo.setNumber(objTag.getInt("number_tag"));
                mTagInfo.setDeleted(objTag.getBoolean("deleted"));
                mTagInfo.setLogo_tag(!objTag.isNull("logo_tag")?objTag.getString("logo_tag") : null);
                mTagInfo.setBackground_catalog(!objTag.isNull("background_catalog")?objTag.getString("background_catalog"): null);
                mTagInfo.setEnabled(!objTag.isNull("enabled")?objTag.getBoolean("enabled") : true);
                mTagInfo.setClosed(!objTag.isNull("closed")?objTag.getBoolean("closed") : false);
                tags.add(mTagInfo);
            }
            result[7] = tags;
        }
        else
            result[7] = null;
        // Zones
        if (!obj.isNull("zones")) {
            List<ZoneInfo> zones = new ArrayList<>();
            JSONArray arrayZones = obj.getJSONArray("zones");

            // Zones are read element by element with get, so a non-object entry is reported on
            // standard error and skipped instead of aborting the parse.
            for (int i = 0; i < arrayZones.length(); i++) {
                Object element = arrayZones.get(i);

                if (element instanceof JSONObject) {
                    JSONObject objZone = (JSONObject) element;
                    ZoneInfo mZoneInfo = new ZoneInfo();
                    // id, name_zone and position_zone are required for every zone object.
                    mZoneInfo.setId(objZone.getInt("id"));
                    mZoneInfo.setName(objZone.getString("name_zone"));
                    mZoneInfo.setPosition(objZone.getInt("position_zone"));
                    // color must be a string that Color.decode accepts, such as "#FF8800" or
                    // "0xFF8800". An unparsable value throws NumberFormatException, which is not
                    // caught in this method.
                    mZoneInfo.setColor(Color.decode(objZone.getString("color")));
                    zones.add(mZoneInfo);
                } else {
                    System.err.println("Unexpected non-JSONObject at index " + i + ": " + element);
                }
            }

            result[8] = zones;
        } else {
            result[8] = null;
        }

        // NutritionalInfo
        if (!obj.isNull("nutritional_info")) {
            // Each key names one nutrient entry, and its value must be an object. Iteration
            // follows the JSONObject's own key order, which org.json does not tie to the input
            // order, so the order of slot 9 may differ from the payload.
            JSONObject nutritionalInfo = obj.getJSONObject("nutritional_info");
            Iterator<String> keys = nutritionalInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject nutrient = nutritionalInfo.getJSONObject(key);

                String imageURL = null;
                // image and color default to the empty string. imageURL is read only when the key
                // is present and not null.
                String image = nutrient.optString("image", "");
                String color = nutrient.optString("color", "");
                if (nutrient.has("imageURL") && !nutrient.isNull("imageURL"))
                    imageURL = nutrient.optString("imageURL", "");

                // The entry is recorded before any download, so a failed download still leaves it
                // in the result.
                NutrientData mNutrientData = new NutrientData(image, color, key);
                nutrientDatas.add(mNutrientData);
                // A download is attempted only with a non-empty URL. downloadNutriPicture also
                // requires a non-empty image name, which it passes on as the path argument.
                if (imageURL != null && !imageURL.isEmpty()) {
                   downloadNutriPicture(imageURL,image);
                }
            }

            result[9] = nutrientDatas;
        } else {
            result[9] = null;
        }

        return result;
    }
    /**
     * Returns null when listeLanguages is absent or JSON null, and otherwise one LanguageInfo per
     * entry in input order. Every entry needs label, code, isActive and isDefault.
     */
    public static List<LanguageInfo> parseLanguages(JSONObject obj) {
        if(!obj.isNull("listeLanguages")) {
            List<LanguageInfo> languages = new ArrayList<>();
            JSONArray arrayLanguages = obj.getJSONArray("listeLanguages");
            for(int i = 0; i < arrayLanguages.length(); i++) {
                JSONObject objLanguage = arrayLanguages.getJSONObject(i);
                LanguageInfo language=new LanguageInfo();
                language.setLabel_language(objLanguage.getString("label"));
                language.setCode_language(objLanguage.getString("code"));
                language.setEnabled(objLanguage.getBoolean("isActive"));
                language.setDefault_language(objLanguage.getBoolean("isDefault"));
                languages.add(language);
            }
            return languages;
        }
        else
            return null;
    }

    /**
     * Collects image paths without building any domain objects, prefixing each path with its
     * record kind. Null paths are skipped, but an empty string is kept and yields the bare prefix,
     * such as "C_". Repeated paths are not merged. It needs the same three arrays as parseItems
     * and throws JSONException when any of them is missing.
     */
    public static List<String> getPathList(JSONObject obj) {
        List<String> pathList = new ArrayList<>();
        JSONArray dataCategories = obj.getJSONArray("categories");
        JSONArray dataProducts = obj.getJSONArray("items");
        JSONArray dataOptions = obj.getJSONArray("options");

        for(int i = 0; i < dataCategories.length(); i++) {
            JSONObject objCategory = dataCategories.getJSONObject(i);
            // A category can add up to two entries, its main path and its moment path, both with
            // the C_ prefix.
            if(!objCategory.isNull("path"))
                pathList.add(prefix_categories+objCategory.getString("path"));
            if(!objCategory.isNull("path_category_moment"))
                pathList.add(prefix_categories+objCategory.getString("path_category_moment"));
        }
        for(int i = 0; i < dataProducts.length(); i++) {
            JSONObject objProduct = dataProducts.getJSONObject(i);
            // A product can add up to three entries, all prefixed P_: the POS, moment and platform
            // paths.
            if(!objProduct.isNull("path"))
                pathList.add(prefix_products+objProduct.getString("path"));
            if(!objProduct.isNull("path_product_moment"))
                pathList.add(prefix_products+objProduct.getString("path_product_moment"));
            if(!objProduct.isNull("path_platform"))
                pathList.add(prefix_products+objProduct.getString("path_platform"));
        }
        for(int i = 0; i < dataOptions.length(); i++) {
            JSONObject objGOption = dataOptions.getJSONObject(i);
            JSONArray dataOptionItems = objGOption.getJSONArray("items");
            // is_ingredient belongs to the group, so every item of an ingredient group is listed
            // with I_ and every item of another group with S_.
            boolean is_ingredient = objGOption.getBoolean("is_ingredient");
            for(int j = 0; j < dataOptionItems.length(); j++) {
                JSONObject objOptionItem = dataOptionItems.getJSONObject(j);
                // The else belongs to the inner if, so an item with a null path adds nothing.
                if(!objOptionItem.isNull("path"))
                    if(is_ingredient)
                        pathList.add(prefix_ingredients+objOptionItem.getString("path"));
                    else
                        pathList.add(prefix_supplements+objOptionItem.getString("path"));
            }
        }

        return pathList;
    }
    /**
     * Turns optional nutrient text into a Double. null, "" and any non-numeric text all give null.
     * Double.parseDouble trims surrounding whitespace, so " 3 " gives 3.0.
     */
    private static Double parseDouble(String value) {
        try {
            return value != null ? Double.parseDouble(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Saves a nutrient image only when both link and path are non-empty.
     * FirebaseService.getInstance() is called even when nothing will be saved. Any exception from
     * it or from saveNutriImage is logged as severe and swallowed, so parseItems carries on with
     * the remaining nutrients.
     */
    private static void downloadNutriPicture(String link,String path) {
        boolean download=link!=null && !link.isEmpty() && path != null && !path.isEmpty();
        try {
            FirebaseService mFirebaseService= FirebaseService.getInstance();
            if(download)
                mFirebaseService.saveNutriImage(link,path);
        } catch (Exception ex) {
            LogToFile.log("severe",null,ex);
        }
    }
}
