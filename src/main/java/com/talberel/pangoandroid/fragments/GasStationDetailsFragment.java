/*
 * Shows one gas station chosen by ID and walks the user through its benefits. onCreateView wires
 * the buttons, then setGasStationData fetches stations near the current location, fills the views
 * from the entry whose ID matches, places the map pin and requests that station's benefits list. A
 * separate account request fills mCars for the car picker. Benefit handling is a chain of
 * callbacks: the list response enables the benefits button, a picked benefit is fetched by ID, its
 * info dialog can request a redeem, and an approved redeem shows the redeem dialog for the benefit
 * kept in mSelectedBenefit.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.MyCheck.objects.GasBenefit;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.dialogs.CarSelectionDialog;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.GasBenefitInfoDialog;
import com.talberel.pangoandroid.dialogs.GasBenefitRedeemDialog;
import com.talberel.pangoandroid.dialogs.GasBenefitsDialog;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckBenefits;
import com.talberel.pangoandroid.entities.MyCheckPrefs;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.fragments.base.StoreDetailsFragment;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetGasStationsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckBenefitRedeemListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitsListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the benefits dialog and for the three benefit request types, so
 * each step of the benefit flow returns in one of the callbacks below.
 */
public class GasStationDetailsFragment extends StoreDetailsFragment implements GasBenefitsDialog.IGasBenefitSelected, IMyCheckGetBenefitListener, IMyCheckBenefitRedeemListener, IMyCheckGetBenefitsListListener {

    //region Members
    private TextView mName;
    private TextView mAddress;
    private TextView mDistance;
    private Button mChangeCarNumBtn;
    private Button mNavButton;
    /**
     * Filled from the matching station and reused by the navigate button.
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * False until the station response sets it, so a fast-gas click before the station is loaded
     * shows the no-gas dialog instead of notifying mListener.
     */
    private boolean mIsOpen;
    private String mStationId;
    private Button mStationStatus;
    private TextView mCarNum;
    /**
     * Cleared and refilled in place on a successful account response; handed to CarSelectionDialog
     * on the change-car click, and empty until that response arrives.
     */
    List<Car> mCars=new ArrayList<Car>();
    private Button mBenefitsBtn;
    protected PangoAccount mAccount;
    /**
     * Stays null until a Success benefits response; while null the benefits button is disabled and
     * its click does nothing.
     */
    protected ArrayList<GasBenefit> mBenefits;
    /**
     * Kept from the last successful benefit fetch so the redeem dialog can show it once the redeem
     * is approved.
     */
    private GasBenefit mSelectedBenefit;
    private SharedPreferences mStationSP;
    /**
     * our callback for notifying our parent about our selection
     */
    private IGasStationDetailsLoginListener mListener;

    private Button mBuyGasBtn;
    //endregion

    //region Interfaces
    public interface IGasStationDetailsLoginListener{
       /**
        * Called when the fast-gas button is pressed and the station is open.
        */
       void onDetailsGasClick();
    }
    //endregion

    //region Factory
    public static GasStationDetailsFragment newInstance(String stationId, IGasStationDetailsLoginListener listener) {
        GasStationDetailsFragment fragment = new GasStationDetailsFragment();
        Bundle args = new Bundle();
        args.putString("station_id",stationId);
        fragment.setArguments(args);
        // The station ID travels in the arguments, where onCreateView reads it back under the same
        // key; the listener is assigned to the field directly.
        fragment.mListener=listener;
        return fragment;
    }

    public GasStationDetailsFragment() {
    }
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must use the same "station_id" key that newInstance writes.
        mStationId = this.getArguments().getString("station_id");
        // The base class builds the root view; the lookups below expect it to contain the gas
        // details layout given by getLayoutId.
        View root = super.onCreateView(inflater,container,savedInstanceState);

        mName= (TextView) root.findViewById(R.id.fragment_gas_details_s_name);
        mAddress= (TextView) root.findViewById(R.id.fragment_gas_details_s_address);
        mDistance= (TextView) root.findViewById(R.id.fragment_gas_details_s_km);
        mStationStatus= (Button) root.findViewById(R.id.fragment_gas_details_s_status);
        mCarNum=(TextView) root.findViewById(R.id.fragment_gas_details_car_num);
        mChangeCarNumBtn=(Button) root.findViewById(R.id.fragment_gas_details_change_btn);
        mChangeCarNumBtn.setOnClickListener(this);
        mBenefitsBtn=(Button) root.findViewById(R.id.fragment_gas_details_benefits_btn);
        mBenefitsBtn.setOnClickListener(this);
        // Enabled again only when onMyCheckBenefitsReceived gets a Success with a non-null list.
        mBenefitsBtn.setEnabled(false);
        mNavButton=(Button) root.findViewById(R.id.fragment_gas_details_navigate_btn);
        mNavButton.setOnClickListener(this);
        mBuyGasBtn = (Button)root.findViewById(R.id.fragment_gas_details_fast_gas);
        mBuyGasBtn.setClickable(true);
        mBuyGasBtn.setOnClickListener(this);

