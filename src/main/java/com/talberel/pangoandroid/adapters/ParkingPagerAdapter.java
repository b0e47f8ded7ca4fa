/*
 * Supplies the two pages of a parking-payment pager, a barcode page at position 0 and a
 * card-number page at position 1, and builds custom tab views for them. getPageTitle returns an
 * empty string, so tab text comes only from createTabView, whose view the caller attaches to each
 * tab. Its labels come from StringsProvider keys, and its fonts and drawables come from the stored
 * context.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.graphics.Paint;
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
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.fragments.CardNumberFragment;
import com.talberel.pangoandroid.fragments.MLBarcodeFragment;
import com.talberel.pangoandroid.views.PTextView;

public class ParkingPagerAdapter extends FragmentPagerAdapter {
	private final Context context;
    private final StringsProvider stringsProvider;

	public ParkingPagerAdapter(FragmentManager fragmentManager, Context context, StringsProvider stringsProvider) {
		super(fragmentManager);
		this.context = context;
		this.stringsProvider = stringsProvider;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Positions other than 0 and 1 yield null, and getCount of 2 keeps the pager from asking
		// for them. FragmentPagerAdapter calls this only when the fragment manager holds no
		// fragment for the position, so each page is built once while that fragment is kept.
		switch (position) {
			case 0:
				return MLBarcodeFragment.newInstance();
			case 1:
				return CardNumberFragment.newInstance();
		}

		return null;
	}

	@Override
	public int getCount() {
		return 2;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	public View createTabView(int position) {
	    // create a custom look for QR code tab
	    if (position == 0) {
            // Inflated with no parent, so the returned view is unattached and the caller places it
            // in the tab.
            View tabItemView = LayoutInflater.from(context).inflate(R.layout.item_tab_parking_lots_qr, null);

            // The cast to PTextView asserts the view type in this layout; the other branch reads
            // the same id as a plain TextView.
            TextView textView = (PTextView) tabItemView.findViewById(R.id.tabSlotMachineMarketingLayer_text);
            ImageView imageViewLeft = tabItemView.findViewById(R.id.tabSlotMachineMarketingLayer_imageLeft);
            ImageView imageViewRight = tabItemView.findViewById(R.id.tabSlotMachineMarketingLayer_imageRight);

            imageViewLeft.setBackground(ContextCompat.getDrawable(context, 2131165939));
            imageViewRight.setBackground(ContextCompat.getDrawable(context, 2131165747));

            textView.setText(stringsProvider.getString("PangoParkingLotsPayment_QRTabText"));
            textView.setTypeface(ResourcesCompat.getFont(context, 2131230720));

            return tabItemView;
        }

        // Every position other than 0 gets this second layout, with an underlined code line and
        // the number-code label.
        View tabItemView = LayoutInflater.from(context).inflate(R.layout.item_tab_parking_lots_code, null);

        TextView textView = tabItemView.findViewById(R.id.tabSlotMachineMarketingLayer_text);
        TextView codeView = tabItemView.findViewById(R.id.tabSlotMachine_text);
        codeView.setText("123");
        // OR-ing keeps the view's existing paint flags and adds underlining on top of them.
        codeView.setPaintFlags(codeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setText(stringsProvider.getString("PangoParkingLotsPayment_NumberCodeTabText"));

        return tabItemView;
	}
}
