package com.talberel.pangoandroid.requests.interfaces;

import com.talberel.pangoandroid.entities.PersonalReminderReg;

public interface IJoinReminderService extends IRequestListenerError {
	void onJoinReminderResponse(PersonalReminderReg personalReminderRegResponse);
}
