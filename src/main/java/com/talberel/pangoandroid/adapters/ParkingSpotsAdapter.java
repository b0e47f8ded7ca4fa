/*
 * Builds the rows of a list of parking spots, where each entry is either a ParkingLot or a
 * StreetParking and each kind has its own layout, view holder and binding branch in getView.
 * Callers push travel times in through setETA and setWalkingTimesToItems, set the user location,
 * and toggle the hide flags; the hide flags and notifyDataSetChanged cause rows to be re-bound.
 * Hidden entries stay in the list and keep their position, but their row container is collapsed.
 * getFilter swaps mItems for a subset of mAllItems matched by lot key, and click events go out
 * through the optional IParkingSpacesListener.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.location.Location;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.data.IconUrlProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotType;
import com.talberel.pangoandroid.entities.ParkingSpot;
import com.talberel.pangoandroid.entities.StreetParking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * ArrayAdapter whose count and rows come from mItems rather than from the superclass's own row
 * inflation, so mItems is the list every position refers to.
 */
public class ParkingSpotsAdapter extends ArrayAdapter<ParkingSpot> {

    /**
     * Holds the child views shared by both row layouts, so setWalkingTime,
     * setEstimatedArraivalTime and setNavigateBtn can work on either row kind through this base
     * type.
     */
    public abstract class ParkingSpotViewHolder {
        TextView name;
        TextView address;
        ImageView navigateBtn;
        TextView drivingDistanceText;
        ImageView drivingDistanceImg;
        TextView drivingDistanceFromText;
        TableRow walkingRow;
        TextView walkingDistanceText;
        ImageView walkingDistanceImg;
        TextView walkingDistanceFromText;
        TableRow estimatedArrivalRow;
        TextView estimatedArrivalTextView;
    }

    /**
     * Adds the label that setNavigateBtn fills and showNavigationError animates when navigation to
     * a street parking spot is disabled.
     */
    public class StreetParkingViewHolder extends ParkingSpotViewHolder {
        TextView unavailableNavigateTextView;
    }

    /**
     * Adds the lot-only views: logo, availability block, the data block with the taarifText and
     * specialDetails fields, feedback container and the title strip whose background marks LPR
     * lots.
     */
    public class ParkingLotViewHolder extends ParkingSpotViewHolder {
        ImageView lotImage;
        ViewGroup availabilityLayout;
        ImageView availabilityIndicator;
        TextView availabilityIndicatorText;
        TextView taarifText;
        TextView specialDetails;
        ViewGroup dataLayout;

        RelativeLayout helpUsImproveContainer;
        TextView helpUsImproveTV;
        LinearLayout titleLayout;
    }

    /**
     * The ordinal of each constant is the int view type reported to the list, so the declaration
     * order must stay in step with getItemViewType and getTypeFromInt.
     */
    public enum SpotRowType{
        VIEW_TYPE_PARKING_LOT,
        VIEW_TYPE_STREET_PARKING;

        /**
         * Reverses ordinal(): 0 gives VIEW_TYPE_PARKING_LOT and 1 gives VIEW_TYPE_STREET_PARKING;
         * an int outside 0..1 throws ArrayIndexOutOfBoundsException.
         */
        public static SpotRowType getTypeFromInt(int i){
            return SpotRowType.values()[i];
        }
    }
    /**
     * Left margin for the address text when the availability block is shown, computed once from 4
     * dp for this context's display.
     */
    private final int mMarginLeftInPxAddressView;

    /**
     * Distances keyed by lot id, created on first use by calculateDistance and emptied by every
     * notifyDataSetChanged.
     */
    private SparseArray<Double> mDistanceMap;

    /**
     * The entries currently shown; it starts as the constructor list and is replaced by the
     * filter's result list in publishResults.
     */
    private List<ParkingSpot> mItems;
    /**
     * The unfiltered source list that every filter pass reads from; it is the same list object
     * mItems starts out as.
     */
    private final List<ParkingSpot> mAllItems;
    /**
     * Both hide flags are read by shouldShowItem and isDisplayedItems; their setters call
     * notifyDataSetChanged so rows re-bind.
     */
    private boolean mHideNonPangoLots;
    private boolean mHideStreetParkings;
    /**
     * May be null; each click handler checks it first and does nothing when it is absent.
     */
    private final IParkingSpacesListener mListener;
    private final Context mContext;

    /**
     * Null until setUserLocation; while null, lot rows without a driving ETA show no distance
     * text.
     */
    private Location mUserLocation;


