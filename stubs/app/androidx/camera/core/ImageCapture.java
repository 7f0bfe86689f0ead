// Stand-in for CameraX (androidx.camera:camera-core) ImageCapture and the camera device behind it:
// there is no camera here, so a capture draws a small JPEG and saves it where the MediaStore options ask
// (external storage / RELATIVE_PATH / DISPLAY_NAME.jpg), then reports the file's Uri.
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final ContentValues values;

        OutputFileOptions(ContentValues values) {
            this.values = values;
        }

        public static final class Builder {
            private final ContentValues values;

            /**
             * The resolver and collection are ignored in this stub, so nothing is inserted into
             * MediaStore, unlike CameraX, which inserts a row through the resolver and writes the
             * image into it.
             */
            public Builder(ContentResolver resolver, Uri saveCollection, ContentValues values) {
                this.values = values;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(values);
            }
        }
    }

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        CameraSelector camera = boundCamera;
        if (camera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
            return;
        }
        new Thread(() -> {
            try {
                String relative = options.values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
                File dir = new File(Environment.getExternalStorageDirectory(), relative == null ? Environment.DIRECTORY_PICTURES : relative);
                if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
                File file = new File(dir, options.values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg");
                Bitmap frame = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
                frame.eraseColor(camera.getLensFacing() == CameraSelector.LENS_FACING_FRONT ? Color.rgb(222, 184, 160) : Color.GRAY);
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // The reported Uri is a file Uri in this stub, whereas CameraX reports the content
                // Uri of the MediaStore row it inserted.
                executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(file))));
            } catch (Exception e) {
                executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e)));
            }
        }).start();
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
