// Stand-in for TUICore's TitleBarLayout (TUIKit, not served): back button, title, unread count and a right-hand group.
package com.tencent.qcloud.tuicore.component;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final TextView unreadCountTextView;
    private final LinearLayout rightGroup;

    public TitleBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftTitle = new TextView(context);
        leftTitle.setText("返回");
        leftTitle.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        unreadCountTextView = new TextView(context);
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        rightGroup = new LinearLayout(context);
        TextView more = new TextView(context);
        more.setText("···");
        rightGroup.addView(more);
        addView(leftTitle);
        addView(unreadCountTextView);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightGroup);
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public TextView getUnreadCountTextView() {
        return unreadCountTextView;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }
}
