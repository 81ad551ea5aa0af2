/*
 * Lets the user select trip orders for an invoice, keeping a running count and total in a tips
 * view and keeping a select-all CheckBox in step with the rows. Tapping a row toggles its checked
 * flag and its membership in invoiceOrders, while the CheckBox listener selects or clears every
 * row. The limit flag lets code change the CheckBox without its listener touching the rows.
 */
package com.garvoza.client.personal.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.InvoiceTravel;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends BaseQuickAdapter<InvoiceTravel.InvoiceOrder, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the selected orders alongside each order's own checked flag; total and tips read from
     * here.
     */
    private final List<InvoiceTravel.InvoiceOrder> invoiceOrders;
    private TextView tipsView;
    private CheckBox checkBox;
    /**
     * When true, the next onCheckedChanged call is skipped and the flag is reset.
     */
    private boolean limit;

    public InvoiceAdapter(int layout, TextView tipsView, CheckBox checkBox) {
        super(layout);
        this.invoiceOrders = new ArrayList<>();
        this.tipsView = tipsView;
        this.checkBox = checkBox;
        // The CheckBox is dereferenced here, so it must not be null; tipsView may be null.
        this.checkBox.setOnCheckedChangeListener(this);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceTravel.InvoiceOrder invoiceOrder) {
        helper.setText(R.id.time, CommonUtil.dateFormat(invoiceOrder.time*1000L,"MM月dd日 HH:mm"))
                .setText(R.id.money, CommonUtil.d2s(invoiceOrder.money) + "元")
                .setText(R.id.startPlace, invoiceOrder.bookAddress)
                .setText(R.id.endPlace, invoiceOrder.destination)
                .setChecked(R.id.cb, invoiceOrder.checked);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        InvoiceTravel.InvoiceOrder item = (InvoiceTravel.InvoiceOrder) adapter.getItem(position);
        if (null == item){
            return;
        }
        if (item.checked) {
            invoiceOrders.remove(item);
        } else {
            invoiceOrders.add(item);
        }
        adapter.notifyItemChanged(position);
        item.checked = !item.checked;
        showTips();
        boolean checked = checkBox.isChecked();
        // Compares the selection size with getItemCount() minus one. Reaching it while the box is
        // unchecked checks the box, which fires onCheckedChanged without limit and so runs
        // selectAll(true). Dropping below it while the box is checked unchecks the box with limit
        // set, which leaves the other selections alone.
        int count = getItemCount()-1;
        if (invoiceOrders.size() == count&&!checked){
            checkBox.setChecked(true);
        }else if (invoiceOrders.size()<count&&checked){
            limit = true;
            checkBox.setChecked(false);
        }
    }

    private void selectAll(boolean check){
        if (check){
            checkedAll();
        }else {
            unCheckAll();
        }
        showTips();
        notifyDataSetChanged();
    }

    private void checkedAll(){
        List<InvoiceTravel.InvoiceOrder> data = getData();
        invoiceOrders.clear();
        for (InvoiceTravel.InvoiceOrder invoiceOrder : data){
            invoiceOrder.checked = true;
            invoiceOrders.add(invoiceOrder);
        }
    }

    private void unCheckAll(){
        List<InvoiceTravel.InvoiceOrder> data = getData();
        invoiceOrders.clear();
        for (InvoiceTravel.InvoiceOrder invoiceOrder : data){
            invoiceOrder.checked = false;
        }
    }

    /**
     * For example, two selected orders of 12.5 and 30 give "2个行程,共" + d2s(42.5) + "元".
     */
    private String tips() {
        return invoiceOrders.size() + "个行程,共"+CommonUtil.d2s(total())+"元";
    }

    public double total(){
        double total = 0;
        for (InvoiceTravel.InvoiceOrder order: invoiceOrders){
            total +=order.money;
        }
        return total;
    }

    private void showTips() {
        if (null != tipsView) {
            tipsView.setText(tips());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!limit){
            selectAll(isChecked);
        }
        limit = false;
    }

    /**
     * Unchecks the CheckBox with limit set, so selectAll does not run and the item flags and
     * invoiceOrders stay as they are.
     */
    public void cancelAllState(){
        if (null!=checkBox&&checkBox.isChecked()){
            limit = true;
            checkBox.setChecked(false);
        }
    }
}
