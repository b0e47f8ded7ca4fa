/*
 * Registers a Leanplum action named "Request App Rating" and, when a campaign fires it, asks
 * Google Play for its in-app review dialog. The path runs from defineRatingAction to the action
 * callback. The callback defers the work until an activity is active, then startReviewRequest
 * fetches review info asynchronously. Finally launchReviewFlow shows the dialog on that same
 * activity.
 */
package com.talberel.pangoandroid.utils_and_helpers.app_init;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.leanplum.ActionArgs;
import com.leanplum.ActionContext;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.callbacks.ActionCallback;
import com.leanplum.callbacks.PostponableAction;

public class AppRating {
    /**
     * Runs as the completion callback of requestReviewFlow. A failed request is dropped silently,
     * so the user simply sees no dialog.
     */
    private static void launchReviewFlow(ReviewManager manager, Activity activity, Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(task -> onReviewFlowFinished(task));
        }
    }

    // Called when the review flow has finished; nothing to do
    private static void onReviewFlowFinished(Task<Void> task) {
    }

    private static void startReviewRequest() {
        Activity currentActivity = LeanplumActivityHelper.getCurrentActivity();
        // A missing or finishing activity cannot host the review dialog, so the whole request is
        // skipped.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            ReviewManager manager = ReviewManagerFactory.create(currentActivity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> launchReviewFlow(manager, currentActivity, task));
        }
    }

    static void triggerRatingRequest() {
        startReviewRequest();
    }

    public static void defineRatingAction() {
        Leanplum.defineAction("Request App Rating", 2, new ActionArgs(), new ActionCallback() {
            @Override
            public boolean onResponse(ActionContext context) {
                // Defers the request until an activity is active, so the activity lookup in
                // startReviewRequest has a chance to succeed.
                LeanplumActivityHelper.queueActionUponActive(new PostponableAction() {
                    @Override
                    public void run() {
                        triggerRatingRequest();
                    }
                });
                return true;
            }
        });
    }
}
