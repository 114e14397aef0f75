/*
 * Keeps kiosk records through a DAO and pushes payment on/off changes to each kiosk over HTTP. One
 * lazily created instance holds the DAO and a PropertyChangeSupport, and most methods pass
 * straight to the DAO. setPaymentEnabled posts the flag to the kiosk before saving it, so if the
 * HTTP call or the reply parsing throws, the stored flag stays unchanged. blockUnblockBorne
 * switches system status and, when enabling, notifies listeners on the JavaFX thread.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.BorneInfo;
import fr.brivevio.dorreria.dao.impl.BorneInfoDao;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.List;

import javafx.application.Platform;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BorneService {

  public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  private static BorneService m_instance;
  private BorneInfoDao mBorneInfoDao;
  private PropertyChangeSupport support;

  private BorneService() {
    this.mBorneInfoDao = new BorneInfoDao();
    support = new PropertyChangeSupport(this);
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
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

  /**
   * Renames kiosks returned for "Equipement" by keeping only the second space-separated word:
   * "Equipement 3" becomes "Borne 3", and "Equipement 3 A" also becomes "Borne 3". A name with no
   * space is left as it is.
   */
  public void checkNamesBornes() {
    List<BorneInfo> bornes = getBornesByName("Equipement");
    for (BorneInfo borne : bornes) {
      String name = borne.getName_borne();
      String[] names_array = name.split(" ");
      if (names_array != null && names_array.length > 1) {
        borne.setName_borne("Borne " + names_array[1]);
        setName(borne);
      }
    }
  }

  private void changePaymentBorne(BorneInfo borne) throws IOException {
    // With no kiosk or no IP the request is skipped without error, so the caller still saves the
    // flag.
    if (borne != null && borne.getAddress_ip() != null) {
      JSONObject jsonPaymentBorne = new JSONObject();
      jsonPaymentBorne.put("payment_enabled", borne.isPayment_enabled());
      String url = "http://" + borne.getAddress_ip() + ":9095" + "/items/changePaymentBorne";
      OkHttpClient client = new OkHttpClient();
      RequestBody body = RequestBody.create(JSON, jsonPaymentBorne.toString());
      Request request = new Request.Builder().url(url).post(body).build();
      Response response = client.newCall(request).execute();
      String reponse = response.body().string();
      // The reply body must be a JSON object, or this constructor throws and the flag is not
      // saved.
      JSONObject jsonResponse = new JSONObject(reponse);
      System.out.println("+++++++ jsonResponse : " + jsonResponse);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    support.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    support.removePropertyChangeListener(pcl);
  }

  public void blockUnblockBorne(String status) {
    System.out.println("++++++++++++++ blockUnblockBorne()");
    try {
      // Any other value, including null, takes the enable branch.
      if (status != null && status.equals("disabled")) {
        AppLocal.dlSystem.changeStatusDisable();
        AppLocal.change_status_borne = true;
      } else {
        AppLocal.dlSystem.changeStatusEnable();
        AppLocal.change_status_borne = true;
        Platform.runLater(() -> {
          // Fires even though both values are null, because PropertyChangeSupport only suppresses
          // events whose equal old and new values are non-null.
          support.firePropertyChange("active", null, null);
        });
      }
    } catch (BasicException ex) {
      // The exception is logged and not rethrown, and change_status_borne stays unset when the
      // status call fails.
      LogToFile.log("severe", ex.getMessage(), ex);
    }
  }
}
