/*
 * Builds each endpoint URL by appending a path to BASE_URL, so changing BASE_URL moves every
 * request.
 */
package com.zenrero.Network;

/**
 * The server's endpoints. BASE_URL is the one setting: it points at the stand-in server of
 * stubs/server on this machine.
 */
public class API {
    /**
     * The trailing slash is needed because each path is appended directly: login becomes
     * ".../misscall/login".
     */
    public static final String BASE_URL = "http://127.0.0.1:8765/misscall/";

    /**
     * Callers pass each of these strings both as the request URL and as its Volley tag.
     */
    public static final String Login = BASE_URL + "login";
    public static final String ForgotPassword = BASE_URL + "forgot_password";
    public static final String SendOTP = BASE_URL + "send_otp";
    public static final String Registration = BASE_URL + "registration";
    public static final String MessageSave = BASE_URL + "message_save";
    public static final String SaveMissCall = BASE_URL + "save_miss_call";
    public static final String GET_MISS_CALL = BASE_URL + "get_miss_call";
    public static final String SMS_ORDER = BASE_URL + "sms_order";
    public static final String ORDER_LIST = BASE_URL + "order_list";
}
