/*
 * Globals for the API client: the endpoint, read when the client is built, and the token, read on
 * each request.
 */
package com.veltaren.android.client.helper;

public class UdemyAPIConstants {

  public static String baseUrl = "http://localhost:8080/api";

  public static String bearerToken;
}
