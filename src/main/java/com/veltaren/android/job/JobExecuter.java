/*
 * One shared wrapper around the job queue. Each job gets its @Inject fields from the application
 * graph, and its Priority enum is turned into the queue's numeric priority.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.veltaren.android.UdemyApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JobExecuter {

  private final JobManager jobManager;

  @Inject public JobExecuter(final UdemyApplication udemyApplication) {
    jobManager = new JobManager(udemyApplication, new Configuration.Builder(udemyApplication)
        .injector(new DependencyInjector() {
          // The queue hands jobs here so their fields are injected; a job class not listed in the
          // module's injects cannot be injected.
          @Override public void inject(BaseJob job) {
            udemyApplication.inject(job);
          }
        }).build());
  }

  public void addJob(UdemyBaseJob job) {
    // ordinal maps SYNC to 0 and USER_FACING to 1. The queue runs higher numbers first, so
    // reordering the enum would swap which jobs go ahead.
    jobManager.addJob(job.getPriority().ordinal(), job);
  }
}
