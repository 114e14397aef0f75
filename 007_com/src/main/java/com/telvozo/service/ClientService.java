/*
 * Sends client and version information from this point-of-sale installation to two remote HTTP
 * endpoints as JSON. synchronizeClientInfos builds a Client from the licence ids and a MarqueNFC
 * record, wraps it with app and version fields, and posts it through postToServer. It posts only
 * when the m_keenProject field is set. updatePOSVersion reads the SIRET and the user's analytics
 * id itself and posts them with the version to a second endpoint. Both methods catch and log
 * network exceptions instead of propagating them.
 */
package com.telvozo.service;

import com.telvozo.keen.CassandraManager;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.norm.beans.Client;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientService {

    private static final String API_URL = "https://api-version.example";
    /**
     * Endpoint that postToServer sends the client payload to.
     */
    private static final String URL_CLIENT = API_URL + "/clients";

    /**
     * Gatekeeper for synchronizeClientInfos: when null, the method builds the Client but sends
     * nothing.
     */
    private CassandraManager m_keenProject;

    /**
     * marque must be non-null, because its getters are called directly. JSONException from
     * building the payload propagates to the caller.
     */
    public void synchronizeClientInfos(MarqueNFC marque) throws JSONException {
        JSONObject json = new JSONObject();

        Client client = new Client(AppLocal.getLicenceId() + "",
                AppLocal.getActivationId() + "",
                marque.getCompany(),
                marque.getAdresse1() + " " + marque.getCity() + " " + marque.getCountry(),
                marque.getEmail(),
                marque.getTel(),
                marque.getSiret(),
                new Date(),
                marque.getIntraTVA(),
                marque.getZipCode() );
        if (m_keenProject != null) {
            String user_keen_id = m_keenProject.readUserInfoInflux();

            Map<String, Object> clientMap = new HashMap<>();
            clientMap.put("licenceId", client.getLicenceId());
            clientMap.put("activationId", client.getActivationId());
            clientMap.put("company", client.getCompany());
            clientMap.put("adresse", client.getAdresse());
            clientMap.put("email", client.getEmail());
            clientMap.put("tel", client.getTel());
            clientMap.put("siret", client.getSiret());
            clientMap.put("tvaIntra", client.getTvaIntra());
            clientMap.put("zipCode", client.getZipCode());
            clientMap.put("teamviewerId", LogToFile.getTeamViewerId());
            clientMap.put("token", AppLocal.token);
            clientMap.put("userKeenId", user_keen_id);

            // The payload nests the client map under "client" beside app name, software version
            // and the daily code from AppVarUtils; toString(1) indents the JSON by one space per
            // level.
            json.put("client", clientMap);
            json.put("appName", "Dorreria");
            json.put("soft", "10.0.1.27");
            json.put("code", AppVarUtils.generatorDailyCode());
            postToServer(json.toString(1));
        }
    }

    /**
     * Posts the JSON string to URL_CLIENT with a new OkHttpClient on each call. Only the HTTP
     * status is printed. The returned object is null on every path, and an IOException is logged,
     * not thrown.
     */
    private JSONObject postToServer(String json) throws JSONException {

        OkHttpClient client = new OkHttpClient();
        JSONObject jsn = null;
        // the payload carries the token, so only its size is printed
        System.out.println("++ json length : " + json.length());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(URL_CLIENT)
                .post(requestBody)
                .build();

        try (Response response = client.newCall(request).execute()) {
            int httpResponseCode = response.code();
            System.out.println("+++++++++++ httpResponseCode : " + httpResponseCode);
            // Reads the body to completion before the try-with-resources closes the response; the
            // content is discarded.
            response.body().string();
        } catch (IOException ex) {
            LogToFile.log("severe", null, ex);
        }
        return jsn;
    }

    /**
     * Posts siret, keenio, the version string and AppLocal.source_order to the version-check
     * endpoint. Any exception, including a failed fetch or network error, is logged and swallowed.
     */
    public void updatePOSVersion() {
        try {
            String keenio = "";
            String siret = "";

            MarqueNFC marqueNF = MarqueNFC.fetchOrStore(AppLocal.dlSales);
            // siret stays "" unless the fetched record has a non-empty SIRET.
            if (marqueNF != null && marqueNF.getSiret() != null && !marqueNF.getSiret().isEmpty())
                siret = marqueNF.getSiret();

            // keenio is "" when dlItems is not set, and "-" when the loader is set but returns
            // null.
            if (AppLocal.dlItems != null) {
                keenio = AppLocal.dlItems.getUserKeenIo();
                if (keenio == null)
                    keenio = "-";
            }


            JSONObject jsonBody = new JSONObject();
            jsonBody.put("siret", siret);
            jsonBody.put("keenio", keenio);
            jsonBody.put("version", "10.0.1.27");
            jsonBody.put("name", AppLocal.source_order);
            OkHttpClient client = new OkHttpClient();

            String url = "https://json.example/api/v1/VersionRestaurant/checkAndChangeVersion";

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            System.out.println("+++++++++ response : " + response);
        } catch (Exception ex) {
            LogToFile.log("severe", null, ex);
        }
    }

    public void sendVersion() {

    }


}
