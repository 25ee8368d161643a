package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.BaseEntity;

/**
 * A list row that is either an entry or a section header (item type 0 or 1).
 */
public class Item extends BaseEntity {
    private static final long serialVersionUID = 2816620287106932547L;

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
