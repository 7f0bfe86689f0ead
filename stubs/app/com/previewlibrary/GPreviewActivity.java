// Stand-in for ZoomPreviewPicture (com.previewlibrary, not served): called members only.
package com.previewlibrary;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

/** Full-screen pager over the thumbnails, with a "n/total" indicator. */
public class GPreviewActivity extends FragmentActivity {
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<IThumbViewInfo> items = getIntent().getParcelableArrayListExtra("imagePaths");
        Class<? extends BasePhotoFragment> cls = (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra("className");
        final Class<? extends BasePhotoFragment> fragmentClass = cls == null ? BasePhotoFragment.class : cls;
        final int total = items == null ? 0 : items.size();
        FrameLayout root = new FrameLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        indicator = new TextView(this);
        root.addView(viewPager);
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(fragmentClass, items.get(position));
            }

            @Override
            public int getCount() {
                return total;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + total);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        indicator.setText((position + 1) + "/" + total);
        // Only Number shows the "n/total" text here, and Dot hides the indicator, where the
        // library draws a row of dots for Dot.
        indicator.setVisibility(getIntent().getSerializableExtra("type") == GPreviewBuilder.IndicatorType.Number ? View.VISIBLE : View.GONE);
    }
}
