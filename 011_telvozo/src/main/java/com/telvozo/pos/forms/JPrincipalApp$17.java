/*
 * Forwards each action event, together with the JPrincipalApp it was built with, to
 * JPrincipalApp.access$1800, adding no logic of its own.
 */
package com.telvozo.pos.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JPrincipalApp$17
implements ActionListener {
    final JPrincipalApp owner;

    JPrincipalApp$17(JPrincipalApp owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        JPrincipalApp.access$1800(this.owner, evt);
    }
}
