/*
 * Serves a single HTML page that is built once, during init, from the classpath template plus a
 * section describing the server certificate. The constructor supplies the certificate details, and
 * init turns them into HTML and stores the finished page. Each GET then writes that stored string
 * to the response as UTF-8. Requests fail if init did not build the page.
 */
package com.telvozo.poshw;

import com.telvozo.pos.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HomeServlet extends HttpServlet {
    /**
     * Stays null until init builds the page, and doGet checks it to reject requests.
     */
    private String resource = null;
    private final CertificateDetails certdetails;

    public HomeServlet(CertificateDetails certdetails) {
        super();
        this.certdetails = certdetails;
    }

    @Override
    public void init() throws ServletException {
        super.init();

        StringBuilder content = new StringBuilder();
        // Null details produce a plain message with no link to download the certificate.
        if (certdetails == null) {
            content.append("<p><div>Server certificate: Not found.</div></p>");       
        } else {
            content.append("<p><div>Server certificate: <a href=\"ca-certificate.pem\">ca-certificate.pem</a>.");
            content.append("<div>Subject DN: ").append(certdetails.getSubjectDN()).append("</div>");
            content.append("<div>Issuer DN: ").append(certdetails.getIssuerDN()).append("</div>");
            content.append("<div>Thumbprint: ").append(certdetails.getThumbprint()).append("</div>");
            content.append("</p>");     
        }      
       
        // The template is used as a format string, so any literal percent sign in index.html must
        // be written as %% or String.format throws.
        try {
            // The page template takes the certificate section as its format argument
            resource = String.format(StringUtils.readResource("/index.html"), content.toString()); 
        } catch (IOException ex) {
            // Wrapping the read failure makes init fail with a ServletException.
            throw new ServletException(ex);
        }
    }
    
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (resource == null) {
            throw new ServletException("Resource not found.");            
        } else {
            response.setContentType("text/html");
            // Try-with-resources closes the output stream after the copy, which ends the response.
            try (ServletOutputStream out = response.getOutputStream()) {
                byte[] file = resource.getBytes("UTF-8");
                try (InputStream fin = new ByteArrayInputStream(file)) {
                    byte[] data = new byte[4096];
                    int count;
                    // read returns -1 at the end, so a 10000-byte page goes out as 4096, 4096 and
                    // 1808 bytes.
                    while ((count = fin.read(data)) > 0) {
                        out.write(data, 0, count);
                    } 
                    out.flush();
                }  
            }
        }
    }
}
