/*
 * Entry action that sets the session locale from the request_locale form field and then checks the
 * license through LicenseValidator. If the license is not valid, it fills in default username and
 * serial values, clears the activation flag and exposes both values to the page. It then forwards
 * to failure with activation messages. If the license is valid, it forwards to success and shows
 * any validator notice.
 */
package com.telvozo.pos.pda.struts;

import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.util.LicenseValidator;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

public class IndexAction extends Action {

  private static final String SUCCESS = "success";
  private static final String FAILURE = "failure";

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    DynaActionForm inputFormPlace = (DynaActionForm) form;
    String lang = (String) inputFormPlace.get("request_locale");
    // An absent or empty request_locale falls back to English, so "" becomes new Locale("en").
    request.getSession().setAttribute(Globals.LOCALE_KEY, new Locale(lang!=null && !"".equals(lang)?lang : "en" ));

    LicenseValidator lv = LicenseValidator.getInstance(request);
    if(!lv.doValidate(request) ) {
      // A missing username defaults to the configured host, and a missing serial defaults to the
      // MAC address, so the activation form appears prefilled.
      lv.setUsername(lv.getUsername()==null? PropertyUtils.getInstance().getHost():lv.getUsername());
      lv.setSerialNo(lv.getSerialNo() == null? lv.getMacAddress(): lv.getSerialNo());
      lv.setActFlag(null); // invalidate act flag
      request.setAttribute("userName", lv.getUsername());
      request.setAttribute("serialNo", lv.getSerialNo());
      ActionMessages errors = new ActionErrors();
      // A notice from the validator replaces the three generic activation instructions.
      if(lv.getNotify() !=null) {
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", lv.getNotify()));
      } else {
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "PDA is not activated."));
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "Please verify your internet connection to activate. Please fill all fields below."));
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", "For 15 days trial license enter 'demo' in all fields below."));
      }
      saveErrors(request, errors);
      return mapping.findForward(FAILURE);
    } else {
      // A valid license can still carry a notice, which is saved as a message for the success
      // page.
      if(lv.getNotify()!=null) {
        ActionMessages errors = new ActionErrors();
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("license.info", lv.getNotify()));
        saveErrors(request, errors);
      }
      return mapping.findForward(SUCCESS);
    }
  }
}
