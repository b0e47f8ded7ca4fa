/*
 * Draws a touch-driven circular menu: a ring of coloured wedges, one per entry, around a center
 * circle or an embedded center view. determineWedges turns the entry list and the current radii
 * and center into Wedge paths, icon boxes and angle ranges, and onMeasure or any geometry setter
 * rebuilds them. onDraw rotates the canvas by mRotationAngle so the fixed-angle paths appear
 * turned. onTouchEvent changes that angle while dragging and maps a tap to the wedge under it.
 * getTopItem reads which entry the angle has brought to the top, and rotateToItem or
 * RotateRunnable move the ring back onto an entry.
 */
package com.galrino.ui.radialmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galrino.R;

import java.util.ArrayList;
import java.util.List;

public class RadialMenuView extends View {

    /**
     * Order defines the wedge index: entry i is drawn in wedge i and reported to listeners as item
     * i.
     */
    private List<IRadialMenuEntry> menuEntries = new ArrayList<IRadialMenuEntry>();
    private OnRadialMenuItemSelectedListener mMenuItemSelectedListener; // rotated
    OnRadialMenuItemClickedListener mMenuItemClickedListener; // clicked
    OnRadialMenuChangedListener mMenuChangedListener;
    OnFinishedRotatingListener mFinishedRotatingListener;
    /**
     * Set when a rotation is asked for before wedges exist; onDraw replays it once through
     * rotateToItem(mRotateTo, false).
     */
    private boolean mRotateRequired;
    private int mRotateTo;
    private OnCenterSelectedListener mOnCenterSelectedListener;
    private String[] mMenuItemLables;

    // center circle entry
    private IRadialMenuEntry centerCircle = null;

    // Widget orientation, location, and size
    private float screen_density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Largest center recorded so far; onMeasure only notifies mOnViewMeasuredListener when both
     * coordinates grow beyond these.
     */
    private int biggestXPosition;
    private int biggestYPosition;
    private onViewMeasuredListener mOnViewMeasuredListener;
    private boolean isMeasured;

    // Inner Circle Colors
    private int defaultColor = Color.rgb(255, 255, 255);
    private int defaultAlpha = 180;
    private int wedge2Color = Color.rgb(50, 50, 50);
    private int wedge2Alpha = 210;
    private int outlineColor = Color.rgb(255, 255, 255);
    private int outlineAlpha = 255;
    private int selectedColor = Color.rgb(70, 130, 180);
    private int selectedAlpha = 210;
    private int disabledAlpha = 100;
    private int pictureAlpha = (int) (1.0 * 255);
    private int textColor = Color.rgb(255, 255, 255);
    private int textAlpha = (int) (1.0 * 255);

    // Wedge Arrays
    private int wedgeQty = 1; // number of wedges
    /**
     * Starts as a one-slot array with a null element; real wedges are built by determineWedges
     * once entries and sizes are known.
     */
    private Wedge[] mWedges = new Wedge[wedgeQty]; // this is the pie pieces around the inner circle
    /**
     * Wedge under the finger at ACTION_DOWN, already shifted for the current rotation; cleared as
     * soon as the finger moves.
     */
    private Wedge selected = null; // wedge currently selected
    private Wedge enabled = null; // wedge currently on
    /**
     * Pixel boxes for each wedge's icon or label, in unrotated coordinates; onDraw draws them on
     * the rotated canvas.
     */
    private Rect[] iconRect = new Rect[wedgeQty];

    // All of these variables are in pixels
    private int MinSize = scalePX(70); // inner radius of the wedge ring
    private int MaxSize = scalePX(140); // outer radius of the wedge ring
    private int MinIconSize = scalePX(15);
    private int MaxIconSize = scalePX(20); // the actual icon size in the wedge
    private int MaxCircleIconSize = scalePX(200); // icon size of the middle circle
    private int cRadius = MinSize + scalePX(3);
    private int textSize = scalePX(15);
    private int xPosition = scalePX(120);
    private int yPosition = scalePX(120);
    private boolean inWedge = false;
    /**
     * True between an ACTION_DOWN inside the center circle and the matching ACTION_UP;
     * drawCenterCircle paints the highlight while it holds.
     */
    private boolean inCircle = false;
    private boolean Wedge2Shown = false;
    /**
     * Set by any ACTION_MOVE, so even a small drag turns the following ACTION_UP into a rotation
     * select rather than a tap.
     */
    private boolean mMoving;

    /**
     * Touch angle in degrees from the previous event, as returned by getAngle, used to compute the
     * drag delta.
     */
    private double mStartAngle;
    /**
     * Canvas rotation in degrees, positive turning the ring clockwise on screen; the move handler
     * wraps it back toward the range -360..360.
     */
    private double mRotationAngle;
    /**
     * Entry index currently at the top, as last computed by getTopItem.
     */
    private int mLastTopItem;
    private MotionEvent mLastMotionEvent;

    // Drawn Objects
    private Paint mPaint = new Paint();
    /**
     * Five slots so the quadrant numbers 1 to 4 from getQuadrant index it directly; slot 0 is not
     * written.
     */
    private boolean[] mQuadrantTouched = {
            false,
            false,
            false,
            false,
            false
    };
    PorterDuffXfermode mPDuffXferClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    PorterDuffXfermode mPDuffXferLighten = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
    private Drawable[] mIconDrawables;
    Wedge movingOn = null;
    /**
     * Square at the mid radius between cRadius and MaxSize, used as the path for text drawn along
     * each wedge.
     */
    private RectF rectf = new RectF();
    Rect bounds = new Rect();
    Path arc = new Path();
    Rect rect = new Rect();
    Rect rectIcon = new Rect();
    View mCenterView;

