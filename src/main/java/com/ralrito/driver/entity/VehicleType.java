/*
 * Holds a vehicle type code, name and its length options.
 */
package com.ralrito.driver.entity;

import java.util.List;

public class VehicleType {
    
    public String code;
    public String vehicleName;
    public List<VehicleLength> vehicleLengths;
    
    
}
