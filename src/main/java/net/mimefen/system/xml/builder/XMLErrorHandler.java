package net.mimefen.system.xml.builder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler for XML parsers: warnings are logged, errors and fatal errors end the parsing with their
 * exception (the default handler only reports errors).
 */
public class XMLErrorHandler implements ErrorHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(XMLErrorHandler.class);

    @Override
    public void warning(SAXParseException exception) {
        LOGGER.debug("XML warning in line {}, column {}: {}", exception.getLineNumber(), exception.getColumnNumber(),
                exception.getMessage());
    }

    @Override
    public void error(SAXParseException exception) throws SAXException {
        throw exception;
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }
}
