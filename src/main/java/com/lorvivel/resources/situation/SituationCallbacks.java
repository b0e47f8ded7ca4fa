/*
 * Receives either parsed situation data or a failure bundle with an error code.
 */
package com.lorvivel.resources.situation;

import android.os.Bundle;

public interface SituationCallbacks {

    void onSuccess(SituationData data);
    void onFailure(Bundle extras, int detailedErrorCode);

}
