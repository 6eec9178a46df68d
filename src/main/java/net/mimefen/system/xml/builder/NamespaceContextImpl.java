package net.mimefen.system.xml.builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;

/**
 * A basic implementation of the {@link NamespaceContext} interface.
 */
public class NamespaceContextImpl implements NamespaceContext {
	/**
	 * The URI of the Mimefen namespace.
	 */
	public static final String MIMEFEN_NS_URI = "http://schema.mimefen.de/1.0/form/data";
	/**
	 * The XFDF namespace prefix.
	 */
	public static final String XFDF_NS_PREFIX = "xfdf";
	/**
	 * The XFDF namespace structure URI.
	 */
	public static final String XFDF_NS_URI = "http://ns.adobe.com/xfdf/";
	/**
	 * The XPath expression for the list of a XFDF fields list.
	 */
	public static final String XFDF_FIELD_XPATH = "/xfdf:xfdf/xfdf:fields/xfdf:field";
	/**
	 * The XPath expression for a list of XFDF Fields.
	 */
	public static final String XFDF_FIELDS_XPATH = "/xfdf:xfdf/xfdf:fields";
	/**
	 * The XFDF transition namespace URI.
	 */
	public static final String XFDF_TRANSITION_NS_URI = "http://ns.adobe.com/xfdf-transition/";
	/**
	 * The URI of the XFA namespace.
	 */
	public static final String XFA_NS_URI = "http://www.xfa.org/schema/xfa-data/1.0/";
	/**
	 * The prefix of the XFA namespace.
	 */
	public static final String XFA_NS_PREFIX = "xfa";
	/**
	 * The URI of the XDP namespace.
	 */
	public static final String XDP_NS_URI = "http://ns.adobe.com/xdp/";
	/**
	 * The XFA template namespace prefix.
	 */
	public static final String XFA_TEMPLATE_NS_PREFIX = "xfa-template";
	/**
	 * The URI of the XFA template namespace (version 2.5).
	 */
	public static final String XFA_TEMPLATE_25_NS_URI = "http://www.xfa.org/schema/xfa-template/2.5/";
	/**
	 * The URI of the XFA template namespace (version 2.8).
	 */
	public static final String XFA_TEMPLATE_28_NS_URI = "http://www.xfa.org/schema/xfa-template/2.8/";
	/**
	 * The XDP namespace prefix.
	 */
	public static final String XDP_NS_PREFIX = "xdp";
	/**
	 * Mimefen namespace prefix.
	 */
	public static final String MIMEFEN_NS_PREFIX = "form";
	/**
	 * A XFDF data field.
	 */
	public static final String XFDF_ELEMENT_FIELD = "field";
	/**
	 * The "original" attribute of a XFDF field.
	 */
	public static final String XFDF_ATTRIBUTE_ORIGINAL = "original";
	/**
	 * A name of a XFDF field.
	 */
	public static final String XFDF_ATTRIBUTE_NAME = "name";
	/**
	 * A value attribute of a XFDF field.
	 */
	public static final String XFDF_ATTRIBUTE_VALUE = "value";
	/**
	 * A value richtext attribute of a XFDF field.
	 */
	public static final String XFDF_ATTRIBUTE_VALUE_RICH_TEXT = "value-richtext";
	/**
	 * A contentType attribute.
	 */
	public static final String CONTENT_TYPE_ATTRIBUTE_NAME = "contentType";
	/**
	 * The XPath expression for the document data of Mimefen XML.
	 */
	public static final String MIMEFEN_DOCUMENT_DATA_XPATH = "/form:document/form:datasets/form:data";
	/**
	 * The XPath expression for the XFA data part.
	 */
	public static final String XDP_DATA_XPATH = "/xdp:xdp/xfa:datasets/xfa:data";
	/**
	 * The XPath expression for the xdp template.
	 */
	public static final String XFA_TEMPLATE_XPATH = "/xdp:xdp/*[local-name()='template']";
	/**
	 * The XPath expression for the data tree (xfa) in the XDP.
	 */
	public static final String XDP_DATASETS_XPATH = "/xdp:xdp/xfa:datasets";
	/**
	 * A optional Element.
	 */
	@Nullable
	private Element element = null;
	/**
	 * A Map which associates prefixes to namespace URIs.
	 */
	private final Map<String, String> prefixToNsUriMap = new HashMap<>();
	/**
	 * A Map which associates namespace URIs to prefixes.
	 */
	private final Map<String, Set<String>> nsUriToPrefixesMap = new HashMap<>();

