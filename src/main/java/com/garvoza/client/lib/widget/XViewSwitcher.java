/*
 * Shows one child at a time, chosen by an integer tag. addTagView must register a layout for a tag
 * before showView uses that tag. On first use, showView inflates the layout, caches it and adds it
 * as a child. Switching makes the new view VISIBLE and sets the previous one GONE.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class XViewSwitcher extends FrameLayout {

    private static final String TAG_LOG = "XViewSwitcher";
    /**
     * Caches inflated views by tag, so each registered layout is inflated at most once.
     */
    private final SparseArray<View> mViewArray = new SparseArray<>();
    /**
     * Maps each tag to its layout; a value of 0 means the tag is unregistered.
     */
    private final SparseIntArray mResArray = new SparseIntArray();
    private View mContentView;

    public XViewSwitcher(@NonNull Context context) {
        super(context);
    }

    public XViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加需要显示的Tag状态
     */
    public void addTagView(int tagId, @LayoutRes int layoutRes) {
        // A second registration for the same tag is only logged, and the first layout stays.
        if (mResArray.get(tagId) != 0) {
            Log.e(TAG_LOG, "tagId has exist");
        } else {
            mResArray.put(tagId, layoutRes);
        }
    }

    /**
     * 显示对应Tag状态的View，如果该View从未加载过需要先调用addTagView
     */
    public View showView(int tagId) {
        View view = mViewArray.get(tagId);
        if (view == null) {
            if (mResArray.get(tagId) == 0) {
                throw new IllegalArgumentException("tagId对应的布局文件不存在,检查addTagView时的参数是否对应");
            }
            // Passing this with attachToRoot false gives the view this layout's params without
            // attaching it yet.
            view = LayoutInflater.from(getContext()).inflate(mResArray.get(tagId), this, false);
            mViewArray.put(tagId, view);
        }

        if (view == mContentView) {
            Log.d(TAG_LOG, "current view is showing");
            return mContentView;
        }

        if (indexOfChild(view) == -1) {//之前没有添加过
            addView(view);
        }
        view.setVisibility(VISIBLE);
        // Null until the first successful showView.
        if (mContentView != null) {
            mContentView.setVisibility(GONE);
        }
        mContentView = view;
        return mContentView;
    }

    public View getCurrentView() {
        return mContentView;
    }
}
