/*
 * Turns ViewPager pages like cube faces by 15 degrees per unit of position, pivoting on the right
 * edge for pages left of centre.
 */
package com.talberel.pangoandroid;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // At position -1 the page pivots on its right edge and ends up turned -15 degrees.
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(15f * position);
    }
}
