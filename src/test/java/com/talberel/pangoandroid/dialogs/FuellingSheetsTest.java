package com.talberel.pangoandroid.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData;
import com.talberel.pangoandroid.views.PEditTextWithCloseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The fuelling order's choice sheets: a choice is broadcast, the sum limit's last item asks for another amount, which may not pass the limit. */
@RunWith(RobolectricTestRunner.class)
public class FuellingSheetsTest {

    private AppCompatActivity activity;
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (String action : new String[]{FuellingBottomSheet.Companion.getLimitActionEvent(),
                FuellingBottomSheet.Companion.getLastItemActionEvent(), FuellingDifferentAmountFragment.Companion.getActionKey()}) {
            EventManager.getInstance().register(activity, (context, intent) -> received.add(intent), action);
        }
    }

    private View show(androidx.fragment.app.DialogFragment sheet) {
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.requireView();
    }

    private static void choose(View sheet, int position) {
        RecyclerView list = sheet.findViewById(R.id.rv_limit);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sumLimitChoicesAndTheOtherAmount() {
        List<FuellingBottomSheetsData> sums = Arrays.asList(new FuellingBottomSheetsData(1, "100"),
                new FuellingBottomSheetsData(2, "200"), new FuellingBottomSheetsData(3, "Other amount"));
        choose(show(FuellingBottomSheet.Companion.newInstance(sums, "Limit", FuellingBottomSheet.BottomSheetType.SUM_LIMIT, 300L)), 1);
        assertEquals(1, received.size());
        assertEquals("200", ((FuellingBottomSheetsData) received.get(0).getSerializableExtra("FuellingBottomSheetData")).getTypeCode());
        assertEquals(FuellingBottomSheet.BottomSheetType.SUM_LIMIT.ordinal(), received.get(0).getIntExtra("type", -1));

        choose(show(FuellingBottomSheet.Companion.newInstance(sums, "Limit", FuellingBottomSheet.BottomSheetType.SUM_LIMIT, 300L)), 2);
        assertEquals(FuellingBottomSheet.Companion.getLastItemActionEvent(), received.get(1).getAction());

        View amount = show(FuellingDifferentAmountFragment.Companion.newInstance(300L, "Amount", "OK", "Up to {0}", "\u20aa"));
        PEditTextWithCloseView field = amount.findViewById(R.id.et_different_amount);
        field.getEditTextView().setText("450");
        assertEquals("450 \u20aa", field.getText());
        amount.findViewById(R.id.tv_finish_amount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, amount.findViewById(R.id.tv_different_amount_error).getVisibility());
        assertEquals("Up to 300", ((TextView) amount.findViewById(R.id.tv_different_amount_error)).getText().toString());
        assertEquals(2, received.size());

        field.getEditTextView().setText("250");
        amount.findViewById(R.id.tv_finish_amount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, received.size());
        FuellingBottomSheetsData chosen = (FuellingBottomSheetsData) received.get(2).getSerializableExtra("FuellingDifferentAmountFragmentDATA");
        assertEquals("250", chosen.getTypeCode());
        assertNull(chosen.getId());
    }
}
