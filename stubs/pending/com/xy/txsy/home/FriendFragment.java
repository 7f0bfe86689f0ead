// Pending until issue 10 brings the real home/FriendFragment.kt into the build (then delete stubs/pending):
// only the location permissions that the chat asks for.
package com.xy.txsy.home;

import android.Manifest;

import androidx.fragment.app.Fragment;

public class FriendFragment extends Fragment {
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
