/*
 * Caches courses as Gson JSON in the Courses preferences. The user's course list is stored under
 * one key, and each course with its curriculum under "course_" plus its id.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Course;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class CourseModel {

  private final Gson gson = new Gson();
  private final SharedPreferences store;

  @Inject public CourseModel(UdemyApplication udemyApplication) {
    store = udemyApplication.getSharedPreferences("Courses", Context.MODE_PRIVATE);
  }

  public List<Course> getMyCourses() {
    // With nothing stored, the default "[]" gives an empty list; Arrays.asList returns a
    // fixed-size list, so add and remove throw.
    return Arrays.asList(gson.fromJson(store.getString("my_courses", "[]"), Course[].class));
  }

  public void setMyCourses(List<Course> courses) {
    store.edit().putString("my_courses", gson.toJson(courses)).commit();
  }

  public Course getCourseWithCurriculum(Long courseId) {
    // Returns null for a course never stored, since Gson yields null for null input.
    return gson.fromJson(store.getString("course_" + courseId, null), Course.class);
  }

  public void setCourseWithCurriculum(Course course) {
    // Storing a course again with the same id replaces the earlier copy.
    store.edit().putString("course_" + course.getId(), gson.toJson(course)).commit();
  }
}
