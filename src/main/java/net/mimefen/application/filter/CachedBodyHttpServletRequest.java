package net.mimefen.application.filter;

import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

/**
 * Wrapper for HttpServletRequest that provides body caching for logging or further processing.
 * The InputStream of the original request will be consumed!
 */
@SuppressWarnings( "checkstyle:HideUtilityClassConstructor" )
public class CachedBodyHttpServletRequest extends HttpServletRequestWrapper implements Closeable {

	private final byte[] cachedBody;
	private CachedBodyServletInputStream cachedBodyServletInputStream;
	private BufferedReader bufferedReader;

	/**
	 * Default constructor
	 * @param request the original request object
	 * @throws IOException thrown, when request stream is not available
	 */
	public CachedBodyHttpServletRequest( HttpServletRequest request) throws IOException {
		super( request );

		final InputStream requestInputStream = request.getInputStream();
		// The whole body is read into memory here, which leaves the original request stream at its
		// end; from now on the body can only be read through this wrapper.
		this.cachedBody = IOUtils.toByteArray( requestInputStream );



	}

	/**
	 * Returns true when no body was received
	 * @return true when body is empty
	 */
	public boolean isEmpty() {
		return ( cachedBody == null || cachedBody.length == 0 );
	}

	/*
	 * (non-Javadoc)
	 * @see jakarta.servlet.ServletRequestWrapper#getInputStream()
	 */
	@Override
	public ServletInputStream getInputStream() throws IOException {


		if ( this.cachedBodyServletInputStream == null ) {
			// One stream is created lazily and reused, so a second call continues from where the
			// first reader stopped rather than starting over.
			this.cachedBodyServletInputStream = new CachedBodyServletInputStream( this.cachedBody );
		}


		return this.cachedBodyServletInputStream;

	}

	/*
	 * (non-Javadoc)
	 * @see jakarta.servlet.ServletRequestWrapper#getReader()
	 */
	@Override
	public BufferedReader getReader() {

		if ( this.bufferedReader == null ) {
			// The reader has its own position over the full body, separate from the input stream,
			// and decodes with the platform default charset.
			this.bufferedReader = new BufferedReader( new InputStreamReader( new ByteArrayInputStream( this.cachedBody ) ) );
		}

		return this.bufferedReader;

	}

	/**
	 * Returns a string representation of the request body. Important: a Base64
	 * encoded representation will be returned when the content-type is not
	 * plain or json text. This prevents logging a payload that may contain binary
	 * data.
	 *
	 * @param isPlainMediaType decides, if the type does contain readable data
	 * @return the request body as plain text or Base64 encoded
	 */
	public String getRequestBody( boolean isPlainMediaType ) {

		final String requestBody;

		if ( !isPlainMediaType ) {
			requestBody = Base64.encodeBase64String( this.cachedBody );
		} else {
			// Decoded with the platform default charset, not the request's declared encoding.
			requestBody = new String( this.cachedBody );
		}

		return requestBody;

	}

	@Override
	public void close() {
		// Either field may still be null if it was never requested; closeQuietly accepts null and
		// swallows close errors.
		IOUtils.closeQuietly( this.bufferedReader );
		IOUtils.closeQuietly( this.cachedBodyServletInputStream );
	}
}
