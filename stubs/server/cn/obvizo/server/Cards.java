// The app server's replacement (written for this project): business cards and the card holder (app/card/*, v3/card/*).
package cn.obvizo.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One card per mobile. A card someone records for a friend belongs to the account of that mobile
 * (when there is one) and counts as claimed once its owner edits it.
 */
class Cards extends Area {
    static class Card {
        String cardid;
        String mobile;
        String creator;
        boolean claimed;
        Map<String, String> fields = new LinkedHashMap<>();
        long createtime;
        long updatetime;
        int views;
        int imports;
        /** uid -> when favourited */
        Map<String, Long> favs = new LinkedHashMap<>();
    }

    private static final String[] FIELDS = {"realname", "corpname", "position", "email", "qq", "focus", "looking",
            "address", "website", "weChat", "wechat"};

    final Map<String, Card> cards = new LinkedHashMap<>();

    Cards(Server server) {
        super(server);
    }

    @Override
    void register() {
        route("app/card/create", this::create);
        route("v3/card/update", this::update);
        route("app/card/view", this::view);
        route("app/card/getbymobile", this::byMobile);
        route("app/card/getuser", this::getUser);
        route("app/card/addfav", this::addFav);
        route("app/card/delfav", this::delFav);
        route("v3/card/favlist", this::favList);
    }

    Card byMobile(String mobile) {
        for (Card c : cards.values()) {
            if (c.mobile.equals(mobile)) {
                return c;
            }
        }
        return null;
    }

    /** The uid the card belongs to: the account of its mobile, or "". */
    String owner(Card c) {
        Store.User u = store.userByMobile(c.mobile);
        return u == null ? "" : u.uid;
    }

    String cardidOf(String uid) {
        Store.User u = user(uid);
        if (u == null) {
            return "";
        }
        Card c = byMobile(u.mobile);
        return c == null ? "" : c.cardid;
    }

    Card card(String cardid) {
        Card c = cards.get(cardid);
        if (c == null) {
            throw new ApiError(Codes.NOT_FOUND, "名片不存在");
        }
        return c;
    }

    String f(Card c, String k) {
        String v = c.fields.get(k);
        return v == null ? "" : v;
    }

    JsonObject cardJson(Card c, Store.User viewer) {
        String owner = owner(c);
        String me = viewer == null ? "" : viewer.uid;
        Set<String> likers = server.social.likers("card", c.cardid);
        Card mine = viewer == null ? null : byMobile(viewer.mobile);
        boolean favMe = mine != null && !owner.isEmpty() && mine.favs.containsKey(owner);
        JsonObject o = J.obj("cardid", c.cardid, "aid", owner, "uid", owner, "mobile", c.mobile,
                "realname", f(c, "realname"), "corpname", f(c, "corpname"), "position", f(c, "position"),
                "email", f(c, "email"), "qq", f(c, "qq"), "focus", f(c, "focus"), "looking", f(c, "looking"),
                "address", f(c, "address"), "website", f(c, "website"), "weChat", f(c, "weChat"),
                "avatar", f(c, "avatar"), "positiveurl", f(c, "positiveurl"), "reverseurl", f(c, "reverseurl"),
                "wxQRCode", "", "createtime", String.valueOf(c.createtime), "updateTime", String.valueOf(c.updatetime),
                "creator", c.creator, "creatorName", name(c.creator),
                "isowner", !owner.isEmpty() && owner.equals(me) ? 1 : 0,
                "isedit", canEdit(c, viewer) ? 1 : 0, "isfav", c.favs.containsKey(me) ? 1 : 0,
                "islike", likers.contains(me) ? 1 : 0, "isclaim", c.claimed, "hascard", 1, "isfavme", favMe ? 1 : 0,
                "views", c.views, "favs", c.favs.size(), "likes", likers.size(), "imports", c.imports,
                "recentfav", recentFav(c));
        return o;
    }

    /** The latest favourers first, as the card screen lists their avatars. */
    private com.google.gson.JsonArray recentFav(Card c) {
        List<JsonObject> recent = new ArrayList<>();
        for (String uid : c.favs.keySet()) {
            Store.User u = user(uid);
            recent.add(0, J.obj("uid", uid, "realname", name(uid), "avatar", u == null ? "" : u.avatar));
        }
        return J.arr(recent.subList(0, Math.min(recent.size(), 5)));
    }

