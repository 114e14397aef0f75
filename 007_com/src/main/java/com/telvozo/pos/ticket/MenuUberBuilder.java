/*
 * Builds the JSON menu document for a delivery platform from POS categories, products and
 * supplement groups. The constructor derives this licence's image base URLs and loads the opening
 * timetable. The fluent setters supply the inputs. build() then turns each supplement group into a
 * modifier group plus option items, turns each category into a category with product items, and
 * finally calls buildMenu() for the single all-day menu and its service hours. Every pass appends
 * to the shared JSON arrays, which getMenuObject() wraps into the final object; buildEmptyMenu()
 * fills only the menu section.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.FilerUtils;

import fr.brivevio.dorreria.dao.entities.Allergene;
import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.dao.entities.UberEatTimeTableInfo;
import fr.brivevio.dorreria.dao.entities.UberEatWorkShiftInfo;
import fr.brivevio.dorreria.services.UberEatTimeTableService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The output arrays are never cleared, so calling build() twice on one instance appends every
 * group, item, category and menu a second time.
 */
public class MenuUberBuilder {

    /**
     * Input categories whose products become items; it must be set before build(), which iterates
     * it directly.
     */
    private List<CategoryInfo> categories;
    /**
     * Supplement groups that each become a modifier group with option items; build() also requires
     * it to be set first.
     */
    private List<SupplementInfo> groupsOptions;

    /**
     * Output sections filled by build() and buildMenu() and read by getMenuObject(); entries stay
     * in the order they were appended.
     */
    private JSONArray categories_array;
    private JSONArray menu_array;
    private JSONArray modifier_groups_array;
    private JSONArray items_array;
    private JSONObject displayOptionsOjbect;

    /**
     * Base URLs for this licence's product and supplement images, put in front of a relative image
     * path when an entity has a path but no full URL.
     */
    private String URL_IMAGE_PRODUCT;
    private String URL_IMAGE_OPTION;

    private List<String> days_of_week;
    /**
     * Category ids in input order, collected by build() and written by buildMenu() as the menu's
     * category_ids.
     */
    private List<String> categoriesIds;


    private FilerUtils m_FilerUtils = null;

    /**
     * Price channel key passed to getPrice and getPriceOption to read the platform-specific price.
     */
    private final String PLATFORM = "Platform";
    /**
     * Opening timetable, loaded once in the constructor; each entry that is not a day off becomes
     * one service_availability day.
     */
    private List<UberEatTimeTableInfo> timestables;

    private UberEatTimeTableService mTimeTableService;

    /**
     * When true, a product whose platform price is zero falls back to its regular tariff price
     * instead of being dropped.
     */
    private boolean rushour;
    /**
     * When true, image URLs are probed over HTTP before being written; see getItemObject.
     */
    private boolean checkImage;


    /**
     * Reads the licence id and the timetable service only here, so both must be ready before the
     * builder is created.
     */
    public MenuUberBuilder() {
        m_FilerUtils = FilerUtils.getInstance();

        categories_array = new JSONArray();
        menu_array = new JSONArray();
        modifier_groups_array = new JSONArray();
        items_array = new JSONArray();
        displayOptionsOjbect = new JSONObject();

        //base urls of the product and supplement images of this licence
        long licenceId = AppLocal.getLicenceId();
        String POS_ID = String.valueOf(licenceId);
        URL_IMAGE_PRODUCT = "https://api1.pos-images.example/resourcesOld/"+POS_ID+"/products/";
        URL_IMAGE_OPTION = "https://api1.pos-images.example/resourcesOld/"+POS_ID+"/supplements/";

        days_of_week = new ArrayList<String>();
        days_of_week.add("monday");
        days_of_week.add("tuesday");
        days_of_week.add("wednesday");
        days_of_week.add("thursday");
        days_of_week.add("friday");
        days_of_week.add("saturday");
        days_of_week.add("sunday");

        categoriesIds = new ArrayList<String>();

        mTimeTableService = UberEatTimeTableService.getInstance();

        // The timetable is fetched once, and later changes are not seen by this instance.
        timestables = mTimeTableService.getTimesTable();

    }

    /**
     * Each setter stores its input and returns this, so the calls can be chained before build().
     */
    public MenuUberBuilder categories(List<CategoryInfo> categories) {
        this.categories = categories;
        return this;
    }

