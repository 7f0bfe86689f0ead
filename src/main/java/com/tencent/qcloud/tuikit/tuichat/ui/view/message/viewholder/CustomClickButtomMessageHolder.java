/*
 * Draws a text message with an optional action button from a CustomClickBtnMessageBean.
 * layoutVariableViews sets the text, then picks the button's behaviour from the bean's type. Type
 * 0 hides the button, type 9 opens the bean's schema through DatingInteractiveInstance, and any
 * other type shows the button and dispatches on clickEvent when it is tapped.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.DatingInteractiveInstance;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomClickBtnMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public class CustomClickButtomMessageHolder extends MessageContentHolder {


    public CustomClickButtomMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.custom_message_type1;
    }


    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        TextView message = itemView.findViewById(R.id.message);
        TextView clickButtom = itemView.findViewById(R.id.click_button);


        if (msg instanceof CustomClickBtnMessageBean) {
            CustomClickBtnMessageBean clickBtnBean = (CustomClickBtnMessageBean) msg;

            message.setText(clickBtnBean.message);

            //<### 不同消息类型 区别展示
            int type = clickBtnBean.type;

            // Visibility is set in every branch because a reused row may have shown the button for
            // an earlier message.
            if (type == 0) {   //<### 文本
                clickButtom.setVisibility(View.GONE);
            } else if (type == 9) {
                clickButtom.setVisibility(View.VISIBLE);
                clickButtom.setText(clickBtnBean.clickText);
                clickButtom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The schema string is passed on unchanged from the bean captured at bind
                        // time.
                        DatingInteractiveInstance.getInstance().onClickSchema(clickBtnBean.schema);
                    }
                });
            } else { //<### 按钮

                clickButtom.setVisibility(View.VISIBLE);
                clickButtom.setText(clickBtnBean.clickText);
                clickButtom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // clickEvent is read when the button is tapped, not when the row is bound.
                        // A value of 1 calls onClickVip, 2 calls onClickInvite, and any other
                        // value does nothing.
                        int clickEvent = clickBtnBean.clickEvent; // 1 升级vip  2 邀请


                        switch (clickEvent) {

                            case 1:  //升级vip
                                DatingInteractiveInstance.getInstance().onClickVip();
                                break;

                            case 2:
                                DatingInteractiveInstance.getInstance().onClickInvite();
                                break;

                        }

                    }
                });

            }






        }


    }


}
