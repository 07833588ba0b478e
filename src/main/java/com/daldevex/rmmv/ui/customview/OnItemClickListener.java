/*
 * The positions passed are adapter positions taken from getChildAdapterPosition.
 */
package com.daldevex.rmmv.ui.customview;

import android.view.View;

/**
 * {@link ItemRemoveRecyclerView} 的条目点击和删除按钮点击
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
