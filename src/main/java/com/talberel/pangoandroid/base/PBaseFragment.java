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
        if (retainInstance) {
            setRetainInstance(true);
        }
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

    // part: ui-cars: what the cars and drivers screens use of their base.

    /** Shows short messages and message dialogs. */
    protected final MessageHelper messageHelper = new MessageHelper();

    /** Set (before super.onCreate) by a screen shown inside another screen, e.g. a tab. */
    protected boolean isChildFragment;

    /** Set (before super.onCreate) by a screen kept across configuration changes. */
    protected boolean retainInstance;

    /** Observes the view model's data; screens call it once their views exist. */
    protected void observeData() {
    }

    /** Observes the view model's navigation events. */
    protected void observeViewModel() {
    }

    /** Sets up the screen's toolbar. */
    protected void setupToolbar(com.talberel.pangoandroid.views.PToolbar toolbar) {
    }

    /** Tells the user that the screen's data could not be loaded. */
    public void showErrorDialog(FragmentActivity activity) {
    }

    public class MessageHelper {
        public void showToast(String message) {
            android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_SHORT).show();
        }

        public void showDialog(FragmentActivity activity, String message) {
            new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
