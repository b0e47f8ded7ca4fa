package com.talberel.pangoandroid.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.base.ViewModelFactory;
import com.talberel.pangoandroid.di.ViewModelKey;
import com.talberel.pangoandroid.vm.CarWashVM;
import com.talberel.pangoandroid.vm.RatingVM;
import com.talberel.pangoandroid.vm.ParkingVM;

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

    // part: ui-parking
    @Binds
    @IntoMap
    @ViewModelKey(ParkingVM.class)
    abstract ViewModel bindParkingVM(ParkingVM parkingVM);

    // part: ui-more
    @Binds
    @IntoMap
    @ViewModelKey(CarWashVM.class)
    abstract ViewModel bindCarWashVM(CarWashVM carWashVM);

    @Binds
    @IntoMap
    @ViewModelKey(RatingVM.class)
    abstract ViewModel bindRatingVM(RatingVM ratingVM);
}