    /**
     * @param context
     * @param attrs
     */
    @SuppressLint("NewApi")
    public RadialMenuView(Context context, AttributeSet attrs) {
        // The center starts at the middle of the display; onMeasure later moves it to the middle
        // of the view.
        super(context, attrs);


        // Determine the center of the screen, and set to that.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        xPosition=metrics.widthPixels / 2;
        yPosition=metrics.heightPixels / 2;

        init(context, attrs);

        // Renders the view on a software layer; onDraw uses PorterDuff CLEAR and LIGHTEN strokes
        // on that layer to cut and redraw the inner ring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }
    }

    /**
     * Checks whether a point lies inside the outer edge of the menu.
     *
     * @param touchPoint
     * @return if the point touched is inside the outer circle
     */
    public boolean isPointInsideMenu(PointF touchPoint) {

        // Compares squared distance with MaxSize squared to avoid a square root; a point exactly
        // on the outer edge counts as outside.
        double dist = Math.pow(touchPoint.x - xPosition, 2) + Math.pow(touchPoint.y - yPosition, 2);

        if (dist < Math.pow(MaxSize, 2))
            return true;
        else
            return false;

    }

    /**
     * Sets the listener notified when the view is measured with a larger center than before.
     *
     * @param l
     */

    public void setOnViewMeasuredListener(onViewMeasuredListener l) {
        // The listener is only called from onMeasure, and only while set, so sizes measured before
        // it is set are not recorded.
        mOnViewMeasuredListener = l;

    }


    //
    // Initialization of the Attributes
    //

