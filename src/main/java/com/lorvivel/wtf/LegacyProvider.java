package com.lorvivel.wtf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;

/**
 * The steps since boot from the device's step counter: the counter's first reading after boot is the baseline
 * (kept in "com.lorvivel.steps_prefs", which a boot clears), and each fetch writes the steps counted since.
 */
public class LegacyProvider implements ProviderCallback {

    static final String PREFS = "com.lorvivel.steps_prefs";

    public final Context context;

    public LegacyProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Takes the baseline reading when none was taken since boot. */
    public static void initialize(Context context) {
        final SharedPreferences steps = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!steps.contains("baseline")) {
            readOnce(context, value -> steps.edit().putFloat("baseline", value).apply());
        }
    }

    @Override
    public void fetch() {
        final SharedPreferences steps = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        readOnce(context, value -> {
            if (!steps.contains("baseline")) {
                steps.edit().putFloat("baseline", value).apply();
            }
            int counted = Math.round(value - steps.getFloat("baseline", value));
            ContentWriter.write(context, ContentValuesFactory.create(context, "steps", String.valueOf(counted), Consts.Source.onChange.name()));
        });
    }

    interface Reading {
        void onValue(float value);
    }

    /** One reading of the step counter; nothing when the device has none. */
    static void readOnce(Context context, final Reading reading) {
        final SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter == null) {
            return;
        }
        sensorManager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                sensorManager.unregisterListener(this);
                reading.onValue(event.values[0]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, counter, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
