package com.talberel.pangoandroid.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.fragments.MapFragment;
import com.talberel.pangoandroid.fragments.PinkParkParkingFrag;

public class PinkParkActivity extends PangoActivity {

    // const
    public static final String PINK_PARK_TAB_TYPE_IMAGE = "image_tab";
    public static final String PINK_PARK_TAB_TYPE_MAP = "map_tab";
    public static final String PINK_PARK_TAB_TYPE_PARKING = "parking_tab";

    // ui fields
    private FragmentTabHost mTabHost;


    // init


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pink_park);

        setActionBarViews();

        setTabs();
    }


    @Override
    public boolean shouldCheckReportToPolice() {
        return false;
    }

    // ui

    /**
     * creates and initializes the tabs of the activity
     */
    @SuppressLint("NewApi")
    private void setTabs() {

        // get a reference to the tab host
        mTabHost = (FragmentTabHost) findViewById(R.id.activity_pink_park_tab_host);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        LayoutInflater inflater = LayoutInflater.from(this);

        // create tab views
        View parkingTabView = createTabView(inflater, R.drawable.ic_pink_park_tab_park_selector);
        View imageTabView = createTabView(inflater, R.drawable.ic_pink_park_tab_picture_selector);
        View mapTabView = createTabView(inflater, R.drawable.ic_pink_park_tab_map_selector);

        // add tabs
        mTabHost.addTab(mTabHost.newTabSpec(PINK_PARK_TAB_TYPE_IMAGE).setIndicator(imageTabView), PinkParkParkingFrag.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(PINK_PARK_TAB_TYPE_MAP).setIndicator(mapTabView), MapFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(PINK_PARK_TAB_TYPE_PARKING).setIndicator(parkingTabView), PinkParkParkingFrag.class, null);

        // tab change listener
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

            }
        });


        // set the current tab to be the parking tab
        mTabHost.setCurrentTabByTag(PINK_PARK_TAB_TYPE_PARKING);

        // once attached, stop the tab host from listening to touch mode changes
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {

            mTabHost.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewDetachedFromWindow(View v) {

                }

                @Override
                public void onViewAttachedToWindow(View v) {
                    mTabHost.getViewTreeObserver().removeOnTouchModeChangeListener(mTabHost);
                }
            });

        }
    }

    /**
     * creates the view of a tab and returns it
     *
     * @param inflater      the layout inflater to use
     * @param imageResource the image resource to put in the tab
     * @return the tab's view
     */
    private View createTabView(LayoutInflater inflater, int imageResource) {

        // get the view from resources
        View view = inflater.inflate(R.layout.tab_pink_park, null);

        // set the image
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_pink_park_image);
        imageView.setImageResource(imageResource);

        return view;
    }

    /**
     * set views in the action bar
     */
    private void setActionBarViews() {

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.view_actionbar_pink_park);
        ViewGroup customView = (ViewGroup) actionbar.getCustomView();
    }

    @Override
    public int getFragmentContainerLayout() {
        return 0;
    }
}
