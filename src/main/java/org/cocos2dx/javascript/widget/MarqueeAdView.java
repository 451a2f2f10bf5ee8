/*
 * Draws an animated border: two gradient strokes, each a quarter of the perimeter of a rounded
 * rectangle, chase each other half a lap apart. The view starts hidden. The first onDraw after it
 * is shown reads the size, builds the path and starts a 1650 ms animator that repeats forever.
 * That animator moves mStart and mStop and invalidates the view. Later frames rebuild the shader
 * and draw both strokes, while show and destroy restart or pause the animator and toggle
 * visibility.
 */
package org.cocos2dx.javascript.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class MarqueeAdView extends View {
    private static final String TAG = "MarqueeAdView";

    private ValueAnimator mAnim;
    private Path mRoundPath;
    private PathMeasure mPathMeasure;
    /**
     * mStart and mStop are distances along the perimeter. mStop runs a quarter lap ahead and can
     * exceed mLength; the draw methods wrap that excess back to 0.
     */
    private float mStop;
    private float mStart;
    private float mLength;
    private RectF mOvalRectF;
    private Path mDstPath;
    private Paint mDstPaint;
    private int mViewWidth;
    private int mViewHeight;
    private int mLineWidth;

    public MarqueeAdView(Context context) {
        this(context,null);
    }

    private MarqueeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        init();
    }

    private void init() {
        mDstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDstPaint.setStyle(Paint.Style.STROKE);

        //线条的路径
        mRoundPath = new Path();
        //显示
        mDstPath = new Path();
        mPathMeasure = new PathMeasure();
        //线的宽度
        mLineWidth = dp2px(5);
        mDstPaint.setStrokeWidth(mLineWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() != VISIBLE) {
            return;
        }

        // getSegment appends to the destination path rather than replacing it, so the path is
        // cleared at the start of every frame.
        mDstPath.reset();
        // Setup runs while mViewWidth is still 0, and that frame draws no stroke. Once mViewWidth
        // is set, later size changes do not rebuild the path.
        if (mViewWidth == 0) {
            mViewWidth = getWidth();
            mViewHeight = getHeight();
            //区域
            mOvalRectF = new RectF(mLineWidth / 2, mLineWidth / 2, mViewWidth - mLineWidth / 2, mViewHeight - mLineWidth / 2);
            //路径(顺时针)
            mRoundPath.addRoundRect(mOvalRectF, 20, 20, Path.Direction.CW);
            //路径
            mPathMeasure.setPath(mRoundPath, true);
            //路径总长度
            mLength = mPathMeasure.getLength();
            //开启动画
            startAnim();
        } else {
            mDstPaint.setShader(getShader());
            drawMarqueeLine1(canvas);
            drawMarqueeLine2(canvas);
        }
    }

    private void drawMarqueeLine1(Canvas canvas) {
        //矩形
        if (mStop >= mLength) {
            mPathMeasure.getSegment(mStart, mLength, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);
            mPathMeasure.getSegment(0, mStop - mLength, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);
        } else {
            mPathMeasure.getSegment(mStart, mStop, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);
        }
    }

    //在0到mLength 中部画一条线
    private void drawMarqueeLine2(Canvas canvas) {
        //第一条线与第二条线的差值为 0.5
        float start = mStart + mLength * 0.5f;
        float stop = start + mLength * 0.25f;
        // With mLength 1000 and mStart 900, start is 1400 and stop is 1650; both are past the end,
        // so the inner else draws 400 to 650. With mStart 300, start is 800 and stop is 1050,
        // which gives 800 to 1000 plus 0 to 50.
        if (stop >= mLength) {
            if (start <= mLength) {
                mPathMeasure.getSegment(start, mLength, mDstPath, true);
                canvas.drawPath(mDstPath, mDstPaint);
                mPathMeasure.getSegment(0, stop - mLength, mDstPath, true);
                canvas.drawPath(mDstPath, mDstPaint);
            } else {
                mPathMeasure.getSegment(start - mLength, stop - mLength, mDstPath, true);
                canvas.drawPath(mDstPath, mDstPaint);
            }
        } else {
            mPathMeasure.getSegment(start, stop, mDstPath, true);
            canvas.drawPath(mDstPath, mDstPaint);
        }
    }

    private Shader getShader() {
        // Rebuilt each frame from the current mStart and mStop, using those path distances as view
        // pixel coordinates. The gradient therefore runs diagonally and shifts as the strokes
        // move, and MIRROR repeats it beyond that span.
        return new LinearGradient(mStart, mStart, mStop, mStop, new int[]{
                Color.parseColor("#FFA1C8FF"),Color.parseColor("#FFB660FF"),Color.parseColor("#FFFF67A0"),Color.parseColor("#FFFFA768"),Color.parseColor("#FFFFFB51")
        }, null, Shader.TileMode.MIRROR);
    }

    private void startAnim() {
        mAnim = ValueAnimator.ofFloat(0, mLength * 1);//动画区间
        mAnim.setDuration(1650); //动画时长
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//添加监听
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();//获取当前的值
                // Each update puts the first stroke at the animated distance, between 0 and
                // mLength. onDraw reads these fields on the redraw that postInvalidate requests.
                mStart = value;
                mStop = mStart + mLength * 0.25f;// 线段长度为总长度的 0.25
                postInvalidate(); //内部调用和UI线程交互
            }
        });
        mAnim.setRepeatCount(ValueAnimator.INFINITE);//动画重复次数(无限次)
        mAnim.setRepeatMode(ValueAnimator.RESTART);// 动画结束的时候重新开始
        mAnim.setInterpolator(new LinearInterpolator());//线性插值器
        mAnim.start();//开始动画
    }

    /**
     * Pauses rather than cancels, so show can start the same animator again. Before the first draw
     * mAnim is null and nothing changes, not even visibility.
     */
    public void destroy() {
        if (mAnim != null) {
            mAnim.pause();
            setVisibility(GONE);
        }
    }

    /**
     * Visibility is set even when no animator exists yet; that is what lets the first onDraw run
     * the setup.
     */
    public void show() {
        if (mAnim != null && mAnim.isPaused()) {
            mAnim.start();
        }
        setVisibility(VISIBLE);
    }

    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;  //屏幕密度
        // Rounds half away from zero: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which is
        // cast to 14.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));  //四舍五入
    }
}