    public MenuUberBuilder groupsOptions(List<SupplementInfo> groupsOptions) {
        this.groupsOptions = groupsOptions;
        return this;
    }

    public MenuUberBuilder rushour(boolean rushour) {
        this.rushour = rushour;
        return this;
    }

    public MenuUberBuilder checkImage(boolean checkImage) {
        this.checkImage = checkImage;
        return this;
    }

    /**
     * Runs two passes, supplement groups first and then categories, and finishes with buildMenu();
     * option items therefore come before product items in items_array.
     */
    public MenuUberBuilder build() {

        for (SupplementInfo groupOptions : this.groupsOptions) {

            // Uses the group prefix plus the global id when that id is present and non-empty, else
            // plus the local id; product references below use the same rule so they match these
            // groups.
            String text_id_groupOption = (groupOptions.getId_global() != null && !groupOptions.getId_global().isEmpty()) ? (AppLocal.PREFIX_GROUPE_OPTION_NEW+groupOptions.getId_global()) : (AppLocal.PREFIX_GROUPE_OPTION_NEW+groupOptions.getiD());

            //modifier_groups

            JSONObject groupOptionsObject = new JSONObject();

            JSONObject quantityInfoObject = new JSONObject();
            quantityInfoObject.put("overrides",new JSONArray());

            JSONObject quantityObject = new JSONObject();

            Object testObject = null;

            // Limits come from the group only when it has options; otherwise both are JSON null
            // and the group sets no limits.
            quantityObject.put("max_permitted", groupOptions.getHas_options() ?  groupOptions.getMax_options():  JSONObject.NULL);
            quantityObject.put("min_permitted", groupOptions.getHas_options() ?  groupOptions.getMin_options():  JSONObject.NULL);
            quantityObject.put("default_quantity", JSONObject.NULL);
            quantityObject.put("charge_above", JSONObject.NULL);
            quantityObject.put("refund_under", JSONObject.NULL);

            quantityInfoObject.put("quantity",quantityObject);

            JSONObject titleObject = new JSONObject();

            JSONObject translationsObject = new JSONObject();
            translationsObject.put("en_us", groupOptions.getName());

            titleObject.put("translations",translationsObject);

            groupOptionsObject.put("quantity_info", quantityInfoObject);

            groupOptionsObject.put("title", titleObject);
            groupOptionsObject.put("external_data", text_id_groupOption);


            //modifier_options

            JSONArray modifieOptionsArray = new JSONArray();


            // Each named option becomes a standalone item plus a reference in this group's
            // modifier_options, so an option object is written once per group that lists it.
            for (SupplementItemInfo option : groupOptions.getItems()) {

                // Options without a name are left out of both items_array and the group's option
                // list.
                if (option.getName() == null || option.getName().isEmpty()) {
                    continue;
                }

                // With no global id, option 42 gets the option prefix followed by 42; with a
                // global id, the prefix is followed by that id instead.
                String id_option = (option.getId_global() != null && !option.getId_global().isEmpty()) ? (AppLocal.PREFIX_OPTION_NEW+option.getId_global()) : (AppLocal.PREFIX_OPTION_NEW+String.valueOf(option.getiD()));

                String external_data_option = (option.getId_global() != null && !option.getId_global().isEmpty()) ? (AppLocal.PREFIX_OPTION_NEW+option.getId_global()) : (String.valueOf(option.getiD()));

                // A full image URL wins; otherwise a relative path is joined to the supplement
                // base URL; with neither, the option has no image.
                String image = (option.getImageUrl() != null && !option.getImageUrl().isEmpty()) ? option.getImageUrl() : ( (option.getPath() != null) ? (URL_IMAGE_OPTION + option.getPath()) : null);

                String[] allergens = getSupplementAllergens(option);

                // Options get an empty description, a fixed tax rate of 10, no modifier groups of
                // their own and no fallback image, and the most they can be picked within the
                // group is the group's number_click.
                JSONObject optionObject = getItemObject("", image, id_option, external_data_option, text_id_groupOption, option.getName().trim(), groupOptions.getNumber_click(), option.getPriceOption(null, PLATFORM), null, 10, null, allergens);

                items_array.put(optionObject);
                //modifier_options
                JSONObject modifierOptionsObject = new JSONObject();
                modifierOptionsObject.put("type", "ITEM");
                modifierOptionsObject.put("id", id_option);

                modifieOptionsArray.put(modifierOptionsObject);

            }

            groupOptionsObject.put("modifier_options", modifieOptionsArray);
            groupOptionsObject.put("display_type", JSONObject.NULL);
            groupOptionsObject.put("id", text_id_groupOption);

            modifier_groups_array.put(groupOptionsObject);


        }


        //categories
        int id_category = 1;
        // A category is written even when all of its products are skipped; its entities array is
        // then empty.
        for (CategoryInfo category : this.categories) {

            String text_id_category = (category.getId_global() != null && !category.getId_global().isEmpty()) ? (AppLocal.PREFIX_CATEGORY_NEW+category.getId_global()) : (AppLocal.PREFIX_CATEGORY_NEW+category.getID());

              //menus -- Seul le menu "All day" sera affiché
            categoriesIds.add(text_id_category);

            // category jsonobject

            JSONObject categoryObject = new JSONObject();
            JSONArray entitiesArray = new JSONArray();

            for (ProductInfoExt product : category.getProducts()) {

                ImageProduct imagePlatform = product.getImagePlatform();
                ImageProduct imagePOS = product.getImagePOS();

                String imagePlatformPath = imagePlatform != null ? imagePlatform.getPath() : null;
                String imagePlatformUrl = imagePlatform != null ? imagePlatform.getUrl() : null;

                String imagePOSPath = imagePOS != null ? imagePOS.getPath() : null;
                String imagePOSUrl = imagePOS != null ? imagePOS.getUrl() : null;

                // The platform tariff price is read first, and with rushour on a zero there is
                // replaced by the price read with no channel.
                double price = product.getPrice(PLATFORM, AppLocal.TARIFF);

                if (this.rushour && price == 0) {
                    price = product.getPrice(null, AppLocal.TARIFF);
                }

                // Multi-size products and products still priced at zero are left out of both the
                // items and the category.
                if (product.isMany_size() || price == 0) {
                    continue;
                }

                String id_product = (product.getId_global() != null && !product.getId_global().isEmpty()) ? (AppLocal.PREFIX_PRODUCT_NEW+product.getId_global()) : (AppLocal.PREFIX_PRODUCT_NEW+String.valueOf(product.getID()));
                String external_data_product = (product.getId_global() != null && !product.getId_global().isEmpty()) ? (AppLocal.PREFIX_PRODUCT_NEW+product.getId_global()) : (String.valueOf(product.getID()));

                List<String> ids_group_option = new ArrayList<>();

                // Every supplement linked to the product becomes a modifier group id, in the
                // product's supplement order, using the same id rule as the groups above.
                for (SupplementProduct supplement : product.getSupplements()) {
                    String text_id_groupOption = (supplement.getId_global() != null && !supplement.getId_global().isEmpty()) ? (AppLocal.PREFIX_GROUPE_OPTION_NEW+supplement.getId_global()) : (AppLocal.PREFIX_GROUPE_OPTION_NEW+supplement.getiD());
                    ids_group_option.add(text_id_groupOption);
                }

                String image = null;
                String image_uber = null;

                // The platform image is the one normally sent; the POS image is only a fallback
                // for when checkImage rejects the platform image.
                if (imagePlatformUrl != null && !imagePlatformUrl.isEmpty()) {
                    image_uber = imagePlatformUrl;
                }
                else if (imagePlatformPath != null && !imagePlatformPath.isEmpty()) {
                    image_uber = URL_IMAGE_PRODUCT+imagePlatformPath;
                }

                if (imagePOSUrl != null && !imagePOSUrl.isEmpty()) {
                    image = imagePOSUrl;
                } else if (imagePOSPath != null && !imagePOSPath.isEmpty()) {
                    image = URL_IMAGE_PRODUCT+imagePOSPath;
                }

                // Prefers the platform-specific description, then the general one, then an empty
                // string.
                String description = product.getDescription_uberEat() != null ? product.getDescription_uberEat() : (product.getDescription() != null ? product.getDescription() : "");

                String[] allergens = getProductAllergens(product);

                // Product items pass no group id, so they get no quantity override and the 0
                // quantity argument has no effect.
                JSONObject optionObject = getItemObject(description, image_uber, id_product, external_data_product, null, product.getName(), 0, price, ids_group_option, product.getTax_rate(), image, allergens);

                items_array.put(optionObject);

                JSONObject entityObject = new JSONObject();
                entityObject.put("type", "ITEM");
                entityObject.put("id", id_product);

                entitiesArray.put(entityObject);


            }

            categoryObject.put("entities", entitiesArray);
            categoryObject.put("id", text_id_category);

            JSONObject titleCategoryObject = new JSONObject();

            JSONObject translationsTitleObject = new JSONObject();
            translationsTitleObject.put("en_us", category.getName());

            titleCategoryObject.put("translations", translationsTitleObject);

            categoryObject.put("title", titleCategoryObject);

            categories_array.put(categoryObject);
        }

        // buildMenu must come last because it reads categoriesIds, which only the loop above
        // fills.
        buildMenu();

        return this;
    }

