// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, not served): called members only.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A horizontal pager of banner pages that turns every 3 s while its lifecycle is resumed, with slider dots. */
public class BannerViewPager<T> extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> adapter;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private int radius = 4;
    private boolean playing;
    /**
     * Each turn steps one page and wraps from the last page back to the first with a smooth scroll
     * across all pages; the library by default loops endlessly, so the next page always follows
     * on.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) pager.smoothScrollToPosition((getCurrentItem() + 1) % count);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                startLoop();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                stopLoop();
            }
        });
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) startLoop();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public void create(List<T> data) {
        adapter.data.clear();
        adapter.data.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private int getCurrentItem() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? Math.max(0, layoutManager.findFirstVisibleItemPosition()) : position;
    }

    private void startLoop() {
        if (playing) return;
        playing = true;
        handler.postDelayed(turn, INTERVAL);
    }

    private void stopLoop() {
        playing = false;
        handler.removeCallbacks(turn);
    }

    /**
     * This stub has no attach hook, so turning starts only through setLifecycleRegistry and
     * resumes only on a later lifecycle resume; the library starts auto-play again when the view
     * is attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count < 2) return;
        float gap = radius * 3f;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getCurrentItem() ? checkedColor : normalColor);
            canvas.drawCircle(start + gap * i, getHeight() - radius * 3f, radius, paint);
        }
    }
}
