/*
 * Keeps a local store of promo codes in step with a remote back office, and reports each used code
 * to a JSON API. A single lazily created instance reads the brand SIRET and a KeenIo user value
 * once, in its constructor. The used-code report sends those cached values, while the two download
 * methods look up the SIRET again on every call. downloadPromoCode pulls the whole list for the
 * SIRET, inserting unknown codes and overwriting stored ones whose remote updatedAt is newer.
 * downloadPromoCodeByCode fetches one code and returns it without storing it, and both downloads
 * map JSON to an entity through setInfoPromoCode.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.PromoCode;
import fr.brivevio.dorreria.dao.impl.PromoCodeDao;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoCodeService {

    /**
     * Created on the first getInstance call and reused afterwards, so the SIRET and KeenIo values
     * read by the constructor stay fixed for the life of the process.
     */
    private static PromoCodeService m_instance;
    private PromoCodeDao mPromoCodeDao;
    /**
     * The SIRET is appended directly as the last path segment of this base URL.
     */
    private String URL_PROMO_CODE = "https://api-backoffice.example/api/reductions/redfind/";
    private final String ID = "id";
    private final String PROMO_CODE = "code_promo";
    private final String TYPE = "type";
    private final String AMOUNT = "montant";
    private final String SOURCE = "source";
    private final String DATE_START = "datedebut";
    private final String DATE_END = "datefin";
    private final String DELIVERY = "en_livraison";
    private final String TAKE_AWAY = "a_emporter";
    private final String AT_SPOT = "sur_place";
    private final String DRIVE = "drive";
    private final String UPDATEDAT = "updatedAt";
    private AppConfig appConfig;

    /**
     * The franchise id, the code and the SIRET are appended in that order, joined by "&", e.g.
     * base + "F12&SUMMER&4455".
     */
    private String URL_PROMO_CODE_BY_FRANSHISE_SIRET = "https://api-backoffice.example/api/reductions/clickandcollect/";
    private String URL_SEND_PROMOCODE_USED = "https://json-api.example/api/v1/codepromoitem/NewItemused";

    /**
     * Filled by the constructor; stays empty when dlSales is null, no brand record is found or the
     * lookup fails.
     */
    private String SIRET_VAL = "";
    private final String CUSTOMER = "client";
    private final String FRANCHISE_ID = "franchiseId";
    private final String SIRET = "siret";
    private final String KEENIO = "KeenIo";
    private final String CODE_PROMO = "code_promo";

    /**
     * Replaced by "-" when the lookup returns null, so the report always carries a value once
     * dlItems was available.
     */
    private String KEENIO_VAL = "";

    public final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private PromoCodeService() {
        this.mPromoCodeDao = new PromoCodeDao();
        // The sales and item layers may not be ready yet; each lookup is skipped independently
        // when its layer is null.
        if (AppLocal.dlSales != null) {
            try {

                MarqueNFC marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);

                if (marqueNF != null) {

                    this.SIRET_VAL = marqueNF.getSiret();
                }
            } catch (Exception ex) {
                // A failed lookup is only logged, and SIRET_VAL keeps its previous value.
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

        if (AppLocal.dlItems != null) {
            try {
                this.KEENIO_VAL = AppLocal.dlItems.getUserKeenIo();

                if (this.KEENIO_VAL == null) {
                    this.KEENIO_VAL = "-";
                }

            } catch (BasicException ex) {
                LogToFile.log("severe", null, ex);
            }
        }
    }

    /**
     * Get an instance of PromoCodeService
     *
     * @return
     */
    public static PromoCodeService getInstance() {
        if (m_instance == null) {
            m_instance = new PromoCodeService();
        }

        return m_instance;
    }

    /**
     * Download promo code
     */
    public void downloadPromoCode() {
        try {
            MarqueNFC marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
            System.out.println("+++++++++ marqueNF : " + marqueNF);

            if (marqueNF != null) {
                System.out.println("++++++++++++ marqueNF.getSiret() : " + marqueNF.getSiret());
                // Without a SIRET there is no URL to query, so nothing is fetched or changed
                // locally.
                if (marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty()) {
                    String url = URL_PROMO_CODE + marqueNF.getSiret();
                    OkHttpClient client = new OkHttpClient().newBuilder()
                            .build();
                    Request request = new Request.Builder()
                            .url(url)
                            .method("GET", null)
                            .build();
                    Response response = client.newCall(request).execute();
                    // Any status other than 200 is ignored silently and the local store is left
                    // untouched.
                    if (response.code() == 200) {
                        String response_promo_code = response.body().string();
                        // The body must be a JSON array; a parse error jumps to the catch below,
                        // while entries already saved by earlier iterations stay saved.
                        JSONArray arrayPromoCode = new JSONArray(response_promo_code);
                        System.out.println("++++++++++++++++ jsonResponse ********************: " + arrayPromoCode);
                        for (int i = 0; i < arrayPromoCode.length(); i++) {
                            JSONObject jsonPromoCode = arrayPromoCode.getJSONObject(i);

                            // A null id is mapped to 0, so the lookup then searches for id_source
                            // 0.
                            int id_source = jsonPromoCode.isNull(ID) ? 0 : jsonPromoCode.getInt(ID);
                            PromoCode mPromoCode = this.mPromoCodeDao.findByIdSource(id_source);
                            System.out.println("++++++++++++ mPromoCode : " + mPromoCode);

                            if (mPromoCode != null) {
                                Date last_update = jsonPromoCode.isNull(UPDATEDAT) ? null : DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(jsonPromoCode.getString(UPDATEDAT));
                                // A stored code is rewritten only when the remote updatedAt is
                                // strictly later. For example, stored 10:00 and remote 10:05
                                // triggers a merge, while remote 10:00 leaves it unchanged.
                                if (mPromoCode.getLast_update().before(last_update)) {
                                    setInfoPromoCode(mPromoCode, jsonPromoCode);
                                    this.mPromoCodeDao.merge(mPromoCode);
                                }
                            } else {
                                mPromoCode = new PromoCode();
                                setInfoPromoCode(mPromoCode, jsonPromoCode);
                                this.mPromoCodeDao.save(mPromoCode);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
        }

    }

    /**
     * getString, getDouble, getBoolean and getInt throw JSONException when a key is missing, so
     * code, type, amount, the four channel flags and id are required. source falls back to an
     * empty string through optString, and any date given as JSON null is stored as null.
     */
    private void setInfoPromoCode(PromoCode mPromoCode, JSONObject jsonPromoCode) throws ParseException {
        mPromoCode.setPromo_code(jsonPromoCode.getString(PROMO_CODE));
        mPromoCode.setType(jsonPromoCode.getString(TYPE));
        mPromoCode.setAmount(jsonPromoCode.getDouble(AMOUNT));
        mPromoCode.setSource(jsonPromoCode.optString(SOURCE));
        mPromoCode.setDelivery(jsonPromoCode.getBoolean(DELIVERY));
        mPromoCode.setTake_away(jsonPromoCode.getBoolean(TAKE_AWAY));
        mPromoCode.setAt_spot(jsonPromoCode.getBoolean(AT_SPOT));
        mPromoCode.setDrive(jsonPromoCode.getBoolean(DRIVE));
        mPromoCode.setId_source(jsonPromoCode.getInt(ID));

        // All three dates use FORMATTER_DATE_TIME_ZONE_SSS; a ParseException propagates to the
        // calling download method, which logs it.
        Date date_start = jsonPromoCode.isNull(DATE_START) ? null : DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(jsonPromoCode.getString(DATE_START));
        Date date_end = jsonPromoCode.isNull(DATE_END) ? null : DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(jsonPromoCode.getString(DATE_END));
        Date last_update = jsonPromoCode.isNull(UPDATEDAT) ? null : DateUtils.FORMATTER_DATE_TIME_ZONE_SSS.parse(jsonPromoCode.getString(UPDATEDAT));
        mPromoCode.setDate_start(date_start);
        mPromoCode.setDate_end(date_end);
        mPromoCode.setLast_update(last_update);
    }

    /**
     * Reads the local store only; no network call is made.
     */
    public PromoCode getPromoCode(String promo_code) {
        return this.mPromoCodeDao.getPromoCode(promo_code);
    }

    /**
     * Download a promo code by its code
     *
     * @param code
     * @return
     */
    public PromoCode downloadPromoCodeByCode(String code) {
        // Without a franchise id the request cannot be built, so null is returned before any
        // lookup.
        if (AppLocal.FRANCHISE_ID == null || AppLocal.FRANCHISE_ID.isEmpty()) {
            return null;
        }

        try {
            MarqueNFC marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
            System.out.println("+++++++++ marqueNF : " + marqueNF);

            if (marqueNF == null) {
                return null;
            }

            System.out.println("++++++++++++ marqueNF.getSiret() : " + marqueNF.getSiret());

            if (marqueNF.getSiret() == null || marqueNF.getSiret().isEmpty()) {
                return null;
            }

            String url = URL_PROMO_CODE_BY_FRANSHISE_SIRET + AppLocal.FRANCHISE_ID + "&" + code + "&" + marqueNF.getSiret();
            System.out.println("+++++ url : " + url);
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .method("GET", null)
                    .build();
            Response response = client.newCall(request).execute();

            // Non-200 responses and empty bodies both yield null, just like a failure caught
            // below.
            if (response.code() != 200) {
                return null;
            }

            String response_promo_code = response.body().string();

            if (response_promo_code == null || response_promo_code.isEmpty()) {
                return null;
            }

            System.out.println("++ response_promo_code : " + response_promo_code);
            // Here the body must be a single JSON object, not an array. The resulting entity is
            // returned unsaved.
            JSONObject jsonPromoCode = new JSONObject(response_promo_code);
            PromoCode mPromoCode = new PromoCode();

            setInfoPromoCode(mPromoCode, jsonPromoCode);

            System.out.println("+++++ mPromoCode : " + mPromoCode);

            return mPromoCode;

        } catch (Exception e) {
            LogToFile.log("severe", e.getMessage(), e);
        }

        return null;

    }

    /**
     * Posts a JSON object with siret, franchiseId, code_promo, KeenIo, type and client. The
     * response is only printed and its status is not checked. org.json drops a key whose value is
     * null, so a null franchise id or phone number leaves that key out.
     */
    public void sendUsedPromocode(String promoCode, String type, String phoneCustomer) {
        try {
            JSONObject json = new JSONObject();

            json.put(SIRET, SIRET_VAL);
            json.put(FRANCHISE_ID, AppLocal.FRANCHISE_ID);
            json.put(CODE_PROMO, promoCode);
            json.put(KEENIO, this.KEENIO_VAL);
            json.put(TYPE, type);
            json.put(this.CUSTOMER, phoneCustomer);

            System.out.println("+++++++++ json : " + json);

            OkHttpClient client = new OkHttpClient();

            RequestBody body = RequestBody.create(JSON, json.toString());

            Request request = new Request.Builder()
                    .url(this.URL_SEND_PROMOCODE_USED)
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();
            System.out.println("+++++++ response : " + response);

        } catch (IOException e) {
            LogToFile.log("severe", e.getMessage(), e);
        }
    }
}
