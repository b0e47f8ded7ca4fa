package fenronor.pd.service;

import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;
import fenronor.pd.service.analytics.AnalyticsManager;

import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.Arrays;

public class MobilityEstimation {
    /** Bool State On */
    private static final int STATE_ON = 1;
    private static final int SAMPLES_PER_AXIS = 20;
    /** Value for movementCount1 after a sudden acceleration change */
    private static final int ARRAY_HISTORY = 10;
    /** Over this peak difference a shaking event is registered */
    private static final double MOVE_THRESHOLD_TINY = 0.2;
    /** Over this peak difference a driving event is registered */
    private static final double MOVE_THRESHOLD_SMALL = 0.4;
    private static final double FALLBACK_THRESHOLD = 0.4;
    /** Long driving is confirmed when the driving sum reaches this value */
    private static final int WALK_SUM_LIMIT = 30;
    /** Short driving is confirmed when the driving sum reaches this value */
    private static final int DRIVE_SUM_LIMIT = 15;
    /** variable for scale of the exponential average */
    private static final int DEFAULT_SCALE = 5;
    /** default size of the window */
    private static final int DEFAULT_WINDOW = 5;
    /** limit for accepted acceleration difference between two samples */
    private static final double STEP_DIFF_THRESHOLD = 1.5;
    /** buffer factor for the walking history array */
    private static final int WALK_BUFFER_FACTOR = 15;
    /** buffer factor for movementFlags, slightFlags array */
    private static final int MOVE_BUFFER_FACTOR = 20;
    /** Over this difference between two peaks a step is accepted */
    private static final double AXIS_CHANGE_THRESHOLD = 3.0;
    private static final double HIGH_THRESHOLD = 4.0;
    /** Over this acceleration movement is active */
    private static final double SECOND_THRESHOLD = 3.0;
    private static final double SMOOTHING_FACTOR = 0.75;
    /** the minimal step value */
    private static final double MIN_STEP_VALUE = 1.0;
    /** the maximal allowed step value */
    private static final double MAX_WALK_STEP = 6.0;

    /** upper limit for drivePosition */
    private static final int DRIVE_COUNT_LIMIT = 10;
    private static final int DRIVE_MIN_COUNT = 2;
    /** limits for HALF */
    private static final int MAX_HISTORY = 200, LOOP_PERIOD = 16;
    private static final int AXIS_HALF_LENGTH = 8;
    /** HALF algorithm parameters */
    private static final double AXIS_CHANGE_DIFF = 2.0; // The minimal diff between data on axis
    private static int axisChangeDiffSum;
    /** Encoded string data */
    private static byte[] encodedData; 
    /** Key argument used together with encodedData */
    private static int encodedKey;
    private static int  rotateIndexA, rotateIndexB;
    /** true: a large change on the axes was detected */
    private static boolean axisChangeDetected;
    /** Counts samples with an axis held beyond the limit, capped at DRIVE_COUNT_LIMIT */
    private static int drivePosition, drivePositionInit;
    /** HALF activation state, -1 until it is decided */
    private int activeState = -1;
    /** start of the period checked for the HALF stop condition */
    private long stillStartTime = 0;
    private boolean mUseHALF = false;
    /** the time of the last detected axis change */
    private long lastAxisChangeTime = 0;
    
    static {
    	MobilityEstimation.initEncodedData();
    	rotateIndexA = 0;
    	rotateIndexB = 1;
    	drivePosition = 0;
     	drivePositionInit = DRIVE_COUNT_LIMIT;
    }

    /** the size of the window used for calculation */
    private int windowSize;
    /** the exponential average variable */
    private double smoothedAccel;
    /** In case of active movement, it will be WINDOW_SIZE; driveCount is set when driving is confirmed */
    private int movementCount, driveCount;
    /** Set after a sudden acceleration change */
    private int movementCount1;
    /** Actual direction of acceleration graph */
    private int slopeDirection;
    /** Buffer for walking peaks */
    private double peakValue;
    private double lastPeak;
    /** If walking state is active, it has value */
    private int walkState;
    /** walking state of the previous sample */
    private int lastWalkState;
    /** number of steps counted so far */
    private int stepCount;
    /** movements Index points to current buffer cell */
    private int movementIndex;
    /** index for flags for shaking events */
    private int shakeIndex;
    /** Actual walking sum */
    private double walkSum;
    /** Actual driving sum */
    private int driveSum;
    /** Actual shaking sum */
    private int slightMovementCount;
    /** acceleration of the previous sample */
    private double previousAccel;

