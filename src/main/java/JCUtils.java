import java.util.Arrays;
import java.util.Date;

class JCUtils 
	{
	/**
	 * Five rows of slack below the full screen height.
	 */
	static int maxY = Global.fullY+5;

	/**
	 * Each row starts with room for 40 segments as [x1, x2] pairs in 80 ints, and a row grows when
	 * it is full.
	 */
	static int multiSegmentScanLine[][]; // This is initialized during the JCUtils.initialize() method.
	static int scanLineLength[]; // This is initialized during the JCUtils.initialize() method and indexed by y. Zero means there aren't segments on this scan line. Otherwise this is twice the number of segments.
	static int overlappingSegment[]; // This is initialized and must be used only by addSegmentToScanLine() which runs on the same thread.

	public JCUtils() // This initializes the cached multi segment scan line buffers.
		{
		initialize();
		}
	public static void initialize()
		{
		maxY = Global.fullY+5;
		multiSegmentScanLine = new int[maxY][80];
		scanLineLength = new int[maxY]; // Zeroed by resetMultiSegmentScanLine().
		// Starts sized for 40 overlapping segments, matching the initial row capacity, and grows with the rows.
		overlappingSegment = new int[40]; // See explanation above.
		resetMultiSegmentScanLine();
		}


	public static void resetMultiSegmentScanLine()
		{
		for(int y=0; y<maxY; y++) { scanLineLength[y]=0; }
		}

	public static void addSegmentToScanLine(int y, int x1, int x2) // This keeps the segments of the line sorted by ascending x and merges overlapping or touching segments.
		{
		// Rows outside the buffer are ignored.
		if(y<0 || y>scanLineLength.length-1) { return; }
		if(x1<0) x1=0; if(x2>Global.fullX) x2=Global.fullX; // Screen boundries
		// After clamping to the screen, empty or inverted segments are dropped.
		if(x2<=x1) { return; }
		if(scanLineLength[y] == 0) // nothing there yet
			{
			scanLineLength[y] = 2;
			multiSegmentScanLine[y][0] = x1;
			multiSegmentScanLine[y][1] = x2;
			return;
			}
		int insertPosition=0;
		int numberOfOverlapsFound=0;
		for(int x=0; x < scanLineLength[y]; x+=2) // This looks for overlaps and finds where the new segment goes before the segments with larger values.
			{
			// Ends as the index after the last segment whose start is below x1, which keeps starts
			// ascending.
			if(x1>multiSegmentScanLine[y][x]) { insertPosition=x+2; }
			// The ±1 slack also merges segments that only touch. For example, (40,60) and (61,62)
			// become (40,62).
			if (multiSegmentScanLine[y][x+1]+1 >= x1 &&  multiSegmentScanLine[y][x]-1 <= x2) // there is overlap
				{ overlappingSegment[numberOfOverlapsFound++]=x; }
			}
		if(numberOfOverlapsFound>0) // merge the overlapping segments into one
			{
			int wholeSegment=overlappingSegment[0];
			int overlapX1 = Math.min(x1,multiSegmentScanLine[y][wholeSegment]);
			// Because the row is sorted, the overlaps are contiguous, so the merged end is the
			// larger of x2 and the last overlapping segment's end.
			int overlapX2 = Math.max(x2,multiSegmentScanLine[y][overlappingSegment[numberOfOverlapsFound-1]+1]);
			int shiftNeeded=numberOfOverlapsFound*2-2;
			// Closes the gap left by the absorbed segments. With three overlaps, shiftNeeded is 4,
			// which means two pairs are removed.
			for(int x=wholeSegment+2; x<scanLineLength[y]-shiftNeeded; x++) multiSegmentScanLine[y][x]=multiSegmentScanLine[y][x+shiftNeeded];
			multiSegmentScanLine[y][wholeSegment+0]=overlapX1;multiSegmentScanLine[y][wholeSegment+1]=overlapX2;
			scanLineLength[y]-=shiftNeeded;
			}
			else
			{ // insert, no overlap
			if(scanLineLength[y]+2 > multiSegmentScanLine[y].length)
				{
				multiSegmentScanLine[y] = Arrays.copyOf(multiSegmentScanLine[y], scanLineLength[y]*2);
				overlappingSegment = Arrays.copyOf(overlappingSegment, Math.max(overlappingSegment.length, scanLineLength[y]));
				}
			for(int x=scanLineLength[y]-1; x >= insertPosition; x--) { multiSegmentScanLine[y][x+2] = multiSegmentScanLine[y][x]; }
			multiSegmentScanLine[y][insertPosition+0] = x1;
			multiSegmentScanLine[y][insertPosition+1] = x2;
			scanLineLength[y]+=2;
			}
		}


	public static void outputSample(int numberOfHorizontalSegmentsInView)
		{
		for(int y=0; y<maxY; y+=1+maxY/numberOfHorizontalSegmentsInView) { displayScanLine(y); }
		}


	public static void displayScanLine(int y) // for debugging
		{
		Debug.println("Line "+y+" : ");
		for(int x=0; x < scanLineLength[y]; x+=2) Debug.println("("+multiSegmentScanLine[y][x]+", "+multiSegmentScanLine[y][x+1]+") ");
		Debug.println("");
		}


	public void multiSegmentScanLineTest() // debugging method
		{
		addSegmentToScanLine(1, 40, 50);
		displayScanLine(1);
		addSegmentToScanLine(1, 40, 60);
		displayScanLine(1);
		addSegmentToScanLine(1, 40, 60);
		displayScanLine(1);
		addSegmentToScanLine(1, 61, 62);
		displayScanLine(1);
		addSegmentToScanLine(1, 64, 66);
		displayScanLine(1);
		addSegmentToScanLine(1, 2, 5);
		displayScanLine(1);
		addSegmentToScanLine(1, 3, 28);
		displayScanLine(1);
		addSegmentToScanLine(1, 28, 29);
		displayScanLine(1);
		addSegmentToScanLine(1, 100, 110);
		displayScanLine(1);
		addSegmentToScanLine(1, 80, 85);
		displayScanLine(1);		
		addSegmentToScanLine(1, 90, 105);
		displayScanLine(1);
		addSegmentToScanLine(1, 90, 110);
		displayScanLine(1);
		addSegmentToScanLine(1, 150, 160);
		displayScanLine(1);
		addSegmentToScanLine(1, 180, 190);
		displayScanLine(1);
		addSegmentToScanLine(1, 77, 179);
		displayScanLine(1);
		addSegmentToScanLine(1, 60, 100);
		displayScanLine(1);
		Debug.println("\nExtreme case time test.");
		Debug.println("Start - now!");
		long before = (new Date()).getTime();
		for(int otherwork=0; otherwork<20000; otherwork++)
			{
			int newx1=(int)(Math.random()*600); int newx2=(newx1+(int)(Math.random()*400));
			for(int y=0; y<300; y++) addSegmentToScanLine(y,newx1,newx2);
			}
		long timeTaken = (new Date()).getTime()-before;
		// Assumes timeTaken is in milliseconds. A zero duration gives Infinity.
		float updatesPerSecond = 1000.0F/timeTaken*500.0F;
		Debug.println("Finished... now!");
		Debug.println("Without the other work for each frame, frame rate = "+updatesPerSecond+"fps.");
		}


	public static void main(String args[])
		{
		(new JCUtils()).multiSegmentScanLineTest();
		}

	}
