package com.cydetra.commons.io;

import java.util.List;

/**
 * Stand-in for the platform's upload limits, with its defaults: the MIME types and the extensions
 * (upper case) that may be uploaded, the number of dots a name may hold, the longest name and the
 * smallest size in bytes.
 */
public class FilesMetaData {

	private final List<String> allowedMimeTypes = List.of("image/png", "image/jpeg", "image/gif", "image/svg+xml",
			"application/pdf", "text/plain", "text/csv",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document");

	private final List<String> allowedFileExtensions = List.of("PNG", "JPG", "JPEG", "GIF", "SVG", "PDF", "TXT",
			"CSV", "XLSX", "DOCX");

	private final int dotCount = 1;

	private final int allowedFileNameLength = 100;

	private final long minFileSize = 10;

	public List<String> getAllowedMimeTypes() {
		return allowedMimeTypes;
	}

	public List<String> getAllowedFileExtensions() {
		return allowedFileExtensions;
	}

	public int getDotCount() {
		return dotCount;
	}

	public int getAllowedFileNameLength() {
		return allowedFileNameLength;
	}

	public long getMinFileSize() {
		return minFileSize;
	}
}
