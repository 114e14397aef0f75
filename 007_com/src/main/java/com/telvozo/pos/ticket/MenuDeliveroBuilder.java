/*
 * Builds a JSON menu for a delivery platform from POS categories, products and supplement groups.
 * The fluent setters store the input lists and the site id. build() turns each supplement group
 * into a modifier and its options into items. It then turns each category's eligible products into
 * items and categories, and buildMenu() wraps everything with one mealtime whose weekly schedule
 * comes from the timetable loaded at construction. Output accumulates in instance JSON fields that
 * are never reset, so one builder yields one menu, which getMenuObject() returns with the site id
 * attached.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.FilerUtils;

import fr.brivevio.dorreria.dao.entities.DeliverooTimeTableInfo;
import fr.brivevio.dorreria.dao.entities.DeliverooWorkShiftInfo;
import fr.brivevio.dorreria.dao.entities.ImageProduct;
import fr.brivevio.dorreria.services.DeliverooTimeTableService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuDeliveroBuilder {

    private List<CategoryInfo> categories;
    private List<SupplementInfo> groupsOptions;
    /**
     * Only categories that produced at least one product item are appended here.
     */
    private JSONArray categories_array;
    private JSONObject menuObject;
    /**
     * Shared by option items from the supplement groups and product items from the categories; the
     * menu lists both kinds in one "items" array.
     */
    private JSONArray items_array;
    
    private String URL_IMAGE_PRODUCT;
    private String URL_IMAGE_OPTION;

    private String URL_LOGO ;

    private List<Integer> days_of_week;

    /**
     * Ids of emitted categories, kept in the same order as categories_array; buildMenu copies them
     * into the single mealtime's category_ids.
     */
    private List<String> categoriesIds;
    private FilerUtils m_FilerUtils = null;
    private final  String PLATFORM ="Platform";

    /**
     * Read once in the constructor, so later timetable edits need a new builder to be reflected in
     * the schedule.
     */
    private List<DeliverooTimeTableInfo> timestables;

    private DeliverooTimeTableService mTimeTableService;

    private  String location_id;

    private  JSONObject menuDeliveroObject;

    private String ITEM = "ITEMS";

    public MenuDeliveroBuilder() {
        m_FilerUtils = FilerUtils.getInstance();
        categories_array = new JSONArray();
        menuObject = new JSONObject();
        items_array = new JSONArray();
        menuDeliveroObject = new JSONObject();
        long licenceId = AppLocal.getLicenceId();
        String POS_ID = String.valueOf(licenceId);

        // The licence id is embedded in each base URL, and stored image paths are appended to
        // these bases as they are.
        URL_IMAGE_PRODUCT = "https://api1.menu-host.example/resourcesOld/"+POS_ID+"/products/";
        URL_IMAGE_OPTION = "https://api1.menu-host.example/resourcesOld/"+POS_ID+"/supplements/";
        URL_LOGO = "https://api1.menu-host.example/resourcesOld/"+POS_ID+"/logos/"+AppLocal.LOGO_DELIVEROO;
        days_of_week = new ArrayList<>();

        days_of_week.add(0);
        days_of_week.add(1);
        days_of_week.add(2);
        days_of_week.add(3);
        days_of_week.add(4);
        days_of_week.add(5);
        days_of_week.add(6);

        categoriesIds = new ArrayList<>();

        mTimeTableService = DeliverooTimeTableService.getInstance();
        // The schedule in buildMenu is built only from this list, so an empty result gives an
        // empty schedule array.
        timestables = mTimeTableService.getTimesTable(true);

    }

    public MenuDeliveroBuilder categories(List<CategoryInfo> categories) {
        this.categories = categories;
        return this;
    }

    public MenuDeliveroBuilder groupsOptions(List<SupplementInfo> groupsOptions) {
        this.groupsOptions = groupsOptions;
        return this;
    }

    public MenuDeliveroBuilder location_id(String location_id){
        this.location_id = location_id;
        return this;
    }
    /**
     * Both categories and groupsOptions must be set first, since the loops iterate them directly.
     * Groups are processed before categories, so option items precede product items in
     * items_array.
     */
    public  MenuDeliveroBuilder build(){

        for (SupplementInfo supplementInfo : groupsOptions) {
            // A non-empty global id selects the "new" prefix, otherwise the local id with the
            // older prefix is used; products, categories and options follow the same rule.
            String text_id_groupOption = supplementInfo.getId_global() != null && !supplementInfo.getId_global().isEmpty() ? AppLocal.PREFIX_GROUPE_OPTION_NEW+ supplementInfo.getId_global() : AppLocal.PREFIX_GROUPE_OPTION+supplementInfo.getiD();
            JSONObject groupOptions = new JSONObject();
            JSONObject nameGroupOptions = new JSONObject();
            nameGroupOptions.put("en",supplementInfo.getName());
            groupOptions.put("id", text_id_groupOption);
            groupOptions.put("name",nameGroupOptions);
            // Without options enabled, both selection bounds are sent as JSON null rather than
            // numbers.
            groupOptions.put("min_selection",supplementInfo.getHas_options() ? supplementInfo.getMin_options() : JSONObject.NULL);
            groupOptions.put("max_selection",supplementInfo.getHas_options() ? supplementInfo.getMax_options() : JSONObject.NULL);
            // Any positive click count makes the group repeatable; zero or negative gives false.
            groupOptions.put("repeatable",supplementInfo.getNumber_click() > 0 );

            List<String> ids_option = new ArrayList<>();

            for (SupplementItemInfo option : supplementInfo.getItems()) {
                // Unnamed options are left out entirely, from both the items and the group's
                // item_ids.
                if(option.getName() == null || option.getName().isEmpty()) continue;
                String id_option = option.getId_global() != null && !option.getId_global().isEmpty() ? AppLocal.PREFIX_OPTION_NEW+option.getId_global() : AppLocal.PREFIX_OPTION+option.getiD();
                // An explicit image URL wins; otherwise a non-null path is appended to the option
                // base, so even an empty path yields the bare base URL.
                String image = option.getImageUrl() != null && !option.getImageUrl().isEmpty() ? option.getImageUrl() : option.getPath() != null ? URL_IMAGE_OPTION+option.getPath() : null;
                // Options get no description, no modifier groups, no POS fallback image, a fixed
                // tax value of 10 and type CHOICE.
                JSONObject optionObject = getItemObject("", id_option, image, option.getName().trim(), option.getPriceOption(null,PLATFORM), null, 10, null,CHOICE);
                items_array.put(optionObject);
                ids_option.add(id_option);
            }

            if(ids_option != null && !ids_option.isEmpty()){
                String[] idsArray = new String[ids_option.size()];
                int i = 0;
                for (String id_option : ids_option) {
                    idsArray[i] =id_option;
                    i++;
                }

                groupOptions.put("item_ids", idsArray);
            }else{
                groupOptions.put("item_ids", new String[]{});
            }

            // The field is assigned in its declaration further down, and field initializers run
            // before the constructor body, so it already exists here.
            groupOptions.put("type",ADD_INGREDIENT);
            modifier_groups_array.put(groupOptions);
        }

        for (CategoryInfo category : categories) {
            // Categories with no products never reach the output and add nothing to categoriesIds.
            if (category.getProducts() == null || category.getProducts().isEmpty()) continue;
            JSONObject categoryObject = new JSONObject();

            List<String> ids_items = new ArrayList<>();
            for (ProductInfoExt product : category.getProducts()) {
                // The same price drives both the zero-price filter below and the item's
                // price_info.
                double price = product.getPrice(PLATFORM, AppLocal.TARIFF);
                // multi-size and zero-priced products are not sent
                if(product.isMany_size() || price == 0) continue;

                String id_product = product.getId_global() != null && !product.getId_global().isEmpty() ? AppLocal.PREFIX_PRODUCT_NEW+product.getId_global() : AppLocal.PREFIX_PRODUCT+product.getID();

                List<String> ids_group_option = new ArrayList<>();
                for (SupplementProduct supplement : product.getSupplements()) {
                    // Group ids use the same prefix rule as the first loop, so modifier_ids refer
                    // to ids built the same way as the emitted modifiers.
                    String text_id_groupOption = supplement.getId_global() != null && !supplement.getId_global().isEmpty() ? AppLocal.PREFIX_GROUPE_OPTION_NEW+ supplement.getId_global() : AppLocal.PREFIX_GROUPE_OPTION+supplement.getiD();
                    ids_group_option.add(text_id_groupOption);
                }

                String image = null;
                String image_uber = null;

                ImageProduct imagePlatform = product.getImagePlatform();
                ImageProduct imagePOS = product.getImagePOS();

                String imagePlatformPath = imagePlatform != null ? imagePlatform.getPath() : null;
                String imagePlatformUrl = imagePlatform != null ? imagePlatform.getUrl() : null;
                String imagePOSPath = imagePOS != null ? imagePOS.getPath() : null;
                String imagePOSUrl = imagePOS != null ? imagePOS.getUrl() : null;

                // For each image a full URL takes precedence over a stored path. The platform
                // image goes out as the primary candidate and the POS image as the fallback.
                if (imagePlatformUrl != null && !imagePlatformUrl.isEmpty()) {
                    image_uber = imagePlatformUrl;
                } else if (imagePlatformPath != null && !imagePlatformPath.isEmpty()) {
                    image_uber = URL_IMAGE_PRODUCT + imagePlatformPath;
                }

                if (imagePOSUrl != null && !imagePOSUrl.isEmpty()) {
                    image = imagePOSUrl;
                } else if (imagePOSPath != null && !imagePOSPath.isEmpty()) {
                    image = URL_IMAGE_PRODUCT + imagePOSPath;
                }

                // The platform description comes first, then the general description, then an
                // empty string, so the field is never null.
                String description = product.getDescription_uberEat() != null ? product.getDescription_uberEat() : product.getDescription() != null ? product.getDescription() : "";
                JSONObject optionObject = getItemObject(description, id_product,image_uber, product.getName(), price, ids_group_option, product.getTax_rate_double(),image, ITEM);
                items_array.put(optionObject);
                ids_items.add(id_product);


            }

            // A category whose products were all filtered out (multi-size or zero price) is
            // dropped, and its id is not recorded.
            if(ids_items.isEmpty()) continue;

            String text_id_category = category.getId_global() != null && !category.getId_global().isEmpty() ? AppLocal.PREFIX_CATEGORY_NEW+category.getId_global() : AppLocal.PREFIX_CATEGORY+category.getID();
            categoriesIds.add(text_id_category);

            JSONObject name = new JSONObject();
            name.put("en",category.getName());
            categoryObject.put("id", text_id_category);
            categoryObject.put("name", name);


            if(ids_items != null && !ids_items.isEmpty()){
                String[] idsArray = new String[ids_items.size()];
                int i = 0;
                for (String id_item : ids_items) {
                    idsArray[i] =id_item;
                    i++;
                }

                categoryObject.put("item_ids", idsArray);
            }else{
                categoryObject.put("item_ids", new String[]{});
            }

            categories_array.put(categoryObject);


        }
        // The menu is assembled only after both loops, so categoriesIds is complete when buildMenu
        // copies it.
        buildMenu();
        return this;
    }


    /**
     * Call after build() or buildEmptyMenu(); otherwise "menu" is the still-empty menuObject. Each
     * call rewrites the same two keys on one shared object.
     */
    public JSONObject getMenuObject(){
        menuDeliveroObject.put("site_ids",new String[]{location_id});
        menuDeliveroObject.put("menu",menuObject);
        return menuDeliveroObject;
    }

    private JSONArray modifier_groups_array = new JSONArray();
    private String ADD_INGREDIENT = "add-ingredient";
    private String CHOICE = "CHOICE";
    /**
     * Produces one entry of the shared items array. Image reachability is probed over HTTP, so
     * building makes one or two blocking requests per item that has an image.
     */
    private JSONObject getItemObject(String description, String text_id, String image_uber, String name, double price, List<String> id_groups_options, double tax, String image, String type){
        System.out.println("+++++++ tax : "+tax);
        JSONObject itemObject = new JSONObject();
        JSONObject descriptionObject = new JSONObject();
        JSONObject nameObject = new JSONObject();
        JSONObject imageObject = new JSONObject();


        descriptionObject.put("en",description);
        nameObject.put("en",name);

        // use the platform image if reachable, otherwise fall back to the POS image
        String image_to_send  = null;
        // If the primary image answers 200 it is sent. Otherwise a non-null fallback is probed and
        // used only if it answers 200. If neither works, the image object stays empty.
        boolean send_image = checkImage(image_uber);
        if(!send_image && image != null){
            send_image = checkImage(image);
            image_to_send = image;
        }else{
            image_to_send = image_uber;
        }

        if(send_image){
            imageObject.put("url",image_to_send);
        }

        JSONObject priceInfoObject = new JSONObject();

        // Prices are converted to integer minor units with rounding, e.g. 12.5 becomes 1250 and
        // 3.456 becomes 346.
        int priceinfo = (int) Math.round((double)(price * 100.0));
        priceInfoObject.put("price",priceinfo);

        JSONArray priceOverridesArray = new JSONArray();
        priceInfoObject.put("overrides",priceOverridesArray);

        // A null or empty list gives an empty modifier_ids array rather than omitting the key.
        if(id_groups_options != null && !id_groups_options.isEmpty()){
            String[] idsArray = new String[id_groups_options.size()];
            int i = 0;
            for (String id_group_options : id_groups_options) {
                idsArray[i] = id_group_options;
                i++;
            }

            itemObject.put("modifier_ids", idsArray);

        }else{
            itemObject.put("modifier_ids", new String[]{});
        }

        itemObject.put("name", nameObject);
        itemObject.put("description",descriptionObject);
        itemObject.put("operational_name",name);
        itemObject.put("image",imageObject);
        itemObject.put("price_info",priceInfoObject);
        // The same prefixed id is used as both plu and id.
        itemObject.put("plu",text_id);
        itemObject.put("ian","");
        itemObject.put("tax_rate",tax);
        itemObject.put("id",text_id);

        // Options pass CHOICE and products pass ITEMS, so in this class the type is always set.
        if(type != null) itemObject.put("type",type);


        return  itemObject;

    }

    /**
     * Builds one fixed mealtime from the accumulated items, categories and modifiers plus the
     * timetable schedule. Calling it again overwrites the menu keys with the same shared arrays.
     */
    private void buildMenu(){

        String [] categoryIdsArray = new String[categoriesIds.size()];
        int i = 0;
        for (String categoryId : categoriesIds) {
            categoryIdsArray[i] = categoryId;
            i++;
        }

        JSONArray mealtimesArray = new JSONArray();
        JSONObject mealtimeObject = new JSONObject();
        JSONObject mealtimeNameObject = new JSONObject();
        JSONObject mealtimeImageObject = new JSONObject();
        JSONObject mealtimeDescriptionObject = new JSONObject();
        JSONArray scheduleArray = new JSONArray();

        for (DeliverooTimeTableInfo timetable : timestables) {

            // Days marked off get no schedule entry at all, rather than an entry with empty
            // periods.
            if(!timetable.getDay_off()){

                JSONObject scheduleObject = new JSONObject();

                JSONArray timePeriodesArray = new JSONArray();

                // A null shift collection still yields a day entry, with an empty time_periods
                // array.
                if(timetable.getWorkShiftCollection() != null){

                    List<DeliverooWorkShiftInfo> workShifts = new ArrayList<>();
                    workShifts.addAll(timetable.getWorkShiftCollection());
                    // Sorting by id ascending fixes which shifts count as the first two.
                    Collections.sort(workShifts, new Comparator<DeliverooWorkShiftInfo>()
                    {
                        @Override
                        public int compare(DeliverooWorkShiftInfo workShift1, DeliverooWorkShiftInfo workShift2)
                        {
                            return workShift1.getId() - workShift2.getId();
                        }
                    });
                   int index_work_shift = 0;

                    // at most two distinct shifts are sent per day
                    for(DeliverooWorkShiftInfo workShiftInfo : workShifts){

                        // The counter advances for every shift visited, including shifts skipped
                        // below for missing times or duplicates.
                        index_work_shift++;

                        if(workShiftInfo.getStart_shift() != null && !workShiftInfo.getStart_shift().isEmpty() && workShiftInfo.getEnd_shift() != null && !workShiftInfo.getEnd_shift().isEmpty()){
                            boolean exist = false;
                            for(int k=0; k<timePeriodesArray.length(); k++){
                                JSONObject timePeriodObjectCheck = timePeriodesArray.getJSONObject(k);
                                String startShiftCheck = timePeriodObjectCheck.isNull("start") ? "" : timePeriodObjectCheck.getString("start");
                                String endShiftCheck = timePeriodObjectCheck.isNull("end") ? "": timePeriodObjectCheck.getString("end");
                                if(workShiftInfo.getStart_shift().equals(startShiftCheck) && workShiftInfo.getEnd_shift().equals(endShiftCheck)){
                                    exist = true;
                                    break;
                                }
                            }
                            // A shift whose start and end both equal an already added period is
                            // skipped, so identical shifts produce one period.
                            if(exist) continue;
                            JSONObject timePeriodObject = new JSONObject();
                            timePeriodObject.put("start",workShiftInfo.getStart_shift());
                            timePeriodObject.put("end",workShiftInfo.getEnd_shift());
                            timePeriodesArray.put(timePeriodObject);
                        }

                        // Only the first two sorted shifts are examined. If one of them lacks a
                        // time or repeats, fewer than two periods are sent, even when later shifts
                        // are valid.
                        if(index_work_shift >= 2) break;

                    }
                    System.out.println("timePeriodesArray : "+timePeriodesArray);
                }
                // The day number is taken from the timetable entry as stored.
                scheduleObject.put("day_of_week",timetable.getDay());
                scheduleObject.put("time_periods", timePeriodesArray);

                scheduleArray.put(scheduleObject);
            }

        }

        mealtimeNameObject.put("en","mealtime 1");
        mealtimeDescriptionObject.put("en","");
        mealtimeImageObject.put("url",URL_LOGO);
        
        System.out.println("++++++++ URL_LOGO : "+URL_LOGO);
        // Exactly one mealtime is emitted, and it carries every emitted category along with the
        // logo image.
        mealtimeObject.put("id","mealtime_1");
        mealtimeObject.put("name",mealtimeNameObject);
        mealtimeObject.put("description",mealtimeDescriptionObject);
        mealtimeObject.put("image",mealtimeImageObject);
        mealtimeObject.put("schedule", scheduleArray);
        mealtimeObject.put("category_ids",categoryIdsArray);

        mealtimesArray.put(mealtimeObject);

        JSONObject nameMenuObject = new JSONObject();
        nameMenuObject.put("en","All day");
        menuObject.put("name",nameMenuObject);
        menuObject.put("mealtimes",mealtimesArray);

        menuObject.put("items",items_array);
        menuObject.put("categories",categories_array);
        menuObject.put("modifiers",modifier_groups_array);

    }

    /**
     * On a fresh builder the items, categories and modifiers are empty, but the schedule from the
     * timetable is still included.
     */
    public MenuDeliveroBuilder buildEmptyMenu(){

        buildMenu();

        return this;

    }

    /**
     * A null URL is false without any request. Otherwise the result is true only for HTTP status
     * 200.
     */
    private boolean checkImage(String image){
        if(image == null) return false;
        try{
            System.out.println("++++++++++++ image : "+image);
            URL url = new URL(image);
            HttpURLConnection huc = (HttpURLConnection)  url.openConnection();
            int responseCode = huc.getResponseCode();
            return responseCode == 200;

        }catch (Exception e){
            return false;
        }
    }

}
