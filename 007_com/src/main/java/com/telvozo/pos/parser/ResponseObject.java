/*
 * Turns the point-of-sale catalogue and settings held in memory into JSON trees for other clients:
 * users with permissions, display photos, the full menu, site ordering parameters and delivery
 * staff. Every method is static and the class keeps no state; besides its arguments it reads only
 * the global settings in AppLocal and, for the kiosk variants, properties loaded through
 * AppConfig. getJsonCarte builds the menu tree, and getJsonCarteANDParams and
 * getJsonCarteAndParamsBorne call it and then add settings keys to the same root. getJsonCarteOld
 * with getJsonCategoryOld is a parallel older layout that only getJsonCarteAndParamsBorneOld
 * calls. Objects are org.json.simple maps, so key order in the output is not fixed, while org.json
 * arrays keep insertion order. The oldJsonVersion flag decides, reference by reference, whether
 * local ids or non-empty global ids are written.
 */
package com.telvozo.pos.parser;

import com.telvozo.beans.CarteMenu;
import com.telvozo.pos.admin.Permission;
import com.telvozo.pos.admin.User;
import com.telvozo.pos.config.SiteConfig;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CarteInfo;
import com.telvozo.pos.ticket.CarteItemInfo;
import com.telvozo.pos.ticket.CarteOrderInfo;
import com.telvozo.pos.ticket.CategoryDayAvailable;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.GroupSubSupplementInfo;
import com.telvozo.pos.ticket.ItemIngredientInfo;
import com.telvozo.pos.ticket.LivreurInfo;
import com.telvozo.pos.ticket.PhotoDispaly;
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
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.pos.util.FilerUtils;

import fr.brivevio.dorreria.dao.entities.Allergene;
import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;
import fr.brivevio.dorreria.dao.entities.CityDeliveryInfo;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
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
import fr.brivevio.dorreria.dao.entities.TimeTableInfo;
import fr.brivevio.dorreria.dao.entities.WorkShiftInfo;
import fr.brivevio.dorreria.dao.entities.ZoneDeliveryInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds no fields. Each builder allocates its own JSON containers on every call, so a caller may
 * add keys to a returned root without affecting later calls.
 */
public class ResponseObject {

    /**
     * Produces {"users": {<id>: user}}, where the inner object is keyed by user id rather than
     * being an array. Because it is a map, two users with the same id leave only the last one in
     * the list. An empty list gives a root whose "users" object is empty. A null list, or a user
     * whose permission list is null, throws when iterated.
     */
    public static JSONObject getRootUserJson(List<User> users) {
        JSONObject jsonRoot = new JSONObject();
        JSONObject jsonAllUsers = new JSONObject();
        for (User user : users) {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("id_user", user.getId());
            jsonUser.put("name", user.getName());
            jsonUser.put("password", user.getPassword());
            jsonUser.put("role", user.getRole());
            jsonUser.put("disabled", user.isDisabled());
            jsonUser.put("fingerprint", user.getFingerprint());
            jsonUser.put("email", user.getEmail());
            jsonUser.put("removed", user.isRemoved());
            // Deletion time travels as milliseconds since the epoch through Date.getTime(). When
            // there is no removal date the key is still written, holding JSON null, so readers
            // must accept both a number and null here.
            jsonUser.put("removedAt", user.getRemovedAt() != null ? user.getRemovedAt().getTime() : null);
            //get permission 
            JSONArray jsonPermissions = new JSONArray();
            // Permissions become an array of {id_permission, name} in the order the user object
            // returns them. Nothing is de-duplicated, so a permission listed twice appears twice.
            for (Permission mPermission : user.getPermissions()) {
                JSONObject jsonPermission = new JSONObject();
                jsonPermission.put("id_permission", mPermission.getId());
                jsonPermission.put("name", mPermission.getName());
                jsonPermissions.put(jsonPermission);
            }
            jsonUser.put("permissions", jsonPermissions);
            // add user in object
            jsonAllUsers.put(user.getId(), jsonUser);
        }
        // The root carries only this one key, so every caller reaches the users through "users".
        jsonRoot.put("users", jsonAllUsers);
        return jsonRoot;
    }

    /**
     * Builds three maps of the same shape, {id_photo, path}, each keyed by photo id, one per
     * argument list, and places them under photosPub, photosHome and photosDualScreen. The three
     * lists are independent: the same photo id may appear in more than one of them. Within one
     * list a repeated id keeps only the last photo. All three lists must be non-null, because each
     * is iterated directly.
     */
    public static JSONObject getRootPhotoJson(List<PhotoDispaly> photosPub, List<PhotoDispaly> photosHome, List<PhotoDispaly> photosDualScreen) {
        JSONObject jsonRoot = new JSONObject();
        //photos publics
        JSONObject jsonAllPhotosPub = new JSONObject();
        for (PhotoDispaly photoPub : photosPub) {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("id_photo", photoPub.getId());
            jsonUser.put("path", photoPub.getPath());
            // Keyed by photo id, so the map gives the consumer direct lookup by id. The same id
            // repeated in this list overwrites the earlier entry.
            jsonAllPhotosPub.put(photoPub.getId(), jsonUser);
        }

        //photos home
        JSONObject jsonAllPhotosHome = new JSONObject();
        for (PhotoDispaly photoHome : photosHome) {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("id_photo", photoHome.getId());
            jsonUser.put("path", photoHome.getPath());
            jsonAllPhotosHome.put(photoHome.getId(), jsonUser);
        }

        // Built exactly like the two maps above. A photo absent from this list simply has no
        // entry, and an empty list yields an empty object, not a missing key.
        JSONObject jsonAllPhotosDualScreen = new JSONObject();
        for (PhotoDispaly photoDualScreen : photosDualScreen) {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("id_photo", photoDualScreen.getId());
            jsonUser.put("path", photoDualScreen.getPath());
            jsonAllPhotosDualScreen.put(photoDualScreen.getId(), jsonUser);
        }
        // The three groups are attached only after all loops finish. An exception in any loop
        // therefore returns nothing partial.
        jsonRoot.put("photosPub", jsonAllPhotosPub);
        jsonRoot.put("photosHome", jsonAllPhotosHome);
        jsonRoot.put("photosDualScreen", jsonAllPhotosDualScreen);

        return jsonRoot;
    }

    /**
     * Convenience overload for current clients. It fixes oldJsonVersion to false, so every
     * reference that has a non-empty global id is written with that global id. The parameters go
     * to the full overload unchanged and in the same order.
     */
    public static JSONObject getJsonCarteANDParams(List<PrinterInfo> printers, List<CategoryInfo> categories, List<ProductInfoExt> items, List<SupplementInfo> options, List<CarteInfo> cartes, List<CarteMenu> cartesMenu, List<GroupSubSupplementInfo> groupsSubSupplements, List<PromotionInfo> promotions, List<LocalScreen> screens, List<TagInfo> tags, List<ZoneInfo> zones,
            List<LanguageInfo> languages, List<NutrientData> ntriDatas) {
        return getJsonCarteANDParams(printers, categories, items, options, cartes, cartesMenu, groupsSubSupplements, promotions, screens, tags, zones, languages, false,ntriDatas);
    }

    /**
     * Builds the menu tree first and then adds web display switches, the delivery licence flag and
     * the size labels to the same root. None of these added keys collides with the keys
     * getJsonCarte sets, so no part of the catalogue is overwritten. Unlike the kiosk builder, it
     * adds no per-slot enabled flags, no descriptions and no tariff name.
     */
    public static JSONObject getJsonCarteANDParams(List<PrinterInfo> printers, List<CategoryInfo> categories, List<ProductInfoExt> items, List<SupplementInfo> options, List<CarteInfo> cartes, List<CarteMenu> cartesMenu, List<GroupSubSupplementInfo> groupsSubSupplements, List<PromotionInfo> promotions, List<LocalScreen> screens, List<TagInfo> tags, List<ZoneInfo> zones,
            List<LanguageInfo> languages, boolean oldJsonVersion,List<NutrientData> ntriDatas) {
        JSONObject jsonRoot = getJsonCarte(printers, categories, items, options, cartes, cartesMenu, groupsSubSupplements, promotions, screens, tags, zones, languages, oldJsonVersion,ntriDatas);

        // The four hide flags are read from AppLocal at call time. A change to those globals shows
        // up on the next call without any cache to clear.
        jsonRoot.put("hide_name_categories", AppLocal.HIDE_NAME_CATEGORIES_WEB);
        jsonRoot.put("hide_name_sub_categories", AppLocal.HIDE_NAME_SUB_CATEGORIES_WEB);
        jsonRoot.put("hide_name_products", AppLocal.HIDE_NAME_PRODUCTS_WEB);
        jsonRoot.put("hide_name_options", AppLocal.HIDE_NAME_OPTIONS_WEB);
        // True only when a licence string exists and equals "livraison" ignoring case. So
        // "LIVRAISON" gives true, while a null licence or any other text gives false, and the null
        // check comes first so a missing licence cannot throw.
        jsonRoot.put("has_delivery", (AppLocal.licence != null && AppLocal.licence.equalsIgnoreCase("livraison")));

        // Slot numbers are fixed: slots 1 to 3 carry the junior, senior and mega labels, and slots
        // 4 to 10 carry PRODUCT_SIZE1 to PRODUCT_SIZE7. A client that maps the numbered size
        // fields elsewhere in the tree to names relies on this exact mapping.
        jsonRoot.put("product_size_1", AppLocal.PRODUCT_SIZE_JUNIOR);
        jsonRoot.put("product_size_2", AppLocal.PRODUCT_SIZE_SENIOR);
        jsonRoot.put("product_size_3", AppLocal.PRODUCT_SIZE_MEGA);
        jsonRoot.put("product_size_4", AppLocal.PRODUCT_SIZE1);
        jsonRoot.put("product_size_5", AppLocal.PRODUCT_SIZE2);
        jsonRoot.put("product_size_6", AppLocal.PRODUCT_SIZE3);
        jsonRoot.put("product_size_7", AppLocal.PRODUCT_SIZE4);
        jsonRoot.put("product_size_8", AppLocal.PRODUCT_SIZE5);
        jsonRoot.put("product_size_9", AppLocal.PRODUCT_SIZE6);
        jsonRoot.put("product_size_10", AppLocal.PRODUCT_SIZE7);

        return jsonRoot;
    }

