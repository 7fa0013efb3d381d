/*
 * A Realm model for one missed call, holding its mobile number, date and time as strings. The
 * public getters and setters go through the realmGet$ and realmSet$ methods. When Realm
 * substitutes a managed proxy subclass, those calls can then read and write the database instead
 * of these plain fields. The constructor lets such a proxy receive its object context.
 */
package com.zenrero.misscall;

import io.realm.RealmObject;
import io.realm.com_zenrero_misscall_MissedCallsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MissedCalls extends RealmObject implements com_zenrero_misscall_MissedCallsRealmProxyInterface {
    private String date;
    private String mobile_no;
    private String time;

    public MissedCalls() {
        // Only a Realm proxy subclass passes this check; a plain new MissedCalls() stays unmanaged
        // and uses the fields directly.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getMobile_no() {
        return realmGet$mobile_no();
    }

    public void setMobile_no(String mobileNo) {
        realmSet$mobile_no(mobileNo);
    }

    public String getTime() {
        return realmGet$time();
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    @Override
    public String realmGet$date() {
        return this.date;
    }

    @Override
    public String realmGet$mobile_no() {
        return this.mobile_no;
    }

    @Override
    public String realmGet$time() {
        return this.time;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$mobile_no(String mobileNo) {
        this.mobile_no = mobileNo;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
