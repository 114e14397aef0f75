/*
 * Shows a modal, transparent pop-up where the user types a product comment on an on-screen
 * keyboard and can pick, edit, save or delete stored comments fetched through CommentService. The
 * constructor lays out five rows in one GridPane: title, text field, grid of stored comments,
 * keyboard and confirm buttons. The stored-comment grid stays empty until buildListCommentsPane is
 * called; that method splits comments into pages and then shows page 0 through loadPageComment.
 * Clicking a stored comment makes it the selected commentInfo, so the next save updates it instead
 * of creating a new one, while holding a press for one second runs the delete handler. Either
 * confirm button copies the field text into commentText and hides the stage, and the caller then
 * reads it through getCommentText.
 */
package com.telvozo.components;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import fr.brivevio.dorreria.dao.entities.CommentInfo;
import fr.brivevio.dorreria.services.CommentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.animation.PauseTransition;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

/**
 * Extends Stage directly, so callers show, hide and query it like any window; the builders and the
 * event handlers below share their state through instance fields.
 */
public class CommentsProductPopUp extends javafx.stage.Stage {

	/**
	 * Long-press timer shared by all comment buttons: a mouse press starts it and a mouse release
	 * stops it. If it runs its full second before being stopped, its onFinished handler (set in
	 * the constructor) deletes the comment held in commentButtonToDelete.
	 */
	private final PauseTransition pauseTransition = new PauseTransition(Duration.seconds(1));

	private double height;
	private double width;

	private GridPane mainPane;
	private String style = "-fx-background-color: #2D5F48; -fx-background-radius: 12px;";
	private String styleSaveComment = "-fx-background-color: #34A04F; -fx-background-radius: 6px;";
	private String styleComment = "-fx-background-color: #FFF; -fx-background-radius: 9px;";
	private String styleText = "-fx-text-fill: #FFFFFF; -fx-font-size: 12px;";
	private String styleValidButton = "-fx-text-fill: #FFFFFF; -fx-font-size: 16px; -fx-background-color: #34A04F;-fx-background-radius: 6px;";

	private CommentService commentService;
	private List<CommentInfo> comments;
	private CommentInfo commentInfo;
	private String commentText;
	private GridPane commentsPane;
	/**
	 * Number of comment slots filled per page: 18 when everything fits on one page, 17 when there
	 * are several pages, because the last cell then holds the previous/next buttons.
	 */
	private int MAX_COMMENT;
	/**
	 * Page index (from 0) mapped to the buttons on that page, keyed by comment id in the order the
	 * service returned them; emptied and refilled on each buildListCommentsPane call.
	 */
	private HashMap<Integer, LinkedHashMap<Integer, CommentButton>> map_comments;
	/**
	 * Page being filled while buildListCommentsPane loops; after the loop it holds the last page.
	 */
	private LinkedHashMap<Integer, CommentButton> commentsButtons;
	// next and previous button
	private int numberPageComment;
	private Button nextCommentButton;
	private Button previousCommentButton;
	/**
	 * Zero-based index of the page on screen; nextComments and previousComments keep it within
	 * 0..numberPageComment-1.
	 */
	private int page_comment;

	// Dimensions de la grille
	private int NUMBER_COLUMN_COMMENT = 6; // Number of columns
	private int NUMBER_ROW_COMMENT = 3; // Number of rows
	/**
	 * Cells in the comment grid: 6 × 3 = 18.
	 */
	private int MAX_COMMENT_PER_PAGE = NUMBER_COLUMN_COMMENT * NUMBER_ROW_COMMENT;

	private Image imagePrevious;
	private Image imageNext;

	private GridPane titlePane;
	private javafx.scene.control.Label titleLabel;
	private javafx.scene.control.Button closeButton;

	private GridPane commentPane;
	private TextField commentTextArea;

	private GridPane saveCommentPane;
	private Button saveCommentButton;
	private javafx.scene.control.Label saveCommentText;
	private javafx.scene.control.Label saveCommentImage;
	private Image saveImage;

	// keyboard commponent
	private GridPane keyboardPane;
	private javafx.scene.control.Button validButton;

	/**
	 * Decides the case of typed letters and of the labels in letterButtons; digits and symbols
	 * look the same either way.
	 */
	private boolean isShiftActive = false;
	/**
	 * Filled by createLetterPanel so toggleShift relabels only the letter keys.
	 */
	private List<Button> letterButtons = new ArrayList<>();

