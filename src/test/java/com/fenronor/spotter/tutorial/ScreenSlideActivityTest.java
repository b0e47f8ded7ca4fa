package com.fenronor.spotter.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.fenronor.spotter.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import fenronor.spotter.com.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenSlideActivityTest {

    @Test
    public void theTutorialPagesToItsLastPageWhichStartsTheMap() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScreenSlideActivity.class)
                .putExtra(ScreenSlideActivity.FORCE_START, true);
        ScreenSlideActivity activity = Robolectric.buildActivity(ScreenSlideActivity.class, start).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        CirclePageIndicator indicator = activity.findViewById(R.id.indicator);
        assertEquals(4, pager.getAdapter().getCount());

        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, indicator.getCurrentPage());

        // the intro is off by the configuration: "don't show" starts checked; unchecking it asks for the intro
        CheckBox dontShow = activity.findViewById(R.id.checkBoxIntro);
        assertTrue(dontShow.isChecked());
        dontShow.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ShowIntro", false));
        activity.findViewById(R.id.imageButtonStart).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheIntroSwitchedOnItGoesStraightToTheMap() {
        ScreenSlideActivity activity = Robolectric.buildActivity(ScreenSlideActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
