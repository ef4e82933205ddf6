import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records rendered frames into a video file by piping raw frames to ffmpeg.
 * The clock is simulated, so the output has a steady frame rate regardless
 * of how long each frame takes to render.
 */
class Movie {

	/** Output file. If given, movie recorder is activated. */
	static final String PATH = System.getProperty("dzone.movie");
	/**
	 * Recording is switched on only by setting the dzone.movie system property to an output path.
	 */
	static final boolean ACTIVE = PATH != null;

	/** Frame rate of the output video. */
	static final int FPS = Integer.getInteger("dzone.movie.fps", 30);

	/** Super-sampling factor. */
	static final int SAMPLES = Integer.getInteger("dzone.movie.samples", 4);

	/** Simulated millisecond clock. */
	private static double clock = System.currentTimeMillis();

	static long now() {
		return (long)clock;
	}
	private static boolean started, closed;

	/** Step the clock forward by one sub-frame period */
	static void advance() {
		// On the first step rendering switches to SAMPLES sub-frames per frame, so every output
		// frame is a blend of several advances.
		if(!started) {
			started = true;

			// switch rendering to super-sampling
			Global.subFrames = SAMPLES;
			Reference.virtualScreen.changeSubframes();
		}

		// Each call moves the clock one sub-frame, e.g. 30 fps with 4 samples gives 1000/120,
		// about 8.33 ms, so four calls make one 33.3 ms frame.
		clock += 1000.0 / (FPS * SAMPLES);
		// The rounded period (8 ms in that example) is what the rest of the engine sees, while the
		// clock itself keeps the fraction so time does not drift.
		Environment.lastFramePeriod = (int)Math.round(1000.0 / (FPS * SAMPLES));

		// ensure later supersamplings
		Environment.furtherRendering = Math.max(Environment.furtherRendering, 1);
	}

	private static Process ffmpeg;
	private static OutputStream out;
	private static byte[] buffer;
	static long frames;

	/** Pipe a frame to ffmpeg, starting it on the first call */
	static synchronized void frame(BufferedImage image) {
		if(closed) return;
		try {
			int width = image.getWidth(), height = image.getHeight();

			// ffmpeg is started on the first frame because the video size comes from that image;
			// later frames must have the same size.
			if(ffmpeg == null) {
				String ffmpegName = System.getProperty("ffmpeg", "ffmpeg");

				ffmpeg = new ProcessBuilder(ffmpegName, "-y", "-loglevel", "error", "-f", "rawvideo",
						"-pix_fmt", "bgr0", "-s", width + "x" + height, "-r", "" + FPS, "-i", "-",
						"-c:v", "libx264", "-preset", "slow", "-crf", "8", "-pix_fmt", "yuv444p", PATH).
					redirectErrorStream(true).redirectOutput(new File(PATH + ".log")).
					start();
				out = new BufferedOutputStream(ffmpeg.getOutputStream(), 4 << 20);
				// Four bytes per pixel to match the bgr0 format, e.g. 640x480 needs 1,228,800
				// bytes.
				buffer = new byte[width*height*4];

				// close the pipeline on program exit
				Runtime.getRuntime().addShutdownHook(new Thread() {
					public void run() {
						close();
					}
				});
			}

			// convert the int pixels into bgr0 bytes
			int[] pixels = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
			for(int p = 0, o = 0; p < width*height; p++) {
				int pixel = pixels[p];
				// The low byte of the int pixel is blue, then green, then red, which gives the B,
				// G, R, 0 order.
				buffer[o] = (byte)pixel;
				buffer[++o] = (byte)(pixel >> 8);
				buffer[++o] = (byte)(pixel >> 16);
				buffer[++o] = 0; // padding byte
				o++;
			}
			out.write(buffer);
			frames++;
			// Progress is printed every 30 frames; the seconds figure uses integer division by
			// FPS.
			if(frames % 30 == 0) System.err.println(
				"Movie: " + frames + " frames (" + frames / FPS + " s)");
		} catch(IOException e) {
			System.err.println("Movie: " + e);
		}
	}

	/**
	 * Closing the input lets ffmpeg finish the file; waiting for it keeps the JVM from exiting
	 * before the video is complete.
	 */
	static synchronized void close() {
		// Set before the null check so that frames arriving after close are ignored even if
		// recording never started.
		closed = true;
		if(ffmpeg == null) return;
		try {
			out.close();
			ffmpeg.waitFor();
			System.err.println("Movie: finished, " + frames + " frames in " + PATH);
		} catch(Exception e) {
			System.err.println("Movie: " + e);
		}
		ffmpeg = null;
	}
}
