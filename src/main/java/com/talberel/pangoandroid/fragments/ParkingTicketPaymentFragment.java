/*
 * Shows the parking-lot ticket payment screen: a toolbar, a header label and a two-tab ViewPager
 * whose pages come from ParkingPagerAdapter. The barcodeAvailable argument read in onCreate
 * decides, in setupTabs, whether the second tab is selected at start. Selecting a tab restyles the
 * custom views of both tabs and reports the code-number tab state to ParkingPaymentLotsVM.
 * LiveData observers on that view model drive navigation to payment details, with "barcode" for
 * position 0 and "code_number" otherwise, and also drive camera permission requests. A broadcast
 * receiver registered in onResume and removed in onPause can also start the camera permission
 * flow.
 */
package com.talberel.pangoandroid.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.ParkingPagerAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.views.PTextView;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.views.PToolbarAccessibilityModel;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM;

public class ParkingTicketPaymentFragment extends PBaseFragment<ParkingPaymentLotsVM> implements PToolbar.ToolbarRightClickListener, PToolbar.ToolbarBackClickListener {

  /**
   * Simple class name, passed as the screen name to requestPermissionsWithSettingsDialog.
   */
  public final static String TAG = ParkingTicketPaymentFragment.class.getSimpleName();
  /**
   * Copied from the navigation argument in onCreate; it stays false when the fragment has no
   * arguments, and false makes setupTabs preselect the second tab.
   */
  private boolean barcodeAvailable;
  private ViewPager viewPager;
  private PToolbar toolbar;
  private TabLayout tabLayout;
  // False while the second tab is selected programmatically, so the view model is not notified
  private boolean notifyTabSelection = true;
  /**
   * Id returned by EventManager.registerReceiver in onResume; onPause needs it to unregister that
   * same receiver.
   */
  private String receiverId;

