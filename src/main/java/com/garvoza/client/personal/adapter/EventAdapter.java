/*
 * Loads each activity's centre image from the picture host into its row, using one request
 * configuration shared by all rows.
 */
package com.garvoza.client.personal.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.util.GlideRoundTransform;

public class EventAdapter extends BaseQuickAdapter<Actives.Active, BaseViewHolder> {
    private GlideRoundTransform roundTransform;
    private final RequestOptions options;
    private Activity activity;

    public EventAdapter(Activity activity, int layout) {
        super(layout);
        this.roundTransform = new GlideRoundTransform( 4);
        // Built once and reused for every row: centre-crop, high priority, the same default
        // drawable as placeholder and on error, the GlideRoundTransform created with 4, and
        // automatic disk caching.
        this.options = new RequestOptions().centerCrop()
                .priority(Priority.HIGH)
                .placeholder(R.mipmap.p_default_active)
                .error(R.mipmap.p_default_active)
                .transform(roundTransform)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Actives.Active active) {
        // The row's root view is cast to ImageView, so the item layout must have an ImageView as
        // its root; the transition is disabled so images appear without a fade.
        Glide.with(activity).load(APPCfg.HOST_PIC + active.centerImg).apply(options)
                .transition(new DrawableTransitionOptions().dontTransition())
                .into((ImageView) helper.itemView);
    }
}
