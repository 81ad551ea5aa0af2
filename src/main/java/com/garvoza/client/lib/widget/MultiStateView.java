/*
 * Frame that switches between its XML children, treated as content, and state pages it inflates
 * and adds on demand. Layouts for the loading, error and empty states come from attributes with
 * library defaults; each inflated page is kept in mStateViews and reused. setStatus makes the
 * chosen page the only visible child, or for the content state hides all pages and shows the other
 * children. A tap on a page reports the state current at tap time to the listener.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garvoza.client.lib.R;

/**
 * Shows one of its states: the content (its child from XML) or a loading, network-error or empty
 * page. The pages are inflated on first use; a tap on one reports the state it shows.
 */
public class MultiStateView extends FrameLayout {

    private static final String TAG_LOG = "MultiStateView";

    public static final int STATE_CONTENT = 10001;
    public static final int STATE_LOADING = 10002;
    public static final int STATE_NET_ERROR = 10004;
    public static final int STATE_EMPTY = 10005;

    /** 各状态对应的布局 */
    private final SparseIntArray mLayouts = new SparseIntArray();
    /** 已加载的状态页 */
    private final SparseArray<View> mStateViews = new SparseArray<>();

    private int mStatus = STATE_CONTENT;
    private OnClickStateListener mListener;

    public MultiStateView(@NonNull Context context) {
        this(context, null);
    }

    public MultiStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView, defStyleAttr, 0);
        // An attribute value, when set, replaces the library's default layout for that state.
        mLayouts.put(STATE_LOADING, arr.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.lib_state_loading));
        mLayouts.put(STATE_NET_ERROR, arr.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.lib_state_error));
        mLayouts.put(STATE_EMPTY, arr.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.lib_state_empty));
        arr.recycle();
    }

    public void setOnClickStateListener(OnClickStateListener listener) {
        mListener = listener;
    }

    /**
     * 切换状态：10001内容，10002加载中，10004网络错误，10005无数据
     */
    public void setStatus(int status) {
        // Repeating the current state changes nothing; the view starts in the content state with
        // its children as laid out.
        if (status == mStatus) {
            return;
        }
        View show = null;
        // The page is found or inflated before the state changes, so an unknown state is logged
        // and leaves the view as it was.
        if (status != STATE_CONTENT) {
            show = getStateView(status);
            if (show == null) {
                Log.e(TAG_LOG, "unknown status " + status);
                return;
            }
        }
        mStatus = status;
        // the children from XML are the content; they show only in the content state
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // In the content state a child stays visible only if it is not an inflated page;
            // otherwise only the chosen page is. With one XML child and the loading and empty
            // pages added, STATE_EMPTY shows the empty page and hides the other two.
            boolean visible = show == null ? mStateViews.indexOfValue(child) < 0 : child == show;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private View getStateView(int status) {
        View view = mStateViews.get(status);
        if (view == null) {
            // SparseIntArray returns 0 for a missing key, so a status other than the three
            // configured ones gets no page.
            int layout = mLayouts.get(status);
            if (layout == 0) {
                return null;
            }
            // Inflated with this view as parent for its layout params but not attached; addView
            // below puts it after the content children, so it draws above them.
            view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    // Reads mStatus at tap time rather than the state the page was made for; they
                    // agree because only the current page is visible.
                    mListener.onClickState(mStatus, v);
                }
            });
            mStateViews.put(status, view);
            addView(view);
        }
        return view;
    }

    public interface OnClickStateListener {
        void onClickState(int status, View view);
    }
}