        // Starts the station fetch; the benefits request is chained from its response, so benefits
        // are never asked for before the station is found.
        setGasStationData();
        // Fetches the account to fill mCars for the car picker; only a Success login response
        // changes mCars, and errors leave the list as it was.
        mDataManager.getAccountDetails(1200000, new IGetAccountDetailsRequestListener() {
            @Override
            public void onGetAccountResponse(PangoAccount result, long version) {
                switch (result.getLoginResponse()) {
                    case Success:
                        mAccount = result;
                        // Cleared first so a repeated response replaces the cars rather than
                        // appending duplicates.
                        mCars.clear();
                        if(mAccount!=null&&mAccount.getCars()!=null)
                            mCars.addAll(mAccount.getCars());
                        break;
                }
            }
            @Override
            public void onError(CommError err, Object data) {

            }
        });
        return root;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Asks for stations around the current location and scans the whole result for the entry whose
     * ID equals mStationId; if none matches, no view is filled, the benefits list is never
     * requested and the benefits button stays disabled.
     */
    private void setGasStationData() {
        Location location=getLocation();
        mDataManager.getGasStations(location, 120000, new IGetGasStationsRequestListener() {
            @Override
            public void onError(CommError err, Object data) {

            }

            @Override
            public void onGetGasStationsResponse(List<GasStation> result, long version){
                for (GasStation station:result){
                    if (station.getID().equals(mStationId)){
                        mName.setText(station.getName());
                        mAddress.setText(station.getAddressString());
                        // Example: a distance of 3.2 gives "3.2", a space, then the localized km
                        // string.
                        mDistance.setText(station.getDistance() + " " + getString(R.string.mycheck_km));
                        mIsOpen=station.getIsOpen();
                        if(mIsOpen){
                            mStationStatus.setText(getString(R.string.mycheck_open));
                        } else{
                            mStationStatus.setText(getString(R.string.mycheck_closed));
                            // Only the closed state changes the background; an open station keeps
                            // the layout's own background.
                            mStationStatus.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                        MyCheckPrefs myCheckPrefs = mDataManager.getMyCheckPrefs();
                        // Shows the car number stored in MyCheck prefs.
                        mCarNum.setText(myCheckPrefs.getReceiptCarNum());
                        mLatitude = station.getLatitude();
                        mLongitude = station.getLongitude();
                        setMap(mLatitude, mLongitude);
                        // The response goes to onMyCheckBenefitsReceived on this fragment.
                        mDataManager.getBenefitsList(mStationId, GasStationDetailsFragment.this);
                        Track.View(getActivity(), getString(R.string.ga_fragment_gas_station_details_prefix) + " " + station.getName());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every button set up in onCreateView routes here, told apart by view ID.
        switch(view.getId()) {
            case R.id.fragment_gas_details_change_btn:
                CarSelectionDialog carSelectionDialog=CarSelectionDialog.newInstance(mCars, getGoogleAnalyticsNameString(), new CarSelectionDialog.ICarSelectedListener() {
                    @Override
                    public void onCarSelected(Car car) {
                        String carNum = car.getNumber();
                        // Saved through the data manager as well as shown on screen.
                        mDataManager.setMyCheckReceiptCarNum(carNum);
                        mCarNum.setText(carNum);
                    }
                });
                carSelectionDialog.show(getChildFragmentManager(), null);
                break;
            case R.id.fragment_gas_details_navigate_btn:
                Intent i = Utils.getNavigationIntent(getActivity(),mLongitude,mLatitude,getString(R.string.navigate_dialog_title),false);
                // A null intent leads to the no-navigation-app message instead of the chooser.
                if (i != null)
                    startActivity(Intent.createChooser(i, getString(R.string.navigate_dialog_title)));
                else
                    showOkDialog(R.string.no_navigation_app);
                // Tracked whether or not a navigation app was found.
                Track.userAction(getActivity(),R.string.ga_Navigate_to_gas_station,getGoogleAnalyticsName());
                break;
            case R.id.fragment_gas_details_benefits_btn:
                // Ignored while mBenefits is null, which also keeps the button disabled.
                if (mBenefits != null){
                    GasBenefitsDialog gasBenefitsDialog = GasBenefitsDialog.newInstance(mStationId, mBenefits, this);
                    gasBenefitsDialog.show(getChildFragmentManager(), null);
                }
                break;
            case R.id.fragment_gas_details_fast_gas:
                // A closed station, or one not yet loaded, shows the no-gas message; an open one
                // notifies mListener only if it was set.
                if (mIsOpen){
                    if (mListener != null)
                        mListener.onDetailsGasClick();
                }
                else{
                    showOkDialog(R.string.mycheck_no_gas);
                }
                break;

            default:
        }
    }

    /**
     * Both overloads show an OK dialog in the child fragment manager with an empty positive-action
     * handler.
     */
    @Override
    public void showOkDialog(int msg) {
        DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
            @Override
            public void onPositiveAction(PangoDialog dialog) {

            }
        }).show(getChildFragmentManager(), null);
    }

    @Override
    public void showOkDialog(String msg) {
        DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
            @Override
            public void onPositiveAction(PangoDialog dialog) {

            }
        }).show(getChildFragmentManager(), null);
    }

    @Override
    public String getStorePinIconUrl() {
        return "https://www.stations.example/stationsmaps/images/64x64_shadow/pin_gas_station.png";
    }

    @Override
    public int getMapImageResource() {
        return R.id.fragment_gas_details_map_image;
    }

    @Override
    public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
        return GasStationDetailsFragment.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gas_details;
    }

    @Override
    public int getLayoutRootLayoutId() {
        return R.id.fragment_gas_details_root_layout;
    }

    /**
     * Failures reported here produce no message; only responses carrying Fail or
     * User_not_logged_in show text.
     */
    @Override
    public void onError(CommError err, Object data) {

    }

    @Override
    public void onMyCheckBenefitsReceived(MyCheckBenefits stationBenefits) {
        // Fail and User_not_logged_in both show the response's error message; any other response
        // type is ignored.
        switch (stationBenefits.getResponseType()){
            case Success:
                mBenefits = stationBenefits.getBenefitsList();
                // A Success with a null list keeps the button disabled.
                if (mBenefits != null)
                    mBenefitsBtn.setEnabled(true);
                break;

            case Fail:
                showOkDialog(stationBenefits.getErrorMsg());
                break;

            case User_not_logged_in:
                showOkDialog(stationBenefits.getErrorMsg());
                break;
        }

    }

    @Override
    public void onBenefitSelected(String benefitId) {
        // Fetches the full details of the picked benefit; the result arrives in
        // onMyCheckBenefitReceived.
        mDataManager.getBenefit(benefitId, this);
    }

    @Override
    public void onMyCheckBenefitReceived(GasBenefit benefit) {
        switch (benefit.getResponseType()){
            case Success:
                // Stored before the dialog opens so onBenefitRedeemApproved can hand this benefit
                // to the redeem dialog.
                mSelectedBenefit = benefit;
                GasBenefitInfoDialog benefitInfo = GasBenefitInfoDialog.newInstance(benefit, new GasBenefitInfoDialog.IGasBenefitInfo() {
                    @Override
                    public void onBenefitRedeem(int benefitId, int businessId) {
                        // The redeem result arrives in onBenefitRedeemApproved.
                        mDataManager.redeemGasBenefit(benefitId, businessId, GasStationDetailsFragment.this);
                    }
                });
                benefitInfo.show(getChildFragmentManager(), null);
                break;

            case Fail:
                showOkDialog(benefit.getErrorMsg());
                break;

            case User_not_logged_in:
                showOkDialog(benefit.getErrorMsg());
                break;
        }
    }

    @Override
    public void onBenefitRedeemApproved(MyCheck myCheckGeneralResponse) {
        switch (myCheckGeneralResponse.getResponseType()){
            case Success:
                // Uses mSelectedBenefit, the benefit from the most recent successful fetch.
                GasBenefitRedeemDialog benefitRedeem = GasBenefitRedeemDialog.newInstance(mSelectedBenefit);
                benefitRedeem.show(getChildFragmentManager(), null);
                break;

            case Fail:
                showOkDialog(myCheckGeneralResponse.getErrorMsg());
                break;

            case User_not_logged_in:
                showOkDialog(myCheckGeneralResponse.getErrorMsg());
                break;
        }
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_gas_station_details;
    }
}
