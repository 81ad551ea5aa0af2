/*
 * Runs the designated-driver ordering screen, with a compact panel (groupPrev) for the start and
 * end, and an expanded panel (groupNext) that adds fare, coupon, driver count, departure time and
 * contact phone. Business types from the presenter become tabs plus a matching picker dialog.
 * Selecting a tab or changing the time asks the presenter for a price, which comes back through
 * showFee. Sites, contacts and coupons picked in other activities return through onActivityResult.
 * Choosing an end expands the panel with up(), while back, the back button and createResult
 * collapse and reset it with down(). initOnCreateView calls mPresenter, so it relies on
 * getPresenter having already assigned it.
 */
package com.garvoza.client.daijia.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.address.activity.SiteActivity;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.activity.HtmlActivity;
import com.garvoza.client.base.activity.OrderCouponActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.iview.AbsBusinessFragment;
import com.garvoza.client.base.iview.IMainView;
import com.garvoza.client.base.iview.SiteObserver;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.Employee;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.base.view.NoPayDialog;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.activity.OrderActivity;
import com.garvoza.client.daijia.contract.DJMapContract;
import com.garvoza.client.daijia.model.DJMapModel;
import com.garvoza.client.daijia.pojo.Budget;
import com.garvoza.client.daijia.pojo.DJBusiness;
import com.garvoza.client.daijia.presenter.DJMapPresenter;
import com.garvoza.client.daijia.view.DJBusinessDialog;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.LoadingButton;
import com.garvoza.client.lib.widget.NumberPicker;
import com.garvoza.client.lib.widget.TimeDialog;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.zendavo.api.services.route.XDrivePath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主页代驾界面
 */
public class MapFragment extends BaseFragment implements DJMapContract.DJMapView, SiteObserver,AbsBusinessFragment{
    /**
     * Request codes for onActivityResult to tell the results apart; the four values must stay
     * distinct.
     */
    private static final int REQUEST_START = 1;
    private static final int REQUEST_END = 2;
    private static final int REQUEST_PHONE = 3;
    private static final int REQUEST_COUPON = 4;

    /**
     * Filled in lazily by getIMainView; stays null when the host activity does not implement
     * IMainView.
     */
    private IMainView iMainView;
    private TabLayout tabs;//业务类型
    /**
     * groupPrev is the compact panel and groupNext the expanded one; after each up or down
     * animation only one of them is visible.
     */
    private View groupPrev;
    private View groupNext;
    private View djLoc;
    private View tabGroup;
    /**
     * fromPrev and fromNext show the same start name, one in each panel, and every update writes
     * both.
     */
    private TextView fromPrev;//起点
    private TextView fromNext;//起点
    private TextView toNext;
    private TextView tvCoupon;//优惠券
    private TextView cost;//费用
    private View centerLine;//中心线
    private TextView driverNum;
    private TextView formTime;
    private EditText etContacts;//电话号码
    private LoadingButton loadingButton;//下单确定
    private DJBusinessDialog businessDialog;//业务类型Dialog

    /**
     * Assigned in getPresenter together with its model and this view.
     */
    private DJMapContract.DJMapPresenter mPresenter;

    @Override
    @SuppressLint("SetTextI18n")
    protected void initOnCreateView(final View rootView, Bundle savedInstanceState) {
        // With arguments present, the business list is requested by tag and company id; getLong
        // gives 0 when the id key is missing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tag = bundle.getString("business_tag");
            long id = bundle.getLong("business_id");
            mPresenter.queryBusiness(tag, id);
        }

        tabs = rootView.findViewById(R.id.djTab);//业务类型
        groupPrev = rootView.findViewById(R.id.groupPrev);
        groupNext = rootView.findViewById(R.id.groupNext);
        tabGroup = rootView.findViewById(R.id.tabGroup);
        djLoc = rootView.findViewById(R.id.djLoc);
        djLoc.setOnClickListener(view -> location());
        loadingButton = rootView.findViewById(R.id.createDj);
        // The order button needs a login and at least one business tab; otherwise it returns
        // before entering the loading state. createResult puts the button back to normal.
        loadingButton.setOnClickListener(view -> {
            if (!EM.isLogin()) {
                if (getIMainView() != null) {
                    getIMainView().toLogin();
                }
                return;
            }
            if (tabs.getTabCount() <= 0) {
                Toastly.e("未选择代驾类型，无法继续");
                return;
            }
            loadingButton.setStatus(LoadingButton.STATUS_LOADING);
            // The driver count falls back to 1 when no tag is set; setNum keeps the chosen count
            // in the tag.
            int num = 1;
            if (driverNum.getTag() != null) {
                num = (int) driverNum.getTag();
            }
            mPresenter.createOrder(num);
        });
        rootView.findViewById(R.id.back).setOnClickListener(v -> down());
        // The fare and coupon row is hidden before expanding from here; only the REQUEST_END path
        // shows it again.
        groupPrev.findViewById(R.id.moreOperation).setOnClickListener(view -> {
            setCouponAndMoney(View.GONE);
            up();
        });

