/*
 * Builds and shows the modal cash-float dialog on the event thread, since the owner queues run
 * through invokeLater. The dialog holds a right-aligned amount label, a 4x3 keypad and an OK
 * button. That one label is the only state shared by every key listener and by the OK listener,
 * which also receives the dialog.
 */
package com.telvozo.pos.forms;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The open-cash dialog of the main window: a keypad to enter the cash float of the register
 * (JPrincipalApp$9$2 to $9$11 type the digits 0 to 9, $9$12 the decimal point, $9$13 erases)
 * and the validation ($9$1) that opens the register and loads the menu.
 */
class JPrincipalApp$9
implements Runnable {
    /**
     * Parent window of the dialog, also the component it is centred on.
     */
    final JPrincipalApp this$0;
    final CaisseInfo val$caisse;

    JPrincipalApp$9(JPrincipalApp owner, CaisseInfo caisse) {
        this.this$0 = owner;
        this.val$caisse = caisse;
    }

    @Override
    public void run() {
        // APPLICATION_MODAL blocks input to the application's other windows, and setVisible(true)
        // below does not return until the dialog is hidden.
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this$0), AppLocal.getIntString("Menu.OpenCash"),
                java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        // Starts empty; the same label instance goes to every keypad listener and to the OK
        // listener.
        JLabel price = new JLabel("", SwingConstants.RIGHT);
        price.setFont(price.getFont().deriveFont(Font.BOLD, 28f));
        price.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY),
                BorderFactory.createEmptyBorder(5, 10, 5, 10)));
        price.setPreferredSize(new Dimension(300, 50));

        JPanel keypad = new JPanel(new GridLayout(4, 3, 5, 5));
        // Index i holds the listener for digit i, so digits[0] is the 0 key.
        ActionListener[] digits = {
            new JPrincipalApp$9$2(this, price), new JPrincipalApp$9$3(this, price), new JPrincipalApp$9$4(this, price),
            new JPrincipalApp$9$5(this, price), new JPrincipalApp$9$6(this, price), new JPrincipalApp$9$7(this, price),
            new JPrincipalApp$9$8(this, price), new JPrincipalApp$9$9(this, price), new JPrincipalApp$9$10(this, price),
            new JPrincipalApp$9$11(this, price)};
        // The grid fills row by row in three columns, so 1 to 9 give rows 1-2-3, 4-5-6 and 7-8-9.
        // The point, 0 and erase keys fill the fourth row, using all 12 cells.
        for (int i = 1; i <= 9; i++) {
            keypad.add(key(String.valueOf(i), digits[i]));
        }
        keypad.add(key(".", new JPrincipalApp$9$12(this, price)));
        keypad.add(key("0", digits[0]));
        keypad.add(key("\u2190", new JPrincipalApp$9$13(this, price)));

        JButton ok = new JButton(AppLocal.getIntString("Button.OK"));
        ok.addActionListener(new JPrincipalApp$9$1(this, price, dialog));

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel title = new JLabel(AppLocal.getIntString("label.cashfloat"));
        JPanel top = new JPanel(new BorderLayout(5, 5));
        top.add(title, BorderLayout.NORTH);
        top.add(price, BorderLayout.CENTER);
        content.add(top, BorderLayout.NORTH);
        content.add(keypad, BorderLayout.CENTER);
        content.add(ok, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        // Sizes the dialog from the preferred sizes: the 300x50 label above twelve 80x60 keys.
        dialog.pack();
        dialog.setLocationRelativeTo(this$0);
        dialog.setVisible(true);
    }

    /**
     * Builds one keypad button with a bold 20pt label wired to the given listener.
     */
    private static JButton key(String text, ActionListener action) {
        JButton b = new JButton(text);
        b.setFont(b.getFont().deriveFont(Font.BOLD, 20f));
        b.setPreferredSize(new Dimension(80, 60));
        b.addActionListener(action);
        return b;
    }
}
