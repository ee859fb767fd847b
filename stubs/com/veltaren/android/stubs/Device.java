/*
 * The device, under Robolectric, for the launch and the tests: runs the stub API server, stores
 * what a sign-in would, starts the app's activities and collects the events it posts.
 */
package com.veltaren.android.stubs;

import android.content.*;

import com.veltaren.android.MainActivity;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.lecture.LectureActivity;

import de.greenrobot.event.EventBus;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public abstract class Device {

  protected static final String KEY = "com.veltaren.android.sa.learnDreamweaverWit1.";
  protected final List<Object> events = new CopyOnWriteArrayList<Object>();
  protected ApiServer server;
  protected SharedPreferences userInfo;

  public void onEvent(Object event) {
    events.add(event);
  }

  @Before public void start() throws Exception {
    server = new ApiServer("stubs/sample-data.json");
    UdemyAPIConstants.baseUrl = server.url();
    EventBus.getDefault().register(this);
    userInfo = RuntimeEnvironment.getApplication()
        .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
  }

  @After public void stop() {
    EventBus.getDefault().unregister(this);
    server.stop();
  }

  protected boolean launchAndAwaitJobs(String token, long userId, String... offlineReady)
      throws Exception {
    userInfo.edit().putString(KEY + "user.logged_in_user_token", token)
        .putLong(KEY + "user.logged_in_user_id", userId)
        .putStringSet(KEY + "offline_ready", new HashSet<String>(Arrays.asList(offlineReady)))
        .commit();
    Robolectric.buildActivity(MainActivity.class).setup();
    return await(() -> !events.isEmpty() && userInfo.contains(KEY + "can_buy_courses")
        && userInfo.contains(KEY + "user.logged_in_user_uservoice_sso"));
  }

  protected static boolean await(BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    return condition.getAsBoolean();
  }

  protected ActivityController<LectureActivity> openLecture(long courseId, long lectureId) {
    return Robolectric.buildActivity(LectureActivity.class,
        new Intent().putExtra("courseId", courseId).putExtra("lectureId", lectureId)).setup();
  }
}
