/*
 * Draws up to four drawables around the text at sizes chosen per side, not at the drawables' own
 * sizes. The constructor reads drawables and pixel sizes from XML into three parallel arrays
 * indexed by LEFT, TOP, RIGHT and BOTTOM, and the setters replace entries and schedule a redraw.
 * onDraw first shifts the canvas so the text and its drawables appear centred as one block. It
 * then lets AppCompatTextView draw the text and places each drawable next to the measured text,
 * spaced by the compound drawable padding, on the same shifted canvas.
 */
package com.xy.txsy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import com.xy.txsy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * DrawableTextView，与TextView的CompoundDrawable用法一致
 * 唯一区别：DrawableTextView能控制每个图片的尺寸
 */
public class DrawableTextView extends AppCompatTextView {

    /**
     * The constants are indices into the three arrays, so any source passed to the setters must be
     * 0 to 3, or the array access throws.
     */
    @IntDef({LEFT, TOP, RIGHT, BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker{};

    // 文字左方图片
    public static final int LEFT = 0;
    // 文字上方图片
    public static final int TOP = 1;
    // 文字右侧图片
    public static final int RIGHT = 2;
    // 文字下方图片
    public static final int BOTTOM = 3;

    // 统一定义在数组，方便处理
    private Drawable[] drawables = new Drawable[4];
    /**
     * Pixel sizes per side default to 0 when the XML leaves them out, so such a drawable gets
     * zero-size bounds in onDraw.
     */
    private int[] drawableWidths = new int[4];
    private int[] drawableHeights = new int[4];

    public DrawableTextView(Context context) {
        this(context,null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onDraw centres the drawables on the middle of the padded area, which only matches where
        // the text sits if gravity is centred.
        setGravity(Gravity.CENTER);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        drawables[LEFT] = ta.getDrawable(R.styleable.DrawableTextView_left_drawable);
        drawables[TOP] = ta.getDrawable(R.styleable.DrawableTextView_top_drawable);
        drawables[RIGHT] = ta.getDrawable(R.styleable.DrawableTextView_right_drawable);
        drawables[BOTTOM] = ta.getDrawable(R.styleable.DrawableTextView_bottom_drawable);

        drawableWidths[LEFT] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_left_drawable_width,0);
        drawableWidths[TOP] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_top_drawable_width,0);
        drawableWidths[RIGHT] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_right_drawable_width,0);
        drawableWidths[BOTTOM] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_bottom_drawable_width,0);

