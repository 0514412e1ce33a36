/*
 * Holds a city's zip code, name and its districts.
 */
package com.ralrito.driver.entity;

import java.util.List;

public class City {
    public String zipcode;
    public String name;
    public List<District> districts;
}
