/*
 * Manages borne records and pushes some of their settings to each borne over HTTP. Setters for
 * payment, on-seat and maintenance first POST the new flag as JSON to the borne's own endpoint on
 * port 9097 and only then persist it through BorneInfoDao. If that remote call throws IOException,
 * the DAO write is skipped. The other operations hand straight off to the DAO. One lazily created
 * instance holds the DAO that all callers share.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.dao.impl.BorneInfoDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BorneService {

    /**
     * Created once in the constructor; every persistence call in this class goes through this one
     * DAO.
     */
    private BorneInfoDao mBorneInfoDao;
    /**
     * Lazily set on the first getInstance call and reused afterwards.
     */
    private static BorneService m_instance;
    /**
     * Content type used for every POST body built in this class.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private BorneService() {
        mBorneInfoDao = new BorneInfoDao();
    }

    /**
     * Builds the instance and its DAO on the first call; every later call returns that same
     * object.
     */
    public static BorneService getInstance() {
        if(m_instance == null)
            m_instance = new BorneService();
        return m_instance;
    }

    public void addBorne(BorneInfo mBorneInfo) {
        mBorneInfoDao.save(mBorneInfo);
    }

    public void setAddress(BorneInfo mBorneInfo) {
        mBorneInfoDao.setAddress(mBorneInfo);
    }

    public void setName(BorneInfo mBorneInfo) {
        mBorneInfoDao.setName(mBorneInfo);
    }

    /**
     * The remote borne is updated first, so if changePaymentBorne throws, the stored payment flag
     * stays unchanged.
     */
    public void setPaymentEnabled(BorneInfo mBorneInfo) throws IOException {
        changePaymentBorne(mBorneInfo);
        mBorneInfoDao.setPaymentEnabled(mBorneInfo);
    }

    public List<BorneInfo> getBornes() {
        return mBorneInfoDao.getAllBorne();
    }

    public void deleteBorne(BorneInfo mBorneInfo) {
        mBorneInfoDao.remove(mBorneInfo);
    }

    public void changeBorneStatus(BorneInfo mBorneInfo) {
        mBorneInfoDao.changeBorneStatus(mBorneInfo);
    }

    public List<BorneInfo> getBornesByName(String name) {
        return mBorneInfoDao.getBornesByName(name);
    }


    /**
     * Renames each borne returned for "Equipement" from the second space-separated word, e.g.
     * "Equipement 3" becomes "Borne 3" and is saved via setName; a name with no space is left as
     * is.
     */
    public void checkNamesBornes() {
        List<BorneInfo> bornes = getBornesByName("Equipement");
        for (BorneInfo borne : bornes) {
            String name = borne.getName_borne();
            String[] names_array = name.split(" ");
            if(names_array != null && names_array.length > 1) {
                borne.setName_borne("Borne "+ names_array[1]);
                setName(borne);
            }
        }
    }

    /**
     * POSTs {"payment_enabled": flag} to the borne's changePaymentBorne endpoint, and does nothing
     * when the borne or its address is null. The reply must parse as JSON or a JSONException is
     * thrown; otherwise it is only printed, so an error reply does not stop setPaymentEnabled from
     * saving.
     */
    private void changePaymentBorne(BorneInfo borne) throws IOException {
        if(borne != null && borne.getAddress_ip() != null) {
            JSONObject jsonPaymentBorne = new JSONObject();
            jsonPaymentBorne.put("payment_enabled",borne.isPayment_enabled());
            String url = "http://"+borne.getAddress_ip()+":9097/newItems/changePaymentBorne";

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, jsonPaymentBorne.toString());
            Request request = new Request.Builder().url(url).post(body).build();
            // Blocks until the borne answers; network failures reach the caller as IOException.
            Response response = client.newCall(request).execute();

            String reponse =  response.body().string();
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : "+jsonResponse);
        }
    }


    public void setDisableEquipment(BorneInfo mBorneInfo) {
        mBorneInfoDao.setDisableEquipment(mBorneInfo);
    }

    public List<BorneInfo> getEnabledBornes() {
        return mBorneInfoDao.getEnabledBornes();
    }

    /**
     * Asks the borne for three settings keys and returns its reply only when "error" equals "ok",
     * ignoring case. Returns null for a null borne, a missing address or any other error value. A
     * reply without "error" makes getString throw a JSONException.
     */
    public JSONObject getParams(BorneInfo borne) throws IOException {
        if (borne != null && borne.getAddress_ip() != null) {
            JSONObject settingsParams = new JSONObject();
            String[] params = new String[]{"payment.borne", "only.take.away.borne", "borne.in.maintenance"};
            settingsParams.put("params", List.of(params));
            String url = "http://" + borne.getAddress_ip() + ":9097/newItems/getParams";
            // The 3-second connect timeout makes an unreachable borne fail quickly; read and write
            // timeouts keep OkHttp's defaults.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .build();
            RequestBody body = RequestBody.create(JSON, settingsParams.toString());
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = client.newCall(request).execute();
            String reponse = response.body().string();
            JSONObject jsonResponse = new JSONObject(reponse);
            if(jsonResponse.getString("error").equalsIgnoreCase("ok")) return jsonResponse;
        }
        return null;
    }

    /**
     * Same order as setPaymentEnabled: the remote sync must succeed before the DAO stores the
     * flag.
     */
    public void setOnseatEnabled(BorneInfo mBorneInfo) throws IOException {
        changeOnseatBorne(mBorneInfo);
        mBorneInfoDao.setOnseatEnabled(mBorneInfo);
    }

    public void setInMaintenance(BorneInfo mBorneInfo) throws IOException {
        changeInMaintenance(mBorneInfo);
        mBorneInfoDao.setInMaintenance(mBorneInfo);
    }

    /**
     * Sends {"enabled": on-seat flag} to remoteSyncOnseat; the request and reply are handled as in
     * changePaymentBorne.
     */
    public void changeOnseatBorne(BorneInfo borne) throws IOException {
        if(borne != null && borne.getAddress_ip() != null) {
            JSONObject onseat = new JSONObject();
            onseat.put("enabled",borne.isOnseatEnabled());
            String url = "http://"+borne.getAddress_ip()+":9097/newItems/remoteSyncOnseat";

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, onseat.toString());
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = client.newCall(request).execute();

            String reponse =  response.body().string();
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : "+jsonResponse);
        }
    }

    /**
     * Sends {"activated": maintenance flag} to remoteSyncMaintenance; a null borne or address
     * sends nothing.
     */
    public void changeInMaintenance(BorneInfo borne) throws IOException {
        if(borne != null && borne.getAddress_ip() != null) {
            JSONObject maintenance = new JSONObject();
            maintenance.put("activated", borne.isInMaintenance());
            String url = "http://" + borne.getAddress_ip() + ":9097/newItems/remoteSyncMaintenance";

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, maintenance.toString());
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = client.newCall(request).execute();

            String reponse = response.body().string();
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : " + jsonResponse);
        }
    }

    public void save(BorneInfo borneInfo) {
        mBorneInfoDao.saveSettings(borneInfo);
    }

    /**
     * Pushes one tag's number, enabled and closed flags to the borne without touching the DAO; the
     * write timeout is cut to 500 ms.
     */
    public void toggleTag(BorneInfo borne, TagInfo t) throws IOException {
        if(borne != null && borne.getAddress_ip() != null) {
            JSONObject tag = new JSONObject();
            tag.put("number", t.getNumber());
            tag.put("enabled", t.isEnabled());
            tag.put("closed", t.isClosed());
            String url = "http://" + borne.getAddress_ip() + ":9097/newItems/toggleTag";
            OkHttpClient client = new OkHttpClient.Builder().writeTimeout(500, TimeUnit.MILLISECONDS).build();
            RequestBody body = RequestBody.create(JSON, tag.toString());
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = client.newCall(request).execute();

            String reponse = response.body().string();
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : " + jsonResponse);
        }
    }

    /**
     * Builds TagInfo objects from the "tags" array and returns an empty list when that key is
     * missing or null. Each element is re-parsed from its string form. A missing deleted, enabled,
     * number, name or id field throws JSONException and no list is returned.
     */
    public List<TagInfo> parseTags(JSONObject jsonResponse) {
        List<TagInfo> tags = new ArrayList<>();
        boolean hasValidTags = jsonResponse.has("tags") && !jsonResponse.isNull("tags");
        if(hasValidTags) {
            JSONArray rawTags = jsonResponse.getJSONArray("tags");
            for (int i = 0; i < rawTags.length(); i++) {
                JSONObject rawTag = new JSONObject(rawTags.get(i).toString());
                TagInfo tag = new TagInfo();
                tag.setDeleted(rawTag.getBoolean("deleted"));
                tag.setEnabled(rawTag.getBoolean("enabled"));
                tag.setNumber(rawTag.getInt("number"));
                tag.setName(rawTag.getString("name"));
                tag.setId(rawTag.getInt("id"));
                tags.add(tag);
            }
        }
        return tags;
    }
}
