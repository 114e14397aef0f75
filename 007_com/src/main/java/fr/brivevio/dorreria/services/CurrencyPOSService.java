/*
 * Keeps the single stored POS currency and its bank notes in step with a received JSON
 * description, and caches the notes on offer. checkAndSaveCurrencyPOS reads label, code, symbol
 * and banknotes, then creates or updates the stored currency. It then matches the stored notes
 * against the received values and finally calls getBankNotesAvailable. saveCurrency stores the
 * currency before its notes so each note can point to the saved currency. When nothing is stored
 * or received, six default notes from 5 to 200 are used.
 */
package fr.brivevio.dorreria.services;

import com.telvozo.format.Formats;

import fr.brivevio.dorreria.dao.entities.BankNotePOS;
import fr.brivevio.dorreria.dao.entities.CurrencyPOS;
import fr.brivevio.dorreria.dao.impl.BankNotePOSDao;
import fr.brivevio.dorreria.dao.impl.CurrencyPOSDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrencyPOSService {

    private static CurrencyPOSService m_instance;
    private CurrencyPOSDao currencyPOSDao;
    private BankNotePOSDao bankNotePOSDao;

    /**
     * Values of the six default notes built by getDefaultBankNotes, in ascending order.
     */
    private int BANKNOTE_5 = 5;
    private int BANKNOTE_10 = 10;
    private int BANKNOTE_20 = 20;
    private int BANKNOTE_50 = 50;
    private int BANKNOTE_100 = 100;
    private int BANKNOTE_200 = 200;

    /**
     * JSON keys read by checkAndSaveCurrencyPOS.
     */
    private String LABEL = "label";
    private String CODE = "code";
    private String SYMBOL = "symbol";
    private String BANKNOTES = "banknotes";

    /**
     * Cache filled by getBankNotesAvailable; it is reloaded only while null or empty.
     */
    private List<BankNotePOS> bankNotesAvailable;

    private CurrencyPOSService(){
        currencyPOSDao  = new CurrencyPOSDao();
        bankNotePOSDao  = new BankNotePOSDao();
    }

    public static CurrencyPOSService  getInstance(){
        if(m_instance == null){
            m_instance = new CurrencyPOSService();
        }
        return m_instance;
    }

    //region save functions
    public void saveCurrency(CurrencyPOS currencyPOS){

        // The notes are cloned and the currency's own list is cleared before saving it. Each clone
        // is then pointed at the saved currency and stored on its own, so afterwards
        // currencyPOS.getBankNotes() is empty.
        List<BankNotePOS> bankNotes = new ArrayList<>();

        if(currencyPOS.getBankNotes() != null){
            for (BankNotePOS bankNote:currencyPOS.getBankNotes()) {
                bankNotes.add((BankNotePOS)bankNote.clone());
            }
            currencyPOS.getBankNotes().clear();
        }

        currencyPOSDao.save(currencyPOS);

        for(BankNotePOS bankNote: bankNotes){
            bankNote.setCurrencyPOS(currencyPOS);
            bankNotePOSDao.saveBankNotePOS(bankNote);
        }
    }

    public List<BankNotePOS> getBankNotesAvailable() {

        // With an empty cache, this loads the stored currency, creating one with default notes
        // through addCurrencyPOS if none exists, then loads its notes. If there are still none,
        // default notes that are not persisted are used.
        if(bankNotesAvailable == null || bankNotesAvailable.isEmpty()){
            bankNotesAvailable = new ArrayList<>();
            CurrencyPOS currencyPOS = currencyPOSDao.getCurrencyPOS();

            if(currencyPOS == null){
                addCurrencyPOS();
                currencyPOS = currencyPOSDao.getCurrencyPOS();
            }

            if(currencyPOS != null){
                bankNotesAvailable = bankNotePOSDao.getBankNotes(currencyPOS.getId());
            }

            if(bankNotesAvailable == null || bankNotesAvailable.isEmpty()){
                bankNotesAvailable = getDefaultBankNotes();
            }
        }

        return bankNotesAvailable;
    }

    /**
     * Symbol comes from Formats.getCurrency(); code and label are left unset, and the six default
     * notes are stored through saveCurrency.
     */
    private void addCurrencyPOS(){
        CurrencyPOS currencyPOS = new CurrencyPOS();
        currencyPOS.setSymbol(Formats.getCurrency());
        List<BankNotePOS> bankNotes = getDefaultBankNotes();
        currencyPOS.setBankNotes(bankNotes);
        saveCurrency(currencyPOS);
    }

    private BankNotePOS createBankNote(int value){
        BankNotePOS bankNotePOS = new BankNotePOS();
        bankNotePOS.setActive(true);
        bankNotePOS.setValue(value);
        return bankNotePOS;
    }

    /**
     * Builds new active note objects on every call, so callers can attach them to a currency
     * without affecting other lists.
     */
    public List<BankNotePOS> getDefaultBankNotes() {

        List<BankNotePOS> bankNotes = new ArrayList<>();

        BankNotePOS bankNotePOS_5 = createBankNote(BANKNOTE_5);
        bankNotes.add(bankNotePOS_5);

        BankNotePOS bankNotePOS_10 = createBankNote(BANKNOTE_10);
        bankNotes.add(bankNotePOS_10);

        BankNotePOS bankNotePOS_20 = createBankNote(BANKNOTE_20);
        bankNotes.add(bankNotePOS_20);

        BankNotePOS bankNotePOS_50 = createBankNote(BANKNOTE_50);
        bankNotes.add(bankNotePOS_50);

        BankNotePOS bankNotePOS_100 = createBankNote(BANKNOTE_100);
        bankNotes.add(bankNotePOS_100);

        BankNotePOS bankNotePOS_200 = createBankNote(BANKNOTE_200);
        bankNotes.add(bankNotePOS_200);

        return bankNotes;
    }
    //endregion

    public void checkAndSaveCurrencyPOS(JSONObject jsonCurrency) {

        // isNull is also true for a missing key, so absent label and code become "", an absent
        // symbol becomes Formats.getCurrency(), and absent banknotes mean no received values.
        String label = jsonCurrency.isNull(LABEL) ? "" : jsonCurrency.getString(LABEL);
        String code = jsonCurrency.isNull(CODE) ? "" : jsonCurrency.getString(CODE);
        String symbol = jsonCurrency.isNull(SYMBOL) ? Formats.getCurrency() : jsonCurrency.getString(SYMBOL);
        JSONArray bankNotesArray = jsonCurrency.isNull(BANKNOTES) ? null : jsonCurrency.getJSONArray(BANKNOTES);

        List<String> bankNotesValues = new ArrayList<>();

        if(bankNotesArray != null){
            for (int i = 0; i < bankNotesArray.length(); i++) {
                // Values are kept as strings here; the ones that are not integers are dropped
                // later through isNumeric.
                String bankNoteValue = bankNotesArray.getString(i);
                bankNotesValues.add(bankNoteValue);
            }
        }

        CurrencyPOS currencyPOS = currencyPOSDao.getCurrencyPOS();

        // No stored currency: build one from the received values, skipping non-integer notes and
        // using the defaults only when the list is empty. If every value is non-numeric, the
        // currency is saved with no notes.
        if(currencyPOS == null){
            //new currency POS need to be added
            currencyPOS = new CurrencyPOS();
            currencyPOS.setCode(code);
            currencyPOS.setSymbol(symbol);
            currencyPOS.setLabel(label);

            if(bankNotesValues != null && !bankNotesValues.isEmpty()){
                for (String bankNotesValue:bankNotesValues) {
                    if( isNumeric(bankNotesValue)){
                        BankNotePOS banckNotePOS = new BankNotePOS();
                        banckNotePOS.setActive(true);
                        banckNotePOS.setValue(Integer.parseInt(bankNotesValue));
                        if(currencyPOS.getBankNotes() == null){
                            currencyPOS.setBankNotes(new ArrayList<>());
                        }
                        currencyPOS.getBankNotes().add(banckNotePOS);
                    }
                }
            } else {
                currencyPOS.setBankNotes(getDefaultBankNotes());
            }

            saveCurrency(currencyPOS);

        } else {

            // Fields are compared ignoring case, and a null stored field counts as a change; e.g.
            // stored code "eur" against received "EUR" triggers no update.
            if(checkIfCurrencyChanged(currencyPOS, label, code, symbol)){
                currencyPOS.setCode(code);
                currencyPOS.setSymbol(symbol);
                currencyPOS.setLabel(label);

                // A symbol key present with an empty string would leave the symbol blank, so it
                // falls back to Formats.getCurrency().
                if(currencyPOS.getSymbol() == null || currencyPOS.getSymbol().isEmpty()){
                    currencyPOS.setSymbol(Formats.getCurrency());
                }

                //in case of currency changed
                currencyPOSDao.setCurrencyPOS(currencyPOS);
            }

            //check if the bank notes available in local => to remove (the one that are not anymore in the bank notes list)
            List<BankNotePOS> oldBankNotes = bankNotePOSDao.getBankNotes(currencyPOS.getId());

            // Notes are reconciled only when values were received; with an empty received list,
            // the stored notes stay unchanged.
            if(oldBankNotes != null && !oldBankNotes.isEmpty()){
                //we remove and add bank notes locally if needed
                if(bankNotesValues != null && !bankNotesValues.isEmpty()){

                    //we check the bank notes that no longer exist in the received list, => we delete in local

                    for (BankNotePOS oldBankNote:oldBankNotes) {
                        // E.g. stored 5, 10, 20 and received "10", "50": 5 and 20 are deleted
                        // here, and 50 is added by the next loop.
                        if(!checkIfBankNoteStillExist(bankNotesValues, oldBankNote)){
                            bankNotePOSDao.deleteBankNotePOS(oldBankNote);
                        }
                    }

                    //add the bank notes that are not already in the local
                    for (String bankNotesValue:bankNotesValues) {

                        if( isNumeric(bankNotesValue)){
                            // Checked against the list loaded before the deletions; values already
                            // stored are not saved again.
                            if(!checkIfBanckNoteAlreadyExistInLocal(bankNotesValue, oldBankNotes)){
                                BankNotePOS banckNotePOS = new BankNotePOS();
                                banckNotePOS.setActive(true);
                                banckNotePOS.setValue(Integer.parseInt(bankNotesValue));
                                banckNotePOS.setCurrencyPOS(currencyPOS);
                                bankNotePOSDao.saveBankNotePOS(banckNotePOS);
                            }
                        }
                    }


                }

            } else {
                //no bank notes stored locally yet
                if (bankNotesValues != null && !bankNotesValues.isEmpty()) {

                    // Nothing stored yet: each received integer value becomes an active note
                    // linked to the existing currency.
                    for (String bankNotesValue:bankNotesValues) {

                        if( isNumeric(bankNotesValue)){
                            BankNotePOS banckNotePOS = new BankNotePOS();
                            banckNotePOS.setActive(true);
                            banckNotePOS.setValue(Integer.parseInt(bankNotesValue));
                            banckNotePOS.setCurrencyPOS(currencyPOS);
                            bankNotePOSDao.saveBankNotePOS(banckNotePOS);
                        }
                    }
                } else {
                    // Neither stored nor received notes: the six defaults are saved for this
                    // currency.
                    List<BankNotePOS> defaultBankNotes = getDefaultBankNotes();
                    for(BankNotePOS banckNotePOS:defaultBankNotes){
                        banckNotePOS.setCurrencyPOS(currencyPOS);
                        bankNotePOSDao.saveBankNotePOS(banckNotePOS);
                    }
                }
            }
        }

        // Fills the cache only if it is empty; an already filled cache keeps its earlier contents.
        getBankNotesAvailable();

    }

    private boolean checkIfCurrencyChanged(CurrencyPOS currencyPOS, String label, String code, String symbol) {

        if( currencyPOS.getLabel() == null || !currencyPOS.getLabel().equalsIgnoreCase(label) ||
            currencyPOS.getCode() == null || !currencyPOS.getCode().equalsIgnoreCase(code) ||
            currencyPOS.getSymbol() == null || !currencyPOS.getSymbol().equalsIgnoreCase(symbol)
            ) {
            return true;
        }
        return false;
    }

    /**
     * True when some received value parses to the stored note's value. Parsing stops at the first
     * non-numeric value met before a match, and that returns false.
     */
    private boolean checkIfBankNoteStillExist(List<String> bankNotesValues, BankNotePOS oldBankNote) {
        try {
            for (String bankNotesValue : bankNotesValues) {
                if(oldBankNote.getValue() == Integer.parseInt(bankNotesValue)) return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    private boolean checkIfBanckNoteAlreadyExistInLocal(String bankNotesValue, List<BankNotePOS> oldBankNotes) {
        for (BankNotePOS oldBankNote : oldBankNotes) {
            // Callers pass only values that passed isNumeric, so parseInt does not throw here;
            // null stored entries are skipped.
            if(oldBankNote != null && oldBankNote.getValue() == Integer.parseInt(bankNotesValue)){
                return true;
            }
        }

        return false;
    }

    public static boolean isNumeric(String str)
    {
        // True only for a non-empty string that parses as an int: "20" is true, while "20.5", "
        // 20" and "99999999999" (overflow) are false.
        if(str == null || str.isEmpty()) {
            return false;
        }

        try
        {
            Integer.parseInt(str);
            return true;
        }
        catch(NumberFormatException e)
        {
            return false;
        }
    }

}
