// Pending until issue 9 brings the real home/user/InviteActivity2.kt into the build (then delete stubs/pending):
// its start, as the real one's.
package com.xy.txsy.home.user;

import android.content.Context;
import android.content.Intent;

import com.xy.txsy.BaseActivity;

public class InviteActivity2 extends BaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteActivity2.class));
    }
}
