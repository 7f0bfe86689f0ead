// Stand-in for the app's line indicator on MagicIndicator (net.lucode.hackware.magicindicator, not served): called members only.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A line under the selected title; mode 1 draws it at a fixed share of the tab width, mode 2 at lineWidth. */
public class LinePagerIndicator2 extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float xOffset;
    private float yOffset;
    private float roundRadius;
    private float lineWidth;
    private int position;
    private int count;

    public LinePagerIndicator2(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        this.position = position;
        this.count = totalCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) return;
        float tab = getWidth() / (float) count;
        float left = tab * position + (mode == 1 ? tab / 4 : 0) + xOffset;
        float right = tab * (position + 1) - (mode == 1 ? tab / 4 : 0) + xOffset;
        if (mode == 2 && lineWidth > 0) {
            left = tab * position + (tab - lineWidth) / 2 + xOffset;
            right = left + lineWidth;
        }
        canvas.drawRoundRect(left, 0, right, getHeight() - yOffset, roundRadius, roundRadius, paint);
    }
}
