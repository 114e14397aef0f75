/*
 * Holds one set of register parameters as 133 String properties, each reached only through its own
 * getter and setter pair. An instance starts with every property null through the public
 * no-argument constructor, and a caller fills it one setter at a time. No setter validates,
 * converts or trims its value, and none touches another property. No method reads two properties
 * together, so any rule that links values lives in the callers. Because nothing overrides equals,
 * hashCode or toString, two instances holding identical values are still unequal and compare by
 * identity.
 */
package com.dorreria.db.connection.firebase;

/**
 * The register's parameters as stored in Firebase ("Caisse_Parameters", one document per
 * franchise), read back by FirebaseService into the local settings. Every value is text.
 */
public class Params_Caisse {

    /**
     * Every property is a String whatever its name suggests, so a count, a choice or a flag all
     * arrive as text. A caller that converts one has to handle null as well, since
     * Integer.parseInt(null) and Integer.parseInt("") both throw NumberFormatException.
     */
    private String customer_loyalty;
    /**
     * Independent of customer_loyalty above: setting either one leaves the other as it was, so
     * each needs its own null check when read.
     */
    private String id_customer_loyalty;
    private String send_sms;
    private String api_key_sms;
    /**
     * Separate from prefix_phone further down. The two are distinct properties, and no accessor
     * reads one or copies it into the other.
     */
    private String prefix;
    private String api_key_secret;
    private String name_resto;
    /**
     * franchise_mode and id_franchise are stored apart, and nothing in this class requires one to
     * be set when the other is.
     */
    private String franchise_mode;
    private String id_franchise;
    private String table_obligatoire;
    private String check_orderTable;
    private String checkBip;
    private String checkblocBip;
    private String hideTypeOrder;
    private String checkPlan;
    /**
     * The accessors copy each field name's casing exactly, such as getChecksize1 for checksize1
     * with a lowercase s. JavaBeans introspection therefore derives the property name checksize1,
     * and any caller must match that spelling.
     */
    private String checkJunior;
    private String checkSenior;
    private String checkMega;
    private String checksize1;
    private String checksize2;
    private String checksize3;
    private String checksize4;
    private String checksize5;
    private String checksize6;
    private String checksize7;
    /**
     * textJunior to textSize7 use the same suffixes as checkJunior to checksize7, but no method
     * links a text to its check, so each value is set and read on its own.
     */
    private String textJunior;
    private String textSenior;
    private String textMega;
    private String textSize1;
    private String textSize2;
    private String textSize3;
    private String textSize4;
    private String textSize5;
    private String textSize6;
    private String textSize7;
    /**
     * This run uses Junior, Senior and Mega followed by Size4 to Size10, a numbering that differs
     * from checksize1..7 and textSize1..7. Nothing here relates a description to a check or a text
     * by its digit.
     */
    private String descriptionJunior;
    private String descriptionSenior;
    private String descriptionMega;
    private String descriptionSize4;
    private String descriptionSize5;
    private String descriptionSize6;
    private String descriptionSize7;
    private String descriptionSize8;
    private String descriptionSize9;
    private String descriptionSize10;
    private String checkFondNoir;
    private String blackBackgroundNumOrder;
    private String checkTicketCuisine;
    private String printTotalRecap;
    private String shiftOption;
    private String imageCategory;
    private String checkQtt;
    private String checkGroupeOption;
    private String listColor;
    private String separateOption;
    private String ingredientExclusAtLabel1;
    private String ingredientAtLabel;
    private String noteAtLabel;
    private String checkAutoCutter;
    private String printIngredientKitchen;
    /**
     * Each property from cash to cbDrawer is a separate text value. This class keeps no list of
     * them, so adding one means a new field plus its own getter and setter pair.
     */
    private String cash;
    private String cb;
    private String ticketResto;
    private String free;
    private String debit;
    private String cheque_vacances;
    private String twint;
    private String cashDro;
    private String cheque;
    private String cbDrawer;
    private String checkPaymentRapid;
    private String paymentSepare;
    private String checkRendMonnaie;
    private String checkAvoir;
    private String delaiText;
    private String delayUnit;
    private String scannQR;
    private String scannBarCodeBorne;
    private String openDrawer;
    private String displayNameServeur;
    private String printTicketAttente;
    private String sourceOrder;
    private String fondCaisse;
    private String sizeProduct;
    private String sizeSupplement;
    private String displayNumberOrder;
    private String writeFondCaisse;
    private String calculFondCaisse;
    private String textPlusTrad;
    private String identifiantCaisse;
    private String plan_table;
    private String select_customer;
    private String facture;
    private String display_time;
    private String master_payment;
    private String modeOrder;
    private String spinnerFitlter;
    private String prefix_phone;
    private String countRapelTicketHour;
    private String checkRapelTicket;
    private String checkStatsEmail;
    private String customer_name;
    private String ticket_num_order;
    private String print_etiquette_take_away;
    private String hide_sub_categories;
    private String numberPrintZ;
    private String auto_close;
    private String time_out_inactivity;
    private String showImageOptions;
    private String showImageProducts;
    private String number_digit_product_price;
    private String printZGlobal;
    private String hideNameApp;
    private String addHourToNumberOrder;
    private String validWithoutPrint;
    private String pendingDeliveryOrders;
    private String number_print_delivery;
    private String printRecapDelivery;
    private String hideUpdatedTickets;
    private String checkInternet;
    private String addDeliveryDate;
    private String showGOptionInKitchen;
    private String trackingDeletedLines;
    private String kitchenTicketByProduct;
    private String productKitchenBold;
    private String checkPromoCodeBorne;
    private String printProductWithExludedIngedient;
    private String hideDescriptionInKitchenticket;
    private String hideOrders;
    private String easleNumber;
    private String call_customer;
    /**
     * siege_siret and siret_siege are two separate properties with their own accessors. Writing
     * one never updates the other, so a caller must know which of the two it reads.
     */
    private String siege_siret;
    private String siret_siege;

