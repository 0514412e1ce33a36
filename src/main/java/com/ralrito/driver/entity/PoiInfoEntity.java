/*
 * Serializable place: name, address and bdLng/bdLat coordinates.
 */
package com.ralrito.driver.entity;

import java.io.Serializable;

public class PoiInfoEntity implements Serializable{
	
	public String name;
    public String address;
    public double bdLng;
    public double bdLat;
    
}