        fromPrev = groupPrev.findViewById(R.id.startPrev);//起点
        fromPrev.setOnClickListener(onStartCallback);

        fromNext = groupNext.findViewById(R.id.startNext);//起点
        fromNext.setOnClickListener(onStartCallback);
        groupPrev.findViewById(R.id.endPrev).setOnClickListener(onEndCallback);
        toNext = groupNext.findViewById(R.id.endNext);
        toNext.setOnClickListener(onEndCallback);

        tvCoupon = groupNext.findViewById(R.id.tvCoupon);
        centerLine = groupNext.findViewById(R.id.view2);
        cost = groupNext.findViewById(R.id.payMoney);
        // The coupon page gets the currently chosen coupon id, when there is one, and sends its
        // choice back under REQUEST_COUPON.
        tvCoupon.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, OrderCouponActivity.class);
            if (mPresenter.getCoupon() != null) {
                intent.putExtra("select_coupon_id", mPresenter.getCoupon().couponId);
            }
            startActivityForResult(intent, REQUEST_COUPON);
        });
        cost.setOnClickListener(v -> {
            // The company id comes from preferences, 0 when unset, and chooses which pricing-rules
            // page HtmlActivity shows.
            SharedPreferences sharedPreferences = Dao.instance().getPreferences();
            long companyId = sharedPreferences.getLong("company_id", 0L);
            Intent intent = new Intent(mActivity, HtmlActivity.class);
            intent.putExtra("type_alias", "CutomerPricingRules");
            intent.putExtra("title", "计价规则");
            intent.putExtra("type_id", companyId);
            startActivity(intent);
        });

        driverNum = groupNext.findViewById(R.id.driverNum);
        // Sets the initial label and tag so the order button reads 1 even before the picker is
        // used.
        setNum(1);
        driverNum.setOnClickListener(v -> {
            SharedPreferences sharedPreferences = Dao.instance().getPreferences();
            // The stored user_order_num value, 1 when absent, is passed to the picker; the chosen
            // number goes through setNum.
            int orderNumber = sharedPreferences.getInt("user_order_num", 1);
            NumberPicker picker = new NumberPicker(mActivity, orderNumber);
            picker.setOnCompleteListener(this::setNum);
            picker.show();
        });
        formTime = groupNext.findViewById(R.id.formTime);
        formTime.setOnClickListener(v -> {
            TimeDialog dialog = new TimeDialog(mActivity);
            dialog.setOnTimeSelectListener((time, text) -> {
                // A time of 0 or less means leaving now: the current clock is used and the label
                // is replaced. The price is asked for again in both cases.
                if (time > 0) {
                    mPresenter.setOrderTime(time);
                } else {
                    mPresenter.setOrderTime(System.currentTimeMillis());
                    text = "现在出发";
                }
                formTime.setText(text);
                mPresenter.getPrice();
            });
            dialog.show();
        });
        etContacts = groupNext.findViewById(R.id.etContacts);
        groupNext.findViewById(R.id.toContacts).setOnClickListener(view -> {
            // The contact picker opens only after READ_CONTACTS is granted; its result comes back
            // under REQUEST_PHONE.
            requestPermission(new PermissionUtil.PermissionCallBack() {
                                  @Override
                                  public void onGranted(int requestCode) {
                                      PhoneHelper.getContacts(MapFragment.this, REQUEST_PHONE);
                                  }

                                  @Override
                                  public void onDenied(int requestCode) {
                                      EM.handleDenied(mActivity, rootView);
                                  }

                                  @Override
                                  public void showRationale(String[] permissions, int requestCode) {
                                      EM.handleRationale(mActivity, rootView, permissions, requestCode);
                                  }
                              }, 1, Manifest.permission.READ_CONTACTS
            );

        });
        // businessDialog stays null until showItems builds it, so this click does nothing before
        // the list arrives. It opens on the selected tab.
        rootView.findViewById(R.id.djMore).setOnClickListener(view -> {
            if (businessDialog != null) {
                businessDialog.show(tabs.getSelectedTabPosition());
            }
        });
    }

    /**
     * 定位
     */
    private void location() {
        if (getIMainView() != null) {
            getIMainView().startLocation();
        }
    }

    /**
     * Casts the host activity once and caches it; callers must handle null when the activity is
     * missing or not an IMainView.
     */
    private IMainView getIMainView() {
        if (iMainView == null) {
            if (mActivity != null && mActivity instanceof IMainView) {
                iMainView = (IMainView) mActivity;
            }
        }
        return iMainView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_fragment_map;
    }

    @Override
    protected BasePresenter getPresenter() {
        // A new presenter is wired to a fresh DJMapModel and to this fragment as its view.
        mPresenter = new DJMapPresenter(mActivity);
        mPresenter.setMV(new DJMapModel(), this);
        return mPresenter;
    }

    /**
     * All three views take the state, but when showing and the presenter says no coupon applies,
     * the coupon and divider are hidden again and only the fare stays.
     */
    private void setCouponAndMoney(int state) {
        cost.setVisibility(state);
        tvCoupon.setVisibility(state);
        centerLine.setVisibility(state);
        if (state == View.VISIBLE) {
            if (!mPresenter.isShowCoupon()) {
                centerLine.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.GONE);
            }
        }
    }

    private void up() {
        // The offset is the height gained by expanding. For example, groupNext 600 px and
        // groupPrev 200 px give 400: groupNext slides up from 400 to 0 while the tab group and
        // locate button move from 0 to -400, staying above it. Both panels must already be
        // measured.
        int offset = groupNext.getHeight() - groupPrev.getHeight();
        groupNext.setVisibility(View.VISIBLE);
        groupPrev.setVisibility(View.INVISIBLE);
        translationY(groupNext, offset, 0, 400);
        translationY(tabGroup, 0, -offset, 400);
        translationY(djLoc, 0, -offset, 400);
        if (getIMainView() != null) {
            // The app bar slides up by its full height, then the host hides it.
            View top = getIMainView().getAppBarLayout();
            translationY(top, 0, -top.getHeight(), 400);
            getIMainView().hideTop();
        }
    }

    private void down() {
        // Order state is cleared first, so a reset happens even when the panel is already
        // collapsed. The time goes back to now, the coupon to none and the count to 1.
        mPresenter.setStartEnd(null, null);
        toNext.setText(null);
        etContacts.setText(null);
        formTime.setText(null);
        setNum(1);
        driverNum.setTag(null);
        mPresenter.setOrderTime(System.currentTimeMillis());
        mPresenter.setCoupon(null);
        if (getIMainView() != null) {
            getIMainView().resetMap();
            location();
        }
        // When already collapsed, the reset above is all that is done; no animation runs.
        if (groupPrev.getVisibility() == View.VISIBLE) {
            return;
        }
        int offset = groupNext.getHeight() - groupPrev.getHeight();
        translationY(tabGroup, -offset, 0, 400);
        translationY(djLoc, -offset, 0, 400);
        // groupNext slides down by the same offset. The panels swap visibility only once the slide
        // ends, so the compact panel does not appear over a moving one.
        ObjectAnimator animator = ObjectAnimator.ofFloat(groupNext, "translationY", 0, offset)
                .setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                groupNext.setVisibility(View.INVISIBLE);
                groupPrev.setVisibility(View.VISIBLE);
                setCouponAndMoney(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
        if (getIMainView() != null) {
            View top = getIMainView().getAppBarLayout();
            translationY(top, -top.getHeight(), 0, 400);
            getIMainView().showTop();
        }
    }

    private void translationY(View v, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", from, to);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Start picker: needs a login and passes the current start coordinates, when known, so
     * SiteActivity can begin there.
     */
    private View.OnClickListener onStartCallback = (v) -> {
        if (!EM.isLogin()) {
            if (getIMainView() != null) {
                getIMainView().toLogin();
            }
            return;
        }
        Intent intent = new Intent(mActivity, SiteActivity.class);
        intent.putExtra("IS_END_FUNCTION", false);
        if (mPresenter.getStart() != null) {
            intent.putExtra("lat", mPresenter.getStart().lat);
            intent.putExtra("lng", mPresenter.getStart().lng);
        }
        startActivityForResult(intent, REQUEST_START);
    };
    /**
     * End picker: needs a login and sets IS_END_FUNCTION to true, with no coordinates.
     */
    private View.OnClickListener onEndCallback = (v) -> {
        if (!EM.isLogin()) {
            if (getIMainView() != null) {
                getIMainView().toLogin();
            }
            return;
        }
        Intent intent = new Intent(mActivity, SiteActivity.class);
        intent.putExtra("IS_END_FUNCTION", true);
        startActivityForResult(intent, REQUEST_END);
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are dropped, so every branch below, the phone lookup
        // included, only sees RESULT_OK.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_START:
                Site site = data.getParcelableExtra("SITE_DATA");
                if (site != null) {
                    fromPrev.setText(site.name);
                    fromNext.setText(site.name);
                    // The new start is paired with the existing end, which is kept.
                    mPresenter.setStartEnd(site, mPresenter.getEnd());
                    if (getIMainView() != null) {
                        getIMainView().moveWithoutCameraChange(site.lat, site.lng);
                    }
                }
                break;
            case REQUEST_END:
                // The map is cleared and the fare row shown. up() is posted to run 500 ms later on
                // toNext's queue, even when the site is null.
                if (getIMainView() != null) {
                    getIMainView().clearMap();
                }
                setCouponAndMoney(View.VISIBLE);
                toNext.postDelayed(this::up, 500);
                site = data.getParcelableExtra("SITE_DATA");
                if (site != null) {
                    toNext.setText(site.name);
                    mPresenter.setStartEnd(null, site);
                    mPresenter.saveHistorySite(site);
                }
                break;
            case REQUEST_PHONE:
                PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(mActivity, resultCode, data);
                if (userPhone != null) {
                    etContacts.setText(userPhone.phoneNo);
                }
                break;
            case REQUEST_COUPON:
                // The coupon extra may be null, and it goes to the presenter as it is.
                OrderCoupons.Coupon coupon = data.getParcelableExtra("coupon");
                mPresenter.setCoupon(coupon);
                break;
        }
    }

    @Override
    public boolean onKeyBack() {
        // Returns false, leaving back to the host, when views are not yet bound or the compact
        // panel is showing; otherwise it collapses and consumes the key.
        if (groupPrev == null || groupPrev.getVisibility() == View.VISIBLE) {
            return false;
        }
        down();
        return true;
    }

    @Override
    public void showItems(final List<DJBusiness.Item> items) {
        if (items == null) {
            return;
        }
        // Tabs are rebuilt from scratch. Each one carries its Item as a tag, which getBusiness
        // reads back.
        tabs.removeAllTabs();
        for (DJBusiness.Item item : items) {
            TabLayout.Tab tab = tabs.newTab().setText(item.textName);
            tab.setTag(item);
            tabs.addTab(tab);
        }
        // The dialog is built again with each list, so its items stay those of the tabs.
        businessDialog = new DJBusinessDialog(mActivity, items);
        // A choice in the dialog selects the tab at the same index, and the tab listener then asks
        // for a price.
        businessDialog.setOnClickBusinessListener((item, index) -> {
            TabLayout.Tab tab = tabs.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
        });
        // Old listeners are removed so that repeated showItems calls do not stack them. A selected
        // tab asks for a price only when logged in.
        tabs.clearOnTabSelectedListeners();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!EM.isLogin()) {
                    if (getIMainView() != null) {
                        getIMainView().toLogin();
                    }
                    return;
                }
                mPresenter.getPrice();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        getIMainView().showDJGuide();
    }

    @Override
    public DJBusiness.Item getBusiness() {
        // No selection gives position -1, getTabAt returns null, and so the result is null.
        TabLayout.Tab tab = tabs.getTabAt(tabs.getSelectedTabPosition());
        if (tab != null && tab.getTag() != null) {
            return (DJBusiness.Item) tab.getTag();
        }
        return null;
    }

    private void setNum(int num) {
        // Counts of 0 or less are raised to 1.
        if (num <= 0) {
            num = 1;
        }
        String result = String.format(Locale.CHINESE, "已选择%d位司机", num);
        driverNum.setTag(num);
        SpannableString spannableString = new SpannableString(result);
        // "已选择" and "位司机" are 3 characters each, so the range 3 to length-3 covers just the
        // digits. For example, 12 gives "已选择12位司机", length 8, and the span 3..5 colors "12".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#007ccb")), 3, result.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        driverNum.setText(spannableString);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showFee(Budget budget, OrderCoupons.Coupon coupon) {
        // Without a budget the total is 0. A type 1 coupon multiplies by a percentage, and any
        // other type subtracts a fixed amount. For example, total 50 with discount 80 gives 40;
        // with deductible 60 it gives -10.
        double costCount = 0;
        if (budget != null) {
            costCount = budget.fee.total;
        }

        if (coupon != null) {
            if (coupon.type == 1) {
                costCount = costCount * coupon.discount / 100;
            } else {
                costCount = costCount - coupon.deductible;
            }
        }
        double newCost = costCount;
        // The saving is the total minus the discounted price. 50 and 40 give 10, so "优惠券抵扣10.0元"
        // is shown. 50 and -10 give 60, and the full deduction is shown. A saving of 0 shows the
        // choose-coupon prompt.
        costCount = 0 - costCount;
        if (budget != null) {
            costCount = costCount + budget.fee.total;
        }
        costCount = Math.max(costCount, 0);
        if (costCount > 0) {
            tvCoupon.setText(String.format(Locale.CHINESE, "优惠券抵扣%.1f元", costCount));
        } else {
            tvCoupon.setText("选择优惠券");
        }
        // The displayed fare is clamped to 0, so -10 shows as "约0.0元".
        costCount = Math.max(newCost, 0);
        String costText = String.format(Locale.CHINESE, "约%.1f元", costCount);
        SpannableString spannableString = new SpannableString(costText);
        // The span 1 to length-1 covers the number between "约" and "元", colored black and set to
        // 20 dp.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 1, costText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 1, costText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cost.setText(spannableString);
    }

    @Override
    public void showLine(Site start, Site end, XDrivePath drivePath) {
        if (getIMainView() == null || mActivity == null) {
            return;
        }
        // The usable height is the screen height minus the button, the expanded panel and the
        // tabs. For example, a 1080x1920 screen with 600 px of controls leaves 1320, so vSpace is
        // 264 and hSpace is 216. The last argument, 864, keeps the route above the controls.
        int[] size = SysUtil.getScreenSize(mActivity);
        int bottom = loadingButton.getHeight() + groupNext.getHeight() + tabGroup.getHeight();
        size[1] -= bottom;
        int vSpace = (int) (size[1] * 0.2F);
        int hSpace = (int) (size[0] * 0.2F);

        getIMainView().showLine(start, end, drivePath, hSpace, hSpace, vSpace, bottom + vSpace);
    }

    @Override
    public void createResult(long[] orderIds, boolean good) {
        // The button and the panel are reset whatever the outcome; OrderActivity opens with the
        // order ids only when good is true.
        loadingButton.setStatus(LoadingButton.STATUS_NORMAL);
        down();
        if (good) {
            Bundle bundle = new Bundle();
            bundle.putLongArray("orders", orderIds);
            Intent intent = new Intent(mActivity, OrderActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void showNearDriver(List<Employee> employees) {
        if (getIMainView() != null) {
            List<Employee> tmp = new ArrayList<>();
            // A null list becomes an empty one, so the host still gets a call. Only employees with
            // status 10 are passed on.
            if (employees != null) {
                for (Employee e : employees) {
                    if (e.status == 10) {
                        tmp.add(e);
                    }
                }
            }
            getIMainView().showNearEmployee(tmp, "daijia");
        }
    }

    @Override
    public void showNoPay(int num) {
        // The dialog is shown only when a fragment manager is available; num goes to it as
        // order_num.
        if (getFragmentManager() != null) {
            NoPayDialog dialog = new NoPayDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("order_num", num);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "");
        }
    }

    @Override
    public String getOrderPhone() {
        // Returns the raw field text, which may be empty.
        return etContacts.getText().toString();
    }

    @Override
    public void fromChange(@NonNull Site site) {
        // Both start labels are updated, and the start goes to the presenter with a null end.
        fromPrev.setText(site.name);
        fromNext.setText(site.name);
        mPresenter.setStartEnd(site, null);
    }

    @Override
    public void beginFromChange() {
        // The start labels are cleared only when views are bound and the start label holds text.
        if(fromNext!=null && !TextUtils.isEmpty(fromNext.getText().toString())){
            fromPrev.setText(null);
            fromNext.setText(null);
        }
    }

    @Override
    public void updateBusiness(Company.Business business) {
        // A null business is ignored; otherwise the list is queried again by its tag and company
        // id.
        if(business != null){
            mPresenter.queryBusiness(business.tagName, business.companyId);
        }
    }
}
