/*
 * Edits the member's profile: name, gender, emergency contact name and phone, and avatar, with the
 * phone number shown as plain text. initOnCreate asks the presenter for stored data via
 * updateUser, and showUserInfo fills the form from a Passenger. Save sends the form and avatarUrl
 * through putInfo. A new avatar is picked with PhotoPicker (request 233), cropped square by UCrop
 * into the cache directory, previewed with Glide and remembered as a local path. showLoading and
 * dismissLoading drive one lazily built TipDialog.
 */
package com.garvoza.client.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.dialog.TipDialog;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.PersonContract;
import com.garvoza.client.personal.model.PersonModel;
import com.garvoza.client.personal.presenter.PersonPresenter;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

@Route(path = "/personal/PersonActivity")
public class PersonActivity extends BaseActivity implements PersonContract.PView {

    private EditText name, urgentName, urgentPhone;
    private RadioButton manRB, madamRB;
    private ImageView avatar;
    private TextView phone;

    /**
     * One set of Glide options is reused for both the stored avatar and the cropped preview:
     * center crop, high priority and automatic disk caching.
     */
    private RequestOptions options = new RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * Local path of the cropped image; it stays null until a crop succeeds and is passed to
     * putInfo as it is.
     */
    private String avatarUrl;
    private PersonContract.PPresenter mPresenter;
    private TipDialog tipDialog;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_person));

        name = findViewById(R.id.name);
        urgentName = findViewById(R.id.urgentName);
        urgentPhone = findViewById(R.id.urgentPhone);
        manRB = findViewById(R.id.man);
        madamRB = findViewById(R.id.madam);
        phone = findViewById(R.id.phone);
        avatar = findViewById(R.id.avatar);

        // Gender is sent as 2 when the man button is checked and 1 otherwise, matching
        // showUserInfo's mapping of 1 to madam and 2 to man.
        findViewById(R.id.save).setOnClickListener(
                v -> mPresenter.putInfo(avatarUrl, name.getText().toString(), manRB.isChecked() ? 2 : 1,
                        urgentName.getText().toString(), urgentPhone.getText().toString())
        );

        avatar.setOnClickListener(v -> choicePic());

        mPresenter.updateUser();
    }

    /**
     * 233 is the request code that onActivityResult matches to route the picker's result.
     */
    void choicePic() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, 233);
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new PersonPresenter();
        mPresenter.setMV(new PersonModel(), this);
        return mPresenter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_person;
    }

    @Override
    public void showUserInfo(Passenger passenger) {
        if (passenger == null || passenger.info == null) {
            return;
        }
        this.name.setText(passenger.info.name);
        if (passenger.info.gender == 1) {
            madamRB.setChecked(true);
        } else if (passenger.info.gender == 2) {
            manRB.setChecked(true);
        }
        this.phone.setText(passenger.info.phone);
        this.urgentName.setText(passenger.info.urgentName);
        this.urgentPhone.setText(passenger.info.urgentPhone);

        Glide.with(this).load(passenger.info.avatar).apply(options)
                .transition(new DrawableTransitionOptions().dontTransition()).into(avatar);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for both the picker and the crop request.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 233) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Only the first path is used; the picker is limited to one photo.
            if (photos != null && photos.size() > 0) {
                openCropActivity(photos.get(0));
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null && !TextUtils.isEmpty(resultUri.getPath())) {
                Glide.with(this).load(resultUri.getPath()).apply(options)
                        .transition(new DrawableTransitionOptions().dontTransition()).into(avatar);

                // avatarUrl is stored only for a non-empty crop path, so a failed crop keeps the
                // previous value.
                avatarUrl = resultUri.getPath();
            }
        }
    }


    public void openCropActivity(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // The file name is built from the current time, to the second, with Locale.ENGLISH so its
        // digits stay ASCII. Two crops within the same second reuse the same cache file.
        SimpleDateFormat imageTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String timeStamp = imageTime.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        UCrop.Options options = new UCrop.Options();
        // Quality 10 on UCrop's 0–100 scale keeps the cropped file small at the cost of image
        // quality.
        options.setCompressionQuality(10);
        UCrop.of(Uri.fromFile(new File(uri)), Uri.fromFile(new File(getCacheDir(), imageFileName)))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused on later calls.
        if (tipDialog == null) {
            tipDialog = new TipDialog.Builder(this)
                    .setIconType(TipDialog.ICON_TYPE_LOADING)
                    .setTipWord("上传中")
                    .create();
        }
        tipDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (tipDialog != null && tipDialog.isShowing())
            tipDialog.dismiss();
    }


    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from staying attached to an activity that is being
        // destroyed.
        dismissLoading();
        super.onDestroy();
    }
}
