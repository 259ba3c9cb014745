/*
 * Checks an uploaded multipart file against limits from FilesMetaData, throwing
 * IllegalArgumentException at the first failed check and returning normally when all pass. The
 * checks run in a fixed order: image pixel scan, detected content type, name pattern and
 * extension, name length, then minimum size. The name pattern check lives in the File subclass
 * constructor, so the extension check builds an instance only to run it.
 */
package com.cydetra.core.safefileutility;

import com.cydetra.commons.io.FilesMetaData;
import com.cydetra.commons.io.PixelCounter;
import com.cydetra.commons.io.SVGImageReader;
import com.google.common.base.Strings;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.tika.Tika;
import org.springframework.web.multipart.MultipartFile;

public class CoreSafeFile extends File {

	private static final long serialVersionUID = 1L;
	/**
	 * Each segment must start with allowed characters (ASCII and full-width letters and digits,
	 * several Japanese ranges, hyphen, underscore, whitespace, brackets) that exclude the dot, so
	 * dots appear only in the tail, a name cannot start with one, and the lookahead rejects any
	 * "..".
	 */
	private static final Pattern FILE_NAME_PATTERN = Pattern.compile(
			"^[a-z,A-Z,0-9,０-９,Ａ-Ｚ,ａ-ｚ,々,ヶ,ヵ,\\-,_,\\s,\\),\\(,\\[,\\],\\【,\\】,一-龠,ぁ-ヴー]+(?!.*\\.\\.)[a-z,A-Z,0-9,０-９,Ａ-Ｚ,ａ-ｚ,.]+$");
	/**
	 * Matches a percent-encoded byte such as "%2F".
	 */
	private static final Pattern PERCENTS_PAT = Pattern.compile("(%)([0-9a-fA-F])([0-9a-fA-F])");
	private static final String ISNOTALLOWED = ") is not allowed";
	private static final int TWO = 2;

	public CoreSafeFile(String path, FilesMetaData filesMeta) throws IOException {
		super(path);
		// getName() returns only the last path segment, so only that segment is checked here.
		validateFilename(getName());
	}

	public static void isSafe(MultipartFile file, FilesMetaData filesMeta) throws IOException {
		// A null file is accepted without any check, and null limits fall back to a default
		// FilesMetaData.
		if(file == null) {
			return ;
		}
		if(filesMeta == null) {
			filesMeta =new FilesMetaData();
		}
		checkImagePixels(file);
		checkContentType(file, filesMeta);
		checkFileExtension(file, filesMeta);
		checkFileNameSize(file.getOriginalFilename(), filesMeta);
		checkFileSize(file, filesMeta);

	}
	
	public static void isSafe(MultipartFile file) throws IOException {
		if(file == null) {
			return ;
		}
		FilesMetaData filesMeta =new FilesMetaData();
	
		checkImagePixels(file);
		checkContentType(file, filesMeta);
		checkFileExtension(file, filesMeta);
		checkFileNameSize(file.getOriginalFilename(), filesMeta);
		checkFileSize(file, filesMeta);

	}
	
	private static void checkImagePixels(MultipartFile file) throws IOException {
		Tika tika = new Tika();
		// Tika detects the type from the bytes and the file name; only types containing "image"
		// are scanned, and SVG is rasterized first.
		String detect = tika.detect(file.getBytes(), file.getOriginalFilename());
		if(detect.contains("image")) {
			try {
				PixelCounter counter = new PixelCounter();
				if(detect.contains("svg") || detect.contains("SVG")) {
					counter.count(SVGImageReader.rasterize(file.getInputStream()), new PixelCounter.RGBRange[] { counter.rgb(255, 0, 0, 70),  counter.rgb(0, 255, 0, 70), counter.rgb(0, 0, 255, 70) });
				}
				else {
					counter.countPixel(file.getInputStream(), new PixelCounter.RGBRange[] { counter.rgb(255, 0, 0, 70),  counter.rgb(0, 255, 0, 70), counter.rgb(0, 0, 255, 70) }
					);
				}
				
			}
			catch (Throwable e) {
				throw new IllegalArgumentException("Invalid pixels in uploaded image (" + file.getOriginalFilename()+ ")" );
			}
		}
		
	}

	private static void checkContentType(MultipartFile file, FilesMetaData filesMeta) throws IOException {
		Tika tika = new Tika();
		String detect = tika.detect(file.getBytes(), file.getOriginalFilename());
		// Rejects a detected type missing from the allowed list, whatever the declared content type.
		if (!filesMeta.getAllowedMimeTypes().contains(detect)) {
			throw new IllegalArgumentException("File content-type (" + detect + ISNOTALLOWED);
		}
	}

	private static void checkFileExtension(MultipartFile file, FilesMetaData filesMeta) throws IOException {
		String originalFileName = file.getOriginalFilename();		
		assert originalFileName != null;
		// Built only so that its constructor runs the name pattern check, which throws on a bad
		// name.
		new CoreSafeFile(originalFileName, filesMeta);
		String[] fileNameSplitByDot = originalFileName.split("\\.");
		// The extension is the text after the last dot and is upper-cased before lookup, so
		// allowed extensions must be listed in upper case.
		String fileExtensionName = fileNameSplitByDot[fileNameSplitByDot.length - 1];
		if (!filesMeta.getAllowedFileExtensions().contains(StringUtils.upperCase(fileExtensionName))
				|| fileNameSplitByDot.length >= (filesMeta.getDotCount() + TWO)) {
			throw new IllegalArgumentException("This file extension is not allowed of file(" + file.getOriginalFilename() + ").");
		}
	}

	private static void checkFileNameSize(final String originalFileName, FilesMetaData filesMeta) {
		int fileNameSize = Objects.requireNonNull(originalFileName).length();
		int allowedFileNameLength = filesMeta.getAllowedFileNameLength();
		// A limit of 0 or less turns the check off; with a limit of 50, a 51-character name is
		// rejected.
		if (allowedFileNameLength > 0 && fileNameSize > filesMeta.getAllowedFileNameLength()) {
			throw new IllegalArgumentException("File name (" + originalFileName + ") length is not valid");
		}

	}

	private static void checkFileSize(MultipartFile file, FilesMetaData filesMeta) {
		// Only a lower bound is enforced, and a minimum of 0 or less disables it.
		if ((filesMeta.getMinFileSize() > 0) && (file.getSize() < filesMeta.getMinFileSize())) {
			throw new IllegalArgumentException("File size is not allowed of file(" + file.getOriginalFilename() + ").");
		}
	}

	private void validateFilename(final String path) {
		final String[] fileParts = StringUtils.split(path, File.separator);
		for (final String part : fileParts) {
			checkArgument(FILE_NAME_PATTERN.matcher(part).matches(), "%s contains special character", part);
		}
		final Matcher percentMatcher = PERCENTS_PAT.matcher(path);
		if (percentMatcher.find())
			throw new IllegalArgumentException(
					Strings.lenientFormat("%s contains encoded charcter %s", path, percentMatcher.group()));
	}

	/**
	 * When the expression is false, throws IllegalArgumentException with the template's %s markers
	 * filled from the arguments in order.
	 */
	public static void checkArgument(final boolean expression, final String errorMessageTemplate,
			final Object... errorMessageArgs) {
		if (!expression) {
			throw new IllegalArgumentException(Strings.lenientFormat(errorMessageTemplate, errorMessageArgs));
		}
	}

}
