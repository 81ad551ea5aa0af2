// Stand-in for com.amap.api.services.help.Inputtips of the AMap search SDK (which asks the vendor's web service):
// suggests up to ten of the stand-in's places whose name or address holds the typed text, on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private static final int MAX_TIPS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Only the asynchronous request is here; the SDK class also offers a blocking requestInputtips
     * that returns the tips directly.
     */
    public void requestInputtipsAsyn() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            List<Tip> tips = new ArrayList<>();
            if (query.keyword.isEmpty()) {
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            boolean limit = query.cityLimit && Places.knownCity(query.city);
            for (Places.Place p : Places.all()) {
                if (tips.size() < MAX_TIPS && (p.name.contains(query.keyword) || p.address.contains(query.keyword))
                        && (!limit || p.inCity(query.city)) && (query.type.isEmpty() || p.ofType(query.type))) {
                    tips.add(new Tip(p));
                }
            }
            listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
