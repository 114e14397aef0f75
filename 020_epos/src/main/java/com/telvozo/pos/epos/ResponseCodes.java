/*
 * Turns the two-digit response code of a denied reply into a message for the PaymentResult.
 * execute calls it only on the denied branch, passing the ResponseCode attribute. The table is a
 * static map built once when the class loads, so each lookup is a single map read.
 */
package com.telvozo.pos.epos;

import java.util.HashMap;
import java.util.Map;

public class ResponseCodes {
    
    /**
     * Unknown codes fall back to "Transaction Rejected". For example, "51" gives "Not sufficient
     * funds", but "45", "99" or the empty string from a missing ResponseCode attribute give the
     * default. Keys are matched as exact strings, so "5" does not find "05".
     */
    public static String getMessage(String responsecode) {        
        return messages.getOrDefault(responsecode, "Transaction Rejected") ;
    }
    
    /**
     * Must be initialized before the static block runs, which its place above the block ensures.
     */
    private static final Map<String, String> messages = new HashMap<>();
    
    static {  
        // Keys run from "00" to "98" with gaps: 45 to 50, 69 to 74, 76, 79 to 89 and 97. Approval
        // codes such as "00", "10" and "11" can still be looked up here, because the denied branch
        // is chosen by ActionCode, not by this code.
        messages.put("00", "Approved or completed successfully");
        messages.put("01", "Refer to card issuer");
        messages.put("02", "Refer to card issuer, special condition");
        messages.put("03", "Invalid merchant");
        messages.put("04", "Pick-up card");
        messages.put("05", "Do not honor");
        messages.put("06", "Error");
        messages.put("07", "Pick-up card, special condition");
        messages.put("08", "Honor with identification");
        messages.put("09", "Request in progress");
        messages.put("10", "Approved, partial");
        messages.put("11", "Approved, VIP");
        messages.put("12", "Invalid transaction");
        messages.put("13", "Invalid amount");
        messages.put("14", "Invalid card number");
        messages.put("15", "No such issuer");
        messages.put("16", "Approved, update track 3");
        messages.put("17", "Customer cancellation");
        messages.put("18", "Customer dispute");
        messages.put("19", "Re-enter transaction");
        messages.put("20", "Invalid response");
        messages.put("21", "No action taken");
        messages.put("22", "Suspected malfunction");
        messages.put("23", "Unacceptable transaction fee");
        messages.put("24", "File update not supported");
        messages.put("25", "Unable to locate record");
        messages.put("26", "Duplicate record");
        messages.put("27", "File update edit error");
        messages.put("28", "File update file locked");
        messages.put("29", "File update failed");
        messages.put("30", "Format error");
        messages.put("31", "Bank not supported");
        messages.put("32", "Completed partially");
        messages.put("33", "Expired card, pick-up");
        messages.put("34", "Suspected fraud, pick-up");
        messages.put("35", "Contact acquirer, pick-up");
        messages.put("36", "Restricted card, pick-up");
        messages.put("37", "Call acquirer security, pick-up");
        messages.put("38", "PIN tries exceeded, pick-up");
        messages.put("39", "No credit account");
        messages.put("40", "Function not supported");
        messages.put("41", "Lost card");
        messages.put("42", "No universal account");
        messages.put("43", "Stolen card");
        messages.put("44", "No investment account");
        messages.put("51", "Not sufficient funds");
        messages.put("52", "No check account");
        messages.put("53", "No savings account");
        messages.put("54", "Card expired or not yet effective");
        messages.put("55", "Incorrect PIN");
        messages.put("56", "No card record");
        messages.put("57", "Transaction not permitted to cardholder");
        messages.put("58", "Transaction not permitted on terminal");
        messages.put("59", "Suspected fraud");
        messages.put("60", "Contact acquirer");
        messages.put("61", "Exceeds withdrawal limit");
        messages.put("62", "Restricted card");
        messages.put("63", "Security violation");
        messages.put("64", "Original amount incorrect");
        messages.put("65", "Exceeds withdrawal frequency");
        messages.put("66", "Call acquirer security");
        messages.put("67", "Hard capture");
        messages.put("68", "Response received too late");
        messages.put("75", "PIN tries exceeded");
        messages.put("77", "Intervene, bank approval required");
        messages.put("78", "Intervene, bank approval required for partial amount");
        messages.put("90", "Cut-off in progress");
        messages.put("91", "Issuer or switch inoperative");
        messages.put("92", "Routing error");
        messages.put("93", "Violation of law");
        messages.put("94", "Duplicate transaction");
        messages.put("95", "Reconcile error");
        messages.put("96", "System malfunction");
        // Adding a code needs only another put here; getMessage picks it up with no other change.
        messages.put("98", "Exceeds cash limit");
    }
}
