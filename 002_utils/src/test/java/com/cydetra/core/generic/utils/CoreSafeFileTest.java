/*
 * Feeds MockMultipartFile uploads to CoreSafeFile.isSafe, which returns normally for an accepted
 * file and otherwise throws IllegalArgumentException with a message naming the reason. The
 * accepted cases are a decodable PNG, a small SVG and a plain text file. The refused cases each
 * trip one check: broken image data, content type, extension, characters in the name, name length
 * and size.
 */
package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cydetra.core.safefileutility.CoreSafeFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.apache.tika.Tika;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/**
 * J18: CoreSafeFile.isSafe on uploads.
 */
class CoreSafeFileTest {

	/**
	 * The declared content type comes from Tika detection over the bytes and the name, so it
	 * follows the content: HTML markup under a .txt name is declared as text/html, which the
	 * page.txt case relies on.
	 */
	private static MockMultipartFile text(String name, String content) {
		byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
		return new MockMultipartFile("file", name, new Tika().detect(bytes, name), bytes);
	}

	private static void assertRefused(MockMultipartFile file, String message) {
		assertThatThrownBy(() -> CoreSafeFile.isSafe(file)).isInstanceOf(IllegalArgumentException.class).hasMessage(message);
	}

	@Test
	void validImagesPass() throws Exception {
		// A 4 by 4 RGB image with one red pixel gives ImageIO a real image to write, so the PNG
		// decodes fully.
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, 0xFF0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		assertThatCode(() -> CoreSafeFile.isSafe(new MockMultipartFile("file", "photo 1.png", "image/png", png.toByteArray())))
				.doesNotThrowAnyException();
		byte[] svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"4\" height=\"4\"><rect width=\"4\" height=\"4\" fill=\"red\"/></svg>"
				.getBytes(StandardCharsets.UTF_8);
		assertThatCode(() -> CoreSafeFile.isSafe(new MockMultipartFile("file", "logo.svg", "image/svg+xml", svg)))
				.doesNotThrowAnyException();
		assertThatCode(() -> CoreSafeFile.isSafe(text("notes.txt", "some notes here"))).doesNotThrowAnyException();
	}

	@Test
	void unsafeUploadsAreRefused() {
		byte[] corrupt = "\u0089PNG\r\n\u001a\nnot an image at all".getBytes(StandardCharsets.ISO_8859_1);
		assertRefused(new MockMultipartFile("file", "bad.png", "image/png", corrupt),
				"Invalid pixels in uploaded image (bad.png)");
		assertRefused(text("page.txt", "<html><body>some notes</body></html>"), "File content-type (text/html) is not allowed");
		// The extension is checked on its own: ".text" is refused although the same content passes
		// under ".txt".
		assertRefused(text("notes.text", "some notes here"), "This file extension is not allowed of file(notes.text).");
		// A name with two dots is refused for its extension, not as a special character.
		assertRefused(text("a.b.txt", "some notes here"), "This file extension is not allowed of file(a.b.txt).");
		// "..", "%2F" and "$" are each refused as special characters in the name.
		assertRefused(text("a..txt", "some notes here"), "a..txt contains special character");
		assertRefused(text("a%2Fb.txt", "some notes here"), "a%2Fb.txt contains special character");
		assertRefused(text("a$b.txt", "some notes here"), "a$b.txt contains special character");
		// 100 characters plus ".txt" make a 104-character name, beyond the allowed length.
		String longName = "n".repeat(100) + ".txt";
		assertRefused(text(longName, "some notes here"), "File name (" + longName + ") length is not valid");
		// Two bytes of content are below the minimum size, while the 15 bytes of "some notes here"
		// pass.
		assertRefused(text("tiny.txt", "hi"), "File size is not allowed of file(tiny.txt).");
	}
}
