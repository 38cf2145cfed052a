/*
 * create builds a new DOM-backed parser on each call.
 */
package app.xml

/**
 * Parses an XML document into its root element.
 */
interface XmlParser {
    fun parse(xml: String): XmlElement

    companion object {
        fun create(): XmlParser = XmlDomParser()
    }
}
