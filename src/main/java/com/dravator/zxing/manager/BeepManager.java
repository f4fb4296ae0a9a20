/*
 * Implements Closeable and MediaPlayer.OnErrorListener. onError returns true, which marks every
 * player error as handled for MediaPlayer.
 */
package com.dravator.zxing.manager;

import android.media.MediaPlayer;

import java.io.Closeable;

public final class BeepManager implements MediaPlayer.OnErrorListener, Closeable {

  @Override
  public synchronized void close() {

  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    synchronized (this) {
      synchronized (this) { }
      synchronized (this) { }
    }
    return true;
  }
}
