/*
 * Shows the result screen after parking starts: title, icon, description, city and zone, car
 * number, end time, an optional auto-extend note, an optional map snapshot with a car marker, and
 * an optional promotion banner loaded with Picasso. Callers build it with a factory, then may call
 * setListener and setMap, which must happen before the view is created because initViews reads
 * mMap. onCreate reads the arguments and one remote parameter. onCreateView builds the views and,
 * when accessibility is off, makes the dialog non-cancelable and starts a timer that reports
 * closing. When accessibility is on, the content is announced instead. The close button, the timer
 * and the back press each call onParkingStartedClosed and then clear the listener, so the close
 * callback fires only once.
 */
package com.talberel.pangoandroid.dialogs;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.Promotion;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.data.DataManager;

import java.util.ArrayList;

public class ParkingStartedDialog extends PangoBaseDialog implements View.OnClickListener {

    public final static String ICON = "icon";
    public final static String TITLE = "title";

    public final static String CITY_NAME = "city_name";
    public final static String PARKING_ZONE_NAME = "parking_zone_name";
    public final static String CAR_NUMBER = "car_number";
    public final static String TIME = "time";
    public final static String DESCRIPTION = "description";
    public final static String ICON_COLOR = "icon_color";
    public static final String PROMOTIONS = "promotions";
    public final static String IS_DYNAMIC = "is_dynamic";
    /**
     * Private keys, filled only by the full factory.
     */
    private final static String AUTO_CONTINUE_PARKING_TEXT = "extended_parking_text";
    private static final String IS_PRE_APPROVED_PARKING = "is_pre_approved_parking";
    public static final String TAG = ParkingStartedDialog.class.getSimpleName();
    private ImageView mCloseButton;
    private IParkingStarted mListener;
    private int mIcon;
    private String mTitle;
    private String mCityName;
    private String mParkingZoneName;
    private String mCarNumber;
    private String mDescription;
    /**
     * Only the first bitmap is ever displayed.
     */
    private Bitmap[] mMap;
    private RelativeLayout mMapLayout;
    private String mTime;
    private int mCityIconColor;
    private boolean mIsDynamic;
    private ArrayList<Promotion> mPromotions;
    /**
     * Remote parameter "PolygonMapMarker", false when missing; decides whether the car marker is
     * drawn over the map.
     */
    private boolean mShowMarker;
    private String mAutoContinueParkingText;
    private boolean mIsPreApprovedParking;

    /**
     * Full variant used for street parking; opResponse must be non-null because its promotions are
     * read here.
     */
    public static ParkingStartedDialog newInstance(String title, String description, int icon, String cityName,
                                                   String parkingZoneName, String carNumber, String time, int cityIconColor,
                                                   boolean isDynamic, ParkingOpResponse opResponse,
                                                   String autoContinueParkingText, boolean isPreApprovedParking,
                                                   PangoDialog.IOnDismissListener onDismissListener) {

        ParkingStartedDialog f = new ParkingStartedDialog();
        Bundle args = new Bundle();
        putDefaultArgs(title, description, icon, args);
        args.putString(CITY_NAME, cityName);
        args.putString(PARKING_ZONE_NAME, parkingZoneName);
        args.putString(CAR_NUMBER, carNumber);
        args.putString(TIME, time);
        args.putInt(ICON_COLOR, cityIconColor);
        args.putBoolean(IS_DYNAMIC, isDynamic);
        // The promotion list travels in the Bundle as a parcelable list, so it is restored with
        // the arguments.
        ArrayList<Promotion> promotions = opResponse.getPromotion();
        args.putParcelableArrayList(PROMOTIONS, promotions);
        args.putString(AUTO_CONTINUE_PARKING_TEXT, autoContinueParkingText);
        args.putBoolean(IS_PRE_APPROVED_PARKING, isPreApprovedParking);
        f.setArguments(args);
        // The dismiss listener is kept on the instance, not in the Bundle.
        f.setOnDismissListener(onDismissListener);
        return f;
    }

