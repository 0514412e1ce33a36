/*
 * Pairs a vehicle length code with its length text.
 */
package com.ralrito.driver.entity;

public class VehicleLength {
    public String code;
    public String vehicleLength;
}