    // Parking lot settings
    private static final int PARKINGLOT_ICON_PLACEHOLDER = R.drawable.ic_parking_lot_list_item_grey;
    /**
     * Drawable resources used as Picasso placeholders; the three lot icons are chosen in getView,
     * the availability one in handleLotAvailabilityLayout.
     */
    private static final int PARKINGLOT_ICON_PLACEHOLDER_RECOMMENDED = R.drawable.hunter_park1;
    private static final int PARKINGLOT_PANGO_ICON_PLACEHOLDER = R.drawable.ic_parking_lot_list_item;
    private static final int PARKINGLOT_ICON_AVAILABILITY_PLACEHOLDER = R.drawable.hunter_park_yes;

    private String mTxtStreetParkingTitle;

    /**
     * Display strings read once in the constructor; mTxtEstimatedTime is expected to hold the
     * token XX, which setEstimatedArraivalTime replaces with a minute count.
     */
    private String mTxtMinutesDrive;
    private String mTxtMinutesWalk;
    private String mTxtFromYou;
    private String mTxtFromParkingToDestination;
    private String mTxtEstimatedTime;
    private String mTxtHelpUsImprove;
    private String mTxtNavigationDisableError;

    /**
     * Compared with StreetParking.getDistanceFromUserInMeters in setNavigateBtn; a spot farther
     * away than this gets a disabled navigate button.
     */
    private float mMaxDistanceToEnableNavigationFromStreetParking;
    /**
     * Loaded once in the constructor; when true, the feedback container of each lot row is set to
     * GONE.
     */
    private boolean mHideFeedback = false;

    /**
     * The same list is stored as both mItems and mAllItems and handed to the superclass, so
     * changes to it by the caller show up in all three.
     */
    public ParkingSpotsAdapter(Context context, List<ParkingSpot> parkingSpots, IParkingSpacesListener listener) {
        super(context, R.layout.row_parkingspace_new, parkingSpots);
        mContext = context;
        mItems = parkingSpots;
        mAllItems = parkingSpots;
        mListener = listener;
        // Computed here so every lot row reuses one pixel value instead of converting dp on each
        // bind.
        mMarginLeftInPxAddressView = new Utils().convertDpToPixels(mContext, 4);

        // Both server lookups run once, so a string changed on the server later is only seen by a
        // new adapter.
        setHideFeedback();
        getStringsFromServer();
    }

    /**
     * Looks the spot up by reference, not equality, so only the exact object held in mItems is
     * updated, and the first match ends the loop. notifyDataSetChanged runs even when no spot
     * matched, clearing the distance cache and re-binding the rows.
     */
    public void setETA (ParkingSpot spot, int ETA) {

        for (int i = 0; i < mItems.size(); i++) {
            ParkingSpot aSpot = mItems.get(i);
            if (spot == aSpot) {
                aSpot.setTimeDataForType("DRIVING_ETA", ETA);
                break;
            }
        }

        // Redraws the rows so the ETA text and the estimated arrival row reflect the new value.
        notifyDataSetChanged();
    }

    /**
     * Matches each map key against getUniqueString of the spots in mItems and writes the minutes
     * to the first match; keys with no matching spot are ignored. Rows are not redrawn here, so
     * the values appear on the next re-bind.
     */
    public void setWalkingTimesToItems(Map<String, Integer> walkingTimes){

        Set<String> spotsUnique = walkingTimes.keySet();
        for(String spotUnique : spotsUnique){
            for(int j=0; j<mItems.size(); j++) {
                ParkingSpot spot = mItems.get(j);
                if (spotUnique.equals(spot.getUniqueString())){
                    int walkingTime = walkingTimes.get(spotUnique);
                    // A time of zero or less is skipped, so the spot keeps any earlier value; for
                    // example {"a": 5, "b": 0} updates only spot a.
                    if ( walkingTime > 0 ) {
                        spot.setTimeDataForType("WALKING_TIME", walkingTime);
                    }
                    // Stops at the first spot with this key, so a duplicate key among spots leaves
                    // the later ones untouched.
                    break;
                }
            }
        }
    }

