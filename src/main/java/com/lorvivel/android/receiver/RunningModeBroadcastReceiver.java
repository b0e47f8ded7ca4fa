package com.lorvivel.android.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;

import com.lorvivel.android.service.RunningModeJob;
import com.lorvivel.android.service.RunningModeService;

public class RunningModeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (null != intent && "com.lorvivel.ACTION_RUNNING_MODE".equals(intent.getAction())) {
			Intent runningModeIntent = intent.getParcelableExtra("RUNNING_MODE_INTENT");
			if (runningModeIntent.hasExtra("com.lorvivel.EXTRA_RUNNING_MODE")) {
				final Context appContext = context.getApplicationContext();
				boolean started = runningModeIntent.getBooleanExtra("com.lorvivel.EXTRA_RUNNING_MODE", false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					final JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
					if (jobScheduler != null) {
						final PersistableBundle bundle = new PersistableBundle();
						bundle.putBoolean("com.lorvivel.EXTRA_RUNNING_MODE", started);
						ComponentName javaJobServiceName = new ComponentName(appContext, RunningModeJob.class);
						JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(802160648, javaJobServiceName);
						jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setOverrideDeadline(0).setExtras(bundle).build();
						jobScheduler.schedule(jobInfoBuilder.build());
					}
				} else {
					Intent lowerVersionIntent = new Intent(appContext, RunningModeService.class);
					lowerVersionIntent.putExtra("com.lorvivel.EXTRA_RUNNING_MODE", started);
					appContext.startService(lowerVersionIntent);
				}
			}
		}
	}
}
