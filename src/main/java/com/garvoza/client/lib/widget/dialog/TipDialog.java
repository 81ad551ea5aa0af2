/*
 * Modal dialog made only through Builder, which collects an icon type and a word and applies them
 * to a new dialog's layout in create. The private constructor makes it uncancelable by back and by
 * outside touch, so code that shows it must dismiss it.
 */
package com.garvoza.client.lib.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.lib.R;

/**
 * Small dark box in the middle of the screen with an optional spinner and a word, for waits the
 * user should not tap through.
 */
public class TipDialog extends AppCompatDialog {

    public static final int ICON_TYPE_NOTHING = 0;
    public static final int ICON_TYPE_LOADING = 1;

    private TipDialog(Context context) {
        super(context, R.style.LibDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        /**
         * 0 无图标，1 加载中
         */
        public Builder setIconType(int iconType) {
            // Only 1 shows the spinner; any other value hides it.
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        @SuppressLint("InflateParams")
        public TipDialog create() {
            // Each create builds a new dialog from the builder's current values, so one builder
            // can make several dialogs.
            TipDialog dialog = new TipDialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.lib_dialog_tip, null);
            view.findViewById(R.id.lib_tip_loading)
                    .setVisibility(mIconType == ICON_TYPE_LOADING ? View.VISIBLE : View.GONE);
            TextView word = view.findViewById(R.id.lib_tip_word);
            // The word view is made visible only for a non-empty word; otherwise it keeps the
            // visibility from the layout.
            if (!TextUtils.isEmpty(mTipWord)) {
                word.setText(mTipWord);
                word.setVisibility(View.VISIBLE);
            }
            dialog.setContentView(view);
            return dialog;
        }
    }
}
