/*
 * Shows a camera preview on a TextureView that registers itself as its own surface listener. When
 * the surface appears, the given camera is bound to it and the preview starts. A size change stops
 * the preview and binds the same surface again. release() stops the preview and drops the camera,
 * so later surface callbacks find it null.
 */
package app.camera.view;

import app.log.Logger;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.IOException;

public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Camera supplied by the caller; null after release(), and onSurfaceTextureAvailable then
     * skips binding.
     */
    public Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.setSurfaceTextureListener(this);
    }

    public void release() {
        try {
            this.camera.stopPreview();
        } catch (Exception ignored) {
        }
        this.camera = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            if (this.camera != null) {
                this.camera.setPreviewTexture(surface);
                this.camera.startPreview();
            }
        } catch (IOException e) {
            Logger.error("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (surface == null) {
            return;
        }

        try {
            // Errors from stopping are swallowed so that a camera that is not previewing still
            // gets rebound below.
            this.camera.stopPreview();
        } catch (Exception ignored) {
        }

        try {
            this.camera.setPreviewTexture(surface);
            this.camera.startPreview();
        } catch (Exception e) {
            Logger.error("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself once this call
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
