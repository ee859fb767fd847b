/*
 * Maps asset types to lecture fragment classes and builds a lecture's fragment from its asset
 * type.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;

import com.veltaren.android.dao.model.Lecture;

import java.util.HashMap;
import java.util.Map;

public class LectureFragmentFactory {

  private static final Map<String, Class<? extends BaseLectureFragment>> ASSET_VIEWS =
      new HashMap<String, Class<? extends BaseLectureFragment>>();

  static {
    // Class.forName loads and initializes ArticleLectureFragment, running its static initializers
    // first. ASSET_VIEWS is declared above, so it already exists at that point.
    try {
      Class.forName(ArticleLectureFragment.class.getName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void registerAssetView(String assetType,
      Class<? extends BaseLectureFragment> fragmentClass) {
    // A second registration for the same type replaces the first.
    ASSET_VIEWS.put(assetType, fragmentClass);
  }

  public static BaseLectureFragment newLectureFragment(Context context, Lecture lecture) {
    // An unregistered type gives null here and a NullPointerException; Fragment.instantiate needs
    // a public no-argument constructor.
    BaseLectureFragment fragment = (BaseLectureFragment) Fragment.instantiate(context,
        ASSET_VIEWS.get(lecture.getAsset().getAssetType()).getName());
    fragment.mLecture = lecture;
    return fragment;
  }
}
