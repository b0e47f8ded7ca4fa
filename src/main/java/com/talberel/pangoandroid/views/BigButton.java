/*
 * Compound button that inflates a fixed layout into itself, with an icon and two text lines over a
 * left- or right-shaped background. Styled attributes choose the side and the icon at inflation.
 * Callers later fill the lines by resource id or by string, and a blank value hides that line.
 */
package com.talberel.pangoandroid.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.R;

public class BigButton extends LinearLayout
{
    /**
     * Holds the root of the inflated layout. Because inflate attaches to this, the root is the
     * button itself, so setSide changes the button's own background.
     */
    private View        mRoot;
    private ImageView   mImage;
    private TextView    mLine1;
    private TextView    mLine2;

    public enum Size {
        LEFT, RIGHT
    }

    public BigButton(Context context)
    {
        super(context);
        init(context,null,0);
    }

    public BigButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context,attrs,0);
    }

    @SuppressLint("NewApi")
    public BigButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs,defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        // In the layout editor nothing is inflated, so every child field stays null.
        if (!isInEditMode())
        {
            mRoot = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.view_big_button, this, true);

            mLine1 = (TextView)mRoot.findViewById(R.id.view_big_btn_line_top);
            mLine2 = (TextView)mRoot.findViewById(R.id.view_big_btn_line_bottom);
            mImage = (ImageView)mRoot.findViewById(R.id.view_big_btn_image);

            // Index 0 of the bigbutton styleable is the side and index 1 is the icon. With no
            // attrs, as from the one-argument constructor, both fall back to their default of 0,
            // which gives the left background and icon id 0.
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.bigbutton,defStyle,0);
            if (a != null)
            {
                int side = a.getInteger(0,0);
                if (side == 0)
                    setSide(Size.LEFT);
                else
                    setSide(Size.RIGHT);

                int ico = a.getResourceId(1,0);
                setIcon(ico);

                //Recycle
                a.recycle();
            }
        }
    }

    public void setLine1Text(int id)
    {
        setLineText(mLine1, id);
    }

    public void setLine2Text(int id)
    {
        setLineText(mLine2, id);
    }

    public void setLine1Text(String text)
    {
        setLineText(mLine1,text);
    }

    public void setLine2Text(String text)
    {
        setLineText(mLine2,text);
    }

    public void setIcon(int id)
    {
        mImage.setImageResource(id);
    }

    public void setSide(Size s)
    {
        switch (s)
        {
            case LEFT:
                mRoot.setBackgroundResource(R.drawable.bg_big_btn_left);
                break;
            case RIGHT:
                mRoot.setBackgroundResource(R.drawable.bg_big_btn_right);
                break;
            default:
                break;
        }
    }

    private void setLineText(TextView t,int id)
    {
        // -1 serves as the no-text marker. INVISIBLE hides the line but keeps its space in the
        // layout, so the other line does not shift.
        if (id == -1)
        {
            t.setVisibility(View.INVISIBLE);
        }
        else
        {
            t.setVisibility(View.VISIBLE);
            t.setText(id);
        }
    }

    private void setLineText(TextView t,String text)
    {
        // Null and empty strings both hide the line in the same way.
        if (TextUtils.isEmpty(text))
        {
            t.setVisibility(View.INVISIBLE);
        }
        else
        {
            t.setVisibility(View.VISIBLE);
            t.setText(text);
        }
    }
}
