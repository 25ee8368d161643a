/*
 * Provides one shared activity stack, created on the first getInstance call through the nested
 * holder class; the chat utilities close its activities after a selection.
 */
package cn.obvizo.util;

import cn.obvizo.library.base.AbstractStackManager;

/**
 * Manages an activity stack.
 */

public class SelectManager extends AbstractStackManager {

	private SelectManager() {
		super();
	}

	public static SelectManager getInstance() {
		return Holder.sInstance;
	}

	private static class Holder {
		private static final SelectManager sInstance = new SelectManager();
	}

}
