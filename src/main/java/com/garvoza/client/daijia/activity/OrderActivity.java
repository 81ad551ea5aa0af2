/*
 * The presenter is built in getPresenter from the "orders" id array and wired to an OrderModel.
 * initOnCreate then starts it and selects order 0. The presenter answers through the OView
 * callbacks: showOrder fills the panel, showLine and showTrack draw the planned route and the
 * driven track, showEmployeePoint moves the driver, and initBottomTab builds the tabs. mMap stays
 * null until the first onResume, and every map callback returns early before then. mOrder and
 * routeOrderId tie the map to the order on screen.
 */
package com.garvoza.client.daijia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.pojo.Pathway;
import com.garvoza.client.base.pojo.RunningInfo;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.OrderContract;
import com.garvoza.client.daijia.model.OrderModel;
import com.garvoza.client.daijia.overlay.MoveOverlay;
import com.garvoza.client.daijia.overlay.RunLineOverlay;
import com.garvoza.client.daijia.overlay.TrackOverlay;
import com.garvoza.client.daijia.presenter.OrderPresenter;
import com.garvoza.client.daijia.view.EvaluateDialog;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.utils.UIDisplayHelper;
import com.garvoza.client.pay.FeeDetailsView;
import com.garvoza.client.pay.FeeRuleView;
import com.garvoza.client.pay.PayOrderDialog;
import com.zendavo.api.maps.XCameraUpdateFactory;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.XMapOptions;
import com.zendavo.api.maps.XMapSupportFragment;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.services.route.XDrivePath;

import java.util.List;

/**
 * 订单详情: the orders passed in "orders" (one tab each when there are several), the current one's
 * status panel, and on its map the planned route, the driver moving on it and, once billed, the
 * driven track.
 */
@Route(path = "/daijia/OrderActivity")
public class OrderActivity extends BaseActivity implements OrderContract.OView {

    /**
     * Passed to PayOrderDialog and checked in onActivityResult, so only this dialog's result
     * triggers a refresh.
     */
    private static final int REQUEST_PAY = 100;

    private OrderContract.Presenter mPresenter;
    private XMapSupportFragment xFragment;
    private XMap mMap;
    private RunLineOverlay lineOverlay;
    private TrackOverlay trackOverlay;
    private MoveOverlay moveOverlay;
    private XMarker mLocMarker;
    /**
     * The order on screen; the route is planned once per order.
     */
    private Order mOrder;
    /**
     * Id of the order whose route was last requested; 0 after clearMap. Example: showOrder for
     * order 7 at status 10 plans the route once, and a later showOrder for order 7 at status 20
     * skips planning.
     */
    private long routeOrderId;

