/*
 * Adapter for keyword tips. The constructor copies the X query into an AMap InputtipsQuery, and
 * requestInputtipsAsyn starts the search. AMap's callback comes back here, where the tips become
 * GDTip objects and the result code is mapped for the X listener.
 */
package com.sylevia.api.services;

import android.content.Context;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.sylevia.api.GD;
import com.zendavo.api.services.help.XInputtips;
import com.zendavo.api.services.help.XInputtipsListener;
import com.zendavo.api.services.help.XTip;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips over AMap's Inputtips.
 */
class GDInputtips implements XInputtips, Inputtips.InputtipsListener {

    private final Inputtips inputtips;
    private XInputtipsListener listener;

    GDInputtips(Context context, Query query) {
        InputtipsQuery aQuery = new InputtipsQuery(query.getKeyword(), query.getCity());
        aQuery.setCityLimit(query.isLimit());
        aQuery.setType(query.getType());
        // The query is fixed at construction, so a new keyword needs a new GDInputtips.
        inputtips = new Inputtips(context, aQuery);
    }

    @Override
    public void requestInputtipsAsyn() {
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void setInputtipsListener(XInputtipsListener listener) {
        this.listener = listener;
        // A null listener also unhooks this object from AMap.
        inputtips.setInputtipsListener(listener == null ? null : this);
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        if (listener == null) {
            return;
        }
        // The X listener always gets a list, empty when AMap passes null tips.
        List<XTip> xTips = new ArrayList<>();
        if (tips != null) {
            for (Tip tip : tips) {
                xTips.add(new GDTip(tip));
            }
        }
        listener.onGetInputtips(xTips, GD.code(rCode, XInputtipsListener.SUCCEED));
    }
}
