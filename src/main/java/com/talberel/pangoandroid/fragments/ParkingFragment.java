/*
 * Runs the main parking screen. It binds the LiveData streams of a ParkingVM to view updates,
 * sends clicks and switch changes back to the view model, and navigates through NavHostFragment
 * and deepLinkHandler. Data flows from observeViewModel into the update and on... handlers, which
 * drive the parking button faces, the city, zone and car labels, the icon nav bar, the promotion
 * banner and the time texts. A flag held by the view model, "icon menu animation in progress",
 * keeps nav bar and promotion animations one at a time: onParkingStateChanged sets it, and every
 * animation path clears it when done. Lifecycle order matters: onCreate sets up back handling and
 * permissions, onViewCreated binds views, onActivityCreated attaches observers and loads data, and
 * onResume registers EventManager receivers and a ten-minute account check, which onPause cancels
 * and unregisters.
 */
package com.talberel.pangoandroid.fragments;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.leanplum.Leanplum;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.IOnDrawerMenuListener;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.PSafeClickClass;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.UtilsHuawei;
import com.talberel.pangoandroid.adapters.NavBarAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.dialogs.AvatarTutorialDialog;
import com.talberel.pangoandroid.dialogs.CitySelectionDialog;
import com.talberel.pangoandroid.dialogs.DynamicLocationSelectionDialog;
import com.talberel.pangoandroid.dialogs.LocationServicesErrorDialog;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ParkingEndedDialog;
import com.talberel.pangoandroid.dialogs.ParkingReservationDialog;
import com.talberel.pangoandroid.dialogs.ParkingZonesDialog;
import com.talberel.pangoandroid.dialogs.PermissionsReminderDialog;
import com.talberel.pangoandroid.dialogs.RatingDialog;
import com.talberel.pangoandroid.dialogs.StaticZoneSelectionDialog;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.MainDialogData;
import com.talberel.pangoandroid.entities.MenuItemRule;
import com.talberel.pangoandroid.entities.MenuItemVisibility;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingButtonData;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.Promotion;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.entities.VoiceCommandContext;
import com.talberel.pangoandroid.entities.ZaztiViewData;
import com.talberel.pangoandroid.enums.AutoExtendParkingStatus;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.network.responses.GetIconsMenuResponse;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.views.PSwitch;
import com.talberel.pangoandroid.views.PTextView;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.views.ParkingButton;
import com.talberel.pangoandroid.views.ParkingButtonContentModel;
import com.talberel.pangoandroid.vm.ParkingVM;
import com.talberel.pangoandroid.zazti.ZaztiConnectionStatus;
import com.talberel.pangoandroid.events.ZaztiReminderEvent;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Parking fragment
 */
