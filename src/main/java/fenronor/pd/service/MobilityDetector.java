package fenronor.pd.service;

public class MobilityDetector {

	private double stateEstimate;
	private double covarianceEstimate;
	private int changePoints;
	private int noChangePoints;
	
	private int initialState;
	
	private double stateModelNoise;
	private double measurementModelNoise;

	private int changePointsToStateChange;
	private int noChangePointsToStateChange;

	private double stateChangeThreshold;
	private double candidateStateChangeThreshold;
	
	private int state;
	
	public void init() {
		stateModelNoise = 0.75; 
		measurementModelNoise = 0.75; 
		
		changePointsToStateChange = 10;
		noChangePointsToStateChange = 30;
		candidateStateChangeThreshold = 0.015;
		stateChangeThreshold = 0.007;

		initialState = 10;
		
		// Initialization
		state = 0;
		stateEstimate = initialState;
		covarianceEstimate = 0;
		changePoints = 0;
		noChangePoints = 0;
	}
	
	public void detect(float x, float y, float z) {
		// Current observation
		double currentObservation = Math.sqrt(x * x + y * y
				+ z * z);

		// Filter updates
		stateEstimate = measurementModelNoise * stateEstimate + (1 - measurementModelNoise) * currentObservation;
		covarianceEstimate = stateModelNoise * covarianceEstimate + (1 - stateModelNoise) * (currentObservation - stateEstimate) * (currentObservation - stateEstimate);

		// Candidate change point determination
		if (covarianceEstimate >= candidateStateChangeThreshold) {
			changePoints++;
			noChangePoints = 0;
		}
		
		if (covarianceEstimate < candidateStateChangeThreshold) {
			noChangePoints++;
		}
		
		if (covarianceEstimate < stateChangeThreshold) {
			noChangePoints++;
		}
		
		// State change determination
		if (changePoints >= changePointsToStateChange) {
			state = 1;
			
			changePoints = 0;
			noChangePoints = 0;
		}
		
		if (noChangePoints >= noChangePointsToStateChange) {
			state = 0;

			changePoints = 0;
			noChangePoints =0;
		}
	}
	
	public int getState() {
		return state;
	}
	
}
