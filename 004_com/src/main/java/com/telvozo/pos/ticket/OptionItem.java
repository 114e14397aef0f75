/*
 * Adapts a SupplementItemInfo to IOptionItem by giving it a text label and an image. Loaded images
 * are cached as soft references in a map keyed by option id that the caller passes in, so
 * OptionItem objects sharing one map also share their images. FilerUtils resolves image files
 * under images/supplements.
 */
package com.telvozo.pos.ticket;

import com.telvozo.controllers.borne.IOptionItem;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.FilerUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import javafx.scene.image.Image;

public class OptionItem implements IOptionItem {

    private SupplementItemInfo option;
    /**
     * Shared with the caller. The garbage collector may clear a soft reference, so get() on an
     * entry can return null and the image is then loaded again.
     */
    private HashMap<Integer, SoftReference> refOptions;
    private FilerUtils m_FilerUtils = null;

    public OptionItem(SupplementItemInfo option, HashMap<Integer, SoftReference> refOptions) {
        this.option = option;
        this.refOptions = refOptions;
        this.m_FilerUtils = FilerUtils.getInstance();
    }

    @Override
    public String getName() {
        // For example, name "Cheese" with price_order 1.5 gives "CHEESE", a line break, then 1.5
        // formatted by Formats.CURRENCY. A zero price gives the upper-cased name alone.
        String nameOption = option.getName().toUpperCase();
        if (option.getPrice_order() != 0) {
            nameOption += "\n" + Formats.CURRENCY.formatValue(option.getPrice_order());
        }
        return nameOption;
    }

    @Override
    public Image getImage() {
        Image image_option = null;
        File image = null;
        // On vérifie si l'image est déjà en mémoire
        if (refOptions.containsKey(option.getiD())
                && refOptions.get(option.getiD()) != null) {
            image_option = (Image) refOptions.get(option.getiD()).get();
        }
        if (image_option == null) {
            if (option.getPath() != null) {
                // A file is tried only when the path is non-null. A missing file falls through to
                // the bundled default image.
                image = m_FilerUtils.getFileFullPath("images/supplements/" + option.getPath());
                if (image != null && image.exists()) {
                    image_option = new Image(image.toURI().toString());
                }
            }
            // Si l'image n'existe pas on charge une image par défaut
            if (image_option == null) {
                image_option = new Image(getClass().getResourceAsStream("/com/telvozo/images/default_image_item.png"));
            }
            // On l'ajoute dans l'attribut pour éviter de re-charger l'image plusieurs fois
            if (image_option != null) {
                // A new entry is written only when the id has no entry or maps to null, and the
                // default image is cached in the same way as a real one.
                if (!refOptions.containsKey(option.getiD())) {
                    refOptions.put(option.getiD(), new SoftReference(image_option));
                } else if (refOptions.get(option.getiD()) == null) {
                    refOptions.replace(option.getiD(), new SoftReference(image_option));
                }
            }
        }
        return image_option;
    }
}
