package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.IParkedArea;
import com.talberel.pangoandroid.entities.IParkedScheduleState;
import com.talberel.pangoandroid.fragments.iparked.IParkedSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The iParked settings as the app opens them (their app link), and the places and schedule set through their screens. */
@RunWith(RobolectricTestRunner.class)
public class IParkedScreensTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** Lets the screen's frames run (composition, layout, the sheet's animation), without drawing them. */
    private void frames() {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    private <T extends View> T view(int id) {
        return rig.shown().requireView().findViewById(id);
    }

    /** Taps the row of the Compose settings screen that shows the text, as the user does. */
    private void tap(String text) {
        ViewGroup composeView = (ViewGroup) rig.shown().requireView();
        SemanticsNode row = find(((ViewRootForTest) composeView.getChildAt(0)).getSemanticsOwner().getRootSemanticsNode(), text);
        assertNotNull("no row shows " + text, row);
        SemanticsConfigurationKt.getOrNull(row.getConfig(), SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        frames();
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (texts != null && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            for (AnnotatedString shown : texts) {
                if (shown.getText().equals(text)) {
                    return node;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsOpenFromTheirLinkAPlaceIsChosenAndTheScheduleSet() throws Exception {
        AppLink link = new AppLink();
        link.setUniversalLinkName("IParked");
        rig.activity.navigateToAppLink(link, null);
        frames();
        assertTrue(rig.shown() instanceof IParkedSettingsFragment);

        // a place found by the places search is added where the user is not reminded
        tap("Places without reminders");
        assertEquals(R.id.iParkedAreaSelectionFragment, rig.destination());
        view(R.id.tv_iparked_add_area).performClick();
        rig.idle();
        assertEquals(R.id.iParkedAreaSearchFragment, rig.destination());
        ((EditText) view(R.id.et_iparked_area_search)).setText("harbour");
        LinearLayout suggestions = view(R.id.ll_iparked_area_suggestions);
        rig.await(() -> suggestions.getChildCount() == 1);
        suggestions.getChildAt(0).performClick();
        rig.await(() -> rig.destination() == R.id.iParkedAreaSelectionFragment);
        LinearLayout areas = view(R.id.ll_iparked_areas);
        assertEquals("5 Harbour Rd, City 1", ((TextView) areas.getChildAt(0).findViewById(R.id.tv_iparked_row_text)).getText().toString());
        List<IParkedArea> kept = rig.prefs.getIParkedAreas();
        assertEquals(1, kept.size());
        assertEquals(32.0950, kept.get(0).getLatitude(), 1e-6);
        assertEquals(34.7750, kept.get(0).getLongitude(), 1e-6);

        // the schedule: working days
        rig.nav().popBackStack();
        frames();
        tap("When to remind");
        assertEquals(R.id.iParkedScheduleFragment, rig.destination());
        view(R.id.rb_iparked_schedule_working_days).performClick();
        assertEquals(IParkedScheduleState.WORKING_DAYS.name(), rig.prefs.getIParkedSchedule());
        rig.nav().popBackStack();
        frames();
        tap("When to remind");
        assertTrue(((android.widget.RadioButton) view(R.id.rb_iparked_schedule_working_days)).isChecked());
    }
}
