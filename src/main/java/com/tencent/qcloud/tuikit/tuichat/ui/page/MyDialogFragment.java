/*
 * Shows a confirm/cancel dialog with a fixed prompt asking for storage access. The caller assigns
 * confirmClickListener and cancelClickListener before the dialog view is created. onCreateView
 * copies both onto the buttons only once, so assigning them later has no effect unless the buttons
 * are updated directly. The confirm and cancel fields hold the inflated buttons after creation.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.qcloud.tuikit.tuichat.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyDialogFragment extends DialogFragment {
    public TextView confirm;
    public TextView cancel;
    public View.OnClickListener confirmClickListener;
    public View.OnClickListener cancelClickListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_my_alert, container, false);

        confirm = view.findViewById(R.id.confirm);
        cancel = view.findViewById(R.id.cancel);
        TextView message = view.findViewById(R.id.message);

        // The fixed Chinese prompt says storage permission is needed to change the avatar, chat
        // privately, complete verification and attach images to posts.
        message.setText("为方便您更换头像/私聊/进行认证/发布动态添加图片，请允许我们访问存储权限");

        // If a listener is still null here, tapping that button runs no handler.
        confirm.setOnClickListener(confirmClickListener);
        cancel.setOnClickListener(cancelClickListener);
        return view;
    }
}
