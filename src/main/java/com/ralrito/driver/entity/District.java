/*
 * Holds one district's zip code and name, listed under a City.
 */
package com.ralrito.driver.entity;

public class District {
    
    public String zipcode;
    public String name;
}
