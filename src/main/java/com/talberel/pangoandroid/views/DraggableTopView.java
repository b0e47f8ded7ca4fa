/*
 * Hosts a panel that slides down from above the top edge and can be dragged back up to dismiss it.
 * A ViewDragHelper created in init moves the panel found in onFinishInflate. Its callback limits
 * drags to that panel, clamps it vertically and records the fraction hidden in mDragOffset.
 * showDragView and hideDragView start animated slides that computeScroll steps through frame by
 * frame. onTouchEvent feeds touches to the helper and, on release, either snaps the panel open or
 * closes it and tells the listener; onLayout reads mDragOffset and the opened flag, so a relayout
 * keeps the panel where dragging left it.
 */
package com.talberel.pangoandroid.views;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;

public class DraggableTopView extends LinearLayout
{
//===========================================================================================================
// Fields
//===========================================================================================================

	public interface IDraggableTopView
	{
		void onTouchOutsideSettingsView	();
		void onViewClosed				();
	}

	/**
	 * Optional receiver of close and outside-touch events; every call site checks it for null.
	 */
	private IDraggableTopView mListener;

    private ViewDragHelper mDragHelper;

    private View mDragView;

    // drag view is opened?
    private boolean mIsViewOpened = false;

    // From -1 (completely hidden) to 0 (fully shown)
    public float mDragOffset;

//===========================================================================================================
// Functions
//===========================================================================================================

    @SuppressLint("NewApi")
	public DraggableTopView(Context context, AttributeSet attrs, int defStyle)
	{
        super(context, attrs, defStyle);
        init(context,attrs,defStyle);
    }

	//-----------------------------------------------------------------------------------------------------------

	public DraggableTopView(Context context)
	{
        this(context, null);
        init(context, null, 0);
    }

	//-----------------------------------------------------------------------------------------------------------

	public DraggableTopView(Context context, AttributeSet attrs)
	{
        this(context, attrs, 0);
        init(context, attrs, 0);
    }

	//-----------------------------------------------------------------------------------------------------------

	public void setListener(IDraggableTopView l)
	{
		this.mListener = l;
	}

	//-----------------------------------------------------------------------------------------------------------

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

	//-----------------------------------------------------------------------------------------------------------

	@Override
	protected void onFinishInflate()
	{
		// The panel is looked up once the children exist. Every slide, layout and touch method
		// dereferences mDragView, so they all need this to have run.
		mDragView = findViewById(R.id.fragment_parking_finder_settings);
		super.onFinishInflate();
	}

	//-----------------------------------------------------------------------------------------------------------

	/**
     * Animate the settings panel view into sight.
     */
	public void showDragView()
	{
		// An offset of 1 targets a top equal to the top padding, which is fully shown; 0 targets
		// one panel height above that, which is fully hidden.
		smoothSlideTo(1.0f);
	}

	//-----------------------------------------------------------------------------------------------------------

    /**
     * Animate the settings panel view out of sight, above the top edge.
     */
	public void hideDragView()
	{
		smoothSlideTo(0);
	}

	//-----------------------------------------------------------------------------------------------------------

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width  = r - l;
        final int childCount = getChildCount();

        // Each child gets an equal share of the width. Only the panel is positioned; any other
        // child is logged and left unplaced.
        int cellWidth = width / childCount;

