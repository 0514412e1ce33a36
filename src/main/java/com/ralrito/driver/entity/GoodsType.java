/*
 * Pairs a goods type code with its display name.
 */
package com.ralrito.driver.entity;

public class GoodsType {
    
    public String code;
    public String name;
}
