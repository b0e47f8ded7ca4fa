package com.talberel.pangoandroid.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import dagger.android.AndroidInjector;

/**
 * Hands the base screens what the app's injector hands them (a view-model factory answering the
 * given view models by class, the strings, params, utils and analytics), for a test host activity.
 */
public class FragmentInjector implements AndroidInjector<Fragment> {

    private final Map<Class<?>, ViewModel> viewModels = new HashMap<>();
    private final StringsProvider strings;
    private final ParamsProvider params;
    private final Utils utils;
    private final PFirebaseAnalytics analytics;

    public FragmentInjector(StringsProvider strings, ParamsProvider params, Utils utils, PFirebaseAnalytics analytics,
                            ViewModel... models) {
        this.strings = strings;
        this.params = params;
        this.utils = utils;
        this.analytics = analytics;
        for (ViewModel model : models) {
            viewModels.put(model.getClass(), model);
        }
    }

    private final ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) viewModels.get(modelClass);
        }
    };

    @Override
    public void inject(Fragment instance) {
        if (instance instanceof PBaseFragment) {
            PBaseFragment<?> screen = (PBaseFragment<?>) instance;
            screen.viewModelFactory = factory;
            screen.stringsProvider = strings;
            screen.paramsProvider = params;
            screen.utils = utils;
            screen.firebaseAnalytics = analytics;
            screen.firebaseRemoteConfig = ScreenInjector.remoteConfig();
        }
    }
}
