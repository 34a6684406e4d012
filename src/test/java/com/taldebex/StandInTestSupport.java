package com.taldebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldebex.activity.other.LoginActivity;
import com.taldebex.fragment.xinfang.NewHouseCustomBeiZhuFragment;
import com.telveza.salehelper.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.StandInServer;

/**
 * Shared set-up of the job tests: the backend stand-in on a free loopback port with every HTTP request
 * of the app sent to it, signing in through LoginActivity, and running the main looper until a reply
 * from the network thread has been handled.
 */
public abstract class StandInTestSupport {
    public static final String AGENT = "zhangwei";
    public static final String AGENT_PWD = "123456";
    public static final String MANAGER = "lina";
    public static final String MANAGER_PWD = "654321";

    protected StandInServer server;
    private static StandInServer running;
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        server.useAsProxy();
        running = server;
    }

    @After
    public void stopStandIn() {
        // Replies still in flight land in this test, not in the next one's set-up.
        try {
            settleReplies();
        } catch (AssertionError stillBusy) {
            // a test that stopped the stand-in or left a list spinning ends as it is
        }
        server.stop();
        // Robolectric never destroys a test's screens: they leave the event bus, as destroyed screens would.
        controllers.keySet().forEach(EventBus.getDefault()::unregister);
        controllers.clear();
    }

    /** Runs the main looper, the clock moving (delayed refreshes), until the condition holds, failing after a while. */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, () -> "latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** waitUntil, saying what the screen shows when it times out. */
    public static void waitUntil(BooleanSupplier condition, Supplier<String> shown) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                fail("timed out waiting; " + shown.get());
            }
            runMainLooper();
            SystemClock.sleep(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        runMainLooper();
    }

    /**
     * Runs the main looper's due tasks one at a time, moving the clock a little between them: a
     * pull-to-refresh list reposts its scroll check until its scroller finishes, so idle() on a standing
     * clock would never return.
     */
    public static void runMainLooper() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 3000 && !main.isIdle(); i++) {
            main.runOneTask();
            SystemClock.sleep(1);
        }
    }

    /**
     * Lets the replies in flight arrive, the tasks due within a second run (a list closing its refresh) and
     * the list scrolls they start finish.
     */
    public static void settleReplies() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int[] calm = {0};
        waitUntil(() -> (calm[0] = main.isIdle() && !running.busy() && (main.getNextScheduledTaskTime().isZero()
                || main.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 1000) ? calm[0] + 1 : 0) >= 15);
    }

    /** Waits until the latest toast shows this text. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses a view and holds it past the long-press time, the clock moving, then lifts the finger. */
    public static void pressAndHold(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        while (SystemClock.uptimeMillis() < down + ViewConfiguration.getLongPressTimeout() + 100) {
            SystemClock.sleep(20);
            runMainLooper();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        runMainLooper();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows exactly this text. */
    public static View rowShowing(ListView rows, String text) {
        View row = withText(rows, text);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Opens LoginActivity, types the user name and password and taps the sign-in row. */
    public static LoginActivity typeSignIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.userpwd)).setText(password);
        login.findViewById(R.id.linear2).performClick();
        return login;
    }

    /** Signs in and returns the screen LoginActivity opened, started. */
    public static Activity signIn(String user, String password) throws Exception {
        return nextStarted(typeSignIn(user, password));
    }

    /** Waits for the next screen of the app that is started (permission requests aside) and returns it, started. */
    public static Activity nextStarted(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return setUp(Robolectric.buildActivity(type, next[0])).get();
    }

    /**
     * Signs in as the agent and converts the seed new-house customer 朱琳 (id 12): 功能 → 新房客源 → 朱琳 → 备注 tab
     * → 客户转化 → the choice (二手房, 租房 or 金融); returns the first screen of the conversion, started.
     */
    public static Activity convertNewHouseCustomerZhuLin(String choice) throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        waitUntil(() -> home.findViewById(R.id.new_house_custom) != null);
        home.findViewById(R.id.new_house_custom).performClick();
        Activity customers = nextStarted(home);
        ListView rows = (ListView) customers.findViewById(R.id.new_house_list_custom_listView);
        waitUntil(() -> withText(rows, "朱琳") != null);
        rowShowing(rows, "朱琳").performClick();
        FragmentActivity detail = (FragmentActivity) nextStarted(customers);
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(2).performClick();
        Fragment[] remarks = new Fragment[1];
        waitUntil(() -> (remarks[0] = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewHouseCustomBeiZhuFragment && f.getView() != null).findFirst().orElse(null)) != null);
        settleReplies(); // the options do nothing until the customer's detail has loaded
        remarks[0].getView().findViewById(R.id.kehuzhuanhua).performClick();
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice).performClick();
        return nextStarted(detail);
    }

    /**
     * Sets a screen up with the clock moving meanwhile: the setup idles the main looper, which on a standing
     * clock spins for good while a pull-to-refresh scroll started on the way keeps reposting itself.
     */
    public static <T extends Activity> ActivityController<T> setUp(ActivityController<T> screen) {
        settleReplies();
        controllers.put(screen.get(), screen);
        withClockMoving(screen::setup);
        return screen;
    }

    /** Turns the device: the screen is destroyed and made again from its saved state, as the system does; returns the new one. */
    public static Activity rotated(Activity screen) {
        settleReplies();
        ActivityController<?> controller = controllers.get(screen);
        withClockMoving(controller::recreate);
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static void withClockMoving(Runnable step) {
        AtomicBoolean done = new AtomicBoolean();
        Thread clock = new Thread(() -> {
            while (!done.get()) {
                SystemClock.sleep(20);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                clock.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The device's media store: the images are the DCIM folder's files of the external storage, by name; an
     * image the gallery hands back (…/media/7) is found at a file of the external storage (7.jpg).
     */
    public static class Gallery extends ContentProvider {
        /** The folder whose files the media store lists. */
        public static File dcim() {
            return new File(Environment.getExternalStorageDirectory(), "DCIM");
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment() + ".jpg").getPath()});
                return cursor;
            }
            File[] photos = dcim().listFiles();
            Arrays.sort(photos);
            for (File photo : photos) {
                cursor.addRow(new Object[]{photo.getPath()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
