/*
 * Decides at launch whether to show the tutorial and, if so, shows it as a swipeable pager of four
 * ScreenSlidePageFragment pages with a circle indicator. The decision reads the Intro feature's
 * ShowIntro function from AppConfig: its value is parsed as a boolean, and a stored ShowIntro
 * preference takes its place when the function is persistent. If the tutorial is off and the
 * FORCE_START extra is not true, the activity starts MainActivity and finishes.
 */
package com.fenronor.spotter.tutorial;

import fenronor.spotter.com.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenronor.spotter.MainActivity;
import com.fenronor.spotter.util.AppConfig;
import com.viewpagerindicator.CirclePageIndicator;

public class ScreenSlideActivity extends FragmentActivity {

    /**
     * Intent extra key; true shows the tutorial even when the setting says not to.
     */
    public static final String FORCE_START = "FORCE_START";

    /**
     * Each position from 0 to 3 maps to its own layout in ScreenSlidePageFragment.
     */
    private static final int NUM_PAGES = 4;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppConfig appConfig = AppConfig.loadConfiguration(getApplicationContext());
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean showIntro = false;
        if (appConfig.getFeature("Intro").exists()) {
            // Boolean.parseBoolean gives true only for "true", in any case, so a null or other
            // value means false.
            boolean enabled = Boolean.parseBoolean(appConfig.getFeature("Intro").getFunction("ShowIntro").getValue());
            if (appConfig.getFeature("Intro").getFunction("ShowIntro").isPersistent()) {
                // The preference, written by the checkbox on the last tutorial page, wins; the
                // config value is used only as the default while none is stored.
                showIntro = mPreferences.getBoolean("ShowIntro", enabled);
            }
            else {
                showIntro = enabled;
            }
        }
        boolean forceStart = (getIntent().getBooleanExtra(FORCE_START, false));

        // For example, with the intro disabled and no FORCE_START extra, control passes straight
        // to MainActivity.
        if (!showIntro && !forceStart) {
            Intent returnIntent = new Intent(this, MainActivity.class);
            startActivity(returnIntent);
            finish();
            // Returning here skips the pager setup for an activity that is already finishing.
            return;
        }

        // Set before setContentView so the inflated views use this theme.
        setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        setContentView(R.layout.activity_intro);

        setContentView(R.layout.activity_screen_slide);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        mIndicator.setViewPager(mPager);
        // Converts dp to pixels, so on a density of 2.0 the radius is 10 px and the stroke is 2
        // px.
        final float density = getResources().getDisplayMetrics().density;
        mIndicator.setRadius(5 * density);
        // ARGB colours: white unselected dots, with black fill and outline.
        mIndicator.setPageColor(0xFFFFFFFF);
        mIndicator.setFillColor(0xFF000000);
        mIndicator.setStrokeColor(0xFF000000);
        mIndicator.setStrokeWidth(1 * density);
    }

    /**
     * A simple pager adapter that represents 4 ScreenSlidePageFragment objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them through getItem,
         * saving only their state.
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is passed to the fragment and decides which layout it inflates.
            return ScreenSlidePageFragment.create(position);
        }
    }
}
