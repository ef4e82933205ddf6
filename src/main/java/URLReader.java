/*
 * A command-line tool that resolves either one absolute URL or a relative URL against a base URL,
 * then prints the content line by line. It finishes by printing the content type guessed from the
 * URL's file name.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class URLReader {

	public static void main(String[] args) throws Exception {

		if (args.length != 1 && args.length != 2) {
			System.out.println("Syntax: URLReader absoluteURLToDisplay");
			System.out.println("     or URLReader absoluteURL relativeURLToDisplay");
			return;
		}

		URL url = null;
		if (args.length == 1) {

			url = new URL(args[0]);
		
		} else {
		
			URL context = new URL(args[0]);
			// With two arguments, the second one is resolved against the first, so a base ending
			// in "/a/b.html" with "c.html" gives "/a/c.html".
			url = new URL(context, args[1]);

		}
		
		System.out.println("URL resolved - now trying to read the content..\n");

		BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream()));
		String line;
		while ((line = r.readLine()) != null) System.out.println(line);
		r.close();
		
		System.out.println("\nThe content type for the URL '" + url.toString() 
			+ "' was: " + URLConnection.getFileNameMap().getContentTypeFor(url.toString()));
		
		return;

	}

}
