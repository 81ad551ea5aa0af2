/*
 * FrameLayout that measures its height as three quarters of its width, ignoring the height its
 * parent offers.
 */
package com.garvoza.client.personal.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FavorFrameLayout extends FrameLayout {
    public FavorFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FavorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FavorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //因为是继承的FrameLayout，所以父类getDefaultSize
        final int defaultSize=0;
        // getDefaultSize with 0 takes the spec size under AT_MOST or EXACTLY and 0 when
        // unspecified, so the width fills what the parent allows.
        setMeasuredDimension(getDefaultSize(defaultSize,widthMeasureSpec),getDefaultSize(defaultSize,heightMeasureSpec));
        int childWidthSize=getMeasuredWidth();
        //重新设置高度的测量规范
        int childHeightSpec;
        //高度为宽度的0.75倍
        childHeightSpec=MeasureSpec.makeMeasureSpec((int) (childWidthSize*0.75),MeasureSpec.EXACTLY);
        // Calling super with both sizes EXACTLY makes the children and the final measured size
        // follow them: width 400 gives height 300.
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY),childHeightSpec);
    }
}
