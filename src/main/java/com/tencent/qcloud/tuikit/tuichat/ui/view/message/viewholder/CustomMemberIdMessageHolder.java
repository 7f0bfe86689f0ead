/*
 * Draws a message with a member's profile card from a CustomMemberIdMessageBean.
 * layoutVariableViews sets the text and the card's tap action right away. It then looks up the
 * member's profile through DatingInteractiveInstance.getUserInfoById in a task given to
 * ThreadHelper.INST, and posts the result back with itemView.post to fill the card. The row's tag
 * is set to the bound message before the lookup and compared when the result arrives, so a late
 * answer for a row that now shows another message is dropped. The card is hidden when no profile
 * comes back.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tuicore.util.ThreadHelper;
import com.tencent.qcloud.tuikit.tuichat.DatingInteractiveInstance;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMemberIdMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public class CustomMemberIdMessageHolder extends MessageContentHolder {


    public CustomMemberIdMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.custom_message_type2;
    }


    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        TextView message = itemView.findViewById(R.id.message);
        if (msg instanceof CustomMemberIdMessageBean) {
            CustomMemberIdMessageBean memberIdBean = (CustomMemberIdMessageBean) msg;
            message.setText(memberIdBean.message);


            //<### 请求memberID数据 设置卡片数据
            itemView.findViewById(R.id.user_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the memberId of the bean captured at bind time, so a tap reports the
                    // member of this message.
                    DatingInteractiveInstance.getInstance().onClickMemberId(memberIdBean.memberId);
                }
            });

            // This must be set before the lookup starts, because the posted runnable compares the
            // tag with msg by reference to decide whether the result still belongs to this row.
            itemView.setTag(msg);
            ThreadHelper.INST.execute(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs inside the ThreadHelper task rather than during binding, and
                    // its result may be null, which is checked below.
                    DatingInteractiveInstance.UserInfo userInfo = DatingInteractiveInstance.getInstance().getUserInfoById(memberIdBean.memberId);

                    // View.post queues the card update on the UI thread, where views may be
                    // changed.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // the row now shows another message: this card is no longer its own
                            if (itemView.getTag() != msg) {
                                return;
                            }
                            // no listener or unknown member: nothing to show
                            itemView.findViewById(R.id.user_card).setVisibility(userInfo == null ? View.GONE : View.VISIBLE);
                            if (userInfo == null) {
                                return;
                            }

                            //<### 微信
                            itemView.findViewById(R.id.wechat_ll).setVisibility(userInfo.hasWechatId ? View.VISIBLE : View.GONE);

                            //<### 相册
                            TextView imgCount = itemView.findViewById(R.id.img_count);
                            // The count text is set even when it is zero; the album row is shown
                            // only for a positive count.
                            imgCount.setText(userInfo.photoAlbumSize + "");
                            itemView.findViewById(R.id.album_ll).setVisibility(userInfo.photoAlbumSize > 0 ? View.VISIBLE : View.GONE);


                            //<### 头像
                            ImageView coverIv = itemView.findViewById(R.id.cover_iv);
                            // Loads the avatar with its corners rounded by a radius of 10.
                            GlideEngine.loadCornerImageUrl(coverIv,userInfo.avatarUrl, null, 10f);

                            //<### 昵称
                            TextView nickNameTv = itemView.findViewById(R.id.name_tv);
                            nickNameTv.setText(userInfo.nickName);

                            //<### vip标识
                            if (userInfo.vipFlag == 1) {
                                itemView.findViewById(R.id.svip_iv).setVisibility(View.VISIBLE);
                                if (userInfo.vipYearFlag == 1) { //年费会员
                                    ImageView svipIv = itemView.findViewById(R.id.svip_iv);
                                    svipIv.setImageResource(R.drawable.ic_svip);


                                } else {
                                    ImageView svipIv = itemView.findViewById(R.id.svip_iv);
                                    svipIv.setImageResource(R.drawable.ic_vip);
                                }
                            } else {
                                itemView.findViewById(R.id.svip_iv).setVisibility(View.GONE);
                            }


                            //<### 女神标识
                            if (userInfo.godCertification == 1) {
                                itemView.findViewById(R.id.goddess).setVisibility(View.VISIBLE);
                                if (userInfo.gender == 1) { //男神
                                    TextView goddess = itemView.findViewById(R.id.goddess);
                                    goddess.setText("男神");
                                } else {
                                    TextView goddess = itemView.findViewById(R.id.goddess);
                                    goddess.setText("女神");
                                }
                            } else {
                                itemView.findViewById(R.id.goddess).setVisibility(View.GONE);
                            }


                            //<### 是否是真实用户 认证用户 且已认证成功
                            if (userInfo.realAuthStatus == 2) {
                                itemView.findViewById(R.id.real_man).setVisibility(View.VISIBLE);
                            } else {
                                itemView.findViewById(R.id.real_man).setVisibility(View.GONE);
                            }

                            //<### 个人信息
                            String sexValue = "";
                            sexValue += userInfo.age + "岁";
                            if (!TextUtils.isEmpty(userInfo.cityName)) {
                                sexValue += " · " + userInfo.cityName;
                            }
                            if (!TextUtils.isEmpty(userInfo.occupationFormat)) {
                                sexValue += " · " + userInfo.occupationFormat;
                            }
                            TextView descTv = itemView.findViewById(R.id.desc_tv);
                            descTv.setText(sexValue);

                        }
                    });
                }
            });

        }


    }



}
