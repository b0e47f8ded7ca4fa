/*
 * Supplies the two pages of a cars and drivers pager: page 0 is the car list and page 1 the driver
 * list, each created through its fragment's newInstance. getPageTitle and getTabView return titles
 * and custom tab views keyed on the same positions. Because of this, position 0 must mean the cars
 * tab in every method.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.fragments.CarListFragment;
import com.talberel.pangoandroid.fragments.DriverListFragment;
import com.talberel.pangoandroid.views.PTextView;

public class DriverCarsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private String carsTitle, driversTitle;

    public DriverCarsPagerAdapter(FragmentManager fm, Context c, String carsTitle, String driversTitle) {
        super(fm);
        context = c;
        this.carsTitle = carsTitle;
        this.driversTitle = driversTitle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return carsTitle;
            case 1:
                return driversTitle;
            default:
                // Not reached while getCount returns 2; it returns empty text rather than null.
                return "";
        }
    }

    // This determines the fragment for each tab
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // FragmentPagerAdapter calls this only when it holds no fragment for the position
                // yet, so a new instance is made on first display.
                return CarListFragment.newInstance();
            case 1:
                return DriverListFragment.newInstance();
            default:
                return null;
        }
    }

    public View getTabView(int position) {
        // Tab 0 uses the selected style, with colorPrimary text and the regular font. Every other
        // position gets the driver tab, with the light font and the layout's default text color.
        if (position == 0) {
            // Inflated with a null parent because the tab layout adds the view itself, so layout
            // parameters on the XML root are not applied.
            View v = LayoutInflater.from(context).inflate(R.layout.list_tab_item, null);
            PTextView tv = v.findViewById(R.id.tab);
            ImageView iv = v.findViewById(R.id.tab_left_image);
            iv.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_vehicle_list_tab_select));
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tv.setText(carsTitle);
            tv.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
            return v;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.list_tab_item, null);
            ImageView iv = v.findViewById(R.id.tab_left_image);
            iv.setBackground(ContextCompat.getDrawable(context, R.drawable.bckg_driver_list_tab_sleect));

            TextView tv = v.findViewById(R.id.tab);
            tv.setText(driversTitle);
            tv.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
            return v;
        }
    }

    @Override
    public int getCount() {
        // Fixed at two pages, which limits the positions the switch statements must handle.
        return 2;
    }
}