	/**
	 * Size of one comment cell, computed in buildListCommentsPane before any cell or empty label
	 * is sized from it.
	 */
	private double widthComment;
	private double heightComment;

	private GridPane validPane;

	/**
	 * Set by the mouse-release handler to the comment button last released; read and cleared by
	 * the delete handler.
	 */
	private CommentButton commentButtonToDelete;

	/**
	 * Builds the whole layout but does not load stored comments; buildListCommentsPane must be
	 * called before the grid shows anything. Any exception, such as a missing image resource, is
	 * logged and not rethrown, which leaves the stage only partly built.
	 */
	public CommentsProductPopUp(double height, double width, String comment) {

		try {

			this.height = height;
			this.width = width;
			this.commentText = comment;

			imagePrevious = new Image(
					this.getClass().getResource("/com/telvozo/images/previous_item_product.png").toURI().toString(),
					20, 20, false, false);
			imageNext = new Image(this.getClass().getResource("/com/telvozo/images/next_item_product.png").toURI()
					.toString(), 20, 20, false, false);

			saveImage = new Image(
					this.getClass().getResource("/com/telvozo/images/save.png").toURI().toString(), 20, 20, false,
					false);

			// mainPane's preferred size must be set before the build methods run, because each
			// sizes its row as a fraction of it: title 7%, text field 15%, comments 26%, keyboard
			// 33% and buttons 10% of the height.
			mainPane = new GridPane();
			mainPane.setVgap(5);
			mainPane.setHgap(5);
			mainPane.setAlignment(Pos.CENTER);
			mainPane.setPrefHeight(height);
			mainPane.setPrefWidth(width);
			mainPane.setStyle(style);

			// Initialiser le service
			commentService = CommentService.getInstance();

			// Each row goes to a fixed index from 0 to 4. buildCommentPane needs commentText,
			// assigned above, to pre-fill the field.
			buildTitlePane();

			buildCommentPane();

			// Initialiser le GridPane des commentaires
			if (commentsPane == null) {
				commentsPane = new GridPane();
				commentsPane.setAlignment(Pos.CENTER);
				commentsPane.setVgap(5);
				commentsPane.setHgap(5);

				// These preferred sizes are what buildListCommentsPane divides into cells; for
				// example width 1000 gives 950, minus 30 padding is 920, or about 153.3 per
				// column.
				commentsPane.setPrefHeight(height * 0.26);
				commentsPane.setPrefWidth(width * 0.95);
			}

			mainPane.add(commentsPane, 0, 2);

			buildkeyboardPane();

			buildValidButton();

			// Links the one-second long press to deletion.
			pauseTransition.setOnFinished(mEventHandlerDeleteCommentAction);

			// Création de la scène
			Scene scene = new Scene(mainPane, width, height);
			this.setScene(scene);
			// The transparent fill plus StageStyle.TRANSPARENT lets only mainPane's rounded green
			// background show. JavaFX only accepts initModality and initStyle before the stage is
			// first shown, and calling them in the constructor meets that.
			this.getScene().setFill(javafx.scene.paint.Color.TRANSPARENT);
			this.setAlwaysOnTop(true);
			this.initModality(Modality.APPLICATION_MODAL);
			this.initStyle(StageStyle.TRANSPARENT);

		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}

	}

