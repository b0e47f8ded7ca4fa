/*
 * Lists the sensor kinds: wifi, network, location and bluetooth.
 */
package com.lorvivel.resources.sensors;

public enum SensorType {
    wifi,
    network,
    location,
    bluetooth,
}