    /**
     * Copies the labels used by the row bindings into fields so that getView does not query
     * StringsProvider for each of them per row.
     */
    private void getStringsFromServer() {
        mTxtStreetParkingTitle = StringsProvider.getInstance().getServerString("SearchParkingStreetParkingWasFound");

        mTxtMinutesDrive = StringsProvider.getInstance().getServerString("SearchParkingTxtMinutesDrive");
        mTxtMinutesWalk = StringsProvider.getInstance().getServerString("SearchParkingTxtMinutesWalk");
        mTxtFromYou = StringsProvider.getInstance().getServerString("SearchParkingTxtFromYou");
        mTxtFromParkingToDestination = StringsProvider.getInstance().getServerString("SearchParkingTxtFromParkingToDestination");
        mTxtEstimatedTime = StringsProvider.getInstance().getServerString("SearchParkingEstimatedTime");

        mTxtHelpUsImprove = StringsProvider.getInstance().getServerString("SearchParkingIFoundError");

        mTxtNavigationDisableError = StringsProvider.getInstance().getServerString("SearchParkingNavigationDisableError");

        // Read through the static getServerFloat with 1000f passed alongside the key; the result
        // becomes the street parking navigation cut-off.
        mMaxDistanceToEnableNavigationFromStreetParking =
                StringsProvider.getServerFloat("SearchParkingMaxDistanceToEnableNavigationFromStreetParking", 1000f);
    }

    /**
     * Converts the HideFeedback server string into the mHideFeedback flag through Utils.
     */
    private void setHideFeedback() {
        String hideFeedback = StringsProvider.getInstance().getServerString("HideFeedback");
        mHideFeedback = new Utils().PangoServerStringToBoolean(hideFeedback);
    }

    /**
     * Any spot that is not a ParkingLot, including the StreetParking entries, is reported as the
     * street parking type, so the list only hands back a convertView built by the same branch.
     */
    @Override
    public int getItemViewType(int position) {
        ParkingSpot spot = mItems.get(position);

        SpotRowType spotType =
                spot instanceof ParkingLot
                ? SpotRowType.VIEW_TYPE_PARKING_LOT
                : SpotRowType.VIEW_TYPE_STREET_PARKING;

        return spotType.ordinal();
    }

    /**
     * Returns 2, one for each SpotRowType constant; ListView requires every value from
     * getItemViewType to lie below this count.
     */
    @Override
    public int getViewTypeCount() {
        SpotRowType[] spotRows = SpotRowType.values();
        return spotRows.length;
    }

