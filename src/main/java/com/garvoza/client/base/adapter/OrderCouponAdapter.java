/*
 * Binds order coupons to list rows. Each row shows the coupon's value and category, its valid
 * dates, the days left before expiry, and a check mark when its couponId matches the selected id.
 * The selected id comes from the constructor or from setSelectedId, which only stores it, so rows
 * change only when they are bound again.
 */
package com.garvoza.client.base.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.base.R;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.lib.utils.CommonUtil;

import java.util.Locale;

public class OrderCouponAdapter extends BaseQuickAdapter<OrderCoupons.Coupon,BaseViewHolder>{

    private long selectedId;
    private long currentTime;

    public OrderCouponAdapter(long selectedId,int layoutResId) {
        super(layoutResId);
        // Taken once here, so every row's expiry is measured against the same instant, the
        // adapter's creation, not the moment the row is drawn.
        currentTime = System.currentTimeMillis();
        this.selectedId = selectedId;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public long getSelectedId() {
        return selectedId;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderCoupons.Coupon item) {
        // Type 1 is a discount: a discount of 85 shows 8.5 with 折. Any other type shows the
        // deductible amount with 元.
        if(item.type == 1){
            helper.setText(R.id.couponType,"折")
                    .setText(R.id.couponValue,String.format(Locale.CHINESE,"%.1f",(item.discount / 10f)));
        }else{
            helper.setText(R.id.couponType,"元").setText(R.id.couponValue,String.valueOf(item.deductible));
        }

        if(TextUtils.equals("daijia",item.serviceType)){
            helper.setText(R.id.couponTypeCategory,"代驾券");
        }else{
            helper.setText(R.id.couponTypeCategory,"优惠券");
        }

        // The begin and end times are stored in seconds, so they are scaled to milliseconds before
        // formatting.
        String beginDate = CommonUtil.dateFormat(item.beginTime * 1000L,"yyyy-MM-dd");
        String endDate = CommonUtil.dateFormat(item.endTime * 1000L,"yyyy-MM-dd");
        helper.setText(R.id.time,String.format(Locale.CHINESE,"有效时间 %s 至 %s",beginDate,endDate));

        // Integer division truncates toward zero, so a coupon expiring in under a day shows
        // "0天后过期"; whether it has expired is told by the end time itself.
        int timeLine = (int) ((item.endTime * 1000L - currentTime) / (24 * 60 *60 *1000));
        if(item.endTime * 1000L >= currentTime){
            helper.setText(R.id.timeLine,String.format(Locale.CHINESE,"%d天后过期",timeLine));
        }else{
            helper.setText(R.id.timeLine,"已过期");
        }


        // The selected coupon gets the pay_gou2 image and every other row gets pay_gou, so
        // rebinding a row always resets its mark.
        if(item.couponId == selectedId){
            helper.setImageResource(R.id.coupon_gou,R.mipmap.pay_gou2);
        }else{
            helper.setImageResource(R.id.coupon_gou,R.mipmap.pay_gou);
        }
    }


}
