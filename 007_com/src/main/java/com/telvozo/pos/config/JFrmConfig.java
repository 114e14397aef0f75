/*
 * A Swing window that edits the four database connection settings held in an AppProperties. The
 * constructor builds the form, fills the fields from the settings, then sizes and centres the
 * window. Save writes the edited values back and saves the settings file, then tells the user that
 * a restart is needed; Close only disposes the window. Nothing here opens or tests a connection.
 */
package com.telvozo.pos.config;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The settings window that opens instead of the program when its database can not be opened:
 * the database's driver, URL, user and password, saved in the settings file for the next start.
 */
public class JFrmConfig extends JFrame {

    private static final long serialVersionUID = 3920184756120934871L;

    private final AppProperties m_props;
    private final JTextField m_jDriver = new JTextField(30);
    private final JTextField m_jURL = new JTextField(30);
    private final JTextField m_jUser = new JTextField(30);
    private final JPasswordField m_jPassword = new JPasswordField(30);

    public JFrmConfig(AppProperties props) {
        m_props = props;
        setTitle(AppLocal.APP_NAME + " - " + AppLocal.getIntString("Menu.Configuration"));
        // Closing the window from its title bar disposes it, the same as the Close button does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        initComponents();
        loadProperties();
        // pack runs after the components are added and filled, so that the window takes the
        // preferred size of the finished form.
        pack();
        setLocationRelativeTo(null);
    }

    private void loadProperties() {
        m_jDriver.setText(m_props.getProperty("db.driver"));
        m_jURL.setText(m_props.getProperty("db.URL"));
        m_jUser.setText(m_props.getProperty("db.user"));
        m_jPassword.setText(m_props.getProperty("db.password"));
    }

    /** Puts the edited values into the settings and writes the settings file. */
    void saveProperties() {
        // The driver, URL and user are trimmed, so stray spaces around them are not saved. The
        // password is stored exactly as typed, spaces included.
        m_props.setProperty("db.driver", m_jDriver.getText().trim());
        m_props.setProperty("db.URL", m_jURL.getText().trim());
        m_props.setProperty("db.user", m_jUser.getText().trim());
        m_props.setProperty("db.password", new String(m_jPassword.getPassword()));
        // The saved values take effect only on the next start, which is what the message shown
        // after Save tells the user.
        m_props.save();
    }

    private void initComponents() {
        // The four label/field pairs fill this 4-row, 2-column grid in the order they are added
        // below. Adding another setting needs the row count raised to match.
        JPanel form = new JPanel(new GridLayout(4, 2, 5, 5));
        form.setBorder(BorderFactory.createTitledBorder(AppLocal.getIntString("label.database")));
        form.add(new JLabel(AppLocal.getIntString("label.dbdriver")));
        form.add(m_jDriver);
        form.add(new JLabel(AppLocal.getIntString("label.dburl")));
        form.add(m_jURL);
        form.add(new JLabel(AppLocal.getIntString("label.dbuser")));
        form.add(m_jUser);
        form.add(new JLabel(AppLocal.getIntString("label.dbpassword")));
        form.add(m_jPassword);

        JButton save = new JButton(AppLocal.getIntString("Button.Save"));
        // Save leaves the window open, so the values can be edited and saved again.
        save.addActionListener(evt -> {
            saveProperties();
            JOptionPane.showMessageDialog(this, AppLocal.getIntString("message.restartchanges"), AppLocal.APP_NAME,
                    JOptionPane.INFORMATION_MESSAGE);
        });
        JButton close = new JButton(AppLocal.getIntString("Button.Close"));
        close.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(close);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(form, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
    }
}
