package cn.obvizo.library.swipeback;

public interface SwipeBackActivityBase {

	/**
	 *
	 * @return the SwipeBackLayout associated with this activity.
	 */
	abstract public SwipeBackLayout getSwipeBackLayout();

	/**
	 * Switches the swipe-back gesture on or off for the activity.
	 */
	abstract public void setSwipeBackEnable(boolean enable);

    abstract public void scrollToFinishActivity();

}
