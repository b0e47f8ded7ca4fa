package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talberel.pangoandroid.R;

/**
 * The screens' title bar: a back button, the title, a button on the other side (info or more) and
 * the menu button that opens the side menu. Each button reports to the listener set for it; a
 * button without a listener does nothing.
 */
public class PToolbar extends LinearLayout {

    public interface ToolbarBackClickListener {
        void onBackClicked();
    }

    public interface ToolbarMenuClickListener {
        void onMenuClick();
    }

    public interface ToolbarRightClickListener {
        void onRightClick();
    }

    /** LARGE: the tall bar of the main screens; SMALL: the compact bar of inner screens. */
    public enum ToolbarViewState {
        LARGE,
        SMALL
    }

    private ImageView backButton;
    private PTextView titleView;
    private ImageView rightButton;
    private ImageView menuButton;
    private ToolbarBackClickListener backClickListener;
    private ToolbarMenuClickListener menuClickListener;
    private ToolbarRightClickListener rightClickListener;
    private ToolbarViewState viewState = ToolbarViewState.LARGE;

    public PToolbar(Context context) {
        super(context);
        init(context);
    }

    public PToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int button = dp(48);

        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.ic_arrow_back);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onBackClicked();
            }
        });
        addView(backButton, new LayoutParams(button, button));

        titleView = new PTextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightButton = new ImageView(context);
        rightButton.setImageResource(R.drawable.ic_info);
        rightButton.setScaleType(ImageView.ScaleType.CENTER);
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        });
        addView(rightButton, new LayoutParams(button, button));

        menuButton = new ImageView(context);
        menuButton.setImageResource(R.drawable.ic_menu);
        menuButton.setScaleType(ImageView.ScaleType.CENTER);
        menuButton.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuClick();
            }
        });
        addView(menuButton, new LayoutParams(button, button));
        refresh();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    public String getToolbarTitle() {
        return titleView.getText().toString();
    }

    public void setBackButtonVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setMenuButtonVisibility(int visibility) {
        menuButton.setVisibility(visibility);
    }

    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }

    public void setInfoButtonVisibility(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackClickListener(ToolbarBackClickListener listener) {
        backClickListener = listener;
    }

    public void setToolbarMenuClickListener(ToolbarMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setRightClickListener(ToolbarRightClickListener listener) {
        rightClickListener = listener;
    }

    public void setViewState(ToolbarViewState state) {
        viewState = state;
        refresh();
    }

    public ToolbarViewState getViewState() {
        return viewState;
    }

    public void setAccessibilityModel(PToolbarAccessibilityModel model) {
        backButton.setContentDescription(model.getBackButtonDescription());
        menuButton.setContentDescription(model.getMenuButtonDescription());
        rightButton.setContentDescription(model.getRightButtonDescription());
    }

    /** Lays the bar out again for its view state: its height and the title's size. */
    public void refresh() {
        boolean small = viewState == ToolbarViewState.SMALL;
        setMinimumHeight(dp(small ? 48 : 64));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, small ? 16 : 20);
        requestLayout();
    }
}