    /**
     * Public and without arguments, so the bean can be created empty and filled through its
     * setters. Every property is null right after construction.
     */
    public Params_Caisse() {
    }

    /**
     * Returns the stored reference unchanged, or null before setCustomer_loyalty has run. No
     * default value is substituted.
     */
    public String getCustomer_loyalty() {
        return customer_loyalty;
    }

    /**
     * Stores the argument as given, null and empty text included, and replaces any earlier value
     * without trimming, checking or converting it.
     */
    public void setCustomer_loyalty(String customer_loyalty) {
        this.customer_loyalty = customer_loyalty;
    }

    public String getId_customer_loyalty() {
        return id_customer_loyalty;
    }

    public void setId_customer_loyalty(String id_customer_loyalty) {
        this.id_customer_loyalty = id_customer_loyalty;
    }

    public String getSend_sms() {
        return send_sms;
    }

    public void setSend_sms(String send_sms) {
        this.send_sms = send_sms;
    }

    public String getApi_key_sms() {
        return api_key_sms;
    }

    public void setApi_key_sms(String api_key_sms) {
        this.api_key_sms = api_key_sms;
    }

    /**
     * Returns this property only. The value of prefix_phone is read through getPrefix_phone and is
     * never merged in here.
     */
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getApi_key_secret() {
        return api_key_secret;
    }

    public void setApi_key_secret(String api_key_secret) {
        this.api_key_secret = api_key_secret;
    }

    public String getName_resto() {
        return name_resto;
    }

    public void setName_resto(String name_resto) {
        this.name_resto = name_resto;
    }

    /**
     * The text comes back as stored, so comparing it with equals is case-sensitive. A value with
     * surrounding spaces will not match a trimmed constant.
     */
    public String getFranchise_mode() {
        return franchise_mode;
    }

    public void setFranchise_mode(String franchise_mode) {
        this.franchise_mode = franchise_mode;
    }

    public String getId_franchise() {
        return id_franchise;
    }

    public void setId_franchise(String id_franchise) {
        this.id_franchise = id_franchise;
    }

