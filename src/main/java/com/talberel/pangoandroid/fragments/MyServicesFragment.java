package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.views.PToolbar;

/**
 * The account's services (packages), opened from the personal area's row of that name: its caption
 * and description, as the server's strings give them. The tree holds no request for the services'
 * list (GetServicesController names none), so the screen shows no list.
 */
public class MyServicesFragment extends PBaseFragment<ViewModel> implements PToolbar.ToolbarBackClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_services, container, false);
        PToolbar toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("PersonalArea_Packages_caption"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);
        ((TextView) view.findViewById(R.id.my_services_description))
                .setText(stringsProvider.getServerString("PersonalArea_Packages_desc"));
        return view;
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public Class<ViewModel> getViewModelClass() {
        return null;
    }
}
