package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Retrieves all the courses the student can learn
 */

public class UpdateMyCourses extends LifecycleBoundJob {

  @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
  @Inject transient CourseModel courseModel;
  @Inject transient JobExecuter jobExecuter;
  @Inject transient EventBus eventBus;
  @Inject UdemyApplication udemyApplication;

  private final Priority priority;

  public UpdateMyCourses() {
    this(false);
  }

  /**
   * The public constructor runs at USER_FACING priority. The retry added after a failure passes
   * true and runs at SYNC.
   */
  protected UpdateMyCourses(boolean requiresNetwork) {
    super(requiresNetwork, "c");
    priority = requiresNetwork ? Priority.SYNC : Priority.USER_FACING;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public void onAdded() {
    //at this point, just assume we need to run the job online and call from onRun().
  }

  @Override
  protected void onSafeRun() throws Exception {
    long apiCall;
    // The value -1 means the count is unknown. It stays -1 if a request throws first, and is then
    // sent in the failure event.
    int totalCourseCount = -1;
    boolean isPrefetched = false;
    try {
      long start = System.nanoTime();
      List<Course> myCoursesSaved = courseModel.getMyCourses();
      List<Course> myCourses;

      // When nothing is stored yet, only the first 10 courses are fetched so the list appears
      // quickly and the total is known. For example, a total of 25 gives isPrefetched true with 10
      // of 25 loaded.
      if (myCoursesSaved.size() == 0) {
        //initial load of a first page so I can get total course count
        MyCoursesRequest myCoursesRequest = udemyApi
            .prefetchMyCourses(10);
        myCourses = myCoursesRequest.getCourses();
        totalCourseCount = myCoursesRequest.getPagination().getTotal();

        if (totalCourseCount
            > 10) {
          isPrefetched = true;
        } else {
          isPrefetched = false;
        }
      } else {
        //carry on with getting the rest of the list
        MyCoursesRequest myCoursesRequest = udemyApi.getMyCourses();
        myCourses = myCoursesRequest.getCourses();
        // After a full fetch the total is simply the list size.
        totalCourseCount = myCourses.size();
      }

      // This is checked after the request, so a logout during the call drops the result without
      // writing anything or posting an event.
      if (StringUtils.isBlank(UdemyAPIConstants.bearerToken)) {
        // The user is no longer logged in.
        return;
      }

      // if there are no courses, post event
      if (myCourses.size() == 0) {
        // Previously stored courses are not overwritten when the server returns none.
        eventBus.post(new MyCoursesZeroStateEvent());
        return;
      }

      // write the courses to file
      apiCall = System.nanoTime();
      // Nanoseconds are divided by 1,000,000 to get ms, e.g. 2,500,000 ns logs as 2.5000 ms.
      L.d("PERF api call took %.4f ms", (apiCall - start) / 1000000.0);
      runSyncDbBlock(new Runnable() {
        @Override
        public void run() {
          courseModel.setMyCourses(myCourses);
        }
      });
      long write = System.nanoTime();
      L.d("PERF writing to disk took %.4f ms", (write - apiCall) / 1000000.0);
      final SharedPreferences sharedPreferences = udemyApplication.
          getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
      try {
        // From the all courses fetched, find courses that are already downloaded.
        if (sharedPreferences.contains("com.veltaren.android.sa.learnDreamweaverWit1.offline_ready")) {
          // Get my all courses
          Set<String> allMyCourseIds = new HashSet<String>();
          for (Course course : myCourses) {
            allMyCourseIds.add(course.getId().toString());
          }
          // Get downloaded course ids (copied, the stored set must not be modified)
          Set<String> storedCourseIds = sharedPreferences.getStringSet(
              "com.veltaren.android.sa.learnDreamweaverWit1.offline_ready", null);
          Set<String> downloadedCourseIds = storedCourseIds == null ? null
              : new HashSet<String>(storedCourseIds);
          if (downloadedCourseIds != null && downloadedCourseIds.size() > 0) {
            // Call apis to fetch curriculum for all the purchased downloaded courses
            final List<Course> offlineReadyCourses = new ArrayList<Course>();
            Iterator<String> iterator = downloadedCourseIds.iterator();
            while (iterator.hasNext()) {
              String courseId = iterator.next();
              // Owned ids get their curriculum fetched and are removed from the set. Ids not in my
              // courses stay and are written back, so they are retried on a later run.
              if (allMyCourseIds.contains(courseId)) {
                Course courseWithCurriculum = udemyApi
                    .getCourseDetails(Long.valueOf(courseId));
                offlineReadyCourses.add(courseWithCurriculum);
                // The removal only touches the copy, which is then saved below.
                iterator.remove();
              }
            }
            // Cache the courses with curriculum
            if (offlineReadyCourses.size() > 0) {
              runSyncDbBlock(new Runnable() {
                @Override
                public void run() {
                  for (Course course : offlineReadyCourses) {
                    courseModel.setCourseWithCurriculum(course);
                  }
                }
              });
            }
            // Update or remove the preference for downloaded courses.
            if (downloadedCourseIds.size() > 0) {
              sharedPreferences.edit()
                  .putStringSet("com.veltaren.android.sa.learnDreamweaverWit1.offline_ready", downloadedCourseIds)
                  .commit();
            } else { // No more downloaded courses left.
              sharedPreferences.edit().remove("com.veltaren.android.sa.learnDreamweaverWit1.offline_ready").commit();
            }
          } else { // No downloaded courses
            sharedPreferences.edit().remove("com.veltaren.android.sa.learnDreamweaverWit1.offline_ready").commit();
          }
        }
      } catch (Throwable th) {
        // Any failure here, including a single curriculum fetch or a non-numeric id, discards the
        // whole offline_ready preference. The course list written above is kept.
        L.e(th);
        sharedPreferences.edit().remove("com.veltaren.android.sa.learnDreamweaverWit1.offline_ready").commit();
      }
      // notify the fragments that the original api call finished
      eventBus.post(new MyCoursesUpdatedEvent(true, isPrefetched, totalCourseCount));
    } catch (Throwable t) {
      L.e(t);
      // On the not-auth 405 no retry is queued and no event is posted.
      if (!isNotAuth405Exception(t)) {
        // only re-add this job if the exception is not a 405 not auth
        //re-add this job as a failed/sync job
        jobExecuter.addJob(new UpdateMyCourses(true));
        // notify the fragments that the original api call failed
        eventBus.post(new MyCoursesUpdatedEvent(false, isPrefetched, totalCourseCount));
      }
    }
  }

  @Override protected void onCancel() {

  }

  @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
    return !isNotAuth405Exception(throwable);
  }

}
