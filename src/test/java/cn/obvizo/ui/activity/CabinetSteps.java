package cn.obvizo.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the file cabinet jobs as a person takes them: the screens, the windows over them, their texts. */
final class CabinetSteps {

    private static Activity screen;

    private CabinetSteps() {
    }

    /** Signs up a new mobile and opens 工作台 > 文件; returns the FileCabinetMainAty. */
    static Activity openCabinet() {
        return openCabinet(Launcher.signUp(Launcher.newMobile(), "secret123"));
    }

    /** From the signed-in main screen, 工作台 > 文件; returns the FileCabinetMainAty. */
    static Activity openCabinet(Activity main) {
        Launcher.click(main, R.id.rdibApply);
        if (!Launcher.await(() -> Launcher.find(main.getWindow().getDecorView(), "文件") != null, 5000)) {
            throw new AssertionError("no module 文件 on the workbench:\n" + Launcher.texts(main));
        }
        Launcher.tap(Launcher.find(main.getWindow().getDecorView(), "文件"));
        Activity cabinet = Launcher.next(5000);
        if (!(cabinet instanceof FileCabinetMainAty)) {
            throw new AssertionError("文件 opened " + cabinet);
        }
        return screen = cabinet;
    }

    /** A new person, 孙八, who has the peer among his contacts, signed in from the launcher; his main screen. */
    static Activity withContact(String[] peer) {
        String[] owner = CalendarShareJobsTest.register("孙八");
        Launcher.postAs(owner[0], "v3/contact/create", "contact", peer[1]);
        return Launcher.logIn(owner[2], "123456");
    }

    /** The root views of every window shown now (activities, dialogs, pop-ups), the last on top. */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            Class<?> type = Class.forName("android.view.WindowManagerGlobal");
            Object global = type.getMethod("getInstance").invoke(null);
            Field views = type.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> out = new ArrayList<>();
            List<View> all = (List<View>) views.get(global);
            int from = screen == null ? 0 : Math.max(0, all.indexOf(screen.getWindow().getDecorView()));
            for (View v : all.subList(from, all.size())) {
                if (v.isShown()) {
                    out.add(v);
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the screen the app starts next; the windows looked at are from it on. */
    static Activity next() {
        Activity next = Launcher.next(5000);
        if (next == null) {
            throw new AssertionError("no screen started; shown:\n" + shown());
        }
        return screen = next;
    }

    /** Taps the "more" button of the list row that shows the name. */
    static void moreOf(String name) {
        awaitText(name);
        View row = findAnywhere(name);
        while (row.getParent() instanceof View && row.findViewById(R.id.imgMore) == null) {
            row = (View) row.getParent();
        }
        View more = row.findViewById(R.id.imgMore);
        if (more == null || !more.performClick()) {
            throw new AssertionError("no more button at " + name);
        }
        Launcher.await(() -> true, 0);
    }

    /** Uploads a file through the system chooser the cabinet opens, as a person picks one. */
    static File upload(Activity cabinet, int button, String name, byte[] bytes) throws IOException {
        File file = new File(cabinet.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Launcher.await(() -> cabinet.findViewById(button).isShown(), 5000);
        Launcher.click(cabinet, button);
        ShadowActivity.IntentForResult chooser = shadowOf(cabinet).getNextStartedActivityForResult();
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.intent.getAction())) {
            throw new AssertionError("no file chooser opened");
        }
        shadowOf(cabinet).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** The window on top. */
    static View top() {
        List<View> all = windows();
        return all.get(all.size() - 1);
    }

    /** Waits for a text in any window and taps it. */
    static void tapText(String text) {
        TextView[] view = new TextView[1];
        if (!Launcher.await(() -> (view[0] = findAnywhere(text)) != null, 5000)) {
            throw new AssertionError("no text " + text + " shown:\n" + shown());
        }
        Launcher.tap(view[0]);
    }

    static TextView findAnywhere(String text) {
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            TextView found = (TextView) Launcher.find(all.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the first shown text field of the window on top. */
    static void typeInTop(String text) {
        EditText field = field(top());
        if (field == null) {
            throw new AssertionError("no field shown:\n" + shown());
        }
        field.setText(text);
    }

    private static EditText field(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every shown window. */
    static String shown() {
        StringBuilder out = new StringBuilder();
        for (View v : windows()) {
            out.append("--- window\n").append(Launcher.texts(v));
        }
        return out.toString();
    }


    /** Waits until a text is shown in some window. */
    static void awaitText(String text) {
        if (!Launcher.await(() -> findAnywhere(text) != null, 8000)) {
            throw new AssertionError("never shown: " + text + "\n" + shown() + "\nserver:\n" + String.join("\n", Launcher.server().logLines()));
        }
    }
}
