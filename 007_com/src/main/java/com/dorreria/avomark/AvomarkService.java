/*
 * Talks to a remote loyalty REST API over OkHttp: it gets a bearer token at construction, looks up
 * cards and customers, and turns a paid ticket into a JSON sale posted to the card's sales
 * endpoint. The constructor reads credentials from AppLocal.dlSystem and keeps the token in a
 * field. getCardAvomark, getClientById, createAvomarkSale and getIDClientByCode send that field as
 * their Authorization header, while createCustomer and getCustomer take a token argument instead.
 * getAvomarkClient chains the card lookup into the customer lookup, and createAndSendAvomarkSale
 * chains createSaleAvomark into createAvomarkSale. Most failures are logged through LogToFile and
 * turned into null, false or an empty map rather than thrown.
 */
package com.dorreria.avomark;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CategoryInfo;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.DateDeserializer;
import com.telvozo.pos.util.InfoAvomark;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class AvomarkService {
    private static final String BASE_URL = "https://api360.avomark.fr/api";
    /**
     * Shared instance created lazily by getInstance. The constructor is public, so other instances
     * with their own token can still be created.
     */
    private static AvomarkService m_instance = null;
    /**
     * Bearer token fetched once in the constructor. It stays null when settings are missing or the
     * token request fails, and nothing in this class replaces it later.
     */
    private String token;
    /**
     * Connection settings from the system data layer; their username, password and device id feed
     * the token request.
     */
    private InfoAvomark mAvomark;
    public AvomarkService() {
        // Any failure while loading settings or fetching the token is logged, so construction
        // still succeeds with a null token.
        try{
            mAvomark = AppLocal.dlSystem.getInfoAvomark();
            if(mAvomark != null){
                System.out.println("***** mAvomarkInfo" + mAvomark.toString());
                // The device id is sent as the Terminal form field.
                token = getToken(mAvomark.getUsername(), mAvomark.getPassword(), mAvomark.getDevice_id());
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * The first call builds the instance and so triggers the network token request; later calls
     * return the same object.
     */
    public static AvomarkService getInstance() {
        if (m_instance == null) {
            m_instance = new AvomarkService();
        }
        return m_instance;
    }

    /**
     * Posts form-encoded credentials to the token endpoint and returns the access_token value from
     * the JSON reply. It returns null on a non-200 status, an empty JSON object or any caught
     * exception. For example, username "a b" is sent as Username=a+b because URLEncoder encodes
     * spaces as plus signs.
     */
    public String getToken(String username, String password, int terminal) throws IOException {

        // Each call builds its own client with one-minute write and read timeouts; the connect
        // timeout keeps the OkHttp default.
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(1, TimeUnit.MINUTES) // Timeout d'écriture
                .readTimeout(1, TimeUnit.MINUTES)  // Timeout de lecture
                .build(); // Crée l'instance
        // Corps de la requête
        String requestBodyContent = String.format("Username=%s&Password=%s&Terminal=%d",
                URLEncoder.encode(String.valueOf(username), "UTF-8"),
                URLEncoder.encode(String.valueOf(password), "UTF-8"), terminal);
        MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
        RequestBody body = RequestBody.create(MEDIA_TYPE, requestBodyContent);

        Request request = new Request.Builder()
                .url(BASE_URL + "/token")
                .post(body)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build();

        // try-with-resources closes the response and releases its connection whether or not the
        // body was read.
        try (Response response = client.newCall(request).execute()) {
            System.out.println("Response Code: " + response.code());
            if (response.code() == 200 && response.body() != null) {
                String responseBody = response.body().string();
                JSONParser parser = new JSONParser();
                JSONObject jsonResponse = (JSONObject) parser.parse(responseBody);
                // A reply of {} skips this branch, and the method falls through to return null.
                if(!jsonResponse.isEmpty()){
                    String accessToken = jsonResponse.get("access_token").toString();
                    System.out.println("Token récupéré avec succès !");
                    return accessToken;
                }
            } else {
                System.err.println("Erreur lors de la récupération du token: " + response.code());
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /********
     * Create Customer
     */
    public String createCustomer(String token, AvomarkClient avomarkClient) {
        // Conversion de l'objet Client en JSON
        Gson gson = new Gson();
        // Default Gson leaves out null fields, so only the fields set on avomarkClient appear in
        // the posted JSON.
        String customerJson = gson.toJson(avomarkClient);

        // Création du corps de la requête
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, customerJson);

        // Création de la requête
        Request request = new Request.Builder()
                .url(BASE_URL + "/v1/customers?typeCard=")
                .header("Authorization", "Bearer " + token)
                .method("POST", body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(1, TimeUnit.MINUTES) // Timeout d'écriture
                .readTimeout(1, TimeUnit.MINUTES)  // Timeout de lecture
                .build(); // Crée l'instance

        // Exécution de la requête
        try (Response response = client.newCall(request).execute()) {
            // Only status 200 returns the raw response body; other codes and caught exceptions
            // give null.
            if (response.code() == 200) {
                return response.body().string(); // Retourne la réponse JSON du serveur
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /********
     * Get Customer
     */
    public AvomarkClient getCustomer(String token, String customerId) {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, ""); // Corps vide

        Request request = new Request.Builder()
                .url(BASE_URL + "/v1/customers/" + customerId)
                .header("Authorization", "Bearer " + token)
                .method("GET", body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(1, TimeUnit.MINUTES) // Timeout d'écriture
                .readTimeout(1, TimeUnit.MINUTES)  // Timeout de lecture
                .build(); // Crée l'instance

        // A 200 reply is mapped by default Gson into an AvomarkClient; any other status or caught
        // exception gives null.
        try (Response response = client.newCall(request).execute()) {
            if (response.code() == 200) {
                Gson gson = new Gson();
                AvomarkClient avomarkClient = gson.fromJson(response.body().string(), AvomarkClient.class);
                return avomarkClient;
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /********
     * Search Customer
     */
    public void searchCustomer(String nameBeginBy, String email, String phone, String city, int page) {
        // The four filters are put into the query string as given, and page is formatted as a
        // decimal integer. The method returns nothing: it only prints the response body or the
        // status code.
        String url = String.format("/v1/customers/search?nameBeginBy=%s&email=%s&phone=%s&city=%s&page=%d",
                nameBeginBy, email, phone, city, page);

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(BASE_URL + url)
                .method("GET", body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(1, TimeUnit.MINUTES) // Timeout d'écriture
                .readTimeout(1, TimeUnit.MINUTES)  // Timeout de lecture
                .build(); // Crée l'instance

        try (Response response = client.newCall(request).execute()) {
            if (response.code() == 200) {
                System.out.println("Réponse : " + response.body().string());
            } else {
                System.err.println("Erreur lors de la recherche : " + response.code());
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }


    /********
     * Get Customers
     */
    public List<AvomarkClient> getCustomers() {
        String url = "/v1/customers";

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");

        Request request = new Request.Builder()
                .url(BASE_URL + url)
                .method("GET", body)
                .build();
        // Stays null unless a 200 reply is parsed, so callers must handle null as well as an empty
        // list.
        List<AvomarkClient> customerList = null;
        OkHttpClient client = new OkHttpClient.Builder()
                .writeTimeout(1, TimeUnit.MINUTES) // Timeout d'écriture
                .readTimeout(1, TimeUnit.MINUTES)  // Timeout de lecture
                .build(); // Crée l'instance

        try (Response response = client.newCall(request).execute()) {
            if (response.code() == 200) {
                String responseBody = response.body().string();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full List<AvomarkClient> type, which
                // Gson needs to build AvomarkClient elements instead of generic maps.
                Type listType = new TypeToken<List<AvomarkClient>>() {
                }.getType();
                customerList = gson.fromJson(responseBody, listType);
            } else {
                System.err.println("Erreur lors de la récupération des clients : " + response.code());
            }
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return customerList;
    }

    /**
     * Fetches the card by number with the stored token and maps it to CardAvomark, using
     * DateDeserializer for Date fields. isSuccessful accepts codes 200 to 299. Any other status, a
     * missing body or a caught exception gives null.
     */
    public CardAvomark getCardAvomark(String cardNumber) throws IOException {
        System.out.println("*********cardNumber "+cardNumber);
        // Unlike the calls above, this client keeps OkHttp's default timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        CardAvomark mCardAvomark = null;
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        Request request = new Request.Builder()
                .url(BASE_URL+"/v1/cards/" + cardNumber)
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("Cookie", "AVK_API360_BKEND_SVR=OVHCLUSTER01")
                .build();
        try (Response response = client.newCall(request).execute()){
            System.out.println("******** response CardAvomark "+response);
            if(response.isSuccessful() && response.body() != null){
                String responseBody = response.body().string();
                mCardAvomark = gson.fromJson(responseBody, CardAvomark.class);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return mCardAvomark;
    }

    /**
     * Follows the same pattern as getCardAvomark for a customer: it builds the URL from the
     * numeric id and returns the mapped AvomarkClient, or null.
     */
    public AvomarkClient getClientById(long clientId) throws IOException{
        AvomarkClient mAvomarkClient = null;
        String url = BASE_URL+"/v1/customers/"+clientId;
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        // Création de la requête
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .build();
        // Exécution de la requête
        try (Response response = client.newCall(request).execute()) {
            System.out.println("******** response getClientById " + response);
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                mAvomarkClient = gson.fromJson(responseBody, AvomarkClient.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return mAvomarkClient;
    }

    /**
     * Resolves a card number to its customer in two calls. The card lookup supplies customerId,
     * then the customer lookup returns the client, and the card is attached to it so
     * getUsernameAndBalance can read its balances. A missing card or a customerId of 0 skips the
     * second call and returns null.
     */
    public AvomarkClient getAvomarkClient(String cardNumber){
        AvomarkClient mAvomarkClient = null;
        try{
            CardAvomark mCardAvomark = getCardAvomark(cardNumber);
            long customerId = mCardAvomark != null ? mCardAvomark.getCustomerId() : 0;
            if(customerId != 0){
                mAvomarkClient = getClientById(customerId);
                if (mAvomarkClient != null) {
                    mAvomarkClient.setmCardAvomark(mCardAvomark);
                    System.out.println("*******mAvomarkClient"+mAvomarkClient.toString());
                }
            }
        }catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return mAvomarkClient;
    }

    /**
     * Returns a one-entry map from display name to the loyalty balance. A null client gives the
     * single entry "Nom client" mapped to 0.0.
     */
    public Map<String, Double> getUsernameAndBalance(AvomarkClient mAvomarkClient) {
        Map<String, Double> result = new HashMap<>();
        if (mAvomarkClient == null) {
            result.put("Nom client", 0.0);
            return result;
        }
        // The space and last name are added only when a last name exists. First "Ana" with a null
        // last name gives "Ana", while a null first name with last "Ruiz" gives " Ruiz". A blank
        // result falls back to the placeholder.
        String username = (mAvomarkClient.getFirstname() != null ? mAvomarkClient.getFirstname() : "") +
                (mAvomarkClient.getLastname() != null ? " " + mAvomarkClient.getLastname() : "");
        if (username.trim().isEmpty()) {
            username = "Nom client";
        }

        // Stays 0.0 unless a balance has a primary loyalty entry labelled Cagnotte of type money.
        // The first such match wins and ends the loop.
        double cagnote = 0.0; // Default cagnote

        CardAvomark mCardAvomark = mAvomarkClient.getmCardAvomark();
        if (mCardAvomark != null && mCardAvomark.getBalances() != null) {
            for (CardAvomark.Balance balance : mCardAvomark.getBalances()) {
                CardAvomark.PrimaryLoyaltyBalance primaryLoyaltyBalance = balance.getPrimaryLoyaltyBalance();
                if (primaryLoyaltyBalance != null &&
                        "Cagnotte".equals(primaryLoyaltyBalance.getLabel()) &&
                        "money".equals(primaryLoyaltyBalance.getType())) {
                    cagnote = primaryLoyaltyBalance.getValue();
                    System.out.println("********* Cagnotte :"+cagnote);
                    break;
                }
            }
        }
        result.put(username, cagnote);
        return result;
    }

    /**
     * Posts the sale JSON to the card's sales endpoint with the stored token. Only status 201 with
     * a body counts as success; other codes and caught exceptions return false.
     */
    public boolean createAvomarkSale(String cardNumber, JSONObject sale) throws IOException {
        String API_URL = BASE_URL+"/v1/cards/" + cardNumber + "/sales";
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, sale.toString());
        System.out.println("***** jsonSale :"+sale.toString());
        Request request = new Request.Builder()
                .url(API_URL)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + token)
                .build();
        try (Response response = client.newCall(request).execute()) {
            System.out.println("******** response createAvomarkSale "+response);
            if(response.body() != null && response.code() == 201){
               return true;
            }
        }catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return false;
    }

    /***
     * GET ID CUSTOMER BY CODE
     */
    public HashMap<String, Object> getIDClientByCode(String code) throws IOException {
        // On success the map holds id_customer as a Long and card as the first card number. On any
        // failure it stays empty but is never null.
        HashMap<String, Object> result = new HashMap<>();
        String url = BASE_URL + "/v1/customers/code/" + code;
        OkHttpClient client = new OkHttpClient().newBuilder().build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .build();

        try (Response response = client.newCall(request).execute()) {
            System.out.println("******** response getClientByCode " + response);
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                JSONParser parser = new JSONParser();
                JSONObject jsonResponse = (JSONObject) parser.parse(responseBody);

                // Extraire id_customer
                long id_customer = (Long) jsonResponse.get("id");

                // Extraire card
                JSONArray cardsArray = (JSONArray) jsonResponse.get("cards");
                // For cards ["A1","B2"] this keeps "A1". An absent or empty array stores null
                // under card.
                String card = cardsArray != null && !cardsArray.isEmpty() ? (String) cardsArray.get(0) : null;

                // Remplir le hashmap
                result.put("id_customer", id_customer);
                result.put("card", card);

                System.out.println("********* id_customer by code: " + id_customer + ", card: " + card);
            } else {
                System.err.println("Erreur API: " + (response.body() != null ? response.body().string() : "Réponse vide"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogToFile.log("severe", "Erreur dans getIDClientByCode: " + ex.getMessage(), ex);
        }

        return result;
    }

    public InfoAvomark getmAvomark() {
        return mAvomark;
    }

    /**
     * Replacing the settings does not fetch a new token; token keeps the value obtained in the
     * constructor.
     */
    public void setmAvomark(InfoAvomark mAvomark) {
        this.mAvomark = mAvomark;
    }

    /**
     * Construire l'objet JSON pour l'API Avomark
     */
    public JSONObject createSaleAvomark(TicketInfo ticket) {
        // Builds the sale payload with these fields: date (datePaid formatted without a time
        // zone), receipt, the first card of AppLocal.currentAvomarkClient, and purchases.
        // Purchases hold one entry per ticket line, plus an optional discount entry. Any
        // exception, such as a missing client, is logged and yields null.
        try {
            JSONObject sale = new JSONObject();
            // CardNumber client
            String card = AppLocal.currentAvomarkClient.getCards().get(0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String formatted = sdf.format(ticket.getDatePaid());
            Date date = new Date();
            String id_ticket = ticket.getId();
            // Only the first CMD is removed. An id CMD123 gives receipt T123, and an id without
            // CMD just gets the T prefix.
            String idSansCMD = id_ticket.replaceFirst("CMD", "");
            String receipt = "T" + idSansCMD;
            System.out.println("**********receipt :" + receipt);
            System.out.println("**********id_ticket :" + id_ticket);
            System.out.println("**********date_paid :" + ticket.getDatePaid());
            System.out.println("**********date :" + formatted);
            org.json.JSONArray jsonPurchArray = new org.json.JSONArray();
            for (TicketLineInfo line : ticket.getLines()) {
                JSONObject purchaseJson = new JSONObject();

                JSONObject itemJson = new JSONObject();
                itemJson.put("code", String.valueOf(line.getProductID()));
                itemJson.put("label", line.getNameProduct());

                JSONObject itemTypeJson = new JSONObject();
                // Each line needs its product and that product's category. If either lookup
                // returns null, the next call throws and the catch returns null for the whole
                // sale.
                ProductInfoExt mproduct = AppLocal.dlSales.getProductInfoById(line.getProductID());
                CategoryInfo mcategory = AppLocal.dlItems.getCategoryInfo(String.valueOf(mproduct.getCategoryid()));
                itemTypeJson.put("code", String.valueOf(mcategory.getID()));
                itemTypeJson.put("label", mcategory.getName());

                JSONObject operationJson = new JSONObject();
                // Regular lines carry operation id 1, while the discount entry from
                // addDiscountInfo carries 2.
                operationJson.put("id", 1);

                // Amount is the line total after the line discount. For example, price 2.50,
                // quantity 3 and discount 0.50 give 7.00.
                double line_price = (line.getPrice() * line.getMultiply()) - line.getDiscount();
                System.out.println("******** line_price :" + line_price);
                purchaseJson.put("amount", line_price);
                purchaseJson.put("quantity", line.getMultiply());
                purchaseJson.put("item", itemJson);
                purchaseJson.put("itemType", itemTypeJson);
                purchaseJson.put("operation", operationJson);

                jsonPurchArray.put(purchaseJson);
            }
            // Ajouter une ligne purchase pour la réduction si applicable
            if (ticket.getLabel_discount() != null && ticket.getLabel_discount().startsWith("Réduction Avomark ")) {
                JSONObject jsonDiscount = addDiscountInfo(ticket);
                jsonPurchArray.put(jsonDiscount);
            }
            sale.put("date", formatted);
            sale.put("receipt", receipt);
            sale.put("card", card);
            sale.put("purchases", jsonPurchArray);
            return sale;
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Reads the card number for the URL, builds the payload and posts it. The boolean result of
     * createAvomarkSale is ignored.
     */
    public void createAndSendAvomarkSale(TicketInfo ticket) {
        System.out.println("**********createAndSendAvomarkSale");
        // CardNumber client
        String card = AppLocal.currentAvomarkClient.getCards().get(0);
        JSONObject sale = createSaleAvomark(ticket);
        try {
            createAvomarkSale(card, sale);
        } catch (IOException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Builds the discount entry from the ticket-level discount amount, with quantity 1.0,
     * operation id 2 and no item or itemType.
     */
    public JSONObject addDiscountInfo(TicketInfo ticket) {
        JSONObject discountJson = new JSONObject();
        discountJson.put("amount", ticket.getDiscount());
        discountJson.put("quantity", 1.0);
        JSONObject operationJson = new JSONObject();
        operationJson.put("id", 2);
        discountJson.put("operation", operationJson);
        return discountJson;
    }
}
