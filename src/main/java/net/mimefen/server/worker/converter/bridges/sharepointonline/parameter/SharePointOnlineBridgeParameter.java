package net.mimefen.server.worker.converter.bridges.sharepointonline.parameter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Outer container for bridge parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SharePointOnlineBridgeParameter {

}
