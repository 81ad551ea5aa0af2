/*
 * Holds a list of selectable tags and shows each one as a checkbox. Clicking a box flips the
 * checked flag on the matching Tag, and getTags later reads those flags to build a comma-separated
 * string of the selected tag texts. checkEnable decides whether boxes are enabled and clickable.
 */
package com.garvoza.client.daijia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.daijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论 适配器
 *
 */
public class TagAdapter extends RecyclerView.Adapter {

    private List<Tag> tags = new ArrayList<>();
    /**
     * Read when each holder is built and on every click, so setCheckEnable changes enablement and
     * click wiring only for holders created afterwards.
     */
    private boolean checkEnable = true;

    /**
     * @desc set data // 设置数据
     */
    public void setData(List<Tag> data) {
        // A null list is ignored and the old tags stay shown; otherwise the items are copied into
        // the adapter's own list.
        if (data != null) {
            tags.clear();
            tags.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * @desc set check enable
     */
    public void setCheckEnable(boolean checkEnable) {
        this.checkEnable = checkEnable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_tag, parent, false);
        return new EvaluateHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluateHolder eh = (EvaluateHolder) holder;
        eh.bind(position);
        Tag tag = tags.get(position);
        // Restored from the Tag on every bind because a recycled checkbox keeps the state left by
        // its previous item.
        eh.tag.setChecked(tag.checked);
        eh.tag.setText(tag.tag);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * 单项评论
     */
    private class EvaluateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckBox tag;
        private int position;

        EvaluateHolder(View itemView) {
            super(itemView);
            tag = (CheckBox) itemView;
            tag.setEnabled(checkEnable);
            if (checkEnable) {
                itemView.setOnClickListener(this);
            }
        }

        private void bind(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (checkEnable) {
                // The checkbox flips its own look on click, so this keeps the Tag's flag in step
                // with it. The position comes from the most recent bind.
                tags.get(position).checked = !tags.get(position).checked;
            }
        }
    }

    /**
     * @desc 获取选中的tag
     */
    public String getTags() {
        StringBuilder sb = new StringBuilder();
        for (Tag item : tags) {
            if (item.checked) {
                sb.append(item.tag);
                sb.append(",");
            }
        }
        // Drops the trailing comma: checked tags A and B build "A,B," which becomes "A,B". With
        // none checked the result is empty.
        if (sb.length() >= 2) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }
}
