/*
 * Draws an auto-reply message row with an optional heading line, a list of suggested replies and
 * an optional closing line, all taken from the bean's customAutoReplyMessage. layoutVariableViews
 * finds the three TextViews in the layout given by getVariableLayout and hides the heading and
 * closing when their text is empty. It turns each non-empty reply into its own tappable line.
 * Tapping a line sends that line's text as a chat message through DatingInteractiveInstance.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.DatingInteractiveInstance;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomAutoReplyMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import androidx.annotation.NonNull;

public class CustomAutoReplyMessageHolder extends MessageContentHolder {


    public CustomAutoReplyMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.custom_message_auto_reply;
    }


    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        TextView message = itemView.findViewById(R.id.message);
        TextView beginning = itemView.findViewById(R.id.beginning);
        TextView ending = itemView.findViewById(R.id.ending);


        if (msg instanceof CustomAutoReplyMessageBean) {
            CustomAutoReplyMessageBean autoReplyBean = (CustomAutoReplyMessageBean) msg;

            if (autoReplyBean.customAutoReplyMessage != null) {
                beginning.setText(emptyIfNull(autoReplyBean.customAutoReplyMessage.beginning));
                // TextUtils.isEmpty covers both null and "", so a missing heading hides the view
                // instead of leaving a blank line.
                if (TextUtils.isEmpty(autoReplyBean.customAutoReplyMessage.beginning)) {
                    beginning.setVisibility(View.GONE);
                } else {
                    beginning.setVisibility(View.VISIBLE);
                }



                ending.setText(emptyIfNull(autoReplyBean.customAutoReplyMessage.ending));
                if (TextUtils.isEmpty(autoReplyBean.customAutoReplyMessage.ending)) {
                    ending.setVisibility(View.GONE);
                } else {
                    ending.setVisibility(View.VISIBLE);
                }


                if (autoReplyBean.customAutoReplyMessage.message != null) {

                    SpannableStringBuilder ssb = new SpannableStringBuilder();

                    // Each reply becomes a span over its whole text, followed by a newline; for
                    // replies ["Hi", "", "Price?"] the builder ends as "Hi\nPrice?\n" and the
                    // empty entry is skipped.
                    for (String data : autoReplyBean.customAutoReplyMessage.message) {
                        if (data == null || TextUtils.isEmpty(data)) {
                            continue;
                        }

                        SpannableString spannableString = new SpannableString(data);

                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // The loop variable is captured per iteration, so each span sends
                                // its own reply text rather than the last one.
                                DatingInteractiveInstance.getInstance().sendMessage(data);
                            }

                            @Override
                            public void updateDrawState(TextPaint textPaint) {
                                // Replaces the default link colour with the main text colour and
                                // drops the underline, so the replies read like plain text.
                                textPaint.setColor(message.getContext().getResources().getColor(R.color.text_color_main));
                                textPaint.setUnderlineText(false); // 去掉下划线
                            }
                        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ssb.append(spannableString);
                        ssb.append("\n");
                    }

                    // Removes the newline added after the last reply, turning the example above
                    // into "Hi\nPrice?". The length check covers the case where every reply was
                    // empty and nothing was appended.
                    if (ssb.length() > 0) {
                        ssb.delete(ssb.length() - 1, ssb.length());
                    }


                    message.setVisibility(View.VISIBLE);
                    // Without LinkMovementMethod the TextView would not pass taps to the
                    // ClickableSpans; the transparent highlight keeps a tapped line from being
                    // tinted.
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                    message.setHighlightColor(Color.TRANSPARENT);
                    message.setText(ssb);


                } else {
                    message.setVisibility(View.GONE);
                }


            }




        }


    }


    /**
     * Gives setText an empty string in place of a null field.
     */
    private String emptyIfNull(String s) {
        return s == null ? "" : s;
    }


}
