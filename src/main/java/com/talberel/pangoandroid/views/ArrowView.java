/*
 * Draws a stroked arrow from a start point to a head point, with a wider outline drawn beneath a
 * white stroke, and fades itself in once it is first laid out. The constructor sets up both
 * paints, builds the path through createArrow and registers a one-shot layout listener. onDraw
 * paints the outline path before the main path and then requests another frame. Any touch hides
 * the view.
 */
package com.talberel.pangoandroid.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;

public class ArrowView extends View
{
	private Context 	mContext;
	private Paint 		mPaint,mEdgePaint;
	private Path 		mArrowPath,mEdgeArrowPath;

    float[] dashes = {0.0f,Float.MAX_VALUE};
	
	@SuppressLint("NewApi")
	public ArrowView(Context context,Point head,Point start) 
	{
		super(context);
		
		mContext=context;

		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(10);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStyle(Paint.Style.STROKE);

		// The edge paint copies every setting of the main paint, and only its color and width
		// change. At width 18 against 10, it shows 4 pixels past each side of the white stroke.
		mEdgePaint=new Paint(mPaint);
		
		mEdgePaint.setColor(context.getResources().getColor(R.color.blue_dark));
		mEdgePaint.setStrokeWidth(18);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			setLayerType(View.LAYER_TYPE_SOFTWARE, null); // need to set it with software layer
		}
		
		createArrow(head, start);
		
		final ViewTreeObserver observer = this.getViewTreeObserver();
        // The listener starts the fade-in after the first layout and then removes itself, so the
        // animation plays only once. The removal method was renamed in Jelly Bean, which is why
        // the version check picks between the two names.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
        	@Override
            public void onGlobalLayout()
        	{
        		if (mContext!=null)
        		{
	        		Animation mRightInAnimation = AnimationUtils.loadAnimation(mContext,R.anim.activity_fade_in);
	        		startAnimation(mRightInAnimation);
        		}
        		
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else 
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
        	}
        );
	}
	
	private void createArrow(Point head,Point start)
	{
        mArrowPath = new Path();

        mArrowPath.moveTo(head.x,head.y);
        mArrowPath.lineTo(start.x,start.y);

        // The barbs are one eighth of the shaft length and angle 45 degrees back from the head.
        // For start (0,0) and head (100,0): dist is 100 and arrow_size is 12.5. in_line becomes
        // (12,0) after int truncation, so the left barb ends at (88,12) and the right at (88,-12).
        Point dir = new Point(head.x - start.x, head.y - start.y);
        double dist = Math.hypot(dir.x,dir.y);
        float arrow_size = (float)(dist/8);

        Point in_line = new Point((int)(dir.x*arrow_size/dist),(int)(dir.y*arrow_size/dist));
        Point arrow_left = new Point (head.x - in_line.x - in_line.y, head.y - in_line.y + in_line.x);
        Point arrow_right = new Point(head.x - in_line.x + in_line.y, head.y - in_line.y - in_line.x);

        mArrowPath.moveTo(head.x,head.y);
        mArrowPath.lineTo(arrow_left.x,arrow_left.y);

        mArrowPath.moveTo(head.x,head.y);
        mArrowPath.lineTo(arrow_right.x,arrow_right.y);
        
        mEdgeArrowPath=new Path(mArrowPath);
	}
	
	@Override
	public void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if (mArrowPath!=null)
		{
			dashes[0] += 10;
			canvas.drawPath(mEdgeArrowPath,mEdgePaint);
			canvas.drawPath(mArrowPath,mPaint);
			
			// Invalidating from inside onDraw schedules another draw, so the view keeps redrawing
			// while it is attached and visible.
			invalidate();
		}
		else
		{
			PangoLogger.e("arrow path is null!");
		}
	}	
	
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// Any touch removes the view from layout. Returning false leaves the event unconsumed, so
    	// the rest of that gesture is not delivered here.
    	setVisibility(View.GONE);
            
        return false;
    }
}
