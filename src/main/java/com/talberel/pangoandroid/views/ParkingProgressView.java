/*
 * Shows a parking session's progress as a ring filled by elapsed milliseconds against the session
 * length, an elapsed-time clock and an end-time label. setRange must run first: it stores the
 * session bounds and a server-minus-device clock offset that later elapsed computations add to
 * System.currentTimeMillis(). startAutoRefresh resyncs the seconds counter from that corrected
 * clock. mRefreshAction then ticks the counter once a second while the window is visible.
 * Pre-approved sessions show their start time in the clock field and are never ticked.
 */
package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ParkingProgressView extends FrameLayout {

    /**
     * Each tick of mRefreshAction adds exactly one to mSeconds, so this interval must stay at one
     * second for the clock to keep pace.
     */
    private static final int REFRESH_EVERY_MS = 1000; // refresh the elapsed time every second

    private ViewGroup mRoot;

    private TextView mTitle;
    private TextView mElapsedTime;
    private TextView mEndingTime;
    private CircularProgressBar mCircularProgressBar;
    /**
     * Session length in milliseconds and the ring's maximum; updateProgress stops moving the ring
     * once elapsed time reaches it.
     */
    private int mMaxValue;

    private boolean mIsPreApprovedParking;

    public ParkingProgressView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ParkingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ParkingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // In the layout editor nothing is inflated, so every child view reference stays null
        // there.
        if (!isInEditMode()) {
            mRoot = (ViewGroup) inflater.inflate(R.layout.view_parking_progress, this, true);

            mTitle = (TextView) mRoot.findViewById(R.id.parking_progress_title);
            mElapsedTime = (TextView) mRoot.findViewById(R.id.parking_progress_elapsed_text);
            mEndingTime = (TextView) mRoot.findViewById(R.id.parking_progress_end_text);

            mCircularProgressBar = (CircularProgressBar) mRoot.findViewById(R.id.parking_progress_ring);

        }
    }

    private int mSeconds = 0;
    private Date mStartDate;
    private long mStartTime;
    private long mEndTime;

    private final long mTotalTime = 0;
    private long mServerCurrentTime;
    private long mTimeDiff = 0;

    public void setRange(long startTime,long endTime, long serverCurrentTime, boolean isPreApprovedParking) {
        calculateTimeDiff(serverCurrentTime, startTime);

        mIsPreApprovedParking = isPreApprovedParking;
        // The int cast limits the session length to about 24.8 days of milliseconds.
        mMaxValue = (int) (endTime - startTime);

        mCircularProgressBar.setMax(mMaxValue);

        mStartTime = startTime;
        mEndTime = endTime;

        mStartDate = new Date(startTime);

        // Elapsed milliseconds since start on the corrected clock; a start 90,000 ms ago gives
        // 90000, logged below as 0:1:30.
        int progressStartTime = (int) (System.currentTimeMillis() + mTimeDiff - mStartTime);

        int seconds=(int) (progressStartTime / 1000) % 60 ;
        int minutes=(int) ((progressStartTime / (1000*60)));
        int hours=(int) ((progressStartTime/(1000*3600))%24);
        PangoLogger.i("ParkingProgressView", "starting progress bar from "+hours+":"+minutes+":"+seconds);

        mCircularProgressBar.setProgress(progressStartTime);
    }

    /**
     * If server time is at or past the start, the offset is server minus device, so a server 5,000
     * ms ahead gives +5000. Otherwise, if the device is already past the start, the device clock
     * is used unchanged. Otherwise the offset lifts the device clock exactly to the start time, so
     * elapsed time begins at zero rather than negative.
     */
    private void calculateTimeDiff(long serverCurrentTime, long startTime) {
        if(serverCurrentTime>=startTime) {
            mTimeDiff = serverCurrentTime - System.currentTimeMillis();
            PangoLogger.i("ParkingProgressView","time diff =  server time - device time =" + mTimeDiff + "ms");

        } else if(System.currentTimeMillis()>=startTime) {
            mTimeDiff = 0;
            PangoLogger.e("ParkingProgressView", "using device clock(server time < parking start time) -> time diff = 0.. ");

        } else {
            mTimeDiff = startTime - System.currentTimeMillis();
            PangoLogger.e("ParkingProgressView", "device time is smaller than parking start time. ");

        }
    }

    private void updateProgress(){
        // Splits whole seconds into zero-padded parts: for 3725, h=1, m=62-60=2 and s=3725-3720=5,
        // shown as 01:02:05; 100 hours or more print with three digits.
        int time = mSeconds;

        int h = time / 60 / 60;
        int m = time / 60 - h * 60;
        int s = time - (h * 60 * 60 + m * 60);
        String seconds = s + "";
        String minuets = m + "";
        String hours = h + "";

        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }

        if (minuets.length() == 1) {
            minuets = "0" + minuets;
        }

        if (hours.length() == 1) {
            hours = "0" + hours;
        }

        mElapsedTime.setText(hours + ":" + minuets + ":" + seconds);

        // The ring uses the corrected clock rather than mSeconds, so it does not drift with the
        // counter.
        int currentValue = (int) (System.currentTimeMillis() + mTimeDiff - mStartTime);
        if(mMaxValue > currentValue) {
            mCircularProgressBar.setProgress(currentValue);
        }
    }

    /** RUNNING while a parking goes on (its times show); IDLE while the view is the button that starts one. */
    public enum ProgressState { IDLE, RUNNING }

    private ProgressState mState = ProgressState.RUNNING;

    public void setState(ProgressState state) {
        mState = state;
        int timesVisibility = state == ProgressState.RUNNING ? VISIBLE : GONE;
        mElapsedTime.setVisibility(timesVisibility);
        mEndingTime.setVisibility(timesVisibility);
        mCircularProgressBar.setVisibility(timesVisibility);
        setActionImage();
    }

    /** The view's picture for its state: a start button while idle, the running parking's otherwise. */
    public void setActionImage() {
        setBackgroundResource(mState == ProgressState.IDLE ? R.drawable.parking_progress_idle : R.drawable.parking_progress_running);
    }

    public void setEndTime(Date endTime){
        // Formats as 24-hour HH:mm in the device locale and inserts the result into the
        // parking_end_p1 format string.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String t = String.format(getContext().getString(R.string.parking_end_p1), sdf.format(endTime));
        mEndingTime.setText(t);
    }


    /**
     * Reposts itself until removed; for pre-approved sessions it keeps posting but changes
     * nothing.
     */
    Runnable mRefreshAction = new Runnable() {
        @Override
        public void run() {
            if(!mIsPreApprovedParking) {
                mSeconds = mSeconds + 1;
                updateProgress();
            }

            postDelayed(this, REFRESH_EVERY_MS);
        }
    };

    public void startAutoRefresh() {
        // Reads mStartDate, so setRange must have been called first.
        if(mIsPreApprovedParking) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String currentTime = sdf.format(mStartDate);
            mTitle.setText(R.string.parking_start_time);
            mElapsedTime.setText(currentTime);
        } else {
            // Recomputes the counter from the corrected clock, discarding any drift accumulated by
            // per-tick increments.
            mSeconds = (int) ((System.currentTimeMillis() + mTimeDiff - mStartTime) / 1000);
            updateProgress();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Starts the tick loop when the window becomes visible and removes it otherwise, so no
        // ticks run while hidden.
        if(visibility == VISIBLE) {
            post(mRefreshAction);
        } else {
            removeCallbacks(mRefreshAction);
        }
    }
}