public class ParkingFragment extends PBaseFragment<ParkingVM> implements PSwitch.OnCheckedChangedListener,
        IOnDrawerMenuListener, PToolbar.ToolbarRightClickListener, ParkingButton.ParkingOnClickListener {

    /**
     * Class simple name, used as the log tag and as the key that deepLinkHandler attaches and
     * detaches in onTrackingChanged.
     */
    public static final String TAG = ParkingFragment.class.getSimpleName();

    /**
     * Two-faced parking control. updateParkingButton shows its front while idle and its back while
     * parking, and this fragment receives its clicks through onParkingClick.
     */
    private ParkingButton parkingButton;

    private ConstraintLayout cityContainer;
    private ConstraintLayout carContainer;
    private TextView cityText;
    private TextView zoneText;

    /**
     * Line under the parking button showing the end time or a reserved start time. Its bottom edge
     * is also the point from which canFitNavBar and showPromotion measure the free screen height.
     */
    private PTextView parkingInfoText;

    private TextView businessPrivateLabel;
    private ImageView businessPrivateIcon;
    private PTextView remainingTimeText;
    private PTextView extendedTimeText;
    /**
     * Notice that startPromotionAnimations fades in and out after a parking starts, before the
     * info texts appear.
     */
    private PTextView startParkingNoticeText;
    private ImageView extraTimeIcon;
    private PTextView extraTimeText;
    /**
     * Horizontal icon menu. Other code treats its visibility as state: onParkingStateChanged,
     * updateExtendedMessage and updateRemainingTime read GONE as meaning the banner or the time
     * texts hold that space.
     */
    private RecyclerView navBarRecycler;
    private NavBarAdapter navBarAdapter;
    private ImageView promotionImage;
    private ImageView carIcon;
    private TextView bluetoothText;
    private ImageView bluetoothIcon;

    /**
     * The auto-extend views are looked up only in the PSettings.debugEnabled branch of initViews,
     * so they stay null otherwise; every method that touches them checks that flag first.
     */
    private ConstraintLayout autoExtendContainer;
    private SwitchCompat autoExtendSwitchCompat;
    private PSwitch autoExtendSwitch;
    private ConstraintLayout autoExtendInfoContainer;
    private ImageView autoExtendIcon;
    private TextView autoExtendStatusText;

    private PTextView personalAreaText;
    private TextView carNumberTextView;

    private TextView nicknameTextView;
    private TextView residentTextView;

    /**
     * First promotion of the last start-parking response. The banner click and the Glide listener
     * read it, and onStop clears it so that an image load arriving late is dropped.
     */
    private Promotion promotion;

    /**
     * Last zone text written by updateZoneLabel. updateCityInfo reuses it as the second part of
     * the city container's accessibility description, so the city and zone are read out together.
     */
    private String zoneLabel = "";

    /**
     * Handles returned by EventManager.register in registerReceivers. onPause passes each one back
     * to unregister, so any new receiver needs both a field here and a matching unregister call.
     */
    private String zaztiReceiverId;
    private String zaztiStatusReceiverId;
    private String prePermissionsReceiverId;
    private String permissionsSettingsReceiverId;
    private String btToggleReceiverId;
    private String powerSaveReceiverId;
    private String locationToggleReceiverId;
    private String bluetoothDevicesReceiverId;
    private String carSelectedReceiverId;
    private String accountDetailsReceiverId;

    /**
     * Set when a parking starts or a reservation reaches stage two. updateParkingButton then
     * leaves the info texts at alpha 0 for startPromotionAnimations to fade in, and clears the
     * flag on its next parking update; hideNavBar reads it too.
     */
    private boolean skipNextAnimation;

    /**
     * Kept as a single instance so that onPause can cancel it with removeCallbacks; a new method
     * reference would not match the one already posted.
     */
    private final Runnable timeoutRunnable = this::checkParkingEndFromOtherSource;

    /**
     * Created anew on the main looper by every scheduleTimeout call. It stays null until the first
     * onResume, which is why onPause checks it.
     */
    private Handler handler;
    private ViewGroup rootView;
    private MotionLayout motionLayout;
    /**
     * Filled in onCreate according to the SDK level, and passed as a whole by
     * requestLocationPermissions.
     */
    private String[] requiredPermissions;

    /**
     * Receiver for the bluetooth devices chosen broadcast. It reloads the device list in the view
     * model first, then opens the zazti settings screen so that screen shows the reloaded list.
     */
    private void onBluetoothDevicesChosen(Context context, Intent lastIntent) {
        viewModel.reloadBluetoothDevices();
        NavHostFragment.findNavController(this).navigate(MainGraphDirections.zaztiSettingsDirections());
    }

    /**
     * Brings the icon menu back only when canFitNavBar reports room for it. If an animation is
     * pending, type 0 uses animateNavBarIn and any other type uses animateNavBarFromBottom; their
     * listeners clear the in-progress flag when the animation ends. Otherwise the bar is shown at
     * once, or left hidden, and the flag is cleared here so that onParkingStateChanged can run
     * again.
     */
    private void restoreNavBarVisibility() {
        if (canFitNavBar()) {
            if (viewModel.shouldAnimateNavBar()) {
                if (viewModel.getNavBarAnimationType() == 0) {
                    animateNavBarIn();
                } else {
                    animateNavBarFromBottom();
                }
                viewModel.setShouldAnimateNavBar(false);
            } else {
                navBarRecycler.setVisibility(View.VISIBLE);
                viewModel.setIconMenuAnimationInProgress(false);
            }
        } else {
            viewModel.setIconMenuAnimationInProgress(false);
        }
    }

    /**
     * Shows the avatar tutorial for the current car only for a true value, and only outside the
     * PSettings.debugEnabled layout. Null and false are ignored.
     */
    private void showAvatarTutorial(Boolean show) {
        if (show != null && show) {
            if (!PSettings.debugEnabled) {
                AvatarTutorialDialog dialog = AvatarTutorialDialog.newInstance(viewModel.getCurrentCar());
                dialog.show(getChildFragmentManager(), AvatarTutorialDialog.TAG);
            }
        }
    }

    /**
     * The bar is made visible right after the animation starts, so it is drawn while it fades. The
     * in-progress flag is cleared only in onAnimationEnd, which stops onParkingStateChanged from
     * starting a second animation partway through.
     */
    private void animateNavBarIn() {
        Animation fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.parking_nav_bar_fade_in);
        navBarRecycler.startAnimation(fadeIn);
        navBarRecycler.setVisibility(View.VISIBLE);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewModel.setIconMenuAnimationInProgress(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Reads the car parcelable under car_selected and passes it to selectCar. An intent with no
     * extras is ignored, but a bundle that lacks the key still passes null to selectCar.
     */
    private void onCarSelected(Context context, Intent lastIntent) {
        Car car = null;
        if (lastIntent.getExtras() != null) {
            car = lastIntent.getExtras().getParcelable("car_selected");
            viewModel.selectCar(car);
        }
    }

    /**
     * Same flow as animateNavBarIn with a different animation resource. It is used when the view
     * model's nav bar animation type is anything other than 0.
     */
    private void animateNavBarFromBottom() {
        Animation bottomUpAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.parking_nav_bar_bottom_up);
        navBarRecycler.startAnimation(bottomUpAnimation);
        navBarRecycler.setVisibility(View.VISIBLE);
        bottomUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewModel.setIconMenuAnimationInProgress(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Only a true value triggers the request. It asks for the permissions chosen in onCreate with
     * request code 248, the same code that onPrePermissionsResult and onPermissionsSettingsResult
     * check.
     */
    private void requestLocationPermissions(Boolean show) {
        if (show != null && show) {
            ActivityCompat.requestPermissions(requireActivity(), requiredPermissions, 248);
        }
    }

    /**
     * Hides the nav bar and, if requested, shows the promotion or the time texts
     */
    private void animatePromotion(final boolean show) {
        // The nav bar fades out first, and the end callback decides what takes its place.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.parking_fade_out);
        navBarRecycler.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The time texts become visible as the fade begins, before onAnimationEnd removes
                // the bar.
                remainingTimeText.setVisibility(View.VISIBLE);
                extendedTimeText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is set to GONE rather than INVISIBLE because onParkingStateChanged reads
                // a GONE bar while idle as "the banner is showing" and then calls
                // hidePromotionAndShowNavBar.
                navBarRecycler.setVisibility(View.GONE);
                // showPromotion passes false when neither the image nor the bar fits; the bar then
                // simply stays removed and nothing replaces it.
                if (show) {
                    if (viewModel.getAnimationIteration() == viewModel.getFirstAnimationIteration()) {
                        // we are at first iteration and should show the promotion
                        Animation appearAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.parking_appear);
                        promotionImage.startAnimation(appearAnimation);
                        // The appear animation always runs. The banner becomes VISIBLE only while
                        // extendedTimeText is empty; when a message is present the banner keeps
                        // its previous visibility.
                        if (TextUtils.isEmpty(extendedTimeText.getText())) {
                            promotionImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // we are at second iteration or above, and we should show the time
                        // remaining and extended message
                        Animation timeAnimation = AnimationUtils.loadAnimation(requireContext(),
                                R.anim.parking_time_appear);
                        // this is how we slow down the animation
                        timeAnimation.setDuration(800L);
                        // Both texts share one Animation instance, so they move together: a 1000
                        // ms delay, then 800 ms, ending 1.8 s after the bar is gone. fillAfter
                        // keeps the end state.
                        timeAnimation.setFillAfter(true);
                        timeAnimation.setStartOffset(1000);
                        remainingTimeText.startAnimation(timeAnimation);
                        extendedTimeText.startAnimation(timeAnimation);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Receiver for get_account_details broadcasts. It requests account details with 0 and true,
     * where the periodic check passes 0 and false and onResume passes 5000 and false.
     */
    private void onIntentSent(Context context, Intent lastIntent) {
        viewModel.requestAccountDetails(null, 0, true);
    }

    /**
     * Reverse of animatePromotion: the banner fades out, then it is removed and the icon menu
     * fades back in. The adapter is refreshed once the bar is visible. The in-progress flag is
     * cleared at that point, while the bar's own appear animation is still running.
     */
    private void hidePromotionAndShowNavBar() {
        Animation fadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.parking_fade_out);
        promotionImage.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                promotionImage.setVisibility(View.GONE);
                Animation navBaranimation = AnimationUtils.loadAnimation(requireContext(),
                        R.anim.parking_appear);
                navBarRecycler.startAnimation(navBaranimation);
                navBarRecycler.setVisibility(View.VISIBLE);
                navBarAdapter.notifyDataSetChanged();
                viewModel.setIconMenuAnimationInProgress(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Adds the emitted device to the view model's list; null emissions are ignored.
     */
    private void onBluetoothDevice(PBluetoothDevice device) {
        if (device != null) {
            viewModel.addBluetoothDevice(device);
        }
    }

    /**
     * Compares the pixels below parkingInfoText with the nav bar height. For example, a 2000 px
     * screen with the text at y 1500 and 100 px tall leaves 400 px, so a 300 px bar fits and a 450
     * px bar does not. With PSettings.debugEnabled set it always returns false.
     */
    private boolean canFitNavBar() {
        if (PSettings.debugEnabled) {
            return false;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels - (parkingInfoText.getY() + parkingInfoText.getHeight())
                > navBarRecycler.getHeight();
    }

    /**
     * A rule with ShowWithError replaces navigation with a one-button dialog showing the rule's
     * message. Otherwise the item id is turned into a string and looked up among the app links by
     * ID. A link that is found is opened with source ICON_MENU and logged with its description; a
     * missing link only prints a stack trace.
     */
    private void onIconMenuItemClicked(GetIconsMenuResponse.NavBarItem item, MenuItemRule rule) {
        if (rule.getVisibility() == MenuItemVisibility.ShowWithError) {
            // show error
            showDialog(new DialogData(PSimpleDialog.TAG, rule.getErrorMsg(), "",
                    stringsProvider.getString("AppGeneral_OkAction"), "",
                    true, true, false,
                    true, 0, 0, 0, ""));
            // we have an error, show it and block navigation
            return;
        }
        try {
            AppLink link = AppLinksProvider.getInstance().getAppLink(String.valueOf(item.getId()),
                    AppLinksProvider.AppLinkSearchKey.ID);
            // link was found in provider, navigate to it
            if (link != null) {
                deepLinkHandler.openAppLink(link,
                        SourceEnum.ICON_MENU, "", null);
                messageUtils.logEvent(getString(R.string.parking_event_icon_menu) + link.getDescription());
            }
        } catch (AppLinkNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from onParkingStateChanged while parking, when the bar or the banner is still
     * visible. The bar is removed if it no longer fits, or if a parking just started
     * (skipNextAnimation) and the view model is past its first animation iteration. In every other
     * case the bar is left as it is. The in-progress flag is always cleared, because nothing here
     * animates.
     */
    private void hideNavBar() {
        if (!canFitNavBar() || (skipNextAnimation
                && viewModel.getFirstAnimationIteration() != viewModel.getAnimationIteration())) {
            navBarRecycler.setVisibility(View.GONE);
        }

        viewModel.setIconMenuAnimationInProgress(false);
    }

    /**
     * Maps router events to navigation. The three login variants differ only in which of the three
     * boolean arguments is true. PERMISSIONS opens settings with -1, the same value
     * onPermissionsSettingsResult uses when no tag is present. Null and any other value do
     * nothing.
     */
    private void onRouterEvent(RouterEnum re) {
        if (re != null) {
            switch (re) {
                case LOGIN:
                    NavHostFragment.findNavController(this).navigate(
                            MainGraphDirections.authDirections(false, false, false));
                    break;
                case SMS:
                    NavHostFragment.findNavController(this).navigate(
                            MainGraphDirections.authDirections(true, false, false));
                    break;
                case NO_CAR_LOGIN:
                    NavHostFragment.findNavController(this).navigate(
                            MainGraphDirections.authDirections(false, true, false));
                    break;
                case PERMISSIONS:
                    // navigate to permissions screen
                    openPermissionsSettings(-1);
                    break;
            }
        }
    }

    /**
     * Updates the nav bar items according to icons received from server
     */
    private void updateNavBarItems() {
        // Needs both the icons response and the per-item rules from the view model. If either is
        // still null, only the log line is written and the adapter keeps its old items.
        GetIconsMenuResponse response = viewModel.getIconsMenuResponse();
        List<MenuItemRule> rules = viewModel.getMenuItemRules();
        PLogger.info(TAG, "creating nav bar ui buttons", null, null,
                PLogger.LogService.THIRD_PARTY_LOG,
                PLogger.LogService.CRASHLYTICS);
        if (response != null && rules != null) {
            List<GetIconsMenuResponse.NavBarItem> buttons = response.getNavBarItems();
            navBarAdapter.updateItems(buttons, rules);
        }
    }

    /**
     * Registers the broadcast receivers used by this screen
     */
    private void registerReceivers () {
        // Called from onResume. Each returned id is stored so that onPause can unregister exactly
        // these ten receivers; the action strings must match the ones the senders broadcast.
        zaztiReceiverId = EventManager.getInstance().register(requireContext(), this::onZaztiEvent, "action_zazti");

        zaztiStatusReceiverId = EventManager.getInstance().register(requireContext(), this::onZaztiConnectionStatus, "ZaztiConnectionStatus");

        prePermissionsReceiverId = EventManager.getInstance().register(requireContext(), this::onPrePermissionsResult, "pre_permissions_receiver");

        permissionsSettingsReceiverId = EventManager.getInstance().register(requireContext(), this::onPermissionsSettingsResult, "permissions_settings");

        btToggleReceiverId = EventManager.getInstance().register(requireContext(), this::onBtToggled, "bt_toggle_action");

        powerSaveReceiverId = EventManager.getInstance().register(requireContext(), this::onPowerSaveToggled, "power_save_mode_toggle_action");

        locationToggleReceiverId = EventManager.getInstance().register(requireContext(), this::onLocationServiceToggled, "location_service_toggle");

        bluetoothDevicesReceiverId = EventManager.getInstance().register(requireContext(), this::onBluetoothDevicesChosen, "bluetooth_devices_chosen");

        carSelectedReceiverId = EventManager.getInstance().register(requireContext(), this::onCarSelected, "car_selected_action");

        accountDetailsReceiverId = EventManager.getInstance().register(requireContext(), this::onIntentSent, "get_account_details");
    }

    /**
     * Schedules the timeout runnable to run in 10 minutes
     */
    private void scheduleTimeout() {
        // Posts timeoutRunnable on the main thread 600000 ms (10 × 60 × 1000) from now.
        // checkParkingEndFromOtherSource calls this again, so the check repeats every ten minutes
        // while the screen is resumed, until onPause removes the pending callback.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(timeoutRunnable, 10 * 60 * 1000L);
    }

    /**
     * Only a true value shows the dialog, which is added to the child fragment manager under the
     * tag dialog_rating.
     */
    private void showRatingDialog(Boolean show) {
        if (show != null && show) {
            RatingDialog ratingDialog = RatingDialog.newInstance();
            ratingDialog.show(getChildFragmentManager(), "dialog_rating");
        }
    }

    /**
     * Removes child fragments, if there are any
     */
    private void removeChildFragments() {
        // The remove_children event is sent before anything is removed, so receivers get it even
        // when there are no child fragments. Every current child is then passed to r on a single
        // transaction, and j is called only while this fragment is still added.
        EventManager.getInstance().createEvent("remove_children").build().send(requireContext());
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() > 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            fragments.clear();
            if (isAdded()) {
                transaction.commit();
            }
        }
    }

    /**
     * Builds the car row and its spoken description. If the car has no formatted number, the view
     * model's car with the same raw number supplies one. The nickname always comes from the view
     * model, not from the car passed in. With no nickname, only the number shows. A nickname of a
     * single space on the current car shows the default nickname string above the number. Any
     * other nickname shows the nickname above the number and is put in front of the description,
     * for example "Work car. <car number label> 12-345-67".
     */
    private void updateCarInfo(Car car) {
        String carNumberText = car.getNumberFormatted();
        if (TextUtils.isEmpty(carNumberText)) {
            carNumberText = viewModel.getCarByNumber(car.getNumber()).getNumberFormatted();
        }
        String contentDescription = stringsProvider.getString("Accessibility_ParkingScreen_CarNumber")
                + " " + carNumberText;
        if (TextUtils.isEmpty(viewModel.getCarNickname())) {
            nicknameTextView.setVisibility(View.GONE);
            carNumberTextView.setText(carNumberText);
        } else if (TextUtils.equals(viewModel.getCarNumber(), car.getNumber()) &&
                TextUtils.equals(viewModel.getCarNickname(), " ")) {
            String defaultNickname = stringsProvider.getString("EditVehicleScreen_DefaultNickname");
            carNumberTextView.setText(defaultNickname);
            nicknameTextView.setVisibility(View.VISIBLE);
            nicknameTextView.setText(carNumberText);
            contentDescription = defaultNickname + ". " + contentDescription;
        } else {
            carNumberTextView.setText(viewModel.getCarNickname());
            nicknameTextView.setVisibility(View.VISIBLE);
            nicknameTextView.setText(carNumberText);
            contentDescription = viewModel.getCarNickname() + ". " + contentDescription;
        }

        // A resident value is shown and read as the second part of the description. Without one,
        // the view becomes INVISIBLE, keeping its space, and that part is empty.
        if (!TextUtils.isEmpty(car.getResident())) {
            residentTextView.setVisibility(View.VISIBLE);
            residentTextView.setText(car.getResident());
            setAccessibilityDescription(carContainer,
                    contentDescription,
                    residentTextView.getText().toString(),
                    stringsProvider.getString("Accessibility_ChooseToChange"));
        } else {
            residentTextView.setVisibility(View.INVISIBLE);
            setAccessibilityDescription(carContainer,
                    contentDescription,
                    "",
                    stringsProvider.getString("Accessibility_ChooseToChange"));
        }

        carIcon.setImageDrawable(viewModel.getCarIcon());
    }

    /**
     * A null name leaves the previous text and style in place. A name sets the text, a description
     * of the form "<personal area>. <user> name", and applies the user color again.
     */
    private void updatePersonalArea(String user) {
        if (user != null) {
            personalAreaText.setText(user);
            String description = stringsProvider.getString("Accessibility_PersonalArea") + ". " +
                    stringsProvider.getString("Accessibility_User") + " "
                    + user;
            personalAreaText.setContentDescription(description);
            applyPersonalAreaStyle();
        }
    }

    /**
     * Opens the drawer menu through deepLinkHandler only for a true value.
     */
    private void onMenuRequested(Boolean menuRequested) {
        if (menuRequested != null && menuRequested) {
            deepLinkHandler.openDrawerMenu();
        }
    }

    /**
     * A true loaded value removes the click listener and disables the city text, so the container
     * cannot be tapped; false restores onViewClick. The label falls back to the selection title
     * when no city is set or its name is empty. The description pairs the label with the last zone
     * label held in zoneLabel.
     */
    private void updateCityInfo(boolean loaded) {
        PSafeClickClass.setSafeOnClickListener(cityContainer, loaded ? null : this::onViewClick);
        cityText.setEnabled(!loaded);
        City city = viewModel.getSelectedCity();
        String text;
        if (city != null && !TextUtils.isEmpty(city.getCityName())) {
            text = city.getCityName();
        } else {
            text = stringsProvider.getString("ParkingScreen_CityDilogSelectionTitle");
        }
        cityText.setText(text);
        setAccessibilityDescription(cityContainer, text, zoneLabel,
                stringsProvider.getString("Accessibility_ChooseToChange"));
    }

    /**
     * Maps a status code to a string: 0 uses the AutoExtendOn string, 1 AutoExtendOff, 2
     * NoContinueParking and 3 AutoExtendNotRequested. Any other code leaves the text empty but
     * still shows the view. It acts only with PSettings.debugEnabled, where these views exist.
     * With touch exploration on, the same text also goes to the switch, and the status text's
     * description gets the switch label in front.
     */
    private void updateAutoExtendStatus(int status) {
        if (PSettings.debugEnabled) {
            String extendText = "";
            switch (status) {
                case 0:
                    extendText = stringsProvider.getString("ParkingScreen_ParkingNonStopSwitchAutoExtendOn");
                    break;
                case 1:
                    extendText = stringsProvider.getString("ParkingScreen_ParkingNonStopSwitchAutoExtendOff");
                    break;
                case 2:
                    extendText = stringsProvider.getString("ParkingScreen_NoContinueParking");
                    break;
                case 3:
                    extendText = stringsProvider.getString("ParkingScreen_ParkingNonStopSwitchAutoExtendNotRequested");
                    break;
            }
            autoExtendStatusText.setVisibility(View.VISIBLE);
            autoExtendStatusText.setText(extendText);
            if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
                autoExtendSwitch.setDescription(extendText, true);
                autoExtendStatusText.setContentDescription(
                        stringsProvider.getString("Accessibility_General_Switch")
                                + " " + extendText);
            }
        }
    }

    /**
     * Updates parking button based on data
     */
    private void updateParkingButton(ParkingButtonData data) {
        // Null data is ignored. While parking, the back face is shown, the business/private label
        // loses its click handler and, unless the car's parking is reserved, the extra time
        // controls appear; w0 is called on the motion layout. While idle, x0 is called, the info
        // texts are hidden, the label click is restored and the front face is shown.
        if (data != null) {
            if (viewModel.isParking()) {
                // we are parking, add extra time icon
                if (!viewModel.getCurrentCar().isReservedParking()) {
                    extraTimeIcon.setVisibility(View.VISIBLE);
                    extraTimeText.setVisibility(View.VISIBLE);
                }
                motionLayout.transitionToEnd();
                // Outside PSettings.debugEnabled, the texts are hidden and shown through alpha
                // rather than visibility, which is what lets startPromotionAnimations fade them
                // in.
                if (PSettings.debugEnabled) {
                    parkingInfoText.setVisibility(View.VISIBLE);
                    extendedTimeText.setVisibility(View.INVISIBLE);
                    remainingTimeText.setVisibility(View.INVISIBLE);
                } else {
                    // Right after a start-parking response skipNextAnimation is true, so the alpha
                    // stays at 0 for the fade-in. The flag is cleared here in either case.
                    if (!skipNextAnimation) {
                        parkingInfoText.setAlpha(1);
                        extendedTimeText.setAlpha(1);
                        remainingTimeText.setAlpha(1);
                    }
                    skipNextAnimation = false;
                }
                PSafeClickClass.setSafeOnClickListener(businessPrivateLabel, null);
                parkingButton.showBack();
            } else {
                motionLayout.transitionToStart();
                if (PSettings.debugEnabled) {
                    parkingInfoText.setVisibility(View.INVISIBLE);
                    extendedTimeText.setVisibility(View.INVISIBLE);
                    remainingTimeText.setVisibility(View.INVISIBLE);
                } else {
                    parkingInfoText.setAlpha(0);
                    extendedTimeText.setAlpha(0);
                    remainingTimeText.setAlpha(0);
                }
                PSafeClickClass.setSafeOnClickListener(businessPrivateLabel, this::onViewClick);
                parkingButton.showFront();
            }
            // set the start and end times
            if (data.getStartTime() != null) {
                PLogger.info(TAG, "starting ParkingProgressView with the following data", null, new HashMap<String, Object>() {{
                    put("startTime", data.getStartTime().toString());
                    put("endTime", data.getEndTime().toString());
                    put("serverTime", data.getServerTime().toString());
                }}, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);

                parkingButton.setParkingTimes(data.getStartTime().getTime(),
                        data.getEndTime().getTime(), data.getServerTime().getTime(), data.isReservedParking(), viewModel.isParking());
                parkingButton.refreshTimer();
                // A reserved parking shows when it will start. An ordinary parking shows its end
                // time, but only while parking. MessageFormat puts the formatted time into the
                // localized string's first placeholder.
                if (data.isReservedParking()) {
                    String time = keyboardUtils.convertToTime(data.getStartTime().getTime());
                    parkingInfoText.setText(MessageFormat.format(
                            stringsProvider.getString("ParkingScreen_ParkingWillStart"),
                            time));
                } else {
                    if (viewModel.isParking()) {
                        String time = keyboardUtils.convertToTime(data.getEndTime().getTime());
                        parkingInfoText.setText(MessageFormat.format(
                                stringsProvider.getString("ParkingScreen_TextEndParking"),
                                time));
                    }
                }
            }
        }
    }

    /**
     * Removes all child fragments only for a true value.
     */
    private void onChildFragmentsCleanup(Boolean cleanup) {
        if (cleanup != null && cleanup) {
            removeChildFragments();
        }
    }

    /**
     * Tells the view model that car selection is opening before navigating to it.
     */
    private void openMainDirections() {
        viewModel.onCarSelectionOpened();
        NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalCarSelection());
    }

    /**
     * Animates zoneText's textColor property between two fixed RGB colors using ArgbEvaluator.
     * Each pass takes one second, and two REVERSE repeats make three passes (from→to, to→from,
     * from→to), so it runs 3000 ms and ends on the second color.
     */
    private void animateTextColor() {
        int colorFrom = Color.rgb(246,138,42);
        int colorTo = Color.rgb(83,82,82);
        ObjectAnimator animator = ObjectAnimator.ofObject(zoneText, "textColor",
                new ArgbEvaluator(), colorFrom, colorTo);
        animator.setDuration(1000);
        animator.setRepeatCount(2);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * Entry point for parking state changes and owner of the in-progress flag. It returns while a
     * previous nav bar animation is unfinished, then sets the flag; every branch below clears it,
     * either directly or in an animation end listener. A change that arrives while the flag is set
     * is dropped, not queued.
     */
    private void onParkingStateChanged(Boolean isParking) {
        String logMessage = "" + "\nisParking =" + isParking
                + "\nisIconMenuAnimationInProgress = " + viewModel.isIconMenuAnimationInProgress()
                + "\nmIsFirstLaunchForAnimation = " + viewModel.isFirstLaunchForAnimation;
        if (viewModel.isIconMenuAnimationInProgress()) {
            // animation of icon menu is in progress, do not trigger other animations
            return;
        }
        viewModel.setIconMenuAnimationInProgress(true);
        // While parking: if both the bar and the banner are already gone, the bar is brought back;
        // otherwise hideNavBar decides whether to remove it.
        if (isParking) {
            if (navBarRecycler.getVisibility() == View.GONE && promotionImage.getVisibility() == View.GONE) {
                // we are not hiding anything, we can animate UI
                restoreNavBarVisibility();
            } else {
                hideNavBar();
            }
        } else {
            // we are not parking
            if (viewModel.isFirstLaunchForAnimation) {
                viewModel.isFirstLaunchForAnimation = false;
                restoreNavBarVisibility();
            } else {
                if (navBarRecycler.getVisibility() == View.GONE) {
                    // promotion is being shown
                    hidePromotionAndShowNavBar();
                } else {
                    viewModel.setIconMenuAnimationInProgress(false);
                }
            }
        }
    }

    /**
     * Null directions are ignored.
     */
    private void navigate(NavDirections directions) {
        if (directions != null) {
            NavHostFragment.findNavController(this).navigate(directions);
        }
    }

    /**
     * Looks up the dialog by tag first, so repeated requests do not stack a second dialog.
     */
    private void showDynamicLocationDialog() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag(DynamicLocationSelectionDialog.TAG) != null) {
            // dialog is already shown
            return;
        }
        DynamicLocationSelectionDialog.newInstance(viewModel.getDynamicLocationData()).show(getChildFragmentManager(),
                DynamicLocationSelectionDialog.TAG);
    }

    /**
     * Opens the zones dialog with both the default zone and the currently selected zone.
     */
    private void showParkingZonesDialog() {
        ParkingZonesDialog.newInstance(viewModel.getDefaultZone(), viewModel.getSelectedZone()).
                show(getChildFragmentManager(), ParkingZonesDialog.TAG);
    }

    /**
     * True refreshes the extra time controls from the current car's auto-continue status; false
     * hides them and removes their click handler; null is ignored. For true, nothing happens when
     * there is no current car or the views are not bound yet.
     */
    private void onAutoExtendStatusChanged(Boolean update) {
        if (update != null) {
            if (update) {
                if (viewModel.getCurrentCar() != null) {
                    AutoExtendParkingStatus status = viewModel.getCurrentCar().getAutoContinueParkingStatus();
                    PLogger.info(TAG, "AutoExtendParkingStatus:", null, new HashMap<String, Object>() {{
                        put("status", status);
                    }}, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);

                    if (extraTimeIcon != null && extraTimeText != null) {
                        // The switch sets a content description for each status, and
                        // ACTIVE_PARKING keeps the previous one. The visibility set here is then
                        // replaced by the reserved/blocked check below, which decides whether the
                        // controls show.
                        switch (status) {
                            case NO_ACTIVE_PARKING:
                                extraTimeIcon.setContentDescription(
                                        stringsProvider.getString("Accessibility_ParkingScreen_NoActiveParking"));
                                extraTimeText.setVisibility(View.INVISIBLE);
                                break;
                            case NOT_AUTO_CONTINUE_PARKING:
                                extraTimeIcon.setContentDescription(
                                        stringsProvider.getString("ParkingScreen_ExtraTime"));
                                extraTimeText.setVisibility(View.GONE);
                                break;
                            case AUTO_CONTINUE_PARKING:
                                extraTimeIcon.setContentDescription(
                                        stringsProvider.getString("Accessibility_ParkingScreen_AutoContinueParking"));
                                extraTimeText.setVisibility(View.INVISIBLE);
                                break;
                            case ACTIVE_PARKING:
                                break;
                        }
                        extraTimeText.setText(stringsProvider.getString("ParkingScreen_ExtraTime"));
                        PSafeClickClass.setSafeOnClickListener(extraTimeIcon, this::onViewClick);
                        // hide extra time for reserved parking
                        if (viewModel.getCurrentCar().isReservedParking() ||
                                viewModel.getCurrentCar().isBlockParkingExtension()) {
                            // Cars with reserved parking or with parking extension blocked get the
                            // icon hidden and disabled; all others get both views shown and
                            // enabled.
                            extraTimeIcon.setVisibility(View.GONE);
                            extraTimeText.setVisibility(View.GONE);
                            extraTimeIcon.setEnabled(false);
                        } else {
                            extraTimeIcon.setVisibility(View.VISIBLE);
                            extraTimeText.setVisibility(View.VISIBLE);
                            extraTimeIcon.setEnabled(true);
                            extraTimeText.setEnabled(true);
                        }
                    }
                }
            } else {
                extraTimeIcon.setVisibility(View.GONE);
                extraTimeText.setVisibility(View.GONE);
                PSafeClickClass.setSafeOnClickListener(extraTimeIcon, null);
            }
        }
    }

    /**
     * PRIVATE hides the label but keeps its space; BOTH shows the label and the icon; any other
     * option shows the label without the icon. Null pairs are ignored.
     */
    private void updateBusinessPrivateLabel(Pair<String, Car.BusinessPrivateOptions> labelIconPair) {
        if (labelIconPair != null) {
            businessPrivateLabel.setVisibility(
                    labelIconPair.second == Car.BusinessPrivateOptions.PRIVATE ? View.INVISIBLE :
                            View.VISIBLE);
            businessPrivateLabel.setText(labelIconPair.first);
            businessPrivateIcon.setVisibility(
                    labelIconPair.second == Car.BusinessPrivateOptions.BOTH ? View.VISIBLE :
                            View.INVISIBLE);
        }
    }

    /**
     * Shown from the back-press callback registered in onCreate, under the tag exit_app_dialog,
     * with exit and cancel buttons.
     */
    private void showExitDialog() {
        showDialog(new DialogData("exit_app_dialog",
                stringsProvider.getString("AppGeneral_QuitAreYouSure"),
                "",
                stringsProvider.getString("AppGeneral_Exit"),
                stringsProvider.getString("AppGeneral_CancelAction"),
                false, true, false, true, 0, 0, 0, ""));
    }

    private void showLocationServicesError() {
        LocationServicesErrorDialog.newInstance().show(getChildFragmentManager(), LocationServicesErrorDialog.TAG);
    }

    /**
     * Requires both the link and its bundle. The in-progress flag is cleared before the link
     * opens, so a later onParkingStateChanged is not skipped because of an animation left
     * unfinished.
     */
    private void onDeepLink(Pair<String, Bundle> deepLinkPair) {
        if (deepLinkPair != null && deepLinkPair.first != null && deepLinkPair.second != null) {
            viewModel.setIconMenuAnimationInProgress(false);
            deepLinkHandler.openDeepLink(deepLinkPair.first, SourceEnum.DEEP_LINK, deepLinkPair.second);
        }
    }

    /**
     * The message is shown when it is non-empty or when the nav bar is not VISIBLE; in the second
     * case even an empty message makes the view VISIBLE with no text. Only an empty message with
     * the bar showing hides the view, as INVISIBLE.
     */
    private void updateExtendedMessage(String message) {
        if (!TextUtils.isEmpty(message) || navBarRecycler.getVisibility() != View.VISIBLE) {
            // navbar is hidden, show message
            extendedTimeText.setText(message);
            extendedTimeText.setVisibility(View.VISIBLE);
        } else {
            // navbar is shown, hide message
            extendedTimeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fades the start parking notice in and out, then shows the parking info texts
     */
    private void startPromotionAnimations() {

        // fade in animation for the start parking notice
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);

        // animation to make the start parking notice go away
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);

        // animation for the parking info texts fading in
        AlphaAnimation fadeInLater = new AlphaAnimation(0, 1);

        // The three animations are chained through listeners: when fadeIn ends, fadeOut is set up
        // and started on the notice, and when fadeOut ends, fadeInLater starts on the info texts.
        // Timeline with the default of 3: the notice fades in from 1.0 to 1.8 s, is held, fades
        // out from 4.8 to 5.2 s, and the texts fade in from 5.7 to 6.1 s.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOut.setDuration(400);
                fadeOut.setFillAfter(true);
                // The hold time comes from remote config in seconds, default 3, and is converted
                // to milliseconds.
                fadeOut.setStartOffset(
                        remoteConfig.getInt("ParkingScreen_StartParkingNoticeTime",
                                3) * 1000);
                startParkingNoticeText.startAnimation(fadeOut);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The texts fade in only if the current car is still parking at that point
                        // and the PSettings.debugEnabled layout is not in use; a parking that ends
                        // during those seconds leaves them hidden.
                        if (viewModel.getCurrentCar().isParking() && !PSettings.debugEnabled) {
                            // show parking info text when animation ends
                            fadeInLater.setDuration(400);
                            fadeInLater.setFillAfter(true);
                            fadeInLater.setStartOffset(
                                    500);
                            // parkingInfoText always gets alpha 1. The two time texts get it only
                            // while the animation iteration is below 3; otherwise their alpha
                            // stays as updateParkingButton left it.
                            parkingInfoText.setAlpha(1);
                            parkingInfoText.startAnimation(fadeInLater);
                            extendedTimeText.startAnimation(fadeInLater);
                            remainingTimeText.startAnimation(fadeInLater);
                            if (viewModel.getAnimationIteration() < 3) {
                                remainingTimeText.setAlpha(1);
                                extendedTimeText.setAlpha(1);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // fadeIn is set up after its listener is attached, and starting it starts the whole chain.
        fadeIn.setDuration(800);
        fadeIn.setFillAfter(true);
        fadeIn.setStartOffset(1000);  // Start fading in after 1 sec
        startParkingNoticeText.startAnimation(fadeIn);
    }

    /**
     * Shows the end parking dialog
     *
     * @param response the response of sending an end parking
     */
    private void showParkingEndedDialog(SendParkingActionResponse response) {
        // Passes the response, the current car and whether that car is no longer parking. It is
        // used for both END and EXTEND answers.
        Car car = viewModel.getCurrentCar();
        ParkingEndedDialog.newInstance(response, car, !car.isParking()).
                show(getChildFragmentManager(), ParkingEndedDialog.TAG);
    }

    /**
     * Any non-null value, true or false, rebuilds the nav bar items, except in the
     * PSettings.debugEnabled layout.
     */
    private void onNavBarRefresh(Boolean trigger) {
        // trigger nav bar refresh
        if (trigger != null) {
            if (PSettings.debugEnabled) {
                return;
            }
            updateNavBarItems();
        }
    }

    /**
     * Updates the remaining time
     */
    private void updateRemainingTime(String text) {
        // Same visibility rule as updateExtendedMessage, except that the text is also cleared when
        // the view is hidden.
        if (!TextUtils.isEmpty(text) || navBarRecycler.getVisibility() != View.VISIBLE) {
            remainingTimeText.setText(text);
            remainingTimeText.setVisibility(View.VISIBLE);
        } else {
            remainingTimeText.setText("");
            remainingTimeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows parking reservation dialog
     */
    private void showParkingReservationDialog(SendParkingActionResponse response) {
        // Needs a selected city and zone, because both names go into the dialog; without them no
        // dialog is shown. The start time is read from the response through keyboardUtils and
        // formatted the same way as the times in updateParkingButton.
        if (viewModel.getSelectedCity() == null|| viewModel.getSelectedZone() == null) {
            return;
        }
        Date activeParkingStartingTime = response.getData().getActiveParkingStartingTime(keyboardUtils);
        String time = keyboardUtils.convertToTime(activeParkingStartingTime);
        ParkingReservationDialog.newInstance(time, viewModel.getSelectedCity().getCityName(),
                viewModel.getSelectedZone().getName(),
                viewModel.getReservationDetails()).show(getChildFragmentManager(), ParkingReservationDialog.TAG);
    }

    /**
     * Shows the promotion banner
     *
     * @param response the response of sending an parking
     */
    private void showPromotion(SendParkingActionResponse response) {
        // Only the first promotion is used, and it is kept in the field for the click handler.
        // Screens at minimum density and promotions without an image load nothing and get no click
        // handler. The image path gets a language shortcut through keyboardUtils, then Glide loads
        // it into promotionImage.
        if (response.getPromotions() != null && !response.getPromotions().isEmpty()) {
            promotion = (Promotion) response.getPromotions().get(0);
            if (!keyboardUtils.isMinScreenDensity(requireContext()) && !TextUtils.isEmpty(promotion.getImage())) {
                StringBuilder imagePath = new StringBuilder(promotion.getImage());
                keyboardUtils.concatenateLanguageShortcut(imagePath, viewModel.getLanguage());
                Glide.with(requireContext())
                        .load(imagePath.toString())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // onStop sets the promotion to null. Returning true tells Glide
                                // the resource was handled, so an image that arrives after that is
                                // not set on the view.
                                if (promotion == null) {
                                    return true;
                                }

                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int screenHeight = displayMetrics.heightPixels;
                                int imageMiniHeight = resource.getMinimumHeight();

                                // Compares the free height below parkingInfoText with the image's
                                // minimum height. If the image does not fit and the bar does not
                                // fit either, the bar fades out with nothing in its place. If the
                                // image does not fit but the bar does, nothing changes. If the
                                // image fits, the bar gives way to the banner, or to the time
                                // texts on later iterations.
                                if (screenHeight - (parkingInfoText.getY() + parkingInfoText.getHeight()) < imageMiniHeight) {
                                    // screen cannot fit the image
                                    if (!canFitNavBar()) {
                                        animatePromotion(false);
                                    }
                                } else {
                                    // screen can fit image, navbar should fade away, and image should
                                    // show
                                    animatePromotion(true);
                                }
                                String longDescription = promotion.getLongDescription();
                                if (!TextUtils.isEmpty(longDescription)) {
                                    promotionImage.setContentDescription(longDescription);
                                }
                                // Returning false lets Glide go on and set the drawable into
                                // promotionImage.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; the screen
                                // adds nothing of its own.
                                return false;
                            }
                        })
                        .into(promotionImage);
                PSafeClickClass.setSafeOnClickListener(promotionImage, this::onViewClick);
            }
        }
    }

    /**
     * Opens city selection only for a true value.
     */
    private void onCitySelectionRequested(Boolean requested) {
        if (requested != null && requested) {
            showCitySelection();
        }
    }

    /**
     * Null codes are ignored; any other code goes to requestPermissionsForCode.
     */
    private void onRequestCode(Integer requestCode) {
        if (requestCode != null) {
            requestPermissionsForCode(requestCode);
        }
    }

    /**
     * Passes five localized texts and the view model's reminder data, and shows the dialog under
     * the tag dialog_permissions_reminder.
     */
    private void showPermissionsReminder() {
        PermissionsReminderDialog.newInstance(stringsProvider.getString("Permissions_Reminder_Title"),
                stringsProvider.getString("Permissions_Reminder_Text_Android"),
                stringsProvider.getString("Permissions_Reminder_PositiveButton"),
                stringsProvider.getString("Permissions_Reminder_NegativeButton"),
                stringsProvider.getString("Permissions_Reminder_NeverButton"),
                viewModel.getPermissionsReminderData()).
                show(getChildFragmentManager(), "dialog_permissions_reminder");
    }

    /**
     * Returns early when a CitySelectionDialog is already attached under its tag. When the dialog
     * is shown, the voice command context switches to city selection.
     */
    private void showCitySelection() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag(CitySelectionDialog.TAG) != null) {
            // dialog is already shown
            return;
        }
        CitySelectionDialog.newInstance().show(getChildFragmentManager(), CitySelectionDialog.TAG);
        viewModel.setVoiceCommandContext(VoiceCommandContext.CITY_SELECTION);
    }

    private void onZoneSelectionRequested(Boolean requested) {
        if (requested != null && requested) {
            showStaticZoneSelection();
        }
    }

    /**
     * Finishes the hosting activity only for a true value.
     */
    private void onFinishRequested(Boolean finish) {
        if (finish != null && finish) {
           requireActivity().finish();
        }
    }

    /**
     * Unlike city selection, this does not check for a dialog already shown. The voice command
     * context switches to zone selection.
     */
    private void showStaticZoneSelection() {
        StaticZoneSelectionDialog.newInstance().show(getChildFragmentManager(), StaticZoneSelectionDialog.TAG);
        viewModel.setVoiceCommandContext(VoiceCommandContext.ZONE_SELECTION);
    }

    /**
     * Shows the zazti description as a long snackbar anchored on rootView.
     */
    private void showZaztiSnackbar() {
        Snackbar.make(rootView,
                stringsProvider.getString("ParkingScreen_ZaztiSnackBar_Description"),
                Snackbar.LENGTH_LONG).show();
    }

    private void onDynamicLocationRequested(Boolean show) {
        if (show != null && show) {
            showDynamicLocationDialog();
        }
    }

    /**
     * Null cars are ignored.
     */
    private void onCarChanged(Car car) {
        if (car != null) {
            updateCarInfo(car);
        }
    }

    /**
     * Writes a description only when touch exploration is on; otherwise the view keeps whatever
     * description it had. The parts are joined with ". ", so a city, a zone and a hint become
     * "City. Zone. Hint".
     */
    private void setAccessibilityDescription(View view, String part1, String part2, @Nullable String part3) {
        if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
            view.setContentDescription(part1 + ". " + part2 + ". " + part3);
        }
    }

    /**
     * Colors the personal area text and the stroke of its top drawable with the user's color
     * resource. A missing resource leaves the style untouched. The top compound drawable (index 1)
     * must be a LayerDrawable whose second layer is a GradientDrawable; the stroke width is a
     * dimension resource rounded to whole pixels. Any other drawable is left as it is, and a layer
     * list with fewer than two layers is caught and ignored.
     */
    private void applyPersonalAreaStyle() {
        // apply styles dynamically
        int color;
        try {
            color = ContextCompat.getColor(requireContext(), viewModel.getUserColorRes());
        } catch (Resources.NotFoundException e) {
            // ignore
            return;
        }

        // text color
        personalAreaText.setTextColor(color);

        Drawable[] drawables = personalAreaText.getCompoundDrawables();
        if (drawables != null && drawables.length > 2) {
            Drawable drawable = drawables[1]; // the top drawable is at the index 1
            if (drawable instanceof LayerDrawable) {
                try {
                    Drawable stroke = ((LayerDrawable) drawable).getDrawable(1);
                    if (stroke instanceof GradientDrawable) {
                        int width = Math.round(getResources().getDimension(R.dimen.parking_personal_area_stroke));
                        ((GradientDrawable) stroke).setStroke(width, color);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Any non-null value, true or false, opens the zones dialog.
     */
    private void onZonesRequested(Boolean requested) {
        // call zones dialog
        if (requested != null) {
            showParkingZonesDialog();
        }
    }

    /**
     * Null is ignored; otherwise the loaded flag decides whether the city row stays tappable.
     */
    private void onCityChanged(Boolean loaded) {
        if (loaded != null) {
            updateCityInfo(loaded);
        }
    }

    /**
     * Updates the zone label
     */
    private void updateZoneLabel(boolean loaded) {
        // Chooses the zone label in this order: the selected zone's name. With a single city: the
        // selection prompt if the city has more than one zone, else the default zone's name, else
        // the default label. With several cities: the prompt if the city parking data has zones,
        // else the default label. The choice is stored in zoneLabel and the city description is
        // rebuilt with it. A true loaded value disables the label.
        zoneText.setEnabled(!loaded);
        ParkingZone zone = viewModel.getSelectedZone();
        if (zone != null && !TextUtils.isEmpty(zone.getName())) {
            // we have a zone, just set the text
            zoneText.setVisibility(View.VISIBLE);
            zoneLabel = zone.getName();
            zoneText.setText(zoneLabel);
        } else {
            if (viewModel.getCities().size() == 1) {
                // we have only one city
                if (viewModel.getCityZones() != null && viewModel.getCityZones().size() > 1) {
                    zoneText.setVisibility(View.VISIBLE);
                    zoneLabel = stringsProvider.getString("ParkingScreen_DialogCityZoneSelectionTitle");
                    zoneText.setText(zoneLabel);
                } else {
                    if (viewModel.getDefaultZone() != null) {
                        // we have a default zone
                        zoneText.setVisibility(View.VISIBLE);
                        zoneLabel = viewModel.getDefaultZone().getName();
                        zoneText.setText(zoneLabel);
                    } else {
                        zoneText.setVisibility(View.VISIBLE);
                        zoneLabel = stringsProvider.getString("ParkingScreen_DefaultZone");
                        zoneText.setText(zoneLabel);
                    }
                }
            } else if (viewModel.getCityParkingData() != null && viewModel.getCityParkingData().getParkingZonesMap() != null &&
                    viewModel.getCityParkingData().getParkingZonesMap().size() > 0) {
                zoneText.setVisibility(View.VISIBLE);
                zoneLabel = stringsProvider.getString("ParkingScreen_DialogCityZoneSelectionTitle");
                zoneText.setText(zoneLabel);
            } else {
                zoneText.setVisibility(View.VISIBLE);
                zoneLabel = stringsProvider.getString("ParkingScreen_DefaultZone");
                zoneText.setText(zoneLabel);
            }
        }

        setAccessibilityDescription(cityContainer, cityText.getText().toString(), zoneLabel,
                stringsProvider.getString("Accessibility_ChooseToChange"));
    }


    /**
     * Any non-null value, true or false, runs the color animation on the zone text.
     */
    private void onTextColorAnimationRequested(Boolean animate) {
        if (animate != null) {
            animateTextColor();
        }
    }

    /**
     * Opens the zone message screen with the zone's message title and description; null zones are
     * ignored.
     */
    private void onZoneMessage(ParkingZone zone) {
        if (zone != null) {
            NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalZoneMessage(zone.getMessageTitle(),
                    zone.getMessageDescription()));
        }
    }

    /**
     * True attaches this screen to deepLinkHandler under TAG, false detaches it, and null does
     * nothing.
     */
    private void onTrackingChanged(Boolean added) {
        if (added != null) {
            if (added) {
                deepLinkHandler.attach(TAG);
            } else {
                deepLinkHandler.detach(TAG);
            }
        }
    }

    /**
     * Null is ignored; otherwise the zone label is rebuilt with the loaded flag.
     */
    private void onZoneUpdated(Boolean loaded) {
        if (loaded != null) {
            updateZoneLabel(loaded);
        }
    }

    private void onMainDialog(MainDialogData data) {
        NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalMainDialog(data));
    }

    /**
     * Requests the account details to catch a parking ended from another source,
     * then schedules the next check
     */
    private void checkParkingEndFromOtherSource() {
        // Runs as timeoutRunnable on the main looper. Scheduling again after the request keeps the
        // ten-minute cycle going until onPause cancels the next run.
        PLogger.info(TAG, "get account details - checking for parking ending from other source",
                null, null,
                PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        viewModel.requestAccountDetails(null, 0, false);
        // reschedule the task
        scheduleTimeout();
    }

    /**
     * Chooses the follow-up from the server answer. Stage one of a reservation shows the
     * reservation dialog, EXTEND and END show the ended dialog, and stage two or OPERATE show the
     * promotion and run the start notice animation. skipNextAnimation is set before that chain
     * starts, so the parking update that follows does not show the info texts at full alpha at
     * once. Null responses and other answers do nothing.
     */
    private void onParkingActionResponse(final SendParkingActionResponse response) {
        if (response != null) {
            switch (response.getData().getAnswer()) {
                case RESERVATION_STAGE_ONE:
                    showParkingReservationDialog(response);
                    break;
                case EXTEND:
                case END:
                    showParkingEndedDialog(response);
                    break;
                case RESERVATION_STAGE_TWO:
                case OPERATE:
                    showPromotion(response);
                    skipNextAnimation = true;
                    startPromotionAnimations();
                    break;
            }
        }
    }

    /**
     * The event type arrives as an enum ordinal under event_zazti_state, or -1 when absent, and is
     * compared with ZaztiEventType ordinals, so the sender must use the same enum order. Events
     * for a car number the view model cannot find are ignored. Auto end marks the event pending,
     * forces a refresh, redraws the car row and refreshes the parking state. A regular event also
     * marks pending and refresh, then calls notifyZaztiEvent and shows the dialog.
     */
    private void onZaztiEvent(Context context, Intent zaztiIntent) {
        int event = zaztiIntent.getIntExtra("event_zazti_state", -1);
        String carNumber = zaztiIntent.getStringExtra("event_car_number");
        Car car = viewModel.findCarByNumber(carNumber);
        if (car != null) {
            viewModel.setZaztiEventCar(car);
            if (event == ZaztiReminderEvent.ZaztiEventType.ZAZTI_AUTO_END.ordinal()) {
                PLogger.info(TAG, "Handling zazti auto end event on Parking fragment", null, null,
                        PLogger.LogService.THIRD_PARTY_LOG,
                        PLogger.LogService.CRASHLYTICS);
                viewModel.setZaztiEventPending(true);
                viewModel.setNeedsRefresh(true);
                updateCarInfo(car);
                viewModel.refreshParkingState();
            } else if (event == ZaztiReminderEvent.ZaztiEventType.ZAZTI.ordinal()) {
                PLogger.debug(TAG, "ZAZTI event, notifying to the server and showing dialog",
                        null, null,
                        PLogger.LogService.THIRD_PARTY_LOG,
                        PLogger.LogService.CRASHLYTICS);
                viewModel.setZaztiEventPending(true);
                viewModel.setNeedsRefresh(true);
                viewModel.notifyZaztiEvent(car);
                viewModel.showZaztiDialog();
            } else if (event == ZaztiReminderEvent.ZaztiEventType.GPS_STATE_CHANGED.ordinal()) {
                PLogger.debug(TAG, "GPS_STATE_CHANGED event, updating bluetooth", null, null,
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                // Zazti is switched off and the user is told only when both the location service
                // and the GPS provider are off; the bluetooth status is updated in every case.
                if (!viewModel.isLocationServiceEnabled() && !viewModel.isGpsProviderEnabled()) {
                    viewModel.setZaztiActive(false);
                    showMessage(stringsProvider.getString("Zazti_UserTurnedOffGPS"), false);
                }
                viewModel.updateBluetoothStatus();
            }
        }
    }

    private void onPermissionRemindersRequested(Boolean show) {
        if (show != null && show) {
            showPermissionsReminder();
        }
    }

    /**
     * A missing status (-1) is ignored. Otherwise the int is an ordinal into
     * ZaztiConnectionStatus. The bluetooth status is always updated, and anything other than
     * SUCCESS also switches zazti off and refreshes the parking state.
     */
    private void onZaztiConnectionStatus(Context context, Intent zaztiStatusIntent) {
        int zaztiStatus = zaztiStatusIntent.getIntExtra("extraZaztiConnectionStatus", -1);
        if (zaztiStatus == -1) {
            return;
        }
        boolean bluetoothEnabled = ZaztiConnectionStatus.values()[zaztiStatus] == ZaztiConnectionStatus.SUCCESS;
        // update bluetooth status
        viewModel.updateBluetoothStatus();
        if (!bluetoothEnabled) {
            viewModel.setZaztiActive(false);
            viewModel.refreshParkingState();
        }
    }

    /**
     * Opens the info screen only for a true value.
     */
    private void onNavigateRequested(Boolean show) {
        if (show != null && show) {
            NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalInfoScreen());
        }
    }

    /**
     * Acts only when the dialog tag is pre_permissions_parking_location and the positive action
     * was chosen. It then requests permissions with code 248, the code that
     * requestLocationPermissions also uses.
     */
    private void onPrePermissionsResult(Context context, Intent ppIntent) {
        if (ppIntent.getExtras() != null) {
            String tag = ppIntent.getExtras().getString("pre_permissions_dialog_tag");
            boolean action = ppIntent.getExtras().getBoolean("pre_permissions_dialog_action");
            if (TextUtils.equals(tag,
                    "pre_permissions_parking_location") && action) {
                // we got positive action, request permissions
                requestPermissionsForCode(248);
            }
        }
    }

    private void onLocationServicesErrorRequested(Boolean show) {
        if (show != null && show) {
            showLocationServicesError();
        }
    }

    /**
     * Tag 248 opens permission settings only with a positive action; tag 695 opens them whatever
     * the action. The matched tag is parsed back to an int, so tag "695" calls
     * openPermissionsSettings(695). Any other tag, or no extras, does nothing.
     */
    private void onPermissionsSettingsResult(Context context, Intent permissionSettingsResult) {
        if (permissionSettingsResult.getExtras() != null) {
            String tag = permissionSettingsResult.getExtras().getString("permissions_settings_tag");
            boolean action = permissionSettingsResult.getExtras().getBoolean("simple_dialog_action");
            if ((action && TextUtils.equals(tag, String.valueOf(248)))
                    || TextUtils.equals(tag, String.valueOf(695))) {
                openPermissionsSettings(tag != null ? Integer.parseInt(tag): -1);
            }
        }
    }

    /**
     * Opens the selected link, passing its own campaign name and source; null links are ignored.
     */
    private void onAppLinkSelected(AppLink link) {
        if (link != null) {
            deepLinkHandler.openAppLink(link,
                    link.getCampaignName(), link.getSource(), null);
        }
    }

    /**
     * Reloads the device list before updating the status, so the status reflects the current
     * devices.
     */
    private void onBtToggled(Context context, Intent btIntent) {
        viewModel.reloadBluetoothDevices();
        viewModel.updateBluetoothStatus();
    }

    private void onZaztiSnackbarRequested(Boolean show) {
        if (show != null && show) {
            showZaztiSnackbar();
        }
    }

    private void onPowerSaveToggled(Context context, Intent powerSaveIntent) {
        // power save mode was toggled
        viewModel.onPowerSaveModeChanged();
    }

    /**
     * Sets the bluetooth text and icon from the view data. With PSettings.debugEnabled, each line
     * break becomes a space and pairs of spaces are collapsed once, so "\r\n" becomes one space
     * and a run of four spaces becomes two; the compat switch also mirrors the active flag. In the
     * other layout the text keeps its line breaks.
     */
    private void onZaztiViewData(ZaztiViewData data) {
        if (data != null) {
            String text = data.getViewText();
            if (PSettings.debugEnabled) {
                text = text.replaceAll("\\r|\\n"," " ).replaceAll("  ", " ");
                autoExtendSwitchCompat.setChecked(data.getIsActive());
            }
            bluetoothText.setText(text);
            bluetoothIcon.setBackground(ContextCompat.getDrawable(requireContext(), data.getIcon()));
        }
    }

    private void onLocationServiceToggled(Context context, Intent locationIntent) {
        // Reloads devices and the bluetooth status only while not parking.
        if (!viewModel.isParking()) {
            viewModel.reloadBluetoothDevices();
            // get bluetooth status
            viewModel.updateBluetoothStatus();}
    }

    /**
     * Updates auto extend UI according to parking status
     *
     * @param status the updated auto extend parking status
     */
    private void updateAutoExtendUi(AutoExtendParkingStatus status) {
        // Acts only in the PSettings.debugEnabled layout and only when the view model reports
        // auto-extend as available; otherwise the views keep their previous state. This fragment
        // is attached as the switch listener each time. Auto-continue disables the switch with 100
        // and shows an icon, with status text 0. Active parking enables the switch, mirrors the
        // saved setting and picks text 0 or 1 from it. Not auto-continue disables with 0 and uses
        // text 3 without an icon. No active parking disables with 0 and uses text 2 with an icon.
        if (PSettings.debugEnabled && status != null) {
            if (viewModel.isAutoExtendAvailable()) {
                autoExtendContainer.setVisibility(View.VISIBLE);
                autoExtendInfoContainer.setVisibility(View.VISIBLE);
                autoExtendSwitch.setOnCheckedChangedListener(this);
                switch (status) {
                    case AUTO_CONTINUE_PARKING:
                        autoExtendSwitch.setDisabled(100);
                        autoExtendIcon.setImageDrawable(
                                ContextCompat.getDrawable(requireContext(),
                                        R.drawable.ic_auto_extend_on));
                        autoExtendIcon.setVisibility(View.VISIBLE);
                        updateAutoExtendStatus(0);
                        break;
                    case ACTIVE_PARKING:
                        autoExtendSwitch.enable();
                        autoExtendSwitch.setChecked(viewModel.isAutoExtendEnabled());
                        autoExtendIcon.setVisibility(View.INVISIBLE);
                        autoExtendIcon.setImageDrawable(null);
                        updateAutoExtendStatus(autoExtendSwitch.isChecked() ? 0 : 1);
                        break;
                    case NOT_AUTO_CONTINUE_PARKING:
                        autoExtendSwitch.setDisabled(0);
                        updateAutoExtendStatus(3);
                        autoExtendIcon.setVisibility(View.INVISIBLE);
                        autoExtendIcon.setImageDrawable(null);
                        break;
                    case NO_ACTIVE_PARKING:
                        autoExtendSwitch.setDisabled(0);
                        updateAutoExtendStatus(2);
                        autoExtendIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                                R.drawable.ic_auto_extend_off));
                        autoExtendIcon.setVisibility(View.VISIBLE);
                        break;
                }
                autoExtendSwitch.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onParkingClick() {
        // While idle, starts a parking unless the view model blocks parking actions. While
        // parking, hands ending to the view model and logs the same event to messageUtils and
        // Leanplum.
        if (!viewModel.isParking()) {
            if (!viewModel.isParkingActionBlocked()) {
                viewModel.sendParkingAction(ParkingAction.START_PARKING);
            }
        } else {
            viewModel.onEndParkingClicked();
            messageUtils.logEvent(getString(R.string.parking_event_end_parking));
            Leanplum.track(getString(R.string.parking_event_end_parking));
        }
    }

    @Override
    protected void observeViewModel() {
        // Called once from onActivityCreated. Every stream is bound to getViewLifecycleOwner, so
        // its observer is removed when the view is destroyed. Many streams carry Boolean triggers,
        // and their handlers treat null, false and true differently, as noted on each handler.
        super.observeViewModel();

        viewModel.getUserName().observe(getViewLifecycleOwner(), this::updatePersonalArea);
        viewModel.getScreenAttached().observe(getViewLifecycleOwner(), this::onTrackingChanged);
        viewModel.getRequestLocationPermissions().observe(getViewLifecycleOwner(), this::requestLocationPermissions);
        viewModel.getPermissionRequestCode().observe(getViewLifecycleOwner(), this::onRequestCode);
        viewModel.getFinishActivity().observe(getViewLifecycleOwner(), this::onFinishRequested);
        viewModel.getCarUpdate().observe(getViewLifecycleOwner(), this::onCarChanged);
        viewModel.getCityUpdate().observe(getViewLifecycleOwner(), this::onCityChanged);
        viewModel.getZoneMessage().observe(getViewLifecycleOwner(), this::onZoneMessage);
        viewModel.getZoneUpdate().observe(getViewLifecycleOwner(), this::onZoneUpdated);
        viewModel.getParkingButtonData().observe(getViewLifecycleOwner(), this::updateParkingButton);
        viewModel.getParkingState().observe(getViewLifecycleOwner(), this::onParkingStateChanged);
        viewModel.getExtraTimeUpdate().observe(getViewLifecycleOwner(), this::onAutoExtendStatusChanged);
        viewModel.getDeepLink().observe(getViewLifecycleOwner(), this::onDeepLink);
        viewModel.getNavBarRefresh().observe(getViewLifecycleOwner(), this::onNavBarRefresh);
        viewModel.getShowCitySelection().observe(getViewLifecycleOwner(), this::onCitySelectionRequested);
        viewModel.getShowZoneSelection().observe(getViewLifecycleOwner(), this::onZoneSelectionRequested);
        viewModel.getShowDynamicLocation().observe(getViewLifecycleOwner(), this::onDynamicLocationRequested);
        viewModel.getShowParkingZones().observe(getViewLifecycleOwner(), this::onZonesRequested);
        viewModel.getAnimateZoneText().observe(getViewLifecycleOwner(), this::onTextColorAnimationRequested);
        viewModel.getMainDialog().observe(getViewLifecycleOwner(), this::onMainDialog);
        viewModel.getParkingActionResponse().observe(getViewLifecycleOwner(), this::onParkingActionResponse);
        viewModel.getShowPermissionsReminder().observe(getViewLifecycleOwner(), this::onPermissionRemindersRequested);
        viewModel.getNavigateToInfoScreen().observe(getViewLifecycleOwner(), this::onNavigateRequested);
        viewModel.getShowLocationServicesError().observe(getViewLifecycleOwner(), this::onLocationServicesErrorRequested);
        viewModel.getAppLink().observe(getViewLifecycleOwner(), this::onAppLinkSelected);
        viewModel.getShowZaztiSnackbar().observe(getViewLifecycleOwner(), this::onZaztiSnackbarRequested);
        viewModel.getZaztiViewData().observe(getViewLifecycleOwner(), this::onZaztiViewData);
        viewModel.getAutoExtendStatus().observe(getViewLifecycleOwner(), this::updateAutoExtendUi);
        viewModel.getShowAvatarTutorial().observe(getViewLifecycleOwner(), this::showAvatarTutorial);
        viewModel.getBluetoothDevice().observe(getViewLifecycleOwner(), this::onBluetoothDevice);
        viewModel.getRouter().observe(getViewLifecycleOwner(), this::onRouterEvent);
        viewModel.getShowRating().observe(getViewLifecycleOwner(), this::showRatingDialog);
        viewModel.getOpenMenu().observe(getViewLifecycleOwner(), this::onMenuRequested);
        viewModel.getRemoveChildren().observe(getViewLifecycleOwner(), this::onChildFragmentsCleanup);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::navigate);
        viewModel.getBusinessPrivateLabel().observe(getViewLifecycleOwner(), this::updateBusinessPrivateLabel);
        viewModel.getExtendedMessage().observe(getViewLifecycleOwner(), this::updateExtendedMessage);
        viewModel.getRemainingTime().observe(getViewLifecycleOwner(), this::updateRemainingTime);
    }

    /**
     * Parses a promotion link id, returning -1 when it is missing or not a number.
     */
    private static int parseLinkId(String linkId) {
        try {
            return Integer.parseInt(linkId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Handles clicks on the views of this screen
     */
    Unit onViewClick(View v) {
        // Single dispatcher, keyed by view id, for every view registered through PSafeClickClass.
        // The Unit return type lets it be passed as this::onViewClick; it always returns null.
        PLogger.logViewInfo(v);
        switch (v.getId()) {
            case R.id.titleImageView:
                deepLinkHandler.onLogoClicked();
                break;
            case R.id.cityContainer:
                viewModel.openCitySelection();
                break;
            case R.id.carContainer:
                openMainDirections();
                break;
            case R.id.bluetoothIcon:
                // The bluetooth icon acts only outside the PSettings.debugEnabled layout and while
                // zazti is not blocked. Most states open zazti settings, each group logging its
                // own event. NO_SIMPLE instead opens the app link whose id is the remote config
                // value SimpleSwitchLinkId (default 0), and logs a lookup failure as an error.
                if (!viewModel.isZaztiBlocked() && !PSettings.debugEnabled) {
                    switch (viewModel.getZaztiState()) {
                        case PARKING_OFF:
                        case OFF:
                            messageUtils.logEvent(getString(R.string.parking_event_zazti_off));
                            NavHostFragment.findNavController(this).navigate(MainGraphDirections.zaztiSettingsDirections());
                            break;
                        case FULL_SET:
                            messageUtils.logEvent(getString(R.string.parking_event_zazti_full_set));
                            NavHostFragment.findNavController(this).navigate(MainGraphDirections.zaztiSettingsDirections());
                            break;
                        case NO_SIMPLE:
                            try {
                                int simpleLink = remoteConfig.getInt("SimpleSwitchLinkId", 0);
                                AppLink link = AppLinksProvider.getInstance().getAppLink(String.valueOf(simpleLink),
                                        AppLinksProvider.AppLinkSearchKey.ID);
                                // link was found in provider, navigate to it
                                deepLinkHandler.openAppLink(link, SourceEnum.SWITCH, "", null);
                                messageUtils.logEvent(getString(R.string.parking_event_zazti_simple));
                            } catch (AppLinkNotFoundException e) {
                                PLogger.error(TAG, e.getMessage(), e,
                                        new HashMap<String, Object>() {{
                                            put("error", e.getMessage());
                                        }}, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);

                            }
                            break;
                        case ALREADY_PARKING_WITHOUT_ZAZTI:
                        case UNAVAILABLE_NOT_NEARBY_CITY:
                        case NO_ENFORCEMENT_AREA:
                        case PARKING_IS_ACTIVE_FROM_ANOTHER_DEVICE:
                        case ACTIVE_FOR_ANOTHER_CAR:
                        case PARTIAL_SET_MISSING_BLE_SERVICE_AND_MISSING_LOCATION:
                        case PARTIAL_SET_MISSING_BLE_NO_PAIRED_DEVICES_AND_MISSING_LOCATION:
                        case PARTIAL_SET_MISSING_BLE_CHOSEN_DEVICES_AND_MISSING_LOCATION:
                            messageUtils.logEvent(getString(R.string.parking_event_zazti_unavailable));
                            NavHostFragment.findNavController(this).navigate(MainGraphDirections.zaztiSettingsDirections());
                            break;
                        case PARTIAL_SET_MISSING_BLE_SERVICES_WITH_LOCATION:
                        case PARTIAL_SET_MISSING_BLE_SERVICES_WITH_LOCATION_AND_POWER_SAVING_MODE:
                        case PARTIAL_SET_MISSING_BLE_NO_PAIRED_DEVICES_WITH_LOCATION:
                        case PARTIAL_SET_MISSING_BLE_NO_PAIRED_DEVICES_WITH_LOCATION_AND_POWER_SAVING_MODE:
                        case PARTIAL_SET_MISSING_BLE_CHOSEN_DEVICE_WITH_LOCATION:
                        case PARTIAL_SET_MISSING_BLE_CHOSEN_DEVICE_WITH_LOCATION_AND_POWER_SAVING_MODE:
                        case PARTIAL_SET_WITH_BLE_AND_MISSING_LOCATION_SERVICES:
                        case PARTIAL_SET_WITH_BLE_AND_MISSING_LOCATION_PERMISSIONS:
                        case PARTIAL_SET_WITH_BLE_AND_MISSING_LOCATION:
                        case PARTIAL_SET_WITH_BLE_AND_POWER_SAVING_MODE:
                        case PARTIAL_SET_WITH_BLE_AND_UNAVAILABLE_ACCURACY:
                        case PARKING_PARTIAL_SET_WITH_BLE_AND_LOCATION_SERVICE:
                            messageUtils.logEvent(getString(R.string.parking_event_zazti_partial_set));
                            NavHostFragment.findNavController(this).navigate(MainGraphDirections.zaztiSettingsDirections());
                            break;
                    }
                }
                break;
            case R.id.businessPrivateLabel:
                // The label has a click handler only while idle, as set by updateParkingButton.
                // Selection opens only when the label has text and the car's server option is
                // BOTH.
                if (!TextUtils.isEmpty(businessPrivateLabel.getText()) &&
                        viewModel.getCurrentCar().getServerBusinessPrivateOption() ==
                        Car.BusinessPrivateOptions.BOTH) {
                    messageUtils.logEvent(getString(R.string.parking_event_business_private));
                    NavHostFragment.findNavController(this).navigate(MainGraphDirections.actionGlobalBusinessPrivateSelection());
                }
                break;
            case R.id.extraTimeButtonImage:
                // The extend event is logged even when the parking action is blocked.
                if (!viewModel.isParkingActionBlocked()) {
                    viewModel.sendParkingAction(ParkingAction.EXTEND_PARKING);
                }
                messageUtils.logEvent(getString(R.string.parking_event_extra_time));
                break;
            case R.id.stickerImage:
                // Banner taps use the stored promotion, and a link id of 0 or less is ignored. The
                // id is parsed to an int for that check and looked up as a string.
                if (promotion != null && parseLinkId(promotion.getLinkId()) > 0) {
                    try {
                        AppLink link = AppLinksProvider.getInstance().getAppLink(String.valueOf(promotion.getLinkId()),
                                AppLinksProvider.AppLinkSearchKey.ID);
                        // link was found in provider, navigate to it
                        if (link != null) {
                            deepLinkHandler.openAppLink(link, SourceEnum.BANNER, "", null);
                            messageUtils.logEvent(getString(R.string.parking_event_banner) + link.getDescription());
                        }
                    } catch (AppLinkNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.content_personal_area_icon:
                NavHostFragment.findNavController(this).navigate(MainGraphDirections.personalAreaDirections(
                        PersonalAreaFragment.DeepLinkAction.NONE.getCode()));
                messageUtils.logEvent(getString(R.string.parking_event_personal_area));
                break;
            case R.id.frameLayout_personal_area:
                NavHostFragment.findNavController(this).navigate(MainGraphDirections.searchParkingDirections(null, null, null));
                messageUtils.logEvent(getString(R.string.parking_event_parking_hunter));
                break;
            case R.id.autoExtendContainer:
                // Toggles auto-extend only in the PSettings.debugEnabled layout, where this
                // container is wired.
                if (PSettings.debugEnabled) {
                    viewModel.toggleAutoExtend();
                }
                break;
        }
        return null;
    }

    @Override
    public Class<ParkingVM> getViewModelClass() {
        return ParkingVM.class;
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        // Configures the toolbar only in the PSettings.debugEnabled layout: small, with no title,
        // no back or menu button, and a right icon routed to onToolbarRightClick; the drawer is
        // enabled. Otherwise only the base setup runs.
        super.setupToolbar(toolbar);
        if (PSettings.debugEnabled) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
            toolbar.setToolbarTitle("");
            toolbar.setBackButtonVisibility(View.GONE);
            toolbar.setRightClickListener(this);
            toolbar.setMenuButtonVisibility(View.GONE);
            toolbar.showRightButton();
            deepLinkHandler.setDrawerEnabled(true);
        }
    }

    @Override
    public void onRightClick() {
        // Chooses the logout question by whether the current car is parking. The dialog is tagged
        // logout_dialog, with disconnect and back buttons.
        boolean carParking = viewModel.getCurrentCar().isParking();
        String messageId;
        if (carParking) {
            messageId = stringsProvider.getString("AccountDetails_Logout_Question_Parking_Active");
        } else {
            messageId = stringsProvider.getString("AccountDetails_Disconnect_Question");
        }
        showDialog(new DialogData("logout_dialog",
                messageId,
                "",
                stringsProvider.getString("AppGeneral_DisconnectApp"),
                stringsProvider.getString("AppGeneral_Back"),
                true, true, false,
                true, 0, 0, 0, ""));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order is: hide the keyboard, attach observers, then load data, start deep link
        // handling and update the location, so the observers are in place before loadData runs.
        // Finally the Parking universal link becomes the current link; a missing link only prints
        // a stack trace.
        super.onActivityCreated(savedInstanceState);
        keyboardUtils.hideKeyboard(requireActivity());
        // listener for view model changes
        observeViewModel();
        viewModel.loadData();
        deepLinkHandler.start();
        viewModel.updateLocation();

        // track parking as deep link
        try {
            AppLink link = AppLinksProvider.getInstance().getAppLink("Parking",
                    AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME);
            deepLinkHandler.setCurrentLink(link);
        } catch (AppLinkNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        fragmentCreated = true;
        super.onCreate(savedInstanceState);
        PLogger.info(TAG, "onCreate", null, null, PLogger.LogService.CRASHLYTICS);
        // The back callback is tied to this fragment's lifecycle, so while the fragment is
        // started, back shows the exit dialog instead of the default navigation.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event, exit dialog
                showExitDialog();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        // From API level Q, background location is a separate permission, so it is added to the
        // request list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requiredPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            requiredPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by the base class is not used. The layout is inflated into rootView
        // without attaching it; initViews searches rootView, and the snackbar anchors to it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_parking, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        PLogger.info(TAG, "onPause", null, null, PLogger.LogService.THIRD_PARTY_LOG,
                PLogger.LogService.CRASHLYTICS);
        // Undoes onResume. Child fragments are removed first, then the pending timeout is
        // cancelled, the pending action and car are cleared, location updates and requests stop,
        // and all ten receivers are unregistered.
        removeChildFragments();
        viewModel.setScreenActive(false);
        viewModel.setPendingAction(null);
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        viewModel.setPendingCar(null);
        viewModel.stopLocationUpdates();
        viewModel.cancelRequests();
        viewModel.onScreenPaused();
        viewModel.setResumed(false);
        EventManager.getInstance().unregister(requireContext(), zaztiReceiverId);
        EventManager.getInstance().unregister(requireContext(), zaztiStatusReceiverId);
        EventManager.getInstance().unregister(requireContext(), carSelectedReceiverId);
        EventManager.getInstance().unregister(requireContext(), prePermissionsReceiverId);
        EventManager.getInstance().unregister(requireContext(), permissionsSettingsReceiverId);
        EventManager.getInstance().unregister(requireContext(), bluetoothDevicesReceiverId);
        EventManager.getInstance().unregister(requireContext(), btToggleReceiverId);
        EventManager.getInstance().unregister(requireContext(), powerSaveReceiverId);
        EventManager.getInstance().unregister(requireContext(), locationToggleReceiverId);
        EventManager.getInstance().unregister(requireContext(), accountDetailsReceiverId);
    }

    @Override
    public void onResume() {
        super.onResume();
        PLogger.info(TAG, "onResume", null, null, PLogger.LogService.THIRD_PARTY_LOG,
                PLogger.LogService.CRASHLYTICS);
        // get parking status
        viewModel.requestAccountDetails(null, 5000, false);
        viewModel.loadServiceUpdates();
        registerReceivers();
        scheduleTimeout();
        // A bluetooth refresh pending in the view model runs once, and its flag is cleared before
        // it runs.
        if (viewModel.shouldRefreshBluetooth()) {
            viewModel.setShouldRefreshBluetooth(false);
            viewModel.reloadBluetoothDevices();
            // update bluetooth status
            viewModel.updateBluetoothStatus();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the promotion and hides the banner, marks it as not shown and asks for a refresh.
        // With the promotion null, a late Glide result is discarded by the listener in
        // showPromotion.
        promotion = null;
        viewModel.setPromotionShown(false);
        viewModel.setNeedsRefresh(true);
        promotionImage.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The UtilsHuawei notice is shown once, as the view model decides, before the views are
        // bound. initViews must run before the parkingButton calls because that field is looked up
        // there.
        if (viewModel.shouldShowHuaweiNotice()) {
            UtilsHuawei.showHuaweiNotice(requireContext(), stringsProvider);
            viewModel.onHuaweiNoticeShown();
        }
        initViews();
        parkingButton.setContent(new ParkingButtonContentModel(stringsProvider, requireContext()));
        parkingButton.refreshContent();
        parkingButton.initState();
    }

    public void initViews() {
        // Looks up every view in rootView and wires clicks to onViewClick through PSafeClickClass.
        // City and zone start with placeholder labels, and the car row shows the view model's
        // number with dashes added by keyboardUtils. The PSettings.debugEnabled flag chooses
        // between two sets of bluetooth view ids and decides whether the auto-extend views exist.
        deepLinkHandler.reset();
        motionLayout = rootView.findViewById(R.id.motionLayout);
        parkingButton = rootView.findViewById(R.id.frameLayout_parking_button);
        parkingButton.setClickListener(this);
        parkingButton.setContent(new ParkingButtonContentModel(stringsProvider, requireContext()));
        parkingButton.refreshContent();
        parkingButton.initState();
        View parkingHunterView = rootView.findViewById(R.id.frameLayout_personal_area);
        personalAreaText = rootView.findViewById(R.id.content_personal_area_icon);
        // Moves the personal area text up by the value of a dimension resource.
        personalAreaText.setTranslationY(getResources().getDimension(R.dimen.parking_personal_area_translation) * -1);
        PSafeClickClass.setSafeOnClickListener(personalAreaText, this::onViewClick);
        PSafeClickClass.setSafeOnClickListener(parkingHunterView, this::onViewClick);
        parkingInfoText = rootView.findViewById(R.id.parking_label_show);
        businessPrivateLabel = rootView.findViewById(R.id.businessPrivateLabel);
        PSafeClickClass.setSafeOnClickListener(businessPrivateLabel, this::onViewClick);
        businessPrivateIcon = rootView.findViewById(R.id.businessPrivateIconImageView);
        remainingTimeText = rootView.findViewById(R.id.remainingTimeShow);
        extendedTimeText = rootView.findViewById(R.id.extendedTimeShow);

        startParkingNoticeText = rootView.findViewById(R.id.startParkingNoticeText);
        startParkingNoticeText.setText(stringsProvider.getString("ParkingScreen_StartParkingNotice"));

        extraTimeIcon = rootView.findViewById(R.id.extraTimeButtonImage);
        PSafeClickClass.setSafeOnClickListener(extraTimeIcon, this::onViewClick);
        extraTimeText = rootView.findViewById(R.id.textView_extra_time);
        extraTimeText.setText(stringsProvider.getString("ParkingScreen_ExtraTime"));
        cityContainer = rootView.findViewById(R.id.cityContainer);
        PSafeClickClass.setSafeOnClickListener(cityContainer, this::onViewClick);
        carContainer = rootView.findViewById(R.id.carContainer);
        PSafeClickClass.setSafeOnClickListener(carContainer, this::onViewClick);
        carIcon = rootView.findViewById(R.id.carIcon);
        cityText = rootView.findViewById(R.id.cityText);
        cityText.setText(stringsProvider.getString("ParkingScreen_CityDilogSelectionTitle"));
        zoneText = rootView.findViewById(R.id.textView_zone_number);
        zoneText.setText(stringsProvider.getString("ParkingScreen_DefaultZone"));

        carNumberTextView = rootView.findViewById(R.id.carNumberTextView);
        nicknameTextView = rootView.findViewById(R.id.nicknameTextView);
        residentTextView = rootView.findViewById(R.id.residentTextView);
        carNumberTextView.setText(keyboardUtils.putDashInCarNumber(viewModel.getCarNumber()));

        setAccessibilityDescription(cityContainer,
                cityText.getText().toString(),
                "",
                stringsProvider.getString("Accessibility_ChooseToChange"));
        setAccessibilityDescription(carContainer,
                stringsProvider.getString("Accessibility_ParkingScreen_CarNumber") +
                        keyboardUtils.putDashInCarNumber(viewModel.getCarNumber()),
                 "",
                stringsProvider.getString("Accessibility_ChooseToChange"));

        PToolbar toolbar = rootView.findViewById(R.id.my_toolbar);
        setupToolbar(toolbar);
        ImageView logoIcon = rootView.findViewById(R.id.titleImageView);
        logoIcon.setContentDescription(stringsProvider.getString("Accessibility_Toolbar_Menu"));
        PSafeClickClass.setSafeOnClickListener(logoIcon, this::onViewClick);
        navBarRecycler = rootView.findViewById(R.id.navBarRecycler);
        // The adapter reports item clicks to onIconMenuItemClicked, and the layout manager lays
        // the icons out horizontally, left to right.
        navBarAdapter = new NavBarAdapter(this::onIconMenuItemClicked, keyboardUtils);
        navBarRecycler.setLayoutManager(new LinearLayoutManager(
                requireContext(), RecyclerView.HORIZONTAL, false));
        navBarRecycler.setAdapter(navBarAdapter);
        promotionImage = rootView.findViewById(R.id.stickerImage);
        if (!PSettings.debugEnabled) {
            bluetoothIcon = rootView.findViewById(R.id.bluetoothIcon);
            PSafeClickClass.setSafeOnClickListener(bluetoothIcon, this::onViewClick);
            bluetoothText = rootView.findViewById(R.id.bluetoothIconText);
        } else {
            autoExtendContainer = rootView.findViewById(R.id.autoExtendContainer);
            PSafeClickClass.setSafeOnClickListener(autoExtendContainer, this::onViewClick);
            bluetoothIcon = rootView.findViewById(R.id.bluetoothIconImageView);
            bluetoothText = rootView.findViewById(R.id.bluetoothIconTextView);
            autoExtendSwitchCompat = rootView.findViewById(R.id.autoExtendSwitch);
            // The compat switch is made non-clickable; it only mirrors state set by
            // onZaztiViewData, while taps on the container go through onViewClick.
            autoExtendSwitchCompat.setClickable(false);
            autoExtendInfoContainer = rootView.findViewById(R.id.autoExtendInfoContainer);
            autoExtendStatusText = rootView.findViewById(R.id.autoExtendStatusText);
            autoExtendSwitch = rootView.findViewById(R.id.switchAutoExtend);
            autoExtendIcon = rootView.findViewById(R.id.autoExtendPictureImageView);
        }
        rootView.findViewById(R.id.newLogoImageView).
                setContentDescription(stringsProvider.getString("Accessibility_PangoLogo"));
        personalAreaText.setContentDescription(
                stringsProvider.getString("Accessibility_PersonalArea"));
        parkingHunterView.setContentDescription(
                stringsProvider.getString("Accessibility_ParkingHunter"));

    }

    @Override
    public void onCheckedChanged(PSwitch pSwitch, boolean isChecked) {
        // Only the auto-extend switch updates the status text (0 when checked, 1 when unchecked)
        // and logs an event, whose text is a string resource only when unchecked. The view model
        // is told about every switch change by id.
        if (pSwitch.getId() == R.id.switchAutoExtend) {
            updateAutoExtendStatus(isChecked ? 0 : 1);
            String toastMessage = isChecked ? "" : getString(R.string.parking_event_auto_extend_off);
            messageUtils.logEvent(toastMessage);
        }
        viewModel.onSwitchChanged(pSwitch.getId(), isChecked);
    }
}
