/*
 * Wraps the game server's form-post API behind one lazily created instance. Every public call goes
 * through post, which encodes the device ids first and the call's own name/value pairs after them.
 * It sends them to the configured base URL plus a path and parses the reply as one JSON object.
 * Any network, status or parse failure becomes an HttpRequestException. Callers read replies with
 * opt getters, so missing fields become "" or 0 instead of errors.
 */
package com.dalvorio.http;

import android.content.Context;

import com.dalvorio.Utils.Utils;
import com.dalvorio.module.AccountInfo;
import com.dalvorio.module.DeviceInfo;
import com.dalvorio.module.OrderResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's calls. Each POSTs the device info and its own form fields to
 * DALVORIO_SDK_SERVER_URL + its path and reads a JSON object back.
 */
public class HttpApi {
    private static HttpApi instance;
    /**
     * This is read once from the manifest when the instance is made, and paths are appended to it
     * with no separator, so the base must already end with one.
     */
    private final String serverUrl;

    private HttpApi(Context context) {
        serverUrl = Utils.getMetaDataOfStringValue(context, "DALVORIO_SDK_SERVER_URL");
    }

    /**
     * Synchronized so concurrent first calls create a single instance; only the first caller's
     * context is ever used, and later contexts are ignored.
     */
    public static synchronized HttpApi getInstance(Context context) {
        if (instance == null) {
            instance = new HttpApi(context);
        }
        return instance;
    }

    /**
     * Fills the device info with the server's login answer.
     */
    public void login(DeviceInfo deviceInfo) throws HttpRequestException {
        // The login POST carries only the device ids. Its answer overwrites fields of the same
        // DeviceInfo that every later call sends, so the account_id returned here goes out with
        // each later request.
        JSONObject answer = post("login", deviceInfo);
        // optString leaves "" for any field the server omits, matching DeviceInfo's defaults.
        deviceInfo.accountId = answer.optString("account_id");
        deviceInfo.paycode = answer.optString("paycode");
        deviceInfo.gameLog = answer.optString("game_log");
        deviceInfo.uiPack = answer.optString("ui_pack");
        deviceInfo.game = answer.optString("game");
        deviceInfo.testCkpoint = answer.optString("test_ckpoint");
        deviceInfo.downGameUrl = answer.optString("down_game_url");
        // optInt gives 0 when plugint is missing or not numeric.
        deviceInfo.plugint = answer.optInt("plugint");
    }

    public OrderResult requestOrder(String code, String billing, String name, String price, String commodityName,
                                    String commodityPrice, DeviceInfo deviceInfo) throws HttpRequestException {
        JSONObject answer = post("order", deviceInfo, "code", code, "billing", billing, "name", name, "price", price,
                "commodity_name", commodityName, "commodity_price", commodityPrice);
        // isNull is true both for a missing key and for JSON null, so either gives a null pay
        // level; a present non-numeric value becomes 0 through optInt.
        Integer payLevel = answer.isNull("pay_level") ? null : Integer.valueOf(answer.optInt("pay_level"));
        return new OrderResult(answer.optString("order_info"), answer.optString("pay_status"),
                answer.optString("order_no"), answer.optString("pay_url"), payLevel, answer.optString("pay_price"));
    }

    public void payToBack(String name, String price, String billing, String code, String extraInfo,
                          DeviceInfo deviceInfo) throws HttpRequestException {
        // The reply is parsed, so a non-JSON answer still fails, but its content is ignored;
        // report and uploadGameLog work the same way.
        post("paytoback", deviceInfo, "name", name, "price", price, "billing", billing, "code", code, "extra_info", extraInfo);
    }

    public AccountInfo getAccountInfo(DeviceInfo deviceInfo) throws HttpRequestException {
        JSONObject answer = post("account", deviceInfo);
        return new AccountInfo(answer.optString("account_id"), answer.optString("phone"));
    }

    /**
     * The menu items "1".."n" as JSON text.
     */
    public String fetchMenuConfig(DeviceInfo deviceInfo) throws HttpRequestException {
        // Returns the parsed reply serialised again, so spacing can differ from the text the
        // server sent.
        return post("menu", deviceInfo).toString();
    }

    public void report(String type, String topic, DeviceInfo deviceInfo) throws HttpRequestException {
        post("report", deviceInfo, "type", type, "topic", topic);
    }

    public void uploadGameLog(String accountId, String logs, DeviceInfo deviceInfo) throws HttpRequestException {
        post("gamelog", deviceInfo, "account", accountId, "logs", logs);
    }

    /**
     * Fields are name/value pairs in order. The five device-id pairs always come first, then the
     * call's own pairs.
     */
    private JSONObject post(String path, DeviceInfo deviceInfo, String... fields) throws HttpRequestException {
        try {
            StringBuilder form = new StringBuilder();
            appendFields(form, "imei", deviceInfo.getImei(), "imsi", deviceInfo.getImsi(), "sim_number",
                    deviceInfo.getSimNumber(), "android_id", deviceInfo.getAndroidId(), "account_id", deviceInfo.getAccountId());
            // A trailing name without a value is dropped by appendFields.
            appendFields(form, fields);

            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            // Allows ten seconds each for connecting and for reading; a timeout surfaces as an
            // IOException and so as an HttpRequestException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // setDoOutput makes HttpURLConnection send the form as a POST body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status except 200 fails here before the body is read, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the body in chunks of up to 4096 bytes until read reports the end of the
                // stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The whole body must be one JSON object; an array or plain text throws a
            // JSONException.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Both failure kinds are wrapped with the path in the message, for example "order
            // failed: status 500".
            throw new HttpRequestException(path + " failed: " + e.getMessage(), e);
        }
    }

    private static void appendFields(StringBuilder form, String... fields) throws IOException {
        // Steps two at a time: with three values the loop runs once, because at i = 2 the test 3 <
        // 3 fails.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            // Adds '&' only between pairs, so the call-specific fields follow the device ids with
            // a separator.
            if (form.length() > 0) {
                form.append('&');
            }
            // Values go through String.valueOf first, so a null value is sent as the text "null".
            // URLEncoder turns a space into '+', and names are appended without encoding.
            form.append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
        }
    }
}
