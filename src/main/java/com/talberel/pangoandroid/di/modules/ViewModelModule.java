package com.talberel.pangoandroid.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.base.ViewModelFactory;

import java.util.Map;

import dagger.Binds;
import dagger.Module;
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

    // part: ui-fuel
    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.FuellingVM.class)
    abstract ViewModel bindFuellingVM(com.talberel.pangoandroid.vm.FuellingVM viewModel);

    @Binds
    @dagger.multibindings.IntoMap
    @com.talberel.pangoandroid.di.ViewModelKey(com.talberel.pangoandroid.vm.FuellingRegisterVM.class)
    abstract ViewModel bindFuellingRegisterVM(com.talberel.pangoandroid.vm.FuellingRegisterVM viewModel);
    // end part: ui-fuel
}
