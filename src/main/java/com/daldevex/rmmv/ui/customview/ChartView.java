/*
 * Draws a line chart of integer values against string labels. SetInfo stores the two lists and
 * asks for a redraw, and onMeasure records the view height. onDraw then recomputes all axis
 * geometry from that height and the display width, and draws the labels, the connecting segments
 * and a ring on the last point. YCoord maps a value to a y pixel using the min and max found in
 * onDraw, so it only gives meaningful results during or after a draw.
 */
package com.daldevex.rmmv.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;

import java.util.List;

public class ChartView extends View {

    private Context context;
    // 屏幕宽高
    private float screenW;
    private float screenH;

    // 滑动控件
    private Scroller scroller;
    // 触摸时的坐标
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Measured height from the last onMeasure; onDraw derives the whole vertical axis from it, so
     * it stays 0 until the view has been measured.
     */
    private int mesureHeight = 0;

    // 数据
    public List<String> XLabel;                   // X坐标刻度值
    public List<Integer> Data;                    // 数据
    // 标题
    public String Title;

    public int[] YLabel;                 // Y坐标刻度值
    /**
     * These geometry fields are reassigned on every onDraw from the display width and the measured
     * height, so values set from outside are replaced before anything is drawn.
     */
    public int XPoint = 40;              // 原点坐标
    public int YPoint = 460;
    public int XScale = 55;              // 刻度的长度
    public int YScale = 60;
    public int XLength = 380;            // X、Y轴的长度
    public int YLength = 360;


    private int xTimes = 10;               // X轴多少等分
    private int yTimes = 6;                // Y轴多少等分

    /**
     * Range used by YCoord; onDraw always sets the min to 0 or below and the max to 1 or above, so
     * their difference is at least 1.
     */
    private int yMinLabel = 0, yMaxLabel = 1;          // 数据的最小，最大值
    private float total_Width = 0;
    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化滑动控件
        scroller = new Scroller(context);
        // 初始化宽高
        screenW = this.getWidth();
        screenH = this.getHeight();
    }

    /*写一个方法将数据传进ChartView                */
    public void SetInfo(List<String> Label, List<Integer> DataLabel) {
        // The lists are kept by reference; XLabel is read with the same index as Data, so it needs
        // at least as many entries for every point to get a label.
        XLabel = Label;
        Data = DataLabel;
        invalidate();
    }

    //重新计算onMeasure后的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mesureHeight = getMeasuredHeight();
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);

    }

    //重写draw方法来画出坐标系的数据
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 填充数据校验
        if (Data == null || Data.size() == 0){
            return;
        }
        //求出最大最小值
        int yMax = 1;
        int yMin = 0;
        for (int y : Data) {
            if (y > yMax)
                yMax = y;
            if (y < yMin)
                yMin = y;
        }
        yMinLabel = yMin;
        yMaxLabel = yMax;

        xTimes = Data.size();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenW = wm.getDefaultDisplay().getWidth();
        screenH = (int) (wm.getDefaultDisplay().getHeight() * 0.7);

        XLength = (int) (screenW * 0.8);
        // The axis runs from 70 px above the bottom of the view up to 30 px below its top, since
        // YPoint - YLength = (h - 70) - (h - 100) = 30.
        YLength = mesureHeight - 100;
        XPoint = (int) (screenW * 0.1);
        YPoint = mesureHeight - 70;

        // Points are spread over XLength minus 20 px, and a single point would otherwise divide by
        // zero. Example: XLength 800 and 5 points give 780 / 4 = 195 px, putting the last point at
        // XPoint + 780.
        if (xTimes == 1) {
            XScale = XLength - 20;
        } else {
            XScale = (XLength - 20) / (xTimes - 1);
        }

        YScale = (YLength - 20) / 5;

        // 设置画笔
        // 这是一个灰色不透明的画笔
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);// 设置画笔的风格为描边
        mPaint.setAntiAlias(true);// 开启抗锯齿
        mPaint.setColor(0xFFC0C0C0);// 设置颜色
        mPaint.setTextSize(16);// 设置文字的大小

        // 这是一个深灰色不透明的画笔
        Paint mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL);// 设置画笔的风格为填充
        mPaint2.setAntiAlias(true);// 开启抗锯齿
        mPaint2.setColor(0xFF909090);// 设置颜色
        mPaint2.setTextSize(30);// 设置文字的大小

        // 这是一个蓝色不透明的画笔
        Paint mPaint3 = new Paint();
        mPaint3.setStyle(Paint.Style.FILL);
        mPaint3.setAntiAlias(true);
        mPaint3.setStrokeWidth(6);
        mPaint3.setColor(0xFF1EA1F5);
        mPaint3.setTextSize(20);
        // 画Y轴箭头的右边直线
        canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength + 6,
                mPaint);

        // 画X轴标签和折线，越界的下标由异常跳过
        for (int i = 0; XScale * i < XLength && (XScale > 0 || i < xTimes); i++) {
            // At i = 0 the label is drawn and then Data.get(-1) throws, so the first point gets a
            // label but no segment; each later pass draws the segment from point i - 1 to i. A
            // missing label at i also skips that segment, because the label is drawn first.
            try {
                // 画刻度值
                canvas.drawText((XLabel).get(i), XPoint + XScale * i - 10,
                        YPoint + 60, mPaint2);
                canvas.drawLine(
                        XPoint + XScale * (i - 1),
                        YCoord(Data.get(i - 1)),
                        XPoint + XScale * (i),
                        YCoord(Data.get(i)),
                        mPaint3);// 画折线

            } catch (Exception e) {
            }
        }

        int val = 3;
        // The last point gets a 30 px radius blue disc and then a 15 px white disc on top of it,
        // which leaves a ring.
        canvas.drawCircle(
                XPoint + ((Data.size() - 1) * XScale),
                YCoord(Data.get(Data.size() - 1)),
                val * 10, mPaint3);
        mPaint3.setColor(0xFFFFFFFF); // 白色不透明
        canvas.drawCircle(XPoint + ((Data.size() - 1) * XScale),
                YCoord(Data.get(Data.size() - 1)),
                val * 5, mPaint3);
        // 画X轴箭头
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6,
                YPoint + 3, mPaint);
    }

    // 将数据值换算成Y坐标
    private float YCoord(int y) {
        try {
            // Pixels per unit is an integer quotient: YLength 400 over a range of 0 to 8 gives 50,
            // so y = 3 maps to YPoint - 150. A range larger than YLength gives a factor of 0 and
            // places every point at YPoint.
            return YPoint
                    - (YLength / (yMaxLabel - yMinLabel) * (y - yMinLabel));
        } catch (Exception e) {
            return YPoint;
        }
    }

}
