package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.ParkingLotPayment;

public interface IParkingCardListener extends IRequestListenerError {
	void onParkingCardPaymentResponse(ParkingLotPayment result, boolean scanned);

	/** A queued payment request: whom to answer, and whether its code was scanned. */
	class ParkingCardListener {
		private IParkingCardListener mListener;
		private boolean mScanned;

		public IParkingCardListener getlistener() {
			return mListener;
		}

		public void setListener(IParkingCardListener listener) {
			mListener = listener;
		}

		public boolean isScanned() {
			return mScanned;
		}

		public void setScanned(boolean scanned) {
			mScanned = scanned;
		}
	}
}
