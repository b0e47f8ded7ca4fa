/*
 * Declares a member-injection subcomponent, generated at compile time, for each fragment, dialog
 * and bottom sheet listed. ActivityBuilderModule installs this module in both the BootActivity and
 * MainActivity subcomponents, so each type here gets one child injector under each activity and
 * can draw on activity and app-wide bindings. The abstract methods are never called: their return
 * types pick the classes to inject, and their names fix the generated class names. The order of
 * methods has no effect.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.dialogs.AccountErrorDialog;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.fragments.SplashFragment;
import com.talberel.pangoandroid.dialogs.ParkingLotPaymentDialog;

import com.talberel.pangoandroid.dialogs.BusinessPrivateSelectionBS;
import com.talberel.pangoandroid.dialogs.CitySelectionDialog;
import com.talberel.pangoandroid.dialogs.LocationServicesErrorDialog;
import com.talberel.pangoandroid.dialogs.ParkingReservationDialog;
import com.talberel.pangoandroid.dialogs.ParkingZonesDialog;
import com.talberel.pangoandroid.dialogs.StaticZoneSelectionDialog;
import com.talberel.pangoandroid.dialogs.ZoneChooseDialog;
import com.talberel.pangoandroid.dialogs.CarTypeSelectionDialog;
import com.talberel.pangoandroid.fragments.CarWashDetailsDialog;
import com.talberel.pangoandroid.fragments.CarWashHostFragment;
import com.talberel.pangoandroid.fragments.CarWashListFragment;
import com.talberel.pangoandroid.fragments.CarWashMapFragment;
import com.talberel.pangoandroid.fragments.CarWashRegFragment;

import com.talberel.pangoandroid.fragments.CardNumberFragment;
import com.talberel.pangoandroid.fragments.MLBarcodeFragment;
import com.talberel.pangoandroid.fragments.ParkingTicketPaymentFragment;
import com.talberel.pangoandroid.fragments.PoliceFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Keep it abstract with no instance members, because Dagger only reads the annotated methods.
 */
@Module
public abstract class SplashFragmentBuilderModule
{
    /**
     * contributeSplashFragment yields the generated class
     * SplashFragmentBuilderModule_ContributeSplashFragment, which holds
     * SplashFragmentSubcomponent; renaming the method renames that class.
     */
    @ContributesAndroidInjector
    abstract SplashFragment contributeSplashFragment();

    /**
     * Each type may appear only once. A second method returning ServerErrorDialog would put two
     * injector factories under the same class key and fail compilation.
     */
    @ContributesAndroidInjector
    abstract ServerErrorDialog contributeServerErrorDialog();

    /**
     * Method and type names need not match: contributePangoSimpleDialog still injects
     * PSimpleDialog, and the generated holder is named after the method.
     */
    @ContributesAndroidInjector
    abstract PSimpleDialog contributePangoSimpleDialog();

    /**
     * Without a modules argument the subcomponent has no bindings of its own beyond the seeded
     * AccountErrorDialog; everything else comes from the activity and app components above it.
     */
    @ContributesAndroidInjector
    abstract AccountErrorDialog contributeAccountErrorDialog();
    @ContributesAndroidInjector
    abstract ZoneChooseDialog contributeZoneChooseDialog();

    /**
     * Worked example: contributeBusinessPrivateSelectionBS becomes
     * SplashFragmentBuilderModule_ContributeBusinessPrivateSelectionBS, with a nested
     * BusinessPrivateSelectionBSSubcomponent and its Builder.
     */
    @ContributesAndroidInjector
    abstract BusinessPrivateSelectionBS contributeBusinessPrivateSelectionBS();

    @ContributesAndroidInjector
    abstract LocationServicesErrorDialog contributeLocationServicesErrorDialog();

    /**
     * The CitySelectionDialog injector is generated as
     * SplashFragmentBuilderModule_ContributeParkingStaticCitySelectionDialog, because the name
     * comes from this method.
     */
    @ContributesAndroidInjector
    abstract CitySelectionDialog contributeParkingStaticCitySelectionDialog();

