/*
 * Frames one lecture on screen: a title bar above a container into which a subclass inflates its
 * asset layout. Lifecycle callbacks drive the abstract asset hooks in a fixed order: view created,
 * then asset added, started on resume, stopped on pause, released on stop and destroyed with the
 * view. The lecture must be set before the view is built, as LectureFragmentFactory does. Every
 * orientation applied is saved to UserInfo and hides the title in landscape.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

public abstract class BaseLectureFragment extends Fragment {

  /**
   * Filled in onCreate, so subclasses can queue jobs only from then on.
   */
  @Inject JobExecuter jobExecuter;

  /**
   * The container that holds the inflated content layout; set in onCreateView.
   */
  ViewGroup mAssetViewGroup;
  /**
   * The title TextView, hidden in landscape.
   */
  View mLectureActionBarBg;
  /**
   * Set by LectureFragmentFactory before the fragment is added; onCreateView reads its title.
   */
  Lecture mLecture;
  boolean isAssetPrepared;

  /**
   * Layout resource that onCreateView inflates into the asset container.
   */
  abstract int getContentLayoutId();
  abstract void onAssetViewCreated(View v, Bundle savedInstanceState);
  public abstract boolean isAssetPlaying();
  public abstract int getAssetPosition();
  public abstract void initializeAsset();
  public abstract void addAsset();
  public abstract void startAsset();
  public abstract void stopAsset();
  public abstract void releaseAsset();
  /**
   * Receives the same orientation value that was just saved and applied to the title.
   */
  abstract void orientationUpdated(int orientation);
  abstract ProgressResponse getCurrentProgress();
  public abstract void destroyAsset();

  @Override public void onCreate(Bundle savedInstanceState) {
    // The host's application must be UdemyApplication, or the cast below throws
    // ClassCastException.
    super.onCreate(savedInstanceState);
    ((UdemyApplication) getActivity().getApplication()).inject(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    LinearLayout view = new LinearLayout(getActivity());
    view.setOrientation(LinearLayout.VERTICAL);
    // mLecture must be set by now, or reading its title throws NullPointerException.
    mLectureActionBarBg = new TextView(getActivity());
    ((TextView) mLectureActionBarBg).setText(mLecture.getTitle());
    view.addView(mLectureActionBarBg);
    mAssetViewGroup = new FrameLayout(getActivity());
    // Passing the container as root attaches the inflated layout to it at once.
    inflater.inflate(getContentLayoutId(), mAssetViewGroup);
    // Subclasses can change the container's size by overriding getAssetContainerLayoutParams.
    view.addView(mAssetViewGroup, getAssetContainerLayoutParams(mAssetViewGroup));
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onAssetViewCreated(view, savedInstanceState);
    addAsset();
    // Applies the current configuration once, so the orientation is stored and the title is hidden
    // in landscape from the first display, not only after a rotation.
    onConfigurationChanged(getResources().getConfiguration());
  }

  @Override public void onResume() {
    super.onResume();
    startAsset();
  }

  @Override public void onPause() {
    super.onPause();
    stopAsset();
    getCurrentProgress();
  }

  @Override public void onStop() {
    super.onStop();
    releaseAsset();
  }

  @Override public void onDestroyView() {
    destroyAsset();
    super.onDestroyView();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Saved on every call, including the first one from onViewCreated, so the stored value is the
    // latest orientation shown.
    getUserSharedPreferences().edit().putInt(
        "com.veltaren.android.sa.learnDreamweaverWit1.user.lecture_orientation",
        newConfig.orientation).commit();
    // ORIENTATION_LANDSCAPE gives GONE; portrait or undefined gives VISIBLE.
    mLectureActionBarBg.setVisibility(
        newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    orientationUpdated(newConfig.orientation);
  }

  /**
   * The default fills the parent in both directions.
   */
  ViewGroup.LayoutParams getAssetContainerLayoutParams(View assetView) {
    return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }

  SharedPreferences getUserSharedPreferences() {
    return getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
  }

  /**
   * Shows the title even in landscape, until the next configuration change applies the rule again;
   * AppTest sees this after a touch on the article WebView.
   */
  void showLandscapeLectureTitle() {
    mLectureActionBarBg.setVisibility(View.VISIBLE);
  }
}
