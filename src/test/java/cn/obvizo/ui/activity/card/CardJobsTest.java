/*
 * Robolectric tests of the user's own card, run through Launcher. viewMyCard creates the card
 * through the server, then checks the card screen's texts and which buttons show.
 * createAndEditMyCard starts with no card and fills CreateCardAty with album photos and a cropped
 * avatar whose crop result is faked. It then reads the saved record back through app/card/view and
 * compares the uploaded images with the picked bytes, and finally edits the position through the
 * same form.
 */
package cn.obvizo.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business card jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /** Contacts > 名片夹 shows the user's own card with its fields, counts and own actions. */
    @Test
    public void viewMyCard() {
        String mobile = Launcher.newMobile();
        Activity main = Launcher.signUp(mobile, CardSteps.PASSWORD);
        // The card is for the user's own mobile, which makes it his own card rather than one of a
        // friend's.
        CardSteps.asMe("app/card/create", "mobile", mobile, "realname", "周明", "corpname", "晨光文具有限公司", "position", "销售经理");
        Activity card = CardSteps.myCard(main);
        assertTrue(Launcher.texts(card), CardSteps.loaded(card, "晨光文具有限公司", 5000));
        String texts = Launcher.texts(card);
        assertTrue(texts, texts.contains("我的名片") && texts.contains("周明") && texts.contains("销售经理") && texts.contains(mobile));
        // Edit and give buttons show only on the user's own card; the other person's info block
        // stays hidden.
        assertTrue(Launcher.view(card, R.id.edit_btn).isShown());
        assertTrue(Launcher.view(card, R.id.givecard_btn).isShown());
        assertTrue(!Launcher.view(card, R.id.otherManInfo).isShown());
    }

    /**
     * With no card yet, 创建名片 opens the form filled from the profile; company, position, the
     * front and back photos and a cropped avatar make the card, which the card screen then shows;
     * editing the position changes it.
     */
    @Test
    public void createAndEditMyCard() throws Exception {
        String mobile = Launcher.newMobile();
        Activity main = Launcher.signUp(mobile, CardSteps.PASSWORD);
        Activity card = CardSteps.myCard(main);
        // The no-card panel is the sign that the user has no card yet.
        assertTrue(Launcher.texts(card), Launcher.await(() -> Launcher.view(card, R.id.linearNoIdcard).isShown(), 5000));
        Launcher.click(card, R.id.createCard);
        Activity create = Launcher.next(5000);
        assertTrue(String.valueOf(create), create instanceof CreateCardAty);
        // The form is ready once the profile's mobile appears in it.
        assertTrue(Launcher.texts(create), Launcher.await(() -> Launcher.texts(create).contains(mobile), 5000));
        Launcher.type(create, R.id.company_edt, "青松科技有限公司");
        Launcher.type(create, R.id.position_edt, "产品经理");
        byte[] front = CardSteps.png(0xffcc3333);
        byte[] back = CardSteps.png(0xff33cc33);
        Launcher.click(create, R.id.card_iv);
        Launcher.clickDialog("从相册选择");
        CardSteps.pickFile(create, CardSteps.file("front.jpg", front));
        Launcher.click(create, R.id.backCard);
        Launcher.clickDialog("从相册选择");
        CardSteps.pickFile(create, CardSteps.file("back.jpg", back));
        Launcher.click(create, R.id.avatar);
        Launcher.clickDialog("从相册选择");
        CardSteps.pickFile(create, CardSteps.file("face.jpg", front));
        // the crop screen gives the cropped picture back
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap face = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xff3366cc);
        // The crop result returns a 140 by 140 bitmap in the data extra, as the camera crop action
        // does.
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
        Launcher.click(create, R.id.txtRight);
        // Saving is judged by the form finishing within 5000 ms.
        assertTrue(Launcher.texts(create), Launcher.await(create::isFinishing, 5000));
        Launcher.returnTo(card, create);
        assertTrue(Launcher.texts(card), Launcher.shows(card, "青松科技有限公司", 5000));
        assertTrue(Launcher.texts(card).contains("产品经理"));
        JsonObject saved = CardSteps.asMe("app/card/view", "mobile", mobile).getAsJsonObject("data");
        // Front and back come back byte for byte as picked.
        assertArrayEquals(front, CardSteps.get(saved.get("positiveurl").getAsString()));
        assertArrayEquals(back, CardSteps.get(saved.get("reverseurl").getAsString()));
        // Only a non-empty avatar is required, since the server gets the cropped bitmap and not
        // the picked file.
        assertTrue(saved.toString(), CardSteps.get(saved.get("avatar").getAsString()).length > 0);

        Launcher.click(card, R.id.edit_btn);
        Activity edit = Launcher.next(5000);
        // Editing opens the same form class that created the card.
        assertTrue(String.valueOf(edit), edit instanceof CreateCardAty);
        Launcher.type(edit, R.id.position_edt, "技术总监");
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.texts(edit), Launcher.await(edit::isFinishing, 5000));
        Launcher.returnTo(card, edit);
        assertTrue(Launcher.texts(card), Launcher.shows(card, "技术总监", 5000));
    }
}
