/*
 * Robolectric tests that walk the business card holder screens through Launcher, while the server
 * side is prepared and checked through CardSteps peers and calls such as app/card/create,
 * app/card/addfav and app/card/view. Most tests sign up a fresh mobile, give that user a card,
 * open the user's card and then reach the holder from its right title button. From there they
 * check the rows of the bcOtherlist list, texts on screen, and the server records read back as the
 * signed-in user. The helpers holder and pick cover the two common routes: into the holder, and
 * from the holder through the create form to the contacts picker and back. The phone's address
 * book is shared static state, so the method run after each test empties it.
 */
package cn.obvizo.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.NoSuchElementException;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.AddressBook;
import cn.obvizo.R;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.util.SelectManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business card jobs: friends' cards, the card holder, someone's card and sharing. */
@RunWith(RobolectricTestRunner.class)
public class CardHolderJobsTest {

    /**
     * Runs after every test, so contacts put by one test don't show up in the next test's contact
     * picker.
     */
    @After
    public void forget() {
        // An empty put, so the address book holds no contacts before the next test starts.
        AddressBook.put();
    }

    /** Signs up with a card of his own and opens 名片夹 > 名片夹: the card holder. */
    private static Activity holder(String name) {
        // A new mobile on each call makes each sign-up its own account, so cards and favourites
        // from other tests don't appear in this holder.
        String mobile = Launcher.newMobile();
        Activity main = Launcher.signUp(mobile, CardSteps.PASSWORD);
        // The user needs a card of his own first, because the holder is reached from his card
        // screen and not from the main screen.
        CardSteps.me().card(name, "青松科技有限公司", "经理");
        Activity card = CardSteps.myCard(main);
        // loaded waits up to 5000 ms for the company text; on failure the message shows every text
        // on the screen.
        assertTrue(Launcher.texts(card), CardSteps.loaded(card, "青松科技有限公司", 5000));
        Launcher.click(card, R.id.txtRight);
        // next returns the screen started by the click; the instanceof check fails with that
        // screen's name if another one opened.
        Activity holder = Launcher.next(5000);
        assertTrue(String.valueOf(holder), holder instanceof CardHolderAty);
        return holder;
    }

