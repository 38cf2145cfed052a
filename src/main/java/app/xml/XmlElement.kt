/*
 * One node of the parsed tree; localName stays out of equals and hashCode.
 */
package app.xml

data class XmlElement(
    val name: String,
    val attributes: Set<XmlAttribute>,
    val content: String,
    val children: List<XmlElement>,
) {
    private val localName = name.split(":").last()
}
