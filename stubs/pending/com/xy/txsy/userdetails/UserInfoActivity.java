// Pending until issue 10 writes the real userdetails/UserInfoActivity (then delete stubs/pending): opens the profile
// screen for a member id.
package com.xy.txsy.userdetails;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.xy.txsy.BaseActivity;

public class UserInfoActivity extends BaseActivity {
    public static void start(FragmentActivity activity, String memberId) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class).putExtra("memberId", memberId));
    }
}
