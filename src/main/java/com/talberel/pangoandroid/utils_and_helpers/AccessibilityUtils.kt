/*
 * Groups accessibility helpers built on AccessibilityDelegateCompat and the system
 * AccessibilityManager. Most helpers work by installing a delegate with
 * ViewCompat.setAccessibilityDelegate, which replaces any delegate the view already had.
 * TraversalFixer rewrites traversal order as a node is initialized, setViewRole adds a role
 * description, and the blocking delegates and FocusEventHelper intercept events that children ask
 * to send upward. FocusEventHelper and BlockUntilEmptyDelegate detach themselves once their work
 * is done. The other helpers send announcements, move focus, and register touch-exploration
 * listeners or read that state directly from the system manager.
 */
package com.talberel.pangoandroid.utils_and_helpers

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import java.lang.ref.WeakReference

object AccessibilityUtils {
    /**
     * When the system has no AccessibilityManager, registration is skipped without error.
     */
    fun addTouchExplorationListener(
        context: Context,
        listener: AccessibilityManagerCompat.TouchExplorationStateChangeListener
    ) {
        ContextCompat.getSystemService(context, AccessibilityManager::class.java)?.let {
            AccessibilityManagerCompat.addTouchExplorationStateChangeListener(it, listener)
        }
    }

    /**
     * Pass the same listener instance given to addTouchExplorationListener, or nothing is removed.
     */
    fun removeTouchExplorationListener(
        context: Context,
        listener: AccessibilityManagerCompat.TouchExplorationStateChangeListener
    ) {
        ContextCompat
            .getSystemService(context, AccessibilityManager::class.java)
            ?.let { AccessibilityManagerCompat.removeTouchExplorationStateChangeListener(it, listener) }
    }

    /**
     * Delegate that sets the traversal-after view of its host's node each time the node is
     * initialized. Regular uses traversalAfterView and InRow looks up targetId inside
     * rowContainer. Instances come only from the companion factory.
     */
    class TraversalFixer private constructor(
        private var traversalAfterView: View?,
        private val type: FixType
    ) : AccessibilityDelegateCompat() {
        sealed class FixType {
            object Regular : FixType()
            object InRow : FixType()
        }

        /**
         * While null, the InRow fix leaves the node unchanged.
         */
        private var rowContainer: View? = null

        @IdRes
        private var targetId: Int = 0

        /**
         * Default traversal fix: applies [traversalAfterView] to the node's traversal order on
         * API 22+, or resets it when there is no such view.
         */
        private fun applyTraversalAfter(compat: AccessibilityNodeInfoCompat): AccessibilityNodeInfoCompat {
            // Below API 22 the node is returned unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // A null traversalAfterView clears any traversal-after already set on the node, so
                // Regular always leaves a definite state.
                traversalAfterView?.let {
                    compat.setTraversalAfter(it)
                } ?: compat.setTraversalAfter(null)
            }
            return compat
        }


