/*
 * Animates one map marker along driver positions passed to update. Positions are buffered in the
 * shared points list while a smooth move runs, and each accepted batch is then replayed as one
 * move. After handing a batch to the marker, the list is reset to its last point only. The move
 * callback clears isMoving, removeFromMap hides the marker until the next batch, and destroy
 * releases it, after which update returns early.
 */
package com.garvoza.client.daijia.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvoza.client.base.pojo.RunningInfo;
import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.utils.UIDisplayHelper;
import com.garvoza.client.lib.utils.XLogger;
import com.zendavo.api.maps.XMap;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.maps.model.XBitmapDescriptorFactory;
import com.zendavo.api.maps.model.XMarker;
import com.zendavo.api.utils.SpatialRelationUtil;
import com.zendavo.api.utils.XMoveListener;
import com.zendavo.api.utils.XSmoothMoveMarker;

import java.util.ArrayList;
import java.util.List;

public class MoveOverlay implements XMoveListener {
    private static final String TAG_LOG = "MoveOverlay";
    /**
     * Duration multiplier per buffered point; five buffered points give a total duration of 10.
     */
    private static final int DURATION = 2;
    private XSmoothMoveMarker smoothMarker;

    private List<LatLng> points = new ArrayList<>();
    private boolean isMoving;
    private boolean isPause;
    private boolean isHide;

    @SuppressLint("InflateParams")
    public MoveOverlay(Context context, @NonNull XMap map) {
        smoothMarker = LBS.getUtilFactory().createMoveMarker(map);

        XBitmapDescriptorFactory factory = LBS.getBitmapDescriptorFactory();
        ImageView imageView = new ImageView(context);

        // The icon is 18 by 35 dp, converted to pixels for the screen density before the view
        // becomes the marker descriptor.
        int width = UIDisplayHelper.dp2px(context, 18);
        int height = UIDisplayHelper.dp2px(context, 35);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setImageResource(R.mipmap.dj_move_maker);
        smoothMarker.setDescriptor(factory.fromView(imageView));
        smoothMarker.setMoveListener(this);

        // This adapter is set on the whole map, not only on this marker, and both of its methods
        // return null.
        map.setInfoWindowAdapter(new XMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(XMarker marker) {
                return null;
            }

            @Override
            public View getInfoContents(XMarker marker) {
                return null;
            }
        });
    }

    public void update(RunningInfo result) {
        if (result == null) {
            return;
        }
        if (smoothMarker == null) {
            return;
        }

        LatLng location = new LatLng(result.lat, result.lng);
        points.add(location);

        // While a move is running, positions are only collected until five are buffered, so a
        // running animation is not restarted on every single fix.
        if (isMoving && points.size() < 5) {
            XLogger.d(TAG_LOG, "points size error or isMoving? " + isMoving);
            return;
        }

        LatLng first = points.get(0);
        // pair.first is the index of the point closest to the first one; movement starts from there
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, first);
        if (pair == null) {
            XLogger.d(TAG_LOG, "pair is null");
            return;
        }
        points.set(pair.first, first);

        List<LatLng> subPoints = points.subList(pair.first, points.size());
        if (subPoints.size() < 2) {
            XLogger.d(TAG_LOG, "subList error");
            return;
        }

        // A marker hidden by removeFromMap becomes visible again only once a new batch is ready to
        // move.
        if (isPause) {
            if (smoothMarker != null) {
                smoothMarker.setVisible(true);
            }
            isPause = false;
        }

        smoothMarker.setPoints(subPoints);
        // The duration counts the whole buffer, not only subPoints; for example, 6 buffered points
        // give 12.
        smoothMarker.setTotalDuration(points.size() * DURATION);
        smoothMarker.startSmoothMove();
        isMoving = true;

        // Keeping the last point makes it the start of the next batch, so consecutive moves join
        // without a gap.
        LatLng lastPoint = points.get(points.size() - 1);
        points.clear();
        points.add(lastPoint);

        if (!isHide) {
            smoothMarker.setInfoWindowEnable(false);
            isHide = true;
        }
    }

    public void destroy() {
        isMoving = false;
        if (smoothMarker != null) {
            smoothMarker.destroy();
            smoothMarker = null;
        }
    }

    @Override
    public void move(double distance) {
        if (distance <= 0) {
            XLogger.d(TAG_LOG, "move end");
            isMoving = false;
        }
    }

    public void removeFromMap() {
        if (smoothMarker != null) {
            smoothMarker.setVisible(false);
        }
        isPause = true;
    }
}
