package com.mivitro.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fenrabex.net.Connection;
import com.mivitro.edu.activity.LoginActivity;
import com.mivitro.edu.activity.MainActivity;
import com.mivitro.edu.base.BaseActivity;
import com.mivitro.edu.domain.Function;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Tests that run the app against the stand-in server, started here on a free loopback port. The
 * app's singletons outlive a test, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StandInServer server;
    private static java.util.Deque<ActivityController<?>> stack = new java.util.ArrayDeque<>();

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        stack.clear();
        server = new StandInServer(0);
        System.setProperty("edu.server", "127.0.0.1:" + server.getPort());
        Connection.getInstance().clear();
        ApplicationCache.getCache().clearAll();
        BaseActivity.setIsFirstLogin(true);
        BaseActivity.setIsRelogin(false);
        setStatic(Function.class, "permissions", null);
        setStatic(BaseActivity.class, "colleges", null);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServer() throws Exception {
        Connection.getInstance().clear();
        server.close();
    }

    /**
     * Brings the activity to the front as the phone does: the one in front so far is paused and
     * stopped, or destroyed when it has finished.
     */
    protected static <T extends Activity> T show(ActivityController<T> controller) {
        ActivityController<?> top = stack.peek();
        if (top != null) {
            top.pause().stop();
            if (top.get().isFinishing()) {
                top.destroy();
                stack.pop();
            }
        }
        stack.push(controller);
        // the replies to what the screen asks while it starts wait until it listens, in onResume
        server.hold();
        try {
            return controller.setup().get();
        } finally {
            server.release();
        }
    }

    protected static Object getStatic(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Leaves the activity in front, as the back key does: the one below gets its result, when
     * one was set, and comes to the front again.
     */
    protected static void goBack() {
        ActivityController<?> leaving = stack.pop();
        leaving.pause().stop().destroy();
        Activity previous = stack.peek().get();
        int result = shadowOf(leaving.get()).getResultCode();
        server.hold();
        try {
            if (result != Activity.RESULT_CANCELED) {
                shadowOf(previous).receiveResult(leaving.get().getIntent(), result, shadowOf(leaving.get()).getResultIntent());
            }
            stack.peek().restart().resume();
        } finally {
            server.release();
        }
    }

    /**
     * Hands the activity in front a new intent, as the phone does for a SINGLE_TOP activity.
     */
    protected static void deliverNewIntent(android.content.Intent intent) {
        stack.peek().newIntent(intent);
    }

    protected static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, where the replies' events arrive, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The login screen, once its connection to the server is up.
     */
    protected static LoginActivity openLogin() {
        LoginActivity login = show(Robolectric.buildActivity(LoginActivity.class));
        waitFor(() -> Connection.getInstance().isConnected());
        return login;
    }

    protected static void typeAndLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Logs in as a user would and opens the home screen that the login starts.
     */
    protected static MainActivity login(String account, String password) {
        LoginActivity login = openLogin();
        typeAndLogin(login, account, password);
        Intent main = waitForStarted(login, MainActivity.class);
        Posted asked = posted(e -> e instanceof com.mivitro.edu.event.BaseDataEvent || e instanceof com.mivitro.edu.event.ListEvent
                && ((com.mivitro.edu.event.ListEvent<?>) e).getPacketId() == com.fenrabex.net.RecvPacketOpcode.NOTICE);
        MainActivity home = show(Robolectric.buildActivity(MainActivity.class, main));
        // the reply to what the home screen asks for as it opens has come, so no later screen takes it
        waitFor(() -> asked.count > 0);
        EventBus.getDefault().unregister(asked);
        return home;
    }

    /**
     * Counts the app's events of a kind from now on, as they are posted.
     */
    protected static Posted posted(java.util.function.Predicate<com.mivitro.edu.event.AbstractEvent> kind) {
        Posted posted = new Posted(kind);
        EventBus.getDefault().register(posted);
        return posted;
    }

    public static class Posted {
        private final java.util.function.Predicate<com.mivitro.edu.event.AbstractEvent> kind;
        volatile int count;

        Posted(java.util.function.Predicate<com.mivitro.edu.event.AbstractEvent> kind) {
            this.kind = kind;
        }

        public void onEvent(com.mivitro.edu.event.AbstractEvent event) {
            if (kind.test(event)) {
                count++;
            }
        }
    }

    protected static Intent waitForStarted(Activity from, Class<?> target) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(target.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Opens the activity that the intent names, as the phone would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(clazz, intent));
    }

    protected static List<String> tiles(MainActivity main) {
        GridView grid = main.findViewById(R.id.gv_functions);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Function) grid.getAdapter().getItem(i)).getDescription());
        }
        return names;
    }

    /**
     * Taps the home screen's tile with that name.
     */
    protected static void press(MainActivity main, String tile) {
        GridView grid = main.findViewById(R.id.gv_functions);
        int position = tiles(main).indexOf(tile);
        assertTrue(tile, position >= 0);
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.ll_container).performClick();
    }

    /**
     * Taps the home screen's tile with that name and opens the screen it starts.
     */
    protected static <T extends Activity> T tap(MainActivity main, String tile) throws ClassNotFoundException {
        press(main, tile);
        return open(shadowOf(main).getNextStartedActivity());
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of a view in the list's row at that position, as the list's adapter binds it.
     */
    protected static String rowText(android.widget.AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Whether a text view under the root holds that text (e.g. a Snackbar's).
     */
    protected static boolean shows(View root, String text) {
        if (root instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * The dialog of the rey dialog fragment the activity shows last.
     */
    protected static com.rey.material.app.Dialog reyDialog(android.support.v4.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<android.support.v4.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (com.rey.material.app.Dialog) ((com.rey.material.app.DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
    }

    /**
     * Presses the positive button of the rey dialog the activity shows last.
     */
    protected static void confirmReyDialog(android.support.v4.app.FragmentActivity activity) throws Exception {
        Field positive = com.rey.material.app.Dialog.class.getDeclaredField("mPositiveAction");
        positive.setAccessible(true);
        ((View) positive.get(reyDialog(activity))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a day in the date picker the activity shows and confirms it.
     */
    protected static void pickDate(android.support.v4.app.FragmentActivity activity, int year, int month, int day) throws Exception {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(year, month, day);
        ((com.rey.material.app.DatePickerDialog) reyDialog(activity)).date(calendar.getTimeInMillis());
        confirmReyDialog(activity);
    }

    /**
     * The list's rows as laid out on the screen.
     */
    protected static View rvRow(android.support.v7.widget.RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }
}
