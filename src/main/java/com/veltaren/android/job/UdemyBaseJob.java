/*
 * Base of the app's jobs. Each job must state a Priority, which JobExecuter uses, and the class
 * provides a shared test for a 405 response.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;

import retrofit.RetrofitError;

public abstract class UdemyBaseJob extends BaseJob {

  public enum Priority {
    SYNC, USER_FACING
  }

  protected UdemyBaseJob(boolean requiresNetwork) {
    super(requiresNetwork);
  }

  protected UdemyBaseJob(boolean requiresNetwork, String groupId) {
    super(requiresNetwork, groupId);
  }

  public abstract Priority getPriority();

  /**
   * An error without a response, such as a failed connection, gives false; LectureMarkCompleteJob
   * therefore retries it.
   */
  protected boolean isNotAuth405Exception(Throwable throwable) {
    return throwable instanceof RetrofitError && ((RetrofitError) throwable).getResponse() != null
        && ((RetrofitError) throwable).getResponse().getStatus() == 405;
  }
}
