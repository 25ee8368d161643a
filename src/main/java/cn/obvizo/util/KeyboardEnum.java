/*
 * Describes each key of a numeric keypad as an action kind plus a value: the ten digit keys carry
 * add with their digit, while del and longdel carry delete and longClick with a label that is not
 * a digit.
 */
package cn.obvizo.util;

/**
 * 数字键盘的按键: 输入一位数字、删除一位或长按清空
 */
public enum KeyboardEnum {
    one(ActionEnum.add, "1"),
    two(ActionEnum.add, "2"),
    three(ActionEnum.add, "3"),
    four(ActionEnum.add, "4"),
    five(ActionEnum.add, "5"),
    sex(ActionEnum.add, "6"),
    seven(ActionEnum.add, "7"),
    eight(ActionEnum.add, "8"),
    nine(ActionEnum.add, "9"),
    zero(ActionEnum.add, "0"),
    del(ActionEnum.delete, "del"),
    longdel(ActionEnum.longClick, "longclick");

    /**
     * The three actions a key can stand for; only for add keys is getValue() a digit.
     */
    public enum ActionEnum {
        add, delete, longClick
    }

    private final ActionEnum type;
    private final String value;

    KeyboardEnum(ActionEnum type, String value) {
        this.type = type;
        this.value = value;
    }

    public ActionEnum getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
