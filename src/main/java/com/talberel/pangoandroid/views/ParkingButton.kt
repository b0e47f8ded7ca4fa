/*
 * Drives a two-faced parking button. The idle front face and the back face are swapped by
 * card-flip animators; the back shows either an elapsed-time clock or pre-order text.
 * setParkingTimes should run before refreshTimer or showBack, because it sets the clock offset,
 * start time and flags that the ticker and text updates read. showBack flips to the back and
 * starts a one-second ticker that raises remainingSeconds and redraws the clock; showFront, reset
 * and hiding the window stop it. Labels come from the content model given to setContent, and
 * clicks on the root go to the listener from setClickListener.
 */
package com.talberel.pangoandroid.views

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.setSafeOnClickListener
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.fragments.ParkingFragment
import java.util.Date

class ParkingButton : MotionLayout {

    private val TICK_INTERVAL_MS = 1000

    var root: MotionLayout
    /**
     * Starts as an empty model so the text updates have something to read before setContent is
     * called.
     */
    private var contentModel: ParkingButtonContentModel = ParkingButtonContentModel.createEmpty()
    private lateinit var leftInAnimator: AnimatorSet
    private lateinit var rightOutAnimator: AnimatorSet
    /**
     * True while the back face is shown; reset reads it to decide whether to flip back.
     */
    var mIsBackVisible = false
    /**
     * Holds seconds elapsed since parking start. refreshTimer computes it from the start time, and
     * the ticker adds one each second.
     */
    private var remainingSeconds = 0
    private var startTime: Long = 0
    /**
     * Milliseconds added to the device clock to get the clock the timer counts on; set only by
     * computeTimeOffset.
     */
    private var timeOffset: Long = 0
    var preOrderedParking = false
    var currentlyParking = false
    private var startDate: Date? = null
    private var totalDuration = 0
    /**
     * A click on the root before setClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: ParkingOnClickListener


    /**
     * A null context throws here. The layout is inflated into this view, and the animators load
     * before any flip can use them.
     */
    constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs) {
        root = LayoutInflater.from(context).inflate(R.layout.parking_button_root, this, true) as MotionLayout
        loadAnimators()
        applyCameraDistance()
        root.setSafeOnClickListener {
            listener.onParkingClick()
        }
    }

    /**
     * Example: server time start+5000 ms with device time start+3000 ms gives an offset of +2000,
     * so elapsed time follows the server clock. If the server is before the start but the device
     * is not, the offset is 0. If both are before the start, the offset lifts the device clock to
     * the start time, so elapsed time reads 0 at this moment.
     */
    private fun computeTimeOffset(serverTime: Long, parkingStartTime: Long) {
        if (serverTime >= parkingStartTime) {// Condition for applying time offset: server clock -> device clock
            timeOffset = serverTime - System.currentTimeMillis()
            PLogger.info(ParkingFragment.TAG, "time diff =  server time - device time =" + timeOffset + "ms", null, null,
                PLogger.LogService.DEFAULT)
        } else {
            // Server time is before the parking start time but the device clock is not: use the device clock
            if (System.currentTimeMillis() >= parkingStartTime) {
                timeOffset = 0
                PLogger.e(ParkingFragment.TAG, "using device clock(server time < parking start time) -> time diff = 0.. ", null, null,
                    PLogger.LogService.DEFAULT)
            } else {
                // Both server and device clocks are before the parking start time: count from the start time
                timeOffset = parkingStartTime - System.currentTimeMillis()
                PLogger.e(ParkingFragment.TAG, "device time is smaller than parking start time. ", null, null,
                    PLogger.LogService.DEFAULT)
            }
        }
    }



    /**
     * The same two animator sets serve both directions: the out animator targets the face being
     * hidden and the in animator the one being shown, and both start together.
     */
    private fun flipToBack() {
        rightOutAnimator.setTarget(root.findViewById(R.id.parking_button_front))
        leftInAnimator.setTarget(root.findViewById(R.id.parking_button_back))
        rightOutAnimator.start()
        leftInAnimator.start()
        mIsBackVisible = true
    }


    private fun flipToFront() {
        rightOutAnimator.setTarget(root.findViewById(R.id.parking_button_back))
        leftInAnimator.setTarget(root.findViewById(R.id.parking_button_front))
        rightOutAnimator.start()
        leftInAnimator.start()
        mIsBackVisible = false
    }


    /**
     * A null description falls back to the content for accessibility. The end label is also primed
     * with the end text.
     */
    private fun updateIdleText() {
        root.findViewById<PTextView>(R.id.tv_parking_idle).text = contentModel.idle.content
        root.findViewById<PTextView>(R.id.tv_parking_idle).contentDescription =
            contentModel.idle.description ?: contentModel.idle.content

        root.findViewById<PTextView>(R.id.tv_end_parking_text).text = contentModel.end.content
    }


    /**
     * Shown for pre-ordered parking: the clock is hidden and the end label gets the pre-order text
     * instead.
     */
    private fun showEndParkingText() {
        root.findViewById<PTextView>(R.id.tv_end_parking_timer).visibility = View.GONE
        root.findViewById<PTextView>(R.id.tv_end_parking_text).text = contentModel.preOrder.content
        root.findViewById<PTextView>(R.id.tv_end_parking_text).contentDescription =
            contentModel.preOrder.description ?: contentModel.preOrder.content
    }


    /**
     * Keeps showBack from posting the ticker twice, which would make it count two seconds per
     * second.
     */
    private var tickerRunning = false

    /**
     * While not pre-ordered, each run adds one second and redraws. It reposts itself every
     * TICK_INTERVAL_MS until stopTicker removes it. The count moves by ticks, not clock reads;
     * refreshTimer recomputes it from the clock.
     */
    private val ticker: Runnable = object : Runnable {
        override fun run() {
            if (!this@ParkingButton.isPreOrdered()) {
                remainingSeconds++
                updateTimerText()
            }
            tickerRunning = true
            postDelayed(this, TICK_INTERVAL_MS.toLong())
        }
    }


    private fun stopTicker() {
        tickerRunning = false
        removeCallbacks(ticker)
    }


    /**
     * Example: 3725 s gives 1 h, 2 min and 5 s, shown as 01:02:05. From 24 hours on, the hour
     * field shows 00 while minutes and seconds keep counting. When not parking, the clock text is
     * cleared.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimerText() {
        if (currentlyParking) {
            val minutes = (remainingSeconds / 60) % 60
            val hours = remainingSeconds / 60 / 60
            val seconds = remainingSeconds - hours * 60 * 60 - minutes * 60
            var sec = seconds.toString() + ""
            var min = minutes.toString() + ""
            var hr = hours.toString() + ""
            if (sec.length == 1) {
                sec = "0$sec"
            }
            if (min.length == 1) {
                min = "0$min"
            }
            if (hours < 24) {
                if (hr.length == 1) {
                    hr = "0$hr"
                }
            } else {
                hr = "00"
            }
            if (preOrderedParking) {
                showEndParkingText()
            } else {
                root.findViewById<PTextView>(R.id.tv_end_parking_timer).visibility = View.VISIBLE
                root.findViewById<PTextView>(R.id.tv_end_parking_timer).text =
                    "$hr:$min:$sec"
                // The end label is rewritten only when it differs, such as after
                // showEndParkingText put the pre-order text there.
                if (root.findViewById<PTextView>(R.id.tv_end_parking_text).text != contentModel.end.content) {
                    root.findViewById<PTextView>(R.id.tv_end_parking_text).text =
                        contentModel.end.content
                    root.findViewById<PTextView>(R.id.tv_end_parking_text).contentDescription =
                        contentModel.end.description ?: contentModel.end.content
                }
            }
        } else {
            root.findViewById<PTextView>(R.id.tv_end_parking_timer).text = ""
        }
    }



    /**
     * Camera distance scales with screen density so the Y-rotation flip looks the same across
     * densities; density 2.0 gives 16000.
     */
    fun applyCameraDistance() {
        val density = resources.displayMetrics.density
        val distance = density * 8000
        root.findViewById<View>(R.id.parking_button_back).cameraDistance = distance
        root.findViewById<View>(R.id.parking_button_front).cameraDistance = distance
    }


    fun reset() {
        if (mIsBackVisible) flipToFront()
        stopTicker()
    }


    fun isPreOrdered(): Boolean {
        return preOrderedParking
    }


    fun loadAnimators() {
        rightOutAnimator = AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_out) as AnimatorSet
        leftInAnimator = AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_in) as AnimatorSet
    }



    /**
     * Only records state: the offset, flags, duration and start time. The elapsed time is logged,
     * and the screen changes only on refreshTimer. Millisecond differences are narrowed to Int,
     * which holds up to about 24.8 days.
     */
    fun setParkingTimes(
        parkingStartTime: Long,
        parkingEndTime: Long,
        serverTime: Long,
        preOrdered: Boolean,
        currentlyParking: Boolean
    ) {
        computeTimeOffset(serverTime, parkingStartTime) //will set current time diff to local / server time
        this.preOrderedParking = preOrdered
        this.currentlyParking = currentlyParking
        totalDuration = (parkingEndTime - parkingStartTime).toInt()
        startTime = parkingStartTime
        startDate = Date(startTime)
        val timeDiffMs = (System.currentTimeMillis() + timeOffset - startTime).toInt()
        val totalSeconds = timeDiffMs / 1000
        val seconds = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        // The logged minutes are total minutes, not minutes within the hour, so 3725 s logs as
        // 1:62:5.
        val minutes = totalMinutes
        val hours = timeDiffMs / 1000 / 3600 % 24
        PLogger.info(
            ParkingFragment.TAG,
            "starting progress bar from $hours:$minutes:$seconds",
            null,
            null,
            PLogger.LogService.DEFAULT
        )
    }


    /**
     * Recomputes elapsed seconds from the offset-corrected clock, replacing whatever the ticker
     * has counted. Pre-ordered parking only shows the pre-order text.
     */
    fun refreshTimer() {
        if (preOrderedParking) {
            showEndParkingText()
        } else {
            remainingSeconds = ((System.currentTimeMillis() + timeOffset - startTime) / 1000).toInt()
            updateTimerText()
        }
    }


    /**
     * The back face is made visible before the flip. The ticker starts only if it is not already
     * running, and its first run happens on the next message loop pass via post.
     */
    fun showBack() {
        root.findViewById<View>(R.id.parking_button_back).visibility = View.VISIBLE
        flipToBack()
        if (!tickerRunning) {
            tickerRunning = true
            post(ticker)
        }
    }


    /**
     * The ticker stops whenever the window is no longer visible, and it starts again only on a
     * later showBack.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility != View.VISIBLE) {
            stopTicker()
        }
    }

    /** Turns the button back to its idle face (the parking ended), stopping the timer. */
    fun showFront() {
        root.findViewById<View>(R.id.parking_button_front).visibility = View.VISIBLE
        reset()
    }

    /** Starts on the idle face, the parking face hidden, before any parking data arrives. */
    fun initState() {
        val front = root.findViewById<View>(R.id.parking_button_front)
        val back = root.findViewById<View>(R.id.parking_button_back)
        front.alpha = 1f
        front.rotationY = 0f
        // The back face is hidden by alpha only; its rotation is left unchanged.
        back.alpha = 0f
        mIsBackVisible = false
    }

    /** Shows the labels of the content model set last. */
    fun refreshContent() {
        updateIdleText()
    }

    fun setClickListener(listener: ParkingOnClickListener) {
        this.listener = listener
    }

    /**
     * Only the idle and end labels update at once. The pre-order text is read on the next
     * showEndParkingText.
     */
    fun setContent(model: ParkingButtonContentModel) {
        this.contentModel = model
        updateIdleText()
    }

    interface ParkingOnClickListener {
        fun onParkingClick()
    }

}
