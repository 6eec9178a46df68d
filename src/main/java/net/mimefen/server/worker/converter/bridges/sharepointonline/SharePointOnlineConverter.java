package net.mimefen.server.worker.converter.bridges.sharepointonline;

import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ClientCredentialParameters;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.microsoft.aad.msal4j.IAuthenticationResult;

import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.FileTypeEntry;
import net.mimefen.server.worker.converter.bridges.sharepointonline.data.SiteDocument;
import net.mimefen.server.worker.converter.bridges.sharepointonline.data.SiteEntry;
import net.mimefen.server.worker.converter.bridges.sharepointonline.data.Sites;
import net.mimefen.server.worker.converter.http.HTTPHelper;
import net.mimefen.server.worker.converter.http.HTTPMsalClient;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.server.worker.converter.http.HTTPResponse;
import net.mimefen.server.worker.converter.http.request.HTTPDeleteRequest;
import net.mimefen.server.worker.converter.http.request.HTTPGetRequest;
import net.mimefen.server.worker.converter.http.request.HTTPPutRequest;
import net.mimefen.system.file.FileHelper;

import org.apache.commons.io.FileUtils;
import org.apache.hc.core5.http.ContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Office document conversion via SharePoint Online and Microsoft Graph
 *
 */
public class SharePointOnlineConverter {

	/**
	 * URL to login to Microsoft Azure portal
	 */
	private final String oauthUrl;
	/**
	 * Microsoft Graph sites endpoint
	 */
	public static final String PATH_SITES = "https://graph.microsoft.com/v1.0/sites/";
	
	/**
	 * MSAL client application used to acquire access tokens
	 */
	private final  ConfidentialClientApplication confidentialClientApplication;
	
	/**
	 * SharePoint Online settings
	 */
	private final SharePointOnlineSettings sharePointOnlineSettings;
	/**
	 * HTTPOptions copied from constructor
	 */
	private final HTTPOptions httpOptions;
	/**
	 * HTTP client to be used with the MSAL library
	 */
	private final HTTPMsalClient httpMsalClient;

	/**
	 * HTTP response of last operation
	 */
	@Nullable
	private HTTPResponse httpResponse;

	/**
	 * Microsoft Graph object representing one document within SharePoint site
	 */
	@Nullable
	private SiteDocument siteDocument;

	/**
	 * Site information to read from SharePoint Online
	 */
	@Nullable
	private SiteEntry siteEntry;
	
	/**
	 * Constructor
	 * 
	 * @param sharePointOnlineSettings To work with
	 * @param httpOptions              HTTPOptions to apply
	 * @throws ResultException for MimeFen API if request fails or cannot be completed
	 */
	public SharePointOnlineConverter(@NotNull SharePointOnlineSettings sharePointOnlineSettings, @NotNull HTTPOptions httpOptions) throws ResultException {
		// Order matters. httpOptions is copied and its timeouts zeroed before the MSAL client
		// wraps it, and oauthUrl must be set before the builder reads it.
		this.sharePointOnlineSettings = sharePointOnlineSettings;
		// Works on a copy, so the headers and timeouts changed here do not leak into the caller's
		// options.
		this.httpOptions = HTTPOptions.createInstance(httpOptions);
		this.oauthUrl = "https://login.microsoftonline.com/" + sharePointOnlineSettings.getTenantId() + "/oauth2/token";
		buildHttpOptions();
		this.httpMsalClient = new HTTPMsalClient(this.httpOptions);
		confidentialClientApplication = getConfidentialClientApplication(sharePointOnlineSettings); 
	}

	@NotNull
	private ConfidentialClientApplication getConfidentialClientApplication(SharePointOnlineSettings sharePointOnlineSettings) throws ResultException {
		try {
			final ConfidentialClientApplication.Builder builder = ConfidentialClientApplication.builder(sharePointOnlineSettings.getApplicationId(),
												 ClientCredentialFactory.createFromSecret(sharePointOnlineSettings.getClientSecret()))
							 .authority(oauthUrl)
							 .httpClient(httpMsalClient);
			// A proxy is applied only when one is configured and createProxy returns one for the
			// token URL.
			if (httpOptions.getProxyConfiguration().hasProxies()) {
				final Proxy proxy = httpOptions.getProxyConfiguration().createProxy(URI.create(oauthUrl));
				if (proxy != null) {
					builder.proxy(proxy);
				}
			}
			return builder.build();
		}
		catch (IllegalArgumentException | MalformedURLException ex) {
			// Bad settings such as an empty application ID or an invalid authority URL become a
			// parameter error.
			throw new ResultException(Result.build(Error.CONVERTER_SHAREPOINT_ONLINE_PARAMETER_ERROR, ex).addParameter(ex.getMessage()));
		}
	}

