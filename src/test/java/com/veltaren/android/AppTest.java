/*
 * Runs the app end to end against the stub server through Device. Each test saves a token,
 * launches MainActivity and waits for the queued jobs. It then checks the preferences they write,
 * the events posted and the course cache. The last test opens article lectures and checks the HTML
 * shown, the title bar through a landscape change and a touch, and that closing a lecture reports
 * it complete.
 */
package com.veltaren.android;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.lecture.LectureActivity;
import com.veltaren.android.stubs.Device;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppTest extends Device {

  @Test public void signedInUserIsCheckedCachedAndGetsCourses() throws Exception {
    // Arguments are the token, the user id and the course ids marked offline-ready; true means an
    // event and both preference keys appeared within the wait.
    assertTrue(launchAndAwaitJobs("token-ana", 1, "10", "99"));
    // The default false makes this assert fail if the key was never written.
    assertTrue(userInfo.getBoolean(KEY + "can_buy_courses", false));
    assertEquals("ana@x.org", userInfo.getString(KEY + "user.logged_in_user_email", null));
    assertEquals("MTphbmFAeC5vcmc=",
        userInfo.getString(KEY + "user.logged_in_user_uservoice_sso", null));
    MyCoursesUpdatedEvent event = (MyCoursesUpdatedEvent) events.get(0);
    assertTrue(event.success && !event.isPrefetched && event.totalCourseCount == 2);
    assertEquals(2, new CourseModel((UdemyApplication) RuntimeEnvironment.getApplication())
        .getMyCourses().size());
    // Starting from 10 and 99, only 99 is left afterwards.
    assertEquals(Collections.singleton("99"), userInfo.getStringSet(KEY + "offline_ready", null));
  }

  @Test public void flaggedUserCannotBuyAndWithoutCoursesGetsZeroState() throws Exception {
    assertTrue(launchAndAwaitJobs("token-ben", 2));
    // The default true makes this assert fail if the key was never written.
    assertFalse(userInfo.getBoolean(KEY + "can_buy_courses", true));
    assertTrue(events.get(0) instanceof MyCoursesZeroStateEvent);
  }

  @Test public void unknownTokenPostsNoEvent() throws Exception {
    // The stub server answers 405 for an unknown token, so no event arrives and the wait returns
    // false after its full 100 polls of 100 ms.
    assertFalse(launchAndAwaitJobs("token-nobody", 1));
    assertTrue(events.isEmpty());
  }

  @Test public void articlesAreShownTitleRestoredAndCompletionSent() throws Exception {
    assertTrue(launchAndAwaitJobs("token-ana", 1, "10", "20"));
    ActivityController<LectureActivity> lecture = openLecture(10, 101);
    WebView webView = lecture.get().findViewById(R.id.assetArticleWebView);
    // The loaded HTML begins with a style rule capping image width, followed by the article body.
    assertEquals("<style>img { max-width:90%; }</style><h1>Page one</h1><p>Tags nest.</p>",
        shadowOf(webView).getLastLoadDataWithBaseURL().data);
    // The title bar is taken as the first child two levels above the WebView.
    View titleBar = ((ViewGroup) webView.getParent().getParent()).getChildAt(0);
    // The qualifier switch, followed by configurationChange, moves the running lecture to
    // landscape.
    RuntimeEnvironment.setQualifiers("+land");
    lecture.configurationChange();
    assertEquals(View.GONE, titleBar.getVisibility());
    webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    assertEquals(View.VISIBLE, titleBar.getVisibility());
    lecture.pause().stop().destroy();
    // Completion is sent by a queued job, so the test polls for lecture 101 instead of checking at
    // once.
    assertTrue(await(() -> server.completedLectures.contains(101L)));
    webView = openLecture(20, 201).get().findViewById(R.id.assetArticleWebView);
    // A second course's lecture is checked only by how its text ends.
    assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.endsWith("has no content."));
  }
}
