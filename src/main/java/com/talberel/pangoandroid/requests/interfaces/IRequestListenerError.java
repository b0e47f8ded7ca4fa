package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.CommError;

/** Error side of every request listener: the error kind and what came with it. */
public interface IRequestListenerError {
	void onError(CommError err, Object data);
}