    /**
     * A friend's card is recorded from the phone's contacts and lands, unclaimed, in the card
     * holder; a contact's claimed card is locked; one that someone else recorded is completed.
     */
    @Test
    public void recordFriendsCard() {
        // Three cases are set up: Han claims a card for her own mobile, Han also records an
        // unclaimed card for Wang's number, and Lilei's number has no card.
        CardSteps.Peer han = CardSteps.Peer.register("韩梅梅");
        han.card("韩梅梅", "远山贸易有限公司", "总监");
        String lilei = Launcher.newMobile();
        String wang = Launcher.newMobile();
        // Recorded by Han for another number, so this card exists on the server but nobody has
        // claimed it.
        han.call("app/card/create", "mobile", wang, "realname", "王强", "corpname", "北辰物流有限公司", "position", "经理");
        // Each contact is three values in a row, with the name first and the mobile last; each of
        // the three parts of this test picks one of them.
        AddressBook.put("李雷", "LI LEI", lilei, "韩梅梅", "HAN MEI MEI", han.mobile, "王强", "WANG QIANG", wang);
        Activity holder = holder("周明");
        // pick fills the form from the contact, so the phone and name fields are already filled
        // before anything is typed.
        Activity create = pick(holder, "李雷");
        assertEquals(lilei, Launcher.<TextView>view(create, R.id.phone).getText().toString());
        assertEquals("李雷", Launcher.<TextView>view(create, R.id.name_edt).getText().toString());
        Launcher.type(create, R.id.company_edt, "晨光文具有限公司");
        Launcher.type(create, R.id.position_edt, "采购");
        // txtRight saves the form; the save is judged by the create screen finishing within 5000
        // ms.
        Launcher.click(create, R.id.txtRight);
        assertTrue(Launcher.texts(create), Launcher.await(create::isFinishing, 5000));
        // Hands control back from the closed form to the holder before its list is read.
        Launcher.returnTo(holder, create);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        assertTrue(Launcher.texts(holder), Launcher.await(() -> CardSteps.rows(list).toString().contains("李雷"), 5000));
        // The 暂未认领 mark must follow 李雷 and a '|' with no ']' between them, which ties the mark to
        // the 李雷 row.
        assertTrue(CardSteps.rows(list).toString(), CardSteps.rows(list).toString().matches(".*李雷\\|[^\\]]*暂未认领.*"));

        // a contact's own, claimed card is shown locked, to favourite
        Activity claimed = pick(holder, "韩梅梅");
        // For a number whose owner has claimed the card, the form shows a notice, locks the
        // company field and turns its right button into 收藏.
        assertTrue(Launcher.texts(claimed), Launcher.shows(claimed, "韩梅梅已认领该名片，赶紧收藏一下吧", 5000));
        assertTrue(!Launcher.view(claimed, R.id.company_edt).isEnabled());
        assertEquals("收藏", Launcher.<TextView>view(claimed, R.id.txtRight).getText().toString());
        // Nothing is saved here, so the screen is closed by hand before the next pick.
        claimed.finish();

        // a card someone else recorded, not yet claimed, is completed instead of made again
        Activity recorded = pick(holder, "王强");
        // For a number someone else recorded, the notice offers to complete that card instead of
        // making a new one.
        assertTrue(Launcher.texts(recorded), Launcher.shows(recorded, "韩梅梅已创建过该名片，你可帮忙完善或直接录入哦！", 5000));
        Launcher.type(recorded, R.id.position_edt, "副总经理");
        Launcher.click(recorded, R.id.txtRight);
        assertTrue(Launcher.texts(recorded), Launcher.await(recorded::isFinishing, 5000));
        Launcher.returnTo(holder, recorded);
        assertTrue(Launcher.await(() -> CardSteps.rows(list).toString().contains("副总经理"), 5000));
        // Two rows, 李雷 and 王强: the 王强 edit changed the existing row, and opening 韩梅梅 without
        // favouriting added no row.
        assertEquals(2, CardSteps.rows(list).size());
    }

    /**
     * With a photo: the card of a friend who has an account goes up with its front picture and
     * lands in the card holder, favourited and recorded by me.
     */
    @Test
    public void recordFriendsCardWithPhoto() throws Exception {
        // Only the mobile is kept. Zhao registers but records no card here, so the card made below
        // is new.
        String zhao = CardSteps.Peer.register("赵磊").mobile;
        AddressBook.put("赵磊", "ZHAO LEI", zhao);
        Activity holder = holder("周明");
        Activity create = pick(holder, "赵磊");
        Launcher.type(create, R.id.company_edt, "晨光文具有限公司");
        Launcher.type(create, R.id.position_edt, "采购");
        // The front picture is PNG bytes of one colour, and the server copy is compared against
        // them byte for byte later.
        byte[] front = CardSteps.png(0xffcc3333);
        // Tapping the card picture opens a source dialog, and 从相册选择 leads to the file picker that
        // pickFile answers.
        Launcher.click(create, R.id.card_iv);
        Launcher.clickDialog("从相册选择");
        CardSteps.pickFile(create, CardSteps.file("front.jpg", front));
        Launcher.click(create, R.id.txtRight);
        assertTrue(Launcher.texts(create), Launcher.await(create::isFinishing, 5000));
        Launcher.returnTo(holder, create);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        assertTrue(Launcher.texts(holder), Launcher.await(() -> CardSteps.rows(list).toString().contains("赵磊"), 5000));
        // The saved card is read back through the server as the signed-in user.
        JsonObject card = CardSteps.asMe("app/card/view", "mobile", zhao).getAsJsonObject("data");
        assertEquals(1, card.get("isfav").getAsInt());
        // The creator is the signed-in user's uid, which is how the test tells a card recorded by
        // me from one claimed by its owner.
        assertEquals("recorded by me, not claimed by him", cn.obvizo.app.IBOSApp.user.uid, card.get("creator").getAsString());
        // The bytes fetched from positiveurl must match the picked file exactly.
        assertArrayEquals(front, CardSteps.get(card.get("positiveurl").getAsString()));
    }

