/*
 * Struts dispatch action that switches the session locale. The dispatched method picks English or
 * Arabic and stores it under Globals.LOCALE_KEY, so later Struts message lookups in that session
 * use it. It then marks the request with localeChanged and forwards to success.
 */
package com.telvozo.pos.pda.locale;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class LocaleAction extends DispatchAction {

  private static final String SUCCESS = "success";

  public ActionForward en(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    request.getSession().setAttribute(Globals.LOCALE_KEY, Locale.ENGLISH);
    request.setAttribute("localeChanged", true);
    return mapping.findForward(SUCCESS);
  }

  public ActionForward ar(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    // Locale has no Arabic constant, so this one is built from the "ar" language code.
    request.getSession().setAttribute(Globals.LOCALE_KEY, new Locale("ar"));
    request.setAttribute("localeChanged", true);
    return mapping.findForward(SUCCESS);
  }

}
