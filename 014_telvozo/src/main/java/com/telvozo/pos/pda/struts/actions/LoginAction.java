/*
 * Logs a PDA user in by password and requires the "pda.login" permission from the user's role.
 * execute looks up the user, loads the role's permission XML through a short-lived database
 * session, and parses it with a lazily built SAX parser. A parser callback fills the permission
 * set that execute created for this login. On success the user goes into the HTTP session, and the
 * request is either redirected or forwarded. On failure an error message is saved.
 */
package com.telvozo.pos.pda.struts.actions;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.forms.AppViewConnection;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.pda.bo.RestaurantManager;
import com.telvozo.pos.pda.util.PropertyUtils;
import com.telvozo.pos.ticket.UserInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * LoginAction
 *
 */
public class LoginAction extends Action {

    private static final String SUCCESS = "success";
    private static final String FAILURE = "failure";
    /**
     * Created on first use with external entities disabled and then kept across requests.
     */
    private static SAXParser m_sp = null;
    /**
     * Reset at the start of each successful lookup; ConfigurationHandler adds to it during
     * parsing.
     */
    private Set<String> m_apermissions;

    /**
     * The Struts Action implementation for login step
     * @param mapping the strut action mapping
     * @param form the action form
     * @param request the servlet request
     * @param response the servlet response
     * @throws Exception if anything goes wrong
     * @return FAILURE or SUCCESS action mappings, or null after a redirect
     *
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DynaActionForm inputForm = (DynaActionForm) form;
        RestaurantManager manager = new RestaurantManager();
        String password = inputForm.getString("password");
        // The result may be a UserInfo, an Exception whose stack trace is reported below, or
        // anything else, which counts as a failed login.
        Object obj = manager.findUserByPassword(password);
        if (obj != null && obj instanceof UserInfo) {
            UserInfo user = (UserInfo) obj;
            m_apermissions = new HashSet<String>();
            Session s = null;
            String sRolePermisions = null;
            try {
                // The session is used only to read role permissions, and the finally block closes
                // it whether or not the lookup succeeds.
                s = AppViewConnection.createSession(PropertyUtils.getInstance());
                DataLogicSystem dlSystem = new DataLogicSystem();
                dlSystem.init(s);
                sRolePermisions = dlSystem.findRolePermissions(user.getRole());
            } catch (BasicException e) {
                System.out.println(e.toString());
            } finally {
                if (s != null) {
                    s.close();
                }
            }
            // When no permission text was found, the pda.login check and setPermissions are both
            // skipped and the login goes ahead.
            if(sRolePermisions != null){
                try {
                    if (m_sp == null) {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        m_sp = spf.newSAXParser();
                    }
                    // Each <class> element contributes its name attribute to m_apermissions.
                    m_sp.parse(new InputSource(new StringReader(sRolePermisions)), new ConfigurationHandler());

                } catch (ParserConfigurationException eParser) {

                } catch (SAXException eSAX) {
                } catch (IOException eIO) {
                }
                // Parse errors above are swallowed, so a malformed document leaves whatever names
                // were collected before the error; without "pda.login" the login is refused.
                if (!m_apermissions.contains("pda.login")) {
                    ActionMessages errors = new ActionErrors();
                    ActionMessage msg = new ActionMessage("error.login.not.allowed");
                    errors.add(ActionMessages.GLOBAL_MESSAGE, msg);
                    saveErrors(request, errors);
                    return mapping.findForward(FAILURE);
                }
                user.setPermissions(m_apermissions);
            }
            HttpSession session = request.getSession();
            session.setAttribute("user", user);
            // In resv2 mode the response is redirected straight to the place view, and null tells
            // Struts not to forward as well.
            if(PropertyUtils.getInstance().isResv2()){
                response.sendRedirect("sec/showPlace.do?mode=-1");
                return null;
            }
            return mapping.findForward(SUCCESS);
        } else {
            ActionMessages errors = new ActionErrors();
            ActionMessage msg;
            if (obj instanceof Exception) {
                StackTraceElement[] exec = ((Exception) obj).getStackTrace();
                String str = "";
                int i = 1;
                // Frames are numbered from 1 and joined without separators, e.g. "1
                // A.run(A.java:5)2 B.call(B.java:9)".
                for (StackTraceElement x : exec) {
                    str += i++ + " " + x.toString();
                }
                msg = new ActionMessage("errors.loginexception", str);
            } else {
                msg = new ActionMessage("errors.loginfailed");
            }
            errors.add(ActionMessages.GLOBAL_MESSAGE,msg);
            saveErrors(request, errors);
            return mapping.findForward(FAILURE);
        }
    }

    private class ConfigurationHandler extends DefaultHandler {

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

            // Only qName is compared, so the element must be named exactly "class"; a missing name
            // attribute adds null.
            if ("class".equals(qName)) {
                m_apermissions.add(attributes.getValue("name"));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {

        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
        }
    }
}
