/*
 * Configures the shared Firebase Remote Config instance with a 12-hour minimum fetch interval
 * (43200 seconds) and in-app defaults from an XML resource.
 */
package com.talberel.pangoandroid.firebase

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.talberel.pangoandroid.R

object PFirebaseRemoteConfig {
    private lateinit var remoteConfig: FirebaseRemoteConfig

    fun getRemoteConfig(): FirebaseRemoteConfig {
        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            setMinimumFetchIntervalInSeconds(43200L)
        }
        // Both setters return Tasks that are not awaited, so the returned instance may not have
        // them applied yet.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.pango_remote_config)
        return remoteConfig
    }
}
