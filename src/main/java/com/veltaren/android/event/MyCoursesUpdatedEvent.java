/*
 * Immutable EventBus message whose three values are fixed in the constructor. AppTest expects
 * success, not isPrefetched, and a total of 2 for its first user.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {

  public final boolean success;
  public final boolean isPrefetched;
  public final int totalCourseCount;

  public MyCoursesUpdatedEvent(boolean success, boolean isPrefetched, int totalCourseCount) {
    this.success = success;
    this.isPrefetched = isPrefetched;
    this.totalCourseCount = totalCourseCount;
  }
}