    /**
     * Can be called after build() or buildEmptyMenu(); before either, every section is an empty
     * array. Each call sets disable_item_instructions to false.
     */
    public JSONObject getMenuObject() {
        JSONObject menuObject = new JSONObject();

        displayOptionsOjbect.put("disable_item_instructions",false);

        menuObject.put("items",items_array);
        menuObject.put("display_options", displayOptionsOjbect);
        menuObject.put("menus", menu_array);
        menuObject.put("categories", categories_array);
        menuObject.put("modifier_groups", modifier_groups_array);

        return menuObject;
    }

    /**
     * Builds one item. A non-null id_group_option marks an option item and adds a per-group
     * quantity override. id_groups_options lists the modifier groups the item opens. image is used
     * only as a fallback for image_uber.
     */
    private JSONObject getItemObject(String description, String image_uber, String id_item, String external_data, String id_group_option, String name, int number_option, double price, List<String> id_groups_options, int tax, String image, String[] allergens) {

        JSONObject itemObject = new JSONObject();

        //description

        JSONObject descriptionOptionObject = new JSONObject();

        JSONObject translationsDescriotionObject = new JSONObject();
        translationsDescriotionObject.put("en_us", description);

        descriptionOptionObject.put("translations",translationsDescriotionObject);

        itemObject.put("description", descriptionOptionObject);

        //title

        JSONObject titleOptionObject = new JSONObject();

        JSONObject translationsTitleObject = new JSONObject();
        translationsTitleObject.put("en_us", name);

        titleOptionObject.put("translations",translationsTitleObject);

        itemObject.put("title", titleOptionObject);

        //nutritional_info
        JSONObject nutritionalInfoObject = new JSONObject();

        // The allergen helpers return null when nothing is recorded, and that is written as JSON
        // null rather than as an empty list.
        if (allergens != null) {
            nutritionalInfoObject.put("allergens", allergens);
        } else {
            nutritionalInfoObject.put("allergens", JSONObject.NULL);
        }

        nutritionalInfoObject.put("kilojoules", JSONObject.NULL);
        nutritionalInfoObject.put("calories", JSONObject.NULL);

        itemObject.put("nutritional_info", nutritionalInfoObject);

        //quantity_info

        JSONObject optionQuantityInfoObject = null;

        // For an option item, the override caps how often it can be picked inside that group at
        // number_option; product items get a null quantity_info.
        if (id_group_option != null) {
            optionQuantityInfoObject = new JSONObject();
            JSONArray overridesArray = new JSONArray();

            JSONObject overrideObject = new JSONObject();
            overrideObject.put("context_type", "MODIFIER_GROUP");

            overrideObject.put("context_value", id_group_option);

            JSONObject quantityOptionObject = new JSONObject();
            quantityOptionObject.put("max_permitted", number_option);
            quantityOptionObject.put("min_permitted", JSONObject.NULL);
            quantityOptionObject.put("default_quantity", JSONObject.NULL);
            quantityOptionObject.put("charge_above", JSONObject.NULL);
            quantityOptionObject.put("refund_under", JSONObject.NULL);

            overrideObject.put("quantity",quantityOptionObject);

            overridesArray.put(overrideObject);

            optionQuantityInfoObject.put("overrides", overridesArray);
            optionQuantityInfoObject.put("quantity", JSONObject.NULL);
        }

        itemObject.put("quantity_info", optionQuantityInfoObject != null ? optionQuantityInfoObject : JSONObject.NULL);


        // The item's external_data and id end up holding the same string.
        itemObject.put("external_data", String.valueOf(id_item));

        itemObject.put("suspension_info",JSONObject.NULL);

        JSONObject modifierGroupIdsObject = new JSONObject();
        modifierGroupIdsObject.put("overrides", new JSONArray());

        // A null or empty list gives ids as JSON null, so the item opens no modifier groups.
        if (id_groups_options != null && !id_groups_options.isEmpty()) {
            String[] idsArray = new String[id_groups_options.size()];

            int index = 0;

            for (String id_group_options : id_groups_options) {
                idsArray[index] = id_group_options;
                index++;
            }

            modifierGroupIdsObject.put("ids", idsArray);

        } else {
            modifierGroupIdsObject.put("ids", JSONObject.NULL);
        }

        itemObject.put("modifier_group_ids", modifierGroupIdsObject);

        String image_to_send = null;
        //check if image exist uber.
        boolean send_image = this.checkImage ? checkIfImageExist(image_uber) : true;

        if (!send_image && image != null) {
            send_image = checkIfImageExist(image);

            image_to_send = image;
        } else {
            image_to_send = image_uber;
        }

        itemObject.put("image_url",send_image ? image_to_send :  JSONObject.NULL);

        JSONObject optionPriceInfoObject = new JSONObject();

        // Prices go out in hundredths, rounded: 12.5 becomes 1250 and 3.456 becomes 346.
        int priceinfo = (int)Math.round(price * 100);
        optionPriceInfoObject.put("price", priceinfo);

        JSONArray priceOverridesArray = new JSONArray();

        optionPriceInfoObject.put("overrides", priceOverridesArray);

        itemObject.put("price_info", optionPriceInfoObject);

        JSONObject taxInfoObject = new JSONObject();

        // The rate is written as the integer given: the product's tax rate or the fixed 10 used
        // for options.
        taxInfoObject.put("tax_rate", tax);
        taxInfoObject.put("vat_rate_percentage", JSONObject.NULL);

        itemObject.put("tax_info", taxInfoObject);

        itemObject.put("id", id_item);

        return itemObject;
    }