        for (int i = 0; i < childCount; i++)
        {
        	final View v = getChildAt(i);

        	if (v == mDragView)
        	{
        		int height = mDragView.getMeasuredHeight();

        		// When open, the top follows mDragOffset: offset -0.25 with height 400 gives top
        		// -100. When closed, the panel sits exactly its own height above the edge.
        		int top = mIsViewOpened ? (int) (mDragOffset * height) : -height;

        		v.layout(cellWidth * i, top, cellWidth * (i + 1), top + height);
        	}
        	else
        	{
        		PangoLogger.e("more than one child in DraggableTopView..set layout in onLayout");
        	}
        }
	}

	//-----------------------------------------------------------------------------------------------------------

    public boolean isOpened() { return mIsViewOpened; }

    boolean smoothSlideTo(float slideOffset)
    {
        final int topBound = getPaddingTop() - mDragView.getHeight();;
        // With top padding 0 and height 300, slideOffset 1 gives y 0 and slideOffset 0 gives y
        // -300. The horizontal position is kept as it is.
        int y = (int) (topBound + slideOffset * mDragView.getHeight());

        // smoothSlideViewTo returns true only when movement is needed. The invalidation then
        // triggers computeScroll, which drives the rest of the slide.
        if (mDragHelper.smoothSlideViewTo(mDragView, mDragView.getLeft(), y))
        {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

	//-----------------------------------------------------------------------------------------------------------

    @Override
    public void computeScroll()
    {
        // continueSettling advances the slide by one step. Posting another animation frame calls
        // back here until it reports that the settle is done.
        if (mDragHelper.continueSettling(true))
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

	//-----------------------------------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        final int action = MotionEventCompat.getActionMasked(ev);

        // Touches are never intercepted, so children see them first. On up or cancel the helper is
        // reset, so a half-finished capture does not carry into the next gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
        {
            mDragHelper.cancel();
            return false;
        }

        return false;
    }

	//-----------------------------------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	// The helper sees every event first, so it can capture and move the panel before the
    	// release check below.
    	mDragHelper.processTouchEvent(ev);

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        // Hit-testing uses the panel's position after the helper has processed this event.
        final boolean touchOnDragView = mDragHelper.isViewUnder(mDragView, (int) x, (int) y);

        switch(action&MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_UP:
            {
                // mDragOffset runs from -1 when hidden to 0 when shown, so the panel closes once
                // more than 40% of it is above the edge. With height 300, a top of -150 gives -0.5
                // and closes; a top of -90 gives -0.3 and reopens.
                if (Math.abs(mDragOffset) > 0.4)
                {
                    smoothSlideTo(0.0f);

                    if (mListener != null)
                    {
                    	mListener.onViewClosed();
                    }
                }
                else
                {
                    smoothSlideTo(1.0f);
                }
            } break;
        }

        // Clicked outside settings view
        if (!touchOnDragView && mListener != null)

        {
        	mListener.onTouchOutsideSettingsView();
        }

        // Returning false for a touch that starts off the panel means the rest of that gesture is
        // not sent here.
        return touchOnDragView;
    }

//===========================================================================================================
// Inner Classes
//===========================================================================================================

    private class DragHelperCallback extends ViewDragHelper.Callback
    {
		@Override
        public boolean tryCaptureView(View child, int pointerId)
        {
            // Only the panel can be dragged; touches on other children are never captured.
            return child == mDragView;
        }

		//-----------------------------------------------------------------------------------------------------------

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
        {
            // The offset is top divided by height, so a top of -150 with height 300 gives -0.5.
            // invalidate then redraws at the new position.
            mDragOffset = (float) top / mDragView.getHeight();

            invalidate();
        }

		//-----------------------------------------------------------------------------------------------------------

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId)
        {
            super.onViewCaptured(capturedChild, activePointerId);
        }

		//-----------------------------------------------------------------------------------------------------------

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel)
        {
            super.onViewReleased(releasedChild, xvel, yvel);
        }

		//-----------------------------------------------------------------------------------------------------------

        @Override
        public int clampViewPositionVertical(View child, int top, int dy)
        {
            final int topBound = getPaddingTop() - mDragView.getHeight();
            final int bottomBound = getPaddingTop();

            // The top is held between one panel height above the top padding and the top padding
            // itself. With padding 0 and height 300, a top of 50 becomes 0 and -400 becomes -300.
            int newTop = Math.min(Math.max(top, topBound), bottomBound);

            return newTop;
        }

		//-----------------------------------------------------------------------------------------------------------

        @Override
        public void onViewDragStateChanged(int state)
        {
            // The opened flag changes only when the helper stops at an exact end: offset 0 marks
            // it open and -1 marks it closed. A stop anywhere in between leaves it unchanged.
            if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE)
            {
                if (mDragOffset == 0)
                {
                	mIsViewOpened = true;
                }
                else
                {
                	if (mDragOffset == -1.0f)
                	{
                		mIsViewOpened = false;
                    }
                }
            }
        }
    }
}
