/*
 * Activates the PDA license for the device identified by the validator's MAC address, either
 * locally as a demo or through a remote activation request. execute reads dealer, user name and
 * serial from the form. The demo path records the MAC in the "demo.pdalist" property, so each
 * device gets one demo. The server path reads tagged fields out of the reply, updates the shared
 * LicenseValidator, writes the license file, and removes the device from that demo list. Messages
 * and errors are saved on the request before forwarding.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.util.LicenseValidator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

/**
 *
 * LicenseGeneratorAction
 *
 */
public class LicenseGeneratorAction extends Action {

    /**
     * Forward names resolved through the Struts mapping.
     */
    private static final String SUCCESS = "success";
    private static final String FAILURE = "failure";

    /**
     * The Struts Action implementation that activates the PDA license,
     * either as a local demo license or through the activation server
     *
     * @param mapping the strut action mapping
     * @param form the action form
     * @param request the servlet request
     * @param response the servlet response
     * @throws Exception if anything goes wrong
     * @return strutsMapping destination
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Collects every validation, network and server error, and is saved only when execution
        // falls through to the end of the method.
        ActionMessages errors = new ActionErrors();
        DynaActionForm inputForm = (DynaActionForm) form;
        // The validator is looked up per request, and the setters below change the license state
        // it holds.
        LicenseValidator lv = LicenseValidator.getInstance(request);
        // A null or "0" activation flag means no active license yet, so activation proceeds; any
        // other value skips straight to the success forward.
        if (lv.getActFlag() == null || lv.getActFlag().equals("0")) {
            String dealer = inputForm.getString("dealer");
            String userName = inputForm.getString("userName");
            String serial = inputForm.getString("serial");

            // Each field is trimmed in place as it is tested; the || stops at the first empty
            // field, but later fields are only used in the else branch, where all three were
            // trimmed.
            if ("".equals(dealer = dealer.trim()) || "".equals(userName = userName.trim()) || "".equals(serial = serial.trim())) {
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "Dealer code, Username and Serial no. cannot be empty."));
            } else {
                // Every whitespace character becomes a hyphen, e.g. "John Smith" becomes
                // "John-Smith", before the name is used in the license or the request.
                userName = userName.replaceAll("\\s", "-");
                PropertyUtils prop = PropertyUtils.getInstance();
                String mac = lv.getMacAddress();
                // The demo path needs dealer and user "demo" (any case) and a serial starting with
                // "demo", such as "Demo30" or "demo15".
                if (dealer.equalsIgnoreCase("demo") && userName.equalsIgnoreCase("demo") && serial.toLowerCase().startsWith("demo")) {
                    String pdaStr = prop.getProperty("demo.pdalist", "");
                    // An empty property gives an empty list rather than splitting "" into a single
                    // empty entry.
                    List<String> pda = !"".equals(pdaStr) ? Arrays.asList(pdaStr.split(",")) : new ArrayList<String>();
                    // A MAC already in the list means this device has used its demo, and execution
                    // falls to the error below.
                    if (!pda.contains(mac)) {
                        // A comma is added only when entries exist: "" plus the MAC gives just the
                        // MAC, while "aa" gives "aa," followed by the MAC.
                        prop.setProperty("demo.pdalist", pdaStr + (!pda.isEmpty() ? "," : "") + mac);
                        // The list is saved before the license is created, so the device counts as
                        // used even if file creation then fails.
                        prop.save();
                        Calendar cal = Calendar.getInstance();
                        Date prodDate = cal.getTime();
                        // Exactly "demo30" (any case) gets 30 days from now; every other demo
                        // serial gets 15.
                        cal.add(Calendar.DATE, serial.equalsIgnoreCase("demo30") ? 30 : 15);
                        Date expDate = cal.getTime();
                        lv.setUsername(userName);
                        lv.setFileLicenseKey(mac);
                        lv.setSerialNo(serial);
                        lv.setRenewalFlag("-1");
                        lv.setProdDate(prodDate);
                        lv.setExpDate(expDate);
                        try {
                            // Argument values for the demo license: activation flag "1", renewal
                            // "-1" and alert value "5". Failures are only logged, so the success
                            // forward still follows.
                            lv.createLicenseFile(userName, mac, serial, "1", "-1", prodDate, expDate, "5", null);
                        } catch (Throwable ex) {
                            Logger.getLogger(LicenseGeneratorAction.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        ActionMessages infos = new ActionMessages();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        infos.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "License valid from " + sdf.format(prodDate) + " to " + sdf.format(expDate)));
                        saveMessages(request, infos);
                        return mapping.findForward(SUCCESS);
                    }
                    // Reached only when this MAC is already in the demo list.
                    errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "PDA license already expired."));
                } else {
                    // Stays null if the connection or read fails, which the check below treats as
                    // the server being unavailable.
                    StringBuilder msg = null;
                    try {
                        // Serial, user name and dealer are URL-encoded as UTF-8; the MAC address
                        // and the fixed version and app values are inserted as they are.
                        URL url = new URL(new StringBuilder().append("https://activation.vendor.example/avserver/activate.action?mode=extactreq").append("&macAddr=").append(mac).append("&serial=").append(URLEncoder.encode(serial, "UTF-8")).append("&version=").append("2.0").append("&appName=").append("PDA".replaceAll("\\s", "")).append("&appId=").append("pda").append("&client=").append(URLEncoder.encode(userName, "UTF-8")).append("&dealer=").append(URLEncoder.encode(dealer, "UTF-8")).toString());
                        URLConnection urlConnection = url.openConnection();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        msg = new StringBuilder();
                        String line;
                        // Lines are joined with no separator, so tag lookups below work even when
                        // the reply spans several lines.
                        while ((line = bufferedReader.readLine()) != null) {
                            msg.append(line);
                        }
                        bufferedReader.close();
                    } catch (IOException e) {
                        // After an IOException, msg stays null, so the "Server Out of service."
                        // error is added as well.
                        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "Please verify your internet connection."));
                    }
                    // A reply beginning with "<html>" is taken as an error page rather than the
                    // tagged activation reply.
                    if (msg == null || msg.toString().startsWith("<html>")) {
                        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "Server Out of service."));
                    } else {
                        // The offset 6 is the length of "<INFO>", so the substring is the text
                        // between the opening and closing tags; the same pattern uses 5 for
                        // "<ACT>", 9 for "<PRDDATE>" and 10 for "<LICALERT>".
                        String infoMsg = msg.substring(msg.indexOf("<INFO>") + 6, msg.indexOf("</INFO>"));
                        if ("INVALID_DEALER".equals(infoMsg)) {
                            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "Invalid dealer code."));
                        } else {
                            ActionMessages infos = new ActionMessages();
                            infos.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", infoMsg));
                            String act = msg.substring(msg.indexOf("<ACT>") + 5, msg.indexOf("</ACT>"));
                            Date dProdDate = null;
                            Date dExpDate = null;
                            String expDays = null;
                            // An activation flag of "0" leaves both dates and expDays null, does
                            // not update the validator, and still writes a license file below.
                            if (!act.equals("0")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                // Server dates use yyyyMMdd, e.g. "20240115", and are shown to the
                                // user as dd-MM-yyyy.
                                dProdDate = sdf.parse(msg.substring(msg.indexOf("<PRDDATE>") + 9, msg.indexOf("</PRDDATE>")));
                                dExpDate = sdf.parse(msg.substring(msg.indexOf("<EXPDATE>") + 9, msg.indexOf("</EXPDATE>")));
                                sdf = new SimpleDateFormat("dd-MM-yyyy");
                                infos.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "License valid from " + sdf.format(dProdDate) + " to " + sdf.format(dExpDate)));
                                expDays = msg.substring(msg.indexOf("<LICALERT>") + 10, msg.indexOf("</LICALERT>"));
                                lv.setUsername(userName);
                                lv.setFileLicenseKey(mac);
                                lv.setSerialNo(serial);
                                lv.setActFlag(act);
                                lv.setRenewalFlag(msg.substring(msg.indexOf("<RWL>") + 5, msg.indexOf("</RWL>")));
                                lv.setProdDate(dProdDate);
                                lv.setExpDate(dExpDate);
                            }
                            try {
                                lv.createLicenseFile(userName, mac, serial, act, msg.substring(msg.indexOf("<RWL>") + 5, msg.indexOf("</RWL>")), dProdDate, dExpDate, expDays, null);
                                // Copies the <appId>.lic file from the user home directory into
                                // the conf directory under catalina.home.
                                FileUtils.copyFile(new File(System.getProperty("user.home"), lv.getAppId() + ".lic"), new File(new File(System.getProperty("catalina.home"), "conf"), lv.getAppId() + ".lic"));
                                // drop this device from the demo list once it holds a real license
                                String pdaStr = prop.getProperty("demo.pdalist");
                                // A missing property needs no change; an empty one is cleared to
                                // null instead.
                                if (pdaStr != null) {
                                    if (!"".equals(pdaStr)) {
                                        List<String> pda = Arrays.asList(pdaStr.split(","));
                                        if (pda.contains(mac)) {
                                            pdaStr = "";
                                            for (String s : pda) {
                                                if (!s.equals(mac)) {
                                                    // Adds a comma after each kept entry except the
                                                    // list's last element, so removing "b" from "a,b,c"
                                                    // gives "a,c".
                                                    pdaStr += s + (pda.indexOf(s) != pda.size() - 1 ? "," : "");
                                                }
                                            }
                                            prop.setProperty("demo.pdalist", pdaStr);
                                            prop.save();
                                        }
                                    } else {
                                        prop.setProperty("demo.pdalist",null);
                                        prop.save();
                                    }
                                }
                            } catch (Throwable ex) {
                                // Failures in file creation, copying or list cleanup are only
                                // logged, so the server's info messages are still shown.
                                Logger.getLogger(LicenseGeneratorAction.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            saveMessages(request, infos);
                            // With a server reply, info messages are saved and the failure forward
                            // is returned, whatever the activation flag.
                            return mapping.findForward(FAILURE);
                        }
                    }
                }
            }
        } else {
            // The license is already active, so no form input is checked.
            return mapping.findForward(SUCCESS);
        }
        // Reached after any validation, network or server error, and after a demo attempt from an
        // already listed device.
        saveErrors(request, errors);
        return mapping.findForward(FAILURE);
    }
}
