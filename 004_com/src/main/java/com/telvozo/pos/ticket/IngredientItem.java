/*
 * Adapts a SupplementItemInfo option to IOptionItem: getName labels it with a "Sans " prefix and
 * the upper-cased option name, and getImage resolves its picture. The picture is looked up in a
 * caller-supplied map of soft references keyed by option id. Failing that, it is loaded from the
 * supplements image folder, then from a bundled default. Newly loaded images are stored back in
 * that map, so items built with the same map reuse them.
 */
package com.telvozo.pos.ticket;

import com.telvozo.controllers.borne.IOptionItem;
import com.telvozo.pos.util.FilerUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import javafx.scene.image.Image;

public class IngredientItem  implements IOptionItem {
    
    private SupplementItemInfo option;
    /**
     * Cache owned by the caller and possibly shared with other items; soft references let the
     * garbage collector reclaim images under memory pressure.
     */
    private HashMap<Integer, SoftReference> refIngredient;
    private FilerUtils m_FilerUtils = null;
    
    public IngredientItem(SupplementItemInfo option,  HashMap<Integer, SoftReference> refIngredient) {
        this.option = option;
        this.refIngredient = refIngredient;
        m_FilerUtils = FilerUtils.getInstance();
    }
    
    @Override
    public String getName() {
        // For an option named "onion" this returns "Sans ONION".
        return "Sans " + option.getName().toUpperCase();
    }

    @Override
    public Image getImage() {
        
        Image image_option = null;
        
        if(refIngredient.containsKey(option.getiD()) && refIngredient.get(option.getiD()) != null) {
            image_option =  (Image) refIngredient.get(option.getiD()).get();
        }

        if(image_option == null){
            if (option.getPath() != null) {//si le get path n'est pas egale null
                File image = m_FilerUtils.getFileFullPath("images/supplements/"+option.getPath());
                if (image != null && image.exists()) {
                    image_option = new Image(image.toURI().toString());
                }

            }

            if (image_option == null) {
                image_option = new Image(this.getClass().getResourceAsStream("/com/telvozo/images/default_image_item.png"));
            }

            if (image_option != null) {
                if (!refIngredient.containsKey(option.getiD())) {
                    refIngredient.put(option.getiD(), new SoftReference<Image>(image_option));
                }else if(refIngredient.get(option.getiD()) == null){
                    refIngredient.replace(option.getiD(), new SoftReference(image_option));
                }
            }
        }
        
        return image_option;
    }
    
}
