/*
 * Builds a modal cash dialog in init; each showDialog call then sets the total, pre-fills the
 * given amount with it and blocks until OK or Cancel closes the window. Every edit of the given
 * amount recomputes the change and enables OK only when the amount covers the total. OK replaces
 * the payment list with one cash entry and marks the dialog accepted, after which the caller reads
 * getSelectedPayments and isPrintSelected. init must run before the first showDialog, since it
 * lays out the content and wires the buttons.
 */
package com.telvozo.pos.payment;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.TicketInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The payment dialog of the Swing sales panels: the total, the cash given and the change; OK
 * records one cash payment ("Espece") of the total with the amount given.
 */
public abstract class JPaymentSelect extends JDialog {

    protected AppView m_App;
    private final JLabel m_jTotal = new JLabel();
    private final JTextField m_jGiven = new JTextField(10);
    private final JLabel m_jChange = new JLabel();
    private final JCheckBox m_jPrint = new JCheckBox();
    private final JButton m_jOK = new JButton();
    private String transactionID;
    private double total;
    private boolean accepted;
    private final List<PaymentInfo> payments = new ArrayList<>();

    /**
     * APPLICATION_MODAL makes setVisible in showDialog block until dispose, which is what lets
     * showDialog return the outcome.
     */
    protected JPaymentSelect(Window parent) {
        super(parent, ModalityType.APPLICATION_MODAL);
    }

    public void init(AppView app) {
        m_App = app;
        setTitle(AppLocal.getIntString("Button.cash"));
        m_jPrint.setText(AppLocal.getIntString("Button.PrintTicket"));
        m_jOK.setText(AppLocal.getIntString("Button.OK"));
        JButton cancel = new JButton(AppLocal.getIntString("Button.Cancel"));

        JPanel amounts = new JPanel(new GridLayout(3, 2, 6, 6));
        amounts.add(new JLabel("Total"));
        amounts.add(m_jTotal);
        amounts.add(new JLabel(AppLocal.getIntString("Button.cash")));
        amounts.add(m_jGiven);
        amounts.add(new JLabel(AppLocal.getIntString("Text.rendering")));
        amounts.add(m_jChange);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_jPrint);
        buttons.add(m_jOK);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(amounts, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);

        // All three document events recompute, so typing, deleting or setText each keep the change
        // and the OK button in step.
        m_jGiven.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                refreshChange();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                refreshChange();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                refreshChange();
            }
        });
        m_jOK.addActionListener(e -> {
            double given = getGiven();
            // Clearing first leaves exactly one payment even if the list was filled before.
            payments.clear();
            payments.add(new PaymentInfo("Espece", total, given));
            accepted = true;
            dispose();
        });
        cancel.addActionListener(e -> dispose());
        getRootPane().setDefaultButton(m_jOK);
        pack();
    }

    /**
     * A comma is read as a decimal point, so "10,5" gives 10.5; blank or unreadable text counts as
     * 0.0, which disables OK for any positive total.
     */
    private double getGiven() {
        try {
            return Double.parseDouble(m_jGiven.getText().trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return 0.0;
        }
    }

    private void refreshChange() {
        double given = getGiven();
        // For total 12.50 and given 20 the change shows 7.50; when the given amount is short the
        // change is floored at 0 instead of going negative.
        m_jChange.setText(Formats.CURRENCY.formatValue(Math.max(0.0, given - total)));
        m_jOK.setEnabled(given >= total);
    }

    public void setPrintSelected(boolean value) {
        m_jPrint.setSelected(value);
    }

    public boolean isPrintSelected() {
        return m_jPrint.isSelected();
    }

    /** The id of the sale being paid, shown in the title. */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * Shows the dialog for the total of the ticket; true when it was paid.
     */
    public boolean showDialog(double total, TicketInfo ticket) {
        this.total = total;
        // Reset on each call so a previous payment does not carry over when this one is cancelled
        // or closed.
        accepted = false;
        payments.clear();
        setTitle(AppLocal.getIntString("Button.cash") + (transactionID != null ? " - " + transactionID : ""));
        m_jTotal.setText(Formats.CURRENCY.formatValue(total));
        // Pre-filling the total makes the change 0 and OK enabled, so paying the exact amount
        // needs only OK.
        m_jGiven.setText(Formats.DOUBLE.formatValue(total));
        refreshChange();
        setLocationRelativeTo(getParent());
        setVisible(true);
        return accepted;
    }

    public List<PaymentInfo> getSelectedPayments() {
        return payments;
    }
}
