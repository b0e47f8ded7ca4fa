package com.talberel.pangoandroid.data;

import android.text.TextUtils;

/**
 * Checks a police request's arguments before it is sent: the login phone and car, a real account and
 * driver, and for a location report one of its actions (stop 0, start 1, continue 2).
 */
public class PangoParamsValidator {

	/** Tells which argument of a request is missing or wrong. */
	public static class ParamsValidationException extends Exception {
		public ParamsValidationException(String message) {
			super(message);
		}
	}

	public static void validatePoliceStartSessionParams(String phoneNum, String carNum, int accountId, int driverId)
			throws ParamsValidationException {
		if (TextUtils.isEmpty(phoneNum)) {
			throw new ParamsValidationException("no login phone number");
		}
		if (TextUtils.isEmpty(carNum)) {
			throw new ParamsValidationException("no login car number");
		}
		if (accountId <= 0) {
			throw new ParamsValidationException("bad account id " + accountId);
		}
		if (driverId <= 0) {
			throw new ParamsValidationException("bad driver id " + driverId);
		}
	}

	public static void validateSendReportToPoliceParams(String phoneNum, String carNum, int accountId, int driverId,
			int action) throws ParamsValidationException {
		validatePoliceStartSessionParams(phoneNum, carNum, accountId, driverId);
		if (action < 0 || action > 2) {
			throw new ParamsValidationException("bad report action " + action);
		}
	}
}
