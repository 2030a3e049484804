/*
 * Wraps one MobileUser returned by getMobileUser; the no-argument constructor leaves it null.
 */
package com.example.blke.model;

public class UpdateUserEvent {
    private MobileUser mMobileUser;

    public UpdateUserEvent() {
    }

    public UpdateUserEvent(MobileUser data) {
        this.mMobileUser = data;
    }

    public MobileUser getMobileUser() {
        return mMobileUser;
    }
}
