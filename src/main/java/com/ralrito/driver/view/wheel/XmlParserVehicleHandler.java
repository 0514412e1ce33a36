/*
 * SAX handler that turns vehicletype elements into a list of VehicleType, each holding the
 * vehiclelength elements nested inside it. startElement creates the current object from its first
 * two attributes, and endElement attaches it to its parent type or to the result list. The current
 * type and length are shared fields, so correct nesting relies on SAX calling these methods in
 * document order.
 */
package com.ralrito.driver.view.wheel;

import com.ralrito.driver.entity.VehicleLength;
import com.ralrito.driver.entity.VehicleType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserVehicleHandler extends DefaultHandler {

    private List<VehicleType> vehicleTypeList = new ArrayList<>();
    VehicleType vehicleType = new VehicleType();
    VehicleLength vehicleLength = new VehicleLength();

    /**
     * Returns the handler's own list rather than a copy, so it keeps filling if parsing is still
     * running.
     */
    public List<VehicleType> getDataList() {
        return vehicleTypeList;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        // Tags are matched case-sensitively on the qualified name parameter, not on localName.
        if (name.equals("vehicletype")) {
            // 初始化vehicleType对象
            vehicleType = new VehicleType();
            // Attributes are read by position: index 0 is the name and index 1 the code, so
            // attribute order in the XML matters.
            vehicleType.vehicleName = attributes.getValue(0);
            vehicleType.code = attributes.getValue(1);
            // 初始化vehicleLengthList
            vehicleType.vehicleLengths = new ArrayList<>();
        } else if (name.equals("vehiclelength")) {
            // 初始化vehicleLength对象
            vehicleLength = new VehicleLength();

            vehicleLength.vehicleLength = attributes.getValue(0);
            vehicleLength.code = attributes.getValue(1);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // 一项vehiclelength解析完成，放入到vehicleType中的vehicleLengthList中
        if (name.equals("vehiclelength")) {
            // Appends to whichever vehicleType was opened most recently.
            vehicleType.vehicleLengths.add(vehicleLength);
        } else if (name.equals("vehicletype")) {
            // 一项车型品牌解析完成，放入到vehicleTypeList中
            vehicleTypeList.add(vehicleType);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }
}
