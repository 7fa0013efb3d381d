/*
 * Stand-in for the accessor interface Realm's annotation processor makes for MissedCalls (see
 * Realm.java).
 */
package io.realm;

public interface com_zenrero_misscall_MissedCallsRealmProxyInterface {
    String realmGet$date();

    void realmSet$date(String date);

    String realmGet$mobile_no();

    void realmSet$mobile_no(String mobileNo);

    String realmGet$time();

    void realmSet$time(String time);
}