    private void init(Context context, AttributeSet attrs) {
        // Wedges are not built here; they are built later by onMeasure or setMenuEntries calling
        // determineWedges.
        if (!isInEditMode()) {
            int labelsId=0, colorsId=0, iconsId=0;
            if (attrs != null) {
                TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RadialMenuView);
                labelsId = arr.getResourceId(R.styleable.RadialMenuView_labels, 0);
                colorsId = arr.getResourceId(R.styleable.RadialMenuView_colors, 0);
                iconsId = arr.getResourceId(R.styleable.RadialMenuView_icons, 0);
                arr.recycle();
            }

            // All three array resources are required; if any is missing the menu starts empty.
            // colors and icons are read by the label index, so both must be at least as long as
            // labels.
            if (iconsId > 0 && colorsId > 0 && labelsId > 0) {

                Resources resources = getResources();
                String[] lables =
                    resources.getStringArray(labelsId); // get the actual values
                int[] colors = resources.getIntArray(colorsId); // get the actual values
                final TypedArray icons = resources.obtainTypedArray(iconsId);
                int i = 0;
                for (String label : lables) {
                    // add next entry
                    menuEntries.add(new BaseRadialMenuEntry(colors[i], icons.getResourceId(i, -1),
                            label, label));
                    i++;
                }
                icons.recycle();

            }
        } else {
            // now we are in the LayoutEditor...
            for (int i = 0; i <= 6; i++) {
                // In the layout editor, seven placeholder entries (Item 0 to Item 6) are shown
                // without icons.
                menuEntries.add(new BaseRadialMenuEntry(getResources().getColor(android.R.color.background_dark), 0, "Item " + i, null));
            }
        }


    }

    /**
     * Sizes and centers the menu to fit the measured view.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menu fits the smaller side. Example: 300 x 400 px at density 2 gives size 300,
        // MaxSize 150 - 6 = 144, MinSize 72 and cRadius 72, centered at (150, 200).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);

        if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int size = width > height ? height : width;
            MaxSize = size / 2 - scalePX(3);
            MinSize = MaxSize / 2;
            cRadius = MinSize;
            xPosition = width / 2;
            yPosition = height / 2;
           determineWedges();

            if (xPosition > 0 && yPosition > 0) {
                // Fires only when the view grows in both directions; a smaller or equal measure
                // leaves the record and the listener alone.
                if (xPosition > biggestXPosition && yPosition > biggestYPosition) {
                    if (mOnViewMeasuredListener != null) {

                        biggestYPosition = yPosition;
                        biggestXPosition = xPosition;
                        mOnViewMeasuredListener.handleViewMeasured();

                    }
                }
            }

        }
    }

    /**
     * DOWN records the grab angle and hit-tests the wedges and the center; MOVE turns the ring by
     * the change in touch angle; UP reports a center tap, a rotation, or a wedge tap, in that
     * order of priority. Always consumes the event and redraws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int state = e.getAction();
        double currentAngle = -1;
        int eventX = (int) e.getX(), eventY = (int) e.getY();
        switch (state) {
            case MotionEvent.ACTION_DOWN:
                // we need to remember the angle at which we grabbed the wheel
                mLastMotionEvent = e;
                inWedge = false;
                inCircle = false;
                mStartAngle = getAngle(eventX, eventY);
                mLastTopItem = getTopItem();
                for (int i = 0; i < mWedges.length; i++) {
                    // Same start angle as rStart in determineWedges, in radians: 3π/2 is the top
                    // of the view, and half a slice back centers slot 0 there.
                    double startArc = (3d / 2 * Math.PI) - ((2d * Math.PI / (double) wedgeQty) / 2d);
                    double sweepArc = ((2 * Math.PI) / (double) wedgeQty);

                    // Slot i is tested in unrotated screen position, so it names where the finger
                    // is, not which entry is shown there.
                    inWedge = pntInWedge(eventX, eventY, xPosition, yPosition, MinSize, MaxSize, startArc + i * sweepArc, sweepArc);
                    if (inWedge) {
                        // Shifts the screen slot by the top item to find the entry drawn there.
                        // Example with 4 wedges and top item 3: slot 1 gives 1 + 3 = 4, wrapped to
                        // wedge 0.
                        int correctIndex = i;
                        correctIndex += mLastTopItem;
                        if (correctIndex >= wedgeQty) {correctIndex -= wedgeQty;}
                        selected = mWedges[correctIndex];
                        break;
                    }
                }
                inCircle = pntInCircle(eventX, eventY, xPosition, yPosition, cRadius);
                break;
            case MotionEvent.ACTION_MOVE:
                // set the next notches state
                mMoving = true;

                currentAngle = getAngle(eventX, eventY);
                // Dragging counterclockwise raises the touch angle and lowers mRotationAngle, so
                // the ring follows the finger; the angle is then remembered for the next delta.
                mRotationAngle += mStartAngle - currentAngle;
                mStartAngle = currentAngle;
                selected = null;
                // Wraps by a single 360 only, so both angles stay roughly within -360..360 as long
                // as one event never moves more than a turn.
                if (mStartAngle > 360) {
                    mStartAngle -= 360;
                }
                if (mRotationAngle > 360) {
                    mRotationAngle -= 360;
                }
                if (mStartAngle < (-360)) {
                    mStartAngle += 360;
                }
                if (mRotationAngle < (-360)) {
                    mRotationAngle += 360;
                }
                int currentTopItem = getTopItem();
                if (mLastTopItem != currentTopItem) {
                    // change in item
                    //notify listeners
                    if (mMenuChangedListener != null) {
                        mMenuChangedListener.onChanged(this, mLastTopItem, currentTopItem);
                    }
                    // set the state
                    mLastTopItem = currentTopItem;
                    Log.d("RadialWidget", "moving to: " + menuEntries.get(currentTopItem).getLabel());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A center tap wins over a drag, because inCircle is only decided at DOWN.
                if (inCircle) {
                    selected = null;
                    if (mOnCenterSelectedListener != null) {
                        mOnCenterSelectedListener.onCenterSelected();
                    }
                    inCircle = false;
                    mMoving = false;
                } else if (mMoving) {
                    if (mMenuItemSelectedListener != null) {
                        mMenuItemSelectedListener.onSelected(this, mLastTopItem);
                    }
                    mMoving = false;
                } else {
                    // Single Click
                    if (selected != null) {
                        // Since selected came from mWedges, the matching i equals the wedge index
                        // found at DOWN; listeners get that index and the ring then rotates it to
                        // the top.
                        for (int i = 0; i < mWedges.length; i++) {
                            Wedge wedge = mWedges[i];
                            if (wedge == selected) {
                                //notify listeners
                                if (mMenuItemClickedListener != null) {mMenuItemClickedListener.onClicked(this, i);}
                                if (mMenuItemSelectedListener != null) {mMenuItemSelectedListener.onSelected(this, i);}
                                this.rotateToItem(i, true);
                                selected = null;
                            }
                        }
                    }
                    inCircle = false;
                }
                break;
        }
        // set the region quadrant
        int quadrant = getQuadrant(e.getX() - (getWidth() / 2), getHeight() - e.getY() - (getHeight() / 2));
        mQuadrantTouched[quadrant] = true;
        invalidate();
        return true;
    }

    /**
     * Turns the ring so entry item is at the top. If already there it snaps exactly onto the
     * wedge; otherwise it rotates by whole slices, either at once or spread over 50 posted steps.
     */
    public void rotateToItem(int item, boolean smooth) {
        if (mWedges == null || mWedges.length == 0 || mWedges[0] == null) {
            mRotateRequired = true;
            mRotateTo = item;
            return;
        }
        int steps = item - this.getTopItem();

        if (steps == 0) {
            // The center of the negative range equals -item * slice. Example with 4 wedges, item
            // 2: (-225 + -136) / 2 truncates to -180.
            mRotationAngle = (mWedges[item].getNegStartRange() + mWedges[item].getNegEndRange()) / 2;
        } else if (smooth) {
            // Negative turns are counterclockwise. Example with 4 wedges, top 1 and item 3: steps
            // 2 gives -180 degrees, applied as 50 jumps of -3.6.
            post(new RotateRunnable(-1 * (360 / wedgeQty) * steps));
        } else {
            mRotationAngle = mRotationAngle - (360 / wedgeQty) * steps;
        }
    }

    /**
     * Looks entries up by name, not label; the last match wins, and if nothing matches item stays
     * 0 and the first entry is rotated to the top.
     */
    public void rotateToItem(String itemName, boolean smooth) {
        int item = 0;
        for (IRadialMenuEntry entry : menuEntries) {
            if (itemName.equals(entry.getName())) {
                item = menuEntries.indexOf(entry);
            }
        }
        rotateToItem(item, smooth);
    }

    /**
     * Maps the rotation angle to the entry now at the top. A positive angle in wedge i's range
     * means the ring turned clockwise by i slices, bringing entry wedgeQty - i up; a negative one
     * turned it counterclockwise, bringing entry i up. Example with 4 wedges: angle 100 falls in
     * wedge 1's range 45..134 and gives 3; angle -100 falls in -135..-46 and gives 1.
     */
    private int getTopItem() {
        // based on the angle and the wedge count, there is an offset that is calculated
        // based on this offset, that wedge should be top in rotation
        int position = 0;
        for (int i = 0; i < mWedges.length; i++) {
            if (mRotationAngle >= mWedges[i].getStartRange() && mRotationAngle <= mWedges[i].getEndRange()) {
                movingOn = mWedges[i];
                position = i;
                if (position != 0) {
                    position = wedgeQty - i;
                }

            } else if (mRotationAngle >= mWedges[i].getNegStartRange() && mRotationAngle <= mWedges[i].getNegEndRange()) {
                movingOn = mWedges[i];
                position = i;
            }
        }
        return position;
    }

    /**
     * This allows to calculate the angle by providing the x and y axis, taking into consideration the center.
     *
     * @param xTouch
     * @param yTouch
     *
     * @return the angle in degrees, derived from the arc sine.
     */
    private double getAngle(double xTouch, double yTouch) {
        // Coordinates are taken relative to the view center with y made to grow upward, so angles
        // count counterclockwise on screen.
        double x = xTouch - (getWidth() / 2d);
        double y = getHeight() - yTouch - (getHeight() / 2d);

        double angulo = 0;
        // Returned by getQuadrant:
        // 1 = top right
        // 2 = top left
        // 3 = bottom left
        // 4 = bottom right

        switch (getQuadrant(x, y)) {
            // asin alone only covers -90..90, so the quadrant picks the branch. Right of center
            // gives 0, straight up gives 90, left gives 180, straight down gives 270 from quadrant
            // 3. Quadrant 4 returns -90..0, so results span -90 to 270.
            case 1:
                angulo = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 2:
                angulo = 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 3:
                angulo = 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / (Math.PI));
                break;
            case 4:
                angulo = 0 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
        }

        return angulo;
    }

    /**
     * Determine the quadrant where the Touch occured.
     *
     * @param x
     * @param y
     */
    private static int getQuadrant(double x, double y) {
        // Points on an axis count as positive: (0, 0) is quadrant 1, and (0, -5) is quadrant 4.
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to it show up in onDraw without
     * rebuilding the wedges.
     */
    public void setMenuEntries(List<IRadialMenuEntry> menuEntries) {
        this.menuEntries = menuEntries;
        determineWedges();
        invalidate();
    }

    public void setOnRadialMenuChangedListener(OnRadialMenuChangedListener l) {
        mMenuChangedListener = l;
    }

    public void setOnRadialMenuSelectedListener(OnRadialMenuItemSelectedListener l) {
        mMenuItemSelectedListener = l;
    }

    public void setOnCenterSelectedListener(OnCenterSelectedListener l) {
        mOnCenterSelectedListener = l;
    }

    /**
     * Wedges, labels and icons are drawn on a canvas rotated by mRotationAngle. The ring between
     * them and the center and the center itself are drawn after the rotation is undone, so they
     * stay still.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Turn Anti Alias Mode ON

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);

        // Save the matrix (save flag 1)
        canvas.save(1);

        if (mRotateRequired) {
            // Applied before the canvas rotate below, so a rotation asked for before measuring
            // takes effect in this same frame.
            rotateToItem(mRotateTo, false);
            mRotateRequired = false;
        }

        // Rotate the entire Canvas
        int mid = (MaxSize + cRadius) / 2;
        rectf.set(xPosition - mid, yPosition - mid, xPosition + mid, yPosition + mid);
        // Rotates around the menu center, so every wedge path built at a fixed angle appears
        // turned by the same amount.
        canvas.rotate((float) mRotationAngle, xPosition, yPosition);

        for (int i = 0; i < mWedges.length; i++) {
            Wedge wedge = mWedges[i];

            //
            // Draw the Outline of the Wedge
            //

            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha(outlineAlpha);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(8);
            // The white outline is stroked first and then partly covered by the fill drawn next.
            canvas.drawPath(wedge, mPaint);

            //
            // Draw the background to the Wedge
            //
            if (wedge == enabled) {
                // wedge, BG color
                mPaint.setColor(menuEntries.get(i).getColor());
                mPaint.setAlpha(wedge2Alpha);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(wedge, mPaint);
            } else if (wedge == selected) {
                mPaint.setColor(wedge2Color);
                mPaint.setAlpha(wedge2Alpha);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(wedge, mPaint);
            } else {
                mPaint.setColor(menuEntries.get(i).getColor());
                mPaint.setAlpha(255);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(wedge, mPaint);
            }

            // Icon boxes come from determineWedges; mIconDrawables and mMenuItemLables are only
            // filled for entries with an icon, which is the only case that reads them.
            Rect rf = iconRect[i];

            //
            // Draw the Icons
            //

            if (menuEntries.get(i).getIcon() != 0 && menuEntries.get(i).getLabel() != null) {
                // both icon and lable is set.
                mPaint.setColor(textColor);
                mPaint.setAlpha(textAlpha);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(textSize);
                mPaint.getTextBounds(mMenuItemLables[i], 0, mMenuItemLables[i].length(), bounds);

                // draw text on circle (path) command
                arc.reset();
                // Wedge i's own span on the mid ring, in the Path angle system where -90 is the
                // top. Example with 4 wedges: wedge 0 starts at -135 and sweeps 90.
                arc.addArc(rectf, (360 / wedgeQty) * i - 90 - (360 / wedgeQty) / 2, (360 / wedgeQty));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawTextOnPath(mMenuItemLables[i].toUpperCase(), arc,0, (bounds.height() + 5), mPaint);

                mPaint.setColor(Color.WHITE);

                // ICONS ARE APPLIED AS DRAWABLES
                mIconDrawables[i].setBounds(rf);

                //
                // Rotate each icon to line up with its wedge
                //

                canvas.save();
                // Turns the icon by the wedge's angle from the top, so each icon keeps the same
                // pose relative to its wedge as the ring turns.
                canvas.rotate(i * 360 / wedgeQty, rf.left + rf.width() / 2, rf.top + rf.height() / 2);
                mIconDrawables[i].draw(canvas);
                canvas.restore();
            } else if (menuEntries.get(i).getIcon() != 0) {
                mIconDrawables[i].setBounds(rf);
                // Icons and labels are dimmed with disabledAlpha only while Wedge2Shown is set and
                // this is not the enabled wedge.
                if (wedge == enabled || !Wedge2Shown) {
                    mIconDrawables[i].setAlpha(pictureAlpha);
                } else {
                    mIconDrawables[i].setAlpha(disabledAlpha);
                }
                mIconDrawables[i].draw(canvas);
            } else {
                // just the Label is set.
                mPaint.setColor(textColor);
                if (wedge == enabled || !Wedge2Shown) {
                    mPaint.setAlpha(textAlpha);
                } else {
                    mPaint.setAlpha(disabledAlpha);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(textSize);
                String menuItemName = menuEntries.get(i).getLabel();
                // Multi-line labels are stacked around the box center. Example: two lines each 20
                // px high give heightSum 46, so the bottoms land at centerY and centerY + 23.
                String[] stringArray = menuItemName.split("\n");
                float heightSum = 0;

                // depending on the number of strings - shift the up / down
                for (int j = 0; j < stringArray.length; j++) {
                    mPaint.getTextBounds(stringArray[j], 0, stringArray[j].length(), rect);
                    heightSum += (rect.height() + 3);
                }
                float labelY = rf.centerY() - (heightSum / 2);
                for (int j = 0; j < stringArray.length; j++) {
                    mPaint.getTextBounds(stringArray[j], 0, stringArray[j].length(), rect);
                    float labelX = rf.centerX() - (rect.width() / 2);
                    labelY += (rect.height() + 3);
                    // Subtracting rect.left and rect.bottom turns text bounds into a drawText
                    // origin, so each line's bounds, not its baseline, sit at the computed spot.
                    canvas.drawText(stringArray[j], labelX - rect.left,
                            labelY - rect.bottom, mPaint);
                }
            }
        }

        // reset the canvas
        canvas.restore();

        canvas.save();

        //
        // Clear and redraw the ring between the wedges and the center
        //

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // First erases a 4 px ring at cRadius + MinSize + 3, then redraws it in light gray
            // with LIGHTEN blending, so it only brightens pixels.
            mPaint.setXfermode(mPDuffXferClear);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            canvas.drawCircle(xPosition, yPosition, cRadius + MinSize + 3, mPaint);
            mPaint.setColor(Color.LTGRAY);
            mPaint.setXfermode(mPDuffXferLighten);
            mPaint.setAlpha(100);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            canvas.drawCircle(xPosition, yPosition, cRadius + MinSize + 3, mPaint);
            // The xfermode is cleared so later drawing in this frame, and the next one, blends
            // normally.
            mPaint.setXfermode(null);

        }

        //
        // Draw the center circle or the center view
        //

        if (mCenterView == null) {
            drawCenterCircle(canvas, mPaint);
        } else {
            // The center view is sized, laid out and drawn by hand into the center square, since
            // it is not a child in the view hierarchy.
            rectIcon.set(xPosition - cRadius, yPosition - cRadius, xPosition + cRadius,
                    yPosition + cRadius);
            mCenterView.measure(MeasureSpec.makeMeasureSpec(rectIcon.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rectIcon.height(), MeasureSpec.EXACTLY));
            mCenterView.layout(rectIcon.left, rectIcon.top, rectIcon.right, rectIcon.bottom);
            // Moves the origin to the square's corner because the view draws in its own
            // coordinates starting at (0, 0).
            canvas.translate(rectIcon.left, rectIcon.top); // top: xy
            mCenterView.draw(canvas);
        }
    }

    /**
     * Returns the center circle radius in pixels, which onMeasure sets to half of the outer
     * radius.
     */
    public int getInnerRadius() {
        return cRadius;
    }

    /**
     * @param canvas
     * @param paint
     */
    private void drawCenterCircle(Canvas canvas, Paint paint) {

        // The circle is outlined, then filled with the highlight color while the center is held,
        // or the default color otherwise, then the optional centerCircle entry is drawn on top.
        paint.setColor(outlineColor);
        paint.setAlpha(outlineAlpha);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(xPosition, yPosition, cRadius, paint);

        if (inCircle) {
            paint.setColor(selectedColor);
            paint.setAlpha(selectedAlpha);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(xPosition, yPosition, cRadius, paint);
        } else {
            paint.setColor(defaultColor);
            paint.setAlpha(defaultAlpha);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(xPosition, yPosition, cRadius, paint);
        }

        if (centerCircle != null) {


            if (centerCircle.getIcon() != 0 && centerCircle.getLabel() != null) {
                // Both the icon and the label are set.
                String menuItemName = centerCircle.getLabel();
                String[] stringArray = menuItemName.split("\n");
                paint.setColor(textColor);
                paint.setAlpha(textAlpha);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(textSize);

                Rect rectText = new Rect();
                Rect rectIcon = new Rect();

                // move the image up (by half), to fit.

                Drawable d = null;
                // The icon is fetched from resources on every draw.
                d = getResources().getDrawable(centerCircle.getIcon());

                int iconHeight = MaxCircleIconSize;
                int iconWidth = MaxCircleIconSize;

                iconHeight = getIconSize(iconHeight, MaxCircleIconSize, MaxCircleIconSize);
                iconWidth = getIconSize(iconWidth, MaxCircleIconSize, MaxCircleIconSize);

                rectIcon.set(xPosition - cRadius, yPosition - cRadius, xPosition + cRadius,
                        yPosition + cRadius);

                float heightSum = 0;

                // depending on the number of strings - shift the up / down
                for (int j = 0; j < stringArray.length; j++) {
                    paint.getTextBounds(stringArray[j], 0, stringArray[j].length(), rectText);
                    heightSum += (rectText.height() + 3);
                }
                // Moves the icon square up by half the total text height, so icon plus text is
                // centered. Example: 46 px of text lifts it 23 px, and the lines start at its new
                // bottom.
                rectIcon.set(rectIcon.left, rectIcon.top - ((int) heightSum / 2), rectIcon.right,
                        rectIcon.bottom - ((int) heightSum / 2));

                float labelY = rectIcon.bottom;

                for (int j = 0; j < stringArray.length; j++) {
                    paint.getTextBounds(stringArray[j], 0, stringArray[j].length(), rectText);
                    float labelX = xPosition - (rectText.width() / 2);
                    labelY += (rectText.height() + 3);
                    canvas.drawText(stringArray[j], labelX - rectText.left,
                            labelY - rectText.bottom, paint);
                }

                d.setBounds(rectIcon);
                d.setAlpha(pictureAlpha);
                d.draw(canvas);

            } else if (centerCircle.getIcon() != 0) {
                // icon, not label
                Rect rect = new Rect();
                Drawable d = null;

                d = getResources().getDrawable(centerCircle.getIcon());
                int iconHeight = d.getIntrinsicHeight();
                iconHeight *= MaxIconSize / iconHeight;
                int iconWidth = d.getIntrinsicWidth();
                iconWidth = getIconSize(iconWidth, MinIconSize, MaxIconSize);

                rect.set(xPosition - iconWidth / 2, yPosition - iconHeight / 2,
                        xPosition + iconWidth / 2, yPosition + iconHeight / 2);
                // The drawable is bounded to the whole center square, 2 * cRadius on each side.
                rect.set(xPosition - cRadius, yPosition - cRadius, xPosition + cRadius,
                        yPosition + cRadius);

                d.setBounds(rect);
                d.setAlpha(pictureAlpha);
                d.draw(canvas);

            } else {
                paint.setColor(textColor);
                paint.setAlpha(textAlpha);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(textSize);
                String menuItemName = centerCircle.getLabel();
                String[] stringArray = menuItemName.split("\n");
                Rect rf = new Rect();
                float heightSum = 0;

                for (int i = 0; i < stringArray.length; i++) {
                    paint.getTextBounds(stringArray[i], 0, stringArray[i].length(), rf);
                    heightSum += (rf.height() + 3);
                }

                // Text only: the lines are centered on the menu center with the same stacking as
                // the wedge labels.
                float labelY = yPosition - (heightSum / 2);

                for (int i = 0; i < stringArray.length; i++) {
                    paint.getTextBounds(stringArray[i], 0, stringArray[i].length(), rf);
                    float labelX = xPosition - (rf.width() / 2);
                    labelY += (rf.height() + 3);
                    canvas.drawText(stringArray[i], labelX - rf.left,
                            labelY - rf.bottom, paint);
                }
            }
        }
    }

    /**
     * Clamps iconSize into minIconSize..maxIconSize. Example with 15 and 20: 25 gives 20, 10 gives
     * 15, 18 stays 18.
     */
    private int getIconSize(int iconSize, int minIconSize, int maxIconSize) {
        if (iconSize > minIconSize) {
            if (iconSize > maxIconSize) {
                iconSize = maxIconSize;
            }
        } else {
            iconSize = minIconSize;
        }
        return iconSize;
    }

    /**
     * Uses squared distances, so no square root is taken; a point exactly on the edge is outside.
     */
    private boolean pntInCircle(double px, double py, double x1, double y1, double radius) {
        double dist = 0;
        double a = (x1 - px);
        double b = (y1 - py);

        dist = a * a + b * b;
        return (dist < (radius * radius));
    }

    /**
     * myX and myY are offsets from the view center, not absolute positions; the test uses cRadius
     * around that point.
     */
    public boolean isPointInCenter(double ptX, double ptY, double myX, double myY) {
        boolean isInRegion = false;

        myX = myX + getWidth() / 2;
        myY = myY + getHeight() / 2;

        isInRegion = pntInCircle(ptX, ptY, myX, myY, cRadius);
        if (isInRegion) {
            return true;
        }

        return false;
    }

    /**
     * Angles are in radians, clockwise on screen because y grows downward, matching the arcs used
     * for the wedges. The finger must lie within the sweep from sa and strictly between the two
     * radii.
     */
    private boolean pntInWedge(double px, double py,
                               float x, float y,
                               int radius, int radius2,
                               double sa, double sr
    ) {
        double dx = 0;
        double dy = 0;
        double a_inRads = 0;
        double TWO_PI = Math.PI * 2;
        dx = (px - x);
        dy = (py - y);

        a_inRads = Math.atan2(dy, dx); //(-PI <= a <= PI)
        if (a_inRads < 0) {
            // Moves atan2's -π..π result to 0..2π so it compares with start angles measured the
            // same way.
            a_inRads = a_inRads + TWO_PI;
        }

        if (sa >= TWO_PI) {
            sa = sa - TWO_PI;
        }

        // The second test catches wedges whose span runs past 2π: a finger just right of the
        // top-right edge, at a small angle, is checked again as angle + 2π.
        if ((a_inRads >= sa && a_inRads <= sa + sr) ||
                (a_inRads + TWO_PI >= sa && a_inRads + TWO_PI <= sa + sr)
        ) {
            // dy is reused to hold the squared distance from the center.
            dy = dx * dx + dy * dy;
            if (dy < radius2 * radius2 && dy > radius * radius) {
                return true;
            }
        }

        return false;
    }

    /**
     * Always returns true; the entry is only read when the center circle is drawn, and a center
     * view set by setCenterView takes its place.
     */
    public boolean setCenterCircle(IRadialMenuEntry entry) {

        this.centerCircle = entry;
        return true;
    }

    /**
     * When set, this view replaces the drawn center circle and is laid out into it on each draw.
     */
    public void setCenterView(View v) {
        this.mCenterView = v;
    }

    /**
     * Values are in dp and scaled to pixels here; the wedges are rebuilt, but a later onMeasure
     * recomputes both radii from the view size.
     */
    public void setInnerRingRadius(int MinSize, int MaxSize) {
        this.MinSize = scalePX(MinSize);
        this.MaxSize = scalePX(MaxSize);
        determineWedges();
    }

    /**
     * Also in dp; a later onMeasure resets cRadius to half the outer radius.
     */
    public void setCenterCircleRadius(int cRadius) {
        this.cRadius = scalePX(cRadius);
        determineWedges();
    }

    /**
     * Read at draw time, so no wedge rebuild is needed; the view is not invalidated here.
     */
    public void setTextSize(int TextSize) {
        this.textSize = scalePX(TextSize);
    }

    /**
     * Only MaxIconSize affects the wedge icon boxes; MinIconSize is used for the center icon width
     * clamp.
     */
    public void setIconSize(int minIconSize, int maxIconSize) {
        this.MinIconSize = scalePX(minIconSize);
        this.MaxIconSize = scalePX(maxIconSize);
        determineWedges();
    }

    /**
     * Takes pixels, unlike the other setters; a later onMeasure moves the center back to the
     * middle of the view.
     */
    public void setCenterLocation(int x, int y) {
        this.xPosition = x;
        this.yPosition = y;
        determineWedges();
    }

    public void setTextColor(int textColor, int textAlpha) {
        this.textColor = textColor;
        this.textAlpha = textAlpha;
    }

    /**
     * Truncates toward zero. Example: 70 dp at density 2.625 is 183.75, giving 183 px.
     */
    private int scalePX(int dp_size) {
        return (int) (dp_size * screen_density);
    }

    /**
     * Rebuilds all per-wedge arrays from menuEntries and the current geometry; with no entries it
     * clears the wedges.
     */
    private void determineWedges() {
        int entriesQty = menuEntries.size();

        // Update number of wedges based on number of Menu Items

        if (entriesQty > 0) {

            wedgeQty = entriesQty; // change wedgeQty

            // How wide the wedge is in degrees
            float degSlice = (360f / wedgeQty);
            // Half of a wedge
            float midDegSlice = (degSlice / 2);
            // Starting point for the first wedge
            float start_degSlice = ((3 * (360 / 4)) - degSlice / 2);

            // Same in radians
            double rSlice = (2 * Math.PI) / wedgeQty;
            double rStart = ((3d / 2 * Math.PI) - rSlice / 2);


            // These will hold the content and new updated values

            mWedges = new Wedge[wedgeQty];
            iconRect = new Rect[wedgeQty];
            mIconDrawables = new Drawable[wedgeQty];
            mMenuItemLables = new String[wedgeQty];


            // Create and update the wedges

            for (int i = 0; i < mWedges.length; i++) {

                // Wedge i starts i slices clockwise from wedge 0; the Wedge constructor folds
                // starts of 360 or more back by one turn.
                mWedges[i] = new Wedge(
                        xPosition,
                        yPosition,
                        MinSize,
                        MaxSize,
                        (i * degSlice) + start_degSlice,
                        degSlice
                );

                // Get the center of the wedge for placing the icon
                float iconXCenter =
                        (float) (Math.cos(
                                (i * rSlice) + (0.5 * rSlice) + rStart)
                                * (MaxSize + MinSize) / 1.75)
                                + xPosition;

                float iconYCenter =
                        (float) (Math.sin(
                                (i * rSlice) + (0.5 * rSlice) + rStart)
                                * (MaxSize + MinSize) / 1.75)
                                + yPosition;

                // Update the icons

                int iconHeight = MaxIconSize;
                int iconWidth = MaxIconSize;

                if (menuEntries.get(i).getIcon() != 0) {
                    mIconDrawables[i] =
                            getResources().getDrawable(menuEntries.get(i).getIcon());
                    // Icon resources must be bitmaps, since the drawable is cast to
                    // BitmapDrawable; any other drawable type throws ClassCastException here.
                    Bitmap bitmap = ((BitmapDrawable) mIconDrawables[i]).getBitmap();
                    mMenuItemLables[i] = menuEntries.get(i).getLabel();
                    // get the height and width of the bitmap, then make it fit a rectangle
                    iconHeight = bitmap.getHeight();
                    // Height and width are each scaled to MaxIconSize on their own, so the icon
                    // box is about MaxIconSize square whatever the bitmap's aspect ratio.
                    double scale = (double) MaxIconSize / (double) iconHeight;
                    iconHeight *= scale;
                    iconWidth = bitmap.getWidth();
                    scale = (double) MaxIconSize / (double) iconWidth;
                    iconWidth *= scale;
                }

                    // Rotation ranges read by getTopItem, in degrees. Example with 4 wedges: wedge
                    // 1 gets 45..134 and -135..-46; wedge 0 gets -45..44 for both.
                    mWedges[i].setStartRange(
                            (int) ((i * degSlice) - midDegSlice)
                    );

                    mWedges[i].setEndRange(
                            (int) ((i * degSlice) + midDegSlice) - 1
                    );


                    mWedges[i].setNegStartRange(
                            (int) ((i * (-1) * degSlice) - midDegSlice)
                    );

                    mWedges[i].setNegEndRange(
                            (int) ((i * (-1) * degSlice) + midDegSlice) - 1
                    );


                // Entries without an icon keep a MaxIconSize square box at the same center, used
                // to place their label.
                iconRect[i] = new Rect(
                        (int) (iconXCenter - iconWidth / 2.0),
                        (int) (iconYCenter - iconHeight / 2.0),
                        (int) (iconXCenter + iconWidth / 2.0),
                        (int) (iconYCenter + iconHeight / 2.0)
                );
            }
        } else {
            mWedges = new Wedge[0];
            iconRect = new Rect[0];
        }

    }

    /**
     * Indexes the current entry list directly; an index outside it throws
     * IndexOutOfBoundsException.
     */
    public IRadialMenuEntry getMenuItem(int value) {
        return menuEntries.get(value);
    }

    //
    // Definition of the Interface
    //

    /*
     * external use - for clicks on a wedge
     */
    public void setOnRadialMenuClickedListener(OnRadialMenuItemClickedListener l) {
        mMenuItemClickedListener = l;
    }

    /*
     * external use - for finished rotation
     */
    public void setOnFinishedRotatingListener(OnFinishedRotatingListener finishedRotatingListener) {
        mFinishedRotatingListener = finishedRotatingListener;
    }

    /**
     * Called during a drag whenever a different entry reaches the top.
     */
    public interface OnRadialMenuChangedListener {
        public void onChanged(RadialMenuView menu, int oldItem, int newItem);
    }

    /**
     * Called on ACTION_UP after a touch that began inside the center circle.
     */
    public interface OnCenterSelectedListener {
        public void onCenterSelected();
    }

    /**
     * getName is matched by rotateToItem(String); getLabel is drawn, getIcon is a drawable
     * resource id with 0 meaning none, and getColor is the wedge fill.
     */
    public interface IRadialMenuEntry {
        public String getName();

        public String getLabel();

        public int getIcon();

        public int getColor();
    }

    /**
     * Called with the top item after a drag, and with the tapped wedge index after a tap.
     */
    public interface OnRadialMenuItemSelectedListener {
        public void onSelected(RadialMenuView menu, int item);
    }

    /**
     * Called only for a tap on a wedge, before the selected listener.
     */
    public interface OnRadialMenuItemClickedListener {
        public void onClicked(RadialMenuView menu, int item);
    }

    /**
     * Called when a smooth rotation has run all of its steps.
     */
    public interface OnFinishedRotatingListener {
        public void finishedRotating();
    }

    /*
        Background Wedge Object
    */

    public class Wedge extends Path {

        /**
         * Center and radii are copied in at construction; a geometry change needs new Wedge
         * objects from determineWedges.
         */
        private int x;
        private int y;
        private int InnerSize, OuterSize;
        private float StartArc, ArcWidth;
        // Start is before the icon, End is after the icon
        private int mStartRange;
        private int mEndRange;
        private int mNegStartRange;
        private int mNegEndRange;
        /**
         * Mid radius between the inner and outer edge.
         */
        int mid;

        /**
         * Degrees follow Path arcs, clockwise from the right. A start of 360 or more is reduced by
         * one turn only, so 405 becomes 45.
         */
        private Wedge(int x, int y, int InnerSize, int OuterSize, float StartArc, float ArcWidth) {
            float NewStartArc;

            if (StartArc >= 360) {
                NewStartArc = StartArc - 360;
            } else {
                NewStartArc = StartArc;
            }
            this.x = x;
            this.y = y;
            this.InnerSize = InnerSize;
            this.OuterSize = OuterSize;
            this.StartArc = NewStartArc;
            this.ArcWidth = ArcWidth;
            mid = (InnerSize + OuterSize) / 2;
            buildPath();

        }

        /**
         * Traces the outer arc forward, then the inner arc backward; arcTo draws the connecting
         * straight lines and close joins the last side, giving a ring segment.
         */
        private void buildPath() {
            RectF inner = new RectF();
            RectF outer = new RectF();

            inner.set(x - InnerSize,
                    y - InnerSize,
                    x + InnerSize,
                    y + InnerSize);

            outer.set(x - OuterSize,
                    y - OuterSize,
                    x + OuterSize,
                    y + OuterSize);

            // Start our path
            this.reset();

            // Draw from the Start arc around the width starting from the outermost side
            this.arcTo(outer, StartArc, ArcWidth);
            //   Draw down to inner size, and move around the arc back to start position
            this.arcTo(inner, StartArc + ArcWidth, -ArcWidth);

            // and close out our path
            this.close();

        }

        public int getStartRange() {
            return mStartRange;
        }

        public void setStartRange(int mStartRange) {
            this.mStartRange = mStartRange;
        }

        public int getEndRange() {
            return mEndRange;
        }

        public void setEndRange(int mEndRange) {
            this.mEndRange = mEndRange;
        }

        public int getNegStartRange() {
            return mNegStartRange;
        }

        public void setNegStartRange(int mStartRange) {
            this.mNegStartRange = mStartRange;
        }

        public int getNegEndRange() {
            return mNegEndRange;
        }

        public void setNegEndRange(int mEndRange) {
            this.mNegEndRange = mEndRange;
        }

    } // Wedge

    /**
     * Spreads a rotation over exactly 50 runs, each posted to the view's message queue, adding one
     * fiftieth of the angle and redrawing.
     */
    private class RotateRunnable implements Runnable {
        int steps;
        float jump;

        /**
         * The total turn is in degrees, negative for counterclockwise; steps starts at 0.
         */
        public RotateRunnable(float diffAngle) {
            this.jump = diffAngle / 50f;
        }

        /**
         * The finished listener fires on the 51st run, after the last jump has been applied and
         * drawn.
         */
        public void run() {
            if (steps < 50) {
                mRotationAngle += jump;
                invalidate();
                steps++;
                post(this);
            } else {
                if (mFinishedRotatingListener != null) {
                    mFinishedRotatingListener.finishedRotating();
                }
            }
        }
    }

    /**
     * Called from onMeasure when the measured center grows beyond any earlier one.
     */
    public interface onViewMeasuredListener {
        public void handleViewMeasured();
    }
}
