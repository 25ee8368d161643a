package cn.obvizo.util;

import cn.obvizo.library.base.AbstractStackManager;

/**
 * Keeps the activities of one multi-screen flow (sharing, choosing members) so the flow can close
 * them together.
 */
public class CommonActivityManager extends AbstractStackManager {

    private CommonActivityManager() {
        super();
    }

    public static CommonActivityManager getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        private static final CommonActivityManager sInstance = new CommonActivityManager();
    }

}
