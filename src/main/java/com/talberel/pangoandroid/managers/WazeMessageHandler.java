package com.talberel.pangoandroid.managers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talberel.pangoandroid.services.WazeListeningService;

/**
 * Hands the Waze session's messages to the listening service: the connection status (arg1 1 when
 * connected), the ETA, a new route and a navigation instruction, each text under the key "data".
 */
public class WazeMessageHandler extends Handler {

	public static final int MSG_CONNECTION_STATUS = 0;
	public static final int MSG_ETA = 1;
	public static final int MSG_ROUTE = 2;
	public static final int MSG_INSTRUCTION = 3;

	private final WazeListeningService.WazeConnectionCallBack mCallBack;

	public WazeMessageHandler(WazeListeningService.WazeConnectionCallBack callBack) {
		super(Looper.getMainLooper());
		mCallBack = callBack;
	}

	@Override
	public void handleMessage(Message msg) {
		String data = msg.getData().getString("data");
		switch (msg.what) {
			case MSG_CONNECTION_STATUS:
				mCallBack.onConnectionStatusUpdate(msg.arg1 == 1);
				break;
			case MSG_ETA:
				mCallBack.onETAUpdate(data);
				break;
			case MSG_ROUTE:
				mCallBack.onRouteUpdate(data);
				break;
			case MSG_INSTRUCTION:
				mCallBack.onInstructionUpdate(data);
				break;
			default:
				super.handleMessage(msg);
		}
	}
}
