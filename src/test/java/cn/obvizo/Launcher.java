package cn.obvizo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import cn.obvizo.library.api.OkHttpFactory;
import cn.obvizo.server.Server;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.activity.account.LoginAty;

import io.rong.eventbus.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a person does: the server replacement on this machine, the manifest's launcher
 * activity, and the screens that the app itself starts from there.
 */
public final class Launcher {
    private static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
            R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
    private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);
    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    private static final Set<ActivityController<? extends Activity>> STOPPED = new HashSet<>();
    private static Object stackApp;
    private static Server server;

    private Launcher() {
    }

    /**
     * Starts the server replacement once and points the app's placeholder hosts at it. Robolectric
     * runs a test class with other shadows in another sandbox, with its own Launcher and server, so
     * the setting is pointed back at this one each time.
     */
    public static synchronized Server server() {
        if (server == null) {
            androidPlatform();
            server = Server.start();
        }
        System.setProperty("obvizo.server", server.baseUrl());
        return server;
    }

    /**
     * On a phone each test's app runs in a new process, and the screens that an earlier test left
     * open end with that process. Here they stay in memory, so they are taken off the event bus, and
     * the answers still in flight for them come in before the new app goes on (what those throw is
     * dropped): nothing of theirs takes the new app's events or comes in the middle of its test.
     */
    private static void endEarlierProcess() {
        if (stackApp == RuntimeEnvironment.getApplication()) {
            return;
        }
        stackApp = RuntimeEnvironment.getApplication();
        for (ActivityController<? extends Activity> c : STACK) {
            leaveBus(c.get());
        }
        STACK.clear();
        STOPPED.clear();
        for (OkHttpFactory factory : OkHttpFactory.values()) {
            Dispatcher dispatcher = factory.getOkHttpClient().dispatcher();
            long end = System.currentTimeMillis() + 5000;
            while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException leftover) {
            System.err.println("dropped an earlier test's answer: " + leftover);
        }
    }

    /** Takes a screen of an earlier process, its fragments and its views off the event bus. */
    private static void leaveBus(Object part) {
        if (EventBus.getDefault().isRegistered(part)) {
            EventBus.getDefault().unregister(part);
        }
        if (part instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) part).getSupportFragmentManager().getFragments()) {
                leaveBus(f);
            }
        }
        if (part instanceof Fragment && ((Fragment) part).isAdded()) {
            for (Fragment f : ((Fragment) part).getChildFragmentManager().getFragments()) {
                leaveBus(f);
            }
        }
        if (part instanceof Activity) {
            leaveBus(((Activity) part).getWindow().getDecorView());
        }
        if (part instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) part).getChildCount(); i++) {
                leaveBus(((ViewGroup) part).getChildAt(i));
            }
        }
    }

    /**
     * Retrofit decides once per JVM, from java.vm.name, whether it runs on Android and so hands its
     * answers to the main thread; under Robolectric the name is the host JVM's, so it is shown as
     * Android's while Retrofit looks.
     */
    private static void androidPlatform() {
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, Launcher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Starts the activity that the manifest names as the launcher, on a touch screen. The
     * microphone gives its samples as they come, as a device's does (a read of 8 kHz samples waits
     * their time), not as fast as the test machine can take them.
     */
    public static Activity launch() {
        server();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Starts the screen as the system does: the one below pauses, loses the window focus and stops;
     * the new one gets the focus; a clear-task start finishes the others first.
     */
    public static Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        endEarlierProcess();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : STACK) {
                c.get().finish();
            }
        }
        ActivityController<? extends Activity> below = STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
        if (below != null && !STOPPED.contains(below)) {
            below.pause().windowFocusChanged(false);
        }
        ActivityController<? extends Activity> top = Robolectric.buildActivity(type, intent).setup().visible()
                .windowFocusChanged(true);
        if (below != null && !STOPPED.contains(below)) {
            below.stop();
            STOPPED.add(below);
        }
        STACK.add(top);
        settle();
        return top.get();
    }

    /** Destroys the screens that finished and brings back the one that is then on top, with the focus. */
    private static void settle() {
        boolean changed = false;
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = STACK.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!STOPPED.contains(c)) {
                    c.pause().stop();
                }
                c.destroy();
                STACK.remove(i);
                STOPPED.remove(c);
                changed = true;
            }
        }
        ActivityController<? extends Activity> top = STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
        if (changed && top != null && STOPPED.remove(top)) {
            top.restart().start().resume().visible().windowFocusChanged(true);
        }
    }

    /**
     * Lets the app's background tasks that are running end (a second at most) before the test reads
     * or touches the views: several screens fill their list's data from a task and tell the list
     * afterwards, and a finger comes slower than that.
     */
    private static void backgroundDone() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) cn.obvizo.util.TaskExecutor.getExecutor();
        long end = System.currentTimeMillis() + 1000;
        while (tasks.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static boolean await(BooleanSupplier done, long millis) {
        endEarlierProcess();
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
            backgroundDone();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits for the screen that the app starts next and creates it; null if none comes. */
    public static Activity next(long millis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        await(() -> (started[0] = app.getNextStartedActivity()) != null, millis);
        return started[0] == null ? null : start(started[0]);
    }

    /** Follows the screens that the app starts by itself and returns the last one reached. */
    public static Activity follow(Activity screen, long millis) {
        for (Activity next = next(millis); next != null; next = next(millis)) {
            screen = next;
        }
        return screen;
    }

    /** A mobile number that no one has used on this server yet. */
    public static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet() % 100000000L);
    }

    /**
     * Registers a new mobile from the launcher, as a person does: 注册账号, the mobile, the code the
     * server sends (read from its log), a name and the password. Returns the MainAty reached.
     */
    public static Activity signUp(String mobile, String password) {
        launch();
        Activity login = next(5000);
        click(login, R.id.txtRegisterAccount);
        Activity phone = next(5000);
        type(phone, R.id.etPhoneNum, mobile);
        click(phone, R.id.btnSendCode);
        Activity code = next(5000);
        String sms = sms(mobile, 5000);
        for (char c : sms.toCharArray()) {
            click(code, KEYS[c - '0']);
        }
        Activity info = next(5000);
        type(info, R.id.tvUserName, "用户" + mobile.substring(7));
        type(info, R.id.tvUserPassword, password);
        click(info, R.id.btnRegisterComplete);
        Activity main = next(10000);
        if (!(main instanceof MainAty)) {
            throw new AssertionError("sign-up ended on " + (main == null ? info : main).getClass().getSimpleName()
                    + ":\n" + texts(main == null ? info : main));
        }
        return main;
    }

    /** The code of the last SMS that the server sent to the mobile, read from its log. */
    public static String sms(String mobile, long millis) {
        String[] code = new String[1];
        if (!await(() -> (code[0] = server().smsCodeFromLog(mobile)) != null, millis)) {
            throw new AssertionError("no SMS to " + mobile);
        }
        return code[0];
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view == null) {
            throw new AssertionError(screen.getClass().getSimpleName() + " shows no view "
                    + screen.getResources().getResourceEntryName(id));
        }
        return (V) view;
    }

    /** Types into a field of the screen. */
    public static void type(Activity screen, int id, String text) {
        EditText field = view(screen, id);
        field.requestFocus();
        field.setText(text);
        await(() -> true, 0);
    }

    /** Clicks a view of the screen; it must come (a list's row may come late), shown and enabled, as for a finger. */
    public static void click(Activity screen, int id) {
        BooleanSupplier ready = () -> {
            View v = screen.findViewById(id);
            return v != null && v.isShown() && v.isEnabled();
        };
        if (!ready.getAsBoolean()) {
            await(ready, 5000);
        }
        View view = view(screen, id);
        String name = screen.getResources().getResourceEntryName(id);
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(name + " is not shown or not enabled on " + screen.getClass().getSimpleName());
        }
        if (!view.performClick() && !(view instanceof Checkable)) {
            throw new AssertionError(name + " does nothing when clicked on " + screen.getClass().getSimpleName());
        }
        await(() -> true, 0);
    }

    /** Clicks a view of the dialog that shows last, as for a finger. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        View view = dialog.findViewById(id);
        if (view == null || !view.isShown() || !view.performClick()) {
            throw new AssertionError("the dialog " + dialog.getClass().getSimpleName() + " has no working "
                    + dialog.getContext().getResources().getResourceEntryName(id) + (view == null ? " (none)" : view.isShown() ? "" : " (hidden)"));
        }
        await(() -> true, 0);
    }

    /** The texts that the screen shows, one a line. */
    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts (or hints) that the shown views of the tree carry, a line each. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The window of the screen gets the focus back, as on a phone when a dialog over it closes. */
    public static Activity focus(Activity screen) {
        screen.onWindowFocusChanged(true);
        await(() -> true, 0);
        return screen;
    }

    /** Signs out from MainAty: 我 > 账号 > 退出; returns the login screen that must follow. */
    public static Activity signOut(Activity main) {
        dropOtherApps();
        click(main, R.id.rdibMy);
        click(main, R.id.linearAccount);
        Activity account = next(5000);
        click(account, R.id.relExit);
        clickInDialog(R.id.btn_pos);
        Activity login = next(5000);
        if (!(login instanceof LoginAty)) {
            throw new AssertionError("sign-out ended on " + login);
        }
        return login;
    }

    /** Signs in from the launcher with a mobile and password; returns the MainAty reached. */
    public static Activity logIn(String mobile, String password) {
        dropOtherApps();
        Activity login = follow(launch(), 5000);
        type(login, R.id.edtLoginNum, mobile);
        type(login, R.id.edtLoginPsw, password);
        click(login, R.id.btnLogin);
        Activity main = follow(login, 5000);
        if (!(main instanceof MainAty)) {
            throw new AssertionError("login ended on " + main.getClass().getSimpleName() + ":\n" + texts(main));
        }
        return main;
    }

    /** Forgets the screens handed to other apps (the file chooser): they are not this app's next screen. */
    private static void dropOtherApps() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The shown view of the tree whose text is the text; null if none. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The shown text view of the tree whose text holds the part; null if none. */
    public static View withText(View view, String part) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = withText(((ViewGroup) view).getChildAt(i), part);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The first view of the tree of the type; null if none. */
    public static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T hit = first(((ViewGroup) view).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    public static boolean shows(Activity screen, String text, long millis) {
        return await(() -> find(screen.getWindow().getDecorView(), text) != null, millis);
    }

    /** Waits until the screen shows the text; the view showing it. */
    public static View waitForText(Activity screen, String text) {
        View[] hit = new View[1];
        if (!await(() -> (hit[0] = find(screen.getWindow().getDecorView(), text)) != null, 5000)) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + texts(screen));
        }
        return hit[0];
    }

    /** Clicks the row or button that shows the text, once shown. */
    public static void clickText(Activity screen, String text) {
        tap(waitForText(screen, text));
    }

    /** Clicks the view as a finger on it: the nearest one up the tree that answers a click, or the row of its list. */
    public static void tap(View hit) {
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || (v instanceof Checkable && v.isClickable())) {
                v.performClick();
                await(() -> true, 0);
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                await(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("\"" + hit + "\" does nothing when clicked");
    }

    /**
     * Touches the view as a finger does: scrolled to where the screen shows it, a touch down and up at
     * its centre dispatched through its window, then the time a list takes to show the pressed row.
     */
    public static void touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        await(() -> true, 0);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || !seen.contains((int) x, (int) y)
                || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("a finger can't reach " + view + " at " + x + "," + y);
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> true, 0);
    }

    /** Clicks the view with the id in the list row (or, out of lists, the screen) that shows the text. */
    public static void clickInRow(Activity screen, String text, int id) {
        View row = find(screen.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen.getClass().getSimpleName() + ":\n" + texts(screen));
        }
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)
                && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View target = row.findViewById(id);
        if (target == null || !target.isShown() || !target.performClick()) {
            throw new AssertionError("cannot click " + screen.getResources().getResourceEntryName(id) + " in the row of " + text);
        }
        await(() -> true, 0);
    }

    /** Clicks the view of the dialog shown last that carries the text. */
    public static void clickDialog(String text) {
        View[] hit = new View[1];
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (hit[0] = find(dialog.getWindow().getDecorView(), text)) != null;
        }, 5000);
        if (hit[0] == null) {
            throw new AssertionError("no \"" + text + "\" on a dialog");
        }
        tap(hit[0]);
    }

    /** Hands the result that the started screen set back to the screen that started it for one. */
    public static void returnTo(Activity screen, Activity started) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        await(() -> true, 0);
    }

    /** Posts the form (name, value, ...) to the server replacement, as another device does; its JSON answer. */
    public static JsonObject post(String path, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the form with the person's access token (none if null), as his phone does; its JSON answer. */
    public static JsonObject postAs(String token, String path, String... params) {
        if (token == null) {
            return post(path, params);
        }
        String[] all = new String[params.length + 2];
        all[0] = "accesstoken";
        all[1] = token;
        System.arraycopy(params, 0, all, 2, params.length);
        return post(path, all);
    }

    /**
     * Another person registers the mobile on his own phone, with the code that the server sends;
     * the data of the answer (accesstoken, uid, imtoken).
     */
    public static JsonObject register(String mobile, String realname) {
        post("v3/users/sendcode", "mobile", mobile);
        post("v3/users/verify", "mobile", mobile, "code", sms(mobile, 5000));
        return post("v3/users/register", "mobile", mobile, "realname", realname,
                "password", "e10adc3949ba59abbe56e057f20f883e").getAsJsonObject("data");
    }

    /** Draws the screen into a PNG file, its content below the status bar as a phone's window lays it out. */
    public static void picture(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        int id = screen.getResources().getIdentifier("status_bar_height", "dimen", "android");
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, screen.getResources().getDimensionPixelSize(id), 0, 0)).build());
        root.requestLayout();
        await(() -> true, 0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
