package com.lorvivel.sdk.object;

/**
 * How the server delivers an event: a push to the device, a call to the app's webhook, or both.
 */
public enum SubscriptionMethod {
    ALL, PUSH, WEBHOOK
}