    /** Buffer for walking acceleration values  */
    private int walkIndex;
    private double[] walkHistory;

    /** flags for driving events*/
    private int[] movementFlags;
    /** flags for shaking events*/
    private int[] slightFlags;
    /** Keeps history of x, y and z axis values */
    private double[] axisXHistory, axisYHistory, axisZHistory;
    /** Analytics counter for the confirmed driving */
    private FenronorServiceAnalyticsParams analyticsParam;
    /** Tone generator for the walking sound notification */
    private ToneGenerator toneGenerator;

	/** Initializes all global variables. */
    public void init() {

    	this.windowSize = DEFAULT_WINDOW;

    	this.smoothedAccel = 0.0;
    	this.movementCount = 0;
    	this.driveCount = 0;
    	this.slopeDirection = 1;
    	this.peakValue = 0.0;
    	this.lastPeak = 0.0;
    	this.walkState = 0;
    	this.walkIndex = 0;
    	this.movementIndex = 0;
    	this.shakeIndex = 0;
    	this.walkSum = 0;
    	this.lastWalkState = 0;
    	this.driveSum = 0;
    	this.slightMovementCount = 0;
    	this.previousAccel = 0;
    	this.stepCount = 0;

    	this.walkHistory = new double[this.windowSize * WALK_BUFFER_FACTOR];
    	this.movementFlags = new int[this.windowSize * MOVE_BUFFER_FACTOR];
    	this.slightFlags = new int[this.windowSize * MOVE_BUFFER_FACTOR];
    	Arrays.fill(this.walkHistory, 0);
    	Arrays.fill(this.movementFlags, 0);
    	Arrays.fill(this.slightFlags, 0);
    	
    	/* Reset HALF arrays */
    	this.axisXHistory = new double[LOOP_PERIOD];
    	this.axisYHistory = new double[LOOP_PERIOD];
    	this.axisZHistory = new double[LOOP_PERIOD];
    	Arrays.fill(this.axisXHistory, 0);
    	Arrays.fill(this.axisYHistory, 0);
    	Arrays.fill(this.axisZHistory, 0);
    	
    	axisChangeDiffSum = 0;
    	axisChangeDetected = false;
    }
	
