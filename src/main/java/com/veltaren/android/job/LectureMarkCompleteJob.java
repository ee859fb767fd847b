/*
 * Queued job that reports one lecture as completed. It is retried on failure, except when the
 * server answers 405.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.Lecture;

import javax.inject.Inject;

public class LectureMarkCompleteJob extends UdemyBaseJob {

  /**
   * transient keeps the client out of the job when the job is serialized; it is injected again
   * through JobExecuter.
   */
  @Inject transient UdemyAPI.UdemyAPIClient udemyApi;

  private final Lecture lecture;

  public LectureMarkCompleteJob(Lecture lecture, boolean requiresNetwork) {
    super(requiresNetwork);
    this.lecture = lecture;
  }

  @Override public Priority getPriority() {
    return Priority.SYNC;
  }

  @Override public void onAdded() {

  }

  @Override public void onRun() throws Throwable {
    // The response is not read; a non-2xx status throws RetrofitError, which
    // shouldReRunOnThrowable then judges.
    udemyApi.markLectureComplete(lecture.getId());
  }

  @Override protected void onCancel() {

  }

  @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
    // For example, a 500 or a network error is retried, while a 405 ends the job.
    return !isNotAuth405Exception(throwable);
  }
}