    /**
     * Null when never set. A caller testing it with equals should call equals on its constant,
     * since calling equals on this null result throws NullPointerException.
     */
    public String getTable_obligatoire() {
        return table_obligatoire;
    }

    public void setTable_obligatoire(String table_obligatoire) {
        this.table_obligatoire = table_obligatoire;
    }

    public String getCheck_orderTable() {
        return check_orderTable;
    }

    public void setCheck_orderTable(String check_orderTable) {
        this.check_orderTable = check_orderTable;
    }

    public String getCheckBip() {
        return checkBip;
    }

    public void setCheckBip(String checkBip) {
        this.checkBip = checkBip;
    }

    public String getCheckblocBip() {
        return checkblocBip;
    }

    public void setCheckblocBip(String checkblocBip) {
        this.checkblocBip = checkblocBip;
    }

    public String getHideTypeOrder() {
        return hideTypeOrder;
    }

    public void setHideTypeOrder(String hideTypeOrder) {
        this.hideTypeOrder = hideTypeOrder;
    }

    public String getCheckPlan() {
        return checkPlan;
    }

    public void setCheckPlan(String checkPlan) {
        this.checkPlan = checkPlan;
    }

    public String getCheckJunior() {
        return checkJunior;
    }

    public void setCheckJunior(String checkJunior) {
        this.checkJunior = checkJunior;
    }

    public String getCheckSenior() {
        return checkSenior;
    }

    public void setCheckSenior(String checkSenior) {
        this.checkSenior = checkSenior;
    }

    public String getCheckMega() {
        return checkMega;
    }

    public void setCheckMega(String checkMega) {
        this.checkMega = checkMega;
    }

    /**
     * By JavaBeans rules the property name derived from this getter is checksize1. Renaming either
     * the getter or the setter changes that name for that side only.
     */
    public String getChecksize1() {
        return checksize1;
    }

    public void setChecksize1(String checksize1) {
        this.checksize1 = checksize1;
    }

    public String getChecksize2() {
        return checksize2;
    }

    public void setChecksize2(String checksize2) {
        this.checksize2 = checksize2;
    }

    public String getChecksize3() {
        return checksize3;
    }

    public void setChecksize3(String checksize3) {
        this.checksize3 = checksize3;
    }

    public String getChecksize4() {
        return checksize4;
    }

    public void setChecksize4(String checksize4) {
        this.checksize4 = checksize4;
    }

    public String getChecksize5() {
        return checksize5;
    }

    public void setChecksize5(String checksize5) {
        this.checksize5 = checksize5;
    }

    public String getChecksize6() {
        return checksize6;
    }

    public void setChecksize6(String checksize6) {
        this.checksize6 = checksize6;
    }

    public String getChecksize7() {
        return checksize7;
    }

    public void setChecksize7(String checksize7) {
        this.checksize7 = checksize7;
    }

    /**
     * Returns the text exactly as stored, empty string included. An empty value and a null value
     * are different results, and the caller has to tell them apart.
     */
    public String getTextJunior() {
        return textJunior;
    }

    public void setTextJunior(String textJunior) {
        this.textJunior = textJunior;
    }

    public String getTextSenior() {
        return textSenior;
    }

    public void setTextSenior(String textSenior) {
        this.textSenior = textSenior;
    }

    public String getTextMega() {
        return textMega;
    }

    public void setTextMega(String textMega) {
        this.textMega = textMega;
    }

    public String getTextSize1() {
        return textSize1;
    }

    public void setTextSize1(String textSize1) {
        this.textSize1 = textSize1;
    }

    public String getTextSize2() {
        return textSize2;
    }

    public void setTextSize2(String textSize2) {
        this.textSize2 = textSize2;
    }

    public String getTextSize3() {
        return textSize3;
    }

    public void setTextSize3(String textSize3) {
        this.textSize3 = textSize3;
    }

    public String getTextSize4() {
        return textSize4;
    }

    public void setTextSize4(String textSize4) {
        this.textSize4 = textSize4;
    }

    public String getTextSize5() {
        return textSize5;
    }

    public void setTextSize5(String textSize5) {
        this.textSize5 = textSize5;
    }

