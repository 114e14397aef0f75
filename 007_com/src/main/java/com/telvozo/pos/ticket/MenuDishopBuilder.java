/*
 * Assembles one JSON menu document from the point-of-sale catalogue lists: categories, products,
 * option groups, cartes, groups of sub-options and promotions. Each list is passed in through a
 * chained setter that keeps the reference. build() then walks the lists in that order, turns each
 * entry into a JSON object and stores six arrays under fixed keys in the shared jsonMenu, which
 * getMenuObject() returns. Image links come either from explicit URLs or from relative paths
 * joined to per-licence folder prefixes, and some are kept only after a live HTTP request answers
 * 200. Calls must run setters, then build(), then getMenuObject(); before build() the returned
 * object is empty.
 */
package com.telvozo.pos.ticket;

import com.telvozo.beans.CarteMenu;
import com.telvozo.pos.forms.AppLocal;

import fr.brivevio.dorreria.dao.entities.ImageProduct;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder whose setters can be called in any order, as long as every list that build() loops over
 * is set to a non-null list first; an enhanced for over a null reference throws
 * NullPointerException.
 */
public class MenuDishopBuilder {

    /**
     * Input lists, stored by the chained setters and read by build(); they are not copied, so a
     * list changed after its setter call is seen in that changed state by a later build().
     */
    private List<CategoryInfo> categories;
    private List<ProductInfoExt> products;
    private List<SupplementInfo> options;
    private List<CarteInfo> cartes;
    private List<CarteMenu> cartesMenu;
    private List<GroupSubSupplementInfo> groupsSubSupplements;
    private List<PromotionInfo> promotions;
    /**
     * Output document, created once in the constructor; each build() writes its six keys into this
     * same object, and org.json put replaces a key that already exists.
     */
    private JSONObject jsonMenu;

    /**
     * Folder prefixes, one per kind of image, each ending in a slash so that a relative image path
     * can be appended directly.
     */
    private String URL_IMAGE_PRODUCT;
    private String URL_IMAGE_OPTION;
    private String URL_IMAGE_CATEGORIES;
    private String URL_IMAGE_INGREDIENTS;

    /**
     * Order-type labels compared case-insensitively with SupplementPriceInfo.getType_order() in
     * getSupplementPrice(); they feed price_sp, price_emp and price_lv respectively in
     * geJsonSizeOption().
     */
    private final String AT_SPOT = "Sur Place";
    private final String TAKE_AWAY = "A Emporter";
    private final String DELIVERY = "En Livraison";    

    /**
     * Reads the licence id from AppLocal only once, so all image prefixes of this builder use the
     * licence in force when it was constructed.
     */
    public MenuDishopBuilder() {
        jsonMenu = new JSONObject();
        long licenceId = AppLocal.getLicenceId();
        String POS_ID = String.valueOf(licenceId);
        URL_IMAGE_PRODUCT = "https://api1.menu-images.example/resourcesOld/" + POS_ID + "/products/";
        URL_IMAGE_OPTION = "https://api1.menu-images.example/resourcesOld/" + POS_ID + "/supplements/";
        URL_IMAGE_CATEGORIES = "https://api1.menu-images.example/resourcesOld/" + POS_ID + "/catagories/";

        URL_IMAGE_INGREDIENTS = "https://api1.menu-images.example/resourcesOld/" + POS_ID + "/ingredients/";

    }

    /**
     * Each setter assigns the given reference as is, without a null check, and returns this so
     * that calls can be chained.
     */
    public MenuDishopBuilder categories(List<CategoryInfo> categories) {
        this.categories = categories;
        return this;
    }

    public MenuDishopBuilder products(List<ProductInfoExt> products) {
        this.products = products;
        return this;
    }

    public MenuDishopBuilder options(List<SupplementInfo> options) {
        this.options = options;
        return this;
    }

    public MenuDishopBuilder cartes(List<CarteInfo> cartes) {
        this.cartes = cartes;
        return this;
    }

    public MenuDishopBuilder cartesMenu(List<CarteMenu> cartesMenu) {
        this.cartesMenu = cartesMenu;
        return this;
    }

    public MenuDishopBuilder groupsSubSupplements(List<GroupSubSupplementInfo> groupsSubSupplements) {
        this.groupsSubSupplements = groupsSubSupplements;
        return this;
    }

    public MenuDishopBuilder promotions(List<PromotionInfo> promotions) {
        this.promotions = promotions;
        return this;
    }

    /**
     * Used by all image checks in this class, with console logging of the response turned off.
     */
    private boolean checkImage(String image) {
        return checkImage(image, false);

    }

