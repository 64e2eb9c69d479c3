/*
 * Relays SAX events to a ContentHandler picked once at construction, passing each overridden event
 * on with unchanged arguments, or dropping it when there is no target. Events not overridden, such
 * as ignorableWhitespace or processing instructions, keep DefaultHandler's empty bodies and never
 * reach the target. DefaultHandler's fatalError still rethrows, so a malformed document stops the
 * parse.
 */
package com.bribevex.app.xml.parse;

import com.bribevex.app.effect.anim.core.ParseCallback;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of XmlConfigParser: forwards the document's events to the callback when the
 * callback is itself a SAX ContentHandler; otherwise the document is only checked for
 * well-formedness.
 */
final class XmlHandler extends DefaultHandler {
    private final ContentHandler target;

    XmlHandler(ParseCallback callback) {
        // A null callback also fails instanceof, which leaves target null.
        this.target = callback instanceof ContentHandler ? (ContentHandler) callback : null;
    }

    @Override
    public void startDocument() throws SAXException {
        if (target != null) {
            target.startDocument();
        }
    }

    @Override
    public void endDocument() throws SAXException {
        if (target != null) {
            target.endDocument();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (target != null) {
            target.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (target != null) {
            target.endElement(uri, localName, qName);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // A parser may split one text run over several calls; each chunk is passed on as it is.
        if (target != null) {
            target.characters(ch, start, length);
        }
    }
}
