/*
 * Builds a popup that summarises the open cash register: a total label, one tile per payment line
 * and, when there are outgoing amounts, a separate deduction tile. Each init overload stores the
 * stage and then calls initializer; two of them also store the AppView. initializer gets the
 * DataLogicSales bean from the AppView and reads the register opened for AppLocal.token. It then
 * computes the total, loads the payments recorded from the opening date up to now and hands them
 * to loadFondCaisse. course is set in initializer before loadFondCaisse reads it, and closePopUp
 * closes the stage stored by init.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.interfaces.RootController;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.PaymentLine;

import fr.brivevio.dorreria.dao.entities.CaisseInfo;

import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

public class FondCaisseController implements RootController {

    @FXML
    FlowPane pane_main;

    @FXML
    Label label_turnover;

    @FXML
    Label label_cash_fund;

    /**
     * Holds the application view that initializer asks for the DataLogicSales bean; only
     * init(Stage, Object) and init(Stage, Object...) assign it.
     */
    private AppView app;
    private DataLogicSales dlSales;
    /**
     * Payments recorded between the register's opening date and the current time; loadFondCaisse
     * turns each one into a tile.
     */
    private List<PaymentLine> payments;
    private Stage stage;
    /**
     * Total of outgoing amounts from getTotalCourses; it is subtracted from the displayed total
     * and shown as its own tile when non-zero.
     */
    private double course;

    /**
     * Appends tiles to pane_main in payment order. Each tile is a 100x150 grid with an icon button
     * in the top half (75 high) and a centred, wrapping label in the bottom half that shows the
     * display name and the formatted amount on two lines.
     */
    private void loadFondCaisse() throws BasicException{
        for (PaymentLine payment : payments) {
            // The try covers one payment at a time, so a URISyntaxException from one of the toURI
            // image loads skips only that tile, which is never added, and the loop goes on with
            // the next payment.
            try {
                GridPane panePayment = new GridPane();
                panePayment.setPrefWidth(100d);
                panePayment.getStyleClass().add("bg-white");
                panePayment.setPrefHeight(150d);
                panePayment.setHgap(5d);
                panePayment.setVgap(5d);

                Button btnPayment = new Button();
                btnPayment.setPrefHeight(panePayment.getPrefHeight() * .5d);
                btnPayment.setPrefWidth(panePayment.getPrefWidth());
                btnPayment.getStyleClass().add("bg-c91ead");

                // The display name defaults to the raw payment type. The switch replaces it with a
                // localized string for some types. Ticket Resto, cashdro, Twint, Chèque vacances,
                // Virement bancaire and any unmatched type keep the raw text, and unmatched types
                // also get no icon.
                String namePayment = payment.getM_PaymentType();
                System.out.println("payment.getM_PaymentType() : "+payment.getM_PaymentType());
                switch (payment.getM_PaymentType()) {
                    case "Espece":{
                        Image imageCash = new Image(getClass().getResourceAsStream("/com/telvozo/images/change.png"));
                        btnPayment.setGraphic(new ImageView(imageCash));
                        namePayment = AppLocal.getIntString("Button.cash");
                        break;
                    }
                    case "CB":{
                        Image imagebCb = new Image(getClass().getResourceAsStream("/com/telvozo/images/carteB.png"));
                        btnPayment.setGraphic(new ImageView(imagebCb));
                        namePayment = AppLocal.getIntString("Button.cb");
                        break;
                    }
                    case "Carte Ticket Resto":{
                        // Loaded through a URI at a requested 40x30 size with aspect ratio and
                        // smoothing off, unlike the stream-loaded icons, which keep their native
                        // size.
                        Image imagebCbTr = new Image(getClass().getResource("/com/telvozo/images/carte_tr.jpg").toURI().toString(), 40d, 30d, false, false);
                        btnPayment.setGraphic(new ImageView(imagebCbTr));
                        namePayment = AppLocal.getIntString("Text.carte.tr");

                        break;
                    }
                    case "Ticket Resto":{
                        Image imageTr = new Image(getClass().getResourceAsStream("/com/telvozo/images/ticketResto.png"));
                        btnPayment.setGraphic(new ImageView(imageTr));
                        namePayment = payment.getM_PaymentType();
                        break;
                    }
                    case "cashdro":{
                        Image imageCashDro = new Image(getClass().getResourceAsStream("/com/telvozo/images/cashdro.png"));
                        btnPayment.setGraphic(new ImageView(imageCashDro));
                        namePayment = payment.getM_PaymentType();
                        break;
                    }
                    case "Debit":{
                        Image imageDebit = new Image(getClass().getResource("/com/telvozo/images/debit-card.png").toURI().toString(), 30d, 30d, false, false);
                        btnPayment.setGraphic(new ImageView(imageDebit));
                        namePayment = AppLocal.getIntString("Label.debit");
                        break;
                    }
                    case "Avoir":{
                        Image imageFree = new Image(getClass().getResourceAsStream("/com/telvozo/images/avoir.png"));
                        btnPayment.setGraphic(new ImageView(imageFree));
                        namePayment = payment.getM_PaymentType();
                        // The sign of the amount picks the suffix: a positive value gives
                        // Encaissé, while zero or a negative value gives Décaissé.
                        if (payment.getM_PaymentValue() > 0) {
                            namePayment +=" Encaissé";
                        } else {
                            namePayment +=" Décaissé";
                        }
                        break;
                    }
                    case "cheque":{
                        Image imageCheque = new Image(getClass().getResourceAsStream("/com/telvozo/images/check.png"));
                        btnPayment.setGraphic(new ImageView(imageCheque));
                        namePayment = AppLocal.getIntString("Label.cheque");
                        break;
                    }
                    case "Crédit Employé":{
                        Image imageCredit = new Image(getClass().getResource("/com/telvozo/images/debit-card.png").toURI().toString(), 30d, 30d, false, false);
                        btnPayment.setGraphic(new ImageView(imageCredit));
                        namePayment = AppLocal.getIntString("Label.credit_employe");
                        break;
                    }
                    case "Twint":{
                        Image imageTwint = new Image(getClass().getResource("/com/telvozo/images/twint.png").toURI().toString(), 30d, 30d, false, false);
                        btnPayment.setGraphic(new ImageView(imageTwint));
                        break;
                    }
                    case "Chèque vacances":{
                        Image imageChequeVacances = new Image(getClass().getResourceAsStream("/com/telvozo/images/cheque_vacances.png"));
                        ImageView imageViewChequeVacances = new ImageView(imageChequeVacances);
                        // Scaled to 25 high with the ratio kept, so the icon width follows the
                        // image's own proportions.
                        imageViewChequeVacances.setFitHeight(25d);
                        imageViewChequeVacances.setPreserveRatio(true);
                        imageViewChequeVacances.setSmooth(true);
                        imageViewChequeVacances.setCache(true);
                        btnPayment.setGraphic(imageViewChequeVacances);
                        break;
                    }
                    case "Virement bancaire":{
                        Image imageBankTransfer = new Image(getClass().getResource("/com/telvozo/images/bank_transfer.jpg").toURI().toString(), 30d, 30d, false, false);
                        btnPayment.setGraphic(new ImageView(imageBankTransfer));
                        break;
                    }
                }

                Label labelPayment = new Label();
                labelPayment.setPrefHeight(panePayment.getPrefHeight() * .5d);
                labelPayment.setPrefWidth(panePayment.getPrefWidth());
                labelPayment.setAlignment(Pos.CENTER);
                labelPayment.setTextAlignment(TextAlignment.CENTER);
                labelPayment.setWrapText(true);
                labelPayment.setText(namePayment+"\n"+Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));

                panePayment.add(btnPayment, 0, 0);
                panePayment.add(labelPayment, 0, 1);
                pane_main.getChildren().add(panePayment);
            } catch (URISyntaxException ex) {
                Logger.getLogger(FondCaisseController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        // Skipped when there were no outgoing amounts. Otherwise a 110-high tile is added after
        // all payment tiles, with the caption taking 66 (60%) and the value 44 (40%). The value is
        // prefixed with a minus, so a course of 30 shows as a minus sign before the formatted 30.
        if (course !=0) {
            GridPane paneCourse = new GridPane();
            paneCourse.setPrefWidth(100d);
            paneCourse.setPrefHeight(110d);
            paneCourse.setHgap(5d);
            paneCourse.setVgap(5d);

            Label labelCourse = new Label();
            labelCourse.setPrefHeight(paneCourse.getPrefHeight() * .6d);
            labelCourse.setPrefWidth(paneCourse.getPrefWidth());
            labelCourse.setAlignment(Pos.CENTER);
            labelCourse.setTextAlignment(TextAlignment.CENTER);
            labelCourse.setText("Sortie");
            labelCourse.getStyleClass().add("bg-c91ead");


            Label valueCourse = new Label();
            valueCourse.setPrefHeight(paneCourse.getPrefHeight() * .4d);
            valueCourse.setPrefWidth(paneCourse.getPrefWidth());
            valueCourse.setAlignment(Pos.CENTER);
            valueCourse.setTextAlignment(TextAlignment.CENTER);
            valueCourse.setText("-"+Formats.CURRENCY.formatValue(course));

            paneCourse.add(labelCourse, 0, 0);
            paneCourse.add(valueCourse, 0, 1);
            pane_main.getChildren().add(paneCourse);
        }

    }

    public void closePopUp() {
        stage.close();
    }

    /**
     * A BasicException from the data layer is logged and stops the rest of the setup, so every
     * label set after the failing call keeps its FXML text. That can include the total, the
     * payment tiles and the cash fund caption.
     */
    private void initializer() {
        try {
            dlSales = (DataLogicSales) app.getBean(DataLogicSales.class.getName());
            CaisseInfo caisse = this.dlSales.getCaisse(AppLocal.token);
            // Total shown = sales since opening + opening cash fund - outgoing amounts. For
            // example, sales of 500, a fund of 100 and courses of 30 give 570.
            double turnover = this.dlSales.getCA(caisse.getDateOpen());
            course = this.dlSales.getTotalCourses();
            turnover += caisse.getFondCaisse();
            turnover -= course;
            label_turnover.setText(Formats.CURRENCY.formatValue(turnover));

            // Must come after course is set, because loadFondCaisse reads it to decide whether to
            // add the deduction tile.
            payments = this.dlSales.loadPayment(caisse.getDateOpen(), new Date());
            loadFondCaisse();
            label_cash_fund.setText(AppLocal.getIntString("Label.cash.fund"));

        } catch (BasicException ex) {
            Logger.getLogger(FondCaisseController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void init(Stage mStage) {
        stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object app) {
        stage = mStage;
        this.app = (AppView) app;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        // Scans the arguments for an AppView: when more than one is passed the last one wins, a
        // null array is tolerated, and other types are ignored.
        stage = mStage;
        if (objects !=null) {
            for (Object object : objects) {

                if (object instanceof AppView) {
                    app = (AppView) object;
                }

            }
        }

        initializer();
    }


}
