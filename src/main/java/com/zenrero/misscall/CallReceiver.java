/*
 * For each missed call that PhonecallReceiver reports, writes a MissedCalls row holding the
 * number, date and time, then broadcasts "com.missed".
 */
package com.zenrero.misscall;

import android.content.Context;
import android.content.Intent;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The manifest's receiver of phone-state and outgoing-call broadcasts. Queues each missed call in
 * Realm and sends "com.missed", on which MissCallListFragment uploads the queue.
 */
public class CallReceiver extends PhonecallReceiver {

    @Override
    protected void onMissedCall(Context context, String number, Date date) {
        MissedCalls missedCalls = new MissedCalls();
        missedCalls.setMobile_no(number);
        // Locale.US keeps the digits ASCII, and HH gives a 24-hour time, so 14:05:09 rather than
        // 2:05:09.
        missedCalls.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        missedCalls.setTime(new SimpleDateFormat("HH:mm:ss", Locale.US).format(date));
        // getDefaultInstance needs Realm.init to have run first in this process.
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealm only works inside a write transaction.
        realm.copyToRealm(missedCalls);
        realm.commitTransaction();
        // Sent after the commit, so a listener that reads the queue already sees the new row.
        context.sendBroadcast(new Intent("com.missed"));
    }
}
