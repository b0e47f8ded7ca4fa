/*
 * Holds the injector subcomponent for BootActivity; its Builder's create call seeds the activity
 * instance, making it a binding inside that subcomponent while members are injected.
 */
package com.talberel.pangoandroid.di;

import com.talberel.pangoandroid.activities.BootActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class ActivityBuilderModule_BootActivity {
   private ActivityBuilderModule_BootActivity() {}

   @Subcomponent
   public interface BootActivitySubcomponent extends AndroidInjector<BootActivity> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<BootActivity> {
      }
   }
}
