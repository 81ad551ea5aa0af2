/*
 * Displays business types as a three-column grid in a bottom-sheet dialog and reports a tapped
 * item to a registered listener. The constructor builds the sheet only for a non-null context and
 * a non-empty list; otherwise show and dismiss do nothing. show marks one position as selected and
 * redraws the grid. A tap on a cell passes the cell's item and position to the listener, then
 * closes the sheet.
 */
package com.garvoza.client.daijia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.base.view.GridDecoration;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.pojo.DJBusiness;

import java.util.List;

public class DJBusinessDialog {

    private BottomSheetDialog bottomDialog;
    private DJBusinessAdapter moreAdapter;
    private List<DJBusiness.Item> items;
    private OnClickBusinessListener listener;
    private View mView;

    @SuppressLint("InflateParams")
    public DJBusinessDialog(Context context, List<DJBusiness.Item> items) {
        // Returns early, leaving the dialog, view and adapter null, which is what show checks
        // before doing anything.
        if (context == null || items == null || items.size() <= 0) {
            return;
        }
        this.items = items;

        mView = LayoutInflater.from(context).inflate(R.layout.dj_dialog_business, null);
        mView.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        RecyclerView rvBusiness = mView.findViewById(R.id.rv);

        rvBusiness.setLayoutManager(new GridLayoutManager(context, 3));
        rvBusiness.addItemDecoration(new GridDecoration(context));
        moreAdapter = new DJBusinessAdapter();
        rvBusiness.setAdapter(moreAdapter);

        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(mView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }

    public void show(int selectedPosition) {
        if (bottomDialog == null || mView == null || moreAdapter == null) return;
        // The inflated view's parent is the bottom-sheet container, which exists only after
        // setContentView, so the behavior is taken here rather than in the constructor.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) mView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setHideable(false);
        bottomDialog.show();

        // The selection is set after show, and notifyDataSetChanged rebinds every cell so the
        // background highlight moves.
        moreAdapter.setSelectedPosition(selectedPosition);
        moreAdapter.notifyDataSetChanged();
    }

    public void dismiss() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    private class DJBusinessAdapter extends RecyclerView.Adapter {
        /**
         * Icons by position: positions outside 0–8 fall back to the first icon.
         */
        private int[] pics = new int[]{R.mipmap.dj_type1, R.mipmap.dj_type2, R.mipmap.dj_type3, R.mipmap.dj_type4,
                R.mipmap.dj_type5, R.mipmap.dj_type6, R.mipmap.dj_type7, R.mipmap.dj_type8, R.mipmap.dj_type9};
        private int mSelectedPosition = 0;//默认选中

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_item_business, parent, false);
            return new DJHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((DJHolder) holder).bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private void setSelectedPosition(int selectedPosition) {
            this.mSelectedPosition = selectedPosition;
        }

        private class DJHolder extends RecyclerView.ViewHolder {
            private ImageView imvType;
            private TextView tvName;
            /**
             * Adapter position stored by bind, so the click listener created once in the
             * constructor reports the item the recycled holder currently shows.
             */
            private int mPosition;
            private View itemView;

            DJHolder(View itemView) {
                super(itemView);
                imvType = itemView.findViewById(R.id.imv_type);
                tvName = itemView.findViewById(R.id.tv_name);
                this.itemView = itemView;
                itemView.setOnClickListener((v) -> {
                    // The sheet closes even when no listener is set.
                    if (items != null && listener != null) {
                        listener.onClickBusiness(items.get(mPosition), mPosition);
                    }
                    dismiss();
                });
            }

            private void bind(int position, DJBusiness.Item item) {
                this.mPosition = position;
                tvName.setText(item.textName);

                int picIndex = position;
                // For example, position 10 uses icon index 0, because only nine icons exist.
                if (picIndex < 0 || picIndex >= 9) picIndex = 0;
                imvType.setImageResource(pics[picIndex]);

                // The selected cell gets a light grey background and all others white; the
                // background is reset in both branches because holders are recycled.
                if (position == mSelectedPosition) {
                    itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

    public void setOnClickBusinessListener(OnClickBusinessListener listener) {
        this.listener = listener;
    }

    public interface OnClickBusinessListener {
        void onClickBusiness(DJBusiness.Item item, int selectedPosition);
    }
}
