package com.talberel.pangoandroid.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.entities.RatingOptions;
import com.talberel.pangoandroid.vm.RatingVM;

/**
 * Asks the user to rate the app (shown by the main parking screen when its view model asks): rate
 * opens the app's store page, and the answer (rate, later, never) is saved through RatingVM.
 */
public class RatingDialog extends PBaseDialog<RatingVM> implements View.OnClickListener {

    public static final String TAG = RatingDialog.class.getSimpleName();

    public static RatingDialog newInstance() {
        return new RatingDialog();
    }

    @Override
    public Class<RatingVM> getViewModelClass() {
        return RatingVM.class;
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dlg_rating, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_rating_rate).setOnClickListener(this);
        view.findViewById(R.id.tv_rating_later).setOnClickListener(this);
        view.findViewById(R.id.tv_rating_never).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rating_rate) {
            viewModel.saveRatingOptions(RatingOptions.RATE);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + requireContext().getPackageName())));
            } catch (ActivityNotFoundException e) {
                // no store app on the device: nothing to open
            }
        } else if (v.getId() == R.id.tv_rating_never) {
            viewModel.saveRatingOptions(RatingOptions.NEVER);
        } else {
            viewModel.saveRatingOptions(RatingOptions.LATER);
        }
        dismiss();
    }
}
