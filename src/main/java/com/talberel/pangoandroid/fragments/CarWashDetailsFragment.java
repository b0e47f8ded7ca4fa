/*
 * Shows one car wash picked by index from a list fetched through the data manager.
 * onActivityCreated reads the index from the arguments and requests the list. This runs after
 * onCreateView has found the views that setItemDetails writes into. The response callback keeps
 * the list, passes it to the map and fills the name, address, distance, phone and comments views.
 * Tapping the phone text dials the number, and the navigation button starts navigation to the
 * stored coordinates; each records an analytics action. A Facebook session callback can open a
 * feed dialog and show a success dialog after a post.
 */
package com.talberel.pangoandroid.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.android.gms.maps.model.LatLng;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.fragments.base.StoreDetailsFragment;
import com.talberel.pangoandroid.managers.PNavigationManager;
import com.talberel.pangoandroid.requests.interfaces.IGetCarWashesRequestListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarWashDetailsFragment extends StoreDetailsFragment implements IGetCarWashesRequestListener {

	/** 
	  * data fields
	 */ 
	private int mItemId;
	private CarWash mCarWash;
	/**
	 * List from the last response whose version differed from mListVersion. It is cleared and
	 * refilled, never merged.
	 */
	private List<CarWash> mItems = new ArrayList<CarWash>();
	private double mLatitude;
	private double mLongitude;
	/**
	 * Version of the list now held in mItems. A response with the same version leaves mItems
	 * unchanged.
	 */
	private long mListVersion;
	
	/**
	 *  layout elements fields
	 */
	private TextView mName;
	private TextView mAddress;
	private TextView mDistance;
	private TextView mPhone;
	private TextView mComments;
	private Button mNavButton;

	private Button mShareButton;
	

	/**
	 * When the version matches the one already held, the existing items are kept, and the map and
	 * details are still refreshed from them.
	 */
	@Override
	public void onGetCarWashResponse(List<CarWash> result, long version) {
		if(mListVersion!=version)
		{
			// Clears before addAll so the new list replaces the old one rather than being appended
			// to it.
			mItems.clear();
			mListVersion = version;
			mItems.addAll(result);
		}
		
		// Runs for every response, even one with an unchanged version, so the map and views are
		// always redrawn from mItems.
		setMapStoresArray(mItems);
		setItemDetails();
	}
	

	
	@Override
	public void onError(CommError err, Object data) {
	}	

	/**
	 * Creates the fragment without arguments. onActivityCreated calls getInt on getArguments(), so
	 * the caller must set an arguments bundle before the fragment is attached.
	 */
	public static CarWashDetailsFragment newInstance()
	{
		CarWashDetailsFragment f = new CarWashDetailsFragment();
		
		return f;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// The base class supplies the inflated view, and every lookup below searches it, so these
		// ids must exist in that layout.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mName = (TextView)v.findViewById(R.id.fragment_carwash_details_name);
		mAddress = (TextView)v.findViewById(R.id.fragment_carwash_details_addr);
		mDistance = (TextView)v.findViewById(R.id.fragment_carwash_details_dist);
		mPhone = (TextView)v.findViewById(R.id.fragment_carwash_details_phone_num);
		mComments = (TextView)v.findViewById(R.id.fragment_carwash_details_comments);
		mNavButton = (Button)v.findViewById(R.id.fragment_carwash_details_nav_btn);


		return v;
	}
	
	
	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}	
	
	/**
	 * Picks mItems at mItemId and fills the views from it. An index of -1 is treated as 0, and an
	 * index past the end leaves every view untouched.
	 */
	private void setItemDetails() {
		if(mItemId==-1)
		{
			PangoLogger.e("something is wrong, itemId =-1. setting it to 0");
			mItemId = 0;
		}
		// Bounds check: with 3 items, index 3 gives null here instead of an
		// IndexOutOfBoundsException.
		mCarWash = mItemId < mItems.size() ? mItems.get(mItemId) : null;
		if(mCarWash!=null)
		{			
			// Coordinates are copied into fields so the navigation click handler can read them
			// when it runs later.
			mLatitude = mCarWash.getLatitude();
			mLongitude = mCarWash.getLongitude();
			
			mName.setText(mCarWash.getStationName());
			mAddress.setText(mCarWash.getAddress());
			// calculateDistance returns meters, so dividing by 1000 gives kilometers. With no
			// known current location it returns 0, and the view shows 0 km.
			double distanceFromCarWashInKM = calculateDistance(mCarWash.getLatitude(), mCarWash.getLongitude())/1000;
			// The #.## pattern keeps at most two decimals and drops trailing zeros. For example,
			// 1234.5 m becomes 1.2345 and is shown as 1.23; 2000 m is shown as 2.
			String s = new DecimalFormat("#.##").format(distanceFromCarWashInKM) + " " + getStringSafely(R.string.km);
			mDistance.setText(s);
			mPhone.setText(mCarWash.getPhoneNumber());
			mPhone.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
					// Records the dial action, then passes the displayed phone text to the dialer
					// helper.
					Track.userAction(getActivity(), R.string.ga_Shtifomat___Dial_to_station, getGoogleAnalyticsName());
			    	new Utils().makePhoneCall(getActivity(), mPhone.getText().toString());
			    }
			});
			mComments.setText(mCarWash.getComments());
			mNavButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
					LatLng latLng = new LatLng(mLatitude, mLongitude);
					PNavigationManager pnm = PNavigationManager.getInstance();
					boolean isSuccessful = pnm.navigate(getActivity(), latLng.latitude, latLng.longitude, false, mCarWash.getAddress(), true, false, false, false, null);
					// The result of navigate picks the branch. Success logs and tracks the station
					// name; failure shows the no_navigation_app dialog.
					if (isSuccessful) {
						PangoLogger.temp("navigation started");
						if (mCarWash != null && mCarWash.getStationName() != null) {
							Track.userAction(
									getActivity(), getString(R.string.ga_Navigate_to_carwash) + " - " + mCarWash.getStationName(), getGoogleAnalyticsNameString());
						}
					} else {
						PangoLogger.temp("navigation app not installed");
						showOkDialog(R.string.no_navigation_app);
					}
					// This tracking call runs whether or not navigation started.
					Track.userAction(getActivity(), R.string.ga_Shtifomat___Navigate_to_station, getGoogleAnalyticsName());

			    }
			});
			
			// The map uses the same coordinates. Its callback only records an analytics view when
			// the map image is clicked.
			setMap(mLatitude, mLongitude, new IStoreDetails() {
				
				@Override
				public void onMapImageClick() {
					Track.View( getActivity(), getString(R.string.ga_fragment_carwash_details_prefix) + " " + mCarWash.getStationName() + " " + getString(R.string.ga_fragment_store_map_display) );
				}
			});		
			
			// Google Analytics
			Track.View(getActivity(), getString(R.string.ga_fragment_carwash_details_prefix) + " " + mCarWash.getStationName() );
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Retrieve arguments
        Bundle args = getArguments();
        // If ItemIndex is absent the index defaults to 0. The list request below uses an expiry of
        // 1200000 ms, which is 20 minutes.
        mItemId = args.getInt("ItemIndex", 0);
        // Retrieve the car wash list (expiry time in milliseconds)
        mDataManager.getCarWashList(1200000, this);
	}
	
    /**
     * Facebook session callback that passes every state change to onSessionStateChange.
     */
    private Session.StatusCallback mFBcallback= new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };	
    
    /**
     * Only an opened session leads to the feed dialog. Other states and any exception are ignored.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            publishFeedDialog();
        }
    }  
    
    /**
     * Builds the share bundle with a picture, a title string and a link, then shows a feed dialog
     * for the active session.
     */
    private void publishFeedDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("picture", "https://images.service-cdn.example/img/share/facebook2.jpg");
        bundle.putString("name", getActivity().getString(R.string.facebook_carwash_title));
        bundle.putString("link", "https://www.service-site.example/carwash");

        Session session = Session.getActiveSession();
        WebDialog feedDialog = (
            new WebDialog.FeedDialogBuilder(getActivity(),
                session,
                bundle))
            .setOnCompleteListener(new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// The success dialog appears only when there is no error and a post id came
					// back.
					if (error == null) {
			            // When the story is posted, show a success dialog
			            final String postId = values.getString("post_id");
			            if (postId != null) {
			            	showOkDialog(R.string.facebook_success);
			            }
					}
					
					
				}
			})
            .build();
        feedDialog.show();
    }    
    
    
	/**
	 * Shows a single-button dialog whose positive action does nothing. It is attached to the child
	 * fragment manager with no tag.
	 */
	@Override
	public void showOkDialog(int msg)
	{
		SimpleAlertDialog dialog = DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
			
			@Override
			public void onPositiveAction(PangoDialog dialog) {
			}
		});
		dialog.show(getChildFragmentManager(), null);
	}
    
    // Calculates the distance between the given point and the current location.
    // The return value is in meters, or 0 if the current location is unknown.
    private double calculateDistance(double lat, double lon) {
    	double ans = 0;
     	Location currLocation = mApp.getCurrentLocation(); 	
    	if (currLocation!=null)
    	{
        	// Helper computes the Vincenty distance between the store and the current position.
        	ans = new Utils().distVincenty(lat, lon, currLocation.getLatitude(), currLocation.getLongitude());  		
    	}      	
    	return ans;
    }

	/**
	 * Tells the base class which concrete details fragment this is.
	 */
	@Override
	public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
		return CarWashDetailsFragment.class;
	}

	

	/**
	 * Remote image used as the store pin on the map.
	 */
	@Override
	public String getStorePinIconUrl() {
		return "https://www.service-site.example/stationsmaps/images/64x64_shadow/pin_carwash.png";
	}



	@Override
	public int getMapImageResource() {
		return R.id.fragment_carwash_details_map_image;
	}



	@Override
	public int getLayoutId() {
		return R.layout.fragment_carwash_details;
	}



	@Override
	public int getLayoutRootLayoutId() {
		return 0;
	}

	@Override
	public int getGoogleAnalyticsName() {
		return R.string.ga_fragment_carwash_details;
	}
	
}
