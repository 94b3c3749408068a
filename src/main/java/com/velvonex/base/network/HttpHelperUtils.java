package com.velvonex.base.network;

import android.text.TextUtils;

import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the red-dot server, whose base URL is the setting red_dot_server_url of
 * params_config.json. Every request is a JSON POST and every answer a JSON object
 * {"status": 1 on success, "message": text, "data": ...}.
 * <ul>
 * <li>POST /reddot/init {"items": [item ids]} answers data {"interval": seconds,
 * "config_id": [config ids]}</li>
 * <li>POST /reddot/list {"config_ids": [config ids]} answers data [{"item": item id,
 * "config_id": config id, "record_id": record id}, ...]</li>
 * </ul>
 * Requests run on the shared pool and callbacks come on the main thread. statusCode is 1 only
 * when the server answers status 1 with well-formed data; a failed connection, an HTTP error or a
 * body that does not parse gives -1, and a server-side failure gives the server's status. The
 * parsed body, when there is one, is set as the result's jsonObject.
 */
public class HttpHelperUtils {

    private static final String RED_DOT_SERVER_URL = "red_dot_server_url";
    private static final String PATH_RED_DOT_INIT = "/reddot/init";
    private static final String PATH_RED_DOT_LIST = "/reddot/list";

    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_ERROR = -1;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 5000;

    /**
     * Turns the "data" of a successful answer into the result's data; throws JSONException when
     * it is malformed.
     */
    private interface DataParser<T> {
        T parse(JSONObject body) throws JSONException;
    }

    /**
     * Asks which red-dot configs cover these submenu items. data is the answer's data object
     * ("interval", "config_id").
     */
    public static void floatRedDotInit(List<Integer> items, HttpCallBack<JSONObject> httpCallBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("items", toJsonArray(items));
        } catch (JSONException e) {
            Log.e("floatRedDotInit error=" + e.getMessage());
        }
        post(PATH_RED_DOT_INIT, body, new DataParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject response) throws JSONException {
                return response.getJSONObject("data");
            }
        }, httpCallBack);
    }

    /**
     * Fetches the pending red dots of these configs. data maps each item id to its entry, which
     * holds at least "record_id".
     */
    public static void getFloatRedDotList(List<Integer> configIds, HttpCallBack<Map<Integer, JSONObject>> httpCallBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("config_ids", toJsonArray(configIds));
        } catch (JSONException e) {
            Log.e("getFloatRedDotList error=" + e.getMessage());
        }
        post(PATH_RED_DOT_LIST, body, new DataParser<Map<Integer, JSONObject>>() {
            @Override
            public Map<Integer, JSONObject> parse(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("data");
                Map<Integer, JSONObject> map = new LinkedHashMap<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    map.put(entry.getInt("item"), entry);
                }
                return map;
            }
        }, httpCallBack);
    }

    private static JSONArray toJsonArray(List<Integer> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (Integer id : ids) {
                if (id != null) {
                    array.put(id.intValue());
                }
            }
        }
        return array;
    }

    /**
     * Reads the base URL on the calling thread, sends the request on the pool and delivers the
     * result on the main thread.
     */
    private static <T> void post(final String path, final JSONObject body, final DataParser<T> parser,
                                 final HttpCallBack<T> httpCallBack) {
        final String baseUrl = ChannelConfigUtil.getParamsConfig().optString(RED_DOT_SERVER_URL);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseResult<T> result = request(baseUrl, path, body, parser);
                Log.d("HttpHelperUtils " + path + " result:" + result);
                if (httpCallBack == null) {
                    return;
                }
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        httpCallBack.onFinished(result);
                    }
                });
            }
        });
    }

    private static <T> ResponseResult<T> request(String baseUrl, String path, JSONObject body, DataParser<T> parser) {
        ResponseResult<T> result = new ResponseResult<>();
        result.setStatusCode(STATUS_ERROR);
        if (TextUtils.isEmpty(baseUrl)) {
            result.setMessage(RED_DOT_SERVER_URL + " is not set");
            return result;
        }
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        String responseBody;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int responseCode = connection.getResponseCode();
            result.setResponseCode(responseCode);
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            responseBody = readAll(in);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                result.setMessage("HTTP " + responseCode);
                result.setJsonObject(parseOrNull(responseBody));
                return result;
            }
        } catch (Exception e) {
            result.setMessage("request failed: " + e);
            return result;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        try {
            JSONObject response = new JSONObject(responseBody);
            result.setJsonObject(response);
            int status = response.getInt("status");
            result.setMessage(response.optString("message"));
            if (status != STATUS_SUCCESS) {
                // A failure the server reports keeps the server's status.
                result.setStatusCode(status);
                return result;
            }
            result.setData(parser.parse(response));
            result.setStatusCode(STATUS_SUCCESS);
        } catch (JSONException e) {
            result.setData(null);
            result.setStatusCode(STATUS_ERROR);
            result.setMessage("bad response: " + e.getMessage());
        }
        return result;
    }

    private static JSONObject parseOrNull(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int count;
            while ((count = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
