package com.lorvivel.dashboard.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvivel.android.utils.ScreenUtils;
import com.lorvivel.standalonesdk.R;

/**
 * The controller class of the messageSpitter view, communicates between 3 message spitter modes, in each mode
 * different elements of message are displayed to the user.
 */
public class LorvivelMessageSpitter extends FrameLayout {

    protected Button negativeButton, positiveButton;


    protected View.OnClickListener positiveClickListener;

    protected View.OnClickListener negativeClickListener;

    /**
     * Container of the spit content
     */
    private View spitContentContainer;
    /**
     * This is the text view that displayed in simple message mode
     */
    private TextView simpleModeTextView;
    /**
     * Title and message container
     */
    private View combinedModeContainer;
    /**
     * Title of the message in combined mode
     */
    private TextView titleTextView;
    /**
     * Message in combined mode
     */
    private TextView messageTextView;
    /**
     * The activity context
     */
    private Context context;
    /**
     * Handler that runs the pending runnable
     */
    private Handler handler;
    /**
     * Animation duration
     */
    private final int animationDuration = 300;
    /**
     * This runnable holds reference to a pending runnable that will be run with delay
     */
    private Runnable pendingRunnable;

    public LorvivelMessageSpitter(Context context) {
        super(context);
        initialize();
    }

    public LorvivelMessageSpitter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LorvivelMessageSpitter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Try to get the screen width, if failed, get the view's measure width
     *
     * @return the screen width in pixels
     */
    private int getScreenWidth() {
        int screenWidth;
        if (context == null)
            context = getContext();

        if (context instanceof Activity) {
            screenWidth = ScreenUtils.getScreenWidth((Activity) context);
        } else if (context instanceof FragmentActivity) {
            screenWidth = ScreenUtils.getFragmentActivityScreenWidth((FragmentActivity) context);
        } else {
            screenWidth = 0;
        }

        if (screenWidth == 0) {
            screenWidth = getMeasuredWidth();
        }
        return screenWidth;
    }

    /**
     * Inflates the layout and binds it's compounds view to an internal variables
     */
    private void initialize() {
        inflateLayout();

        if (getContext() instanceof Activity || getContext() instanceof FragmentActivity) {
            context = getContext();
        }

        bindViews();
        handler = new Handler();
    }

    /**
     * Binds the inflated layout in xml to internal control variables
     */
    protected void bindViews() {
        spitContentContainer = findViewById(R.id.lorvivel_message_spitter_spit_content_container);

        simpleModeTextView = (TextView) findViewById(R.id.fragment_present_message_spitter_message_simple_mode_text_view);
        simpleModeTextView.setText("");

        combinedModeContainer = findViewById(R.id.lorvivel_message_combind_mode_container);

        titleTextView = (TextView) findViewById(R.id.fragment_present_message_spitter_message_title_view);
        titleTextView.setText(null);

        messageTextView = (TextView) findViewById(R.id.fragment_present_message_spitter_message_text_view);
        messageTextView.setText(null);

        negativeButton = (Button) findViewById(R.id.message_spitter_negative_btn);
        positiveButton = (Button) findViewById(R.id.message_spitter_positive_btn);

        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != negativeClickListener)
                    negativeClickListener.onClick(v);

            }
        });

        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != positiveClickListener)
                    positiveClickListener.onClick(v);
            }
        });

        combinedModeContainer.setVisibility(GONE);
    }

    /**
     * Inflates the layout, and add it to the view
     */
    protected void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater = inflater.cloneInContext(new ContextThemeWrapper(getContext(), R.style.LorvivelTheme));
        inflater.inflate(R.layout.lorvivel_sdk_message_spitter, this);
    }

    /**
     * @param context the context used to measure the screen width
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public View getPositiveButtn() {
        return positiveButton;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelPending();
        super.onDetachedFromWindow();
    }

    /**
     * Removes all pending runnable
     */
    private void cancelPending() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }
}
