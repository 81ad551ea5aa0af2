/*
 * Lists article titles and opens HtmlActivity for the tapped article, passing its id as ad_id and
 * its title as title. Each holder stores the position it was bound to, and a click listener set
 * once per holder looks the article up by that position in the shared list.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.activity.HtmlActivity;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.Articles;

import java.util.List;

public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.HelpListHolder> {

    private List<Articles.Article> articleList;
    private Context context;

    public HelpListAdapter(Context context,List<Articles.Article> articleList) {
        this.articleList = articleList;
        this.context = context;
    }

    @Override
    public HelpListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.p_itme_title, parent, false);
        return new HelpListHolder(view);
    }

    @Override
    public void onBindViewHolder(HelpListHolder holder, int position) {
        holder.bind(position, articleList.get(position));
    }

    @Override
    public int getItemCount() {
        return articleList == null ? 0 : articleList.size();
    }

    class HelpListHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private int mPosition;

        HelpListHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);

            // Registered once when the holder is created, this listener reads mPosition at click
            // time, so it follows whichever row bind last assigned to this holder.
            view.setOnClickListener(v -> {
                Articles.Article data = articleList.get(mPosition);
                Intent intent = new Intent(context,HtmlActivity.class);
                intent.putExtra("ad_id",data.id);
                intent.putExtra("title",data.title);
                context.startActivity(intent);
            });
        }

        private void bind(int position, Articles.Article data){
            // This must be updated on every bind, or a recycled holder would open the article of
            // the row it showed before.
            mPosition = position;
            tvTitle.setText(data.title);
        }
    }
}
