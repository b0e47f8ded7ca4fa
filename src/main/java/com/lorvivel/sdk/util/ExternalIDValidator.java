package com.lorvivel.sdk.util;

import java.util.regex.Pattern;

/**
 * An external id (the host app's own id of the user) is 1 to 64 letters, digits or "_.@-".
 */
public class ExternalIDValidator {

    private static final Pattern VALID = Pattern.compile("[A-Za-z0-9_.@-]{1,64}");

    public boolean isValid(String externalId) {
        return externalId != null && VALID.matcher(externalId).matches();
    }
}
