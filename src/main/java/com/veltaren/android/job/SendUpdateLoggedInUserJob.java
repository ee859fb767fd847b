/*
 * Fetches the logged-in user's profile and then a UserVoice SSO token from the API, and stores
 * each value in shared preferences only if it is non-blank. The two calls run in order, so if
 * getMe throws, the SSO request is never made.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class SendUpdateLoggedInUserJob extends UdemyBaseJob {

  @Inject transient UdemyAPI.UdemyAPIClient apiClient;
  @Inject transient UdemyApplication udemyApplication;

  public SendUpdateLoggedInUserJob() {
    super(false);
  }

  @Override
  public Priority getPriority() {
    return Priority.USER_FACING;
  }

  @Override
  public void onAdded() {
    //always run in onRun
  }

  @Override
  public void onRun() throws Throwable {
    User loggedInUser = apiClient.getMe();
    // isNotBlank is false for null, empty or whitespace-only emails, so these skip the write and
    // leave any stored email unchanged.
    if (StringUtils.isNotBlank(loggedInUser.getEmail())) {
      udemyApplication
          .addToSharedPref("com.veltaren.android.sa.learnDreamweaverWit1.user.logged_in_user_email", loggedInUser.getEmail());
    }

    //now get the UserVoice SSO
    String loggedInUserSSO = apiClient.postUserVoiceSSO();
    if (StringUtils.isNotBlank(loggedInUserSSO)) {
      udemyApplication
          .addToSharedPref("com.veltaren.android.sa.learnDreamweaverWit1.user.logged_in_user_uservoice_sso", loggedInUserSSO);
    }
  }

  @Override
  protected void onCancel() {

  }

  @Override
  protected boolean shouldReRunOnThrowable(Throwable throwable) {
    // Every failure re-runs the job, including authorisation errors, unlike the jobs that exclude
    // the not-auth 405 case.
    return true;
  }


}
