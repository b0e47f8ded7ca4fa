/*
 * Decides whether a user is asleep through repeated calls to detectSleep, which act only while the
 * sleeping flag is true. The current state, its confidence and the time it began live in
 * stateInfo. Idle time comes from the tracker's lastActivityTime, falling back to lastEventTime
 * and the sleep start when that value is 0. Falling asleep needs night hours and more than 30
 * minutes of inactivity, movement wakes the user, and every change is reported through the
 * SleepListener, which also supplies the activity and sleep-likelihood signals.
 */
package fenronor.pd.service.usersleepdetection;

import fenronor.pd.internal.ActivityTracker;
import fenronor.pd.internal.CipherKeySchedule;
import fenronor.pd.internal.Clock;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public final class UserSleepDetection
{
	/**
	 * Created with a null state; while sleeping is true, detectSleep throws unless state has first
	 * been set to AWAKE or SLEEPING.
	 */
	public UserSleepStateInfo stateInfo = new UserSleepStateInfo();

	/**
	 * Gate for detectSleep: while it is false, every call returns without any change.
	 */
	public boolean sleeping;
	/**
	 * Fallback activity time, in clock milliseconds, used by idleTime when the tracker reports 0.
	 */
	public long lastEventTime;

	private final ActivityTracker sensorSource;
	private SleepListener mobility;
	public Clock clock;

	private static String decodeString(String encoded, String scheduleKey, String key) {
        
        final char[] keyChars = key.toCharArray();
        final char[] scheduleChars = scheduleKey.toCharArray();
        final char[] input = encoded
                .toCharArray();
        final char[] state = keyChars.clone();
        final char[] schedule = scheduleChars.clone();
        // fails fast on keys that are too short for the schedule
        state[0] = state[0];
        schedule[2] = schedule[2];
        final int length = input.length;
        final char[] decoded = new char[length];
        int index = 0;
        for (;index < length; index++) {
            // The state is advanced before each char is used, so positions are XORed with changing
            // state chars; state needs at least four chars because (index + 3) % 4 ranges from 0
            // to 3.
            CipherKeySchedule.advance(state, schedule, index);

            long maskValue = mask;
            decoded[index] = (char)(maskValue
                    ^ input[index]
                    ^ state[(index + 3)
                                      % 4]);
        }
        return new String(decoded);
    }

	/**
	 * Constant XOR term applied to every decoded char.
	 */
	private static char mask = 38785;


	public UserSleepDetection(Clock clock, ActivityTracker sensorSource, 
			SleepListener mobility)
	{
		this.sensorSource = sensorSource;
		this.mobility = mobility;
		this.clock = clock;
	}


	public final void detectSleep()
	{
        boolean movedSinceSleep = false;
        if (this.sleeping) {
            // Any state other than AWAKE or SLEEPING, including null, is rejected with an
            // exception.
            if (stateInfo.state != UserSleepState.AWAKE) {
                if (stateInfo.state != UserSleepState.SLEEPING) {
                    throw new IllegalStateException(decodeString("", "", "").intern()
                            + stateInfo.state);
                }
                // Movement means the listener reports activity or the tracker saw activity after
                // the sleep began; a lastActivityTime of 0 means no recorded activity and is
                // ignored.
                if (stateInfo.state == UserSleepState.AWAKE
                        || this.mobility.isUserActive()
                        || (this.sensorSource.lastActivityTime != 0 &&
                        this.sensorSource.lastActivityTime > stateInfo.since))
                    movedSinceSleep = true;
                if (!movedSinceSleep) {
                    float confidence = computeConfidence();
                    // The listener is notified only when the confidence moves by more than 0.001,
                    // so calls that stay in the same idle band do not repeat the callback.
                    if (Math.abs(stateInfo.confidence - confidence
                            ) > 0.001f) {
                        stateInfo.confidence = confidence;
                        this.mobility.onConfidenceChanged(stateInfo.confidence);
                    }
                } else {
                    // Waking resets since to now and reports full confidence of 1.0.
                    stateInfo.since = this.clock.now();
                    stateInfo.state = UserSleepState.AWAKE;
                    stateInfo.confidence = 1.0f;
                    this.mobility.onWokeUp(stateInfo.confidence);
                }
            }
            else {
                if (stateInfo.state != UserSleepState.SLEEPING) {
                    if (this.mobility.isUserActive()) {
                        return;
                    }
                    // HOUR_OF_DAY is read in the JVM's default time zone. Sleep can start only
                    // from 22:00 to 04:59: at 23:00 with 40 minutes idle the call proceeds, while
                    // at 05:00, or with exactly 30 minutes idle, it returns.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(this.clock.now());
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    // only fall asleep at night after more than 30 minutes of inactivity
                    if ((hour < 22L && hour > 4L) || idleTime() <= 1800000L
                            )
                        return;
                }
                // Stamping since with now makes later movement checks compare against the moment
                // sleep began.
                stateInfo.since = this.clock.now();
                stateInfo.state = UserSleepState.SLEEPING;
                stateInfo.confidence = computeConfidence();
                mobility.onConfidenceChanged(stateInfo.confidence);
            }
        }
    }


	/**
	 * Milliseconds since the last known activity. Example: tracker time 0, state SLEEPING since
	 * 6,000,000, lastEventTime 4,000,000 and now 10,000,000 picks the earlier 4,000,000 and
	 * returns an idle time of 6,000,000.
	 */
	private long idleTime()
	{
		long lastSleepEvent = sensorSource.lastActivityTime;
		if (lastSleepEvent == 0)
        {
            if (stateInfo.state == UserSleepState.SLEEPING)
			{
                lastSleepEvent = Math.min(stateInfo.since,
                        lastEventTime);
			}
			else
            {
                lastSleepEvent = lastEventTime;
			}
        }
		return clock.now() - lastSleepEvent;
	}
	
	
	/**
	 * Confidence steps with idle time: under 1 hour gives 0.5, under 2 hours 0.75, otherwise 0.90,
	 * plus 0.09 when the listener says sleep is likely. For example, 90 minutes idle with sleep
	 * likely gives 0.75 + 0.09 = 0.84, and the highest possible value is 0.99.
	 */
	private float computeConfidence()
	{
		float confidence = 0.90f;


		long idle = idleTime();
		if (idle < 3600000L)
		{
			confidence = 0.5f;
		}
		else if (idle < 7200000L)
		{
			confidence = 0.75f;
		}

		if (mobility.isSleepLikely())
		{
			confidence = confidence + 0.09f;
		}

		return confidence;
	}


	/**
	 * Serializable snapshot of the sleep state, where since is a clock time in milliseconds;
	 * fields are written and read in the order state, confidence, since.
	 */
	public static class UserSleepStateInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public UserSleepState state;
		public float confidence;
		public long since;
		
		private void writeObject(ObjectOutputStream oos) throws IOException
		{
			oos.writeObject(state);
	        oos.writeFloat(confidence);
	        oos.writeLong(since);
		}

		private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
		{
			state = (UserSleepState)ois.readObject();
			confidence = ois.readFloat();
			since = ois.readLong();
		}

		@Override
		public String toString()
		{
			return state.name() + decodeString("", new int[]{}).intern() + confidence
					+ decodeString("", new int[]{}).intern() + since;
		}
		
		private static char[] encodedChars = {'\020'};
		
		// decodes an entry of the obfuscated string table
		private static String decodeString(String flags, int[] params) {
			// Rebuilds a string from encodedChars using offset, length, shift and rotation in
			// params: doubled chars chained through the previous output, rotated left, always
			// reversed, then lowered by shift.
			try {
				byte[] bits = flags.getBytes("");
				int offset = params[0];
				int length = params[1];
				int shift = params[2];
				int rotation = params[3];
				char[] source = new char[length];
				System.arraycopy(encodedChars, offset, source, 0, length);
				char[] chars;
				if (bits != null) {
					chars = new char[length];
					char previous = '\0';
					for (int k = 0; k < length; k++) {
						if (bits[k] == 1) {
							chars[k] = (char) ((source[k] << 1) + 1 - previous);
						} else {
							chars[k] = (char) ((source[k] << 1) - previous);
						}
						previous = chars[k];
					}
				} else {
					chars = source;
				}
				
				if (rotation > 0) {
					char[] copy = new char[length];
					System.arraycopy(chars, 0, copy, 0, length);
					System.arraycopy(copy, 0, chars, length - rotation, rotation);
					System.arraycopy(copy, rotation, chars, 0, length - rotation);
				}
				
				char[] reversed = new char[length];
				for (int k = 0; k < length; k++) {
					reversed[k] = chars[length - k - 1];
				}
				
				if (shift > 0) {
					for (int k = 0; k < length; k++) {
						reversed[k] -= shift;
					}
				}
				
				return new String(reversed);
			} catch (UnsupportedEncodingException e) {
				throw rethrow(e);
			}
		}

		/**
		 * Lets the checked encoding exception escape unchecked through the erased cast to T.
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
	
	
	/**
	 * Signals and callbacks for detectSleep: isUserActive blocks falling asleep and counts as
	 * waking, isSleepLikely adds 0.09 to the confidence, and the two on-methods report confidence
	 * changes and waking.
	 */
	public interface SleepListener
	{
		public boolean isUserActive();
		public void onConfidenceChanged(float confidence);
		public void onWokeUp(float confidence);
		public boolean isSleepLikely();
	}
}
