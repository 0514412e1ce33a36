package com.ralrito.driver.entity;

/**
 * 车辆信息
 */

public class Vehicle {
    
    /**
     * Every field is text as received from the server, so nothing here is parsed into numbers.
     */
    public String tradingCount;/*交易量*/
    public String highPraise;/*好评率*/
    public String vehicleModel;/*车型*/
    public String vehicleLength;/*车长*/
    public String licenseNumber;/*车牌号*/
    public String level;// 车辆级别
    public String owner;// 车主姓名
    public String certificate;// 车辆认证
    public String vehicleLoc;// 车辆所在地
    public String vehicleDistance;// 车辆距离运单多少距离
    public String vehiclePhoto;// 车辆照片
}
