/*
 * Stands in for the app's API server, which can't be had here: serves the calls of the app's
 * Retrofit client on a free loopback port from a JSON file of users and courses.
 */
package com.veltaren.android.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {

  public final List<Long> completedLectures = new CopyOnWriteArrayList<Long>();
  private final JsonObject data;
  private final HttpServer server;

  public ApiServer(String dataFile) throws IOException {
    data = new JsonParser().parse(Files.readString(Paths.get(dataFile))).getAsJsonObject();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::answer);
    server.start();
  }

  public String url() {
    return "http://localhost:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String id = path.replaceAll("\\D", "");
    JsonObject user = findUser("token", String.valueOf(
        exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""));
    Object body = null;
    int status = 405;
    if (user != null) {
      if (path.startsWith("/fraud/")) {
        JsonObject checked = findUser("id", id);
        body = checked != null && checked.get("fraud").getAsBoolean() ? checked : null;
      } else if (path.equals("/me")) {
        body = user;
      } else if (path.equals("/me/sso")) {
        body = Base64.getEncoder()
            .encodeToString((user.get("id") + ":" + user.get("email").getAsString()).getBytes());
      } else if (path.equals("/me/courses")) {
        JsonArray owned = user.getAsJsonArray("courses");
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        int size = query.startsWith("page_size=") ? Integer.parseInt(query.substring(10))
            : owned.size();
        List<Object> courses = new ArrayList<Object>();
        for (int i = 0; i < Math.min(size, owned.size()); i++) {
          courses.add(Map.of("id", owned.get(i)));
        }
        body = Map.of("courses", courses, "pagination", Map.of("total", owned.size()));
      } else if (path.startsWith("/courses/")) {
        body = data.getAsJsonObject("courses").get(id);
      } else if (path.endsWith("/complete")) {
        completedLectures.add(Long.valueOf(id));
        body = Map.of();
      }
      status = body == null ? 404 : 200;
    }
    byte[] bytes = new Gson().toJson(body).getBytes();
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private JsonObject findUser(String field, String value) {
    for (JsonElement element : data.getAsJsonArray("users")) {
      if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
        return element.getAsJsonObject();
      }
    }
    return null;
  }
}
