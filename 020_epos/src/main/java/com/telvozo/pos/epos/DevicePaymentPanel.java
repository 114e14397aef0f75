/*
 * Swing panel for driving a payment terminal by hand through the EPOSDevicePayment it is given.
 * The Init, Close and Purchase buttons each hand one blocking request to the common ForkJoinPool
 * and report the outcome in a dialog. printLogger appends log lines from any thread to a read-only
 * text area. All three actions send the terminal ID typed in the text field. Purchase only gets
 * past the registration check in sendAndWaitResponse once Init, or an earlier execute, has
 * registered that terminal ID. After Close it fails with a not-initialized error dialog.
 */
package com.telvozo.pos.epos;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ForkJoinPool;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

@SuppressWarnings("FieldMayBeFinal")
public class DevicePaymentPanel extends javax.swing.JPanel {

    /**
     * Shared with the payment object that created this panel, so every button works on the same
     * set of registered terminals that execute uses.
     */
    private final EPOSDevicePayment dp;
    
    public DevicePaymentPanel(EPOSDevicePayment dp, String debugterminal) {
        this.dp = dp;
        
        initComponents();
        
        // Prefills the terminal field with the configured debug terminal, so the buttons start out
        // aimed at it.
        txtTerminal.setText(debugterminal);
    }
    
    public void printLogger(String text) {
        // Called from worker threads through EPOSDevicePayment.panelLogger, so the change is
        // queued on the Swing event thread. Inserting at the document length appends each line at
        // the end.
        SwingUtilities.invokeLater(() -> jTextArea1.insert(text + "\n", jTextArea1.getDocument().getLength()));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        txtTerminal = new javax.swing.JTextField();

        jButton1.setText("Init");
        jButton1.setToolTipText("");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Read-only log view; only printLogger writes to it.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jButton2.setText("Close");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("Purchase");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jLabel1.setText("Terminal ID");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtTerminal)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2)
                    .addComponent(jButton3)
                    .addComponent(jLabel1)
                    .addComponent(txtTerminal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // Runs off the event thread because sendAndWaitResponse blocks until the terminal answers.
        // Each dialog is then queued back onto the event thread with invokeLater.
        ForkJoinPool.commonPool().execute(() -> {
            // Builds a fixed test purchase of amount "120" with no currency code. The transaction
            // ID is always six characters: nextInt gives 0 to 99999, seven zeros are appended and
            // the first six are kept. For example, 42 becomes "420000000" and then "420000", and 7
            // becomes "700000".
            XMLMessage request = XMLMessageBuilder.root("Esp:Interface").attribute("Version", "1.0")
                    .attribute("xmlns:Esp", "http://www.mosaicsoftware.com/Postilion/eSocket.POS/")
                    .element("Esp:Transaction").attribute("TerminalId", txtTerminal.getText())
                    .attribute("TransactionId", (Integer.toString(new Random().nextInt(100000)) + "0000000").substring(0, 6))
                    .attribute("TransactionAmount", "120")
                    .attribute("Type", "PURCHASE")
                    .build().buildXMLMessage();

            try {
                // Throws an IOException with a not-initialized message unless this terminal ID is
                // registered. The catch below shows that message in the error dialog.
                XMLMessage response = dp.sendAndWaitResponse(txtTerminal.getText(), request);

                // Only the first child of the response root is checked. An Esp:Transaction element
                // with ActionCode APPROVE shows the approval; any other element or code shows the
                // rejection warning.
                Element e = (Element) response.getDocument().getFirstChild().getFirstChild();
                if ("Esp:Transaction".equals(e.getNodeName()) && "APPROVE".equals(e.getAttribute("ActionCode"))) {
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DevicePaymentPanel.this, "Transaction approved", "eSocket.POS Message", JOptionPane.INFORMATION_MESSAGE));
                } else {
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DevicePaymentPanel.this, "Transaction rejected", "eSocket.POS Message", JOptionPane.WARNING_MESSAGE));
                }
            } catch (IOException ex) {
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DevicePaymentPanel.this, ex.getMessage(), "eSocket.POS Error", JOptionPane.ERROR_MESSAGE));
            }
        });        
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

        ForkJoinPool.commonPool().execute(() -> {
            try {
                // On success the terminal stays registered, which Purchase needs. An Esp:Error
                // reply arrives here as an IOException carrying its Description.
                dp.sendInit(txtTerminal.getText());
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DevicePaymentPanel.this, "Terminal initialized", "eSocket.POS Message", JOptionPane.INFORMATION_MESSAGE));
            } catch (IOException ex) {
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DevicePaymentPanel.this, ex.getMessage(), "eSocket.POS Error", JOptionPane.ERROR_MESSAGE));
            }
        });
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ForkJoinPool.commonPool().execute(() -> {
            try {
                // sendClose unregisters the terminal even when the reply is an Esp:Error, so
                // Purchase fails afterwards until Init succeeds again.
                dp.sendClose(txtTerminal.getText());
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DevicePaymentPanel.this, "Terminal closed", "eSocket.POS Message", JOptionPane.INFORMATION_MESSAGE));
            } catch (IOException ex) {
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(DevicePaymentPanel.this, ex.getMessage(), "eSocket.POS Error", JOptionPane.ERROR_MESSAGE));
            }
        });        
    }//GEN-LAST:event_jButton2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    /**
     * Holds the terminal ID every button sends. It is read when each background task runs, not
     * when the button is clicked.
     */
    private javax.swing.JTextField txtTerminal;
    // End of variables declaration//GEN-END:variables
}
