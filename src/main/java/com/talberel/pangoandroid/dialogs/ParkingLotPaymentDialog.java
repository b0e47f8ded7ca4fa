/*
 * Shows a dialog about paying for a parking lot. Its icon, title and subtitle come from
 * ParkingPaymentLotsVM, and an optional banner comes from the first promotion. onCreate reads the
 * screen argument, and onCreateView inflates the layout and passes it to bindViews, which fills
 * the views and attaches the click listeners. The close button and the back press both report
 * onClose with the screen value to the view model, but only the close button dismisses the dialog
 * itself. A banner click opens the promotion's app link.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.entities.Promotion;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.events.IMainActivityListener;
import com.talberel.pangoandroid.managers.IconUrlManager;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM;

import java.util.ArrayList;

public class ParkingLotPaymentDialog extends PBaseDialog<ParkingPaymentLotsVM> implements View.OnClickListener {
    public static final String TAG = ParkingLotPaymentDialog.class.getSimpleName();
    private String screen;
    /**
     * Filled in bindViews; the banner click handler reads only its first element.
     */
    private ArrayList<Promotion> promotions;

    private void bindViews(ViewGroup rootView) {
        ImageView closeView = rootView.findViewById(2131296955);
        closeView.setOnClickListener(this);
        ImageView bgPayLotIcon = rootView.findViewById(2131297044);
        TextView contentTitle = rootView.findViewById(2131297816);
        TextView contentSubtitle = rootView.findViewById(2131297815);
        bgPayLotIcon.setImageResource(this.viewModel.getIconResource());
        contentTitle.setText(this.viewModel.getTitle());
        contentSubtitle.setText(this.viewModel.getSubtitle());
        this.promotions = this.viewModel.getPromotions();
        ImageView banner = rootView.findViewById(2131297043);
        // The banner listener is attached only when the first promotion has an image, so the
        // banner branch of onClick is reachable only in that case.
        if (this.promotions != null && !this.promotions.isEmpty() && !TextUtils.isEmpty(this.promotions.get(0).getImage())) {
            IconUrlManager.loadIcon(this.promotions.get(0).getImage(), banner, 0, 0, this.utils);
            banner.setOnClickListener(this);
        }

        // Sets a translated description so screen readers can announce the close icon.
        closeView.setContentDescription(this.stringsProvider.getString("Accessibility_General_Close"));
    }

    @Override
    public Class<ParkingPaymentLotsVM> getViewModelClass() {
        return ParkingPaymentLotsVM.class;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press. The dialog is not dismissed here, so closing is
        // left to the view model.
        this.viewModel.onClose(this.screen);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296955:
                this.viewModel.onClose(this.screen);
                this.dismiss();
                break;
            case 2131297043:
                // The link id is parsed inside the try, so a missing or non-numeric id is
                // handled below along with AppLinkNotFoundException.
                try {
                    int promotionId = Integer.parseInt(this.promotions.get(0).getLinkId());
                    String imageName = "";
                    String bigImage = this.promotions.get(0).getBigImage();
                    if (bigImage != null && bigImage.contains("/")) {
                        // The image name is the text after the last slash,
                        // or empty when there is none.
                        int lastIndex = bigImage.lastIndexOf('/');
                        imageName = bigImage.substring(lastIndex + 1);
                    }

                    ((IMainActivityListener) this.requireActivity()).openAppLink(AppLinksProvider.getInstance().getAppLink(String.valueOf(promotionId), AppLinksProvider.AppLinkSearchKey.ID), SourceEnum.BANNER, imageName, null);
                } catch (AppLinkNotFoundException | NumberFormatException e) {
                    // A missing link is only printed, and this branch never dismisses the dialog.
                    e.printStackTrace();
                }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate, so they are already in place when the base
        // class runs.
        this.cancelable = false;
        this.fullScreen = true;
        super.onCreate(savedInstanceState);
        // Without arguments, screen stays null and is passed to onClose as it is.
        if (this.getArguments() != null) {
            this.screen = this.getArguments().getString("screen");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // returns the view itself.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.dialog_parking_lot_payment, container, false);
        this.bindViews(rootView);
        return rootView;
    }
}
