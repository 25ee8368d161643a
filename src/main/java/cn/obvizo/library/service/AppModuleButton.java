/*
 * Menu button model built from settings JSON. It is either a leaf, whose type decides whether the
 * value is stored as key (click) or url (view), or a parent with named sub_button children. A null
 * type throws in the constructor, and any other type leaves both key and url null.
 */
package cn.obvizo.library.service;

import java.io.Serializable;
import java.util.List;

public class AppModuleButton implements Serializable {
    public String name;
    public String type;
    public String key;
    public String url;
    public static String TYPE_CLICK = "click";
    public static String TYPE_VIEW = "view";
    public List<AppModuleButton> sub_button;

    public AppModuleButton(String name, String type, String value) {
        this.name = name;
        this.type = type;
        if (type.equals(TYPE_CLICK)) {
            this.key = value;
        } else if (type.equals(TYPE_VIEW)) {
            this.url = value;
        }
    }

    public AppModuleButton(String name, List<AppModuleButton> sub_button) {
        this.name = name;
        this.sub_button = sub_button;
    }
}
