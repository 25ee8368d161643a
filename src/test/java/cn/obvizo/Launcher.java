package cn.obvizo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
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

    /** Starts the activity that the manifest names as the launcher, on a touch screen. */
    public static Activity launch() {
        server();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Starts the screen as the system does: the one below pauses and stops; a clear-task start
     * finishes the others first.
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
            below.pause();
        }
        ActivityController<? extends Activity> top = Robolectric.buildActivity(type, intent).setup().visible();
        if (below != null && !STOPPED.contains(below)) {
            below.stop();
            STOPPED.add(below);
        }
        STACK.add(top);
        settle();
        return top.get();
    }

    /** Destroys the screens that finished and brings back the one that is then on top. */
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
            top.restart().start().resume().visible();
        }
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    public static boolean await(BooleanSupplier done, long millis) {
        endEarlierProcess();
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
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

    /** Clicks a view of the screen; it must be shown and enabled, as for a finger. */
    public static void click(Activity screen, int id) {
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
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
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

    /** Draws the screen into a PNG file. */
    public static void picture(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