	/**
	 * Charger les commentaires
	 */
	public void buildListCommentsPane() {

		// Clears the selection so that, after a reload, the next save creates a new comment
		// instead of updating an old one.
		commentInfo = null;

		comments = commentService.getComments();

		commentsPane.getChildren().clear();

		if (map_comments == null) {
			map_comments = new HashMap<Integer, LinkedHashMap<Integer, CommentButton>>();
		}

		// Drops the pages from any previous load; the buttons are all recreated below.
		map_comments.clear();

		// Padding à réduire de la grille
		double padding = 30;

		// Hauteur et largeur restantes après avoir enlevé le padding
		double heightCommentPane = commentsPane.getPrefHeight() - padding;
		double widthCommentPane = commentsPane.getPrefWidth() - padding;

		// Example: prefHeight 208 (height 800 × 0.26) minus 30 is 178, and 178 divided by 3 rows
		// gives about 59.3 per cell.
		widthComment = widthCommentPane / NUMBER_COLUMN_COMMENT;
		heightComment = heightCommentPane / NUMBER_ROW_COMMENT;

		// index counts the buttons on the page being filled and index_map numbers that page. The
		// page count below is ceil(size / 18): 20 comments give 2 pages and MAX_COMMENT 17, while
		// 0 comments give 0 pages, MAX_COMMENT 18 and only empty cells.
		int index = 0;
		int index_map = 0;

		commentsButtons = new LinkedHashMap<Integer, CommentButton>();

		// Calcul du nombre de pages
		numberPageComment = (int) Math.ceil((double) comments.size() / MAX_COMMENT_PER_PAGE);

		// Si le nombre de pages est supérieur à 1 alors réduire le nombre maximal de
		// commentaires par page de 1
		MAX_COMMENT = numberPageComment > 1 ? MAX_COMMENT_PER_PAGE - 1 : MAX_COMMENT_PER_PAGE;

		// When index reaches MAX_COMMENT, the full page is stored under index_map and a new page
		// starts with the current button; index resets and becomes 1 after the increment. With 20
		// comments and MAX_COMMENT 17, page 0 gets 17 buttons and page 1 gets 3. Comments sharing
		// an id overwrite each other within a page.
		for (CommentInfo commentInfo : comments) {

			CommentButton commentButton = new CommentButton(commentInfo, widthComment, heightComment);
			commentButton.setOnAction(mEventHandlerCommentAction);
			// A press only starts the timer and the release handler stops it, so a short tap lets
			// setOnAction select the comment without deleting it.
			commentButton.setOnMousePressed(event -> {
				pauseTransition.play();
			});
			commentButton.setOnMouseReleased(mEventHandlerFinishPauseTransition);

			if (index < MAX_COMMENT) {

				commentsButtons.put(commentInfo.getId(), commentButton);

			} else {

				map_comments.put(index_map, commentsButtons);
				commentsButtons = new LinkedHashMap<Integer, CommentButton>();
				commentsButtons.put(commentInfo.getId(), commentButton);
				index_map++;

				index = 0;
			}

			index++;
		}

		// Stores the last, partly filled page; skipped when there are no comments, which leaves
		// map_comments empty.
		if (commentsButtons != null && !commentsButtons.isEmpty()) {
			map_comments.put(index_map, commentsButtons);
		}

		int column = 0;
		int row = 0;

		// Creates MAX_COMMENT placeholder cells row by row in 6 columns; loadPageComment later
		// swaps their content. After the loop, column and row point at the next free cell: with 17
		// cells that is column 5, row 2, the grid's last cell, where the navigation pane goes.
		for (int i = 0; i < MAX_COMMENT; i++) {

			GridPane commentPane = new GridPane();
			commentPane.setPrefHeight(heightComment);
			commentPane.setPrefWidth(widthComment);

			Label emptyCommentLabel = emptyCommentLabel();

			commentPane.add(emptyCommentLabel, 0, 0);
			commentsPane.add(commentPane, column, row);

			if (column < NUMBER_COLUMN_COMMENT - 1) {
				column++;
			} else {
				column = 0;
				row++;
			}
		}

		// Navigation is added only when there are several pages, and after the cells, so it is the
		// last child of commentsPane and loadPageComment never reaches it. Both buttons are
		// recreated on every load, so next starts enabled and previous disabled.
		if (numberPageComment > 1) {

			GridPane nextPreviousPane = new GridPane();
			nextPreviousPane.setAlignment(Pos.CENTER);
			nextPreviousPane.setVgap(10);
			nextPreviousPane.setHgap(10);
			nextPreviousPane.setPrefHeight(heightComment);
			nextPreviousPane.setPrefWidth(widthComment);

			nextCommentButton = new Button();
			nextCommentButton.getStyleClass().add("border_white_opacity18");
			nextCommentButton.getStyleClass().add("bg_transparent");
			nextCommentButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.9);
			nextCommentButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
			nextCommentButton.setGraphic(new ImageView(imageNext));
			nextCommentButton.setOnAction(mEventHandlerNextProductFamilleAction);

			previousCommentButton = new Button();
			previousCommentButton.getStyleClass().add("border_white_opacity18");
			previousCommentButton.getStyleClass().add("bg_transparent");
			previousCommentButton.setPrefHeight(nextPreviousPane.getPrefHeight() * 0.9);
			previousCommentButton.setPrefWidth(nextPreviousPane.getPrefWidth() * 0.45);
			previousCommentButton.setGraphic(new ImageView(imagePrevious));
			previousCommentButton.setOnAction(mEventHandlerPreviousProductFamilleAction);

			nextPreviousPane.add(previousCommentButton, 0, 0);
			nextPreviousPane.add(nextCommentButton, 1, 0);
			commentsPane.add(nextPreviousPane, column, row);

			previousCommentButton.setDisable(true);
		}

