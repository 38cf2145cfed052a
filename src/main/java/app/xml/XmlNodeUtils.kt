/*
 * Reads a DOM node for XmlDomParser: its attributes as a set, its trimmed text, and its child
 * nodes. getText and getChildNodes share one filter that drops whitespace-only text nodes, so
 * indentation between elements never counts as text or as a child.
 */
package app.xml

import org.w3c.dom.Node

object XmlNodeUtils {
    fun getAttributes(node: Node): Set<XmlAttribute> {
        return if (!node.hasAttributes()) {
            emptySet()
        } else {
            mutableSetOf<XmlAttribute>().apply {
                repeat(node.attributes.length) { i ->
                    val key = node.attributes.item(i).nodeName
                    val value = node.attributes.item(i).nodeValue

                    add(
                        XmlAttribute(key, value),
                    )
                }
            }
        }
    }

    fun getText(node: Node): String {
        val firstNode = node.filterChildNodes().firstOrNull() ?: return ""

        // Text comes back only when the first kept child is text or CDATA. textContent then joins
        // all descendant text, so <a> hi <b>x</b></a> gives "hi x".
        return if (firstNode.nodeType == Node.TEXT_NODE || firstNode.nodeType == Node.CDATA_SECTION_NODE) {
            node.textContent.trim()
        } else {
            ""
        }
    }

    fun getChildNodes(node: Node): List<Node> {
        return node.filterChildNodes()
    }

    private fun Node.filterChildNodes(): List<Node> {
        val nodeList = mutableListOf<Node>()
        repeat(this.childNodes.length) {
            val currentItem = this.childNodes.item(it)

            // Null or blank text nodes are skipped; every other node type is kept.
            val nodeCondition =
                currentItem.nodeType == Node.TEXT_NODE &&
                    (currentItem.nodeValue == null || currentItem.nodeValue.isBlank())
            if (nodeCondition) {
                return@repeat
            }
            nodeList.add(currentItem)
        }
        return nodeList
    }
}