    /** A number typed after one that has a card gets a card of its own; the first card stays as it was. */
    @Test
    public void recordFriendsCardAfterAnotherNumber() {
        // Han records a card for Wang's number, so typing that number brings up the 已创建过 notice.
        CardSteps.Peer han = CardSteps.Peer.register("韩梅梅");
        String wang = Launcher.newMobile();
        han.call("app/card/create", "mobile", wang, "realname", "王强", "corpname", "北辰物流有限公司", "position", "经理");
        Activity holder = holder("周明");
        Launcher.click(holder, R.id.txtRight);
        Activity create = Launcher.next(5000);
        // Typing the number alone brings up the notice, without any contact picked.
        Launcher.type(create, R.id.phone, wang);
        assertTrue(Launcher.texts(create), Launcher.shows(create, "韩梅梅已创建过该名片，你可帮忙完善或直接录入哦！", 5000));
        String lilei = Launcher.newMobile();
        // The second number replaces the first in the same field.
        Launcher.type(create, R.id.phone, lilei);
        // The wait's result is not asserted; the card lookups at the end check what was saved.
        Launcher.await(() -> !Launcher.view(create, R.id.haveCard).isShown(), 5000);
        Launcher.type(create, R.id.name_edt, "李雷");
        Launcher.type(create, R.id.company_edt, "晨光文具有限公司");
        Launcher.type(create, R.id.position_edt, "采购");
        Launcher.click(create, R.id.txtRight);
        assertTrue(Launcher.texts(create), Launcher.await(create::isFinishing, 5000));
        // Wang's card still carries 王强, so saving the form under the second number did not
        // overwrite the first card.
        assertEquals("王强", CardSteps.asMe("app/card/view", "mobile", wang).getAsJsonObject("data").get("realname").getAsString());
        assertEquals("李雷", CardSteps.asMe("app/card/view", "mobile", lilei).getAsJsonObject("data").get("realname").getAsString());
    }

    /** The number of someone who claimed his card: 收藏 puts his card into my card holder. */
    @Test
    public void favouriteClaimedCardWhileRecording() {
        CardSteps.Peer han = CardSteps.Peer.register("韩梅梅");
        // card returns the card's id, which is used below to read back its favourite flag.
        String cardid = han.card("韩梅梅", "远山贸易有限公司", "总监");
        Activity holder = holder("周明");
        Launcher.click(holder, R.id.txtRight);
        Activity create = Launcher.next(5000);
        Launcher.type(create, R.id.phone, han.mobile);
        assertTrue(Launcher.texts(create), Launcher.shows(create, "韩梅梅已认领该名片，赶紧收藏一下吧", 5000));
        // With a claimed card found, the right button reads 收藏, so this click favourites the card
        // instead of saving the form.
        Launcher.click(create, R.id.txtRight);
        // The label turns to 取消收藏 once the favourite is done.
        assertTrue(Launcher.texts(create), Launcher.await(() -> "取消收藏".contentEquals(Launcher.<TextView>view(create, R.id.txtRight).getText()), 5000));
        assertEquals(1, CardSteps.asMe("app/card/view", "cardid", cardid).getAsJsonObject("data").get("isfav").getAsInt());
    }

