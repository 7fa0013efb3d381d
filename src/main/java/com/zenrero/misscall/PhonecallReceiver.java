/*
 * Turns raw phone-state broadcasts into call events. onReceive maps each intent's state string to
 * a TelephonyManager state and passes it to onCallStateChanged. That method compares the state
 * with the previous one to decide whether a call started, ended or was missed, then calls an empty
 * hook that subclasses override. All tracking state is static, so it is shared across receiver
 * instances and broadcasts. When BaseActivity.setting is 1, a ringing call is ended by reflection
 * on the telephony service.
 */
package com.zenrero.misscall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenrero.BaseActivity;

import java.lang.reflect.Method;
import java.util.Date;

public abstract class PhonecallReceiver extends BroadcastReceiver {
    /**
     * Set when a call rings, or when the line goes off-hook without ringing, and passed to each
     * later hook until the next such change.
     */
    private static Date callStartTime;
    public static String incoming_number;
    private static boolean isIncoming;
    /**
     * Starts idle, so a first idle broadcast counts as no change and fires nothing.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Number of the current call, taken from the outgoing-call intent or from the ringing
     * broadcast.
     */
    private static String savedNumber;

    protected void onIncomingCallStarted(Context context, String number, Date date) {
    }

    protected void onMissedCall(Context context, String number, Date date) {
    }

    protected void onOutgoingCallStarted(Context context, String number, Date date) {
        Log.e("call statrted", "call start");
    }

    protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {
    }

    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The outgoing-call intent carries the dialled number, which is saved so the later
        // off-hook and idle events can report it; no state change is processed for this intent.
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            savedNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            return;
        }
        String stateName = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
        String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Any state string other than off-hook or ringing, idle included, is treated as idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (!stateName.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (stateName.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (stateName.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                state = TelephonyManager.CALL_STATE_RINGING;
            }
        }
        onCallStateChanged(context, state, number);
    }

    public void fun_END_Call() {
        try {
            // Ends the current call through the hidden ITelephony service
            Class<?> telephonyClass = Class.forName("com.android.internal.telephony.ITelephony");
            // The first nested class of ITelephony is taken as the stub whose asInterface turns
            // the phone binder into a callable object.
            Class<?> stubClass = telephonyClass.getClasses()[0];
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class<?> serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Method asInterface = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);
            Binder binder = new Binder();
            binder.attachInterface(null, "fake");
            // Every step relies on hidden platform classes reached by name, so a missing class or
            // method lands in the catch, which only logs, and the call goes on.
            IBinder phoneBinder = (IBinder) getService.invoke(asInterface.invoke(null, binder), Context.TELEPHONY_SERVICE);
            Object telephony = stubClass.getMethod("asInterface", IBinder.class).invoke(null, phoneBinder);
            telephonyClass.getMethod("endCall").invoke(telephony);
            Log.v("VoiceCall", "Call End Complete.");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VoiceCall", "FATAL ERROR: could not connect to telephony subsystem");
            Log.e("VoiceCall", "Exception object: " + e);
        }
    }

    public void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts with the same state are ignored. Traces: RINGING then IDLE reports a
        // missed call; RINGING, OFFHOOK, IDLE reports an incoming call ended; IDLE, OFFHOOK, IDLE
        // reports an outgoing call started and then ended.
        if (lastState != state) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                int previousState = lastState;
                // Ringing straight to idle means the call was never answered, so onMissedCall gets
                // the saved number and the time ringing began.
                if (previousState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                // When enabled, rejects the ringing call via reflection
                if (BaseActivity.setting == 1) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        // getITelephony is a private method of the runtime TelephonyManager class,
                        // so it is made accessible before the call; any failure is logged and the
                        // phone keeps ringing.
                        Method getITelephony = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                        getITelephony.setAccessible(true);
                        Object telephony = getITelephony.invoke(telephonyManager);
                        Method endCall = Class.forName(telephony.getClass().getName()).getDeclaredMethod("endCall");
                        endCall.setAccessible(true);
                        endCall.invoke(telephony);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The incoming hook still runs after a rejection attempt. A rejected call then
                // goes from ringing to idle, which is reported above as a missed call.
                onIncomingCallStarted(context, number, callStartTime);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Off-hook right after ringing is an answered incoming call, so nothing fires
                // here. Off-hook from idle is treated as an outgoing call, using the number saved
                // from the outgoing-call intent.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
            }
            // Updated only on a real change, so the next broadcast is compared against this state.
            lastState = state;
        }
    }
}
