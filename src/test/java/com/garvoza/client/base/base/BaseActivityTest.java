/*
 * Exercises the base activity and fragment through small subclasses. Screen records into the
 * shared calls list the order in which the base class asks for the layout, the presenter and init,
 * and ties a never-ending subscription to the presenter so that its disposal can be observed. Part
 * is a bare fragment used to route a permission request, and Recorder logs each PermissionUtil
 * callback with its request code. The permission test answers requests itself, clearing the
 * activity's pending-request flag as the system would.
 */
package com.garvoza.client.base.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.lib.utils.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Static so that the presenter, which holds no reference to the test, can record into it too;
     * it is cleared at the start of the test that reads it.
     */
    static final List<String> calls = new ArrayList<>();

    static class Presenter extends BasePresenter<BaseModel, BaseView> {
        @Override
        public void onStart() {
            calls.add("onStart");
        }
    }

    /**
     * Public and static because Robolectric creates the activity by reflection.
     */
    public static class Screen extends BaseActivity implements BaseView {
        Presenter presenter;
        Disposable running;
        Toolbar toolbar;

        @Override
        protected int getLayoutResId() {
            calls.add("layout");
            // lib_toast is used because it contains toast_message, which init checks for.
            return R.layout.lib_toast;
        }

        @Override
        protected BasePresenter getPresenter() {
            calls.add("presenter");
            presenter = new Presenter();
            presenter.setMV(new BaseModel() {
            }, this);
            // A subscription that never completes, added to the presenter's RxManager, so only the
            // manager's disposal can end it.
            running = Observable.never().subscribe();
            presenter.mRxManager.add(running);
            return presenter;
        }

        @Override
        protected void initOnCreate(Bundle savedInstanceState) {
            // Records whether the layout is already inflated when init runs.
            calls.add("init " + (findViewById(R.id.toast_message) != null));
            // A toolbar with a TextView of id title is built by hand for setToolBar, which is
            // expected to put the text there and leave the toolbar's own title empty.
            toolbar = new Toolbar(this);
            TextView title = new TextView(this);
            title.setId(R.id.title);
            toolbar.addView(title);
            addContentView(toolbar, new ViewGroup.LayoutParams(-1, -2));
            setToolBar(toolbar, "钱包");
        }
    }

    public static class Part extends BaseFragment {
        @Override
        protected int getLayoutResId() {
            return R.layout.lib_toast;
        }

        @Override
        protected void initOnCreateView(View rootView, Bundle savedInstanceState) {
        }
    }

    static class Recorder implements PermissionUtil.PermissionCallBack {
        /**
         * Each callback appends its kind and request code, so the list shows both order and
         * routing.
         */
        final List<String> got = new ArrayList<>();

        public void onGranted(int requestCode) {
            got.add("granted " + requestCode);
        }

        public void onDenied(int requestCode) {
            got.add("denied " + requestCode);
        }

        public void showRationale(String[] permissions, int requestCode) {
            got.add("rationale " + requestCode);
        }
    }

    @Test
    public void presenterJoinsBeforeInitStartsOnceAndEndsWithScreen() {
        calls.clear();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // The expected order is layout, then presenter with its onStart right after, then init.
        assertEquals(Arrays.asList("layout", "presenter", "onStart", "init true"), calls);
        assertFalse(screen.running.isDisposed());

        TextView title = screen.toolbar.findViewById(R.id.title);
        assertEquals("钱包", title.getText().toString());
        assertEquals("", String.valueOf(screen.toolbar.getTitle()));
        // Clicks any ImageButton in the toolbar, where the navigation button sits; that must
        // finish the screen.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());

        // Destroy disposes what the presenter held. A disposable added afterwards stays live.
        controller.pause().stop().destroy();
        assertTrue(screen.running.isDisposed());
        Disposable later = Observable.never().subscribe();
        screen.presenter.mRxManager.add(later);
        assertFalse(later.isDisposed());
    }

    @Test
    public void permissionResultsReachTheCallbackKeptForTheirCode() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Part part = new Part();
        // commitNow attaches the fragment at once, so its mActivity is set before use.
        screen.getSupportFragmentManager().beginTransaction().add(part, "part").commitNow();
        String[] contacts = {Manifest.permission.READ_CONTACTS};
        Recorder recorder = new Recorder();

        screen.requestPermission(recorder, 1, contacts);
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Request 1 is answered with a denial.
        answer(screen, 1, contacts, PackageManager.PERMISSION_DENIED);

        // after a rationale the fragment's caller asks again through the activity
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(contacts[0], true);
        // With the rationale flag set, the fragment's request is expected to report the rationale.
        // The test then asks with code 2 directly, as the rationale's caller would.
        part.requestPermission(recorder, 2, contacts);
        ActivityCompat.requestPermissions(part.mActivity, contacts, 2);
        shadowOf(screen.getApplication()).grantPermissions(contacts);
        answer(screen, 2, contacts, PackageManager.PERMISSION_GRANTED);

        // The permission is now held, so request 3 is expected to be granted at once.
        screen.requestPermission(recorder, 3, contacts);
        assertEquals(Arrays.asList("denied 1", "rationale 2", "granted 2", "granted 3"), recorder.got);
    }

    /** As the system answers a request: it ends, then the result reaches the activity. */
    private static void answer(Activity activity, int requestCode, String[] permissions, int result) {
        // Clearing mHasCurrentPermissionsRequest by reflection stands for the system closing the
        // request. Without it the activity would treat later requests as still pending.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
