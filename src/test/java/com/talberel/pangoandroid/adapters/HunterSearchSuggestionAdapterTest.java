package com.talberel.pangoandroid.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.Prediction;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The place suggestions: the typed text bolded in each, the "around me" row always last. */
@RunWith(RobolectricTestRunner.class)
public class HunterSearchSuggestionAdapterTest {

    @Test
    public void suggestionsBoldTheQueryAndEndWithAroundMe() {
        Application app = RuntimeEnvironment.getApplication();
        HunterSearchSuggestionAdapter adapter = new HunterSearchSuggestionAdapter(new ArrayList<>(), null,
                new StringsProvider(app, new Utils()));
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));

        List<Prediction> predictions = new Gson().fromJson("[{\"description\":\"Main St. 5, Main City\",\"place_id\":\"a\"},"
                + "{\"description\":\"Harbour (Main.)\",\"place_id\":\"b\"}]", new TypeToken<List<Prediction>>() { }.getType());
        adapter.setPredictions(predictions);
        adapter.setQuery("Main.");
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));

        FrameLayout parent = new FrameLayout(app);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(first, 0);
        // "Main." is taken literally: "Main St." and "Main City" have no match
        assertEquals(0, boldSpans((TextView) first.itemView.findViewById(R.id.suggestion_text_view)).length);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(second, 1);
        StyleSpan[] spans = boldSpans((TextView) second.itemView.findViewById(R.id.suggestion_text_view));
        assertEquals(1, spans.length);
        Spanned text = (Spanned) ((TextView) second.itemView.findViewById(R.id.suggestion_text_view)).getText();
        assertEquals("Main.", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    private static StyleSpan[] boldSpans(TextView view) {
        Spanned text = (Spanned) view.getText();
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        for (StyleSpan span : spans) {
            assertEquals(Typeface.BOLD, span.getStyle());
        }
        return spans;
    }
}
