package com.telvozo.controllers;
import com.glory.fcc.service.BrueBoxServiceStub;
import com.glory.fcc.service.IUserInterface;
import com.telvozo.basic.BasicException;
import com.telvozo.beans.TicketAvoir;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicOrder;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.payment.PaymentInfo;
import com.telvozo.pos.ticket.TicketResto;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.AvoirService;

import fr.brivevio.extendedPrimitives.BooleanCustomized;
import fr.brivevio.dorreria.dao.entities.LoyaltyCardInfo;
import fr.brivevio.dorreria.services.TransactionMoneyService;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class PopUpPaymentController implements IUserInterface, RootController {


    private DataLogicSales dlSales;
    private DataLogicOrder dlOrder;
    private HashMap<Integer, TicketAvoir> ticketAvoirs;
    private AppView m_App;
    private int index = 0;
    private boolean accepted;
    private double remaining;

    private Object[] result;

    private List<PaymentInfo> m_aPaymentInfo;

    private AvoirService avoirService;

    private int MULTIPL_TR;
    private boolean IS_MULTIPL_TR;

    private boolean receptDepositResponse = false;

    @FXML
    GridPane valid_pane;

    @FXML
    Label loadingCashDro;


    @FXML
    GridPane total_pane;

    @FXML
    GridPane right_footer_pane;

    @FXML
    GridPane pane_widthout_print;

    @FXML
    Label label_reste;

    @FXML
    Button btn_Valider;

    @FXML
    TextField textTR;

    @FXML
    Button multipl_tr;

    @FXML
    TextField textTA;

    @FXML
    TextField montant_text_Glory;

    @FXML
    Label solde_customer;

    @FXML
    Button button_payment_loyalty_card;

    private HashMap<Integer, TicketResto> ticketsRestau;

    private double rendu = 0.0;

    private final boolean DUAL_SCREEN_DISPLAY = AppLocal.TYPE_DISPLAY != null
            && AppLocal.TYPE_DISPLAY.startsWith("window");


    private void refreshSoldeCustomer(LoyaltyCardInfo mLoyaltyCardInfo) {
        if (mLoyaltyCardInfo != null) {
            double solde = NumericUtils.round(Math.abs(mLoyaltyCardInfo.getCredit() - getTotalPaidByLoyaltyCard(mLoyaltyCardInfo.getId())));
            solde_customer.setText(Formats.CURRENCY.formatValue(solde));
            if (solde > 0) {
                button_payment_loyalty_card.setDisable(false);
            } else {
                button_payment_loyalty_card.setDisable(true);
            }
        }
    }

    private PaymentInfo addPaymentLoyaltyCard(LoyaltyCardInfo mLoyaltyCardInfo, double m_dPaid) {
        PaymentInfo payment = null;
        double total_paid = getTotalPaidByLoyaltyCard(mLoyaltyCardInfo.getId());
        double credit_customer = NumericUtils.round(mLoyaltyCardInfo.getCredit() - total_paid);
        if (credit_customer > 0) {
            Date date_now = new Date();
            if (AppLocal.CHECK_NUMBER_USER_LOYALTY_CARD
                    && (date_now.getDate() == mLoyaltyCardInfo.getInitialized_at().getDate()
                    && date_now.getYear() == mLoyaltyCardInfo.getInitialized_at().getYear()
                    && date_now.getMonth() == mLoyaltyCardInfo.getInitialized_at().getMonth()
                    && mLoyaltyCardInfo.getNumber_use() >= AppLocal.NUMBER_USER_LOYALTY_CARD)) {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                        "Cette Carte Fidélité a dépassé le nombre d'utilisation par jour ",
                        1500, (NPosition.BOTTOM_RIGHT));
            } else if (credit_customer >= AppLocal.MIN_SOLDE_LOYALTY_CARD) {
                if (credit_customer < m_dPaid) {
                    m_dPaid = credit_customer;
                }
                if ((m_dPaid - remaining) >= 0) {
                    payment = new PaymentInfo("Carte Fidélité", remaining, m_dPaid, mLoyaltyCardInfo.getCustomer().getId(), mLoyaltyCardInfo.getId());
                } else {
                    payment = new PaymentInfo("Carte Fidélité", m_dPaid, m_dPaid, mLoyaltyCardInfo.getCustomer().getId(), mLoyaltyCardInfo.getId());
                }
                payment.setIndex(++index);
            } else {
                new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                        "Le solde minimum de paiement est " + Formats.CURRENCY.formatValue(AppLocal.MIN_SOLDE_LOYALTY_CARD) + ".",
                        1500, (NPosition.BOTTOM_RIGHT));
            }
        } else {
            new NotifyWindow(NotifyType.WARNING_NOTIFICATION,
                    "Ce client n'a pas de crédit.",
                    1500, (NPosition.BOTTOM_RIGHT));
        }
        return payment;

    }



    public void confirmRefund(double amount, BooleanCustomized b) {
        String bgColor = "yellow";
        String msg = "Êtes-vous certain de vouloir annuler l'encaissement éffectué par le Monnayeur ?";

        Alert alert = new Alert(null, msg, ButtonType.YES, ButtonType.NO);
        final DialogPane root = alert.getDialogPane();
        root.getScene().setRoot(new Group());
        root.setPadding(new Insets(10));
        root.setStyle("    -fx-background-color: " + bgColor + ";"
                + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                + "-fx-background-insets: 5;"
                + "-fx-font-size: 14px;"
                + "-fx-text-fill: white !important; "
                + " -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;");
        final StageStyle style = StageStyle.UNDECORATED;
        final Stage dialogStage = new Stage(StageStyle.UNDECORATED);
        root.getButtonTypes().forEach(buttonType -> {
            ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
            // Remember the chosen button and close the dialog
            button.setOnAction(event -> {
                root.setUserData(buttonType);
                dialogStage.close();
            });
        });
        Scene scene = new Scene(root);
        dialogStage.setScene(scene);
        final Modality modality = Modality.APPLICATION_MODAL;
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setAlwaysOnTop(true);
        dialogStage.setResizable(false);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        root.getScene().getRoot().setEffect(new DropShadow(10, 300, 300, Color.BLACK));

        dialogStage.showAndWait();
        Optional<ButtonType> result = Optional.ofNullable((ButtonType) root.getUserData());
        if (result.get() == ButtonType.YES) {
            doPaymentOnCashGlory(amount);
            b.setValue(true);
        } else {
            b.setValue(false);
        }
    }

    public void confirmCancel(BooleanCustomized b) {
        String bgColor = "yellow";
        String msg = "Êtes-vous certain de vouloir annuler l'encaissement en cours ?";

        Alert alert = new Alert(null, msg, ButtonType.YES, ButtonType.NO);
        final DialogPane root = alert.getDialogPane();
        root.getScene().setRoot(new Group());
        root.setPadding(new Insets(10));
        root.setStyle("    -fx-background-color: " + bgColor + ";"
                + "-fx-effect: dropshadow(gaussian, " + bgColor + ", 40, 0, 0, 0);"
                + "-fx-background-insets: 5;"
                + "-fx-font-size: 14px;"
                + "-fx-text-fill: white !important; "
                + " -fx-font-family: \"AvenirNext-Bold\"; -fx-font-weight: bold;");
        final StageStyle style = StageStyle.UNDECORATED;
        final Stage dialogStage = new Stage(StageStyle.UNDECORATED);
        root.getButtonTypes().forEach(buttonType -> {
            ButtonBase button = (ButtonBase) root.lookupButton(buttonType);
            // Remember the chosen button and close the dialog
            button.setOnAction(event -> {
                root.setUserData(buttonType);
                dialogStage.close();
            });
        });
        Scene scene = new Scene(root);
        dialogStage.setScene(scene);
        final Modality modality = Modality.APPLICATION_MODAL;
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setAlwaysOnTop(true);
        dialogStage.setResizable(false);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        root.getScene().getRoot().setEffect(new DropShadow(10, 300, 300, Color.BLACK));

        dialogStage.showAndWait();
        Optional<ButtonType> result = Optional.ofNullable((ButtonType) root.getUserData());
        if (result.get() == ButtonType.YES) {
            cancelCashGlorySale();
            b.setValue(true);
        } else {
            b.setValue(false);
        }
    }


    private void leftToPay() {
        total_pane.getChildren().clear();
        total_pane.add(label_reste, 0, 0);
        label_reste.setText(AppLocal.getIntString("Label.left.to.pay") + " : " + Formats.CURRENCY.formatValue(remaining));
        if (DUAL_SCREEN_DISPLAY) {
            AppLocal.displayDualScreen.setTotal("Reste \u00e0\u00a0 payer : " + Formats.CURRENCY.formatValue(remaining));
        }
    }

    private void showPrintAvoir() {
        btn_Valider.setText(AppLocal.getIntString("Button.print.free") + " : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        if (DUAL_SCREEN_DISPLAY) {
            AppLocal.displayDualScreen.setTotal("Avoir : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        }
    }

    private void showRendu() {
        btn_Valider.setText(AppLocal.getIntString("Button.to.return") + " : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        if (DUAL_SCREEN_DISPLAY) {
            AppLocal.displayDualScreen.setTotal("Rendu : " + Formats.CURRENCY.formatValue(Math.abs(remaining)));
        }
    }


    BrueBoxServiceStub.InventoryResponseType oldInventory;

    public double inventoryDifferencial(BrueBoxServiceStub.InventoryResponseType response, double amount) {
        double oldTotale = getTotalInventory(oldInventory);
        double newTotale = getTotalInventory(response);
        double restRefund = newTotale - oldTotale - amount;
        return restRefund;
    }

    public double getTotalInventory(BrueBoxServiceStub.InventoryResponseType inv) {
        if (inv != null) {
            double fondCaisseCoin = 0;
            StringBuilder builder = new StringBuilder();
            String separator = "";
            for (int i = 0; i < inv.getCash().length; i++) {
                if (inv.getCash()[i].getType().intValue() == 4) {
                    BrueBoxServiceStub.DenominationType[] denominations = inv.getCash()[i].getDenomination();
                    if (denominations.length > 1) {
                        for (int j = 0; j < denominations.length; j++) {
                            double fValue = denominations[j].getFv().doubleValue();
                            fValue = fValue / 100;
                            //Check is valid money

                            if (denominations[j].getStatus().intValue() == 0) {
                                builder.append(separator).append(Formats.CURRENCY.formatValue(fValue));
                                separator = " , ";
                            }

                            fondCaisseCoin = fondCaisseCoin + ((Double.valueOf(denominations[j].getPiece().toString())) * fValue);
                        }
                    }
                    break;
                }
            }
            return fondCaisseCoin;
        }
        return 0;
    }



    public void finshSale(double avoir) {
        Platform.runLater(() -> {
            enableEncaisserGloryButton(true);
            right_footer_pane.getChildren().clear();
            right_footer_pane.add(loadingCashDro, 0, 0);
            try {
                double inDepot = Double.valueOf(montant_text_Glory.getText());
                //Save transaction in database
                if (inDepot > 0) {
                    addPayment(inDepot);
                    getFccInstance().releaseControl();
                    receptDepositResponse = false;
                    TransactionMoneyService.getInstance(m_App).saveVenteGloryTransaction(inDepot, "génération d'un avoir de " + decimalFormat.format(avoir) + "€ en resulte de déphasage compteur.");
                    TransactionMoneyService.getInstance(m_App).save100ErrorTransaction(0, "Détection de déphasage entre le compteur physique et logique. Une collecte de vérification est nécessaire.");
                } else if (inDepot < 0) {
                    TransactionMoneyService.getInstance(m_App).saveRefundGloryTransaction(inDepot, "");
                    getFccInstance().releaseControl();
                    receptDepositResponse = false;
                }
                if (remaining > 0) {
                    montant_text_Glory.setText(Formats.DOUBLE.formatValue(remaining));
                } else {
                    montant_text_Glory.setText(Formats.DOUBLE.formatValue((0)));
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        });

    }


    private int lastCharacter(String string) {
        return Integer.parseInt(string.substring(string.length() - 1));
    }

    private void scanTicketRestau() {
        String num = textTR.getText();
        String numChanged = "";
        for (char c : num.toCharArray()) {

            if (Character.isDigit(c)) {
                numChanged += c;
            }
        }
        num = numChanged;
        try {
            TicketResto tr = TicketResto.parse(num);
            int year = new Date().getYear() + 1900;
            int month = new Date().getMonth();
            String currentYear = String.valueOf(new Date().getYear() + 1900 + 1);
            String nextYear = String.valueOf(new Date().getYear() + 1900 );
            String lastYear = String.valueOf(new Date().getYear() + 1900 - 1);

            if (lastCharacter(currentYear) != tr.getLastCharacter()
                    && lastCharacter(nextYear) != tr.getLastCharacter()
                    && (lastCharacter(lastYear) != tr.getLastCharacter()
                    || month != 0)) {
                new NotifyWindow(
                        NotifyType.ERROR_NOTIFICATION,
                        "Ce ticket restaurant a été expiré.",
                        4000, (NPosition.BOTTOM_RIGHT));
                return;
            }
            TicketResto ticketResto = dlSales.getTicketResto(num);
            if (ticketResto != null) {
                new NotifyWindow(
                        NotifyType.ERROR_NOTIFICATION,
                        "Ce ticket restaurant existe déjà\u00a0 dans la base de donnéee.",
                        4000, (NPosition.BOTTOM_RIGHT));
                return ;
            }

            boolean used = false;
            for (TicketResto value : ticketsRestau.values()) {
                if (value.getNum().equals(num)) {
                    used = true;
                }
            }
            if (used) {
                new NotifyWindow(
                        NotifyType.ERROR_NOTIFICATION,
                        "Ce ticket restaurant  est déjà\u00a0 utilisé.",
                        4000, (NPosition.BOTTOM_RIGHT));
                return ;
            }
            if (IS_MULTIPL_TR && MULTIPL_TR > 1) {
                for (int j = 0; j < MULTIPL_TR; j++) {
                    addPayment(tr.getAmount());
                }
            } else {
                addPayment(tr.getAmount());
            }
            ticketsRestau.put(index, tr);
            //Reset variable multiple
            IS_MULTIPL_TR = false;
            MULTIPL_TR = 1;
            multipl_tr.setText("* " + MULTIPL_TR);
            textTR.setText("");
        } catch (BasicException ex) {
            new NotifyWindow(
                    NotifyType.ERROR_NOTIFICATION,
                    "Une erreur est servenu.",
                    4000, (NPosition.BOTTOM_RIGHT));
        }
    }

    private void scanTicketAvoir() {
        String num = textTA.getText();
        String numChanged = "";
        for (char c : num.toCharArray()) {
            if (Character.isDigit(c)) {
                numChanged += c;
            }
        }
        num = numChanged;
        if (num.length() == 14) {
            try {
                TicketAvoir ta = dlOrder.findTicketAvoirByBarCode(num);
                if (ta != null) {
                    boolean used = false;
                    for (Map.Entry<Integer, TicketAvoir> entry : ticketAvoirs.entrySet()) {
                        Integer key = entry.getKey();
                        TicketAvoir value = entry.getValue();
                        if (value.getBarCode().equals(ta.getBarCode())) {
                            used = true;
                        }
                    }
                    if (used || ta.isUsed()) {
                        new NotifyWindow(
                                NotifyType.ERROR_NOTIFICATION,
                                "Ce ticket Avoir a été utilisé.",
                                4000, (NPosition.BOTTOM_RIGHT));
                        textTA.setText("");
                    } else if (!(new Date().before(ta.getExpirationDate()))) {
                        new NotifyWindow(
                                NotifyType.ERROR_NOTIFICATION,
                                "Ce ticket Avoir a été expiré.",
                                4000, (NPosition.BOTTOM_RIGHT));
                    } else {
                        addPayment(ta.getAmount());
                        ticketAvoirs.put(index, ta);
                        textTA.setText("");
                    }
                } else {
                    ta = avoirService.buildAndAddTicketAvoir(num, "Avoir");
                    addPayment(ta.getAmount());
                    ticketAvoirs.put(index, ta);
                    textTA.setText("");
                }
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
    }

    private void refreshValidPane() {
        int printAvoir = -1;
        double totalAvoir = 0;
        double totalCash = 0;
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            if (paymentInfo.getName().equals("Espece")) {
                totalCash += paymentInfo.getPaid();
            }
        }
        for (PaymentInfo paymentInfo : m_aPaymentInfo) {
            if (paymentInfo.getName().equals("Ticket Resto")) {
                if (paymentInfo.getPaid() > paymentInfo.getTotal()) {
                    double diffAvoir = paymentInfo.getPaid() - paymentInfo.getTotal();
                    if (totalCash < diffAvoir) {
                        printAvoir = 1;
                    }
                }
            }
            if (paymentInfo.getName().equalsIgnoreCase("avoir")) {
                if (paymentInfo.getPaid() > paymentInfo.getTotal()) {
                    double diffAvoir = paymentInfo.getPaid() - paymentInfo.getTotal();
                    if (totalCash < diffAvoir) {
                        printAvoir = 1;
                    }
                }
            }
        }
        total_pane.getChildren().clear();
        total_pane.add(valid_pane, 0, 0);
        right_footer_pane.getChildren().clear();
        right_footer_pane.add(pane_widthout_print, 0, 0);
        System.out.println("printAvoir : " + printAvoir);
        if (printAvoir == 1) {
            if (AppLocal.print_avoir) {
                showPrintAvoir();
            } else {
                showTerminer();
            }
        } else {
            rendu = Math.abs(remaining);
            showRendu();
        }
        accepted = true;
    }


}
