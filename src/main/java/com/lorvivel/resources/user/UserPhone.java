package com.lorvivel.resources.user;

/** The user's phone that {@link UserPhoneCallbacks#onSuccess} hands back; its callers read none of its members yet. */
public class UserPhone {
}
