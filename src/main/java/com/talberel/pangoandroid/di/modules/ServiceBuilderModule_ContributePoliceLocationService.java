/*
 * Member-injection subcomponent for PoliceLocationService, from contributePoliceLocationService in
 * ServiceBuilderModule.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.services.PoliceLocationService;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class ServiceBuilderModule_ContributePoliceLocationService {
   private ServiceBuilderModule_ContributePoliceLocationService() {}

   @Subcomponent
   public interface PoliceLocationServiceSubcomponent extends AndroidInjector<PoliceLocationService> {
      /**
       * create seeds the service being injected, so the subcomponent can bind it; a new one is
       * made for each injection.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<PoliceLocationService> {
      }
   }
}
