package com.soltefen.mobile;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

/**
 *  An extension which uses Glassbox's public API with Fragments.
 */
public final class GlassboxFragmentExtension {

    public static final Logger LOGGER = LogFactory.getLogger(GlassboxFragmentExtension.class);

    /**
     * Marks the Fragment's screen as sensitive, matched by the Fragment's simple class name.
     *
     * @param fragment the Fragment whose screen is sensitive.
     **/
    public static void setScreenAsSensitive(Fragment fragment) {

        if (fragment != null) {
            Glassbox.setScreenAsSensitive(fragment.getClass().getSimpleName());
        } else {
            LOGGER.log('s', "setScreenAsSensitive with null fragment");
        }
    }


    /**
     * Marks a view as sensitive; failures are logged, not thrown.
     *
     * @param view  the {@link View} to be sensitive
     * @param flags {@link VisibilityFlags} with specific behaviors
     */
    public static void setViewAsSensitive(View view, VisibilityFlags flags) {

        try {
            Glassbox.setViewAsSensitive(view, flags);
        } catch (Throwable throwable) {
            LOGGER.log('s', "Failed setViewAsSensitive", throwable);
        }
    }


    public VisibilityFlags.VisibilityFlagsBuilder getFlags(Fragment fragment) {

        return VisibilityFlagsFactory.builder(fragment.getClass().getSimpleName());
    }
}