    /**
     * Appends one menu with id All-day that lists every collected category id and one availability
     * entry per open day of the timetable.
     */
    private void buildMenu() {

        JSONObject menuObject = new JSONObject();

        JSONArray serviceAvailabilityArray = new JSONArray();

        for (UberEatTimeTableInfo timetable : this.timestables ) {
            //Le restaurant est ouvert tout les jours uniquement si le champs day_off est false
            if (!timetable.getDay_off()) {
                JSONObject serviceAvailabilityObject = new JSONObject();

                //On cree le jsonobject time period
                JSONArray timePeriodesArray = new JSONArray();

                // A day without a shift collection still gets an entry, with an empty time_periods
                // array.
                if (timetable.getWorkShiftCollection() != null) {


                    List<UberEatWorkShiftInfo> workShifts = new ArrayList<>();

                    workShifts.addAll(timetable.getWorkShiftCollection());

                    // Sorting by ascending id decides which shifts fall within the limit below.
                    Collections.sort(workShifts, new Comparator<UberEatWorkShiftInfo>() {
                        @Override
                        public int compare(UberEatWorkShiftInfo workShift1, UberEatWorkShiftInfo workShift2) {
                            return workShift1.getId() - workShift2.getId();
                        }
                    });

                    int index_work_shift = 0;
                    //limit work shift to 3 times
                    //On parcourt les shifts, on ajoute chaque shift a timePeriodesArray aprés l'avoir valider
                    for (UberEatWorkShiftInfo workShiftInfo : workShifts) {
                        // The counter counts every shift visited, valid or not; the break below is
                        // reached only when the shift was not skipped by the duplicate continue.
                        index_work_shift++;
                        //on valide start_shift et end_shift
                        if ((workShiftInfo.getStart_shift() != null && workShiftInfo.getStart_shift().isEmpty() == false) && (workShiftInfo.getEnd_shift() != null && workShiftInfo.getEnd_shift().isEmpty() == false)) {

                            //si success validation , alors on check si start_shift et end_shift deja [added] , sinon on l'ajoute
                            boolean exist = false;

                            // A shift whose exact start and end strings already appear for this
                            // day is skipped. For example, ids 1 and 2 both at 11:00–14:00 and id
                            // 3 at 18:00–22:00 give two periods.
                            for (int i = 0; i < timePeriodesArray.length(); i++) {
                                JSONObject timePeriodObjectCheck = timePeriodesArray.getJSONObject(i);

                                String startShiftCheck =  timePeriodObjectCheck.isNull("start_time") ? "" : timePeriodObjectCheck.getString("start_time");
                                String endShiftCheck =  timePeriodObjectCheck.isNull("end_time") ? "" : timePeriodObjectCheck.getString("end_time");

                                if (workShiftInfo.getStart_shift().equals(startShiftCheck) && workShiftInfo.getEnd_shift().equals(endShiftCheck)) {
                                    exist = true;
                                    break;
                                }

                            }

                            if (exist) {
                                continue;
                            }

                            //On cree l'objecte time period shift
                            JSONObject timePeriodObject = new JSONObject();

                            timePeriodObject.put("start_time", workShiftInfo.getStart_shift());
                            timePeriodObject.put("end_time", workShiftInfo.getEnd_shift());

                            //On les ajoute au tableau Time Period Array
                            timePeriodesArray.put(timePeriodObject);

                        }

                        if (index_work_shift >= 3) break;

                    }

                    System.out.println("timePeriodesArray : " + timePeriodesArray);

                }

                serviceAvailabilityObject.put("time_periods", timePeriodesArray);
                // The day name is taken as stored in the timetable entry.
                serviceAvailabilityObject.put("day_of_week", timetable.getName_day());


                serviceAvailabilityArray.put(serviceAvailabilityObject);

            }


        }

        menuObject.put("service_availability", serviceAvailabilityArray);


        // Ids keep the order in which build() met the categories; if only buildEmptyMenu() ran,
        // the list is empty.
        String[] categoryIdsArray = new String[categoriesIds.size()];

        int index = 0;

        for (String categoryId : this.categoriesIds) {
            categoryIdsArray[index] = categoryId;
            index++;
        }

        menuObject.put("category_ids", categoryIdsArray);
        menuObject.put("id", "All-day");

        JSONObject titleMenuObject = new JSONObject();

        JSONObject translationsTitleObject = new JSONObject();

        translationsTitleObject.put("en_us", "All day");

        titleMenuObject.put("translations", translationsTitleObject);

        menuObject.put("title", titleMenuObject);

        menu_array.put(menuObject);

    }

