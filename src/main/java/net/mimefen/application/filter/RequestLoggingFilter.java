/*
 * Logs HTTP traffic for selected API paths. When the servlet context attribute
 * requestLoggingEnabled is Boolean true and the path passes the match and exclude globs, the
 * filter builds one multi-line text block. The block describes the request, then the chain runs,
 * then the response status, headers and user are appended, and the block is written at debug
 * level. If requestLoggingPayLoad is also true, the request and response are wrapped in buffering
 * wrappers so their bodies can be appended. init must store the servlet context first; without it
 * both flags read false and every request passes through untouched.
 */
package net.mimefen.application.filter;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.annotation.WebFilter;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Set;

import net.mimefen.system.Constants;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The container sends every URL through this filter, so narrowing logging to API endpoints is done
 * in isAPIRequest, not in urlPatterns.
 */
@SuppressWarnings( {"PMD.AvoidUsingHardCodedIP", "checkstyle:hideutilityclassconstructor"} )
@WebFilter(
	filterName = "RequestLoggingFilter",
	urlPatterns = {"/*"}
)
public class RequestLoggingFilter implements Filter {

	private static final Logger LOGGER = LoggerFactory.getLogger( RequestLoggingFilter.class );
	private static final String NON_HTTP_REQ_MSG = "Not available. Non-http request.";
	private static final String NON_HTTP_RES_MSG = "Not available. Non-http response.";

	// SimpleDateFormat keeps mutable state, so this shared instance is only used inside the
	// synchronized block in getTimestamp. It prints local time with milliseconds after a comma and
	// a numeric zone offset.
	private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss,SSSZ" );

	private static final String[] MATCH_PATTERN = {"/rest/**", "/soap/**", "/Converter", "/OCR", "/Pdfa", "/Signature", "/Toolbox", "/URLConverter", "/Barcode"};
	private static final String[] EXCLUDE_PATTERN = {"/rest/admin/server/log"};
	// Request headers whose values are credentials or session tokens; they are logged by name only
	private static final Set<String> CREDENTIAL_HEADERS = Set.of( "authorization", "proxy-authorization", "cookie" );

	// Set once by init and null before that; getVariableState treats a null context as every
	// switch being off.
	private ServletContext servletContext;
	/**
	 * Stores the servlet context of the filter configuration
	 */
	@Override
	public void init( FilterConfig filterConfig ) {
		// A null config leaves the context unset, which turns logging off for all requests.
		if ( filterConfig != null ) {
			servletContext = filterConfig.getServletContext();
		}
	}


	// Reads a context attribute as an on/off switch on every request, so it can be toggled at
	// runtime. Only a Boolean counts: a missing attribute, or a String "true", gives false.
	private boolean getVariableState( String variableName ) {


		if ( servletContext == null ) {
			return false;
		}


		final Object object = servletContext.getAttribute( variableName );
		return object instanceof Boolean ? (Boolean) object : false;
	}

	// Tells the payload readers whether a body is JSON or text. For example "application/json" and
	// "text/html; charset=UTF-8" give true, while "application/pdf", an empty value or an
	// unparseable value give false.
	private boolean isPlainMediaType( String contentType ) {

		if ( StringUtils.isEmpty( contentType ) ) {
			return false;
		}

		try{
			MediaType mediaType = MediaType.valueOf(contentType);
			// The text branch accepts any subtype and any parameters, and compares the type
			// case-insensitively.
			return  (mediaType.equals(MediaType.APPLICATION_JSON_TYPE) || mediaType.getType().equalsIgnoreCase("text"));
		}catch(IllegalArgumentException ex){
			return false;
		}


	}

	// Builds a new PathMatcher on each call, using the default file system's glob syntax.
	private boolean matchesWithTemplate(String path, String template){
		return FileSystems.getDefault().getPathMatcher("glob:"+template).matches(Paths.get(path));
	}

