/*
 * Confirms the opening-float keypad by parsing the typed amount and marking the parent's caisse as
 * open with that float, the current date and the current user. It then passes the caisse to
 * openCaisse on the object from access$600. Only when that call throws nothing does it close the
 * dialog and reload the menu.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.util.LogToFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;

class JPrincipalApp$9$1
implements ActionListener {
    final JLabel price;
    final JDialog dialog;
    final JPrincipalApp$9 parent;

    JPrincipalApp$9$1(JPrincipalApp$9 parent, JLabel jLabel, JDialog jDialog) {
        this.parent = parent;
        this.price = jLabel;
        this.dialog = jDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An empty label is read as 0.0, so pressing confirm with no keys gives a float of 0.0,
        // while "12.5" gives 12.5.
        double fond_caisse = Double.parseDouble(this.price.getText().isEmpty() ? "0.0" : this.price.getText());
        this.parent.val$caisse.setFondCaisse(fond_caisse);
        this.parent.val$caisse.setOuverte(true);
        this.parent.val$caisse.setDateOpen(new Date());
        this.parent.val$caisse.setUser_open(this.parent.this$0.m_appview.getAppUserView().getUser().getUserInfo());
        // no_error is set to true only when openCaisse throws, and in that case the dialog stays
        // open.
        boolean no_error = false;
        try {
            JPrincipalApp.access$600(this.parent.this$0).openCaisse(this.parent.val$caisse);
        }
        catch (Exception ex) {
            no_error = true;
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        if (!no_error) {
            this.dialog.dispose();
            try {
                this.parent.this$0.loadMenu();
                // The window from access$800 is shown only when access$700 returns true, and
                // errors here are logged after the dialog is already gone.
                if (JPrincipalApp.access$700(this.parent.this$0)) {
                    JPrincipalApp.access$800(this.parent.this$0).setVisible(true);
                }
            }
            catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }
}
