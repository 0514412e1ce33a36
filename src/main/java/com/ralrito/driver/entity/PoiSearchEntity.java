/*
 * Serializable search result pairing a PoiInfoEntity with distance text.
 */
package com.ralrito.driver.entity;

import java.io.Serializable;

public class PoiSearchEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public PoiInfoEntity poiInfo;
	public String distance;

}
