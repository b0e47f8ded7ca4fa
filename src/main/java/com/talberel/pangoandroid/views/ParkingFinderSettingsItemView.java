/*
 * Settings row with an icon and a label, where the icon's enabled state shows whether a layer is
 * on. setLayerVisibility applies one of four states from the enum, toggleState flips only between
 * shown and hidden, and isEnabled reports the icon's state.
 */
package com.talberel.pangoandroid.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.R;

public class ParkingFinderSettingsItemView extends LinearLayout
{
	private ImageView 						mImage;
	private TextView  						mText;
	private SettingsItemVisibilityType   	mLayerVisibility=SettingsItemVisibilityType.Hide;
	private int                             mGoogleAnalyticsName = 0;

	public enum SettingsItemVisibilityType
	{
		/**
		 * The integer codes 1 to 4 let a state be stored and restored as a number through
		 * getVisibilityCode and getVisibilityTypeForCode.
		 */
		Show(1),
		Hide(2),
		Disabled(3),
        DisabledAndVisible(4);

		private final int mCode;

		SettingsItemVisibilityType(int c)
		{
			this.mCode=c;
		}

		public int getVisibilityCode()
		{
			return this.mCode;
		}

		public static SettingsItemVisibilityType getVisibilityTypeForCode(int code)
		{
			// Linear search over the four constants; an unknown code, such as 0, falls back to
			// Hide.
			for (SettingsItemVisibilityType v : SettingsItemVisibilityType.values())
			{
				if (v.getVisibilityCode()==code)
					return v;
			}

			return SettingsItemVisibilityType.Hide;
		}

        public boolean isDisabled()
        {
            // The code maps back to this same constant, so the result is true exactly for Disabled
            // and DisabledAndVisible.
            SettingsItemVisibilityType visType = getVisibilityTypeForCode(mCode);

            return (visType == Disabled || visType == DisabledAndVisible);
        }
	}

	public ParkingFinderSettingsItemView(Context context)
	{
		super(context);
		init(context,null);
	}

	public ParkingFinderSettingsItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context,attrs);
	}

	@SuppressLint("NewApi")
	public ParkingFinderSettingsItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// In the layout editor nothing is inflated, and mImage and mText stay null.
		if (!this.isInEditMode())
		{
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_parking_finder_settings_item, this, true);

			mImage =(ImageView) root.findViewById(R.id.view_parking_finder_settings_item_image);
			mText= (TextView) root.findViewById(R.id.view_parking_finder_settings_item_text);

			// Reads the raw android:src attribute as a resource id; with no attrs or no src, the
			// id is 0.
			int resId    = attrs != null ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","src",0) : 0;
			mImage.setImageResource(resId);
		}
	}

	public void setText(String text)
	{
		if (mText!=null)
		{
			mText.setText(text);
		}
	}

	public void toggleState()
	{
		// Only Show and Hide switch. The two disabled states are left as they are, so a disabled
		// item cannot be toggled back on.
		switch(mLayerVisibility)
		{
			case Show:
			{
				mImage.setEnabled(false);
				mLayerVisibility=SettingsItemVisibilityType.Hide;
			} break;

			case Hide:
			{
				mImage.setEnabled(true);
				mLayerVisibility=SettingsItemVisibilityType.Show;
			} break;
		}
	}

	public void setLayerVisibility(SettingsItemVisibilityType v)
	{
		mLayerVisibility=v;

		// Only Show enables the icon. Disabled also removes the whole item from layout with GONE,
		// while DisabledAndVisible keeps it on screen with the icon disabled.
		switch(mLayerVisibility)
		{
			case Show:
            {
                mImage.setEnabled(true);
            } break;

			case Hide:
			{
				mImage.setEnabled(false);
            } break;

			case Disabled:
			{
				mImage.setEnabled(false);
                setVisibility(View.GONE);
            } break;

            case DisabledAndVisible:
            {
                mImage.setEnabled(false);
            } break;
		}
	}

	@Override
	public boolean isEnabled()
	{
		// The enabled state is taken from the icon, not from this layout, so it follows the layer
		// state set above.
		return mImage.isEnabled();
	}

	public ImageView getImage()
	{
		return mImage;
	}

	public SettingsItemVisibilityType getLayerVisibility()
	{
		return mLayerVisibility;
	}

	public void setGoogleAnalyticsName(int analyticsName)
	{
		this.mGoogleAnalyticsName=analyticsName;
	}

	public int getGoogleAnalyticsName()
	{
		return mGoogleAnalyticsName;
	}
}
