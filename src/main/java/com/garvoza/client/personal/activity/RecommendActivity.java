/*
 * Shows a referral QR code and shares it to four targets. On start, loadInfo fetches ShareData for
 * the stored member and company ids. handShare turns its url into a QR bitmap with the launcher
 * icon, shows it, saves a copy to external storage and only then creates the Sharer. share builds
 * a request with the url and either the in-memory bitmap or the saved file's path, depending on
 * the target. The buttons do nothing until that data has arrived.
 */
package com.garvoza.client.personal.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qr.utils.QRUtil;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.share.Sharer;
import com.garvoza.client.lib.utils.BitmapUtil;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.pojo.ShareData;

import io.reactivex.disposables.Disposable;

@Route(path = "/personal/RecommendActivity")
public class RecommendActivity extends BaseActivity {
    /**
     * This file name and folder must match between saving in handShare and the path given to the
     * "qq" and "qzone" shares.
     */
    private static final String QR_FILE_NAME = "qr_img.png";
    private static final String PATH = "/emdj/picture";

    private Bitmap qrBitmap;
    private ImageView ivLogo;
    private RxManager rxManager;

    private Sharer mSharer;
    private ShareData shareData;

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_recommend;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_recommend));

        rxManager = new RxManager();

        initView();
        loadInfo();
    }

    private void initView() {
        ivLogo = findViewById(R.id.logo);

        findViewById(R.id.wechat).setOnClickListener(v -> share("wechat"));
        findViewById(R.id.moments).setOnClickListener(v -> share("moments"));
        findViewById(R.id.qq).setOnClickListener(v -> share("qq"));
        findViewById(R.id.qzone).setOnClickListener(v -> share("qzone"));
    }


    private void share(String tag) {
        // mSharer is set only in handShare, after shareData, so a non-null mSharer also means
        // shareData holds a non-empty url.
        if (TextUtils.isEmpty(tag) || mSharer == null) return;
        Sharer.ShareReq shareReq = new Sharer.ShareReq()
                .setTitle("分享得好礼")
                .setDescription("推荐好友，获取奖励")
                .setShareUrl(shareData.url);

        // "wechat" and "moments" take the bitmap itself, while "qq" and "qzone" take the path of
        // the saved file; any other tag sends nothing.
        switch (tag) {
            case "wechat":
                shareReq.setImage(qrBitmap);
                mSharer.share2Wechat(shareReq);
                break;
            case "moments":
                shareReq.setImage(qrBitmap);
                mSharer.share2Moments(shareReq);
                break;
            case "qq":
                shareReq.setImageUrl(Environment.getExternalStorageDirectory().getAbsolutePath() + PATH + "/" + QR_FILE_NAME);
                mSharer.share2QQ(this, shareReq);
                break;
            case "qzone":
                shareReq.setImageUrl(Environment.getExternalStorageDirectory().getAbsolutePath() + PATH + "/" + QR_FILE_NAME);
                mSharer.share2Qzone(this, shareReq);
                break;
            default:
        }
    }

    private void loadInfo() {
        SharedPreferences sp = Dao.instance().getPreferences();
        long id = sp.getLong("member_id", 0);
        // Missing preferences fall back to 0 for both ids.
        long companyId = sp.getLong("member_company_id", 0);

        PersonalApi.getInstance().service.shareLink(id, companyId, 2, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts())
                .subscribe(new BO<ShareData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose of the request if the screen closes first.
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(ShareData data) {
                        handShare(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toastly.e(ExceptionUtil.message(e));
                    }
                });
    }

    private void handShare(ShareData data) {
        // A missing or empty url leaves shareData and mSharer null, so the share buttons stay
        // inert.
        if (data == null || TextUtils.isEmpty(data.url)) {
            return;
        }
        shareData = data;

        // The QR encodes data.url, with the launcher icon decoded and passed in alongside it.
        qrBitmap = QRUtil.createCode(data.url, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 30);
        ivLogo.setImageBitmap(qrBitmap);

        // The file is saved before mSharer exists, so the path-based shares have a file to point
        // at once sharing is enabled.
        BitmapUtil.saveBitmap(this, Environment.getExternalStorageDirectory().getAbsolutePath() + PATH, QR_FILE_NAME, qrBitmap);

        mSharer = new Sharer(this);
        mSharer.setQQShareListener(null);
    }

    @Override
    protected void onDestroy() {
        // rxManager is created in initOnCreate, so the null check covers a destroy that happens
        // before that method runs.
        if (rxManager != null) rxManager.clear();
        super.onDestroy();
    }
}
