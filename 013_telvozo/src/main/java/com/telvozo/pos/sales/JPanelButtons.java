/*
 * Reads the XML resource once, in the constructor, with a SAX handler that stores property
 * elements in a Properties table and event elements in a key-to-code map; the getters only look
 * these up afterwards. A missing, empty or unreadable resource leaves both empty, so getProperty
 * returns null or the default and getEvent returns null.
 */
package com.telvozo.pos.sales;

import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The settings of a sales panel, read from its XML resource (e.g. "Ticket.Buttons"):
 * {@code <property name="deliverymodes" value="..."/>} gives a property and
 * {@code <event key="ticket.change" code="Ticket.Change"/>} names the script resource run on an
 * event.
 */
public class JPanelButtons extends JPanel {

    private final Properties props = new Properties();
    private final Map<String, String> events = new HashMap<>();

    public JPanelButtons(DataLogicSystem dlSystem, String sConfigKey) {
        String sConfig = dlSystem.getResourceAsXML(sConfigKey);
        if (sConfig != null && !sConfig.trim().isEmpty()) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // A DOCTYPE declaration makes the parse fail with a SAXException, which is logged
                // and leaves no settings.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                factory.newSAXParser().parse(new InputSource(new StringReader(sConfig)), new ConfigurationHandler());
            } catch (ParserConfigurationException | SAXException | IOException ex) {
                // Logged, not thrown, so the panel is still built; elements read before the error
                // stay stored.
                LogToFile.log("severe", "Resource " + sConfigKey + " cannot be read", ex);
            }
        }
    }

    private class ConfigurationHandler extends DefaultHandler {

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Matched by qName; a property without name is ignored, one without value is stored as
            // empty, and a repeated name keeps the last value.
            if ("property".equals(qName) && attributes.getValue("name") != null) {
                String value = attributes.getValue("value");
                props.setProperty(attributes.getValue("name"), value == null ? "" : value);
            } else if ("event".equals(qName) && attributes.getValue("key") != null) {
                // An event without code maps its key to null, which getEvent cannot tell from an
                // absent event.
                events.put(attributes.getValue("key"), attributes.getValue("code"));
            }
        }
    }

    public String getProperty(String sKey) {
        return props.getProperty(sKey);
    }

    public String getProperty(String sKey, String sDefault) {
        return props.getProperty(sKey, sDefault);
    }

    /** The script resource run on the event, or null when the event has none. */
    public String getEvent(String key) {
        return events.get(key);
    }
}