    /** Detect an act, if any (walking, driving, shaking)
      * @param x		accelerometer value for x axis
      * @param y		accelerometer value for y axis
      * @param z		accelerometer value for z axis
      */
    public void estimate(float x, float y, float z) {
    
        final double ALPHA = 1.0 / (this.windowSize * DEFAULT_SCALE);
        final double BETA = 1.0 - ALPHA;
        // extract the gravity
        final double a = Math.sqrt((double) x * x + (double) y * y + (double) z * z) - 9.8;

        // if activeState is not initialized yet
        if (this.activeState < 0) {
        	if (MobilityService.isHALFRunning()
        			&& !HALFLocationProvider.getInstance().isActivateAllStopConditions()
        			&& MobilityService.getHALFScenario().equalsIgnoreCase(decodeString((byte) 41, (short) 129, (byte) encodedData[96]))) {
        		this.activeState = STATE_ON;
        	} else {
        		this.activeState = 0;
        	}
        }

        // sudden change of acceleration
        if (a - this.previousAccel > STEP_DIFF_THRESHOLD) {
        	this.movementCount1 = ARRAY_HISTORY;
        }
        this.previousAccel = a;
        // exponential averaging of data
        this.smoothedAccel = this.smoothedAccel * BETA + ALPHA * a;

        // sufficiently strong signal -> movement is active
        if (a > SECOND_THRESHOLD) {
        	this.movementCount = DEFAULT_WINDOW;
        }

        // delete old step data
        this.walkSum -= this.walkHistory[this.walkIndex];
        if (this.walkHistory[this.walkIndex] > 0) {
        	this.stepCount--;
        }
        this.walkHistory[this.walkIndex] = 0;
        // delete old driving data
        this.driveSum -= this.movementFlags[this.movementIndex];
        this.movementFlags[this.movementIndex] = 0;
        if (this.driveSum < 0) {
        	this.driveSum = 0;
        }
        // delete old shaking data
        this.slightMovementCount -= this.slightFlags[this.shakeIndex];
        this.slightFlags[this.shakeIndex] = 0;
        if (this.slightMovementCount < 0) {
        	this.slightMovementCount = 0;
        }

        /* If slope is ascending */
        if (this.slopeDirection == 1) {
        	// if data is higher then the last peak
        	if (a > this.peakValue) {
        		this.peakValue = a;
        	}
        	// end of peak detected, possible step
        	if (a < this.smoothedAccel) {
        		final double peakDiff = Math.abs(this.peakValue - this.lastPeak);
        		if (peakDiff > AXIS_CHANGE_THRESHOLD) {
        			final double step = Math.min(Math.max(peakDiff, MIN_STEP_VALUE), MAX_WALK_STEP);
        			this.walkHistory[this.walkIndex] = step;
        			this.walkSum = step + this.walkSum;
        			this.stepCount++;
        		} else if (peakDiff > MOVE_THRESHOLD_SMALL) {
        			this.movementFlags[this.movementIndex] = 1;
        			this.driveSum++;
        		}
        		if (peakDiff > MOVE_THRESHOLD_TINY) {
        			this.slightFlags[this.shakeIndex] = 1;
        			this.slightMovementCount++;
        		}
        		this.slopeDirection = -1;
        		this.lastPeak = a;
        	}
        } else if (this.slopeDirection == -1) {
        	// if data is lower than the last low peak -> replace it
        	if (a < this.lastPeak) {
        		this.lastPeak = a;
        	}
        	// find new peak in the graph
        	if (a > this.smoothedAccel) {
        		this.slopeDirection = 1;
        		this.peakValue = a;
        	}
        }

        /* prepare the buffers for the next sample */
        this.walkIndex++;
        this.movementIndex++;
        this.shakeIndex++;
        if (this.walkIndex >= this.windowSize * WALK_BUFFER_FACTOR) {
        	this.walkIndex = 0;
        }
        if (this.movementIndex >= this.windowSize * MOVE_BUFFER_FACTOR) {
        	this.movementIndex = 0;
        }
        if (this.shakeIndex >= this.windowSize * MOVE_BUFFER_FACTOR) {
        	this.shakeIndex = 0;
        }
        // enough walking collected -> walking is active
        if (this.walkSum >= 60.0) {
        	this.walkState = 1;
        }

        if (this.activeState == STATE_ON) {
        	if (this.walkSum > 60.0) {
        		if (this.stillStartTime == 0) {
        			this.stillStartTime = System.currentTimeMillis();
        		} else if (System.currentTimeMillis() - this.stillStartTime > 20000L) {
        			// stop condition is fulfilled
        			HALFLocationProvider.getInstance().setActivateAllStopConditions(true);
        			this.activeState = 0;
        			final byte stopKey = (byte) -encodedData[158];
        			final short stopOffset = (short) (stopKey | 0x20);
        			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF, new Object[] {
        					decodeString((byte) -encodedData[153], encodedData[16], (byte) encodedKey),
        					decodeString(stopKey, stopOffset, (byte) (stopOffset & 0xf8)) });
        		}
        	} else {
        		this.stillStartTime = 0;
        	}
        }

