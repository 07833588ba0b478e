/*
 * Shows a grid of UIEntity items as icon and name cells, and reports a tap with the entity's id.
 * When binding position 0, it may also start a four-step overlay guide if the "sp_work"
 * preferences enable "home_guide", "is_main" equals "1", and there are at least 3 items. Each
 * step's dismissal starts the next step, and each step first checks the item count; once the chain
 * ends, whether early or after the last step, an UpdateEvent is posted on EventBus. The data list
 * starts null, so addItems must be called before the adapter is asked for its count.
 */
package com.daldevex.rmmv.ui.interview.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.blog.www.guideview.MutiComponent1;
import com.blog.www.guideview.MutiComponent2;
import com.blog.www.guideview.MutiComponent3;
import com.blog.www.guideview.MutiComponent4;
import com.blog.www.guideview.UpdateEvent;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.UIEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageTxtGridAdapter extends RecyclerView.Adapter<ImageTxtGridAdapter.ImageTxtGridViewHolder> {
    private SpUtil spUtil;
    Context context;
    List<UIEntity> data;
    OnItemClickListener onItemClickListener;
    /**
     * Counts guide starts; because showGuideView increments it, later binds of position 0 do not
     * launch the guide again.
     */
    private int showTimes = 0;
    private boolean isShowHomeGuide = false;
    private String isMain = "";

    public ImageTxtGridAdapter(Context context) {
        this.context = context;
        spUtil = new SpUtil(context, "sp_work");
        // Preferences are read once here, so changes made later are not seen by this adapter
        // instance.
        isShowHomeGuide = spUtil.getBoolValueTrue("home_guide");
        isMain = spUtil.getStringValue("is_main");
    }

    @Override
    public ImageTxtGridAdapter.ImageTxtGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gride_iv_tv, parent, false);
        return new ImageTxtGridAdapter.ImageTxtGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageTxtGridAdapter.ImageTxtGridViewHolder holder, int position) {
        holder.tv_title.setText(data.get(position).getName());
        holder.iv_title.setImageResource(data.get(position).getImgId());
        if (TextUtils.equals("1", isMain) && position == 0 && showTimes == 0 && isShowHomeGuide && getItemCount() >= 3) {
            // Posting defers the guide until the row has been laid out, so the target view has a
            // position and size to highlight.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    showGuideView(holder.itemView);
                }
            });
        }

        final int p = position;
        holder.ll_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener receives the entity's id, not its adapter position.
                    onItemClickListener.click(v, data.get(p).getId());
                }
            }
        });
    }

    public void showGuideView(final View targetView) {
        showTimes++;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setAmout(3)
                .setSelectPosition(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {

                // The item view's parent is expected to be the RecyclerView; the next steps pick
                // their targets among its children.
                RecyclerView recyclerView = (RecyclerView) targetView.getParent();
                showGuideView2(recyclerView);
            }
        });
        //设置设你自己定义的高亮形状的组件，继承Component
        builder.addComponent(new MutiComponent1());
        //创建指导图
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        // The context must be an Activity, because the guide is shown on one.
        guide.show((Activity) context);
    }

    public void showGuideView2(final RecyclerView recyclerView) {

        // Step 2 highlights the child at index 3 and needs at least 4 items; otherwise it ends the
        // chain with an UpdateEvent. getChildAt counts attached child views, which match adapter
        // positions only when the first visible item is position 0.
        if (getItemCount() < 4){
            EventBus.getDefault().post(new UpdateEvent());
            return;
        }
        View targetView = recyclerView.getChildAt(3);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setSelectPosition(1)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView3(recyclerView);
            }
        });
        //设置设你自己定义的高亮形状的组件，继承Component
        builder.addComponent(new MutiComponent2());
        //创建指导图
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show((Activity) context);
    }

    public void showGuideView3(final RecyclerView recyclerView) {
        // Step 3 highlights the child at index 4 and needs at least 5 items; otherwise it ends the
        // chain.
        if (getItemCount() < 5){
            EventBus.getDefault().post(new UpdateEvent());
            return;
        }
        View targetView = recyclerView.getChildAt(4);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setSelectPosition(2)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showGuideView4(recyclerView);
            }
        });
        //设置设你自己定义的高亮形状的组件，继承Component
        builder.addComponent(new MutiComponent3());
        //创建指导图
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show((Activity) context);
    }

    public void showGuideView4(RecyclerView recyclerView) {
        // Step 4 needs at least 8 items and highlights the child at index 5; with fewer items the
        // chain ends here.
        if (getItemCount() < 8){
            EventBus.getDefault().post(new UpdateEvent());
            return;
        }
        View targetView = recyclerView.getChildAt(5);
        GuideBuilder builder = new GuideBuilder();
        // This step is flagged as the last and fades out on exit.
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setAmout(3)
                .setSelectPosition(3)
                .setIsLastStep(true)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Dismissing the final step posts the same UpdateEvent that an early exit posts,
                // so a subscriber gets one event however the chain ends.
                EventBus.getDefault().post(new UpdateEvent());
            }
        });
        //设置设你自己定义的高亮形状的组件，继承Component
        builder.addComponent(new MutiComponent4());
        //创建指导图
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show((Activity) context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the adapter's contents with a copy of the given items, creating the internal list
     * on the first call. Later changes to the argument are therefore not seen until addItems is
     * called again.
     */
    public void addItems(List<UIEntity> lsitData) {
        if (data == null) {
            data = new ArrayList<>();
            data.clear();
            data.addAll(lsitData);
        } else {
            data.clear();
            data.addAll(lsitData);
        }
        notifyDataSetChanged();

    }

    public interface OnItemClickListener {
        void click(View view, int position);
    }

    protected class ImageTxtGridViewHolder extends RecyclerView.ViewHolder {


        public ImageTxtGridViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
            ll_body = (LinearLayout) itemView.findViewById(R.id.ll_body);
        }

        TextView tv_title;
        ImageView iv_title;
        LinearLayout ll_body;

    }
}
