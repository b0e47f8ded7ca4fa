package com.lorvivel.dashboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.dashboard.SdkScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.lorvivel.LorvivelServer;

@RunWith(RobolectricTestRunner.class)
public class PickersActivityTest extends SdkScreenTestBase {

    @Test
    public void aSearchedPlaceIsPickedSentAndReturned() throws Exception {
        final LorvivelServer.User user = signInAnonymously();
        Bundle extras = new Bundle();
        extras.putString("com.lorvivel.android.EXTRA_EVENT_NAME", "arrivedAt");
        client.showPicker(Consts.PickersSelection.Places, extras, heard::add);
        PickersActivity activity = Robolectric.buildActivity(PickersActivity.class, startedScreen()).setup().get();

        activity.onQueryTextChange("wor");
        ListView list = activity.pickerFragment.getListView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        await(() -> !heard.isEmpty() && "Work".equals(user.attributes.get("arrivedAt")));
        assertEquals(List.of(true), heard);
    }

    @Test
    public void aDatePickerClosesAndReportsNothingPicked() throws Exception {
        client.showPicker(Consts.PickersSelection.Date, new Bundle(), heard::add);
        PickersActivity activity = Robolectric.buildActivity(PickersActivity.class, startedScreen()).setup().get();

        assertTrue(activity.isFinishing());
        await(() -> !heard.isEmpty());
        assertEquals(List.of(false), heard);
    }
}
