/*
 * Turns lists of POS categories and option groups into one JSON menu document with categories,
 * modifier groups, items, a single all-day menu and, optionally, photos. Callers set categories,
 * groupsOptions and sentEvent through the chained setters, call build() (or buildEmptyMenu()),
 * then read the result with getMenuObject(). When sentEvent is true, build() first gives each
 * option and product image a photo id and records it in two maps keyed by record id; getItemObject
 * later reads those maps to attach photoIds. Otherwise getItemObject checks image URLs over HTTP
 * and attaches photoUrls. The JSON objects and categoriesIds are instance state that each build()
 * call adds to.
 */
package com.telvozo.pos.ticket;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.FilerUtils;

import fr.brivevio.dorreria.dao.entities.ImageProduct;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuOtterBuilder{

    /**
     * Must be set before build(), which iterates this list and groupsOptions without a null check.
     */
    private List<CategoryInfo> categories;
    private List<SupplementInfo> groupsOptions;

    /**
     * Each of these maps a generated id to its JSON object, so two entries with the same id leave
     * only the last one.
     */
    private JSONObject categories_array;
    private JSONObject menu_array;
    private JSONObject modifier_groups_array;
    private JSONObject items_array;
    private JSONObject displayOptionsOjbect;

    /**
     * Base URLs set in the constructor from the licence id; a relative image path is appended to
     * them to form a full image URL.
     */
    private String URL_IMAGE_PRODUCT ;
    private String URL_IMAGE_OPTION  ;

    /**
     * Filled in Monday-to-Sunday order, which is the order of the opening intervals written by
     * buildMenu().
     */
    private List<String> days_of_week;
    /**
     * Category ids in the order build() visits the categories; buildMenu() copies them into the
     * menu's categoryIds.
     */
    private List<String> categoriesIds;

    private FilerUtils m_FilerUtils = null;
    private final String PLATFORM = "Platform";
    /**
     * Chooses between the two photo modes: photo objects referenced by id (true) or direct,
     * reachability-checked photo URLs (false).
     */
    private boolean sentEvent;

    /**
     * Photo objects keyed by ids of the form option_photo_N or product_photo_N; emitted only when
     * sentEvent is true.
     */
    private JSONObject photo_array ;
    private final String URL                = "url";
    private final String ID                 = "id";
    private final String FILE_NAME          = "fileName";
    private final String CONTENT_TYPE       = "contentType";
    /**
     * Product ID to photo id, filled in build()'s photo pass and read by getItemObject;
     * map_photo_options does the same for option ids.
     */
    private HashMap<Integer,String> map_photo_products;
    private HashMap<Integer,String> map_photo_options;
    /**
     * Compile-time constants, so getItemObject can use them as switch case labels to pick which
     * photo map to read.
     */
    private final String item_option = "option";
    private final String item_product = "product" ;




    public MenuOtterBuilder()
    {

        m_FilerUtils = FilerUtils.getInstance();
        categories_array = new JSONObject();
        menu_array = new JSONObject();
        modifier_groups_array = new JSONObject();
        items_array = new JSONObject();
        displayOptionsOjbect = new JSONObject();
        photo_array = new JSONObject() ;
        // With licence id 42, for example, the bases end in 42/products/ and 42/supplements/.
        long licenceId = AppLocal.getLicenceId();
        String POS_ID = String.valueOf(licenceId);
        URL_IMAGE_PRODUCT = "https://api1.menu-assets.example/resourcesOld/"+POS_ID+"/products/";
        URL_IMAGE_OPTION = "https://api1.menu-assets.example/resourcesOld/"+POS_ID+"/supplements/" ;

        days_of_week = new ArrayList<>();
        days_of_week.add("MONDAY");
        days_of_week.add("TUESDAY");
        days_of_week.add("WEDNESDAY");
        days_of_week.add("THURSDAY");
        days_of_week.add("FRIDAY");
        days_of_week.add("SATURDAY");
        days_of_week.add("SUNDAY");

        categoriesIds = new ArrayList<>();
        map_photo_products = new HashMap<>() ;
        map_photo_options = new HashMap<>() ;
    }


    /*
*  Setters
* **/
    public MenuOtterBuilder categories(List<CategoryInfo> categories)
    {
        // Keeps the caller's list itself; later changes to it before build() are seen.
        this.categories = categories ;
        return this;
    }

    public MenuOtterBuilder groupsOptions (List<SupplementInfo> groupsOptions)
    {
        this.groupsOptions = groupsOptions ;
        return this;
    }

    public MenuOtterBuilder sentEvent (boolean sentEvent)
    {
        this.sentEvent = sentEvent ;
        return this;
    }

    /**
     * Runs up to three passes: photos (only when sentEvent), modifier groups from groupsOptions,
     * then items and categories from categories; it finishes with buildMenu(). The photo pass must
     * run first, because getItemObject reads the photo maps while items are built.
     */
    public MenuOtterBuilder build()
   {

      if(sentEvent)
       {
           // A single counter runs across options and products, so every photo id is distinct: two
           // options with paths give option_photo_1 and option_photo_2, and the first product with
           // a POS path then gets product_photo_3.
           int id_photo_index = 1;
           for(int i =0;i<groupsOptions.size();i++)
           {
               SupplementInfo groupOptions = groupsOptions.get(i);
               for(int j =0;j<groupOptions.getItems().size();j++)
               {
                   SupplementItemInfo option = groupOptions.getItems().get(j);
                   // Only options with a path get a photo. A non-empty imageUrl is used as the
                   // URL; otherwise the path is appended to the supplements base. The file name is
                   // always the path, so the content type comes from its extension.
                   if(option != null && option.getPath() != null){
                       String id_photo = "option_photo_"+id_photo_index++;
                       String url_photo = null ;
                       if(option.getImageUrl() != null && !option.getImageUrl().isEmpty())
                       {
                           url_photo = option.getImageUrl();
                       }
                       else {
                           url_photo = URL_IMAGE_OPTION+option.getPath() ;
                       }


                       JSONObject photoObject = getPhotoObject(id_photo,option.getPath(),url_photo);
                       photo_array.put(id_photo,photoObject);
                       // Keyed by option id, so a later option with the same id replaces the
                       // earlier mapping, while both photo objects stay in photo_array.
                       map_photo_options.put(option.getiD(), id_photo);



                   }

               }

           }

           for(int i =0;i<categories.size();i++)
           {

               CategoryInfo category = categories.get(i);
               for(int j =0;j<category.getProducts().size();j++){
                   ProductInfoExt product = category.getProducts().get(j);
                   ImageProduct imagePlatform = product.getImagePlatform();
                   ImageProduct imagePOS = product.getImagePOS();
                   String imagePlatformPath = imagePlatform != null ? imagePlatform.getPath() : null;
                   String imagePlatformUrl = imagePlatform != null ? imagePlatform.getUrl() : null;
                   String imagePOSPath = imagePOS != null ? imagePOS.getPath() : null;
                   String imagePOSUrl = imagePOS != null ? imagePOS.getUrl() : null;


                   // Products get a photo only when their POS image has a path. For each image, a
                   // non-empty URL wins over the path appended to the products base.
                   if(product != null && imagePOSPath != null){
                       String id_photo = "product_photo_"+id_photo_index++;
                       String image = null;
                       String image_uber = null;

                       if(imagePlatformUrl != null && !imagePlatformUrl.isEmpty()){
                           image_uber = imagePlatformUrl ;
                       }
                       else if(imagePlatformPath != null && !imagePlatformPath.isEmpty()){
                           image_uber = URL_IMAGE_PRODUCT+imagePlatformPath ;
                       }

                       if(imagePOSUrl != null && !imagePOSUrl.isEmpty()){
                           image = imagePOSUrl ;
                       }
                       else if(imagePOSPath != null && !imagePOSPath.isEmpty()){
                           image = URL_IMAGE_PRODUCT+imagePOSPath ;
                       }

                       String image_to_send = null ;
                       String fileName = "" ;
                       // Makes one HTTP request per product. The platform image is used, with its
                       // path as file name, when it answers 200 or when there is no POS image.
                       // Otherwise the POS image and its path are used.
                       boolean send_image = checkImage(image_uber);
                       if(!send_image && image != null){
                           send_image = checkImage(image) ;
                           image_to_send = image ;
                           fileName = imagePOSPath ;
                       }
                       else {
                           image_to_send = image_uber ;
                           fileName = imagePlatformPath ;
                       }


                       JSONObject photoObject = getPhotoObject(id_photo,fileName,image_to_send);
                       photo_array.put(id_photo,photoObject);
                       map_photo_products.put(product.getID(),id_photo);



                   }


               }
           }
       }


       // Modifier groups are built whatever sentEvent is.
       for(int i =0;i<groupsOptions.size();i++)
       {
           /*
           *
           *
           * Build Options
           *
           *
           *
           * */

           SupplementInfo groupOptions = groupsOptions.get(i);
           String text_id_groupOption = (groupOptions.getId_global() != null && !groupOptions.getId_global().isEmpty()) ? AppLocal.PREFIX_GROUPE_OPTION_NEW+groupOptions.getId_global() :AppLocal.PREFIX_GROUPE_OPTION+groupOptions.getiD();
           JSONObject groupOptionsObject = new JSONObject();
           List<String> optionIdsList = new ArrayList<>() ;
           /*
           * add option item to optionIdsList
           * **/
           for(SupplementItemInfo option : groupOptions.getItems())
           {
               // Options with a null or empty name are left out of items and of the group's
               // itemIds.
               if(option.getName() != null && !option.getName().isEmpty())
               {
                   String id_option =  (option.getId_global() != null && !option.getId_global().isEmpty()) ? AppLocal.PREFIX_OPTION_NEW+option.getId_global() :AppLocal.PREFIX_OPTION+option.getiD();
                   // Only used by getItemObject when sentEvent is false; in photo-id mode the
                   // option's id selects the photo instead.
                   String image = option.getImageUrl() != null && !option.getImageUrl().isEmpty() ? option.getImageUrl() : (option.getPath() != null ? URL_IMAGE_OPTION+option.getPath() : null);


                   // Options carry an empty description, no modifier groups and no fallback image;
                   // their price is asked for the Platform channel.
                   JSONObject optionObject = getItemObject("",id_option,image,option.getName().trim(),option.getPriceOption(null,PLATFORM),null,null,item_option,option.getiD());
                   items_array.put(id_option, optionObject);
                   optionIdsList.add(id_option);



               }
           }


           // Copied to an array so the JSON library writes itemIds as a JSON array.
           String[] optionIdsArray = new String[optionIdsList.size()] ;
           int indexOptionsId = 0 ;
           for(String optionId : optionIdsList)
           {
               optionIdsArray[indexOptionsId] = optionId ;
               indexOptionsId++;
           }

           groupOptionsObject.put("id", text_id_groupOption);
           groupOptionsObject.put("name", groupOptions.getName());
           // When the group has no options flag, both minimum and maximum are written as 0,
           // whatever is stored.
           groupOptionsObject.put("minimumSelections", groupOptions.getHas_options()?groupOptions.getMin_options():0);
           groupOptionsObject.put("maximumSelections", groupOptions.getHas_options()?groupOptions.getMax_options():0);
           groupOptionsObject.put("maxPerModifierSelectionQuantity", 0);
           groupOptionsObject.put("itemIds", optionIdsArray);
           groupOptionsObject.put("description","");
           modifier_groups_array.put(text_id_groupOption, groupOptionsObject);


       }

       for(int i =0;i<categories.size();i++)
        {
            /****
            *
            * Build Products
            *
            *
            ************/

            CategoryInfo category = categories.get(i);
            String text_id_category = (category.getId_global() != null && !category.getId_global().isEmpty()) ? AppLocal.PREFIX_CATEGORY_NEW+category.getId_global() :AppLocal.PREFIX_CATEGORY+category.getID();
            categoriesIds.add(text_id_category);
            JSONObject categoryObject = new JSONObject();
            List<String> itemIdsList = new ArrayList<>() ;
            /*
             * add product item to itemIdsList
             * **/
            for(ProductInfoExt product : category.getProducts())
            {
                ImageProduct imagePlatform = product.getImagePlatform();
                ImageProduct imagePOS = product.getImagePOS();
                String imagePlatformPath = imagePlatform != null ? imagePlatform.getPath() : null;
                String imagePlatformUrl = imagePlatform != null ? imagePlatform.getUrl() : null;
                String imagePOSPath = imagePOS != null ? imagePOS.getPath() : null;
                String imagePOSUrl = imagePOS != null ? imagePOS.getUrl() : null;
                double price = product.getPrice(PLATFORM, AppLocal.TARIFF);
                // Products with several sizes or a zero Platform price get no item. Their category
                // is still written, possibly with an empty itemIds.
                if(!product.isMany_size() && price != 0){
                    String id_product = (product.getId_global() != null && !product.getId_global().isEmpty()) ? AppLocal.PREFIX_PRODUCT_NEW+product.getId_global() :AppLocal.PREFIX_PRODUCT+product.getID();
                    List<String> ids_group_option = new ArrayList<>() ;
                    for(SupplementProduct supplement : product.getSupplements())
                    {
                        String text_id_groupOption =  (supplement.getId_global() != null && !supplement.getId_global().isEmpty()) ? AppLocal.PREFIX_GROUPE_OPTION_NEW+supplement.getId_global() :AppLocal.PREFIX_GROUPE_OPTION+supplement.getiD();
                        ids_group_option.add(text_id_groupOption);
                    }

                    String image = null ;
                    String image_uber = null ;

                    if(imagePlatformUrl != null && !imagePlatformUrl.isEmpty()){
                        image_uber = imagePlatformUrl ;
                    }
                    else if(imagePlatformPath != null && !imagePlatformPath.isEmpty()){
                        image_uber = URL_IMAGE_PRODUCT+imagePlatformPath ;
                    }

                    if(imagePOSUrl != null && !imagePOSUrl.isEmpty()){
                        image = imagePOSUrl ;
                    }
                    else if(imagePOSPath != null && !imagePOSPath.isEmpty()){
                        image = URL_IMAGE_PRODUCT+imagePOSPath ;
                    }

                    // Description falls back from the platform-specific text to the general
                    // description, then to an empty string.
                    String description = product.getDescription_uberEat() != null ? product.getDescription_uberEat() : (product.getDescription() != null ? product.getDescription() : "");
                    // The platform image is passed as the primary image and the POS image as the
                    // fallback. getItemObject only uses this order when sentEvent is false.
                    JSONObject optionObject = getItemObject(description,id_product,image_uber,product.getName(),price,ids_group_option,image,item_product,product.getID());
                    items_array.put(id_product, optionObject);
                    itemIdsList.add(id_product);
                    // Logs every emitted product id and name to standard output.
                    System.out.println("text_id_product : "+id_product+" product.getName() : "+product.getName());



                }

            }


            String[] itemIdsArray = new String[itemIdsList.size()] ;
            int indexItemsId = 0 ;
            for(String optionId : itemIdsList)
            {
                itemIdsArray[indexItemsId] = optionId ;
                indexItemsId++;
            }

            categoryObject.put("id", text_id_category);
            categoryObject.put("name", category.getName());
            categoryObject.put("description", "");
            categoryObject.put("itemIds", itemIdsArray);
            categories_array.put(text_id_category, categoryObject);
        }

        // Runs last, so categoriesIds already holds every category from this call.
        buildMenu();

       return this ;
    }

    /**
     * Puts together the four sections built so far; photos appear only in photo-id mode. The
     * result is empty sections if neither build() nor buildEmptyMenu() ran.
     */
    public JSONObject getMenuObject()
    {
        JSONObject menuObject = new JSONObject();
        menuObject.put("categories", categories_array);
        menuObject.put("modifierGroups", modifier_groups_array);
        menuObject.put("menus", menu_array);
        menuObject.put("items", items_array);
        if(sentEvent){
            menuObject.put("photos", photo_array);
        }

        return menuObject ;
    }


    /**
     * Builds one item with a fixed EUR price and FOR_SALE status. It then attaches either a photo
     * id from the maps (sentEvent) or a checked photo URL. type_item and id_item are read only in
     * photo-id mode; image_uber and image only in URL mode.
     */
    private JSONObject getItemObject(String description,String text_id,String image_uber,String name,double price,List<String> id_groups_options,String image,String type_item,int id_item)
    {
        JSONObject itemObject = new JSONObject();
        // A null or empty group list gives a zero-length modifierGroupIds array, not a JSON null.
        int size_array = (id_groups_options != null && !id_groups_options.isEmpty()) ? id_groups_options.size() : 0 ;
        String[] modifierGroupIdsArray = new String[size_array] ;
        int index = 0 ;
        if(id_groups_options != null && !id_groups_options.isEmpty())
        {
            for(String id_groups_option : id_groups_options)
            {
                modifierGroupIdsArray[index] = id_groups_option ;
                index++;
            }
        }

        JSONObject priceObject = new JSONObject();
        priceObject.put("currencyCode", "EUR");
        priceObject.put("amount", price);

        JSONObject statusObject = new JSONObject();
        statusObject.put("saleStatus", "FOR_SALE");

        itemObject.put("id", text_id);
        itemObject.put("name", name);
        itemObject.put("price", priceObject);
        itemObject.put("status", statusObject);

        itemObject.put("description", description);
        itemObject.put("modifierGroupIds", modifierGroupIdsArray);
        itemObject.put("priceOverrides",JSONObject.NULL);

        if(sentEvent){
            // Holds exactly one slot; if no photo id was recorded for this item, the slot stays
            // null.
            String[] photoIdsArray = new String[1];
            switch (type_item){

                case item_option:
                    if(map_photo_options.get(id_item) != null){
                        photoIdsArray[0] = map_photo_options.get(id_item)  ;
                    }
                    break;

                case item_product:
                    if(map_photo_products.get(id_item) != null){
                        photoIdsArray[0] = map_photo_products.get(id_item)  ;
                    }
                    break;


            }
            itemObject.put("photoIds",photoIdsArray);
        }
        else {
            // The primary image is used when it answers 200. Otherwise the fallback is checked,
            // and photoUrls is written only if that check succeeds. For example, an unreachable
            // primary and a null fallback give photoUrls = null.
            String image_to_send = null ;
            boolean send_image = checkImage(image_uber);
            if(!send_image && image != null){

                send_image = checkImage(image) ;
                image_to_send = image ;
            }
            else {
                image_to_send = image_uber ;
            }

            String[] photoUrlsArray = null;
            if(send_image){
                photoUrlsArray = new String[1];
                photoUrlsArray[0] = image_to_send ;
            }



            itemObject.put("photoUrls",send_image ? photoUrlsArray :JSONObject.NULL);
            itemObject.put("priceOverrides",JSONObject.NULL);
        }

        return itemObject ; 
    }

    /**
     * Writes one menu under the key menu_1, open every day from 0:00 to 23:59 and listing every
     * collected category. A second call replaces that key.
     */
    private void buildMenu()
    {
        JSONObject menuObject = new JSONObject();
        JSONObject hoursObject = new JSONObject();
        JSONArray intervalsArray = new JSONArray() ;

        for(String day : days_of_week)
        {
            JSONObject intervalObject = new JSONObject();
            intervalObject.put("day", day);
            intervalObject.put("fromHour", 0);
            intervalObject.put("fromMinute", 0);
            intervalObject.put("toHour", 23);
            intervalObject.put("toMinute", 59);
            intervalsArray.put(intervalObject);
        }

        hoursObject.put("intervals", intervalsArray);

        /*
        * Set categoryIdsArray
        * **/

        String[] categoryIdsArray = new String[categoriesIds.size()];
        int index = 0 ;
        for(String categoryId : categoriesIds)
        {
            categoryIdsArray[index] = categoryId  ;
            index++;
        }
        // An empty fulfillment mode list is written as a JSON array of length 0.
        String[] fulfillmentModesArray = new String[0];

        menuObject.put("id", "menu_1");
        menuObject.put("name", "All day");
        menuObject.put("categoryIds",categoryIdsArray);
        menuObject.put("fulfillmentModes",fulfillmentModesArray);
        menuObject.put("description", "");
        menuObject.put("hours", hoursObject);

        menu_array.put("menu_1", menuObject);
    }

    /**
     * Without a prior build(), categoriesIds is empty, so the menu lists no categories and the
     * other sections stay empty.
     */
    public MenuOtterBuilder buildEmptyMenu()
    {
        buildMenu();
        return this ;
    }

    /**
     * Opens a connection and treats only response code 200 as usable. Any exception, such as a
     * malformed URL or a network failure, gives false. The request runs on the caller's thread.
     */
    private boolean checkImage(String image)
    {
        if(image != null){
            try
            {
                System.out.println("++++++++++++ image : "+image);
                URL url = new URL(image);
                HttpURLConnection huc = (HttpURLConnection)  url.openConnection();
                int responseCode = huc.getResponseCode();
                return responseCode == (HttpURLConnection.HTTP_OK) ? true : false ;

            }
            catch(Exception e){
                return false ;
            }
        }
        return false ;
    }

    private JSONObject getPhotoObject(String id_photo,String fileName,String url_photo){
        // Takes the text after the last dot as the extension: photo.jpg gives image/jpg. A name
        // with no dot gives lastIndexOf -1, so the whole name is used: photo gives image/photo.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        String contentType = "image/" + ext;

        JSONObject photoObject = new JSONObject();
        photoObject.put(URL, url_photo);
        photoObject.put(FILE_NAME, fileName);
        photoObject.put(ID, id_photo);
        photoObject.put(CONTENT_TYPE, contentType);

        return photoObject;
    }


}
