/*
 * Lists companies under letter headers and shows each row's status through one of two views,
 * reporting taps to a listener by position. addItem copies beans into the adapter's own list.
 * setNoLetter chooses between grouped and flat display. Each bind sets the header, divider, status
 * views and name from the bean alone, so the adapter keeps no state between binds except that flag
 * and the list.
 */
package com.daldevex.rmmv.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.entity.bean.CompanyBean;

import java.util.ArrayList;
import java.util.List;

public class CognateCompanyAdapter extends RecyclerView.Adapter<CognateCompanyAdapter.MyViewHolder> {

    Context context;
    /**
     * Does not notify, so only rows bound after the call pick up the change. Call it before
     * addItem, or notify afterwards.
     */
    public void setNoLetter(boolean setNoLetter) {
        this.setNoLetter = setNoLetter;
    }

    /**
     * When true, every row shows a divider and no header.
     */
    private boolean setNoLetter = false;
    public static final int HAS_STICKY_VIEW = 2;//有吸顶StickyView
    public static final int NONE_STICKY_VIEW = 3;//没有吸顶StickyView
    public static final int FIRST_STICKY_VIEW = 1;//第一次显示StickyView

    /**
     * Owned by the adapter: addItem copies into it rather than keeping the caller's list.
     */
    List<CompanyBean> list = new ArrayList<>();

    public CognateCompanyAdapter(Context mContext) {
        this.context = mContext;
    }


    @Override
    public CognateCompanyAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = null;
        // attachToRoot false keeps the row's XML layout params; the RecyclerView attaches the view
        // itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cognate_company_tips, parent, false);
        CognateCompanyAdapter.MyViewHolder myViewHolder = new CognateCompanyAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final CognateCompanyAdapter.MyViewHolder holder, final int position) {
            final CompanyBean bean = list.get(position);

            // Grouped mode puts a header at the start of each run of equal letters. Letters A, A,
            // C give header A on row 0, a divider on row 1 and header C on row 2. The list must be
            // sorted by letter for each letter to get a single header.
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

            // attr1 equal to "0" shows iv_no_cognate and hides tv_ok_cognate; any other value,
            // null included, does the reverse. Exactly one of the two views is visible.
            if (TextUtils.equals(bean.getAttr1(),"0")){
                holder.iv_no_cognate.setVisibility(View.VISIBLE);
                holder.tv_ok_cognate.setVisibility(View.GONE);
            }else {
                holder.iv_no_cognate.setVisibility(View.GONE);
                holder.tv_ok_cognate.setVisibility(View.VISIBLE);
            }

            // Shows the full name with no short-name fallback.
            holder.textView.setText(bean.getName());

        // The whole item view takes the tap and reports the position captured at bind time; if no
        // listener is set, the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }


    /**
     * Clears, then copies; a null list makes addAll throw after the old items are cleared.
     */
    public void addItem(List<CompanyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<CompanyBean> getItem() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private View line_1;
        private TextView textView;
        private TextView tv_item_tips_txt;
        private ImageView iv_no_cognate;
        private TextView tv_ok_cognate;

        public MyViewHolder(View view) {
            super(view);
            line_1 = view.findViewById(R.id.line_1);
            textView = (TextView) view.findViewById(R.id.tv_txt);
            tv_item_tips_txt = (TextView) view.findViewById(R.id.tv_item_tips_txt);
            iv_no_cognate = (ImageView) view.findViewById(R.id.iv_no_cognate);
            tv_ok_cognate = (TextView) view.findViewById(R.id.tv_ok_cognate);

        }
    }


}
