/*
 * Bottom dialog for rating an order with stars, tags and a free-text remark. onCreateView wires an
 * EvaluatePresenter to this view and asks for the five-star tags, which match the initial star
 * mark. Each star change updates the label and reloads tags. Submitting sends the order id taken
 * from the arguments. When the presenter reports a result, the dialog shows a hint, closes a
 * second later and posts XEventRate, which makes OrderPresenter reload its current order.
 */
package com.garvoza.client.daijia.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.adapter.TagAdapter;
import com.garvoza.client.daijia.contract.EvaluateContract;
import com.garvoza.client.daijia.event.XEventRate;
import com.garvoza.client.daijia.model.EvaluateModel;
import com.garvoza.client.daijia.presenter.EvaluatePresenter;
import com.garvoza.client.lib.widget.RatingBar;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class EvaluateDialog extends DialogFragment implements EvaluateContract.EvaluateView {
    private EvaluateContract.EvaluatePresenter mPresenter;
    private View rateLayout;
    private TagAdapter tagAdapter;
    private OnEvaluateCancelListener listener;
    private long orderId;
    /**
     * Submit button, kept as a field so rateResult can hide it.
     */
    private View commit;//提交评价按钮

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dj_dialog_evaluate, container, false);
        // The presenter is created per view and released in onDetach, so it lives only while the
        // fragment is attached.
        mPresenter = new EvaluatePresenter();
        mPresenter.setMV(new EvaluateModel(), this);
        initView(view);
        mPresenter.queryEvaluateTag(5);
        return view;
    }

    private void initView(View view) {
        rateLayout = view.findViewById(R.id.rateHint);
        RatingBar bar = view.findViewById(R.id.evaluation);
        bar.setStarMark(5f);
        TextView evaluationText = view.findViewById(R.id.evaluationText);
        evaluationText.setText("非常满意");
        // Each label covers a range of ratings up to its whole star. For example, 3.5 falls in the
        // ≤4 branch and shows "比较满意", while the tag query truncates it to 3.
        bar.setOnStarChangeListener(rating -> {
            if (rating <= 1f) {
                evaluationText.setText("非常不满意");
            } else if (rating <= 2f) {
                evaluationText.setText("不满意");
            } else if (rating <= 3f) {
                evaluationText.setText("一般");
            } else if (rating <= 4f) {
                evaluationText.setText("比较满意");
            } else if (rating <= 5f) {
                evaluationText.setText("非常满意");
            }
            mPresenter.queryEvaluateTag((int) rating);
        });

        Bundle bundle = getArguments();
        // The order id defaults to 0 when no arguments or no "order_id" key were supplied.
        orderId = 0;
        if (bundle != null) {
            orderId = bundle.getLong("order_id", 0);
        }

        EditText etOther = view.findViewById(R.id.etOther);
        commit = view.findViewById(R.id.commit);
        // Submits the remark, the chosen tags and the star mark truncated to an int. A mark of 4.5
        // is sent as 4.
        commit.setOnClickListener(v -> {
            mPresenter.rate(orderId, etOther.getText().toString(), tagAdapter.getTags(),
                    (int) bar.getStarMark());
        });
        // Closing also finishes the hosting activity, so the rating screen goes away along with
        // the dialog.
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
            dismiss();
        });

        TextView tvNumber = view.findViewById(R.id.tvLimit);
        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 255, for example "12/255"; this counter does not
                // limit the input.
                int len = s.length();
                tvNumber.setText(String.format(Locale.CHINESE, "%d/255", len));
            }
        });
        RecyclerView rvTag = view.findViewById(R.id.rv);
        rvTag.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tagAdapter = new TagAdapter();
        rvTag.setAdapter(tagAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        try {
            // Looks up the platform title divider by name and makes it transparent; if it is
            // missing, findViewById returns null and the exception is caught and printed.
            int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            divider.setBackgroundColor(Color.TRANSPARENT);;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside touches do not cancel the dialog, so onCancel is reached only through other
        // cancel paths such as the back key.
        dialog.setCanceledOnTouchOutside(false);
        // The window is resized in onStart, because the dialog window exists only after the
        // fragment has created it.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            //使控件充满父控件
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            //使用style设置dialog进入和退出动画
            params.windowAnimations = R.style.DJBottomAnimation;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDetach() {
        // Releases the presenter when the fragment leaves its host, so no presenter result arrives
        // afterwards.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDetach();
    }

    @Override
    public void showTags(List<Tag> tags) {
        // Replaces the tag grid with the tags returned for the current star level.
        tagAdapter.setData(tags);
    }

    @Override
    public void rateResult(int result) {
        //隐藏 评分按钮
        rateLayout.setVisibility(View.VISIBLE);
        commit.setVisibility(View.INVISIBLE);
        // The one-second delay lets the hint stay visible before the dialog closes and the rating
        // event is posted.
        rateLayout.postDelayed(() -> {
            dismiss();
            EventBus.getDefault().post(new XEventRate());
        },1000);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a cancel notifies the listener; closing through rateResult or the close button does
        // not.
        if (listener != null) {
            listener.onEvaluateCancel();
        }
    }

    public void setOnEvaluateCancelListener(OnEvaluateCancelListener listener) {
        this.listener = listener;
    }

    public interface OnEvaluateCancelListener {
        void onEvaluateCancel();
    }
}
