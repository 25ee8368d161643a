/*
 * Robolectric tests that drive the chat input bar of a conversation screen from start to finish
 * and check what actually reached the chat server. Each test signs up a new user through Launcher
 * and opens a chat. It takes the input bar as the parent of the conversation fragment's first
 * EditText, and plugin() opens its "+" panel to pick a tile by title. Test pictures are written as
 * JPEGs under the public Pictures directory and registered with Gallery, so the picture picker
 * lists only them. returnResult hands a finished child screen's result to its parent, standing in
 * for the system. Results are checked in RongIMClient history: sent() counts messages of one type
 * whose status is SENT, and read() downloads an uploaded file back from its remote URI.
 */
package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.CameraRollAty;
import cn.obvizo.ui.activity.PreviewJsPictureAty;
import cn.obvizo.ui.activity.PreviewSelectPictureAty;
import cn.obvizo.ui.activity.SelectPictureAty;
import cn.obvizo.ui.activity.card.Gallery;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat input's picture, camera, emoji and voice, sent to another who receives each. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobsTest {

    /** A picture from the gallery, a photo from the camera, faces and a voice clip reach the other user. */
    @Test
    public void pictureCameraEmojiVoice() throws Exception {
        // B's number is kept so that B can sign in again at the end and look at the chat from the
        // receiving side.
        String mobileB = Launcher.newMobile();
        Member b = ChatJobsTest.signUp(mobileB);
        // A signs up after B, so A is the signed-in sender from here on, and IBOSApp.user read
        // below describes A.
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        // Sending only makes sense once the IM connection is up; the assertion fails if it is not
        // up within 5000 ms.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        // A's uid is captured now because it is the conversation target when B reads history at
        // the end.
        String uidA = IBOSApp.user.uid;
        // B is the only selected member; sent() later reads PRIVATE history under B's uid, so this
        // selection is expected to open a one-to-one chat.
        SelectedMemberHelper.getInstance().addMember(b);
        SelectedMemberHelper.getInstance().sendChat(main, SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        // The bar's children are used by position: plugin() clicks its last child ("+"), and the
        // voice switch is its first child.
        ViewGroup bar = (ViewGroup) Launcher.first(fragment(chat).getView(), EditText.class).getParent();

        // 图片: the gallery's picture ticked in SelectPictureAty and sent
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p" + System.nanoTime() + ".jpg");
        // The exact bytes written are kept so B's download can be compared byte for byte.
        byte[] pictureBytes = jpeg(0xFF3366CC, picture);
        // Clearing first leaves exactly one picture in the grid, which the count check at 90
        // relies on.
        Gallery.clear();
        Gallery.add(picture);
        plugin(chat, bar, "图片");
        Activity select = Launcher.next(5000);
        assertTrue(String.valueOf(select), select instanceof SelectPictureAty);
        GridView grid = Launcher.view(select, android.R.id.list);
        assertTrue(Launcher.await(() -> grid.getChildCount() == 1, 5000));
        // ll_cbbound is the tick box; rc_icon, used in other tests, opens the preview instead.
        assertTrue(grid.getChildAt(0).findViewById(R.id.ll_cbbound).performClick());
        Launcher.click(select, android.R.id.button1);
        // The send happens only once SelectPictureAty's result reaches the chat, so the result has
        // to be handed over by hand.
        returnResult(chat, select);
        // sent() counts only messages with SENT status, so this waits for the upload to finish,
        // not just for the message to be queued.
        assertTrue(Launcher.await(() -> sent(b, ImageMessage.class) == 1, 5000));

        // 拍照: the camera answers with its picture
        plugin(chat, bar, "拍照");
        // The camera is an external app. Robolectric only records the started intent, so the test
        // reads it and answers it itself.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFCC3333);
        // A Bitmap under "data" is how an ACTION_IMAGE_CAPTURE result without EXTRA_OUTPUT carries
        // its thumbnail. The expected ImageMessage count rises to 2 because the gallery picture is
        // already counted.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(Launcher.await(() -> sent(b, ImageMessage.class) == 2, 5000));

        // 表情: the faces tapped on the emoji board go into the text, and out with it
        EditText input = Launcher.first(fragment(chat).getView(), EditText.class);
        input.requestFocus();
        // The emoji board toggle is found by its glyph text. It is tapped after the input has
        // focus, so the chosen faces go into that field.
        assertTrue(Launcher.waitForText(chat, "\u263A").performClick());
        Launcher.await(() -> true, 0);
        // The loop keeps overwriting, so the last shown GridView in traversal order is taken as
        // the face board.
        GridView faces = null;
        for (View v : ChatMessageMenuJobsTest.all(fragment(chat).getView())) {
            if (v instanceof GridView && v.isShown()) {
                faces = (GridView) v;
            }
        }
        // Faces at positions 0 and 6 are tapped. The expected text holds two surrogate pairs, one
        // per tap, so an exact match proves each tap added its face once.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        faces.performItemClick(faces.getChildAt(6), 6, 6);
        String smile = "\uD83D\uDE00\uD83D\uDE06";
        assertEquals(smile, input.getText().toString());
        // The first Button in the fragment is the send button; send() in ChatMessageMenuJobsTest
        // relies on the same lookup.
        assertTrue(Launcher.first(fragment(chat).getView(), android.widget.Button.class).performClick());
        assertTrue(Launcher.await(() -> sent(b, io.rong.message.TextMessage.class) == 1, 5000));

        // 语音: the switch brings in 按住 说话; held two seconds, what the microphone gave is sent
        assertTrue(bar.getChildAt(0).performClick());
        View talk = Launcher.waitForText(chat, "按住 说话");
        // Only ACTION_DOWN is dispatched here; the label change checked next shows recording has
        // started.
        talk.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("松开 结束", ((TextView) talk).getText().toString());
        // what the microphone records goes to the file the recorder was given
        byte[] clip = "#!AMR\n-clip-".getBytes("utf-8");
        Object voice = RongIM.getInstance().getSecondaryInputProvider();
        // The voice provider's private mRecorder field is read by reflection to reach the shadow
        // recorder's output path. The clip is written there in place of real microphone data.
        java.lang.reflect.Field recorder = voice.getClass().getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        Files.write(new File(shadowOf((MediaRecorder) recorder.get(voice)).getOutputPath()).toPath(), clip);
        // The hold lasts just over two seconds, so the duration B sees is 2 seconds, shown as ▶ 2"
        // and checked at 144.
        Thread.sleep(2100);
        talk.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(Launcher.await(() -> sent(b, VoiceMessage.class) == 1, 5000));
        // The chat is closed before signing out, so only B's screens remain for the second half.
        chat.finish();
        Launcher.await(() -> true, 0);

        // the other signs in and finds all four in the chat
        Launcher.signOut(main);
        Activity mainB = ChatGroupJobsTest.signIn(mobileB);
        // The conversation is found by its last-message preview, which is the voice clip because
        // it was sent last.
        Activity chatB = ChatJobsTest.openConversation(mainB, "[语音]");
        assertTrue(Launcher.texts(chatB), Launcher.await(() -> Launcher.texts(chatB).contains("▶ 2\""), 5000));
        assertTrue(Launcher.texts(chatB), Launcher.texts(chatB).contains(smile));
        // History comes back newest first, so of these 4 messages index 0 is the voice clip, 1 the
        // emoji text, 2 the camera shot and 3 the gallery picture; the casts below depend on that
        // order.
        List<Message> got = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, uidA, -1, 4);
        assertEquals(4, got.size());
        assertArrayEquals(clip, Files.readAllBytes(new File(((VoiceMessage) got.get(0).getContent()).getUri().getPath()).toPath()));
        // The gallery picture must come back unchanged. The camera shot is encoded by the app from
        // the bitmap, so for it only a non-empty download is checked.
        assertArrayEquals(pictureBytes, read(((ImageMessage) got.get(3).getContent()).getRemoteUri()));
        ImageMessage shot = (ImageMessage) got.get(2).getContent();
        assertTrue(read(shot.getRemoteUri()).length > 0);
        // a picture tapped opens in the previewer
        View first = null;
        for (View v : ChatMessageMenuJobsTest.all(chatB.getWindow().getDecorView())) {
            // Only image views wider than 60 dp are taken, so small images are skipped; the first
            // match in traversal order wins.
            if (first == null && v instanceof AsyncImageView && v.isShown() && v.getWidth() > RongUtils.dip2px(chatB, 60)) {
                first = v;
            }
        }
        assertTrue(first.performClick());
        Activity preview = Launcher.next(5000);
        assertTrue(String.valueOf(preview), preview instanceof PreviewJsPictureAty);
        // The previewer's extras, as text, must contain the gallery picture's remote URI, which
        // ties the tapped view to that message.
        assertTrue(String.valueOf(preview.getIntent().getExtras()), String.valueOf(preview.getIntent().getExtras())
                .contains(((ImageMessage) got.get(3).getContent()).getRemoteUri().toString()));
    }

    /** 图片 > 返回 opens the albums (CameraRollAty); in the one picked a picture is previewed, ticked and sent from there. */
    @Test
    public void pictureFromAlbumPreview() throws Exception {
        // Same flow as the first test, but in the file helper chat, so no second user is needed.
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(ChatMessageMenuJobsTest.scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        ViewGroup bar = (ViewGroup) Launcher.first(fragment(chat).getView(), EditText.class).getParent();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String n = String.valueOf(System.nanoTime());
        // Each picture sits in its own folder named with a shared nanoTime suffix. That gives two
        // albums that are unique for this run.
        File red = new File(new File(pictures, "red" + n), "1.jpg");
        File blue = new File(new File(pictures, "blue" + n), "2.jpg");
        jpeg(0xFFCC3333, red);
        byte[] blueBytes = jpeg(0xFF3333CC, blue);
        Gallery.clear();
        Gallery.add(red);
        Gallery.add(blue);

        plugin(chat, bar, "图片");
        Activity select = Launcher.next(5000);
        GridView grid = Launcher.view(select, android.R.id.list);
        // Before an album is chosen the grid shows all registered pictures, here both.
        assertTrue(Launcher.await(() -> grid.getChildCount() == 2, 5000));
        Launcher.click(select, R.id.txtLeft);
        Activity albums = Launcher.next(5000);
        assertTrue(String.valueOf(albums), albums instanceof CameraRollAty);
        // The all-photos entry shows the total, 2, on its own text line after the title.
        assertTrue(Launcher.texts(albums), Launcher.texts(albums).contains("所有照片\n2\n"));
        // Album titles are shown upper-cased, so the folder name is upper-cased to find the blue
        // album.
        Launcher.tap(Launcher.waitForText(albums, ("blue" + n).toUpperCase()));
        returnResult(select, albums);
        // After the album result comes back, the grid narrows to the blue folder's single picture.
        assertTrue(Launcher.await(() -> grid.getChildCount() == 1, 5000));

        assertTrue(grid.getChildAt(0).findViewById(R.id.rc_icon).performClick());
        Activity preview = Launcher.next(5000);
        assertTrue(String.valueOf(preview), preview instanceof PreviewSelectPictureAty);
        // txtRight ticks the picture in the preview, and rc_send sends from there.
        Launcher.click(preview, R.id.txtRight);
        Launcher.click(preview, R.id.rc_send);
        // Results flow back in two steps: the preview's result to the picker, after which the
        // picker finishes itself, and then the picker's result to the chat.
        returnResult(select, preview);
        assertTrue(Launcher.await(select::isFinishing, 5000));
        returnResult(chat, select);
        assertTrue(Launcher.await(() -> {
            // Only the newest file helper message is checked; it must be an image that has reached
            // SENT.
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "filehelper", -1, 1);
            return !last.isEmpty() && last.get(0).getContent() instanceof ImageMessage && last.get(0).getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        ImageMessage sent = (ImageMessage) RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "filehelper", -1, 1).get(0).getContent();
        // Matching the blue bytes shows that the picture from the chosen album was sent, not the
        // red one.
        assertArrayEquals(blueBytes, read(sent.getRemoteUri()));
    }

    /** 图片 > 返回: an album whose pictures are taken between another's is listed once, with all of them. */
    @Test
    public void interleavedAlbumListedOnce() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(ChatMessageMenuJobsTest.scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The camera folder is used for the first and third picture, with another folder in
        // between. Same-album pictures are therefore not next to each other in Gallery order.
        String camera = "camera" + System.nanoTime();
        Gallery.clear();
        for (String dir : new String[]{camera, "shots" + System.nanoTime(), camera}) {
            File picture = new File(new File(pictures, dir), System.nanoTime() + ".jpg");
            jpeg(0xFFCC3333, picture);
            Gallery.add(picture);
        }
        plugin(chat, (ViewGroup) Launcher.first(fragment(chat).getView(), EditText.class).getParent(), "图片");
        Activity select = Launcher.next(5000);
        Launcher.click(select, R.id.txtLeft);
        Activity albums = Launcher.next(5000);
        String texts = Launcher.texts(albums);
        // The camera album must show a count of 2, and its title must occur only once (first and
        // last index equal). This means the interleaved pictures were merged into one entry.
        assertTrue(texts, texts.contains(camera.toUpperCase() + "\n2\n") && texts.indexOf(camera.toUpperCase()) == texts.lastIndexOf(camera.toUpperCase()));
    }

    /** Hands the result of a finished screen back to the one that started it, as the system does. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must already be finishing or destroyed, so its result code and data are final.
        assertTrue(child.isFinishing() || child.isDestroyed());
        // The child's own starting intent is passed as the request intent; Robolectric matches it
        // to the request code the parent used when starting the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Launcher.await(() -> true, 0);
    }

    private static ConversationFragment fragment(Activity chat) {
        // Looks up the conversation fragment in the R.id.conversation container; the cast fails if
        // the screen is not a FragmentActivity.
        return (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation);
    }

    /** "+" of the input bar, then the plugin with the title. */
    private static void plugin(Activity chat, ViewGroup bar, String title) {
        // The bar's last child is the "+" button that opens the plugin panel.
        assertTrue(bar.getChildAt(bar.getChildCount() - 1).performClick());
        // An await whose condition is already true, with zero timeout, serves as a pause between
        // the click and the next lookup; the same idiom appears throughout.
        Launcher.await(() -> true, 0);
        View tile = Launcher.waitForText(chat, title);
        // The title is a text view inside the tile, so the click goes to its parent, which holds
        // the handler.
        assertTrue(((View) tile.getParent()).performClick());
        Launcher.await(() -> true, 0);
    }

    /** How many messages of the type the chat with b holds that went out to the server. */
    private static int sent(Member b, Class<? extends MessageContent> type) {
        int n = 0;
        // Only the 20 newest messages of the private chat with B are examined, which is enough for
        // the few messages these tests send.
        for (Message m : RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, b.getUid(), -1, 20)) {
            // Messages still sending or failed are not counted, only SENT ones of the given
            // content type.
            if (type.isInstance(m.getContent()) && m.getSentStatus() == Message.SentStatus.SENT) {
                n++;
            }
        }
        return n;
    }

    private static byte[] jpeg(int color, File file) throws java.io.IOException {
        // Missing album folders are created first so the stream can open the file.
        file.getParentFile().mkdirs();
        // A solid 60×40 bitmap is saved as JPEG at quality 90. The file's bytes are read back and
        // returned, so callers can compare against the exact upload.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    private static byte[] read(Uri uri) throws java.io.IOException {
        // java.net.URL opens the remote URI directly, so it must be a scheme URL supports, such as
        // http or file; InputStream.readAllBytes needs Java 9 or later.
        try (InputStream in = new URL(uri.toString()).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A ticked picture opened in the preview shows its tick there, on the first page too. */
    @Test
    public void previewShowsTheTickOfATickedPicture() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(ChatMessageMenuJobsTest.scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        File picture = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tick" + System.nanoTime()), "1.jpg");
        jpeg(0xFF33CC33, picture);
        Gallery.clear();
        Gallery.add(picture);
        plugin(chat, (ViewGroup) Launcher.first(fragment(chat).getView(), EditText.class).getParent(), "图片");
        Activity select = Launcher.next(5000);
        GridView grid = Launcher.view(select, android.R.id.list);
        assertTrue(Launcher.await(() -> grid.getChildCount() == 1, 5000));
        // The picture is ticked in the grid first and then opened, so the preview starts on an
        // already ticked picture.
        assertTrue(grid.getChildAt(0).findViewById(R.id.ll_cbbound).performClick());
        assertTrue(grid.getChildAt(0).findViewById(R.id.rc_icon).performClick());
        Activity preview = Launcher.next(5000);
        // txtRight is the preview's tick; being selected means the tick carried over on the first
        // page.
        assertTrue(Launcher.view(preview, R.id.txtRight).isSelected());
    }

    /** The picture preview still shows its pictures when it is made again (the phone turned). */
    @Test
    public void previewKeepsPicturesWhenRecreated() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(ChatMessageMenuJobsTest.scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        File picture = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "turn" + System.nanoTime()), "1.jpg");
        jpeg(0xFFCC3333, picture);
        Gallery.clear();
        Gallery.add(picture);
        plugin(chat, (ViewGroup) Launcher.first(fragment(chat).getView(), EditText.class).getParent(), "图片");
        Activity select = Launcher.next(5000);
        GridView grid = Launcher.view(select, android.R.id.list);
        assertTrue(Launcher.await(() -> grid.getChildCount() == 1, 5000));
        assertTrue(grid.getChildAt(0).findViewById(R.id.rc_icon).performClick());
        Activity preview = Launcher.next(5000);
        // recreate() stands in for a configuration change such as turning the phone.
        preview.recreate();
        assertTrue(Launcher.await(preview::isDestroyed, 5000));
        Activity again = null;
        // The rebuilt preview is a new instance, found among resumed activities by type.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof PreviewSelectPictureAty) again = a;
        }
        // It must differ from the destroyed one, so the check below looks at the recreated screen.
        assertTrue(String.valueOf(again), again != null && again != preview);
        // The pager must still hold the one picture after recreation.
        assertEquals(1, Launcher.<ViewPager>view(again, R.id.rc_pager).getAdapter().getCount());
    }
}
