package com.telvozo.pos.accounts;

import java.awt.Component;
import java.util.Properties;

/**
 * The purpose of this allows the general configuration dialog
 * to obtain the configuration panel of a particular configuration
 * tab, as well as allow the tab to load and save its configuration data
 *
 */
public interface PanelConfig {
    /**
     * Reloads the data for this particular panel and reinitializes
     * the panel.
     * @param props the properties to load from
     */
    public void loadProperties(Properties props);
    
    /**
     * Saves the current fieldbase data to the specified
     * <code>Properties</code> object.
     * @param props the properties to save into
     */
    public void saveProperties(Properties props);
    
    /**
     * Returns whether any data related to this panel has changed
     * @return true if the panel data has changed
     */
    public boolean hasChanged();

    /**
     * Obtains the component which will become the tab.
     * @return the configuration component
     */
    public Component getConfigComponent();    
}