    public String getTextSize6() {
        return textSize6;
    }

    public void setTextSize6(String textSize6) {
        this.textSize6 = textSize6;
    }

    public String getTextSize7() {
        return textSize7;
    }

    public void setTextSize7(String textSize7) {
        this.textSize7 = textSize7;
    }

    public String getDescriptionJunior() {
        return descriptionJunior;
    }

    public void setDescriptionJunior(String descriptionJunior) {
        this.descriptionJunior = descriptionJunior;
    }

    public String getDescriptionSenior() {
        return descriptionSenior;
    }

    public void setDescriptionSenior(String descriptionSenior) {
        this.descriptionSenior = descriptionSenior;
    }

    public String getDescriptionMega() {
        return descriptionMega;
    }

    public void setDescriptionMega(String descriptionMega) {
        this.descriptionMega = descriptionMega;
    }

    public String getDescriptionSize4() {
        return descriptionSize4;
    }

    public void setDescriptionSize4(String descriptionSize4) {
        this.descriptionSize4 = descriptionSize4;
    }

    public String getDescriptionSize5() {
        return descriptionSize5;
    }

    public void setDescriptionSize5(String descriptionSize5) {
        this.descriptionSize5 = descriptionSize5;
    }

    public String getDescriptionSize6() {
        return descriptionSize6;
    }

    public void setDescriptionSize6(String descriptionSize6) {
        this.descriptionSize6 = descriptionSize6;
    }

    public String getDescriptionSize7() {
        return descriptionSize7;
    }

    public void setDescriptionSize7(String descriptionSize7) {
        this.descriptionSize7 = descriptionSize7;
    }

    public String getDescriptionSize8() {
        return descriptionSize8;
    }

    public void setDescriptionSize8(String descriptionSize8) {
        this.descriptionSize8 = descriptionSize8;
    }

    public String getDescriptionSize9() {
        return descriptionSize9;
    }

    public void setDescriptionSize9(String descriptionSize9) {
        this.descriptionSize9 = descriptionSize9;
    }

    /**
     * Last member of the description run; setDescriptionSize10 below is the only writer of this
     * field in the class.
     */
    public String getDescriptionSize10() {
        return descriptionSize10;
    }

    public void setDescriptionSize10(String descriptionSize10) {
        this.descriptionSize10 = descriptionSize10;
    }

    public String getCheckFondNoir() {
        return checkFondNoir;
    }

    public void setCheckFondNoir(String checkFondNoir) {
        this.checkFondNoir = checkFondNoir;
    }

    public String getBlackBackgroundNumOrder() {
        return blackBackgroundNumOrder;
    }

    public void setBlackBackgroundNumOrder(String blackBackgroundNumOrder) {
        this.blackBackgroundNumOrder = blackBackgroundNumOrder;
    }

    public String getCheckTicketCuisine() {
        return checkTicketCuisine;
    }

    public void setCheckTicketCuisine(String checkTicketCuisine) {
        this.checkTicketCuisine = checkTicketCuisine;
    }

    public String getPrintTotalRecap() {
        return printTotalRecap;
    }

    public void setPrintTotalRecap(String printTotalRecap) {
        this.printTotalRecap = printTotalRecap;
    }

    public String getShiftOption() {
        return shiftOption;
    }

    public void setShiftOption(String shiftOption) {
        this.shiftOption = shiftOption;
    }

    public String getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(String imageCategory) {
        this.imageCategory = imageCategory;
    }

    public String getCheckQtt() {
        return checkQtt;
    }

    public void setCheckQtt(String checkQtt) {
        this.checkQtt = checkQtt;
    }

    public String getCheckGroupeOption() {
        return checkGroupeOption;
    }

    public void setCheckGroupeOption(String checkGroupeOption) {
        this.checkGroupeOption = checkGroupeOption;
    }

    /**
     * Returned as one text value. This class does not split or parse it, so whatever structure the
     * text has is left for the caller to interpret.
     */
    public String getListColor() {
        return listColor;
    }

