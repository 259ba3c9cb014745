package com.cydetra.commons.io;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the platform's pixel counter: counts the pixels of an image that fall in each of
 * several colour ranges. Data that ImageIO can't decode is refused with an IOException.
 */
public class PixelCounter {

	/**
	 * A colour and how far each channel may lie from it.
	 */
	public static class RGBRange {
		private final int red;
		private final int green;
		private final int blue;
		private final int tolerance;

		RGBRange(int red, int green, int blue, int tolerance) {
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.tolerance = tolerance;
		}

		boolean contains(int rgb) {
			return Math.abs(((rgb >> 16) & 0xFF) - red) <= tolerance && Math.abs(((rgb >> 8) & 0xFF) - green) <= tolerance
					&& Math.abs((rgb & 0xFF) - blue) <= tolerance;
		}
	}

	public RGBRange rgb(int red, int green, int blue, int tolerance) {
		return new RGBRange(red, green, blue, tolerance);
	}

	public int[] count(BufferedImage image, RGBRange[] ranges) {
		int[] counts = new int[ranges.length];
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				for (int i = 0; i < ranges.length; i++) {
					if (ranges[i].contains(rgb)) {
						counts[i]++;
					}
				}
			}
		}
		return counts;
	}

	public int[] countPixel(InputStream in, RGBRange[] ranges) throws IOException {
		BufferedImage image = ImageIO.read(in);
		if (image == null) {
			throw new IOException("Not a readable image");
		}
		return count(image, ranges);
	}
}
