/*
 * Builds a web-page message from one ShareReq and sends it to WeChat friends or Moments through an
 * SDK instance registered once per Sharer. For QQ and Qzone it sends a plain send intent instead,
 * which attaches the local image as a content URI when the file exists. That intent falls back to
 * a chooser when the target app cannot take it, and its outcome goes to the listener.
 */
package com.garvoza.client.lib.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Shares a web page: to WeChat friends and Moments through the WeChat SDK, to QQ and Qzone
 * through the system share sheet (aimed at the app when it is installed), with the picture at
 * the request's image path.
 */
public class Sharer {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QZONE_PACKAGE = "com.qzone";
    /** 微信缩略图边长 */
    private static final int THUMB_SIZE = 150;

    /**
     * Used for the WeChat path's toasts; the QQ and Qzone methods use the activity passed to them
     * instead.
     */
    private final Activity mActivity;
    private final IWXAPI mWxApi;
    /**
     * Only the QQ and Qzone path calls this listener; WeChat results are not reported here.
     */
    private ShareListener mQQShareListener;

    public Sharer(Activity activity) {
        mActivity = activity;
        String appId = activity.getString(R.string.lib_wechat_app_id);
        // The third argument asks the SDK to check the app's signature; the app id comes from
        // lib_wechat_app_id.
        mWxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        mWxApi.registerApp(appId);
    }

    /**
     * Told whether the QQ or Qzone share could be handed to an app.
     */
    public void setQQShareListener(ShareListener listener) {
        mQQShareListener = listener;
    }

    public void share2Wechat(ShareReq req) {
        share2WX(req, SendMessageToWX.Req.WXSceneSession);
    }

    public void share2Moments(ShareReq req) {
        share2WX(req, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share2WX(ShareReq req, int scene) {
        if (!mWxApi.isWXAppInstalled()) {
            Toastly.e(mActivity.getString(R.string.lib_share_no_wechat));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = req.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = req.title;
        msg.description = req.description;
        if (req.image != null) {
            // Scaled to exactly 150 x 150 without keeping the aspect ratio, so a 300 x 150 picture
            // is squeezed into a square.
            msg.setThumbImage(Bitmap.createScaledBitmap(req.image, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        // Appends the current milliseconds so each request carries its own transaction string.
        wxReq.transaction = "webpage" + System.currentTimeMillis();
        wxReq.message = msg;
        wxReq.scene = scene;
        mWxApi.sendReq(wxReq);
    }

    public void share2QQ(Activity activity, ShareReq req) {
        shareByIntent(activity, req, QQ_PACKAGE);
    }

    public void share2Qzone(Activity activity, ShareReq req) {
        shareByIntent(activity, req, QZONE_PACKAGE);
    }

    private void shareByIntent(Activity activity, ShareReq req, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with line breaks: title "A", no description and url "u" give
        // "A\nu".
        for (String part : new String[]{req.title, req.description, req.shareUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, req.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // imageUrl is read as a local file path and is attached only when it names an existing
        // regular file; otherwise the share goes as text.
        File image = TextUtils.isEmpty(req.imageUrl) ? null : new File(req.imageUrl);
        if (image != null && image.isFile()) {
            // The authority is the package name plus ".fileprovider". It must match a FileProvider
            // declared for the app that covers this file, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        intent.setPackage(packageName);
        // When the target app cannot take the intent, the package is dropped and a chooser titled
        // lib_share_to is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, activity.getString(R.string.lib_share_to));
        }
        try {
            activity.startActivity(intent);
            if (mQQShareListener != null) {
                // onComplete only means an activity was started, not that the user finished
                // sharing.
                mQQShareListener.onComplete();
            }
        } catch (ActivityNotFoundException e) {
            if (mQQShareListener != null) {
                mQQShareListener.onError(e.getMessage());
            }
        }
    }

    public interface ShareListener {
        void onComplete();

        void onError(String msg);
    }

    /**
     * 分享内容
     */
    public static class ShareReq {
        private String title;
        private String description;
        private String shareUrl;
        /** 微信缩略图 */
        private Bitmap image;
        /** QQ分享的本地图片路径 */
        private String imageUrl;

        /**
         * Each setter returns this, so a request can be built in one chain.
         */
        public ShareReq setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareReq setDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareReq setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public ShareReq setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public ShareReq setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }
    }
}
