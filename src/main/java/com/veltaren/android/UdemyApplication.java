/*
 * Holds the app-wide Dagger object graph that activities, fragments and jobs inject themselves
 * from, and builds the Retrofit client that every API call goes through. The graph is created in
 * onCreate, so inject works only after the application has started. The module names the classes
 * that may be injected and supplies the application, the default EventBus and one shared client
 * that adds the bearer token to each request.
 */
package com.veltaren.android;

import android.app.Application;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.job.SendUpdateLoggedInUserJob;
import com.veltaren.android.job.UpdateMyCourses;
import com.veltaren.android.lecture.ArticleLectureFragment;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;
import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class UdemyApplication extends Application {

  private ObjectGraph objectGraph;

  @Override public void onCreate() {
    super.onCreate();
    // Only classes named in the module's injects list can be passed to inject below.
    objectGraph = ObjectGraph.create(new UdemyModule(this));
  }

  public void inject(Object object) {
    objectGraph.inject(object);
  }

  /**
   * commit writes the value before returning, unlike apply.
   */
  public void addToSharedPref(String key, String value) {
    getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString(key, value).commit();
  }

  @Module(injects = {MainActivity.class, ArticleLectureFragment.class, GetFraudUserJob.class,
      SendUpdateLoggedInUserJob.class, UpdateMyCourses.class, LectureMarkCompleteJob.class})
  static class UdemyModule {

    private final UdemyApplication application;

    UdemyModule(UdemyApplication application) {
      this.application = application;
    }

    @Provides UdemyApplication provideApplication() {
      return application;
    }

    @Provides EventBus provideEventBus() {
      return EventBus.getDefault();
    }

    // Singleton, so baseUrl is read once, when the client is first requested; changing baseUrl
    // afterwards does not move an existing client.
    @Provides @Singleton UdemyAPI.UdemyAPIClient provideUdemyApi() {
      return new RestAdapter.Builder().setEndpoint(UdemyAPIConstants.baseUrl)
          .setRequestInterceptor(new RequestInterceptor() {
            // The token is read on every request rather than when the client is built, so a later
            // change to bearerToken still takes effect; while it is null the header reads "Bearer
            // null".
            @Override public void intercept(RequestFacade request) {
              request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
            }
          }).build().create(UdemyAPI.UdemyAPIClient.class);
    }
  }
}
