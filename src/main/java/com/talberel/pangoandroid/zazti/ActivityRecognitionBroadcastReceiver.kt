/*
 * Receives activity-recognition broadcasts, injects its repository on first use, and forwards any
 * recognition result carried by the intent to that repository.
 */
package com.talberel.pangoandroid.zazti

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.ActivityRecognitionResult
import com.talberel.pangoandroid.repos.sensors.SensorsRepository

import dagger.android.AndroidInjection

import javax.inject.Inject

class ActivityRecognitionBroadcastReceiver : BroadcastReceiver() {


    @Inject
    lateinit var sensorsRepository: SensorsRepository


    override fun onReceive(context: Context, intent: Intent) {

        // Injection runs only while the field is still unset, so an instance that already has its
        // repository skips it.
        if (!this::sensorsRepository.isInitialized)
            AndroidInjection.inject(this, context)

        if (ActivityRecognitionResult.hasResult(intent)) {
            val result = ActivityRecognitionResult.extractResult(intent)
            // The result is extracted only after hasResult confirmed that the intent carries one.
            sensorsRepository.onActivityRecognitionResult(result!!)
        }

    }

}
