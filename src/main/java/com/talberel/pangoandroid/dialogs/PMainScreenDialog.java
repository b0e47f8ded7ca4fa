package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.entities.MainDialogData;

/** The main parking screen's message (its main_dialog_data): icon, title, message and the button that closes it. */
public class PMainScreenDialog extends PBaseDialog<ViewModel> {

    public static final String TAG = PMainScreenDialog.class.getSimpleName();

    @Override
    public Class<ViewModel> getViewModelClass() {
        return null;
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dlg_main_screen, container, false);
        MainDialogData data = (MainDialogData) requireArguments().getSerializable("main_dialog_data");
        ImageView icon = root.findViewById(R.id.main_dialog_icon);
        if (data.getIconRes() != 0) {
            icon.setImageResource(data.getIconRes());
            icon.setVisibility(View.VISIBLE);
        }
        ((TextView) root.findViewById(R.id.main_dialog_title)).setText(data.getTitle());
        ((TextView) root.findViewById(R.id.main_dialog_message)).setText(data.getMessage());
        TextView button = root.findViewById(R.id.main_dialog_button);
        button.setText(data.getButtonText());
        button.setOnClickListener(v -> dismiss());
        return root;
    }
}
