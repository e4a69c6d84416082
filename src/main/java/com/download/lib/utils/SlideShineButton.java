/*
 * Draws a button overlaid with a tilted, semi-transparent white band whose position comes from the
 * phase counter at each draw. Attaching to a window sets running and starts a ShineThread given
 * this view; detaching clears running. The band width is re-derived from the view width on every
 * draw.
 */
package com.download.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("DrawAllocation")
public class SlideShineButton extends Button {
    //光环动画初始化
    int       phase    = 0;
    // 光环持续的时间，时间越长，动画越慢
    int       duration = 30;
    // 动画一次循环多少帧
    int       cycle    = 30;
    // 光环宽度
    private int shineWidth      = 150;
    // 动画是否正在运行
    boolean   running           = true;
    Handler   animHandler       = new ShineHandler(this);
    // 光环旋转角
    private Matrix            gradientMatrix;
    // 光环画笔
    private Paint             shinePaint;

    public SlideShineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShineButton(Context context) {
        this(context, null);
    }

    public SlideShineButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        gradientMatrix = new Matrix();
        // Tilts the gradient 40 degrees so the band runs diagonally.
        gradientMatrix.setRotate(40);
        shinePaint = new Paint();
        shinePaint.setAntiAlias(true); // 抗锯齿
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Java's % keeps the sign, so while phase is 0 this is -1 and the band sits one step left
        // of the origin; phase 31 gives 0.
        int curShinePosition = (phase-1)%cycle; // 当前帧的光环位置
        // Integer division happens before widening: width 400 with shineWidth 150 gives 700/30 =
        // 23, and this reads shineWidth before the next line resets it.
        float eachShineMove = (getWidth()+shineWidth*2)/cycle; // 动画每次运动的宽度
        shineWidth = getWidth()/4; //光环宽度是TextView的1/4
        // Runs right to left across one band width, clear at both ends and half-opaque white in
        // the middle; CLAMP keeps everything outside it transparent, so drawPaint over the whole
        // canvas only tints the band.
        LinearGradient gradient = new LinearGradient(curShinePosition*eachShineMove+shineWidth, 0,
                curShinePosition * eachShineMove, 0, new int[] {
                0x00fafafa, 0x80fafafa, 0x00fafafa }, new float[] {
                0, 0.5f, 1 }, Shader.TileMode.CLAMP);
        gradient.setLocalMatrix(gradientMatrix);
        shinePaint.setShader(gradient);
        canvas.drawPaint(shinePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        // Reset here because onDetachedFromWindow clears it; each attach starts a new ShineThread.
        running = true;
        new ShineThread(this).start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