    public void setListColor(String listColor) {
        this.listColor = listColor;
    }

    public String getSeparateOption() {
        return separateOption;
    }

    public void setSeparateOption(String separateOption) {
        this.separateOption = separateOption;
    }

    public String getIngredientExclusAtLabel1() {
        return ingredientExclusAtLabel1;
    }

    public void setIngredientExclusAtLabel1(String ingredientExclusAtLabel1) {
        this.ingredientExclusAtLabel1 = ingredientExclusAtLabel1;
    }

    public String getIngredientAtLabel() {
        return ingredientAtLabel;
    }

    public void setIngredientAtLabel(String ingredientAtLabel) {
        this.ingredientAtLabel = ingredientAtLabel;
    }

    public String getNoteAtLabel() {
        return noteAtLabel;
    }

    public void setNoteAtLabel(String noteAtLabel) {
        this.noteAtLabel = noteAtLabel;
    }

    public String getCheckAutoCutter() {
        return checkAutoCutter;
    }

    public void setCheckAutoCutter(String checkAutoCutter) {
        this.checkAutoCutter = checkAutoCutter;
    }

    public String getPrintIngredientKitchen() {
        return printIngredientKitchen;
    }

    public void setPrintIngredientKitchen(String printIngredientKitchen) {
        this.printIngredientKitchen = printIngredientKitchen;
    }

    /**
     * Each property from cash to cbDrawer has its own accessor pair and is read alone. No method
     * here lists or counts them.
     */
    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getTicketResto() {
        return ticketResto;
    }

