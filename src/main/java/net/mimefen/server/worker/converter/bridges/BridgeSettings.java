package net.mimefen.server.worker.converter.bridges;

/**
 * Common state of a bridge: configured use, and availability as reported after its external
 * modules were tested.
 */
public interface BridgeSettings {
	/*
	 * If the bridge should be used
	 */
	boolean isEnabled();

	/*
	 * If all external modules for the bridge are available
	 */
	boolean isAvailable();

	/*
	 * Announcement by external manager when modules have been tested
	 */
	void setAvailable(boolean available);
}
