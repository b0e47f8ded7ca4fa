package com.talberel.pangoandroid.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.ViewModelKey;
import com.talberel.pangoandroid.vm.SplashVM;
import com.talberel.pangoandroid.vm.CarWashVM;
import com.talberel.pangoandroid.vm.RatingVM;
import com.talberel.pangoandroid.vm.ParkingVM;
import com.talberel.pangoandroid.di.ViewModelKey;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM;
import com.talberel.pangoandroid.vm.PoliceVM;

import java.util.Map;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;

/**
 * The screens' view models, each bound into the map that ViewModelFactory makes them from
 * (keyed by its class with di.ViewModelKey).
 */
@Module
public abstract class ViewModelModule {

    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);

    @Binds
    @IntoMap
    @ViewModelKey(SplashVM.class)
    abstract ViewModel bindSplashVM(SplashVM vm);
    @Binds
    @IntoMap
    @ViewModelKey(ParkingVM.class)
    abstract ViewModel bindParkingVM(ParkingVM parkingVM);

    @Binds
    @IntoMap
    @ViewModelKey(CarWashVM.class)
    abstract ViewModel bindCarWashVM(CarWashVM carWashVM);

    @Binds
    @IntoMap
    @ViewModelKey(RatingVM.class)
    abstract ViewModel bindRatingVM(RatingVM ratingVM);

    @Binds
    @IntoMap
    @ViewModelKey(ParkingPaymentLotsVM.class)
    abstract ViewModel bindParkingPaymentLotsVM(ParkingPaymentLotsVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(PoliceVM.class)
    abstract ViewModel bindPoliceVM(PoliceVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.FindMyCarVM.class)
    abstract ViewModel bindFindMyCarVM(com.talberel.pangoandroid.vm.FindMyCarVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.HunterVM.class)
    abstract ViewModel bindHunterVM(com.talberel.pangoandroid.vm.HunterVM vm);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.EmailUpdateVM.class)
    abstract ViewModel bindEmailUpdateVM(com.talberel.pangoandroid.vm.EmailUpdateVM vm);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.MyAccountVM.class)
    abstract ViewModel bindMyAccountVM(com.talberel.pangoandroid.vm.MyAccountVM vm);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.GeneralVM.class)
    abstract ViewModel bindGeneralVM(com.talberel.pangoandroid.vm.GeneralVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.DriversCarsVM.class)
    abstract ViewModel bindDriversCarsVM(com.talberel.pangoandroid.vm.DriversCarsVM viewModel);

    @Binds
    abstract com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommander bindNavCommander(
            com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderImpl navCommander);

    @Binds
    abstract com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderMediator bindNavCommanderMediator(
            com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderMediatorImpl mediator);

    @Binds
    abstract com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelper bindPermissionsFlowHelper(
            com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionsFlowHelperImpl helper);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.FuellingVM.class)
    abstract ViewModel bindFuellingVM(com.talberel.pangoandroid.vm.FuellingVM viewModel);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.FuellingRegisterVM.class)
    abstract ViewModel bindFuellingRegisterVM(com.talberel.pangoandroid.vm.FuellingRegisterVM viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.MainVM.class)
    abstract ViewModel bindMainVM(com.talberel.pangoandroid.vm.MainVM vm);
    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.LoginVM.class)
    abstract ViewModel bindLoginVM(com.talberel.pangoandroid.vm.LoginVM viewModel);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.PTRegistrationVM.class)
    abstract ViewModel bindPTRegistrationVM(com.talberel.pangoandroid.vm.PTRegistrationVM viewModel);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.LanguageVM.class)
    abstract ViewModel bindLanguageVM(com.talberel.pangoandroid.vm.LanguageVM viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.RegistrationCCVM.class)
    abstract ViewModel bindRegistrationCCVM(com.talberel.pangoandroid.vm.RegistrationCCVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.RateDetailsVM.class)
    abstract ViewModel bindRateDetailsVM(com.talberel.pangoandroid.vm.RateDetailsVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.ContactVM.class)
    abstract ViewModel bindContactVM(com.talberel.pangoandroid.vm.ContactVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.HtmlVM.class)
    abstract ViewModel bindHtmlVM(com.talberel.pangoandroid.vm.HtmlVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.BluetoothVM.class)
    abstract ViewModel bindBluetoothVM(com.talberel.pangoandroid.vm.BluetoothVM viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.IParkedVM.class)
    abstract ViewModel bindIParkedVM(com.talberel.pangoandroid.vm.IParkedVM vm);

    @Binds
    @IntoMap
    @ViewModelKey(com.talberel.pangoandroid.vm.FuellingStoreVM.class)
    abstract ViewModel bindFuellingStoreVM(com.talberel.pangoandroid.vm.FuellingStoreVM vm);
}
