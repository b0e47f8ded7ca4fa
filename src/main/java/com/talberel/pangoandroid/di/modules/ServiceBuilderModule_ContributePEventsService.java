/*
 * Member-injection subcomponent for PFirebaseMessagingService; the holder class takes its name
 * from contributePEventsService, while the inner interface takes the service's name.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.services.PFirebaseMessagingService;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class ServiceBuilderModule_ContributePEventsService {
   private ServiceBuilderModule_ContributePEventsService() {}

   @Subcomponent
   public interface PFirebaseMessagingServiceSubcomponent extends AndroidInjector<PFirebaseMessagingService> {
      /**
       * The builder seeds the service instance on create.
       */
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<PFirebaseMessagingService> {
      }
   }
}
