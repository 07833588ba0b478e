/*
 * Base for BaseAdapter lists: it keeps its own item list and leaves only row creation and binding
 * to subclasses. getView reuses the holder stored as the tag of a recycled row. Otherwise it asks
 * getHolder for a new holder and tags that holder's rootView with it. Either way it then calls
 * initView with the item at that position.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base for grids: subclasses make a holder for a row and fill it from the row's data.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    /**
     * Set from the parent on each getView call, so it is null until the first row is drawn.
     */
    protected Context mContext;
    private final List<T> list = new ArrayList<>();

    public AdapterBase() {
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Appends to what is already there. A null list adds nothing but still notifies.
     */
    public void appendToList(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mContext = parent.getContext();
        BaseHolder holder;
        // A recycled view whose tag is not a BaseHolder gets a new holder instead of a failed
        // cast.
        if (convertView != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            holder = getHolder(position, convertView, parent);
            // getHolder must set rootView; a null rootView fails here.
            holder.rootView.setTag(holder);
        }
        initView(position, list.get(position), holder);
        return holder.rootView;
    }

    protected abstract void initView(int position, T data, BaseHolder holder);

    protected abstract BaseHolder getHolder(int position, View convertView, ViewGroup parent);

    public static class BaseHolder {
        public View rootView;
    }
}
