/*
 * Lecture content read by Gson; the asset type selects the fragment class in
 * LectureFragmentFactory.
 */
package com.veltaren.android.dao.model;

public class Asset {

  private String assetType;
  private String articleBodyHTML;

  public String getAssetType() {
    return assetType;
  }

  public String getArticleBodyHTML() {
    return articleBodyHTML;
  }
}
