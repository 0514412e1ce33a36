/*
 * SAX handler that turns each goodstype element into a GoodsType and collects them in document
 * order. startElement builds the object from the name and code attributes, and endElement appends
 * that same object. Read getDataList after parsing ends, since the list grows only as elements
 * close.
 */
package com.ralrito.driver.view.wheel;

import com.ralrito.driver.entity.GoodsType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析货物种类数据(assets/goodstype_data.xml): 每个 goodstype 有 name 和 code 两个属性。
 */
public class XmlParserGoodsHandler extends DefaultHandler {

    private List<GoodsType> goodsTypeList = new ArrayList<>();
    /**
     * Holds the element being parsed between its start and end events.
     */
    GoodsType goodsType = new GoodsType();

    public List<GoodsType> getDataList() {
        return goodsTypeList;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        // Matching uses the qualified-name argument, so a prefixed element name would not match; a
        // missing attribute leaves its field null.
        if (name.equals("goodstype")) {
            // 初始化货物种类对象
            goodsType = new GoodsType();
            goodsType.name = attributes.getValue("name");
            goodsType.code = attributes.getValue("code");
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // 一项货物种类解析完成，放入goodsTypeList
        if (name.equals("goodstype")) {
            goodsTypeList.add(goodsType);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
    }
}
