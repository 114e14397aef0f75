/*
 * Holds the fixed text fragments, code values and two tax rates used to build device request and
 * receipt markup by joining strings. Opening fragments that take attributes end in a space and
 * leave the tag open. Attribute names end in "=" so a quoted value can follow. CLOSE_ELEMENT or
 * END_ELEMNT then finishes the tag.
 */
package com.dorreria.MEV;

public class MEVTags {

    /****************** TAX RATES ****************************/
    public static  double TPS = 0.05;
    public static  double TVQ = 0.09975;

    public static final String ELEMENT_REQ ="<reqMEV>";
    /**
     * There is no closing bracket here: the trailing space lets attributes follow directly, and
     * END_ELEMNT or CLOSE_ELEMENT must be appended to complete the start tag.
     */
    public static final String ELEMENT_TRANS ="<trans ";

    /****************** ATTRIBUTS TAG TRANS ****************************/

    public static final String ATTRIBUT_NO_VERSION =  "noVersionTrans =";
    public static final String ATTRIBUT_ETAT_DOC =  "etatDoc =";
    public static final String ATTRIBUT_MODE_TRANS =  "modeTrans =";
    public static final String ATTRIBUT_DUPLICATA =  "duplicata =";

    /***************** ELEMENT TAG FOR PRINT RECEIPT *******************/

    public static final String ELEMENT_DOC =  "<doc>";
    public static final String ELEMENT_TEXTE ="<texte>";
    /**
     * Text wrapped between START_CDATA and END_CDATA may contain < and & without escaping, as long
     * as it never contains the END_CDATA sequence itself.
     */
    public static final String START_CDATA ="<![CDATA[";
    public static final String END_CDATA ="]]>";
    public static final String CLOSE_ELEMENT_TEXTE = "</texte>";
    public static final String ELEMENT_GRAPHIC = "<graphique>";
    public static final String CLOSE_ELEMENT_GRAPHIC =  "</graphique>";
    public static final String CLOSE_ELEMENT_DOC = "</doc>";


    /***************** ELEMENT TAG FOR ALIGN *******************/

    public static final String ELEMENT_ALIGNMENT = "<alignement>";
    public static final String CLOSE_ELEMENT_ALIGNMENT = "</alignement>";

    /***************** ELEMENT TAG FOR DATA TRANS *******************/

    public static final String ELEMENT_DATA_TRANS = "<donneesTrans ";
    public static final String ATTRIBUT_TYPE_TRANS = "typeTrans =";
    public static final String ATTRIBUT_SERVER_TRANS = "serveurTrans =";
    public static final String ATTRIBUT_TABLE_TRANS = "tableTrans =";
    public static final String ATTRIBUT_PAYMENT_TRANS = "paiementTrans =";
    public static final String ATTRIBUT_REPRINT = "reimpression =";
    public static final String ATTRIBUT_OTHER_ACOUNT = "autreCompte =";
    public static final String ATTRIBUT_COMPTOIR = "comptoir =";
    public static final String ATTRIBUT_NUM_TRANS = "numeroTrans =";
    public static final String ATTRIBUT_DATE_TRANS = "dateTrans =";
    public static final String ATTRIBUT_TOTAL_TRANS_BEFORE_TAXES = "mtTransAvTaxes =";
    public static final String ATTRIBUT_TPS_TRANS = "TPSTrans =";
    public static final String ATTRIBUT_TVQ_TRANS = "TVQTrans =";
    public static final String ATTRIBUT_TOTAL_TRANS_AFTER_TAXES = "mtTransApTaxes =";

    /***************** ELEMENT FOR REF TRANS *******************/

    public static final String ELEMENT_REF = "<ref ";
    public static final String ATTRIBUT_NUM_REF = "numeroRef =";
    public static final String ATTRIBUT_DATE_REF = "dateRef =";
    public static final String ATTRIBUT_TOTAL_REF_AFTER_TAXES = "mtRefAvTaxes =";

    public static final String CLOSE_ELEMENT_TRANS = "</trans>";
    public static final String CLOSE_ELEMENT_REQ = "</reqMEV>";
    /**
     * Ends a tag opened by one of the fragments with a trailing space, such as ELEMENT_DATA_TRANS
     * or ELEMENT_REF, when the element has attributes but no content.
     */
    public static final String CLOSE_ELEMENT = "/>";

    public static final String STR_ABSENT_NO_PRINT = "A";
    public static final String STR_PRESENT_PRINT =  "I";
    public static final String STR_PRESENT_NO_PRINT =  "N";
    /**
     * Code values reuse letters across groups: "O" is both STR_OPERATIONAL and STR_YES, and "N" is
     * both STR_PRESENT_NO_PRINT and STR_NO. A value can therefore only be read in light of the
     * attribute that holds it.
     */
    public static final String STR_OPERATIONAL =  "O";
    public static final String STR_FORMATION =  "F";

    public static final String STR_YES =  "O";
    public static final String STR_NO =  "N";

    public static final String STR_ADDITION =  "ADDI";
    public static final String STR_CLOSING_RECEIPT =  "RFER";

    public static final String STR_PAYMENT_CASH =  "ARG";
    public static final String STR_PAYMENT_OTHER = "AUT";
    public static final String STR_PAYMENT_CB = "CRE";
    public static final String STR_PAYMENT_DEBIT = "DEB";
    public static final String STR_PAYMENT_MIX = "MIX";
    public static final String STR_PAYMENT_NOT_APPLICABLE = "SOB";

    /**
     * Equals START_CDATA followed directly by END_CDATA, which is an empty character-data section.
     */
    public static final String ELEMENT_CDATA = "<![CDATA[]]>";
    public static final String STR_NOT_APPLICABLE = "S";
    public static final String END_ELEMNT = ">";
    public static final String STR_TPS = "TPS";
    public static final String STR_TVQ = "TVQ";
    public static final String STR_EMPTY = "";

    /***************** ELEMENT TAG FOR IR REQUEST *******************/

    public static final String STR_DEMANDE_IR = "<demandeIR ";
    public static final String STR_CLOSE_DEMANDE_IR = "</demandeIR>";
    public static final String ATTRIBUT_NO_VERSION_IR =  "noVersionIR =";


    /***************** code hexadecimal to open drawer *******************/
    public static final String CMD_OPEN_DRAWER = "<0x1b>@<0x1b>p0";

}
