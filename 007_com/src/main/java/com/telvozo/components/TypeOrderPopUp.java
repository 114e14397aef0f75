/*
 * Shows a small popup where the user picks how an order is served, dine-in or take-away, and keeps
 * that choice for the caller to read. The constructor loads two icons and sizes a white rounded
 * grid. It then has buildDineInPane and buildTakeAwayPane each make a transparent button whose
 * graphic is a coloured icon cell beside a text label. Clicking either button runs its handler,
 * which writes a fixed string into typeOrder and hides the popup, so a caller reads getTypeOrder
 * after the popup closes. If the popup is hidden any other way, the value given to the constructor
 * or setTypeOrder stays.
 */
package com.telvozo.components;

import com.telvozo.pos.util.LogToFile;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Popup;

public class TypeOrderPopUp extends Popup{

    private double height, width;
    private GridPane mainPane,dineInPane, takeAwayPane;
    private Button dineInButton, takeAwayButton;
    /**
     * Holds "Sur Place" or "A Emporter" once a button is clicked; until then it holds whatever the
     * constructor or setter supplied.
     */
    private String typeOrder;
    private Label imageDineInLabel, imageTakeAwayLabel, dineInLabel, takeAwayLabel;
    private Image imageDineIn, imageTakeAway;
    private String style = "-fx-background-color: white; -fx-background-radius: 12px;";
    private String styleDineIn = "-fx-background-color: #C77F24; -fx-background-radius: 11px;";
    private String styleTakeAway = "-fx-background-color: #008CAA; -fx-background-radius: 11px;";

    public TypeOrderPopUp(double height, double width, String typeOrder) {
        super();

        // Any failure here, such as an image resource that cannot be found, is only logged, so the
        // popup can end up with no content added.
        try{
            this.typeOrder = typeOrder;
            this.height = height;
            this.width = width;

            // Both icons load at a fixed 30 by 30 pixels, with no ratio preservation and no
            // smoothing.
            imageDineIn = new Image(this.getClass().getResource("/com/telvozo/images/at_spot_line.png").toURI().toString(), 30, 30, false, false);
            imageTakeAway = new Image(this.getClass().getResource("/com/telvozo/images/take_away_line.png").toURI().toString(), 30, 30, false, false);

            this.mainPane = new GridPane();
            this.mainPane.setVgap(10);
            this.mainPane.setHgap(10);
            this.mainPane.setAlignment(Pos.CENTER);
            // The preferred size must be set before the build methods run, because they size every
            // button and label as fractions of mainPane's preferred height and width.
            this.mainPane.setPrefHeight(height);
            this.mainPane.setPrefWidth(width);
            mainPane.setStyle(style);

            // The handler fields these methods attach are already set at this point, since field
            // initializers run before this constructor body.
            buildDineInPane();
            buildTakeAwayPane();

            // Take-away goes in the top row and dine-in in the row below it, in a single column.
            mainPane.add(takeAwayButton, 0, 0);
            mainPane.add(dineInButton, 0, 1);

            this.getContent().add(mainPane);
        }catch (Exception ex){
            LogToFile.log("severe", ex.getMessage(), ex);
        }

    }

    private void buildDineInPane(){
        this.dineInButton = new Button();
        this.dineInButton.setStyle("-fx-background-color: transparent;");
        // The button and its inner grid take 40% of the popup height and 80% of its width; e.g. a
        // 300 by 200 popup gives 120 by 160, split into a 48-wide icon cell (30%) and a 112-wide
        // text cell (70%).
        this.dineInButton.setPrefHeight(this.mainPane.getPrefHeight() * 0.4);
        this.dineInButton.setPrefWidth(this.mainPane.getPrefWidth() * 0.8);

        dineInPane = new GridPane();
        dineInPane.setPrefHeight(this.mainPane.getPrefHeight() * 0.4);
        dineInPane.setPrefWidth(this.mainPane.getPrefWidth() * 0.8);

        this.imageDineInLabel = new Label();
        this.imageDineInLabel.setAlignment(Pos.CENTER);
        this.imageDineInLabel.setStyle(this.styleDineIn);
        this.imageDineInLabel.setPrefHeight(this.dineInButton.getPrefHeight());
        this.imageDineInLabel.setPrefWidth(this.dineInButton.getPrefWidth() * 0.3);
        this.imageDineInLabel.setGraphic(new ImageView(this.imageDineIn));

        this.dineInLabel = new Label("Sur Place");
        this.dineInLabel.setStyle("-fx-font-size: 18px;");
        this.dineInLabel.setPrefHeight(this.dineInButton.getPrefHeight());
        this.dineInLabel.setPrefWidth(this.dineInButton.getPrefWidth() * 0.7);

        dineInPane.add(imageDineInLabel, 0, 0);
        dineInPane.add(dineInLabel, 1, 0);

        dineInButton.setGraphic(dineInPane);

        dineInButton.setOnAction(mEventHandlerDineInAction);
    }

    private void buildTakeAwayPane(){
        this.takeAwayButton = new Button();
        this.takeAwayButton.setStyle("-fx-background-color: transparent;");
        this.takeAwayButton.setPrefHeight(this.mainPane.getPrefHeight() * 0.4);
        this.takeAwayButton.setPrefWidth(this.mainPane.getPrefWidth() * 0.8);

        takeAwayPane = new GridPane();
        takeAwayPane.setPrefHeight(this.mainPane.getPrefHeight() * 0.4);
        takeAwayPane.setPrefWidth(this.mainPane.getPrefWidth() * 0.8);

        this.imageTakeAwayLabel = new Label();
        this.imageTakeAwayLabel.setAlignment(Pos.CENTER);
        this.imageTakeAwayLabel.setStyle(this.styleTakeAway);
        this.imageTakeAwayLabel.setPrefHeight(this.takeAwayButton.getPrefHeight());
        this.imageTakeAwayLabel.setPrefWidth(this.takeAwayButton.getPrefWidth() * 0.3);
        this.imageTakeAwayLabel.setGraphic(new ImageView(this.imageTakeAway));

        this.takeAwayLabel = new Label("Emporter");
        this.takeAwayLabel.setStyle("-fx-font-size: 16px;");
        this.takeAwayLabel.setPrefHeight(this.takeAwayButton.getPrefHeight());
        this.takeAwayLabel.setPrefWidth(this.takeAwayButton.getPrefWidth() * 0.7);

        takeAwayPane.add(imageTakeAwayLabel, 0, 0);
        takeAwayPane.add(takeAwayLabel, 1, 0);

        takeAwayButton.setGraphic(takeAwayPane);

        takeAwayButton.setOnAction(mEventHandlerTakeAwayAction);
    }

    private EventHandler<ActionEvent> mEventHandlerDineInAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            System.out.println("event " + event);
            chooseDineIn();
        }
    };

    /**
     * Records the dine-in choice with the same text as the button label, then closes the popup.
     */
    private void chooseDineIn(){
        typeOrder = "Sur Place";
        System.out.println("typeOrder : " + typeOrder);
        this.hide();
    }

    private EventHandler<ActionEvent> mEventHandlerTakeAwayAction = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            chooseTakeAway();
        }
    };

    /**
     * Stores "A Emporter", which is not the button's "Emporter" text, then closes the popup.
     */
    private void chooseTakeAway(){
        typeOrder = "A Emporter";
        this.hide();
    }

    public String getTypeOrder() {
        return typeOrder;
    }

    /**
     * Lets a caller preset or reset the value that is reported when no button gets clicked.
     */
    public void setTypeOrder(String typeOrder) {
        this.typeOrder = typeOrder;
    }
}
