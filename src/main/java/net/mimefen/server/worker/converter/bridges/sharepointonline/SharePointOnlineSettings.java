package net.mimefen.server.worker.converter.bridges.sharepointonline;

import net.mimefen.server.worker.converter.bridges.BridgeSettings;
import net.mimefen.server.worker.converter.bridges.sharepointonline.config.SharePointOnlineBridge;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Container for holding settings related to the SharePoint Online bridge
 * 
 *
 */
public class SharePointOnlineSettings implements BridgeSettings {
	/**
	 * Is SharePoint Online conversion bridge enabled?
	 */
	private boolean enabled = false;
	
	/**
	 * Is this integration available?
	 */
	private boolean isAvailable = false;

	/**
	 * Microsoft Graph Tenant ID
	 */
	private String tenant = "";
	/**
	 * Microsoft Graph API KEY 
	 */
	private String apiKey = "";
	/**
	 * Microsoft Graph SECRET 
	 */
	private String secret = "";
	/**
	 * Name of Site
	 */
	private String siteName = "";
	/**
	 * Site ID of chosen Site 
	 */
	private String siteId = "";
	
	/**
	 * Empty initializer.
	 */
	public SharePointOnlineSettings() {
		/* must be empty */
	}

	/**
	 * Initialize settings from JAXB data model
	 * 
	 * @param sharePointOnlineBridge JAXB data model
	 */
	public SharePointOnlineSettings(@Nullable SharePointOnlineBridge sharePointOnlineBridge) {
		// With null, every string stays empty and the bridge stays disabled.
		if (sharePointOnlineBridge != null) {
			load(sharePointOnlineBridge);
		}
	}

	/**
	 * Assigns the values from the given JAXB XML data model
	 * 
	 * @param sharePointOnlineBridge JAXB data model
	 */
	private void load(@NotNull SharePointOnlineBridge sharePointOnlineBridge) {
		// Credentials and the site name are replaced only when their sections are set; otherwise
		// the empty defaults remain.
		this.enabled = sharePointOnlineBridge.isEnabled();
		if (sharePointOnlineBridge.isSetApp()) {
			this.tenant = sharePointOnlineBridge.getApp().getTenantId();
			this.apiKey = sharePointOnlineBridge.getApp().getApplicationId();
			this.secret = sharePointOnlineBridge.getApp().getClientSecret();
		}
		if (sharePointOnlineBridge.isSetSite()) {
			// siteId is never loaded from configuration; it must be set through setSiteId.
			this.siteName = sharePointOnlineBridge.getSite().getSiteName();
		}
	}

	/**
	 * @return Used Microsoft Graph API KEY to identify the application ID
	 */
	@NotNull
	public String getApplicationId() {
		return apiKey;
	}

	/**
	 * @return Microsoft Graph Api key secret
	 */
	@NotNull
	public String getClientSecret() {
		return secret;
	}

	/**
	 * @return Microsoft Graph Tenant ID to connect to
	 */
	@NotNull
	public String getTenantId() {
		return tenant;
	}

	/**
	 * @return Site ID of chosen Site 
	 */
	@NotNull
	public String getSiteId() {
		return siteId;
	}

	/**
	 * Site ID to set; empty values are ignored.
	 * 
	 * @param siteId Site ID of chosen Site
	 */
	public void setSiteId(@Nullable String siteId) {
		// Null or empty input leaves the previous ID unchanged, so an ID cannot be cleared.
		if (!StringUtils.isEmpty(siteId)) {
			this.siteId = siteId;
		}
	}
	
	/**
	 * @return Name of Site
	 */
	@NotNull
	public String getSiteName() {
		return siteName;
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
}
