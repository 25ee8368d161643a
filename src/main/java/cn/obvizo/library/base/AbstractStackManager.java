/*
 * Keeps a stack of open activities so screens can be finished from outside them. Pushing appends
 * to the end, and the last element counts as the top. Finishing an entry also removes it from the
 * stack. Subclasses reach the protected stack directly.
 */
package cn.obvizo.library.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 堆栈管理,对堆栈中的Activity进行管理
 */
public abstract class AbstractStackManager {

    /**
     * 保存activity的堆栈,LifoQueue
     */
    protected Stack<Activity> mActivityStack;

    {
        mActivityStack = new Stack<>();
    }

    /**
     * 添加Activity
     */
    public void pushOneActivity(Activity actvity) {
        mActivityStack.add(actvity);
    }

    /**
     * 获取栈尖的Activity
     */
    public Activity getLastActivity() {
        // Throws NoSuchElementException on an empty stack, which is why callers check the size
        // first.
        return mActivityStack.lastElement();
    }

    /**
     * 结束Activity
     */
    public void popOneActivity(Activity activity) {
        // The given activity is finished even if it is not in the stack; remove then drops only
        // its first occurrence.
        if (mActivityStack != null && mActivityStack.size() > 0) {
            if (activity != null) {
                activity.finish();
                mActivityStack.remove(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (mActivityStack != null) {
            // Each pass finishes and removes the current top; a null entry stops the loop and
            // stays in the stack.
            while (mActivityStack.size() > 0) {
                Activity activity = getLastActivity();
                if (activity == null) {
                    break;
                }
                popOneActivity(activity);
            }
        }
    }

    /**
     * 结束栈顶的Activity
     */
    public void finishTopActivity() {
        if (mActivityStack != null) {
            // Only the top entry is finished; a lone root entry stays in the stack.
            for (int i = 0; i < mActivityStack.size(); i++) {
                Activity activity = getLastActivity();
                if (mActivityStack.size() - 1 == i)
                    break;
                popOneActivity(activity);
                break;
            }
        }
    }

    /**
     * clear all Activities from stack.
     */
    public void clear() {
        if (mActivityStack != null) {
            // Drops the entries without finishing them.
            mActivityStack.clear();
        }
    }
}
