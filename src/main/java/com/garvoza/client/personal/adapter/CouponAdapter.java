/*
 * Fills a coupon row with its value and unit, a category label, the validity range, and a
 * countdown to expiry measured against a clock read once when the adapter is built.
 */
package com.garvoza.client.personal.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.pojo.Coupons;

import java.util.Locale;

public class CouponAdapter extends BaseQuickAdapter<Coupons.Coupon, BaseViewHolder> {
    /**
     * This is read once at construction, so every row counts its remaining days from when the
     * adapter was created, not from when the row is bound.
     */
    private long currentTime = System.currentTimeMillis();

    public CouponAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupons.Coupon coupon) {
        // Type 1 is a discount, shown as discount divided by 10 to one decimal, so 85 shows as 8.5
        // with 折; any other type shows deductible with 元.
        if (coupon.type == 1) {
            helper.setText(R.id.couponType, "折").
                    setText(R.id.couponValue, String.format(Locale.CHINESE, "%.1f", coupon.discount / 10.0f));
        } else {
            helper.setText(R.id.couponType, "元").
                    setText(R.id.couponValue, String.valueOf(coupon.deductible));
        }

        if (TextUtils.equals("daijia", coupon.serviceType)) {
            helper.setText(R.id.couponTypeCategory, "代驾券");
        } else {
            helper.setText(R.id.couponTypeCategory, "优惠券");
        }

        String startTime = CommonUtil.dateFormat(coupon.beginTime * 1000L,"yyyy-MM-dd");
        String endTime = CommonUtil.dateFormat(coupon.endTime * 1000L,"yyyy-MM-dd");
        helper.setText(R.id.time, String.format(Locale.CHINESE, "有效时间 %s 至 %s", startTime, endTime));
        //剩余的天数
        int days = (int) ((coupon.endTime * 1000L - currentTime) / (1000 * 60 * 60 * 24));
        if (coupon.endTime * 1000L >= currentTime) {
            helper.setText(R.id.timeLine, String.format(Locale.CHINESE, "%d天后过期", days));
        } else {
            helper.setText(R.id.timeLine, "已过期");
        }
    }
}
