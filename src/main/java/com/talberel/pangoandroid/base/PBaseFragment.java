package com.talberel.pangoandroid.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talberel.pangoandroid.events.IMainActivityListener;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Base of the app's screens: injected on attach, it gets its view model (getViewModelClass) from
 * the injected factory, shared with the other screens of the same activity. progressHandler shows
 * and hides the host's loading overlay and analyticsTracker reports events.
 */
public abstract class PBaseFragment<VM extends ViewModel> extends Fragment {

    @Inject
    protected ViewModelProvider.Factory viewModelFactory;

    @Inject
    protected PFirebaseAnalytics firebaseAnalytics;

    @Inject
    protected ParamsProvider paramsProvider;

    @Inject
    protected StringsProvider stringsProvider;

    @Inject
    protected Utils utils;

    protected VM viewModel;

    /**
     * Set by a screen that colours the window itself (before super.onCreate); the others get the
     * app's bar colours back when they resume.
     */
    protected boolean hasCustomWindow;

    protected final ProgressHandler progressHandler = new ProgressHandler();

    protected final AnalyticsTracker analyticsTracker = new AnalyticsTracker();

    /** The view model class of this screen, or null for a screen without one. */
    public abstract Class<VM> getViewModelClass();

    @Override
    public void onAttach(@NonNull Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getViewModelClass() != null) {
            viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(getViewModelClass());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasCustomWindow && getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(requireContext(), com.talberel.pangoandroid.R.color.status_bar_color));
            getActivity().getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(requireContext(), com.talberel.pangoandroid.R.color.navigation_bar_color));
        }
    }

    /** Starts observing the view model; screens add their own observers after calling super. */
    public void initObservers() {
    }

    /** Sets up the screen's toolbar; screens set its title and buttons after calling super. */
    protected void setupToolbar(com.talberel.pangoandroid.views.PToolbar toolbar) {
    }

    /** Shows and hides the host activity's loading overlay, each request under its caller's tag. */
    public class ProgressHandler {
        public void showProgress(String tag) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IMainActivityListener) {
                ((IMainActivityListener) activity).showSnackbar(tag);
            }
        }

        public void hideProgress(String tag) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IMainActivityListener) {
                ((IMainActivityListener) activity).openUrl(tag);
            }
        }
    }

    /** Reports the screen's analytics events. */
    public class AnalyticsTracker {
        public void sendEvent(String event) {
            firebaseAnalytics.logEvent(event);
        }

        public void sendEventWithValue(String event, String value) {
            Bundle params = new Bundle();
            params.putString("value", value);
            firebaseAnalytics.logEventWithParams(event, params);
        }
    }
}
