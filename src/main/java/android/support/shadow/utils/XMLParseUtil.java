/*
 * Wraps one DOM DocumentBuilder and one XPath object, both created in the constructor. A caller
 * parses a document through any parseDocument overload, then queries its nodes with XPath
 * expressions through the same instance. Each query method compiles its expression on every call
 * and evaluates it against the given node; the three methods differ only in the requested result
 * type.
 */
package android.support.shadow.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLParseUtil {
	private DocumentBuilder builder;
	private XPath xpath;

	public XMLParseUtil() throws ParserConfigurationException {
		this.builder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		this.xpath = XPathFactory.newInstance().newXPath();
	}

	/**
	 * The String is treated as a URI to load and parse, not as XML text.
	 */
	public Document parseDocument(String fileName) throws IOException,
			SAXException {
		return builder.parse(fileName);
	}

	public Document parseDocument(File file) throws IOException, SAXException {
		return builder.parse(file);
	}

	public Document parseDocument(InputStream in) throws IOException,
			SAXException {
		return builder.parse(in);
	}

	public NodeList selectNodes(Node node, String expression)
			throws XPathExpressionException {
		XPathExpression xpathExpression = xpath.compile(expression);
		return (NodeList) xpathExpression.evaluate(node,
				XPathConstants.NODESET);
	}

	/**
	 * Returns the first matching node in document order, or null if none match.
	 */
	public Node selectSingleNode(Node node, String expression)
			throws XPathExpressionException {
		XPathExpression xpathExpression = xpath.compile(expression);
		return (Node) xpathExpression.evaluate(node, XPathConstants.NODE);
	}

	/**
	 * Gives the XPath string value of the result; when nothing matches this is the empty string,
	 * not null.
	 */
	public String getNodeStringValue(Node node, String expression)
			throws XPathExpressionException {
		XPathExpression xpathExpression = xpath.compile(expression);
		return (String) xpathExpression
				.evaluate(node, XPathConstants.STRING);
	}
}
