package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.fragments.CarWashListFragment;
import com.talberel.pangoandroid.fragments.CarWashMapFragment;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

/**
 * The car wash screen's two pages, the list (page 0) and the map (page 1), each made once; the
 * tabs above them run the other way (the map tab first), and getTabView gives tab i its label.
 */
public class CarWashFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TAB_TITLES = {"Carwash_TabButtonMap", "Carwash_TabButtonList"};

    private final Context context;
    private final StringsProvider stringsProvider;
    private final Fragment[] pages = new Fragment[2];

    public CarWashFragmentPagerAdapter(Context context, FragmentManager fragmentManager, StringsProvider stringsProvider) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.stringsProvider = stringsProvider;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            pages[position] = position == 0 ? CarWashListFragment.newInstance() : CarWashMapFragment.newInstance();
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return stringsProvider.getString(TAB_TITLES[1 - position]);
    }

    /** The label view of tab position (tab 0 is the map, tab 1 the list). */
    public View getTabView(int position) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.car_wash_tab_item, null);
        view.setText(stringsProvider.getString(TAB_TITLES[position]));
        return view;
    }
}
