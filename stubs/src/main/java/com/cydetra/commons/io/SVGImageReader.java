package com.cydetra.commons.io;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;

/**
 * Stand-in for the platform's SVG reader: rasterizes an SVG document with Batik. Malformed SVG is
 * refused with an IOException.
 */
public final class SVGImageReader {

	private SVGImageReader() {
	}

	public static BufferedImage rasterize(InputStream svg) throws IOException {
		BufferedImage[] result = new BufferedImage[1];
		ImageTranscoder transcoder = new ImageTranscoder() {
			@Override
			public BufferedImage createImage(int width, int height) {
				return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			}

			@Override
			public void writeImage(BufferedImage image, TranscoderOutput output) {
				result[0] = image;
			}
		};
		try {
			transcoder.transcode(new TranscoderInput(svg), null);
		} catch (TranscoderException e) {
			throw new IOException(e);
		}
		return result[0];
	}
}
