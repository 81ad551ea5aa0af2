// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (support-library build, not served here): one row layout bound by convert(), row clicks, and a load-more footer row.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of T inflated from one layout and bound by convert(). Once a load-more listener is set, a
 * footer row follows the data (counted by getItemCount); when the footer, or a row within the
 * pre-load number of it, is bound, the listener is asked for the next page, until
 * loadMoreComplete (ready for the next), loadMoreFail (tap the footer to retry) or loadMoreEnd
 * (no more pages).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public static final int LOADING_VIEW = 0x00000222;

    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private boolean loadMoreEnable;
    private int loadMoreStatus = STATUS_DEFAULT;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnable = true;
        this.loadMoreStatus = STATUS_DEFAULT;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    /**
     * Turns load-more off if the rows present now all fit in the RecyclerView (a first page
     * shorter than the screen); with no rows or no layout yet, nothing changes.
     */
    public void disableLoadMoreIfNotFullPage() {
        // This stub checks at once, so before the first layout nothing changes. The library posts
        // the check so that it runs after the rows are laid out.
        if (recyclerView == null || data.isEmpty()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager.findFirstCompletelyVisibleItemPosition() == 0
                && manager.findLastCompletelyVisibleItemPosition() >= data.size() - 1) {
            loadMoreEnable = false;
            notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        loadMoreStatus = STATUS_DEFAULT;
        notifyFooter();
    }

    /**
     * Only the no-argument form exists in this stub. The library also has loadMoreEnd(gone), which
     * can hide the footer instead of showing the end text.
     */
    public void loadMoreEnd() {
        loadMoreStatus = STATUS_END;
        notifyFooter();
    }

    public void loadMoreFail() {
        loadMoreStatus = STATUS_FAIL;
        notifyFooter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Replaces the rows (page 1); a new list can load more again.
     */
    public void replaceData(@NonNull Collection<? extends T> newData) {
        if (newData != data) {
            data.clear();
            data.addAll(newData);
        }
        loadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * Appends the rows of a later page.
     */
    public void addData(@NonNull Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /**
     * The rows plus the load-more footer, if one is shown.
     */
    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnable && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) {
            return LOADING_VIEW;
        }
        return 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            // The footer is a plain TextView with fixed text in this stub, whereas the library
            // inflates the layout of its LoadMoreView.
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            K holder = (K) new BaseViewHolder(footer);
            footer.setOnClickListener(v -> {
                if (loadMoreStatus == STATUS_FAIL) {
                    loadMoreStatus = STATUS_DEFAULT;
                    notifyFooter();
                }
            });
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        autoLoadMore(position);
        if (holder.getItemViewType() == LOADING_VIEW) {
            TextView footer = (TextView) holder.itemView;
            switch (loadMoreStatus) {
                case STATUS_FAIL:
                    footer.setText("加载失败，点击重试");
                    break;
                case STATUS_END:
                    footer.setText("没有更多了");
                    break;
                default:
                    footer.setText("正在加载...");
                    break;
            }
            return;
        }
        convert(holder, data.get(position));
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || loadMoreStatus != STATUS_DEFAULT
                || position < getItemCount() - 1 - preLoadNumber) {
            return;
        }
        loadMoreStatus = STATUS_LOADING;
        RequestLoadMoreListener listener = loadMoreListener;
        if (recyclerView != null) {
            recyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    private void notifyFooter() {
        if (getLoadMoreViewCount() != 0) {
            notifyItemChanged(data.size());
        }
    }
}
