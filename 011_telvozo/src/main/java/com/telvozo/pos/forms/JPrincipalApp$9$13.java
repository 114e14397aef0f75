/*
 * Acts as backspace for the amount label by dropping one trailing character per press, so "12.5"
 * becomes "12." The length check keeps an empty label untouched, which avoids an end index of -1.
 */
package com.telvozo.pos.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class JPrincipalApp$9$13
implements ActionListener {
    final JLabel price;
    final JPrincipalApp$9 parent;

    JPrincipalApp$9$13(JPrincipalApp$9 parent, JLabel jLabel) {
        this.parent = parent;
        this.price = jLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.price.getText().length() >= 1) {
            this.price.setText(this.price.getText().substring(0, this.price.getText().length() - 1));
        }
    }
}
