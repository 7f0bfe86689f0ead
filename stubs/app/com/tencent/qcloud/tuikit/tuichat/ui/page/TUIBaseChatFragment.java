// Stand-in for TUIChat's TUIBaseChatFragment (TUIKit, not served): the title bar over the chat view.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.NoticeLayout;

public abstract class TUIBaseChatFragment extends Fragment {
    protected View baseView;
    protected TitleBarLayout titleBar;
    protected ChatView chatView;
    protected NoticeLayout noticeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBarLayout(inflater.getContext());
        chatView = new ChatView(inflater.getContext());
        root.addView(titleBar);
        root.addView(chatView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        baseView = root;
        return root;
    }

    protected void initView() {
        titleBar.getMiddleTitle().setText(getChatInfo().getChatName());
    }

    public abstract ChatInfo getChatInfo();

    public abstract C2CChatPresenter getPresenter();
}
