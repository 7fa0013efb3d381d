/*
 * Gets a request's result: the server's JSON on success, or NetworkUtility's status and message
 * object on failure.
 */
package com.zenrero.Network;

import org.json.JSONObject;

public interface VolleyCallBack {
    void onSuccess(JSONObject response);

    void onError(JSONObject response);
}
