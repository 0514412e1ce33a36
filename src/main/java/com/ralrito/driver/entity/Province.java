/*
 * Holds a province's zip code, name and list of cities.
 */
package com.ralrito.driver.entity;

import java.util.List;

public class Province {
    
    public String zipcode;
    public String name;
    public List<City> citys;
    
}
