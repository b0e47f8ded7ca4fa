package org.fenberex.dialmyapp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The map's info windows: the marker's title in bold and its snippet under it, in the map's frame.
 */
public class MapsInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;

    public MapsInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText(marker.getTitle());
        content.addView(title);
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            content.addView(snippet);
        }
        return content;
    }
}
