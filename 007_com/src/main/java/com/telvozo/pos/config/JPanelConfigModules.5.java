package com.telvozo.pos.config;
import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.data.loader.LocalRes;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.Base64Encoder;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.InfoAvomark;
import com.telvozo.pos.util.InfoQoodos;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.StringUtils;
import com.telvozo.pos.util.SystemUtils;

import fr.brivevio.dorreria.dao.entities.LanguageInfo;
import fr.brivevio.dorreria.dao.entities.TagInfo;
import fr.brivevio.dorreria.services.LanguageService;
import fr.brivevio.dorreria.services.SettingService;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import org.apache.commons.io.FileUtils;

public class JPanelConfigModules extends javax.swing.JPanel
        implements PanelConfig {

    private void module_cloverItemStateChanged(ItemEvent evt) {
        jPanelCloverId.setVisible(module_clover.isSelected());
        jPanelCloverAddress.setVisible(module_clover.isSelected());
        jPanelCloverDisplayMessage.setVisible(module_clover.isSelected());
        jPanelCloverDevMode.setVisible(module_clover.isSelected());
        jPanelCloverMerchant.setVisible(module_clover.isSelected());
        jPanelCloverTrustCertificat.setVisible(module_clover.isSelected());
    }

    private void module_cloverActionPerformed(ActionEvent evt) {

    }

    private void jPanelCloverKeyPressed(KeyEvent evt) {

    }

    private void connect_cash_drawerItemStateChanged(ItemEvent evt) {
        jPanelPortDrawer.setVisible(connect_cash_drawer.isSelected());
    }

    private void connect_cash_drawerActionPerformed(ActionEvent evt) {

    }

    private void jPanelOpenDrawerKeyPressed(KeyEvent evt) {

    }

    private void jListPortDrawerActionPerformed(ActionEvent evt) {

    }

    private void cloverDevModeItemStateChanged(ItemEvent evt) {

    }

    private void cloverDevModeActionPerformed(ActionEvent evt) {

    }

    private void delegate_printItemStateChanged(ItemEvent evt) {
        // The MEV address, connection, port and certificate panels show only when MEV is on and
        // printing is not delegated.
        jPanelMevAddress.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
        jPanelConnectionMEV.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
        jPanelPortMev.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
        jPanelMEVTrustCertificat.setVisible(module_mev.isSelected() && !delegate_print.isSelected());
    }

    private void delegate_printActionPerformed(ActionEvent evt) {

    }

    private void jPanelDelegatePrintKeyPressed(KeyEvent evt) {

    }

    private void btnUpdateLogoDeliverooActionPerformed(ActionEvent evt) {
        addImage("logo_deliveroo");
    }

    private void jModelSMSActionPerformed(ActionEvent evt) {
        String model_sms = comboValue(jModelSMS.getSelectedItem());
        // The model name is compared without regard to case. The secret key and restaurant name
        // panels need both SMS sending and the NEXMO model.
        boolean is_nexmo = (model_sms != null && !model_sms.isEmpty() && model_sms.equalsIgnoreCase("NEXMO"));
        jPanelSmsSecretKey.setVisible(send_sms.isSelected() && is_nexmo);
        jPanelRestaurantName.setVisible(send_sms.isSelected() && is_nexmo);
    }

    private void jButtonMEVTrustCertificatActionPerformed(ActionEvent evt) {
        chooseCertificatFile(ALIAS_MEV_CERTIFICAT);
    }

    private void jButtonCloverTrustCertificatActionPerformed(ActionEvent evt) {
        chooseCertificatFile(ALIAS_CLOVER_CERTIFICAT);
    }

    private void autoAcceptOnlineOrderNotPaidItemStateChanged(ItemEvent evt) {

    }

    private void autoAcceptOnlineOrderNotPaidActionPerformed(ActionEvent evt) {

    }

    private void autoAcceptUberEatOrderItemStateChanged(ItemEvent evt) {

    }

    private void autoAcceptUberEatOrderActionPerformed(ActionEvent evt) {

    }

    private void multi_tvaItemStateChanged(ItemEvent evt) {

    }

    private void multi_tvaActionPerformed(ActionEvent evt) {

    }

    private void dishop_lightStateChanged(ChangeEvent evt) {

    }

    private void tva_globalItemStateChanged(ItemEvent evt) {

    }

    private void tva_globalActionPerformed(ActionEvent evt) {

    }

    private void jPanelTVAGlobalKeyPressed(KeyEvent evt) {

    }

    private void printTextDishopInTicketItemStateChanged(ItemEvent evt) {

    }

    private void printTextDishopInTicketActionPerformed(ActionEvent evt) {

    }

    private void limitTagsToShowItemStateChanged(ItemEvent evt) {
        jPanelChooseTags.setVisible(limitTagsToShow.isSelected());
    }

    private void limitTagsToShowActionPerformed(ActionEvent evt) {

    }

    private void avomarkItemStateChanged(ItemEvent evt) {
        jPanelInfoAvomark.setVisible(avomark.isSelected());
        // Turning Avomark on or off always clears customer loyalty.
        if (customer_loyalty.isSelected()) {
            customer_loyalty.setSelected(false);
        }
    }

    private void printTicketDeliverooItemStateChanged(ItemEvent evt) {

    }

    private void printTicketDeliverooActionPerformed(ActionEvent evt) {

    }

    private void module_night_tariffItemStateChanged(ItemEvent evt) {

    }

    private void module_night_tariffActionPerformed(ActionEvent evt) {

    }

    private void jPanelNightTariffKeyPressed(KeyEvent evt) {

    }

    private void jPanelScheduleNightTariffKeyPressed(KeyEvent evt) {

    }

    private void jPanelScheduleNightTariff1KeyPressed(KeyEvent evt) {

    }

    /**
     * Persistence failures are only logged. The caller is not told that the save failed.
     */
    private void persistInfoQoodos(InfoQoodos infoQoodos) {
        try {
            dlSystem.persistInfoQoodos(infoQoodos);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Persistence failures are only logged. The caller is not told that the save failed.
     */
    private void persistInoAvomark(InfoAvomark infoAvomark) {
        try {
            dlSystem.persistInfoAvomark(infoAvomark);
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    
    
    private void loadInfoQoodos() {
        try {
            infoQoodos = dlSystem.getInfoQoodos();
            
            if (infoQoodos != null) {
                username.setText(infoQoodos.getUsername());
                device_id.setText(infoQoodos.getDevice_id());
                
                // the stored password is shown masked, one '*' per character
                if (infoQoodos.getPassword() != null) {
                    String client_secret_val = "";
                    for (int i = 0; i < infoQoodos.getPassword().length(); i++) {
                        client_secret_val += "*";
                    }
                    password.setText(client_secret_val);
                }
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void loadInfoAvomark() {
        try {
            // The Avomark panel is made visible here whatever the checkbox state.
            jPanelInfoAvomark.setVisible(true);
            infoAvomark = dlSystem.getInfoAvomark();

            if (infoAvomark != null) {
                usernameAvomark.setText(infoAvomark.getUsername());
                terminalIdAvomark.setText(String.valueOf(infoAvomark.getDevice_id()));

                if (infoAvomark.getPassword() != null) {
                    String client_secret_val = "";
                    for (int i = 0; i < infoAvomark.getPassword().length(); i++) {
                        client_secret_val += "*";
                    }

                    passwordAvomark.setText(client_secret_val);
                }
                terminalIdAvomark.setText(String.valueOf(infoAvomark.getDevice_id()));
            }
        } catch (BasicException ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    private void loadInfoGlory(AppConfig config) {
        // A missing property and any value other than "yes" both leave the module off with its
        // panel hidden.
        if (config.getProperty("module.glory") != null) {
            if ("yes".equals(config.getProperty("module.glory"))) {
                gloryCheack.setSelected(true);

                ipGloryText.setText(config.getStringPropertyWithDefaultValue("module.glory.ip", "192.168.0.25"));
                loginGloryText.setText(config.getStringPropertyWithDefaultValue("module.glory.login", "glory"));
                // The stored password is Base64-decoded for display. The default is also passed
                // through the decoder.
                passwordTextGlory.setText(new String(new Base64Encoder().decode(config.getStringPropertyWithDefaultValue("module.glory.password", "glory110"))));
                gloryInfoPanel.setVisible(true);
            } else {
                gloryCheack.setSelected(false);
                gloryInfoPanel.setVisible(false);
            }
        } else {
            gloryCheack.setSelected(false);
            gloryInfoPanel.setVisible(false);
        }

    }

    private void loadInfoCashLogy(AppConfig config) {
        if (config.getProperty("module.cashlogy") != null) {
            if ("yes".equals(config.getProperty("module.cashlogy"))) {
                cashLogyCheack1.setSelected(true);

                ipcashlogyText.setText(config.getStringPropertyWithDefaultValue("module.cashlogy.ip", ""));
                logincashLogyText1.setText(config.getStringPropertyWithDefaultValue("module.cashlogy.login", "root"));
                // The stored password is Base64-decoded for display. The default is also passed
                // through the decoder.
                passwordTextcashLogy1.setText(new String(new Base64Encoder().decode(config.getStringPropertyWithDefaultValue("module.cashlogy.password", "root"))));
                cashLogyInfoPanel1.setVisible(true);
            } else {
                cashLogyCheack1.setSelected(false);
                cashLogyInfoPanel1.setVisible(false);
            }
        } else {
            cashLogyCheack1.setSelected(false);
            cashLogyInfoPanel1.setVisible(false);
        }

    }

    @Override
    public void activate() {

    }

    private void downloadParams() {
        SettingService mMediaBorneService = SettingService.getInstance();
        mMediaBorneService.setSettingBorne(true);
    }

    private void loadLanguages() {
        languageService = LanguageService.getInstance();
        languages = languageService.getAllLanguages();
        for (final LanguageInfo language : languages) {
            jListLanguage.addItem(language);
        }
        for (final LanguageInfo language : languages) {
            JCheckBox checkBoxLanguage = new JCheckBox();
            checkBoxLanguage.setText(language.getLabel_language());
            checkBoxLanguage.setPreferredSize(new Dimension(150, 30));
            
            // Toggling a checkbox changes only the in-memory LanguageInfo. Nothing is persisted
            // until saveLanguages runs.
            checkBoxLanguage.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    language.setEnabled(checkBoxLanguage.isSelected());
                }
            });
            // The listener is added before the initial selection, so setSelected fires it once.
            // That writes back the same enabled value.
            checkBoxLanguage.setSelected(language.isEnabled());
            
            jPanelLanguageToChoose.add(checkBoxLanguage);
        }
    }

    private void loadConnection() {
        // A LinkedHashMap keeps the combo entries in insertion order, so item index 0 is the
        // serial connection and index 1 is TCP/IP.
        mapConnectionMEV = new LinkedHashMap<String, String>();
        mapConnectionMEV.put("serial_connection", "Série");
        mapConnectionMEV.put("tcp_ip_connection", "TCP/IP");

        for (String value : mapConnectionMEV.values()) {
            jListConnectionMEV.addItem(value);
        }
    }

    private void addImage(final String name_image) {
        // The chooser runs on the JavaFX thread because FileChooser is a JavaFX control. The Swing
        // label is updated from that same thread further down.
        Platform.runLater(()
                -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(LocalRes.getIntString("label.imagefiles"),
                    new String[]{"*.png", "*.gif", "*.jpg", "*.jpeg", "*.bmp"});
            fc.getExtensionFilters().add(extFilter);
            System.out.println("+++++++++= m_fCurrentDirectory : " + m_fCurrentDirectory);

            fc.setInitialDirectory(m_fCurrentDirectory);
            File file = fc.showOpenDialog(null);

            if (file != null) {
                try {
                    String path = file.getAbsolutePath().toString();
                    String name = file.getName();
                    // With no dot in the file name, lastIndexOf returns -1 and ext becomes the
                    // whole name.
                    String ext = name.substring(name.lastIndexOf(".") + 1);
                    if (path != null) {
                        System.out.println("+++++++++++ path : " + path);
                        System.out.println("++++++++ name_image : " + name_image);

                        File directory = new File(new File(System.getProperty("user.home")), "images/logos");
                        FileUtils.forceMkdir(directory);

                        String url = directory.getPath();

                        // The copy is named after name_image plus the chosen file's extension.
                        // Picking "Logo.PNG" for "logo_deliveroo" therefore writes
                        // images/logos/logo_deliveroo.PNG under the user's home directory.
                        File dest = new File(url + "/" + name_image + "." + ext);
                        if (!dest.exists()) {
                            dest.createNewFile();
                        }
                        FileUtils.copyFile(new File(path), dest);
                        // The next chooser opens in the folder of the last picked image. The field
                        // is static, so this is shared by every instance of the panel.
                        m_fCurrentDirectory = file.getParentFile();
                        // The resize and preview below always use the "logo_deliveroo" name,
                        // whatever name_image was passed. Passing any other name would resize and
                        // show the Deliveroo logo instead of the copied file.
                        logo_deliveroo = "logo_deliveroo" + "." + ext;
                        imageutils.resizeImage(new File(url + "/" + logo_deliveroo), "256");
                        loadImage(jLabelLogoDeliveroo, logo_deliveroo);
                    }
                } catch (IOException ex) {
                }
            }

        }
        );

    }

    private void loadImage(JLabel labelImage, String path) throws IOException {
        String resized_path = null;
        if (path != null) {
            // This strips the last extension, so "logo_deliveroo.png" gives the name
            // "logo_deliveroo" and the resized path "logo_deliveroo_256px.png".
            String name = path.replaceFirst("[.][^.]+$", "");
            String ext = path.substring(path.lastIndexOf(".") + 1);

            resized_path = name + "_" + "256px" + "." + ext;
        }
        // prefer the 256px resized copy, fall back to the original file
        File image = null;
        // The resized copy is tried first. The original is tried only when no File is returned for
        // the resized path, not when that file is missing on disk.
        if (resized_path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + resized_path);
        }
        if (image == null && path != null) {
            image = m_FilerUtils.getFileFullPath("images/logos/" + path);
        }

        if (image != null) {
            if (image != null && image.exists()) {
                System.out.println("Image cest :" + image.getAbsolutePath());
                final Image image_resized = ImageIO.read(image);

                if (image_resized != null) {

                    Image img = image_resized;
                    // The preview is always scaled to 400x110, whatever the source aspect ratio.
                    Image newImg = img.getScaledInstance(400, 110, Image.SCALE_SMOOTH);
                    ImageIcon newImc = new ImageIcon(newImg);

                    labelImage.setIcon(newImc);
                }

            }
        }
    }

    private void chooseCertificatFile(final String aliasCertificat) {

        Platform.runLater(()
                -> {
            FileChooser fc = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(FILTER_CERTIFICAT_FILE_CHOOSER,
                    new String[]{"*.cer", "*.crt"});
            fc.getExtensionFilters().add(extFilter);

            File file = fc.showOpenDialog(null);

            if (file != null) {
                try {
                    String path = file.getAbsolutePath().toString();

                    if (path != null) {

                        System.out.println("certificat path********************* : " + path);

                        String message_return = SystemUtils.importTrustCertificate(aliasCertificat, path);

                        // Success is detected only by this exact French message from
                        // importTrustCertificate. Any other text, including null, is shown as an
                        // error.
                        if (message_return != null && message_return.equals("Certificat importé avec succès.")) {
                            new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, message_return, 1500, NPosition.CENTER);
                        } else {
                            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, message_return, 1500, NPosition.CENTER);
                        }
                    }

                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
            }
        }
        );

    }

    /**
     * A language name key such as "french_canada" is first mapped to its code ("fr-CA"). Any other
     * value is treated as a code itself. The code is compared without regard to case, and null is
     * returned when nothing matches.
     */
    private LanguageInfo getLanguageByCode(String value_language) {
        String language_code = null;

        HashMap<String, String> nameLanguages = new HashMap<>();

        nameLanguages.put("spanish", "es");
        nameLanguages.put("french", "fr");
        nameLanguages.put("english", "en");
        nameLanguages.put("arabic", "ar");
        nameLanguages.put("french_canada", "fr-CA");

        // A null value_language is not a key here, so it stays null and no language matches.
        if (nameLanguages.containsKey(value_language)) {
            language_code = nameLanguages.get(value_language);
        } else {
            language_code = value_language;
        }

        for (LanguageInfo language : languages) {
            if (language_code != null && language.getCode_language().equalsIgnoreCase(language_code)) {
                return language;
            }
        }
        return null;
    }

    private void saveLanguages() {
        languageService.setEnabled(languages);
    }

    /**
     * Tag numbers are read from a SEPARATOR-delimited string, so "3,7" preselects tags 3 and 7.
     * The map is rebuilt on every call, but the checkboxes are appended to jPanelTags without
     * clearing it.
     */
    private void showTags(String textNumbers) {

        List<Integer> numbersTags = StringUtils.getListIntegerFromString(textNumbers, SEPARATOR);
        tagsCheckBox = new HashMap<>();
        
        for (final TagInfo tag : tags) {
            final JCheckBox tagCheckBox = new JCheckBox();
            tagCheckBox.setFont(new Font("Tahoma", 0, 12));
            tagCheckBox.setText(tag.getName());

            if (numbersTags.contains(tag.getNumber())) {
                tagCheckBox.setSelected(true);
            }

            jPanelTags.add(tagCheckBox);
            tagsCheckBox.put(tag.getNumber(), tagCheckBox);
        }
    }

    /**
     * The result is the selected tag numbers joined by SEPARATOR, or "" when none is selected. The
     * order follows HashMap iteration, not the display order.
     */
    private String getTagsChoosed() {
        String tagsChoosed = "";
        if (tagsCheckBox != null && !tagsCheckBox.isEmpty()) {
            List<String> numbersTags = new ArrayList<>();
            
            for (Integer numberTag : tagsCheckBox.keySet()) {
                JCheckBox tagCheckBox = tagsCheckBox.get(numberTag) != null ? tagsCheckBox.get(numberTag) : null;
                if (tagCheckBox != null && tagCheckBox.isSelected()) {
                    numbersTags.add(String.valueOf(numberTag));
                }
            }
            if (numbersTags != null && !numbersTags.isEmpty()) {
                tagsChoosed = String.join(SEPARATOR, numbersTags);
            }
        }
        return tagsChoosed;
    }

    private String url;
    protected DataLogicSystem dlSystem;
    private InfoQoodos infoQoodos;
    private InfoAvomark infoAvomark;
    private LinkedHashMap<String, String> mapConnectionMEV;

    private static File m_fCurrentDirectory = null;
    private String logo_deliveroo;
    private FilerUtils m_FilerUtils = null;
    private ImagesUtils imageutils = new ImagesUtils();

    private String FILTER_CERTIFICAT_FILE_CHOOSER = "Fichiers de certificat";
    private String ALIAS_CLOVER_CERTIFICAT = "Clover_Prod_Terminal_Server_Root";
    private String ALIAS_MEV_CERTIFICAT = "MEV";
    private List<LanguageInfo> languages;
    private LanguageService languageService;
    
    private List<TagInfo> tags;
    private HashMap<Integer, JCheckBox> tagsCheckBox;
    private String SEPARATOR = ",";

    private JCheckBox avomark;
    private JCheckBox cashLogyCheack1;
    private JPanel cashLogyInfoPanel1;
    private JCheckBox connect_cash_drawer;
    private JCheckBox customer_loyalty;
    private JCheckBox delegate_print;
    private JTextField device_id;
    private JCheckBox gloryCheack;
    private JPanel gloryInfoPanel;
    private JTextField ipGloryText;
    private JTextField ipcashlogyText;
    private JLabel jLabelLogoDeliveroo;
    private JComboBox<String> jListConnectionMEV;
    private JComboBox<LanguageInfo> jListLanguage;
    private JComboBox<String> jModelSMS;
    private JPanel jPanelChooseTags;
    private JPanel jPanelCloverAddress;
    private JPanel jPanelCloverDevMode;
    private JPanel jPanelCloverDisplayMessage;
    private JPanel jPanelCloverId;
    private JPanel jPanelCloverMerchant;
    private JPanel jPanelCloverTrustCertificat;
    private JPanel jPanelConnectionMEV;
    private JPanel jPanelInfoAvomark;
    private JPanel jPanelLanguageToChoose;
    private JPanel jPanelMEVTrustCertificat;
    private JPanel jPanelMevAddress;
    private JPanel jPanelPortDrawer;
    private JPanel jPanelPortMev;
    private JPanel jPanelRestaurantName;
    private JPanel jPanelSmsSecretKey;
    private JPanel jPanelTags;
    private JCheckBox limitTagsToShow;
    private JTextField loginGloryText;
    private JTextField logincashLogyText1;
    private JCheckBox module_clover;
    private JCheckBox module_mev;
    private JTextField password;
    private JTextField passwordAvomark;
    private JTextField passwordTextGlory;
    private JTextField passwordTextcashLogy1;
    private JCheckBox send_sms;
    private JTextField terminalIdAvomark;
    private JTextField username;
    private JTextField usernameAvomark;
}
