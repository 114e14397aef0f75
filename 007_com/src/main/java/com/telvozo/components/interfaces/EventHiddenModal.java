package com.telvozo.components.interfaces;

import com.telvozo.components.base.AppLoaderBuilder;

/**
 * Listener told when a modal built by LazyModal is hidden; it receives the loader of the modal so
 * that it can read the results kept by the modal's controller.
 */
public interface EventHiddenModal {

    void onHidden(AppLoaderBuilder mBuilder);

    /**
     * Clean-up step without the loader, which listeners call from onHidden(AppLoaderBuilder) once
     * they have read the results; does nothing unless overridden.
     */
    default void onHidden() {
    }
}
