/*
 * Looks up a readable description of the entry mode code in an approved reply; the table is filled
 * once in the static block.
 */
package com.telvozo.pos.epos;

import java.util.HashMap;
import java.util.Map;

public class PanEntryModeCodes {
    
    public static String getMessage(String responsecode) {        
        // Codes not in the table, such as "06" or the empty string a missing attribute yields, get
        // "Transaction Rejected".
        return messages.getOrDefault(responsecode, "Transaction Rejected");
    }
    
    private static final Map<String, String> messages = new HashMap<>();
    
    static {  
        messages.put("00", "Unknown");
        messages.put("01", "Manual (i.e. via key pad)");
        messages.put("02", "Magnetic stripe (possibly constructed manually)");
        messages.put("03", "Bar code");
        messages.put("04", "Optic Character Recognition (OCR)");
        messages.put("05", "Integrated circuit card (ICC)");
        messages.put("07", "Integrated circuit card (ICC) (Contactless Read)");
        messages.put("90", "Magnetic stripe as read from Track 2");
        messages.put("91", "Magnetic stripe (Contactless Read)");
        messages.put("95", "Integrated circuit card (ICC), Track 2 possibly constructed manually");
    }
}
