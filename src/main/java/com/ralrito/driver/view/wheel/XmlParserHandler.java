/*
 * SAX handler that builds a tree of provinces, cities and districts from nested elements. Each
 * start tag creates a new object from its name and zipcode attributes and makes it current at its
 * level. Each end tag adds the current object to its parent's list, so a district lands in the
 * latest city and a city in the latest province. The document must therefore nest districts inside
 * cities and cities inside provinces.
 */
package com.ralrito.driver.view.wheel;

import com.ralrito.driver.entity.City;
import com.ralrito.driver.entity.District;
import com.ralrito.driver.entity.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析省市区数据(assets/province_data.xml):
 * province 含 city, city 含 district, 每项有 name 和 zipcode 两个属性。
 */
public class XmlParserHandler extends DefaultHandler {

    private List<Province> provinceList = new ArrayList<>();
    /**
     * The objects being built at each level; a start tag replaces the one at its own level.
     */
    Province province = new Province();
    City city = new City();
    District district = new District();

    /**
     * Complete only after the parser has delivered the last end tag.
     */
    public List<Province> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        if (name.equals("province")) {
            // 初始化省份对象
            province = new Province();
            province.name = attributes.getValue("name");
            province.zipcode = attributes.getValue("zipcode");
            // A fresh child list per province, and likewise per city, keeps children from being
            // shared between parents.
            province.citys = new ArrayList<>();
        } else if (name.equals("city")) {
            // 初始化城市对象
            city = new City();
            city.name = attributes.getValue("name");
            city.zipcode = attributes.getValue("zipcode");
            city.districts = new ArrayList<>();
        } else if (name.equals("district")) {
            // 初始化区县对象
            district = new District();
            district.name = attributes.getValue("name");
            district.zipcode = attributes.getValue("zipcode");
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // 区县解析完成，放入当前城市
        if (name.equals("district")) {
            city.districts.add(district);
        } else if (name.equals("city")) {
            // 城市解析完成，放入当前省份
            province.citys.add(city);
        } else if (name.equals("province")) {
            // 省份解析完成，放入provinceList
            provinceList.add(province);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }
}
