/*
 * Shows a bottom-sheet summary after a parking action ends or is extended: the car, city, elapsed
 * time, cost, end or new ending time, and an optional promotion banner. newInstance flattens a
 * SendParkingActionResponse and a Car into a Bundle. onCreate copies that Bundle into fields, and
 * onCreateView inflates the layout and hands it to populateViews, which needs those fields and the
 * ParkingVM view model. A banner click dismisses the sheet and opens the promotion's app link. The
 * close button, shown only when touch exploration is on, reports the close to the view model and
 * then dismisses.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.leanplum.Leanplum;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.base.PBottomSheetBaseDialog;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.ParkingActionFields;
import com.talberel.pangoandroid.entities.Promotion;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.events.IMainActivityListener;
import com.talberel.pangoandroid.managers.IconUrlManager;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.vm.ParkingVM;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

public class ParkingEndedDialog extends PBottomSheetBaseDialog<ParkingVM> implements View.OnClickListener {
    public static final String TAG = ParkingEndedDialog.class.getSimpleName();
    /**
     * Along with activeCarId, this is read only to pass back to the view model when the close
     * button is clicked.
     */
    private String activeCar2;
    private int activeCarId;
    private int cityId;
    private long extendedEndingTime;
    private String cost;
    private boolean endParking;
    private Promotion promotion;
    private int activeTimeInSec;
    /**
     * Built in populateViews for the extended case only, from the translated note and the new
     * ending time.
     */
    private String extendedMessage;
    private String carNumber;

    /**
     * Splits the seconds into hours, minutes and seconds, each padded to at least two digits;
     * Locale.ENGLISH keeps the digits ASCII. Example: 3725 seconds gives 3725/3600 = 1,
     * 3725%3600/60 = 2 and 3725%60 = 5, so the result is "01:02:05".
     */
    private String formatElapsedTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", this.activeTimeInSec / 3600, this.activeTimeInSec % 3600 / 60, this.activeTimeInSec % 60);
    }

    /**
     * Must run after onCreate has filled the fields; the city returned by getCityById is used
     * without a null check.
     */
    private void populateViews(ViewGroup parkingDialog) {
        TextView title = parkingDialog.findViewById(2131297804);
        ImageView carImage = parkingDialog.findViewById(2131297058);
        carImage.setImageDrawable(this.viewModel.getCarImage());
        // Language id 0 mirrors the car image horizontally; further down it also puts the currency
        // before the amount.
        if (this.viewModel.getLanguageId() == 0) {
            carImage.setRotationY(180.0F);
        }

        TextView carLabel = parkingDialog.findViewById(2131297811);
        carLabel.setText(this.stringsProvider.getServerString("ParkingSummary_Car"));
        TextView carValue = parkingDialog.findViewById(2131297810);
        carValue.setText(this.carNumber);
        TextView cityLabel = parkingDialog.findViewById(2131297809);
        cityLabel.setText(this.stringsProvider.getServerString("ParkingSummary_Where"));
        TextView cityValue = parkingDialog.findViewById(2131297808);
        cityValue.setText(this.viewModel.getCityById(this.cityId).getCityName());
        TextView timeLabel = parkingDialog.findViewById(2131297807);
        timeLabel.setText(this.stringsProvider.getServerString("ParkingSummary_Time"));
        TextView timeValue = parkingDialog.findViewById(2131297806);
        TextView costValue = parkingDialog.findViewById(2131297805);
        TextView dateValue = parkingDialog.findViewById(2131297803);
        // When parking has ended, the date line shows the current value of the view model's
        // ended-parking text. When it was extended, the line shows the translated note with the
        // new ending time filled into its first placeholder.
        if (this.endParking) {
            title.setText(this.stringsProvider.getServerString("ParkingSummary_Ended_Title"));
            dateValue.setText(this.viewModel.getEndedParkingText().getValue());
        } else {
            title.setText(this.stringsProvider.getServerString("ParkingSummary_Extended_Title"));
            String noteString = this.stringsProvider.getServerString("ParkingSummary_Note");
            // This branch runs only when endParking is false, which is the only case where
            // newInstance stores a real ending time instead of 0.
            Date parkingEndingTime = this.utils.convertLongToDate(this.extendedEndingTime);
            this.extendedMessage = MessageFormat.format(noteString, String.valueOf(this.utils.convertToTime(parkingEndingTime)));
            dateValue.setText(this.extendedMessage);
        }

        timeValue.setText(this.formatElapsedTime());
        // A null or empty cost is replaced by a translated placeholder, so the price line always
        // has text.
        if (TextUtils.isEmpty(this.cost)) {
            this.cost = this.stringsProvider.getServerString("ParkingEndedDialog_PriceEmpty");
        }

        String shekel = this.stringsProvider.getServerString("ParkingSummary_Currency");
        int currencyStartIndex;
        int currencyEndIndex;
        String priceString;
        // Puts the currency on the side chosen by language and records the span that covers the
        // currency and its separating space. Example: for a one-character currency and a cost of
        // "12.50", language 0 gives span 0 to 2. Any other language gives a 7-character string
        // with span 7-1-1 = 5 to 7.
        if (this.viewModel.getLanguageId() == 0) {
            priceString = shekel + " " + this.cost;
            currencyStartIndex = 0;
            currencyEndIndex = shekel.length() + 1;
        } else {
            priceString = this.cost + " " + shekel;
            currencyStartIndex = priceString.length() - shekel.length() - 1;
            currencyEndIndex = priceString.length();
        }

        // The currency part is shown at half size
        SpannableString priceStringSpannable = new SpannableString(priceString);
        // A flags value of 0 leaves the span's behaviour at insertion points at the platform
        // default.
        priceStringSpannable.setSpan(new RelativeSizeSpan(0.5F), currencyStartIndex, currencyEndIndex, 0);
        costValue.setText(priceStringSpannable);
        ImageView banner = parkingDialog.findViewById(2131297038);
        // The banner is hidden on screens at the minimum density, and also when there is no
        // promotion or it has no image. Only a shown banner gets the click listener.
        if (!this.utils.isMinScreenDensity(this.requireContext())) {
            if (this.promotion != null && !TextUtils.isEmpty(this.promotion.getImage())) {
                StringBuilder bannerStringUrl = new StringBuilder(this.promotion.getImage());
                // Adds the view model's language shortcut to the image URL before loading it.
                bannerStringUrl = this.utils.concatenateLanguageShortcut(bannerStringUrl, this.viewModel.getLanguageShortcut());
                IconUrlManager.loadIcon(bannerStringUrl.toString(), banner, 0, 0, this.utils);
                String bannerDescription = this.promotion.getLongDescription();
                if (!TextUtils.isEmpty(bannerDescription)) {
                    banner.setContentDescription(bannerDescription);
                }

                banner.setOnClickListener(this);
            } else {
                banner.setVisibility(View.GONE);
            }
        } else {
            banner.setVisibility(View.GONE);
        }

        // The close button is made visible and clickable only when touch exploration is enabled.
        // Otherwise, closing depends on the sheet being cancelable.
        if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(this.requireContext())) {
            View closeButton = parkingDialog.findViewById(2131297039);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
            String closeBtnDescription = this.stringsProvider.getServerString("Accessibility_General_Close");
            closeButton.setContentDescription(closeBtnDescription);
        }

    }

    /** The older parking host's form: it hears the dialog's close, with the parking's car. */
    public interface IParkingEnded {
        void onParkingEndedClosed(boolean isEnded, int activeCarId, String activeCar, boolean isTerminatingParking);
    }

    private IParkingEnded endedListener;

    /** The older parking host's answer: the same arguments from its parking answer's tables. */
    public static ParkingEndedDialog newInstance(com.talberel.pangoandroid.entities.ParkingOpResponse result, Car car, boolean isEnd,
                                                 IParkingEnded listener, com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener onDismissListener) {
        ParkingEndedDialog dialog = new ParkingEndedDialog();
        com.talberel.pangoandroid.entities.ParkingOpFields activeCarFields = result.getTblAnswer1();
        com.talberel.pangoandroid.entities.ParkingOpFields activeCar2Fields = result.getTblAnswer2();
        Bundle bundle = new Bundle();
        bundle.putInt("city", activeCarFields.getActiveParkingCity());
        bundle.putInt("active_time_in_sec", activeCarFields.getMinutesNumberActiveParking() * 60);
        bundle.putString("active_car", activeCarFields.getmActiveCar());
        if (activeCar2Fields != null) {
            bundle.putString("active_car_2", activeCar2Fields.getmActiveCar());
            bundle.putInt("active_car_id", activeCar2Fields.getActiveCarId());
        }
        bundle.putLong("parking_extended_ending_time", isEnd ? 0L : car.getActiveParkingEndTime().getTime());
        bundle.putString("cost", activeCarFields.getAmountActiveParking());
        bundle.putBoolean("end_parking", isEnd);
        bundle.putBoolean("terminating", Boolean.TRUE.equals(activeCarFields.getTerminatingParking()));
        bundle.putSerializable("promotion", result.getPromotion() == null || result.getPromotion().isEmpty() ? null : result.getPromotion().get(0));
        int residentCityId = car.getResidentPermitCityId();
        bundle.putBoolean("is_resident", residentCityId == activeCarFields.getActiveParkingCity());
        bundle.putInt("resident_city_id", residentCityId);
        bundle.putString("car_number", car.getNumberFormatted());
        dialog.setArguments(bundle);
        dialog.endedListener = listener;
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    /**
     * Only the first promotion in the response is passed on. The second active car's fields are
     * optional. The car's parking end time is read only when isEnd is false; otherwise 0 is
     * stored.
     */
    public static ParkingEndedDialog newInstance(SendParkingActionResponse actionResponse, Car car, boolean isEnd) {
        ParkingEndedDialog parkingFragment = new ParkingEndedDialog();
        Promotion parkingPromotion = null;
        if (actionResponse.getPromotions() != null && !actionResponse.getPromotions().isEmpty()) {
            parkingPromotion = actionResponse.getPromotions().get(0);
        }

        Bundle bundle = new Bundle();
        ParkingActionFields activeCarFields = actionResponse.getActiveCarFields();
        ParkingActionFields activeCar2Fields = actionResponse.getActiveCar2Fields();
        bundle.putInt("city", activeCarFields.getActiveParkingCity());
        bundle.putInt("active_time_in_sec", activeCarFields.getMinutesNumberActiveParking() * 60);
        bundle.putString("active_car", activeCarFields.getActiveCar());
        if (activeCar2Fields != null) {
            bundle.putString("active_car_2", activeCar2Fields.getActiveCar());

            // A NumberFormatException from the car id is logged and the key is left out, so
            // onCreate reads active_car_id as 0.
            try {
                bundle.putInt("active_car_id", activeCar2Fields.getActiveCarId());
            } catch (NumberFormatException e) {
                PLogger.error(TAG, e.getMessage(), null, null, PLogger.LogService.CRASHLYTICS);
            }
        }

        bundle.putLong("parking_extended_ending_time", isEnd ? 0L : car.getActiveParkingEndTime().getTime());
        bundle.putString("cost", activeCarFields.getAmountActiveParking());
        bundle.putBoolean("end_parking", isEnd);
        bundle.putSerializable("promotion", parkingPromotion);
        int residentCityId = car.getResidentPermitCityId();
        // True when the car's resident permit city is the same as the city of the active parking.
        bundle.putBoolean("is_resident", residentCityId == actionResponse.getActiveCarFields().getActiveParkingCity());
        bundle.putInt("resident_city_id", residentCityId);
        bundle.putString("car_number", car.getNumberFormatted());
        parkingFragment.setArguments(bundle);
        return parkingFragment;
    }

    @Override
    public Class<ParkingVM> getViewModelClass() {
        return ParkingVM.class;
    }

    @Override
    protected void reportScreen(FragmentActivity activity) {
        // Reports the same screen name to analytics and to Leanplum.
        this.firebaseAnalytics.setCurrentScreen(activity, this.getString(R.string.parking_ended_screen));
        Leanplum.track(this.getString(R.string.parking_ended_screen));
    }

    @Override
    public void onClick(View v) {
        PLogger.logViewInfo(v);
        switch (v.getId()) {
            case 2131297038:
                this.firebaseAnalytics.logEvent(this.getString(R.string.parking_ended_banner_event));
                // The sheet is dismissed before the link lookup, so it is already closed whether
                // or not the link is found.
                this.dismiss();

                int extractedNumber;
                try {
                    String imageName = "";
                    // The link id is parsed to an int and turned back into a string for the lookup
                    // by ID.
                    extractedNumber = Integer.parseInt(this.promotion.getLinkId());
                    if (this.promotion.getBigImage() != null && this.promotion.getBigImage().contains("/")) {
                        // The image name is the text after the last slash.
                        // For example, "a/b/banner.png" gives "banner.png", and the name stays
                        // empty when there is no slash.
                        int lastIndex = this.promotion.getBigImage().lastIndexOf('/');
                        imageName = this.promotion.getBigImage().substring(lastIndex + 1);
                    }

                    ((IMainActivityListener) this.requireActivity()).openAppLink(AppLinksProvider.getInstance().getAppLink(String.valueOf(extractedNumber), AppLinksProvider.AppLinkSearchKey.ID), SourceEnum.BANNER, imageName, null);
                } catch (AppLinkNotFoundException e) {
                    // A missing app link is only printed, so nothing opens.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    // A missing or non-numeric link id is only printed, so nothing opens.
                    e.printStackTrace();
                }
                break;
            case 2131297039:
                // Passes the ended flag and the second car's id and number back to the view model
                // before closing.
                if (endedListener != null) {
                    endedListener.onParkingEndedClosed(this.endParking, this.activeCarId, this.activeCar2, getArguments().getBoolean("terminating"));
                } else {
                    this.viewModel.onParkingDialogClosed(this.endParking, this.activeCarId, this.activeCar2);
                }
                this.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags, and the expanded state below, are set before super.onCreate runs. The
        // expanded state and the promotion are applied only when arguments exist.
        this.mIsFullHeight = true;
        if (this.getArguments() != null) {
            this.promotion = (Promotion)this.getArguments().getSerializable("promotion");
            this.defaultBehavior = Behavior.STATE_EXPANDED;
        }

        this.setCancelable(true);
        super.onCreate(savedInstanceState);
        this.activeCar2 = this.getArguments().getString("active_car_2");
        this.activeCarId = this.getArguments().getInt("active_car_id");
        this.activeTimeInSec = this.getArguments().getInt("active_time_in_sec");
        // A negative elapsed time is clamped to zero, so the formatted time never shows a minus
        // sign.
        if (this.activeTimeInSec < 0) {
            this.activeTimeInSec = 0;
        }

        this.extendedEndingTime = this.getArguments().getLong("parking_extended_ending_time");
        this.cost = this.getArguments().getString("cost");
        this.endParking = this.getArguments().getBoolean("end_parking");
        this.getArguments().getBoolean("is_resident");
        this.getArguments().getInt("resident_city_id");
        this.carNumber = this.getArguments().getString("car_number");
        this.cityId = this.getArguments().getInt("city");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // returns the view itself.
        ViewGroup parkingDialog = (ViewGroup)inflater.inflate(R.layout.bs_parking_ended, container, false);
        this.populateViews(parkingDialog);
        return parkingDialog;
    }

    public boolean isFullScreen() {
        return false;
    }
}
