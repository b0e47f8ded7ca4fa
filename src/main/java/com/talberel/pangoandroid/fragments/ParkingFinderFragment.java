/*
 * Runs a parking-search screen made of a child map fragment (MainFragment) with parking-lot
 * layers, a sliding-up list of nearby spots, and a drag-down settings panel that switches layers
 * on and off. When the map asks a layer for items, the fragment requests lots around the map
 * center. It sorts and trims the results by distance into mListParkingSpots, which backs
 * ParkingSpotsAdapter, then draws marker bitmaps on a background task and hands the per-layer
 * items back to the map. Keys built from the radius and rounded coordinates stop duplicate
 * requests and let only the newest response update the map. The map fragment is built one second
 * after the first onResume, or once the first-run tutorial closes. Lot layers are added only after
 * the map reports a location fix, while ETA and walking-time lookups fill in list rows as their
 * results arrive.
 */
package com.talberel.pangoandroid.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenronor.spotter.AnalyticsCallback;
import com.fenronor.spotter.DestinationSelectedCallback;
import com.fenronor.spotter.FragmentReadyCallback;
import com.fenronor.spotter.ItemsFetchHandler;
import com.fenronor.spotter.LayerItem;
import com.fenronor.spotter.LayerItemClickEvent;
import com.fenronor.spotter.LocationFixedCallback;
import com.fenronor.spotter.MainFragment;
import com.fenronor.spotter.MyDestinationClickedCallback;
import com.fenronor.spotter.MyLocationClickedCallback;
import com.fenronor.spotter.ParkingSpotClickedCallback;
import com.fenronor.spotter.TimeoutCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.PlatformUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.activities.PangoActivity;
import com.talberel.pangoandroid.adapters.ParkingSpotsAdapter;
import com.talberel.pangoandroid.data.ImageLinkProvider;
import com.talberel.pangoandroid.data.PangoUrlBuilder;
import com.talberel.pangoandroid.data.ParkingSpotTimeDataRequestManager;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.AnimationLevel;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.InterstitialAppLink;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingSpot;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.entities.ScreenType;
import com.talberel.pangoandroid.entities.StreetParking;
import com.talberel.pangoandroid.entities.WazeGeoJson;
import com.talberel.pangoandroid.events.Html5ActivityClosedEvent;
import com.talberel.pangoandroid.events.RefreshActionBarEvent;
import com.talberel.pangoandroid.managers.PNavigationManager;
import com.talberel.pangoandroid.managers.WalkingTimeReceiver;
import com.talberel.pangoandroid.network.PicassoMultiDownloader;
import com.talberel.pangoandroid.requests.interfaces.IGetAppLink;
import com.talberel.pangoandroid.requests.interfaces.IGetETAFromGoogleListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;
import com.talberel.pangoandroid.views.DraggableTopView;
import com.talberel.pangoandroid.views.LockableListView;
import com.talberel.pangoandroid.views.ParkingFinderSettingsItemView;
import com.talberel.pangoandroid.views.ParkingFinderSettingsView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingFinderFragment extends PangoFragment {
    private static final String TAG = "ParkingFinderFragment";
    private TextView mBubblePriceTv;
    private TextView mBubblePriceDescTv;

    /**
     * Layer ids passed to the map fragment. Only LAYER_PANGO_LOTS and LAYER_NON_PANGO_LOTS are
     * registered here through addNewLayer, with a fetch handler that loads lots. The other two ids
     * are only activated or deactivated by id; their items are never built in this class.
     */
    private static final int LAYER_OCCUPANCY_DATA = 1;
    private static final int LAYER_VACANT_PARKINGS = 2;
    private static final int LAYER_PANGO_LOTS = 5;
    private static final int LAYER_NON_PANGO_LOTS = 6;

    /**
     * Id of the lot last clicked on the map, or -1 before any click. onParkingLotsSuccess uses it
     * to keep that lot in the trimmed list and to preselect its marker instead of the nearest one.
     */
    private int mClickedParkingLotItemId = -1;

    private ViewGroup mRoot;
    private DraggableTopView mSettingsDragView;
    private ParkingFinderSettingsView mSettingsView;
    private ImageView mSearchSettingsBtn;
    private TextView mSearchSettingsTxt;
    private ActivityManager mActivityManager;
    private ProgressBar mProgressBar;
    /**
     * Set to true only when back leaves the screen and reset in every onResume. While true, a lots
     * response still refreshes the list, but no BitmapWorkerTask is started and the map layers are
     * not updated.
     */
    private boolean mCancelBitmapWorkerAsyncTasks = false;
    private SlidingUpPanelLayout mSlidingPanel;
    /**
     * Captured in initViews before showPanel(false) collapses the panel to zero height. showPanel
     * compares against this value and animates back to it when reopening.
     */
    private int mDefaultPanelHeight;
    /**
     * Map bottom padding as laid out. showPanel animates the padding between 0 and this value in
     * step with the panel height.
     */
    private int mDefaultMapContainerBottomPadding;
    /**
     * Becomes true in setLayers, after the map's first location fix. onParkingFinderSwitch does
     * nothing until then, so the switch cannot touch layers that have not been added yet.
     */
    private boolean mAreLayersReady = false;

    /**
     * The memory info and ActivityManager are read only by printCurrentMemory.
     */
    private ActivityManager.MemoryInfo mMemoryInfo;
    private ParkingSpotsAdapter mAdapter;
    private LockableListView mListView;
    private ViewGroup mMapContainer;
    private ImageView mDragViewArrow;
    private View mFooterView;
    private ViewGroup mBubbleContainer;
    private EventBus mBus;
    private Bundle mFinderExtrasBundle;
    /**
     * True once a destination came from the search box, the start-up extras or a changed route.
     * drawRouteOnMap uses it to decide whether to report mEnteredAddress again or the bundle's
     * DESTINATION_ADDRESS.
     */
    private boolean mDidUserEnteredAddress = false;

    private LatLng mDestAddressLatLog;

    private String mEnteredAddress;

    /**
     * Radius override, with -1 meaning unset. Once setRadiusAfterReturningFromWaze fills it, every
     * later fetch of every layer uses this radius instead of the one the map asks for, because
     * nothing resets it to -1.
     */
    private int mAfterWazeRadius = -1;
    private PicassoMultiDownloader mPicassoMultiDownloader;

    /**
     * Geocoded destination. The spots-around-me action sets it to zero, and walking times are
     * requested only while both coordinates are positive.
     */
    private double mDestinationLng;
    private double mDestinationLat;

    private MainFragment mFenronorFragment;
    private float mDefaultZoomLevel;
    private double mDefaultLocLatitude;
    private double mDefaultLocLongitude;
    private float mZoomPercentageTrigger;
    private float mPanPercentageTrigger;
    private float mPercentRadiusFetchSize;
    /**
     * Maximum number of lots shown in the list, read from the server with a default of 10.
     * onParkingLotsSuccess trims the sorted lots down to this count.
     */
    private int mNumOfParkingLotsInList;
    /**
     * The same instance is handed to ParkingSpotsAdapter. It is only cleared and refilled in
     * place, never reassigned, so every change must be followed by notifyDataSetChanged for the
     * list to show it.
     */
    private final ArrayList<ParkingSpot> mListParkingSpots = new ArrayList<>();
    private int mSearchScreenIntervalInMin;

    /**
     * Copy of the last successful lots response. onParkingLotsFail replays it, and
     * getParkingLotNameById searches it. It starts empty, so a failure before any success shows an
     * empty result.
     */
    private ArrayList<ParkingLot> mCurrentParkingLotsByLoc = new ArrayList<>();
    /**
     * Keys of requests in flight, in the order they were sent, so the last entry is the newest.
     * Keys are added in getDataUsingAsyncTask and removed in updateLayerItems or on a request
     * error.
     */
    private List<String> mCurrentRequestedKeys;
    /**
     * Count of lot requests waiting for a response. It is clamped at zero, and the action-bar
     * progress bar is hidden each time it drops to zero.
     */
    private int mRequestsCounter = 0;
    /**
     * The lot picked on the map or scrolled to. onPanelCollapsed scrolls back to it. A
     * street-parking click sets it to null, so the list returns to the top.
     */
    private ParkingLot mChosenSpot;
    /**
     * Null until a route is drawn. Then it holds true for both lot layers, and each layer's next
     * fetch sets its entry to false and applies the radius override.
     */
    private Map<Integer, Boolean> mRefreshedLayersMap;
    /**
     * mNeedToOpenKeyboard records that the drawer button hid the keyboard, so the next press
     * reopens it. mKeyboardIsOpen is kept current by the global-layout listener in
     * listenToKeyboardToggleEvents.
     */
    private boolean mNeedToOpenKeyboard = false;
    private boolean mKeyboardIsOpen;
    /**
     * Chooses where distances are measured from. When true and the map has a destination, the
     * destination is used; otherwise the user's last location is used.
     */
    private boolean onDestination = false;
    private WalkingTimeReceiver mWalkingTimeReceiver;
    /**
     * Cleared only inside the delayed runnable of the first onResume, so the one-time setup runs
     * on the first resume and is skipped afterwards.
     */
    private boolean mIsFirstOnResume = true;
    /**
     * True when the search window opened together with the screen rather than from the magnifying
     * glass. Only then do later searches show the please-wait dialog.
     */
    private boolean mSearchWindowOpenedOnStart;

    /**
     * The extras bundle is stored as is and read later, when setFenronorFragment calls
     * handleFinderExtrasBundle. A null bundle leaves the field null, which is then reported as a
     * launch without a destination.
     */
    public static ParkingFinderFragment newInstance(Bundle finderExtrasBundle) {
        ParkingFinderFragment f = new ParkingFinderFragment();
        if (finderExtrasBundle != null) {
            f.mFinderExtrasBundle = finderExtrasBundle;
        }
        return f;
    }

    /**
     * Registers with the default EventBus so the onEvent methods receive RefreshActionBarEvent and
     * Html5ActivityClosedEvent; onDestroy unregisters. With no network the activity's error
     * handler is called, but creation goes on.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		PangoLogger.i(TAG, "ParkingFinderFragment - onCreate()");
		super.onCreate(savedInstanceState);
		mBus = EventBus.getDefault();
		mBus.register(this);

		if (!PlatformUtils.hasInternet(getActivity())){
			handleNoNetworkSituation();
		}

	}

    /**
     * Only inflates the layout and wires the settings drag view. Everything else is built in the
     * first onResume. Dragging the panel closed resets the settings button text, and a touch
     * outside the panel goes through toggleSettings, which also logs the close.
     */
    @Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PangoLogger.i(TAG, "ParkingFinderFragment - onCreateView()");

		mMemoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);

		mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_parking_finder, null);

		mSettingsView = (ParkingFinderSettingsView) mRoot.findViewById(R.id.fragment_parking_finder_settings);
        mSettingsDragView = (DraggableTopView) mRoot.findViewById(R.id.fragment_parking_finder_settings_drag_view);
        mSettingsDragView.setListener(new DraggableTopView.IDraggableTopView() {
            @Override
            public void onViewClosed() {
                toggleSettingsButton(false);
            }

            @Override
            public void onTouchOutsideSettingsView() {
                if (mSettingsDragView.isOpened()){
                    toggleSettings();
                }
            }
        });

        return mRoot;

	}

    /**
     * The first resume reads the server settings, builds the views and the request-key list, and
     * creates the bubble view used to draw markers. One second later it either shows the first-run
     * tutorial or builds the map fragment directly. Later resumes only clear the cancel flag.
     */
    @Override
	public void onResume() {
		PangoLogger.i(TAG, "ParkingFinderFragment - onResume()");
		super.onResume();

        mCancelBitmapWorkerAsyncTasks = false;

        if (mIsFirstOnResume){
            initStaticParams();
            initViews();
            mCurrentRequestedKeys = new ArrayList<>();
            tryCreateBubbleContainerViews();

            if (getActivity() != null){
                mPicassoMultiDownloader = new PicassoMultiDownloader(getActivity());
            }

            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    // On a first run the map fragment, keyboard listener and walking-time receiver
                    // are set up by the tutorial's onDone callback. Otherwise they are set up
                    // here, in the order setFenronorFragment first, because the keyboard listener
                    // calls into mFenronorFragment.
                    if (isFirstTime()) {
                        firstTimeLogic();
                    }else{
                        setFenronorFragment();
                        listenToKeyboardToggleEvents();
                        registerToWalkingTimeReceiver();
                    }
                    mIsFirstOnResume = false;
                }
            }, 1000L);
        }
	}

    /**
     * Retries creating the bubble views once, after one second. A second failure is logged and
     * rethrown from the posted runnable, and mBubbleContainer stays null, so setLayerItemIcon then
     * skips marker images.
     */
    private void tryCreateBubbleContainerViews() {
        // if creating the bubble views fails, try once more after a delay
        try{
            createBubbleContainerViews();
        }catch(Exception e){
            PangoLogger.e("ANDROID-385 - failed to create bubble container views");
            e.printStackTrace();
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                   try{
                       createBubbleContainerViews();
                   }catch(Exception e){
                       PangoLogger.e("ANDROID-385 - failed again to create bubble container views");
                       e.printStackTrace();
                       throw e;
                   }
                }
            }, 1000L);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it lets this run whether or not registration happened, as onDestroy and
     * registerToWalkingTimeReceiver both need.
     */
    private void unRegisterWalkingTimeReceiver(){
        try{
            if (getActivity() != null && mWalkingTimeReceiver != null){
                getActivity().unregisterReceiver(mWalkingTimeReceiver);
            }
        }catch(IllegalArgumentException e){
            // receiver was not registered
        }
    }

    /**
     * Any earlier receiver is removed first, so repeated calls leave one registration. The
     * receiver listens for the WALKING_TIME action and is registered as not exported, so other
     * apps cannot send it broadcasts.
     */
    private void registerToWalkingTimeReceiver() {
        if (getActivity()!= null){
            unRegisterWalkingTimeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WalkingTimeReceiver.WALKING_TIME);

            mWalkingTimeReceiver = new WalkingTimeReceiver();
            mWalkingTimeReceiver.setOnWalkingTimesReceivedListener(new WalkingTimeReceiver.OnWalkingTimesReceivedListener() {
                @Override
                public void onWalkingTimesReceived(final Map<String, Integer> walkingTimes) {
                    PangoLogger.i(TAG,"onWalkingTimesReceived");
                    // The walking times are stored in the adapter inside a posted runnable, then
                    // the list redraw goes through runOnUiThread. Both steps check that the
                    // adapter and activity still exist, because the broadcast can arrive after the
                    // fragment is gone.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null){
                                //update adapter
                                mAdapter.setWalkingTimesToItems(walkingTimes);
                            }
                            if (getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAdapter!= null){
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            });
            ContextCompat.registerReceiver(getActivity(), mWalkingTimeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * The bubble is inflated with no parent and never attached. makeIcon fills its text views,
     * measures and lays it out, and draws it into marker bitmaps. The 10×10 params only give the
     * detached root some params; its drawn size comes from measuring.
     */
    private void createBubbleContainerViews() {
        mBubbleContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.map_text_bubble, null);
        mBubbleContainer.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

        mBubblePriceTv = (TextView) mBubbleContainer.findViewById(R.id.map_bubble_price);
        mBubblePriceDescTv = (TextView) mBubbleContainer.findViewById(R.id.map_bubble_price_desc);
    }

    /**
     * Marks the first run as started before the tutorial opens. showTutorial gets isFirstTime
     * true, so its onDone builds the map fragment that the delayed onResume runnable skipped.
     */
    private void firstTimeLogic(){
        mDataManager.setFirstParkingFinderActivated();
        PangoLogger.i("is first time ParkingFinder runs");
        showTutorial(false, true);
    }

    /**
     * True only while the data manager still reports a first run and the tutorial has not been
     * shown, so the tutorial path runs at most until the tutorial flag is set.
     */
    private boolean isFirstTime() {
        return mDataManager.isFirstParkingFinderRun() && !mDataManager.isParkingFinderTutorialShown();
    }

    @Override
    public void onDestroy() {
		PangoLogger.i(TAG, "ParkingFinderFragment - onDestroy()");
		mBus.unregister(this);
        unRegisterWalkingTimeReceiver();
		super.onDestroy();
	}

    private void handleNoNetworkSituation(){
        if (getActivity() != null){
            ((PangoActivity)getActivity()).onError(CommError.NO_CONNECTION, null);
        }
    }

    /**
     * Uses the common visible-frame check: with a root height of 2000 px and a visible bottom of
     * 1400 px, the covered 600 px is more than 15% (300 px), so the keyboard is taken as open and
     * the map icons are hidden. The listener is never removed and runs on every layout pass.
     */
    private void listenToKeyboardToggleEvents() {
        final View rootView = mRoot.findViewById(R.id.fragment_parking_finder_root);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override public void onGlobalLayout() {

                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                rootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    mFenronorFragment.hideIcons();
                    mKeyboardIsOpen = true;
                } else {
                    mFenronorFragment.showIcons();
                    mKeyboardIsOpen = false;
                }

            }
        });
    }

    /**
     * Builds the list, adapter and sliding panel. The panel starts disabled and collapsed to zero
     * height; addStreetParkingToList or onParkingLotsSuccess enable it once there is something to
     * show.
     */
    private void initViews() {
        initActionBar();
        initSettingsView();
        mListView = (LockableListView) mRoot.findViewById(android.R.id.list);

        // tall footer, removed while the panel slides up
        mFooterView = new View(getActivity());
        // The 2000-pixel blank footer lets the locked list sit under the collapsed panel. A later
        // add is guarded by getFooterViewsCount, so it is never added twice.
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 2000));
        mListView.addFooterView(mFooterView);
        mListView.setLocked(true);

        // The adapter receives mListParkingSpots itself, and its row callbacks run the details,
        // navigation and feedback flows below.
        mAdapter = new ParkingSpotsAdapter(getActivity(), mListParkingSpots, new ParkingSpotsAdapter.IParkingSpacesListener() {

            @Override
            public void onItemClick(ParkingSpot parkingSpot) {
                // Only lot rows open the details screen; tapping a street-parking row does
                // nothing.
                if (parkingSpot instanceof ParkingLot) {
                    final ParkingLot parkingLot = (ParkingLot) parkingSpot;
                    PangoLogger.temp("item click. lot id=" + parkingLot.getId());
                    launchDetailsFragment(parkingLot);
                    Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_parkinglot_selected_list) + parkingLot.getName(), getGoogleAnalyticsName());
                    PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_parkinglot_list_click) + " " + parkingLot.getName());
                }
            }

            @Override
            public void onNavigateClick(ParkingSpot spot) {
                // The navigation suggestion is offered only for lots that are not LPR; street
                // parking keeps it off. When startNavigation returns false, for example when no
                // navigation app can handle the request, the user gets an OK dialog.
                boolean showNavigationSuggestion = false;
                if (spot instanceof ParkingLot) {
                    PangoLogger.temp("navigate to parking lot with id=" + ((ParkingLot) spot).getId());
                    Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_parkinglot_list_navigate) + spot.getAddress(), getGoogleAnalyticsName());
                    PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_parkinglot_list_navigate) + " " + spot.getAddress());
                    showNavigationSuggestion = !((ParkingLot) spot).isLpr();
                } else if (spot instanceof StreetParking) {
                    PangoLogger.temp("navigate to street parking");
                    Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_streetparking_list_navigate) + spot.getAddress(), getGoogleAnalyticsName());
                    PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_streetparking_list_navigate) + " " + spot.getAddress());
                }
                LatLng latLng = new LatLng(spot.getLatitude(), spot.getLongitude());
                PNavigationManager pnm = PNavigationManager.getInstance();
                boolean isSuccessful = pnm.startNavigation(getActivity(), latLng, getStringSafely(R.string.navigate_dialog_title),false, showNavigationSuggestion, spot.getAddress(), true);
                if (!isSuccessful){
                    showOkDialog(R.string.no_navigation_app);
                }
            }

            @Override
            public void onHelpUsImproveClick(ParkingSpot parkingSpot) {
                if (parkingSpot instanceof ParkingLot){

                    final ParkingLot parkingLot = (ParkingLot) parkingSpot;
                    String parkingLotName = parkingLot.getName();

                    Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_list_feedback) + parkingLotName, getGoogleAnalyticsName());
                    PangoLogger.i("onHelpUsImproveClick parking spot = " + parkingLot.getName());
                    // Link id from the server, with 51 as the default argument. The help page URL
                    // is built from the link's base URL plus the login phone, car number, account
                    // id and the lot. A null link opens nothing.
                    final int linkId = StringsProvider.getServerInt("HelpUsImproveLinkID", 51);
                    mDataManager.getAppLink(linkId, new IGetAppLink() {
                        @Override
                        public void onGetAppLink(AppLink appLink) {
                            if (appLink != null) {
                                InterstitialAppLink theLink = new InterstitialAppLink(appLink);
                                String url = PangoUrlBuilder.getHelpUsImproveUrl(appLink.getLinkURL(),
                                        mDataManager.getLoginPhoneNum(),
                                        mDataManager.getLoginCarNum(),
                                        mDataManager.getAccountId(),
                                        parkingLot);
                                PangoLogger.d("Pango", "help us improve=" + url);
                                theLink.setLinkURL(url);
                                ((PangoActivity)getActivity()).launchHtml5LinkViewerFrag(theLink, null);
                            }
                        }
                    });
                }
            }
        });

        mListView.setAdapter(mAdapter);

        mSlidingPanel = (SlidingUpPanelLayout) mRoot.findViewById(R.id.fragment_parking_finder_sliding_panel);
        mSlidingPanel.setEnableDragViewTouchEvents(true);
        View dragView = mRoot.findViewById(R.id.drag_handle);
        mSlidingPanel.setDragView(dragView);
        mDragViewArrow = (ImageView) mRoot.findViewById(R.id.fragment_parking_finder_handle_arrow_image);
        // Read here, before showPanel(false) below sets the height to 0, so the layout's height is
        // the one kept for reopening.
        mDefaultPanelHeight = mSlidingPanel.getPanelHeight();
        mSlidingPanel.setEnabled(false);

        mMapContainer = (ViewGroup) mRoot.findViewById(R.id.fragment_parking_map_container);
        mDefaultMapContainerBottomPadding = mMapContainer.getPaddingBottom();

        showPanel(false);
        mSlidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Past a 10% slide offset the footer is removed and the map search box hidden. Any
                // slide unlocks the list; onPanelCollapsed locks it again and restores both.
                if(slideOffset > 0.1){
                    mListView.removeFooterView(mFooterView);
                    mFenronorFragment.hideSearchBox();
                }
                mListView.setLocked(
                        false);
            }

            @Override
            public void onPanelExpanded(View panel) {
                // Expanding refreshes ETA and walking time for every row, because rows filled
                // while the list was locked only had their selected spot timed.
                mDragViewArrow.setImageResource(R.drawable.list_handle_arrow_down);
                Track.userAction(getActivity(), R.string.ga_parking_finder_list_opened, getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_list_drag_open));
                setETAToSpotsItemInList();
                setWalkingTimeToSpotsItemInList();

            }

            @Override
            public void onPanelCollapsed(View panel) {
                mDragViewArrow.setImageResource(R.drawable.list_handle_arrow);
                mListView.setLocked(true);
                mFenronorFragment.showSearchBox();
                // The footer was removed during the slide, and adding it again is guarded so
                // repeated collapses keep a single footer.
                if(mListView.getFooterViewsCount() == 0){
                    mListView.addFooterView(mFooterView);
                }
                int chosenPosition = 0;
                //Scroll To Chosen
                if (mChosenSpot != null && mChosenSpot instanceof ParkingLot) {
                    for (ParkingSpot spot : mListParkingSpots) {
                        if (spot instanceof ParkingLot && ((ParkingLot)spot).getId() == mChosenSpot.getId()) {
                            chosenPosition = mAdapter.getPosition(spot);
                            break;
                        }
                    }
                }
                mListView.setSelection(chosenPosition);
                Track.userAction(getActivity(), R.string.ga_parking_finder_list_closed, getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_list_drag_close));
            }

            @Override
            public void onPanelAnchored(View panel) {
            }

            @Override
            public void onPanelHidden(View panel) {
            }
        });

    }

    /** The panel's height, reached in a short animation; the listener is told when it is (the library sets it at once). */
    private void setPanelHeight(final int height, Animation.AnimationListener listener) {
        // The start height is captured once, so each frame moves linearly from it to the target:
        // from 0 to 300 px, interpolated time 0.5 gives 150 px.
        final int from = mSlidingPanel.getPanelHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mSlidingPanel.setPanelHeight((int) (from + (height - from) * interpolatedTime));
            }
        };
        animation.setDuration(200);
        animation.setAnimationListener(listener);
        mSlidingPanel.startAnimation(animation);
    }

    /**
     * Only the exact default height counts as open and only 0 as closed, so a call made
     * mid-animation starts a new animation from the current height. Opening runs in sequence,
     * panel first and map padding after it ends; closing runs both at once.
     */
    private void showPanel(boolean open) {
        boolean isOpen = mSlidingPanel.getPanelHeight() == mDefaultPanelHeight;
        boolean isClosed = mSlidingPanel.getPanelHeight() == 0;

        if (open) {
            if(!isOpen){
                setPanelHeight(mDefaultPanelHeight, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final int targetPadding = mDefaultMapContainerBottomPadding;
                        Animation a = new Animation() {
                            @Override
                            protected void applyTransformation(float interpolatedTime, Transformation t) {
                                // The padding grows from 0 to the default: with a default of 120
                                // px, time 0.25 gives 30 px. The last frame uses the exact target
                                // so int truncation cannot leave it short.
                                int i = interpolatedTime == 1 ? targetPadding : (int) (targetPadding * interpolatedTime);
                                mMapContainer.setPadding(mMapContainer.getPaddingLeft(), mMapContainer.getPaddingTop(),
                                        mMapContainer.getPaddingRight(), i);
                            }

                            @Override
                            public boolean willChangeBounds() {
                                return false;
                            }
                        };
                        a.setDuration(200);
                        mMapContainer.startAnimation(a);
                    }
                });
            }



        } else {
            if(!isClosed) {
                setPanelHeight(0, null);
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Shrinks the padding back to 0: with a default of 120 px, time 0.25 gives
                        // 120 - 30 = 90 px, and the last frame forces exactly 0.
                        int i = interpolatedTime == 1 ? 0 : mDefaultMapContainerBottomPadding - (int) (mDefaultMapContainerBottomPadding * interpolatedTime);
                        mMapContainer.setPadding(mMapContainer.getPaddingLeft(), mMapContainer.getPaddingTop(),
                                mMapContainer.getPaddingRight(), i);
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return false;
                    }
                };
                a.setDuration(200);
                mMapContainer.startAnimation(a);
            }



        }
    }

    /**
     * EventBus delivers events to public methods named onEvent by parameter type. This one
     * rebuilds the action bar, which re-binds the progress bar and settings controls to the new
     * custom view.
     */
    public void onEvent(RefreshActionBarEvent event) {
        PangoLogger.i("Handling RefreshActionBarEvent on ParkingFinder fragment");
        initActionBar();
    }

    /**
     * Each call replaces the action bar's custom view, so the progress bar, settings button and
     * text fields are looked up again and any earlier references point at views no longer shown.
     * The activity must be a MainActivity.
     */
    private void initActionBar() {
        ActionBar actionbar = ((MainActivity) getActivity()).getSupportActionBar();

        actionbar.setCustomView(R.layout.view_actionbar_parking_finder_main);
        ViewGroup actionBarParkingFinder = (ViewGroup) actionbar.getCustomView();
        mProgressBar = (ProgressBar) actionBarParkingFinder.findViewById(R.id.view_actionbar_small_progress);

        mSearchSettingsBtn = (ImageView) actionBarParkingFinder.findViewById(R.id.view_actionbar_parking_finder_settings_btn);
        mSearchSettingsTxt = (TextView) actionBarParkingFinder.findViewById(R.id.view_actionbar_parking_finder_settings_txt);
        mSearchSettingsTxt.setText(StringsProvider.getInstance().getServerString("SearchParkingSettings"));
        mSearchSettingsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSettings();
            }
        });

        actionBarParkingFinder.findViewById(R.id.view_actionbar_drawer_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer button closes settings first. Then, if the keyboard is open, it hides
                // it and remembers that; if it was hidden this way, the next press reopens it
                // before the drawer toggles.
                if (mSettingsDragView.isOpened()) {
                    toggleSettings();
                }
                if (mKeyboardIsOpen) {
                    new Utils().hideKeyboard(getActivity());
                    mNeedToOpenKeyboard = true;
                } else if (mNeedToOpenKeyboard) {
                    new Utils().openKeyboard(getActivity(), null);
                    mNeedToOpenKeyboard = false;
                }
                ((MainActivity) getActivity()).onDrawerButtonClick();
            }
        });
        // Touches on the custom action bar close the settings panel when it is open and are always
        // consumed (the listener returns true).
        actionBarParkingFinder.setOnTouchListener(mOnTouchListenerSettingsCloser);
    }

    /**
     * A tap on the info item first closes settings and logs the tap. After 500 ms the tutorial
     * link (server id, default argument 50) opens with all three go-to targets set to 0. Only the
     * first-run call builds the map in onDone, so later info views leave the existing map alone.
     */
    private void showTutorial(boolean fromClick, final boolean isFirstTime) {

        if (fromClick) {
            if (mSettingsDragView.isOpened() ) {
                toggleSettings();
            }
            Track.userAction(getActivity(), R.string.ga_parking_finder_info, getGoogleAnalyticsName());
        }

        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                final int linkId = StringsProvider.getServerInt("HunterTutorialLinkID", 50);
                mDataManager.getAppLink(linkId, new IGetAppLink() {
                    @Override
                    public void onGetAppLink(AppLink appLink) {
                        InterstitialAppLink theLink = new InterstitialAppLink(appLink);
                        theLink.setOnCloseGoTo(0);
                        theLink.setOnFailureGoTo(0);
                        theLink.setOnSuccessGoTo(0);

                        if(getActivity() != null){
                            ((PangoActivity)getActivity()).launchHtml5LinkViewerFrag(theLink, new Html5Fragment.IHtml5() {
                                @Override
                                public void onDone(boolean returnToPreviousScreen, int linkId) {
                                    if(isFirstTime){
                                        setFenronorFragment();
                                        listenToKeyboardToggleEvents();
                                        registerToWalkingTimeReceiver();
                                    }
                                }
                            });
                        }
                    }
                });

            }
        }, 500L);
    }

    /**
     * Used when the map fragment reports it could not start; it switches the activity to the
     * parking screen.
     */
    private void closeFinderAndReturnToParkingScreen(){
        if (getActivity() != null){
            ((MainActivity) getActivity()).openScreenByScreenType(ScreenType.Parking);
        }
    }

    /**
     * The extras are handled first with isCalledForTheFirstTime true, so mDestAddressLatLog is
     * already set when it is passed to MainFragment.newInstance along with the default zoom,
     * default center and search interval. The map then drives the screen through its callbacks: a
     * location fix adds the layers, and destination and location clicks switch the distance
     * origin.
     */
    private void setFenronorFragment() {
        handleFinderExtrasBundle(mFinderExtrasBundle, true);
        mFenronorFragment = MainFragment.newInstance("test", mDefaultZoomLevel, new FragmentReadyCallback() {
            @Override
            public void fragmentReady(boolean success) {
                // A failed map start closes this screen.
                PangoLogger.i(TAG, "setFenronorFragment() -fragmentReady(). success = " + success);
                if (!success){
                    closeFinderAndReturnToParkingScreen();
                }
            }
        },
                new LatLng(mDefaultLocLatitude, mDefaultLocLongitude),
                null,
                mDestAddressLatLog,
                mSearchScreenIntervalInMin,
                new LocationFixedCallback() {
                    @Override
                    public void locationFixed() {
                        PangoLogger.i(TAG, "setFenronorFragment() -locationFixed()");
                        setLayers();
                    }
                },
                new DestinationSelectedCallback() {
                    @Override
                    public void destinationSelected(String address) {
                        onDestination = true;
                        mDidUserEnteredAddress = true;
                        mEnteredAddress = address;
                        try {
                            Address addressLoc = Utils.getLocationFromAddress(getActivity(), address);
                            PangoLogger.i(TAG, "destinationSelected: " + addressLoc);
                            if (addressLoc != null) {
                                mDestinationLat = addressLoc.getLatitude();
                                mDestinationLng = addressLoc.getLongitude();
                            }
                        } catch (IOException e) {
                            PangoLogger.i(TAG, "ParkingFinderFragment - destinationSelected() IOException");
                            e.printStackTrace();
                        }
                    }
                },
                new MyLocationClickedCallback() {

                    @Override
                    public void myLocationCLicked() {
                        onDestination = false;

                    }
                },
                new MyDestinationClickedCallback() {

                    @Override
                    public void myDestinationCLicked() {
                        onDestination = true;
                    }
                }, new TimeoutCallback() {
                    @Override
                    public void timeoutOccured() {
                    }
                });
        mFenronorFragment.registerParkingSpotClickedCallback(new ParkingSpotClickedCallback() {

            @Override
            public void spotCLicked(double lat, double lon, double distanceFromUserInMeters) {
                PangoLogger.i("street parking was clicked. lat = " + lat + ", lon = " + lon + ", distanceFromUser = " + distanceFromUserInMeters + "m");
                mChosenSpot = null;
                addStreetParkingToList(lat, lon, distanceFromUserInMeters);
            }
        });
        registerAnalyticsCallbackFromFenronor();

        // The transaction may run from a delayed handler after the activity's state was saved, so
        // it commits allowing state loss. It is skipped when the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_parking_map_container, mFenronorFragment, "fenronorFragment");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Besides logging, these callbacks change screen state. Spots-around-me measures from the user
     * again and zeroes the destination, which stops walking-time requests. Each search may show
     * the please-wait dialog, which the next lots response dismisses.
     */
    private void registerAnalyticsCallbackFromFenronor() {
        mFenronorFragment.registerAnalyticsCallback(new AnalyticsCallback() {

            @Override
            public void spotsAroundMeClicked() {
                Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_spots_around_me), getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_spots_around_me));
                onDestination = false;
                mDestinationLat = 0;
                mDestinationLng = 0;
                showPleaseWaitDialogIfNeeded();
            }

            @Override
            public void historyAddressSelected(String address) {
                Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_history_address_selected) + address, getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_history_address_selected) + address);
                reportFinderLaunchedWithDest(address);
                showPleaseWaitDialogIfNeeded();
            }

            @Override
            public void addressSelected(String address) {
                Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_search_address) + address, getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_search_address) + address);
                reportFinderLaunchedWithDest(address);
                showPleaseWaitDialogIfNeeded();
            }

            @Override
            public void voiceSearch(String address) {
                Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_search_address_voice) + address, getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_search_address_voice) + address);
                reportFinderLaunchedWithDest(address);
                showPleaseWaitDialogIfNeeded();
            }

            @Override
            public void additionalSearch() {
                Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_magnifying_glass_click), getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_magnifying_glass_click));
                onSearchWindowOpen(false);
            }

            @Override
            public void searchWindowOpen() {
                Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_search_window_open), getGoogleAnalyticsName());
                PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_search_window_open));
                onSearchWindowOpen(true);
            }
        });
    }

    /**
     * The magnifying glass passes false and the search window opening with the screen passes true,
     * so only the latter makes later searches show the please-wait dialog. Both set the data
     * manager's setPreventReturningToPoliceScreen flag.
     */
    private void onSearchWindowOpen(boolean openedOnStart){
        mSearchWindowOpenedOnStart = openedOnStart;
        mDataManager.setPreventReturningToPoliceScreen(true);
    }

    private void showPleaseWaitDialogIfNeeded(){
        if (mSearchWindowOpenedOnStart){
            togglePleaseWaitDialog(true);
        }
    }

    /**
     * Shown only through showPleaseWaitDialogIfNeeded and hidden at the start of every lots
     * response, including the cached replay after a failure.
     */
    private void togglePleaseWaitDialog(boolean show){
        PangoLogger.i(TAG, "togglePleaseWaitDialog: " + show);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showPleaseWait(show);
        }
    }

    /**
     * Logs the launch both for tracking and, when the application object exists, with the current
     * location.
     */
    private void reportFinderLaunchedWithDest(String address) {
        Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_destination_address) + address, getGoogleAnalyticsName());
        if (mApp != null){
            PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_destination_address) + address);
        }
    }

    private void reportFinderLaunchedWithoutDest() {
        Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_destination_no_address), getGoogleAnalyticsName());
        if (mApp != null){
            PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.ga_parking_finder_destination_no_address));
        }
    }

    /**
     * Runs in a posted runnable. The panel is opened and enabled only if the adapter shows no
     * items yet. The address is looked up synchronously; on IOException it stays unset. The spot
     * is then inserted by distance from the current origin, the list redrawn and scrolled to the
     * top, and only this spot is timed.
     */
    private void addStreetParkingToList(final double lat, final double lon, final double distanceFromUserInMeters) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!mAdapter.isDisplayedItems()){
                    showPanel(true);
                    if (!mSlidingPanel.isEnabled()) {
                        mSlidingPanel.setEnabled(true);
                    }
                }

                StreetParking streetParking = new StreetParking();
                streetParking.setLatitude(lat);
                streetParking.setLongitude(lon);
                streetParking.setDistanceFromUserInMeters(distanceFromUserInMeters);

                // The origin is the destination, the user's last location, or (0, 0) when neither
                // is known.
                double[] calculateFrom = checkIfCalculateDistancesFromDestinationOrFromUserLocation();
                double calculateFromLat = calculateFrom[0];
                double calculateFromLong = calculateFrom[1];
                try {
                    String address = Utils.getAddressFromLocation(getActivity(), streetParking.getLatitude(), streetParking.getLongitude());
                    streetParking.setAddress(address);
                    Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_streetparking_selected) + address, getGoogleAnalyticsName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Utils.addParkingSpotByDistance(mListParkingSpots, streetParking, calculateFromLat, calculateFromLong);
                updateListAndScrollToListTop();
                setETAToSpotItemInList(streetParking);
                setWalkingTimeToSpotItemInList(streetParking);
            }
        });
    }

    /**
     * Both lot layers are added empty; their items arrive later through the fetch handler. When
     * the finder feature is off, no layer is activated and toggleSettings runs instead. A
     * vacant-parkings or non-Pango-lots layer that is left off also hides the matching rows in the
     * adapter.
     */
    private void setLayers() {
        //add empty layers
        addNewLayer(LAYER_PANGO_LOTS);
        addNewLayer(LAYER_NON_PANGO_LOTS);

        mAreLayersReady = true;
        if (mDataManager.isFenronorEnabled()) {
            if (mSettingsView.showVacantParkingsLayer()) {
                mFenronorFragment.activateLayer(LAYER_VACANT_PARKINGS);
            } else {
                mAdapter.hideStreetParkings(true);
            }

            if (mSettingsView.showOccupancyLayer()) {
                mFenronorFragment.activateLayer(LAYER_OCCUPANCY_DATA);
            }
            if (mSettingsView.showPangoParkingLots()) {
                mFenronorFragment.activateLayer(LAYER_PANGO_LOTS);
            }
            if (mSettingsView.showNonPangoParkingLots()) {
                mFenronorFragment.activateLayer(LAYER_NON_PANGO_LOTS);
            }else{
                mAdapter.hideNonPangoLots(true);
            }
        } else {
            toggleSettings();
        }
    }

    private void addNewLayer(final int layerId) {
        // The map calls the handler to fetch items for this layer at a given center and radius.
        // The three server-tuned values (fetch-size percentage, zoom and pan triggers) are passed
        // to it with the handler.
        mFenronorFragment.addNewLayer(layerId, new ItemsFetchHandler() {
            // called by fenronor to fetch the items of the layer
            @Override
            public void fetchItems(int ID, LatLng mapCenter, int radius, MainFragment fragment) {
                PangoLogger.i(TAG, "fetchItems - called");

                PangoLogger.i(TAG, "check if need to update fetchItems radius");
                // After a route is drawn, each lot layer's first fetch uses up its flag. Example:
                // the map asks layer 5 for 800 m, the flag is switched off, and the override is
                // set to the server value, or 800 if none. From then on every fetch of either
                // layer uses that radius.
                if (mRefreshedLayersMap != null && mRefreshedLayersMap.get(layerId)) {
                    mRefreshedLayersMap.put(layerId, false);

                    PangoLogger.i(TAG, "updating fetchItems radius");
                    if (mAfterWazeRadius == -1){ // if radius was not set yet according to server value, update it.
                        setRadiusAfterReturningFromWaze(radius);
                    }
                }
                if (mAfterWazeRadius != -1){
                    radius = mAfterWazeRadius;
                }
                PangoLogger.i(TAG, "FetchItems radius: " + radius);
                tryUpdateParkingLotsDisplay(layerId, ID, mapCenter, radius);
            }
        }, mPercentRadiusFetchSize, mZoomPercentageTrigger, mPanPercentageTrigger);
    }

    /**
     * Without internet nothing is requested; the activity's no-connection error is shown instead.
     */
    private void tryUpdateParkingLotsDisplay(int layerId, int ID, LatLng mapCenter, int radius) {
        if (PlatformUtils.hasInternet(getActivity())){
            PangoLogger.i(TAG, "fetchItems() - for layer Id =" + ID + " radius=" + radius + "m. long=" + mapCenter.longitude + " lat="
                    + mapCenter.latitude);
            getDataUsingAsyncTask(layerId, mapCenter.latitude, mapCenter.longitude, radius);
        }else{
            handleNoNetworkSituation();
        }
    }

    /**
     * Both lot layers usually ask for the same center and radius, so the second ask finds its key
     * already in flight and is skipped. One response then serves both layers, because
     * BitmapWorkerTask splits the lots by type.
     */
    private void getDataUsingAsyncTask(int layer, double requestedLatitude, double requestedLongitude, int radius) {
        String key = getListenerKey(radius, requestedLatitude, requestedLongitude);
        boolean requestData = false;
        if (!mCurrentRequestedKeys.contains(key)) {
            requestData = true;
        }

        if (requestData) {
            //requesting data
            mCurrentRequestedKeys.add(key);
            PangoLogger.i(TAG, "requesting data for layer = " + layer + " and key = " + key);
            fetchParkingLots(radius, requestedLatitude, requestedLongitude);
        } else {
            PangoLogger.i(TAG, "not requesting data for layer = " + layer + " and key = " + key + " - data already requested for previous layer");
        }

    }

    /**
     * Each request raises the counter. A null result is treated as a failure and replays the
     * cached lots. An error removes the key, so the same area can be requested again, and leaves
     * the list and map as they were.
     */
    private void fetchParkingLots(final int radius, final double requestedLatitude, final double requestedLongitude) {

        mRequestsCounter++;
        try {
            mDataManager.getParkingLotsByLocation(0, requestedLatitude, requestedLongitude, radius, new IGetParkingLotsRequestListener() {
                @Override
                public void onGetParkingLotsResponse(List<ParkingStation> result, long version) {
                }

                @Override
                public void onGetParkingLotsByLocResponse(ArrayList<ParkingLot> parkingSpots) {
                    if (parkingSpots != null) {
                        onParkingLotsSuccess(parkingSpots, radius, requestedLatitude, requestedLongitude);
                    } else {
                        onParkingLotsFail(radius, requestedLatitude, requestedLongitude);
                    }

                    mRequestsCounter--;
                    if (mRequestsCounter <= 0) {
                        mRequestsCounter = 0;
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(CommError err, Object data) {
                    PangoLogger.e("error parsing parking spots ");
                    mCurrentRequestedKeys.remove(getListenerKey(radius, requestedLatitude, requestedLongitude));
                    mRequestsCounter--;
                    if (mRequestsCounter <= 0) {
                        mRequestsCounter = 0;
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the lot up by id in the current list. If found, it becomes the chosen spot and the
     * list scrolls to it with a fade; otherwise the list jumps to the top without animation.
     */
    private void scrollToListItem(int id) {
        ParkingLot parkingLot = null;
        for (ParkingSpot spot : mListParkingSpots) {
            if (spot instanceof ParkingLot && ((ParkingLot)spot).getId() == id) {
                parkingLot = (ParkingLot) spot;
                break;
            }
        }
        if (parkingLot != null) {
            mChosenSpot = parkingLot;
            int chosenPosition = mAdapter.getPosition(parkingLot);
            scrollToListPosition(chosenPosition);
        } else {
            mListView.setSelection(0);
        }
    }

    /**
     * Jumps to the row, then fades the whole list in over 1000 ms when still attached to an
     * activity.
     */
    private void scrollToListPosition(int position) {
        mListView.setSelection(position);

        if (getActivity() != null){
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_fade_in);
            fadeInAnimation.setDuration(1000);
            mListView.startAnimation(fadeInAnimation);
        }
    }

    private void launchDetailsFragment(ParkingLot parkingLot) {
        // clear the LayerItem before passing the lot to the details fragment
        parkingLot.setLayerItem(null);
        // The details fragment replaces the screen's root container inside the child fragment
        // manager and is pushed to the back stack as "details". onBackPressed pops it before any
        // other back handling.
        ParkingLotsDetailsFragment detailsFrag = ParkingLotsDetailsFragment.newInstance(parkingLot);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (Defines.ANIMATION_LEVEL == AnimationLevel.On) {
			ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
		}
        ft.replace(R.id.fragment_parking_finder_root, detailsFrag);
        ft.addToBackStack("details");
        ft.commit();
    }

    private void initSettingsView() {
        initSettingsViewAnimation();
        mSettingsView.setSettingsClickListener(new ParkingFinderSettingsView.ISettingsViewClickListener() {

            // The item view's isEnabled value is its new state after the tap. Once the layer is
            // switched, the panel is shown or hidden by whether the adapter still has visible
            // rows, and the change is logged.
            @Override
            public void onClick(ParkingFinderSettingsItemView v) {
                switch (v.getId()) {
                    case R.id.view_parking_finder_settings_not_pango_parking_lot:
                        toggleLayer(v.isEnabled(), LAYER_NON_PANGO_LOTS);
                        break;

                    case R.id.view_parking_finder_settings_pango_parking_lot:
                        toggleLayer(v.isEnabled(), LAYER_PANGO_LOTS);
                        break;

                    case R.id.view_parking_finder_settings_empty_parkings:
                        toggleLayer(v.isEnabled(), LAYER_VACANT_PARKINGS);
                        break;

                    case R.id.view_parking_finder_settings_occupancy_data:
                        toggleLayer(v.isEnabled(), LAYER_OCCUPANCY_DATA);
                        break;

                    default:
                        break;
                }

                showPanel(mAdapter.isDisplayedItems());

                // GA analytics
                if (v != null && v instanceof ParkingFinderSettingsItemView){
                    ParkingFinderSettingsItemView settingsItemView = (ParkingFinderSettingsItemView)v;
                    String state;
                    if (v.isEnabled()) {
                        state = getStringSafely(R.string.log_parking_finder_setting_activated);
                    }else{
                        state = getStringSafely(R.string.log_parking_finder_setting_deactivated);
                    }

                    String settingChangeText = getStringSafely(settingsItemView.getGoogleAnalyticsName()) + " = " + state;
                    PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_search_settings_change)+ " " + settingChangeText);
                }
            }

            // Ignored until the map fragment exists. Turning a layer on unhides its adapter rows
            // before activating it; turning it off deactivates it before hiding them. Only the
            // non-Pango-lots and vacant-parkings layers have matching adapter filters.
            private void toggleLayer(boolean isEnabled, int layer) {
                if (mFenronorFragment != null) {
                    setTimeDataAfterToggleLayer();
                    if (isEnabled) {
                        PangoLogger.i("activating layer:" + layer);
                        if (layer == LAYER_NON_PANGO_LOTS){
                            mAdapter.hideNonPangoLots(false);
                        }
                        else if (layer == LAYER_VACANT_PARKINGS){
                            mAdapter.hideStreetParkings(false);
                        }
                        mFenronorFragment.activateLayer(layer);
                    } else {
                        PangoLogger.i("de-activating layer:" + layer);
                        mFenronorFragment.deactivateLayer(layer);
                        if (layer == LAYER_NON_PANGO_LOTS){
                            mAdapter.hideNonPangoLots(true);
                        }
                        else if (layer == LAYER_VACANT_PARKINGS){
                            mAdapter.hideStreetParkings(true);
                        }
                    }
                }
            }

            private void setTimeDataAfterToggleLayer() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    // A one-shot listener: after the next list layout, the first row's ETA and
                    // walking time are requested. With no rows, position 0 is the footer, whose
                    // item is null, so nothing is requested.
                    mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            mListView.removeOnLayoutChangeListener(this); // remove listener, because it's needed only once.
                            final ParkingSpot firstItemInList = (ParkingSpot) mListView.getItemAtPosition(0);
                            if (firstItemInList != null) {
                                //this is called after layout is changed
                                setETAToSpotItemInList(firstItemInList);
                                setWalkingTimeToSpotItemInList(firstItemInList);
                            }
                        }
                    });
                }
            }

            // The master switch. Turning it on re-applies each stored layer setting; turning it
            // off deactivates all four layers and collapses the panel. Before setLayers has run it
            // does nothing.
            @Override
            public void onParkingFinderSwitch(boolean on) {
                if (mAreLayersReady) {
                    if (on){
                        // activate layers that are activated in settings.
                        if (mSettingsView.showVacantParkingsLayer()) {
                            toggleLayer(true, LAYER_VACANT_PARKINGS);
                        }else{
                            mAdapter.hideStreetParkings(true);
                        }

                        if (mSettingsView.showOccupancyLayer()) {
                            toggleLayer(true, LAYER_OCCUPANCY_DATA);
                        }
                        if (mSettingsView.showNonPangoParkingLots()) {
                            toggleLayer(true, LAYER_NON_PANGO_LOTS);
                        }else{
                            mAdapter.hideNonPangoLots(true);
                        }
                        if (mSettingsView.showPangoParkingLots()) {
                            toggleLayer(true, LAYER_PANGO_LOTS);
                        }

                        showPanel(mAdapter.isDisplayedItems());
                    }else{
                        // de-activate all layers
                        toggleLayer(false, LAYER_VACANT_PARKINGS);
                        toggleLayer(false, LAYER_OCCUPANCY_DATA);
                        toggleLayer(false, LAYER_PANGO_LOTS);
                        toggleLayer(false, LAYER_NON_PANGO_LOTS);

                        showPanel(false);
                    }
                }
            }

            // The info button shows the tutorial as a repeat view, so its close does not rebuild
            // the map.
            @Override
            public void onInfoClick() {
                showTutorial(true, false);
            }
        });
    }

    private void initSettingsViewAnimation() {
        final FrameLayout layout = (FrameLayout) mRoot.findViewById(R.id.fragment_parking_finder_root);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener removes itself at the first global layout, using the older
            // removeGlobalOnLayoutListener name before Jelly Bean, where the newer method does not
            // exist.
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Three cases. Open settings are hidden and the button text restored. Closed settings open
     * only while the list is not expanded. With the list expanded, the list is collapsed instead,
     * so settings and the expanded list are never shown together.
     */
    private void toggleSettings() {

        if (mSettingsDragView.isOpened()) {

            mSettingsDragView.hideDragView();
            toggleSettingsButton(false);
            mSettingsView.onViewClosed();
            Track.userAction(getActivity(), R.string.ga_parking_finder_settings_close, getGoogleAnalyticsName());
            PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_search_settings_close));
        } else if (mSlidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            toggleSettingsButton(true);
            mSettingsView.onViewOpened();
            Track.userAction(getActivity(), R.string.ga_parking_finder_settings_open, getGoogleAnalyticsName());
            PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_search_settings_open));
        }else{
            // setting isn't opened but the list is visible
            PangoLogger.e("can't expand settings while list is visible");
            mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Turning it on shows the drag view. Turning it off only resets the text and shadow, because
     * the drag view is hidden by the caller or has already closed itself.
     */
    private void toggleSettingsButton(boolean switchOn) {

        if (switchOn) {
            showActionBarShadow(false);
            mSearchSettingsTxt.setText(R.string.close);
            mSettingsDragView.showDragView();
        } else {
            mSearchSettingsTxt.setText(StringsProvider.getInstance().getServerString("SearchParkingSettings"));
            showActionBarShadow(true);
        }
    }

    private void showActionBarShadow(boolean show) {
        if (getActivity() != null){
            ((MainActivity) getActivity()).showActionBarShadow(show);
        }

    }

    /**
     * Touches anywhere on the custom action bar close open settings. Returning true consumes every
     * touch, even when nothing was open.
     */
    private final View.OnTouchListener mOnTouchListenerSettingsCloser = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PangoLogger.temp();
            if (mSettingsDragView.isOpened()) {
                PangoLogger.temp();
                toggleSettings();
            }

            return true;
        }
    };

    /**
     * Server-tunable values with defaults, read once on the first resume before the map fragment
     * is created. A fetch-size percentage above 30 is replaced with 1.1: a server value of 45
     * becomes 1.1, while 30 is kept.
     */
    private void initStaticParams() {
        mDefaultZoomLevel = StringsProvider.getServerFloat("SearchParkingDefaultZoom", 16.0f);
        mDefaultLocLatitude = StringsProvider.getServerDouble("SearchParkingLocationLatitude", 32.068983);
        mDefaultLocLongitude = StringsProvider.getServerDouble("SearchParkingLocationLongitude", 34.778499);
        mZoomPercentageTrigger = StringsProvider.getServerFloat("SearchParkingZoomPercentageTrigger", 0.1f);
        mPanPercentageTrigger = StringsProvider.getServerFloat("SearchParkingPanPercentageTrigger", 0.5f);
        mNumOfParkingLotsInList = StringsProvider.getServerInt("SearchParkingNumOfParkinglotsInList", 10);
        mSearchScreenIntervalInMin = StringsProvider.getServerInt("SearchParkingSearchScreenIntervalInMin", 120);
        mPercentRadiusFetchSize = StringsProvider.getServerFloat("SearchParkingRadiusPercentageFetchSize", 1.0f);

        //safety check - make sure value isn't too large
        if (mPercentRadiusFetchSize > 30) {
            PangoLogger.e("searchParking_radius_percentage_fetch_size(" + mPercentRadiusFetchSize + ") is too large! lowering to 1.1");
            mPercentRadiusFetchSize = 1.1f;
        }
    }


    /**
     * Back is handled in priority order: pop the details fragment and rebuild the action bar,
     * close settings, collapse the expanded list. Only otherwise is the default used, and the
     * cancel flag is set so late responses no longer start marker work.
     */
    @Override
    public boolean onBackPressed() {
        PangoLogger.i(TAG, "ParkingFinderFragment - onBackPressed()");
        final FragmentManager childFM = getChildFragmentManager();

        boolean eventHandled;
        if (childFM.getBackStackEntryCount() > 0) {
            childFM.popBackStack();
            ((MainActivity) getActivity()).showBanner(false);
            initActionBar();
            eventHandled =  true;
        } else if (mSettingsDragView != null && mSettingsDragView.isOpened()) {
            toggleSettings();
            eventHandled =  true;
        } else if (mSlidingPanel != null && mSlidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
            mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            eventHandled = true;
        } else {
            mCancelBitmapWorkerAsyncTasks = true; //cancel async tasks
            eventHandled = super.onBackPressed();
        }

        return eventHandled;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int[] getClickableElements() {
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_parking_finder;
    }

    /**
     * Forwards results to the map fragment, which runs as a child fragment and may have started
     * the activity that returns them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFenronorFragment != null) {
            mFenronorFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must not run before setFenronorFragment, since it asks the map for its last destination and
     * location. Returns {lat, lng}: the destination when onDestination is set and one exists, else
     * the user's location, else {0, 0}.
     */
    private double[] checkIfCalculateDistancesFromDestinationOrFromUserLocation() {
        double calculateFromLat = 0;
        double calculateFromLong = 0;
        LatLng userDestination = mFenronorFragment.getLastKnownDestination();
        if (onDestination && userDestination != null) {
            calculateFromLat = userDestination.latitude;
            calculateFromLong = userDestination.longitude;
        } else {
            Location userLocation = mFenronorFragment.getLastKnownUserLocation();
            if (userLocation != null) {
                calculateFromLat = userLocation.getLatitude();
                calculateFromLong = userLocation.getLongitude();
            } else {
                PangoLogger.i("user location not available!");
            }
        }

        return new double[]{calculateFromLat, calculateFromLong};
    }

    private void updateListAndScrollToListTop() {

        // Redraws the list and scrolls to the top with the fade. It posts to the UI thread because
        // callers run from handler and downloader callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                scrollToListPosition(0);
            }
        });
    }

    /**
     * The main path for a lots response. It dismisses the please-wait dialog and caches the lots,
     * waits for every marker image to download, then rebuilds the list. It then creates a map
     * LayerItem with a click handler for every lot, picks the selected marker, and starts drawing
     * the marker bitmaps.
     */
    private void onParkingLotsSuccess(final ArrayList<ParkingLot> allParkingLots, final int radius, final double requestedLat, final double requestedLong) {
        togglePleaseWaitDialog(false);

        // A copy is cached because BitmapWorkerTask clears the list it is given. On the failure
        // path that list is the old cache, so without the copy the replayed data would be wiped.
        mCurrentParkingLotsByLoc = new ArrayList<>(allParkingLots);

        ArrayList<String> imageUrls = getIconsArrayList(allParkingLots);
        mPicassoMultiDownloader.loadAllIcons(imageUrls, new PicassoMultiDownloader.IPicassoMultipleBitmapLoader() {
            @Override
            public void onDone() {
                // 2. handle parking lots
                final ArrayList<ParkingLot> initialListParkingLots = new ArrayList<>(allParkingLots);
                PangoLogger.i("number of parking lots = " + initialListParkingLots.size());
                double[] calculateFrom = checkIfCalculateDistancesFromDestinationOrFromUserLocation();
                final double calculateFromLat = calculateFrom[0];
                final double calculateFromLong = calculateFrom[1];

                final Location userLocation = mFenronorFragment.getLastKnownUserLocation();

                if (mAdapter != null && userLocation != null){
                    mAdapter.setUserLocation(userLocation);
                }

                mListParkingSpots.clear();
                List<ParkingLot> listParkingLots = Utils.getSortedParkingLots(calculateFromLat, calculateFromLong, initialListParkingLots);
                boolean containsPreviousClickedParkingSpot = false;
                // Trims from the far end but keeps the lot clicked earlier. Example with a cap of
                // 3 and sorted lots A,B,C,D,E where D was clicked: E is removed; D is now last and
                // matches, so the flag is set; then C, the one before it, is removed, leaving
                // A,B,D.
                while (listParkingLots.size() > mNumOfParkingLotsInList) {
                    if (!containsPreviousClickedParkingSpot){
                        boolean isClickedParkingSpot = mClickedParkingLotItemId == listParkingLots.get(listParkingLots.size() - 1).getId();
                        if (isClickedParkingSpot){
                            containsPreviousClickedParkingSpot = true;
                        }else{
                            listParkingLots.remove(listParkingLots.size() - 1); //remove last.
                        }
                    }else{// keep the clicked lot last, remove the one before it
                        listParkingLots.remove(listParkingLots.size() - 2);
                    }
                }

                mListParkingSpots.addAll(listParkingLots);

                // The panel decision waits for the next list layout, so isDisplayedItems reflects
                // the adapter's hidden-row filters. Older devices fall back to whether the raw
                // list is empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            mListView.removeOnLayoutChangeListener(this); // remove listener, because it's needed only once.
                            //this is called after layout is changed
                            showPanel(mAdapter.isDisplayedItems());
                        }
                    });
                }else{
                    showPanel(mListParkingSpots.size() > 0);
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                if (!mSlidingPanel.isEnabled()) {
                    mSlidingPanel.setEnabled(true);
                }

                // The nearest lot is the first after sorting, and 0 stands for an empty list. The
                // cast holds because the list was just refilled with lots only.
                int nearestParkingSpotId = 0;
                if (mListParkingSpots.size() > 0) {
                    nearestParkingSpotId = ((ParkingLot) mListParkingSpots.get(0)).getId();
                }

                // 3. iterate over all parking lots, and set click listeners
                LayerItem nearestLayerItem = null;
                boolean selectedParkingSpotOnList = false;
                // Every lot from the response gets a marker, not only the trimmed list rows. Each
                // click handler keeps the origin from this response, so a later click inserts the
                // lot by distance from that origin.
                for (final ParkingLot lot : allParkingLots) {
                    LatLng latlng = new LatLng(lot.getLatitude(), lot.getLongitude());
                    LayerItem layerItem = new LayerItem(lot.getId(), latlng);

                    if (lot.getId() == nearestParkingSpotId) {
                        nearestLayerItem = layerItem;
                    }

                    final double copyOfCalculateFromLat = calculateFromLat;
                    final double copyOfCalculateFromLong = calculateFromLong;
                    layerItem.setClickEventHandler(new LayerItemClickEvent() {

                        @Override
                        public void itemClicked(int ID) {
                            mChosenSpot = lot;
                            mClickedParkingLotItemId = ID;
                            String parkingLotName = getParkingLotNameById(ID);
                            PangoLogger.i("fenronor - id=" + ID + ", name=" + parkingLotName + " was clicked");
                            // Whether the lot is already listed is passed on, so a lot already
                            // shown is not added a second time.
                            boolean alreadyInList = mListParkingSpots.contains(lot);

                            addParkingSpotToList(lot, copyOfCalculateFromLat, copyOfCalculateFromLong, alreadyInList);
                            setETAToSpotItemInList(lot);
                            setWalkingTimeToSpotItemInList(lot);
                            Track.userAction(getActivity(), getStringSafely(R.string.ga_parking_finder_parkinglot_selected_map) + parkingLotName, getGoogleAnalyticsName());
                            PangoLogger.logUIaction(mApp.getCurrentLocation(), getStringSafely(R.string.log_parking_finder_parkinglot_map_click)+" " + parkingLotName);
                        }

                        private void addParkingSpotToList(ParkingLot lot, double calculateFromLat, double calculateFromLong, boolean alreadyInList) {
                            Utils.addParkingSpotByDistance(mListParkingSpots, lot, calculateFromLat, calculateFromLong, alreadyInList);
                            updateListAndScrollToListTop();
                        }
                    });

                    // The lot clicked earlier wins over the nearest one. If that id is not in this
                    // response, nothing is selected in the loop and the fallback below selects the
                    // nearest marker.
                    boolean lotHasSelected = false;
                    if (mClickedParkingLotItemId != -1) {
                        if (lot.getId() == mClickedParkingLotItemId) {
                            PangoLogger.i("setting layerItem as selected - clicked . layerId " + layerItem.getID());
                            selectedParkingSpotOnList = true;
                            layerItem.setSelected(true);
                            scrollToListItem(mClickedParkingLotItemId);
                            lotHasSelected = true;
                        }
                    } else {
                        if (lot.getId() == nearestParkingSpotId) {
                            PangoLogger.i("setting layerItem as selected . layerId " + layerItem.getID());
                            selectedParkingSpotOnList = true;
                            layerItem.setSelected(true);
                            lotHasSelected = true;
                        }
                    }
                    if (lotHasSelected){
                        //set ETA to display the time in List
                        setETAToSpotItemInList(lot);
                        setWalkingTimeToSpotItemInList(lot);
                    }

                    // set layer item to lot.
                    lot.setLayerItem(layerItem);
                }

                // Fallback for a remembered click whose lot is no longer returned: the nearest
                // marker is selected, the list scrolls to it and it gets ETA and walking time.
                if (!selectedParkingSpotOnList) {
                    if (nearestLayerItem != null) {
                        nearestLayerItem.setSelected(true);
                        scrollToListItem(nearestParkingSpotId);
                        ParkingSpot nearestSpot = Utils.getParkingSpotById(allParkingLots, nearestParkingSpotId);
                        setETAToSpotItemInList(nearestSpot);
                        setWalkingTimeToSpotItemInList(nearestSpot);
                    }
                }

                // set ETA and walking time to all list items while the list is unlocked
                if(!mListView.isLocked()){
                    setETAToSpotsItemInList();
                    setWalkingTimeToSpotsItemInList();
                }

                String listenerKey = getListenerKey(radius, requestedLat, requestedLong);
                if (!mCancelBitmapWorkerAsyncTasks){
                    // An empty response starts no bitmap work but clears both lot layers, so old
                    // markers do not stay on the map. The Integer array is passed only as the
                    // varargs argument and doInBackground never reads it.
                    if (allParkingLots != null && allParkingLots.size() > 0) {  // if empty list was returned by server -> no need to activate AsyncTask
                        BitmapWorkerTask bitmapCreationTask = new BitmapWorkerTask(allParkingLots, listenerKey);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // THREAD_POOL_EXECUTOR lets tasks from several responses run at once.
                            // makeIcon is synchronized because they all draw through the one
                            // bubble view.
                            bitmapCreationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[2]); // this mean multiple workerTasks can run at the same time
                        } else {
                            bitmapCreationTask.execute(new Integer[2]);
                        }
                    }else{
                        clearMapLayerItems(listenerKey, new int[]{LAYER_NON_PANGO_LOTS, LAYER_PANGO_LOTS});
                    }
                }else{
                    PangoLogger.i(TAG, "mCancelBitmapWorkerAsyncTasks = true - not refreshing fenronor layers");
                }
            }
        });
    }

    /**
     * Sends an empty item list for each layer through updateLayerItems, so clearing obeys the same
     * newest-key rule as a normal update.
     */
    private void clearMapLayerItems(final String listenerKey, final int[] layerIds) {

        final Map<Integer, List<LayerItem>> layerItems = new HashMap<>();
        for (int layerId: layerIds){
            PangoLogger.i(TAG, "clearing layer id = " + layerId);
            layerItems.put(layerId, new ArrayList<LayerItem>());
        }
        updateLayerItems(listenerKey, layerItems);
    }

    /**
     * DecimalFormat "##.###" keeps at most three decimals: radius 500 at 31.12345, 35.5 formats as
     * "31.123" and "35.5", giving "50031.12335.5". Nearby centers that round alike share a key.
     * The decimal separator follows the default locale.
     */
    private String getListenerKey(int radius, double latitude, double longitude) {
        DecimalFormat df = new DecimalFormat("##.###");
        String lat = df.format(latitude);
        String lng = df.format(longitude);

        return String.valueOf(radius) + lat + lng;
    }

    /**
     * Times from the user's last known location, as reported by the map fragment at call time.
     */
    private void setETAToSpotItemInList(final ParkingSpot spot){
        Location src = mFenronorFragment.getLastKnownUserLocation();
        setETAToSpotItemInList(spot, src);
    }

    private void setWalkingTimeToSpotItemInList(final List<ParkingSpot> spots){
        // Walking times are measured to the destination, so they are requested only while both
        // destination coordinates are positive. Nothing comes back here; the only place this
        // fragment applies walking times is the WalkingTimeReceiver listener.
        if (mDestinationLng > 0 && mDestinationLat >0){
            if (getActivity() != null && spots != null && spots.size() >0){
                ParkingSpotTimeDataRequestManager.requestWalkingTimeToSpots(getActivity(), spots, mDestinationLat, mDestinationLng);
            }
        }
    }

    private void setWalkingTimeToSpotItemInList(final ParkingSpot spot){
        List<ParkingSpot> spots = new ArrayList<>();
        spots.add(spot);
        setWalkingTimeToSpotItemInList(spots);
    }

    private void setETAToSpotItemInList(final ParkingSpot spot, Location src){
        // The ETA callback may arrive off the main thread, so the adapter is updated through
        // runOnUiThread, and the result is dropped once the fragment has no activity.
        ParkingSpotTimeDataRequestManager.requestETAToSpot(getActivity(), spot, src, new IGetETAFromGoogleListener() {
            @Override
            public void handleGotETAFromGoogle(final int eta) {
                PangoLogger.i("got eta for " +
                        (spot instanceof ParkingLot ? "spotId " + ((ParkingLot)spot).getId(): "street parking")
                        + " - " + eta + " min");
                if (getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setETA(spot, eta);

                        }
                    });
                }
            }
        });
    }

    /**
     * Uses one source location, read once, for every row in the list.
     */
    private void setETAToSpotsItemInList() {
        Location src = mFenronorFragment.getLastKnownUserLocation();
        for (final ParkingSpot spot : mListParkingSpots){
            setETAToSpotItemInList(spot, src);
        }
    }

    private void setWalkingTimeToSpotsItemInList() {
        setWalkingTimeToSpotItemInList(mListParkingSpots);
    }

    /**
     * Searches the cached response, not the trimmed list, so map clicks on lots outside the list
     * still find a name. Returns an empty string when the id is missing or the name is null.
     */
    private String getParkingLotNameById(int id) {
        String parkingLotName = "";
        if (mCurrentParkingLotsByLoc != null){
            for (ParkingLot lot : mCurrentParkingLotsByLoc) {
                if (lot.getId() == id) {
                    parkingLotName = lot.getName();
                    break;
                }
            }
        }

        if (parkingLotName == null) {
            parkingLotName = "";
        }
        return parkingLotName;
    }

    /**
     * Called from the background thread of BitmapWorkerTask, after the marker bitmaps were loaded.
     */
    private void setLayerItemIcon(LayerItem layerItem, ParkingLot parkingLot) {
        // make bitmap
        final String price = parkingLot.getParkingLotPrice();
        // Both marker images use the same price and price-time text and differ only by background
        // file. Without the bubble view, no image is set on the item.
        final String priceTime = parkingLot.getPriceTime();
        PangoLogger.d("priceParser", parkingLot.getParkingLotPrice() + " price:" + price + " time:" + priceTime);

        if (mBubbleContainer != null){
            layerItem.setSelectedImage(makeIcon(parkingLot.getId(), parkingLot.getMapSelectedImageFileName(), price, priceTime));
            layerItem.setUnSelectedImage(makeIcon(parkingLot.getId(), parkingLot.getMapUnSelectedImageFileName(), price, priceTime));
        }else{
            PangoLogger.e("mBubbleContainer is null. can't make icons");
        }

    }

    /**
     * Draws the shared off-screen bubble into a bitmap: it sets the texts, hides the second line
     * when the price time is empty, uses the downloaded marker as background with 14-dip text for
     * file names containing "big" and 12 otherwise, then measures unconstrained and draws. A
     * 0-size measure gives a 50×50 transparent bitmap.
     */
    @SuppressLint("NewApi")
    private synchronized Bitmap makeIcon(int parkingLotId, final String markerFileName, final String price, final String priceTime) {
        mBubblePriceTv.setText(price);
        if (priceTime.length() >0){
            mBubblePriceDescTv.setText(priceTime);
            mBubblePriceDescTv.setVisibility(View.VISIBLE);
        }else{
            mBubblePriceDescTv.setText(R.string.price_empty);
            mBubblePriceDescTv.setVisibility(View.GONE);
        }

        if (mPicassoMultiDownloader.hasBitmap(markerFileName)) {
            // set text size
            if(markerFileName.toLowerCase().contains("big")){
                mBubblePriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mBubblePriceDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }else{
                mBubblePriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mBubblePriceDescTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }

            mBubbleContainer.setBackgroundDrawable(mPicassoMultiDownloader.getReadyBitmap(markerFileName));
        } else {
            PangoLogger.e("marker file doesn't exist");
        }

        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mBubbleContainer.measure(measureSpec, measureSpec);

        int measuredWidth = mBubbleContainer.getMeasuredWidth();
        int measuredHeight = mBubbleContainer.getMeasuredHeight();
        mBubbleContainer.layout(0, 0, measuredWidth, measuredHeight);

        Bitmap resultBitmap;
        if (measuredWidth > 0 && measuredHeight > 0){
            resultBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        }else {
            PangoLogger.e("measured width or height are not valid. height=" + measuredHeight + " width = " + measuredWidth + " for parking id= "+parkingLotId);
            resultBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        resultBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(resultBitmap);

        mBubbleContainer.draw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        }
        return resultBitmap;
    }

    /**
     * Logs free memory as a share of total: 1.5 GB free of 6 GB gives 25 percent.
     */
    @SuppressLint("NewApi")
    private void printCurrentMemory(int addedBitmapSize){
        mActivityManager.getMemoryInfo(mMemoryInfo);
        float percentAvail = (((float)mMemoryInfo.availMem) / mMemoryInfo.totalMem) * 100f;
        PangoLogger.d("memory", "added bitmap size= "+ addedBitmapSize +
                " mem=" + mMemoryInfo.totalMem + " avail mem=" + mMemoryInfo.availMem + " percent available = " + percentAvail);
    }

    /**
     * A failed request replays the last successful lots through the success path, so the
     * please-wait dialog closes, the list is rebuilt and the request key gets cleared as usual.
     */
    private void onParkingLotsFail(final int radius, final double requestedLat, final double requestedLong) {
        PangoLogger.e("fetch counter - ParkingFinder - error fetching parking lots - task canceled or error from server. returning existing data ");
        onParkingLotsSuccess(mCurrentParkingLotsByLoc, radius, requestedLat, requestedLong);
    }

    /**
     * Collects the selected and unselected marker URLs of every lot, each URL only once, for the
     * downloader to fetch before the list is rebuilt.
     */
    private ArrayList<String> getIconsArrayList(final ArrayList<ParkingLot> parkingLots) {
        ArrayList<String> iconUrls = new ArrayList<>();
        for (ParkingLot lot : parkingLots) {
            addIconUrlIfNotExist(iconUrls, lot.getMapSelectedImageFileName());
            addIconUrlIfNotExist(iconUrls, lot.getMapUnSelectedImageFileName());
        }

        return iconUrls;
    }

    private void addIconUrlIfNotExist(List<String> iconUrls, String imageFileName){
        String pinUrl = ImageLinkProvider.getImageLink(imageFileName);
        // Skips null links, links of five characters or fewer, and duplicates, so lots that share
        // a marker add it once.
        if (pinUrl != null && pinUrl.length() > 5 && !iconUrls.contains(pinUrl)) {
            iconUrls.add(pinUrl);
        }
    }

    /**
     * On the first parking finder run, animates the settings panel once the tutorial page was closed.
     */
    public void onEvent(Html5ActivityClosedEvent event){
        // Acts only during the first run and only when the bus holds no sticky
        // Html5ActivityClosedEvent.
        if(mDataManager.isFirstParkingFinderRun() && mBus.getStickyEvent(Html5ActivityClosedEvent.class) == null)
        {
            PangoLogger.i("Handling Html5ActivityClosed event on ParkingFinder fragment");

            animateSettingsOnFirstTime();
        }
    }

    /**
     * Disables the settings button, opens settings after 2.5 s and closes them 3 s later, then
     * enables the button again. If the list is expanded at either step, toggleSettings collapses
     * it instead.
     */
    private void animateSettingsOnFirstTime() {
        PangoLogger.i("animate settings on first time");
        mSearchSettingsBtn.setEnabled(false);

        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSettings();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleSettings();
                        mSearchSettingsBtn.setEnabled(true);
                    }
                }, 3000);
            }
        }, 2500);

    }

    /**
     * Only the newest key (the last in the list) may update the map; an older response is dropped.
     * Either way its key is removed. Example: keys [k1, k2]; k1 arrives, is not applied and leaves
     * [k2]; then k2 arrives and is applied. The keys hold no duplicates, because adding is guarded
     * by contains.
     */
    private void updateLayerItems(final String listenerKey, final Map<Integer, List<LayerItem>> layerItems){
        if (mCurrentRequestedKeys != null){
            if (mCurrentRequestedKeys.get(mCurrentRequestedKeys.size() - 1).equals(listenerKey)) {
                for (int layerId: layerItems.keySet()){
                    List<LayerItem> items = layerItems.get(layerId);
                    mFenronorFragment.updateItems(layerId, items);
                }
                PangoLogger.i(TAG, "data received for layers. calling Fenronor to updateItems");
            } else {
                PangoLogger.i(TAG, "not calling Fenronor to updateItems. we already requested data for a new key");
            }

            // remove arrived key from list
            ArrayList<String> keysToRemove = new ArrayList<>();
            keysToRemove.add(listenerKey);
            mCurrentRequestedKeys.removeAll(keysToRemove);
        }else{
            PangoLogger.i(TAG, "not calling Fenronor to updateItems. mCurrentRequestedKeys = null");
        }
    }


    /**
     * Two action types. "action_type_navigate" resolves the destination from the start-up URI and
     * reports it. On the first call it only sets the flag, because the map is built afterwards
     * with that destination; later calls show it on the existing map. "action_type_draw_route"
     * draws a route. A null bundle is reported as having no destination.
     */
    public void handleFinderExtrasBundle(final Bundle finderDataBundle, boolean isCalledForTheFirstTime) {
        if (finderDataBundle != null) {
            String actionType = finderDataBundle.getString("action_type_extra");
            if (actionType != null){
                if (actionType.equals("action_type_navigate")) {
                    String destAddressFromService = finderDataBundle.getString("DESTINATION_ADDRESS");
                    String destAddressFromStartup = finderDataBundle.getString("action_type_extra_uri");
                    mDestAddressLatLog = PNavigationManager.getUserNavDestination(getActivity(),destAddressFromStartup);


                    if (destAddressFromService != null) {
                        reportFinderLaunchedWithDest(destAddressFromService);
                    }else{
                        try {
                            String destAddress = Utils.getAddressFromLocation(getContext(), mDestAddressLatLog.latitude, mDestAddressLatLog.longitude);
                            reportFinderLaunchedWithDest(destAddress);
                            mEnteredAddress = destAddress;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!isCalledForTheFirstTime) {
                        showUserNavDestination(mDestAddressLatLog);
                    }else{
                        mDidUserEnteredAddress = true;
                    }
                }else if(actionType.equals("action_type_draw_route")){
                    drawRouteOnMap(finderDataBundle);
                }
            }
        } else {
            reportFinderLaunchedWithoutDest();
        }
    }

    /**
     * Public so a later navigate request can mark the destination on an existing map; without the
     * map fragment only the flag is set.
     */
    public void showUserNavDestination(LatLng destination) {
        mDidUserEnteredAddress = true;
        if (mFenronorFragment != null){
            mFenronorFragment.showDestination(destination);
        }
    }

    /**
     * Reads the destination (with -1.0 defaults) and the route, which Gson parses into
     * WazeGeoJson. Everything happens only when the map exists: a non-empty path is drawn and the
     * lot layers are marked for the radius override. Then either the last entered address is
     * reported again, or the bundle's address is reported and its destination shown.
     */
    private void drawRouteOnMap(Bundle finderDataBundle) {
        Double destLat = finderDataBundle.getDouble("dest_lat", -1.0);
        Double destLon = finderDataBundle.getDouble("dest_lon", -1.0);
        LatLng destLatLong = new LatLng(destLat, destLon);
        String routeGeometry = finderDataBundle.getString("route_geometry");
        boolean routeChanged = finderDataBundle.getBoolean("ROUTE_CHANGED_IN_WAZE", false);
        if (mFenronorFragment != null) {
            WazeGeoJson geoJson = new Gson().fromJson(routeGeometry, WazeGeoJson.class);
            List<LatLng> route = geoJson.getGeometry().getAsLatLonList();
            if (route != null && route.size() > 0){
                mFenronorFragment.showPath(route); // only a non-empty route is passed to showPath
            }else{
                PangoLogger.i("empty route - not calling Fenronor's showPath method");
            }
            markLayerToRefreshAfterWaze();
            if (mDidUserEnteredAddress && !routeChanged) {
                // report the last entered address again
                if (mDidUserEnteredAddress) {
                    reportFinderLaunchedWithDest(mEnteredAddress);
                }
            }else{
                String destAddress = finderDataBundle.getString("DESTINATION_ADDRESS");
                // A changed route makes the bundle's address the entered one, so the next
                // unchanged route reports it again.
                if (routeChanged) {
                    mDidUserEnteredAddress = true;
                    mEnteredAddress = destAddress;
                }
                reportFinderLaunchedWithDest(destAddress);
                mFenronorFragment.showDestination(destLatLong);
            }
        }
    }

    /**
     * Marks both lot layers; the next fetch of each uses up its entry in addNewLayer's fetch
     * handler.
     */
    private void markLayerToRefreshAfterWaze(){
        mRefreshedLayersMap = new HashMap<>();
        mRefreshedLayersMap.put(LAYER_PANGO_LOTS, true);
        mRefreshedLayersMap.put(LAYER_NON_PANGO_LOTS, true);
    }

    /**
     * Uses the server value for this key when present and otherwise keeps the radius the map asked
     * for. Because it is set once and never reset, it lasts for the rest of this fragment's life.
     */
    private void setRadiusAfterReturningFromWaze(int radius){
        if (mAfterWazeRadius == -1){
            mAfterWazeRadius = StringsProvider.getServerInt("SearchParkingAfterReturnFromWaseRadius", radius);
        }
    }

    /**
     * Draws the marker bitmaps off the main thread and splits the lots into the two lot layers by
     * type; lots of any other type get icons but join no layer. It relies on every lot's LayerItem
     * having been set in onParkingLotsSuccess before the task starts.
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Void, Void> {
        private ArrayList<ParkingLot> mParkingLots;
        private List<LayerItem> mPangoLotsLayerItems;
        private List<LayerItem> mNonPangoLotsLayerItems;
        private final String mListenerKey;

        public BitmapWorkerTask(ArrayList<ParkingLot> allParkingLots, final String listenerKey) {
            this.mParkingLots = allParkingLots;
            mListenerKey = listenerKey;
        }

        // Create the marker icons in background and sort the items by layer.
        @Override
        protected Void doInBackground(Integer... params) {

            // The lists are rebuilt on every run and read in onPostExecute only after
            // doInBackground has finished.
            mPangoLotsLayerItems = new ArrayList<>();
            mNonPangoLotsLayerItems = new ArrayList<>();

            for (ParkingLot lot : mParkingLots) {
                LayerItem layerItem = lot.getLayerItem();
                setLayerItemIcon(layerItem, lot);

                switch (lot.getParkingLotType()){
                    case PANGO_LOT:
                        mPangoLotsLayerItems.add(layerItem);
                        PangoLogger.i("layer - pango-lots: adding item - id=" + lot.getId() + " name= " + lot.getName());
                        break;
                    case NON_PANGO_LOT:
                        mNonPangoLotsLayerItems.add(layerItem);
                        PangoLogger.i("layer - non-pango-lots: adding item - id=" + lot.getId() + " name= " + lot.getName());
                        break;
                }
            }


            return null;
        }

        // Once complete, pass the layer items to the map.
        @Override
        protected void onPostExecute(Void intTest) {
            // Runs on the main thread and passes both layers through the newest-key check. It then
            // clears and drops the lots list it was given, which is why onParkingLotsSuccess
            // caches a separate copy.
            final Map<Integer, List<LayerItem>> layerItems = new HashMap<>();
            layerItems.put(LAYER_NON_PANGO_LOTS, mNonPangoLotsLayerItems);
            layerItems.put(LAYER_PANGO_LOTS, mPangoLotsLayerItems);
            updateLayerItems(mListenerKey, layerItems);

            mParkingLots.clear();
            mParkingLots = null;
        }
    }
}
