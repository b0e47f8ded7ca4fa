/*
 * Member-injection subcomponent for ZaztiService; it inherits AppComponent bindings and adds only
 * the seeded service instance.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.services.ZaztiService;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class ServiceBuilderModule_ContributeZaztiService {
   /**
    * Not instantiable; only the nested types matter to Dagger.
    */
   private ServiceBuilderModule_ContributeZaztiService() {}

   @Subcomponent
   public interface ZaztiServiceSubcomponent extends AndroidInjector<ZaztiService> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<ZaztiService> {
      }
   }
}
