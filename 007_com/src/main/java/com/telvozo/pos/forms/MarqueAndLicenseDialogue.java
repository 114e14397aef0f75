package com.telvozo.pos.forms;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The licence of the register: checks the licence key kept in the settings (licence.key) with
 * the licence library, and asks for a key when there is no valid licence. A key is kept only
 * when the library says that it is valid.
 */
public class MarqueAndLicenseDialogue extends JDialog {

    private static final long serialVersionUID = 4378123561928374651L;

    static final String LICENCE_KEY = "licence.key";

    private final JTextField m_jKey = new JTextField(30);
    private final JLabel m_jMessage = new JLabel(" ");
    private boolean m_bInitialized = false;

    public MarqueAndLicenseDialogue(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(AppLocal.getIntString("title.licence"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * The licence of the key kept in the settings, as the licence library judges it: a register
     * without a key gets a refused licence, so that the key is asked for.
     */
    public License checkLicense() {
        String key = AppConfig.getInstance().getProperty(LICENCE_KEY);
        return LicenseValidator.validate(key == null ? "" : key);
    }

    /** Builds the dialogue that asks for a licence key. */
    public void initStartDialogue() {
        if (m_bInitialized) {
            m_jMessage.setText(" ");
            return;
        }
        m_bInitialized = true;
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(AppLocal.getIntString("label.licencekey")), BorderLayout.NORTH);
        content.add(m_jKey, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        m_jMessage.setForeground(Color.RED);
        south.add(m_jMessage, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton activate = new JButton(AppLocal.getIntString("button.activate"));
        activate.addActionListener(evt -> activate());
        JButton close = new JButton(AppLocal.getIntString("Button.Close"));
        close.addActionListener(evt -> dispose());
        buttons.add(activate);
        buttons.add(close);
        south.add(buttons, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(getParent());
    }

    /** Checks the key typed; keeps it and closes when the licence is valid, else says why not. */
    boolean activate() {
        String key = m_jKey.getText().trim();
        License license = key.isEmpty() ? null : LicenseValidator.validate(key);
        if (license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
            AppConfig config = AppConfig.getInstance();
            config.setProperty(LICENCE_KEY, key);
            config.save();
            AppLocal.licenseText = license.getLicenseText();
            AppLocal.licenActived = true;
            dispose();
            return true;
        }
        m_jMessage.setText(AppLocal.getIntString("message.licenceinvalid",
                license == null ? "" : String.valueOf(license.getValidationStatus())));
        return false;
    }
}
