// Pending until issue 10 brings the real userdetails/AccusationUserActivity.kt into the build (then delete
// stubs/pending): its start, as the real one's.
package com.xy.txsy.userdetails;

import android.content.Context;
import android.content.Intent;

import com.xy.txsy.BaseActivity;

public class AccusationUserActivity extends BaseActivity {
    public static void start(Context context, String memberId, String momentsId) {
        context.startActivity(new Intent(context, AccusationUserActivity.class)
                .putExtra("memberId", memberId).putExtra("momentsId", momentsId));
    }
}
