/*
 * Gives ZaztiService, PFirebaseMessagingService and PoliceLocationService member-injection
 * subcomponents as children of the app component.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.services.PFirebaseMessagingService;
import com.talberel.pangoandroid.services.PoliceLocationService;
import com.talberel.pangoandroid.services.ZaztiService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ServiceBuilderModule
{
    @ContributesAndroidInjector
    abstract ZaztiService contributeZaztiService();

    /**
     * The method name, not the service type, sets the generated class name:
     * ServiceBuilderModule_ContributePEventsService.
     */
    @ContributesAndroidInjector
    abstract PFirebaseMessagingService contributePEventsService();

    @ContributesAndroidInjector
    abstract PoliceLocationService contributePoliceLocationService();
}
