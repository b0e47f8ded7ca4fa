/*
 * Shows parking stations as list rows with name, address, distance from a given location, a logo,
 * an availability line, a short-name badge and a fast-parking icon. getView fills each row from
 * the filtered list mItems, inherited from StoreItemAdapter, while mOrigItems keeps the full list
 * that the filter searches and getLot looks up. Distances and icon URLs are computed once per
 * station and kept in lazily created HashMaps, so scrolling back to a row reuses them. The filter
 * narrows mItems by a case-insensitive substring match on each station's key, and getCount follows
 * the narrowed list.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrino.CollectionUtils;
import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.data.IconUrlProvider;
import com.talberel.pangoandroid.entities.ParkingStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ParkingStationsAdapter extends StoreItemAdapter {
	private Context mContext;
	/**
	 * May be null; calculateDistance then computes nothing and every row shows a zero distance.
	 */
	private Location mLocation;
	/**
	 * The full, unfiltered list; performFiltering falls back to mItems when this is null or empty.
	 */
	private List<ParkingStation> mOrigItems;
	/**
	 * Keyed by String.valueOf(getId()), while the image and LPR caches below are keyed by
	 * getIdString().
	 */
	private HashMap<String, Double> mDistanceMap;
	/**
	 * Each of these caches is created on first use and lives as long as the adapter, so a station
	 * whose icon data changes keeps its first URL.
	 */
	private HashMap<String, String> mAvailabilityImagesMap; 
	private HashMap<String, String> mLongImagesMap;
	private HashMap<String, String> mLotImagesMap; 
	private HashMap<String, String> mLprImagesMap;//fast parking
	private HashMap<String, Boolean> mIsLprMap;
	
	private static final int PARKINGLOT_ICON_PLACEHOLDER = R.drawable.ic_parking_lot_list_item; 
	
	public ParkingStationsAdapter(Context context, List<ParkingStation> items, Location loc) {
	     super(context, R.layout.row_parkinglot, items);
	     mContext = context;
	     mLocation = loc;
	     mOrigItems = items;
	    }
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  View v = convertView;
	  
	  if (v == null) {
		  LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.row_parking_station, null);
	  }
	  // A position beyond the current filtered list, or an empty list, only logs an error and
	  // returns the row view unfilled.
	  if (!CollectionUtils.isEmpty(mItems) && position < mItems.size()) {
		  ParkingStation parkingStation = (ParkingStation) mItems.get(position);
		  if (parkingStation != null) {
			// A recycled row already carries its ViewHolder in its tag, so the findViewById
			// lookups run once per inflated view.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (null == holder) {
				holder = new ViewHolder();
				holder.name = ((TextView) v.findViewById(R.id.row_parkinglot_name));
				holder.address = ((TextView) v.findViewById(R.id.row_parkinglot_addr));
				holder.distance = ((TextView) v.findViewById(R.id.row_parkinglot_dist));
				holder.lotImage = ((ImageView) v.findViewById(R.id.row_parkinglot_image));
				holder.availabilityIndicator = ((ImageView) v.findViewById(R.id.row_parkinglot_availability_color));
				holder.availabilityTextView = ((TextView) v.findViewById(R.id.row_parkinglot_availability_text));
				holder.specialTextLayout = ((FrameLayout) v.findViewById(R.id.row_parkinglot_special_text_layout));
				holder.specialTextImageView = ((ImageView) v.findViewById(R.id.row_parkinglot_special_text_imageview));
				holder.specialText = ((TextView) v.findViewById(R.id.row_parkinglot_special_text));
				holder.fastParkImg = ((ImageView) v.findViewById(R.id.row_parkinglot_is_fastpark));
				v.setTag(holder);
			}
			String id = String.valueOf(parkingStation.getId());
			// calculateDistance's result is divided by 1000 and passed on as kilometres, along
			// with the km and short-meter labels from StringsProvider.
			double distanceFromParkinglotInKM = calculateDistance(id, parkingStation.getLatitude(), parkingStation.getLongitude())/1000;
			String distanceString = new Utils().getDistanceString(distanceFromParkinglotInKM, StringsProvider.getInstance().getString("AppGeneral_Km"), StringsProvider.getInstance().getString("AppGeneral_MeterShort"));
			holder.name.setText(parkingStation.getName());
			holder.address.setText(parkingStation.getAddress());
			holder.distance.setText(distanceString);
			
			String lotImage = getLotImage(String.valueOf(parkingStation.getIdString()));
			// getLotImage returns "" when there is no usable URL, so this length test sends those
			// rows to the placeholder icon; strings of five characters or fewer are treated the
			// same way.
			if(lotImage != null && lotImage.length()>5){
				Picasso.with(mContext).load(lotImage).placeholder(PARKINGLOT_ICON_PLACEHOLDER).into(holder.lotImage);

			}
			else{
				Picasso.with(mContext).load(PARKINGLOT_ICON_PLACEHOLDER).into(holder.lotImage);
			}
			String availabilityText = parkingStation.getAvailabilityText();
			// Multi-line or empty availability text hides both the text and its colour indicator;
			// INVISIBLE keeps their space in the row layout.
			if(availabilityText != null && availabilityText.length()>0 &&! availabilityText.contains("\n")){
				holder.availabilityTextView.setText(availabilityText);
				holder.availabilityTextView.setVisibility(View.VISIBLE);
				setAvailabilityImage(parkingStation,holder.availabilityIndicator);
			}
			else{
				holder.availabilityTextView.setVisibility(View.INVISIBLE);
				holder.availabilityIndicator.setVisibility(View.INVISIBLE);
			}
			
			String specialShortName = parkingStation.getShortNameText();
			// The same single-line rule applies here, but GONE removes the whole badge layout from
			// the row.
			if (specialShortName != null && specialShortName.length() > 0 && ! specialShortName.contains("\n")) {
				holder.specialText.setText(specialShortName);
				setSpecialTextImage(parkingStation,holder.specialTextImageView);
				holder.specialTextLayout.setVisibility(View.VISIBLE);// in case it is GONE
			}
			else{
				holder.specialTextLayout.setVisibility(View.GONE);
			}
			
			//fast parking
			boolean isLpr = getIsLpr(String.valueOf(parkingStation.getIdString()));
			if(isLpr){
			    setFastParkImage(parkingStation,holder.fastParkImg);
			}else{
				holder.fastParkImg.setVisibility(View.INVISIBLE);
			}
			
		  }
	  }else{
		  PangoLogger.e("WTF?!");
	  }
	  return v;
	 }
	
	 
	
	 public class ViewHolder {
	  TextView name;
	  TextView address;
	  TextView distance;
	  ImageView lotImage;
	  ImageView availabilityIndicator;
	  TextView availabilityTextView;
	  ViewGroup specialTextLayout;
	  ImageView specialTextImageView;
	  TextView specialText;
	  ImageView fastParkImg;
	 }
	 
	 /**
	  * Looks up the short-name icon URL per station; a null URL is stored but reads back as null,
	  * so IconUrlProvider is asked again on every bind for that station.
	  */
	 private void setSpecialTextImage(ParkingStation parkingStation, ImageView imageView) {
		if (mLongImagesMap == null)
			mLongImagesMap = new HashMap<String,String>();
		String ans = mLongImagesMap.get(parkingStation.getIdString());//try to get saved url
		if (ans == null) {
			ans = IconUrlProvider.getImageTypeIconUrl(parkingStation,IconUrlProvider.ImageType.ShortName);
			mLongImagesMap.put(parkingStation.getIdString(),ans);
		}
		if (ans != null) {
			Picasso.with(getContext()).load(ans).into(imageView);
			imageView.setVisibility(View.VISIBLE);
		} else {
			// Cancelling the pending Picasso load and clearing the drawable stops a recycled row
			// from showing the badge image of another station.
			Picasso.with(getContext()).cancelRequest(imageView);
			imageView.setImageDrawable(null);
		}
	}
	 
	 /**
	  * Same caching as the badge icon, but when no URL exists the indicator view is left in
	  * whatever state it had.
	  */
	 private void setAvailabilityImage(ParkingStation parkingStation, ImageView imageView) {
			if (mAvailabilityImagesMap == null)
				mAvailabilityImagesMap = new HashMap<String,String>();
			String ans = mAvailabilityImagesMap.get(parkingStation.getIdString());//try to get saved url
			if (ans == null) {
				ans = IconUrlProvider.getImageTypeIconUrl(parkingStation,IconUrlProvider.ImageType.Availability);
				mAvailabilityImagesMap.put(parkingStation.getIdString(),ans);
			}
			if (ans != null) {
				Picasso.with(getContext()).load(ans).into(imageView);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	 
	 private void setFastParkImage(ParkingStation parkingStation, ImageView imageView) {
		if (mLprImagesMap == null)
			mLprImagesMap = new HashMap<String,String>();
		String ans = mLprImagesMap.get(parkingStation.getIdString());//try to get saved url
		if (ans == null) {
			ans = IconUrlProvider.getImageTypeIconUrl(parkingStation,IconUrlProvider.ImageType.Lpr);
			mLprImagesMap.put(parkingStation.getIdString(),ans);
		}
		if (ans != null) {
			Picasso.with(getContext()).load(ans).into(imageView);
			imageView.setVisibility(View.VISIBLE);
		}
	}
	 
	 
	@Override
	public int getCount() {
		// Counts the filtered mItems, so the list shrinks and grows with each filter result.
		return mItems.size();
	}
	
	 @Override
	 public Filter getFilter() {
	        return new Filter() {

	            @SuppressWarnings("unchecked")
	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) {
	                final FilterResults oReturn = new FilterResults();
	                final ArrayList<ParkingStation> results = new ArrayList<ParkingStation>();
	                // Captures the current items as the full list the first time filtering runs on
	                // an adapter built without one.
	                if ((mOrigItems == null) || (mOrigItems.size() == 0))
	                	mOrigItems = (List<ParkingStation>) mItems;
	                if (constraint != null) {
	                    if ((mOrigItems != null) && (mOrigItems.size() > 0)) {
	                        for( final ParkingStation p : mOrigItems) {
	                        	// Example: constraint "Port" matches a station whose key is "Tel
	                        	// Aviv Port", since both sides are lowercased with Locale.US.
	                        	String parkingLotKey = p.getKey().toLowerCase(Locale.US);
	                            if (parkingLotKey.contains(constraint.toString().toLowerCase(Locale.US)))
	                                results.add(p);
	                        }
	                    }
	                } else if (mOrigItems != null) {
	                    // A null constraint restores the full list.
	                    results.addAll(mOrigItems);
	                }
	                oReturn.values = results;
	                return oReturn;
	            }

	            @SuppressWarnings("unchecked")
	            @Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	                // Swaps the visible list for the filter result; mOrigItems is untouched, so a
	                // later, wider constraint can match stations hidden now.
	                mItems = (ArrayList<ParkingStation>) results.values;
	                notifyDataSetChanged();
	            }
	        };
	    }
	
	/**
	 * A cached 0.0 is treated as missing, so a station exactly at the user's location, or one seen
	 * while mLocation was null, is recomputed on the next call.
	 */
	private double calculateDistance(String key, double latitude, double longitude) {
		if (mDistanceMap == null) {
			mDistanceMap = new HashMap<String, Double>();
		}
		double result = 0.0d;
		if (mDistanceMap.containsKey(key)) {
			result = mDistanceMap.get(key);
		} 
		if (result == 0.0d && mLocation != null) {
			result = new Utils().distVincenty(latitude, longitude, mLocation.getLatitude(), mLocation.getLongitude());
			mDistanceMap.put(key, result);
		}
		return result;
	}
	
	/**
	 * Returns null, caching nothing, when no station in mOrigItems has this id.
	 */
	private Boolean getIsLpr(String lotId) {
		if (mIsLprMap == null) {
			mIsLprMap = new HashMap<String, Boolean>();
		}
		Boolean ans = null;
		if (mIsLprMap.containsKey(lotId)) {
			ans = mIsLprMap.get(lotId);
		} 
		if (ans == null) {
			ParkingStation lot = getLot(lotId);
			if (lot != null) {
				ans = getLot(lotId).isLpr();
				mIsLprMap.put(lotId, ans);
			}
		}
		return ans;
	}
	
	/**
	 * Stores "" for a missing station or a null or multi-line URL, and since "" is not null that
	 * entry is returned from then on without asking IconUrlProvider again.
	 */
	private String getLotImage(String lotId) {
		if (mLotImagesMap == null) {
			mLotImagesMap = new HashMap<String, String>();
		}
		String result = null;
		if (mLotImagesMap.containsKey(lotId)) {
			result = mLotImagesMap.get(lotId);
		} 
		if (result == null) {
			ParkingStation lot = getLot(lotId);
			if (lot != null) {
				String res = IconUrlProvider.getImageTypeIconUrl(getLot(lotId), IconUrlProvider.ImageType.Logo);
				if (res == null || res.contains("\n"))
					result = "";
				else
					result = res;
			}
			else
				result = "";
			mLotImagesMap.put(lotId, result);
		}
		return result;
	}
	
	/**
	 * Linear scan of the full list comparing String.valueOf(getIdString()), so a null id matches
	 * the text "null"; the first match wins.
	 */
	private ParkingStation getLot(String id) {
		ParkingStation result = null;
		for (ParkingStation lot : mOrigItems) {
			if (String.valueOf(lot.getIdString()).equals(id)) {
				result = lot;
				break;
			}
		}
		return result;
	}

}
