/*
 * Vulkan-backed renderer setup for both map view kinds. A TextureView renderer receives a new
 * Vulkan render thread built from the view and itself. A SurfaceView renderer is created around a
 * fresh Vulkan surface view, with a hook that runs the caller's callback when the surface is first
 * created.
 */
package org.maplibre.android.maps.renderer;

import android.content.Context;
import android.view.Surface;
import android.view.TextureView;

import org.maplibre.android.maps.renderer.surfaceview.MapLibreVulkanSurfaceView;
import org.maplibre.android.maps.renderer.surfaceview.SurfaceViewMapRenderer;
import org.maplibre.android.maps.renderer.surfaceview.VulkanSurfaceViewMapRenderer;
import org.maplibre.android.maps.renderer.textureview.TextureViewMapRenderer;
import org.maplibre.android.maps.renderer.textureview.VulkanTextureViewRenderThread;

final class VulkanRendererStrategy {
  private VulkanRendererStrategy() {}

  public static void attachTextureRenderThread(
      TextureView textureView, TextureViewMapRenderer renderer) {
    // The thread is built with the renderer itself, and the renderer then stores it, so each
    // renderer and thread refer to each other.
    renderer.setRenderThread(new VulkanTextureViewRenderThread(textureView, renderer));
  }

  public static SurfaceViewMapRenderer createSurfaceViewRenderer(
      Context context,
      String globalFontFamilyName,
      boolean zOrderMediaOverlay,
      Runnable initCallback) {
    MapLibreVulkanSurfaceView mapLibreVulkanSurfaceView = new MapLibreVulkanSurfaceView(context);
    // Set before the view is wrapped, so the renderer gets a view already layered as a media
    // overlay when the flag is true.
    mapLibreVulkanSurfaceView.setZOrderMediaOverlay(zOrderMediaOverlay);
    return new VulkanSurfaceViewMapRenderer(context, mapLibreVulkanSurfaceView, globalFontFamilyName) {
      @Override
      public void onSurfaceCreated(Surface surface) {
        // The callback runs before the renderer's own surface setup, so it completes before the
        // superclass handles the new surface.
        initCallback.run();
        super.onSurfaceCreated(surface);
      }
    };
  }
}
