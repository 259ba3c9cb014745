/*
 * Spring controller that implements the storage REST contract, mostly by handing each call
 * straight to an injected StorageSystem and turning boolean or void results into small JSON result
 * strings. Server-local paths are first confined to a configured transfer root. The two POST
 * download endpoints split a "bucket/object" path from the request body, fetch the bytes and
 * return them as a named attachment.
 */
package com.cydetra.product.storagesystem.rest.impl;

import com.cydetra.commons.configuration.ConfigUtils;
import com.cydetra.commons.exception.ValidationException;
import com.cydetra.commons.storage.FileDetail;
import com.cydetra.commons.storage.StorageSystem;
import com.cydetra.core.generic.utils.CoreConstants;
import com.cydetra.product.storagesystem.rest.StorageRest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class StorageRestImpl implements StorageRest {

	private Logger logger = LogManager.getLogger(StorageRestImpl.class);

	private static final String CONTENT_DISPOSITION = "Content-Disposition";

	/**
	 * Joined as FILE_ATTACHMENT + name + DOUBLE_QUOTE to form the Content-Disposition value, e.g.
	 * attachment; filename="report.pdf".
	 */
	private static final String FILE_ATTACHMENT = "attachment; filename=\"";

	private static final String DOUBLE_QUOTE = "\"";

	/**
	 * Every endpoint delegates to this one bean; the controller itself holds no storage state.
	 */
	@Autowired
	private StorageSystem storageSystem;

	@Override
	public String copyFromLocalFile(String localFilePath, String bucket, String filePath) {
		// The local path is resolved and checked before storage is touched, so a rejected path
		// never starts a copy.
		storageSystem.copyFromLocalFile(localPath(localFilePath), bucket, filePath);
		return "{\"result\":\"success\"}";
	}

	@Override
	public String copyToLocalFile(String bucket, String filePath, String localFilePath) {
		storageSystem.copyToLocalFile(bucket, filePath, localPath(localFilePath));
		return "{\"result\":\"success\"}";
	}

	/**
	 * A local file path, relative or absolute, kept inside the folder that storage.local.transfer.root
	 * names.
	 */
	private String localPath(String localFilePath) {
		// The root is made absolute and normalized on every call, so a relative setting is read
		// against the process working directory and the prefix test below compares like with like.
		Path root = Paths.get(ConfigUtils.getString("storage.local.transfer.root")).toAbsolutePath().normalize();
		// resolve returns an absolute argument unchanged and appends a relative one, and normalize
		// removes ".." steps; with root /data/xfer, "in/a.txt" becomes /data/xfer/in/a.txt and
		// "../etc/x" becomes /data/etc/x.
		Path path = root.resolve(localFilePath).normalize();
		// Path.startsWith compares whole name elements, so /data/xfer2/a does not count as inside
		// /data/xfer; an absolute path elsewhere or a ".." escape fails here with a
		// ValidationException.
		if (!path.startsWith(root)) {
			throw new ValidationException("Local file path (" + localFilePath + ") is outside " + root);
		}
		return path.toString();
	}

	@Override
	public String createFile(InputStream inputStream, String bucketName, String filePath) {
		storageSystem.createFile(inputStream, bucketName, filePath);
		return "{\"result\":\"success\"}";
	}

	@Override
	public String delete(String filePath) {
		// A false result from storage is reported as a failure body, not as an HTTP error.
		if (storageSystem.delete(filePath))
			return "{\"result\":\"success\"}";
		else
			return "{\"result\":\"failure\"}";
	}

	@Override
	public String delete(String bucketName, String filePath) {
		if (storageSystem.delete(bucketName, filePath))
			return "{\"result\":\"success\"}";
		else
			return "{\"result\":\"failure\"}";
	}

	@Override
	public boolean exists(String filePath) {
		return storageSystem.exists(filePath);
	}

	@Override
	public boolean exists(String bucketName, String filePath) {
		return storageSystem.exists(bucketName, filePath);
	}

	@Override
	public List<FileDetail> listFiles(String bucketName, boolean recursive) {
		return storageSystem.listFiles(bucketName, recursive);
	}

	@Override
	public List<FileDetail> listFiles(String bucketName, String prefixObject, boolean recursive) {
		return storageSystem.listFiles(bucketName, prefixObject, recursive);
	}

	@Override
	public boolean mkdirs(String bucket) {
		return storageSystem.mkdirs(bucket);
	}

	@Override
	public InputStream read(String bucketName, String filePath) throws FileNotFoundException {
		return storageSystem.read(bucketName, filePath);
	}

	@Override
	public String copyObject(String srcBucketName, String srcFilePath, String desBucketName, String desFilePath) {
		storageSystem.copyObject(srcBucketName, srcFilePath, desBucketName, desFilePath);
		return "{\"result\":\"success\"}";
	}

	@Override
	public byte[] downloadDirectoryAsZip(String bucketName, String directory) {
		return storageSystem.downloadDirectoryAsZip(bucketName, directory);
	}

	@Override
	public String getPresignedObjectUrl(String bucketName, String objectName, Integer expiryTime) {
		return storageSystem.getPresignedObjectUrl(bucketName, objectName, expiryTime);
	}

	@Override
	public ResponseEntity<byte[]> downloadObject(Map<String, String> fileInfo) {
		logger.debug("Going to download object for fileInfo :{}", fileInfo);
		try {
			// A null body or a missing "filePath" key leaves path null, which falls through to the
			// failure response below.
			String path = fileInfo != null ? fileInfo.get("filePath") : null;
			logger.debug("Download Object Url :{}", path);
			if (path != null && path.contains("/")) {
				// For "docs/2021/report.pdf" the text before the first slash, "docs", is the
				// bucket, objectName is "2021/report.pdf", and fileName, taken after the last
				// slash, is "report.pdf"; a path without a slash skips this branch.
				String bucketName = path.substring(CoreConstants.ZERO_INT, path.indexOf("/"));
				String objectName = path.substring(path.indexOf("/") + 1);
				String fileName = path.substring(path.lastIndexOf("/") + 1);
				byte[] bytes;
				// try-with-resources closes the storage stream once it has been read fully into
				// memory, including when reading fails.
				try (InputStream inputStream = storageSystem.read(bucketName, objectName)) {
					bytes = IOUtils.toByteArray(inputStream);
				}
				HttpHeaders headers = new HttpHeaders();
				headers.add(CONTENT_DISPOSITION, FILE_ATTACHMENT + fileName + DOUBLE_QUOTE);
				return new ResponseEntity<byte[]>(bytes, headers, HttpStatus.OK);
			}
		} catch (IOException e) {
			logger.error("Error occurred while downloading object: {}", e.getMessage());
		}
		// The failure body is sent with status 200, so a client can only tell failure apart by the
		// content.
		return ResponseEntity.ok("{\"result\":\"failure\"}".getBytes());
	}

	@Override
	public ResponseEntity<byte[]> downloadDirectory(Map<String, String> directoryInfo) {
		logger.debug("Going to download directory for fileInfo :{}", directoryInfo);

		// Unlike downloadObject, this has no catch, so any exception from the zip call propagates
		// to Spring.
		String path = directoryInfo != null ? directoryInfo.get("filePath") : null;
		logger.debug("Download Directory Url :{}", path);
		if (path != null && path.contains("/")) {
			String bucketName = path.substring(CoreConstants.ZERO_INT, path.indexOf("/"));
			String objectName = path.substring(path.indexOf("/") + 1);
			// The attachment name is the last path segment as it stands, e.g. "reports" for
			// "docs/2021/reports", with no extension added.
			String directoryName = path.substring(path.lastIndexOf("/") + 1);
			byte[] bytes = storageSystem.downloadDirectoryAsZip(bucketName, objectName);
			HttpHeaders headers = new HttpHeaders();
			headers.add(CONTENT_DISPOSITION, FILE_ATTACHMENT + directoryName + DOUBLE_QUOTE);
			return new ResponseEntity<byte[]>(bytes, headers, HttpStatus.OK);
		}
		// The same 200 failure body as downloadObject is returned for a null body, a missing key
		// or a path without a slash.
		return ResponseEntity.ok("{\"result\":\"failure\"}".getBytes());
	}

}