        if (this.walkState != this.lastWalkState) {
        	if (this.walkState == 1) {
        		if (MobilityService.getAlgorithmState() == 1 && !MobilityService.isConnectedToCharger()) {
        			if (MobilityService.getSoundNotificationStatus()) {
        				if (this.toneGenerator == null) {
        					this.toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
        				}
        				this.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
        			}
        			MobilityService.startMainLoop(15);
        		}
        	}
        	HALFLocationProvider.getInstance().setWalking(this.walkState == 1 ? true : false);
        	/* walking stops the HALF scenario */
        	if (this.walkState == 1 && MobilityService.isHALFRunning() && MobilityService.getHALFScenario().equalsIgnoreCase(decodeString((byte) 41, (short) 129, (byte) encodedData[96]))) {
        		HALFLocationProvider.getInstance().setActivateAllStopConditions(true);
        		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.HALF,
        				decodeString((byte) -encodedData[153], encodedData[16], (byte) encodedKey),
        				decodeString((byte) -encodedData[158], (short) 108, encodedData[23]));
        	}
        }

        /* confirm driving condition */
        if (MobilityService.getInternetConnectionStatus()) {
        	if (this.driveSum >= DRIVE_SUM_LIMIT && !MobilityService.isWifiConnceted()) {
        		this.driveCount = 1;
        		this.analyticsParam = FenronorServiceAnalyticsParams.ACTIVATE_NETWORK_FOR_DRIVING_DRV_SHORT_COUNT;
        	} else if (this.driveSum >= WALK_SUM_LIMIT) {
        		this.driveCount = 1;
        		this.analyticsParam = FenronorServiceAnalyticsParams.ACTIVATE_NETWORK_FOR_DRIVING_DRV_LONG_WIFI_CONNECTED_COUNT;
        	}
        } else if (this.driveSum >= WALK_SUM_LIMIT) {
        	this.driveCount = 1;
        	this.analyticsParam = FenronorServiceAnalyticsParams.ACTIVATE_NETWORK_FOR_DRIVING_DRV_LONG_NO_INTERNET_COUNT;
        }

	    this.axisChangeDiffSum = calcAxisDiff(this.axisXHistory) + calcAxisDiff(this.axisYHistory) + calcAxisDiff(this.axisZHistory);
	    
	    // Check when the last axis change was detected
	    if (this.axisChangeDiffSum > 15) {
	    	if (!this.axisChangeDetected && MobilityService.getAlgorithmState() == 1 && !MobilityService.isConnectedToCharger()) {
	    		MobilityService.startMainLoop(16);
	    	}
	    	this.axisChangeDetected = true;
	    	this.lastAxisChangeTime = System.currentTimeMillis();
	    }

	    // minima of x and y over the history for the high check, maxima for the low check
	    double minYForHigh = y;
	    double minXForHigh = x;
	    double minYForLow = y;
	    double minXForLow = x;
	    
	    // Move all items in array one position
	    for (int i = LOOP_PERIOD - 1; i > 0; --i)
		{
	    	this.axisXHistory[i] = this.axisXHistory[i - 1];
	    	this.axisYHistory[i] = this.axisYHistory[i - 1];
	    	this.axisZHistory[i] = this.axisZHistory[i - 1];

	    	minYForHigh = Math.min(minYForHigh, this.axisYHistory[i]);
	    	minXForHigh = Math.min(minXForHigh, this.axisXHistory[i]);
	    	minYForLow = Math.max(minYForLow, this.axisYHistory[i]);
	    	minXForLow = Math.max(minXForLow, this.axisXHistory[i]);
		}

	    this.axisXHistory[0] = x;
	    this.axisYHistory[0] = y;
	    this.axisZHistory[0] = z;
	      
	    if (minYForHigh > 7.0 || minXForHigh > 7.0 || minYForLow < -7.0 || minXForLow < -7.0) {
	    	drivePosition++;
	    } else {
	    	drivePosition = 0;
	    }
	    if (drivePosition > DRIVE_COUNT_LIMIT) {
	    	drivePosition = DRIVE_COUNT_LIMIT;
	    }
	
	    this.lastWalkState = this.walkState;

	    if (!MobilityService.getAccelerometerLogType()) {
	    	return;
	    }
	    NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.ACCELEROMETER, new Object[] {
	    		decodeString(encodedData[178], (short) encodedKey, encodedData[79]),
	    		decodeString(encodedData[152], (short) 54, encodedData[16]),
	    		x,
	    		decodeString(encodedData[111], (short) (encodedData[111] | 0x22), encodedData[16]),
	    		y,
	    		decodeString(encodedData[47], (short) 54, encodedData[16]),
	    		z,
	    		decodeString(encodedData[16], (short) (encodedData[16] | 0x9e), encodedData[53]),
	    		a,
	    		decodeString(encodedData[16], (short) -encodedData[177], encodedData[55]),
	    		this.movementCount1,
	    		decodeString(encodedData[16], (short) -encodedData[3], encodedData[56]),
	    		this.slopeDirection,
	    		decodeString(encodedData[16], (short) (encodedData[16] | 0x97), encodedData[8]),
	    		this.walkSum,
	    		decodeString(encodedData[16], (short) (encodedData[16] | 0xa6), encodedData[66]),
	    		this.stepCount,
	    		decodeString(encodedData[16], (short) (encodedData[16] | 0xb2), encodedData[53]),
	    		this.movementCount,
	    		decodeString(encodedData[16], (short) (encodedData[16] | 0x93), (byte) -encodedData[153]),
	    		this.peakValue,
	    		decodeString(encodedData[16], (short) (encodedData[16] | 0x66), encodedData[56]),
	    		this.lastPeak });
    }

    /** Calculate difference between the two halves of the HALF data of one axis.
      * @param AxisHistory history of one axis
      * @return the larger of the counts of significant positive and negative differences
      */
    public int calcAxisDiff(final double[] AxisHistory) {
    
    	int accPlus = 0;
    	int accMinus = 0;
    
    	for(int i = 0; i <= AXIS_HALF_LENGTH - 1; i++) {
    	    // get the actual data diff on axis
    		final double data = AxisHistory[i] - AxisHistory[i + AXIS_HALF_LENGTH];

    		if(data > AXIS_CHANGE_DIFF) {
    		    // count diffs, when data is in interested diff range
    			accPlus++;
    		}
    		if(data < -AXIS_CHANGE_DIFF) {
    			accMinus++;
    		}
    	}
    	int historyEvents = 0;
    	if ( accPlus > accMinus ) {// Check which side had more points
    		historyEvents = accPlus;
    	} else {
    		historyEvents = accMinus;
    	}
    	return historyEvents;
    }

	/** Returns the movement state
      * @return 1 if movement is active, else 0
      */	
    public int getMovement() {
    	return ((this.movementCount > 0) ? 1 : 0);	
    }
		
    /** Returns alternative movement state
      * @return 1 if a sudden movement is active, else 0
      */
    public int getMovement1() {
    	return ((this.movementCount1 > 0) ? 1 : 0);	
    }
    
    /** Returns the slight movement state
      * @return 1 if slight movement is active, else 0
      */
    public int getSlightMovement() {
    	return ((this.slightMovementCount > 0) ? 1 : 0);	
    }
    
    /** Returns the axis diff sum value
      * @return AxisChangeDiffSum changes for HALF detection
      */
    public int getAxisChangeDiffSum() {
    	return this.axisChangeDiffSum;
    }
    
    /** Returns the drive position state
      * @return true if drivePosition reached its limit
      */
    public boolean getDrivePosition() {
    	return this.drivePosition == drivePositionInit ? true : false; 
    }    

    /** Returns if the movement with high intensity is detected on axis
      * @return AxisChangeDetected high intensity movement detected on axis
      */
    public boolean getAxisChangeDetected() {
    	return axisChangeDetected;
    }    
    
    /** Set axisChangeDetected state to false */
    public void gotAxisChangeDetected() {
    	this.axisChangeDetected = false;	
    }
    
    /** Decreases MovementCount variable and checks the lower limit */
    public void decMovement()
    {
    	if (this.movementCount > 0) {
    		this.movementCount--;
    	}
    }

    /** Decreases MovementCount1 variable and checks the lower limit */
    public void decMovement1()
    {
    	if (this.movementCount1 > 0) {
    		this.movementCount1--;
    	}
    }
    
    /** Decreases DriveCount variable and checks the lower limit */
    public void decDriving()
    {
    	if (this.driveCount > 0) {
    		this.driveCount--;
    	}
    }

    /** Decreases DriveSum variable and checks the lower limit */
    public void decSumDrive()
    {
    	if (this.driveSum > 0) {
    		this.driveSum--;
    	}
    }

    /** Returns the sum of drive events */
    public int getSumDrive()
    {
    	return this.driveSum;
    }

    /** Returns the driving state
      * (1) or not (0)
      */
    public int getDriveState()  {
    	int flag = 0;
    	if(this.driveCount > 0) {
    		AnalyticsManager.increment(this.analyticsParam);
    		flag = 1;
    	}
    	
    	return flag;
    }
    
    /** Returns the walking state
      * (1) or not (0)
      */
    public int getWalkState()
    {
    	return ((this.walkState > 0) ? 1 : 0);	
    }
    
    /** Decreases walking state and checks the lower limit */
    public void decWalking()
    {
    	if (this.walkState > 0) {
    		this.walkState--;
    	}
    }
    
    /** Returns number of steps */
    public int getStepCount() {
    	return this.stepCount;
    }
        
    /** Returns the time of the last detected axis change */
    public long getmLastTimeAxisChangeDetected() {
    	return this.lastAxisChangeTime;
    }
    
    /** Set walk algo internal sum to 0 */
    public void resetmSumWalk() {
    	this.walkSum = 0;
    	Arrays.fill(this.walkHistory, 0);
    	this.stepCount = 0;
    }


    private static String decodeString(byte behSal, short num, byte keyConst)
    {
    	int bytesRead = 0;
    	byte bytesReady = (byte) 109;
    	bytesReady -= behSal;
    	
    	final int lenDec = keyConst + 1; // final array size
    	int index = num + 4; // Offset + key
    	// byte array which holds decoded string bytes
    	final byte[] decodeBytes = new byte[lenDec];
    	if (encodedData != null) {
	    	// read first byte to buffer
	    	decodeBytes[bytesRead++] = bytesReady;

	    	// continue reading all string bytes
	    	while (bytesRead < lenDec) {
	    		bytesReady += encodedData[index++];

	    		rotateIndexB = (rotateIndexA + 15) % 128;
	    		decodeBytes[bytesRead++] = bytesReady;
	    	}
    	}
    	
    	return new String(decodeBytes, 0).intern();
    }
    
    private static void initEncodedData() {
            encodedData = new byte[] { 
        	    	   122,   -10,   -27,  -123,    10,   -35,    34,    -3, 
        	     7,    -13,    -5,     1,    13,   -32,    35,    -7, 
        	     0,     -5,     5,    -7,   -71,    83,   -14,    15, 
        	   -84,    84,    -5,   -79,    84,    -2,     3,   -16, 
        	    34,     0,     2,     7,    -7,    13,    -3,    -2, 
        	    -8,    15,   -15,    13,   -82,    68,    -3,    19, 
        	   -19,   -32,    34,     7,   -17,     8,    -8,     9, 
        		6,   -67,    10,    11,    -1,    -2,     5,    -7, 
        	   -71,    67,    12,     6,    -7,     6,   -15,    13, 
        	   -82,    65,     1,    13,     7,   -17,   -69,    17, 
        	    -1,   -16,    70,     9,     3,   -82,    77,     2, 
        		3,   -13,   -69,    84,   -12,    -7,    13,   -78, 
        	    18,    -2,   -16,    83,   -14,    -2,    12,    -1, 
        	   -10,    15,   -23,    11,    11,     0,    -7,    20, 
        	    10,    11,    -1,    -2,     5,    -7,   -71,    68, 
        	     1,    15,   -15,    -2,    17,   -15,    -1,   -26, 
        	    33,   -19,    19,   -15,   -52,    33,    14,     1, 
        	   -11,     5,   -13,    19,   -11,     6,    -1,   -42, 
        	    37,    10,     1,   -19,    13,   -11,     2,   -29, 
        	    21,    -4,    10,   -26,    34,    -8,   -22,    10, 
        	    11,    -1,   -12,     6,     7,    -5,    11,     1, 
        	   -17,     1,   -44,    34,     0,   -16,    33,   -15, 
        	    11,   -45,    44,     6,    -7,     6,   -32,    34, 
        	     7,   -17,     8,    -8,     9,     6 
    };
            encodedKey = 28;
    }
    
};