    // Returns true only when the image URL answers with HTTP 200
    private boolean checkImage(String image, boolean log) {
        // responseCode is read only when the try block finishes, so it always has a value by the
        // comparison below.
        int responseCode;
        if (image != null) {
            try {
                // An empty string makes new URL throw MalformedURLException, and a non-HTTP scheme
                // fails the HttpURLConnection cast; both land in the catch and give false.
                URL url = new URL(image);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                // getResponseCode() opens the connection and sends the request, so each call costs
                // a network round trip and blocks until the server answers or the connection
                // fails.
                responseCode = huc.getResponseCode();
                if (log) {
                    System.out.println("huc : " + huc.getResponseMessage());
                    System.out.println("image : " + image);
                    System.out.println("responseCode : " + responseCode);
                }

            } catch (Exception e) {
                // Any exception, including I/O errors, is reduced to false after printing the URL,
                // so an unreachable host and a missing image look the same to callers.
                System.out.println("image : " + image);
                return false;
            }
            // Only an exact 200 counts as present; 404, 500 or any other code gives false.
            return responseCode == 200 ? true : false;
        }
        // A null image is rejected without any request.
        return false;
    }

    /**
     * Converts one category without walking its sub-categories; getSub_categories() must still
     * return a non-null list, because the code calls isEmpty() on it.
     */
    private JSONObject getJsonCategory(CategoryInfo categoryInfo) {
        JSONObject jsonCategory = new JSONObject();
        jsonCategory.put("name", categoryInfo.getName());
        jsonCategory.put("position", categoryInfo.getOrdercategory());
        jsonCategory.put("parent_id_global", categoryInfo.getParent_id_global());
        jsonCategory.put("sold_out", categoryInfo.isSold_out());
        jsonCategory.put("display_time", categoryInfo.isHas_display_time());
        // If a period getter returns null, org.json drops the key instead of writing null, so such
        // a category object has no first_period or end_period.
        jsonCategory.put("first_period", categoryInfo.getFirst_period());
        jsonCategory.put("end_period", categoryInfo.getEnd_period());
        jsonCategory.put("has_sub_categories", !categoryInfo.getSub_categories().isEmpty());
        jsonCategory.put("id_global", categoryInfo.getId_global());
        String image_url = null;

        // An explicit image URL is used as is, with no HTTP check; only a URL built from a path is
        // checked.
        if (categoryInfo.getImageUrl() != null && !categoryInfo.getImageUrl().isEmpty()) {
            image_url = categoryInfo.getImageUrl();
        } else {
            // Example: path pizza.png becomes the categories prefix plus pizza.png and is kept
            // only if that request answers 200; a null or empty path skips the request and yields
            // null.
            image_url = categoryInfo.getPath() != null && !categoryInfo.getPath().isEmpty()
                    && checkImage(URL_IMAGE_CATEGORIES + categoryInfo.getPath())
                    ? URL_IMAGE_CATEGORIES + categoryInfo.getPath() : null;
        }

        // org.json drops a key whose value is null, so JSONObject.NULL is put instead, which keeps
        // image_url present as a JSON null.
        jsonCategory.put("image_url", image_url != null ? image_url : JSONObject.NULL);
        return jsonCategory;
    }