    @ContributesAndroidInjector
    abstract StaticZoneSelectionDialog contributeStaticZoneSelectionDialog();

    @ContributesAndroidInjector
    abstract ParkingZonesDialog contributeParkingZonesDialog();

    @ContributesAndroidInjector
    abstract ParkingReservationDialog contributeParkingReservationDialog();
    /**
     * For this entry the generated class is
     * SplashFragmentBuilderModule_ContributeCarTypeSelectionDialog, whose Builder seeds the
     * CarTypeSelectionDialog instance being injected.
     */
    @ContributesAndroidInjector
    abstract CarTypeSelectionDialog contributeCarTypeSelectionDialog();

    /**
     * CarWashHostFragment and the four car wash types that follow each get a separate injector;
     * none shares another's subcomponent.
     */
    @ContributesAndroidInjector
    abstract CarWashHostFragment contributeCarWashHostFragment();

    @ContributesAndroidInjector
    abstract CarWashListFragment contributeCarWashListFragment();

    @ContributesAndroidInjector
    abstract CarWashMapFragment contributeCarWashMapFragment();

    /**
     * CarWashDetailsDialog sits in the fragments package yet is registered like the rest; only its
     * class key matters, and the holder is named after contributeCarWashDetailsFragment.
     */
    @ContributesAndroidInjector
    abstract CarWashDetailsDialog contributeCarWashDetailsFragment();

    @ContributesAndroidInjector
    abstract CarWashRegFragment contributeCarWashRegFragment();

    @ContributesAndroidInjector
    abstract ParkingTicketPaymentFragment contributeParkingTicketPaymentFragment();

    @ContributesAndroidInjector
    abstract CardNumberFragment contributeCardNumberFragment();

    @ContributesAndroidInjector
    abstract MLBarcodeFragment contributeMLBarcodeFragment();

    /**
     * A type missing from this list can still compile, but it fails at runtime when injection is
     * requested for it, since no factory exists for its class.
     */
    @ContributesAndroidInjector
    abstract ParkingLotPaymentDialog contributeParkingLotPaymentDialog();

    @ContributesAndroidInjector
    abstract PoliceFragment contributePoliceFragment();

    /**
     * From here on, types are written fully qualified instead of imported; this changes nothing in
     * what Dagger generates.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FindMyCarFragment contributeFindMyCarFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.HunterFragment contributeHunterFragment();

    /**
     * The fully qualified annotation is the same ContributesAndroidInjector used above, so these
     * entries behave identically.
     */
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.EmailUpdateFragment contributeEmailUpdateFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.PersonalAreaFragment contributePersonalAreaFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.PangoExtraFragment contributePangoExtraFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.PersonalDetailsFragment contributePersonalDetailsFragment();

    /**
     * The ReminderPreferencesBS subcomponent is a child of the activity's, so activity-level
     * bindings are visible to it as well as app-wide ones.
     */
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.ReminderPreferencesBS contributeReminderPreferencesBS();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuelingOnBoardingFragment contributeFuelingOnBoardingFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingInvalidDeepLinkFragment contributeFuellingInvalidDeepLinkFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingOTPBlockedFragment contributeFuellingOTPBlockedFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingSearchFragment contributeFuellingSearchFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.PumpBS contributePumpBS();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.StationListBS contributeStationListBS();
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingPasswordFragment contributeFuellingPasswordFragment();

    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingSubmitUserFragment contributeFuellingSubmitUserFragment();

    /**
     * The holder class is named from contributeFuellingStatusDialog, not from
     * PFuellingStatusDialog, so search by method name when tracing it.
     */
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.PFuellingStatusDialog contributeFuellingStatusDialog();
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.FuellingNotSignInDialog contributeFuellingNotSignInDialog();
    @dagger.android.ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.SummaryFuellingFragment contributeSummaryFuellingFragment();

