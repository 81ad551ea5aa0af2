/*
 * Lists named entries, each tied to an Activity class, and starts that Activity when its row is
 * tapped. The caller supplies CategoryData pairs of display name and target class; the adapter
 * keeps the list by reference and only reads it.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.personal.R;

import java.util.List;

public  class HelpCategoryAdapter extends RecyclerView.Adapter{
    private List<CategoryData> dataList;
    private Context context;

    public HelpCategoryAdapter(Context context, List<CategoryData> dataList){
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.p_itme_invoice_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryData data = dataList.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.category.setText(data.categoryName);
        // Started from the Context given to the constructor, with no extras; the listener is set
        // on every bind so it targets the row's current entry.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, data.clazz);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView category;
        private View itemView;
        ViewHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.category);
            this.itemView = itemView;
        }
    }

    /**
     * Holds one row: the label text and the Activity class the Intent targets.
     */
    public static class CategoryData{

        private String categoryName;
        private Class<?> clazz;

        public CategoryData(String categoryName, Class<?> clazz) {
            this.categoryName = categoryName;
            this.clazz = clazz;
        }
    }
}
