/*
 * Hosts the car-wash screen, in which a two-tab TabLayout drives a ViewPager of child pages, and
 * it routes CarWashVM events to navigation, permission requests and the loading indicator.
 * onCreateView binds the views, then builds the toolbar and the tabs, and onActivityCreated
 * registers the observers before calling viewModel.init. Tab indices run opposite to pager pages,
 * so every tab-to-page step converts one into the other. Two broadcast listeners are registered in
 * onResume and removed in onPause, using the ids kept in fields. These listeners turn dialog
 * button presses into a location permission request or a jump to app settings.
 */
package com.talberel.pangoandroid.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.CarWashFragmentPagerAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.views.PToolbarAccessibilityModel;
import com.talberel.pangoandroid.vm.CarWashVM;

public class CarWashHostFragment extends PBaseFragment<CarWashVM> implements PToolbar.ToolbarRightClickListener, PToolbar.ToolbarBackClickListener{

    /**
     * Used as the key for loadingController show and hide calls, and passed along with the
     * location permission request.
     */
    public static final String TAG = CarWashHostFragment.class.getSimpleName();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PToolbar toolbar;
    /**
     * These ids come from EventManager.register in onResume and are handed back to unregister in
     * onPause, so each listener lives only while the fragment is resumed.
     */
    private String permissionListenerId;
    private String permissionsSettingsListenerId;

