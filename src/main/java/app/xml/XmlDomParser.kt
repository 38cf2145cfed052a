/*
 * Parses an XML string into a tree of XmlElement values with the JDK DOM parser, ignoring
 * comments. parse configures the builder and turns any parse failure into XmlParseException. It
 * then hands the document's first child to parseChildNode, which recurses through XmlNodeUtils to
 * collect attributes, trimmed text and child elements.
 */
package app.xml

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Node
import org.xml.sax.InputSource

class XmlDomParser : XmlParser {
    override fun parse(xml: String): XmlElement {
        // Whitespace-only input is rejected before it reaches the DOM parser.
        if (xml.isBlank()) {
            throw XmlParseException("Xml document is empty")
        }

        val dbFactory = DocumentBuilderFactory.newInstance().apply {
            isIgnoringComments = true
            // External entities stay unresolved; parsers lacking these features keep their defaults
            runCatching { setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        }
        val documentBuilder = dbFactory.newDocumentBuilder()

        // Any parse failure is rethrown as XmlParseException with only the original message.
        val doc = runCatching {
            documentBuilder.parse(InputSource(StringReader(xml)))
        }.onFailure {
            throw XmlParseException(it.message)
        }.getOrThrow()

        // Only the document's first child becomes the returned root.
        return parseChildNode(doc.firstChild)
    }

    private fun parseChildNode(node: Node): XmlElement {
        val attributes = XmlNodeUtils.getAttributes(node)

        val content = XmlNodeUtils.getText(node)
        val children = mutableListOf<XmlElement>()

        // An element with text is treated as a leaf and its children are never parsed. For
        // example, <a>hi<b>x</b></a> gives content "hix" and no children.
        if (content == "") {
            XmlNodeUtils.getChildNodes(node).forEach { childNode ->
                children += parseChildNode(childNode)
            }
        }

        return XmlElement(node.nodeName, attributes, content, children)
    }
}
