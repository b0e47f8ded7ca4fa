/*
 * The splash screen (BootActivity's start): it shows the logo while SplashVM waits for the
 * server's params and decides from the stored session, then opens the main screen with that
 * decision and closes the boot activity. A server that does not answer shows the server error.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.vm.SplashVM;

import javax.inject.Inject;

public class SplashFragment extends PBaseFragment<SplashVM> {

    private static final String TAG = SplashFragment.class.getSimpleName();

    @Inject
    PLogger pLogger;

    @Override
    public Class<SplashVM> getViewModelClass() {
        return SplashVM.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        viewModel.onScreenShown();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        viewModel.getNavigationEvent().observe(getViewLifecycleOwner(), directions -> {
            if (directions != null) {
                PLogger.info(TAG, "open " + directions, null, null, PLogger.LogService.THIRD_PARTY_LOG);
                NavHostFragment.findNavController(this).navigate(directions);
                requireActivity().finish();
            }
        });
        viewModel.getServerErrorEvent().observe(getViewLifecycleOwner(), key -> {
            if (key != null && getParentFragmentManager().findFragmentByTag(ServerErrorDialog.TAG) == null) {
                ServerErrorDialog.newInstance(stringsProvider.getString(key)).show(getParentFragmentManager(), ServerErrorDialog.TAG);
            }
        });
    }
}