	/**
	 * Fetch OAUTH2 bearer token with set credentials
	 *
	 * @return IAuthenticationResult encapsulating Bearer token
	 */
	private Future<IAuthenticationResult> fetchBearerToken() {
		// The .default scope asks for every application permission granted to the app, as
		// client-credential flows require.
		final Set<String> scopes = new HashSet<>();
		scopes.add("https://graph.microsoft.com/.default");
		final ClientCredentialParameters ccParameters = ClientCredentialParameters.builder(scopes).build();
		return confidentialClientApplication.acquireToken(ccParameters);
	}

	/**
	 * Modified with or without proxy required HTTPOptions to support Microsoft
	 * OAuth2 servers
	 */
	private void buildHttpOptions() {
		// disable connect and response timeouts
		httpOptions.setConnectTimeout(0);
		// Zero disables both timeouts, so a slow conversion can block indefinitely.
		httpOptions.setResponseTimeout(0);
	}

	/**
	 * Receive JSON contents if applicable
	 *
	 * @param httpResponse  HTTPResponse to parse
	 * @param responseClass the class object to parse to
	 * @param <T>           represents any object to parse to.
	 * @return extracted object or null
	 * @throws ResultException to be passed by lambda
	 */
	@Nullable
	private <T> T extractResponseContent(@NotNull HTTPResponse httpResponse, @Nullable Class<T> responseClass)
			throws ResultException {
		// Kept even on failure, so getHttpResponse exposes the failed response afterwards.
		this.httpResponse = httpResponse;
		if (this.httpResponse.getStatus().getFamily().equals(Response.Status.Family.SUCCESSFUL)) {
			if (responseClass == null) {
				// request has no data return (HTTP status code has already be checked)
				return null;
			}
			return this.httpResponse.getPayload(responseClass);
		} else {
			throw new ResultException(this.httpResponse.buildResult(Error.CONVERTER_SHAREPOINT_ONLINE_ACCESS_ERROR));
		}
	}

	/**
	 * @return get last HTTP response object
	 */
	@Nullable
	public HTTPResponse getHttpResponse() {
		return httpResponse;
	}

	/**
	 * Get last parsed SiteDocument
	 * 
	 * @return SiteDocument or null if not yet assigned
	 */
	@Nullable
	public SiteDocument getSiteDocument() {
		return this.siteDocument;
	}

	/**
	 * @return Last SiteEntry read or null if none set
	 */
	@Nullable
	public SiteEntry getSiteEntry() { return siteEntry; }
	
	/**
	 * Apply Microsft Graph Bearer token on HTTPOptions
	 *
	 * @param httpOptions HTTPOptions to append the header to
	 * @throws ResultException for MimeFen API if request fails or cannot be
	 *                         completed
	 */
	private void applyBearerToken(@NotNull HTTPOptions httpOptions) throws ResultException {
		try {
			// Blocks until the token arrives. addHeader runs on the shared httpOptions before
			// every request, so headers build up across calls.
			httpOptions.addHeader("Authorization", "Bearer " + fetchBearerToken().get().accessToken());
		} catch (InterruptedException | ExecutionException ex) {
			// On failure the last response seen by the MSAL HTTP client is reported with the root
			// cause attached.
			httpResponse = httpMsalClient.getHttpResponse();
			httpResponse.setThrowable(ex.getCause());
			throw new ResultException(httpResponse.buildResult(Error.CONVERTER_SHAREPOINT_ONLINE_TOKEN_ERROR));
		}
	}
	
	/**
	 * Find output site ID by name
	 *
	 * @return Site ID as string
	 * @throws ResultException for MimeFen API if request fails or cannot be completed
	 */
	@Nullable
	public String findSiteByName() throws ResultException {
		// Requests are built before the token is applied to the same shared options object.
		final HTTPGetRequest httpGetRequest = new HTTPGetRequest(URI.create(PATH_SITES), httpOptions);
		applyBearerToken(httpOptions);
		final Sites sites = extractResponseContent(HTTPHelper.get(httpGetRequest), Sites.class);
		if (sites != null) {
			return sites.findSiteByName(sharePointOnlineSettings.getSiteName());
		}
		return null;
	}
	
