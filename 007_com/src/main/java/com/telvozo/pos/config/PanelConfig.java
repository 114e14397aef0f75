package com.telvozo.pos.config;

import com.telvozo.pos.forms.AppConfig;

import java.awt.Component;

/**
 * A page of the settings: it shows the settings it owns, refreshes itself when it is shown,
 * puts the edited values back into the configuration and says whether anything was changed.
 */
public interface PanelConfig {

    void loadProperties(AppConfig config);

    void saveProperties(AppConfig config);

    /** Called each time the page is shown. */
    void activate();

    /** A page that does not track its edits counts as changed, so that it is always saved. */
    default boolean hasChanged() {
        return true;
    }

    /** The page's component: the page itself when it is one. */
    default Component getConfigComponent() {
        return (Component) this;
    }
}
