/*
 * Stores and changes BorneInfo records through BorneInfoDao, held by a shared instance created on
 * first use, and sends the payment setting to the device over HTTP. setPaymentEnabled first posts
 * the flag to the device's IP address and then writes it through the DAO, so a failed request
 * throws IOException before the stored value changes. checkNamesBornes renames the entries found
 * under the name "Equipement" to "Borne" followed by the second word of the old name.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.dao.impl.BorneInfoDao;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BorneService {

    private static BorneService m_instance;
    private BorneInfoDao mBorneInfoDao;
    
    /**
     * Media type of the JSON body that changePaymentBorne posts.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    private BorneService() {
        mBorneInfoDao = new BorneInfoDao();
    }

    public static BorneService getInstance() {
        if (m_instance == null) {
            m_instance = new BorneService();
        }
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

    public void setPaymentEnabled(BorneInfo mBorneInfo) throws IOException {
        
        changePaymentBorne(mBorneInfo);
        mBorneInfoDao.setPaymentEnabled(mBorneInfo);
    }

    public List<BorneInfo> getBornes() {
        return mBorneInfoDao.list();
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

    public void checkNamesBornes() {
        List<BorneInfo> bornes = getBornesByName("Equipement");
        for (BorneInfo borne : bornes) {
            String name = borne.getName_borne();
            // Splits on single spaces: "Equipement 3" gives ["Equipement", "3"] and becomes "Borne
            // 3". A name without a space yields one element and is left unchanged.
            String[] names_array = name.split(" ");
            if (names_array != null && names_array.length > 1) {
                borne.setName_borne("Borne " + names_array[1]);
                // Each renamed entry is written back on its own through setName.
                setName(borne);
            }
        }
    }
    
    private void changePaymentBorne(BorneInfo borne) throws IOException {

        // When there is no borne or no IP address, nothing is sent and the method returns, so
        // setPaymentEnabled still stores the flag.
        if (borne != null && borne.getAddress_ip() != null) {
            JSONObject jsonPaymentBorne = new JSONObject();
            jsonPaymentBorne.put("payment_enabled", borne.isPayment_enabled());

            // The stored IP is used as the host, with port 9095 and the path
            // /items/changePaymentBorne.
            String url = "http://" + borne.getAddress_ip() + ":9095/items/changePaymentBorne";
            
            OkHttpClient client = new OkHttpClient();

            RequestBody body = RequestBody.create(JSON, jsonPaymentBorne.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // execute is synchronous, so the caller waits for the device. The reply must parse as
            // JSON or the JSONObject constructor throws, and the parsed reply is only printed.
            Response response = client.newCall(request).execute();
            String reponse = response.body().string();
            JSONObject jsonResponse = new JSONObject(reponse);
            System.out.println("+++++++ jsonResponse : " + jsonResponse);
        }

    }

}
