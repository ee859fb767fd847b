/*
 * A course as Gson reads it: the id used in its cache key, and its lecture list.
 */
package com.veltaren.android.dao.model;

import java.util.List;

public class Course {

  private Long id;
  private List<Lecture> curriculum;

  public Long getId() {
    return id;
  }

  public List<Lecture> getCurriculum() {
    return curriculum;
  }
}