    /**
     * Builds the whole menu tree section by section: zones, screens, tags, printers, categories,
     * products, options, cartes, option groups, promotions, languages and nutrient styling.
     * Everything is attached to the root at the end. Every list argument except languages is
     * iterated directly and must be non-null; languages may be null and then gives an empty array.
     * oldJsonVersion true forces local ids in every cross-reference, while false prefers a
     * non-empty global id wherever one exists.
     */
    public static JSONObject getJsonCarte(List<PrinterInfo> printers, List<CategoryInfo> categories, List<ProductInfoExt> items, List<SupplementInfo> options, List<CarteInfo> cartes, List<CarteMenu> cartesMenu, List<GroupSubSupplementInfo> groupsSubSupplements, List<PromotionInfo> promotions, List<LocalScreen> screens, List<TagInfo> tags, List<ZoneInfo> zones,
            List<LanguageInfo> languages, boolean oldJsonVersion,List<NutrientData> ntriDatas) {

        JSONObject jsonRoot = new JSONObject();
        // 0- zone 
        JSONArray jsonAllZones = new JSONArray();
        // Zones are written in list order with their local id only. No global-id choice applies to
        // them, whatever oldJsonVersion says.
        for (ZoneInfo mzInfo : zones) {
            JSONObject jsonZone = new JSONObject();
            jsonZone.put("id", mzInfo.getId());
            jsonZone.put("name_zone", mzInfo.getName());
            jsonZone.put("position_zone", mzInfo.getPosition());
            // Only the zone colour is converted through ColorUtils.getHexadecimal. Categories,
            // products, options and option items pass their colour values through as stored.
            jsonZone.put("color", ColorUtils.getHexadecimal(mzInfo.getColor()));
            jsonAllZones.put(jsonZone);
        }
        // 1- screen
        JSONArray jsonAllScreens = new JSONArray();
        // Screens carry their local id, name and number. Products and option items refer to
        // screens by the id values this list exposes.
        for (LocalScreen screen : screens) {
            JSONObject jsonScreen = new JSONObject();
            jsonScreen.put("idScreen", screen.getId());
            jsonScreen.put("name_screen", screen.getName());
            jsonScreen.put("number_screen", screen.getNumber());
            jsonAllScreens.put(jsonScreen);
        }
        // 2- tags
        JSONArray jsonAllTags = new JSONArray();
        // Full tag list with the tag's own deleted flag. getJsonCarteOld writes true for that flag
        // instead.
        for (TagInfo tag : tags) {
            JSONObject jsonTag = new JSONObject();
            jsonTag.put("idTag", tag.getId());
            jsonTag.put("name_tag", tag.getName());
            jsonTag.put("number_tag", tag.getNumber());
            jsonTag.put("deleted", tag.isDeleted());
            jsonTag.put("logo_tag", tag.getLogo_tag());
            jsonTag.put("background_catalog", tag.getBackground_catalog());
            jsonTag.put("enabled", tag.isEnabled());
            jsonTag.put("closed", tag.isClosed());
            jsonAllTags.put(jsonTag);
        }
        // 2- printers
        JSONArray jsonAllPrinter = new JSONArray();
        // The printer entries here include "model", which the older builder leaves out. Products
        // point at printers through their printer id.
        for (PrinterInfo printer : printers) {
            JSONObject jsonPrinter = new JSONObject();
            jsonPrinter.put("idPrinter", printer.getId());
            jsonPrinter.put("name", printer.getName());
            jsonPrinter.put("type", printer.getType());
            jsonPrinter.put("ip_address", printer.getIp());
            jsonPrinter.put("width_ticket", printer.getWith());
            jsonPrinter.put("number_ticket", printer.getNumber());
            jsonPrinter.put("type_printer", printer.getTypePrinter());
            jsonPrinter.put("model", printer.getModel());
            jsonAllPrinter.put(jsonPrinter);
        }
        // 2- categories
        JSONArray jsonAllCategories = new JSONArray();
        // The category array is flat: each top-level category is followed at once by its
        // sub-categories, so a reader can rely on a parent appearing before its children.
        for (CategoryInfo categoryInfo : categories) {
            //do only for categories parents , sub categories will added in json of parent
            if (categoryInfo.getParent_id() != 0 && categoryInfo.getParent_id() != -1) {
                continue;
            }
            // getJsonCategory builds a self-contained object for one category, including its tags,
            // days, shifts, campaign dates and translations.
            JSONObject jsonCategory = getJsonCategory(categoryInfo, oldJsonVersion);
            jsonAllCategories.put(jsonCategory);
            // add sub listCategories
            for (CategoryInfo sub_category : categoryInfo.getSub_categories()) {
                JSONObject jsonsubCategory = getJsonCategory(sub_category, oldJsonVersion);
                jsonAllCategories.put(jsonsubCategory);
            }
        }
        // 3- items
        JSONArray jsonAllItems = new JSONArray();
        for (ProductInfoExt item : items) {
            // The three named sizes are looked up once per product, because many flat price and
            // enabled fields below read them. getProductSize never returns null, so a product
            // without, for example, a mega size still gets every mega field, filled from a
            // placeholder object.
            ProductSizeInfo sizeJunior = getProductSize(item.getListSizes(), "junior");
            ProductSizeInfo sizeSenior = getProductSize(item.getListSizes(), "senior");
            ProductSizeInfo sizeMega = getProductSize(item.getListSizes(), "mega");

            JSONObject jsonItem = new JSONObject();
            jsonItem.put("idItem", item.getID());
            jsonItem.put("bar_code", item.getCode());
            // Category reference choice: with oldJsonVersion false and a non-empty global category
            // id, that global id is written; otherwise the local category id is. For example, a
            // product with local category 7 and no global id gives idCat 7 in both modes.
            jsonItem.put("idCat", (oldJsonVersion || item.getId_global_category() == null || item.getId_global_category().isEmpty()) ? item.getCategoryid() : item.getId_global_category());
            jsonItem.put("position", item.getOrder_item());
            jsonItem.put("name", item.getName());
            // price is asked with a null order type and the active tariff. Each price_* key below
            // passes a fixed order-type label with the same tariff, so every figure on this object
            // belongs to AppLocal.TARIFF only. Prices for the other tariffs travel in the "prices"
            // array built further down.
            jsonItem.put("price", item.getPrice(null, AppLocal.TARIFF));
            jsonItem.put("purchase_price", item.getPriceBuy());
            jsonItem.put("tax", item.getRate_tax());
            jsonItem.put("cook", item.isPrepared());
            jsonItem.put("available_takeaway", item.getEmp());
            jsonItem.put("available_on_the_spot", item.getSp());
            jsonItem.put("available_delivery", item.getLv());
            jsonItem.put("available_bar", item.getBar());
            jsonItem.put("available_terasse", item.getTerasse());
            jsonItem.put("available_happy_hour", item.getHappy_hour());
            jsonItem.put("is_menu", item.isMenu());
            jsonItem.put("price_type", item.getPrice_type());
            // These labels are passed to getPrice exactly as written. Changing their spelling or
            // case changes which stored price is returned, so they must match whatever getPrice
            // compares them against.
            jsonItem.put("price_sp", item.getPrice("Sur Place", AppLocal.TARIFF));
            jsonItem.put("price_emp", item.getPrice("A Emporter", AppLocal.TARIFF));
            jsonItem.put("price_lv", item.getPrice("En Livraison", AppLocal.TARIFF));
            jsonItem.put("price_bar", item.getPrice("BAR", AppLocal.TARIFF));
            jsonItem.put("price_terasse", item.getPrice("Terasse", AppLocal.TARIFF));
            jsonItem.put("price_happy", item.getPrice("Happy Hour", AppLocal.TARIFF));

            //size junior
            jsonItem.put("price_junior", sizeJunior.getPrice());
            jsonItem.put("price_senior", sizeSenior.getPrice());
            jsonItem.put("price_mega", sizeMega.getPrice());

            // Each order type gets three keys, one per named size, built the same way. A new order
            // type would need both a flat product price above and three sized keys here to keep
            // the layout regular.
            jsonItem.put("price_sp_junior", sizeJunior.getPrice_sp());
            jsonItem.put("price_sp_senior", sizeSenior.getPrice_sp());
            jsonItem.put("price_sp_mega", sizeMega.getPrice_sp());

            jsonItem.put("price_emp_junior", sizeJunior.getPrice_emp());
            jsonItem.put("price_emp_senior", sizeSenior.getPrice_emp());
            jsonItem.put("price_emp_mega", sizeMega.getPrice_emp());

            jsonItem.put("price_lv_junior", sizeJunior.getPrice_lv());
            jsonItem.put("price_lv_senior", sizeSenior.getPrice_lv());
            jsonItem.put("price_lv_mega", sizeMega.getPrice_lv());

            jsonItem.put("price_bar_junior", sizeJunior.getPrice_bar());
            jsonItem.put("price_bar_senior", sizeSenior.getPrice_bar());
            jsonItem.put("price_bar_mega", sizeMega.getPrice_bar());

            jsonItem.put("price_terasse_junior", sizeJunior.getPrice_terasse());
            jsonItem.put("price_terasse_senior", sizeSenior.getPrice_terasse());
            jsonItem.put("price_terasse_mega", sizeMega.getPrice_terasse());

            jsonItem.put("price_happy_junior", sizeJunior.getPrice_happy_hour());
            jsonItem.put("price_happy_senior", sizeSenior.getPrice_happy_hour());
            jsonItem.put("price_happy_mega", sizeMega.getPrice_happy_hour());
            //end size junior

            jsonItem.put("removed", item.isRemoved());
            jsonItem.put("hidden", item.isHidden());
            jsonItem.put("printer", item.getPrinterID());
            jsonItem.put("many_size", item.isMany_size());
            jsonItem.put("different_price", item.isDifferent_price());
            jsonItem.put("color", item.getColor());//get color
            jsonItem.put("tax_emp", item.getRate_tax_emp());
            jsonItem.put("tax_lv", item.getRate_tax_lv());
            jsonItem.put("label", item.isHasLabel());//Edit for printer
            jsonItem.put("printerLabel", item.getPrinterLabel());//Edit for printer
            jsonItem.put("option_free", item.getOption_free());
            jsonItem.put("special_option", item.isSpecial_option());
            jsonItem.put("number_line", item.getNumber_line());
            jsonItem.put("number_column", item.getNumber_column());
            jsonItem.put("max_line", item.getMax_line());
            jsonItem.put("additional_sale", item.isAdditional_sale());
            jsonItem.put("moment_product", item.isMoment_product());
            // quantity and unit
            jsonItem.put("quantity", item.getQuantity());
            jsonItem.put("unit", item.getUnit());
            jsonItem.put("weight", item.getWeight());
            jsonItem.put("extra_unit", item.getExtra_unit());
            jsonItem.put("apply_discount", item.isApply_discount());
            jsonItem.put("display_kitchen", item.getDisplayKitchen());
            // "path" carries getImageProduct, while the moment and platform images are written
            // separately further down.
            jsonItem.put("path", item.getImageProduct());

            //hide product in borne
            jsonItem.put("hidden_borne", item.isHidden_borne());
            jsonItem.put("sold_out", item.isSold_out());
            jsonItem.put("free_price", item.isFree_price());
            jsonItem.put("alias_product", item.getAlias_kitchen());
            jsonItem.put("send_color", item.isSend_color());
            // display_time, first_period and end_period are passed through unchanged. Any
            // time-window check is left to whoever reads this JSON.
            jsonItem.put("display_time", item.isHas_display_time());
            jsonItem.put("first_period", item.getFirst_period());
            jsonItem.put("end_period", item.getEnd_period());

            jsonItem.put("description", item.getDescription());
            jsonItem.put("removed_by_admin", item.isRemoved_by_admin());
            jsonItem.put("additional_sale_atSpot", item.isAdditional_sale_at_spot());
            jsonItem.put("additional_sale_take_away", item.isAdditional_sale_take_away());
            jsonItem.put("later", item.isLater());
            jsonItem.put("print_ingredients", item.isPrint_ingredients());
            //add platform 
            jsonItem.put("price_platform", item.getPrice("Platform", AppLocal.TARIFF));
            jsonItem.put("price_platform_junior", sizeJunior.getPrice_platform());
            jsonItem.put("price_platform_senior", sizeSenior.getPrice_platform());
            jsonItem.put("price_platform_mega", sizeMega.getPrice_platform());
            //edit available product in caisse 
            jsonItem.put("available_caisse", item.isAvailable_caisse());
            jsonItem.put("labeled", item.isLabeled());
            // A named size is enabled only when both the product's size record and the global
            // switch for that size allow it. For example, a senior size enabled on the product
            // while PRODUCT_SIZE_SENIOR_ENABLED is false gives size_senior_enabled false.
            jsonItem.put("size_junior_enabled", sizeJunior.isSize_enabled() && AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED);
            jsonItem.put("size_senior_enabled", sizeSenior.isSize_enabled() && AppLocal.PRODUCT_SIZE_SENIOR_ENABLED);
            jsonItem.put("size_mega_enabled", sizeMega.isSize_enabled() && AppLocal.PRODUCT_SIZE_MEGA_ENABLED);
            jsonItem.put("best_sale", item.isBest_sale());
            jsonItem.put("promo_basket", item.isPromo_basket());
            jsonItem.put("display_image_in_kitchen", item.isDisplay_image_in_kitchen());
            jsonItem.put("daily_stock", item.getDaily_stock());//edit daily stock
            jsonItem.put("has_bar_code", item.isHas_bar_code());//edit bar code
            jsonItem.put("top_product", item.isTop_product());//edit top product
            //edit hide Name and price in borne for product
            jsonItem.put("hide_name_in_borne", item.isHide_name_in_borne());
            jsonItem.put("hide_price_in_borne", item.isHide_price_in_borne());
            jsonItem.put("unavailable_online", item.isUnavailable_online());
            jsonItem.put("hidden_online", item.isHidden_online());
            jsonItem.put("has_timetable", item.isHas_timetable());
            // edit for ubereat
            jsonItem.put("hidden_ubereat", item.isHidden_platform());
            jsonItem.put("description_ubereat", item.getDescription_uberEat());
            jsonItem.put("product_ubereat", item.isProduct_ubereat());
            jsonItem.put("mixed_product", item.isMixed_product());
            //edit for Drive
            jsonItem.put("price_drive", item.getPrice("Drive", AppLocal.TARIFF));
            jsonItem.put("price_drive_junior", sizeJunior.getPrice_drive());
            jsonItem.put("price_drive_senior", sizeSenior.getPrice_drive());
            jsonItem.put("price_drive_mega", sizeMega.getPrice_drive());
            jsonItem.put("product_loyalty", item.isProduct_loyalty());
            jsonItem.put("price_point", item.getPrice_point());// add new price for points fidelity 
            jsonItem.put("sold_out_temporary", item.isSold_out_temporary());
            jsonItem.put("enable_in_opening_mode", item.isEnable_in_opening());
            jsonItem.put("price_opening", item.getPrice_opening());
            jsonItem.put("hidden_caisse", item.isHidden_caisse());
            jsonItem.put("valid_caisse", item.isValid_caisse());
            jsonItem.put("tva_global_no_applicable", item.isTva_global_no_applicable());
            jsonItem.put("marque", item.getMarque());// add a marque
            // The moment image is optional. When getImageProductMoment returns null, both
            // path_product_moment and type_image_product_moment are written as null rather than
            // left out.
            ImageProduct imageProductMoment = item.getImageProductMoment();
            String path_product_moment = imageProductMoment != null ? imageProductMoment.getPath() : null;
            String graphic_type_product_moment = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;
            jsonItem.put("path_product_moment", path_product_moment);
            jsonItem.put("type_image_product_moment", graphic_type_product_moment);
            //add path product platform 
            jsonItem.put("path_platform", item.getImageProductPlatForm());
            jsonItem.put("idGlobal", item.getId_global());
            // Campaign dates are formatted as yyyy-MM-dd, and a missing date becomes an empty
            // string rather than null. A fresh SimpleDateFormat is created for each value, so no
            // formatter instance is shared between calls or threads.
            JSONObject jsonCompagneDates = new JSONObject();
            jsonCompagneDates.put("dateDebut", item.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateStartDisplay()));
            jsonCompagneDates.put("dateFin", item.getDateEndDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateEndDisplay()));
            jsonItem.put("campagneDates", jsonCompagneDates);
            jsonItem.put("imageURL", item.getImageUrlProduct());
            // id_zone is the product's zone reference as stored. It is not rewritten to a global
            // id in either mode.
            jsonItem.put("id_zone", item.getZoneId());
            // 4- getItemIngredients
            JSONArray jsonAllIngredientsProduct = new JSONArray();
            // Ingredient links carry a quantity per product. The descriptive fields are found by
            // matching the link's local supplement-item id against the product's ingredient list,
            // even when the id written out is the global one.
            for (ItemIngredientInfo ingredient : item.getItemIngredients()) {
                JSONObject jsonIngredientProduct = new JSONObject();
                // With the old format the local supplement-item id is always written. Otherwise a
                // non-empty global id takes its place, and a null or empty one falls back to the
                // local id.
                if (oldJsonVersion) {
                    jsonIngredientProduct.put("id_ingredient", ingredient.getId_supplement_item());
                } else {
                    jsonIngredientProduct.put("id_ingredient", (ingredient.getId_global() == null || ingredient.getId_global().isEmpty()) ? ingredient.getId_supplement_item() : ingredient.getId_global());
                }
                jsonIngredientProduct.put("quantity", ingredient.getQuantity());
                // getDetailIngredientById does a linear search and returns null when nothing
                // matches. In that case name, path, hidden_borne and hidden_online are left out of
                // this ingredient object, so readers must treat those keys as optional.
                SupplementItemInfo supplementItemInfo = getDetailIngredientById(item.getIngredients(), ingredient.getId_supplement_item());
                if (supplementItemInfo != null) {
                    jsonIngredientProduct.put("name", supplementItemInfo.getName());
                    jsonIngredientProduct.put("path", supplementItemInfo.getPath());
                    jsonIngredientProduct.put("hidden_borne", supplementItemInfo.isHidden_borne());
                    jsonIngredientProduct.put("hidden_online", supplementItemInfo.isHidden_online());
                }
                jsonAllIngredientsProduct.put(jsonIngredientProduct);
            }
            // 5- Sizes
            JSONArray jsonSizesProduct = new JSONArray();
            // This "sizes" array holds only the extra sizes of the active tariff. Junior, senior
            // and mega are already written as flat fields above.
            for (ProductSizeInfo sizeProduct : item.getListSizes()) {
                // A size is skipped when its name is null, when it is one of the three named sizes
                // (ignoring case), or when its tariff differs from AppLocal.TARIFF. The null test
                // comes first, so the later name comparisons and the switch never see a null name.
                if (sizeProduct.getName() == null || sizeProduct.getName().equalsIgnoreCase("junior") || sizeProduct.getName().equalsIgnoreCase("senior") || sizeProduct.getName().equalsIgnoreCase("mega") || sizeProduct.getTariff() != AppLocal.TARIFF) {
                    continue;
                }
                JSONObject jsonSizeProduct = new JSONObject();
                jsonSizeProduct.put("id_size", sizeProduct.getID());
                jsonSizeProduct.put("name_size", sizeProduct.getName());
                jsonSizeProduct.put("label_size", sizeProduct.getLabel_size());
                jsonSizeProduct.put("price", sizeProduct.getPrice());
                jsonSizeProduct.put("price_sp", sizeProduct.getPrice_sp());
                jsonSizeProduct.put("price_emp", sizeProduct.getPrice_emp());
                jsonSizeProduct.put("price_lv", sizeProduct.getPrice_lv());
                jsonSizeProduct.put("price_bar", sizeProduct.getPrice_bar());
                jsonSizeProduct.put("price_terasse", sizeProduct.getPrice_terasse());
                jsonSizeProduct.put("price_happy_hour", sizeProduct.getPrice_happy_hour());
                jsonSizeProduct.put("price_uber", sizeProduct.getPrice_uber());
                jsonSizeProduct.put("price_delivero", sizeProduct.getPrice_delivero());
                //add price platform
                jsonSizeProduct.put("price_platform", sizeProduct.getPrice_platform());
                //edit Price Drive
                jsonSizeProduct.put("price_drive", sizeProduct.getPrice_drive());
                jsonSizeProduct.put("idGlobal", sizeProduct.getId_global());
                // Only names exactly size1 to size7 receive a size_enabled key, each combined with
                // its global switch. For example, "size3" enabled on the product with
                // PRODUCT_SIZE3_ENABLED false gives false. Any other name, including "Size3",
                // matches no case and gets no size_enabled key at all.
                switch (sizeProduct.getName()) {
                    case "size1":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE1_ENABLED);
                        break;
                    case "size2":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE2_ENABLED);
                        break;
                    case "size3":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE3_ENABLED);
                        break;
                    case "size4":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE4_ENABLED);
                        break;
                    case "size5":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE5_ENABLED);
                        break;
                    case "size6":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE6_ENABLED);
                        break;
                    case "size7":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE7_ENABLED);
                        break;
                }
                jsonSizesProduct.put(jsonSizeProduct);
            }
            // 6- Supplements
            JSONArray jsonAllSupplementsProduct = new JSONArray();
            // Per-product option links. They carry the base free count and min/max limits, then
            // the same three values for size slots 2 to 10, so the keys grow as option_free_sizeN,
            // min_option_sizeN and max_option_sizeN.
            for (SupplementProduct supplement : item.getSupplements()) {
                JSONObject jsonSupplementItem = new JSONObject();
                // Option reference choice follows the same rule as ingredients: the local id when
                // oldJsonVersion is true or no usable global id exists, otherwise the global id.
                if (oldJsonVersion) {
                    jsonSupplementItem.put("idSupplement", supplement.getiD());
                } else {
                    jsonSupplementItem.put("idSupplement", (supplement.getId_global() == null || supplement.getId_global().isEmpty()) ? supplement.getiD() : supplement.getId_global());
                }
                jsonSupplementItem.put("free_able", supplement.isFree_able());
                jsonSupplementItem.put("separate", supplement.isSeparate());
                jsonSupplementItem.put("option_free", supplement.getOption_free());
                jsonSupplementItem.put("has_limit_options", supplement.getHas_options());
                jsonSupplementItem.put("min_option", supplement.getMin_options());
                jsonSupplementItem.put("max_option", supplement.getMax_options());
                //add more size 2
                jsonSupplementItem.put("option_free_size2", supplement.getOption_free_size2());
                jsonSupplementItem.put("min_option_size2", supplement.getMin_options_size2());
                jsonSupplementItem.put("max_option_size2", supplement.getMax_options_size2());
                // add more size 3 
                jsonSupplementItem.put("option_free_size3", supplement.getOption_free_size3());
                jsonSupplementItem.put("min_option_size3", supplement.getMin_options_size3());
                jsonSupplementItem.put("max_option_size3", supplement.getMax_options_size3());
                //add more size 4 
                jsonSupplementItem.put("option_free_size4", supplement.getOption_free_size4());
                jsonSupplementItem.put("min_option_size4", supplement.getMin_options_size4());
                jsonSupplementItem.put("max_option_size4", supplement.getMax_options_size4());
                //add more size 5 
                jsonSupplementItem.put("option_free_size5", supplement.getOption_free_size5());
                jsonSupplementItem.put("min_option_size5", supplement.getMin_options_size5());
                jsonSupplementItem.put("max_option_size5", supplement.getMax_options_size5());
                //add more size 6
                jsonSupplementItem.put("option_free_size6", supplement.getOption_free_size6());
                jsonSupplementItem.put("min_option_size6", supplement.getMin_options_size6());
                jsonSupplementItem.put("max_option_size6", supplement.getMax_options_size6());

                // many_size is written between the slot 6 and slot 7 keys. Its position does not
                // matter, because the object is an unordered map.
                jsonSupplementItem.put("many_size", supplement.isMany_size());
                //add more size 7
                jsonSupplementItem.put("option_free_size7", supplement.getOption_free_size7());
                jsonSupplementItem.put("min_option_size7", supplement.getMin_options_size7());
                jsonSupplementItem.put("max_option_size7", supplement.getMax_options_size7());
                //add more size 8
                jsonSupplementItem.put("option_free_size8", supplement.getOption_free_size8());
                jsonSupplementItem.put("min_option_size8", supplement.getMin_options_size8());
                jsonSupplementItem.put("max_option_size8", supplement.getMax_options_size8());
                //add more size 9
                jsonSupplementItem.put("option_free_size9", supplement.getOption_free_size9());
                jsonSupplementItem.put("min_option_size9", supplement.getMin_options_size9());
                jsonSupplementItem.put("max_option_size9", supplement.getMax_options_size9());
                //add more size 10
                jsonSupplementItem.put("option_free_size10", supplement.getOption_free_size10());
                jsonSupplementItem.put("min_option_size10", supplement.getMin_options_size10());
                jsonSupplementItem.put("max_option_size10", supplement.getMax_options_size10());
                jsonAllSupplementsProduct.put(jsonSupplementItem);
            }

            // 7- Cartes
            JSONArray jsonAllCarteProduct = new JSONArray();
            // Each carte link's id uses the global-id rule: oldJsonVersion true, or a null or
            // empty global id, gives the local id. name, number_carte and order_carte are copied
            // unchanged.
            for (CarteOrderInfo carteProduct : item.getCartes()) {
                JSONObject jsonCarteProduct = new JSONObject();
                jsonCarteProduct.put("id_carte", (oldJsonVersion || carteProduct.getId_global() == null || carteProduct.getId_global().isEmpty()) ? carteProduct.getId() : carteProduct.getId_global());
                jsonCarteProduct.put("name", carteProduct.getName());
                jsonCarteProduct.put("number_carte", carteProduct.getNumber_carte());
                jsonCarteProduct.put("order_carte", carteProduct.getOrderCarte());
                jsonAllCarteProduct.put(jsonCarteProduct);
            }

            // 8- Screens
            JSONArray jsonScreensProduct = new JSONArray();
            // Screen links keep the local product and screen ids in both modes. They refer to the
            // same local ids the root "screens" array exposes.
            for (ScreenProduct screenProduct : item.getScreens()) {
                JSONObject jsonScreenProduct = new JSONObject();
                jsonScreenProduct.put("id", screenProduct.getId());
                jsonScreenProduct.put("id_product", screenProduct.getId_product());
                jsonScreenProduct.put("id_screen", screenProduct.getId_screen());
                jsonScreenProduct.put("name_screen", screenProduct.getName_screen());
                jsonScreenProduct.put("number_screen", screenProduct.getNumber_screen());
                jsonScreensProduct.put(jsonScreenProduct);
            }
            // 9- Additionals
            JSONArray jsonAllAdditional = new JSONArray();
            // Additional sales are written as a bare array of product ids, not objects, each
            // chosen by the same local-or-global rule as the other references.
            for (ProductInfoExt additional_sale : item.getAdditional_sales()) {
                jsonAllAdditional.put((oldJsonVersion || additional_sale.getId_global() == null || additional_sale.getId_global().isEmpty()) ? additional_sale.getID() : additional_sale.getId_global());
            }
            // 10- Promotions
            JSONArray jsonPromotions = new JSONArray();
            // The product's own promotions carry fewer fields than the root "promotions" array: no
            // removal flags, labels, description or translations. A reader joins on id or idGlobal
            // for the rest.
            for (PromotionInfo promotion : item.getPromotions()) {
                JSONObject jsonPromotion = new JSONObject();
                jsonPromotion.put("id", promotion.getId());
                jsonPromotion.put("name_promotion", promotion.getName_promotion());
                jsonPromotion.put("type_order", promotion.getType_order());
                jsonPromotion.put("size_product", promotion.getSize_product());
                jsonPromotion.put("quantity", promotion.getQuantity());
                jsonPromotion.put("discount", promotion.getDiscount());
                jsonPromotion.put("idGlobal", promotion.getId_global());
                jsonPromotions.put(jsonPromotion);
            }
            // 11- SubProduct
            JSONArray jsonSubProducts = new JSONArray();
            // Sub-products pair the chosen id with number_exemplary. The sub-product's other
            // details are found through its own entry in "items".
            for (ProductInfoExt sub_product : item.getSub_products()) {
                JSONObject jsonSubProduct = new JSONObject();
                jsonSubProduct.put("id_sub_product", (oldJsonVersion || sub_product.getId_global() == null || sub_product.getId_global().isEmpty()) ? sub_product.getID() : sub_product.getId_global());
                jsonSubProduct.put("number_exemplary", sub_product.getNumber_exemplary());
                jsonSubProducts.put(jsonSubProduct);
            }
            // 12- DaysOn
            JSONArray jsonDaysOn = new JSONArray();
            // Days of availability are copied with their stored day_of_week values. Nothing is
            // converted or validated.
            for (ProductDayOn mProductDayOn : item.getDaysOn()) {
                JSONObject jsonProductDayOn = new JSONObject();
                jsonProductDayOn.put("id", mProductDayOn.getId());
                jsonProductDayOn.put("day_of_week", mProductDayOn.getDay_of_week());
                jsonProductDayOn.put("id_product", mProductDayOn.getId_product());
                jsonDaysOn.put(jsonProductDayOn);
            }
            // 13- shiftsOn Produucts 
            JSONArray jsonShiftsOnProduct = new JSONArray();
            // Product shifts reuse the shape of category shifts: the product reference from
            // getIProduct is written under the key id_category. Readers must expect a product id
            // under that key here.
            for (ShiftProduct mShiftProduct : item.getShiftsCProduct()) {
                JSONObject jsonCategoryShift = new JSONObject();
                jsonCategoryShift.put("id", mShiftProduct.getId());
                jsonCategoryShift.put("date_start", mShiftProduct.getDateStart());
                jsonCategoryShift.put("date_end", mShiftProduct.getDateEnd());
                jsonCategoryShift.put("id_category", mShiftProduct.getIProduct());
                jsonShiftsOnProduct.put(jsonCategoryShift);
            }
            // 14- sizes product in array
            JSONArray jsonAllSizeProduct = new JSONArray();
            // Unlike "sizes", this "allSizes" array keeps every size of the product, for every
            // tariff and including junior, senior and mega. It writes the raw size_enabled flag
            // without the global switches and adds the tariff number so a reader can filter.
            for (ProductSizeInfo sizeProduct : item.getListSizes()) {
                JSONObject jsonSizeProduct = new JSONObject();
                jsonSizeProduct.put("id_size", sizeProduct.getID());
                jsonSizeProduct.put("name_size", sizeProduct.getName());
                jsonSizeProduct.put("label_size", sizeProduct.getLabel_size());
                jsonSizeProduct.put("price", sizeProduct.getPrice());
                jsonSizeProduct.put("price_sp", sizeProduct.getPrice_sp());
                jsonSizeProduct.put("price_emp", sizeProduct.getPrice_emp());
                jsonSizeProduct.put("price_lv", sizeProduct.getPrice_lv());
                jsonSizeProduct.put("price_bar", sizeProduct.getPrice_bar());
                jsonSizeProduct.put("price_terasse", sizeProduct.getPrice_terasse());
                jsonSizeProduct.put("price_happy_hour", sizeProduct.getPrice_happy_hour());
                jsonSizeProduct.put("price_uber", sizeProduct.getPrice_uber());
                jsonSizeProduct.put("price_delivero", sizeProduct.getPrice_delivero());
                //add price platform
                jsonSizeProduct.put("price_platform", sizeProduct.getPrice_platform());
                //edit Price Drive
                jsonSizeProduct.put("price_drive", sizeProduct.getPrice_drive());
                jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled());
                jsonSizeProduct.put("tariff", sizeProduct.getTariff());
                jsonSizeProduct.put("idGlobal", sizeProduct.getId_global());
                jsonAllSizeProduct.put(jsonSizeProduct);
            }

            // 15- prices product in multiple tariff
            JSONArray jsonPricesProduct = new JSONArray();
            // All stored prices for every tariff and order type. The owning product is named by
            // the same rule as elsewhere: local id in old mode or when no global id is set,
            // otherwise the global id.
            for (ProductPriceInfo productPrice : item.getPrices()) {
                JSONObject jsonProductPrice = new JSONObject();
                jsonProductPrice.put("id", productPrice.getId());
                jsonProductPrice.put("price", productPrice.getPrice());
                jsonProductPrice.put("type_order", productPrice.getType_order());
                jsonProductPrice.put("tariff", productPrice.getTariff());
                jsonProductPrice.put("id_product", (oldJsonVersion || item.getId_global() == null || item.getId_global().isEmpty()) ? item.getID() : item.getId_global());
                jsonPricesProduct.put(jsonProductPrice);
            }

            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            // Each translation keeps the language code under "langue". The platform description
            // appears under "description_ubereat", matching the key used on the product itself.
            for (MultiLanguageProduct multiLanguageText : item.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonMultiLangueText.put("description", multiLanguageText.getDescription());
                jsonMultiLangueText.put("description_ubereat", multiLanguageText.getDescription_platform());
                jsonTranslation.put(jsonMultiLangueText);
            }
            //add nutritional info
            JSONObject jsonNutriValues = new JSONObject();
            // Nutritional data is optional. With no record the product still gets
            // "nutritional_info" as an empty object rather than null.
            NutritionalInfoProduct nutriInfo=item.getNutriValues();
            if (nutriInfo != null) {
                // Energy kcal
                JSONObject energyKcal = new JSONObject();
                // Values go through safeString, so a missing number becomes the string "0" and a
                // stored 12.5 becomes "12.5". Readers therefore get strings for these nutrient
                // values.
                energyKcal.put("value", safeString(nutriInfo.getEnergyKcalValue()));
                energyKcal.put("daily_percentage", safeString(nutriInfo.getEnergyKcalDailyPercentage()));
                jsonNutriValues.put("energy_kcal", energyKcal);

                // Fiber g
                JSONObject fiberG = new JSONObject();
                fiberG.put("value", safeString(nutriInfo.getFiberGValue()));
                fiberG.put("daily_percentage", safeString(nutriInfo.getFiberGDailyPercentage()));
                jsonNutriValues.put("fiber_g", fiberG);

                // Fat g
                JSONObject fatG = new JSONObject();
                fatG.put("value", safeString(nutriInfo.getFatGValue()));
                // Saturated fat, unlike the neighbouring values, is written as a JSON number, with
                // 0.0 when absent. A reader must not expect a string for this one key.
                fatG.put("saturated_fat_g", nutriInfo.getFatSaturatedG() != null ? nutriInfo.getFatSaturatedG().doubleValue() : 0.0);
                fatG.put("daily_percentage", safeString(nutriInfo.getFatGDailyPercentage()));
                jsonNutriValues.put("fat_g", fatG);

                // Carbs g
                JSONObject carbsG = new JSONObject();
                carbsG.put("value", safeString(nutriInfo.getCarbsGValue()));
                // sugar_g sits inside carbs_g and is converted through safeString like the other
                // carbohydrate values, so it is also a string.
                carbsG.put("sugar_g", safeString(nutriInfo.getSugarG()));
                carbsG.put("daily_percentage", safeString(nutriInfo.getCarbsGDailyPercentage()));
                jsonNutriValues.put("carbs_g", carbsG);

                // Protein g
                JSONObject proteinG = new JSONObject();
                proteinG.put("value", safeString(nutriInfo.getProteinGValue()));
                proteinG.put("daily_percentage", safeString(nutriInfo.getProteinGDailyPercentage()));
                jsonNutriValues.put("protein_g", proteinG);

                // Salt g
                JSONObject saltG = new JSONObject();
                saltG.put("value", safeString(nutriInfo.getSaltGValue()));
                saltG.put("daily_percentage", safeString(nutriInfo.getSaltGDailyPercentage()));
                jsonNutriValues.put("salt_g", saltG);
            }

            // The nested arrays are attached only after all of them are complete, and each key is
            // present even when its array is empty.
            jsonItem.put("translation", jsonTranslation);
            jsonItem.put("ingredients", jsonAllIngredientsProduct);
            jsonItem.put("options", jsonAllSupplementsProduct);
            jsonItem.put("carte", jsonAllCarteProduct);
            jsonItem.put("sizes", jsonSizesProduct);
            jsonItem.put("screens", jsonScreensProduct);
            jsonItem.put("additionals", jsonAllAdditional);
            jsonItem.put("promotions", jsonPromotions);
            jsonItem.put("sub_products", jsonSubProducts);
            jsonItem.put("daysOn", jsonDaysOn);
            jsonItem.put("shiftsOn", jsonShiftsOnProduct);
            jsonItem.put("allSizes", jsonAllSizeProduct);
            jsonItem.put("prices", jsonPricesProduct);
            JSONArray jsonAllergenes = new JSONArray();
            // Allergens are reduced to their names. A null or empty allergen list gives an empty
            // array, so the key is always present.
            List<Allergene> mlist=item.getAllergenes();
            if (mlist != null && !mlist.isEmpty()) {
                for (Allergene allergene : mlist) {
                    jsonAllergenes.put(allergene.getName());
                }
            }
            //add allergens
            jsonItem.put("allergens", jsonAllergenes);
            //add nutriValues
            jsonItem.put("nutritional_info", jsonNutriValues);
            jsonAllItems.put(jsonItem);
        }
        // 3- supplements
        JSONArray jsonAllSupplements = new JSONArray();
        // Options become full objects with their items, screens, campaign dates and translations.
        // Products only point at these through the ids written in their own "options" links.
        for (SupplementInfo option : options) {
            // supplement
            JSONObject jsonOption = new JSONObject();
            jsonOption.put("id", option.getiD());
            jsonOption.put("name", option.getName());
            jsonOption.put("has_options", option.getHas_options());
            jsonOption.put("min_items", option.getMin_options());
            jsonOption.put("max_items", option.getMax_options());
            jsonOption.put("is_ingredient", option.getIs_ingredient());
            jsonOption.put("position", option.getOrderSupplement());
            jsonOption.put("removed", option.isRemoved());//add to created supplement
            jsonOption.put("color", option.getColor());// add color to created supplement 
            jsonOption.put("number_click", option.getNumber_click());
            jsonOption.put("multiple_category", option.isMultiple_category());
            jsonOption.put("path", option.getPath());
            jsonOption.put("prepared", option.isPrepared());
            jsonOption.put("printer", option.getPrinter());
            jsonOption.put("shift_option", option.getShift_option());
            jsonOption.put("display_screen_sorti", option.isDisplay_screen_sorti());
            // alphabetical_order and order_name both come from isOrder_name, so the two keys
            // always hold the same value.
            jsonOption.put("alphabetical_order", option.isOrder_name());
            jsonOption.put("hidden_borne", option.isHidden_borne());
            jsonOption.put("order_name", option.isOrder_name());
            jsonOption.put("removed_by_admin", option.isRemoved_by_admin());
            jsonOption.put("no_printable", option.isNo_printable());
            jsonOption.put("is_bold", option.getIsBold());
            jsonOption.put("hidden_online", option.isHidden_online());
            jsonOption.put("hidden_ubereat", option.isHidden_ubereat());
            jsonOption.put("supplement_ubereat", option.isSupplement_ubereat());
            jsonOption.put("display_free", option.isDisplay_free());
            jsonOption.put("print_black_background", option.isPrint_black_background());
            jsonOption.put("idGlobal", option.getId_global());

            // 3.2- options items
            JSONArray jsonOptionItems = new JSONArray();
            // Each option item carries its base and per-size prices, flags, screens,
            // per-order-type prices, group references, campaign dates, translations and allergen
            // names.
            for (SupplementItemInfo item : option.getItems()) {
                JSONObject jsonOptionItem = new JSONObject();
                jsonOptionItem.put("id", item.getiD());
                jsonOptionItem.put("name", item.getName());
                jsonOptionItem.put("price", item.getPrice());
                jsonOptionItem.put("price_junior", item.getPrice_junior());
                jsonOptionItem.put("price_senior", item.getPrice_senior());
                jsonOptionItem.put("price_mega", item.getPrice_mega());
                jsonOptionItem.put("price_size1", item.getPrice_size1());
                jsonOptionItem.put("price_size2", item.getPrice_size2());
                jsonOptionItem.put("price_size3", item.getPrice_size3());

                jsonOptionItem.put("removed", item.isRemoved());
                jsonOptionItem.put("order_item", item.getOrderItem());
                jsonOptionItem.put("many_size", item.isMany_size());
                jsonOptionItem.put("path", item.getPath());
                jsonOptionItem.put("hidden_borne", item.isHidden_borne());
                jsonOptionItem.put("removed_by_admin", item.isRemoved_by_admin());
                jsonOptionItem.put("many_type", item.isMany_type());
                jsonOptionItem.put("hidden", item.isHidden());
                jsonOptionItem.put("hidden_online", item.isHidden_online());
                //add size 4 , 5 , 6 , 7
                jsonOptionItem.put("price_size4", item.getPrice_size4());
                jsonOptionItem.put("price_size5", item.getPrice_size5());
                jsonOptionItem.put("price_size6", item.getPrice_size6());
                jsonOptionItem.put("price_size7", item.getPrice_size7());

                jsonOptionItem.put("hidden_ubereat", item.isHidden_ubereat());
                jsonOptionItem.put("supplement_item_ubereat", item.isSupplement_item_ubereat());
                // The linked product reference follows the usual rule: the local product id in old
                // mode or when the global product id is null or empty, otherwise the global one.
                jsonOptionItem.put("id_product", (oldJsonVersion || item.getId_product_global() == null || item.getId_product_global().isEmpty()) ? item.getId_product() : item.getId_product_global());
                jsonOptionItem.put("sold_out", item.isSold_out());
                jsonOptionItem.put("hidden_in_kitchen", item.isHidden_in_kitchen());
                jsonOptionItem.put("cookable", item.isCookable());
                jsonOptionItem.put("rate_taxe", item.getRateTaxe());
                jsonOptionItem.put("price_already_included", item.getPrice_already_included());
                jsonOptionItem.put("idGlobal", item.getId_global());
                jsonOptionItem.put("imageURL", item.getImageUrl());

                // 3.2.1- screens
                JSONArray jsonScreensSupplement = new JSONArray();
                // Item screens are written with their local ids only, so they join with the root
                // "screens" array without translation.
                for (ScreenSupplementItem screenOption : item.getScreen()) {
                    JSONObject jsonScreenSupplement = new JSONObject();
                    jsonScreenSupplement.put("id", screenOption.getId());
                    jsonScreenSupplement.put("id_supplement", screenOption.getId_supplement());
                    jsonScreenSupplement.put("id_screen", screenOption.getId_screen());
                    jsonScreenSupplement.put("name_screen", screenOption.getName_screen());
                    jsonScreensSupplement.put(jsonScreenSupplement);
                }
                // 3.2.2- options prices
                JSONArray jsonAllPricesOption = new JSONArray();
                // Per-order-type prices for the item, with the named sizes and size slots 1 to 7.
                // No tariff filter applies here, unlike the product sizes.
                for (SupplementPriceInfo priceOption : item.getSupplementPrices()) {
                    JSONObject jsonSupplementPrice = new JSONObject();
                    jsonSupplementPrice.put("id_price", priceOption.getId());
                    jsonSupplementPrice.put("type_order", priceOption.getType_order());
                    jsonSupplementPrice.put("price", priceOption.getPrice());
                    jsonSupplementPrice.put("price_junior", priceOption.getPrice_junior());
                    jsonSupplementPrice.put("price_senior", priceOption.getPrice_senior());
                    jsonSupplementPrice.put("price_mega", priceOption.getPrice_mega());

                    jsonSupplementPrice.put("price_size1", priceOption.getPrice_size1());
                    jsonSupplementPrice.put("price_size2", priceOption.getPrice_size2());
                    jsonSupplementPrice.put("price_size3", priceOption.getPrice_size3());
                    jsonSupplementPrice.put("price_size4", priceOption.getPrice_size4());
                    jsonSupplementPrice.put("price_size5", priceOption.getPrice_size5());
                    jsonSupplementPrice.put("price_size6", priceOption.getPrice_size6());
                    jsonSupplementPrice.put("price_size7", priceOption.getPrice_size7());
                    jsonSupplementPrice.put("idGlobal", priceOption.getId_global());
                    jsonAllPricesOption.put(jsonSupplementPrice);
                }
                // 3.2.3- groups
                JSONArray jsonAllGrouSubOption = new JSONArray();
                // Only ids are written for the sub-option groups. Each id follows the
                // local-or-global rule and is resolved against the root "groups_sub_options"
                // array.
                for (GroupSubSupplementInfo groupSubSupplementInfo : item.getGroupsSubSupplement()) {
                    jsonAllGrouSubOption.put((oldJsonVersion || groupSubSupplementInfo.getId_global() == null || groupSubSupplementInfo.getId_global().isEmpty()) ? groupSubSupplementInfo.getId() : groupSubSupplementInfo.getId_global());
                }

                jsonOptionItem.put("screens", jsonScreensSupplement);
                jsonOptionItem.put("prices", jsonAllPricesOption);
                //add color
                jsonOptionItem.put("color", item.getColor());
                jsonOptionItem.put("alias_supplement", item.getAlias_kitchen());
                jsonOptionItem.put("send_color", item.isSend_color());

                //flame fot supplement item
                jsonOptionItem.put("flame_enabled", item.isFlame_enabled());
                jsonOptionItem.put("number_flame", item.getNumber_flame());
                jsonOptionItem.put("groups_sub_supplement", jsonAllGrouSubOption);
                JSONObject jsonCompagneDatesOption = new JSONObject();
                // Same campaign-date handling as for products: yyyy-MM-dd, or an empty string when
                // no date is set.
                jsonCompagneDatesOption.put("dateDebut", item.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateStartDisplay()));
                jsonCompagneDatesOption.put("dateFin", item.getDateEndDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateEndDisplay()));
                jsonOptionItem.put("campagneDates", jsonCompagneDatesOption);
                /* translations*/
                JSONArray jsonTranslation = new JSONArray();
                for (MultiLanguageSupplementItem multiLanguageText : item.getMultiLanguageTexts()) {
                    JSONObject jsonMultiLangueText = new JSONObject();
                    jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                    jsonMultiLangueText.put("name", multiLanguageText.getName());
                    jsonTranslation.put(jsonMultiLangueText);
                }
                jsonOptionItem.put("translation", jsonTranslation);
                JSONArray jsonAllergenes = new JSONArray();
                // Option item allergens come from getAllergenes and, like product allergens, are
                // reduced to names with an empty array for null or empty lists.
                List<AllergeneSupplement> mlist=item.getAllergenes();
                if (mlist != null && !mlist.isEmpty()) {
                    for (AllergeneSupplement allergene : mlist) {
                        jsonAllergenes.put(allergene.getName());
                    }
                }
                 //add allergens
                jsonOptionItem.put("allergens", jsonAllergenes);
                jsonOptionItems.put(jsonOptionItem);
            }
            //3.3- screens
            JSONArray jsonScreensOption = new JSONArray();
            // Option-level screens, separate from the per-item screens above and in the same
            // shape.
            for (ScreenSupplementInfo screenOption : option.getScreens()) {
                JSONObject jsonScreenOption = new JSONObject();
                jsonScreenOption.put("id", screenOption.getId());
                jsonScreenOption.put("id_supplement", screenOption.getId_supplement());
                jsonScreenOption.put("id_screen", screenOption.getId_screen());
                jsonScreenOption.put("name_screen", screenOption.getName_screen());
                jsonScreensOption.put(jsonScreenOption);
            }
            // The option itself has its own campaign dates, independent of those of its items.
            JSONObject jsonCompagneDatesOption = new JSONObject();
            jsonCompagneDatesOption.put("dateDebut", option.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(option.getDateStartDisplay()));
            jsonCompagneDatesOption.put("dateFin", option.getDateEndDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(option.getDateEndDisplay()));
            jsonOption.put("campagneDates", jsonCompagneDatesOption);
            jsonOption.put("items", jsonOptionItems);
            jsonOption.put("screens", jsonScreensOption);
            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguageSupplement multiLanguageText : option.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonOption.put("translation", jsonTranslation);
            jsonAllSupplements.put(jsonOption);
        }

        // 4- carte
        JSONArray jsonAllCartes = new JSONArray();
        // Cartes keep their local id under "id" and expose the global one separately as idGlobal.
        for (CarteInfo carte : cartes) {
            //carte
            JSONObject jsonCarte = new JSONObject();
            jsonCarte.put("id", carte.getId());
            jsonCarte.put("name", carte.getName());
            jsonCarte.put("size_carte", carte.getSizeCarte());
            jsonCarte.put("removed", carte.isRemoved());
            jsonCarte.put("removed_by_admin", carte.isRemoved_by_admin());
            jsonCarte.put("idGlobal", carte.getId_global());

            //carte items
            JSONArray jsonCarteItems = new JSONArray();
            for (CarteItemInfo item : carte.getCarteItems()) {
                JSONObject jsonCarteItem = new JSONObject();
                // The carte reference prefers the carte's own non-empty global id when
                // oldJsonVersion is false. Otherwise it falls back to the id stored on the item.
                // For example, a carte with no global id gives each item the local carte id from
                // getId_carte.
                jsonCarteItem.put("id_carte", (!oldJsonVersion && carte.getId_global() != null && !carte.getId_global().isEmpty()) ? carte.getId_global() : item.getId_carte());
                // The product reference in a carte item uses getId_global_item when it is present
                // and non-empty in the new format, and getId_item otherwise.
                jsonCarteItem.put("id_item", (!oldJsonVersion && item.getId_global_item() != null && !item.getId_global_item().isEmpty()) ? item.getId_global_item() : item.getId_item());
                jsonCarteItem.put("price", item.getPrice());
                jsonCarteItem.put("order_item", item.getOrder_item());
                jsonCarteItems.put(jsonCarteItem);
            }
            jsonCarte.put("items", jsonCarteItems);

            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguageCarte multiLanguageText : carte.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonCarte.put("translation", jsonTranslation);
            jsonAllCartes.put(jsonCarte);
        }
        // 5- groups_sub_supplements
        JSONArray jsonAllGrouSubOption = new JSONArray();
        // Root list of sub-option groups, each with its limits, an array of member ids and
        // translations. Option items refer to these groups by id.
        for (GroupSubSupplementInfo groupSubSupplementInfo : groupsSubSupplements) {
            JSONObject jsonGroupSubOption = new JSONObject();
            jsonGroupSubOption.put("id", groupSubSupplementInfo.getId());
            jsonGroupSubOption.put("name_group", groupSubSupplementInfo.getName_group());
            jsonGroupSubOption.put("title_group", groupSubSupplementInfo.getTitle_group());
            jsonGroupSubOption.put("removed", groupSubSupplementInfo.isRemoved());
            jsonGroupSubOption.put("option_free", groupSubSupplementInfo.getOption_free());
            jsonGroupSubOption.put("has_limit_options", groupSubSupplementInfo.isHas_limit_options());
            jsonGroupSubOption.put("min_option", groupSubSupplementInfo.getMin_options());
            jsonGroupSubOption.put("max_option", groupSubSupplementInfo.getMax_options());
            jsonGroupSubOption.put("idGlobal", groupSubSupplementInfo.getId_global());
            jsonGroupSubOption.put("number_click", groupSubSupplementInfo.getNumber_click());

            //sub_supplemnt
            JSONArray jsonAllSubSupplement = new JSONArray();
            for (SupplementItemInfo subSupplement : groupSubSupplementInfo.getSupplements()) {
                // Member supplement ids use the global id only when oldJsonVersion is false and
                // the global id is non-empty. Otherwise the local id from getiD is written.
                jsonAllSubSupplement.put((!oldJsonVersion && subSupplement.getId_global() != null && !subSupplement.getId_global().isEmpty()) ? subSupplement.getId_global() : subSupplement.getiD());
            }
            jsonGroupSubOption.put("sub_supplements", jsonAllSubSupplement);
            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguageGSS multiLanguageText : groupSubSupplementInfo.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonMultiLangueText.put("title_group", multiLanguageText.getTitle_group());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonGroupSubOption.put("translation", jsonTranslation);
            jsonAllGrouSubOption.put(jsonGroupSubOption);
        }
        // 6- promotion
        JSONArray jsonAllPromotions = new JSONArray();
        // Root promotions carry the full record, including removal flags, labels, description and
        // translations, beyond the short form attached to products.
        for (PromotionInfo promotion : promotions) {
            JSONObject jsonPromotion = new JSONObject();
            jsonPromotion.put("id", promotion.getId());
            jsonPromotion.put("name_promotion", promotion.getName_promotion());
            jsonPromotion.put("type_order", promotion.getType_order());
            jsonPromotion.put("size_product", promotion.getSize_product());
            jsonPromotion.put("quantity", promotion.getQuantity());
            jsonPromotion.put("discount", promotion.getDiscount());
            jsonPromotion.put("removed", promotion.isRemoved());
            jsonPromotion.put("removed_by_admin", promotion.isRemoved_by_admin());
            jsonPromotion.put("label_size_product", promotion.getLabel_size_product());
            jsonPromotion.put("label_discount", promotion.getLabel_discount());
            jsonPromotion.put("idGlobal", promotion.getId_global());
            jsonPromotion.put("description", promotion.getDescription());
            jsonPromotion.put("text_promo", promotion.getText_promo());
            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguagePromotion multiLanguageText : promotion.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonMultiLangueText.put("description", multiLanguageText.getDescription());
                jsonMultiLangueText.put("text_promo", multiLanguageText.getText_promo());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonPromotion.put("translation", jsonTranslation);
            jsonAllPromotions.put(jsonPromotion);
        }

        // 7- returns Languages
        JSONArray jsonLanguages = new JSONArray();
        // languages is the only argument checked for null. A null list yields an empty
        // "listeLanguages" array instead of an exception.
        if (languages != null) {
            for (LanguageInfo language : languages) {
                JSONObject jsonLanguage = new JSONObject();
                jsonLanguage.put("code", language.getCode_language());
                jsonLanguage.put("label", language.getLabel_language());
                jsonLanguage.put("isActive", language.isEnabled());
                jsonLanguage.put("isDefault", language.isDefault_language());
                jsonLanguages.put(jsonLanguage);
            }
        }
        
        //get nutri_images nd colors
         JSONObject jsonNutriData = new JSONObject();
        // Nutrient styling is a map keyed by the nutrient name from getNutrient. A repeated name
        // keeps the last entry's image and colour. ntriDatas must be non-null because it is
        // iterated directly.
        for (NutrientData ntriData :ntriDatas) {
            JSONObject nutriDataElement = new JSONObject();
            nutriDataElement.put("image", ntriData.getImage());
            nutriDataElement.put("color", ntriData.getColor());
            jsonNutriData.put(ntriData.getNutrient(), nutriDataElement);
        }
        
        
        // All sections are attached at the end, so the root's key set is the same on every call
        // whether or not the lists are empty.
        jsonRoot.put("categories", jsonAllCategories);
        jsonRoot.put("items", jsonAllItems);
        jsonRoot.put("options", jsonAllSupplements);
        jsonRoot.put("cartes", jsonAllCartes);
        jsonRoot.put("printers", jsonAllPrinter);
        jsonRoot.put("groups_sub_options", jsonAllGrouSubOption);
        jsonRoot.put("promotions", jsonAllPromotions);
        jsonRoot.put("screens", jsonAllScreens);
        jsonRoot.put("tags", jsonAllTags);
        jsonRoot.put("listeLanguages", jsonLanguages);
        jsonRoot.put("zones", jsonAllZones);
        jsonRoot.put("nutritional_info", jsonNutriData);
        return jsonRoot;
    }

    /**
     * Builds the ordering-site settings: delivery zones with their cities, the weekly timetable
     * with work shifts, the web display switches and the site configuration flags. zones,
     * timestable and mSiteConfig must all be non-null. Only a day's work-shift collection may be
     * null.
     */
    public static JSONObject getRootJsonParamsSite(List<ZoneDeliveryInfo> zones, List<TimeTableInfo> timestable, SiteConfig mSiteConfig) {
        // root
        JSONObject jsonRoot = new JSONObject();

        // delivery
        JSONArray jsonAllCities = new JSONArray();

        // Each delivery zone carries its minimum total under "amount" and its delivery costs, with
        // the cities that belong to it nested inside.
        for (ZoneDeliveryInfo zone : zones) {
            // Zone 
            JSONObject jsonZone = new JSONObject();
            jsonZone.put("zone", zone.getName_zone());
            jsonZone.put("amount", zone.getMin_total());
            jsonZone.put("delivery_costs", zone.getDelivery_costs());

            // Cities
            JSONArray jsonArrayCities = new JSONArray();
            // Cities are copied in the order the zone returns them, as {city, zip_code} pairs. The
            // collection must be non-null.
            for (CityDeliveryInfo city : zone.getCityCollection()) {
                JSONObject jsonCity = new JSONObject();
                jsonCity.put("city", city.getCity());
                jsonCity.put("zip_code", city.getZipCode());
                jsonArrayCities.put(jsonCity);
            }
            jsonZone.put("cities", jsonArrayCities);
            jsonAllCities.put(jsonZone);
        }

        // timetable
        JSONArray jsonAllTimesTable = new JSONArray();
        for (TimeTableInfo timeTable : timestable) {
            JSONObject jsonTimeTable = new JSONObject();
            jsonTimeTable.put("day", timeTable.getDay());
            jsonTimeTable.put("name_day", timeTable.getName_day());
            // dayOff is always written. The workShifts array below is always present too and stays
            // empty on a day off.
            jsonTimeTable.put("dayOff", timeTable.getDay_off());
            JSONArray jsonArrayWorkShifts = new JSONArray();
            // Shifts are read only on working days whose shift collection exists. A day off, or a
            // missing collection, leaves workShifts as an empty array.
            if (!timeTable.getDay_off() && timeTable.getWorkShiftCollection() != null) {
                for (WorkShiftInfo workShiftInfo : timeTable.getWorkShiftCollection()) {
                    // A shift is kept when at least one of its two times is non-null and
                    // non-empty. So a shift with start "11:00" and no end is kept, while one with
                    // both times null or empty is dropped.
                    if ((workShiftInfo.getStart_shift() != null && !workShiftInfo.getStart_shift().isEmpty()) || (workShiftInfo.getEnd_shift() != null && !workShiftInfo.getEnd_shift().isEmpty())) {
                        JSONObject jsonWorkShift = new JSONObject();
                        jsonWorkShift.put("start_shift", workShiftInfo.getStart_shift());
                        jsonWorkShift.put("end_shift", workShiftInfo.getEnd_shift());
                        jsonArrayWorkShifts.put(jsonWorkShift);
                    }
                }
            }
            jsonTimeTable.put("workShifts", jsonArrayWorkShifts);
            jsonAllTimesTable.put(jsonTimeTable);
        }

        //add Data
        jsonRoot.put("days", jsonAllTimesTable);
        jsonRoot.put("zones", jsonAllCities);
        jsonRoot.put("hide_name_categories", AppLocal.HIDE_NAME_CATEGORIES_WEB);
        jsonRoot.put("hide_name_sub_categories", AppLocal.HIDE_NAME_SUB_CATEGORIES_WEB);
        jsonRoot.put("hide_name_products", AppLocal.HIDE_NAME_PRODUCTS_WEB);
        jsonRoot.put("hide_name_options", AppLocal.HIDE_NAME_OPTIONS_WEB);
        // Order-mode switches, the platform URL, the payment flag and the image setting come
        // straight from the supplied SiteConfig.
        jsonRoot.put("at_spot", mSiteConfig.isAt_spot());
        jsonRoot.put("take_away", mSiteConfig.isTake_away());
        jsonRoot.put("delivery", mSiteConfig.isDelivery());
        jsonRoot.put("platform", mSiteConfig.isPlatform());
        jsonRoot.put("platform_url", mSiteConfig.getPlatfom_url());
        jsonRoot.put("stripe", mSiteConfig.isStripe());
        // Same licence test as in getJsonCarteANDParams: true only for a non-null licence equal to
        // "livraison" ignoring case.
        jsonRoot.put("has_delivery", (AppLocal.licence != null && AppLocal.licence.equalsIgnoreCase("livraison")));
        //edit hide image option
        jsonRoot.put("hide_image_options", mSiteConfig.isHide_image_option());
        return jsonRoot;
    }

    /**
     * Kiosk variant: builds the menu tree in the new format (oldJsonVersion false), then adds the
     * basket promotion settings, size labels, per-slot enabled properties, size descriptions and
     * the active tariff name. Like getJsonCarte, it needs every list except languages to be
     * non-null.
     */
    public static JSONObject getJsonCarteAndParamsBorne(List<PrinterInfo> printers, List<CategoryInfo> categories, List<ProductInfoExt> items, List<SupplementInfo> options, List<CarteInfo> cartes, List<CarteMenu> cartesMenu, List<GroupSubSupplementInfo> groupsSubSupplements, List<PromotionInfo> promotions, List<LocalScreen> screens, List<TagInfo> tags, List<ZoneInfo> zones,
            List<LanguageInfo> languages, List<NutrientData> ntriDatas) {
        // get Carte item
        JSONObject jsonRoot = getJsonCarte(printers, categories, items, options, cartes, cartesMenu, groupsSubSupplements, promotions, screens, tags, zones, languages, false,ntriDatas);
        // Size switches are read through an AppConfig instance built from the file properties
        // supplied by the FilerUtils singleton. The global AppLocal size flags are not used for
        // the root-level keys.
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        AppConfig appConfig = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        // add promotions promo baskets
        jsonRoot.put("promo_basket", AppLocal.PROMO_BASKET);
        jsonRoot.put("min_price_order_promo_basket", AppLocal.MIN_PRICE_ORDER_PROMO_BASKET);
        jsonRoot.put("price_promo_basket", AppLocal.PRICE_PROMO_BASKET);

        //add sizes
        jsonRoot.put("product_size_1", AppLocal.PRODUCT_SIZE_JUNIOR);
        jsonRoot.put("product_size_2", AppLocal.PRODUCT_SIZE_SENIOR);
        jsonRoot.put("product_size_3", AppLocal.PRODUCT_SIZE_MEGA);
        jsonRoot.put("product_size_4", AppLocal.PRODUCT_SIZE1);
        jsonRoot.put("product_size_5", AppLocal.PRODUCT_SIZE2);
        jsonRoot.put("product_size_6", AppLocal.PRODUCT_SIZE3);
        jsonRoot.put("product_size_7", AppLocal.PRODUCT_SIZE4);
        jsonRoot.put("product_size_8", AppLocal.PRODUCT_SIZE5);
        jsonRoot.put("product_size_9", AppLocal.PRODUCT_SIZE6);
        jsonRoot.put("product_size_10", AppLocal.PRODUCT_SIZE7);

        // Each enabled key holds whatever getProperty returns for its property name, without
        // conversion. Readers must handle the raw property value rather than a guaranteed boolean.
        jsonRoot.put("product_size_1_enabled", appConfig.getProperty("product.senior.enabled"));
        jsonRoot.put("product_size_2_enabled", appConfig.getProperty("product.senior.enabled"));
        jsonRoot.put("product_size_3_enabled", appConfig.getProperty("product.mega.enabled"));
        jsonRoot.put("product_size_4_enabled", appConfig.getProperty("product.size1.enabled"));
        jsonRoot.put("product_size_5_enabled", appConfig.getProperty("product.size2.enabled"));
        jsonRoot.put("product_size_6_enabled", appConfig.getProperty("product.size3.enabled"));
        jsonRoot.put("product_size_7_enabled", appConfig.getProperty("product.size4.enabled"));
        jsonRoot.put("product_size_8_enabled", appConfig.getProperty("product.size5.enabled"));
        jsonRoot.put("product_size_9_enabled", appConfig.getProperty("product.size6.enabled"));
        jsonRoot.put("product_size_10_enabled", appConfig.getProperty("product.size7.enabled"));

        //add descriptions
        jsonRoot.put("product_size_1_descreption", AppLocal.PRODUCT_SIZE1_DESCRIPTION);
        jsonRoot.put("product_size_2_descreption", AppLocal.PRODUCT_SIZE2_DESCRIPTION);
        jsonRoot.put("product_size_3_descreption", AppLocal.PRODUCT_SIZE3_DESCRIPTION);
        jsonRoot.put("product_size_4_descreption", AppLocal.PRODUCT_SIZE4_DESCRIPTION);
        jsonRoot.put("product_size_5_descreption", AppLocal.PRODUCT_SIZE5_DESCRIPTION);
        jsonRoot.put("product_size_6_descreption", AppLocal.PRODUCT_SIZE6_DESCRIPTION);
        jsonRoot.put("product_size_7_descreption", AppLocal.PRODUCT_SIZE7_DESCRIPTION);
        jsonRoot.put("product_size_8_descreption", AppLocal.PRODUCT_SIZE8_DESCRIPTION);
        jsonRoot.put("product_size_9_descreption", AppLocal.PRODUCT_SIZE9_DESCRIPTION);
        jsonRoot.put("product_size_10_descreption", AppLocal.PRODUCT_SIZE10_DESCRIPTION);

        // Only tariffs 1, 2 and 3 have display names.
        HashMap<Integer, String> mapTariff = new HashMap<>();
        mapTariff.put(1, "Tarif 1");
        mapTariff.put(2, "Tarif 2");
        mapTariff.put(3, "Tarif 3");
        // The active tariff is turned into its name. For example, TARIFF 2 gives "Tarif 2", while
        // a tariff of 4 has no entry and the key holds null.
        jsonRoot.put("tariff", mapTariff.get(AppLocal.TARIFF) != null ? mapTariff.get(AppLocal.TARIFF) : null);
        System.out.println("++++++jsonRoot Parametres" + jsonRoot);
        //return result
        return jsonRoot;
    }

    /**
     * Finds the size whose name matches size_name, ignoring case, and whose tariff is the active
     * one, returning the first match. It never returns null, so callers can read prices and flags
     * from the result without checks.
     */
    private static ProductSizeInfo getProductSize(List<ProductSizeInfo> listSizes, String size_name) {
        // A null size list is accepted here and leads straight to the placeholder.
        if (listSizes != null) {
            for (ProductSizeInfo size : listSizes) {
                // The comparison is called on size_name, so a size with a null name simply fails
                // to match instead of throwing. A size with the right name but another tariff is
                // also passed over.
                if (size_name.equalsIgnoreCase(size.getName()) && size.getTariff() == AppLocal.TARIFF) {
                    return size;
                }
            }
        }
        // When nothing matches, a new placeholder is built from the requested name and zero
        // numeric arguments. The flat fields of a product without, for example, a mega size are
        // filled from this placeholder and not from stored data.
        return new ProductSizeInfo(size_name, null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, null, 0.0, false, 1);
    }

    /**
     * Delivery staff become an array of {id, name, code_livreur} objects in list order. An empty
     * list gives an empty array, while a null list throws when iterated.
     */
    public static JSONArray getJsonLivreurs(List<LivreurInfo> livreurs) {
        JSONArray jsonLivreArray = new JSONArray();
        for (LivreurInfo livreur : livreurs) {
            JSONObject jsonlivreur = new JSONObject();
            jsonlivreur.put("id", livreur.getId());
            jsonlivreur.put("name", livreur.getName());
            // code_livreur takes the value returned by getApppassword.
            jsonlivreur.put("code_livreur", livreur.getApppassword());
            jsonLivreArray.put(jsonlivreur);
        }
        return jsonLivreArray;
    }

    /**
     * Builds one category object for getJsonCarte, with its flags, parent reference, tags, days,
     * shifts, campaign dates and translations. It does not walk sub-categories; the caller adds
     * them to the flat array itself.
     */
    private static JSONObject getJsonCategory(CategoryInfo categoryInfo, boolean oldJsonVersion) {
        JSONObject jsonCategory = new JSONObject();
        jsonCategory.put("idCat", categoryInfo.getID());
        jsonCategory.put("name", categoryInfo.getName());
        jsonCategory.put("position", categoryInfo.getOrdercategory());
        jsonCategory.put("removed", categoryInfo.isRemoved());
        jsonCategory.put("hidden", categoryInfo.isHidden());
        jsonCategory.put("color", categoryInfo.getColor());
        jsonCategory.put("apply_discount", categoryInfo.isApply_discount());
        jsonCategory.put("path", categoryInfo.getPath());
        jsonCategory.put("hidden_borne", categoryInfo.isHidden_borne());
        jsonCategory.put("hidden_caisse", categoryInfo.isHidden_caisse());
        // old format sends the local parent id, otherwise the global one when present
        if (oldJsonVersion) {
            jsonCategory.put("parent_id", categoryInfo.getParent_id());
        } else {
            // The parent reference in the new format is the global parent id whenever it is
            // non-null, even if empty, and the local parent id otherwise. For example, a top-level
            // category with parent 0 and no global parent id sends 0.
            jsonCategory.put("parent_id", categoryInfo.getParent_id_global() != null ? categoryInfo.getParent_id_global() : categoryInfo.getParent_id());
        }
        jsonCategory.put("moment_category", categoryInfo.isMoment_category());
        // add removed by admin 
        jsonCategory.put("removed_by_admin", categoryInfo.isRemoved_by_admin());
        jsonCategory.put("sold_out", categoryInfo.isSold_out());
        jsonCategory.put("products_first", categoryInfo.isProducts_first());
        jsonCategory.put("next_available", categoryInfo.isNext_available());
        jsonCategory.put("display_time", categoryInfo.isHas_display_time());
        jsonCategory.put("first_period", categoryInfo.getFirst_period());
        jsonCategory.put("end_period", categoryInfo.getEnd_period());
        jsonCategory.put("available_caisse", categoryInfo.isAvailable_caisse());
        // True when the category has at least one sub-category. getSub_categories must return a
        // list, never null.
        jsonCategory.put("has_sub_categories", !categoryInfo.getSub_categories().isEmpty());
        //edit hide Name in borne for categories
        jsonCategory.put("hide_name_in_borne", categoryInfo.isHide_name_in_borne());
        jsonCategory.put("hidden_online", categoryInfo.isHidden_online());
        //edit for ubereat
        jsonCategory.put("hidden_ubereat", categoryInfo.isHidden_ubereat());
        jsonCategory.put("category_ubereat", categoryInfo.isCategory_ubereat());
        jsonCategory.put("offset_print_kitchen", categoryInfo.getOffset_print_kitchen());
        jsonCategory.put("path_category_moment", categoryInfo.getPath_category_moment());
        jsonCategory.put("type_image_category_moment", categoryInfo.getType_image_category_moment());
        jsonCategory.put("has_timetable", categoryInfo.isHas_timetable());
        // add tags
        JSONArray jsonTagsCatgory = new JSONArray();
        // idGlobal is set before the tag loop. Only the key matters here, since the object is an
        // unordered map.
        jsonCategory.put("idGlobal", categoryInfo.getId_global());
        // Each tag entry repeats the owning category's local id under id_category, even when other
        // references in this object use global ids.
        for (TagInfo mTagInfo : categoryInfo.getTags()) {
            JSONObject jsonTag = new JSONObject();
            jsonTag.put("id_category", categoryInfo.getID());
            jsonTag.put("id_tag", mTagInfo.getId());
            jsonTag.put("name_tag", mTagInfo.getName());
            jsonTag.put("number_tag", mTagInfo.getNumber());
            jsonTag.put("logo_tag", mTagInfo.getLogo_tag());
            jsonTag.put("background_catalog", mTagInfo.getBackground_catalog());
            jsonTag.put("enabled", mTagInfo.isEnabled());
            jsonTag.put("closed", mTagInfo.isClosed());
            jsonTagsCatgory.put(jsonTag);
        }
        //add dayOn to jsoncategories 
        JSONArray jsonDaysOnCat = new JSONArray();
        // Days are written with the stored day value and category id, unchanged.
        for (CategoryDayAvailable mCatDayOn : categoryInfo.getDaysOn()) {
            JSONObject jsonCategoryDayOn = new JSONObject();
            jsonCategoryDayOn.put("id", mCatDayOn.getId());
            jsonCategoryDayOn.put("day_of_week", mCatDayOn.getDayOfWeek());
            jsonCategoryDayOn.put("id_category", mCatDayOn.getCategoryId());
            jsonDaysOnCat.put(jsonCategoryDayOn);
        }
        //add shifts to categories
        JSONArray jsonShiftsOnCat = new JSONArray();
        // Category shifts carry their start and end as returned by the shift object. Product
        // shifts use the same key names.
        for (ShiftCategory mShiftCategory : categoryInfo.getShiftsCategory()) {
            JSONObject jsonCategoryShift = new JSONObject();
            jsonCategoryShift.put("id", mShiftCategory.getId());
            jsonCategoryShift.put("date_start", mShiftCategory.getDateStart());
            jsonCategoryShift.put("date_end", mShiftCategory.getDateEnd());
            jsonCategoryShift.put("id_category", mShiftCategory.getICategory());
            jsonShiftsOnCat.put(jsonCategoryShift);
        }
        jsonCategory.put("tags", jsonTagsCatgory);
        jsonCategory.put("daysOn", jsonDaysOnCat);
        jsonCategory.put("shiftsOn", jsonShiftsOnCat);
        JSONObject jsonCompagneDates = new JSONObject();
        // Campaign dates use yyyy-MM-dd, with an empty string for a missing date, the same as for
        // products and options.
        jsonCompagneDates.put("dateDebut",categoryInfo.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(categoryInfo.getDateStartDisplay()));
        jsonCompagneDates.put("dateFin", categoryInfo.getDateEndDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(categoryInfo.getDateEndDisplay()));
        jsonCategory.put("campagneDates", jsonCompagneDates);
        jsonCategory.put("imageURL", categoryInfo.getImageUrl());

        /* translations*/
        JSONArray jsonTranslation = new JSONArray();
        // Category translations carry only the language code and name.
        for (MultiLanguageCategory multiLanguageText : categoryInfo.getMultiLanguageTexts()) {
            JSONObject jsonMultiLangueText = new JSONObject();
            jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
            jsonMultiLangueText.put("name", multiLanguageText.getName());
            jsonTranslation.put(jsonMultiLangueText);
        }
        jsonCategory.put("translation", jsonTranslation);
        return jsonCategory;
    }

    /**
     * Older kiosk variant: builds the tree with getJsonCarteOld with oldJsonVersion forced to
     * true, so references use local ids. It then adds the same basket, label, enabled and
     * description keys as getJsonCarteAndParamsBorne. It takes no nutrient data and adds no
     * "tariff" key.
     */
    public static JSONObject getJsonCarteAndParamsBorneOld(List<PrinterInfo> printers, List<CategoryInfo> categories, List<ProductInfoExt> items, List<SupplementInfo> options, List<CarteInfo> cartes, List<CarteMenu> cartesMenu, List<GroupSubSupplementInfo> groupsSubSupplements, List<PromotionInfo> promotions, List<LocalScreen> screens, List<TagInfo> tags, List<ZoneInfo> zones,
            List<LanguageInfo> languages) {
        // get Carte item
        JSONObject jsonRoot = getJsonCarteOld(printers, categories, items, options, cartes, cartesMenu, groupsSubSupplements, promotions, screens, tags, zones, languages, true);
        // Enabled flags are again read through AppConfig from the FilerUtils file properties,
        // exactly as in the current kiosk builder.
        FilerUtils m_FilerUtils = FilerUtils.getInstance();
        AppConfig appConfig = AppConfig.getInstance(true, m_FilerUtils.getFileProperties());
        // add promotions promo baskets
        jsonRoot.put("promo_basket", AppLocal.PROMO_BASKET);
        jsonRoot.put("min_price_order_promo_basket", AppLocal.MIN_PRICE_ORDER_PROMO_BASKET);
        jsonRoot.put("price_promo_basket", AppLocal.PRICE_PROMO_BASKET);

        //add sizes
        jsonRoot.put("product_size_1", AppLocal.PRODUCT_SIZE_JUNIOR);
        jsonRoot.put("product_size_2", AppLocal.PRODUCT_SIZE_SENIOR);
        jsonRoot.put("product_size_3", AppLocal.PRODUCT_SIZE_MEGA);
        jsonRoot.put("product_size_4", AppLocal.PRODUCT_SIZE1);
        jsonRoot.put("product_size_5", AppLocal.PRODUCT_SIZE2);
        jsonRoot.put("product_size_6", AppLocal.PRODUCT_SIZE3);
        jsonRoot.put("product_size_7", AppLocal.PRODUCT_SIZE4);
        jsonRoot.put("product_size_8", AppLocal.PRODUCT_SIZE5);
        jsonRoot.put("product_size_9", AppLocal.PRODUCT_SIZE6);
        jsonRoot.put("product_size_10", AppLocal.PRODUCT_SIZE7);

        // The same property names as in getJsonCarteAndParamsBorne feed the ten slot keys, so both
        // kiosk variants report identical enabled values.
        jsonRoot.put("product_size_1_enabled", appConfig.getProperty("product.senior.enabled"));
        jsonRoot.put("product_size_2_enabled", appConfig.getProperty("product.senior.enabled"));
        jsonRoot.put("product_size_3_enabled", appConfig.getProperty("product.mega.enabled"));
        jsonRoot.put("product_size_4_enabled", appConfig.getProperty("product.size1.enabled"));
        jsonRoot.put("product_size_5_enabled", appConfig.getProperty("product.size2.enabled"));
        jsonRoot.put("product_size_6_enabled", appConfig.getProperty("product.size3.enabled"));
        jsonRoot.put("product_size_7_enabled", appConfig.getProperty("product.size4.enabled"));
        jsonRoot.put("product_size_8_enabled", appConfig.getProperty("product.size5.enabled"));
        jsonRoot.put("product_size_9_enabled", appConfig.getProperty("product.size6.enabled"));
        jsonRoot.put("product_size_10_enabled", appConfig.getProperty("product.size7.enabled"));

        //add descriptions
        jsonRoot.put("product_size_1_descreption", AppLocal.PRODUCT_SIZE1_DESCRIPTION);
        jsonRoot.put("product_size_2_descreption", AppLocal.PRODUCT_SIZE2_DESCRIPTION);
        jsonRoot.put("product_size_3_descreption", AppLocal.PRODUCT_SIZE3_DESCRIPTION);
        jsonRoot.put("product_size_4_descreption", AppLocal.PRODUCT_SIZE4_DESCRIPTION);
        jsonRoot.put("product_size_5_descreption", AppLocal.PRODUCT_SIZE5_DESCRIPTION);
        jsonRoot.put("product_size_6_descreption", AppLocal.PRODUCT_SIZE6_DESCRIPTION);
        jsonRoot.put("product_size_7_descreption", AppLocal.PRODUCT_SIZE7_DESCRIPTION);
        jsonRoot.put("product_size_8_descreption", AppLocal.PRODUCT_SIZE8_DESCRIPTION);
        jsonRoot.put("product_size_9_descreption", AppLocal.PRODUCT_SIZE9_DESCRIPTION);
        jsonRoot.put("product_size_10_descreption", AppLocal.PRODUCT_SIZE10_DESCRIPTION);

        System.out.println("++++++jsonRoot Parametres" + jsonRoot);
        //return result
        return jsonRoot;
    }

    /**
     * Older layout of the menu tree, section for section like getJsonCarte but with several fields
     * fixed or left out. Tags, products, cartes, promotions and categories always send
     * removed-style flags as true. Printers have no model. Ingredients come straight from the
     * ingredient list without quantities. Carte items have no order_item. The root has no nutrient
     * styling map.
     */
    public static JSONObject getJsonCarteOld(List<PrinterInfo> printers, List<CategoryInfo> categories, List<ProductInfoExt> items, List<SupplementInfo> options, List<CarteInfo> cartes, List<CarteMenu> cartesMenu, List<GroupSubSupplementInfo> groupsSubSupplements, List<PromotionInfo> promotions, List<LocalScreen> screens, List<TagInfo> tags, List<ZoneInfo> zones,
            List<LanguageInfo> languages, boolean oldJsonVersion) {

        JSONObject jsonRoot = new JSONObject();
        // 0- zone 
        JSONArray jsonAllZones = new JSONArray();
        for (ZoneInfo mzInfo : zones) {
            JSONObject jsonZone = new JSONObject();
            jsonZone.put("id", mzInfo.getId());
            jsonZone.put("name_zone", mzInfo.getName());
            jsonZone.put("position_zone", mzInfo.getPosition());
            // Zone colours go through ColorUtils.getHexadecimal, as in the current builder.
            jsonZone.put("color", ColorUtils.getHexadecimal(mzInfo.getColor()));
            jsonAllZones.put(jsonZone);
        }
        // 1- screen
        JSONArray jsonAllScreens = new JSONArray();
        for (LocalScreen screen : screens) {
            JSONObject jsonScreen = new JSONObject();
            jsonScreen.put("idScreen", screen.getId());
            jsonScreen.put("name_screen", screen.getName());
            jsonScreen.put("number_screen", screen.getNumber());
            jsonAllScreens.put(jsonScreen);
        }
        // 2- tags
        JSONArray jsonAllTags = new JSONArray();
        for (TagInfo tag : tags) {
            JSONObject jsonTag = new JSONObject();
            jsonTag.put("idTag", tag.getId());
            jsonTag.put("name_tag", tag.getName());
            jsonTag.put("number_tag", tag.getNumber());
            // In this layout every tag is sent with deleted set to true, whatever the tag object
            // holds.
            jsonTag.put("deleted", true);
            jsonTag.put("logo_tag", tag.getLogo_tag());
            jsonTag.put("background_catalog", tag.getBackground_catalog());
            jsonTag.put("enabled", tag.isEnabled());
            jsonTag.put("closed", tag.isClosed());
            jsonAllTags.put(jsonTag);
        }
        // 2- printers
        JSONArray jsonAllPrinter = new JSONArray();
        // Printer entries here have no "model" key. The other fields match the current builder.
        for (PrinterInfo printer : printers) {
            JSONObject jsonPrinter = new JSONObject();
            jsonPrinter.put("idPrinter", printer.getId());
            jsonPrinter.put("name", printer.getName());
            jsonPrinter.put("type", printer.getType());
            jsonPrinter.put("ip_address", printer.getIp());
            jsonPrinter.put("width_ticket", printer.getWith());
            jsonPrinter.put("number_ticket", printer.getNumber());
            jsonPrinter.put("type_printer", printer.getTypePrinter());
            jsonAllPrinter.put(jsonPrinter);
        }

        // 2- categories
        JSONArray jsonAllCategories = new JSONArray();
        for (CategoryInfo categoryInfo : categories) {
            //do only for categories parents , sub categories will added in json of parent
            if (categoryInfo.getParent_id() != 0 && categoryInfo.getParent_id() != -1) {
                continue;
            }
            // getJsonCategoryOld is used here, so every category object in this layout reports
            // removed and removed_by_admin as true.
            JSONObject jsonCategory = getJsonCategoryOld(categoryInfo, oldJsonVersion);
            jsonAllCategories.put(jsonCategory);
            // add sub listCategories
            for (CategoryInfo sub_category : categoryInfo.getSub_categories()) {
                JSONObject jsonsubCategory = getJsonCategoryOld(sub_category, oldJsonVersion);
                jsonAllCategories.put(jsonsubCategory);
            }
        }

        // 3- items
        JSONArray jsonAllItems = new JSONArray();
        for (ProductInfoExt item : items) {
            ProductSizeInfo sizeJunior = getProductSize(item.getListSizes(), "junior");
            ProductSizeInfo sizeSenior = getProductSize(item.getListSizes(), "senior");
            ProductSizeInfo sizeMega = getProductSize(item.getListSizes(), "mega");

            JSONObject jsonItem = new JSONObject();
            jsonItem.put("idItem", item.getID());
            jsonItem.put("bar_code", item.getCode());
            // Same idCat rule as the current builder. Since the only caller passes true, the local
            // category id is what is normally sent.
            jsonItem.put("idCat", (oldJsonVersion || item.getId_global_category() == null || item.getId_global_category().isEmpty()) ? item.getCategoryid() : item.getId_global_category());
            jsonItem.put("position", item.getOrder_item());
            jsonItem.put("name", item.getName());
            jsonItem.put("price", item.getPrice(null, AppLocal.TARIFF));
            jsonItem.put("purchase_price", item.getPriceBuy());
            jsonItem.put("tax", item.getRate_tax());
            jsonItem.put("cook", item.isPrepared());
            jsonItem.put("available_takeaway", item.getEmp());
            jsonItem.put("available_on_the_spot", item.getSp());
            jsonItem.put("available_delivery", item.getLv());
            jsonItem.put("available_bar", item.getBar());
            jsonItem.put("available_terasse", item.getTerasse());
            jsonItem.put("available_happy_hour", item.getHappy_hour());
            jsonItem.put("is_menu", item.isMenu());
            jsonItem.put("price_type", item.getPrice_type());
            jsonItem.put("price_sp", item.getPrice("Sur Place", AppLocal.TARIFF));
            jsonItem.put("price_emp", item.getPrice("A Emporter", AppLocal.TARIFF));
            jsonItem.put("price_lv", item.getPrice("En Livraison", AppLocal.TARIFF));
            jsonItem.put("price_bar", item.getPrice("BAR", AppLocal.TARIFF));
            jsonItem.put("price_terasse", item.getPrice("Terasse", AppLocal.TARIFF));
            jsonItem.put("price_happy", item.getPrice("Happy Hour", AppLocal.TARIFF));

            //size junior
            jsonItem.put("price_junior", sizeJunior.getPrice());
            jsonItem.put("price_senior", sizeSenior.getPrice());
            jsonItem.put("price_mega", sizeMega.getPrice());

            jsonItem.put("price_sp_junior", sizeJunior.getPrice_sp());
            jsonItem.put("price_sp_senior", sizeSenior.getPrice_sp());
            jsonItem.put("price_sp_mega", sizeMega.getPrice_sp());

            jsonItem.put("price_emp_junior", sizeJunior.getPrice_emp());
            jsonItem.put("price_emp_senior", sizeSenior.getPrice_emp());
            jsonItem.put("price_emp_mega", sizeMega.getPrice_emp());

            jsonItem.put("price_lv_junior", sizeJunior.getPrice_lv());
            jsonItem.put("price_lv_senior", sizeSenior.getPrice_lv());
            jsonItem.put("price_lv_mega", sizeMega.getPrice_lv());

            jsonItem.put("price_bar_junior", sizeJunior.getPrice_bar());
            jsonItem.put("price_bar_senior", sizeSenior.getPrice_bar());
            jsonItem.put("price_bar_mega", sizeMega.getPrice_bar());

            jsonItem.put("price_terasse_junior", sizeJunior.getPrice_terasse());
            jsonItem.put("price_terasse_senior", sizeSenior.getPrice_terasse());
            jsonItem.put("price_terasse_mega", sizeMega.getPrice_terasse());

            jsonItem.put("price_happy_junior", sizeJunior.getPrice_happy_hour());
            jsonItem.put("price_happy_senior", sizeSenior.getPrice_happy_hour());
            jsonItem.put("price_happy_mega", sizeMega.getPrice_happy_hour());
            //end size junior

            jsonItem.put("removed", true);
            jsonItem.put("hidden", item.isHidden());
            jsonItem.put("printer", item.getPrinterID());
            jsonItem.put("many_size", item.isMany_size());
            jsonItem.put("different_price", item.isDifferent_price());
            jsonItem.put("color", item.getColor());//get color
            jsonItem.put("tax_emp", item.getRate_tax_emp());
            jsonItem.put("tax_lv", item.getRate_tax_lv());
            jsonItem.put("label", item.isHasLabel());//Edit for printer
            jsonItem.put("printerLabel", item.getPrinterLabel());//Edit for printer
            jsonItem.put("option_free", item.getOption_free());
            jsonItem.put("special_option", item.isSpecial_option());
            jsonItem.put("number_line", item.getNumber_line());
            jsonItem.put("number_column", item.getNumber_column());
            jsonItem.put("max_line", item.getMax_line());
            jsonItem.put("additional_sale", item.isAdditional_sale());
            jsonItem.put("moment_product", item.isMoment_product());
            // quantity and unit
            jsonItem.put("quantity", item.getQuantity());
            jsonItem.put("unit", item.getUnit());
            jsonItem.put("weight", item.getWeight());
            jsonItem.put("extra_unit", item.getExtra_unit());
            jsonItem.put("apply_discount", item.isApply_discount());
            jsonItem.put("display_kitchen", item.getDisplayKitchen());
            jsonItem.put("path", item.getImageProduct());

            //hide product in borne
            jsonItem.put("hidden_borne", item.isHidden_borne());
            jsonItem.put("sold_out", item.isSold_out());
            jsonItem.put("free_price", item.isFree_price());
            jsonItem.put("alias_product", item.getAlias_kitchen());
            jsonItem.put("send_color", item.isSend_color());
            jsonItem.put("display_time", item.isHas_display_time());
            jsonItem.put("first_period", item.getFirst_period());
            jsonItem.put("end_period", item.getEnd_period());

            jsonItem.put("description", item.getDescription());
            // Fixed true regardless of isRemoved_by_admin, matching the fixed "removed" value
            // above.
            jsonItem.put("removed_by_admin", true);
            jsonItem.put("additional_sale_atSpot", item.isAdditional_sale_at_spot());
            jsonItem.put("additional_sale_take_away", item.isAdditional_sale_take_away());
            jsonItem.put("later", item.isLater());
            jsonItem.put("print_ingredients", item.isPrint_ingredients());
            //add platform 
            jsonItem.put("price_platform", item.getPrice("Platform", AppLocal.TARIFF));
            jsonItem.put("price_platform_junior", sizeJunior.getPrice_platform());
            jsonItem.put("price_platform_senior", sizeSenior.getPrice_platform());
            jsonItem.put("price_platform_mega", sizeMega.getPrice_platform());
            //edit available product in caisse 
            jsonItem.put("available_caisse", item.isAvailable_caisse());
            jsonItem.put("labeled", item.isLabeled());
            // Enabled flags for the named sizes combine the size record with the AppLocal
            // switches, as in the current builder.
            jsonItem.put("size_junior_enabled", sizeJunior.isSize_enabled() && AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED);
            jsonItem.put("size_senior_enabled", sizeSenior.isSize_enabled() && AppLocal.PRODUCT_SIZE_SENIOR_ENABLED);
            jsonItem.put("size_mega_enabled", sizeMega.isSize_enabled() && AppLocal.PRODUCT_SIZE_MEGA_ENABLED);
            jsonItem.put("best_sale", item.isBest_sale());
            jsonItem.put("promo_basket", item.isPromo_basket());
            jsonItem.put("display_image_in_kitchen", item.isDisplay_image_in_kitchen());
            jsonItem.put("daily_stock", item.getDaily_stock());//edit daily stock
            jsonItem.put("has_bar_code", item.isHas_bar_code());//edit bar code
            jsonItem.put("top_product", item.isTop_product());//edit top product
            //edit hide Name and price in borne for product
            jsonItem.put("hide_name_in_borne", item.isHide_name_in_borne());
            jsonItem.put("hide_price_in_borne", item.isHide_price_in_borne());
            jsonItem.put("unavailable_online", item.isUnavailable_online());
            jsonItem.put("hidden_online", item.isHidden_online());
            jsonItem.put("has_timetable", item.isHas_timetable());
            // edit for ubereat
            jsonItem.put("hidden_ubereat", item.isHidden_platform());
            jsonItem.put("description_ubereat", item.getDescription_uberEat());
            jsonItem.put("product_ubereat", item.isProduct_ubereat());
            jsonItem.put("mixed_product", item.isMixed_product());
            //edit for Drive
            jsonItem.put("price_drive", item.getPrice("Drive", AppLocal.TARIFF));
            jsonItem.put("price_drive_junior", sizeJunior.getPrice_drive());
            jsonItem.put("price_drive_senior", sizeSenior.getPrice_drive());
            jsonItem.put("price_drive_mega", sizeMega.getPrice_drive());
            jsonItem.put("product_loyalty", item.isProduct_loyalty());
            jsonItem.put("price_point", item.getPrice_point());// add new price for points fidelity 
            jsonItem.put("sold_out_temporary", item.isSold_out_temporary());
            jsonItem.put("enable_in_opening_mode", item.isEnable_in_opening());
            jsonItem.put("price_opening", item.getPrice_opening());
            jsonItem.put("hidden_caisse", item.isHidden_caisse());
            jsonItem.put("valid_caisse", item.isValid_caisse());
            jsonItem.put("tva_global_no_applicable", item.isTva_global_no_applicable());
            jsonItem.put("marque", item.getMarque());// add a marque
            ImageProduct imageProductMoment = item.getImageProductMoment();
            String path_product_moment = imageProductMoment != null ? imageProductMoment.getPath() : null;
            String graphic_type_product_moment = imageProductMoment != null ? imageProductMoment.getGraphic_type() : null;
            jsonItem.put("path_product_moment", path_product_moment);
            jsonItem.put("type_image_product_moment", graphic_type_product_moment);
            //add path product platform 
            jsonItem.put("path_platform", item.getImageProductPlatForm());
            jsonItem.put("idGlobal", item.getId_global());
            JSONObject jsonCompagneDates = new JSONObject();
            // Campaign dates use yyyy-MM-dd, with an empty string when unset, as elsewhere.
            jsonCompagneDates.put("dateDebut", item.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateStartDisplay()));
            jsonCompagneDates.put("dateFin", item.getDateEndDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateEndDisplay()));
            jsonItem.put("campagneDates", jsonCompagneDates);
            jsonItem.put("imageURL", item.getImageUrlProduct());
            jsonItem.put("id_zone", item.getZoneId());
            // 4- ingredients
            JSONArray jsonAllIngredientsProduct = new JSONArray();
            // Ingredients come straight from item.getIngredients(). There is no link list,
            // quantity or lookup, so every entry always has name, path and the two hidden flags.
            for (SupplementItemInfo ingredient : item.getIngredients()) {
                JSONObject jsonIngredientProduct = new JSONObject();
                // Ingredient id choice: local id in old mode, otherwise a non-empty global id with
                // the local id as fallback.
                if (oldJsonVersion) {
                    jsonIngredientProduct.put("id_ingredient", ingredient.getiD());
                } else {
                    jsonIngredientProduct.put("id_ingredient", (ingredient.getId_global() == null || ingredient.getId_global().isEmpty()) ? ingredient.getiD() : ingredient.getId_global());
                }
                jsonIngredientProduct.put("name", ingredient.getName());
                jsonIngredientProduct.put("path", ingredient.getPath());
                jsonIngredientProduct.put("hidden_borne", ingredient.isHidden_borne());
                jsonIngredientProduct.put("hidden_online", ingredient.isHidden_online());
                jsonAllIngredientsProduct.put(jsonIngredientProduct);
            }
            // 5- Sizes
            JSONArray jsonSizesProduct = new JSONArray();
            // Same filter as the current builder: null names, the three named sizes and sizes from
            // other tariffs are left out of "sizes".
            for (ProductSizeInfo sizeProduct : item.getListSizes()) {
                if (sizeProduct.getName() == null || sizeProduct.getName().equalsIgnoreCase("junior") || sizeProduct.getName().equalsIgnoreCase("senior") || sizeProduct.getName().equalsIgnoreCase("mega") || sizeProduct.getTariff() != AppLocal.TARIFF) {
                    continue;
                }
                JSONObject jsonSizeProduct = new JSONObject();
                jsonSizeProduct.put("id_size", sizeProduct.getID());
                jsonSizeProduct.put("name_size", sizeProduct.getName());
                jsonSizeProduct.put("label_size", sizeProduct.getLabel_size());
                jsonSizeProduct.put("price", sizeProduct.getPrice());
                jsonSizeProduct.put("price_sp", sizeProduct.getPrice_sp());
                jsonSizeProduct.put("price_emp", sizeProduct.getPrice_emp());
                jsonSizeProduct.put("price_lv", sizeProduct.getPrice_lv());
                jsonSizeProduct.put("price_bar", sizeProduct.getPrice_bar());
                jsonSizeProduct.put("price_terasse", sizeProduct.getPrice_terasse());
                jsonSizeProduct.put("price_happy_hour", sizeProduct.getPrice_happy_hour());
                jsonSizeProduct.put("price_uber", sizeProduct.getPrice_uber());
                jsonSizeProduct.put("price_delivero", sizeProduct.getPrice_delivero());
                //add price platform
                jsonSizeProduct.put("price_platform", sizeProduct.getPrice_platform());
                //edit Price Drive
                jsonSizeProduct.put("price_drive", sizeProduct.getPrice_drive());
                jsonSizeProduct.put("idGlobal", sizeProduct.getId_global());
                // Only size1 to size7 receive size_enabled, combined with their AppLocal switches.
                // Other names get no such key.
                switch (sizeProduct.getName()) {
                    case "size1":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE1_ENABLED);
                        break;
                    case "size2":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE2_ENABLED);
                        break;
                    case "size3":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE3_ENABLED);
                        break;
                    case "size4":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE4_ENABLED);
                        break;
                    case "size5":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE5_ENABLED);
                        break;
                    case "size6":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE6_ENABLED);
                        break;
                    case "size7":
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled() && AppLocal.PRODUCT_SIZE7_ENABLED);
                        break;
                }
                jsonSizesProduct.put(jsonSizeProduct);
            }
            // 6- Supplements
            JSONArray jsonAllSupplementsProduct = new JSONArray();
            // Option links carry the same per-slot free, min and max values as in the current
            // builder.
            for (SupplementProduct supplement : item.getSupplements()) {
                JSONObject jsonSupplementItem = new JSONObject();
                if (oldJsonVersion) {
                    jsonSupplementItem.put("idSupplement", supplement.getiD());
                } else {
                    jsonSupplementItem.put("idSupplement", (supplement.getId_global() == null || supplement.getId_global().isEmpty()) ? supplement.getiD() : supplement.getId_global());
                }
                jsonSupplementItem.put("free_able", supplement.isFree_able());
                jsonSupplementItem.put("separate", supplement.isSeparate());
                jsonSupplementItem.put("option_free", supplement.getOption_free());
                jsonSupplementItem.put("has_limit_options", supplement.getHas_options());
                jsonSupplementItem.put("min_option", supplement.getMin_options());
                jsonSupplementItem.put("max_option", supplement.getMax_options());
                //add more size 2
                jsonSupplementItem.put("option_free_size2", supplement.getOption_free_size2());
                jsonSupplementItem.put("min_option_size2", supplement.getMin_options_size2());
                jsonSupplementItem.put("max_option_size2", supplement.getMax_options_size2());
                // add more size 3 
                jsonSupplementItem.put("option_free_size3", supplement.getOption_free_size3());
                jsonSupplementItem.put("min_option_size3", supplement.getMin_options_size3());
                jsonSupplementItem.put("max_option_size3", supplement.getMax_options_size3());
                //add more size 4 
                jsonSupplementItem.put("option_free_size4", supplement.getOption_free_size4());
                jsonSupplementItem.put("min_option_size4", supplement.getMin_options_size4());
                jsonSupplementItem.put("max_option_size4", supplement.getMax_options_size4());
                //add more size 5 
                jsonSupplementItem.put("option_free_size5", supplement.getOption_free_size5());
                jsonSupplementItem.put("min_option_size5", supplement.getMin_options_size5());
                jsonSupplementItem.put("max_option_size5", supplement.getMax_options_size5());
                //add more size 6
                jsonSupplementItem.put("option_free_size6", supplement.getOption_free_size6());
                jsonSupplementItem.put("min_option_size6", supplement.getMin_options_size6());
                jsonSupplementItem.put("max_option_size6", supplement.getMax_options_size6());

                jsonSupplementItem.put("many_size", supplement.isMany_size());
                //add more size 7
                jsonSupplementItem.put("option_free_size7", supplement.getOption_free_size7());
                jsonSupplementItem.put("min_option_size7", supplement.getMin_options_size7());
                jsonSupplementItem.put("max_option_size7", supplement.getMax_options_size7());
                //add more size 8
                jsonSupplementItem.put("option_free_size8", supplement.getOption_free_size8());
                jsonSupplementItem.put("min_option_size8", supplement.getMin_options_size8());
                jsonSupplementItem.put("max_option_size8", supplement.getMax_options_size8());
                //add more size 9
                jsonSupplementItem.put("option_free_size9", supplement.getOption_free_size9());
                jsonSupplementItem.put("min_option_size9", supplement.getMin_options_size9());
                jsonSupplementItem.put("max_option_size9", supplement.getMax_options_size9());
                //add more size 10
                jsonSupplementItem.put("option_free_size10", supplement.getOption_free_size10());
                jsonSupplementItem.put("min_option_size10", supplement.getMin_options_size10());
                jsonSupplementItem.put("max_option_size10", supplement.getMax_options_size10());
                jsonAllSupplementsProduct.put(jsonSupplementItem);
            }

            // 7- Cartes
            JSONArray jsonAllCarteProduct = new JSONArray();
            for (CarteOrderInfo carteProduct : item.getCartes()) {
                JSONObject jsonCarteProduct = new JSONObject();
                // Carte link ids follow the local-or-global rule. With oldJsonVersion true they
                // are always local.
                jsonCarteProduct.put("id_carte", (oldJsonVersion || carteProduct.getId_global() == null || carteProduct.getId_global().isEmpty()) ? carteProduct.getId() : carteProduct.getId_global());
                jsonCarteProduct.put("name", carteProduct.getName());
                jsonCarteProduct.put("number_carte", carteProduct.getNumber_carte());
                jsonCarteProduct.put("order_carte", carteProduct.getOrderCarte());
                jsonAllCarteProduct.put(jsonCarteProduct);
            }

            // 8- Screens
            JSONArray jsonScreensProduct = new JSONArray();
            for (ScreenProduct screenProduct : item.getScreens()) {
                JSONObject jsonScreenProduct = new JSONObject();
                jsonScreenProduct.put("id", screenProduct.getId());
                jsonScreenProduct.put("id_product", screenProduct.getId_product());
                jsonScreenProduct.put("id_screen", screenProduct.getId_screen());
                jsonScreenProduct.put("name_screen", screenProduct.getName_screen());
                jsonScreenProduct.put("number_screen", screenProduct.getNumber_screen());
                jsonScreensProduct.put(jsonScreenProduct);
            }
            // 9- Additionals
            JSONArray jsonAllAdditional = new JSONArray();
            for (ProductInfoExt additional_sale : item.getAdditional_sales()) {
                // Additional sales are a bare id array, as in the current builder.
                jsonAllAdditional.put((oldJsonVersion || additional_sale.getId_global() == null || additional_sale.getId_global().isEmpty()) ? additional_sale.getID() : additional_sale.getId_global());
            }
            // 10- Promotions
            JSONArray jsonPromotions = new JSONArray();
            for (PromotionInfo promotion : item.getPromotions()) {
                JSONObject jsonPromotion = new JSONObject();
                jsonPromotion.put("id", promotion.getId());
                jsonPromotion.put("name_promotion", promotion.getName_promotion());
                jsonPromotion.put("type_order", promotion.getType_order());
                jsonPromotion.put("size_product", promotion.getSize_product());
                jsonPromotion.put("quantity", promotion.getQuantity());
                jsonPromotion.put("discount", promotion.getDiscount());
                jsonPromotion.put("idGlobal", promotion.getId_global());
                jsonPromotions.put(jsonPromotion);
            }
            // 11- SubProduct
            JSONArray jsonSubProducts = new JSONArray();
            for (ProductInfoExt sub_product : item.getSub_products()) {
                JSONObject jsonSubProduct = new JSONObject();
                jsonSubProduct.put("id_sub_product", (oldJsonVersion || sub_product.getId_global() == null || sub_product.getId_global().isEmpty()) ? sub_product.getID() : sub_product.getId_global());
                jsonSubProduct.put("number_exemplary", sub_product.getNumber_exemplary());
                jsonSubProducts.put(jsonSubProduct);
            }
            // 12- DaysOn
            JSONArray jsonDaysOn = new JSONArray();
            for (ProductDayOn mProductDayOn : item.getDaysOn()) {
                JSONObject jsonProductDayOn = new JSONObject();
                jsonProductDayOn.put("id", mProductDayOn.getId());
                jsonProductDayOn.put("day_of_week", mProductDayOn.getDay_of_week());
                jsonProductDayOn.put("id_product", mProductDayOn.getId_product());
                jsonDaysOn.put(jsonProductDayOn);
            }
            // 13- shiftsOn Produucts 
            JSONArray jsonShiftsOnProduct = new JSONArray();
            // Product shifts again put the product reference under the key id_category.
            for (ShiftProduct mShiftProduct : item.getShiftsCProduct()) {
                JSONObject jsonCategoryShift = new JSONObject();
                jsonCategoryShift.put("id", mShiftProduct.getId());
                jsonCategoryShift.put("date_start", mShiftProduct.getDateStart());
                jsonCategoryShift.put("date_end", mShiftProduct.getDateEnd());
                jsonCategoryShift.put("id_category", mShiftProduct.getIProduct());
                jsonShiftsOnProduct.put(jsonCategoryShift);
            }
            // 14- sizes product in array
            JSONArray jsonAllSizeProduct = new JSONArray();
            // Unfiltered list of all sizes across tariffs, with raw enabled flags and tariff
            // numbers.
            for (ProductSizeInfo sizeProduct : item.getListSizes()) {
                JSONObject jsonSizeProduct = new JSONObject();
                jsonSizeProduct.put("id_size", sizeProduct.getID());
                jsonSizeProduct.put("name_size", sizeProduct.getName());
                jsonSizeProduct.put("label_size", sizeProduct.getLabel_size());
                jsonSizeProduct.put("price", sizeProduct.getPrice());
                jsonSizeProduct.put("price_sp", sizeProduct.getPrice_sp());
                jsonSizeProduct.put("price_emp", sizeProduct.getPrice_emp());
                jsonSizeProduct.put("price_lv", sizeProduct.getPrice_lv());
                jsonSizeProduct.put("price_bar", sizeProduct.getPrice_bar());
                jsonSizeProduct.put("price_terasse", sizeProduct.getPrice_terasse());
                jsonSizeProduct.put("price_happy_hour", sizeProduct.getPrice_happy_hour());
                jsonSizeProduct.put("price_uber", sizeProduct.getPrice_uber());
                jsonSizeProduct.put("price_delivero", sizeProduct.getPrice_delivero());
                //add price platform
                jsonSizeProduct.put("price_platform", sizeProduct.getPrice_platform());
                //edit Price Drive
                jsonSizeProduct.put("price_drive", sizeProduct.getPrice_drive());
                jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled());
                jsonSizeProduct.put("tariff", sizeProduct.getTariff());
                jsonSizeProduct.put("idGlobal", sizeProduct.getId_global());
                jsonAllSizeProduct.put(jsonSizeProduct);
            }

            // 15- prices product in multiple tariff
            JSONArray jsonPricesProduct = new JSONArray();
            for (ProductPriceInfo productPrice : item.getPrices()) {
                JSONObject jsonProductPrice = new JSONObject();
                jsonProductPrice.put("id", productPrice.getId());
                jsonProductPrice.put("price", productPrice.getPrice());
                jsonProductPrice.put("type_order", productPrice.getType_order());
                jsonProductPrice.put("tariff", productPrice.getTariff());
                // Here the choice rests on the flag alone: old mode writes the local product id,
                // and the new mode writes getId_global() as returned, with no fallback to the
                // local id.
                jsonProductPrice.put("id_product", (oldJsonVersion) ? item.getID() : item.getId_global());
                jsonPricesProduct.put(jsonProductPrice);
            }
            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguageProduct multiLanguageText : item.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonMultiLangueText.put("description", multiLanguageText.getDescription());
                jsonMultiLangueText.put("description_ubereat", multiLanguageText.getDescription_platform());
                jsonTranslation.put(jsonMultiLangueText);
            }
            // The translation array is attached before nutrition and the other arrays. Attachment
            // order does not affect the result, since all keys end up on the same unordered map.
            jsonItem.put("translation", jsonTranslation);
            
             //add nutritional info
            JSONObject jsonNutriValues = new JSONObject();
            // Nutrition values are built exactly as in getJsonCarte: strings through safeString,
            // saturated fat as a number, and an empty object when no record exists.
            NutritionalInfoProduct nutriInfo=item.getNutriValues();
            if (nutriInfo != null) {
                // Energy kcal
                JSONObject energyKcal = new JSONObject();
                energyKcal.put("value", safeString(nutriInfo.getEnergyKcalValue()));
                energyKcal.put("daily_percentage", safeString(nutriInfo.getEnergyKcalDailyPercentage()));
                jsonNutriValues.put("energy_kcal", energyKcal);

                // Fiber g
                JSONObject fiberG = new JSONObject();
                fiberG.put("value", safeString(nutriInfo.getFiberGValue()));
                fiberG.put("daily_percentage", safeString(nutriInfo.getFiberGDailyPercentage()));
                jsonNutriValues.put("fiber_g", fiberG);

                // Fat g
                JSONObject fatG = new JSONObject();
                fatG.put("value", safeString(nutriInfo.getFatGValue()));
                fatG.put("saturated_fat_g", nutriInfo.getFatSaturatedG() != null ? nutriInfo.getFatSaturatedG().doubleValue() : 0.0);
                fatG.put("daily_percentage", safeString(nutriInfo.getFatGDailyPercentage()));
                jsonNutriValues.put("fat_g", fatG);

                // Carbs g
                JSONObject carbsG = new JSONObject();
                carbsG.put("value", safeString(nutriInfo.getCarbsGValue()));
                carbsG.put("sugar_g", safeString(nutriInfo.getSugarG()));
                carbsG.put("daily_percentage", safeString(nutriInfo.getCarbsGDailyPercentage()));
                jsonNutriValues.put("carbs_g", carbsG);

                // Protein g
                JSONObject proteinG = new JSONObject();
                proteinG.put("value", safeString(nutriInfo.getProteinGValue()));
                proteinG.put("daily_percentage", safeString(nutriInfo.getProteinGDailyPercentage()));
                jsonNutriValues.put("protein_g", proteinG);

                // Salt g
                JSONObject saltG = new JSONObject();
                saltG.put("value", safeString(nutriInfo.getSaltGValue()));
                saltG.put("daily_percentage", safeString(nutriInfo.getSaltGDailyPercentage()));
                jsonNutriValues.put("salt_g", saltG);
            }
            // In this layout nutritional_info lives only on each product. No root-level nutrient
            // styling map is added.
            jsonItem.put("nutritional_info", jsonNutriValues);
         
            jsonItem.put("ingredients", jsonAllIngredientsProduct);
            jsonItem.put("options", jsonAllSupplementsProduct);
            jsonItem.put("carte", jsonAllCarteProduct);
            jsonItem.put("sizes", jsonSizesProduct);
            jsonItem.put("screens", jsonScreensProduct);
            jsonItem.put("additionals", jsonAllAdditional);
            jsonItem.put("promotions", jsonPromotions);
            jsonItem.put("sub_products", jsonSubProducts);
            jsonItem.put("daysOn", jsonDaysOn);
            jsonItem.put("shiftsOn", jsonShiftsOnProduct);
            jsonItem.put("allSizes", jsonAllSizeProduct);
            jsonItem.put("prices", jsonPricesProduct);
            JSONArray jsonAllergenes = new JSONArray();
            // Allergen names are collected as in the current builder, with an empty array for a
            // null or empty list.
            List<Allergene> mlist=item.getAllergenes();
            if (mlist != null && !mlist.isEmpty()) {
                for (Allergene allergene : mlist) {
                    jsonAllergenes.put(allergene.getName());
                }
            }
            //add allergens
            jsonItem.put("allergens", jsonAllergenes);

            jsonAllItems.put(jsonItem);
        }
        // 3- supplements
        JSONArray jsonAllSupplements = new JSONArray();
        // Options are built as in getJsonCarte, apart from the item details noted below.
        for (SupplementInfo option : options) {
            // supplement
            JSONObject jsonOption = new JSONObject();
            jsonOption.put("id", option.getiD());
            jsonOption.put("name", option.getName());
            jsonOption.put("has_options", option.getHas_options());
            jsonOption.put("min_items", option.getMin_options());
            jsonOption.put("max_items", option.getMax_options());
            jsonOption.put("is_ingredient", option.getIs_ingredient());
            jsonOption.put("position", option.getOrderSupplement());
            jsonOption.put("removed", option.isRemoved());//add to created supplement
            jsonOption.put("color", option.getColor());// add color to created supplement 
            jsonOption.put("number_click", option.getNumber_click());
            jsonOption.put("multiple_category", option.isMultiple_category());
            jsonOption.put("path", option.getPath());
            jsonOption.put("prepared", option.isPrepared());
            jsonOption.put("printer", option.getPrinter());
            jsonOption.put("shift_option", option.getShift_option());
            jsonOption.put("display_screen_sorti", option.isDisplay_screen_sorti());
            // alphabetical_order and order_name both read isOrder_name here as well.
            jsonOption.put("alphabetical_order", option.isOrder_name());
            jsonOption.put("hidden_borne", option.isHidden_borne());
            jsonOption.put("order_name", option.isOrder_name());
            jsonOption.put("removed_by_admin", option.isRemoved_by_admin());
            jsonOption.put("no_printable", option.isNo_printable());
            jsonOption.put("is_bold", option.getIsBold());
            jsonOption.put("hidden_online", option.isHidden_online());
            jsonOption.put("hidden_ubereat", option.isHidden_ubereat());
            jsonOption.put("supplement_ubereat", option.isSupplement_ubereat());
            jsonOption.put("display_free", option.isDisplay_free());
            jsonOption.put("print_black_background", option.isPrint_black_background());
            jsonOption.put("idGlobal", option.getId_global());

            // 3.2- options items
            JSONArray jsonOptionItems = new JSONArray();
            for (SupplementItemInfo item : option.getItems()) {
                JSONObject jsonOptionItem = new JSONObject();
                jsonOptionItem.put("id", item.getiD());
                jsonOptionItem.put("name", item.getName());
                jsonOptionItem.put("price", item.getPrice());
                jsonOptionItem.put("price_junior", item.getPrice_junior());
                jsonOptionItem.put("price_senior", item.getPrice_senior());
                jsonOptionItem.put("price_mega", item.getPrice_mega());
                jsonOptionItem.put("price_size1", item.getPrice_size1());
                jsonOptionItem.put("price_size2", item.getPrice_size2());
                jsonOptionItem.put("price_size3", item.getPrice_size3());

                jsonOptionItem.put("removed", item.isRemoved());
                jsonOptionItem.put("order_item", item.getOrderItem());
                jsonOptionItem.put("many_size", item.isMany_size());
                jsonOptionItem.put("path", item.getPath());
                jsonOptionItem.put("hidden_borne", item.isHidden_borne());
                jsonOptionItem.put("removed_by_admin", item.isRemoved_by_admin());
                jsonOptionItem.put("many_type", item.isMany_type());
                jsonOptionItem.put("hidden", item.isHidden());
                jsonOptionItem.put("hidden_online", item.isHidden_online());
                //add size 4 , 5 , 6 , 7
                jsonOptionItem.put("price_size4", item.getPrice_size4());
                jsonOptionItem.put("price_size5", item.getPrice_size5());
                jsonOptionItem.put("price_size6", item.getPrice_size6());
                jsonOptionItem.put("price_size7", item.getPrice_size7());

                jsonOptionItem.put("hidden_ubereat", item.isHidden_ubereat());
                jsonOptionItem.put("supplement_item_ubereat", item.isSupplement_item_ubereat());
                // Option items in this layout always send the local product id and have no
                // "cookable" key.
                jsonOptionItem.put("id_product", item.getId_product());
                jsonOptionItem.put("sold_out", item.isSold_out());
                jsonOptionItem.put("hidden_in_kitchen", item.isHidden_in_kitchen());
                jsonOptionItem.put("rate_taxe", item.getRateTaxe());
                jsonOptionItem.put("price_already_included", item.getPrice_already_included());

                jsonOptionItem.put("idGlobal", item.getId_global());
                jsonOptionItem.put("imageURL", item.getImageUrl());

                // 3.2.1- screens
                JSONArray jsonScreensSupplement = new JSONArray();
                for (ScreenSupplementItem screenOption : item.getScreen()) {
                    JSONObject jsonScreenSupplement = new JSONObject();
                    jsonScreenSupplement.put("id", screenOption.getId());
                    jsonScreenSupplement.put("id_supplement", screenOption.getId_supplement());
                    jsonScreenSupplement.put("id_screen", screenOption.getId_screen());
                    jsonScreenSupplement.put("name_screen", screenOption.getName_screen());
                    jsonScreensSupplement.put(jsonScreenSupplement);
                }
                // 3.2.2- options prices
                JSONArray jsonAllPricesOption = new JSONArray();
                for (SupplementPriceInfo priceOption : item.getSupplementPrices()) {
                    JSONObject jsonSupplementPrice = new JSONObject();
                    jsonSupplementPrice.put("id_price", priceOption.getId());
                    jsonSupplementPrice.put("type_order", priceOption.getType_order());
                    jsonSupplementPrice.put("price", priceOption.getPrice());
                    jsonSupplementPrice.put("price_junior", priceOption.getPrice_junior());
                    jsonSupplementPrice.put("price_senior", priceOption.getPrice_senior());
                    jsonSupplementPrice.put("price_mega", priceOption.getPrice_mega());

                    jsonSupplementPrice.put("price_size1", priceOption.getPrice_size1());
                    jsonSupplementPrice.put("price_size2", priceOption.getPrice_size2());
                    jsonSupplementPrice.put("price_size3", priceOption.getPrice_size3());
                    jsonSupplementPrice.put("price_size4", priceOption.getPrice_size4());
                    jsonSupplementPrice.put("price_size5", priceOption.getPrice_size5());
                    jsonSupplementPrice.put("price_size6", priceOption.getPrice_size6());
                    jsonSupplementPrice.put("price_size7", priceOption.getPrice_size7());
                    jsonSupplementPrice.put("idGlobal", priceOption.getId_global());
                    jsonAllPricesOption.put(jsonSupplementPrice);
                }
                // 3.2.3- groups
                JSONArray jsonAllGrouSubOption = new JSONArray();
                // Group references use the local-or-global rule. In old mode they are the local
                // group ids.
                for (GroupSubSupplementInfo groupSubSupplementInfo : item.getGroupsSubSupplement()) {
                    jsonAllGrouSubOption.put((oldJsonVersion || groupSubSupplementInfo.getId_global() == null || groupSubSupplementInfo.getId_global().isEmpty()) ? groupSubSupplementInfo.getId() : groupSubSupplementInfo.getId_global());
                }

                jsonOptionItem.put("screens", jsonScreensSupplement);
                jsonOptionItem.put("prices", jsonAllPricesOption);
                //add color
                jsonOptionItem.put("color", item.getColor());
                jsonOptionItem.put("alias_supplement", item.getAlias_kitchen());
                jsonOptionItem.put("send_color", item.isSend_color());

                //flame fot supplement item
                jsonOptionItem.put("flame_enabled", item.isFlame_enabled());
                jsonOptionItem.put("number_flame", item.getNumber_flame());
                jsonOptionItem.put("groups_sub_supplement", jsonAllGrouSubOption);
                JSONObject jsonCompagneDatesOption = new JSONObject();
                // Campaign dates for option items use the same yyyy-MM-dd format, with an empty
                // string for a missing date.
                jsonCompagneDatesOption.put("dateDebut", item.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateStartDisplay()));
                jsonCompagneDatesOption.put("dateFin", item.getDateEndDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(item.getDateEndDisplay()));
                jsonOptionItem.put("campagneDates", jsonCompagneDatesOption);
                /* translations*/
                JSONArray jsonTranslation = new JSONArray();
                for (MultiLanguageSupplementItem multiLanguageText : item.getMultiLanguageTexts()) {
                    JSONObject jsonMultiLangueText = new JSONObject();
                    jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                    jsonMultiLangueText.put("name", multiLanguageText.getName());
                    jsonTranslation.put(jsonMultiLangueText);
                }
                jsonOptionItem.put("translation", jsonTranslation);
                JSONArray jsonAllergenes = new JSONArray();
                List<AllergeneSupplement> mlist=item.getAllergenes();
                if (mlist != null && !mlist.isEmpty()) {
                    for (AllergeneSupplement allergene : mlist) {
                        jsonAllergenes.put(allergene.getName());
                    }
                }
                 //add allergens
                jsonOptionItem.put("allergens", jsonAllergenes);
                jsonOptionItems.put(jsonOptionItem);
            }
            // Option-level screens, the same shape as in the current builder.
            JSONArray jsonScreensOption = new JSONArray();
            for (ScreenSupplementInfo screenOption : option.getScreens()) {
                JSONObject jsonScreenOption = new JSONObject();
                jsonScreenOption.put("id", screenOption.getId());
                jsonScreenOption.put("id_supplement", screenOption.getId_supplement());
                jsonScreenOption.put("id_screen", screenOption.getId_screen());
                jsonScreenOption.put("name_screen", screenOption.getName_screen());
                jsonScreensOption.put(jsonScreenOption);
            }
            JSONObject jsonCompagneDatesOption = new JSONObject();
            jsonCompagneDatesOption.put("dateDebut", option.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(option.getDateStartDisplay()));
            jsonCompagneDatesOption.put("dateFin",option.getDateEndDisplay() ==null ? "" :  new SimpleDateFormat("yyyy-MM-dd").format(option.getDateEndDisplay()));
            jsonOption.put("campagneDates", jsonCompagneDatesOption);
            jsonOption.put("items", jsonOptionItems);
            jsonOption.put("screens", jsonScreensOption);
            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguageSupplement multiLanguageText : option.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonOption.put("translation", jsonTranslation);
            jsonAllSupplements.put(jsonOption);
        }

        // 4- carte
        JSONArray jsonAllCartes = new JSONArray();
        // Cartes here always carry removed and removed_by_admin as true.
        for (CarteInfo carte : cartes) {
            //carte
            JSONObject jsonCarte = new JSONObject();
            jsonCarte.put("id", carte.getId());
            jsonCarte.put("name", carte.getName());
            jsonCarte.put("size_carte", carte.getSizeCarte());
            jsonCarte.put("removed", true);
            jsonCarte.put("removed_by_admin", true);
            jsonCarte.put("idGlobal", carte.getId_global());

            //carte items
            JSONArray jsonCarteItems = new JSONArray();
            for (CarteItemInfo item : carte.getCarteItems()) {
                JSONObject jsonCarteItem = new JSONObject();
                // The same choice as in the current builder, written the other way round: the
                // carte's global id is used only outside old mode and when it is non-empty. Carte
                // items in this layout have no order_item key.
                jsonCarteItem.put("id_carte", (oldJsonVersion || carte.getId_global() == null || carte.getId_global().isEmpty()) ? item.getId_carte() : carte.getId_global());
                jsonCarteItem.put("id_item", (oldJsonVersion || item.getId_global_item() == null || item.getId_global_item().isEmpty()) ? item.getId_item() : item.getId_global_item());
                jsonCarteItem.put("price", item.getPrice());
                jsonCarteItems.put(jsonCarteItem);
            }
            jsonCarte.put("items", jsonCarteItems);

            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguageCarte multiLanguageText : carte.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonCarte.put("translation", jsonTranslation);
            jsonAllCartes.put(jsonCarte);
        }
        // 5- groups_sub_supplements
        JSONArray jsonAllGrouSubOption = new JSONArray();
        // Sub-option groups are built as in the current builder, including the real "removed"
        // value from the group.
        for (GroupSubSupplementInfo groupSubSupplementInfo : groupsSubSupplements) {
            JSONObject jsonGroupSubOption = new JSONObject();
            jsonGroupSubOption.put("id", groupSubSupplementInfo.getId());
            jsonGroupSubOption.put("name_group", groupSubSupplementInfo.getName_group());
            jsonGroupSubOption.put("title_group", groupSubSupplementInfo.getTitle_group());
            jsonGroupSubOption.put("removed", groupSubSupplementInfo.isRemoved());
            jsonGroupSubOption.put("option_free", groupSubSupplementInfo.getOption_free());
            jsonGroupSubOption.put("has_limit_options", groupSubSupplementInfo.isHas_limit_options());
            jsonGroupSubOption.put("min_option", groupSubSupplementInfo.getMin_options());
            jsonGroupSubOption.put("max_option", groupSubSupplementInfo.getMax_options());
            jsonGroupSubOption.put("idGlobal", groupSubSupplementInfo.getId_global());
            jsonGroupSubOption.put("number_click", groupSubSupplementInfo.getNumber_click());

            //sub_supplemnt
            JSONArray jsonAllSubSupplement = new JSONArray();
            for (SupplementItemInfo subSupplement : groupSubSupplementInfo.getSupplements()) {
                // Member ids use the local id whenever oldJsonVersion is true or no usable global
                // id exists.
                jsonAllSubSupplement.put((oldJsonVersion || subSupplement.getId_global() == null || subSupplement.getId_global().isEmpty()) ? subSupplement.getiD() : subSupplement.getId_global());
            }
            jsonGroupSubOption.put("sub_supplements", jsonAllSubSupplement);
            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguageGSS multiLanguageText : groupSubSupplementInfo.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonMultiLangueText.put("title_group", multiLanguageText.getTitle_group());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonGroupSubOption.put("translation", jsonTranslation);
            jsonAllGrouSubOption.put(jsonGroupSubOption);
        }
        // 6- promotion
        JSONArray jsonAllPromotions = new JSONArray();
        // Promotions in this layout always send both removal flags as true. All other fields match
        // the current builder.
        for (PromotionInfo promotion : promotions) {
            JSONObject jsonPromotion = new JSONObject();
            jsonPromotion.put("id", promotion.getId());
            jsonPromotion.put("name_promotion", promotion.getName_promotion());
            jsonPromotion.put("type_order", promotion.getType_order());
            jsonPromotion.put("size_product", promotion.getSize_product());
            jsonPromotion.put("quantity", promotion.getQuantity());
            jsonPromotion.put("discount", promotion.getDiscount());
            jsonPromotion.put("removed", true);
            jsonPromotion.put("removed_by_admin", true);
            jsonPromotion.put("label_size_product", promotion.getLabel_size_product());
            jsonPromotion.put("label_discount", promotion.getLabel_discount());
            jsonPromotion.put("idGlobal", promotion.getId_global());
            jsonPromotion.put("description", promotion.getDescription());
            jsonPromotion.put("text_promo", promotion.getText_promo());
            /* translations*/
            JSONArray jsonTranslation = new JSONArray();
            for (MultiLanguagePromotion multiLanguageText : promotion.getMultiLanguageTexts()) {
                JSONObject jsonMultiLangueText = new JSONObject();
                jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
                jsonMultiLangueText.put("name", multiLanguageText.getName());
                jsonMultiLangueText.put("description", multiLanguageText.getDescription());
                jsonMultiLangueText.put("text_promo", multiLanguageText.getText_promo());
                jsonTranslation.put(jsonMultiLangueText);
            }
            jsonPromotion.put("translation", jsonTranslation);
            jsonAllPromotions.put(jsonPromotion);
        }

        // 7- returns Languages
        JSONArray jsonLanguages = new JSONArray();
        // languages may be null here too and then yields an empty array.
        if (languages != null) {
            for (LanguageInfo language : languages) {
                JSONObject jsonLanguage = new JSONObject();
                jsonLanguage.put("code", language.getCode_language());
                jsonLanguage.put("label", language.getLabel_language());
                jsonLanguage.put("isActive", language.isEnabled());
                jsonLanguage.put("isDefault", language.isDefault_language());
                jsonLanguages.put(jsonLanguage);
            }
        }
        
        // The root has the same keys as getJsonCarte minus "nutritional_info".
        jsonRoot.put("categories", jsonAllCategories);
        jsonRoot.put("items", jsonAllItems);
        jsonRoot.put("options", jsonAllSupplements);
        jsonRoot.put("cartes", jsonAllCartes);
        jsonRoot.put("printers", jsonAllPrinter);
        jsonRoot.put("groups_sub_options", jsonAllGrouSubOption);
        jsonRoot.put("promotions", jsonAllPromotions);
        jsonRoot.put("screens", jsonAllScreens);
        jsonRoot.put("tags", jsonAllTags);
        jsonRoot.put("listeLanguages", jsonLanguages);
        jsonRoot.put("zones", jsonAllZones);
        
        
        return jsonRoot;
    }

    /**
     * Older category layout: removed and removed_by_admin are always true, and hidden_caisse is
     * not written. All other fields, nested arrays and the parent-id rule match getJsonCategory.
     */
    private static JSONObject getJsonCategoryOld(CategoryInfo categoryInfo, boolean oldJsonVersion) {
        JSONObject jsonCategory = new JSONObject();
        jsonCategory.put("idCat", categoryInfo.getID());
        jsonCategory.put("name", categoryInfo.getName());
        jsonCategory.put("position", categoryInfo.getOrdercategory());
        jsonCategory.put("removed", true);
        jsonCategory.put("hidden", categoryInfo.isHidden());
        jsonCategory.put("color", categoryInfo.getColor());
        jsonCategory.put("apply_discount", categoryInfo.isApply_discount());
        jsonCategory.put("path", categoryInfo.getPath());
        jsonCategory.put("hidden_borne", categoryInfo.isHidden_borne());
        // old format sends the local parent id, otherwise the global one when present
        if (oldJsonVersion) {
            jsonCategory.put("parent_id", categoryInfo.getParent_id());
        } else {
            // A non-null global parent id wins outside old mode. The only caller of this layout
            // passes true, so the local parent id is what is normally sent.
            jsonCategory.put("parent_id", categoryInfo.getParent_id_global() != null ? categoryInfo.getParent_id_global() : categoryInfo.getParent_id());
        }
        jsonCategory.put("moment_category", categoryInfo.isMoment_category());
        // add removed by admin 
        jsonCategory.put("removed_by_admin", true);
        jsonCategory.put("sold_out", categoryInfo.isSold_out());
        jsonCategory.put("products_first", categoryInfo.isProducts_first());
        jsonCategory.put("next_available", categoryInfo.isNext_available());
        jsonCategory.put("display_time", categoryInfo.isHas_display_time());
        jsonCategory.put("first_period", categoryInfo.getFirst_period());
        jsonCategory.put("end_period", categoryInfo.getEnd_period());
        jsonCategory.put("available_caisse", categoryInfo.isAvailable_caisse());
        // Requires a non-null sub-category list, as in getJsonCategory.
        jsonCategory.put("has_sub_categories", !categoryInfo.getSub_categories().isEmpty());
        //edit hide Name in borne for categories
        jsonCategory.put("hide_name_in_borne", categoryInfo.isHide_name_in_borne());
        jsonCategory.put("hidden_online", categoryInfo.isHidden_online());
        //edit for ubereat
        jsonCategory.put("hidden_ubereat", categoryInfo.isHidden_ubereat());
        jsonCategory.put("category_ubereat", categoryInfo.isCategory_ubereat());
        jsonCategory.put("offset_print_kitchen", categoryInfo.getOffset_print_kitchen());
        jsonCategory.put("path_category_moment", categoryInfo.getPath_category_moment());
        jsonCategory.put("type_image_category_moment", categoryInfo.getType_image_category_moment());
        jsonCategory.put("has_timetable", categoryInfo.isHas_timetable());
        // add tags
        JSONArray jsonTagsCatgory = new JSONArray();
        jsonCategory.put("idGlobal", categoryInfo.getId_global());
        for (TagInfo mTagInfo : categoryInfo.getTags()) {
            JSONObject jsonTag = new JSONObject();
            // Tag entries repeat the category's local id, regardless of the format flag.
            jsonTag.put("id_category", categoryInfo.getID());
            jsonTag.put("id_tag", mTagInfo.getId());
            jsonTag.put("name_tag", mTagInfo.getName());
            jsonTag.put("number_tag", mTagInfo.getNumber());
            jsonTag.put("logo_tag", mTagInfo.getLogo_tag());
            jsonTag.put("background_catalog", mTagInfo.getBackground_catalog());
            jsonTag.put("enabled", mTagInfo.isEnabled());
            jsonTag.put("closed", mTagInfo.isClosed());
            jsonTagsCatgory.put(jsonTag);
        }
         //add dayOn to jsoncategories 
        JSONArray jsonDaysOnCat = new JSONArray();
        for (CategoryDayAvailable mCatDayOn : categoryInfo.getDaysOn()) {
            JSONObject jsonCategoryDayOn = new JSONObject();
            jsonCategoryDayOn.put("id", mCatDayOn.getId());
            jsonCategoryDayOn.put("day_of_week", mCatDayOn.getDayOfWeek());
            jsonCategoryDayOn.put("id_category", mCatDayOn.getCategoryId());
            jsonDaysOnCat.put(jsonCategoryDayOn);
        }
        //add shifts to categories
        JSONArray jsonShiftsOnCat = new JSONArray();
        for (ShiftCategory mShiftCategory : categoryInfo.getShiftsCategory()) {
            JSONObject jsonCategoryShift = new JSONObject();
            jsonCategoryShift.put("id", mShiftCategory.getId());
            jsonCategoryShift.put("date_start", mShiftCategory.getDateStart());
            jsonCategoryShift.put("date_end", mShiftCategory.getDateEnd());
            jsonCategoryShift.put("id_category", mShiftCategory.getICategory());
            jsonShiftsOnCat.put(jsonCategoryShift);
        }
        jsonCategory.put("tags", jsonTagsCatgory);
        jsonCategory.put("daysOn", jsonDaysOnCat);
        jsonCategory.put("shiftsOn", jsonShiftsOnCat);
         JSONObject jsonCompagneDates = new JSONObject();
        jsonCompagneDates.put("dateDebut",categoryInfo.getDateStartDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(categoryInfo.getDateStartDisplay()));
        jsonCompagneDates.put("dateFin", categoryInfo.getDateEndDisplay() ==null ? "" :new SimpleDateFormat("yyyy-MM-dd").format(categoryInfo.getDateEndDisplay()));
        jsonCategory.put("campagneDates", jsonCompagneDates);
        jsonCategory.put("imageURL", categoryInfo.getImageUrl());

        /* translations*/
        JSONArray jsonTranslation = new JSONArray();
        for (MultiLanguageCategory multiLanguageText : categoryInfo.getMultiLanguageTexts()) {
            JSONObject jsonMultiLangueText = new JSONObject();
            jsonMultiLangueText.put("langue", multiLanguageText.getLanguage());
            jsonMultiLangueText.put("name", multiLanguageText.getName());
            jsonTranslation.put(jsonMultiLangueText);
        }
        jsonCategory.put("translation", jsonTranslation);
        return jsonCategory;
    }

    /**
     * Linear search by local supplement-item id that returns the first match. A null list or no
     * match gives null, and the caller then leaves the ingredient's descriptive keys out. Lookups
     * cost one full pass per ingredient link.
     */
    private static SupplementItemInfo getDetailIngredientById(List<SupplementItemInfo> ingredients, int id_supplement_item) {
        if (ingredients != null) {
            for (SupplementItemInfo ingredient : ingredients) {
                // The comparison uses ==, which compares the values when getiD returns a primitive
                // int.
                if (ingredient.getiD() == id_supplement_item) {
                    return ingredient;
                }
            }
        }
        return null;
    }
    
     /**
      * Formats a nullable Double for the nutrition section. null becomes "0", and any other value
      * goes through String.valueOf, so 3.0 gives "3.0" and 12.5 gives "12.5".
      */
     private static String safeString(Double value) {
        if( value != null) {
            return  String.valueOf(value); 
        }   
       return "0";
   }

}
