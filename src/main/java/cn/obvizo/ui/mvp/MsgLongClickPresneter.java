/*
 * Builds the item labels for a message long-click menu from the given types, and maps a tapped
 * index back to its type. registWithType must run first; before it, getItemType throws a
 * NullPointerException and getNameList returns null.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.app.RongCloudEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgLongClickPresneter {
    private List<RongCloudEvent.LongClickType> mTypes = null;
    private String[] mClickItems;
    private boolean isMessageISend ;

    public MsgLongClickPresneter(boolean isMessageISend) {
        this.isMessageISend = isMessageISend;
    }

    public void registWithType(RongCloudEvent.LongClickType... types) {
        mTypes = new ArrayList<>(Arrays.asList(types));
        if(!isMessageISend){
            // Only the first RECALL entry is removed, so the names and the types stay aligned
            // index for index.
            mTypes.remove(RongCloudEvent.LongClickType.RECALL);
        }
        int length = mTypes.size();
        mClickItems = new String[length];
        for (int i = 0; i < length; i++) {
            RongCloudEvent.LongClickType type = mTypes.get(i);
            mClickItems[i] = type.getName();
        }
    }

    public String[] getNameList() {
        return mClickItems;
    }

    public RongCloudEvent.LongClickType getItemType(int which) {
        return mTypes.get(which);
    }


}