    /**
     * Parking-lot variant: only title, description and promotions are stored, so icon and color
     * read 0, city, car and time read null, and the city, map, car and time sections end up hidden
     * or skipped.
     */
    public static ParkingStartedDialog newInstance(String title, ParkingLotPayment opResponse, PangoDialog.IOnDismissListener onDismissListener) {
        ParkingStartedDialog f = new ParkingStartedDialog();
        Bundle args = new Bundle();
        ArrayList<Promotion> promotions = opResponse.getPromotion();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, opResponse.getAnswerDetails());
        args.putParcelableArrayList(PROMOTIONS, promotions);
        f.setArguments(args);
        f.setOnDismissListener(onDismissListener);
        return f;
    }

    private static void putDefaultArgs(String title, String description, int icon, Bundle args) {
        args.putInt(ICON, icon);
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIcon = getArguments().getInt(ICON);
        mTitle = getArguments().getString(TITLE);
        mDescription = getArguments().getString(DESCRIPTION);
        mCityName = getArguments().getString(CITY_NAME);
        mParkingZoneName = getArguments().getString(PARKING_ZONE_NAME);
        mCarNumber = getArguments().getString(CAR_NUMBER);
        mTime = getArguments().getString(TIME);
        mIsDynamic = getArguments().getBoolean(IS_DYNAMIC);
        mCityIconColor = getArguments().getInt(ICON_COLOR);
        mPromotions = getArguments().getParcelableArrayList(PROMOTIONS);
        // Read at creation time, so a parameter change takes effect only for dialogs created
        // afterwards.
        mShowMarker = ParamsProvider.getInstance().getParamBoolean("PolygonMapMarker", false);
        mAutoContinueParkingText = getArguments().getString(AUTO_CONTINUE_PARKING_TEXT);
        mIsPreApprovedParking = getArguments().getBoolean(IS_PRE_APPROVED_PARKING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_parking_started, container, false);
        initViews(rootView);

        // The timer and the non-cancelable mode apply only without accessibility; with it,
        // readOutScreenForAccessibility announces the content instead and no auto-close is
        // scheduled.
        if (!Utils.isAccessibilityEnabled()) {
            setCancelable(false);
            // The parameter is in seconds, default 5, so the delay becomes 5 × 1000 = 5000 ms.
            int dismissDuration = ParamsProvider.getInstance().getParamInt("StartParking_AccordingToLocalSignagePopup_Timer_Sec", 5);
            dismissDuration *= 1000;
            // The runnable only notifies the listener and does not dismiss by itself; isAdded
            // stops it after the fragment is removed, and clearing mListener stops a second
            // notification.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ParkingStartedDialog.this.isAdded() && mListener != null) {
                        mListener.onParkingStartedClosed();
                        mListener = null;
                    }
                }
            }, dismissDuration);
        }

        return rootView;
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_parking_started;
    }

    /**
     * Returns true only when a listener was still attached and was just notified; once the close
     * has been reported, it returns false.
     */
    @Override
    public boolean onDialogBackPressed() {
        boolean consumed = false;
        if (mListener != null) {
            mListener.onParkingStartedClosed();
            mListener = null;
            consumed = true;
        }
        return consumed;
    }

    public void setListener(IParkingStarted listener) {
        mListener = listener;
    }

    /**
     * Must be called before onCreateView, since initViews decides whether to show the map by
     * checking mMap.
     */
    public void setMap(Bitmap[] map) {
        mMap = map;
    }

    private void initViews(final ViewGroup view) {
        mCloseButton = (ImageView) view.findViewById(R.id.iv_parking_started_close);
        mCloseButton.setOnClickListener(this);

        String closeAccessibility = StringsProvider.getInstance().getServerString("Accessibility_General_Close");
        mCloseButton.setContentDescription(closeAccessibility);

        final ImageView icon = (ImageView) view.findViewById(R.id.iv_parking_started_icon);
        final ImageView bubble = (ImageView) view.findViewById(R.id.iv_parking_started_bubble_tip);
        TextView detailsTitle = (TextView) view.findViewById(R.id.tv_parking_started_parking_details_title);
        TextView detailsSubtitle = (TextView) view.findViewById(R.id.tv_parking_started_parking_details_subtitle);
        detailsSubtitle.setText(StringsProvider.getInstance().getServerString("ParkingScreen_NoteParkingAccordinglyWithLocal"));

        ImageView locationIcon = (ImageView) view.findViewById(R.id.iv_parking_started_location_icon);
        TextView cityName = (TextView) view.findViewById(R.id.tv_parking_started_city_name);
        TextView geoZoneComment = (TextView) view.findViewById(R.id.tv_parking_started_geo_zone_comment);
        final ImageView mapContainer = (ImageView) view.findViewById(R.id.iv_parking_started_map);
        TextView time = (TextView) view.findViewById(R.id.tv_parking_started_automatic_start_time);
        TextView car = (TextView) view.findViewById(R.id.tv_parking_started_car_number);

        LinearLayout detailsDescLayout = (LinearLayout) view.findViewById(R.id.ll_parking_started_description);
        TextView detailsDescription = (TextView) view.findViewById(R.id.tv_parking_started_description);

        TextView carDesc = (TextView) view.findViewById(R.id.tv_parking_started_car_title);
        carDesc.setText(StringsProvider.getInstance().getServerString("ParkingScreen_CarParkingNow"));

        TextView parkingFinish = (TextView) view.findViewById(R.id.tv_parking_started_automatic_start_time_title);
        parkingFinish.setText(StringsProvider.getInstance().getServerString("ParkingScreen_FinishParking"));

        LinearLayout notesLayout = (LinearLayout) view.findViewById(R.id.ll_parking_started_main_row_container_notes);

        // Non-empty text with auto-extend on shows the note; non-empty text with auto-extend off
        // leaves the layout's own visibility; empty text hides it.
        if (!TextUtils.isEmpty(mAutoContinueParkingText)) {
            if (DataManager.INSTANCE.getAutoExtendParkingState()) {
                notesLayout.setVisibility(View.VISIBLE);
                TextView parkingNotes = (TextView) view.findViewById(R.id.tv_parking_started_notes);
                parkingNotes.setText(mAutoContinueParkingText);
            }
        } else {
            notesLayout.setVisibility(View.GONE);
        }

        final LinearLayout mainContainer = (LinearLayout) view.findViewById(R.id.ll_parking_started_main_row_container);
        mMapLayout = (RelativeLayout) view.findViewById(R.id.rl_parking_started_map_layout);
        final ImageView mapCarMarker = (ImageView) view.findViewById(R.id.iv_parking_started_car_map_icon);
        icon.setImageResource(mIcon);
        detailsTitle.setText(mTitle);
        if (!TextUtils.isEmpty(mDescription)) {
            detailsDescLayout.setVisibility(View.VISIBLE);
            detailsDescription.setText(mDescription);
        } else {
            detailsDescLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mTime)) {
            time.setText(mTime);
        } else {
            time.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mCarNumber)) {
            car.setText(mCarNumber);
        } else {
            car.setVisibility(View.GONE);
        }
        // The location icon is tinted with the city color even when no city name is shown.
        new Utils().changeShapeBackgroundColor(locationIcon, mCityIconColor);

        // The city, zone and map section is filled only when a city name exists; otherwise those
        // views keep their layout defaults.
        if (!TextUtils.isEmpty(mCityName)) {
            cityName.setText(mCityName);
            geoZoneComment.setText(mParkingZoneName);

            // The map is shown only for dynamic parking with bitmaps supplied; otherwise the
            // container gets a plain background and the bubble, marker and map are hidden.
            if (mIsDynamic && mMap != null) {
                mapCarMarker.setVisibility(mShowMarker ? View.VISIBLE : View.GONE);
                new Utils().changeShapeBackgroundColor(mapCarMarker, mCityIconColor);
                bubble.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.VISIBLE);
                mapContainer.setImageBitmap(mMap[0]);

                // The container's height is unknown until layout, so the map layout is placed in a
                // one-time global layout callback.
                ViewTreeObserver viewTreeObserver = mainContainer.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing itself first makes the placement run only on the first
                            // layout pass.
                            mainContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int viewHeight = mainContainer.getHeight();
                            int carMapIconHeight = 30;
                            // Integer math with a fixed icon height of 30: a height of 400 gives
                            // 200 − 15 = 185, and 401 also gives 185.
                            int centerMapPoint = viewHeight / 2 - carMapIconHeight / 2;
                            // New params replace the map layout's existing ones: full width,
                            // wrapped height, centered horizontally, top margin at the computed
                            // point.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, centerMapPoint, 0, 0);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            mMapLayout.setLayoutParams(params);
                        }
                    });
                }
            } else {
                mainContainer.setBackgroundResource(R.drawable.bg_parking_started);
                bubble.setVisibility(View.GONE);
                mapCarMarker.setVisibility(View.GONE);
                mapContainer.setVisibility(View.GONE);
            }
        }

        final ImageView banner = (ImageView) view.findViewById(R.id.iv_parking_started_banner);
        // No banner is loaded on screens with the minimum density.
        if (!new Utils().isMinScreenDensity(getActivity())) {
            if (mPromotions != null && !mPromotions.isEmpty()) {
                // Only the first promotion is used, and only when it has an image URL.
                final Promotion promotion = mPromotions.get(0);
                if (promotion != null && !TextUtils.isEmpty(promotion.getImage())) {
                    // The image URL is passed with App.getLanguage() through
                    // concatenateLanguageShortcut before loading.
                    StringBuilder imageUrl = new Utils().concatenateLanguageShortcut(new StringBuilder(promotion.getImage()), App.getLanguage());
                    Picasso.with(getActivity()).load(imageUrl.toString()).fit().centerInside().into(banner, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The banner becomes clickable and is counted as shown only after a
                            // successful load while still attached; on error it stays inert.
                            if (isAdded()) {
                                banner.setOnClickListener(ParkingStartedDialog.this);
                                reportBannerShownEventToAnalytics(promotion);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        }
        readOutScreenForAccessibility();
    }

    /**
     * Speaks the whole dialog as one announcement, in the same order as the screen, after a 100 ms
     * delay; skipped if the view is gone by then.
     */
    private void readOutScreenForAccessibility() {
        if (Utils.isAccessibilityEnabled()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = ParkingStartedDialog.this.getView();
                    if (view != null) {
                        StringBuilder screenText = new StringBuilder();
                        screenText.append(mTitle).append(" ");
                        screenText.append(StringsProvider.getInstance().getServerString("ParkingScreen_NoteParkingAccordinglyWithLocal")).append(" ");
                        if (!TextUtils.isEmpty(mDescription)) {
                            screenText.append(mDescription).append(". ");
                        }
                        screenText.append(StringsProvider.getInstance().getServerString("ParkingScreen_FinishParking")).append(" ");
                        if (!TextUtils.isEmpty(mTime)) {
                            screenText.append(mTime).append(". ");
                        }
                        if (!TextUtils.isEmpty(mCityName)) {
                            screenText.append(mCityName).append(" ");
                        }
                        if (!TextUtils.isEmpty(mParkingZoneName)) {
                            screenText.append(mParkingZoneName).append(". ");
                        }
                        screenText.append(StringsProvider.getInstance().getServerString("ParkingScreen_CarParkingNow")).append(": ");
                        screenText.append(new Utils().putDashInCarNumber(mCarNumber));
                        // The auto-extend note is added only under the same two conditions that
                        // make it visible in initViews.
                        if (!TextUtils.isEmpty(mAutoContinueParkingText)) {
                            if (DataManager.INSTANCE.getAutoExtendParkingState()) {
                                screenText.append(mAutoContinueParkingText);
                            }
                        }
                        view.announceForAccessibility(screenText.toString());
                        // Moves accessibility focus to the close button so the user can close
                        // right after hearing the text.
                        mCloseButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button and, after a successful load, the banner are wired here; neither
        // case dismisses the dialog itself.
        switch (v.getId()) {
            case R.id.iv_parking_started_close:
                if (mListener != null) {
                    mListener.onParkingStartedClosed();
                    mListener = null;
                }
                break;
            case R.id.iv_parking_started_banner:
                // Reachable only after the banner loaded, which required a non-empty list with a
                // non-null first promotion that has an image.
                Promotion promotion = mPromotions.get(0);
                try {
                    // A non-numeric link id throws NumberFormatException and an unknown id throws
                    // AppLinkNotFoundException; both are caught and logged, and the click is then
                    // not reported.
                    int linkId = Integer.parseInt(promotion.getLinkId());
                    String imageName = "";
                    // Takes the last path segment of the big image URL, so "a/b/pic.png" gives
                    // "pic.png"; with no slash or no URL the name stays empty.
                    if ((promotion.getBigImage() != null) && (promotion.getBigImage().contains("/"))) {
                        imageName = promotion.getBigImage().substring(promotion.getBigImage().lastIndexOf('/') + 1);
                    }
                    ((MainActivity) getActivity()).openAppLink(DataManager.INSTANCE.getAppLinkById(linkId),
                            SourceEnum.BANNER, imageName, null);
                    // Reported only after openAppLink returns without throwing.
                    reportBannerClickEventToAnalytics(promotion);
                } catch (AppLinkNotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * The listener's one callback, called when the dialog should close, whether by click, back
     * press or timer.
     */
    public interface IParkingStarted {

        public void onParkingStartedClosed();
    }

    private void reportBannerShownEventToAnalytics(Promotion promotion) {
        reportBannerEvent(promotion, R.string.ga_action_parking_started_dialog_banner_display);
    }

    private void reportBannerClickEventToAnalytics(Promotion promotion) {
        reportBannerEvent(promotion, R.string.ga_action_parking_started_dialog_banner_click);
    }

    /**
     * The category depends on the pre-approved flag; the action tells display from click.
     */
    private void reportBannerEvent(Promotion promotion, int action) {
        int category = getParkingStartedCategory();
        String label = getBannerEventLabel(promotion);
        Track.sendEvent(category, action, label);
    }

    @NonNull
    private String getBannerEventLabel(Promotion promotion) {
        String bannerLink = promotion.getLink();
        String bannerName = promotion.getName();
        // Name and link are joined as "name , link", for example "Summer , promo", put into the
        // label format resource, then passed through Track.createLabel.
        return Track.createLabel(String.format(getString(R.string.ga_label_parking_dialog_banner_data), bannerName + " , " + bannerLink));
    }

    /**
     * Pre-approved parking uses its own analytics category; every other start uses the general
     * one.
     */
    private int getParkingStartedCategory() {
        int category;
        if (mIsPreApprovedParking) {
            category = R.string.ga_category_parking_started_pre_approved_dialog;
        } else {
            category = R.string.ga_category_parking_started_dialog;
        }
        return category;
    }
}
