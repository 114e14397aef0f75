/*
 * Lets the customer choose, item by item or all at once, whether ticket lines and supplements
 * flagged for later service are served now or after the meal. init(Stage, Object...) takes the
 * ticket and keeps a clone; loadPanier builds one choice box per flagged item from the clone, nine
 * per page in a 3 by 3 grid, and the choices are written to the clone. valid copies the
 * time_served values back into the real ticket by index and closes the stage. The other two init
 * overloads set no ticket, so loadPanier shows nothing for them.
 */
package com.telvozo.controllers;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.models.CashierLaterItemBox;
import com.telvozo.pos.ticket.OptionItemOrder;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class PopupLaterController implements RootController {

    @FXML
    GridPane main_pane;
    @FXML
    Button button_valid;
    @FXML
    Button button_cancel;
    @FXML
    Label title;
    @FXML
    HBox nextPreviousPane;
    @FXML
    Button label_later;
    @FXML
    Button label_now;
    @FXML
    Button previousPageBtn;
    @FXML
    Button nextPageBtn;
    @FXML
    FlowPane parent_pane;
    @FXML
    HBox pane_buttons;
    @FXML
    HBox later_now_btn_container;

    /**
     * Maps a page index to the boxes on that page, nine at most per page when each ticket line
     * adds one box; page 0 always exists after loadPanier.
     */
    private Map<Integer, List<CashierLaterItemBox>> components;
    private Stage mStage;
    /**
     * Clone that the boxes edit; ticket itself is written only in valid.
     */
    private TicketInfo ticketDraft;
    private TicketInfo ticket;

    private int totalLaterLines = 0;

    private double componentMaxHeight;
    private double componentMaxWidth;
    private static final int MAX_ROW = 3;
    private static final int MAX_COLUMN = 3;
    /**
     * Highest page index created in loadPanier; page is the one on screen.
     */
    private int maxPageIndex = 0;
    private final int pageSize = 9;
    private int page = 0;

    public void initializer() {
        mStage.setAlwaysOnTop(false);
        this.setTexts();
        loadPanier();
    }

    /**
     * Relies on the clone holding the same lines and supplements in the same order as ticket. A
     * line flagged product_later copies its own time_served; any other line copies the time_served
     * of every supplement by position, flagged or not.
     */
    public void valid() {
        // update ticket items
        for (int i = 0; i < ticketDraft.getLines().size(); i++) {
            if (ticketDraft.getLines().get(i).isProduct_later()) {
                this.ticket.getLines().get(i).setTime_served(ticketDraft.getLines().get(i).getTime_served());
            } else {
                for (int j = 0; j < ticketDraft.getLines().get(i).getListSupplements().size(); j++) {
                    this.ticket.getLines().get(i).getListSupplements().get(j).setTime_served(ticketDraft.getLines().get(i).getListSupplements().get(j).getTime_served());
                }
            }
        }
        this.mStage.close();
    }

    /**
     * totalLaterLines is counted from the real ticket: one per product_later line, otherwise one
     * per option_later supplement. Only a count above nine shows the paging controls.
     */
    public void loadPanier() {
        if (ticketDraft != null) {
            main_pane.getChildren().clear();

            for (TicketLineInfo line : this.ticket.getLines()) {
                if (line.isProduct_later()) {
                    totalLaterLines++;
                } else {
                    for (OptionItemOrder optionItemOrder : line.getListSupplements()) {
                        if (optionItemOrder.isOption_later()) {
                            totalLaterLines++;
                        }
                    }
                }
            }

            // Paging mode uses a smaller gap and button rows at 6% of the parent height instead of
            // 9%, with previous disabled on the first page.
            if (totalLaterLines > pageSize) {
                parent_pane.setVgap(7);
                pane_buttons.setPrefHeight(parent_pane.getHeight() * .06);
                later_now_btn_container.setPrefHeight(parent_pane.getHeight() * .06);
                nextPreviousPane.setManaged(true);
                nextPreviousPane.setVisible(true);
                previousPageBtn.setDisable(true);
            } else {
                parent_pane.setVgap(10);
                pane_buttons.setPrefHeight(parent_pane.getHeight() * .09);
                later_now_btn_container.setPrefHeight(parent_pane.getHeight() * .09);
            }
            // Each cell takes a third of the grid's preferred size less 20, e.g. a preferred
            // height of 600 gives 180.
            componentMaxHeight = main_pane.getPrefHeight() / MAX_ROW - 20;
            componentMaxWidth = main_pane.getPrefWidth() / MAX_COLUMN - 20;

            components = new HashMap<>();
            components.put(0, new ArrayList<>());

            int iteration = 0;
            // Boxes go to the current last page; after each ticket line, reaching nine items opens
            // a new page, so ten single items give page 0 with nine and page 1 with one,
            // maxPageIndex 1. A line marked next goes through the supplement branch even when it
            // is flagged product_later.
            for (TicketLineInfo line : this.ticketDraft.getLines()) {
                if (!line.isNext() && line.isProduct_later()) {
                    iteration++;
                    CashierLaterItemBox componentLine = new CashierLaterItemBox(line, componentMaxWidth, componentMaxHeight);
                    this.components.get(maxPageIndex).add(componentLine);
                } else {
                    for (OptionItemOrder optionItemOrder : line.getListSupplements()) {
                        if (optionItemOrder.isOption_later()) {
                            iteration++;
                            CashierLaterItemBox componentLine = new CashierLaterItemBox(optionItemOrder, componentMaxWidth, componentMaxHeight);
                            this.components.get(maxPageIndex).add(componentLine);
                        }
                    }
                }
                if (iteration == pageSize) {
                    components.put(maxPageIndex + 1, new ArrayList<>());
                    maxPageIndex++;
                    iteration = 0;
                }
            }

            paintItems();

        }
    }

    /**
     * Fills the grid row by row, slot 0 to 8 mapping to column j and row i; slots past the page's
     * item count get a transparent placeholder, so a page with four items fills the first row and
     * one cell of the second, with five placeholders.
     */
    private void paintItems() {
        main_pane.getChildren().clear();
        int currentPlace = -1;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                currentPlace++;
                if (components.get(page).size() - 1 < currentPlace) {
                    VBox emptyBox = new VBox();
                    emptyBox.setPrefWidth(componentMaxWidth);
                    emptyBox.setPrefHeight(componentMaxHeight);
                    emptyBox.setStyle("-fx-background-radius: 20px; -fx-border-radius: 20px; -fx-border-width: 1px; -fx-border-color: #FFFFFF1F; -fx-background-color: transparent;");
                    main_pane.add(emptyBox, j, i);
                } else {
                    main_pane.add(components.get(page).get(currentPlace), j, i);
                }
            }
        }
    }

    /**
     * Moves forward one page while pages remain, disabling next on the last page and re-enabling
     * previous.
     */
    public void nextPage() {
        if (maxPageIndex > page) {
            page++;
            paintItems();
            if (page == maxPageIndex) {
                nextPageBtn.setDisable(true);
            }
            if (previousPageBtn.isDisabled()) {
                previousPageBtn.setDisable(false);
            }
        }
    }

    /**
     * Moves back one page, disabling previous on page 0 and re-enabling next.
     */
    public void previousPage() {
        if (page > 0) {
            page--;
            paintItems();
            if (page == 0) {
                previousPageBtn.setDisable(true);
            }
            if (nextPageBtn.isDisabled()) {
                nextPageBtn.setDisable(false);
            }
        }
    }

    private void setTexts() {
        this.title.setText("Souhaitez-vous recevoir vos produits maintenant ou après votre repas ?");
        this.label_later.setText("⏳ Après le repas");
        this.button_valid.setText("Continuer");
        this.button_cancel.setText("Ignorer");
        this.label_now.setText("Maintenant");
    }

    /**
     * Marks the box's line or supplement, whichever it holds, as served later and updates the
     * box's selection display.
     */
    private void setItemLater(CashierLaterItemBox hBoxItemsLater) {
        if (hBoxItemsLater.getLine() != null) {
            hBoxItemsLater.getLine().setTime_served("later");
        }
        if (hBoxItemsLater.getOptionItemOrder() != null) {
            hBoxItemsLater.getOptionItemOrder().setTime_served("later");
        }
        hBoxItemsLater.selectLater();
    }

    private void setItemNow(CashierLaterItemBox hBoxItemsLater) {
        if (hBoxItemsLater.getLine() != null) {
            hBoxItemsLater.getLine().setTime_served("now");
        }
        if (hBoxItemsLater.getOptionItemOrder() != null) {
            hBoxItemsLater.getOptionItemOrder().setTime_served("now");
        }
        hBoxItemsLater.selectNow();
    }

    /**
     * Applies to boxes on every page, not only the one shown.
     */
    public void setItemsLater() {
        for (List<CashierLaterItemBox> items : components.values()) {
            for (CashierLaterItemBox hBoxItemsLater : items) {
                setItemLater(hBoxItemsLater);
            }
        }
    }

    public void setItemsNow() {
        for (List<CashierLaterItemBox> items : components.values()) {
            for (CashierLaterItemBox hBoxItemsLater : items) {
                setItemNow(hBoxItemsLater);
            }
        }
    }

    @Override
    public void init(Stage mStage) {
        this.mStage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.mStage = mStage;
        initializer();
    }

    /**
     * Only this overload reads a ticket: objects[0] must be a TicketInfo, and a null or empty
     * array leaves both tickets null.
     */
    @Override
    public void init(Stage mStage, Object... objects) {
        this.mStage = mStage;
        if (objects != null && objects.length > 0) {
            this.ticket = (TicketInfo) objects[0];
            this.ticketDraft = (TicketInfo) ((TicketInfo) objects[0]).clone();
        }

        initializer();
    }

    public void closePopUp() {
        this.mStage.close();
    }
}