    private TabLayout orderTabs;
    private TextView status;
    private TextView running;
    private View driverGroup;
    private ImageView avatar;
    private TextView driverName;
    private TextView driverScore;
    private TextView startAddress;
    private TextView endAddress;
    private View feeGroup;
    private TextView fee;
    private TextView rated;
    private View callCompany;
    private View cancelOrder;
    private View pay;
    private View evaluate;

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_activity_order;
    }

    @Override
    protected BasePresenter getPresenter() {
        // May be null if the extra is missing; the presenter receives it as it is.
        long[] orders = getIntent().getLongArrayExtra("orders");
        mPresenter = new OrderPresenter(this, orders);
        mPresenter.setMV(new OrderModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.dj_order));
        initMap();
        initViews();
        // Views are looked up before the presenter starts, since showOrder and initBottomTab write
        // to these fields.
        mPresenter.init();
        mPresenter.switchOrder(0);
    }

    private void initMap() {
        XMapOptions options = new XMapOptions()
                .setCompass(false)
                .setTiltGestures(false)
                .setScaleControls(false)
                .setRotateGestures(false)
                .setZoomControls(false)
                .setMapType(XMap.MAP_TYPE_NORMAL);
        xFragment = LBS.getMapFactory().getMapFragment(options);
        // commit() runs the transaction later, so the map cannot be read here.
        getSupportFragmentManager().beginTransaction().add(R.id.mapGroup, xFragment.getFragment()).commit();
    }

    private void initViews() {
        orderTabs = findViewById(R.id.orderTabs);
        status = findViewById(R.id.status);
        running = findViewById(R.id.running);
        driverGroup = findViewById(R.id.driverGroup);
        avatar = findViewById(R.id.avatar);
        driverName = findViewById(R.id.driverName);
        driverScore = findViewById(R.id.driverScore);
        startAddress = findViewById(R.id.startAddress);
        endAddress = findViewById(R.id.endAddress);
        feeGroup = findViewById(R.id.feeGroup);
        fee = findViewById(R.id.fee);
        rated = findViewById(R.id.rated);
        callCompany = findViewById(R.id.callCompany);
        cancelOrder = findViewById(R.id.cancelOrder);
        pay = findViewById(R.id.pay);
        evaluate = findViewById(R.id.evaluate);

        findViewById(R.id.loc).setOnClickListener(v -> mPresenter.loc());
        avatar.setOnClickListener(v -> startActivity(new Intent(this, DriverDetailsActivity.class)));
        driverName.setOnClickListener(v -> startActivity(new Intent(this, DriverDetailsActivity.class)));
        // The click handlers read mOrder at tap time, so they act on whichever order is shown
        // then.
        findViewById(R.id.callDriver).setOnClickListener(v -> SysUtil.callPhone(this, mOrder.phone));
        callCompany.setOnClickListener(v -> SysUtil.callPhone(this, mOrder.companyPhone));
        cancelOrder.setOnClickListener(v -> {
            Intent intent = new Intent(this, CancelOrderActivity.class);
            intent.putExtra("order_id", mOrder.id);
            startActivity(intent);
        });
        // Pays realFee, while the fee detail shows totalFee; the result returns to
        // onActivityResult with REQUEST_PAY.
        pay.setOnClickListener(v -> new PayOrderDialog.Builder(this)
                .orderId(mOrder.id)
                .amount(mOrder.realFee)
                .detailItem(mPresenter.getDetailItems())
                .rule(mPresenter.getRule())
                .requestCode(REQUEST_PAY)
                .create().show());
        findViewById(R.id.feeDetail).setOnClickListener(v -> new FeeDetailsView.Builder(this)
                .detailItem(mPresenter.getDetailItems())
                .rule(mPresenter.getRule())
                .amount(mOrder.totalFee)
                .create().show());
        findViewById(R.id.feeRule).setOnClickListener(v -> new FeeRuleView.Builder(this)
                .rule(mPresenter.getRule())
                .create().show());
        evaluate.setOnClickListener(v -> {
            EvaluateDialog dialog = new EvaluateDialog();
            Bundle args = new Bundle();
            // The dialog is told which order it rates through its arguments.
            args.putLong("order_id", mOrder.id);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "evaluate");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on the home screen, the map exists only once the map fragment has its view.
        if (mMap == null) {
            mMap = xFragment.getMap();
            // The built-in location layer is off; moveLocation draws its own marker instead.
            mMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Order pushes are dropped while the app is in the background, so a screen coming back shows
     * the order as it is now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mPresenter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment refreshes the order; a cancelled or failed payment leaves the
        // screen as it is.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK && data != null
                && "success".equals(data.getStringExtra("pay_result"))) {
            mPresenter.refresh();
        }
    }

    @Override
    public void showOrder(Order data) {
        if (data == null) return;
        // Only a different order id clears the map. Updates for the same order keep its route,
        // track and driver marker.
        if (mOrder == null || mOrder.id != data.id) {
            clearMap();
        }
        mOrder = data;
        status.setText(data.getStatusStr());
        startAddress.setText(data.bookAddress);
        endAddress.setText(data.destination);
        // With no destination, the end address line is hidden.
        endAddress.setVisibility(TextUtils.isEmpty(data.destination) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(data.employName)) {
            driverGroup.setVisibility(View.GONE);
        } else {
            driverGroup.setVisibility(View.VISIBLE);
            driverName.setText(data.employName);
            driverScore.setText(getString(R.string.dj_driver_score, data.score, data.totalOrders));
            // The avatar value is appended to the picture host; the default head shows while
            // loading and on error.
            Glide.with(this).load(APPCfg.HOST_PIC + data.avatar)
                    .apply(new RequestOptions().placeholder(R.mipmap.dj_driver_head).error(R.mipmap.dj_driver_head))
                    .into(avatar);
        }
        callCompany.setVisibility(TextUtils.isEmpty(data.companyPhone) ? View.GONE : View.VISIBLE);

        // Before billing (30) the order can still be left while no drive has begun (25); from
        // billing on it shows its fee, is paid at 30, rated at 35, and shows its rating at 40.
        boolean billed = data.status >= 30 && data.status != 45;
        cancelOrder.setVisibility(data.status < 25 ? View.VISIBLE : View.GONE);
        feeGroup.setVisibility(billed ? View.VISIBLE : View.GONE);
        // The fee text is set in every case; feeGroup decides whether it is seen.
        fee.setText(getString(R.string.dj_order_fee, data.totalFee));
        pay.setVisibility(data.status == 30 ? View.VISIBLE : View.GONE);
        evaluate.setVisibility(data.status == 35 ? View.VISIBLE : View.GONE);
        if (data.status == 40) {
            rated.setVisibility(View.VISIBLE);
            // The int cast drops any fraction of the score.
            rated.setText(getString(R.string.dj_rated, (int) data.orderScore,
                    joinRate(data.rateSign, data.rateContent)));
        } else {
            rated.setVisibility(View.GONE);
        }

        if (data.status >= 30) {
            // The presenter now draws the driven track instead.
            running.setVisibility(View.GONE);
            // The planned line goes, but an existing track is kept.
            if (lineOverlay != null) {
                lineOverlay.removeFromMap();
            }
            if (moveOverlay != null) {
                moveOverlay.destroy();
                moveOverlay = null;
            }
        } else if (routeOrderId != data.id) {
            routeOrderId = data.id;
            LatLng start = new LatLng(data.bookLat, data.bookLng);
            // A destination counts as missing if either coordinate is 0. The camera then only
            // centres on the pick-up point at zoom 15.
            if (data.destinationLat != 0 && data.destinationLng != 0) {
                mPresenter.calculateRoute(start, new LatLng(data.destinationLat, data.destinationLng));
            } else if (mMap != null) {
                mMap.animateCamera(XCameraUpdateFactory.newLatLngZoom(start, 15f));
            }
        }
    }

    /**
     * Examples: tags "A" with content "B" gives "A B"; empty tags with null content gives ""; tags
     * "A" with empty content gives "A".
     */
    private static String joinRate(String tags, String content) {
        if (TextUtils.isEmpty(tags)) return content == null ? "" : content;
        if (TextUtils.isEmpty(content)) return tags;
        return tags + " " + content;
    }

    /**
     * Another order is shown: the previous one's lines and driver go.
     */
    private void clearMap() {
        // Reset so the next order's route is planned even if showOrder runs again.
        routeOrderId = 0;
        running.setVisibility(View.GONE);
        if (lineOverlay != null) {
            lineOverlay.removeFromMap();
        }
        if (trackOverlay != null) {
            trackOverlay.removeFromMap();
        }
        if (moveOverlay != null) {
            moveOverlay.destroy();
            moveOverlay = null;
        }
    }

    private int mapPadding() {
        // 48 dp on each side keeps lines and tracks off the map's edges when zooming to them.
        return UIDisplayHelper.dp2px(this, 48);
    }

    @Override
    public void showLine(XDrivePath path) {
        // Before onResume there is no map, and the path is dropped.
        if (mMap == null || path == null) return;
        if (lineOverlay == null) {
            lineOverlay = new RunLineOverlay(mMap);
        }
        // The overlay is reused across calls, so the previous line is removed before the new path
        // is set.
        lineOverlay.removeFromMap();
        int padding = mapPadding();
        lineOverlay.setPath(path)
                .setPaddingLeft(padding)
                .setPaddingRight(padding)
                .setPaddingTop(padding)
                .setPaddingBottom(padding);
        lineOverlay.addToMap();
        // Fits the camera to the path inside the padding.
        lineOverlay.zoomToSpan();
    }

    @Override
    public void initBottomTab(int count) {
        // The presenter passes the number of orders: one tab each, the first one shown.
        orderTabs.setVisibility(View.VISIBLE);
        // Clearing first means a repeated call rebuilds the tabs instead of appending to them.
        // Labels count from 1, so tab 0 reads as order 1.
        orderTabs.removeAllTabs();
        for (int i = 0; i < count; i++) {
            orderTabs.addTab(orderTabs.newTab().setText(getString(R.string.dj_order_tab, i + 1)));
        }
        orderTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The 0-based tab position is the order index, the same index that initOnCreate
                // passes as 0.
                mPresenter.switchOrder(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void showTrack(List<Pathway.Point> data) {
        if (mMap == null) return;
        if (lineOverlay != null) {
            // The driven track replaces the planned line.
            lineOverlay.removeFromMap();
        }
        if (trackOverlay == null) {
            trackOverlay = new TrackOverlay(mMap);
        }
        // Clears the previous track before the new points are set.
        trackOverlay.removeFromMap();
        int padding = mapPadding();
        trackOverlay.setPath(data)
                .setPaddingLeft(padding)
                .setPaddingRight(padding)
                .setPaddingTop(padding)
                .setPaddingBottom(padding);
        trackOverlay.addToMap();
        trackOverlay.zoomToSpan();
    }

    @Override
    public void showEmployeePoint(RunningInfo runningInfo) {
        // The push names its order: only the driver of the order on screen is followed.
        if (mMap == null || mOrder == null || (long) runningInfo.orderid != mOrder.id) return;
        if (moveOverlay == null) {
            // Created on the first push for the order and destroyed by clearMap or once the status
            // reaches 30.
            moveOverlay = new MoveOverlay(this, mMap);
        }
        moveOverlay.update(runningInfo);
        running.setVisibility(View.VISIBLE);
        // Shows mileage, driving time and amount from the same push.
        running.setText(getString(R.string.dj_running, runningInfo.mileges, runningInfo.drivertime,
                runningInfo.totalamount));
    }

    @Override
    public void moveLocation(double lat, double lng) {
        if (mMap == null) return;
        LatLng latLng = new LatLng(lat, lng);
        // The marker is created on the first call and moved afterwards; the camera follows it at
        // zoom 15.
        if (mLocMarker == null) {
            XMarkerOptions option = new XMarkerOptions();
            option.icon(LBS.getBitmapDescriptorFactory().fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.dj_location)));
            option.anchor(0.5f, 0.5f);
            option.position(latLng);
            mLocMarker = mMap.addMarker(option);
        } else {
            mLocMarker.setPosition(latLng);
        }
        mMap.animateCamera(XCameraUpdateFactory.newLatLngZoom(latLng, 15f));
    }

    @Override
    protected void onDestroy() {
        // The driver overlay and location marker are released before the activity goes.
        if (moveOverlay != null) {
            moveOverlay.destroy();
        }
        if (mLocMarker != null) {
            mLocMarker.destroy();
        }
        super.onDestroy();
    }
}