		page_comment = 0;

		// A reload, for example after a save or delete, always reopens on the first page.
		loadPageComment(page_comment);

	}

	/**
	 * Aller à la page suivante
	 */
	public void nextComments() {

		// With a single page the condition is false (0 < 0), so the navigation buttons, which
		// exist only when there are several pages, are never touched.
		if (page_comment < numberPageComment - 1) {

			page_comment++;
			loadPageComment(page_comment);

			if (page_comment == numberPageComment - 1) {
				nextCommentButton.setDisable(true);
			}

			previousCommentButton.setDisable(false);

		}

	}

	/**
	 * Aller à la page précédente
	 */
	public void previousComments() {

		// page_comment only goes above 0 after nextComments, which needs several pages, so the
		// buttons exist here too.
		if (page_comment > 0) {

			page_comment--;
			loadPageComment(page_comment);

			if (page_comment == 0) {
				previousCommentButton.setDisable(true);
			}

			nextCommentButton.setDisable(false);

		}

	}

	/**
	 * Charger les commentaires de la page donnée en paramètre
	 * 
	 * @param page_discount index de la page à afficher
	 */
	private void loadPageComment(int page_discount) {

		// Null for an unknown page or when there are no comments; the cells then keep what they
		// show.
		LinkedHashMap<Integer, CommentButton> mapCommentButton = map_comments.get(page_discount);

		if (mapCommentButton != null) {

			// Copied into a list so buttons can be reached by position, in the LinkedHashMap's
			// insertion order.
			List<CommentButton> commentsButton = mapCommentButton.values().stream().collect(Collectors.toList());

			int numberDiscount = mapCommentButton.size();
			int index = 0;

			// Relies on the first MAX_COMMENT children being the cells added by
			// buildListCommentsPane, in grid order. Each cell is emptied and then gets the button
			// at the same position, or a new empty label once the page runs out of buttons; for
			// example, page 1 of 20 comments fills 3 cells and blanks 14.
			for (Node node : commentsPane.getChildren()) {

				if (index < MAX_COMMENT) {

					if (node instanceof GridPane) {

						GridPane discountPane = (GridPane) node;

						discountPane.getChildren().clear();

						if (index < numberDiscount) {
							discountPane.add(commentsButton.get(index), 0, 0);
						} else {
							discountPane.add(emptyCommentLabel(), 0, 0);
						}

					}

				} else {
					break;
				}

				index++;
			}

		}

	}

	// Créer le GridPane pour le titre
	private void buildTitlePane() {

		titlePane = new GridPane();

		titleLabel = new javafx.scene.control.Label();
		closeButton = new javafx.scene.control.Button();

		// Sized from mainPane, so mainPane's preferred size must already be set; the label takes
		// 80% of the row width and the close button 20%.
		titlePane.setPrefHeight(mainPane.getPrefHeight() * 0.07);
		titlePane.setPrefWidth(mainPane.getPrefWidth() * 0.95);

		titleLabel.setPrefHeight(titlePane.getPrefHeight() * 0.9);
		titleLabel.setPrefWidth(titlePane.getPrefWidth() * 0.8);
		titleLabel.setText(AppLocal.getIntString("Text.comment"));
		titleLabel.setStyle("-fx-text-fill: #FFFFFF; -fx-font-size: 18px;");

		closeButton.setAlignment(Pos.CENTER_RIGHT);
		closeButton.setPrefHeight(titlePane.getPrefHeight() * 0.9);
		closeButton.setPrefWidth(titlePane.getPrefWidth() * 0.2);
		closeButton.setText("X");
		closeButton.setStyle("-fx-background-color:  transparent; -fx-text-fill: #FFFFFF; -fx-font-size: 25px;");
		// Closing hides the stage without copying the field into commentText, so getCommentText
		// still returns the earlier value.
		closeButton.setOnAction(mEventHandlerCloseAction);

		titlePane.add(titleLabel, 0, 0);
		titlePane.add(closeButton, 1, 0);

		mainPane.add(titlePane, 0, 0);

	}

	/**
	 * Construire le commentPane
	 */
	public void buildCommentPane() {

		commentPane = new GridPane();
		commentPane.setAlignment(Pos.CENTER);
		commentPane.setStyle(styleComment);
		commentPane.setPrefHeight(mainPane.getPrefHeight() * 0.15);
		commentPane.setPrefWidth(mainPane.getPrefWidth() * 0.95);

		commentTextArea = new TextField();
		commentTextArea.setAlignment(Pos.CENTER);
		// Clearing the style classes and the effect removes the default TextField look, so the
		// field blends into the white rounded commentPane.
		commentTextArea.getStyleClass().clear();
		commentTextArea.setStyle("-fx-border-width: 0;  -fx-font-size: 18px; -fx-border-color: transparent;");
		commentTextArea.setEffect(null);
		commentTextArea.setPromptText("Tapez votre commentaire");
		commentTextArea.setPrefHeight(commentPane.getPrefHeight() * 0.9);
		commentTextArea.setPrefWidth(commentPane.getPrefWidth() * 0.95);

		commentPane.add(commentTextArea, 0, 0);

		mainPane.add(commentPane, 0, 1);

		// Pre-fills the field with the text passed to the constructor; null or empty leaves the
		// prompt visible.
		if (commentText != null && !commentText.isEmpty()) {

			commentTextArea.setText(commentText);

		}

	}

	// Créer pane qui contient le clavier
	public void buildkeyboardPane() {

		keyboardPane = new GridPane();
		keyboardPane.setAlignment(Pos.CENTER);

		keyboardPane.setPrefHeight(mainPane.getPrefHeight() * 0.33);
		keyboardPane.setPrefWidth(mainPane.getPrefWidth() * 0.95);

		createKeyboard();

		mainPane.add(keyboardPane, 0, 3);

	}

	// Créer pane qui contient le bouton valider
	public void buildValidButton() {

		validPane = new GridPane();
		validPane.setHgap(5);
		validPane.setVgap(5);
		validPane.setAlignment(Pos.CENTER);

		validPane.setPrefHeight(mainPane.getPrefHeight() * 0.1);
		validPane.setPrefWidth(mainPane.getPrefWidth() * 0.95);

		validButton = new javafx.scene.control.Button();
		validButton.setText("Valider");
		validButton.setStyle(styleValidButton);
		validButton.setPrefHeight(validPane.getPrefHeight() * 0.9);
		validButton.setPrefWidth(validPane.getPrefWidth() * 0.45);

		saveCommentButton = new Button();
		saveCommentButton.setText("Valider et enregistrer");
		// The save button runs addComment before validComment, while the plain valid button only
		// runs validComment and stores nothing through the service.
		saveCommentButton.setOnAction(mEventHandlerAddCommentAction);
		saveCommentButton.setStyle(styleValidButton);
		saveCommentButton.setPrefHeight(validPane.getPrefHeight() * 0.9);
		saveCommentButton.setPrefWidth(validPane.getPrefWidth() * 0.45);

		validPane.add(validButton, 0, 0);
		validPane.add(saveCommentButton, 1, 0);

		mainPane.add(validPane, 0, 4);

		validButton.setOnAction(mEventHandlerValidAction);

	}

	// Création du clavier avec différentes sections
	private void createKeyboard() {

		keyboardPane.setHgap(10);
		keyboardPane.setVgap(10);
		keyboardPane.setAlignment(Pos.CENTER);

		// Lettres
		GridPane lettersPane = createLetterPanel();
		// Caractères spéciaux (Shift et Backspace)
		GridPane specialCharPane = createSpecialCharPanel();
		// Numéros
		GridPane numberPane = createNumberPanel();
		// Espace
		GridPane spacePane = createEspacePanel();

		// Letters sit in column 0, Shift and backspace in column 1, digits and symbols in column
		// 2; the space bar spans columns 0 and 1 of the second row.
		keyboardPane.add(lettersPane, 0, 0, 1, 1); // Lettres centrées
		keyboardPane.add(numberPane, 2, 0, 1, 1); // Numéros à droite
		keyboardPane.add(specialCharPane, 1, 0, 1, 1); // Backspace et Shift
		keyboardPane.add(spacePane, 0, 1, 2, 1); // Espace
	}

	// Créer la section des lettres (a-z)
	private GridPane createLetterPanel() {

		GridPane grid = new GridPane();
		grid.setHgap(5);
		grid.setVgap(5);
		grid.setAlignment(Pos.CENTER);

		// AZERTY rows; every button created here is kept in letterButtons for toggleShift.
		String[][] letters = { { "a", "z", "e", "r", "t", "y", "u", "i", "o", "p" },
				{ "q", "s", "d", "f", "g", "h", "j", "k", "l", "m" }, { "w", "x", "c", "v", "b", "n" } };

		for (int row = 0; row < letters.length; row++) {
			for (int col = 0; col < letters[row].length; col++) {
				Button button = createButton(letters[row][col], 50, 50);
				grid.add(button, col, row);
				letterButtons.add(button);
			}
		}

		return grid;
	}

	// Créer la section des numéros (0-9) et symboles (@#$%&()*)
	private GridPane createNumberPanel() {

		GridPane grid = new GridPane();
		grid.setHgap(5);
		grid.setVgap(5);
		grid.setAlignment(Pos.CENTER);

		// These buttons are not added to letterButtons, so Shift never relabels them.
		String[][] specialChars = { { "1", "2", "3", "4", "5", "6" }, { "7", "8", "9", "0", "@", "#" },
				{ "$", "%", "&", "*", "(", ")" } };

		for (int row = 0; row < specialChars.length; row++) {
			for (int col = 0; col < specialChars[row].length; col++) {
				String key = specialChars[row][col];
				Button button = createButton(key, 50, 50);
				grid.add(button, col, row);
			}
		}

		return grid;
	}

	// Créer la section des caractères spéciaux (Backspace, Shift)
	private GridPane createSpecialCharPanel() {

		GridPane grid = new GridPane();
		grid.setHgap(5);
		grid.setVgap(5);
		grid.setAlignment(Pos.TOP_CENTER);

		// These labels are the exact strings handleKeyPress switches on, so renaming one here
		// changes which case it reaches.
		String[][] specialChars = { { "Shift" }, { "<-" } };

		for (int row = 0; row < specialChars.length; row++) {
			for (int col = 0; col < specialChars[row].length; col++) {
				String key = specialChars[row][col];
				Button button = createButton(key, 150, 50);
				grid.add(button, col, row);
			}
		}

		return grid;
	}

	private GridPane createEspacePanel() {

		GridPane grid = new GridPane();
		grid.setAlignment(Pos.CENTER);
		// Also the switch label in handleKeyPress that appends a space.
		String[][] specialChars = { { "Espace" } };

		for (int row = 0; row < specialChars.length; row++) {
			for (int col = 0; col < specialChars[row].length; col++) {
				String key = specialChars[row][col];
				Button button = createButton(key, 700, 50);
				grid.add(button, col, row);
			}
		}

		return grid;
	}

	// Créer un bouton de clavier
	private Button createButton(String key, double width, double height) {

		Button button = new Button(key);
		button.setPrefSize(width, height);

		button.setStyle(
				"-fx-font-weight: bold; -fx-text-fill: #FFFFFF; -fx-font-size: 16px; -fx-background-color: transparent; -fx-border-color: #B0B0B0; -fx-border-radius: 5px;");

		// Captures the original key string, not the button's current text. After toggleShift
		// relabels a letter, the handler still gets the lowercase key and applies the case from
		// isShiftActive.
		button.setOnAction(event -> handleKeyPress(key));

		return button;
	}

	// Gérer la pression d'une touche
	private void handleKeyPress(String key) {

		// Backspace removes the last character, Espace appends a space and Shift toggles case.
		// Every other key appends its text, upper-cased when Shift is on ('a' becomes 'A', '@'
		// stays '@').
		switch (key) {
		case "<-":
			String text = commentTextArea.getText();
			// Keeps substring from running on an empty field, where length - 1 would be -1.
			if (!text.isEmpty()) {
				commentTextArea.setText(text.substring(0, text.length() - 1));
			}
			break;
		case "Espace":
			commentTextArea.appendText(" ");
			break;
		case "Shift":
			toggleShift();
			break;
		default:
			commentTextArea.appendText(isShiftActive ? key.toUpperCase() : key.toLowerCase());
			break;
		}
	}

	// Gérer le changement de Shift
	private void toggleShift() {

		// Shift stays on until pressed again instead of resetting after one letter; only
		// single-letter labels change case.
		isShiftActive = !isShiftActive;
		for (Button button : letterButtons) {
			String text = button.getText();
			if (text.length() == 1 && Character.isLetter(text.charAt(0))) {
				button.setText(isShiftActive ? text.toUpperCase() : text.toLowerCase());
			}
		}
	}

	/**
	 * Ajouter un nouveau commentaire ou mettre à jour le commentaire sélectionné
	 */
	private void addComment() {

		// Empty text saves nothing and leaves the list as it is.
		if (commentTextArea.getText() != null && !commentTextArea.getText().isEmpty()) {

			// commentInfo is set when a stored comment was clicked and reset to null by each
			// reload, so it decides between update and save.
			if (commentInfo != null) {

				commentInfo.setComment(commentTextArea.getText());
				commentService.update(commentInfo);

			} else {

				commentInfo = new CommentInfo();
				commentInfo.setComment(commentTextArea.getText());
				commentService.save(commentInfo);

			}

			// The reload also clears commentInfo, so a later save creates a new comment unless one
			// is picked again.
			buildListCommentsPane();

		}

	}

	public void validComment() {

		// The only place commentText is taken from the field; callers read it through
		// getCommentText after the stage hides.
		commentText = commentTextArea.getText();
		this.hide();

	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	/**
	 * Construire un label vide
	 * 
	 * @return le label vide
	 */
	private Label emptyCommentLabel() {

		// Placeholder cell with a white border, sized from widthComment and heightComment.
		Label emptyCommentLabel = new Label("");

		emptyCommentLabel.setAlignment(Pos.CENTER);
		emptyCommentLabel.setPrefHeight(heightComment);
		emptyCommentLabel.setPrefWidth(widthComment);
		emptyCommentLabel
				.setStyle("-fx-text-fill: #FFFFFF; -fx-background-color: transparent; -fx-border-color: #FFF;");

		return emptyCommentLabel;

	}

	// Comment button clicked
	private EventHandler mEventHandlerCommentAction = new EventHandler<ActionEvent>() {
		@Override
		public void handle(final ActionEvent event) {

			CommentButton mButtonSource = (CommentButton) event.getSource();

			// Selecting a comment sets commentInfo, so a later save updates it, and copies its
			// text into the field for editing.
			if (mButtonSource != null && mButtonSource.getComment() != null) {

				commentInfo = mButtonSource.getComment();
				commentTextArea.setText(mButtonSource.getComment().getComment());
			}

		}
	};

	// Button next product family
	private EventHandler mEventHandlerNextProductFamilleAction = new EventHandler<ActionEvent>() {
		@Override
		public void handle(final ActionEvent event) {

			nextComments();

		}
	};

	// Button previous product famille
	private EventHandler mEventHandlerPreviousProductFamilleAction = new EventHandler<ActionEvent>() {
		@Override
		public void handle(final ActionEvent event) {

			previousComments();

		}
	};

	// Button close
	private EventHandler mEventHandlerCloseAction = new EventHandler<ActionEvent>() {
		@Override
		public void handle(final ActionEvent event) {

			hide();

		}
	};

	// Button delete
	private EventHandler mEventHandlerDeleteCommentAction = new EventHandler<ActionEvent>() {
		@Override
		public void handle(final ActionEvent event) {

			// Acts on the button stored in commentButtonToDelete by the mouse-release handler;
			// nothing happens while that is null.
			CommentButton commentButton = commentButtonToDelete;

			if (commentButton != null && commentButton.getComment() != null) {

				commentService.delete(commentButton.getComment());

				commentTextArea.setText("");
				
				// Reloads the grid from the service, returns to page 0 and clears the selection.
				buildListCommentsPane();

				commentButtonToDelete = null;

			}

		}
	};

	// Mouse released: remember the button to delete and stop the long press timer
	private EventHandler mEventHandlerFinishPauseTransition = new EventHandler<MouseEvent>() {
		@Override
		public void handle(final MouseEvent event) {

			CommentButton mButtonSource = (CommentButton) event.getSource();

			if (mButtonSource != null) {

				// Runs on every release, whether the press was long or short. Stopping the timer
				// here is what lets a short tap leave the comment in place.
				commentButtonToDelete = mButtonSource;

				pauseTransition.stop();
			}

		}
	};

	// Button valid and save
	private EventHandler mEventHandlerAddCommentAction = event -> {
		// Saving first keeps the field text intact, since addComment does not clear it, so
		// validComment still copies it into commentText.
		addComment();
		validComment();
	};

	// Button valid
	private EventHandler mEventHandlerValidAction = event -> {
		validComment();
	};

}
