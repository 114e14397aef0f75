package com.telvozo.pos.config;

import com.telvozo.pos.forms.AppConfig;

import java.awt.Component;

/**
 * A page of the settings: it shows the settings it owns, puts the edited values back into the
 * configuration and says whether anything was changed.
 */
public interface PanelConfig {

    void loadProperties(AppConfig config);

    void saveProperties(AppConfig config);

    boolean hasChanged();

    Component getConfigComponent();
}
