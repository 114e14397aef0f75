/*
 * Checks whether a string is a well-formed numeric barcode: it must have one of five allowed
 * lengths, contain only digits, and end in a valid mod-10 check digit. The digits before the check
 * digit are reversed so that the rightmost body digit gets weight 3. isFulled is a separate length
 * test for non-empty codes. The barcode must not be null, because its length is read first.
 */
package com.telvozo.pos.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class  BarCodeValidator {
    static Pattern pattern_digit = Pattern.compile("\\d+");
    private static int parseCharToInt(String s) {
        return Integer.parseInt(s);
    }
    private static String reverseString(String str) {
        return new StringBuilder(str).reverse().toString();
    }
    /**
     * Arrays.asList is backed by the array, so Collections.reverse reverses the caller's array in
     * place before it is copied out.
     */
    private static String[] reverseString(String [] strs) {
        List<String> list = Arrays.asList(strs);
        Collections.reverse(list);
        return list.toArray(new String[0]);
    }
    public static boolean isValidBarcode(String barcode) {
        if(barcode.length() < 8 || barcode.length() > 18) {
            // barcode must have 8-18 digits
            return false;
        }

        // Only the 8, 12, 13, 14 and 18 digit forms pass, so lengths such as 9 or 15 are rejected
        // even though they fall inside the range above.
        if(barcode.length()==8 || barcode.length()==12 || barcode.length()==13 || barcode.length()==14 || barcode.length()==18) {
            // barcode must have one of the following lenght
        } else {
            return false;
        }
        int lastDigit = parseCharToInt(barcode.substring(barcode.length()-1));
        int checkSum = 0;
        if (pattern_digit.matcher(lastDigit+"").matches()) {
        } else {
            return false;
        }
        String barcodeWithoutLastDigit = barcode.substring(0,barcode.length()-1);
        // Splitting on the empty pattern yields one-character strings, and reversing them makes
        // index 0 the digit next to the check digit.
        String [] arr = reverseString(barcodeWithoutLastDigit.split(""));
        int oddTotal = 0, evenTotal = 0;
        for (int i = 0; i < arr.length; i++) {
            String string = arr[i];
             Pattern pattern = Pattern.compile("\\d+");
            if (pattern.matcher(string+"").matches()) {

            } else {
                return false;
            }
            if((i % 2) == 0) {
                oddTotal += (parseCharToInt(arr[i]) * 3);
            } else {
                evenTotal += parseCharToInt(arr[i]);
            }
        }
         
        // Example "96385074": the reversed body is 7,0,5,8,3,6,9, giving weighted terms
        // 21+15+9+27=72 and plain terms 0+8+6=14, so the sum is 86 and (10-6)%10=4, which matches
        // the last digit; the outer %10 turns a result of 10 into 0.
        checkSum = (10 - ((evenTotal + oddTotal) % 10)) % 10;
        return checkSum == lastDigit;
    }

    public static boolean isFulled(String code) {

        // Null, empty and one-character codes count as not filled, so only strings of two or more
        // characters return true.
        if (code == null || code.equals("") || code.length() <= 1 ) return false;
        return true;
    }
 
}
