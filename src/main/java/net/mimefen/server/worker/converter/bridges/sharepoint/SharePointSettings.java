/*
 * Reads the SharePoint bridge section of the configuration into an enabled flag, a converter URL
 * and credentials. With no bridges section or no SharePoint block, the defaults remain: disabled,
 * no URL, and an empty user name and password. The URL is parsed only when the bridge is enabled,
 * so a disabled bridge leaves getConverterURL returning null. An enabled bridge with an empty URL
 * makes the constructor throw MalformedURLException.
 */
package net.mimefen.server.worker.converter.bridges.sharepoint;

import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;

import net.mimefen.server.worker.converter.bridges.BridgeSettings;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.SharePointBridgeType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharePointSettings implements BridgeSettings {

	private boolean enabled = false;

	private boolean isAvailable = false;

	private URL converterURL = null;

	private String converterUserName = "";

	private String converterPassword = "";

	public SharePointSettings() {
	}

	public SharePointSettings(@Nullable ApplicationType.Bridges bridges) throws MalformedURLException {
		if (bridges != null) {
			if (bridges.isSetSharePoint()) {
				load(bridges.getSharePoint());
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isAvailable() {
		return isAvailable;
	}

	@Override
	public void setAvailable(boolean available) {
		this.isAvailable = available;
	}

	@Nullable
	public URL getConverterURL() {
		return converterURL;
	}

	@NotNull
	public PasswordAuthentication getPasswordAuthentication() {
		// A new PasswordAuthentication is built on each call from the stored user name and
		// password.
		return new PasswordAuthentication(converterUserName, converterPassword.toCharArray());
	}

	private void load(@NotNull SharePointBridgeType sharePointBridgeType) throws MalformedURLException {
		enabled = sharePointBridgeType.isEnabled();
		converterUserName = sharePointBridgeType.getUsername();
		converterPassword = sharePointBridgeType.getPassword();

		if (enabled) {
			String url = sharePointBridgeType.getUrl();
			if (url.isEmpty()) {
				throw new MalformedURLException("URL is empty");
			}
			converterURL = new URL(url);
		}
	}
}
