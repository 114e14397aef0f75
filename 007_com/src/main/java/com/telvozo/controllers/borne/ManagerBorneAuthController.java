/*
 * Runs the four-digit manager PIN pad used by the kiosk maintenance screen. One of the init
 * overloads must run first, since initializer wires the digit buttons and builds the entry and
 * label lists. Each digit goes through insertDigit, and the fourth digit triggers authenticate.
 * That method accepts either a cached code derived from today's date and the franchise and SIRET
 * settings, or the first four characters of the AppVarUtils daily code. A match sets unlocked, and
 * only then does access mark the session authenticated and close the stage, after which callers
 * read isAuthenticated.
 */
package com.telvozo.controllers.borne;

import com.telvozo.components.interfaces.RootController;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.ColorUtils;
import com.telvozo.service.Pair;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class ManagerBorneAuthController implements RootController {
    private Stage stage;
    /**
     * authenticated is what callers read; unlocked only means a valid code is currently entered,
     * and it gates access.
     */
    private boolean authenticated = false;
    private boolean unlocked = false;

    @FXML Label title;
    @FXML Label subtitle;
    @FXML Label error;

    @FXML FlowPane main_pane;
    @FXML GridPane buttons_pane;
    @FXML GridPane digits_pane;

    @FXML Button btn_back;
    @FXML Button btn_access;

    @FXML Label label_1;
    @FXML Label label_2;
    @FXML Label label_3;
    @FXML Label label_4;

    @FXML Button btn_1;
    @FXML Button btn_2;
    @FXML Button btn_3;
    @FXML Button btn_4;
    @FXML Button btn_5;
    @FXML Button btn_6;
    @FXML Button btn_7;
    @FXML Button btn_8;
    @FXML Button btn_9;
    @FXML Button btn_0;

    private String terminal_color_hex;
    private List<Integer> code;
    private static final int validCodeSize = 4;
    private List<Label> digitsLabels;
    /**
     * Static, so the cached date and code are shared by every instance and regenerated at most
     * once per day.
     */
    private static LocalDate today;
    private static String borneManagerCode;
    private final String mainColor = "24,238,17";

    public void initializer() {
        terminal_color_hex = ColorUtils.getColor(mainColor);

        btn_1.setOnAction(event -> {
            insertDigit(btn_1, 1);
        });
            
        btn_2.setOnAction(event -> {
            insertDigit(btn_2, 2);
        });
            
        btn_3.setOnAction(event -> {
            insertDigit(btn_3, 3);
        });

        btn_4.setOnAction(event -> {
            insertDigit(btn_4, 4);
        });
            
        btn_5.setOnAction(event -> {
            insertDigit(btn_5, 5);
        });
            
        btn_6.setOnAction(event -> {
            insertDigit(btn_6, 6);
        });

        btn_7.setOnAction(event -> {
            insertDigit(btn_7, 7);
        });
            
        btn_8.setOnAction(event -> {
            insertDigit(btn_8, 8);
        });
            
        btn_9.setOnAction(event -> {
            insertDigit(btn_9, 9);
        });

        btn_0.setOnAction(event -> {
            insertDigit(btn_0, 0);
        });

        code = new ArrayList<>();
        // Label order matches entry order: digit i is shown in digitsLabels[i].
        digitsLabels = new ArrayList<>() {{
            add(label_1);
            add(label_2);
            add(label_3);
            add(label_4);
        }};
    }

    public void goBack() {
        authenticated = false;
        // Closing here ends the modal with authenticated false, whatever was entered.
        stage.close();
    }

    public void access() {
        // Without a valid code the button does nothing and the stage stays open.
        if (!unlocked) {
            return;
        }

        authenticated = true;
        stage.close();
    }

    public boolean authenticate(String password) {
        // Either code is accepted; getBorneManagerDailyCode builds or refreshes its code before
        // the comparison.
        if (getBorneManagerDailyCode().equals(password) || get4DigitsFromDailyCode().equals(password)) {
            unlocked = true;
            error.setText("");

            label_4.setStyle("-fx-font-size: 30pt; -fx-font-weight: bold; -fx-background-color: white; -fx-border-color: transparent; -fx-border-width: 2px; -fx-border-radius: 15px; -fx-background-radius: 15px;");
            btn_access.setStyle("-fx-text-fill: white; -fx-background-color: " + terminal_color_hex + "; -fx-border-radius: 15px; -fx-background-radius: 15px;");

            return true;
        }

        // On failure label_4 and the message turn red, and insertDigit then removes the fourth
        // digit, so only that one needs retyping.
        error.setText("Code incorrect, accès réfusé. Veuillez réessayer.");
        label_4.setStyle("-fx-font-size: 30pt; -fx-font-weight: bold; -fx-background-color: white; -fx-border-color: red; -fx-border-width: 2px; -fx-border-radius: 15px; -fx-background-radius: 15px; -fx-text-fill: red;");
        return false;
    }

    /**
     * All three overloads ignore any extra arguments and do the same setup.
     */
    @Override
    public void init(Stage mStage) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object object) {
        this.stage = mStage;
        initializer();
    }

    @Override
    public void init(Stage mStage, Object... objects) {
        this.stage = mStage;
        initializer();
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    // Digits
    @FXML
    public void insertDigit(Button btn, Integer value) {
        // Digits beyond the fourth are ignored. On the fourth, the list is joined into a string,
        // so entries 1, 2, 3, 4 give "1234"; a wrong code drops that last digit, while a right one
        // redraws four dots.
        if (code.size() == validCodeSize) {
            return;
        }

        code.add(value);

        if (code.size() == validCodeSize) {
            boolean validCreds = authenticate(code.stream().reduce(
                "",
                (last, current) -> last  + current,
                String::concat
            ));

            if (!validCreds) {
                removeLastDigit();
                return;
            }
            
            reloadDigits();
        } else {
            reloadDigits();
        }
    }

    public void removeLastDigit() {
        // Any removal first relocks and greys the access button, since the remaining entry is no
        // longer a full valid code; on an empty entry that is all it does.
        if (unlocked) {
            unlocked = false;
            btn_access.setStyle("-fx-text-fill: gray; -fx-background-color: lightgray; -fx-border-radius: 15px; -fx-background-radius: 15px;");
        }

        if (!code.isEmpty()) {
            code.remove(code.size() - 1);

            reloadDigits();
        }
    }

    public void reloadDigits() {
        // Entered positions show a dot, the next free one a cursor bar and the rest a dash: with
        // two digits the labels read •, •, |, -; with none, |, -, -, -; with four, all dots.
        int maxIndex = code.size() - 1;

        for (int i = 0; i < validCodeSize; i++) {
            if (i <= maxIndex) {
                digitsLabels.get(i).setText("•");
            } else if ((i - 1) == maxIndex) {
                digitsLabels.get(i).setText("|");
            } else {
                digitsLabels.get(i).setText("-");
            }
        }
    }

    //Tools
    public static String getBorneManagerDailyCode() {
        // Regenerates when nothing is cached or the system date differs from the cached day, so
        // the code changes at the first call on a new day.
        if (today == null || borneManagerCode == null || !LocalDate.now().isEqual(today)) {
            today = LocalDate.now();
            generateManagerDailyCode();
        }

        System.out.println("+++++++ day: " + today.toString());
        return borneManagerCode;
    }

    private static void generateManagerDailyCode() {
        // The seed depends only on whether the day of month is even, so the four indices drawn
        // below are the same on every even day and on every odd day; the day, month, year and
        // settings then change the values those indices pick.
        int seed = (today.getDayOfMonth() % 2 == 0) ? 42 : 5;
        Random random = new Random(seed);

        int day = today.getDayOfMonth();
        int month = today.getMonthValue();
        int year = today.getYear();
        
        // The franchise id and processed SIRET feed several of the values, with fallbacks applied
        // inside the helper.
        Pair<Integer, Integer> pair = getFranchiseIdAndSiret();
        int franchiseId = pair.getFirst();
        int siret = pair.getSecond();

        // Liste de multiplicateurs pour obtenir des valeurs différentes
        int[] values = {
            3 * day * franchiseId,
            5 * month + franchiseId,
            8 * siret + franchiseId,
            13 * day + month + year,
            21 * franchiseId + day + siret,
            34 * month + 1 - day,
            55 * day * month + year,
            89 * day * siret
        };

        // Générer un nombre aléatoire basé sur ces valeurs
        String code = random.ints(4, 0, values.length) // 4 index aléatoires
            .mapToObj(index -> String.valueOf(values[index]).charAt(0)) // Premier chiffre de la valeur choisie
            .reduce(
                "",
                (previous, current) -> previous + current,
                String::concat
            );

        // Each code character is the leading character of a chosen value's decimal form, so a pick
        // of 150 contributes '1', and the result always has four characters.
        borneManagerCode = code;
    }

    private static Pair<Integer, Integer> getFranchiseIdAndSiret() {
        // These defaults stand when AppLocal.FRANCHISE_ID or the SIRET is null or unparsable;
        // because any exception ends the try, a failure in the SIRET step keeps a franchise id
        // that was already parsed.
        int franchiseId = 52;
        int processedSiret = 77;

        try {
            franchiseId = Integer.parseInt(
                Objects.requireNonNullElse(AppLocal.FRANCHISE_ID, String.valueOf(franchiseId))
            );

            String siret = Objects.requireNonNullElse(AppLocal.marqueNFC.getSiret(), String.valueOf(processedSiret));

            // The processed SIRET is its first, last and second-to-last characters in that order,
            // so "12345678901234" gives 143; a one-character SIRET or a non-numeric result throws
            // and leaves 77.
            processedSiret = Integer.parseInt("" + siret.charAt(0) + siret.charAt(siret.length() - 1) + siret.charAt(siret.length() -2));
        } catch (Exception ignore) {
            // Do Nothing
        }

        return Pair.create(franchiseId, processedSiret);
    }

    /*
        Récupère les 4 premiers chiffres du code dailyCode
    * */
    public static String get4DigitsFromDailyCode(){
        String dailyCode = AppVarUtils.generatorDailyCode();
        if (dailyCode.length() >= 4) {
            // Extraire les 4 premiers chiffres si le code a au moins 4 chiffres
            return dailyCode.substring(0, 4);
        } else {
            // Si le code est plus court que 4 chiffres, le retourner tel quel
            return dailyCode;
        }
    }
}
