/*
 * Sends every request as a JSON POST through one Volley queue and hands the outcome to the
 * caller's VolleyCallBack as a JSONObject. The queue is built on first use from the application. A
 * server answer goes to onSuccess unchanged, whatever its status field says. Only failures that
 * Volley reports, such as network errors, HTTP error codes or an unreadable body, go to onError.
 */
package com.zenrero.Network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenrero.MyApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests through one Volley queue. Callbacks run on the main thread.
 */
public class NetworkUtility {
    private static RequestQueue requestQueue;

    /**
     * POSTs the params as a JSON object. A failed request reaches onError as a JSON object with
     * status "false" and the error's message.
     */
    public static void makeJsonObjReq(String url, Map<String, String> params, String tag, final VolleyCallBack callBack) {
        // The params map becomes the JSON body, so every value is sent as a JSON string.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject response = new JSONObject();
                // put declares JSONException, so these calls must sit in a try even though the
                // keys are fixed.
                try {
                    response.put("status", "false");
                    // getMessage can be null, and String.valueOf then stores the text "null".
                    response.put("message", String.valueOf(error.getMessage()));
                } catch (JSONException ignored) {
                }
                callBack.onError(response);
            }
        });
        // The tag lets a caller cancel the matching requests with RequestQueue.cancelAll(tag).
        request.setTag(tag);
        if (requestQueue == null) {
            // Built from the application rather than a screen, so the queue is not tied to any
            // activity's lifetime.
            requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        requestQueue.add(request);
    }
}
