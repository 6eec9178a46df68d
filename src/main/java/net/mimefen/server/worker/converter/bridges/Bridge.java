/*
 * Enumerates the three bridge kinds: SharePoint, Office and SharePoint Online.
 */
package net.mimefen.server.worker.converter.bridges;

public enum Bridge {
	SHAREPOINT,
	OFFICE,
	SHAREPOINT_ONLINE
}
