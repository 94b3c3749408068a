/*
 * Mutable holder for one request's outcome, filled through setters by whoever builds it: typed
 * data, a message, two int codes, a URL flag and raw JSON pieces.
 */
package com.velvonex.base.network;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: 请求响应结果类
 */
public class ResponseResult<T> {
  private T data;
  private String message;
  /**
   * FloatRedDotManager treats statusCode 1 as success, and every result it builds itself carries
   * 1.
   */
  private int statusCode;
  private int responseCode;
  private boolean hasUrl;
  /**
   * Raw response JSON, which FloatRedDotManager copies as text onto each submenu it marks.
   */
  private JSONObject jsonObject;
  private JSONArray popLayerUrlArray;

  public T getData() {
    return data;
  }

  public JSONObject getJsonObject() {
    return jsonObject;
  }

  public String getMessage() {
    return message;
  }

  public JSONArray getPopLayerUrlArray() {
    return popLayerUrlArray;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean hasUrl() {
    return hasUrl;
  }

  public void setData(T data) {
    this.data = data;
  }

  public void setHasUrl(boolean hasUrl) {
    this.hasUrl = hasUrl;
  }

  public void setJsonObject(JSONObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setPopLayerUrlArray(JSONArray popLayerUrlArray) {
    this.popLayerUrlArray = popLayerUrlArray;
  }

  public void setResponseCode(int responseCode) {
    this.responseCode = responseCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  /**
   * Leaves out jsonObject and popLayerUrlArray, and prints data through its own toString.
   */
  @Override
  public String toString() {
    return "{" +
            "data:" + data + ", " +
            "message:'" + message + "', " +
            "statusCode:" + statusCode + ", " +
            "responseCode:" + responseCode + ", " +
            "hasUrl:" + hasUrl +
            "}";
  }
}
