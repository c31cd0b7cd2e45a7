package com.samsung.android.fotaagent.network;

import java.io.StringReader;

import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

/**
 * Reads one text value out of an XML body by an XPath such as "error/code".
 */
public final class Xpath {
    private Xpath() {
    }

    public static String getResult(String xml, String path) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(path, new InputSource(new StringReader(xml)));
    }
}
