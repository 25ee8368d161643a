/*
 * Builds the row holders of a recycler list from a table of view type to holder class, which a
 * subclass fills with registViewTemplate. createViewHolder looks the class up by the type that
 * getItemViewType gave. It then inflates the layout named in that class's @HolderLayout and calls
 * the class's (View) constructor reflectively.
 */
package com.belvolor.mvputils;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvolor.recyclerutils.HolderLayout;
import com.belvolor.recyclerutils.RecyclerException;
import com.belvolor.recyclerutils.RecyclerHolder;
import com.belvolor.recyclerutils.RecyclerPresenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A presenter that owns a recycler list: each view type is registered with a holder class that
 * carries its layout in @HolderLayout and has a (View) constructor.
 */
public abstract class BaseRecyclerPresenter<V> extends BasePresenter<V> implements RecyclerPresenter {
    /**
     * Keyed by view type; registering the same type again replaces its holder class.
     */
    private SparseArray<Class<? extends IBaseRecyclerItemView>> mViewTemplates = new SparseArray<>();

    protected void registViewTemplate(int viewType, Class<? extends IBaseRecyclerItemView> holderClass) {
        mViewTemplates.put(viewType, holderClass);
    }

    public abstract int getItemCount();

    /**
     * One row type unless a subclass says otherwise.
     */
    public int getItemViewType(int position) {
        // A subclass that keeps this default must register its holder under type 0, or
        // createViewHolder throws for every row.
        return 0;
    }

    @Override
    public RecyclerHolder createViewHolder(ViewGroup parent, int viewType) throws RecyclerException {
        Class<? extends IBaseRecyclerItemView> holderClass = mViewTemplates.get(viewType);
        if (holderClass == null) {
            throw new RecyclerException("no holder registered for view type " + viewType);
        }
        HolderLayout layout = holderClass.getAnnotation(HolderLayout.class);
        if (layout == null) {
            throw new RecyclerException(holderClass.getName() + " has no @HolderLayout");
        }
        // Inflated without attaching to parent, because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout.value(), parent, false);
        try {
            // setAccessible lets a non-public constructor be used. The holder class must also
            // extend RecyclerHolder, or the cast fails and is wrapped below like any other
            // reflection failure.
            Constructor<? extends IBaseRecyclerItemView> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (RecyclerHolder) constructor.newInstance(itemView);
        } catch (Exception e) {
            RecyclerException exception = new RecyclerException("cannot create " + holderClass.getName());
            // An exception thrown inside the holder's constructor arrives wrapped in
            // InvocationTargetException, so it is unwrapped to make the constructor's own error
            // the cause.
            exception.initCause(e instanceof InvocationTargetException ? e.getCause() : e);
            throw exception;
        }
    }
}