    /**
     * Walks the stored lists and nested getters in a fixed order and writes six arrays into
     * jsonMenu. categories, products, options, cartes, groupsSubSupplements and promotions must be
     * non-null, and so must nested lists such as getIngredients() or getItems(). One HTTP request
     * is made per checked image, so the run time grows with the number of products and path-only
     * images.
     */
    public MenuDishopBuilder build() {

        // Build JSON categories
        JSONArray jsonAllCategories = new JSONArray();
        // Flattens one level: each category is followed by its direct sub-categories, so A with A1
        // and A2, then B, gives A, A1, A2, B. Deeper levels are not walked, and a sub-category
        // that is also in the top list appears twice.
        for (CategoryInfo categoryInfo : categories) {
            JSONObject jsonCategory = getJsonCategory(categoryInfo);
            jsonAllCategories.put(jsonCategory);
            for (CategoryInfo sub_category : categoryInfo.getSub_categories()) {
                JSONObject jsonSubCategory = getJsonCategory(sub_category);
                jsonAllCategories.put(jsonSubCategory);
            }
        }
        // Build JSON items
        JSONArray jsonAllItems = new JSONArray();
        for (ProductInfoExt item : products) {
            // A product whose isProduct_ubereat() is true is left out entirely, together with its
            // image check, options and prices.
            if (item.isProduct_ubereat()) {
                continue;
            }

            org.json.simple.JSONObject jsonItem = new org.json.simple.JSONObject();

            // Items are json-simple maps, which keep a key whose value is null, unlike the
            // org.json objects used for categories.
            jsonItem.put("idItem", item.getID());
            jsonItem.put("id_global_category", item.getId_global_category());
            jsonItem.put("position", item.getOrder_item());
            jsonItem.put("name", item.getName());
            jsonItem.put("tax", item.getRate_tax());
            jsonItem.put("is_menu", item.isMenu());
            jsonItem.put("many_size", item.isMany_size());
            jsonItem.put("different_price", item.isDifferent_price());
            jsonItem.put("tax_emp", item.getRate_tax_emp());
            jsonItem.put("tax_lv", item.getRate_tax_lv());
            jsonItem.put("sold_out", item.isSold_out());
            jsonItem.put("free_price", item.isFree_price());
            jsonItem.put("display_time", item.isHas_display_time());
            jsonItem.put("first_period", item.getFirst_period());
            jsonItem.put("end_period", item.getEnd_period());
            jsonItem.put("description", item.getDescription());
            jsonItem.put("has_timetable", item.isHas_timetable());
            jsonItem.put("product_loyalty", item.isProduct_loyalty());
            jsonItem.put("price_point", item.getPrice_point());
            jsonItem.put("id_global", item.getId_global());

            // Image order of preference, where the first non-empty value wins: the platform URL,
            // the platform path under the product folder, then the POS URL and the POS path below.
            ImageProduct imagePlatform = item.getImagePlatform();
            String imagePlatformPath = imagePlatform != null ? imagePlatform.getPath() : null;
            String imagePlatformUrl = imagePlatform != null ? imagePlatform.getUrl() : null;
            String image_item = null;

            if (imagePlatformUrl != null && !imagePlatformUrl.isEmpty()) {
                image_item = imagePlatformUrl;
            } else if (imagePlatformPath != null && !imagePlatformPath.isEmpty()) {
                image_item = URL_IMAGE_PRODUCT + imagePlatformPath;
            }

            // Fall back to the POS image when the platform has none
            if (image_item == null || image_item.isEmpty()) {
                ImageProduct imagePOS = item.getImagePOS();
                String imagePOSPath = imagePOS != null ? imagePOS.getPath() : null;
                String imagePOSUrl = imagePOS != null ? imagePOS.getUrl() : null;

                if (imagePOSUrl != null && !imagePOSUrl.isEmpty()) {
                    image_item = imagePOSUrl;
                } else if (imagePOSPath != null && !imagePOSPath.isEmpty()) {
                    image_item = URL_IMAGE_PRODUCT + imagePOSPath;
                }

            }
            // Only the one chosen candidate is checked. If that check fails, no lower-ranked
            // source is tried, so a platform URL answering 404 gives image_url null even when a
            // POS image exists.
            String image_url = image_item != null && !image_item.isEmpty()
                    && checkImage(image_item)
                    ? image_item : null;

            jsonItem.put("image_url", image_url != null ? image_url : JSONObject.NULL);

            // Ingredients keep both the local id and the global id; none are filtered out.
            JSONArray jsonAllIngredientsProduct = new JSONArray();
            for (SupplementItemInfo ingredient : item.getIngredients()) {
                org.json.simple.JSONObject jsonIngredientProduct = new org.json.simple.JSONObject();
                jsonIngredientProduct.put("id_ingredient", ingredient.getiD());
                jsonIngredientProduct.put("id_global_ingredient", ingredient.getId_global());
                jsonIngredientProduct.put("name", ingredient.getName());
                jsonAllIngredientsProduct.put(jsonIngredientProduct);
            }

            JSONArray jsonAllSupplementsProduct = new JSONArray();
            // Supplements whose isSupplement_ubereat() is true are skipped. For the others, the
            // free-option count and the min/max limits are copied as they are, for the base size
            // and for sizes 2 to 10, whatever many_size says.
            for (SupplementProduct supplement : item.getSupplements()) {
                if (supplement.isSupplement_ubereat()) {
                    continue;
                }
                org.json.simple.JSONObject jsonSupplementItem = new org.json.simple.JSONObject();
                jsonSupplementItem.put("idSupplement", supplement.getiD());
                jsonSupplementItem.put("id_global_supplement", supplement.getId_global());
                jsonSupplementItem.put("free_able", supplement.isFree_able());
                jsonSupplementItem.put("option_free", supplement.getOption_free());
                jsonSupplementItem.put("has_limit_options", supplement.getHas_options());
                jsonSupplementItem.put("min_option", supplement.getMin_options());
                jsonSupplementItem.put("max_option", supplement.getMax_options());
                jsonSupplementItem.put("option_free_size2", supplement.getOption_free_size2());
                jsonSupplementItem.put("min_option_size2", supplement.getMin_options_size2());
                jsonSupplementItem.put("max_option_size2", supplement.getMax_options_size2());
                jsonSupplementItem.put("option_free_size3", supplement.getOption_free_size3());
                jsonSupplementItem.put("min_option_size3", supplement.getMin_options_size3());
                jsonSupplementItem.put("max_option_size3", supplement.getMax_options_size3());
                jsonSupplementItem.put("option_free_size4", supplement.getOption_free_size4());
                jsonSupplementItem.put("min_option_size4", supplement.getMin_options_size4());
                jsonSupplementItem.put("max_option_size4", supplement.getMax_options_size4());
                jsonSupplementItem.put("option_free_size5", supplement.getOption_free_size5());
                jsonSupplementItem.put("min_option_size5", supplement.getMin_options_size5());
                jsonSupplementItem.put("max_option_size5", supplement.getMax_options_size5());
                jsonSupplementItem.put("option_free_size6", supplement.getOption_free_size6());
                jsonSupplementItem.put("min_option_size6", supplement.getMin_options_size6());
                jsonSupplementItem.put("max_option_size6", supplement.getMax_options_size6());
                jsonSupplementItem.put("many_size", supplement.isMany_size());
                jsonSupplementItem.put("option_free_size7", supplement.getOption_free_size7());
                jsonSupplementItem.put("min_option_size7", supplement.getMin_options_size7());
                jsonSupplementItem.put("max_option_size7", supplement.getMax_options_size7());

                jsonSupplementItem.put("option_free_size8", supplement.getOption_free_size8());
                jsonSupplementItem.put("min_option_size8", supplement.getMin_options_size8());
                jsonSupplementItem.put("max_option_size8", supplement.getMax_options_size8());

                jsonSupplementItem.put("option_free_size9", supplement.getOption_free_size9());
                jsonSupplementItem.put("min_option_size9", supplement.getMin_options_size9());
                jsonSupplementItem.put("max_option_size9", supplement.getMax_options_size9());

                jsonSupplementItem.put("option_free_size10", supplement.getOption_free_size10());
                jsonSupplementItem.put("min_option_size10", supplement.getMin_options_size10());
                jsonSupplementItem.put("max_option_size10", supplement.getMax_options_size10());
                jsonAllSupplementsProduct.put(jsonSupplementItem);
            }

            JSONArray jsonAllCarteProduct = new JSONArray();
            // Carte links carry the local id, global id, name, number and order of each carte,
            // with no filtering.
            for (CarteOrderInfo carteProduct : item.getCartes()) {
                org.json.simple.JSONObject jsonCarteProduct = new org.json.simple.JSONObject();
                jsonCarteProduct.put("id_carte", carteProduct.getId());
                jsonCarteProduct.put("id_global_carte", carteProduct.getId_global());
                jsonCarteProduct.put("name", carteProduct.getName());
                jsonCarteProduct.put("number_carte", carteProduct.getNumber_carte());
                jsonCarteProduct.put("order_carte", carteProduct.getOrderCarte());

                jsonAllCarteProduct.put(jsonCarteProduct);
            }

            JSONArray jsonAllAdditional = new JSONArray();
            // Additional sales are written as bare global ids, and products whose
            // isProduct_ubereat() is true are skipped.
            for (ProductInfoExt additional_sale : item.getAdditional_sales()) {
                if (additional_sale.isProduct_ubereat()) {
                    continue;
                }
                jsonAllAdditional.put(additional_sale.getId_global());
            }

            JSONArray jsonPromotions = new JSONArray();
            // Per-item promotions carry fewer fields than the top-level promotions array built
            // later: no labels, description or promo text.
            for (PromotionInfo promotion : item.getPromotions()) {
                org.json.simple.JSONObject jsonPromotion = new org.json.simple.JSONObject();
                jsonPromotion.put("id", promotion.getId());
                jsonPromotion.put("id_global_promotion", promotion.getId_global());
                jsonPromotion.put("name_promotion", promotion.getName_promotion());
                jsonPromotion.put("type_order", promotion.getType_order());
                jsonPromotion.put("size_product", promotion.getSize_product());
                jsonPromotion.put("quantity", promotion.getQuantity());
                jsonPromotion.put("discount", promotion.getDiscount());
                jsonPromotions.put(jsonPromotion);
            }

            JSONArray jsonSubProducts = new JSONArray();
            // Sub-products become a pair of ids plus number_exemplary. Those whose
            // isProduct_ubereat() is true are skipped, and each remaining global id is also
            // printed to the console.
            for (ProductInfoExt sub_product : item.getSub_products()) {
                if (sub_product.isProduct_ubereat()) {
                    continue;
                }
                org.json.simple.JSONObject jsonSubProduct = new org.json.simple.JSONObject();
                jsonSubProduct.put("id_sub_product", sub_product.getID());
                System.out.println("sub_product.getId_global() : " + sub_product.getId_global());
                jsonSubProduct.put("id_global_sub_product", sub_product.getId_global());
                jsonSubProduct.put("number_exemplary", sub_product.getNumber_exemplary());
                jsonSubProducts.put(jsonSubProduct);
            }

            JSONArray jsonDaysOn = new JSONArray();
            // Days on which the product is offered, copied with no filtering.
            for (ProductDayOn mProductDayOn : item.getDaysOn()) {
                org.json.simple.JSONObject jsonProductDayOn = new org.json.simple.JSONObject();
                jsonProductDayOn.put("id", mProductDayOn.getId());
                jsonProductDayOn.put("day_of_week", mProductDayOn.getDay_of_week());
                jsonProductDayOn.put("id_product", mProductDayOn.getId_product());
                jsonDaysOn.put(jsonProductDayOn);
            }

            JSONArray jsonAllSizeProduct = new JSONArray();
            // Sizes are written only for many_size products, and disabled sizes are dropped, so
            // three sizes with one disabled give two entries. Every other product gets an empty
            // allSizes array.
            if (item.isMany_size()) {
                for (ProductSizeInfo sizeProduct : item.getListSizes()) {
                    if (sizeProduct.isSize_enabled()) {
                        org.json.simple.JSONObject jsonSizeProduct = new org.json.simple.JSONObject();
                        jsonSizeProduct.put("name_size", sizeProduct.getName());
                        jsonSizeProduct.put("label_size", sizeProduct.getLabel_size());
                        jsonSizeProduct.put("price", sizeProduct.getPrice());
                        jsonSizeProduct.put("price_sp", sizeProduct.getPrice_sp());
                        jsonSizeProduct.put("price_emp", sizeProduct.getPrice_emp());
                        jsonSizeProduct.put("price_lv", sizeProduct.getPrice_lv());
                        // size_enabled is written only for enabled sizes, so it is true in every
                        // size entry that is output.
                        jsonSizeProduct.put("size_enabled", sizeProduct.isSize_enabled());

                        jsonAllSizeProduct.put(jsonSizeProduct);
                    }
                }
            }

            // Prices per order type are copied for every product, whether it has sizes or not.
            JSONArray jsonPricesProduct = new JSONArray();
            for (ProductPriceInfo productPrice : item.getPrices()) {
                org.json.simple.JSONObject jsonProductPrice = new org.json.simple.JSONObject();
                jsonProductPrice.put("id", productPrice.getId());
                jsonProductPrice.put("price", productPrice.getPrice());
                jsonProductPrice.put("type_order", productPrice.getType_order());
                jsonProductPrice.put("id_product", productPrice.getIdProduct());
                jsonPricesProduct.put(jsonProductPrice);
            }

            // The nested arrays are attached only once all of them are built. Every key is
            // present, holding an empty array when its source list is empty.
            jsonItem.put("ingredients", jsonAllIngredientsProduct);
            jsonItem.put("options", jsonAllSupplementsProduct);
            jsonItem.put("carte", jsonAllCarteProduct);
            jsonItem.put("additionals", jsonAllAdditional);
            jsonItem.put("promotions", jsonPromotions);
            jsonItem.put("sub_products", jsonSubProducts);
            jsonItem.put("daysOn", jsonDaysOn);
            jsonItem.put("allSizes", jsonAllSizeProduct);
            jsonItem.put("prices", jsonPricesProduct);

            jsonAllItems.put(jsonItem);

        }

        // Build JSON options
        JSONArray jsonAllSupplements = new JSONArray();
        // Option groups: a group or an item is skipped when its own ubereat flag is true, so a
        // group that is kept may end up with an empty items array.
        for (SupplementInfo option : options) {
            if (option.isSupplement_ubereat()) {
                continue;
            }
            // Ingredient groups take item images from the ingredients folder and all other groups
            // from the supplements folder.
            String folder_images = option.getIs_ingredient()
                    ? URL_IMAGE_INGREDIENTS : URL_IMAGE_OPTION;
            org.json.simple.JSONObject jsonOption = new org.json.simple.JSONObject();
            jsonOption.put("id", option.getiD());
            jsonOption.put("name", option.getName());
            jsonOption.put("has_options", option.getHas_options());
            jsonOption.put("min_items", option.getMin_options());
            jsonOption.put("max_items", option.getMax_options());

            jsonOption.put("is_ingredient", option.getIs_ingredient());
            jsonOption.put("position", option.getOrderSupplement());
            jsonOption.put("color", option.getColor());
            jsonOption.put("number_click", option.getNumber_click());
            jsonOption.put("prepared", option.isPrepared());
            jsonOption.put("printer", option.getPrinter());
            jsonOption.put("alphabetical_order", option.isOrder_name());
            jsonOption.put("order_name", option.isOrder_name());
            jsonOption.put("display_free", option.isDisplay_free());
            jsonOption.put("id_global", option.getId_global());
            JSONArray jsonOptionItems = new JSONArray();
            for (SupplementItemInfo item : option.getItems()) {
                if (item.isSupplement_item_ubereat()) {
                    continue;
                }
                org.json.simple.JSONObject jsonOptionItem = new org.json.simple.JSONObject();
                jsonOptionItem.put("id", item.getiD());
                jsonOptionItem.put("name", item.getName());
                // The flat price is forced to 0.0 for items with sizes or order types, whose real
                // prices are in allSizes or prices. For example, an item with price 1.5 and
                // many_type true is written with price 0.0.
                jsonOptionItem.put("price", item.isMany_size() || item.isMany_type()
                        ? 0.0 : item.getPrice());
                JSONArray jsonAllSizesOption = new JSONArray();
                // Which size entries appear is decided by the global enabled flags in AppLocal, in
                // the fixed order junior, senior, mega, then size1 to size7, not by any data on
                // the item.
                if (item.isMany_size()) {
                    if (AppLocal.PRODUCT_SIZE_JUNIOR_ENABLED) {
                        JSONObject jsonSize_1 = geJsonSizeOption("junior", AppLocal.PRODUCT_SIZE_JUNIOR,
                                item.getPrice_junior(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_1);

                    }

                    if (AppLocal.PRODUCT_SIZE_SENIOR_ENABLED) {
                        JSONObject jsonSize_2 = geJsonSizeOption("senior", AppLocal.PRODUCT_SIZE_SENIOR,
                                item.getPrice_senior(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_2);
                    }

                    if (AppLocal.PRODUCT_SIZE_MEGA_ENABLED) {
                        JSONObject jsonSize_3 = geJsonSizeOption("mega", AppLocal.PRODUCT_SIZE_MEGA,
                                item.getPrice_mega(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_3);

                    }

                    if (AppLocal.PRODUCT_SIZE1_ENABLED) {
                        JSONObject jsonSize_4 = geJsonSizeOption("size1", AppLocal.PRODUCT_SIZE1,
                                item.getPrice_size1(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_4);

                    }

                    if (AppLocal.PRODUCT_SIZE2_ENABLED) {
                        JSONObject jsonSize_5 = geJsonSizeOption("size2", AppLocal.PRODUCT_SIZE2,
                                item.getPrice_size2(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_5);

                    }

                    if (AppLocal.PRODUCT_SIZE3_ENABLED) {
                        JSONObject jsonSize_6 = geJsonSizeOption("size3", AppLocal.PRODUCT_SIZE3,
                                item.getPrice_size3(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_6);

                    }

                    if (AppLocal.PRODUCT_SIZE4_ENABLED) {
                        JSONObject jsonSize_7 = geJsonSizeOption("size4", AppLocal.PRODUCT_SIZE4,
                                item.getPrice_size4(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_7);

                    }

                    if (AppLocal.PRODUCT_SIZE5_ENABLED) {
                        JSONObject jsonSize_8 = geJsonSizeOption("size5", AppLocal.PRODUCT_SIZE5,
                                item.getPrice_size5(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_8);

                    }

                    if (AppLocal.PRODUCT_SIZE6_ENABLED) {
                        JSONObject jsonSize_9 = geJsonSizeOption("size6", AppLocal.PRODUCT_SIZE6,
                                item.getPrice_size6(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_9);

                    }

                    if (AppLocal.PRODUCT_SIZE7_ENABLED) {
                        JSONObject jsonSize_10 = geJsonSizeOption("size7", AppLocal.PRODUCT_SIZE7,
                                item.getPrice_size7(), item.getSupplementPrices(), item.isMany_type());
                        jsonAllSizesOption.put(jsonSize_10);

                    }

                }
                jsonOptionItem.put("removed", item.isRemoved());
                jsonOptionItem.put("order_item", item.getOrderItem());
                jsonOptionItem.put("many_size", item.isMany_size());
                jsonOptionItem.put("many_type", item.isMany_type());
                jsonOptionItem.put("sold_out", item.isSold_out());
                jsonOptionItem.put("id_global", item.getId_global());
                String image_url = null;
                // An explicit image URL is kept without a request. Otherwise the path under the
                // folder chosen above is checked and kept only on a 200.
                if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
                    image_url = item.getImageUrl();
                } else {
                    image_url = item.getPath() != null && !item.getPath().isEmpty()
                            && checkImage(folder_images + item.getPath())
                            ? folder_images + item.getPath() : null;
                }
                jsonOptionItem.put("image_url", image_url != null ? image_url : JSONObject.NULL);
                JSONArray jsonAllPricesOption = new JSONArray();
                // The prices array per order type is filled only when many_type is true and
                // many_size is false. When both flags are set, geJsonSizeOption spreads those
                // prices into each size entry instead.
                if (item.isMany_type() && !item.isMany_size()) {
                    for (SupplementPriceInfo priceOption : item.getSupplementPrices()) {
                        org.json.simple.JSONObject jsonSupplementPrice = new org.json.simple.JSONObject();
                        jsonSupplementPrice.put("type_order", priceOption.getType_order());
                        jsonSupplementPrice.put("price", priceOption.getPrice());
                        jsonAllPricesOption.put(jsonSupplementPrice);
                    }

                }

                JSONArray jsonAllGrouSubOption = new JSONArray();
                // Only the global ids of the item's sub-option groups are kept here; the groups
                // themselves are written in full under groups_sub_options.
                for (GroupSubSupplementInfo groupSubSupplementInfo : item.getGroupsSubSupplement()) {
                    jsonAllGrouSubOption.put(groupSubSupplementInfo.getId_global());
                }

                jsonOptionItem.put("allSizes", jsonAllSizesOption);
                jsonOptionItem.put("prices", jsonAllPricesOption);
                jsonOptionItem.put("color", item.getColor());
                jsonOptionItem.put("groups_sub_supplement", jsonAllGrouSubOption);

                jsonOptionItems.put(jsonOptionItem);
            }
            jsonOption.put("items", jsonOptionItems);
            jsonAllSupplements.put(jsonOption);
        }

        // Build JSON cartes
        JSONArray jsonAllCartes = new JSONArray();
        // Each carte lists its items, with the product's global id and the price for that carte,
        // with no filtering.
        for (CarteInfo carte : cartes) {
            org.json.simple.JSONObject jsonCarte = new org.json.simple.JSONObject();
            jsonCarte.put("id", carte.getId());
            jsonCarte.put("name", carte.getName());
            jsonCarte.put("size_carte", carte.getSizeCarte());
            jsonCarte.put("id_global", carte.getId_global());

            JSONArray jsonCarteItems = new JSONArray();
            for (CarteItemInfo item : carte.getCarteItems()) {
                org.json.simple.JSONObject jsonCarteItem = new org.json.simple.JSONObject();
                jsonCarteItem.put("id_carte", item.getId_carte());
                jsonCarteItem.put("id_global_product", item.getId_global_item());
                jsonCarteItem.put("price", item.getPrice());
                jsonCarteItems.put(jsonCarteItem);
            }
            jsonCarte.put("items", jsonCarteItems);
            jsonAllCartes.put(jsonCarte);
        }

        // GroupSubSupplement Menu
        JSONArray jsonAllGrouSubOption = new JSONArray();
        // Each group of sub-options lists, under sub_supplements, the global ids of its supplement
        // items whose isSupplement_item_ubereat() is false.
        for (GroupSubSupplementInfo groupSubSupplementInfo : groupsSubSupplements) {
            org.json.simple.JSONObject jsonGroupSubOption = new org.json.simple.JSONObject();
            jsonGroupSubOption.put("id", groupSubSupplementInfo.getId());
            jsonGroupSubOption.put("name_group", groupSubSupplementInfo.getName_group());
            jsonGroupSubOption.put("title_group", groupSubSupplementInfo.getTitle_group());
            jsonGroupSubOption.put("option_free", groupSubSupplementInfo.getOption_free());
            jsonGroupSubOption.put("has_limit_options", groupSubSupplementInfo.isHas_limit_options());
            jsonGroupSubOption.put("min_option", groupSubSupplementInfo.getMin_options());
            jsonGroupSubOption.put("max_option", groupSubSupplementInfo.getMax_options());
            jsonGroupSubOption.put("id_global", groupSubSupplementInfo.getId_global());
            jsonGroupSubOption.put("number_click", groupSubSupplementInfo.getNumber_click());

            JSONArray jsonAllSubSupplement = new JSONArray();
            for (SupplementItemInfo subSupplement : groupSubSupplementInfo.getSupplements()) {
                if (subSupplement.isSupplement_item_ubereat()) {
                    continue;
                }
                jsonAllSubSupplement.put(subSupplement.getId_global());
            }

            jsonGroupSubOption.put("sub_supplements", jsonAllSubSupplement);
            jsonAllGrouSubOption.put(jsonGroupSubOption);
        }

        // Promotions Menu
        JSONArray jsonAllPromotions = new JSONArray();
        // Full promotion records, with no filtering, in list order.
        for (PromotionInfo promotion : promotions) {
            org.json.simple.JSONObject jsonPromotion = new org.json.simple.JSONObject();
            jsonPromotion.put("id", promotion.getId());
            jsonPromotion.put("name_promotion", promotion.getName_promotion());
            jsonPromotion.put("type_order", promotion.getType_order());
            jsonPromotion.put("size_product", promotion.getSize_product());
            jsonPromotion.put("quantity", promotion.getQuantity());
            jsonPromotion.put("discount", promotion.getDiscount());
            jsonPromotion.put("label_size_product", promotion.getLabel_size_product());
            jsonPromotion.put("label_discount", promotion.getLabel_discount());
            jsonPromotion.put("id_global", promotion.getId_global());
            jsonPromotion.put("description", promotion.getDescription());
            jsonPromotion.put("text_promo", promotion.getText_promo());

            jsonAllPromotions.put(jsonPromotion);
        }

        // The six keys are written only at the very end. If any loop above throws, jsonMenu keeps
        // whatever an earlier build() stored, or stays empty.
        jsonMenu.put("categories", jsonAllCategories);
        jsonMenu.put("items", jsonAllItems);
        jsonMenu.put("options", jsonAllSupplements);
        jsonMenu.put("cartes", jsonAllCartes);
        jsonMenu.put("groups_sub_options", jsonAllGrouSubOption);
        jsonMenu.put("promotions", jsonAllPromotions);
        // Returns this so that getMenuObject() can be chained straight after build().
        return this;
    }

    /**
     * Returns the shared document itself, so a caller's changes to it are visible through this
     * builder, and a later build() overwrites the six keys in that same object.
     */
    public JSONObject getMenuObject() {
        return jsonMenu;
    }

    /**
     * Builds one size entry for an option item. With many_type false, the fixed size price is used
     * and the three order-type prices are 0.0. With many_type true, the fixed price is 0.0 and
     * each order-type price is looked up by size name. Example: many_type true, a take-away entry
     * with senior price 2.5 and no delivery entry give price 0.0, price_emp 2.5 and price_lv 0.0.
     */
    private JSONObject geJsonSizeOption(String name_size, String label_size, double price,
            List<SupplementPriceInfo> supplementPrices, boolean many_type) {
        JSONObject jsonSize = new JSONObject();
        jsonSize.put("name_size", name_size);
        jsonSize.put("label_size", label_size);
        double price_size = many_type ? 0.0 : price;
        jsonSize.put("price", price_size);
        // name_size must be one of the literal names that build() passes, since
        // getSupplementPrice() switches on it.
        double price_sp = many_type ? getSupplementPrice(supplementPrices, AT_SPOT, name_size) : 0.0;
        double price_emp = many_type ? getSupplementPrice(supplementPrices, TAKE_AWAY, name_size) : 0.0;
        double price_lv = many_type ? getSupplementPrice(supplementPrices, DELIVERY, name_size) : 0.0;
        jsonSize.put("price_sp", price_sp);
        jsonSize.put("price_emp", price_emp);
        jsonSize.put("price_lv", price_lv);

        return jsonSize;
    }

    // Price of the given size from the first entry matching the order type
    private double getSupplementPrice(List<SupplementPriceInfo> prices,
            String type_order, String name_size) {
        // Stays 0.0 when the list is empty, when no entry matches the order type, or when the size
        // name matches no case.
        double priceOption = 0.0;

        for (SupplementPriceInfo mSupplementPriceInfo : prices) {
            // Entries with a null type are skipped rather than causing an exception. The match
            // ignores case, so a label spelled in lower case still matches.
            if (mSupplementPriceInfo.getType_order() == null 
                    || !mSupplementPriceInfo.getType_order().equalsIgnoreCase(type_order)) {
                continue;
            }
            // A switch on a null String throws NullPointerException, so name_size must not be
            // null; build() passes only literals.
            switch (name_size) {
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

            // Leaves the loop after the first matching entry, so later entries of the same order
            // type are ignored, even when the size name matched no case and the price is still
            // 0.0.
            break;

        }

        return priceOption;

    }
}
