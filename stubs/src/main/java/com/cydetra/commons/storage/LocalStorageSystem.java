/*
 * Most calls resolve a bucket and path to root/bucket/path, with a null or empty path meaning the
 * bucket folder itself, and then act through java.nio.file. Copies and writes create missing
 * parent folders and replace an existing target. Deletes walk the tree and remove the deepest
 * entries first, so each folder is empty before it goes. Listings report paths relative to the
 * bucket with / separators. I/O failures become UncheckedIOException, except that read throws
 * FileNotFoundException for a missing or non-regular file and mkdirs returns false.
 */
package com.cydetra.commons.storage;

import com.cydetra.commons.configuration.ConfigUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the platform's storage client: every operation on local disk. A bucket is a folder
 * under the root that the setting storage.local.root names (default: storage, in the working
 * folder). Local files have no expiry, so a presigned URL is the file's own URL.
 */
public class LocalStorageSystem implements StorageSystem {

	private final Path root;

	public LocalStorageSystem() {
		String configured = ConfigUtils.getString("storage.local.root");
		this.root = Paths.get(configured != null ? configured : "storage").toAbsolutePath();
	}

	private Path resolve(String bucket, String filePath) {
		return filePath == null || filePath.isEmpty() ? root.resolve(bucket) : root.resolve(bucket).resolve(filePath);
	}

	@Override
	public void copyFromLocalFile(String localFilePath, String bucket, String filePath) {
		copy(Paths.get(localFilePath), resolve(bucket, filePath));
	}

	@Override
	public void copyToLocalFile(String bucket, String filePath, String localFilePath) {
		copy(resolve(bucket, filePath), Paths.get(localFilePath));
	}

	@Override
	public void copyObject(String srcBucketName, String srcFilePath, String desBucketName, String desFilePath) {
		copy(resolve(srcBucketName, srcFilePath), resolve(desBucketName, desFilePath));
	}

	private static void copy(Path source, Path target) {
		try {
			createParent(target);
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void createParent(Path target) throws IOException {
		if (target.getParent() != null) {
			Files.createDirectories(target.getParent());
		}
	}

	@Override
	public void createFile(InputStream inputStream, String bucketName, String filePath) {
		Path target = resolve(bucketName, filePath);
		try (InputStream in = inputStream) {
			createParent(target);
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public boolean delete(String filePath) {
		return deleteTree(root.resolve(filePath));
	}

	@Override
	public boolean delete(String bucketName, String filePath) {
		return deleteTree(resolve(bucketName, filePath));
	}

	private static boolean deleteTree(Path path) {
		if (!Files.exists(path)) {
			return false;
		}
		try (Stream<Path> walk = Files.walk(path)) {
			for (Path each : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
				Files.delete(each);
			}
			return true;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public boolean exists(String filePath) {
		return Files.exists(root.resolve(filePath));
	}

	@Override
	public boolean exists(String bucketName, String filePath) {
		return Files.exists(resolve(bucketName, filePath));
	}

	@Override
	public List<FileDetail> listFiles(String bucketName, boolean recursive) {
		return listFiles(bucketName, "", recursive);
	}

	/**
	 * Lists what lies under the folder of the prefix (its part up to the last /), at every depth or
	 * only directly in it, whose path inside the bucket starts with the prefix.
	 */
	@Override
	public List<FileDetail> listFiles(String bucketName, String prefixObject, boolean recursive) {
		Path bucket = root.resolve(bucketName);
		Path base = resolve(bucketName, prefixObject.substring(0, prefixObject.lastIndexOf('/') + 1));
		if (!Files.isDirectory(base)) {
			return List.of();
		}
		try (Stream<Path> walk = Files.walk(base, recursive ? Integer.MAX_VALUE : 1)) {
			return walk.filter(path -> !path.equals(base))
					.map(path -> detail(bucket, path))
					.filter(detail -> detail.getPath().startsWith(prefixObject))
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static FileDetail detail(Path bucket, Path path) {
		try {
			String relative = bucket.relativize(path).toString().replace('\\', '/');
			boolean directory = Files.isDirectory(path);
			return new FileDetail(relative, directory, directory ? 0 : Files.size(path),
					Files.getLastModifiedTime(path).toMillis());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public boolean mkdirs(String bucket) {
		try {
			Files.createDirectories(root.resolve(bucket));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public InputStream read(String bucketName, String filePath) throws FileNotFoundException {
		Path path = resolve(bucketName, filePath);
		if (!Files.isRegularFile(path)) {
			throw new FileNotFoundException(bucketName + "/" + filePath);
		}
		try {
			return Files.newInputStream(path);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return a zip of every file under the folder, named by its path inside the folder
	 */
	@Override
	public byte[] downloadDirectoryAsZip(String bucketName, String directory) {
		Path folder = resolve(bucketName, directory);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
			for (Path file : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
				zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace('\\', '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	@Override
	public String getPresignedObjectUrl(String bucketName, String objectName, Integer expiryTime) {
		return resolve(bucketName, objectName).toUri().toString();
	}
}
