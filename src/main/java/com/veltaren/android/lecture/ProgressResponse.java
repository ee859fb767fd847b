/*
 * Immutable snapshot of an asset's progress: whether it is playing, and its position out of the
 * total.
 */
package com.veltaren.android.lecture;

public class ProgressResponse {

  public final boolean isPlaying;
  public final int position;
  public final int total;

  public ProgressResponse(boolean isPlaying, int position, int total) {
    this.isPlaying = isPlaying;
    this.position = position;
    this.total = total;
  }
}
