/*
 * Appends a decimal point to the amount label, but only after at least one digit has been typed
 * and only when no point is present yet.
 */
package com.telvozo.pos.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class JPrincipalApp$9$12
implements ActionListener {
    final JLabel price;
    final JPrincipalApp$9 parent;

    JPrincipalApp$9$12(JPrincipalApp$9 parent, JLabel jLabel) {
        this.parent = parent;
        this.price = jLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // only one decimal separator, so the amount stays parseable
        if (this.price.getText().length() >= 1 && !this.price.getText().contains(".")) {
            // For example, "12" becomes "12.", while "" and "1.5" stay unchanged.
            this.price.setText(this.price.getText() + ".");
        }
    }
}