    /** From the card holder: 录入名片, then the contact from the phone's contacts. */
    private static Activity pick(Activity holder, String contact) {
        // The holder's right button opens the form for recording a card.
        Launcher.click(holder, R.id.txtRight);
        Activity create = Launcher.next(5000);
        Launcher.click(create, R.id.img_toContact);
        Activity contacts = Launcher.next(5000);
        // Waits for the 共N位联系人 count with N at least 1; (?s) lets the pattern run across the
        // screen's lines, and [1-9] rules out an empty list.
        assertTrue(Launcher.texts(contacts), Launcher.await(() -> Launcher.texts(contacts).matches("(?s).*共[1-9]\\d*位联系人.*"), 5000));
        Launcher.type(contacts, R.id.et_search, contact);
        // The search runs on the keyboard's search action, sent straight to the field.
        Launcher.<android.widget.EditText>view(contacts, R.id.et_search).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Launcher.texts(contacts), Launcher.shows(contacts, contact, 5000));
        // btn_join in the contact's row passes that contact to the form.
        Launcher.clickInRow(contacts, contact, R.id.btn_join);
        // Control goes back to the form so the caller can read or fill it.
        Launcher.returnTo(create, contacts);
        return create;
    }

    /**
     * The card holder sorts by name (with the letter bar), by company and by time of adding,
     * newest first; each order differs here.
     */
    @Test
    public void sortCardHolder() throws Exception {
        // The user signs in and creates the three cards through the server, so the holder already
        // holds them when it first opens.
        CardSteps.Peer me = null;
        String mobile = Launcher.newMobile();
        Activity main = Launcher.signUp(mobile, CardSteps.PASSWORD);
        me = CardSteps.me();
        me.card("周明", "青松科技有限公司", "经理");
        // Chosen so that the three orders differ: by name 陈晨 刘洋 王芳, by company 北辰 东方 中天, and by
        // time the reverse of this array.
        String[][] cards = {{"王芳", "北辰物流有限公司"}, {"陈晨", "中天建设有限公司"}, {"刘洋", "东方电气有限公司"}};
        for (String[] c : cards) {
            String cardid = me.call("app/card/create", "mobile", Launcher.newMobile(), "realname", c[0],
                    "corpname", c[1], "position", "经理").get("cardid").getAsString();
            me.call("app/card/addfav", "cardid", cardid);
            // More than a second between adds, so each favourite has its own time even if times
            // are kept in whole seconds.
            Thread.sleep(1100);
        }
        Activity card = CardSteps.myCard(main);
        assertTrue(CardSteps.loaded(card, "青松科技有限公司", 5000));
        Launcher.click(card, R.id.txtRight);
        Activity holder = Launcher.next(5000);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        assertTrue(Launcher.texts(holder), Launcher.await(() -> CardSteps.rows(list).size() == 3, 5000));
        // The default order is by name: chen, liu, wang.
        assertEquals("陈晨 刘洋 王芳", names(list));

        Launcher.click(holder, R.id.sort_iv);
        CardSteps.clickInPopup("按公司排序");
        // By company: 北辰 (bei) for 王芳, 东方 (dong) for 刘洋, 中天 (zhong) for 陈晨.
        assertEquals("王芳 刘洋 陈晨", names(list));
        // The letter bar only goes with the name order.
        assertTrue(!Launcher.view(holder, R.id.sidebar).isShown());

        Launcher.click(holder, R.id.sort_iv);
        CardSteps.clickInPopup("按时间排序");
        // Newest first: added as 王芳, 陈晨, 刘洋, so they come back as 刘洋 陈晨 王芳.
        assertEquals("刘洋 陈晨 王芳", names(list));

        Launcher.click(holder, R.id.sort_iv);
        CardSteps.clickInPopup("按姓名排序");
        assertEquals("陈晨 刘洋 王芳", names(list));
        // The letter bar comes back with the name order.
        assertTrue(Launcher.view(holder, R.id.sidebar).isShown());
    }

    /**
     * Returns the known names in the order their rows appear, joined by spaces; the user's own
     * card and any other text are left out, and a row with two names reports both in array order.
     */
    private static String names(ListView list) {
        // The condition is already true and the timeout is zero; the call is kept only for what
        // Launcher.await does before it checks.
        Launcher.await(() -> true, 0);
        StringBuilder out = new StringBuilder();
        for (String row : CardSteps.rows(list)) {
            for (String name : new String[]{"王芳", "陈晨", "刘洋"}) {
                if (row.contains(name)) {
                    // A space goes only between names, so a single name has none.
                    out.append(out.length() > 0 ? " " : "").append(name);
                }
            }
        }
        return out.toString();
    }

    /** Someone's card from the card holder: his details, a like, and taking it out of the holder and back. */
    @Test
    public void likeAndFavouriteSomeonesCard() {
        CardSteps.Peer lin = CardSteps.Peer.register("林涛");
        String cardid = lin.card("林涛", "远山贸易有限公司", "总监");
        // Adds qq and focus fields, which must then show on his card screen.
        lin.call("v3/card/update", "cardid", cardid, "realname", "林涛", "corpname", "远山贸易有限公司",
                "position", "总监", "qq", "12345678", "focus", "跨境物流");
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        CardSteps.me().card("周明", "青松科技有限公司", "经理");
        // Favouriting the card is what puts it into my holder.
        CardSteps.me().call("app/card/addfav", "cardid", cardid);
        Activity card = CardSteps.myCard(main);
        assertTrue(CardSteps.loaded(card, "青松科技有限公司", 5000));
        Launcher.click(card, R.id.txtRight);
        Activity holder = Launcher.next(5000);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        assertTrue(Launcher.await(() -> CardSteps.rows(list).toString().contains("林涛"), 5000));
        CardSteps.clickRow(list, "林涛");
        Activity his = Launcher.next(5000);
        assertTrue(String.valueOf(his), his instanceof BusinessCardAty);
        assertTrue(Launcher.texts(his), CardSteps.loaded(his, "远山贸易有限公司", 5000));
        String texts = Launcher.texts(his);
        assertTrue(texts, texts.contains("林涛的名片") && texts.contains("12345678") && texts.contains("跨境物流"));
        // The edit button is hidden on a card that isn't the user's own.
        assertTrue(!Launcher.view(his, R.id.edit_btn).isShown());

        Launcher.click(his, R.id.like);
        assertTrue(Launcher.await(() -> "1".contentEquals(Launcher.<TextView>view(his, R.id.likesNum).getText()), 5000));
        // The like is counted on the server and read back by the card's owner.
        assertEquals(1, lin.call("app/card/view", "cardid", cardid).get("likes").getAsInt());

        // his own card, claimed: the claim bar (hand him mine) stays whatever the holder holds
        assertTrue(Launcher.view(his, R.id.changebtn_isclaim).isShown());
        assertEquals("取消收藏", Launcher.<TextView>view(his, R.id.txtRight).getText().toString());
        Launcher.click(his, R.id.txtRight);
        // Unfavouriting empties my favourite list on the server; the label is only checked after
        // settled.
        assertTrue(Launcher.await(() -> CardSteps.asMe("v3/card/favlist").getAsJsonArray("data").size() == 0, 5000));
        CardSteps.settled(his);
        assertEquals("收藏", Launcher.<TextView>view(his, R.id.txtRight).getText().toString());
        Launcher.click(his, R.id.txtRight);
        // Favouriting again puts the one card back into the list.
        assertTrue(Launcher.await(() -> CardSteps.asMe("v3/card/favlist").getAsJsonArray("data").size() == 1, 5000));
        CardSteps.settled(his);
        assertEquals("取消收藏", Launcher.<TextView>view(his, R.id.txtRight).getText().toString());
    }

    /** From a search: tapping the one card found opens that card, not the first of the holder. */
    @Test
    public void openSearchedCard() {
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        CardSteps.Peer me = CardSteps.me();
        me.card("周明", "青松科技有限公司", "经理");
        // Each card is created and then favourited at once, with the create call's cardid passed
        // to addfav.
        for (String[] c : new String[][]{{"陈晨", "中天建设有限公司"}, {"王芳", "北辰物流有限公司"}}) {
            me.call("app/card/addfav", "cardid", me.call("app/card/create", "mobile", Launcher.newMobile(),
                    "realname", c[0], "corpname", c[1], "position", "经理").get("cardid").getAsString());
        }
        Activity card = CardSteps.myCard(main);
        assertTrue(CardSteps.loaded(card, "青松科技有限公司", 5000));
        Launcher.click(card, R.id.txtRight);
        Activity holder = Launcher.next(5000);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        // Two rows: the user's own card is not among the holder's rows.
        assertTrue(Launcher.texts(holder), Launcher.await(() -> CardSteps.rows(list).size() == 2, 5000));
        Launcher.click(holder, R.id.layout_default);
        Launcher.type(holder, R.id.search_edt, "王芳");
        // The search narrows the list to the one matching row.
        assertTrue(Launcher.await(() -> CardSteps.rows(list).size() == 1, 5000));
        CardSteps.clickRow(list, "王芳");
        Activity his = Launcher.next(5000);
        // 陈晨 would come first by name, so the 北辰 company shows the tapped row opened its own card
        // and not the holder's first.
        assertTrue(Launcher.texts(his), CardSteps.loaded(his, "北辰物流有限公司", 5000));
    }

    /** The https website on someone's card opens as a web page. */
    @Test
    public void openSomeonesWebsite() {
        CardSteps.Peer lin = CardSteps.Peer.register("林涛");
        String cardid = lin.card("林涛", "远山贸易有限公司", "总监");
        // The website is set on the card, and the card screen must show it as text.
        lin.call("v3/card/update", "cardid", cardid, "realname", "林涛", "corpname", "远山贸易有限公司",
                "position", "总监", "website", "https://www.yuanshan.example/abc");
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        CardSteps.me().card("周明", "青松科技有限公司", "经理");
        CardSteps.me().call("app/card/addfav", "cardid", cardid);
        Activity card = CardSteps.myCard(main);
        assertTrue(CardSteps.loaded(card, "青松科技有限公司", 5000));
        Launcher.click(card, R.id.txtRight);
        Activity holder = Launcher.next(5000);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        assertTrue(Launcher.await(() -> CardSteps.rows(list).toString().contains("林涛"), 5000));
        CardSteps.clickRow(list, "林涛");
        Activity his = Launcher.next(5000);
        assertTrue(Launcher.texts(his), CardSteps.loaded(his, "https://www.yuanshan.example/abc", 5000));
        // Tapping the website text opens a web view screen, which must still be open.
        Launcher.click(his, R.id.website_tv);
        Activity web = Launcher.next(5000);
        assertTrue(String.valueOf(web), web instanceof cn.obvizo.ui.activity.WebViewAty && !web.isFinishing());
    }

    /** My card goes out as a link (with its id) to WeChat, and into the app's own share screen. */
    @Test
    public void shareMyCard() {
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        String cardid = CardSteps.me().card("周明", "青松科技有限公司", "经理");
        Activity card = CardSteps.myCard(main);
        assertTrue(CardSteps.loaded(card, "青松科技有限公司", 5000));
        // The WeChat path starts a chooser; the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Launcher.click(card, R.id.givecard_btn);
        Launcher.clickInDialog(R.id.img_weixin);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("周明的名片(打开可收藏)", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link must hold the id followed by '&', so a longer id that starts with this one
        // would not match.
        assertTrue(text, text.contains("青松科技有限公司") && text.contains("share.html?id=" + cardid + "&"));

        Launcher.click(card, R.id.givecard_btn);
        // The app's own share path opens MainShareAty, with the share data in the
        // ibos_share_params extra.
        Launcher.clickInDialog(R.id.img_ibos);
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof MainShareAty);
        IbosShare params = (IbosShare) share.getIntent().getSerializableExtra("ibos_share_params");
        assertEquals("card", params.getType());
        // The extra only has to contain the card id, not equal it.
        assertTrue(params.getExtra(), params.getExtra().contains(cardid));
    }

    /** Back from the card holder: the manager of the selection screens keeps no closed one. */
    @Test
    public void closedHolderLeavesSelectManager() {
        Activity holder = holder("周明");
        holder.onBackPressed();
        // Waits until the holder is destroyed, not just finishing, before the manager is asked.
        assertTrue(Launcher.await(holder::isDestroyed, 5000));
        Activity top;
        try {
            // An empty manager throws NoSuchElementException, which counts as holding no screen.
            top = SelectManager.getInstance().getLastActivity();
        } catch (NoSuchElementException e) {
            top = null;
        }
        // The check only needs the closed holder not to be the last screen.
        assertTrue(String.valueOf(top), top != holder);
    }
}
