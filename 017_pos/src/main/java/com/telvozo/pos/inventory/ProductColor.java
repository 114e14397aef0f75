/*
 * Holds per-product button colors keyed by product id, loaded once from the prod.color config
 * property when the class is first used and written back by save. The property is a list of
 * id:bg,fg entries separated by semicolons, where each color is six hex digits or x for none. A
 * nonzero button.alpha is added to background colors both on load and in setColor. setColor sets
 * the dirty flag, and save writes the whole map only when that flag is set.
 */
package com.telvozo.pos.inventory;

import com.telvozo.pos.forms.AppConfig;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for product color
 */
public class ProductColor {
    
    private static final HashMap<String, ProductColor> map = new HashMap<String, ProductColor>();
    
    /**
     * Set by setColor and cleared by a successful save, so save can skip unchanged maps.
     */
    private static boolean dirty = false;
    
    
    static {
        try {
            String colors = AppConfig.get ("prod.color");
            int alpha = AppConfig.getInt ("button.alpha", 0);
            String alphaHex = "";
            if (alpha != 0) {
                // The alpha byte is put in front of the six color digits; alpha 100 gives 64, and
                // the top byte of the decoded int is then read as alpha.
                alphaHex = Integer.toHexString(alpha);
            }
            
            if (colors != null) {
                String[] arColors = colors.split (";");
                for (String prodColor : arColors) {
                    String[] prodColor1 = prodColor.split ( ":");
                    // Entries without exactly one colon are skipped.
                    if (prodColor1.length == 2) {
                        String[] rgb = prodColor1[1].split(",");
                        // Entries without exactly one comma are skipped.
                        if (rgb.length == 2) {
                            String sbgRgba = rgb[0];
                            String sfgRgb = rgb[1];
                            Color bgRgba = null;
                            Color fgRgb = null;

                            if (!"x".equals(sbgRgba)) {                        
                                int ibgRgba = Integer.decode("#" + alphaHex + sbgRgba);
                                // The top byte counts as alpha only when alpha is positive;
                                // otherwise the color is opaque.
                                bgRgba = new Color (ibgRgba, alpha > 0);
                            }

                            if (!"x".equals(sfgRgb)) {                        
                                int ibgRgba = Integer.decode("#" + sfgRgb);
                                fgRgb = new Color (ibgRgba, false);
                            }               

                            // Entries with x on both sides are not stored.
                            if (bgRgba != null || fgRgb != null) {
                                map.put  (prodColor1[0], new ProductColor (bgRgba, fgRgb));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            
        }
    }
    
    public final Color bg;
    public final Color fg;
    
    private ProductColor (Color bg, Color fg) {
        this.bg = bg;
        this.fg = fg;
    }   
    
    
    public static ProductColor getColor (String prodId) {
        // Returns null for products without stored colors.
        return map.get (prodId);
    }
    
    public static void setColor (String prodId, Color bg, Color fg) {
        dirty = true;
        if (bg == null && fg == null) {
            // Clearing both colors removes the entry, so save drops it.
            map.remove (prodId);         
        }
        else {
            if (bg != null) {
                int alpha = AppConfig.getInt ("button.alpha", 0);
                String alphaHex = "";
                if (alpha != 0) {
                    alphaHex = Integer.toHexString(alpha);

                    // getRGB of an opaque color prints as eight hex digits; characters 2 to 8 keep
                    // only the six color digits so the config alpha can replace the old one.
                    String hex = Integer.toHexString(bg.getRGB()).substring(2, 8);

                    int ibgRgba = Integer.decode("#" + alphaHex + hex);
                    bg = new Color (ibgRgba, alpha > 0);
                }

            }            
            // When alpha is 0 the background is stored exactly as given.
            map.put (prodId, new ProductColor (bg, fg));
        }
        
        
    }
    
    public static void save () {
        // Nothing is written until setColor has changed the map.
        if (!dirty) return;
        StringBuilder bu = new StringBuilder ();
        boolean first = true;
        
        for (Map.Entry <String, ProductColor> en : map.entrySet ()) {
            if (!first) {
                bu.append (';');
            }
            // Only six color digits are written, so alpha is left out and reapplied from
            // button.alpha on the next load.
            String bgs = en.getValue ().bg != null ? Integer.toHexString(en.getValue ().bg.getRGB()).substring(2, 8) : "x";
            String fgs = en.getValue ().fg != null ? Integer.toHexString(en.getValue ().fg.getRGB()).substring(2, 8) : "x";
            // Entries come out in HashMap order, which need not match the order they were added.
            bu.append (en.getKey ()).append (':').append (bgs).append (',').append (fgs);
            first = false;
        }
        AppConfig.setProp("prod.color", bu.toString ());
        AppConfig.saveProp();
        // Cleared only after saveProp returns, so a failing save leaves the map marked for another
        // try.
        dirty = false;
    }
    
    
       
    
    /**
     * Standalone entry point that prints the hex ARGB of one sample color; it does not touch the
     * map or the dirty flag.
     */
    public static void main (String[] args) {
        
        
        int alpha = 200;
        String alphaHex = Integer.toHexString(alpha);
        
        Color cl = new Color (Integer.decode("#fff0000"), true);
        System.out.println (Integer.toHexString (cl.getRGB ()));
        
    }
}
