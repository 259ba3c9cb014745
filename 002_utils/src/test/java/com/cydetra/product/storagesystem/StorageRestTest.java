/*
 * Runs the application on a random port with local storage rooted in a new temp directory and a
 * sibling "-local" transfer folder. It calls the /storage endpoints over HTTP and checks the files
 * on disk. A bucket is a top-level folder under ROOT: bucket b with path d/a.txt is
 * ROOT/b/d/a.txt. Before each test b/d/a.txt ("alpha") and b/d/sub/c.txt ("gamma") are rewritten.
 * ROOT is never emptied, so other files a test creates stay for later tests.
 */
package com.cydetra.product.storagesystem;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class StorageRestTest {

	private static final Path ROOT;

	private static final Path LOCAL;

	static {
		try {
			ROOT = Files.createTempDirectory("storage");
			// If ROOT is "storage123", the transfer folder is "storage123-local" beside it; a path
			// starting with ../ from there can reach ROOT, which the refusal test relies on.
			LOCAL = Files.createDirectories(ROOT.resolveSibling(ROOT.getFileName() + "-local"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Set before the Spring context starts, so storage picks up both temp folders.
		System.setProperty("storage.local.root", ROOT.toString());
		System.setProperty("storage.local.transfer.root", LOCAL.toString());
	}

	@Autowired
	private TestRestTemplate rest;

	@BeforeEach
	void oneFile() throws IOException {
		// createDirectories tolerates existing folders and writeString overwrites, so files
		// deleted by one test are back for the next.
		Files.createDirectories(ROOT.resolve("b/d/sub"));
		Files.writeString(ROOT.resolve("b/d/a.txt"), "alpha");
		Files.writeString(ROOT.resolve("b/d/sub/c.txt"), "gamma");
	}

	private String get(String path) {
		return rest.getForObject("/storage/" + path, String.class);
	}

	@Test
	void storesFiles() throws IOException {
		Path local = Files.writeString(LOCAL.resolve("l.txt"), "local");
		assertThat(get("makedirectory?bucket=nb")).isEqualTo("true");
		assertThat(Files.isDirectory(ROOT.resolve("nb"))).isTrue();
		// localFilePath is the absolute path of the file inside the transfer folder; only that
		// folder may be read from.
		assertThat(get("copyfromlocalfile?localFilePath=" + local + "&bucket=nb&filePath=in/l.txt")).isEqualTo("{\"result\":\"success\"}");
		// local files outside the transfer folder are refused
		assertThat(rest.getForEntity("/storage/copyfromlocalfile?localFilePath=../" + ROOT.getFileName() + "/b/d/a.txt&bucket=nb&filePath=in/x.txt",
				String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		// The file content travels as the inputStream query parameter.
		assertThat(get("createfile?inputStream=hello world&bucketName=nb&filePath=in/h.txt")).isEqualTo("{\"result\":\"success\"}");
		assertThat(get("copyobject?srcBucketName=b&srcFilePath=d/a.txt&desBucketName=nb&desFilePath=copy/a.txt")).contains("success");
		assertThat(Files.readString(ROOT.resolve("nb/in/l.txt"))).isEqualTo("local");
		assertThat(Files.readString(ROOT.resolve("nb/in/h.txt"))).isEqualTo("hello world");
		assertThat(Files.readString(ROOT.resolve("nb/copy/a.txt"))).isEqualTo("alpha");
	}

	@Test
	void fetchesFiles() throws IOException {
		// A relative localFilePath such as "out.txt" lands inside the transfer folder.
		assertThat(get("copytolocalfile?bucket=b&filePath=d/a.txt&localFilePath=out.txt")).contains("success");
		assertThat(Files.readString(LOCAL.resolve("out.txt"))).isEqualTo("alpha");

		assertThat(rest.getForObject("/storage/read?bucketName=b&filePath=d/a.txt", byte[].class)).asString().isEqualTo("alpha");

		// downloadobject takes a single path whose first element is the bucket; a bare file name
		// such as "c.txt" answers with a failure body instead.
		ResponseEntity<byte[]> download = rest.postForEntity("/storage/downloadobject", Map.of("filePath", "b/d/sub/c.txt"), byte[].class);
		assertThat(download.getBody()).asString().isEqualTo("gamma");
		assertThat(download.getHeaders().getFirst("Content-Disposition")).isEqualTo("attachment; filename=\"c.txt\"");
		assertThat(rest.postForEntity("/storage/downloadobject", Map.of("filePath", "c.txt"), String.class).getBody()).contains("failure");

		// The returned URL is opened directly, outside TestRestTemplate, so it must work on its
		// own for the expiryTime of 60.
		String url = get("getpresignedobjecturl?bucketName=b&objectName=d/a.txt&expiryTime=60");
		try (InputStream in = URI.create(url).toURL().openStream()) {
			assertThat(new String(in.readAllBytes(), StandardCharsets.UTF_8)).isEqualTo("alpha");
		}
	}

	@Test
	void readingAMissingFileIsAnError() {
		ResponseEntity<String> response = rest.getForEntity("/storage/read?bucketName=b&filePath=none.txt", String.class);
		// A missing file gives status 500 rather than a failure body.
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
	}

	@Test
	@SuppressWarnings("unchecked")
	void looksFilesUp() {
		assertThat(get("exists?bucketName=b&filePath=d/a.txt")).isEqualTo("true");
		assertThat(get("exists?bucketName=b&filePath=d/none.txt")).isEqualTo("false");
		// bucketExists takes the bucket name in the filePath parameter.
		assertThat(get("bucketExists?filePath=b")).isEqualTo("true");
		assertThat(get("bucketExists?filePath=nobucket")).isEqualTo("false");

		List<Map<String, Object>> top = rest.getForObject("/storage/listfiles?bucketName=b&recursive=false", List.class);
		// A non-recursive listing shows only the top folder d; a recursive one includes folders
		// and files, with paths relative to the bucket.
		assertThat(top).extracting(f -> f.get("path")).containsExactly("d");
		List<Map<String, Object>> all = rest.getForObject("/storage/listfiles?bucketName=b&recursive=true", List.class);
		assertThat(all).extracting(f -> f.get("path")).contains("d", "d/a.txt", "d/sub", "d/sub/c.txt");
		List<Map<String, Object>> prefixed = rest.getForObject("/storage/listfileswithprefix?bucketName=b&prefixObject=d/a&recursive=false", List.class);
		assertThat(prefixed).extracting(f -> f.get("path")).containsExactly("d/a.txt");
		// Size 5 is the byte length of "alpha".
		assertThat(prefixed.get(0)).containsEntry("size", 5).containsEntry("directory", false);
	}

	@Test
	void deletesFiles() {
		assertThat(get("deletefilefrombucket?bucketName=b&filePath=d/a.txt")).isEqualTo("{\"result\":\"success\"}");
		assertThat(Files.exists(ROOT.resolve("b/d/a.txt"))).isFalse();
		// A second delete of the same file reports failure rather than an error status; deletefile
		// takes bucket and path together and removes a whole folder.
		assertThat(get("deletefilefrombucket?bucketName=b&filePath=d/a.txt")).isEqualTo("{\"result\":\"failure\"}");
		assertThat(get("deletefile?filePath=b/d/sub")).isEqualTo("{\"result\":\"success\"}");
		assertThat(Files.exists(ROOT.resolve("b/d/sub"))).isFalse();
		assertThat(get("deletefile?filePath=b/d/sub")).isEqualTo("{\"result\":\"failure\"}");
	}

	@Test
	void downloadsAFolder() throws IOException {
		// Zip entry names are relative to the requested directory, e.g. sub/c.txt, not
		// b/d/sub/c.txt.
		assertThat(zipEntries(rest.getForObject("/storage/downloaddirectoryaszip?bucketName=b&directory=d", byte[].class)))
				.containsEntry("a.txt", "alpha").containsEntry("sub/c.txt", "gamma");
		ResponseEntity<byte[]> bytes = rest.postForEntity("/storage/downloaddirectoryasbytes", Map.of("filePath", "b/d"), byte[].class);
		// The attachment name is the last path element, here the folder d.
		assertThat(bytes.getHeaders().getFirst("Content-Disposition")).isEqualTo("attachment; filename=\"d\"");
		assertThat(zipEntries(bytes.getBody())).containsOnlyKeys("a.txt", "sub/c.txt");
	}

	/**
	 * Maps each zip entry name to its text; readAllBytes on a ZipInputStream stops at the end of
	 * the current entry, so each value holds one file.
	 */
	private static Map<String, String> zipEntries(byte[] zip) throws IOException {
		Map<String, String> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return entries;
	}
}
