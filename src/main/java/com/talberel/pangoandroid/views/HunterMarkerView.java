package com.talberel.pangoandroid.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotType;
import com.talberel.pangoandroid.vm.HunterVM;

/**
 * A parking lot's map marker, drawn off screen into a bitmap: the lot's first hour price (or the
 * marker text when it has none) on a background that tells a selected lot, a lot paid through the
 * app and another lot apart.
 */
public class HunterMarkerView extends FrameLayout {

    private final TextView priceText;
    private final View background;

    public HunterMarkerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_hunter_marker, this, true);
        priceText = findViewById(R.id.hunter_marker_text);
        background = findViewById(R.id.hunter_marker_background);
    }

    public void bind(ParkingLot lot, HunterVM.MarkerState markerState, String markerText) {
        String price = lot.getPriceForFirstHour();
        priceText.setText(TextUtils.isEmpty(price) ? markerText : price);
        int backgroundRes;
        if (markerState == HunterVM.MarkerState.SELECTED) {
            backgroundRes = R.drawable.bg_hunter_marker_selected;
        } else if (lot.getParkingLotType() == ParkingLotType.PANGO_LOT) {
            backgroundRes = R.drawable.bg_hunter_marker_pango;
        } else {
            backgroundRes = R.drawable.bg_hunter_marker;
        }
        background.setBackgroundResource(backgroundRes);
    }

    public Bitmap getBitmapFromView() {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        int width = Math.max(1, getMeasuredWidth());
        int height = Math.max(1, getMeasuredHeight());
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
