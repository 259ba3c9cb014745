/*
 * The single-argument delete and exists overloads take a path with no separate bucket name, unlike
 * their two-argument forms.
 */
package com.cydetra.commons.storage;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the platform's storage abstraction: the operations this build calls. A bucket holds
 * files under paths with / between their parts.
 */
public interface StorageSystem {

	void copyFromLocalFile(String localFilePath, String bucket, String filePath);

	void copyToLocalFile(String bucket, String filePath, String localFilePath);

	void createFile(InputStream inputStream, String bucketName, String filePath);

	boolean delete(String filePath);

	boolean delete(String bucketName, String filePath);

	boolean exists(String filePath);

	boolean exists(String bucketName, String filePath);

	List<FileDetail> listFiles(String bucketName, boolean recursive);

	List<FileDetail> listFiles(String bucketName, String prefixObject, boolean recursive);

	boolean mkdirs(String bucket);

	InputStream read(String bucketName, String filePath) throws FileNotFoundException;

	void copyObject(String srcBucketName, String srcFilePath, String desBucketName, String desFilePath);

	byte[] downloadDirectoryAsZip(String bucketName, String directory);

	String getPresignedObjectUrl(String bucketName, String objectName, Integer expiryTime);
}