    private boolean canEdit(Card c, Store.User u) {
        if (u == null) {
            return false;
        }
        String owner = owner(c);
        // an unclaimed card may be completed by anyone who has it ("你可帮忙完善")
        return owner.equals(u.uid) || !c.claimed;
    }

    private void fill(Req r, Card c) {
        for (String k : FIELDS) {
            if (r.params.containsKey(k)) {
                c.fields.put("wechat".equals(k) ? "weChat" : k, r.str(k));
            }
        }
        for (String[] part : new String[][]{{"positive", "positiveurl"}, {"reverse", "reverseurl"}, {"avatar", "avatar"}}) {
            Req.Part p = r.files.get(part[0]);
            if (p != null && p.data.length > 0) {
                c.fields.put(part[1], r.base() + store.putBlob("card", Users.ext(p.filename, "jpg"), Users.imageType(p), p.data));
            }
        }
        c.updatetime = Store.now();
    }

    private Object create(Req r) {
        Store.User me = meOrNull(r);
        String mobile = r.str("mobile");
        String cardid = r.str("cardid");
        if (!cardid.isEmpty() && cards.containsKey(cardid)) {
            if (me == null) {
                throw new ApiError(Codes.TOKEN, "accesstoken无效或已过期");
            }
            return edit(r, me, cards.get(cardid));
        }
        if (mobile.isEmpty() && me != null) {
            mobile = me.mobile;
        }
        if (!validMobile(mobile)) {
            throw new ApiError(Codes.MOBILE, "该手机号不合法");
        }
        Card existing = byMobile(mobile);
        if (existing != null) {
            if (me != null && mobile.equals(me.mobile)) {
                return edit(r, me, existing);
            }
            throw new ApiError(Codes.CARD_EXISTS, "该手机号已存在");
        }
        if (r.str("realname").isEmpty()) {
            throw new ApiError(Codes.PARAM, "姓名不能为空");
        }
        Card c = new Card();
        c.cardid = store.nextId();
        c.mobile = mobile;
        c.creator = me == null ? "" : me.uid;
        c.createtime = Store.now();
        c.claimed = me != null && mobile.equals(me.mobile);
        fill(r, c);
        cards.put(c.cardid, c);
        String owner = owner(c);
        if (me != null && !owner.isEmpty() && !owner.equals(me.uid)) {
            server.chat.push(owner, "card", me.realname + "为你录入了名片", "cardcreateother",
                    J.obj("cardid", c.cardid, "uid", owner, "mobile", c.mobile));
        }
        return cardJson(c, me);
    }

    private JsonObject edit(Req r, Store.User me, Card c) {
        if (!canEdit(c, me)) {
            throw new ApiError(Codes.DENIED, "没有权限修改该名片");
        }
        fill(r, c);
        String owner = owner(c);
        if (owner.equals(me.uid) && !c.claimed) {
            c.claimed = true;
            if (!c.creator.equals(me.uid)) {
                server.chat.push(c.creator, "card", me.realname + "认领了你录入的名片", "cardtoclaim",
                        J.obj("cardid", c.cardid, "uid", owner, "mobile", c.mobile));
            }
        }
        for (String uid : c.favs.keySet()) {
            if (!uid.equals(me.uid)) {
                server.chat.push(uid, "card", f(c, "realname") + "的名片已更新", "cardupdate",
                        J.obj("cardid", c.cardid, "uid", owner, "mobile", c.mobile));
            }
        }
        return cardJson(c, me);
    }

    private Object update(Req r) {
        Store.User me = me(r);
        return edit(r, me, card(r.need("cardid")));
    }

    private Object view(Req r) {
        Store.User me = meOrNull(r);
        String cardid = r.str("cardid");
        Card c = cardid.isEmpty() ? byMobile(r.str("mobile")) : card(cardid);
        if (c == null) {
            return J.obj("hascard", 0, "mobile", r.str("mobile"));
        }
        if (me == null || !owner(c).equals(me.uid)) {
            c.views++;
        }
        return cardJson(c, me);
    }

