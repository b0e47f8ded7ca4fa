/*
 * Receives either a UserPhone result or a failure bundle with an error code.
 */
package com.lorvivel.resources.user;

import android.os.Bundle;

public interface UserPhoneCallbacks {

    void onSuccess(UserPhone userPhone);
    void onFailure(Bundle extras, int detailedErrorCode);
}
