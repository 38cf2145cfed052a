package app.xml

/**
 * Thrown when an XML document can't be parsed.
 */
class XmlParseException(message: String?) : Exception(message)
