/*
 * Lecture fragment that shows an article asset's HTML in a WebView, and registers itself with
 * LectureFragmentFactory under "Article" when the class is initialised. onAssetViewCreated calls
 * initializeAsset to find and configure the view, and addAsset then loads the content once,
 * guarded by isAssetPrepared. It always reports itself as playing at position 0. Each progress
 * request queues a mark-complete job and reports full progress.
 */
package com.veltaren.android.lecture;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.util.GenericWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class ArticleLectureFragment extends BaseLectureFragment {

  // Limits the width of images in the article content.
  private static final String STYLE = "<style>img { max-width:90%; }</style>";

  static {
    LectureFragmentFactory.registerAssetView("Article", ArticleLectureFragment.class);
  }

  WebView webView;

  @Override
  int getContentLayoutId() {
    return R.layout.asset_article_view;
  }

  @Override
  void onAssetViewCreated(View v, Bundle savedInstanceState) {
    initializeAsset();
  }

  @Override
  public boolean isAssetPlaying() {
    return true;
  }

  @Override
  public int getAssetPosition() {
    return 0;
  }

  @Override
  public void initializeAsset() {
    webView = mAssetViewGroup.findViewById(R.id.assetArticleWebView);
    //so all links will open web view in app
    webView.setWebViewClient(new GenericWebViewClient());
    webView.setLayoutParams(getAssetContainerLayoutParams(webView));
    webView.getSettings().setAllowFileAccess(true);
    // Only ACTION_UP is handled, and returning false leaves the event to the WebView, so scrolling
    // and link taps still work.
    webView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
            // Reads the stored lecture orientation, which defaults to portrait; in landscape, if
            // the action bar background is gone, the lecture title is shown again.
            int orientation = getUserSharedPreferences()
                .getInt("com.veltaren.android.sa.learnDreamweaverWit1.user.lecture_orientation",
                    Configuration.ORIENTATION_PORTRAIT);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE
                && mLectureActionBarBg.getVisibility() == View.GONE) {
              showLandscapeLectureTitle();
            }
            break;
        }
        return false;
      }
    });
  }

  @Override
  public void addAsset() {
    // isAssetPrepared is set even when loading throws, so a failed load is not tried again while
    // the flag stays true.
    if (mLecture != null && webView != null && !isAssetPrepared) {
      try {
        String articleContent = mLecture.getAsset().getArticleBodyHTML();
        // A null or blank article body falls back to the localised no-content message.
        if (StringUtils.isBlank(articleContent)) {
          articleContent = getString(R.string.no_content_for_article);
        }
        // STYLE is prepended to the body so that images are capped at 90% of the width; both the
        // base URL and the history URL are null.
        webView.loadDataWithBaseURL(null, STYLE + articleContent, "text/html", "utf-8", null);
      } catch (Throwable ex) {
        L.e(ex);
      }
      isAssetPrepared = true;
    }
  }

  @Override
  public void startAsset() {

  }

  @Override
  public void stopAsset() {

  }

  @Override
  public void releaseAsset() {

  }

  @SuppressWarnings("deprecation")
  @Override
  void orientationUpdated(int orientation) {
    // Recomputes the container layout params so the WebView fits the new orientation.
    webView.setLayoutParams(getAssetContainerLayoutParams(webView));
  }

  @Override
  ProgressResponse getCurrentProgress() {
    // Opening the article counts as finishing it: each call queues a mark-complete job and reports
    // 1 of 1.
    jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));
    return new ProgressResponse(false, 1, 1);
  }

  @Override
  public void destroyAsset() {
    // Removes the WebView from its parent and clears its client before destroy, so it is no longer
    // attached or getting callbacks while it is torn down.
    mAssetViewGroup.removeView(webView);
    webView.setWebViewClient(null);
    webView.removeAllViews();
    webView.destroy();
  }
}
