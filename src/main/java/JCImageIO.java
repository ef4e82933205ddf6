import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Image decoding and JPEG encoding. Decoding goes through the host, with an ImageIO fallback
 * available.
 */
class JCImageIO {

	/**
	 * Attempts to decode an input stream into an image, using the host's
	 * image decoder. Throws an IOException if the data could not be decoded.
	 */
	public static BufferedImage decode(InputStream input) throws IOException {
		return Wasl.host.decodeImage(input);
	}

	/**
	 * Decodes using the standard javax.imageio. Returns a BufferedImage of
	 * type BufferedImage.TYPE_INT_RGB, or throws an IOException if the
	 * format is not recognised.
	 */
	static BufferedImage decodeWithImageIO(InputStream input) throws IOException {
		BufferedImage original = ImageIO.read(input);
		// ImageIO.read returns null rather than throwing when no reader recognises the data.
		if (original == null) throw new IOException("Unrecognised image format");
		
		// Callers cast the raster to DataBufferInt, so every other type is redrawn as
		// TYPE_INT_RGB.
		if (original.getType() == BufferedImage.TYPE_INT_RGB) return original;
		
		// Not what we expected; convert to that format:
		BufferedImage converted = new BufferedImage(original.getWidth(), original.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = converted.createGraphics();
		g2d.drawImage(original, 0, 0, null);
		g2d.dispose();
		return converted;

	}




	/**
	 * Encodes a BufferedImage into a JPEG, with the specified quality.
	 * Quality is a floating point value between 0.0 and 1.0, inclusive:
	 * 0.0 is the worst quality, 1.0 the best.
	 */
	public static void encodeJPEG(BufferedImage image, OutputStream output, float quality) throws IOException {
		// We require an RGB image: convert if it's not of that type:
		
		BufferedImage rgbImage = image;
		// TYPE_3BYTE_BGR is also passed through unconverted. Other types, including ones with
		// alpha, are redrawn into TYPE_INT_RGB first.
		if (image.getType() != BufferedImage.TYPE_INT_RGB && image.getType()!=BufferedImage.TYPE_3BYTE_BGR) {
			rgbImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = rgbImage.createGraphics();
			g2d.drawImage(image, 0, 0, null);
			g2d.dispose(); // No longer needed
		}

		// Throws NoSuchElementException if no JPEG writer is registered.
		ImageWriter jpegWriter = (ImageWriter)ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam jpegWriteParam = jpegWriter.getDefaultWriteParam();
		jpegWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// Quality is clamped to 0..1, so out-of-range values do not make setCompressionQuality
		// throw.
		jpegWriteParam.setCompressionQuality(Math.max(0f, Math.min(1f, quality)));
		
		ImageOutputStream output2 = ImageIO.createImageOutputStream(output);
		
		try {
			jpegWriter.setOutput(output2);
			jpegWriter.write(null, new IIOImage(rgbImage, null, null), jpegWriteParam);
		}
		finally {
		// Closing the ImageOutputStream and disposing of the writer happen even when writing
		// fails. The caller's OutputStream stays the caller's to close.
		output2.close();
		jpegWriter.dispose();
		}
	}
}
