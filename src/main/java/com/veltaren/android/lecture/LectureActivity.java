/*
 * Opens one lecture. It reads the course and lecture ids from the intent, looks up the lecture in
 * the cached curriculum and adds its fragment as the whole content view.
 */
package com.veltaren.android.lecture;

import android.app.Activity;
import android.os.Bundle;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Lecture;

public class LectureActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    long lectureId = getIntent().getLongExtra("lectureId", 0);
    // The course must already be in CourseModel's cache, or getCourseWithCurriculum returns null
    // and this line throws.
    for (Lecture lecture : new CourseModel((UdemyApplication) getApplication())
        .getCourseWithCurriculum(getIntent().getLongExtra("courseId", 0)).getCurriculum()) {
      // lectureId is a primitive long, so the Long id is unboxed and compared by value; for
      // example, 101L matches 101.
      if (lecture.getId() == lectureId) {
        getFragmentManager().beginTransaction().add(android.R.id.content,
            LectureFragmentFactory.newLectureFragment(this, lecture)).commit();
      }
    }
  }
}
