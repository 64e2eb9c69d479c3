/*
 * Parses an XML stream with a new SAX parser on each call and feeds events to an XmlHandler built
 * around the caller's callback. Any failure while building the parser or while parsing is shown as
 * a toast and returns false. True means the whole stream was parsed. The single instance is
 * created eagerly when the class loads.
 */
package com.bribevex.app.xml.parse;

import android.app.Activity;
import android.content.Context;

import com.bribevex.app.effect.anim.core.ParseCallback;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class XmlConfigParser {
	private static XmlConfigParser instance = new XmlConfigParser();

	public static synchronized XmlConfigParser getInstance() {
		return instance;
	}

	/**
	 * Returns false on any exception, including runtime ones raised during parsing.
	 */
	public final boolean parseStream(InputStream stream,
			ParseCallback callback, Context context) {

		try {
			SAXParser parser = SAXParserFactory.newInstance()
					.newSAXParser();
			try {
				// keep external entities from being resolved
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// the reader does not support these features
			}
			XmlHandler handler = new XmlHandler(callback);
			parser.parse(stream, handler);
		} catch (ParserConfigurationException e) {
			showErrorToast(e.toString(), context);
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			showErrorToast(e.toString(), context);
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			showErrorToast(e.toString(), context);
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			showErrorToast(e.toString(), context);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private void showErrorToast(String message, Context context) {
		// The context must be an Activity; otherwise the cast fails, the error is only printed and
		// no toast appears.
		try {
			((Activity) context).runOnUiThread(new ToastRunnable(this, context, message));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
