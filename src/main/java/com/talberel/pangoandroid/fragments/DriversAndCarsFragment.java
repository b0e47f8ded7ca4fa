/*
 * Shows cars and drivers as two tabs in a pager under a small toolbar whose only visible button is
 * back. Titles and tab labels are server strings, and private accounts get their own keys.
 * onCreate reads the is_driver argument. onCreateView inflates the layout, then sets up the
 * toolbar and then the tabs, and is_driver decides which tab is chosen at start. onActivityCreated
 * asks the view model to refresh and starts observing its router events, which lead to the auth or
 * splash destinations.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.DriverCarsPagerAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.views.PTextView;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.DriversCarsVM;

/**
 * Implements the toolbar back listener so the toolbar's back button pops this screen off the
 * navigation stack.
 */
public class DriversAndCarsFragment extends PBaseFragment<DriversCarsVM> implements PToolbar.ToolbarBackClickListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PToolbar toolbar;
    /**
     * Read from the is_driver argument in onCreate and false when there is no arguments bundle;
     * when true, setupTabs chooses the last tab instead of the first.
     */
    private boolean isDriver;

    /**
     * Builds the pager adapter from two titles and links the tab layout to the pager. It then
     * gives each tab a custom view and a spoken description, installs the listener that restyles
     * tabs as selection changes, and finally chooses the starting tab. Because the choice is made
     * after the listener is installed, a change of selection at that point goes through the
     * listener's restyling.
     */
    private void setupTabs() {
        String carsTabTitle;
        String driverTabTitle;

        // Private accounts read the tab titles from their own server string keys; every other
        // account uses the general keys.
        if (viewModel.isPrivateAccount()) {
            carsTabTitle = stringsProvider.getServerString("EditCarScreen_Private_myCars");
            driverTabTitle = stringsProvider.getServerString("EditDriverScreen_Private_myDrivers");

        } else {
            carsTabTitle = stringsProvider.getServerString("EditCarScreen_myCars");
            driverTabTitle = stringsProvider.getServerString("EditDriverScreen_myDrivers");
        }

        DriverCarsPagerAdapter adapter = new DriverCarsPagerAdapter(getChildFragmentManager(), requireContext(), carsTabTitle, driverTabTitle);
        viewPager.setAdapter(adapter);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the tab count used
        // below is the adapter's page count.
        tabLayout.setupWithViewPager(viewPager);

        // For each tab, the accessibility template is filled with the page title, the one-based
        // position and the tab count; with two tabs, the second tab gets its title, 2 and 2.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            adapter.getTabView(i);

            String tabLabel = stringsProvider.getServerString("Accessibility_TabOrdinalWithArg");
            String tabTalkBackText = String.format(tabLabel, adapter.getPageTitle(i), (i + 1), tabLayout.getTabCount());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt returns null for an index out of range, and such a position is skipped.
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
                tab.setContentDescription(tabTalkBackText);
            }
        }

        // Selecting a tab sets the highlight background, white text and the semi-bold font on its
        // custom view. Unselecting it restores the plain background, primary-colour text and the
        // regular font. Both tab positions get the same styling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Keeps the pager on the same page as the tab the user picked.
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0) {
                    ImageView highlightIcon = tab.getCustomView().findViewById(R.id.tab_left_image);
                    highlightIcon.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_driver_tab_highlight));
                    final PTextView txtTab = tab.getCustomView().findViewById(R.id.tab);
                    txtTab.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite));
                    txtTab.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_semi_bold));
                } else {
                    ImageView highlightIcon = tab.getCustomView().findViewById(R.id.tab_left_image);
                    highlightIcon.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_driver_tab_highlight));
                    final PTextView txtTab = tab.getCustomView().findViewById(R.id.tab);
                    txtTab.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite));
                    txtTab.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro_semi_bold));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    ImageView highlightIcon = tab.getCustomView().findViewById(R.id.tab_left_image);
                    highlightIcon.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.driver_tab_background));
                    PTextView txtTab = tab.getCustomView().findViewById(R.id.tab);
                    txtTab.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    txtTab.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro));
                } else {
                    ImageView highlightIcon = tab.getCustomView().findViewById(R.id.tab_left_image);
                    highlightIcon.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.driver_tab_background));
                    PTextView txtTab = tab.getCustomView().findViewById(R.id.tab);
                    txtTab.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                    txtTab.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.source_sans_pro));
                }
            }
        });

        // Driver mode opens the last tab. Otherwise the first tab is chosen; a pending request to
        // open the cars tab is consumed by clearing its flag, so it takes effect only once.
        if (isDriver) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
            if (tab != null) {
                tab.select();
            }
        } else {
            if (viewModel.shouldOpenCarsTab()) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
                viewModel.setShouldOpenCarsTab(false);
            } else {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    @Override
    public Class<DriversCarsVM> getViewModelClass() {
        return DriversCarsVM.class;
    }

    /**
     * Maps router events to navigation. LOGIN opens the auth flow with all three flags false, SMS
     * sets the first flag and NO_CAR_LOGIN the second. SPLASH clears the back stack before showing
     * the splash. Null values and any other route are ignored.
     */
    @Override
    protected void observeViewModel() {
        super.observeViewModel();

        // getViewLifecycleOwner needs an existing view, which holds because this is called from
        // onActivityCreated, after onCreateView; delivery stops when the view is destroyed.
        viewModel.getRouterLiveData().observe(getViewLifecycleOwner(), new Observer<RouterEnum>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable RouterEnum routerEnum) {
                if (routerEnum == null)
                    return;

                switch (routerEnum) {
                    case LOGIN:
                        NavHostFragment.findNavController(DriversAndCarsFragment.this).navigate(MainGraphDirections.authDirections(false, false, false));
                        break;
                    case SMS:
                        NavHostFragment.findNavController(DriversAndCarsFragment.this).navigate(MainGraphDirections.authDirections(true, false, false));
                        break;
                    case NO_CAR_LOGIN:
                        NavHostFragment.findNavController(DriversAndCarsFragment.this).navigate(MainGraphDirections.authDirections(false, true, false));
                        break;
                    case SPLASH:
                        final NavController navController = NavHostFragment.findNavController(DriversAndCarsFragment.this);

                        // Pops inclusively to the graph's start destination, emptying the back
                        // stack so back from the splash does not return here.
                        final NavOptions navOptions = new NavOptions.Builder()
                                .setPopUpTo(navController.getGraph().getStartDestination(), true)
                                .build();

                        navController.navigate(MainGraphDirections.actionGlobalSplash(), navOptions);
                        break;
                }
            }
        });
    }

    /**
     * Hides the menu button and clears its listener, routes back presses to this fragment, and
     * calls refresh once all settings are applied.
     */
    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);

        if (viewModel.isPrivateAccount()) {
            toolbar.setToolbarTitle(stringsProvider.getServerString("EditDriverAndCarsScreen_Private_Title"));
        } else {
            toolbar.setToolbarTitle(stringsProvider.getServerString("EditDriverAndCarsScreen_Title"));
        }

        toolbar.setToolbarMenuClickListener(null);
        toolbar.setBackClickListener(this);
        toolbar.refresh();
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(DriversAndCarsFragment.this).popBackStack();
    }

    /**
     * Runs after onCreateView, so the view exists when the router observer is attached.
     */
    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel.refreshData();
        observeViewModel();
    }

    /**
     * Sets the base class's retainInstance flag before calling super.onCreate. A bundle without
     * is_driver also leaves isDriver false, the default of getBoolean.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        retainInstance = true;
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isDriver = getArguments().getBoolean("is_driver");
        }
    }

    /**
     * Finds the toolbar, pager and tab layout before setupToolbar and setupTabs, which both use
     * them; the tab layout takes its layout direction from the view model.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.driver_cars_view, container, false);

        toolbar = rootView.findViewById(R.id.toolbar);
        viewPager = rootView.findViewById(R.id.container);
        tabLayout = rootView.findViewById(R.id.driverCarsTabLayout);
        tabLayout.setLayoutDirection(viewModel.getScreenDirection());

        setupToolbar(toolbar);
        setupTabs();

        return rootView;
    }
}