    public void setTicketResto(String ticketResto) {
        this.ticketResto = ticketResto;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCheque_vacances() {
        return cheque_vacances;
    }

    public void setCheque_vacances(String cheque_vacances) {
        this.cheque_vacances = cheque_vacances;
    }

    public String getTwint() {
        return twint;
    }

    public void setTwint(String twint) {
        this.twint = twint;
    }

    public String getCashDro() {
        return cashDro;
    }

    public void setCashDro(String cashDro) {
        this.cashDro = cashDro;
    }

    public String getCheque() {
        return cheque;
    }

    public void setCheque(String cheque) {
        this.cheque = cheque;
    }

    public String getCbDrawer() {
        return cbDrawer;
    }

    /**
     * Overwrites only cbDrawer. Setting it leaves cash, cb and the other properties next to it in
     * the declaration untouched.
     */
    public void setCbDrawer(String cbDrawer) {
        this.cbDrawer = cbDrawer;
    }

    public String getCheckPaymentRapid() {
        return checkPaymentRapid;
    }

    public void setCheckPaymentRapid(String checkPaymentRapid) {
        this.checkPaymentRapid = checkPaymentRapid;
    }

    public String getPaymentSepare() {
        return paymentSepare;
    }

    public void setPaymentSepare(String paymentSepare) {
        this.paymentSepare = paymentSepare;
    }

    public String getCheckRendMonnaie() {
        return checkRendMonnaie;
    }

    public void setCheckRendMonnaie(String checkRendMonnaie) {
        this.checkRendMonnaie = checkRendMonnaie;
    }

    public String getCheckAvoir() {
        return checkAvoir;
    }

    public void setCheckAvoir(String checkAvoir) {
        this.checkAvoir = checkAvoir;
    }

    /**
     * delaiText and delayUnit are held apart as two texts. Nothing here combines them or requires
     * both to be set together.
     */
    public String getDelaiText() {
        return delaiText;
    }

    public void setDelaiText(String delaiText) {
        this.delaiText = delaiText;
    }

    public String getDelayUnit() {
        return delayUnit;
    }

    public void setDelayUnit(String delayUnit) {
        this.delayUnit = delayUnit;
    }

    public String getScannQR() {
        return scannQR;
    }

    public void setScannQR(String scannQR) {
        this.scannQR = scannQR;
    }

    public String getScannBarCodeBorne() {
        return scannBarCodeBorne;
    }

    public void setScannBarCodeBorne(String scannBarCodeBorne) {
        this.scannBarCodeBorne = scannBarCodeBorne;
    }

    public String getOpenDrawer() {
        return openDrawer;
    }

    public void setOpenDrawer(String openDrawer) {
        this.openDrawer = openDrawer;
    }

    public String getDisplayNameServeur() {
        return displayNameServeur;
    }

    public void setDisplayNameServeur(String displayNameServeur) {
        this.displayNameServeur = displayNameServeur;
    }

    public String getPrintTicketAttente() {
        return printTicketAttente;
    }

    public void setPrintTicketAttente(String printTicketAttente) {
        this.printTicketAttente = printTicketAttente;
    }

    public String getSourceOrder() {
        return sourceOrder;
    }

    public void setSourceOrder(String sourceOrder) {
        this.sourceOrder = sourceOrder;
    }

    /**
     * fondCaisse, writeFondCaisse and calculFondCaisse are three independent properties. Setting
     * one leaves the others as they were, so a reader needing all three must check each for null.
     */
    public String getFondCaisse() {
        return fondCaisse;
    }

    public void setFondCaisse(String fondCaisse) {
        this.fondCaisse = fondCaisse;
    }

    /**
     * sizeProduct and sizeSupplement are separate from the check, text and description size runs
     * above, and no method relates them to those runs.
     */
    public String getSizeProduct() {
        return sizeProduct;
    }

    public void setSizeProduct(String sizeProduct) {
        this.sizeProduct = sizeProduct;
    }

    public String getSizeSupplement() {
        return sizeSupplement;
    }

    public void setSizeSupplement(String sizeSupplement) {
        this.sizeSupplement = sizeSupplement;
    }

    public String getDisplayNumberOrder() {
        return displayNumberOrder;
    }

    public void setDisplayNumberOrder(String displayNumberOrder) {
        this.displayNumberOrder = displayNumberOrder;
    }

    public String getWriteFondCaisse() {
        return writeFondCaisse;
    }

    public void setWriteFondCaisse(String writeFondCaisse) {
        this.writeFondCaisse = writeFondCaisse;
    }

    public String getCalculFondCaisse() {
        return calculFondCaisse;
    }

    public void setCalculFondCaisse(String calculFondCaisse) {
        this.calculFondCaisse = calculFondCaisse;
    }

    public String getTextPlusTrad() {
        return textPlusTrad;
    }

    public void setTextPlusTrad(String textPlusTrad) {
        this.textPlusTrad = textPlusTrad;
    }

    public String getIdentifiantCaisse() {
        return identifiantCaisse;
    }

    public void setIdentifiantCaisse(String identifiantCaisse) {
        this.identifiantCaisse = identifiantCaisse;
    }

    /**
     * Distinct from checkPlan earlier in the class; the two are stored and returned separately.
     */
    public String getPlan_table() {
        return plan_table;
    }

    public void setPlan_table(String plan_table) {
        this.plan_table = plan_table;
    }

    public String getSelect_customer() {
        return select_customer;
    }

    public void setSelect_customer(String select_customer) {
        this.select_customer = select_customer;
    }

    public String getFacture() {
        return facture;
    }

    public void setFacture(String facture) {
        this.facture = facture;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }

    public String getMaster_payment() {
        return master_payment;
    }

    public void setMaster_payment(String master_payment) {
        this.master_payment = master_payment;
    }

    public String getModeOrder() {
        return modeOrder;
    }

    public void setModeOrder(String modeOrder) {
        this.modeOrder = modeOrder;
    }

    /**
     * The accessor repeats the field name's spelling letter for letter, so the JavaBeans property
     * name is spinnerFitlter as written.
     */
    public String getSpinnerFitlter() {
        return spinnerFitlter;
    }

    public void setSpinnerFitlter(String spinnerFitlter) {
        this.spinnerFitlter = spinnerFitlter;
    }

    /**
     * Reads prefix_phone only. getPrefix returns the other, independently set prefix.
     */
    public String getPrefix_phone() {
        return prefix_phone;
    }

    public void setPrefix_phone(String prefix_phone) {
        this.prefix_phone = prefix_phone;
    }

    /**
     * Returned as text. Integer.parseInt("2") gives 2, but parseInt(" 2") throws
     * NumberFormatException because nothing here trims the stored value.
     */
    public String getCountRapelTicketHour() {
        return countRapelTicketHour;
    }

    public void setCountRapelTicketHour(String countRapelTicketHour) {
        this.countRapelTicketHour = countRapelTicketHour;
    }

    public String getCheckRapelTicket() {
        return checkRapelTicket;
    }

    public void setCheckRapelTicket(String checkRapelTicket) {
        this.checkRapelTicket = checkRapelTicket;
    }

    public String getCheckStatsEmail() {
        return checkStatsEmail;
    }

    public void setCheckStatsEmail(String checkStatsEmail) {
        this.checkStatsEmail = checkStatsEmail;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getTicket_num_order() {
        return ticket_num_order;
    }

    public void setTicket_num_order(String ticket_num_order) {
        this.ticket_num_order = ticket_num_order;
    }

    public String getPrint_etiquette_take_away() {
        return print_etiquette_take_away;
    }

    public void setPrint_etiquette_take_away(String print_etiquette_take_away) {
        this.print_etiquette_take_away = print_etiquette_take_away;
    }

    public String getHide_sub_categories() {
        return hide_sub_categories;
    }

    public void setHide_sub_categories(String hide_sub_categories) {
        this.hide_sub_categories = hide_sub_categories;
    }

    /**
     * Like every property it holds text, so a stored "02" stays "02" here. Only a caller's parse
     * turns it into the number 2.
     */
    public String getNumberPrintZ() {
        return numberPrintZ;
    }

    public void setNumberPrintZ(String numberPrintZ) {
        this.numberPrintZ = numberPrintZ;
    }

    public String getAuto_close() {
        return auto_close;
    }

    /**
     * Overwrites the earlier value even with null, so calling it with null after a real value
     * clears the property.
     */
    public void setAuto_close(String auto_close) {
        this.auto_close = auto_close;
    }

    public String getTime_out_inactivity() {
        return time_out_inactivity;
    }

    public void setTime_out_inactivity(String time_out_inactivity) {
        this.time_out_inactivity = time_out_inactivity;
    }

    public String getShowImageOptions() {
        return showImageOptions;
    }

    public void setShowImageOptions(String showImageOptions) {
        this.showImageOptions = showImageOptions;
    }

    public String getShowImageProducts() {
        return showImageProducts;
    }

    public void setShowImageProducts(String showImageProducts) {
        this.showImageProducts = showImageProducts;
    }

    /**
     * Returned unparsed. Integer.parseInt on "2" gives 2, but on "2.0" it throws
     * NumberFormatException, so the caller decides how to read the text.
     */
    public String getNumber_digit_product_price() {
        return number_digit_product_price;
    }

    public void setNumber_digit_product_price(String number_digit_product_price) {
        this.number_digit_product_price = number_digit_product_price;
    }

    /**
     * Separate from numberPrintZ; the two properties are set and read on their own.
     */
    public String getPrintZGlobal() {
        return printZGlobal;
    }

    public void setPrintZGlobal(String printZGlobal) {
        this.printZGlobal = printZGlobal;
    }

    public String getHideNameApp() {
        return hideNameApp;
    }

    public void setHideNameApp(String hideNameApp) {
        this.hideNameApp = hideNameApp;
    }

    public String getAddHourToNumberOrder() {
        return addHourToNumberOrder;
    }

    public void setAddHourToNumberOrder(String addHourToNumberOrder) {
        this.addHourToNumberOrder = addHourToNumberOrder;
    }

    public String getValidWithoutPrint() {
        return validWithoutPrint;
    }

    public void setValidWithoutPrint(String validWithoutPrint) {
        this.validWithoutPrint = validWithoutPrint;
    }

    public String getPendingDeliveryOrders() {
        return pendingDeliveryOrders;
    }

    public void setPendingDeliveryOrders(String pendingDeliveryOrders) {
        this.pendingDeliveryOrders = pendingDeliveryOrders;
    }

    /**
     * Text like the rest: a caller that needs a count must parse it and decide what null or empty
     * text means, since this getter supplies no fallback.
     */
    public String getNumber_print_delivery() {
        return number_print_delivery;
    }

    public void setNumber_print_delivery(String number_print_delivery) {
        this.number_print_delivery = number_print_delivery;
    }

    public String getPrintRecapDelivery() {
        return printRecapDelivery;
    }

    public void setPrintRecapDelivery(String printRecapDelivery) {
        this.printRecapDelivery = printRecapDelivery;
    }

    public String getHideUpdatedTickets() {
        return hideUpdatedTickets;
    }

    public void setHideUpdatedTickets(String hideUpdatedTickets) {
        this.hideUpdatedTickets = hideUpdatedTickets;
    }

    public String getCheckInternet() {
        return checkInternet;
    }

    public void setCheckInternet(String checkInternet) {
        this.checkInternet = checkInternet;
    }

    public String getAddDeliveryDate() {
        return addDeliveryDate;
    }

    public void setAddDeliveryDate(String addDeliveryDate) {
        this.addDeliveryDate = addDeliveryDate;
    }

    public String getShowGOptionInKitchen() {
        return showGOptionInKitchen;
    }

    public void setShowGOptionInKitchen(String showGOptionInKitchen) {
        this.showGOptionInKitchen = showGOptionInKitchen;
    }

    public String getTrackingDeletedLines() {
        return trackingDeletedLines;
    }

    public void setTrackingDeletedLines(String trackingDeletedLines) {
        this.trackingDeletedLines = trackingDeletedLines;
    }

    public String getKitchenTicketByProduct() {
        return kitchenTicketByProduct;
    }

    public void setKitchenTicketByProduct(String kitchenTicketByProduct) {
        this.kitchenTicketByProduct = kitchenTicketByProduct;
    }

    public String getProductKitchenBold() {
        return productKitchenBold;
    }

    public void setProductKitchenBold(String productKitchenBold) {
        this.productKitchenBold = productKitchenBold;
    }

    public String getCheckPromoCodeBorne() {
        return checkPromoCodeBorne;
    }

    public void setCheckPromoCodeBorne(String checkPromoCodeBorne) {
        this.checkPromoCodeBorne = checkPromoCodeBorne;
    }

    /**
     * The accessor spelling follows the field exactly, so the JavaBeans property name is
     * printProductWithExludedIngedient as written. Changing the spelling on only the getter or
     * only the setter would split them into two different properties.
     */
    public String getPrintProductWithExludedIngedient() {
        return printProductWithExludedIngedient;
    }

    public void setPrintProductWithExludedIngedient(String printProductWithExludedIngedient) {
        this.printProductWithExludedIngedient = printProductWithExludedIngedient;
    }

    public String getHideDescriptionInKitchenticket() {
        return hideDescriptionInKitchenticket;
    }

    public void setHideDescriptionInKitchenticket(String hideDescriptionInKitchenticket) {
        this.hideDescriptionInKitchenticket = hideDescriptionInKitchenticket;
    }

    public String getHideOrders() {
        return hideOrders;
    }

    public void setHideOrders(String hideOrders) {
        this.hideOrders = hideOrders;
    }

    public String getEasleNumber() {
        return easleNumber;
    }

    public void setEasleNumber(String easleNumber) {
        this.easleNumber = easleNumber;
    }

    public String getCall_customer() {
        return call_customer;
    }

    public void setCall_customer(String call_customer) {
        this.call_customer = call_customer;
    }

    /**
     * Reads siege_siret only. getSiret_siege below returns the other, independently set property.
     */
    public String getSiege_siret() {
        return siege_siret;
    }

    public void setSiege_siret(String siege_siret) {
        this.siege_siret = siege_siret;
    }

    public String getSiret_siege() {
        return siret_siege;
    }

    /**
     * Last setter of the class. Like the others, it overwrites the single field it names and
     * leaves the remaining 132 properties unchanged.
     */
    public void setSiret_siege(String siret_siege) {
        this.siret_siege = siret_siege;
    }
}