	/**
	 * Fetches a new {@link NamespaceContextImpl} prefilled with common namespaces.
	 *
	 * @return a new instance with common namespaces prefilled.
	 *
	 * @see #XDP_NS_URI
	 * @see #XFA_NS_URI
	 * @see #XFDF_TRANSITION_NS_URI
	 * @see #MIMEFEN_NS_URI
	 */
	@NotNull
	public static NamespaceContextImpl newInstance() {
		// These prefixes are the ones the XPath constants of this class use, such as xdp, xfa and
		// form, so those expressions resolve with this context.
		NamespaceContextImpl namespaceContext = new NamespaceContextImpl();
		namespaceContext.addNamespace(XDP_NS_PREFIX, XDP_NS_URI);
		namespaceContext.addNamespace(XFA_NS_PREFIX, XFA_NS_URI);
		namespaceContext.addNamespace(XFDF_NS_PREFIX, XFDF_TRANSITION_NS_URI);
		namespaceContext.addNamespace(MIMEFEN_NS_PREFIX, MIMEFEN_NS_URI);

		return namespaceContext;
	}

	/**
	 * The default constructor.
	 */
	public NamespaceContextImpl() {
		// empty
	}

	/**
	 * Creates a new {@link NamespaceContextImpl} with an optional element.
	 *
	 * @param element An element which will be used from within the namespace context.
	 */
	NamespaceContextImpl(@Nullable Element element) {
		// The element serves as a fallback for prefixes and URIs that were not added through
		// addNamespace.
		this.element = element;
	}

	/**
	 * Adds or overrides a namespace to this context.
	 *
	 * @param prefix Prefix of the namespace.
	 * @param namespaceURI Namespace URI.
	 */
	public void addNamespace(@NotNull String prefix, @NotNull String namespaceURI) {
		// A later call with the same prefix replaces the URI this prefix resolves to.
		this.prefixToNsUriMap.put(prefix, namespaceURI);

		// Creating the set first guarantees the get below never returns null, so a URI shared by
		// several prefixes collects all of them in one set.
		this.nsUriToPrefixesMap.computeIfAbsent(namespaceURI, k -> new HashSet<>());

		this.nsUriToPrefixesMap.get(namespaceURI).add(prefix);
	}

	/**
	 * Get the uri for a given prefix.
	 *
	 * @param prefix The prefix.
	 * @return the namespace uri.
	 */
	@Nullable
	@Override
	public String getNamespaceURI(@Nullable String prefix) {
		// A prefix that was never registered, including null, yields null here, and then the
		// element lookup, if there is an element, decides the result.
		String namespaceURI = this.prefixToNsUriMap.get(prefix);
		// Prefixes registered with addNamespace take precedence; the element's in-scope
		// declarations are consulted only when the map has no entry for the prefix.
		if (namespaceURI == null && this.element != null) {
			// DOM lookupNamespaceURI expects null, not an empty string, for the default namespace,
			// so an empty prefix is turned into null before the element is asked.
			if (prefix != null && prefix.length() == 0) {
				prefix = null;
			}
			namespaceURI = this.element.lookupNamespaceURI(prefix);
		}
		return namespaceURI;
	}

	/**
	 * Get the prefix for a given namespace uri.
	 *
	 * @param namespaceURI The namespace uri.
	 * @return the namespace prefix.
	 */
	@Nullable
	@Override
	public String getPrefix(@Nullable String namespaceURI) {
		Set<String> prefixes = this.nsUriToPrefixesMap.get(namespaceURI);
		if (prefixes != null && prefixes.size() > 0) {
			// The prefixes live in a HashSet, so when several prefixes share this URI, which one
			// is returned is not defined and may differ between runs.
			return prefixes.iterator().next();
		} else if (this.element != null) {
			// Reached only when no prefix was registered for the URI; the element's own
			// declarations then decide the answer, and null means none is in scope.
			return this.element.lookupPrefix(namespaceURI);
		}

		return null;
	}

	/**
	 * Get all prefixes for a given namespace uri.
	 *
	 * @param namespaceURI The namespace uri.
	 * @return an iterator over the namespace prefixes.
	 */
	@NotNull
	@Override
	public Iterator<String> getPrefixes(@Nullable String namespaceURI) {
		List<String> prefixes = new ArrayList<>();
		for (Map.Entry<String, Set<String>> entry : this.nsUriToPrefixesMap.entrySet()) {
			// Keys come from addNamespace and are never null, so a null namespaceURI matches no
			// entry and only the element lookup can contribute.
			if (entry.getKey().equals(namespaceURI)) {
				prefixes.addAll(entry.getValue());
			}
		}
		if (this.element != null) {
			// The element's prefix is appended after the registered ones, so registered prefixes
			// come first in the iteration.
			String prefix = this.element.lookupPrefix(namespaceURI);
			if (prefix != null) {
				prefixes.add(prefix);
			}
		}

		// The iterator runs over a fresh list, so later addNamespace calls do not affect an
		// iteration already handed out.
		return prefixes.iterator();
	}
}
