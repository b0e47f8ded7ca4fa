package com.talberel.pangoandroid.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotType;
import com.talberel.pangoandroid.entities.ParkingSpot;
import com.talberel.pangoandroid.vm.HunterVM;

import java.util.Locale;

/**
 * The details sheet of the parking lot chosen on the search map: name, address, distance, first
 * hour price, status and the driving and walking times, with buttons to navigate there, to pay for
 * the lot through the app (lots paid through the app only), to share it and to close the sheet.
 */
public class HunterBottomLayout extends LinearLayout implements View.OnClickListener {

    public interface OnActionListenerBottomLayout {
        /** The share button. */
        void onShareParkingLot();

        /** The navigate button. */
        void onLocationDenied();

        /** The pay button. */
        void onLocationError();

        /** The close button. */
        void onCancelSearch();
    }

    private final TextView nameText;
    private final TextView addressText;
    private final TextView distanceText;
    private final TextView priceText;
    private final TextView statusText;
    private final TextView etaText;
    private final TextView detailsLabel;
    private final TextView payButton;
    private final TextView navigateButton;
    private OnActionListenerBottomLayout listener;

    public HunterBottomLayout(Context context) {
        this(context, null);
    }

    public HunterBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_hunter_bottom_layout, this, true);
        nameText = findViewById(R.id.hunter_details_name);
        addressText = findViewById(R.id.hunter_details_address);
        distanceText = findViewById(R.id.hunter_details_distance);
        priceText = findViewById(R.id.hunter_details_price);
        statusText = findViewById(R.id.hunter_details_status);
        etaText = findViewById(R.id.hunter_details_eta);
        detailsLabel = findViewById(R.id.hunter_details_label);
        payButton = findViewById(R.id.hunter_details_pay);
        navigateButton = findViewById(R.id.hunter_details_navigate);
        ImageView shareButton = findViewById(R.id.hunter_details_share);
        ImageView closeButton = findViewById(R.id.hunter_details_close);
        payButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setOnNavigateClickListener(OnActionListenerBottomLayout listener) {
        this.listener = listener;
    }

    /**
     * @param distanceKm the lot's distance from the search centre in kilometres; under one km it
     *                   is shown in metres
     */
    public void bind(ParkingLot parkingLot, double distanceKm, String payWithPangoText, String etaMinutesText,
                     String navigateText, boolean japanMode, HunterVM.HunterMode mode, boolean trafficEnabled,
                     String language, String detailsLabelText, String detailsSecondaryLabelText, String kmText,
                     String meterShortText, String imageBaseUrl, IUtils utils) {
        nameText.setText(TextUtils.isEmpty(parkingLot.getLongName()) ? parkingLot.getName() : parkingLot.getLongName());
        addressText.setText(parkingLot.getAddress());
        distanceText.setText(formatDistance(distanceKm, kmText, meterShortText));
        priceText.setText(parkingLot.getPriceForFirstHour());
        statusText.setText(parkingLot.getWorkingParkStatusName());
        detailsLabel.setText(parkingLot.isLpr() ? detailsSecondaryLabelText : detailsLabelText);

        String eta = "";
        if (parkingLot.isTimeDataReadyNew(ParkingSpot.DRIVING_ETA)) {
            eta = parkingLot.getTimeDataForTypeNew(ParkingSpot.DRIVING_ETA);
            if (mode == HunterVM.HunterMode.SEARCH_MODE && parkingLot.isTimeDataReadyNew(ParkingSpot.WALKING_TIME)) {
                eta += " / " + parkingLot.getTimeDataForTypeNew(ParkingSpot.WALKING_TIME);
            }
            eta = etaMinutesText + " " + eta;
        }
        etaText.setText(eta);
        etaText.setVisibility(TextUtils.isEmpty(eta) || japanMode ? GONE : VISIBLE);

        navigateButton.setText(navigateText);
        payButton.setText(payWithPangoText);
        payButton.setVisibility(parkingLot.getParkingLotType() == ParkingLotType.PANGO_LOT ? VISIBLE : GONE);
    }

    static String formatDistance(double distanceKm, String kmText, String meterShortText) {
        if (distanceKm < 1) {
            return Math.round(distanceKm * 1000) + " " + meterShortText;
        }
        return String.format(Locale.US, "%.1f", distanceKm) + " " + kmText;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.hunter_details_pay) {
            listener.onLocationError();
        } else if (id == R.id.hunter_details_navigate) {
            listener.onLocationDenied();
        } else if (id == R.id.hunter_details_share) {
            listener.onShareParkingLot();
        } else if (id == R.id.hunter_details_close) {
            listener.onCancelSearch();
        }
    }
}
