// Stand-in for TUIConversation's ConversationCommonHolder (TUIKit, not served): title, avatar, time and unread count
// of a row (layout conversation_adapter_item, which the app supplies).
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class ConversationCommonHolder extends ConversationBaseHolder {
    public ConversationCommonHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the title, unread count, time and avatar are bound; TUIKit's holder also shows the last
     * message preview or draft.
     */
    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        ((TextView) itemView.findViewById(R.id.conversation_title)).setText(conversation.getTitle());
        TextView unread = itemView.findViewById(R.id.conversation_unread);
        unread.setVisibility(conversation.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(conversation.getUnRead() > 99 ? "99+" : String.valueOf(conversation.getUnRead()));
        TextView time = itemView.findViewById(R.id.conversation_time);
        time.setText(conversation.getLastMessageTime() > 0
                ? DateFormat.format("MM-dd HH:mm", conversation.getLastMessageTime() * 1000).toString() : "");
        ImageView avatar = itemView.findViewById(R.id.avatar);
        Object icon = conversation.getIconUrlList() == null || conversation.getIconUrlList().isEmpty() ? null : conversation.getIconUrlList().get(0);
        if (icon instanceof String) {
            int radius = mAdapter == null ? 0 : mAdapter.getItemAvatarRadius();
            GlideEngine.loadCornerImageUrl(avatar, (String) icon, null, radius);
        }
    }
}
