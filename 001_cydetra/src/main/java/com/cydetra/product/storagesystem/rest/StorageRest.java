/*
 * Declares the HTTP contract of a storage service under /storage: copying between server-local
 * paths and buckets, creating, deleting and checking files, listing bucket contents, making
 * directories, reading, copying and zipping objects, and issuing presigned URLs. Most endpoints
 * are GETs with required query parameters. The two POST endpoints take a JSON map and answer with
 * raw bytes as a file attachment. Spring binds the requests to these methods, and an implementing
 * controller supplies the behaviour.
 */
package com.cydetra.product.storagesystem.rest;

import com.cydetra.commons.storage.FileDetail;
import com.cydetra.core.generic.utils.ProductApiResponses;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@ResponseBody
@Tag(name = "StorageRestImpl")
@RequestMapping(path = "/storage", produces = MediaType.APPLICATION_JSON_VALUE)
public interface StorageRest {

	/**
	 * All three parameters are required, so Spring rejects a request that lacks any of them before
	 * the implementation runs; localFilePath names a place on the server's own disk, while bucket
	 * and filePath name the remote target.
	 */
	@GetMapping(path = "/copyfromlocalfile")
	@Operation(summary = "copy file from local to remote directory")
	@ProductApiResponses
	public String copyFromLocalFile(
			@Parameter(name = "localFilePath") @RequestParam(required = true, name = "localFilePath") String localFilePath,
			@Parameter(name = "bucket") @RequestParam(required = true, name = "bucket") String bucket,
			@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath);

	/**
	 * Takes the same three values as copyFromLocalFile in a different order, with data moving from
	 * storage to the server's disk; the reply is a result string, not the file.
	 */
	@GetMapping(path = "/copytolocalfile")
	@Operation(summary = "copy file from remote directory to local directory")
	@ProductApiResponses
	public String copyToLocalFile(
			@Parameter(name = "bucket") @RequestParam(required = true, name = "bucket") String bucket,
			@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath,
			@Parameter(name = "localFilePath") @RequestParam(required = true, name = "localFilePath") String localFilePath);

	/**
	 * The stream, bucketName and filePath are all bound as required request parameters and passed
	 * on together to create the file.
	 */
	@GetMapping(path = "/createfile")
	@Operation(summary = "copy file from remote directory to local directory")
	@ProductApiResponses
	public String createFile(
			@Parameter(name = "inputStream") @RequestParam(required = true, name = "inputStream") InputStream inputStream,
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath);

	/**
	 * The two delete overloads share a Java name but not a path: this one takes only filePath,
	 * while /deletefilefrombucket also takes bucketName.
	 */
	@GetMapping(path = "/deletefile")
	@Operation(summary = "delete file from remote directory")
	@ProductApiResponses
	public String delete(@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath);

	@GetMapping(path = "/deletefilefrombucket")
	@Operation(summary = "delete file from remote directory from mentioned bucket")
	@ProductApiResponses
	public String delete(
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath);

	/**
	 * /bucketExists serves the one-argument form, which takes only filePath; /exists serves the
	 * two-argument form that adds bucketName.
	 */
	@GetMapping(path = "/bucketExists")
	@Operation(summary = "check if a particular file exists")
	@ProductApiResponses
	public boolean exists(@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath);

	@GetMapping(path = "/exists")
	@Operation(summary = "check if a particular file exists")
	@ProductApiResponses
	public boolean exists(
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath);

	/**
	 * recursive is a required boolean, so a client must send true or false explicitly;
	 * /listfileswithprefix is the overload that narrows the listing with prefixObject.
	 */
	@GetMapping(path = "/listfiles")
	@Operation(summary = "fetch the list of files in a bucket")
	@ProductApiResponses
	public List<FileDetail> listFiles(
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "recursive") @RequestParam(required = true, name = "recursive") boolean recursive);

	@GetMapping(path = "/listfileswithprefix")
	@Operation(summary = "fetch the list of files in a bucket using prefix object")
	@ProductApiResponses
	public List<FileDetail> listFiles(
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "prefixObject") @RequestParam(required = true, name = "prefixObject") String prefixObject,
			@Parameter(name = "recursive") @RequestParam(required = true, name = "recursive") boolean recursive);

	/**
	 * Takes a single bucket name and answers with the boolean the storage layer returns.
	 */
	@GetMapping(path = "/makedirectory")
	@Operation(summary = "create a directory in the mentioned bucket")
	@ProductApiResponses
	public boolean mkdirs(@Parameter(name = "bucket") @RequestParam(required = true, name = "bucket") String bucket);

	/**
	 * Answers with multipart form data instead of the class-level JSON, and declares
	 * FileNotFoundException for a read that cannot find its target.
	 */
	@GetMapping(path = "/read", produces = MediaType.MULTIPART_FORM_DATA_VALUE)
	@Operation(summary = "read the mentioned file")
	@ProductApiResponses
	public InputStream read(
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "filePath") @RequestParam(required = true, name = "filePath") String filePath)
			throws FileNotFoundException;

	/**
	 * The four required parameters name the source first and the destination second, each as a
	 * bucket plus a path.
	 */
	@GetMapping(path = "/copyobject")
	@Operation(summary = "copy a file from one bucket to another")
	@ProductApiResponses
	public String copyObject(
			@Parameter(name = "srcBucketName") @RequestParam(required = true, name = "srcBucketName") String srcBucketName,
			@Parameter(name = "srcFilePath") @RequestParam(required = true, name = "srcFilePath") String srcFilePath,
			@Parameter(name = "desBucketName") @RequestParam(required = true, name = "desBucketName") String desBucketName,
			@Parameter(name = "desFilePath") @RequestParam(required = true, name = "desFilePath") String desFilePath);

	/**
	 * Returns the zipped content of directory within bucketName as a plain byte array, without the
	 * attachment header that /downloaddirectoryasbytes adds.
	 */
	@GetMapping(path = "/downloaddirectoryaszip")
	@Operation(summary = "download an entire direcotry as a zip folder")
	@ProductApiResponses
	public byte[] downloadDirectoryAsZip(
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "directory") @RequestParam(required = true, name = "directory") String directory);

	/**
	 * expiryTime is a required boxed Integer passed on as given; the code here fixes no unit for
	 * it.
	 */
	@GetMapping(path = "/getpresignedobjecturl")
	@Operation(summary = "get a presigned object url")
	@ProductApiResponses
	public String getPresignedObjectUrl(
			@Parameter(name = "bucketName") @RequestParam(required = true, name = "bucketName") String bucketName,
			@Parameter(name = "objectName") @RequestParam(required = true, name = "objectName") String objectName,
			@Parameter(name = "expiryTime") @RequestParam(required = true, name = "expiryTime") Integer expiryTime);


	@PostMapping(path = "/downloadobject", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.MULTIPART_FORM_DATA_VALUE)
	@Operation(summary = "download the object")
	@ProductApiResponses
	public ResponseEntity<byte[]> downloadObject(
			@Parameter(name = "fileInfo", required = true) @RequestBody(required = false) Map<String, String> fileInfo);


	/**
	 * Same contract as /downloadobject, but the bytes returned are the zipped directory that the
	 * body's path names.
	 */
	@PostMapping(path = "/downloaddirectoryasbytes", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.MULTIPART_FORM_DATA_VALUE)
	@Operation(summary = "download the directory as byte array")
	@ProductApiResponses
	public ResponseEntity<byte[]> downloadDirectory(
			@Parameter(name = "directoryInfo", required = true) @RequestBody(required = false) Map<String, String> directoryInfo);
}