  /**
   * Must run only after onCreateView has assigned tabLayout and viewPager. The adapter is attached
   * before setupWithViewPager, and each tab then gets the adapter's custom view, which the
   * listener below looks up by id to restyle.
   */
  private void setupTabs() {
    ParkingPagerAdapter adapter = new ParkingPagerAdapter(getChildFragmentManager(), requireContext(), stringsProvider);
    viewPager.setAdapter(adapter);
    tabLayout.addTab(tabLayout.newTab());
    tabLayout.addTab(tabLayout.newTab());
    tabLayout.setupWithViewPager(viewPager);

    // Every tab needs its custom view before the listener fires, because both listener branches
    // call getCustomView() without a null check.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      tab.setCustomView(adapter.createTabView(i));
    }

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {

        // Passes the tab's position to setCurrentItem; a value of 0 takes the barcode styling,
        // and any other value takes the code-number styling and may notify the view model.
        viewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 0) {
          ImageView parkingNumber = tab.getCustomView().findViewById(R.id.itemTabParkingLotsTicketPaymentLottiebg);
          parkingNumber.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_barcode_active_bg));
          ImageView barcode = tab.getCustomView().findViewById(R.id.qrImageImageItemTabParkingLotsTicketPayment);
          barcode.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_spotlight_bg_active));
          PTextView tabItemMessage2 = (PTextView) tab.getCustomView().findViewById(R.id.itemTabMessageParkingLotsTicketPaymentTextView);
          tabItemMessage2.setTextColor(ContextCompat.getColor(requireContext(), R.color.activeControl));
          tabItemMessage2.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.regular_font));
        } else {
          PTextView tabItemMessage = (PTextView) tab.getCustomView().findViewById(R.id.itemMessageTabParkingLotsTicketPaymentTextView);
          tabItemMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.activeControl));
          tabItemMessage.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.semi_bold_font));
          ImageView barcode = tab.getCustomView().findViewById(R.id.qrImageImageItemTabParkingLotsTicketPayment);
          barcode.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_spotlight_bg_active));

          PTextView tabItemMessage2 = (PTextView) tab.getCustomView().findViewById(R.id.itemTabMessageParkingLotsTicketPaymentTextView);
          tabItemMessage2.setTextColor(ContextCompat.getColor(requireContext(), R.color.activeControl));
          tabItemMessage2.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.regular_font));
          // A programmatic selection finds the flag cleared, so it only restores it to true here.
          // Any later selection of this tab by the user then sets the code-number state to true in
          // the view model.
          if (notifyTabSelection) {
            viewModel.setCodeNumberTabActive(true);
          } else {
            notifyTabSelection = true;
          }

        }


      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {

          ImageView parkingNumber = tab.getCustomView().findViewById(R.id.itemTabParkingLotsTicketPaymentLottiebg);
          parkingNumber.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_barcode_normal_bg));
          ImageView barcode = tab.getCustomView().findViewById(R.id.qrImageImageItemTabParkingLotsTicketPayment);
          barcode.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_spotlight_bg));
          PTextView tabItemMessage = (PTextView) tab.getCustomView().findViewById(R.id.itemTabMessageParkingLotsTicketPaymentTextView);
          tabItemMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.whiteText));
          tabItemMessage.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.light_font));

        } else {
          // Leaving the second tab always clears the code-number state in the view model,
          // whichever tab becomes selected next.
          viewModel.setCodeNumberTabActive(false);
          PTextView tabItemMessage = (PTextView) tab.getCustomView().findViewById(R.id.itemMessageTabParkingLotsTicketPaymentTextView);
          tabItemMessage.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.semi_bold_font));
          tabItemMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.whiteText));

          ImageView barcode = tab.getCustomView().findViewById(R.id.qrImageImageItemTabParkingLotsTicketPayment);
          barcode.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_spotlight_bg));

          PTextView tabItemMessage2 = (PTextView) tab.getCustomView().findViewById(R.id.itemTabMessageParkingLotsTicketPaymentTextView);
          tabItemMessage2.setTextColor(ContextCompat.getColor(requireContext(), R.color.whiteText));
          tabItemMessage2.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.light_font));
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    // getTabAt returns null when fewer than two tabs exist, so the check below skips preselection
    // in that case.
    TabLayout.Tab tabAtPosition = tabLayout.getTabAt(1);

    // Runs after the listener is attached, so the selection below fires onTabSelected; the flag is
    // cleared first so that callback does not notify the view model. Example: with
    // barcodeAvailable false, tab 1 opens selected and the code-number state stays untouched.
    if (!barcodeAvailable && tabAtPosition != null) {
      notifyTabSelection = false;
      tabAtPosition.select();
    }

  }

  /**
   * Requests the camera permission through the base-class helper, passing the settings-dialog
   * text, the button labels and TAG. 180 is the same request code used by the direct
   * ActivityCompat.requestPermissions calls.
   */
  private void requestCameraPermission() {
    requestPermissionsWithSettingsDialog(new String[]{Manifest.permission.CAMERA}
      , stringsProvider.getString("Permissions_QR_SettingsDialog_Text")
      , 180
      , stringsProvider.getString("Permissions_SettingsDialog_Positive")
      , stringsProvider.getString("Permissions_SettingsDialog_Negative")
      , TAG
      , 0
      , false);
  }

  @Override
  protected void observeViewModel() {
    super.observeViewModel();

    // Navigates only on a non-null true value. The route argument records which tab was selected
    // at that moment.
    viewModel.getNavigateToPayment().observe(getViewLifecycleOwner(), show -> {
      if (show != null && show) {

        String fuellingFrom;
        if (tabLayout.getSelectedTabPosition() == 0) {
          fuellingFrom = "barcode";
        } else {
          fuellingFrom = "code_number";
        }

        NavHostFragment.findNavController(ParkingTicketPaymentFragment.this)
          .navigate(MainGraphDirections.actionGlobalPaymentDetails(fuellingFrom));
      }
    });

    viewModel.getCameraPermissionGranted().observe(getViewLifecycleOwner(), value -> {
      // On a false value, the first request goes straight to the system dialog. Once the view
      // model has recorded that key as shown, later requests use requestCameraPermission instead.
      // The key is marked as shown after either path.
      if (value != null && !value) {
        if (viewModel.wasPermissionDialogShown("permissions_system_dialog_camera_parking_payment")) {
          requestCameraPermission();
        } else {
          ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 180);
        }
        viewModel.setPermissionDialogShown("permissions_system_dialog_camera_parking_payment");
      }
    });


    // Only the PERMISSIONS route is handled; null and all other values are ignored.
    viewModel.getRouterEvent().observe(getViewLifecycleOwner(), routerEnum -> {
      if (routerEnum != null) {
        switch (routerEnum) {
          case PERMISSIONS:
            openAppSettings(-1);
            break;
        }
      }
    });

  }

  @Override
  protected void releaseToolbar() {
    super.releaseToolbar();
    // Releases the toolbar stored in onCreateView after the base class has done its own release.
    toolbar.setBackClickListener(null);
    toolbar.setRightClickListener(null);
  }

  @Override
  public Class<ParkingPaymentLotsVM> getViewModelClass() {
    return ParkingPaymentLotsVM.class;
  }

  @Override
  protected void setupToolbar(PToolbar toolbar) {
    super.setupToolbar(toolbar);
    // Gives a small toolbar with visible back and right buttons and an invisible menu button; this
    // fragment handles both the back and the right clicks.
    toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
    toolbar.setToolbarTitle(stringsProvider.getString("PangoParkinglotsPayments_title"));
    toolbar.setAccessibilityModel(new PToolbarAccessibilityModel.Builder(stringsProvider)
      .setRightButtonDescription(stringsProvider.getString("Accessibility_MoreInfoAboutService"))
      .build());
    toolbar.showRightButton();
    toolbar.setMenuButtonVisibility(View.INVISIBLE);
    toolbar.setBackButtonVisibility(View.VISIBLE);
    toolbar.setToolbarMenuClickListener(null);
    toolbar.setBackClickListener(this);
    toolbar.setRightClickListener(this);
    toolbar.refresh();
  }

  @Override
  public void onBackClicked() {
    // Clears the code-number state before navigating up.
    viewModel.setCodeNumberTabActive(false);
    NavHostFragment.findNavController(this).navigateUp();
  }

  @Override
  public void onRightClick() {
    // Opens the service info for "parking" with the parking-lots page title and an empty third
    // argument.
    showInfoDialog("parking", stringsProvider.getString("ParkingLotsScreen_PageTitle"), "");
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Observers use getViewLifecycleOwner, so they are registered here, after onCreateView has
    // built the view.
    observeViewModel();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Assigned before super.onCreate, so the field already holds true during the base-class call.
    fullScreen = true;
    super.onCreate(savedInstanceState);
    // Without arguments, barcodeAvailable keeps its default false. With arguments, fromBundle
    // throws if is_barcode_available is absent.
    if (getArguments() != null) {
      barcodeAvailable = ParkingTicketPaymentFragmentArgs.fromBundle(getArguments()).isBarcodeAvailable();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_parking_ticket_payment, container, false);
    toolbar = view.findViewById(R.id.toolbar);
    setupToolbar(toolbar);

    activityCallback.onFragmentViewCreated();

    ((TextView) view.findViewById(R.id.descriptionLabelFragmentParkingTicketPayment)).setText(stringsProvider.getString("PangoParkingLotsPayment_Header"));

    tabLayout = view.findViewById(R.id.tabLayoutFragmentParkingTicketPayment);
    viewPager = view.findViewById(R.id.viewPagerFragmentParkingTicketPayment);

    // Needs both tabLayout and viewPager, which are assigned just above.
    setupTabs();

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaching the adapter and dropping the view references keeps nothing from the destroyed
    // view; the next onCreateView rebuilds all of it through setupTabs.
    viewPager.setAdapter(null);
    viewPager = null;
    tabLayout = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so the receiver listens only while the fragment is
    // resumed.
    EventManager.getInstance().unregisterReceiver(requireContext(), receiverId);
  }

  @Override
  public void onResume() {
    super.onResume();
    // A missing ParkingLots app link is only logged, and the receiver below is still registered.
    try {
      activityCallback.setAppLink(AppLinksProvider.getInstance().findLink("ParkingLots", AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME));
    } catch (AppLinkNotFoundException e) {
      e.printStackTrace();
    }

    receiverId = EventManager.getInstance().registerReceiver(requireContext(), new BroadcastEvent.BroadcastListener() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Reacts only when the intent has extras and pre_permissions_dialog_action is false.
        // getBoolean returns false for a missing key, so such an intent also triggers the request.
        // It then makes the same choice between the system dialog and the settings dialog as the
        // camera permission observer.
        if (intent.getExtras() != null && !intent.getExtras().getBoolean("pre_permissions_dialog_action")) {
          if (viewModel.wasPermissionDialogShown("permissions_system_dialog_camera_parking_payment")) {
            requestCameraPermission();
          } else {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 180);
          }
          viewModel.setPermissionDialogShown("permissions_system_dialog_camera_parking_payment");
        }
      }
    }, "pre_permissions_receiver");

  }

  @Override
  public void onPermissionResult(boolean accepted, int requestCode, String screenName) {
    super.onPermissionResult(accepted, requestCode, screenName);
  }
}
