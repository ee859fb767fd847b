/*
 * Background job that asks the API whether the given user id is flagged and stores the answer as a
 * can-buy-courses boolean in the private "UserInfo" preferences. A response naming the same user
 * sets the flag to false, and a 404 sets it to true. Every other outcome, including network errors
 * and other HTTP statuses, is caught inside onRun and leaves the stored value as it was.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob  {

  @Inject transient EventBus eventBus;
  @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
  @Inject transient UdemyApplication udemyApplication;

  private Long userId;

  public GetFraudUserJob(Long userId) {
    super(true);
    this.userId = userId;
  }

  @Override public void onAdded() {

  }

  @Override public void onRun() {
    SharedPreferences sharedPreferences = udemyApplication.
        getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    try {
      User foundUser = udemyApi.checkFraudUser(userId);
      // Both a non-null user and an id equal to the requested one are needed, and Long.equals
      // compares values, so a response for a different user does not change the flag.
      if (foundUser != null && foundUser.getId().equals(userId)) {
        sharedPreferences.edit().putBoolean("com.veltaren.android.sa.learnDreamweaverWit1.can_buy_courses", false)
            .commit();
      }
    } catch (Throwable t) {
      // 404 is the expected response
      if (t instanceof RetrofitError) {
        RetrofitError retrofitError = (RetrofitError) t;
        // Only a 404 that carries a response counts, so a failure with no HTTP response does not
        // grant buying.
        if (retrofitError.getResponse() != null && retrofitError
            .getResponse().getStatus() == 404) {
          sharedPreferences.edit().putBoolean("com.veltaren.android.sa.learnDreamweaverWit1.can_buy_courses", true)
              .commit();
        }
      }
    }
  }

  @Override protected void onCancel() {

  }

  @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
    // Retries on any throwable except those that isNotAuth405Exception reports.
    return !isNotAuth405Exception(throwable);
  }

  @Override public Priority getPriority() {
    return Priority.USER_FACING;
  }

}