    private Object byMobile(Req r) {
        Store.User me = meOrNull(r);
        Card c = byMobile(r.need("mobile"));
        if (c == null) {
            throw new ApiError(Codes.FAIL, "该手机号还没有名片");
        }
        return cardJson(c, me);
    }

    private Object getUser(Req r) {
        Store.User u = user(r.need("uid"));
        if (u == null) {
            throw new ApiError(Codes.NOT_FOUND, "用户不存在");
        }
        String corpname = "";
        String position = "";
        List<Store.Member> corps = store.corpsOf(u.uid, true);
        if (!corps.isEmpty()) {
            Store.Corp c = store.corps.get(corps.get(0).corpid);
            corpname = c == null ? "" : c.name;
            position = corps.get(0).position;
        }
        return J.obj("creator", u.uid, "uid", u.uid, "realname", u.realname, "mobile", u.mobile,
                "corpname", corpname, "position", position, "email", u.email, "avatar", u.avatar, "qq", u.qq,
                "address", u.address);
    }

    private Object addFav(Req r) {
        Store.User me = me(r);
        Card c = card(r.need("cardid"));
        if (c.creator.isEmpty()) {
            c.creator = me.uid;
        }
        if (!c.favs.containsKey(me.uid)) {
            c.favs.put(me.uid, Store.now());
            String owner = owner(c);
            if (!owner.isEmpty() && !owner.equals(me.uid)) {
                server.chat.push(owner, "card", me.realname + "收藏了你的名片", "cardtofavself",
                        J.obj("cardid", c.cardid, "uid", me.uid, "mobile", me.mobile));
            }
        }
        return J.obj("favs", c.favs.size());
    }

    private Object delFav(Req r) {
        Store.User me = me(r);
        Card c = card(r.need("cardid"));
        c.favs.remove(me.uid);
        return J.obj("favs", c.favs.size());
    }

    JsonObject holderJson(Card c) {
        String owner = owner(c);
        return J.obj("cardid", c.cardid, "uid", owner, "aid", owner, "realname", f(c, "realname"),
                "realName", f(c, "realname"), "corpname", f(c, "corpname"), "corpName", f(c, "corpname"),
                "position", f(c, "position"), "mobile", c.mobile, "avatar", f(c, "avatar"), "isclaim", c.claimed ? 1 : 0,
                "createtime", String.valueOf(c.createtime), "realNameLetter", letter(f(c, "realname")),
                "corpNameLetter", letter(f(c, "corpname")));
    }

    private static final int[] GB_BOUNDARIES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481};

    /**
     * The index letter of a name, "A" to "Z" (a common Chinese character by its GB2312 code, which
     * follows pinyin order), "#" for anything else.
     */
    static String letter(String name) {
        String t = name == null ? "" : name.trim();
        if (t.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(t.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        byte[] b = t.substring(0, 1).getBytes(java.nio.charset.Charset.forName("GB2312"));
        int code = b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : -1;
        if (code < GB_BOUNDARIES[0] || code > 55289) {
            return "#";
        }
        int i = GB_BOUNDARIES.length - 1;
        while (code < GB_BOUNDARIES[i]) {
            i--;
        }
        return String.valueOf("ABCDEFGHJKLMNOPQRSTWXYZ".charAt(i));
    }

    private Object favList(Req r) {
        Store.User me = me(r);
        List<Card> mine = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.favs.containsKey(me.uid)) {
                mine.add(c);
            }
        }
        String sortby = r.str("sortby");
        Comparator<Card> cmp;
        if ("realname".equalsIgnoreCase(sortby) || "name".equalsIgnoreCase(sortby)) {
            cmp = Comparator.comparing(c -> f(c, "realname"));
        } else if ("corpname".equalsIgnoreCase(sortby)) {
            cmp = Comparator.comparing(c -> f(c, "corpname"));
        } else {
            cmp = Comparator.comparing(c -> c.favs.get(me.uid));
        }
        mine.sort(cmp);
        if ("1".equals(r.str("isdesc"))) {
            java.util.Collections.reverse(mine);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Card c : slice(mine, page(r, "offset", 0), page(r, "limit", 0))) {
            JsonObject o = holderJson(c);
            o.addProperty("addtime", String.valueOf(c.favs.get(me.uid)));
            out.add(o);
        }
        return out;
    }
}
