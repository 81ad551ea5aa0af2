/*
 * Draws a captcha-style image of a code string: characters in random colours and small tilts, then
 * random noise points and lines. The image is rendered into a cached bitmap sized to the view.
 * onDraw reuses it until setCode flags a new code, and the next draw rebuilds it. Detaching
 * recycles the bitmap. Width and height are expected to be exact values.
 */
package com.garvoza.client.lib.widget.verifycode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.garvoza.client.lib.R;

import java.util.Random;

public class CodeView extends View {
    private static final String LOG_TAG = "CodeView";

    private Paint mPaint; //画笔
    private int pointNum;//干扰点的数量
    private int lineNum;//干扰线的数量
    private String codeStr;//验证码的数值
    private float textSize;//字体大小
    private Bitmap codeBitmap;//保存验证码的bitmap对象

    private int backgroundColor;//背景色
    /**
     * Set by setCode and cleared by onDraw, so the bitmap is rebuilt once per new code rather than
     * on every redraw.
     */
    private boolean isNewCode;

    private static final float strokeWidth = 3;
    private static final Random mRandom = new Random();

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeView, defStyleAttr, 0);
        this.pointNum = typedArray.getInt(R.styleable.CodeView_cv_pointNum, 100);
        this.lineNum = typedArray.getInt(R.styleable.CodeView_cv_lineNum, 10);

        this.textSize = typedArray.getDimensionPixelSize(R.styleable.CodeView_cv_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        this.backgroundColor = typedArray.getColor(R.styleable.CodeView_cv_backgroundColor, Color.parseColor("#ffffff"));
        typedArray.recycle();

        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is built here rather than in the constructor because getWidth and getHeight
        // are only known after layout. The view needs a non-zero size by then, or
        // Bitmap.createBitmap throws.
        if (codeBitmap == null || isNewCode) {
            isNewCode = false;
            codeBitmap = createBitmapValidate();
        }
        canvas.drawBitmap(codeBitmap, 0, 0, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // This only logs; measuring still goes ahead with the given specs.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            Log.e(LOG_TAG, "do not support warp content,you should be set exactly value!");
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 生成验证码图片，未设置验证码时使用"0000"
     */
    private Bitmap createBitmapValidate() {
        if (TextUtils.isEmpty(codeStr)) {
            codeStr = "0000";
        }
        // Frees the previous bitmap before a new one is allocated. onDraw then stores the returned
        // bitmap in codeBitmap.
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
            codeBitmap = null;
        }

        int width = getWidth();
        int height = getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // Reset clears the colour and stroke left over from the last render before the text
        // settings are applied.
        mPaint.reset();

        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setTextSize(textSize);

        float strWidth = mPaint.measureText(codeStr);
        // average is the mean glyph width. For example, a 4-character code measuring 80px gives
        // 20px, a step of 2.5 × 20 = 50, and characters starting at x = 5, 55, 105, 155.
        float average = strWidth / codeStr.length();

        // 验证码起始x坐标
        float currentX = 5;
        // 文字间的间隔（平均文字宽度的2.5倍）
        float baseX = average * 2.5f;
        for (int i = 1; i <= codeStr.length(); i++) {
            // 每个文字颜色随机
            mPaint.setARGB(255, mRandom.nextInt(200) + 20, mRandom.nextInt(200) + 20,
                    mRandom.nextInt(200) + 20);

            // 随机旋转角度（-3到3度）
            int degrees = mRandom.nextInt(4);
            // A coin flip picks the sign, with value 0 negating. Zero comes up 1/4 of the time,
            // twice as often as any other single angle (1/8 each).
            int value = mRandom.nextInt(2);
            if (value != 1) {
                degrees = -degrees;
            }

            canvas.save();
            // Each character rotates about the view centre, not its own position, so characters
            // farther from the centre move further.
            canvas.rotate(degrees, width / 2, height / 2);
            // The baseline sits at 4/5 of the view height; for example, a view 50px tall gives y =
            // 40.
            canvas.drawText(String.valueOf(codeStr.charAt(i - 1)), currentX + baseX * (i - 1),
                    height * 4 / 5.0F, mPaint);
            canvas.restore();
        }

        // 画干扰点
        mPaint.setARGB(255, mRandom.nextInt(200) + 20, mRandom.nextInt(200) + 20,
                mRandom.nextInt(200) + 20);
        // Points and lines share the single random colour picked above and are drawn with a 1px
        // stroke.
        mPaint.setStrokeWidth(1);
        for (int i = 0; i < pointNum; i++) {
            PointF point = new PointF(mRandom.nextInt(width) + 10, mRandom.nextInt(height) + 10);
            canvas.drawPoint(point.x, point.y, mPaint);
        }


        // 画干扰线
        for (int i = 0; i < lineNum; i++) {
            int lineX1 = mRandom.nextInt(width);
            int lineY1 = mRandom.nextInt(height);
            int lineX2 = mRandom.nextInt(width);
            int lineY2 = mRandom.nextInt(height);
            canvas.drawLine(lineX1, lineY1, lineX2, lineY2, mPaint);
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycling frees the pixel memory. Because codeBitmap becomes null, a reattached view
        // rebuilds it on the next onDraw.
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
        super.onDetachedFromWindow();
    }


    /**
     * 设置验证码
     */
    public void setCode(@NonNull String code) {
        // No bitmap is built here; isNewCode and invalidate make the next onDraw rebuild it.
        // Repeated calls before a draw therefore render only the last code.
        this.codeStr = code;
        isNewCode = true;
        invalidate();
    }
}
