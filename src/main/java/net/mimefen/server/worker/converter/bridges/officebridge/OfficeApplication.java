/*
 * Maps each Office application to a format name, a multithreading flag and a file type group.
 * findByFileTypeEntry tests the entry against each application's group in declaration order, so
 * WORD is checked first and the first match wins. It returns null when no application's group
 * matches.
 */
package net.mimefen.server.worker.converter.bridges.officebridge;

import net.mimefen.server.worker.converter.FileTypeEntry;
import net.mimefen.server.worker.converter.FileTypeGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum OfficeApplication {
	/**
	 * Only WORD is marked for multithreading, and the format names are the tokens that
	 * OfficeBridgeSettings joins into its -testapp list.
	 */
	WORD("doc", true, FileTypeGroup.WORD),
	EXCEL("xls",false, FileTypeGroup.EXCEL),
	POWERPOINT("ppt",false, FileTypeGroup.POWERPOINT),
	VISIO("vsd",false, FileTypeGroup.VISIO);

	private final String formatName;
	private final boolean useMultiThreading;
	private final FileTypeGroup fileTypeGroup;

	OfficeApplication(@NotNull String formatName, boolean useMultiThreading, FileTypeGroup fileTypeGroup) {
		this.formatName = formatName;
		this.useMultiThreading = useMultiThreading;
		this.fileTypeGroup = fileTypeGroup;
	}

	@Nullable
	public static OfficeApplication findByFileTypeEntry(@NotNull FileTypeEntry fileTypeEntry) {
		for (OfficeApplication officeApplication : OfficeApplication.values()) {
			if (fileTypeEntry.hasGroup(officeApplication.fileTypeGroup)) {
				return officeApplication;
			}
		}
		return null;
	}

	@NotNull
	public String getFormatName() {
		return formatName;
	}

	public boolean isUseMultiThreading() {
		return useMultiThreading;
	}
}
