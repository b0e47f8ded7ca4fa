/*
 * Hosts the main navigation graph, the side drawer, the promotion banner and a delayed loading
 * overlay, and routes every app link from drawer clicks, banner taps, view-model events and web
 * broadcast events to a destination. All routes go through openAppLink. It sends native links to
 * navigateToAppLink, banner-sourced or popup links to openHtml5Link, and everything else to
 * openWebLink, and then marks the matching drawer row as selected. The drawer items and several
 * flags live in the MainVM instance, so it must be created before initViews and observeViewModel
 * run. The selection fields and the drawer lock mode are shared by the click, loading and
 * drawer-toggle callbacks.
 */
package com.talberel.pangoandroid.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.leanplum.Leanplum;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.ListDrawerAdapter;
import com.talberel.pangoandroid.base.PBaseActivity;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.dialogs.PSimpleDialog;
import com.talberel.pangoandroid.dialogs.ServerErrorDialog;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.DrawerItem;
import com.talberel.pangoandroid.entities.IDrawerItem;
import com.talberel.pangoandroid.entities.InterstitialAppLink;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.PromotionBanner;
import com.talberel.pangoandroid.entities.PromotionScreenId;
import com.talberel.pangoandroid.entities.ScreenTypeConstants;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.enums.Html5Type;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.events.IMainActivityListener;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.firebase.PFirebaseRemoteConfig;
import com.talberel.pangoandroid.fragments.ParkingFragmentDirections;
import com.talberel.pangoandroid.fragments.PersonalAreaFragment;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.DeepLinksHelper;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.IconUrlManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.views.AnimationsFramesFactory;
import com.talberel.pangoandroid.views.PAnimationDrawable;
import com.talberel.pangoandroid.views.PAnimationDrawableImageView;
import com.talberel.pangoandroid.vm.MainVM;
import com.talberel.pangoandroid.zazti.BluetoothToggleReceiver;
import com.talberel.pangoandroid.zazti.PowerModeToggleReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class MainActivity extends PBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IMainActivityListener {

    /** Whether the main screen is in front (the older zazti code plays its sound instead of notifying then). */
    public static boolean sIsRunning;

    /** The older shell's screen in front (PangoActivity's web link screen sets it); the main screens are the nav host's. */
    public PangoFragment mActiveFragment;

    /**
     * Every log line from this activity is tagged with BootActivity's simple name, not
     * MainActivity's.
     */
    private static final String logTag = BootActivity.class.getSimpleName();
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    SharedPrefManager sharedPrefManager;
    @Inject
    DataManager dataManager;
    @Inject
    AccountManager accountManager;
    @Inject
    LanguageManager languageManager;
    @Inject
    PangoNotificationManager notificationManager;
    @Inject
    protected PFirebaseAnalytics firebaseAnalytics;
    private MainVM mainVM;
    private DrawerLayout drawerLayout;
    private ConstraintLayout drawerContent;
    private ListDrawerAdapter drawerAdapter;
    private ListView drawerList;
    private TextView headerTitle;
    private TextView contactEmailText;
    private ImageView avatarImage;
    private ActionBarDrawerToggle drawerToggle;
    private String eventSubscriptionId;
    /**
     * Registered in onResume and unregistered in onPause, so Bluetooth state broadcasts reach it
     * only while the activity is in the foreground.
     */
    private final BluetoothToggleReceiver bluetoothToggleReceiver = new BluetoothToggleReceiver();
    /**
     * Registered in onCreate and unregistered in onDestroy, both only on Lollipop and later, so
     * the same version check has to guard both calls.
     */
    private final PowerModeToggleReceiver powerModeToggleReceiver = new PowerModeToggleReceiver();
    /**
     * The last banner accepted by the banner observer, kept so a tap on the banner image can read
     * its link id, image path, promotion code and coupon id; it is set to null when a banner
     * arrives with an unusable image.
     */
    private PromotionBanner promotionBanner;
    /**
     * The drawer entry currently treated as open. onItemClick compares link ids against it to
     * ignore a second tap on the same entry.
     */
    private IDrawerItem selectedDrawerItem = null;
    private ImageView bannerImage;
    private PAnimationDrawableImageView loadingAnimation;
    private FrameLayout loadingContainer;
    /**
     * Bound to the main looper, so the delayed loading runnable always touches views on the UI
     * thread; openUrl and onPause cancel its pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by a drawer click and consumed by the toggle's onDrawerClosed callback, so navigation for a clicked
     * item is deferred until that callback fires and then cleared so it runs once.
     */
    private IDrawerItem pendingDrawerItem;
    /**
     * Written by the toggle's onDrawerStateChanged callback: true when the new state is STATE_DRAGGING, false when it
     * is STATE_IDLE, and left unchanged for any other state.
     */
    private boolean isDrawerDragging;

    /**
     * Resolves the parking link by its universal link name. When the provider has no such link, it
     * builds one locally with the same universal name, so callers never receive null.
     */
    private AppLink getParkingAppLink()
    {
        AppLink appLink;
        try
        {
            appLink = AppLinksProvider.getInstance().findAppLink("Parking",
                    AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME);
        }
        catch (AppLinkNotFoundException e)
        {
            // This locally built link is a fresh object each time, so two fallback calls return
            // distinct instances that share the same link id.
            appLink = new AppLink();
            appLink.setDescription("ParkingMenuItem");
            appLink.setLinkId(16);
            appLink.setLinkType(1);
            appLink.setUniversalLinkName("Parking");
        }

        return appLink;
    }

    /**
     * Opens a drawer entry with SIDE_MENU as the source. An entry without a link falls back to the
     * parking link and has that link stored into it, so later link-id comparisons in
     * indexOfAppLink and onItemClick can match it.
     */
    private void openDrawerItem(IDrawerItem selectedItem)
    {
        AppLink appLink = (selectedItem.getAppLink() != null ? selectedItem.getAppLink() : getParkingAppLink());
        // The selection is recorded before openAppLink runs, so the duplicate-tap check in
        // onItemClick already sees this entry while navigation is in progress.
        selectedDrawerItem = selectedItem;
        if (selectedItem.getAppLink() == null) {
            selectedDrawerItem.setAppLink(appLink);
        }
        openAppLink(appLink,SourceEnum.SIDE_MENU,"",null);
    }

    /**
     * Inflates the side menu into its stub, wires the drawer list, header and toggle, and then
     * calls hideProgress to fill and unlock the drawer. This needs mainVM to exist already,
     * because hideProgress reads its drawer items.
     */
    private void initViews() {
        ViewStub stub = findViewById(R.id.side_menu);
        // A remote config value of exactly 1 selects side_menu_content; any other value, including
        // a missing one, selects side_menu_content_new.
        if (PFirebaseRemoteConfig.INSTANCE.getRemoteConfig().getLong("side_menu_header_type") == 1) {
            stub.setLayoutResource(R.layout.side_menu_content);
        } else {
            stub.setLayoutResource(R.layout.side_menu_content_new);
        }
        // The stub has to be inflated before the findViewById calls below, because title,
        // contactEmail, avatar, drawer_list and drawer_header may only exist inside the inflated
        // layout.
        View inflated = stub.inflate();
        bannerImage = findViewById(R.id.bannerImage);
        loadingAnimation = findViewById(R.id.loading_animation);
        loadingContainer = findViewById(R.id.simple_loader);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);
        // The drawer follows the current language's direction, so the side it opens from flips for
        // right-to-left languages.
        drawerLayout.setLayoutDirection(languageManager.getCurrentLanguage().getDirection());
        drawerContent = inflated.findViewById(R.id.drawer_content);
        drawerAdapter = new ListDrawerAdapter(this);
        drawerList= findViewById(R.id.drawer_list);
        drawerList.setAdapter(drawerAdapter);
        headerTitle = findViewById(R.id.title);
        contactEmailText = findViewById(R.id.contactEmail);
        avatarImage = findViewById(R.id.avatar);
        findViewById(R.id.drawer_header).setOnClickListener(this);

        // The drawer starts locked closed. It stays that way until hideProgress finds drawer items
        // and unlocks it, so an empty menu cannot be opened.
        if (drawerList != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContent);
            drawerList.setOnItemClickListener(this);
        }

        // The overridden callbacks onDrawerOpened and onDrawerClosed swap descendant focusability,
        // and onDrawerOpened also hides the keyboard. onDrawerClosed is where a deferred drawer
        // click is finally opened, onDrawerStateChanged tracks dragging, and onDrawerSlide
        // brings the drawer view to the front while keeping the toggle's default behaviour through
        // super.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
             @Override
             public void onDrawerOpened(View drawerView) {
                  drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                  utils.hideKeyboard(MainActivity.this);
             }

             // This is the only place pendingDrawerItem is opened. If onDrawerClosed is never called after a
             // click, the click selects a row but never navigates.
             @Override
             public void onDrawerClosed(View drawerView) {
                  drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                  if (pendingDrawerItem != null) {
                      openDrawerItem(pendingDrawerItem);
                      pendingDrawerItem = null;
                  }
             }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    isDrawerDragging = true;
                } else if (newState == DrawerLayout.STATE_IDLE) {
                    isDrawerDragging = false;
                }
            }

            // The child is brought to the front and the layout is relaid on every offset change,
            // so the drawer draws above the content at every step of the slide.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }
         };

        // With touch exploration on, a close header is added as the first list row. This shifts
        // every row position by one, which onItemClick undoes by subtracting getHeaderViewsCount;
        // for example, tapping list position 3 selects drawer item 2.
        if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(this)) {
            View header = LayoutInflater.from(this).inflate(R.layout.drawer_item_header, null, false);
            TextView closeText = header.findViewById(R.id.drawer_header_close);
            closeText.setText(stringsProvider.getString("Accessibility_MenuDrawer_Close"));
            header.setOnClickListener(this);
            drawerList.addHeaderView(header);
        }
        hideProgress();
    }

    /**
     * Returns true only when the entry has a link whose universal link name equals the given name
     * exactly; entries without a link or without a name never match.
     */
    private boolean hasUniversalLinkName(IDrawerItem drawerItem, String name) {
        AppLink appLink = drawerItem.getAppLink();
        if (appLink != null) {
            String universalLinkName = appLink.getUniversalLinkName();
            return universalLinkName != null && universalLinkName.equals(name);
        }
        return false;
    }

    /**
     * Handler for the "navigate_to_app_link_from_web" broadcast, registered in onResume. The extra
     * is treated as a universal link name and opened through showMessage; an intent with no extras
     * is ignored.
     */
    private void onNavigateToAppLinkEvent(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            showMessage(intent.getStringExtra("navigate_to_app_link_extra"));
        }
    }

    /**
     * @return the parking drawer item. If there is none, a parking item is created and the drawer is locked.
     */
    private IDrawerItem findOpeningDrawerItem() {
        // Only the first entry named "Parking" is taken. A null or empty item list goes straight
        // to the fallback below.
        IDrawerItem parkingDrawerItem = null;
        if (mainVM.getDrawerItems() != null && !mainVM.getDrawerItems().isEmpty()) {
            for (IDrawerItem item : mainVM.getDrawerItems()) {
                if (hasUniversalLinkName(item, "Parking")) {
                    parkingDrawerItem = item;
                    break;
                }
            }
        }

        // The fallback entry is built around getParkingAppLink, so its link id is whatever that
        // method produced, either the provider's parking link or the locally built one.
        if (parkingDrawerItem == null) {
            PLogger.error(logTag, "getOpeningDrawerItem()  - menu items are null!." +
                    " returning parking fragment and locking the drawer.", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            AppLink parkingLink = getParkingAppLink();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContent);
            parkingDrawerItem = new DrawerItem("parking", "", "", parkingLink, parkingLink.getLinkId(), "", true, false, "");
        }

        return parkingDrawerItem;
    }

    /**
     * Subscribes to every MainVM event stream with this activity as the first argument of each
     * observe call. Router, navigation and fuelling events become NavController navigations, loading
     * events drive the delayed overlay, police events open the police link, and banner events
     * update the banner image.
     */
    private void observeViewModel() {
        mainVM.getRouterEvents().observe(this, new Observer<RouterEnum>() {
            @Override
            public void onChanged(@Nullable RouterEnum re) {

                if (re != null) {
                    switch (re) {
                        // The three auth routes differ only in which flag is true: LOGIN passes
                        // all false, SMS sets the first flag, and NO_CAR_LOGIN sets the second.
                        // Any other router value is ignored.
                        case LOGIN:
                            Navigation.findNavController(MainActivity.this, R.id.main_nav_host_fragment).navigate(MainGraphDirections.authDirections(false, false, false));
                            break;
                        case SMS:
                            Navigation.findNavController(MainActivity.this, R.id.main_nav_host_fragment).navigate(MainGraphDirections.authDirections(true, false, false));
                            break;
                        case NO_CAR_LOGIN:
                            Navigation.findNavController(MainActivity.this, R.id.main_nav_host_fragment).navigate(MainGraphDirections.authDirections(false, true, false));
                            break;
                    }
                }
            }
        });

        // true schedules the loading overlay through showSnackbar and false dismisses it through
        // openUrl. The string passed is only the log tag used in their log lines, and a null value
        // does nothing.
        mainVM.getLoadingEvents().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show != null) {
                    if (show) {
                        showSnackbar(logTag);
                    } else {
                        openUrl(logTag);
                    }
                }
            }
        });

        mainVM.getNavigationEvents().observe(this, new Observer<NavDirections>() {
            @Override
            public void onChanged(@Nullable NavDirections nd) {
                if (nd != null) {
                    Navigation.findNavController(MainActivity.this, R.id.main_nav_host_fragment).navigate(nd);
                }
            }
        });

        // Only a true value reacts, by opening the link whose universal name is "Police"; false
        // and null are ignored.
        mainVM.getPoliceEvents().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isActived) {
                if (isActived != null) {
                    if (isActived) {
                        showMessage("Police");
                    }
                }
            }
        });

        // A banner is shown only when its big image path is longer than 5 characters. For example,
        // "a.png" has length 5 and is rejected, which hides the banner and clears promotionBanner.
        mainVM.getPromotionBannerEvents().observe(this, new Observer<PromotionBanner>() {
            @Override
            public void onChanged(@Nullable PromotionBanner banner) {
                if (banner != null) {
                    if (!TextUtils.isEmpty(banner.getBigImage()) && banner.getBigImage().length() > 5) {
                        bannerImage.setVisibility(View.VISIBLE);
                        StringBuilder imageUrl = new StringBuilder(banner.getBigImage());
                        // The language shortcut is added to the image URL through utils, so each
                        // language loads its own banner image.
                        imageUrl = utils.concatenateLanguageShortcut(imageUrl, languageManager.getLanguageShortcut());
                        IconUrlManager.loadBanner(imageUrl.toString(), 0, bannerImage, 0);
                        // The click listener is set only when a banner is accepted, so onClick
                        // reaches onBannerClick only for an image that has been loaded at least
                        // once.
                        bannerImage.setOnClickListener(MainActivity.this);
                        promotionBanner = banner;
                    } else {
                        PLogger.error(logTag, "banner image is empty", null, null, PLogger.LogService.THIRD_PARTY_LOG,
                                PLogger.LogService.CRASHLYTICS);
                        promotionBanner = null;
                        onLogout();
                    }
                }
            }
        });

        // The side menu's items arrive from the server after the views exist: the drawer is
        // filled again with them.
        mainVM.getDrawerItemsEvents().observe(this, items -> hideProgress());

        // A failed server call shows the server's error text in the server error dialog.
        mainVM.getServerErrorEvent().observe(this, key -> {
            if (key != null) {
                onError(stringsProvider.getString(key));
            }
        });

        // Unlike the other observers, this one is declared without @Nullable but still checks for
        // null before navigating.
        mainVM.getFuellingDialogEvents().observe(this, new Observer<NavDirections>() {
            @Override
            public void onChanged(NavDirections navDirections) {
                PLogger.debug(logTag, "getShowFuellingDialogMainVM", null, null,
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                if (navDirections != null) {
                    Navigation.findNavController(MainActivity.this, R.id.main_nav_host_fragment).navigate(navDirections);
                }
            }
        });
    }

    /**
     * Looks up an app link by universal link name and opens it with source NONE. An unknown name
     * is only printed and leaves the current screen unchanged.
     */
    @Override
    public void showMessage(String description) {
        try {
            openAppLink(AppLinksProvider.getInstance().findAppLink(description,
                    AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME), SourceEnum.NONE, "", null);

        } catch (AppLinkNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the interstitial to show, or returns null. While the interstitial count is 0 it
     * returns the first sticky link; if none is sticky it stores count 1 and returns null. After
     * that, when canShowInterstitial allows it, it returns the first link not yet shown, marking
     * it as shown unless it is sticky.
     */
    public AppLink getInterstitialAppLink() {

        AppLink interstitialAppLink;

        // Without an account there are no HTML links to filter, so the method logs and returns
        // null.
        if (accountManager.getAccount() != null) {
            ArrayList<InterstitialAppLink> links = AppLinksProvider.getInstance()
                    .findInterstitialLinks(accountManager.getAccount().getHtmlLinks(),
                            sharedPrefManager.getShownLinkIds());

            // This empty placeholder stays the candidate when no unshown link is found, and the
            // URL check below then decides whether anything is returned.
            interstitialAppLink = new InterstitialAppLink();
            if (sharedPrefManager.getInterstitialCount() == 0) {
                for (InterstitialAppLink link : links) {
                    String html5Info;
                    if (link.isSticky()) {
                        interstitialAppLink = link;
                        html5Info = interstitialAppLink.getLinkURL();
                        PLogger.info(logTag, "html5 link:" + html5Info + "linkItemId=" + link.getLinkId()
                                + " url=" + link.getLinkURL(), null, null, PLogger.LogService.CRASHLYTICS,
                                PLogger.LogService.THIRD_PARTY_LOG);
                        return interstitialAppLink;
                    }
                }
                // The count moves to 1 only when no sticky link was found. While a sticky link
                // exists, the count stays 0 and the same sticky link is returned on every call.
                sharedPrefManager.setInterstitialCount(1);
                return null;
            } else if(sharedPrefManager.canShowInterstitial()) {
                PLogger.info(logTag, "interstitial(html5) links-", null, null,
                        PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
                String html5Info;

                for (InterstitialAppLink link : links) {
                    if (!link.getWasShownToUser()) {
                        interstitialAppLink = link;
                        html5Info = interstitialAppLink.getLinkURL();
                        PLogger.info(logTag, "html5 link:" + html5Info + "linkItemId=" + link.getLinkId()
                                + " url=" + link.getLinkURL(), null, null, PLogger.LogService.CRASHLYTICS,
                                PLogger.LogService.THIRD_PARTY_LOG);
                        break;
                    }
                }

                // A URL that is null or does not contain "http" makes the method return null; this
                // also covers the placeholder when every link has already been shown.
                String url = interstitialAppLink.getLinkURL();
                if (url != null && url.contains("http")) {
                    // Sticky links are never recorded as shown, so they stay eligible on later
                    // calls; non-sticky links are recorded and filtered out by
                    // findInterstitialLinks next time.
                    if (!interstitialAppLink.isSticky()) {
                        sharedPrefManager.markLinkShown(interstitialAppLink.getLinkId());
                    }
                    return interstitialAppLink;
                } else {
                    PLogger.error(logTag, "link url is null(might have shown all html links)! routing to main activity.", null, null,
                            PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
                    return null;
                }
            }
            else {
                // The else branch covers a non-zero count when canShowInterstitial returns false,
                // so the method returns null.
                PLogger.error(logTag, "needs to wait more time in order to show another link. routing to main activity.", null, null,
                        PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
                return null;
            }
        } else {
            PLogger.error(logTag, "InterstitialAppLinks is null", null, null,
                    PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
            return null;
        }
    }

    /**
     * Dismisses the loading overlay. Removing the pending runnable first means a load that
     * finishes within the 500 ms delay set in showSnackbar never shows the overlay at all.
     */
    @Override
    public void openUrl(String url) {
        handler.removeCallbacks(showLoadingRunnable);
        AccessibilityUtils.Actions.INSTANCE.sendAccessibilityAnnouncement(stringsProvider.getString("Accessibility_LoadingDone"), loadingContainer.getContext());

        loadingContainer.setVisibility(View.GONE);
        loadingAnimation.stopAnimation();
        // Passing false re-enables the drawer through setBottomBarVisible, unless the current
        // screen is one that keeps it locked.
        setBottomBarVisible(false);
        PLogger.info(logTag, "Loading Indicator dismiss: " + url, null, null,
                PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerContent);
    }

    /**
     * Opens the stored banner's link as a BANNER source, which openAppLink always sends to
     * openHtml5Link. It then logs an analytics event and applies the banner's promotion code and
     * coupon. A link id that does not resolve skips all of this, including the promotion.
     */
    public void onBannerClick() {
        int promotionId;
        AppLink promotionAppLink;
        if (promotionBanner != null) {
            // The server's string id is converted to an int and back to text, so the ID lookup
            // uses the converted number's decimal form.
            promotionId = utils.PangoServerStringToInt(promotionBanner.getLinkId());
            try {
                promotionAppLink = AppLinksProvider.getInstance().findAppLink(String.valueOf(promotionId),
                        AppLinksProvider.AppLinkSearchKey.ID);
                NavController navController = ((NavHostFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.main_nav_host_fragment)).getNavController();
                // The analytics screen name is the current destination's label when that is
                // non-null, or empty, followed by the banner_top string.
                String screenTitle = (navController.getCurrentDestination().getLabel() != null) ? navController.getCurrentDestination().getLabel().toString() : "";
                String screenName = screenTitle + getString(R.string.banner_top);
                String imageName = "";
                firebaseAnalytics.logEvent(screenName);
                // The image description is the part after the last slash, for example
                // "img/promo.png" gives "promo.png". A path without a slash leaves it empty.
                if (promotionBanner != null && promotionBanner.getBigImage() != null && promotionBanner.getBigImage().contains("/"))
                    imageName = promotionBanner.getBigImage().substring(promotionBanner.getBigImage().lastIndexOf('/') + 1);
                // The link may open a screen with its own banner (or none), which replaces
                // promotionBanner, so the tapped banner's promotion is read before it opens.
                PromotionBanner tapped = promotionBanner;
                openAppLink(promotionAppLink, SourceEnum.BANNER, imageName, null);
                mainVM.applyPromotion(tapped.getPromotionCode(), tapped.getCouponId());
            } catch(AppLinkNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The position indexes mainVM's drawer items, not ListView rows, so it must not include the
     * accessibility header offset. The list is redrawn only when scrollToItem is true.
     */
    public void selectDrawerItem(int position, boolean scrollToItem) {
        selectedDrawerItem = mainVM.getDrawerItems().get(position);
        drawerAdapter.setSelectedPosition(position);
        // scrollToItem is reused as the checked state, so a call with false leaves the row
        // unchecked in the ListView while the adapter still records the position.
        drawerList.setItemChecked(position, scrollToItem);

        if (scrollToItem) {
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a native link's universal name to a navigation graph direction and navigates. Nothing
     * happens when the name is null or a fragment is already tagged with that name, and several
     * names also require account permissions or the current tab to differ.
     */
    public void navigateToAppLink(AppLink appLink, Bundle bundle) {
        NavDirections directions = null;

        if (appLink != null) {
            String universalLinkName = appLink.getUniversalLinkName();

            if (universalLinkName != null && getSupportFragmentManager().findFragmentByTag(universalLinkName) == null) {
                if (TextUtils.equals(universalLinkName, "PersonalDetails")) {
                    // Like the MyServices and EditVehicle branches, this branch checks for a null
                    // account before reading its permissions.
                    if (accountManager.getAccount() != null && accountManager.getAccount().isAllowedEditPersonalDetails()) {
                        directions = MainGraphDirections.personalDetailsDirections();
                    }
                } else if (TextUtils.equals(universalLinkName, "MyProfile")) {
                    // When the personal area is already the current destination, the method
                    // returns early, so the back stack is left untouched.
                    if (getSelectedTab() == R.id.navigation_personal_area) {
                        return;
                    }
                    directions = MainGraphDirections.personalAreaDirections(PersonalAreaFragment.DeepLinkAction.NONE.getCode());
                } else if (TextUtils.equals(universalLinkName, "MyServices")) {
                    if (accountManager.getAccount() != null && accountManager.getAccount().isPackageAllow()) {
                        directions = MainGraphDirections.personalAreaDirections(PersonalAreaFragment.DeepLinkAction.SERVICES.getCode());
                    }
                } else if (TextUtils.equals(universalLinkName, "EmailUpdate")) {
                    if (accountManager.getAccount() != null && accountManager.getAccount().isAllowedEditPersonalDetails()) {
                        directions = MainGraphDirections.personalDetailsDirections();
                    }
                } else if (TextUtils.equals(universalLinkName, "Settings")) {
                    directions = MainGraphDirections.settingsDirections();
                } else if (TextUtils.equals(universalLinkName, "bluetooth")) {
                    directions = MainGraphDirections.bluetoothDirections();
                } else if (TextUtils.equals(universalLinkName, "EditVehicle")) {
                    if (accountManager.getAccount() != null && accountManager.getAccount().isAllowedEditCars()) {
                        directions = MainGraphDirections.editDirections(false);
                    }
                } else if (TextUtils.equals(universalLinkName, "CarWash") && accountManager.getAccount() != null) {
                    // Each car wash status maps to its own screen; the registration screen
                    // receives whether registration is allowed.
                    switch (accountManager.getAccount().getShtifomatStatus()) {
                        case Registered: {
                            directions = MainGraphDirections.carWashDirections();
                            break;
                        }
                        case Allowed_To_Register: {
                            directions = MainGraphDirections.carWashRegistrationDirections(true);
                            break;
                        }
                        case Not_Allowed_To_Register: {
                            directions = MainGraphDirections.carWashRegistrationDirections(false);
                            break;
                        }
                    }
                } else if (TextUtils.equals(universalLinkName, "EditDriver")
                        || TextUtils.equals(universalLinkName, "EditDrivers")) {
                    if (accountManager.getAccount() != null && accountManager.getAccount().isAllowedEditAccountSimple()) {
                        directions = MainGraphDirections.editDirections(true);
                    }
                } else if (TextUtils.equals(universalLinkName, "AddCar")) {
                    directions = MainGraphDirections.addCarDirections();
                } else if (TextUtils.equals(universalLinkName, "AddDriver")) {
                    directions = MainGraphDirections.addDriverDirections();
                } else if (TextUtils.equals(universalLinkName, "Parking")) {
                    directions = MainGraphDirections.parkingDirections();
                } else if (TextUtils.equals(universalLinkName, "SearchParking")) {
                    // SearchParking, Hunter and ParkingLots all open the same search screen. The
                    // "pli", "lat" and "long" strings come from the bundle when one is given,
                    // otherwise all three are null.
                    directions = bundle != null ? MainGraphDirections.searchParkingDirections(bundle.getString("pli"), bundle.getString("lat"), bundle.getString("long")) : MainGraphDirections.searchParkingDirections(null, null, null);
                } else if (TextUtils.equals(universalLinkName, "Hunter")) {
                    directions = bundle != null ? MainGraphDirections.searchParkingDirections(bundle.getString("pli"), bundle.getString("lat"), bundle.getString("long")) : MainGraphDirections.searchParkingDirections(null, null, null);
                } else if (TextUtils.equals(universalLinkName, "ParkingLocator")) {
                    directions = MainGraphDirections.parkingLocatorDirections();
                } else if (TextUtils.equals(universalLinkName, "ParkingLots")) {
                    directions = bundle != null ? MainGraphDirections.searchParkingDirections(bundle.getString("pli"), bundle.getString("lat"), bundle.getString("long")) : MainGraphDirections.searchParkingDirections(null, null, null);
                } else if (TextUtils.equals(universalLinkName, "ParkingLotsPayment")) {
                    directions = MainGraphDirections.parkingLotsPaymentDirections(true);
                } else if (TextUtils.equals(universalLinkName, "Police")) {
                    if (accountManager.getAccount() != null)
                    directions = MainGraphDirections.policeDirections();
                } else if (TextUtils.equals(universalLinkName, "Rates")) {
                    directions = MainGraphDirections.ratesDirections();
                } else if (TextUtils.equals(universalLinkName, "Languages")) {
                    directions = MainGraphDirections.languagesDirections();
                } else if (TextUtils.equals(universalLinkName, "HiddenWebItem") ||
                        TextUtils.equals(universalLinkName, "Extra")) {
                    // The extra screen is opened only when the account's message is null or empty;
                    // the showWebInExtra flag is true when the menu appearance equals MESSAGE.
                    final String showMessage = accountManager.getAccount().getShowExtraInMenuMessege();
                    if (showMessage == null || showMessage.equals("")) {
                        boolean showWebInExtra = accountManager.getAccount().getShowExtraInMenu() == PangoAccount.UiAppearnce.MESSAGE;
                        directions = MainGraphDirections.extraDirections(showWebInExtra, showMessage);
                    }
                } else if (TextUtils.equals(universalLinkName, "UpdatePassword")) {
                    // Without a bundle UpdatePassword does nothing. With one, it moves to parking
                    // unless parking is already current, and it always tells the view model about
                    // the password update.
                    if (bundle != null) {
                        if (!(getSelectedTab() == R.id.navigation_parking)) {
                            directions = MainGraphDirections.parkingDirections();
                        }
                        mainVM.onPasswordUpdate();
                    }
                } else if (TextUtils.equals(universalLinkName, "Gas") && dataManager.isFuellingEnabled()) {
                    if (getSelectedTab() == R.id.menu_fuelling) {
                        return;
                    }
                    mainVM.openFuelling(MainActivity.this, R.id.main_nav_host_fragment, FuellingDataManager.FuelingDeepLink.MAIN);
                } else if (TextUtils.equals(universalLinkName, "Store") && dataManager.isFuellingEnabled()) {
                    if (getSelectedTab() == R.id.menu_fuelling || getSelectedTab() == R.id.menu_fuelling_store) {
                        return;
                    }
                    mainVM.openFuelling(MainActivity.this, R.id.main_nav_host_fragment, FuellingDataManager.FuelingDeepLink.STORE);
                } else if (TextUtils.equals(universalLinkName, "ZaztiSettings") && accountManager.isZaztiEnabled()) {
                    directions = MainGraphDirections.zaztiSettingsDirections();
                } else if (TextUtils.equals(universalLinkName, "IParked") && mainVM.isIParkedActive()) {
                    directions = MainGraphDirections.iParkedDirections();
                } else if (TextUtils.equals(universalLinkName, "PangoPublicTransportation")) {
                    mainVM.openPublicTransport(MainActivity.this, R.id.main_nav_host_fragment);
                }

                // Only branches that set directions reach this block; the branches that call
                // view-model methods navigate on their own or not at all.
                if (directions != null){
                    int tab = getSelectedTab();
                    // Unless the current destination is parking or i-parked, the controller's popBackStack is
                    // called before navigating.
                    if (tab != R.id.navigation_parking && tab != R.id.navigation_i_parked) {
                        Navigation.findNavController(this, R.id.main_nav_host_fragment).popBackStack();
                    }

                    PLogger.info(logTag, "Navigation direction: " + directions.toString(),
                            null, null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
                    Navigation.findNavController(MainActivity.this, R.id.main_nav_host_fragment).navigate(directions);
                }
            }
        }
    }

    /**
     * Opens a link in the HTML5 screen. The URL chooses the type: "fastpark" wins over "reminder",
     * and any other URL is HIDDEN_WEB_ITEM. The source is always PROMO, whatever caller started
     * it.
     */
    public void openHtml5Link(@NonNull AppLink appLink) {

        String url = appLink.getLinkURL();
        Html5Type html5Type = Html5Type.HIDDEN_WEB_ITEM;

        if (url.contains("fastpark")) {
            html5Type = Html5Type.FAST_PARK;
        } else if (url.contains("reminder")) {
            html5Type = Html5Type.PERSONAL_REMINDER;
        }

        String linkDescription = appLink.getDescription();
        // The type is passed as its ordinal, so reordering Html5Type constants changes the value
        // the destination receives. The link id is passed twice in this argument list.
        NavDirections directions = MainGraphDirections.htmlDirections(appLink.getLinkId(), appLink.getUniversalLinkName(), appLink.getLinkURL(),
                appLink.isCloseButtonVisible(), appLink.getOnSuccessGoTo(),
                appLink.getOnFailureGoTo(), appLink.getOnCloseGoTo(), appLink.isPromo(),
                appLink.isPopup(), SourceEnum.PROMO.name(), linkDescription, appLink.getLinkId(), html5Type.ordinal());

        Navigation.findNavController(this, R.id.main_nav_host_fragment).navigate(directions);
    }

    /**
     * Opens a link in the web page screen. The title comes from the matching drawer item, if there
     * is one, and a "Keypagettl" value in the bundle overrides it; a bundle without that key keeps
     * the drawer title.
     */
    public void openWebLink(@NonNull AppLink appLink, SourceEnum sourceEnum, String imageDescription, @Nullable Bundle bundle) {

        int selectedDrawerItemIndex = indexOfAppLink(appLink);
        boolean isDrawerItem = selectedDrawerItemIndex != -1;
        String url = appLink.getLinkURL();

        // A URL containing "market" also starts an ACTION_VIEW intent for it, and the method then
        // goes on to build and navigate the web page directions as well.
        if (url.contains("market")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        String pageTitle = "";
        if (isDrawerItem) {
            pageTitle = mainVM.getDrawerItems().get(selectedDrawerItemIndex).getTitle();
        }
        pageTitle = bundle != null ? bundle.getString("Keypagettl", pageTitle) : pageTitle;
        // DRAWER_ITEM is used only when indexOfAppLink found the link among the drawer items, and
        // HIDDEN_WEB_ITEM otherwise; it is sent as an ordinal, like in openHtml5Link.
        Html5Type html5Type = isDrawerItem ? Html5Type.DRAWER_ITEM : Html5Type.HIDDEN_WEB_ITEM;

        NavDirections directions = ParkingFragmentDirections.actionParkingToWeb(pageTitle, appLink.getDescription(),
                appLink.getLinkId(), appLink.getUniversalLinkName(), appLink.getLinkURL(), appLink.isCloseButtonVisible()
                , appLink.getOnSuccessGoTo(), appLink.getOnFailureGoTo()
                , appLink.getOnCloseGoTo(), appLink.isPromo(), sourceEnum.name(),
                imageDescription, appLink.getLinkId(), html5Type.ordinal());

        Navigation.findNavController(this, R.id.main_nav_host_fragment).navigate(directions);
    }

    /**
     * Requests a new promotion banner for the screen named by the universal link. It hides the
     * banner instead on minimum-density screens, for unknown or parking screen ids, and for a null
     * name. The loaded banner arrives later through the banner observer.
     */
    public void updateBanner(String universalLinkName, int cityId) {
        double latitude, longitude;
        if (utils.isMinScreenDensity(this)) {
            onLogout();
            return;
        }

        if (universalLinkName != null) {
            PromotionScreenId promotionId = ScreenTypeConstants.getPromotionId(universalLinkName);
            if (promotionId != null) {
                // Screens whose promotion id is a parking one never request a banner; they only
                // hide the current one.
                if (promotionId.isParkingOpId()) {
                    onLogout();
                    return;
                }

                ArrayList<City> cities = new ArrayList<>(mainVM.getCities());
                // A city id of 0 is replaced by the first cached city's id. For example, with
                // cities [id 5, id 9] and cityId 0, the request uses 5; with no cities it stays 0.
                if (cityId == 0 && !cities.isEmpty() && cities.get(0) != null) {
                    cityId = cities.get(0).getCityId();
                }

                // Without a last known location the request sends 0.0 for both coordinates,
                // converted to strings by utils.
                Location location = mainVM.getLastLocation();
                latitude = longitude = 0.0;
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }

                String longitudeStr = utils.convertDecimalToString(longitude);
                String latitudeStr = utils.convertDecimalToString(latitude);
                mainVM.loadPromotionBanner(latitudeStr, longitudeStr, cityId, promotionId.getCode());
            } else {
                PLogger.error(logTag, "empty screen id, can't fetch banner", null, null,
                        PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                onLogout();
                promotionBanner = null;
            }
        } else {
            PLogger.error(logTag, "Can't update banner, screenName is null!", null, null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            onLogout();
        }
    }

    /**
     * Fills the drawer: it sets the header title, loads a copy of the current drawer items,
     * attaches the toggle and unlocks the drawer. It then shows the account's contact email and
     * avatar. When there are no drawer items, the drawer stays in whatever lock mode it already
     * had.
     */
    @Override
    public void hideProgress() {
        headerTitle.setText(stringsProvider.getString("SideMenu_HeaderTitleNew"));

        if (mainVM.getDrawerItems() != null) {
            // The adapter gets its own copy of the list, so later changes to the view model's list
            // do not reach the adapter until this method runs again.
            drawerAdapter.setItems(new ArrayList<>(mainVM.getDrawerItems()));
            drawerLayout.addDrawerListener(drawerToggle);

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawerContent);
        }

        if (accountManager.getAccount() != null) {
            setContactEmail(accountManager.getAccount().getContactEmail());

            if (!TextUtils.isEmpty(accountManager.getAccount().getPersonalAreaImage())) {
                try {
                    // Only the protocol and host of the Image_BaseUrl_Android parameter are kept,
                    // joined by a slash to the account's image path, so any path in that parameter
                    // is dropped. A malformed parameter skips the avatar and leaves the previous
                    // image.
                    URL url = new URL(paramsProvider.getParam("Image_BaseUrl_Android"));
                    IconUrlManager.loadAvatar(url.getProtocol() + "://" + url.getHost() + "/" + accountManager.getAccount().getPersonalAreaImage(),
                            avatarImage, ContextCompat.getDrawable(this, R.drawable.default_image).getMinimumWidth(),
                            ContextCompat.getDrawable(this, R.drawable.default_image).getMinimumHeight(), utils);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forces the given language: it sets the JVM default locale and updates this activity's
     * resources and layout direction. On API 17 and later it also sets the locale on the
     * configuration and creates a configuration context.
     */
    @Override
    public void openScreen(String language) {

        PLogger.info(logTag, "forceLocale() - language = " + language, null, null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            createConfigurationContext(config);
        }
    }

    @Override
    public void handleAppLink(AppLink appLink) {
        // A null link selects drawer position 1, the second drawer item. A non-null link that
        // matches no drawer item leaves the selection unchanged.
        int drawerItemIndex = appLink == null ? 1 : indexOfAppLink(appLink);
        if (drawerItemIndex >= 0) {
            selectDrawerItem(drawerItemIndex, true);
        }
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    /**
     * Opens a link found by its description. When none matches, it falls back to the parking
     * drawer item, which may lock the drawer through findOpeningDrawerItem.
     */
    @Override
    public void navigateTo(String description, SourceEnum sourceEnum, Bundle bundle) {
        try {
            AppLink appLink = AppLinksProvider.getInstance().findAppLink(description, AppLinksProvider.AppLinkSearchKey.DESCRIPTION);
            openAppLink(appLink, sourceEnum, "", bundle);
        } catch (AppLinkNotFoundException e) {
            e.printStackTrace();
            IDrawerItem selectedItem = findOpeningDrawerItem();
            openDrawerItem(selectedItem);
        }
    }

    /**
     * Shows an interstitial when getInterstitialAppLink returns one: native links go to the
     * navigation graph and other links to the HTML5 screen. When there is none and tracking is
     * enabled, it only sends a Leanplum drawer_opened event.
     */
    @Override
    public void showProgress() {
        AppLink appLink = getInterstitialAppLink();
        if (appLink != null && appLink.isNative()) {
            navigateToAppLink(appLink, null);
        } else if (appLink != null) {
            openHtml5Link(appLink);
        } else if (dataManager.isTrackingEnabled()) {
            Leanplum.track(getString(R.string.drawer_opened));
        }
    }

    /**
     * An empty or null email hides the text view entirely rather than showing blank text.
     */
    @Override
    public void setContactEmail(String contactEmail) {
        if (!TextUtils.isEmpty(contactEmail) ) {
            contactEmailText.setVisibility(View.VISIBLE);
            contactEmailText.setText(contactEmail);
        } else {
            contactEmailText.setVisibility(View.GONE);
        }
    }

    /** A server error is shown in its dialog (once: a second error while it shows is dropped). */
    @Override
    public void onError(String message) {
        if (getSupportFragmentManager().findFragmentByTag(ServerErrorDialog.TAG) == null) {
            ServerErrorDialog.newInstance(message).show(getSupportFragmentManager(), ServerErrorDialog.TAG);
        }
    }

    @Override
    public void onBackPressed() {
        utils.hideKeyboard(this);

        // Back first closes an open drawer, and only a second press goes to the default back
        // handling.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        PLogger.logViewInfo(view);
        switch(view.getId()){
            // The refresh button toggles the drawer through refreshMenu, which ignores the tap
            // while the drawer is locked.
            case R.id.refresh:
                refreshMenu();
                break;
            case R.id.bannerImage:
                onBannerClick();
                break;
            // A header tap logs analytics, calls closeDrawer(Gravity.START) on the layout, and opens
            // MyProfile by description after 250 ms.
            case R.id.drawer_header:
                firebaseAnalytics.logEvent(getString(R.string.header_clicked));
                drawerLayout.closeDrawer(Gravity.START);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // java.util.Timer runs its task on its own background thread, so the
                        // profile link is opened through runOnUiThread to do the navigation on the
                        // UI thread.
                        runOnUiThread(this::openMyProfile);
                    }

                    private void openMyProfile() {
                        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                            return;
                        }
                        try {
                            AppLink appLink = AppLinksProvider.getInstance().findAppLink("MyProfile", AppLinksProvider.AppLinkSearchKey.DESCRIPTION);
                            openAppLink(appLink,SourceEnum.NONE,"",null);
                        } catch (AppLinkNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, 250);

                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PLogger.info(logTag, "onCreate", null,
                null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The view model has to exist before initViews, because initViews ends with hideProgress,
        // which reads mainVM's drawer items.
        mainVM = new ViewModelProvider(this, viewModelFactory).get(MainVM.class);
        // The app's language (LanguageManager's, "he" when nothing is saved) is applied before any
        // view is inflated.
        openScreen(languageManager.getLanguageShortcut());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IntentFilter filter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            registerReceiver(powerModeToggleReceiver, filter);
        }
        // The graph's start destination is chosen from the isLoggedIn argument: parking for a
        // logged-in user, authentication otherwise. Without extras the graph is not set here.
        if (getIntent().getExtras() != null) {
            boolean isLoggedIn = MainActivityArgs.fromBundle(getIntent().getExtras()).getIsLoggedIn();
            NavHostFragment host = (NavHostFragment) getSupportFragmentManager().
                    findFragmentById(R.id.main_nav_host_fragment);

            NavController controller = host.getNavController();
            NavGraph graph = controller.getNavInflater().inflate(R.xml.main_graph);
            PLogger.debug(logTag, "onCreate - isLoggedIn = " + isLoggedIn,
                    null, null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
            if (isLoggedIn) {
                graph.setStartDestination(R.id.navigation_parking);
            } else {
                graph.setStartDestination(R.id.navigation_authentication);
            }

            // The intent extras are passed along with the graph, so the start destination receives
            // the same arguments the activity was launched with.
            controller.setGraph(graph, getIntent().getExtras());
        }

        initViews();
        // Observers are attached after the views exist, because their callbacks use bannerImage,
        // loadingContainer and drawer state.
        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same version check as in onCreate, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unregisterReceiver(powerModeToggleReceiver);
        }

        if (loadingAnimation != null) {
            loadingAnimation.stopAnimation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The header row offset is removed so the position indexes mainVM's items; without the
        // subtraction, every tap with the accessibility header present would open the item below
        // the one tapped.
        int selectedItemPosition = position - drawerList.getHeaderViewsCount();
        IDrawerItem drawerItem = mainVM.getDrawerItems().get(selectedItemPosition);
        drawerLayout.closeDrawer(Gravity.START);

        // A tap on the entry that is already open does nothing else: no navigation, no error
        // dialog and no analytics.
        if (selectedDrawerItem != null && selectedDrawerItem.getLinkId() == drawerItem.getLinkId()) {
            return;
        }

        // An entry flagged with an error only shows its message in a dialog and is never opened;
        // the selection calls below only update the highlighted row.
        if (drawerItem != null && drawerItem.isShowError()) {
            PSimpleDialog.newInstance(new DialogData("drawer_item_error_dialog", drawerItem.getErrorMsg(),
                    "", stringsProvider.getString("AppGeneral_OkAction"), "", true, true, false, true, 0, 0, 0, "")).
                    show(getSupportFragmentManager(), "drawer_item_error_dialog");
            IDrawerItem previousDrawerItem = selectedDrawerItem;
            selectDrawerItem(selectedItemPosition, false);
            int selectedDrawerItemIndex = previousDrawerItem != null ? indexOfAppLink(previousDrawerItem.getAppLink()) : -1;
            if (selectedDrawerItemIndex != -1) {
                selectDrawerItem(selectedDrawerItemIndex, true);
            } else {
                selectedDrawerItem = previousDrawerItem;
            }
        } else {
            // A normal tap is only queued here. The toggle's onDrawerClosed callback opens it later, so
            // navigation does not start while the drawer is still moving.
            pendingDrawerItem = drawerItem;
            selectDrawerItem(selectedItemPosition, true);
        }

        // Analytics are sent for any tap that passes the duplicate check, including error entries,
        // using the link's description as the parameter.
        AppLink appLink = drawerItem.getAppLink();
        if (appLink != null) {
            String linkDesc = appLink.getDescription();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.drawer_link_name), linkDesc);
            firebaseAnalytics.logEventWithParams(getString(R.string.drawer_item_clicked), bundle);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest launch intent
        // instead of the one the activity was created with.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sIsRunning = false;

        PLogger.info(logTag, "onPause", null,
                null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);

        // The catch covers unregisterReceiver's IllegalArgumentException in case the receiver is
        // not currently registered.
        try {
            unregisterReceiver(bluetoothToggleReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        PLogger.init(this);
        DeepLinksHelper.clear();

        // An open drawer is closed when the activity pauses, so it is never showing when the user
        // comes back.
        if (isDrawerOpen()) {
            closeDrawer();
        }

        if (mainVM != null) {
            mainVM.onPause();
        }

        // Cancels a pending loading overlay so the runnable cannot run while the activity is
        // paused.
        handler.removeCallbacks(showLoadingRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sIsRunning = true;

        PLogger.info(logTag, "onResume", null,
                null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);

        // Registered on every resume and matched by the unregister call in onPause.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothToggleReceiver, filter);

        // With invalid parameters, the activity navigates to the params-missing screen and
        // finishes itself, skipping the police check, the event subscription and mainVM.onResume.
        if (!paramsProvider.isParamsValid()) {
            PLogger.info(logTag, "onStart: params are empty", null,
                    null, PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
            NavDirections directions = MainGraphDirections.paramsMissingDirections();
            Navigation.findNavController(this, R.id.main_nav_host_fragment).navigate(directions);
            finish();
            return;
        }

        // An older screen's route here with a link to open (ApplicationRouter.routeToMainActivity), once.
        if (getIntent().hasExtra("navigate_to_app_link_extra")) {
            onNavigateToAppLinkEvent(this, getIntent());
            getIntent().removeExtra("navigate_to_app_link_extra");
        }

        // Both conditions have to hold: police is active and its service is running. Only then is
        // the police link reopened on resume.
        if (mainVM.isPoliceActive() && mainVM.isPoliceServiceRunning()) {
            PLogger.info(logTag, "Police service is running, redirecting to police",
                    null, null, PLogger.LogService.CRASHLYTICS,
                    PLogger.LogService.THIRD_PARTY_LOG);
            showMessage("Police");
        }

        // The subscription id is kept so onStop can unregister this listener; a resume registers
        // a new listener only when none is currently registered.
        if (eventSubscriptionId == null) {
            eventSubscriptionId = EventManager.getInstance().registerListener(
                    this, (context, intent) -> onNavigateToAppLinkEvent(context, intent), "navigate_to_app_link_from_web");
        }

        mainVM.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventManager.getInstance().unregisterListener(this, eventSubscriptionId);
        eventSubscriptionId = null;
    }

    /**
     * true closes the drawer, disables it and locks it closed. false re-enables it and sets
     * LOCK_MODE_UNDEFINED only in non-debug builds when the current screen is not one of the
     * listed authentication, information, help, alert, password, company-registration or
     * fuelling-loyalty screens; otherwise the drawer stays locked.
     */
    @Override
    public void setBottomBarVisible(boolean visible) {
        if(visible){ // While loading, close and lock the drawer
            closeDrawer();
            drawerLayout.setEnabled(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,drawerContent);
        }else if(!PSettings.debugEnabled && getSelectedTab() != R.id.navigation_authentication && getSelectedTab() != R.id.navigation_information
                && getSelectedTab() != R.id.navigation_help && getSelectedTab() != R.id.navigation_alert
                && getSelectedTab() != R.id.navigation_login_with_password
                && getSelectedTab() != R.id.navigation_register_company
                && getSelectedTab() != R.id.navigation_fuelling_loyalty_no_code){
            drawerLayout.setEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED,drawerContent);
        }

    }

    // The older screens show the action bar's shadow under their bar (when the
    // screen has an action bar).
    public void showActionBarBottomDividerAndShadow(boolean show) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(show ? 4 * getResources().getDisplayMetrics().density : 0);
        }
    }

    @Override
    public void refreshMenu() {
        // Any lock mode other than LOCK_MODE_UNLOCKED stops the toggle, including the lock set
        // while loading and the lock set when the drawer has no items.
        if (drawerLayout == null
                || drawerContent == null
                || drawerLayout.getDrawerLockMode(drawerContent) != DrawerLayout.LOCK_MODE_UNLOCKED) {
            PLogger.error(logTag, "error opening drawer. Reason: " +
                            "DrawerLayout is null || DrawerList is null || DrawerLayout is locked", null, null,
                    PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            return;
        }

        // The result of isDrawerVisible(drawerContent) decides whether the drawer is closed or opened.
        if (drawerLayout.isDrawerVisible(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            drawerLayout.openDrawer(drawerContent);
        }
    }

    /**
     * The central router. The order of branches matters: native links are handled first, so a
     * native link from a banner still navigates natively, and only non-native banner or popup
     * links go to the HTML5 screen. Those return early and skip the drawer selection.
     */
    @Override
    public void openAppLink(AppLink appLink, SourceEnum sourceEnum, String imageDescription, Bundle bundle) {
        int appLinkIndex;

        if (appLink.isNative()) {
            navigateToAppLink(appLink, bundle);
            // After native navigation, the banner is refreshed for the new screen with city id 0,
            // which updateBanner replaces with the first cached city.
            updateBanner(appLink.getUniversalLinkName(), 0);
        } else if (sourceEnum == SourceEnum.BANNER || appLink.isPopup()) {
            openHtml5Link(appLink);
            return;
        } else {
            // Web pages opened this way always hide the close button, whatever the link specified,
            // and the banner is hidden while the page is shown.
            appLink.setCloseButtonVisible(false);
            openWebLink(appLink, sourceEnum, imageDescription, bundle);
            onLogout();
        }

        // When the link matches a drawer item by id, that row becomes the selected and checked
        // entry, so the drawer reflects screens reached from outside the drawer as well.
        appLinkIndex = indexOfAppLink(appLink);
        if (appLinkIndex != -1){
            selectDrawerItem(appLinkIndex, true);
        }
    }

    // The older parking finder's calls on its host.

    /** Opens or closes the side drawer. */
    public void onDrawerButtonClick() {
        refreshMenu();
    }

    /** Opens the screen of this type (its universal link). */
    public void openScreenByScreenType(com.talberel.pangoandroid.entities.ScreenType screenType) {
        showMessage(screenType.name());
    }

    /** The loading overlay, shown or hidden. */
    public void showPleaseWait(boolean show) {
        if (show) {
            showSnackbar(getClass().getSimpleName());
        } else {
            openUrl(null);
        }
    }

    public void showActionBarShadow(boolean show) {
        showActionBarBottomDividerAndShadow(show);
    }

    public void showBanner(boolean show) {
        bannerImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The older parking host: told of each new fix of the user's location while it is set. */
    public interface IParkingLocationListener {
        void onNewParkingLocationReceived(Location location);
    }

    private IParkingLocationListener parkingLocationListener;

    private final com.talberel.pangoandroid.managers.PLocationManager.IGetLocation parkingLocationUpdates = location -> {
        if (parkingLocationListener != null) {
            parkingLocationListener.onNewParkingLocationReceived(location);
        }
    };

    /** Starts the location updates for the listener; null stops them. */
    public void setParkingLocationListener(IParkingLocationListener listener) {
        parkingLocationListener = listener;
        com.talberel.pangoandroid.managers.PLocationManager locationManager = com.talberel.pangoandroid.managers.PLocationManager.getInstance();
        if (listener != null) {
            locationManager.startLocationUpdates(false, parkingLocationUpdates);
        } else {
            locationManager.stopLocationUpdates(parkingLocationUpdates);
        }
    }

    /**
     * Only hides the banner image; promotionBanner itself is left unchanged here.
     */
    @Override
    public void onLogout() {
        bannerImage.setVisibility(View.GONE);
    }

    /**
     * A null bitmap sets default_image as the background instead of loading an image; the size
     * passed for a real bitmap is taken from default_image's minimum width and height.
     */
    @Override
    public void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            IconUrlManager.loadAvatarBitmap(bitmap, avatarImage,
                    ContextCompat.getDrawable(this, R.drawable.default_image).getMinimumWidth(),
                    ContextCompat.getDrawable(this, R.drawable.default_image).getMinimumHeight(), utils);
        } else {
            avatarImage.setBackground(ContextCompat.getDrawable(this, R.drawable.default_image));
        }
    }

    /**
     * Returns -1 when the nav host fragment is missing or its controller's current destination is null;
     * otherwise it returns that destination's id. Callers compare this value with destination ids such as
     * navigation_parking.
     */
    @Override
    public int getSelectedTab() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().
                findFragmentById(R.id.main_nav_host_fragment);

        if (host == null || host.getNavController().getCurrentDestination() == null){
            return -1;
        } else {
            return host.getNavController().getCurrentDestination().getId();
        }
    }

    @Override
    public void showSnackbar(String url) {
        // The overlay is scheduled only while the container is hidden, so repeated show events
        // during an ongoing load do not queue another post.
        if (loadingContainer != null && loadingContainer.getVisibility() == View.GONE) {
            PLogger.info(logTag, "Loading Indicator show: " + url, null, null,
                    PLogger.LogService.CRASHLYTICS, PLogger.LogService.THIRD_PARTY_LOG);
            // A 500 ms delay means loads that finish sooner, when openUrl removes this post, never
            // flash the overlay.
            handler.postDelayed(showLoadingRunnable, 500);
        }
    }

    /**
     * Shows the overlay, announces it for accessibility, starts the frame animation and locks the
     * drawer through setBottomBarVisible(true); openUrl reverses each of these steps.
     */
    private final Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            AccessibilityUtils.Actions.INSTANCE.sendAccessibilityAnnouncement(stringsProvider.getString(
                    "Accessibility_ScreenLoading"), loadingContainer.getContext());
            loadingContainer.setVisibility(View.VISIBLE);
            loadingAnimation.startAnimation(PAnimationDrawable.Quality.LOW,
                    AnimationsFramesFactory.createDefaultFrames(MainActivity.this), false);
            setBottomBarVisible(true);
        }
    };

    /**
     * Returns the index of the first drawer item whose link id equals the given link's id, or -1
     * when there is no match or no item list. Items without a link are skipped, and the index is
     * into mainVM's list, not the ListView rows.
     */
    public int indexOfAppLink(AppLink link) {
        if (mainVM.getDrawerItems() != null) {
            for (int i = 0; i < mainVM.getDrawerItems().size(); i++) {
                IDrawerItem drawerItem = mainVM.getDrawerItems().get(i);
                if (drawerItem.getAppLink() != null) {
                    AppLink drawerItemAppLink = drawerItem.getAppLink();
                    // Each item's link is refreshed from the provider by its id. When the provider
                    // does not know that id, the item's own link is kept, so comparison still uses
                    // the same id.
                    try{
                        drawerItemAppLink = AppLinksProvider.getInstance()
                                .findAppLink(String.valueOf(drawerItemAppLink.getLinkId()), AppLinksProvider.AppLinkSearchKey.ID);
                    }
                    catch (AppLinkNotFoundException e)
                    {
                        e.printStackTrace();
                    }

                    if (drawerItemAppLink.getLinkId() == link.getLinkId()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
