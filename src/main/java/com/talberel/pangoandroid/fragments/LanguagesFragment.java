package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.LanguagesAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.LanguageVM;

/**
 * The app's languages (the "Languages" app link): the server's languages, the app's one in bold.
 * Choosing another makes it the app's (the server is told first) and rebuilds the activity in it.
 */
public class LanguagesFragment extends PBaseFragment<LanguageVM> implements AdapterView.OnItemClickListener,
        PToolbar.ToolbarBackClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_languages, container, false);
        PToolbar toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("SettingsScreen_Language"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setBackClickListener(this);

        ListView list = view.findViewById(R.id.languages_list);
        list.setAdapter(new LanguagesAdapter(requireContext(), viewModel.getLanguageItems()));
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getLanguageChanged().observe(getViewLifecycleOwner(), changed -> {
            if (changed != null && changed) {
                // the activity is built anew in the new language (texts, layout direction)
                requireActivity().recreate();
            }
        });
        viewModel.getServerErrorEvent().observe(getViewLifecycleOwner(), key -> {
            if (key != null && getParentFragmentManager().findFragmentByTag(ServerErrorDialog.TAG) == null) {
                ServerErrorDialog.newInstance(stringsProvider.getString(key)).show(getParentFragmentManager(), ServerErrorDialog.TAG);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanguagesAdapter.UiItem item = (LanguagesAdapter.UiItem) parent.getAdapter().getItem(position);
        viewModel.selectLanguage(item.getLanguage());
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public Class<LanguageVM> getViewModelClass() {
        return LanguageVM.class;
    }
}
