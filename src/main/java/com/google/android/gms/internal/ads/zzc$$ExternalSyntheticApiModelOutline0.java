/*
 * Static helpers that build newer Android platform objects (a crypto pattern, media metrics event
 * builders, a delegate-last class loader) and set a window's display cutout mode. None of the
 * methods keep state, so they can be called in any order.
 */
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackStateEvent;
import android.view.WindowManager;

import dalvik.system.DelegateLastClassLoader;

public final class zzc$$ExternalSyntheticApiModelOutline0 {
  public static /* synthetic */ MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
    // The first argument counts encrypted blocks and the second counts skipped blocks per repeat;
    // for example, (1, 9) encrypts one block and then skips nine.
    return new MediaCodec.CryptoInfo.Pattern(i, i2);
  }

  public static /* synthetic */ NetworkEvent.Builder m() {
    return new NetworkEvent.Builder();
  }

  public static /* synthetic */ PlaybackErrorEvent.Builder m_2() {
    return new PlaybackErrorEvent.Builder();
  }

  public static /* synthetic */ PlaybackStateEvent.Builder m_3() {
    return new PlaybackStateEvent.Builder();
  }

  public static /* synthetic */ DelegateLastClassLoader m(
      String str, ClassLoader classLoader) {
    // Classes found on the dex path str take precedence over those the parent classLoader would
    // supply.
    return new DelegateLastClassLoader(str, classLoader);
  }

  public static /* synthetic */ void m_4() {}

  public static /* synthetic */ void m(
      WindowManager.LayoutParams layoutParams, int i) {
    // Mutates the caller's params in place; nothing is returned.
    layoutParams.layoutInDisplayCutoutMode = i;
  }

  public static /* synthetic */ void m$1() {}
}