    /**
     * Picks a branch from the row type, reuses convertView when given, inflates the layout for
     * that type otherwise, then binds every view that a recycled row may still hold from another
     * spot.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SpotRowType rowType = SpotRowType.getTypeFromInt(getItemViewType(position));

        View v = convertView;

        switch (rowType){
            case VIEW_TYPE_PARKING_LOT:
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent, so the layout's root layout parameters are not
                    // applied from the list.
                    v = vi.inflate(R.layout.row_parkingspace_new, null);

                }

                final ParkingLot lot = (ParkingLot) mItems.get(position);

                if (lot != null) {

                    RelativeLayout containerLayout = (RelativeLayout)v.findViewById(R.id.row_parkingspace_container);

                    // A hidden lot keeps its position but its container is collapsed and binding
                    // stops here, so the returned row shows nothing.
                    if (!shouldShowItem(lot)){
                        containerLayout.setVisibility(View.GONE);
                        break;
                    }

                    containerLayout.setVisibility(View.VISIBLE);

                    // The holder is stored in the view tag on first bind, so findViewById runs
                    // once per inflated row rather than on every bind.
                    ParkingLotViewHolder holder = (ParkingLotViewHolder) v.getTag();
                    if (holder == null) {
                        holder = new ParkingLotViewHolder();
                        holder.name = (TextView)v.findViewById(R.id.row_parkingspace_name);
                        holder.address = (TextView)v.findViewById(R.id.row_parkingspace_addr);
                        holder.drivingDistanceText = (TextView)v.findViewById(R.id.hunter_driving_distance_number_txt);
                        holder.drivingDistanceImg = (ImageView)v.findViewById(R.id.hunter_driving_distance_img);
                        holder.drivingDistanceFromText = (TextView)v.findViewById(R.id.hunter_driving_distance_from_txt);
                        holder.lotImage = (ImageView)v.findViewById(R.id.row_parkingspace_image);
                        holder.availabilityLayout = (ViewGroup)v.findViewById(R.id.row_parkingspace_availability_layout);
                        holder.availabilityIndicator = (ImageView)v.findViewById(R.id.row_parkingspace_availability_color);
                        holder.availabilityIndicatorText = (TextView)v.findViewById(R.id.row_parkingspace_availability_txt);
                        holder.taarifText = (TextView)v.findViewById(R.id.hunter_parkingspace_data_taarif_txt);
                        holder.specialDetails = (TextView)v.findViewById(R.id.hunter_parkingspace_data_bonus_txt);
                        holder.dataLayout = (ViewGroup)v.findViewById(R.id.hunter_parkingspace_data_layout);
                        holder.navigateBtn = (ImageView)v.findViewById(R.id.row_parkingspace_navigate_btn);

                        holder.walkingRow = (TableRow)v.findViewById(R.id.walking_row);
                        holder.walkingDistanceText = (TextView)v.findViewById(R.id.hunter_walking_distance_number_txt);
                        holder.walkingDistanceImg = (ImageView)v.findViewById(R.id.hunter_walking_distance_img);
                        holder.walkingDistanceFromText = (TextView)v.findViewById(R.id.hunter_walking_distance_from_txt);
                        holder.estimatedArrivalRow = (TableRow)v.findViewById(R.id.estimated_arrival_row);
                        holder.estimatedArrivalTextView = (TextView)v.findViewById(R.id.hunter_estimated_arrival_time_txt);


                        holder.helpUsImproveContainer = (RelativeLayout)v.findViewById(R.id.row_parkingspace_improve_us_image);
                        holder.helpUsImproveTV = (TextView)v.findViewById(R.id.help_us_improve_text);


                        holder.titleLayout = (LinearLayout)v.findViewById(R.id.row_parkingspace_title);
                        v.setTag(holder);
                    }

                    // Background and title drawables are set on both branches because a recycled
                    // row would otherwise keep the colours of the spot it showed before.
                    if (lot.isRecommendedInList()) {
                        v.setBackgroundColor(mContext.getResources().getColor(R.color.recommended_parking_spot_bg));
                    }
                    else {
                        v.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }

                    // LPR lots get a different title background
                    if (lot.isLpr()) {
                        holder.titleLayout.setBackgroundResource(R.drawable.bg_blue_row_parkingspace_title_lpr);
                    }
                    else {
                        holder.titleLayout.setBackgroundResource(R.drawable.bg_blue_row_parkingspace_title);
                    }

                    // With an ETA the text reads, for example, "7 " plus the drive label and the
                    // icon and from-you label appear; otherwise a straight-line distance is shown
                    // with the icon and label hidden.
                    if (lot.isTimeDataReady("DRIVING_ETA")){
                        int eta = lot.getTimeDataForType("DRIVING_ETA");
                        String distanceInETA = eta + " " + mTxtMinutesDrive;
                        holder.drivingDistanceText.setText(distanceInETA);
                        holder.drivingDistanceImg.setVisibility(View.VISIBLE);
                        holder.drivingDistanceFromText.setVisibility(View.VISIBLE);
                        holder.drivingDistanceFromText.setText(mTxtFromYou);

                    } else {
                        // Stays 0 without a user location; calculateDistance's result is divided
                        // by 1000, so 1500 becomes 1.5 before formatting.
                        double distanceFromParkingLotInKM = 0;
                        if (mUserLocation != null) {
                            distanceFromParkingLotInKM = calculateDistance(lot.getId(), lot.getLatitude(), lot.getLongitude()) / 1000.0;
                        }

                        String distanceString = "";

                        // Zero distance, from no location or a zero result, leaves the text empty
                        // rather than showing a distance of zero.
                        if (distanceFromParkingLotInKM > 0) {
                            distanceString = new Utils().getDistanceString(distanceFromParkingLotInKM, StringsProvider.getInstance().getString("AppGeneral_Km"), StringsProvider.getInstance().getString("AppGeneral_MeterShort")) + " " + mContext.getString(R.string.from_you);
                        }

                        holder.drivingDistanceText.setText(distanceString);
                        holder.drivingDistanceImg.setVisibility(View.INVISIBLE);
                        holder.drivingDistanceFromText.setVisibility(View.INVISIBLE);

                    }

                    setWalkingTime(holder, lot);
                    setEstimatedArraivalTime(holder, lot);

                    holder.name.setText(lot.getName());
                    holder.address.setText(lot.getAddress());

                    // Recommended takes precedence: a recommended PANGO_LOT lot gets the
                    // recommended placeholder, not the PANGO_LOT one.
                    int placeholder = PARKINGLOT_ICON_PLACEHOLDER;
                    if (lot.isRecommendedInList()) {
                        placeholder = PARKINGLOT_ICON_PLACEHOLDER_RECOMMENDED;
                    } else if (lot.getParkingLotType() == ParkingLotType.PANGO_LOT) {
                        placeholder = PARKINGLOT_PANGO_ICON_PLACEHOLDER;
                    }

                    String imageUrl = IconUrlProvider.getImageTypeIconUrl(lot,
                            IconUrlProvider.ImageType.Logo);
                    // The placeholder shows until the logo at the URL from IconUrlProvider is
                    // loaded into the lot image.
                    Picasso.with(getContext())
                            .load(imageUrl)
                            .placeholder(placeholder)
                            .into(holder.lotImage);

                    handleLotDetailsLayout(holder, lot);

                    handleLotAvailabilityLayout(holder, lot);

                    setNavigateBtn(holder, lot);

                    // Replaced on each bind so the captured lot is always the one this row
                    // currently shows; only PANGO_LOT lots reach onItemClick, every other type is
                    // ignored.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener == null){return;}
                            switch (lot.getParkingLotType()) {
                                case PANGO_LOT:
                                    mListener.onItemClick(lot);
                                    break;
                                case NON_PANGO_LOT:
                                default:
                                    break;
                            }
                        }
                    });

                    // The listener captures the current lot, so feedback taps report the spot this
                    // row is bound to.
                    if (mHideFeedback){
                        holder.helpUsImproveContainer.setVisibility(View.GONE);
                    } else {
                        holder.helpUsImproveTV.setText(mTxtHelpUsImprove);

                        holder.helpUsImproveContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener == null){return;}
                                mListener.onHelpUsImproveClick(lot);
                            }
                        });
                    }


                }

                break;

            // Same pattern as the lot branch with the street parking layout; every such row uses
            // one shared server title and shows the spot's address below it.
            case VIEW_TYPE_STREET_PARKING:
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row_street_parking_new, null);

                }

                final StreetParking streetParking = (StreetParking) mItems.get(position);

                if (streetParking != null) {

                    RelativeLayout containerLayout = (RelativeLayout)v.findViewById(R.id.row_parkingspace_container);

                    // A hidden street parking row is collapsed here and nothing else in it is
                    // bound.
                    if (!shouldShowItem(streetParking)){
                        containerLayout.setVisibility(View.GONE);
                        break;
                    }

                    containerLayout.setVisibility(View.VISIBLE);

                    StreetParkingViewHolder holder = (StreetParkingViewHolder) v.getTag();
                    if (holder == null) {
                        holder = new StreetParkingViewHolder();
                        holder.name = (TextView)v.findViewById(R.id.row_parkingspace_name);
                        holder.address = (TextView)v.findViewById(R.id.row_parkingspace_addr);
                        holder.navigateBtn = (ImageView)v.findViewById(R.id.row_parkingspace_navigate_btn);
                        holder.unavailableNavigateTextView = (TextView)v.findViewById(R.id.row_parkingspace_navigate_unavailable_text_view);
                        holder.drivingDistanceText = (TextView)v.findViewById(R.id.hunter_driving_distance_number_txt);
                        holder.drivingDistanceImg = (ImageView)v.findViewById(R.id.hunter_driving_distance_img);
                        holder.drivingDistanceFromText = (TextView)v.findViewById(R.id.hunter_driving_distance_from_txt);

                        holder.walkingRow = (TableRow)v.findViewById(R.id.walking_row);
                        holder.walkingDistanceText = (TextView)v.findViewById(R.id.hunter_walking_distance_number_txt);
                        holder.walkingDistanceImg = (ImageView)v.findViewById(R.id.hunter_walking_distance_img);
                        holder.walkingDistanceFromText = (TextView)v.findViewById(R.id.hunter_walking_distance_from_txt);
                        holder.estimatedArrivalRow = (TableRow)v.findViewById(R.id.estimated_arrival_row);
                        holder.estimatedArrivalTextView = (TextView)v.findViewById(R.id.hunter_estimated_arrival_time_txt);

                        v.setTag(holder);
                    }

                    holder.name.setText(mTxtStreetParkingTitle);

                    holder.address.setText(streetParking.getAddress());


                    setNavigateBtn(holder, streetParking);

                    // Unlike the lot branch, the driving text is made visible again explicitly
                    // because the other branch below hides it on this recycled view.
                    if (streetParking.isTimeDataReady("DRIVING_ETA")){
                        int eta = streetParking.getTimeDataForType("DRIVING_ETA");
                        String distanceInETA = eta + " " + mTxtMinutesDrive;
                        holder.drivingDistanceText.setText(distanceInETA);
                        holder.drivingDistanceText.setVisibility(View.VISIBLE);
                        holder.drivingDistanceImg.setVisibility(View.VISIBLE);
                        holder.drivingDistanceFromText.setVisibility(View.VISIBLE);
                        holder.drivingDistanceFromText.setText(mTxtFromYou);
                    } else {
                        // No distance fallback exists for street parking; all three driving views
                        // are hidden but keep their space.
                        holder.drivingDistanceText.setVisibility(View.INVISIBLE);
                        holder.drivingDistanceImg.setVisibility(View.INVISIBLE);
                        holder.drivingDistanceFromText.setVisibility(View.INVISIBLE);
                    }

                    setWalkingTime(holder, streetParking);
                    setEstimatedArraivalTime(holder, streetParking);
                }
                break;
        }
        return v;
    }

    /**
     * Shows "minutes + walk label" with the destination label when a walking time is stored;
     * INVISIBLE otherwise, so the row keeps its height.
     */
    private void setWalkingTime(ParkingSpotViewHolder holder, ParkingSpot spot) {
        if (spot.isTimeDataReady("WALKING_TIME")){
            int walkingTime = spot.getTimeDataForType("WALKING_TIME");
            String walkingTxt = walkingTime + " " + mTxtMinutesWalk;
            holder.walkingDistanceText.setText(walkingTxt);
            holder.walkingDistanceFromText.setText(mTxtFromParkingToDestination);
            holder.walkingRow.setVisibility(View.VISIBLE);
        } else {
            holder.walkingRow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs both times; the sum fills the template, e.g. ETA 7 and walking 4 give 11, which
     * replaces XX. Missing either value hides the row while keeping its space.
     */
    private void setEstimatedArraivalTime(ParkingSpotViewHolder holder, ParkingSpot spot) {
        if (spot.isTimeDataReady("DRIVING_ETA") && spot.isTimeDataReady("WALKING_TIME")){
            int estimatedArrivalInt = spot.getTimeDataForType("DRIVING_ETA") +  spot.getTimeDataForType("WALKING_TIME");
            // Every occurrence of XX in the server template is replaced with the sum.
            String estimatedArrivalString = mTxtEstimatedTime.replace("XX", "" + estimatedArrivalInt);
            holder.estimatedArrivalTextView.setText(estimatedArrivalString);
            holder.estimatedArrivalRow.setVisibility(View.VISIBLE);
        } else {
            holder.estimatedArrivalRow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A non-empty status name shows the availability block with its text and indents the address;
     * a null or empty name hides the block and sets the address margin back to 0.
     */
    private void handleLotAvailabilityLayout(ParkingLotViewHolder holder, ParkingLot lot) {
        String statusName = lot.getWorkingParkStatusName();
        if (statusName != null && statusName.length() > 0) {
            holder.availabilityLayout.setVisibility(View.VISIBLE);
            holder.availabilityIndicatorText.setText(statusName);
            String availabilityIndicatorIconUrl = IconUrlProvider.getImageTypeIconUrl(lot, IconUrlProvider.ImageType.Availability);
            // The icon is only requested when the URL is longer than 5 characters; shorter or null
            // URLs skip the Picasso load.
            if (availabilityIndicatorIconUrl != null && availabilityIndicatorIconUrl.length() > 5) {
                Picasso.with(getContext())
                        .load(availabilityIndicatorIconUrl)
                        .placeholder(PARKINGLOT_ICON_AVAILABILITY_PLACEHOLDER)
                        .into(holder.availabilityIndicator);
            }

            // Margins are set on both branches because recycled rows keep the previous lot's
            // margin.
            setMarginsToAddressView(holder, true);
        }
        else {

            holder.availabilityLayout.setVisibility(View.GONE);
            setMarginsToAddressView(holder, false);
        }
    }

    /**
     * Maps the availability flag to the precomputed 4 dp margin or to zero.
     */
    private void setMarginsToAddressView(ParkingLotViewHolder holder, boolean availabilityLayoutExist) {
        if (availabilityLayoutExist) {
            setMarginsToAddressView(holder, mMarginLeftInPxAddressView);
        }
        else {
            setMarginsToAddressView(holder, 0);
        }
    }

    /**
     * Only the left margin changes; top, right and bottom are copied from the current params.
     */
    private void setMarginsToAddressView(ParkingLotViewHolder holder, int left) {

        // The cast assumes the address view sits inside a RelativeLayout in the lot layout.
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) holder.address.getLayoutParams();
        parms.setMargins(left, parms.topMargin, parms.rightMargin, parms.bottomMargin);
        holder.address.setLayoutParams(parms);
    }

    /**
     * Each detail text is hidden on its own when empty, and the whole data block turns INVISIBLE
     * only when both are empty; e.g. a price with no special details shows the block with only the
     * price line.
     */
    private void handleLotDetailsLayout(ParkingLotViewHolder holder, ParkingLot lot) {
        boolean someInnerViewIsVisible = false;

        if (setDataInTextView(holder.taarifText, lot.getPriceForFirstHour())) {
            someInnerViewIsVisible = true;
        }

        if (setDataInTextView(holder.specialDetails, lot.getmSpecialDetailsForFinder())) {
            someInnerViewIsVisible = true;
        }

        // Hide the data layout if it's empty
        if (someInnerViewIsVisible) {
            holder.dataLayout.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the block's space in the row.
            holder.dataLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null or the empty string hides the view with GONE; any other text is shown. The return value
     * tells the caller whether something became visible.
     */
    private boolean setDataInTextView(TextView view, String data) {
        boolean isDataShown = false;
        if (data != null && !data.equals("")) {
            view.setText(data);
            view.setVisibility(View.VISIBLE);
            isDataShown = true;
        } else {
            view.setVisibility(View.GONE);
        }
        return isDataShown;
    }

    /**
     * Navigation can only be disabled for a StreetParking spot bound to a StreetParkingViewHolder;
     * with the threshold at 1000, a spot at 1200 gets the faded icon and taps show the error label
     * instead of calling onNavigateClick.
     */
    private void setNavigateBtn(ParkingSpotViewHolder view, ParkingSpot spot) {
        boolean disableNavigation = false;
        // Lot rows never enter this block, so their button always uses the normal drawable and
        // reports taps to the listener.
        if (spot instanceof StreetParking && view instanceof StreetParkingViewHolder){
            if (((StreetParking) spot).getDistanceFromUserInMeters() > mMaxDistanceToEnableNavigationFromStreetParking) {
                disableNavigation = true;
                ((StreetParkingViewHolder) view).unavailableNavigateTextView.setText(mTxtNavigationDisableError);
            }

        }
        // The drawable is set on both outcomes so a recycled row does not keep the faded icon from
        // a distant spot.
        view.navigateBtn.setBackgroundDrawable(mContext.getResources().getDrawable(disableNavigation ? R.drawable.hunter_waze_fade : R.drawable.hunter_waze));
        final boolean disableNavigationFinal = disableNavigation;
        // The decision is copied into a final local so the listener keeps the value computed for
        // this bind.
        view.navigateBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(disableNavigationFinal){
                    showNavigationError(view,spot);
                } else {
                    if (mListener == null){return;}
                    mListener.onNavigateClick(spot);
                }
            }
        });
    }

    /**
     * Plays the anim_toast animation on the unavailable label, making it visible when the
     * animation starts and GONE when it ends.
     */
    private void showNavigationError(final ParkingSpotViewHolder view, final ParkingSpot spot) {
        // Skipped while the label is already visible, so repeated taps during a running animation
        // do not restart it.
        if(spot instanceof StreetParking && view instanceof StreetParkingViewHolder && ((StreetParkingViewHolder)view).unavailableNavigateTextView.getVisibility() != View.VISIBLE){
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_toast);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ((StreetParkingViewHolder)view).unavailableNavigateTextView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((StreetParkingViewHolder)view).unavailableNavigateTextView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ((StreetParkingViewHolder)view).unavailableNavigateTextView.startAnimation(anim);
        }
    }

    /**
     * A lot is hidden only when mHideNonPangoLots is set and its type is NON_PANGO_LOT; every spot
     * that is not a ParkingLot is hidden whenever mHideStreetParkings is set.
     */
    private boolean shouldShowItem(final ParkingSpot spot){
        boolean isShown = true;
        if (spot instanceof ParkingLot){
            if (mHideNonPangoLots & ((ParkingLot) spot).getParkingLotType() == ParkingLotType.NON_PANGO_LOT) {
                isShown = false;
            }
        }
        else if(mHideStreetParkings) {
            isShown = false;
        }
        return isShown;
    }

    /**
     * Counts hidden entries too, since hiding collapses rows instead of removing them from mItems.
     */
    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Returns a new Filter on each call; it always reads mAllItems, so filters do not narrow an
     * earlier filtered result.
     */
    @Override
    public Filter getFilter() {
        Filter inmFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                ArrayList<ParkingSpot> results = new ArrayList<>();
                // A null constraint leaves filterResults.values null, and publishResults then
                // keeps mItems unchanged.
                if (constraint != null) {

                    if (mAllItems != null && mAllItems.size() > 0) {
                        for (ParkingSpot p : mAllItems) {
                            // Entries that are not lots pass only an empty constraint, so any
                            // search text removes street parking from the result.
                            if(!(p instanceof ParkingLot)){
                                if (constraint.length() == 0) results.add(p);
                                continue;
                            }
                            // Case-insensitive substring match on the lot key using Locale.US;
                            // e.g. "Cent" keeps a lot keyed "central-lot", and an empty constraint
                            // keeps every lot.
                            String parkingLotKey = ((ParkingLot)p).getKey().toLowerCase(Locale.US);
                            if (parkingLotKey.contains(constraint.toString().toLowerCase(Locale.US)))
                                results.add(p);
                        }
                    }
                    filterResults.values = results;
                }

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast matches the ArrayList created in performFiltering; after a non-null
                // result mItems no longer refers to mAllItems.
                if (results.values != null) mItems = (ArrayList<ParkingSpot>) results.values;
                notifyDataSetChanged();
            }
        };
        return inmFilter;
    }

    /**
     * Returns the cached value for the lot id when it is non-zero; otherwise it computes the
     * distance with Utils.distVincenty from the lot to mUserLocation and caches it. Without a
     * location and a cached value it returns 0.
     */
    private double calculateDistance(int id, double latitude, double longitude) {
        if (mDistanceMap == null) {
            mDistanceMap = new SparseArray<Double>();
        }

        double distance = 0;
        // SparseArray.get returns null for an absent key, so the check avoids unboxing null.
        if (mDistanceMap.get(id) != null) {
            distance = mDistanceMap.get(id);
        }

        // A cached 0 is treated as not cached, so zero distances are recomputed on every call.
        if (distance == 0 && mUserLocation != null) {
            distance = new Utils().distVincenty(latitude, longitude, mUserLocation.getLatitude(), mUserLocation.getLongitude());
            mDistanceMap.put(id, distance);
        }

        return distance;
    }

    /**
     * Clears the distance cache before re-binding so rows recompute distances against the current
     * user location.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mDistanceMap != null) {
            mDistanceMap.clear();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Callbacks for lot taps, navigation taps and feedback taps; each receives the spot bound to
     * the row that was tapped.
     */
    public interface IParkingSpacesListener {
        void onItemClick(ParkingSpot parkingSpot);
        void onNavigateClick(final ParkingSpot parkingSpot);
        void onHelpUsImproveClick(final ParkingSpot parkingSpot);
    }

    /**
     * Re-binds the rows so shouldShowItem collapses or restores NON_PANGO_LOT rows.
     */
    public void hideNonPangoLots(boolean hide) {
        mHideNonPangoLots = hide;
        notifyDataSetChanged();
    }

    /**
     * Returns true when at least one non-null entry would pass the same hide rules as
     * shouldShowItem; e.g. a list holding only NON_PANGO_LOT lots gives false while they are
     * hidden. Entries that are neither ParkingLot nor StreetParking never count.
     */
    public boolean isDisplayedItems() {
         if (getCount() == 0 || mItems.size() <= 0) {
             return false;
         }

         // Stops at the first visible entry, so the loop runs through the whole list only when
         // nothing is shown.
         for (ParkingSpot spot: mItems) {
             if (spot == null) {
                 continue;
             }

             if (spot instanceof ParkingLot) {
                 ParkingLot lot = (ParkingLot)spot;
                 // Any lot that isn't a non-Pango lot is displayed
                 if (lot.getParkingLotType() != ParkingLotType.NON_PANGO_LOT) {
                     return true;
                 }

                 // Non-Pango lots are displayed unless they are hidden
                 if(!mHideNonPangoLots) {
                     return true;
                 }
             } else if (spot instanceof StreetParking) {
                 if (!mHideStreetParkings) {
                     return true;
                 }
             }
         }

         return false;

    }

    /**
     * Re-binds the rows so every street parking row collapses or reappears.
     */
    public void hideStreetParkings(boolean hide) {
        mHideStreetParkings = hide;
        notifyDataSetChanged();
    }

    /**
     * Does not re-bind or clear the cache; distances cached before the change stay until the next
     * notifyDataSetChanged.
     */
    public void setUserLocation(Location userLocation) {
        mUserLocation = userLocation;
    }
}
