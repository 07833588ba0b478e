/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and non-empty
 * text, and empties the text when that icon area is tapped. init loads the icon and registers the
 * view as its own focus and text listener. onFocusChange and onTextChanged then toggle the icon
 * through setClearIconVisible, and onTouchEvent only clears while the icon is shown. It also
 * offers a static horizontal shake animation.
 */
package com.daldevex.rmmv.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.daldevex.rmmv.R;

/**
 * 描述:带清除输入内容图标的 EditText
 */

public class ClearEditText extends EditText
        implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Focus state from the last onFocusChange; onTextChanged reads it so that typing shows the
     * icon only while the field is focused.
     */
    private boolean hasFoucs;

    /**
     * Field initializers run after the super constructor returns and before init(), so this is
     * already set when init loads the icon.
     */
    private Context context = getContext();

    /**
     * 构造方法.
     *
     * @param context 上下文
     */
    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    /**
     * 输入法处理按键前清除焦点
     *
     * @param event 键盘事件
     * @return 事件结果
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A back key reaching the view before the IME drops focus, and onFocusChange then hides
        // the clear icon.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.clearFocus();
        }
        return super.dispatchKeyEventPreIme(event);
    }


    /**
     * 初始化 删除文本的选项
     */
    private void init() {
        // Index 2 is the right drawable; one given in the layout is reused, otherwise the bundled
        // icon is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_textclear);

            } else {
                mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_textclear);
            }
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they must be set to its
        // intrinsic size or the icon is drawn with empty bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Registering itself replaces any earlier focus listener, and a listener set later by
        // other code would replace this one and stop onFocusChange from toggling the icon.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 点击右侧清除图标时删除输入内容
     *
     * @param event 触摸事件
     * @return 事件结果
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isInnerWidth, isInnerHeight;
            int rightEdge;
            // The right drawable is null while the icon is hidden, so taps there do nothing when
            // the field is unfocused or empty.
            Drawable rightDrawable = getCompoundDrawables()[2];

            if (rightDrawable == null) {
                return super.onTouchEvent(event);
            }

            // A tap counts when it lands right of the text area, that is within the icon plus the
            // right padding, at any height. Clearing fires onTextChanged with empty text, which
            // hides the icon again.
            rightEdge = getWidth() - getTotalPaddingRight();
            isInnerWidth = event.getX() > rightEdge;
            isInnerHeight = true;
            if (isInnerWidth && isInnerHeight) {
                setText("");
            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * 焦点变化时显示或隐藏删除选项
     *
     * @param v       视图
     * @param hasFous 是否获得焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFous) {
        this.hasFoucs = hasFous;
        if (hasFous) {
            setClearIconVisible(getText().length() > 0 ? true : false);

        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置删除选项可见
     *
     * @param visible 可见
     */
    public void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? mClearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     * @return 返回动画
     */
    public static Animation shakeAnimation(int counts) {
        // Moves from 0 to 10 px on x. CycleInterpolator repeats a sine wave counts times over the
        // 1000 ms duration, so counts = 5 gives five back-and-forth swings in one second, ending
        // where it started.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


}
