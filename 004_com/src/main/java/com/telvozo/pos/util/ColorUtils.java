/*
 * Converts colours between "r,g,b" text, java.awt.Color and "#rrggbb" hex strings, and derives a
 * lighter variant of a colour by raising its HSB brightness.
 */
package com.telvozo.pos.util;

import java.awt.Color;

public class ColorUtils {

    public static String getColor(String valColor){

        if(valColor != null ){

            String[] tabColor = valColor.split(",");

            // Needs at least three comma-separated integers in 0..255; fewer parts throw
            // ArrayIndexOutOfBoundsException and out-of-range values make Color throw
            // IllegalArgumentException.
            Color color = new Color(Integer.parseInt(tabColor[0].trim()),Integer.parseInt(tabColor[1].trim()),Integer.parseInt(tabColor[2].trim()));

            // The mask drops the alpha byte and the loop left-pads to six digits. Example:
            // "0,0,255" gives "ff", padded to "0000ff", returned as "#0000ff".
            String hex = Integer.toHexString( color.getRGB() & 0xffffff );
            if (hex.length() < 6) {
                int length = 6 - hex.length();
                for (int h = 0; h < length; h++) {
                    hex = "0" + hex;
                }
            }
            hex = "#" + hex;

            return hex;
        }else{
            return null;
        }
    }

    public static Color ColorLuminance(Color originalColour)
    {
        // get hsb values
        float[] hsbVals = Color.RGBtoHSB(originalColour.getRed(), originalColour.getGreen()
                , originalColour.getBlue(), null);
        // make color highlight (lighter by multiplying by
        // factor between 0.5 and 1
        Color highlight = Color.getHSBColor(hsbVals[0], hsbVals[1],(0.5f*(1+hsbVals[2])));
        return highlight;
    }
    
    public static Color getColorByString(String color){
    	 String[] tabColor = color.split(",");
    	 return new Color(Integer.parseInt(tabColor[0].trim()),Integer.parseInt(tabColor[1].trim()),Integer.parseInt(tabColor[2].trim()));
    }
    
    /** The colour as "#rrggbb" (as getColor gives it), or null for no colour. */
    public static String getHexadecimal(Color color) {
        return color == null ? null : String.format("#%06x", color.getRGB() & 0xffffff);
    }

    /**
     * Produces the "r,g,b" text that getColorByString parses back; alpha is not kept.
     */
    public static String getColorText(Color color){
    	return color.getRed()+","+ color.getGreen() +","+color.getBlue();
    }
}
