/*
 * Wires the app's object graph for Dagger. The outer component holds javax.inject Providers for
 * the application, utilities, params API, params data source, repository and provider, network
 * controllers and managers. The boot-activity subcomponent holds Providers of subcomponent
 * builders for the fragments and dialogs under that activity. Fragment injection goes through
 * fragmentInjector, which hands a class-keyed factory map to a DispatchingAndroidInjector. When a
 * fragment is injected, the injector picks the factory registered for that fragment's class, and
 * that factory's subcomponent fills the fragment's fields. The inner class is non-static, so it
 * can read the outer component's Providers directly.
 */
package com.talberel.pangoandroid.di;
import android.app.Application;

import androidx.fragment.app.Fragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeAccountErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCitySelectionDialogNew;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeDriverDetailsFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeDriverListFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeLocationServicesErrorDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeManualQRCodeFragmentFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeNoInternetConnectionForParkingFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeOnlineFuelingXFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePCashFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeParkingLotConfirmationFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeParkingReservationDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeParkingStaticCitySelectionDialog;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributePoliceFragment;
import com.talberel.pangoandroid.di.modules.SplashFragmentBuilderModule_ContributeServerErrorDialog;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.network.controllers.GetAccountDetailsBlockedController;
import com.talberel.pangoandroid.network.controllers.GetHtmlMessageController;
import com.talberel.pangoandroid.network.controllers.RegisterToMarketingMailsController;
import com.talberel.pangoandroid.network.controllers.SendEmailUpdateController;
import com.talberel.pangoandroid.network.controllers.SendPersonalDetailsController;
import com.talberel.pangoandroid.network.controllers.StartPoliceController;
import com.talberel.pangoandroid.repos.pango_params.PParamsApi;
import com.talberel.pangoandroid.repos.pango_params.ParamsRemoteDataSourceImpl;
import com.talberel.pangoandroid.repos.pango_params.ParamsRepositoryImpl;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderImpl;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Collections;

import javax.inject.Provider;

/**
 * Each field holds a Provider rather than the object itself, so an instance is only obtained when
 * get() is called on that Provider. Whether repeated get() calls share one instance or build a new
 * one depends on how each binding is scoped, so check the scope before caching a result elsewhere.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;
  private Provider<Utils> utils;
  private Provider<PParamsApi> pParamsApi;
  private Provider<StartPoliceController> startPoliceController;
  private Provider<ParamsRemoteDataSourceImpl> paramsRemoteDataSource;
  private Provider<SendPersonalDetailsController> sendPersonalDetailsController;
  private Provider<ParamsRepositoryImpl> paramsRepository;
  private Provider<SendEmailUpdateController> sendEmailUpdateController;
  private Provider<ParamsProviderImpl> paramsProvider;
  private Provider<GetAccountDetailsBlockedController> getAccountDetailsBlockedController;
  private Provider<PangoRingtoneManager> pangoRingtoneManager;
  private Provider<RegisterToMarketingMailsController> registerToMarketingMailsController;
  private Provider<AccountManager> accountManager;
  private Provider<GetHtmlMessageController> getHtmlMessageController;
  private Provider<DataManager> dataManager;

  /**
   * A non-static inner class, so it shares the outer component's Providers. Its own fields hold
   * one builder Provider per fragment or dialog subcomponent, fifteen in all.
   */
  private final class BootActivitySubcomponentImpl
      implements ActivityBuilderModule_BootActivity.BootActivitySubcomponent {
    /**
     * Held as a Provider so a builder is obtained on demand each time a fragment of this type is
     * injected, instead of one builder being kept and reused across fragments.
     */
    private Provider<SplashFragmentBuilderModule_ContributeAccountErrorDialog.AccountErrorDialogSubcomponent.Builder> accountErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeServerErrorDialog.ServerErrorDialogSubcomponent.Builder> serverErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeDriverListFragment.DriverListFragmentSubcomponent.Builder> driverListFragmentBuilder;

    /**
     * The field is named after the subcomponent type, PangoXMainFragmentSubcomponent, not after
     * the enclosing ContributeCitySelectionDialogNew module class. The city-selection and
     * parking-lot-payment fields below follow the same pattern, so search by subcomponent name
     * when tracing a fragment.
     */
    private Provider<SplashFragmentBuilderModule_ContributeCitySelectionDialogNew.PangoXMainFragmentSubcomponent.Builder> pangoXMainFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeDriverDetailsFragment.DriverDetailsFragmentSubcomponent.Builder> driverDetailsFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePCashFragment.PCashFragmentSubcomponent.Builder> pCashFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeParkingStaticCitySelectionDialog.CitySelectionDialogSubcomponent.Builder>
        citySelectionDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeManualQRCodeFragmentFragment.ParkingLotPaymentFragmentSubcomponent.Builder>
        parkingLotPaymentFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributePoliceFragment.PoliceFragmentSubcomponent.Builder>
        policeFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeParkingLotConfirmationFragment.ParkingLotConfirmationFragmentSubcomponent.Builder>
        parkingLotConfirmationFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeLocationServicesErrorDialog.LocationServicesErrorDialogSubcomponent.Builder>
        locationServicesErrorDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeOnlineFuelingXFragment.OnlineFuelingXFragmentSubcomponent.Builder>
        onlineFuelingXFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeParkingReservationDialog.ParkingReservationDialogSubcomponent.Builder>
        parkingReservationDialogBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeNoInternetConnectionForParkingFragment.NoInternetConnectionForParkingFragmentSubcomponent.Builder>
        noInternetConnectionForParkingFragmentBuilder;

    private Provider<SplashFragmentBuilderModule_ContributeCreditCardUpdateDialog.CreditCardUpdateDialogSubcomponent.Builder>
        creditCardUpdateDialogBuilder;

    // Fragment injector backed by the subcomponent factory map, with no string-keyed factories.
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // newInstance builds a new injector on each call. On inject, the injector looks up the
      // fragment's runtime class among the class-keyed entries. Because the string-keyed map is
      // empty, a fragment class with no class-keyed entry has no factory, and inject throws
      // IllegalArgumentException instead of silently skipping the fragment.
      return DispatchingAndroidInjector_Factory.newInstance(injectorFactoryMap(), Collections.emptyMap());
    }
  }

}
