// Stand-in for ZoomPreviewPicture (com.previewlibrary, not served): called members only.
package com.previewlibrary.loader;

public interface VideoClickListener {
    void onPlayerVideo(String url, String preview);
}