        /**
         * Row traversal fix: looks up [targetId] inside [rowContainer] and applies the found view
         * to the node's traversal order on API 22+.
         */
        private fun applyRowTraversal(host: View, compat: AccessibilityNodeInfoCompat): AccessibilityNodeInfoCompat {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Unlike Regular, a missing container or an id not found leaves the node's
                // existing ordering in place.
                rowContainer
                    ?.findViewById<View>(targetId)
                    ?.let {
                        compat.setTraversalAfter(it)
                    }
            }
            return compat
        }

        override fun onInitializeAccessibilityNodeInfo(host: View, compat: AccessibilityNodeInfoCompat) {
            var compatToUse = compat
            if (host != null && compat != null) {
                // The chosen fix runs before super passes the node on to the default
                // initialization.
                compatToUse = when (type) {
                    is FixType.Regular -> applyTraversalAfter(compat)
                    is FixType.InRow -> applyRowTraversal(host, compat)
                }
            }
            super.onInitializeAccessibilityNodeInfo(host, compatToUse)
        }

        companion object {
            /**
             * Sets a [FixType.Regular] fixer for [view] on [viewToBeBefore], as long as
             * [viewToBeBefore] has a valid id.
             */
            fun setTraversalFixer(viewToBeBefore: View, view: View?) {
                // View.NO_ID is -1, so the >= 0 test already excludes it; a view with a negative
                // id gets no delegate. The fixer's delegate makes screen readers visit
                // viewToBeBefore after view, and it replaces any delegate viewToBeBefore already
                // had.
                if (viewToBeBefore.id >= 0 && viewToBeBefore.id != View.NO_ID) {
                    ViewCompat.setAccessibilityDelegate(viewToBeBefore, TraversalFixer(view, FixType.Regular))
                }
            }
        }
    }

    object Actions {
        fun sendAccessibilityAnnouncement(text: String, context: Context) {
            // When touch exploration is off, the announcement is dropped silently.
            if (!isTouchExplorationEnabled2(context)) return

            val event = AccessibilityEvent.obtain().apply {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                getText().add(text)
            }
            // The event goes straight to the system manager, so it does not depend on any view
            // being attached.
            context.getSystemService(Context.ACCESSIBILITY_SERVICE).let { manager ->
                (manager as AccessibilityManager).sendAccessibilityEvent(event)
            }
        }

        /**
         * Moves accessibility focus to [view], right away or after [delayMillis].
         */
        @MainThread
        @JvmOverloads
        fun setAccessibilityFocusFor(view: View, delayMillis: Long? = null) {
            val runnable = Runnable {
                ViewCompat.performAccessibilityAction(
                    view,
                    AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS,
                    null
                )
            }
            // With no delay the focus action runs at once on the calling thread, hence
            // @MainThread. Any delay, even 0, posts to the view's queue, so the action runs on a
            // later pass of the main loop.
            delayMillis
                ?.let { view.postDelayed(runnable, it) }
                ?: runnable.run()
        }

        /**
         * Replaces any existing delegate on the view.
         */
        fun setViewRole(view: View, roleContent: String) {
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Set after super so the role text overrides whatever default initialization
                    // put there.
                    info.roleDescription = roleContent
                }
            })
        }

        /**
         * Stops children's events whose type is in blockedEventTypes from going up past the host
         * and forwards all others. For example, the set {TYPE_VIEW_FOCUSED} blocks focus events
         * but lets click events through.
         */
        private class BlockingAccessibilityDelegate(
            private var blockedEventTypes: Set<Int>
        ) : AccessibilityDelegateCompat() {

            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean {
                // Returning false keeps the event from being sent to the host's parent.
                return when {
                    event == null || !blockedEventTypes.contains(event.eventType) ->
                        super.onRequestSendAccessibilityEvent(host, child, event)
                    else -> false
                }
            }
        }

        /**
         * Blocks each listed event type once, removing it from the caller's collection, which is
         * changed in place. When the collection empties, the delegate detaches itself from the
         * host. For example, given [FOCUSED, FOCUSED, CLICKED], the first two focus events are
         * blocked, a third one passes, and detaching waits for a click.
         */
        private class BlockUntilEmptyDelegate(
            private var eventTypes: MutableCollection<Int>
        ) : AccessibilityDelegateCompat() {

            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup, child: View, event: AccessibilityEvent
            ): Boolean = if (event != null && eventTypes.contains(event.eventType)) {
                // remove takes out one matching element, not an index, so a type listed twice is
                // blocked twice.
                eventTypes.remove(event.eventType)

                if (eventTypes.isEmpty() && host != null) {
                    ViewCompat.setAccessibilityDelegate(host, null)
                }
                false
            } else super.onRequestSendAccessibilityEvent(host, child, event)
        }
    }

    /**
     * Helper to listen for accessibility focus events. Example usage:
     *
     * ```
     * helper = FocusEventHelper(object : FocusEventHelper.Listener {
     *      override fun onFocusHandled(reason: FocusEventHelper.Reason) {
     *          when (reason) {
     *              is FocusEventHelper.Reason.Timeout -> "fired because the event listener timed out"
     *              is FocusEventHelper.Reason.PostAccessibilityFocusEvent -> "its focus event listener ran"
     *          }
     *      }
     * })
     * ```
     *
     * After the [Listener] fires, the view's delegate will be unset if it didn't change.
     */
    class FocusEventHelper(
        val listener: Listener
    ) : AccessibilityDelegateCompat() {
        /**
         * Tells the listener whether a focus event or the timeout triggered the callback.
         */
        sealed class Reason {
            object PostAccessibilityFocusEvent : Reason()
            object Timeout : Reason()
        }

        interface Listener {
            fun onFocusHandled(reason: Reason)
        }

        /**
         * Set on the first focus event and never cleared, so each helper schedules at most one
         * focus callback.
         */
        private var scheduled = false

        /**
         * Removes this helper from [view] if it is still the view's delegate.
         */
        internal fun clearDelegateIfOwner(view: View) {
            // Compares by identity, so a delegate that someone else installed later is left alone.
            if (ViewCompat.getAccessibilityDelegate(view) == this) {
                ViewCompat.setAccessibilityDelegate(view, null)
            }
        }

        /**
         * Sets this helper as the accessibility delegate of [rootView], replacing any previous
         * delegate. The [listener] is notified once an accessibility focus event is requested or,
         * when [timeout] is positive, after [timeout] has passed.
         *
         * @param timeout amount of time (in millis) before the listener is notified with
         * [Reason.Timeout]
         */
        @JvmOverloads
        fun attachWithTimeout(
            rootView: View,
            timeout: Long = 600
        ) {
            // Replaces any delegate rootView had; it is not restored afterwards.
            ViewCompat.setAccessibilityDelegate(rootView, this)

            if (timeout > 0) {
                // The weak reference keeps the pending runnable from holding the view alive; if
                // the view is collected first, the listener is not called.
                val elementRef = WeakReference(rootView)

                // With the default 600 ms the timeout fires 600 ms after attaching; a timeout of 0
                // or less schedules nothing, so only a focus event can notify.
                rootView.postDelayed({
                    elementRef
                        .get()
                        ?.let {
                            clearDelegateIfOwner(it)
                            listener.onFocusHandled(Reason.Timeout)
                        }
                }, timeout)
            }
        }

        override fun onRequestSendAccessibilityEvent(
            host: ViewGroup,
            child: View,
            event: AccessibilityEvent
        ): Boolean {
            if (event != null && !scheduled && host != null) {
                when (event.eventType) {
                    // The delegate is removed at once so later events skip this helper. The
                    // listener runs in a post, after the current event has finished dispatching.
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> {
                        ViewCompat.setAccessibilityDelegate(host, null)

                        val weakRef = WeakReference(host)
                        // The weak reference lets the host be collected before the posted call
                        // runs, and in that case the listener is skipped.
                        host.post {
                            weakRef
                                .get()
                                ?.let {
                                    listener.onFocusHandled(Reason.PostAccessibilityFocusEvent)
                                    clearDelegateIfOwner(it)
                                }
                        }

                        scheduled = true
                    }
                }
            }

            // Every event is still forwarded, so the helper only observes and never blocks.
            return super.onRequestSendAccessibilityEvent(host, child, event)
        }
    }

    /**
     * Used by sendAccessibilityAnnouncement to decide whether to send anything.
     */
    fun isTouchExplorationEnabled2(ctx: Context): Boolean {
        val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return accessibilityManager.isTouchExplorationEnabled
    }
}
