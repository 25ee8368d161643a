/*
 * Supplies the emoticon table for the face UI: initFaceMap builds an ordered map from bracketed
 * text tags to drawable resource IDs, and the static constants give the face count, faces per page
 * and page count. Each call to initFaceMap returns a new map. The map iterates in the order of the
 * put calls, so that order is the order in which a caller walking the map sees the faces. FACE_NUM
 * matches the number of distinct keys the map ends up with, and PAGE_MANY is derived from FACE_NUM
 * and PAGE_NUM once, when the class is initialized.
 */
package cn.obvizo.ui.face;

import cn.obvizo.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情映射表、表情数量常量
 */
public class FaceMap {

    /**
     * Builds the tag-to-drawable table from scratch on every call, so two calls return separate
     * maps and changing one leaves the other untouched.
     */
    public static Map<String, Integer> initFaceMap() {
        // LinkedHashMap keeps keys in insertion order, so the i-th entry of an iteration is the
        // i-th distinct tag put below; a HashMap would not keep that order.
        Map<String, Integer> mFaceMap = new LinkedHashMap<>();
        // Keys are the literal tags with their brackets, so a lookup must pass the whole string,
        // e.g. "[笑容]" rather than "笑容".
        mFaceMap.put("[笑容]", R.drawable.u1f60a);
        mFaceMap.put("[害怕]", R.drawable.u1f628);
        mFaceMap.put("[着迷]", R.drawable.u1f60d);
        mFaceMap.put("[害臊]", R.drawable.u1f633);

        mFaceMap.put("[墨镜]", R.drawable.u1f60e);
        mFaceMap.put("[泪流满面]", R.drawable.u1f62d);
        mFaceMap.put("[放松]", R.drawable.u1f60c);
        mFaceMap.put("[眼冒金星]", R.drawable.u1f635);

        mFaceMap.put("[睡觉]", R.drawable.u1f634);
        mFaceMap.put("[流泪]", R.drawable.u1f622);
        mFaceMap.put("[汗颜]", R.drawable.u1f605);
        mFaceMap.put("[怒]", R.drawable.u1f621);

        mFaceMap.put("[鬼脸]", R.drawable.u1f61c);
        mFaceMap.put("[笑牙]", R.drawable.u1f600);
        mFaceMap.put("[死啊]", R.drawable.u1f632);
        mFaceMap.put("[失望]", R.drawable.u1f61f);

        mFaceMap.put("[得意]", R.drawable.u1f624);
        mFaceMap.put("[难过]", R.drawable.u1f61e);
        mFaceMap.put("[着急]", R.drawable.u1f62b);
        mFaceMap.put("[恶魔笑]", R.drawable.u1f608);

        mFaceMap.put("[恶魔怒]", R.drawable.u1f47f);
        mFaceMap.put("[眨眼]", R.drawable.u1f609);
        mFaceMap.put("[喔]", R.drawable.u1f62f);
        mFaceMap.put("[拽]", R.drawable.u1f615);

        mFaceMap.put("[冷汗]", R.drawable.u1f630);
        mFaceMap.put("[呃嘿]", R.drawable.u1f60b);
        mFaceMap.put("[吐舌头]", R.drawable.u1f61d);
        mFaceMap.put("[汗]", R.drawable.u1f613);

        mFaceMap.put("[笑眼牙]", R.drawable.u1f603);
        mFaceMap.put("[哭]", R.drawable.u1f602);
        mFaceMap.put("[飞吻]", R.drawable.u1f618);
        mFaceMap.put("[厌倦]", R.drawable.u1f612);

        mFaceMap.put("[嘴角上扬]", R.drawable.u1f60f);
        mFaceMap.put("[无口]", R.drawable.u1f636);
        mFaceMap.put("[恐怖]", R.drawable.u1f631);
        // "[害怕]" was already put above. A put on an existing key replaces its value with
        // R.drawable.u1f616, but LinkedHashMap leaves the key at its first position. These 126
        // puts therefore yield 125 entries, and the earlier drawable for this tag can no longer be
        // reached by lookup.
        mFaceMap.put("[害怕]", R.drawable.u1f616);

        mFaceMap.put("[嫌麻烦]", R.drawable.u1f629);
        mFaceMap.put("[忧郁]", R.drawable.u1f614);
        mFaceMap.put("[线嘴]", R.drawable.u1f611);
        mFaceMap.put("[吹口哨]", R.drawable.u1f61a);

        mFaceMap.put("[打呼噜]", R.drawable.u1f62a);
        mFaceMap.put("[天使]", R.drawable.u1f607);
        mFaceMap.put("[捂嘴]", R.drawable.u1f64a);
        mFaceMap.put("[捂眼]", R.drawable.u1f648);

        mFaceMap.put("[捂耳]", R.drawable.u1f649);
        mFaceMap.put("[拳头]", R.drawable.u1f44a);
        mFaceMap.put("[大拇指]", R.drawable.u1f44d);
        mFaceMap.put("[差劲]", R.drawable.u1f44e);

        mFaceMap.put("[食指]", R.drawable.u261d);
        mFaceMap.put("[胜利]", R.drawable.u270c);
        mFaceMap.put("[龇牙]", R.drawable.u1f62c);
        mFaceMap.put("[感冒]", R.drawable.u1f637);

        mFaceMap.put("[OK]", R.drawable.u1f44c);
        mFaceMap.put("[鼓掌]", R.drawable.u1f44f);
        mFaceMap.put("[握拳]", R.drawable.u270a);
        mFaceMap.put("[强]", R.drawable.u1f4aa);

        mFaceMap.put("[惊笑]", R.drawable.u1f606);
        mFaceMap.put("[脸红]", R.drawable.u263a);
        mFaceMap.put("[合掌]", R.drawable.u1f64f);
        mFaceMap.put("[手掌]", R.drawable.u270b);

        mFaceMap.put("[咖啡]", R.drawable.u2615);
        mFaceMap.put("[雪人]", R.drawable.u26c4);
        mFaceMap.put("[书]", R.drawable.u1f4da);
        mFaceMap.put("[礼物]", R.drawable.u1f381);

        mFaceMap.put("[庆祝]", R.drawable.u1f389);
        mFaceMap.put("[雪糕]", R.drawable.u1f366);
        mFaceMap.put("[云]", R.drawable.u2601);
        mFaceMap.put("[雪花]", R.drawable.u2744);

        mFaceMap.put("[闪电]", R.drawable.u26a1);
        mFaceMap.put("[钱]", R.drawable.u1f4b0);
        mFaceMap.put("[蛋糕]", R.drawable.u1f382);
        mFaceMap.put("[博士帽]", R.drawable.u1f393);

        mFaceMap.put("[肉]", R.drawable.u1f356);
        mFaceMap.put("[太阳]", R.drawable.u2600);
        mFaceMap.put("[下雨]", R.drawable.u2614);
        mFaceMap.put("[阴天]", R.drawable.u26c5);
        mFaceMap.put("[笔]", R.drawable.u270f);
        mFaceMap.put("[大便]", R.drawable.u1f4a9);
        mFaceMap.put("[圣诞树]", R.drawable.u1f384);
        mFaceMap.put("[红酒]", R.drawable.u1f377);
        mFaceMap.put("[唱歌]", R.drawable.u1f3a4);
        mFaceMap.put("[篮球]", R.drawable.u1f3c0);
        mFaceMap.put("[麻将]", R.drawable.u1f004);
        mFaceMap.put("[炸弹]", R.drawable.u1f4a3);
        mFaceMap.put("[喇叭]", R.drawable.u1f4e2);
        mFaceMap.put("[地球]", R.drawable.u1f30f);
        mFaceMap.put("[巧克力]", R.drawable.u1f36b);
        mFaceMap.put("[骰子]", R.drawable.u1f3b2);
        mFaceMap.put("[滑雪]", R.drawable.u1f3c2);
        mFaceMap.put("[灯泡]", R.drawable.u1f4a1);
        mFaceMap.put("[zzZ]", R.drawable.u1f4a4);
        mFaceMap.put("[禁止]", R.drawable.u1f6ab);
        mFaceMap.put("[太阳花]", R.drawable.u1f33b);
        mFaceMap.put("[干杯]", R.drawable.u1f37b);
        mFaceMap.put("[音乐]", R.drawable.u1f3b5);
        mFaceMap.put("[房子]", R.drawable.u1f3e1);
        mFaceMap.put("[怒字]", R.drawable.u1f4a2);
        mFaceMap.put("[电话]", R.drawable.u1f4de);
        mFaceMap.put("[洗澡]", R.drawable.u1f6bf);
        mFaceMap.put("[饭]", R.drawable.u1f35a);
        mFaceMap.put("[全家福]", R.drawable.u1f46a);
        mFaceMap.put("[小天使]", R.drawable.u1f47c);
        mFaceMap.put("[药]", R.drawable.u1f48a);
        mFaceMap.put("[手枪]", R.drawable.u1f52b);
        mFaceMap.put("[玫瑰]", R.drawable.u1f339);
        mFaceMap.put("[狗]", R.drawable.u1f436);
        mFaceMap.put("[唇膏]", R.drawable.u1f484);
        mFaceMap.put("[情侣]", R.drawable.u1f46b);
        mFaceMap.put("[外星人]", R.drawable.u1f47d);
        mFaceMap.put("[嘴唇]", R.drawable.u1f48b);
        mFaceMap.put("[月亮]", R.drawable.u1f319);
        mFaceMap.put("[西瓜]", R.drawable.u1f349);
        mFaceMap.put("[猪]", R.drawable.u1f437);
        mFaceMap.put("[心碎]", R.drawable.u1f494);
        mFaceMap.put("[幽灵]", R.drawable.u1f47b);
        mFaceMap.put("[钻戒]", R.drawable.u1f48d);
        mFaceMap.put("[马]", R.drawable.u1f434);
        mFaceMap.put("[王冠]", R.drawable.u1f451);
        mFaceMap.put("[火]", R.drawable.u1f525);
        mFaceMap.put("[星星]", R.drawable.u2b50);
        mFaceMap.put("[足球]", R.drawable.u26bd);
        mFaceMap.put("[时钟]", R.drawable.u1f556);
        mFaceMap.put("[闹钟]", R.drawable.u23f0);
        mFaceMap.put("[露齿而笑]", R.drawable.u1f601);
        mFaceMap.put("[火箭]", R.drawable.u1f680);
        mFaceMap.put("[沙漏]", R.drawable.u23f3);
        return mFaceMap;
    }

    //表情数量常量
    public static int FACE_NUM = 125;
    //每一页表情数量常量
    public static int PAGE_NUM = 20;
    /**
     * Computed once at class initialization from the values FACE_NUM and PAGE_NUM hold then; both
     * fields are non-final, so reassigning them later does not update this value. Here 125 / 20
     * truncates to 6, and the +1 adds a page for the 5 leftover faces, giving 7.
     */
    public static int PAGE_MANY = FACE_NUM / PAGE_NUM + 1;
}
