package com.cydetra.commons.storage;

/**
 * Stand-in for the platform's listing entry: one file or folder of a bucket.
 */
public class FileDetail {

	private final String path;
	private final boolean directory;
	private final long size;
	private final long lastModified;

	public FileDetail(String path, boolean directory, long size, long lastModified) {
		this.path = path;
		this.directory = directory;
		this.size = size;
		this.lastModified = lastModified;
	}

	/**
	 * @return the path inside the bucket, with / between its parts
	 */
	public String getPath() {
		return path;
	}

	public boolean isDirectory() {
		return directory;
	}

	public long getSize() {
		return size;
	}

	public long getLastModified() {
		return lastModified;
	}
}