    /**
     * Needs viewPager and tabLayout to be bound already, so onCreateView calls it only after
     * findViewById. It builds the adapter, adds the two labelled tabs, installs the selection
     * listener and gives each tab a custom view. It then sets the initial pager page.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupTabs()
    {
        tabLayout.setVisibility(View.VISIBLE);
        // The adapter gets the child fragment manager, so the pager pages are nested inside this
        // fragment and follow its lifecycle.
        CarWashFragmentPagerAdapter adapter = new CarWashFragmentPagerAdapter(requireContext(), getChildFragmentManager(), stringsProvider);
        viewPager.setAdapter(adapter);
        // The map label is added first and the list label second, and later code depends on these
        // indices: index 0 is the map tab used by the getShowMapTab observer, and the setup loop
        // reads adapter.getTabView by the same index.
        tabLayout.addTab(tabLayout.newTab().setText(stringsProvider.getString("Carwash_TabButtonMap")));
        tabLayout.addTab(tabLayout.newTab().setText(stringsProvider.getString("Carwash_TabButtonList")));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView is the view set from adapter.getTabView in the loop below. The
                // selected tab's label switches to the bold font, and onTabUnselected switches it
                // back to regular.
                TextView text = ((TextView)tab.getCustomView().findViewById(R.id.tab_item_text));
                text.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.tajawal_bold));

                // tabs are in reverse order of the pager pages
                int position = 1 - tab.getPosition();
                viewPager.setCurrentItem(position);

                // The page is fetched from the adapter with the converted position. The isAdded check
                // keeps showMessage from running on an instance with no host, because the pages'
                // showMessage calls getString, which needs an attached fragment.
                PBaseFragment fragment = (PBaseFragment) ((FragmentPagerAdapter)viewPager.getAdapter()).getItem(position);

                if (fragment.isAdded())
                {
                    fragment.showMessage(requireActivity());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = ((TextView)tab.getCustomView().findViewById(R.id.tab_item_text));
                text.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.tajawal_regular));
            }
        });
        // Gives each tab the view that adapter.getTabView builds for the same index. getTabAt can
        // return null, so those tabs are skipped.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
            {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // The screen opens on pager page 1, and then l() is called on tab 1. The null check covers
        // getTabAt returning nothing.
        viewPager.setCurrentItem(1);
        final TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab != null)
        {
            tab.select();
        }
    }

    @Override
    public Class<CarWashVM> getViewModelClass() {
        return CarWashVM.class;
    }

    /**
     * Sets up the toolbar: the right button opens help, the back button goes through onBackClick,
     * and the menu button is hidden with its listener cleared. updateViews is called only after
     * every setting above has been applied.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void setupToolbar(PToolbar toolbar)
    {
        super.setupToolbar(toolbar);
        toolbar.setToolbarTitle(stringsProvider.getString("CarWashScreen_PageTitle"));
        toolbar.showRightButton();
        toolbar.setRightClickListener(this);
        toolbar.setAccessibilityModel(new PToolbarAccessibilityModel.Builder(stringsProvider)
                .setRightButtonDescription(stringsProvider.getString("Accessibility_MoreInfoAboutService"))
                .build());
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setToolbarMenuClickListener(null);
        toolbar.setBackClickListener(this);
        toolbar.refresh();
    }

    @Override
    public void onBackClicked()
    {
        // loadingController.reset() runs after navigating away, because the getLoading observer
        // may have shown the indicator under TAG without hiding it.
        NavHostFragment.findNavController(CarWashHostFragment.this).navigateUp();
        progressHandler.hideProgress(TAG);
    }

    @Override
    public void onRightClick()
    {
        // Opens help with the fixed key "wash_help" and the screen title; the third argument is
        // empty.
        showInfoDialog("wash_help", stringsProvider.getString("CarWashScreen_PageTitle"),"");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getViewLifecycleOwner is available. The observers are
        // registered before viewModel.init, so they are in place when init publishes values.
        observeViewModel();
        viewModel.init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        retainState = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_car_wash_host , container , false);
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tabs);
        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar and tabs are set up only after all three views are looked up, since both
        // setup methods dereference those fields.
        setupToolbar(toolbar);
        setupTabs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached and the view fields are cleared so they are not held after the
        // view is gone. The observers use the view lifecycle owner, so they stop before these
        // fields become null.
        viewPager.setAdapter(null);
        viewPager = null;
        tabLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the two register calls in onResume. Each onResume creates new ids, so every
        // pause must release the ones from the previous resume.
        EventManager.getInstance().unregister(requireContext(), permissionListenerId);
        EventManager.getInstance().unregister(requireContext(), permissionsSettingsListenerId);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reacts to the "pre_permissions_receiver" broadcast. Bundle.getBoolean returns false when
        // "pre_permissions_dialog_action" is absent, so only an explicit true leads to the
        // permission request. An intent with no extras is ignored.
        permissionListenerId = EventManager.getInstance().register(requireContext(), new BroadcastEvent.BroadcastListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null)
                {
                    boolean buttonClicked = intent.getExtras().getBoolean("pre_permissions_dialog_action");
                    if (buttonClicked)
                    {
                        requestLocationPermission();
                    }
                }
            }
        }, "pre_permissions_receiver");

        // Reacts to the "permissions_settings" broadcast in the same way: only a true
        // "simple_dialog_action" extra opens the app settings.
        permissionsSettingsListenerId = EventManager.getInstance().register(requireContext(), new BroadcastEvent.BroadcastListener()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getExtras() != null)
                {
                    boolean buttonClicked = intent.getExtras().getBoolean("simple_dialog_action");
                    if (buttonClicked)
                    {
                        openAppSettings(-1);
                    }
                }
            }
        }, "permissions_settings");
    }

    protected void refreshToolbar()
    {
        // Refreshes this fragment's own toolbar after the base class has done its refresh.
        toolbar.refresh();
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // Each Boolean observer checks for null before comparing with true, because unboxing a
        // null Boolean would throw. Only true values trigger an action.
        viewModel.getSelectDefaultTab().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b != null && b == true)
                {
                    selectDefaultTab();
                }
            }
        });

        // Calls l() on tab 0. tabLayout is nulled in onDestroyView, but the view-lifecycle owner
        // stops delivery before that happens.
        viewModel.getShowMapTab().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b != null && b == true)
                {
                    //map tab
                    final TabLayout.Tab tab = tabLayout.getTabAt(0);
                    if (tab != null)
                    {
                        tab.select();
                    }
                }
            }
        });
        viewModel.getRequestLocationPermission().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b!= null && b == true)
                {
                    requestLocationPermission();
                }
            }
        });

        // Unknown or null router values are ignored. Each login variant sets exactly one of the
        // three flags: LOGIN gives (false, false, false), SMS gives (true, false, false), and
        // NO_CAR_LOGIN gives (false, true, false).
        viewModel.getRouterEvent().observe(getViewLifecycleOwner(), new Observer<RouterEnum>()
        {
            @Override
            public void onChanged(@Nullable RouterEnum routerEnum) {
                if (routerEnum != null)
                {
                    switch (routerEnum)
                    {
                        case PERMISSIONS:
                            openAppSettings(-1);
                            break;
                        case LOGIN:
                            NavHostFragment.findNavController(CarWashHostFragment.this).navigate(MainGraphDirections.authDirections(false, false, false));
                            break;
                        case SMS:
                            NavHostFragment.findNavController(CarWashHostFragment.this).navigate(MainGraphDirections.authDirections(true, false, false));
                            break;
                        case NO_CAR_LOGIN:
                            NavHostFragment.findNavController(CarWashHostFragment.this).navigate(MainGraphDirections.authDirections(false, true, false));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Shows and hides are keyed by TAG, so they pair with this fragment's own entries in
        // loadingController. A null value changes nothing.
        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null)
                {
                    if (aBoolean == true)
                    {
                        progressHandler.showProgress(TAG);
                    }
                    else
                    {
                        progressHandler.hideProgress(TAG);
                    }
                }
            }
        });
    }

    /**
     * Moves to pager page 1 and calls l() on tab 0. Under the 1 - index mapping these two agree,
     * since 1 - 0 = 1. Public, and also reached from the getSelectDefaultTab observer.
     */
    public void selectDefaultTab()
    {
        viewPager.setCurrentItem(1);
        tabLayout.getTabAt(0).select();
    }

    /**
     * Reached from both the getRequestLocationPermission observer and the pre-permissions
     * broadcast. It asks only for fine location and passes the dialog texts, the code 248, TAG,
     * the car-wash icon and false to the base class.
     */
    private void requestLocationPermission()
    {
        requestPermissionsWithSettingsDialog(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                stringsProvider.getString("Permissions_CarWash_SettingsDialog_Text"),
                248,
                stringsProvider.getString("Permissions_SettingsDialog_Positive"),
                stringsProvider.getString("Permissions_SettingsDialog_Negative"),
                TAG,
                R.drawable.ic_car_wash,
                false);
    }
}
