// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): called members only.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private boolean autoCancelBadge;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public boolean isAutoCancelBadge() {
        return autoCancelBadge;
    }

    /**
     * Stored only: this stub has no badge view, so this flag and both badge rules change nothing;
     * the library drops the badge on selection and places it by the rules.
     */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    public BadgeRule getXBadgeRule() {
        return xBadgeRule;
    }

    public void setXBadgeRule(BadgeRule rule) {
        xBadgeRule = rule;
    }

    public BadgeRule getYBadgeRule() {
        return yBadgeRule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        yBadgeRule = rule;
    }

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        this.innerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        addView((View) innerPagerTitleView);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onDeselected(index, totalCount);
    }
}
