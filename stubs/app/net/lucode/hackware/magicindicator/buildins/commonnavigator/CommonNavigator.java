// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): called members only.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/** The tab titles in one row, with the indicator under them. */
public class CommonNavigator extends LinearLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private float scrollPivotX = 0.5f;
    private int selected;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    /**
     * Stored only: this stub never scrolls, while the library uses the pivot to place the selected
     * title when the row is wider than the view.
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Titles are rebuilt only on attach or by a direct notifyDataSetChanged call here; unlike the
     * library, changes announced through the adapter never reach this stub.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        titles.clear();
        LinearLayout row = new LinearLayout(getContext());
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            row.addView((View) title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        onPageSelected(Math.min(selected, Math.max(0, count - 1)));
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) titles.get(i).onSelected(i, titles.size());
            else titles.get(i).onDeselected(i, titles.size());
        }
        if (indicator != null) indicator.onPageSelected(position, titles.size());
    }
}
