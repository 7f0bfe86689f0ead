// Stand-in for TUIConversation's DraftInfo (TUIKit, not served): a conversation's unsent text.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class DraftInfo {
    private String draftText;
    private long draftTime;

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }
}
