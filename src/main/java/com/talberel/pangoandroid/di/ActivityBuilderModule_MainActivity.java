/*
 * Declares the Dagger subcomponent that injects MainActivity. Its Builder extends
 * AndroidInjector.Builder, which receives the activity instance before building the injector.
 */
package com.talberel.pangoandroid.di;

import com.talberel.pangoandroid.activities.MainActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module
public abstract class ActivityBuilderModule_MainActivity {
//———————————————————————————————————————————— MAIN ACTIVITY ———————————————————————————————————————

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity>{

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainActivity>{}
    }

    /**
     * Private, so no code outside the class can create it.
     */
    private ActivityBuilderModule_MainActivity() {
    }
}
