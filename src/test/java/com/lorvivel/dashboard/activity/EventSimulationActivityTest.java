package com.lorvivel.dashboard.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lorvivel.android.database.EventDefinitionsTable;
import com.lorvivel.dashboard.SdkScreenTestBase;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.EventDefinitionsSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.lorvivel.LorvivelServer;

@RunWith(RobolectricTestRunner.class)
public class EventSimulationActivityTest extends SdkScreenTestBase {

    @Test
    public void theEventClickedIsSimulatedAtTheServer() throws Exception {
        final LorvivelServer.User user = signInAnonymously();
        server.defineEvent("e2", "leftWork", "Left work");
        server.defineEvent("e1", "arrivedHome", "Arrived home");
        EventDefinitionsSync.getInstance().sync(context, appUid);
        await(() -> EventDefinitionsTable.getInstance().getAll(context).size() == 2);

        EventSimulationActivity activity = Robolectric.buildActivity(EventSimulationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.events_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        await(() -> user.events.size() == 1);
        assertEquals("arrivedHome", user.events.get(0).optString("eventName"));
    }
}
