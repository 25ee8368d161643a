/*
 * Numeric request codes for the member selection screen, with a reverse lookup from code to
 * constant.
 */
package cn.obvizo.library.event;

/**
 * 跳转选人界面返回的事件类型
 */
public enum SelectType {

    /**
     * The codes are unique and cover 101 to 113, but they are declared grouped by MULTI_ and
     * SINGLE_ names rather than in numeric order.
     */
    MULTI_FOR_CHAT(102),//添加多个用户创建群组
    MULTI_FOR_GROUP_MEMBER(105),//群成员添加
    MULTI_FOR_PRIVATE_ADD_MEMBER(107),//添加私有协同成员
    MULTI_FOR_CHAT_IN_CORP_SEARCH(106),//企业搜索的多选
    MULTI_FOR_ADD_ADMIN(108),//添加管理员
    MULTI_FOR_ADD_LABEL_SHARE(110), //新增标签的共享人
    MULTI_FOR_ADD_FILE_SHARE(111), //文件添加共享人
    MULTI_FOR_SHARE_LIST(112),//列表分享
    MULTI_FOR_SHARE_TEXT(113),//文本分享
    SINGLE_DEPART_MEMBER(101),//点击部门时选择成员
    SINGLE_SHARE_INNER(103),//内部好友分享
    SINGLE_CHAT_ADD_MEMBER(104),//群聊中添加新成员
    SINGLE_TRANSFORM_SUPER_PERMISSION(109);//转让高级权限

    int value;

    SelectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan; codes outside 101 to 113 return null, so callers must handle a missing match.
     */
    public static SelectType getType(int value) {
        SelectType type = null;
        SelectType[] values = SelectType.values();
        for (SelectType tmp : values) {
            if (value == tmp.getValue()) {
                type = tmp;
                break;
            }
        }
        return type;
    }
}
