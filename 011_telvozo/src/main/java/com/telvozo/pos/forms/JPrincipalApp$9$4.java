/*
 * Appends the digit 2 to the end of the amount label's text on each press, so "12" becomes "122"
 * before the confirm listener parses it.
 */
package com.telvozo.pos.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class JPrincipalApp$9$4
implements ActionListener {
    final JLabel price;
    final JPrincipalApp$9 parent;

    JPrincipalApp$9$4(JPrincipalApp$9 parent, JLabel jLabel) {
        this.parent = parent;
        this.price = jLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.price.setText(this.price.getText() + "2");
    }
}
