/*
 * Starts the signed-in background work when the app opens. It reads the saved session token from
 * the UserInfo preferences and puts it where the API client's request interceptor reads it. It
 * then queues three jobs on the injected executor. With no saved token, nothing is queued.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SendUpdateLoggedInUserJob;
import com.veltaren.android.job.UpdateMyCourses;

import javax.inject.Inject;

public class MainActivity extends Activity {

  @Inject JobExecuter jobExecuter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((UdemyApplication) getApplication()).inject(this);
    // The inject call just above has filled jobExecuter, which stays null until then. This is the
    // same UserInfo file that UdemyApplication and BaseLectureFragment write.
    SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
    String token = sharedPreferences
        .getString("com.veltaren.android.sa.learnDreamweaverWit1.user.logged_in_user_token", null);
    if (token != null) {
      // The token is stored before any job is queued, so every job's requests already carry it.
      UdemyAPIConstants.bearerToken = token;
      // A missing user id reads as 0.
      jobExecuter.addJob(new GetFraudUserJob(sharedPreferences
          .getLong("com.veltaren.android.sa.learnDreamweaverWit1.user.logged_in_user_id", 0)));
      jobExecuter.addJob(new SendUpdateLoggedInUserJob());
      jobExecuter.addJob(new UpdateMyCourses());
    }
  }
}
