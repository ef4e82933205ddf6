/*
 * Writes page.html into a fresh temporary folder and runs URLReader.main with a base URL and a
 * relative name. It expects standard output to hold the page text and a was: text/html line.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

public class URLReaderTest {

	@Test
	public void printsTheContentOfAFileUrlResolvedAgainstItsBase() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "urlreader" + System.nanoTime());
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "page.html"));
		w.write("<p>hello from the page</p>\n");
		w.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// index.html is never created; it only serves as the base that page.html resolves
			// against.
			URLReader.main(new String[] { dir.toURI().toString() + "index.html", "page.html" });
		} finally {
			System.setOut(old);
		}
		String printed = out.toString();
		assertTrue(printed, printed.contains("<p>hello from the page</p>"));
		assertTrue(printed, printed.contains("was: text/html"));
	}
}