        drawableHeights[LEFT] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_left_drawable_height,0);
        drawableHeights[TOP] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_top_drawable_height,0);
        drawableHeights[RIGHT] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_right_drawable_height,0);
        drawableHeights[BOTTOM] = ta.getDimensionPixelSize(R.styleable.DrawableTextView_bottom_drawable_height,0);

        // The TypedArray must be recycled after every value is read.
        ta.recycle();
    }

    /**
     * Example: a left drawable 40 px wide, no right one, distance 10 gives dx = (40 + 10) / 2 =
     * 25. Moving the text 25 px right leaves 50 px on its left for the drawable and gap, so the
     * block stays centred. With both sides present the gaps cancel: widths 40 and 20 give dx = 10.
     */
    private void translateForDrawables(Canvas canvas, int distance){
        int dx = 0;
        int dy = 0;
        // 水平方向
        if(drawables[LEFT] != null && drawables[RIGHT] != null){
            dx = (drawableWidths[LEFT] - drawableWidths[RIGHT]) / 2;
        }else if(drawables[LEFT] != null){
            dx = (drawableWidths[LEFT] + distance) / 2;
        }else if(drawables[RIGHT] != null){
            dx = - (drawableWidths[RIGHT] + distance) / 2;
        }
        // 竖直方向
        if(drawables[TOP] != null && drawables[BOTTOM] != null){
            dy = (drawableHeights[TOP] - drawableHeights[BOTTOM]) / 2;
        }else if(drawables[TOP] != null){
            dy = (drawableHeights[TOP] + distance) / 2;
        }else if(drawables[BOTTOM] != null){
            dy = - (drawableHeights[BOTTOM] + distance) / 2;
        }
        canvas.translate(dx, dy);
    }

    /**
     * 设置一个项资源
     */
    public void setDrawable(@SourceMarker int source, Drawable drawable){
        // Keeps whatever size is already stored for this side.
        drawables[source] = drawable;
        // postInvalidate also works when called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置一个项资源以及它的宽和高
     */
    public void setDrawableWithSize(@SourceMarker int source, Drawable drawable, int width, int height){
        drawables[source] = drawable;
        drawableWidths[source] = width;
        drawableHeights[source] = height;
        postInvalidate();
    }

    /**
     * 设置多个项资源以及它们的宽和高
     *
     * @param drawables
     *  <li>依次为：左 上 右 下 </li>
     *
     * @param drawableWidths
     *  <li>每一个数据跟{@link #drawables}一一对应 </li>
     *
     * @param drawableHeights
     *  <li>每一个数据跟{@link #drawables}一一对应 </li>
     */
    public void setDrawables(Drawable[] drawables, int[] drawableWidths, int[] drawableHeights){
        // 判空
        if(drawables == null || drawables.length < 4)
            return;
        // Arrays shorter than four are ignored without any change. Longer ones are accepted, and
        // only the first four entries are used.
        if(drawableWidths == null || drawableWidths.length < 4)
            return;
        if(drawableHeights == null || drawableHeights.length < 4)
            return;
        // The caller's arrays are stored, not copied, so later edits to them show up on the next
        // draw.
        this.drawables = drawables;
        this.drawableWidths = drawableWidths;
        this.drawableHeights = drawableHeights;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The same padding is the gap between the text and each drawable and also feeds the
        // centring shift.
        int distance = getCompoundDrawablePadding();

        // 尝试通过画布位移 使其保持居中
        translateForDrawables(canvas,distance);

        super.onDraw(canvas);



        // ⬇以下是父类处理完之后的操作，按 左 右 上 下 的顺序把图片画在文字周围

        // 计算文字矩形已知其宽度[包括视觉上的左右padding]
        float textHalfW = 0;

        // The measured width treats the text as one line.
        String text = getText().toString();
        // 如果text为空，则使用hint
        if(text.isEmpty() && getHint() != null) text = getHint().toString();

        // 获取文字居中显示时的位置,需要考虑文字左右的padding对居中的影响
        float textCenterX = ( getWidth() + getPaddingLeft() - getPaddingRight() ) / 2 ;
        // The centre of the padded area is computed in ints before widening. For example, width
        // 200 with paddings 20 and 10 gives (200 + 20 - 10) / 2 = 105.
        float textCenterY= (getHeight() + getPaddingTop() - getPaddingBottom() ) / 2 ;

        // 获取文字的视觉尺寸，测量宽
        textHalfW = getPaint().measureText(text.toString()) / 2;

        // 获取文字的视觉尺寸，测量高
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height.
        float textHalfH = (fontMetrics.descent - fontMetrics.ascent)/2;


        if(drawables[LEFT] != null){
            // The left drawable's right edge sits one gap left of the text's left edge.
            int l = (int) (textCenterX - distance - textHalfW - drawableWidths[LEFT]);
            // Integer division centres the drawable vertically on the text centre.
            int t = (int) (textCenterY - drawableHeights[LEFT] / 2);
            drawables[LEFT].setBounds(l,t,l + drawableWidths[LEFT],t + drawableHeights[LEFT]);
            // The save and restore pair keeps any canvas change made by a drawable from affecting
            // the next one.
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }

        if(drawables[RIGHT] != null){
            // The right drawable starts one gap after the text's right edge.
            int l = ((int) (textCenterX + textHalfW + distance));
            int t = (int) (textCenterY - drawableHeights[RIGHT] / 2);
            drawables[RIGHT].setBounds(l,t,l + drawableWidths[RIGHT],t + drawableHeights[RIGHT]);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }

        if(drawables[TOP] != null){
            int l = (int) (textCenterX - drawableWidths[TOP] / 2);
            // b is the top drawable's bottom edge, one gap above the top of the text.
            int b = (int) (textCenterY - textHalfH - distance);
            drawables[TOP].setBounds(l , b - drawableHeights[TOP] , l + drawableWidths[TOP], b);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }

        if(drawables[BOTTOM] != null){
            int l = (int) (textCenterX - drawableWidths[BOTTOM] / 2);
            // The bottom drawable starts one gap below the bottom of the text.
            int t = (int) (textCenterY + textHalfH + distance);
            drawables[BOTTOM].setBounds(l , t ,  l + drawableWidths[BOTTOM],t + drawableHeights[BOTTOM]);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }
    }

}
