// Stand-in for TUIChat's NoticeLayout (TUIKit, not served): a notice bar above the messages.
package com.tencent.qcloud.tuikit.tuichat.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoticeLayout extends LinearLayout {
    private final TextView content;
    private final TextView contentExtra;

    public NoticeLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        content = new TextView(context);
        contentExtra = new TextView(context);
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(contentExtra);
        setVisibility(GONE);
    }

    public TextView getContent() {
        return content;
    }

    public TextView getContentExtra() {
        return contentExtra;
    }

    public void alwaysShow(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnNoticeClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        content.setOnClickListener(listener);
    }
}
