/*
 * The start: runs the app for the sample user and prints what it and the server did.
 */
package com.veltaren.android.stubs;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.veltaren.android.R;
import com.veltaren.android.lecture.LectureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

public class Launch extends Device {

  @Test public void run() throws Exception {
    launchAndAwaitJobs("token-ana", 1, "10");
    ActivityController<LectureActivity> lecture = openLecture(10, 101);
    WebView webView = lecture.get().findViewById(R.id.assetArticleWebView);
    lecture.pause().stop().destroy();
    await(() -> !server.completedLectures.isEmpty());
    System.out.println("UserInfo: " + userInfo.getAll());
    System.out.println("Events: " + new Gson().toJson(events));
    System.out.println("WebView: " + shadowOf(webView).getLastLoadDataWithBaseURL().data);
    System.out.println("Completed: " + server.completedLectures);
  }
}
