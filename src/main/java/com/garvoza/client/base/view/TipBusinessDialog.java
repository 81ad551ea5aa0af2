/*
 * A plain Dialog with a fixed layout whose one button dismisses it.
 */
package com.garvoza.client.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.garvoza.client.base.R;

/**
 * Says that the company of this city offers no service here yet.
 */
public class TipBusinessDialog extends Dialog {

    public TipBusinessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features before setContentView; this one drops the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_tip_business);
        findViewById(R.id.tipBusinessOk).setOnClickListener(v -> dismiss());
    }
}