	private boolean isAPIRequest(ServletRequest request){

		if(!(request instanceof HttpServletRequest)){
			// A non-HTTP request has no URI to test, so it is always treated as loggable and later
			// printed with placeholder texts.
			return true;
		}
		HttpServletRequest hRequest = (HttpServletRequest) request;
		// With context path "/app", the URI "/app/rest/x/" becomes "/rest/x"; trailing slashes are
		// stripped so they cannot defeat the globs.
		String path = hRequest.getRequestURI().substring(hRequest.getContextPath().length()).replaceAll("/+$", "");


		boolean isMatch = false;
		for(String pattern : MATCH_PATTERN){
			isMatch = matchesWithTemplate(path, pattern);

			// Stops at the first matching template; the order of MATCH_PATTERN does not change the
			// result.
			if(isMatch){
				break;
			}
		}

		boolean isExclude = false;
		for(String pattern : EXCLUDE_PATTERN){
			isExclude = matchesWithTemplate(path, pattern);
			if(isExclude){
				break;
			}
		}


		return isMatch && !isExclude;
	}

	/*
	 * (non-Javadoc)
	 * @see jakarta.servlet.Filter#doFilter(jakarta.servlet.ServletRequest,
	 * jakarta.servlet.ServletResponse, jakarta.servlet.FilterChain)
	 */
	@Override
	@SuppressWarnings( "PMD.CognitiveComplexity" )
	public void doFilter( ServletRequest request, ServletResponse response, FilterChain chain )
		throws IOException, ServletException {


		final boolean loggingEnabled = getVariableState( "requestLoggingEnabled" );

		boolean loggingPayload = false;

		if (loggingEnabled){
			// The payload switch is only consulted when logging itself is on.
			loggingPayload = getVariableState( "requestLoggingPayLoad" );
		}

		final boolean match  = loggingEnabled && isAPIRequest(request);

		if ( !loggingEnabled || !match){

			// Unlogged requests go on unwrapped, so this filter adds no buffering cost to them.
			chain.doFilter(request, response);

		}else{


			// Either value stays null for non-HTTP traffic, and every later HTTP-only field then
			// prints NON_HTTP_REQ_MSG or NON_HTTP_RES_MSG instead.
			HttpServletRequest hRequest = null;
			HttpServletResponse hResponse = null;

			if ( request instanceof HttpServletRequest ) {
				hRequest = ( HttpServletRequest ) request;
			}

			if ( response instanceof HttpServletResponse ) {
				hResponse = ( HttpServletResponse ) response;
			}

			// Everything is collected into one builder and logged as a single entry, so lines from
			// concurrent requests do not interleave.
			final StringBuilder stringBuilder = new StringBuilder();

			stringBuilder.append( Constants.LINE_SEPARATOR );
			Cookie[] cookies;
			Enumeration<?> headerNames;
			Enumeration<?> headerValues;
			String[] parameterValues;
			StringBuilder result;
			String content;

			//optional request payload
			CachedBodyHttpServletRequest bufferedRequest = null;

			try {

				// The body is cached only for HTTP requests with payload logging on; creating it
				// inside the try lets the finally block close it.
				bufferedRequest = loggingPayload && (hRequest != null) ? new CachedBodyHttpServletRequest( hRequest ) : null;

				// An empty body is dropped, so the original request is forwarded and no payload
				// section is written.
				if ( bufferedRequest != null && bufferedRequest.isEmpty() ) {
					bufferedRequest = null;
				}

				//optional response payload
				final BufferedResponseWrapper bufferedResponse = loggingPayload && (hResponse != null) ? new BufferedResponseWrapper( hResponse ) : null;

				//header
				logMessage( "---[HTTP request]---[Thread: " + Thread.currentThread().getName() + "]---[Start time: "
					+ getTimestamp() + "]------------", stringBuilder );

				if ( hRequest == null ) {
					logMessage( "        requestURI", NON_HTTP_REQ_MSG, stringBuilder );
					logMessage( "          authType", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "        requestURI", hRequest.getRequestURI(), stringBuilder );
					logMessage( "          authType", hRequest.getAuthType(), stringBuilder );
				}

				logMessage( " characterEncoding", request.getCharacterEncoding(), stringBuilder );
				// getContentLength returns -1 when the length is unknown, and that is logged as
				// is.
				logMessage( "     contentLength", Long.toString( request.getContentLength() ), stringBuilder );
				logMessage( "       contentType", request.getContentType(), stringBuilder );

				if ( hRequest == null ) {
					logMessage( "       contextPath", NON_HTTP_REQ_MSG, stringBuilder );
					logMessage( "            cookie", NON_HTTP_REQ_MSG, stringBuilder );
					logMessage( "            header", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "       contextPath", hRequest.getContextPath(), stringBuilder );

					cookies = hRequest.getCookies();
					if ( cookies != null ) {
						for ( final Cookie cookie : cookies ) {
							// Only cookie names are printed, for example "JSESSIONID=*****".
							logMessage( "            cookie", cookie.getName() + "=*****", stringBuilder );
						}
					}

					headerNames = hRequest.getHeaderNames();
					// A header with several values yields one line per value.
					while ( headerNames.hasMoreElements() ) {
						final String headerName = (String) headerNames.nextElement();
						headerValues = hRequest.getHeaders( headerName );
						while ( headerValues.hasMoreElements() ) {
							final String headerValue = (String) headerValues.nextElement();
							// Header names are case-insensitive in HTTP, so the name is lowercased
							// before the lookup; "Authorization: Bearer x" is logged as
							// "Authorization=*****".
							logMessage( "            header", headerName + "="
								+ (CREDENTIAL_HEADERS.contains( headerName.toLowerCase() ) ? "*****" : headerValue), stringBuilder );
						}
					}
				}

				logMessage( "            locale", request.getLocale().toString(), stringBuilder );

				if ( hRequest == null ) {
					logMessage( "            method", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "            method", hRequest.getMethod(), stringBuilder );
				}

				final Enumeration<?> parameterNames = request.getParameterNames();
				while ( parameterNames.hasMoreElements() ) {

					final String parameterName = (String) parameterNames.nextElement();
					// Multi-valued parameters are joined on one line: "?a=1&a=2" logs "a=1, 2".
					parameterValues = request.getParameterValues( parameterName );
					result = new StringBuilder( parameterName );
					result.append( '=' );

					for ( int i = 0; i < parameterValues.length; i++ ) {

						if ( i > 0 ) {
							result.append( ", " );
						}

						result.append( parameterValues[i] );

					}

					logMessage( "         parameter", result.toString(), stringBuilder );
				}

				if ( hRequest == null ) {
					logMessage( "          pathInfo", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "          pathInfo", hRequest.getPathInfo(), stringBuilder );
				}

				logMessage( "          protocol", request.getProtocol(), stringBuilder );

				if ( hRequest == null ) {
					logMessage( "       queryString", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "       queryString", hRequest.getQueryString(), stringBuilder );
				}

				logMessage( "        remoteAddr", request.getRemoteAddr(), stringBuilder );
				logMessage( "        remoteHost", request.getRemoteHost(), stringBuilder );

				if ( hRequest == null ) {
					logMessage( "        remoteUser", NON_HTTP_REQ_MSG, stringBuilder );
					logMessage( "requestedSessionId", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "        remoteUser", hRequest.getRemoteUser(), stringBuilder );
					logMessage( "requestedSessionId", hRequest.getRequestedSessionId(), stringBuilder );
				}

				logMessage( "            scheme", request.getScheme(), stringBuilder );
				logMessage( "        serverName", request.getServerName(), stringBuilder );
				logMessage( "        serverPort", Integer.toString( request.getServerPort() ), stringBuilder );

				if ( hRequest == null ) {
					logMessage( "       servletPath", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "       servletPath", hRequest.getServletPath(), stringBuilder );
				}

				logMessage( "          isSecure", Boolean.valueOf( request.isSecure() ).toString(), stringBuilder );

				//payload
				if ( bufferedRequest != null ) {
					logMessage( "---[HTTP request payload]---", stringBuilder );

					// The boolean from isPlainMediaType tells the cached request whether the
					// declared content type is JSON or text.
					logMessage( bufferedRequest.getRequestBody( isPlainMediaType( request.getContentType() ) ), stringBuilder );

				}

			//forward to the next filter. When "bufferedRequest" was created, it wraps the original request
			chain.doFilter( bufferedRequest == null ? request : bufferedRequest, bufferedResponse == null ? response : bufferedResponse );

				// Runs after the chain returns, so the status is final.
				// Response.Status.fromStatusCode returns null for codes it has no constant for,
				// which then prints as "null"; the numeric code is logged again further down.
				logMessage( "---[HTTP response]---[Status: "
					+ (hResponse == null ? "unknown" : Response.Status.fromStatusCode( hResponse.getStatus() )) + "]---[End time: " + getTimestamp() + "]------------", stringBuilder );

				if ( hRequest == null ) {
					logMessage( "          authType", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "          authType", hRequest.getAuthType(), stringBuilder );
				}

				logMessage( "       contentType", response.getContentType(), stringBuilder );

				if ( hResponse == null ) {
					logMessage( "            header", NON_HTTP_RES_MSG, stringBuilder );
				} else {
					for ( final String responseHeaderName : hResponse.getHeaderNames() ) {
						for ( final String responseHeaderValue : hResponse.getHeaders( responseHeaderName ) ) {
							// Each response header value gets its own line, and values are not
							// masked here.
							logMessage( "            header", responseHeaderName + "=" + responseHeaderValue, stringBuilder );
						}
					}
				}

				if ( hRequest == null ) {
					logMessage( "        remoteUser", NON_HTTP_REQ_MSG, stringBuilder );
				} else {
					logMessage( "        remoteUser", hRequest.getRemoteUser(), stringBuilder );
				}

				if ( hResponse == null ) {
					logMessage( "            status", NON_HTTP_RES_MSG, stringBuilder );
				} else {
					logMessage( "            status", Integer.toString( hResponse.getStatus() ), stringBuilder );
				}


				if ( bufferedResponse != null ) {
					// Only valid after the chain has run, because the wrapper holds what the
					// downstream code wrote.
					content = bufferedResponse.getContent( isPlainMediaType( response.getContentType() ) );
					logMessage( "---[HTTP response payload]---", stringBuilder );
					logMessage( content, stringBuilder );
				}

			} finally {
				// closeQuietly accepts null and swallows close errors, so it cannot hide an
				// exception from the chain.
				IOUtils.closeQuietly(bufferedRequest);

				// Runs in finally, so a partial record is still logged when the chain throws; the
				// exception itself still propagates.
				writeToLog( stringBuilder );

			}
		}

	}