    /**
     * Writes only the all-day menu and its hours; items, categories and modifier groups stay empty
     * unless build() also ran, and running both appends two menus.
     */
    public MenuUberBuilder buildEmptyMenu() {
        buildMenu();
        return this;
    }

    /**
     * Returns true only for an HTTP 200 response; a null URL, any other status or any exception
     * gives false. Each call is a blocking network round trip, so with checkImage on, build()
     * makes one or two per item.
     */
    private boolean checkIfImageExist(String image) {
        if ( image != null) {

            try {
                System.out.println("image : " + image);
                URL url = new URL(image);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();

                int responseCode = huc.getResponseCode();

                return responseCode == HttpURLConnection.HTTP_OK;

            } catch (Exception e) {

                return false;

            }

        }

        return false;
    }


    /**
     * Copies the option's allergen names in collection order, or returns null rather than an empty
     * array when the option or its list is null or empty.
     */
    private String[] getSupplementAllergens(SupplementItemInfo option) {
        if (option != null && option.getAllergenes() != null && !option.getAllergenes().isEmpty()) {

            String[] allergenArray = new String[option.getAllergenes().size()];

            int index = 0;

            for (AllergeneSupplement allergeneSupplement : option.getAllergenes()) {
                allergenArray[index] = allergeneSupplement.getName();

                index++;
            }

            return allergenArray;

        }

        return null;
    }

    /**
     * Copies the product's allergen names in collection order, or returns null when the product or
     * its list is null or empty.
     */
    private String[] getProductAllergens(ProductInfoExt product) {
        if (product != null && product.getAllergenes() != null && !product.getAllergenes().isEmpty()) {

            String[] allergenArray = new String[product.getAllergenes().size()];

            int index = 0;

            for (Allergene allergen : product.getAllergenes()) {
                allergenArray[index] = allergen.getName();

                index++;
            }

            return allergenArray;

        }

        return null;
    }

}
