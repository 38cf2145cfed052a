/*
 * Holds one attribute's name and value; localName is not part of equality.
 */
package app.xml

data class XmlAttribute(val name: String, val value: String) {
    private val localName = name.split(":").last()
}