	/**
	 * Write the collected messages to the debug log
	 */
	private void writeToLog( @NotNull StringBuilder stringBuilder ) {
		// The text is always fully built before this call, even when debug output is disabled for
		// this logger.
		LOGGER.debug( stringBuilder.toString() );
	}

	/**
	 * Write message to StringBuilder
	 */
	private void logMessage( @Nullable String value, @NotNull StringBuilder stringBuilder ) {
		// A null value is appended as the text "null".
		stringBuilder.append( value ).append( Constants.LINE_SEPARATOR );
	}

	/**
	 * Write message to StringBuilder
	 */
	private void logMessage( @Nullable String attribute, @Nullable String value, @NotNull StringBuilder stringBuilder ) {
		// Produces "attribute=value", for example "       queryString=null" when the request has
		// no query string.
		stringBuilder.append( attribute ).append( "=" ).append( value ).append( Constants.LINE_SEPARATOR );
	}

	/**
	 * Get the timestamp
	 */
	private String getTimestamp() {
		synchronized ( SIMPLE_DATE_FORMAT ) {
			// DateFormat.format accepts a Number as epoch milliseconds and uses the JVM's default
			// time zone.
			return SIMPLE_DATE_FORMAT.format( System.currentTimeMillis() );
		}
	}

}
