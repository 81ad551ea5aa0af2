/*
 * Lists invoice categories and, on tap, starts each one's Activity with its queryType passed as
 * the queryType extra. CategoryData supplies the label, target class and query type; the list is
 * kept by reference and only read.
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

public class InvoiceCategoryAdapter extends RecyclerView.Adapter {
    private List<CategoryData> dataList;
    private Context context;

    public InvoiceCategoryAdapter(Context context, List<CategoryData> dataList) {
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
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.category.setText(data.categoryName);
        // Set on every bind so the Intent uses this row's class and queryType; the Activity is
        // started from the constructor's Context.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, data.clazz);
            intent.putExtra("queryType",data.queryType);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView category;
        /**
         * Hides the base ViewHolder's itemView but holds the same view.
         */
        private View itemView;

        ViewHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.category);
            this.itemView = itemView;
        }
    }

    /**
     * Holds one row: the label, the target Activity class, and the string forwarded as the
     * queryType extra.
     */
    public static class CategoryData {

        private String categoryName;
        private Class<?> clazz;
        private String queryType;

        public CategoryData(String categoryName, Class<?> clazz,String queryType) {
            this.categoryName = categoryName;
            this.clazz = clazz;
            this.queryType = queryType;
        }
    }
}
