/*
 * Declares the REST calls of the Retrofit client. Each method is a blocking call that returns the
 * parsed JSON body and throws RetrofitError on a non-2xx status, with paths joined to the endpoint
 * set in UdemyApplication.
 */
package com.veltaren.android.client;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.dao.model.User;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class UdemyAPI {

  public interface UdemyAPIClient {

    @GET("/fraud/{id}") User checkFraudUser(@Path("id") Long userId);

    @GET("/me") User getMe();

    @POST("/me/sso") String postUserVoiceSSO();

    /**
     * Same resource as getMyCourses, with a page_size query added, e.g. /me/courses?page_size=5.
     */
    @GET("/me/courses") MyCoursesRequest prefetchMyCourses(@Query("page_size") int pageSize);

    @GET("/me/courses") MyCoursesRequest getMyCourses();

    @GET("/courses/{id}") Course getCourseDetails(@Path("id") Long courseId);

    /**
     * Returning Response hands back the raw HTTP response without parsing the body.
     */
    @POST("/lectures/{id}/complete") Response markLectureComplete(@Path("id") Long lectureId);
  }
}
