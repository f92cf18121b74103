/*
 * Entry point that delegates renderer setup to the Vulkan strategy. It either attaches a render
 * thread to a TextureView renderer or builds a SurfaceView-based renderer; both calls forward
 * their arguments unchanged.
 */
package org.maplibre.android.maps.renderer;

import android.content.Context;
import android.view.TextureView;

import org.maplibre.android.maps.renderer.surfaceview.SurfaceViewMapRenderer;
import org.maplibre.android.maps.renderer.textureview.TextureViewMapRenderer;

final class RendererStrategy {
  private RendererStrategy() {}

  /**
   * Forwards directly; the renderer ends up holding a Vulkan render thread for this view.
   */
  public static void attachTextureRenderThread(
      TextureView textureView, TextureViewMapRenderer renderer) {
    VulkanRendererStrategy.attachTextureRenderThread(textureView, renderer);
  }

  /**
   * The font family and callback are passed straight to the Vulkan factory.
   */
  public static SurfaceViewMapRenderer createSurfaceViewRenderer(
      Context context,
      String localIdeographFontFamily,
      boolean zOrderMediaOverlay,
      Runnable viewAttachedCallback) {
    return VulkanRendererStrategy.createSurfaceViewRenderer(
        context, localIdeographFontFamily, zOrderMediaOverlay, viewAttachedCallback);
  }
}
