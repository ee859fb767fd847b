/*
 * A curriculum entry read by Gson: the id that LectureActivity matches and mark-complete sends,
 * the title shown above the asset, and the asset.
 */
package com.veltaren.android.dao.model;

public class Lecture {

  private Long id;
  private String title;
  private Asset asset;

  public Long getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public Asset getAsset() {
    return asset;
  }
}
