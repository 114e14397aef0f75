package fr.brivevio.dorreria.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.LicenceInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Licence of this till, as the licence server (its address in the setting "licence.server.url")
 * knows it. Nothing is decided here: without an answer from the server there is no licence.
 */
public class InfoLicenceGeneratedService {

    public static final String LICENCE_SERVER_URL = "licence.server.url";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static InfoLicenceGeneratedService m_instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private InfoLicenceGeneratedService() {
    }

    public static InfoLicenceGeneratedService getInstance() {
        if (m_instance == null) {
            m_instance = new InfoLicenceGeneratedService();
        }
        return m_instance;
    }

    /**
     * Asks the licence server for the licence of this key and SIRET, and to activate it for this
     * till when activate is true. Null when no server is set, it cannot be reached or it does not
     * answer with a licence.
     */
    public LicenceInfo getInfoLicence(String key, String siret, boolean activate) {
        HttpUrl base = serverUrl();
        if (base == null) {
            return null;
        }
        HttpUrl url = base.newBuilder().addPathSegment("licences").addPathSegment(key)
                .addQueryParameter("siret", siret).addQueryParameter("activate", String.valueOf(activate))
                .addQueryParameter("token", AppConfig.getInstance().getProperty("machine.token")).build();
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return gson.fromJson(response.body().string(), LicenceInfo.class);
        } catch (IOException | RuntimeException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Tells the licence server which till (host name, display type) now uses the licence.
     */
    public boolean updateUserKeenIo(String key, String siret, LicenceInfo licence) {
        HttpUrl base = serverUrl();
        if (base == null || licence == null) {
            return false;
        }
        JsonObject user = new JsonObject();
        user.addProperty("key", key);
        user.addProperty("siret", siret);
        user.addProperty("token", AppConfig.getInstance().getProperty("machine.token"));
        user.addProperty("name_machine", licence.getName_machine());
        user.addProperty("type", licence.getType());
        HttpUrl url = base.newBuilder().addPathSegment("licences").addPathSegment(key).addPathSegment("users").build();
        try (Response response = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(user.toString(), JSON)).build()).execute()) {
            return response.isSuccessful();
        } catch (IOException | RuntimeException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Forgets the identity of this till (its token): a new one is made at the next start, and
     * the licence must be activated again.
     */
    public void resetLicence() {
        AppConfig config = AppConfig.getInstance();
        config.setProperty("machine.token", null);
        config.save();
    }

    private HttpUrl serverUrl() {
        String url = AppConfig.getInstance().getProperty(LICENCE_SERVER_URL);
        return url.isEmpty() ? null : HttpUrl.parse(url);
    }
}
