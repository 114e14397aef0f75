/*
 * Drives a cash-register closing dialog: it shows the day's totals per payment type, lets the
 * operator enter a closing amount, and hands the outcome back through a result array. init lays
 * out the screen in one of two modes chosen by AppLocal.CALCUL_FOND_CAISSE. In counting mode the
 * operator types how many of each note and coin are present and the running total is kept in
 * val_course_fond. In the other mode the amount is typed directly. The first press of valid in
 * counting mode stores the counted total as the float and switches to a second entry. The second
 * entry is checked against the cash turnover, stored in result, and the dialog or stage is closed.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.service.TicketService;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import javax.swing.JDialog;

public class CloseCaisseController implements RootController
{

    /**
     * Amount, count and icon labels for each payment type; loadFondCaisse fills them from the
     * payment lines, and LoadPaymentPane decides which of their panes are shown.
     */
    @FXML
    Label avoirdecaisserlabel;

    @FXML
    Label avoirderpay;

    @FXML
    Label creditemployepay;

    @FXML
    Label creditemploylabel;

    @FXML
    Label labelcash;

    @FXML
    Label btn_cach;
    @FXML
    Label label_cbpayment;

    @FXML
    Label trpayment;

    @FXML
    Label cashdropay;
    @FXML
    Label twintpay;
    @FXML
    Label avoirenpay;
    @FXML
    Label debitpay;
    @FXML
    Label chequepay;
    @FXML
    Label avoirdepay;
    @FXML
    Label chequeVacancesnewlabel;
    @FXML
    Label twintlabel;
    @FXML
    Label label_tr;
    @FXML
    Label label_cb;
    @FXML
    Label cashdrolabel;
    @FXML
    Label avoirencaisserlabel;
    @FXML
    Label debitlabel;
    @FXML
    Label chequepane;
    @FXML
    Label avoirdeccaisserlabel;

    @FXML
    Label chequeVacancePay;

    /**
     * Count labels for each banknote and coin; in counting mode each holds how many of that
     * denomination the operator typed, and the denomination handlers in init make one of them the
     * keypad target.
     */
    @FXML
    Label fields500;

    @FXML
    Label fields200;

    @FXML
    Label fields100;

    @FXML
    Label fields50;

    @FXML
    Label fields20;

    @FXML
    Label fields10;

    @FXML
    Label fields5;

    @FXML
    Label fields2;

    @FXML
    Label fields1;

    @FXML
    Label ctsfields50;

    @FXML
    Label ctsfields20;

    @FXML
    Label ctsfields10;

    @FXML
    Label ctsfields5;

    @FXML
    Label ctsfields2;

    @FXML
    Label ctsfields1;
    @FXML
    Label qtt;

    @FXML
    GridPane creditemploye;

    @FXML
    GridPane cheque;

    @FXML
    GridPane avoirPaneenc;

    @FXML
    GridPane avoirdec;

    @FXML
    GridPane chequeVacance;


    @FXML
    FlowPane panePayments;

    @FXML
    Button validbtn;

    @FXML
    Button cancelbtn;

    @FXML
    Label number_ticket_resto_payment;

    @FXML
    Label val_course_fond;

    @FXML
    Label text_course_fond;

    @FXML
    Label nmbrcash;
    @FXML
    Label nmbrCashdero;

    @FXML
    Label nmbrtwint;

    @FXML
    Label nmbrdebit;

    @FXML
    Label nmbrcheque;

    @FXML
    Label nmbrCreditEmployer;


    @FXML
    Label nmbrchequeVacance;



    @FXML
    Label number_cb_payment;

    /**
     * Image views for the denomination pictures loaded by setImages and for the keypad delete key
     * image loaded in init.
     */
    @FXML
    ImageView imageView500;

    @FXML
    ImageView imageView100;

    @FXML
    ImageView imageView50;

    @FXML
    ImageView imageView10;

    @FXML
    ImageView imageView5;

    @FXML
    ImageView imageView20;

    @FXML
    ImageView imageView2;

    @FXML
    ImageView imageView1;

    @FXML
    ImageView imageViewc;

    @FXML
    ImageView imageView50cts;

    @FXML
    ImageView imageView20cts;

    @FXML
    ImageView imageView10cts;

    @FXML
    ImageView imageView5cts;

    @FXML
    ImageView imageView2cts;

    @FXML
    ImageView imageView1cts;

    @FXML
    ImageView imageView200;

    /**
     * Layout containers that init and loadFondCloture clear and refill to switch between the
     * counting, payments and keypad layouts.
     */
    @FXML
    GridPane parent_pane;

    @FXML
    GridPane paneValid;

    @FXML
    GridPane keybord_fondpane;

    @FXML
    GridPane coins;

    @FXML
    GridPane paneFond;

    @FXML
    GridPane pane_cash;

    @FXML
    GridPane pane_cb;

    @FXML
    GridPane pane_tr;

    @FXML
    GridPane cashdro;

    @FXML
    GridPane twintPane;

    @FXML
    GridPane debitPane;

    @FXML
    GridPane pane_cb_tr;

    @FXML
    GridPane bank_transfer_pane;

    @FXML
    GridPane stripe_pane;

    @FXML
    Button btnc;

    @FXML
    Label label_cb_tr_payment;

    @FXML
    Label label_cb_tr;
    @FXML
    Label label_bank_transfer;
    @FXML
    Label label_bank_transfer_payment;
    @FXML
    Label number_cb_tr_payment;
    @FXML
    Label number_bank_transfer_payment;

    @FXML
    Label label_stripe_payment;

    @FXML
    Label number_stripe_payment;

    @FXML
    Label text_bank_transfer;

    @FXML
    Label text_cb_tr;



    /**
     * Denomination count label that the keypad currently edits; it stays null until a denomination
     * is pressed, and writeNumber and selectBack then do nothing in counting mode.
     */
    private Label focusedTextField;
    /**
     * Outcome read by getResult: index 0 holds the entered amount, index 1 whether it was
     * confirmed, and index 2 the counted float; it is only created in init, so getResult and
     * cancel need init to have run first.
     */
    private Object[] result;
    /**
     * Amount shown as a negative "Sortie" tile; it must be set before loadFondCaisse runs, because
     * that method reads it.
     */
    private double course;
    private JDialog dialog;
    /**
     * Face value of the focused denomination (200, 0.5, 0.01 and so on), multiplied by its count
     * to update the running total.
     */
    private double value;
    /**
     * Copied from AppLocal.CALCUL_FOND_CAISSE in init; when true, the keypad fills denomination
     * counts instead of typing the total directly.
     */
    private boolean cal_fondcaisse;
    /**
     * False while counting the float, true once the second amount is being entered; valid uses it
     * to tell its first press from its second.
     */
    private boolean writefond_Afterclose;
    /**
     * Cash turnover rounded to two decimals in init; valid rejects a second amount above it unless
     * write_fondCaisse is set.
     */
    private double turnover_cash;
    /**
     * When true, the second entry is the float left after closing and is accepted with no turnover
     * limit; when false it is a withdrawal, limited by turnover_cash.
     */
    private boolean write_fondCaisse;
    /**
     * Total counted in the first phase, captured by loadFondCloture and returned in result[2] by
     * getResult; it stays 0 in direct-entry mode.
     */
    private double fondcaisse;
    /**
     * True while the total label itself is the keypad target, so digits go straight into
     * val_course_fond instead of a denomination count.
     */
    private boolean labelselected;
    private double fondCaisseAfterCloture;
    /**
     * Stage closed by close when no Swing dialog was passed to init.
     */
    private Stage mStage;
    private boolean is_xglobal;

    private TicketService mTickService;


    /**
     * Sets the controller up for one closing session. It rounds the turnover, builds the payment
     * tiles, creates the result array, and then wires either the counting layout with its
     * denomination handlers or the direct-entry layout. The order matters: LoadPaymentPane clears
     * panePayments before loadFondCaisse appends the "Sortie" tile, and course is stored before
     * loadFondCaisse reads it.
     */
    public void init(double turnover_cash,List<PaymentLine> payments,double course,JDialog dialog,boolean write_fondCaisse,boolean is_xglobal) {
        try{
            cal_fondcaisse= AppLocal.CALCUL_FOND_CAISSE;
            this.write_fondCaisse=write_fondCaisse;
            // "#.##" rounds to at most two decimals and has no grouping; DecimalFormat uses the
            // default locale's decimal separator, so a comma is turned into a dot before parsing,
            // for example 1234.567 gives "1234,57" and then 1234.57.
            DecimalFormat df = new DecimalFormat("#.##");
            String value_turnover =df.format(turnover_cash);
            value_turnover =value_turnover.replaceAll(",",".");
            turnover_cash=Double.valueOf(value_turnover);
            LoadPaymentPane();
            this.turnover_cash=turnover_cash;
            // Default result: no amount, not confirmed, float 0, so closing the dialog without
            // validating reports nothing confirmed.
            result=new Object[3];
            result[0]=0;
            result[1]=false;
            result[2]=0;
            this.course=course;
            this.dialog=dialog;
            System.out.println("++++++++++++++++++++++++++++++++++is_xglobal"+is_xglobal);

            val_course_fond.getProperties().put("vkType", 4);
            fields200.getProperties().put("vkType", 4);
            fields100.getProperties().put("vkType", 4);
            fields50.getProperties().put("vkType", 4);
            fields20.getProperties().put("vkType", 4);
            fields10.getProperties().put("vkType", 4);
            fields5.getProperties().put("vkType", 4);
            fields2.getProperties().put("vkType", 4);
            fields1.getProperties().put("vkType", 4);
            ctsfields20.getProperties().put("vkType", 4);
            ctsfields10.getProperties().put("vkType", 4);
            ctsfields5.getProperties().put("vkType", 4);
            ctsfields2.getProperties().put("vkType", 4);
            ctsfields1.getProperties().put("vkType", 4);
            // The delete-key image width is 0.6 × 0.2 × 0.3 = 0.036 of the screen width, drawn at
            // 80% of that; on a 1920-pixel screen that is 69.12, so 55.3 × 32.4.
            double width = AppVarUtils.getScreenDimension().getWidth()*0.6*0.2 * 0.3;
            double height =32.4;
            Image image17 = new Image(getClass().getResource("/com/telvozo/images/deletenumb.PNG").toURI().toString(),  width*0.8,height, false, false);
            imageViewc.setImage(image17);
            loadFondCaisse(payments);
            // The keypad pane takes 0.95 × 0.5 = 47.5% of the screen width, for example 912 pixels
            // on a 1920-pixel screen.
            double width_fond_caisse=AppVarUtils.getScreenDimension().getWidth()*0.95*0.5;
            keybord_fondpane.setPrefWidth(width_fond_caisse);

            // Counting mode: the denomination pictures are loaded and each count label gets a
            // press handler; writefond_Afterclose stays false until the first valid.
            if(cal_fondcaisse){
                text_course_fond.setText("CALCUL FOND DE CAISSE");
                setImages();
                // The fourteen count labels that take part in the highlight; each handler below
                // walks this list so that exactly one count label is highlighted, and the total
                // label loses its highlight through deselectMoneyField.
                List<Label> listLabelMoney= Arrays.asList(fields200,fields100,fields50,fields20,fields5,fields2,fields10,fields1,ctsfields50,ctsfields20,ctsfields10,ctsfields5,ctsfields2,ctsfields1);
                // Every denomination handler follows the same steps: clear labelselected so digits
                // go to counts, make this label the keypad target, set value to its face value,
                // and restyle the list so only this label is highlighted.
                fields200.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields200;
                        value=200;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields200) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }

                    }
                });


                fields100.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields100;
                        value=100;

                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields100) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }

                    }
                });
                fields20.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields20;
                        value=20;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields20) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                fields5.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields5;
                        value=5;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields5) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                fields2.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields2;
                        value=2;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields2) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                fields10.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields10;
                        value=10;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields10) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                fields1.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields1;
                        value=1;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields1) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                // Coin handlers use fractional face values (0.5 down to 0.01); the count is
                // multiplied by this value, so ten 0.5 coins add 5.0 to the total.
                ctsfields50.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=ctsfields50;
                        value=0.5;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==ctsfields50) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                ctsfields20.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=ctsfields20;
                        value=0.2;

                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==ctsfields20) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                // The assignments come in a different order here than in the other handlers, but
                // all three finish before the restyling loop, so the effect is the same.
                ctsfields10.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        focusedTextField=ctsfields10;
                        value=0.1;
                        labelselected=false;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==ctsfields10) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                ctsfields5.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        focusedTextField=ctsfields5;
                        labelselected=false;
                        value = 0.05;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==ctsfields5) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                ctsfields2.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        focusedTextField=ctsfields2;
                        labelselected=false;
                        value=0.02;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==ctsfields2) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });
                ctsfields1.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        focusedTextField=ctsfields1;
                        labelselected=false;
                        value=0.01;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==ctsfields1) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });


                fields50.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=false;
                        focusedTextField=fields50;
                        value=50;
                        for(int i=0;i<listLabelMoney.size();i++){
                            if(listLabelMoney.get(i)==fields50) {
                                selectMoneyField(listLabelMoney.get(i));
                            }else{
                                deselectMoneyField(listLabelMoney.get(i));
                            }
                        }
                    }
                });

                // Layout for the flag passed as is_xglobal: only the coin grid and the keypad are
                // shown side by side, and the payment tiles are left out.
                if(is_xglobal) {


                    parent_pane.getChildren().clear();
                    coins.setAlignment(Pos.CENTER);
                    coins.setPrefHeight(parent_pane.getHeight() * 0.6);
                    parent_pane.add(coins, 0, 0);

                    parent_pane.add(keybord_fondpane, 1, 0);

                }else{
                    // Normal counting layout: payment tiles in the top-left cell, the coin grid
                    // below them, and the keypad in column 1 spanning both rows.
                    parent_pane.getChildren().clear();
                    coins.setPrefHeight(parent_pane.getHeight()*0.5);
                    parent_pane.add(coins,0,1);
                    parent_pane.add(panePayments,0,0);
                    parent_pane.add(keybord_fondpane,1,0,1,2);


                }

                // Pressing the total switches to direct typing of the amount. Every count and the
                // total are blanked first, because a typed total would no longer match the counts,
                // and a later denomination press would subtract from a number the counts never
                // produced.
                val_course_fond.setOnMousePressed(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        labelselected=true;
                        for(int i=0;i<listLabelMoney.size();i++){
                            deselectMoneyField(listLabelMoney.get(i));
                            listLabelMoney.get(i).setText("");
                        }
                        val_course_fond.setText("");

                        val_course_fond.getStyleClass().add("btn_closekeyselected_label");

                        if (val_course_fond.getText().length() >= 1) {
                            val_course_fond.setText(val_course_fond.getText().substring(0,val_course_fond.getText().length()-1));
                        }


                    }
                });

            } else{
                // Direct-entry mode skips counting: payment tiles and keypad sit side by side, and
                // writefond_Afterclose is set at once, so the first valid already checks and
                // returns the amount.
                parent_pane.getChildren().clear();
                int column=0;
                parent_pane.add(panePayments,column++,0);
                parent_pane.add(keybord_fondpane,column,0);
                panePayments.setAlignment(Pos.TOP_CENTER);
                panePayments.setPadding(new Insets(15.0,0.0,0.0,0.0));
                writefond_Afterclose=true;
                paneFond.setColumnSpan(text_course_fond,2);

                // The heading reflects write_fondCaisse, which is also what lets valid skip the
                // turnover limit.
                if(write_fondCaisse)
                    text_course_fond.setText("FOND DE CAISSE APR\u00c9S CL\u00d4TURE");
                else
                    text_course_fond.setText("RETIRER DE LA CAISSE");
                val_course_fond.setStyle("-fx-background-color: #3498db;-fx-text-fill: white;");
                validbtn.setText("FERMER CAISSE");
                cancelbtn.setText("RETOUR");
            }
            // The ticket service is fetched last; if any earlier step throws, the catch below
            // leaves it null, and openDrawer then cannot use it.
            mTickService=TicketService.getInstance();
            setTexts();
        }catch (Exception ex){
            // Any failure during setup, such as a missing image resource, is only logged, leaving
            // the screen partly set up.
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    /**
     * Fills each payment tile from its matching payment line by exact, case-sensitive type string,
     * showing the formatted amount, an icon and "Nombre: " plus the count. Lines with an unknown
     * type are ignored; if two lines share a type, the later one overwrites the earlier. The
     * method then appends a tile for course when it is non-zero.
     */
    private void loadFondCaisse(List<PaymentLine> payments) throws URISyntaxException {
        for (PaymentLine payment : payments) {
            // Lines with a null type are skipped, since a switch on a null String throws
            // NullPointerException.
            if (payment.getM_PaymentType() != null) {
                System.out.println("payment.getM_PaymentType() : " + payment.getM_PaymentType());
                switch (payment.getM_PaymentType()) {
                    case "Espece":
                        labelcash.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                        Image imageCash = new Image(getClass().getResourceAsStream("/com/telvozo/images/change.png"));
                        btn_cach.setGraphic(new ImageView(imageCash));
                        nmbrcash.setText("Nombre: " + payment.getNombre());
                        break;
                    case "CB":
                        label_cbpayment.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                        Image imagebCb = new Image(getClass().getResourceAsStream("/com/telvozo/images/carteB.png"));
                        label_cb.setGraphic(new ImageView(imagebCb));
                        number_cb_payment.setText("Nombre: " + payment.getNombre());
                        break;
                    case "Carte Ticket Resto":
                        label_cb_tr_payment.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                        Image imagebCbTr = new Image(getClass().getResource("/com/telvozo/images/carte_tr.jpg").toURI().toString(), 40, 30, false, false);
                        label_cb_tr.setGraphic(new ImageView(imagebCbTr));
                        number_cb_tr_payment.setText("Nombre: " + payment.getNombre());
                        break;
                    case "Ticket Resto":
                        trpayment.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                        Image imageTr = new Image(getClass().getResourceAsStream("/com/telvozo/images/ticketResto.png"));
                        label_tr.setGraphic(new ImageView(imageTr));
                        number_ticket_resto_payment.setText("Nombre: " + payment.getNombre());
                        break;
                    case "cashdro":
                        cashdropay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));

                        Image imageCashDro = new Image(getClass().getResourceAsStream("/com/telvozo/images/cashdro.png"));
                        cashdrolabel.setGraphic(new ImageView(imageCashDro));
                        nmbrCashdero.setText("Nombre: " + payment.getNombre());
                        break;
                    // Credit lines are split by sign: zero or positive goes to the collect tile
                    // with the up icon, negative to the pay-out tile with the down icon, and
                    // neither shows a count.
                    case "Avoir":
                        if(payment.getM_PaymentValue()>=0){
                            avoirenpay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                            Image imageFree = new Image(getClass().getResource("/com/telvozo/images/up.png").toURI().toString(), 30, 30, false, false);
                            avoirencaisserlabel.setGraphic(new ImageView(imageFree));

                        }else{
                            avoirderpay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                            Image imageFree = new Image(getClass().getResource("/com/telvozo/images/down.png").toURI().toString(), 30, 30, false, false);
                            avoirdecaisserlabel.setGraphic(new ImageView(imageFree));
                        }

                        break;

                    case "Debit":
                        debitpay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                        Image imageDebit = new Image(getClass().getResource("/com/telvozo/images/debit-card.png").toURI().toString(), 30, 30, false, false);
                        debitlabel.setGraphic(new ImageView(imageDebit));
                        nmbrdebit.setText("Nombre: " + payment.getNombre());
                        break;

                    case "cheque":
                        chequepay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));

                        Image imageCheque = new Image(getClass().getResourceAsStream("/com/telvozo/images/check.png"));
                        chequepane.setGraphic(new ImageView(imageCheque));
                        nmbrcheque.setText("Nombre: " + payment.getNombre());
                        break;

                    case "Twint":
                        twintpay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));

                        Image imageTwint = new Image(getClass().getResource("/com/telvozo/images/twint.png").toURI().toString(), 30, 30, false, false);
                        twintlabel.setGraphic(new ImageView(imageTwint));
                        nmbrtwint.setText("Nombre: " + payment.getNombre());
                        break;
                    case "Crédit Employé":
                        creditemployepay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));

                        Image imageCredit= new Image(getClass().getResource("/com/telvozo/images/debit-card.png").toURI().toString(), 30, 30, false, false);
                        creditemploylabel.setGraphic(new ImageView(imageCredit));
                        nmbrCreditEmployer.setText("Nombre: " + payment.getNombre());
                        break;

                    case "Chèque vacances":
                        chequeVacancePay.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));

                        Image imageChequeVacances= new Image(getClass().getResource("/com/telvozo/images/cheque_vacances.png").toURI().toString(), 30, 30, false, false);
                        chequeVacancesnewlabel.setGraphic(new ImageView(imageChequeVacances));
                        nmbrchequeVacance.setText("Nombre: " + payment.getNombre());
                        break;
                    case "Virement bancaire":
                        label_bank_transfer_payment.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                        Image imageBankTransfer = new Image(getClass().getResource("/com/telvozo/images/bank_transfer.jpg").toURI().toString(), 30, 30, false, false);
                        label_bank_transfer.setGraphic(new ImageView(imageBankTransfer));
                        number_bank_transfer_payment.setText("Nombre: " + payment.getNombre());
                        break;
                    // This type gets an amount and count but no icon.
                    case "stripe":
                        label_stripe_payment.setText(Formats.CURRENCY.formatValue(payment.getM_PaymentValue()));
                        number_stripe_payment.setText("Nombre: " + payment.getNombre());
                        break;
                    default:
                        break;
                }
            }
        }
        // A non-zero course adds a tile after all configured payment panes, showing "Sortie" and
        // the value with a minus sign; its two labels take 60% and 40% of the 115-pixel height,
        // that is 69 and 46.
        if (course != 0) {
            GridPane paneCourse=new GridPane();
            paneCourse.setPrefWidth(90);
            paneCourse.setPrefHeight(115);
            paneCourse.setHgap(5);
            paneCourse.setVgap(5);

            Label labelCourse=new Label();
            labelCourse.setPrefHeight(paneCourse.getPrefHeight()*0.6);
            labelCourse.setPrefWidth(paneCourse.getPrefWidth());
            labelCourse.setAlignment(Pos.CENTER);
            labelCourse.setTextAlignment(TextAlignment.CENTER);
            labelCourse.setText("Sortie");
            labelCourse.getStyleClass().add("bg-c91ead");

            Label valueCourse=new Label();
            valueCourse.setPrefHeight(paneCourse.getPrefHeight()*0.4);
            valueCourse.setPrefWidth(paneCourse.getPrefWidth());
            valueCourse.setAlignment(Pos.CENTER);
            valueCourse.setTextAlignment(TextAlignment.CENTER);
            valueCourse.setText("-"+Formats.CURRENCY.formatValue(course));

            paneCourse.add(labelCourse,0,0);
            paneCourse.add(valueCourse,0,1);
            panePayments.getChildren().add(paneCourse);

        }
    }


    /**
     * Keypad digit handlers; each passes its digit to writeNumber, which decides whether it
     * extends a denomination count or the typed total.
     */
    public void select7() {
        writeNumber("7");

    }

    public void select8() {
        writeNumber("8");
    }

    public void select9() {
        writeNumber("9");
    }

    public void select6() {
        writeNumber("6");
    }

    public void select5() {
        writeNumber("5");
    }

    public void select4() {
        writeNumber("4");
    }

    public void select3() {
        writeNumber("3");
    }

    public void select2() {
        writeNumber("2");
    }

    public void select1() {
        writeNumber("1");
    }

    public void select0() {
        writeNumber("0");
    }

    /**
     * Removes the last typed character. When a denomination is focused in counting mode, the total
     * is recomputed from the shortened count. When the total label is selected, or outside
     * counting mode, the last character of the total is simply cut.
     */
    public void selectBack() {
        if (cal_fondcaisse && !writefond_Afterclose) {
            if (labelselected) {
                if (val_course_fond.getText().length() >= 1) {
                    val_course_fond.setText(val_course_fond.getText().substring(0, val_course_fond.getText().length() - 1));
                }
            } else {
                if (focusedTextField != null) {
                    if (focusedTextField.getText().length() >= 1) {
                        // Worked case: the 20 label shows "35" and the total is 700.0; 35 × 20 is
                        // subtracted to give 0, the text becomes "3", and 3 × 20 is added back,
                        // giving 60.0.
                        double old_value = focusedTextField.getText().isEmpty() ? 0.0 : Double.parseDouble(focusedTextField.getText());
                        double value_todelete = old_value * value;
                        double val_course_fond_double = (val_course_fond.getText().isEmpty() ? 0.0 : Double.parseDouble(val_course_fond.getText())) - value_todelete;
                        // A lone "0" is cleared entirely rather than cut, leaving the count empty,
                        // which counts as 0.
                        String old_valueString = !focusedTextField.getText().isEmpty() && focusedTextField.getText().equals("0") ? "" : focusedTextField.getText().substring(0, focusedTextField.getText().length() - 1);
                        focusedTextField.setText(old_valueString);
                        double new_value = focusedTextField.getText().isEmpty() ? 0.0 : Double.parseDouble(focusedTextField.getText());
                        // Unlike writeNumber, this sum is not passed through NumericUtils.round
                        // before it is shown.
                        double totale = (val_course_fond_double + (new_value * value));
                        val_course_fond.setText(String.valueOf(totale));
                    }
                }
            }
        }else{
            if (val_course_fond.getText().length() >= 1) {
                val_course_fond.setText(val_course_fond.getText().substring(0, val_course_fond.getText().length() - 1));
            }
        }
    }

    /**
     * Adds a decimal point to the total only when it already has at least one character, so the
     * total never starts with "."; in counting mode this applies only while the total label is
     * selected, because counts are whole numbers.
     */
    public void selectPoint() {
        if (cal_fondcaisse && !writefond_Afterclose) {
            if (labelselected && val_course_fond.getText().length() >= 1) {
                val_course_fond.setText(val_course_fond.getText() + ".");
            }
        } else if (val_course_fond.getText().length() >= 1) {
            val_course_fond.setText(val_course_fond.getText() + ".");
        }
    }

    /**
     * Appends a digit. If a denomination is focused in counting mode, that count's old
     * contribution is removed from the total, the digit is appended, and the new contribution is
     * added. Otherwise the digit is appended to the total text, and in counting mode this needs
     * labelselected. With no denomination focused and labelselected false, nothing happens.
     */
    public void writeNumber(String number) {
        if (cal_fondcaisse && !writefond_Afterclose && !labelselected) {
            if (focusedTextField != null) {
                // Worked case: the 20 label shows "3" and the total is 60.0; pressing 5 subtracts
                // 60 to give 0, the count becomes "35", and 35 × 20 = 700 is added, so 700.0 is
                // shown.
                double old_value = focusedTextField.getText().isEmpty() ? 0.0 : Double.parseDouble(focusedTextField.getText());
                double value_todelete = old_value * value;
                double val_course_fond_double = (val_course_fond.getText().isEmpty() ? 0.0 : Double.parseDouble(val_course_fond.getText())) - value_todelete;
                // A count of "0" is replaced rather than extended, so typing 0 then 4 gives "4",
                // not "04".
                String old_valueString = !focusedTextField.getText().isEmpty() && focusedTextField.getText().equals("0") ? "" : focusedTextField.getText();
                focusedTextField.setText(old_valueString + number);
                double new_value = focusedTextField.getText().isEmpty() ? 0.0 : Double.parseDouble(focusedTextField.getText());
                double total = (val_course_fond_double + (new_value * value));
                // Rounded through NumericUtils.round because sums of fractional coin values such
                // as 0.1 and 0.2 can carry floating-point noise.
                total = NumericUtils.round(total);
                val_course_fond.setText(String.valueOf(total));
            }
        }else{
            val_course_fond.setText(val_course_fond.getText() + number);
        }
    }

    /**
     * Copies the float captured by loadFondCloture into index 2 before returning the shared array,
     * so the caller also sees the values valid or cancel set.
     */
    public Object[] getResult() {
        result[2] = this.fondcaisse;
        return this.result;
    }

    /**
     * Moves from counting to the second entry. It retitles the screen, shows only the keypad,
     * stores the counted total as fondcaisse, and blanks the total label so the second amount
     * starts empty.
     */
    public void loadFondCloture(){
        writefond_Afterclose=true;
        paneFond.setColumnSpan(text_course_fond,2);
        if (write_fondCaisse)
            text_course_fond.setText("FOND DE CAISSE APR\u00c9S CL\u00d4TURE");
        else
            text_course_fond.setText("RETIRER DE LA CAISSE");
        val_course_fond.setStyle("-fx-background-color: #3498db;-fx-text-fill: white;");
        validbtn.setText("FERMER CAISSE");
        cancelbtn.setText("RETOUR");
        parent_pane.getChildren().clear();
        int column=0;
        parent_pane.add(keybord_fondpane,column,0);
        panePayments.setAlignment(Pos.TOP_CENTER);
        panePayments.setPadding(new Insets(15.0,0.0,0.0,0.0));
        // An empty total counts as 0; the text is parsed as a double, so it must hold a plain
        // number such as "60.0".
        fondcaisse = Double.parseDouble(val_course_fond.getText().isEmpty() ? "0" :val_course_fond.getText());
        val_course_fond.setText("");
    }
    /**
     * Two-step confirm. While writefond_Afterclose is false it only captures the float through
     * loadFondCloture. After that it parses the typed amount and either accepts it, storing it and
     * true into result before closing, or shows an error notification and keeps the dialog open.
     */
    public void valid() {
        if (! writefond_Afterclose){
            loadFondCloture();
        }else{
            double course_result = Double.parseDouble(val_course_fond.getText().isEmpty() ? "0" :val_course_fond.getText());
            // Example: with write_fondCaisse false and a turnover of 150.0, entering 120 is
            // accepted and 200 is rejected; with write_fondCaisse true any amount is accepted.
            if(write_fondCaisse||course_result<=turnover_cash){
                result[0] = course_result;
                result[1] = true;
                close();
            }else{
                if(writefond_Afterclose)
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION,"Merci de saisir une somme qui ne dépasse pas Fond de caisse." , 1500, NPosition.BOTTOM_RIGHT);

            }


        }



    }
    /**
     * Delegates to the ticket service, which is only set at the end of a successful init.
     */
    public void openDrawer() {
        mTickService.openDrawer();

    }

    /**
     * Loads the denomination pictures. Banknotes are scaled to a fixed 44.2-pixel height keeping
     * their aspect ratio, and coins are loaded at fixed pixel sizes; a bad resource URI is logged
     * and the remaining images are not loaded.
     */
    private void setImages(){
        try {

            double width = AppVarUtils.getScreenDimension().getWidth()*0.6*0.2 * 0.3;
            double height =44.2;
            Image image200 = new Image(getClass().getResourceAsStream("/com/telvozo/images/200e.png"));
            imageView200.setImage(image200);
            imageView200.setFitHeight(height);
            imageView200.setPreserveRatio(true);
            imageView200.setSmooth(true);
            imageView200.setCache(true);
            Image image100 = new Image(getClass().getResourceAsStream("/com/telvozo/images/100e.png"));

            imageView100.setImage(image100);
            imageView100.setFitHeight(height);
            imageView100.setPreserveRatio(true);
            imageView100.setSmooth(true);
            imageView100.setCache(true);
            Image image50 = new Image(getClass().getResourceAsStream("/com/telvozo/images/50.jpg"));
            imageView50.setImage(image50);
            imageView50.setFitHeight(height);
            imageView50.setPreserveRatio(true);
            imageView50.setSmooth(true);
            imageView50.setCache(true);
            Image image20 = new Image(getClass().getResourceAsStream("/com/telvozo/images/20.jpg"));
            imageView20.setImage(image20);
            imageView20.setFitHeight(height);
            imageView20.setPreserveRatio(true);
            imageView20.setSmooth(true);
            imageView20.setCache(true);
            Image image10 = new Image(getClass().getResourceAsStream("/com/telvozo/images/10-eurojpg.png"));
            imageView10.setImage(image10);
            imageView10.setFitHeight(height);
            imageView10.setPreserveRatio(true);
            imageView10.setSmooth(true);
            imageView10.setCache(true);
            Image image5 = new Image(getClass().getResourceAsStream("/com/telvozo/images/5-euro.png"));
            imageView5.setImage(image5);
            imageView5.setFitHeight(height);
            imageView5.setPreserveRatio(true);
            imageView5.setSmooth(true);
            imageView5.setCache(true);
            Image image2= new Image(getClass().getResource("/com/telvozo/images/2-euro-coin.png").toURI().toString(), 45, 45, false, false);
            imageView2.setImage(image2);
            Image image1 = new Image(getClass().getResource("/com/telvozo/images/1-euro-coin.png").toURI().toString(), 52, 45, false, false);
            imageView1.setImage( image1);
            Image image50cts = new Image(getClass().getResource("/com/telvozo/images/50cent.png").toURI().toString(),45,45, false, false);
            imageView50cts.setImage(image50cts);
            Image image20cts = new Image(getClass().getResource("/com/telvozo/images/20cent.png").toURI().toString(),44,45, false, false);
            imageView20cts.setImage(image20cts);
            Image image10cts = new Image(getClass().getResource("/com/telvozo/images/10cent.png").toURI().toString(),45,45, false, false);
            imageView10cts.setImage(image10cts);
            Image image5cts = new Image(getClass().getResource("/com/telvozo/images/5-cent.png").toURI().toString(),46,45, false, false);
            imageView5cts.setImage(image5cts);
            Image image2cts = new Image(getClass().getResource("/com/telvozo/images/2cent.png").toURI().toString(),48,45, false, false);
            imageView2cts.setImage(image2cts);
            Image image1cts = new Image(getClass().getResource("/com/telvozo/images/1cent.png").toURI().toString(),43,45, false, false);
            imageView1cts.setImage(image1cts);
        } catch (URISyntaxException ex) {
            Logger.getLogger(CloseCaisseController.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Highlights a count label by swapping btn_closekey for btn_closekeyselected; the contains
     * checks keep each class from being added twice.
     */
    private void selectMoneyField(Label label){
        if(label.getStyleClass().contains("btn_closekey"))
            label.getStyleClass().remove("btn_closekey");
        if(!label.getStyleClass().contains("btn_closekeyselected"))
            label.getStyleClass().add("btn_closekeyselected");
    }

    /**
     * Reverses selectMoneyField for one count label and also removes the total label's highlight,
     * so pressing any denomination takes the highlight away from the total.
     */
    private void deselectMoneyField(Label label){
        if(label.getStyleClass().contains("btn_closekeyselected"))
            label.getStyleClass().remove("btn_closekeyselected");
        if(!label.getStyleClass().contains("btn_closekey"))
            label.getStyleClass().add("btn_closekey");

            val_course_fond.getStyleClass().remove("btn_closekeyselected_label");

    }

    /**
     * Marks the result as not confirmed and closes; result[0] keeps whatever was stored before.
     */
    public void cancel(){
        result[1] = false;
        close();
    }

    /**
     * Returns the value of the first line whose type matches typePayment ignoring case, taking
     * only positive values when avoirEncaisser is true and only negative ones when it is false.
     * Zero values never match, and 0 is returned when nothing matches. Example: lines of 30 and
     * -10 return 30 for true and -10 for false.
     */
    public double getValuePaymentAvoir(List<PaymentLine>payments,String typePayment,boolean avoirEncaisser) {
        for(PaymentLine payment:payments){
            if(payment.getM_PaymentType().equalsIgnoreCase(typePayment)){
                if(avoirEncaisser){
                    if(payment.getM_PaymentValue()>0){
                        return payment.getM_PaymentValue();
                    }
                }else{
                    if(payment.getM_PaymentValue()<0){
                        return payment.getM_PaymentValue();
                    }
                }

            }
        }
        return 0;
    }

    /**
     * Rebuilds the payment tiles in a fixed order, adding each optional pane only when its
     * AppLocal mode flag is on; the two credit panes are always added, one before and one after
     * the debit-related panes.
     */
    public void LoadPaymentPane(){
        panePayments.getChildren().clear();
        if(AppLocal.MODE_CASH){
            panePayments.getChildren().add(pane_cash);
        }if(AppLocal.MODE_CB){
            panePayments.getChildren().add(pane_cb);
        }if(AppLocal.MODE_CB_TR){
            panePayments.getChildren().add(pane_cb_tr);
        }if(AppLocal.MODE_TR){
            panePayments.getChildren().add(pane_tr);
        }if(AppLocal.MODE_CHEQUE){

            panePayments.getChildren().add(cheque);

        }if(AppLocal.MODE_CASHDRO){
            panePayments.getChildren().add(cashdro);
        }
       panePayments.getChildren().add(avoirPaneenc);
        if(AppLocal.MODE_DEBIT){
            panePayments.getChildren().add(debitPane);
        }if(AppLocal.CREDIT_EMPLOYEE){

            panePayments.getChildren().add(creditemploye);
        }if(AppLocal.MODE_TWINT){

            panePayments.getChildren().add(twintPane);

        }
        panePayments.getChildren().add(avoirdec);
        if(AppLocal.MODE_CHEQUE_VACANCES){

            panePayments.getChildren().add(chequeVacance);
        }if(AppLocal.MODE_BANK_TRANSFER){

            panePayments.getChildren().add(bank_transfer_pane);
        }if(AppLocal.MODULE_DISHOP&&AppLocal.DISHOP_INTEGRATION!=null&&AppLocal.DISHOP_INTEGRATION.equalsIgnoreCase("dishop full")){
            panePayments.getChildren().add(stripe_pane);
        }

    }

    @Override
    public void init(Stage mStage) {
        this.mStage = mStage;

    }

    /**
     * The object argument is not used; only the stage is kept.
     */
    @Override
    public void init(Stage mStage, Object object) {
        this.mStage = mStage;

    }
    /**
     * Generic entry point that unpacks its arguments as turnover (Double), payment lines, course
     * (Double) and the is_xglobal flag (Boolean), in that order. It passes no dialog, so close
     * falls back to the stage, and the write flag comes from AppLocal.WRITE_FOND_CAISSE. An empty
     * or null array only stores the stage.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        this.mStage = mStage;
        if (objects != null&&objects.length>0) {
            this.init(((Double)objects[0]),((List<PaymentLine>)objects[1]),((Double)objects[2]), null,AppLocal.WRITE_FOND_CAISSE,((Boolean)objects[3]));
        }
    }

    /**
     * Closes whichever window hosts the screen: the Swing dialog given to init if there is one,
     * otherwise the stage; with neither, it throws.
     */
    private void close(){
        if (dialog != null)
            this.dialog.dispose();
        else
            mStage.close();
    }
    public void setXglobal(boolean isxglobal){
        this.is_xglobal=isxglobal;
    }

    /**
     * Sets the bank transfer and card tile captions from localized strings looked up by key.
     */
    private void setTexts(){
        text_bank_transfer.setText(AppLocal.getIntString("Text.bank.transfer"));
        text_cb_tr.setText(AppLocal.getIntString("Text.carte.tr"));

    }

}