	/**
	 * Read Site Entry by name
	 *
	 * @return Last SiteEntry read or null if none set
	 * @throws ResultException for MimeFen API if request fails or cannot be completed
	 */
	@Nullable
	public SiteEntry readSiteInformation() throws ResultException {
		// An empty site ID resolves to the bare sites endpoint.
		final URI uri = URI.create(PATH_SITES + sharePointOnlineSettings.getSiteId());
		final HTTPGetRequest httpGetRequest = new HTTPGetRequest(uri, httpOptions);
		applyBearerToken(httpOptions);
		siteEntry = extractResponseContent(HTTPHelper.get(httpGetRequest), SiteEntry.class);
		return siteEntry;
	}
	
	/**
	 * Uplaod file to SharePoint Online
	 * @param requestUrl
	 * @param file
	 * @return SiteDocument
	 * @throws ResultException for MimeFen API if request fails or cannot be completed
	 */
	@Nullable
	private SiteDocument upload(String requestUrl, File file) throws ResultException {
		try {
			// These headers stay in the shared options and go out with later GET and DELETE
			// requests too.
			httpOptions.addHeader(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_OCTET_STREAM);
			httpOptions.addHeader(HttpHeaders.ACCEPT, "application/json;odata.metadata=minimal");
			applyBearerToken(httpOptions);
			// Reads the whole source file into memory.
			final byte[] fileData = FileUtils.readFileToByteArray(file);
			final HTTPPutRequest httpPutRequest = new HTTPPutRequest(URI.create(requestUrl), httpOptions, fileData);
			httpPutRequest.setMediaType(ContentType.APPLICATION_OCTET_STREAM);
			return extractResponseContent(HTTPHelper.put(httpPutRequest), SiteDocument.class);
		}
		catch (IOException ex) {
			throw new ResultException(Result.build(Error.INTERNAL_ERROR, ex));
		}
	}
	
	/**
	 * Download file from SharePoint to last http response
	 * @param requestUrl
	 * @throws ResultException for MimeFen API if request fails or cannot be completed
	 */
	private void download(String requestUrl) throws ResultException {
		final HTTPGetRequest httpGetRequest = new HTTPGetRequest(URI.create(requestUrl), httpOptions);
		applyBearerToken(httpOptions);
		// The body is not parsed; callers read the PDF bytes from httpResponse.
		extractResponseContent(HTTPHelper.get(httpGetRequest), null);
	}

	/**
	 * Delete from SharePoint: Usually called in cleanup phase
	 * @param requestUrl
	 * @throws ResultException
	 */
	private void delete(String requestUrl) throws ResultException {
		applyBearerToken(httpOptions);
		final HTTPDeleteRequest httpDeleteRequest =new HTTPDeleteRequest(URI.create(requestUrl), httpOptions);
		// The response is neither checked nor stored, so a failed delete is silent.
		HTTPHelper.delete(httpDeleteRequest);
	}
	
	/**
	 * Convert file to PDF
	 * 
	 * @param sourceFile      Source file
	 * @param fileTypeEntry   File type entry
	 * @return extracted PDF file as byte array
	 * @throws ResultException for MimeFen API if request fails or cannot be
	 *                         completed
	 */
	public byte @NotNull [] convert(@NotNull File sourceFile, @NotNull FileTypeEntry fileTypeEntry) throws ResultException {		
		final String basePath = PATH_SITES + sharePointOnlineSettings.getSiteId() + "/drive/items/";
		// A random UUID name avoids clashes between concurrent conversions. Example: "3f2a….docx".
		final String tmpFileName = FileHelper.changeFileExtension(UUID.randomUUID().toString(), fileTypeEntry.getExtension());
		final String siteFolderName = "";
		// Builds a drive path address such as "root:/<uuid>.docx:". Graph needs the closing colon
		// before "/content" is appended.
		final String item = "root:/" + siteFolderName + tmpFileName + ":";   
		try {
			siteDocument = upload(basePath + item + "/content", sourceFile);
			// The format=pdf query makes Graph return the item converted to PDF.
			download(basePath + item + "/content?format=pdf");
			// download throws on any status other than success, so this holds the PDF on success.
			return httpResponse == null ? new byte[0] : httpResponse.getPayload();
		}
		finally {
			// Runs even when the upload fails. A delete failure thrown here hides the original
			// exception.
			delete(basePath + item);
		}
	}
}
