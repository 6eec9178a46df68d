package net.mimefen.server.worker.toolbox.extraction;

import java.io.File;

import net.mimefen.result.ResultException;

import org.jetbrains.annotations.NotNull;

/**
 * Provide extracted data as xml, text or zip file
 */
public interface Extractor {

	/**
	 * Execute data extraction
	 *
	 * @throws ResultException extraction not allowed
	 */
	public void extract() throws ResultException;

	/**
	 * XML String data
	 *
	 * @return extracted data as XML
	 * @throws ResultException extraction not allowed
	 */
	@NotNull
	public String toXml() throws ResultException;

	/**
	 * JSON String data
	 *
	 * @return extracted data as JSON
	 * @throws ResultException extraction not allowed
	 */
	@NotNull
	public String toJson() throws ResultException;

	/**
	 * Text String data
	 *
	 * @return extracted data as text
	 * @throws ResultException extraction not allowed
	 */
	@NotNull
	public String toText() throws ResultException;

	/**
	 * Write data to zip
	 *
	 * @param targetFile target
	 * @throws ResultException not allowed
	 */
	public void toZip(@NotNull File targetFile) throws ResultException;
}
