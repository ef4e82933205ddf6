/*
 * Prints text by splitting it into lines and feeding them to Java's printing system one page at a
 * time. printString chops the text into stored lines, sets a new instance as the job's Printable
 * and starts printing; the job then calls print for each page index until print reports no such
 * page.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Vector;

/** Prints plain text on the default printer, in monospaced lines of at most lineWidthInCharacters. */
class PageableText implements Printable
	{
	public static int lineWidthInCharacters=80;
	private Vector<String> lines=new Vector<String>();

	public static void printString(String text) throws Exception
		{
		PrinterJob job=PrinterJob.getPrinterJob();
		if (job.getPrintService()==null) throw new Exception("No printer");
		PageableText pages=new PageableText();
		// The -1 limit keeps trailing empty lines, and the do-while stores one empty line for each
		// blank line; a 170-character line at width 80 becomes lines of 80, 80 and 10.
		for (String line : text.split("\n", -1))
			{
			do
				{
				pages.lines.add(line.substring(0,Math.min(line.length(),lineWidthInCharacters)));
				line=line.substring(Math.min(line.length(),lineWidthInCharacters));
				}
			while (line.length()>0);
			}
		job.setPrintable(pages);
		job.print();
		}

	public int print(Graphics g, PageFormat format, int page)
		{
		g.setFont(new Font(Font.MONOSPACED,Font.PLAIN,9));
		int lineHeight=g.getFontMetrics().getHeight();
		// At least one line per page, so a page shorter than a line still makes progress.
		int perPage=Math.max(1,(int)(format.getImageableHeight()/lineHeight));
		// The first page index with no lines left ends the job.
		if (page*perPage>=lines.size()) return NO_SUCH_PAGE;
		for (int i=0; i<perPage && page*perPage+i<lines.size(); i++)
			g.drawString(lines.get(page*perPage+i),(int)format.getImageableX(),(int)format.getImageableY()+(i+1)*lineHeight);
		return PAGE_EXISTS;
		}
	}
