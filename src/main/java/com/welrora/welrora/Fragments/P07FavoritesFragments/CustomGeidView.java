/*
 * A GridView that measures itself at the full height of its content rather than as a scrolling
 * window, then pins that height into its layout params.
 */
package com.welrora.welrora.Fragments.P07FavoritesFragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGeidView extends GridView
{
    public CustomGeidView(Context context)
    {
        super(context);
    }

    public CustomGeidView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomGeidView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with an effectively unbounded height so the grid expands to show all items
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
        // Copying the measured height into the layout params keeps later layout passes at full
        // height; getLayoutParams() must be non-null, so the view needs a parent first.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
