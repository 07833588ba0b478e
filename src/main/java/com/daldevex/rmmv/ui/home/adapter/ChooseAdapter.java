/*
 * Lists companies as clickable rows grouped under letter headers, and reports taps to a listener
 * by position. addItem copies beans into the adapter's own list. setNoLetter switches between
 * grouped and flat display. Each bind derives the header, divider, display name and marker icon
 * from the bean. The adapter keeps no selection of its own, so what a tap does is up to the
 * OnItemClickListener.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.MyViewHolder> {

    public static final int HAS_STICKY_VIEW = 2;//有吸顶StickyView
    public static final int NONE_STICKY_VIEW = 3;//没有吸顶StickyView
    public static final int FIRST_STICKY_VIEW = 1;//第一次显示StickyView
    Context context;
    /**
     * Only rows bound after this call are affected, because the method does not notify. Call it
     * before addItem, or notify afterwards.
     */
    public void setNoLetter(boolean setNoLetter) {
        this.setNoLetter = setNoLetter;
    }

    /**
     * When true, every row gets a divider and no header, whatever its letter.
     */
    private boolean setNoLetter = false;


    /**
     * Owned by the adapter: addItem copies elements into it rather than keeping the caller's list.
     */
    List<CompanyBean> list = new ArrayList<>();



    public ChooseAdapter(Context mContext) {
        this.context = mContext;
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = null;
        // Passing the parent with attachToRoot false keeps the row's XML layout params and leaves
        // attaching to the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false);
        ChooseAdapter.MyViewHolder myViewHolder = new ChooseAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final CompanyBean bean = list.get(position);
            // In grouped mode, a header opens each run of equal letters. Letters A, B, B give
            // headers on rows 0 and 1 and a divider on row 2. Row 0 shows a header even when its
            // letter is empty.
            if (setNoLetter){
                holder.line_1.setVisibility(View.VISIBLE);
                holder.tv_item_tips_txt.setVisibility(View.GONE);
            }else {
                //分组
                if (position == 0) {
                    holder.line_1.setVisibility(View.GONE);
                    holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                    holder.tv_item_tips_txt.setText(bean.getLetter());
                } else {
                    if (!TextUtils.equals(bean.getLetter(), list.get(position - 1).getLetter())) {
                        holder.line_1.setVisibility(View.GONE);
                        holder.tv_item_tips_txt.setVisibility(View.VISIBLE);
                        holder.tv_item_tips_txt.setText(bean.getLetter());
                    } else {
                        holder.line_1.setVisibility(View.VISIBLE);
                        holder.tv_item_tips_txt.setVisibility(View.GONE);
                    }
                }
            }



            // Prefers the short name and falls back to the full name when the short name is empty.
            if (!TextUtils.isEmpty(bean.getShortName())) {
                holder.textView.setText(bean.getShortName());
            } else {
                holder.textView.setText(bean.getName());
            }
            // The marker icon shows only when attr1 equals "1"; null or any other value hides it.
            if (TextUtils.equals("1",bean.getAttr1())){
                holder.iv_king.setVisibility(View.VISIBLE);
            }else {
                holder.iv_king.setVisibility(View.GONE);
            }

        // Passes the position captured at bind time; if no listener is set, the tap does nothing.
        holder.ll_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }


    /**
     * Clears, then copies the given beans; a null list makes addAll throw NullPointerException
     * after the old items are cleared.
     */
    public void addItem(List<CompanyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so caller changes show after the next
     * notify.
     */
    public List<CompanyBean> getItem() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View line_1;
        private TextView textView;
        private TextView tv_item_tips_txt;
        private ImageView iv_no_cognate;
        private TextView tv_ok_cognate;
        private LinearLayout ll_body;
        private ImageView iv_king;

        public MyViewHolder(View view) {
            super(view);
            line_1 = view.findViewById(R.id.line_1);
            textView = (TextView) view.findViewById(R.id.tv_txt);
            tv_item_tips_txt = (TextView) view.findViewById(R.id.tv_item_tips_txt);
            iv_no_cognate = (ImageView) view.findViewById(R.id.iv_no_cognate);
            tv_ok_cognate = (TextView) view.findViewById(R.id.tv_ok_cognate);
            ll_body = (LinearLayout) view.findViewById(R.id.ll_body);
            iv_king = (ImageView) view.findViewById(R.id.iv_king);

        }
    }


}
