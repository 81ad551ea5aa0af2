/*
 * Runs the home screen: a map fragment underneath, a business fragment on top, a side drawer with
 * account links and a message banner. initOnCreate wires the event bus, map, views and first
 * fragment, then asks MapPresenter for the company serving the saved city. The presenter answers
 * through the MapContract.View callbacks such as initBusiness, resetBusiness, showNearEmployee and
 * geoFromResult. Camera movements drive a pin animation and reverse geocoding, whose result goes
 * to the fragment when it is a SiteObserver. The isBackground flag, set after state is saved and
 * cleared in onPostResume, holds back dialogs and business switches while the activity is not in
 * the foreground.
 */
package com.garvoza.client.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garvoza.client.address.activity.CompanyActivity;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.event.XInfoEvent;
import com.garvoza.client.base.event.XLoginEvent;
import com.garvoza.client.base.iview.AbsBusinessFragment;
import com.garvoza.client.base.iview.IMainView;
import com.garvoza.client.base.iview.SiteObserver;
import com.garvoza.client.base.model.MapModel;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.Employee;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.pojo.XEventNotice;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.push.XPushManger;
import com.garvoza.client.base.service.InfoService;
import com.garvoza.client.base.util.Ader;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.base.util.SensorEventHelper;
import com.garvoza.client.base.view.EmployeeOverlay;
import com.garvoza.client.base.view.RunOrderDialog;
import com.garvoza.client.base.view.TipBusinessDialog;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.lbs.overlay.DrivingRouteOverlay;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.MsgView;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.login.view.LoginDialog;
import com.zendavo.api.maps.XCameraUpdateFactory;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.XMapOptions;
import com.zendavo.api.maps.XMapSupportFragment;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XCameraPosition;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.maps.model.XMarkerOptions;
import com.zendavo.api.services.route.XDrivePath;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MapContract.View, IMainView, XMap.OnCameraChangeListener {
    /**
     * Request codes told apart in onActivityResult: login refreshes the account, city switch
     * reloads the company.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_SWITCH_CITY = 2;
    private SharedPreferences mSp;
    private TextView mCityName;
    private MapPresenter mPresenter;
    private BaseFragment mFragment;
    private EmployeeOverlay employeeOverlay;
    private TextView employeeNumber;
    private MultiStateView stateView;
    private TextView userName;
    private TextView phone;
    private CircleImageView userHead;
    /**
     * True from the first onCameraChange of a movement until its onCameraChangeFinish, so the pin
     * raise and beginFromChange happen once per movement, not once per frame.
     */
    private boolean isPointStart;
    private View pointLine;
    private View pointerContainer;
    private DrawerLayout drawer;
    private MsgView msgView;
    private View appLayout;
    private DrivingRouteOverlay lineOverlay;
    /**
     * Set by moveWithoutCameraChange so a programmatic pan skips the pin animation and geocoding;
     * onCameraChangeFinish consumes and clears it.
     */
    private boolean lockCamera;
    // Businesses received while in background, applied once the activity resumes
    private List<Company.Business> pendingBusinesses = new ArrayList<>();
    /**
     * Set in onSaveInstanceState and cleared in onPostResume; while true, business updates are
     * queued and the running-order dialog is dropped.
     */
    private boolean isBackground;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the subscriber methods below all run on
        // the main thread.
        EventBus.getDefault().register(this);
        mSp = Dao.instance().getPreferences();
        initMap();
        initViews();
        initDaiJiaFragment();
        // Either code may be null when no location was ever saved; the presenter answers through
        // initBusiness or resetBusiness.
        mPresenter.getCompany(mSp.getString("lbs_citycode", null), mSp.getString("lbs_adcode", null));
    }

    private void initDaiJiaFragment() {
        // The fragment is created from its class name, and showFirstFragment returns the fragment
        // now shown, which becomes mFragment for back handling, business updates and site
        // callbacks.
        BaseFragment djFragment = EM.newInstanceFragment("com.garvoza.client.daijia.fragment.MapFragment");
        mFragment = EM.showFirstFragment(R.id.fragmentGroup, "daijia", getSupportFragmentManager(), mFragment, djFragment);
    }

    private void initMap() {
        XMapOptions options = new XMapOptions()
                .setCompass(false)
                .setTiltGestures(false)
                .setScaleControls(false)
                .setRotateGestures(false)
                .setZoomControls(false)
                .setMapType(1);
        xFragment = LBS.getMapFactory().getMapFragment(options);
        // Only the fragment is added here; its map object is fetched in onResume, once the
        // fragment exists.
        getSupportFragmentManager().beginTransaction().add(R.id.mapGroup, xFragment.getFragment()).commit();
        mSensorHelper = new SensorEventHelper(this);
        // Unregistered in onDestroy; it gets the location marker later, when setLocMarker first
        // creates it.
        mSensorHelper.registerSensorListener();
    }

    private XMapSupportFragment xFragment;

    @Override
    protected void onResume() {
        super.onResume();
        // First resume after creation: fetch the map, listen to the camera, then centre on the
        // last saved fix. Later resumes only ask the presenter to move if needed.
        if (mMap == null) {
            mMap = xFragment.getMap();
            mMap.setOnCameraChangeListener(this);
            mMap.setMyLocationEnabled(false);
            // The fix is stored as floats and a missing key reads as 0; moveLocation ignores a
            // zero coordinate, so on a first launch the camera stays put while geoFrom and saveLL
            // still receive (0, 0).
            double lat = mSp.getFloat("lbs_lat", 0);
            double lng = mSp.getFloat("lbs_lng", 0);
            mPresenter.geoFrom(lat, lng);
            moveLocation(lat, lng);
            mPresenter.saveLL(lat, lng);
        } else {
            mPresenter.moveLocIfNecessary();
        }
    }

    private XMap mMap;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_main;
    }

    private void initViews() {
        employeeNumber = findViewById(R.id.employeeNumber);
        appLayout = findViewById(R.id.appLayout);
        pointerContainer = findViewById(R.id.pointerContainer);
        pointLine = pointerContainer.findViewById(R.id.centerLine);
        stateView = findViewById(R.id.stateView);
        // Stays loading until showNearEmployee reports drivers.
        stateView.setStatus(MultiStateView.STATE_LOADING);
        guideView = findViewById(R.id.guideView);
        msgView = findViewById(R.id.msgView);
        // Signed out, the banner opens the login dialog; signed in, it opens the messages screen
        // and closes itself 2 seconds later.
        msgView.setOnClickListener(v -> {
            if (!EM.isLogin()) {
                toLogin();
                return;
            }
            ARouter.getInstance().build("/personal/MessageActivity").navigation();
            msgView.postDelayed(() -> msgView.close(), 2000);
        });
        drawer = findViewById(R.id.drawer);
        // Locked closed so a swipe cannot open it; btnUser opens it for signed-in users, the
        // listener unlocks it while open so it can be swiped shut, and relocks it on close.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
        userName = findViewById(R.id.userName);
        phone = findViewById(R.id.tvPhone);

        userHead = findViewById(R.id.userHead);
        userHead.setOnClickListener(v -> ARouter.getInstance().build("/personal/PersonActivity").navigation());

        findViewById(R.id.btnUser).setOnClickListener(v -> {
            if (!EM.isLogin()) {
                toLogin();
                return;
            }
            if (!drawer.isDrawerOpen(Gravity.START)) {
                drawer.openDrawer(Gravity.START);
            }
        });
        findViewById(R.id.imvEvent).setOnClickListener(v -> {
            if (!EM.isLogin()) {
                toLogin();
                return;
            }
            ARouter.getInstance().build("/personal/AdActivity").navigation();
        });
        mCityName = findViewById(R.id.cityName);
        mCityName.setText(mSp.getString("lbs_cityname", null));
        mCityName.setOnClickListener(v -> {
            Intent intent = new Intent(this, CompanyActivity.class);
            // The chosen city comes back in onActivityResult under REQUEST_SWITCH_CITY.
            startActivityForResult(intent, REQUEST_SWITCH_CITY);
        });
        findViewById(R.id.wallet).setOnClickListener(v -> ARouter.getInstance().build("/personal/WalletActivity").navigation());
        findViewById(R.id.setup).setOnClickListener(v -> {
            drawer.closeDrawer(Gravity.START);
            ARouter.getInstance().build("/personal/SetupActivity").navigation();
        });
        findViewById(R.id.travel).setOnClickListener(v -> ARouter.getInstance().build("/personal/TravelActivity").navigation());
        findViewById(R.id.message).setOnClickListener(v -> ARouter.getInstance().build("/personal/MessageActivity").navigation());
        findViewById(R.id.favor).setOnClickListener(v -> ARouter.getInstance().build("/personal/FavorActivity").navigation());
        findViewById(R.id.recommend).setOnClickListener(v -> ARouter.getInstance().build("/personal/RecommendActivity").navigation());
        updateInfo();
    }

    private void updateInfo() {
        // Signed out, the drawer header keeps whatever it showed before; signed in, push is
        // initialised again on every call.
        if (!EM.isLogin()) return;
        XPushManger.getInstance().initializePush(this);
        mCityName.setText(mSp.getString("lbs_cityname", null));
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.base_default_head)
                .placeholder(R.mipmap.base_default_head)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this)
                .load(mSp.getString("avatar", null))
                .apply(options)
                .transition(new DrawableTransitionOptions().dontTransition())
                .into(userHead);
        userName.setText(mSp.getString("name", null));

        // Mask the middle digits of the phone number
        String p = mSp.getString("phone", null);
        if (!TextUtils.isEmpty(p)) {
            // For example "13812345678" becomes "138****5678": the first three and last four
            // characters are kept.
            p = p.substring(0, 3) + "****" + p.substring(p.length() - 4, p.length());
        } else {
            // An empty string is turned into null, which clears the label.
            p = null;
        }
        phone.setText(p);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUser(XInfoEvent event) {
        updateInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(XLoginEvent event) {
        // Any XLoginEvent posted elsewhere brings up the same login dialog as the buttons.
        toLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(XEventNotice event) {
        if (event == null) return;
        mPresenter.queryNoticeById(event.id);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Kept in mPresenter as well, because the activity calls MapPresenter methods directly
        // throughout.
        mPresenter = new MapPresenter(this);
        mPresenter.setMV(new MapModel(), this);
        return mPresenter;
    }

    @Override
    public View getAppBarLayout() {
        return appLayout;
    }

    @Override
    public void showLine(Site fromAddress, Site toAddress, XDrivePath path, int left, int right, int top, int bottom) {
        // The centre pin and driver markers are hidden while a route is shown. One route overlay
        // is reused, and its old line is removed before the new one is drawn and fitted within the
        // given padding.
        pointerContainer.setVisibility(View.INVISIBLE);
        if (employeeOverlay != null) {
            employeeOverlay.removeFromMap();
        }
        if (lineOverlay == null) {
            lineOverlay = new DrivingRouteOverlay(mMap);
        }
        lineOverlay.removeFromMap();
        lineOverlay.setStart(new LatLng(fromAddress.lat, fromAddress.lng))
                .setEnd(new LatLng(toAddress.lat, toAddress.lng))
                .setPaddingLeft(left)
                .setPaddingRight(right)
                .setPaddingBottom(bottom)
                .setPaddingTop(top)
                .setPath(path);
        lineOverlay.addToMap();
        lineOverlay.zoomToSpan();
    }

    @Override
    public void resetMap() {
        // Shows the pin again and removes the route; driver markers come back only with the next
        // showNearEmployee.
        pointerContainer.setVisibility(View.VISIBLE);
        if (lineOverlay != null) {
            lineOverlay.removeFromMap();
        }
    }

    @Override
    public void clearMap() {
        pointerContainer.setVisibility(View.INVISIBLE);
        if (employeeOverlay != null) {
            employeeOverlay.removeFromMap();
        }
    }

    @Override
    public void startLocation() {
        mPresenter.loc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once state is saved, showing a DialogFragment can throw IllegalStateException, so the
        // callbacks that show dialogs or switch businesses check this flag first.
        isBackground = true;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: guide overlay, then the fragment's own handling, then
        // the open drawer; only then does the activity close.
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            return;
        }
        boolean isInterrupt = mFragment != null && mFragment.onKeyBack();
        if (isInterrupt) return;
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initBusiness(List<Company.Business> businessList) {
        // Only the first business is used, and a missing class name on it counts as no business,
        // which shows the tip dialog.
        if (businessList == null || businessList.isEmpty()) {
            showNoBusiness();
            return;
        }
        if (businessList.get(0).clazzName == null) {
            showNoBusiness();
            return;
        }
        pendingBusinesses.clear();
        pendingBusinesses.addAll(businessList);
        // In the background the list stays queued for onPostResume.
        if (isBackground) return;
        setBusiness();
    }

    private void setBusiness() {
        // Only the first entry is applied, and the queue is emptied so a later onPostResume does
        // not apply it again.
        if (pendingBusinesses.isEmpty()) return;
        Company.Business business = pendingBusinesses.get(0);
        if (mFragment != null && mFragment instanceof AbsBusinessFragment) {
            ((AbsBusinessFragment) mFragment).updateBusiness(business);
        }
        pendingBusinesses.clear();
    }

    @Override
    public void resetBusiness(Company company) {
        if (isBackground) return;
        if (company == null || company.info == null) return;
        // If the saved city name contains the label's text, the device is relocated; otherwise the
        // camera goes to the company's coordinates. For example, saved "Hangzhou City" with label
        // "Hangzhou" calls loc(). An empty label is contained in any name.
        String currentCity = mCityName.getText().toString();
        String cityName = mSp.getString("lbs_cityname", null);
        if (cityName != null && cityName.contains(currentCity)) {
            mPresenter.loc();
        } else {
            moveLocation(company.info.latitude, company.info.longitude);
        }
        if (company.businessList == null || company.businessList.isEmpty()) {
            showNoBusiness();
            return;
        }
        Company.Business business = company.businessList.get(0);
        if (business.clazzName == null) {
            showNoBusiness();
            return;
        }
        // A tip shown for an earlier city without service is closed before the new business is
        // applied.
        if (tipBusinessDialog != null) {
            tipBusinessDialog.dismiss();
        }
        if (mFragment != null && mFragment instanceof AbsBusinessFragment) {
            ((AbsBusinessFragment) mFragment).updateBusiness(business);
        }
    }

    @Override
    public void showRunOrders(ArrayList<Order> runOrders) {
        // In the background the orders are dropped, not queued like businesses.
        if (isBackground) return;
        Bundle args = new Bundle();
        args.putParcelableArrayList("runOrders", runOrders);
        RunOrderDialog fragment = new RunOrderDialog();
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void showActives(List<Actives.Active> actives) {
        new Ader(this, actives).show();
    }

    @Override
    public void showNotice(OnMsg.Msg msg) {
        msgView.setText(msg.content);
        msgView.open();
    }

    private TipBusinessDialog tipBusinessDialog;

    private void showNoBusiness() {
        if (tipBusinessDialog == null) {
            tipBusinessDialog = new TipBusinessDialog(this);
        }
        tipBusinessDialog.show();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isBackground = false;
        // Runs after fragments have resumed, so a business queued in the background can now reach
        // mFragment.
        setBusiness();
    }

    @Override
    public void moveLocation(double lat, double lng) {
        // A zero latitude or longitude counts as no fix, so (0, 120.1) is ignored completely and
        // the marker is not moved.
        if (lat == 0 || lng == 0) return;
        setLocMarker(lat, lng);
        // With the pin showing, the camera centres on the point at zoom 14; with a route showing,
        // only the marker moves and the route is fitted again.
        if (pointerContainer.getVisibility() == View.VISIBLE) {
            mMap.animateCamera(XCameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14f));
        } else {
            if (lineOverlay != null) {
                lineOverlay.zoomToSpan();
            }
        }
    }

    private XMarker mLocMarker;
    private SensorEventHelper mSensorHelper;

    private void setLocMarker(double lat, double lng) {
        // The marker is created once, centred on the point, and handed to the sensor helper; later
        // calls only move it.
        if (mLocMarker == null) {
            XMarkerOptions option = new XMarkerOptions();
            option.icon(LBS.getBitmapDescriptorFactory().fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.base_navi_map_gps_locked)));
            option.anchor(0.5f, 0.5f);
            option.position(new LatLng(lat, lng));
            mLocMarker = mMap.addMarker(option);
            mSensorHelper.setCurrentMarker(mLocMarker);
        } else {
            mLocMarker.setPosition(new LatLng(lat, lng));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
        }
        if (mLocMarker != null) {
            mLocMarker.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCameraChange(XCameraPosition cameraPosition) {
        // Programmatic pans and route display do not trigger the pin or geocoding.
        if (lockCamera) return;
        if (lineOverlay != null && lineOverlay.isShow()) {
            return;
        }
        if (!isPointStart) {
            // On the first change of a movement: loading state, pin raised, and the fragment told
            // that the start point is changing.
            stateView.setStatus(MultiStateView.STATE_LOADING);
            EM.upAnimation(pointLine);
            isPointStart = true;
            if (mFragment != null && mFragment instanceof SiteObserver) {
                ((SiteObserver) mFragment).beginFromChange();
            }
        }
    }

    @Override
    public void onCameraChangeFinish(XCameraPosition cameraPosition) {
        // The locked movement ends here; the lock lasts for this single movement.
        if (lockCamera) {
            lockCamera = false;
            return;
        }
        if (lineOverlay != null && lineOverlay.isShow()) {
            return;
        }
        if (isPointStart) {
            EM.downAnimation(pointLine);
            isPointStart = false;
            // The pin is lowered even when no target is reported; geocoding of the new centre then
            // answers through geoFromResult.
            if (cameraPosition == null || cameraPosition.target == null) return;
            mPresenter.geoFrom(cameraPosition.target.latitude, cameraPosition.target.longitude);
        }
    }

    @Override
    public void moveWithoutCameraChange(double lat, double lng) {
        if (lat == 0 || lng == 0) return;
        // Without the lock, this pan would raise the pin and geocode the new centre like a user
        // drag.
        lockCamera = true;
        mMap.animateCamera(XCameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showNearEmployee(List<Employee> employees, String from) {
        stateView.setStatus(MultiStateView.STATE_CONTENT);
        // The overlay is created on first use, and old markers are removed before a new set is
        // added.
        if (employeeOverlay == null) {
            employeeOverlay = new EmployeeOverlay(this, mMap);
        }
        if (employees != null && employees.size() > 0) {
            employeeOverlay.removeFromMap();
            employeeOverlay.setEmployees(employees);
            employeeOverlay.addToMap();
            // For example three employees show "3" above the label on a second line.
            employeeNumber.setText(employees.size() + "\n位司机");
        } else {
            // With no drivers the markers of an earlier list leave the map too.
            employeeOverlay.removeFromMap();
            employeeNumber.setText("暂无服务人员");
        }
    }

    @Override
    public void toLogin() {
        // A successful login returns through onActivityResult, which refreshes the drawer, starts
        // InfoService tasks and queries running orders.
        new LoginDialog.Builder(this).request(REQUEST_LOGIN).create().show();
    }

    @Override
    public void hideTop() {
        msgView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTop() {
        msgView.setVisibility(View.VISIBLE);
    }

    private View guideView;

    @Override
    public void showDJGuide() {
        // "guide" defaults to true, so the overlay shows until the user taps it, which saves
        // false; hiding it with back does not save anything, so it shows again next time.
        if (mSp.getBoolean("guide", true)) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(v -> {
                guideView.setVisibility(View.GONE);
                SharedPreferences.Editor edit = Dao.instance().getPreferencesEditor();
                edit.putBoolean("guide", false);
                edit.apply();
            });
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void geoFromResult(Site site) {
        // Forwards each reverse-geocode result, from startup or from a camera movement, to the
        // fragment.
        if (mFragment != null && mFragment instanceof SiteObserver) {
            ((SiteObserver) mFragment).fromChange(site);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both requests need a non-null result Intent with RESULT_OK; cancelled results are
        // ignored.
        if (data == null || resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_LOGIN:
                updateInfo();
                InfoService.allTask(this);
                mPresenter.queryRunOrder();
                break;
            case REQUEST_SWITCH_CITY:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String adcode = extras.getString("ad_code");
                    String citycode = extras.getString("city_code");
                    String cityname = extras.getString("city_name");
                    // The label is updated first, because resetBusiness later compares it with the
                    // saved city name.
                    mCityName.setText(cityname);
                    mPresenter.switchCityCompany(citycode, adcode);
                }
                break;
        }
    }
}
