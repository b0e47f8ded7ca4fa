/*
 * Shows a full-screen tutorial dialog with an attention icon, a message and one button, all texts
 * taken from stringsProvider. onCreateView loads the icon through IconUrlManager, falling back to
 * a bundled drawable, and wires the button to onClick. When touch exploration is on, it schedules
 * a spoken summary of the icon description and the message 100 ms later. Tapping outside does not
 * dismiss it.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.data.ImageCanNotBeDisplayedException;
import com.talberel.pangoandroid.managers.IconUrlManager;
import com.talberel.pangoandroid.vm.GeneralVM;

public class DynamicLocationTutorialDialog extends PBaseDialog<GeneralVM> implements View.OnClickListener {
    public final static String TAG = DynamicLocationTutorialDialog.class.getSimpleName();


    /**
     * Builds "title message. ", or just "title " when the message is empty; e.g. title T and
     * message M give "T M. ". It skips the announcement if the view is already gone.
     */
    private void announceTutorial(String title, String message) {
        String announceString;
        View rootView = getView();
        if (rootView == null) return;
        StringBuilder builder = new StringBuilder();
        builder.append(title);
        builder.append(" ");
        if (!TextUtils.isEmpty(message)) {
            builder.append(message);
            builder.append(". ");
        }
        announceString = builder.toString();
        rootView.announceForAccessibility(announceString);
    }

    /**
     * Attaches an empty arguments bundle.
     */
    public static DynamicLocationTutorialDialog newInstance() {
        DynamicLocationTutorialDialog dialog = new DynamicLocationTutorialDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Does nothing unless touch exploration is enabled.
     */
    private void scheduleTutorialAnnounce(String title, String message) {
        if (!AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> announceTutorial(title, message), 100);
    }

    @Override
    public Class<GeneralVM> getViewModelClass() {
        return GeneralVM.class;
    }

    @Override
    protected void reportScreen(FragmentActivity activity) {
        dialogHelper.show(activity, getString(R.string.general_internet_error_msg));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the tvCancel button is handled; other ids fall through.
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flags are set before super.onCreate runs.
        fullScreen = true;
        cancelableOutside = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.dialog_dynamic_tutorial, container, false);
        ImageView dialogImage = layout.findViewById(R.id.locationTutorialItemIcon);
        TextView desc = layout.findViewById(R.id.textDesc);
        TextView btnOk = layout.findViewById(R.id.tvCancel);
        dialogImage.setContentDescription(stringsProvider.getString("Accessibility_DynamicLocationTutorial_PayAttention"));
        try {
            // Loads the PayAttention icon for the view model's country code; if it cannot be
            // displayed, the bundled drawable is set directly.
            IconUrlManager.loadIcon("PayAttention", viewModel.getCountryCode(), R.drawable.ic_pay_attention,
                    dialogImage, R.drawable.ic_pay_attention, this.requireContext(), remoteConfig);
        } catch (ImageCanNotBeDisplayedException e) {
            dialogImage.setImageResource(R.drawable.ic_pay_attention);
        }

        desc.setText(stringsProvider.getString("LocationAPP_PopUpMsgText"));
        btnOk.setText(stringsProvider.getString("LocationAPP_PopUpBtnText"));
        btnOk.setOnClickListener(this);
        // The announcement reads back the content description and text set above, so it must come
        // after them.
        scheduleTutorialAnnounce(dialogImage.getContentDescription().toString(), desc.getText().toString());
        return layout;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so back is not reported as consumed.
        return false;
    }
}
