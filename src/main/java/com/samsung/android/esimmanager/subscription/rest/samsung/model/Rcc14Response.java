/*
 * Maps a wap-provisioningdoc XML document into a tree through Simple XML annotations. The root
 * holds characteristic elements, each with a type attribute, its parm name/value pairs and further
 * nested characteristics. strict = false lets the parser skip unknown elements and attributes
 * instead of failing.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "wap-provisioningdoc", strict = false)
public class Rcc14Response {

    @Root(name = "characteristic", strict = false)
    public static class Characteristic {

        @Attribute(name = "type")
        private String type;

        /**
         * Marked required = false, so a characteristic with no parm children can leave this list
         * null; code that walks the tree should check before iterating.
         */
        @ElementList(inline = true, required = false)
        private List<Parm> parms;

        @ElementList(inline = true, required = false)
        private List<Characteristic> characteristics;

        public String getType() {
            return type;
        }

        public List<Parm> getParms() {
            return parms;
        }

        public List<Characteristic> getCharacteristics() {
            return characteristics;
        }
    }
    @Root(name = "parm", strict = false)
    public static class Parm {
        /**
         * The no-argument constructor lets the XML deserializer create an instance before it fills
         * the attributes.
         */
        public Parm() {
        }

        public Parm(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Attribute(name = "name")
        public String name;

        @Attribute(name = "value")
        public String value;


        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    @ElementList(inline = true, required = false)
    private List<Characteristic> characteristics;

    public List<Characteristic> getCharacteristics() {
        return characteristics;
    }
}
