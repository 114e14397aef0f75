/*
 * Gathers period grand totals from the local order store and consolidates them per period and
 * machine. The totals are either saved locally or posted as JSON over HTTP to a master till.
 * addToZGlobal is the entry point and picks the role from AppLocal.MODEL_CAISSE: an "Esclave" till
 * sends its periods with sendPeriods, while a "Maitre" till stores them itself with
 * synchronizePeriods. In both cases a period is marked through dlOrders.addToZGlobal only once it
 * has been stored or acknowledged. The getZglobal overloads and getXglobal read consolidated
 * records back, filtered by a period-id pattern, a period type and a list of equipment addresses.
 * All calls share one lazily created instance holding the two DAOs.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.GroupedTax;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.norm.beans.GrandTotalPeriode;
import fr.brivevio.dorreria.dao.entities.ZGlobalInfo;
import fr.brivevio.dorreria.dao.entities.ZGlobalInfoDTO;
import fr.brivevio.dorreria.dao.entities.ZGlobalTax;
import fr.brivevio.dorreria.dao.impl.ZGlobalInfoDao;
import fr.brivevio.dorreria.dao.impl.ZGlobalTaxDao;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZGlobalService {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ZGlobalService m_instance;
    private ZGlobalInfoDao mZGlobalInfoDao = new ZGlobalInfoDao();
    private ZGlobalTaxDao zGlobalTaxDao = new ZGlobalTaxDao();
    
    private ZGlobalService() {
        
    }
    
    /**
     * The first call builds the instance; every later call returns that same object, so all
     * callers share its two DAOs.
     */
    public static ZGlobalService getInstance() {
        if (m_instance == null) {
            m_instance = new ZGlobalService();
        }
        return m_instance;
    }
    
    /**
     * Which periods come back is decided entirely by dlOrders; addToZGlobal passes this list on
     * unchanged.
     */
    public List<GrandTotalPeriode> getGrandTotauxPeriod() throws BasicException {
        return AppLocal.dlOrders.getGrandTotauxPeriod();
    }

    /**
     * For each period it builds a ZGlobalInfo from the period, the source label and
     * AppLocal.source_order, and stamps it with this machine's address. It saves the info only
     * when no record exists yet for the same period and equipment. A null list does nothing. If
     * getLocalHost throws, the loop stops with UnknownHostException, and periods earlier in the
     * list stay saved and marked.
     */
    public void synchronizePeriods(List<GrandTotalPeriode> periods, String source_periode) throws BasicException, UnknownHostException {
        if (periods != null) {
            for (GrandTotalPeriode grandTotalPeriod : periods) {
                ZGlobalInfo mZGlobalInfo = new ZGlobalInfo();
                mZGlobalInfo.setInfos(grandTotalPeriod, source_periode, AppLocal.source_order);
                // The local host is resolved again for every period, so the address is read once
                // per loop pass.
                InetAddress ip_machine = InetAddress.getLocalHost();
                if (ip_machine != null) {
                    mZGlobalInfo.setAddress_ip(ip_machine.getHostAddress());
                }
                // The duplicate lookup runs only when both the address and the period id are set.
                // If either is null, the lookup is skipped, the result is null, and the record is
                // saved unconditionally.
                ZGlobalInfo zGlobalInfoDB = (mZGlobalInfo.getAddress_ip() != null && mZGlobalInfo.getId_periode() != null) ? mZGlobalInfoDao.getZGlobalByPeriodeAndEquipement(mZGlobalInfo) : null;
                if (zGlobalInfoDB == null) {
                    save(mZGlobalInfo);
                    // Only newly saved periods are marked. A period that already has a record for
                    // this machine is left unmarked here.
                    AppLocal.dlOrders.addToZGlobal(grandTotalPeriod);
                }
            }
        }
    }

    /**
     * Stores periods given as a JSON array. Unlike the list overload, it takes the address from
     * the JSON through setInfos rather than from the local host, and it never marks anything in
     * dlOrders. Duplicates are skipped with the same period-and-equipment check.
     */
    public void synchronizePeriods(JSONArray jsonArrayGTP) {
        for (int i = 0; i < jsonArrayGTP.length(); i++) {
            JSONObject jsonObjectGTP = jsonArrayGTP.getJSONObject(i);
            ZGlobalInfo mZGlobalInfo = new ZGlobalInfo();
            mZGlobalInfo.setInfos(jsonObjectGTP);
            ZGlobalInfo zGlobalInfoDB = (mZGlobalInfo.getAddress_ip() != null && mZGlobalInfo.getId_periode() != null) ? mZGlobalInfoDao.getZGlobalByPeriodeAndEquipement(mZGlobalInfo) : null;
            if (zGlobalInfoDB == null) {
                save(mZGlobalInfo);
            }
        }
    }

    /**
     * It copies the tax rows with clone and empties the info's own tax collection, then saves the
     * info on its own. Each copy is then pointed at the saved info and saved separately. After
     * this method, the tax collection on the passed object stays cleared.
     */
    public void save(ZGlobalInfo mZGlobalInfo) {
        List<ZGlobalTax> taxes = new ArrayList<ZGlobalTax>();
        if (mZGlobalInfo.getGlobalTaxes() != null) {
            for(ZGlobalTax taxe : mZGlobalInfo.getGlobalTaxes()){
                taxes.add((ZGlobalTax)taxe.clone());
            }
            mZGlobalInfo.getGlobalTaxes().clear();
        }
        // The info is saved before any tax, so each tax row can be given the saved parent through
        // setzGlobal in the loop below.
        mZGlobalInfoDao.save(mZGlobalInfo);
        for(ZGlobalTax taxe : taxes){
            taxe.setzGlobal(mZGlobalInfo);
            zGlobalTaxDao.save(taxe);
        }
    }

    /**
     * Posts all periods in one JSON array to port 9097 of AppLocal.IP_MASTER, and does nothing
     * when that value is null or empty. The marking is all-or-nothing: every period is marked only
     * on HTTP 200 with a body whose "error" field equals "OK", ignoring case. Any other outcome
     * leaves them all unmarked. Every exception is logged and swallowed, including the one a null
     * period list causes in the loop.
     */
    public void sendPeriods(List<GrandTotalPeriode> periods, String source_periode) {
        System.out.println("**************** AppLocal.IP_MASTER ************ " + AppLocal.IP_MASTER);
        if (AppLocal.IP_MASTER != null && !AppLocal.IP_MASTER.isEmpty()) {
            try {
                JSONArray jsonArrayGTP = new JSONArray();
                InetAddress ip_machine = InetAddress.getLocalHost();
                // If no host is returned, an empty address is sent rather than a null, so every
                // JSON object carries the key.
                String address_ip = ip_machine != null ? ip_machine.getHostAddress() : "";
                for (GrandTotalPeriode mGrandTotalPeriode : periods) {
                    JSONObject jsonObjectGTP = getJSONGTP(mGrandTotalPeriode, source_periode, address_ip);
                    jsonArrayGTP.put(jsonObjectGTP);
                }
                String url = "http://" + AppLocal.IP_MASTER + ":9097/newItems/sendZGlobal";
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArrayGTP.toString());
                Request request = new Request.Builder().url(url).post(body).build();
                // The call is synchronous, so the caller blocks until the master answers or the
                // client gives up.
                Response response = client.newCall(request).execute();
                if (response.code() == 200) {
                    String reponse = response.body().string();
                    JSONObject jsonResponse = new JSONObject(reponse);
                    // A missing or null "error" key counts as failure, just like any text other
                    // than "OK".
                    if (!jsonResponse.isNull("error")) {
                        if (jsonResponse.getString("error").equalsIgnoreCase("OK")) {
                            for (GrandTotalPeriode grandTotalPeriod : periods) {
                                AppLocal.dlOrders.addToZGlobal(grandTotalPeriod);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.log("severe", null, ex);
            }
        }
    }

    /**
     * Flattens one period into a single JSON object. The keys are what travels in the request, so
     * renaming one changes the payload the master receives. Alongside the period's own figures, it
     * adds the caller's source label, AppLocal.source_order as host_name and the given address. It
     * also nests the grouped taxes as an array.
     */
    private JSONObject getJSONGTP(GrandTotalPeriode mGrandTotalPeriode, String source_periode, String address_ip) {
        JSONObject jsonObjectGTP = new JSONObject();
        jsonObjectGTP.put("id_periode", mGrandTotalPeriode.getId());
        jsonObjectGTP.put("type_periode", mGrandTotalPeriode.getTypePeriode());
        jsonObjectGTP.put("total", mGrandTotalPeriode.getCumul());
        jsonObjectGTP.put("tva_5_5", mGrandTotalPeriode.getTva5());
        jsonObjectGTP.put("tva_10", mGrandTotalPeriode.getTva10());
        jsonObjectGTP.put("tva_20", mGrandTotalPeriode.getTva20());
        jsonObjectGTP.put("tva_0", mGrandTotalPeriode.getTva0());
        jsonObjectGTP.put("tva_7_7", mGrandTotalPeriode.getTva_7_7());
        jsonObjectGTP.put("tva_2_5", mGrandTotalPeriode.getTva_2_5());
        jsonObjectGTP.put("tva_2_1", mGrandTotalPeriode.getTva_2_1());
        jsonObjectGTP.put("tva_8_5", mGrandTotalPeriode.getTva_8_5());
        jsonObjectGTP.put("tva_5_5_ht", mGrandTotalPeriode.getTva_5_5_ht());
        jsonObjectGTP.put("tva_10_ht", mGrandTotalPeriode.getTva_10_ht());
        jsonObjectGTP.put("tva_20_ht", mGrandTotalPeriode.getTva_20_ht());
        jsonObjectGTP.put("tva_0_ht", mGrandTotalPeriode.getTva_0_ht());
        jsonObjectGTP.put("tva_7_7_ht", mGrandTotalPeriode.getTva_7_7_ht());
        jsonObjectGTP.put("tva_2_5_ht", mGrandTotalPeriode.getTva_2_5_ht());
        jsonObjectGTP.put("tva_2_1_ht", mGrandTotalPeriode.getTva_2_1_ht());
        jsonObjectGTP.put("tva_8_5_ht", mGrandTotalPeriode.getTva_8_5_ht());
        jsonObjectGTP.put("cash_total", mGrandTotalPeriode.getCash_total());
        jsonObjectGTP.put("cb_total", mGrandTotalPeriode.getCb_total());
        jsonObjectGTP.put("tr_total", mGrandTotalPeriode.getTr_total());
        jsonObjectGTP.put("debit_total", mGrandTotalPeriode.getDebit_total());
        jsonObjectGTP.put("credit_employee_total", mGrandTotalPeriode.getCredit_employee_total());
        jsonObjectGTP.put("loyalty_card", mGrandTotalPeriode.getLoyalty_card());
        jsonObjectGTP.put("cashdro_total", mGrandTotalPeriode.getCashdro_total());
        jsonObjectGTP.put("cash_glory_total", mGrandTotalPeriode.getCash_glory_total());
        jsonObjectGTP.put("virement_total", mGrandTotalPeriode.getVirement_total());
        jsonObjectGTP.put("cheque_total", mGrandTotalPeriode.getCheque_total());
        jsonObjectGTP.put("avoir_decaisse_total", mGrandTotalPeriode.getAvoir_decaisse_total());
        jsonObjectGTP.put("avoir_encaisse_total", mGrandTotalPeriode.getAvoir_encaisse_total());
        jsonObjectGTP.put("twint_total", mGrandTotalPeriode.getTwint_total());
        jsonObjectGTP.put("cheque_vacances_total", mGrandTotalPeriode.getCheque_vacances_total());
        jsonObjectGTP.put("total_orders_at_spot", mGrandTotalPeriode.getTotal_orders_at_spot());
        jsonObjectGTP.put("total_orders_take_away", mGrandTotalPeriode.getTotal_orders_take_away());
        jsonObjectGTP.put("total_orders_delivery", mGrandTotalPeriode.getTotal_orders_delivery());
        jsonObjectGTP.put("total_orders_uber", mGrandTotalPeriode.getTotal_orders_uber());
        jsonObjectGTP.put("total_orders_delivero", mGrandTotalPeriode.getTotal_orders_delivero());
        jsonObjectGTP.put("total_orders_just_eat", mGrandTotalPeriode.getTotal_orders_just_eat());
        jsonObjectGTP.put("total_orders_drive", mGrandTotalPeriode.getTotal_orders_drive());
        jsonObjectGTP.put("total_orders_smood", mGrandTotalPeriode.getTotal_orders_smood());
        jsonObjectGTP.put("number_orders", mGrandTotalPeriode.getNumber_orders());
        jsonObjectGTP.put("number_cb", mGrandTotalPeriode.getNumber_cb());
        jsonObjectGTP.put("number_tr", mGrandTotalPeriode.getNumber_tr());
        jsonObjectGTP.put("number_products_sold", mGrandTotalPeriode.getNumber_products_sold());
        jsonObjectGTP.put("turnover_canceled", mGrandTotalPeriode.getTurnover_canceled());
        jsonObjectGTP.put("total_discount", mGrandTotalPeriode.getTotal_discount());
        jsonObjectGTP.put("total_discount_lines", mGrandTotalPeriode.getTotal_discount_lines());
        jsonObjectGTP.put("source_periode", source_periode);
        jsonObjectGTP.put("host_name", AppLocal.source_order);
        jsonObjectGTP.put("address_ip", address_ip);

        jsonObjectGTP.put("turnover_platform", mGrandTotalPeriode.getTurnover_platform());
        jsonObjectGTP.put("total_orders_deliveroo", mGrandTotalPeriode.getTotal_orders_deliveroo());
        jsonObjectGTP.put("tva_6", mGrandTotalPeriode.getTva_6());
        jsonObjectGTP.put("tva_12", mGrandTotalPeriode.getTva_12());
        jsonObjectGTP.put("tva_21", mGrandTotalPeriode.getTva_21());

        jsonObjectGTP.put("tva_6_ht", mGrandTotalPeriode.getTva_6_ht());
        jsonObjectGTP.put("tva_12_ht", mGrandTotalPeriode.getTva_12_ht());
        jsonObjectGTP.put("tva_21_ht", mGrandTotalPeriode.getTva_21_ht());

        jsonObjectGTP.put("turnover_ubereat", mGrandTotalPeriode.getTurnover_ubereat());
        jsonObjectGTP.put("total_orders_dishop", mGrandTotalPeriode.getTotal_orders_dishop());

        jsonObjectGTP.put("stripe_total", mGrandTotalPeriode.getStripe_total());
        jsonObjectGTP.put("cash_logy_total", mGrandTotalPeriode.getCash_logy_total());
        jsonObjectGTP.put("tva_8_1", mGrandTotalPeriode.getTva_8_1());
        jsonObjectGTP.put("tva_2_6", mGrandTotalPeriode.getTva_2_6());
        jsonObjectGTP.put("tva_8_1_ht", mGrandTotalPeriode.getTva_8_1_ht());
        jsonObjectGTP.put("tva_2_6_ht", mGrandTotalPeriode.getTva_2_6_ht());
        jsonObjectGTP.put("tps", mGrandTotalPeriode.getTps());
        jsonObjectGTP.put("tvq", mGrandTotalPeriode.getTvq());

        jsonObjectGTP.put("credit_card_total", mGrandTotalPeriode.getCredit_card_total());
        jsonObjectGTP.put("debit_card_total", mGrandTotalPeriode.getDebit_card_total());
        jsonObjectGTP.put("total_ht_taxable", mGrandTotalPeriode.getTotal_ht_taxable());
        jsonObjectGTP.put("total_ht_no_taxable", mGrandTotalPeriode.getTotal_ht_no_taxable());

        JSONArray groupedTaxesArray = new JSONArray();
        // Each GroupedTax becomes one object with code_tax, name, rate and total_tax. An empty tax
        // list yields an empty grouped_taxes array, not a missing key.
        for (GroupedTax gtpTaxe : mGrandTotalPeriode.getGtpTaxes()) {
            JSONObject globalTaxObject = new JSONObject();
            globalTaxObject.put("code_tax", gtpTaxe.getCode_taxe());
            globalTaxObject.put("name", gtpTaxe.getName());
            globalTaxObject.put("rate", gtpTaxe.getRate());
            globalTaxObject.put("total_tax", gtpTaxe.getTotal_tax());
            groupedTaxesArray.put(globalTaxObject);
        }
        jsonObjectGTP.put("grouped_taxes", groupedTaxesArray);

        jsonObjectGTP.put("total_ht_orders_at_spot", mGrandTotalPeriode.getTotal_ht_orders_at_spot());
        jsonObjectGTP.put("total_ht_orders_take_away", mGrandTotalPeriode.getTotal_ht_orders_take_away());
        jsonObjectGTP.put("total_ht_orders_delivery", mGrandTotalPeriode.getTotal_ht_orders_delivery());
        jsonObjectGTP.put("total_ht_orders_drive", mGrandTotalPeriode.getTotal_ht_orders_drive());
        jsonObjectGTP.put("number_orders_at_spot", mGrandTotalPeriode.getNumber_orders_at_spot());
        jsonObjectGTP.put("number_orders_take_away", mGrandTotalPeriode.getNumber_orders_take_away());
        jsonObjectGTP.put("number_orders_delivery", mGrandTotalPeriode.getNumber_orders_delivery());
        jsonObjectGTP.put("number_orders_drive", mGrandTotalPeriode.getNumber_orders_drive());
        jsonObjectGTP.put("carte_tr_total", mGrandTotalPeriode.getCarte_tr_total());
        jsonObjectGTP.put("bank_transfer_total", mGrandTotalPeriode.getBank_transfer_total());
        jsonObjectGTP.put("number_carte_tr", mGrandTotalPeriode.getNumber_carte_tr());
        return jsonObjectGTP;
    }

    /**
     * The id pattern and type go to the DAO unchanged. Every returned record is then relabelled
     * with type "j", whatever the DAO returned. A null list is passed back as null.
     */
    public List<ZGlobalInfoDTO> getZglobal(String idPeriod, String typPeriod, List<String> equipements_address) {
        List<ZGlobalInfoDTO> list = mZGlobalInfoDao.getZGlobal(idPeriod, typPeriod, equipements_address);
        if (list != null) {
            for (ZGlobalInfoDTO zGlobalInfoDTO : list) {
                zGlobalInfoDTO.setType_periode("j");
            }
        }
        return list;
    }

    /**
     * Builds a pattern from the year's digits, the month as DateUtils.formatMonth renders it, and
     * a trailing "%". This gives a prefix over daily period ids for that month, which the String
     * overload then queries with type "j".
     */
    public List<ZGlobalInfoDTO> getZglobal(int month, int year, List<String> equipements_address) {
        StringBuilder gtpID = new StringBuilder();
        gtpID.append(year);
        gtpID.append(DateUtils.formatMonth(String.valueOf(month)));
        gtpID.append("%");
        List<ZGlobalInfoDTO> list = getZglobal(gtpID.toString(), "j", equipements_address);
        if (list != null) {
            for (ZGlobalInfoDTO zGlobalInfoDTO : list) {
                zGlobalInfoDTO.setType_periode("j");
            }
        }
        return list;
    }

    /**
     * The pattern is the year's digits followed by "%". The query asks for type "m" records, and
     * each result is labelled "m", so this yields the monthly records of that year.
     */
    public List<ZGlobalInfoDTO> getZglobal(int year, List<String> equipements_address) {
        StringBuilder gtpID = new StringBuilder();
        gtpID.append(year);
        gtpID.append("%");
        List<ZGlobalInfoDTO> list = mZGlobalInfoDao.getZGlobal(gtpID.toString(), "m", equipements_address);
        if (list != null) {
            for (ZGlobalInfoDTO zGlobalInfoDTO : list) {
                zGlobalInfoDTO.setType_periode("m");
            }
        }
        return list;
    }

    /**
     * Looks up one record by its exact period id. Unlike the list overloads, the type the DAO
     * returned is left as it is.
     */
    public ZGlobalInfoDTO getZglobal(String id_periode, List<String> equipements_address) {
        ZGlobalInfoDTO result = mZGlobalInfoDao.getZGlobal(id_periode, equipements_address);
        return result;
    }

    /**
     * The role string is compared ignoring case. The two branches are separate if blocks, so any
     * value other than "Esclave" or "Maitre", or null, only logs the model. The slave branch
     * catches only BasicException, since sendPeriods already swallows its own failures. The master
     * branch catches every Exception.
     */
    public void addToZGlobal(String source_cloture) {
        System.out.println("++++++++ addToZGlobal ***************");
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Esclave")) {
            try {
                System.out.println("++++++++ start :  addToZGlobal " + new Date());
                List<GrandTotalPeriode> periods = this.getGrandTotauxPeriod();
                if (periods != null) {
                    System.out.println("++++ periods size : " + periods.size());
                }
                this.sendPeriods(periods, source_cloture);
            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        System.out.println("AppLocal.MODEL_CAISSE : " + AppLocal.MODEL_CAISSE);
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
            try {
                System.out.println("++++++++ start : " + new Date());
                List<GrandTotalPeriode> periods = this.getGrandTotauxPeriod();
                // With a null period list this size call throws. The broad catch below logs the
                // error, and synchronizePeriods is then skipped.
                System.out.println("++++++++++ size z global : " + periods.size());
                this.synchronizePeriods(periods, source_cloture);
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Builds a running month-to-date report from the current month's daily records. On the first
     * day of the month it returns null without querying. On any later day it asks the DAO with the
     * current month's id followed by "%" and type "j". Any result is relabelled as type "m", with
     * that pattern as its id and " X global " as its title.
     */
    public ZGlobalInfoDTO getXglobal(List<String> equipements_address) {
        Date date = new Date();
        // getDate is the day of the month in the local time zone, so only day 1 takes the null
        // branch.
        if (date.getDate() > 1) {
            StringBuilder gtpID = new StringBuilder();
            gtpID.append(DateUtils.SDF_ID_MONTH_PERIOD.format(date));
            gtpID.append("%");
            ZGlobalInfoDTO result = mZGlobalInfoDao.getXglobal(gtpID.toString(), "j", equipements_address);
            if (result != null) {
                result.setType_periode("m");
                result.setId_periode(gtpID.toString());
                result.setRapport_title(" X global ");
            }
            return result;
        } else {
            return null;
        }
    }
}
