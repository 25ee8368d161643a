package cn.obvizo.ui.activity.company;

import android.app.Activity;
import android.view.View;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.R;

/** Steps of the organisation jobs that a person takes on the screens, for these tests. */
final class Steps {
    private Steps() {
    }

    /** Clicks a view inside a part of the screen. */
    static void clickIn(View root, int id) {
        View view = root.findViewById(id);
        if (view == null || !view.isShown() || !view.performClick()) {
            throw new AssertionError("cannot click " + root.getResources().getResourceEntryName(id));
        }
        Launcher.await(() -> true, 0);
    }

    /** Clicks the view with the id on the last dialog or sheet shown. */
    static void clickDialogId(int id) {
        View[] hit = new View[1];
        Launcher.await(() -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (hit[0] = dialog.findViewById(id)) != null;
        }, 5000);
        if (hit[0] == null || !hit[0].isShown() || !hit[0].performClick()) {
            throw new AssertionError("cannot click " + id + " on a dialog");
        }
        Launcher.await(() -> true, 0);
    }

    /** Presses the search key of the keyboard in the field. */
    static void search(Activity screen, int id, String text) {
        Launcher.type(screen, id, text);
        ((android.widget.EditText) Launcher.view(screen, id)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Launcher.await(() -> true, 0);
    }

    /** Opens the admin hub from the organisation's row in Contacts. */
    static Activity openHub(Activity main, String corpName) {
        ContactSteps.contactsTab(main);
        if (!Launcher.shows(main, corpName, 5000)) {
            throw new AssertionError("no " + corpName + " in Contacts:\n" + Launcher.texts(main));
        }
        Launcher.clickInRow(main, corpName, R.id.btnManagerCorp);
        Activity hub = Launcher.next(5000);
        Launcher.await(() -> false, 500);
        return hub;
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Launcher.await(() -> true, 0);
    }

    /** Clicks the row of a list that has the view type, as a finger on it. */
    static void clickRowOfType(Activity screen, int listId, int viewType) {
        android.support.v7.widget.RecyclerView list = Launcher.view(screen, listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                android.support.v7.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && row.itemView.performClick()) {
                    Launcher.await(() -> true, 0);
                    return;
                }
            }
        }
        throw new AssertionError("no row of type " + viewType + " to click on " + screen.getClass().getSimpleName()
                + " (" + list.getAdapter().getItemCount() + " rows, " + list.getChildCount() + " shown, " + list.getHeight() + "px)");
    }

    /** Another person joins the app user's organisation: he applies, the user (as admin) approves. */
    static Peer joinedPeer(String name, String corpName) {
        Peer peer = Peer.register(name);
        String corpid = peer.data("v3/corp/searchcorp", "key", corpName).getAsJsonArray().get(0)
                .getAsJsonObject().get("corpid").getAsString();
        peer.call("v3/corp/joinapply", "corpid", corpid, "reason", "", "status", "0", "iscancel", "0");
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        for (com.google.gson.JsonElement c : Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("corpid").getAsString().equals(corpid)) {
                Launcher.postAs(token, "v3/corp/joinaudit", "corptoken", c.getAsJsonObject().get("corptoken").getAsString(),
                        "corpid", corpid, "uid", peer.uid, "status", "1");
            }
        }
        return peer;
    }

    /** The camera that the screen asked for takes a picture into the file the screen named. */
    static void takePhoto(Activity screen) throws java.io.IOException {
        android.content.Intent camera = org.robolectric.Shadows.shadowOf(screen.getApplication()).getNextStartedActivity();
        if (camera == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("no camera asked for: " + camera);
        }
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File file = new java.io.File(out.getPath());
        file.getParentFile().mkdirs();
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(file)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        org.robolectric.Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Launcher.await(() -> true, 0);
    }

    /** Creates an organisation from Contacts "+"; returns the InviteForCreatedAty reached. */
    static Activity createCorp(Activity main, String name) {
        View tab = ContactSteps.contactsTab(main);
        clickIn(tab, R.id.txtRight);
        clickIn(tab, R.id.ll_create_company);
        Activity create = Launcher.next(5000);
        Launcher.type(create, R.id.edtCnLongName, name);
        Launcher.click(create, R.id.txtRight);
        Activity created = Launcher.next(5000);
        if (created == null) {
            throw new AssertionError("no screen after create:\n" + Launcher.texts(create));
        }
        return created;
    }

    /** Clicks the row of a list (an AdapterView) that shows a text holding the part, as a finger on it. */
    static void clickItem(Activity screen, String part) {
        View[] hit = new View[1];
        Launcher.await(() -> (hit[0] = Launcher.withText(screen.getWindow().getDecorView(), part)) != null, 5000);
        if (hit[0] == null) {
            throw new AssertionError("no \"" + part + "\" on " + screen.getClass().getSimpleName() + ":\n" + Launcher.texts(screen));
        }
        View row = hit[0];
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Launcher.await(() -> true, 0);
    }

}
