/*
 * Loads every record from the DataLogicSystem bean and builds one GridPane card for each: a name
 * label, an editable address field and three buttons. A final card for adding a new record is
 * appended to the list. The cards are then laid out in pages of two rows by three columns, and the
 * previous and next buttons swap pages. The update and status actions call a device at the
 * record's address on port 9095 from background threads. They post label resets back with
 * Platform.runLater. Every save goes through loadBornes, which rebuilds all cards and resets the
 * display to page 0, so init must run first to set dlSystem and the grid size.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.Borne;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

import javax.swing.JFrame;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BornesController {

    /**
     * Injected by FXMLLoader from matching fx:id values. pane_main holds either list_bornes alone
     * or the previous, list and next rows that showBornes builds.
     */
    @FXML
    GridPane pane_main;
    @FXML
    GridPane pane_preview_borne;
    @FXML
    GridPane list_bornes;
    @FXML
    GridPane pane_next_borne;
    @FXML
    Button btn_borne_previous;
    @FXML
    Button btn_borne_next;

    /**
     * Zero-based index of the page currently shown in list_bornes. showBornes resets it to 0, and
     * the two paging methods keep it within 0 and number_page_borne - 1.
     */
    private int page_borne;
    /**
     * One grid per page, recreated on each showBornes call. Its length equals number_page_borne.
     */
    private GridPane[] pane_bornes;
    /**
     * Page count, computed as ceil(cards / (lines × columns)). For example, 7 cards give ceil(7/6)
     * = 2 pages.
     */
    private int number_page_borne;
    /**
     * Rows and columns per page, set to 2 and 3 in init. showBornes divides by their product, so
     * they must be set before the first loadBornes.
     */
    private int number_line;
    private int number_column;

    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");

    /**
     * The main class of the application
     */
    private AppView app;

    /**
     * Comes from the bean lookup in init. Every load, add, address update and status save goes
     * through it.
     */
    private DataLogicSystem dlSystem;

    private Borne currentBorne;
    /**
     * Records from the last successful load. Its size numbers the name of a newly added record.
     */
    private List<Borne> bornes;
    /**
     * The cards built by loadBornes, one per record, with the add card always last.
     */
    private List<GridPane> listPaneBornes;

    int row = -1;
    private static double widthPane = 700.0;

    /**
     * Init the controller
     *
     * @param app
     * @throws BasicException
     */
    public void init(AppView app) throws BasicException, URISyntaxException {
        // The order matters: dlSystem and the grid dimensions are read by loadBornes, so they are
        // assigned before it is called at the end.
        this.app = app;

        // The bean is fetched by its fully qualified class name string and cast to the concrete
        // type.
        dlSystem = (DataLogicSystem) this.app.getBean("com.telvozo.dao.DataLogicSystem");
        bornes = new ArrayList<>();
        listPaneBornes = new ArrayList<>();

        number_line = 2;
        number_column = 3;

        // Both arrow images are requested at 40×30 with preserveRatio and smooth both false, so
        // they are stretched to exactly that size.
        Image imageNext = new Image(getClass().getResource("/com/telvozo/images/btn_next.png").toURI().toString(), 40, 30, false, false);
        Image imagebPrevious = new Image(getClass().getResource("/com/telvozo/images/btn_previous.png").toURI().toString(), 40, 30, false, false);

        btn_borne_previous.setGraphic(new ImageView(imagebPrevious));
        btn_borne_next.setGraphic(new ImageView(imageNext));

        loadBornes();
    }

    /**
     * Calcul de la hauteur de la grille d'affichage
     */
    private double heightPane() {
        // Worked example for a 1080-pixel-high screen: (1080 − 55) = 1025, × 0.80 = 820, × 0.90 =
        // 738, × 0.5 = 369. Half of the scaled height lets the two rows of a page fit.
        return ((AppVarUtils.getScreenDimension().getHeight() - 55) * 0.80 * 0.90) * 0.5;
    }

    /**
     * methode permet de charger les bornes
     */
    private void loadBornes() {
        try {
            // Clearing first keeps repeated reloads from stacking old cards next to the new ones.
            listPaneBornes.clear();
            // Replaces the list reference with a fresh result from storage, not merging it with
            // the old one.
            bornes = dlSystem.getBornes();

            for (Borne borne : bornes) {

                GridPane paneBorne = new GridPane();
                paneBorne.setAlignment(Pos.CENTER);
                paneBorne.setVgap(5);
                paneBorne.setHgap(5);
                paneBorne.getStyleClass().add("bg-e6eded");
                // Each card is a quarter of the screen width, for example 480 on a 1920-pixel
                // screen. Every child below is sized as a fraction of this card.
                paneBorne.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.25);
                paneBorne.setPrefHeight(heightPane());

                Label nameBorne = new Label(borne.getName_borne());
                nameBorne.setAlignment(Pos.CENTER);

                TextField textAdress = new TextField();
                textAdress.getProperties().put("vkType", 1);
                textAdress.setAlignment(Pos.CENTER);
                textAdress.setText(borne.getAddress_ip());

                Button btnSynch = new Button("Mettre à jour");
                Button btnBloc = new Button();
                // The text names the action the button would perform, not the current state: a
                // blocked record shows "Activer".
                if (borne.isBlocked()) {
                    btnBloc.setText("Activer");
                } else {
                    btnBloc.setText("Désactiver");
                }
                Button btnRestart = new Button("Redémarrer");

                btnSynch.getStyleClass().add("bg-70c0c1");
                btnBloc.getStyleClass().add("bg-70c0c1");
                btnRestart.getStyleClass().add("bg-70c0c1");

                // The label takes 40% of the card height and the four other controls 15% each,
                // which adds up to 100% before gaps. For a 369 card that gives 147.6 and 55.35.
                nameBorne.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
                nameBorne.setPrefHeight(paneBorne.getPrefHeight() * 0.40);

                textAdress.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
                textAdress.setPrefHeight((paneBorne.getPrefHeight() * 0.15));

                btnSynch.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
                btnSynch.setPrefHeight((paneBorne.getPrefHeight() * 0.15));

                btnBloc.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
                btnBloc.setPrefHeight((paneBorne.getPrefHeight() * 0.15));

                btnRestart.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
                btnRestart.setPrefHeight((paneBorne.getPrefHeight() * 0.15));

                // Only ENTER commits the edit: it writes the field text into the record captured
                // by this closure, then updateBorne persists it and rebuilds the screen. Other
                // keys only change the field.
                textAdress.setOnKeyReleased(new EventHandler<KeyEvent>() {
                    @Override
                    public void handle(KeyEvent event) {
                        if (event.getCode() == KeyCode.ENTER) {
                            borne.setAddress_ip(textAdress.getText());
                            updateBorne(borne);
                        }
                    }
                });

                // Passes this card's own button so synchronize can show progress on it.
                btnSynch.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        synchronize(borne, btnSynch);
                    }
                });

                // A single column of rows 0 to 4, in the order name, address, update, status,
                // restart.
                paneBorne.add(nameBorne, 0, 0);
                paneBorne.add(textAdress, 0, 1);
                paneBorne.add(btnSynch, 0, 2);
                paneBorne.add(btnBloc, 0, 3);
                paneBorne.add(btnRestart, 0, 4);

                listPaneBornes.add(paneBorne);
            }
            //Button ajout d'une nouvelle borne.

            GridPane paneBorne = new GridPane();
            // This add card is appended after the loop, even when no records were returned, so
            // showBornes always receives at least one card.
            paneBorne.setAlignment(Pos.CENTER);
            paneBorne.setVgap(5);
            paneBorne.setHgap(5);
            paneBorne.getStyleClass().add("bg-e6eded");
            paneBorne.setPrefWidth(AppVarUtils.getScreenDimension().getWidth() * 0.25);
            paneBorne.setPrefHeight(heightPane());

            // The field and the Valider button are created here but only placed in the card when
            // Ajouter is clicked.
            TextField textAdress = new TextField();

            Button btnAdd = new Button("Ajouter");
            Button btnValid = new Button("Valider");

            textAdress.setAlignment(Pos.CENTER);
            textAdress.setPromptText("0.0.0.0");

            textAdress.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
            textAdress.setPrefHeight((paneBorne.getPrefHeight() * 0.15));
            btnValid.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
            btnValid.setPrefHeight((paneBorne.getPrefHeight() * 0.15));
            btnAdd.setPrefWidth(paneBorne.getPrefWidth() * 0.80);
            btnAdd.setPrefHeight((paneBorne.getPrefHeight() * 0.15));

            btnAdd.getStyleClass().add("bg-70c0c1");
            btnValid.getStyleClass().add("bg-70c0c1");

            btnAdd.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    //On attend que l'utilisateur tappe l'adresse
                    paneBorne.add(textAdress, 0, 0);
                    paneBorne.add(btnValid, 0, 1);

                }
            });

            btnValid.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // The new record takes whatever text was typed. Its name comes from the
                    // current count, so with 4 loaded records it becomes "Borne 5".
                    Borne borne = new Borne();
                    borne.setAddress_ip(textAdress.getText());
                    borne.setName_borne("Borne " + (bornes.size() + 1));

                    // addBorne persists the record and reloads, which replaces this card with a
                    // fresh one showing only Ajouter.
                    addBorne(borne);
                }
            });

            // At first only the Ajouter button is shown in cell (0,0).
            paneBorne.add(btnAdd, 0, 0);

            listPaneBornes.add(paneBorne);
            // The cards are displayed only when the whole load succeeded.
            showBornes(listPaneBornes);

        } catch (BasicException ex) {
            // When getBornes fails, showBornes is skipped and the screen keeps what it showed
            // before.
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Synchronise la borne
     *
     * @param borne
     * @param btnSynch
     */
    public void synchronize(Borne borne, Button btnSynch) {
        // Runs only when there is a record and its address is not null.
        if (borne != null && borne.getAddress_ip() != null) {

            // The progress label is set on the calling thread before the background thread starts.
            btnSynch.setText("Synchronisation ...");
            // The blocking HTTP GET runs on a separate thread, so the JavaFX thread is not held
            // while waiting for the device.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String url_base = "http://" + borne.getAddress_ip() + ":9095/items/remoteSync";

                        URL url = new URL(url_base);
                        // URL.openStream performs a plain GET, and the body is parsed as JSON read
                        // as UTF-8.
                        JSONTokener tokener = new JSONTokener(new InputStreamReader(url.openStream(), "UTF-8"));
                        JSONObject data = new JSONObject(tokener);
                        // Reads the upper-case key ERROR. If the key is absent, getString throws
                        // and control goes to the catch block below.
                        String message = data.getString("ERROR");
                        if (message.equals("OK")) {
                            new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Synchronisation faite avec succès.", 1500, NPosition.BOTTOM_RIGHT);
                        } else {
                            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                        }
                        // JavaFX nodes may only be changed on the FX Application Thread, so the
                        // label reset is posted with Platform.runLater.
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                btnSynch.setText("Mettre à jour");
                            }
                        });
                    } catch (Exception ex) {
                        // Network, parsing and missing-key failures all end here: the error is
                        // logged, an error notice is shown and the button label is restored.
                        LogToFile.log("sever", ex.getMessage(), ex);
                        new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                btnSynch.setText("Mettre à jour");
                            }
                        });
                    }

                }
            }).start();
        }
    }

    /**
     * Activer ou désactiver la borne
     *
     * @param borne
     * @param btnBlock
     */
    public void block(Borne borne, Button btnBlock) {
        // Unlike synchronize, this also requires a non-empty address.
        if (borne != null && borne.getAddress_ip() != null && !borne.getAddress_ip().isEmpty()) {
            // The progress text depends on the current state, the reverse of the action being
            // requested.
            if (borne.isBlocked()) {
                btnBlock.setText("Activation ...");
            } else {
                btnBlock.setText("Désactivation ...");
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Send data
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        String url_base = "http://" + borne.getAddress_ip() + ":9095/items/changeStatus";
                        HttpPost post = new HttpPost(url_base);

                        // The request body is JSON, encoded as UTF-8.
                        post.setHeader("Content-type", "application/json; charset=utf-8");

                        JSONObject jsonParams = new JSONObject();
                        // Asks for the opposite of the current state: a blocked record requests
                        // "enabled", an active one requests "disabled".
                        String status = (borne.isBlocked()) ? "enabled" : "disabled";
                        jsonParams.put("status", status);

                        StringEntity params = new StringEntity(jsonParams.toString(), "UTF-8");
                        post.setEntity(params);

                        // Get the response
                        HttpResponse result = httpClient.execute(post);

                        String json = EntityUtils.toString(result.getEntity(), "UTF-8");

                        JSONObject jsonObject = new JSONObject(json);
                        // The reply is checked under the lower-case key error, not the upper-case
                        // key used by synchronize.
                        String message = jsonObject.getString("error");
                        if (message.equals("OK")) {
                            // The local state flips only after the device answers OK. It is saved,
                            // then loadBornes rebuilds every card, so the new button label comes
                            // from the saved state rather than from btnBlock.
                            boolean blocked = !borne.isBlocked();
                            borne.setBlocked(blocked);

                            dlSystem.updateBorneStatus(borne);
                            loadBornes();

                            // blocked being true here means the record was just deactivated.
                            if (blocked) {
                                new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "désactivation faite avec succès.", 1500, NPosition.BOTTOM_RIGHT);
                            } else {
                                new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Activation faite avec succès.", 1500, NPosition.BOTTOM_RIGHT);
                            }
                        }

                    } catch (Exception ex) {
                        LogToFile.log("sever", ex.getMessage(), ex);
                        new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "Une erreur est servenu", 1500, NPosition.BOTTOM_RIGHT);
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                // The state was not flipped on failure, so the label is rebuilt
                                // from the unchanged value.
                                if (borne.isBlocked()) {
                                    btnBlock.setText("Activer");
                                } else {
                                    btnBlock.setText("Désactiver");
                                }
                            }
                        });

                    }
                }
            }).start();
        }
    }

    /**
     * Ajout d'une borne
     *
     * @param borne
     */
    private void addBorne(Borne borne) {
        try {
            // Persist first, then reload. If addBorne throws, the reload and the success notice
            // are skipped and the error is only logged.
            dlSystem.addBorne(borne);
            loadBornes();
            new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Borne enregistré", 1500, NPosition.BOTTOM_RIGHT);
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Modifier l'ip attribuée à la borne
     *
     * @param borne
     */
    private void updateBorne(Borne borne) {
        try {
            // Same sequence as addBorne, but it saves the edited address of an existing record.
            dlSystem.updateBorne(borne);
            loadBornes();
            new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, "Borne enregistré", 1500, NPosition.BOTTOM_RIGHT);
        } catch (BasicException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    /**
     * Affichage des bornes de manière paginée
     *
     * @param items
     */
    private void showBornes(List<GridPane> items) {

        // For example, 6 cards give 1 page and 7 cards give ceil(7/6) = 2.
        number_page_borne = (int) Math.ceil((double) items.size() / (number_line * number_column));

        // New page grids are created on every call, and the previous ones are dropped.
        pane_bornes = new GridPane[number_page_borne];
        for (int i = 0; i < number_page_borne; i++) {
            pane_bornes[i] = new GridPane();
            pane_bornes[i].setVgap(5);
            pane_bornes[i].setHgap(5);
            pane_bornes[i].setAlignment(Pos.CENTER);
            pane_bornes[i].getStyleClass().add("bg-white");
        }

        int index_borne = 0;
        int column_borne = 0;
        int row_borne = 0;
        // Fills each page row by row: columns 0 to 2, then the next row, and after the last cell
        // of row 1 moves to the next page. The seventh card (index 6) lands on page 1 at column 0,
        // row 0.
        for (GridPane paneItem : items) {
            pane_bornes[index_borne].add(paneItem, column_borne, row_borne);

            if (column_borne < number_column - 1) {
                column_borne++;
            } else {
                if (row_borne < number_line - 1) {
                    row_borne++;
                    column_borne = 0;

                } else {
                    index_borne++;
                    row_borne = 0;
                    column_borne = 0;
                }
            }
        }

        // Both containers are cleared before refilling, because list_bornes is added to pane_main
        // again below and a node can belong to only one parent.
        pane_main.getChildren().clear();
        list_bornes.getChildren().clear();

        // Guards against an empty card list, which would leave no page to show.
        if (number_page_borne > 0) {
            page_borne = 0;
            list_bornes.add(pane_bornes[page_borne], 0, 0);

            // With a single page only the list is shown, without navigation rows.
            if (number_page_borne <= 1) {
                pane_main.add(list_bornes, 0, 0);
            } else {
                // With several pages the display starts on page 0, so only the next button is
                // placed. The previous row is added empty to hold its slot above the list.
                pane_preview_borne.getChildren().clear();
                pane_next_borne.getChildren().clear();

                pane_next_borne.add(btn_borne_next, 0, 0);
                pane_preview_borne.getChildren().clear();

                pane_main.add(pane_preview_borne, 0, 0);
                pane_main.add(list_bornes, 0, 1);
                pane_main.add(pane_next_borne, 0, 2);

            }
        }
    }

    /**
     * Passer à la page précendente
     */
    public void lastPaneBorne() {
        // Moves back one page. A later page always exists after going back, so the next button is
        // always shown again.
        if (page_borne > 0) {
            page_borne--;
            list_bornes.getChildren().clear();
            list_bornes.add(pane_bornes[page_borne], 0, 0);

            //Button next
            pane_next_borne.getChildren().clear();
            pane_next_borne.add(btn_borne_next, 0, 0);

            //Button previous
            if (page_borne == 0) {
                // On the first page the previous row is left empty.
                pane_preview_borne.getChildren().clear();
            } else {
                pane_preview_borne.getChildren().clear();
                pane_preview_borne.add(btn_borne_previous, 0, 0);

            }
        }
    }

    /**
     * Passage à la page suivante
     */
    public void nextPageBorne() {
        // Moves forward one page and always shows previous, since at least page 0 now lies behind.
        if (page_borne < number_page_borne - 1) {
            page_borne++;

            list_bornes.getChildren().clear();
            list_bornes.add(pane_bornes[page_borne], 0, 0);

            //Button previous
            pane_preview_borne.getChildren().clear();
            pane_preview_borne.add(btn_borne_previous, 0, 0);

            //Button Next
            if (page_borne == number_page_borne - 1) {
                pane_next_borne.getChildren().clear();
            } else {
                pane_next_borne.getChildren().clear();
                pane_next_borne.add(btn_borne_next, 0, 0);
            }
        }
    }

}