    /**
     * contributeDriverAndCarFragment injects DriversAndCarsFragment; the matching holder is
     * SplashFragmentBuilderModule_ContributeDriverAndCarFragment, which holds
     * DriversAndCarsFragmentSubcomponent.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.DriversAndCarsFragment contributeDriverAndCarFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.CarListFragment contributeCarListFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.DriverListFragment contributeDriverListFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.CarSelectionDialog contributeCarSelectionDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.AvatarTutorialDialog contributeAvatarTutorialDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingFragment contributeFuellingFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.OnlineFuellingFragment contributeOnlineFuellingFragment();
    /**
     * Every injected member of LoginFragment must resolve from the activity or app graph; an
     * unbound dependency fails the build, not the runtime.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.LoginFragment contributeLoginFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.CodeFragment contributeCodeFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.NoCarLoginFragment contributeNoCarLoginFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.WebViewPTRegistrationFragment contributeWebViewPTRegistrationFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.PTPermissionsDialog contributePTPermissionsDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.DriverDetailsFragment contributeDriverDetailsFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.MonthSelectionDialog contributeMonthSelectionDialog();

    /**
     * A new subcomponent is built for each injection, so two ParkingFragment instances never share
     * one.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.ParkingFragment contributeParkingFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.ParkingEndedDialog contributeParkingEndedDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.DynamicLocationSelectionDialog contributeDynamicLocationSelectionDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.DynamicLocationTutorialDialog contributeDynamicLocationTutorialDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.RatingDialog contributeRatingDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.PermissionsReminderDialog contributePermissionsReminderDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.MyAccountFragment contributeMyAccountFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.LanguagesFragment contributeLanguagesFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.MyServicesFragment contributeMyServicesFragment();
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.RegistrationFragment contributeRegistrationFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.RegistrationCCFragment contributeRegistrationCCFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.RatesFragment contributeRatesFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.RatesDetailsFragment contributeRatesDetailsFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.ContactFragment contributeContactFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.WebViewFragment contributeWebViewFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.WebViewGlobalFragment contributeWebViewGlobalFragment();

    /**
     * Every entry generates a Builder extending AndroidInjector.Builder, so the dialog instance is
     * available as a binding inside its own subcomponent.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.InfoViewerDialog contributeInfoViewerDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.PMainScreenDialog contributePMainScreenDialog();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.CarDetailsFragment contributeCarDetailsFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.CarAddOptionsFragment contributeCarAddOptionsFragment();

    /**
     * The holder name comes from contributeBluetoothDeviceListDialogBT, so it ends in BT while the
     * interface is BluetoothDeviceListDialogBSSubcomponent.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.BluetoothDeviceListDialogBS contributeBluetoothDeviceListDialogBT();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.ZaztiDialog contributeZaztiDialog();

    /**
     * The subpackage makes no difference; the class literal of IParkedSettingsFragment is the key.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.iparked.IParkedSettingsFragment contributeIParkedSettingsFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.iparked.IParkedBluetoothFragment contributeIParkedBluetoothFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.iparked.IParkedAreaSelectionFragment contributeIParkedAreaSelectionFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.iparked.IParkedAreaSearchFragment contributeIParkedAreaSearchFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.iparked.IParkedScheduleFragment contributeIParkedScheduleFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.iparked.IParkedAskLocationFragment contributeIParkedAskLocationFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingStoreFragment contributeFuellingStoreFragment();

    /**
     * CouponDialogFragment's holder is SplashFragmentBuilderModule_ContributeCouponDialogFragment
     * with CouponDialogFragmentSubcomponent, following the usual method-plus-type naming.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.CouponDialogFragment contributeCouponDialogFragment();

    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.fragments.FuellingCreditCardFragment contributeFuellingCreditCardFragment();

    /**
     * New entries can go anywhere in the class. To add one, declare an abstract method that
     * returns the new type and carries this annotation; the matching holder is generated on the
     * next build.
     */
    @ContributesAndroidInjector
    abstract com.talberel.pangoandroid.dialogs.CreditCardUpdateDialog contributeCreditCardUpdateDialog();
}
