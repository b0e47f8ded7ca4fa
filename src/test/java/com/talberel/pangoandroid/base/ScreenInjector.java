package com.talberel.pangoandroid.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import dagger.android.AndroidInjector;

/**
 * Hands the base screens and dialogs what the app's injector hands them (a view-model factory answering the
 * given view model, the strings, params, utils, language and analytics), for a test host activity.
 */
public class ScreenInjector implements AndroidInjector<Fragment> {

    private final ViewModel viewModel;
    private final StringsProvider strings;
    private final ParamsProvider params;
    private final Utils utils;
    private final LanguageManager languageManager;
    private final PFirebaseAnalytics analytics;

    public ScreenInjector(ViewModel viewModel, StringsProvider strings, ParamsProvider params, Utils utils,
                          LanguageManager languageManager, PFirebaseAnalytics analytics) {
        this.viewModel = viewModel;
        this.strings = strings;
        this.params = params;
        this.utils = utils;
        this.languageManager = languageManager;
        this.analytics = analytics;
    }

    private final ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) viewModel;
        }
    };

    @Override
    public void inject(Fragment instance) {
        if (instance instanceof PBaseDialog) {
            PBaseDialog<?> dialog = (PBaseDialog<?>) instance;
            dialog.viewModelFactory = factory;
            dialog.stringsProvider = strings;
            dialog.paramsProvider = params;
            dialog.utils = utils;
            dialog.languageManager = languageManager;
            dialog.firebaseAnalytics = analytics;
            dialog.firebaseRemoteConfig = remoteConfig();
        } else if (instance instanceof PBaseFragment) {
            PBaseFragment<?> screen = (PBaseFragment<?>) instance;
            screen.viewModelFactory = factory;
            screen.stringsProvider = strings;
            screen.paramsProvider = params;
            screen.utils = utils;
            screen.firebaseAnalytics = analytics;
            screen.firebaseRemoteConfig = remoteConfig();
        } else if (instance instanceof PBottomSheetBaseDialog) {
            PBottomSheetBaseDialog<?> sheet = (PBottomSheetBaseDialog<?>) instance;
            sheet.viewModelFactory = factory;
            sheet.stringsProvider = strings;
            sheet.paramsProvider = params;
            sheet.utils = utils;
            sheet.languageManager = languageManager;
            sheet.firebaseAnalytics = analytics;
        }
    }

    /** The app's remote config (the stand-in, with no values: each read gives the caller's default). */
    static com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig() {
        com.google.firebase.FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication());
        return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
    }
}
