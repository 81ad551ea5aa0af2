/*
 * Shows tags made of text and an image that the user toggles by tapping, and turns the chosen ones
 * into a comma-separated id string. addAll replaces the backing list, each tap flips the item's
 * isChoose flag and redraws every row, and getTags reads the flags back. Selection state lives
 * only in the Like objects, so it lasts as long as those objects are held.
 */
package com.garvoza.client.personal.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.Likes;
import com.garvoza.client.personal.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class FavorAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and filled only through addAll.
     */
    private final List<Likes.Like> datas;
    private GlideRoundTransform roundTransform;
    private final RequestOptions options;
    private Activity activity;

    public FavorAdapter(Activity activity) {
        this.datas = new ArrayList<>();
        this.roundTransform = new GlideRoundTransform(8);
        this.options = new RequestOptions().centerCrop()
                .priority(Priority.HIGH)
                .placeholder(R.mipmap.p_favor_default)
                .transform(roundTransform)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.p_item_favor, parent, false);
        return new FavorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Likes.Like like = datas.get(position);
        FavorHolder favorHolder = (FavorHolder) holder;
        // The listener is replaced on each bind so it captures this row's Like; a tap turns 1 into
        // 2 and any other value into 1.
        favorHolder.itemView.setOnClickListener(v -> {
            if (like.isChoose == 1) {
                like.isChoose = 2;
            } else {
                like.isChoose = 1;
            }
            // Redraws all rows so the check background follows the new flag.
            notifyDataSetChanged();
        });
        if (like.isChoose == 1) {
            favorHolder.itemView.setBackgroundResource(R.mipmap.p_favor_gou);
        } else {
            favorHolder.itemView.setBackground(null);
        }
        favorHolder.content.setText(like.text);
        Glide.with(activity).load(APPCfg.HOST_PIC + like.img).apply(options)
                .transition(new DrawableTransitionOptions().dontTransition())
                .into(favorHolder.imgView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * A null list is ignored and the current items stay; otherwise the contents are replaced, not
     * appended.
     */
    public void addAll(List<Likes.Like> likes) {
        if (likes != null) {
            datas.clear();
            datas.addAll(likes);
            notifyDataSetChanged();
        }
    }

    /**
     * Joins the ids of items whose isChoose is 1 and drops the trailing comma, so choosing ids 3
     * and 7 gives "3,7" and choosing none gives an empty string.
     */
    public String getTags() {
        StringBuilder sb = new StringBuilder();
        for (Likes.Like like : datas) {
            if (like.isChoose == 1) {
                sb.append(like.id);
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private class FavorHolder extends RecyclerView.ViewHolder {
        /**
         * Hides RecyclerView.ViewHolder's itemView but is set to the same view.
         */
        View itemView;
        TextView content;
        ImageView imgView;

        FavorHolder(View view) {
            super(view);
            this.itemView = view;
            this.content = view.findViewById(R.id.content);
            this.imgView = view.findViewById(R.id.img);
        }
    }
}
