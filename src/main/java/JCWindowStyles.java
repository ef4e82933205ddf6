//----------------------------------------------------------------
//
//	Base window styles
//
//----------------------------------------------------------------
abstract class JCWindowStyles {

	private static int		numberOfStyles							= 2;
	
	/**
	 * Border table for style 0, returned as-is by getBorderBitmap. Its single row holds as many
	 * four-int entries as getBorderWidth(0) returns, which is 5.
	 */
	static int[][][]		borderBitmapStyle0	= { { { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0,	0, 0, 255 },	{ 170, 170, 170, 255 }, { 0, 0, 0,  255 } } };
	/**
	 * Corner table for style 0: a square of 5 rows by 5 entries, matching the border width.
	 */
	static int[][][]		cornerBitmapStyle0	=   {   { { 0, 0, 0, 0 },	{ 0,   0,   0,  0 },	{ 0,	0, 0, 0 	}, { 0,  0,  0,   0 },  { 0, 0, 0,    0 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 255, 255, 255, 45 },	{ 255, 255, 255, 45 }, { 255, 255, 255, 45 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0,	0, 0, 255 },	{ 0, 0, 0,  255 },  { 0, 0, 0,  255 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0, 0, 0,  255 },	{ 175,170,170,255 }, 	{ 170, 170, 170, 255 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0, 0, 0,  255 },	{ 170, 170, 170, 255 }, 	{ 0,	   0,   0, 255 } }
													};	


	/**
	 * Style 1 border row has 6 entries and its corner table is 6 by 6, matching getBorderWidth(1).
	 */
	static int[][][]		borderBitmapStyle1	= { { { 0, 0, 0, 0 },		{  0,	 0,  0,	   0 },		{ 255, 255, 255, 45 },	{  0, 0,    0, 45 }, { 170, 170, 170, 255 }, { 0, 0, 0, 45 } } }; 
	static int[][][]		cornerBitmapStyle1	= { { { 0, 0, 0, 55 },		{  0, 0, 0, 55 },		{ 0, 0, 0, 55 },		{  0, 0, 0, 55 }, 	 {  0,	 0,  0, 55 }, { 0, 0, 0,  0   } }, 
														{ { 0, 0, 0, 55 },		{ 255, 255, 255,255 },	{ 255, 255, 255,255 },  { 255, 255, 255,255 }, 	 {  0,	 0,  0, 55	}, { 0, 0, 0,  0   } },
														{ { 0, 0, 0, 55 },		{ 255, 255, 255,255 },	{ 255, 255, 255,255 },  { 255, 255, 255,255 },  {  0,	 0,  0, 55 }, { 255, 255, 255, 45 } },
														{ { 0, 0, 0, 55 },		{ 255, 255, 255,255 },	{ 255, 255, 255,255 },  { 255, 255, 255,230 },  {  0,	 0,  0, 55	}, {   0,   0,   0,  45 } },
														{ { 0, 0, 0, 55 },		{  0, 0, 0, 55 },		{ 0, 0, 0, 55 },		{ 0, 0, 0, 55 }, 	 { 255, 255, 255, 255 }, { 200, 200, 200, 200 } },
														{ { 0, 0, 0, 0 },		{  0, 0, 0, 0 },		{ 255, 255, 255, 45 },  {  0, 0, 0,  45 }, 	 { 200, 200, 200, 255 }, {    0,   0,   0, 45 } } };
 


	/**
	 * Holds the same values as style 0 in separate arrays, so editing one does not change the
	 * other.
	 */
	static int[][][]		borderBitmapStyle2	= { { { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0,	0, 0, 255 },	{ 170, 170, 170, 255 }, { 0, 0, 0,  255 } } };
	static int[][][]		cornerBitmapStyle2	=   {   { { 0, 0, 0, 0 },	{ 0,   0,   0,  0 },	{ 0,	0, 0, 0 	}, { 0,  0,  0,   0 },  { 0, 0, 0,    0 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 255, 255, 255, 45 },	{ 255, 255, 255, 45 }, { 255, 255, 255, 45 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0,	0, 0, 255 },	{ 0, 0, 0,  255 },  { 0, 0, 0,  255 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0, 0, 0,  255 },	{ 175,170,170,255 }, 	{ 170, 170, 170, 255 } },
														{ { 0, 0, 0, 0 },	{ 255, 255, 255, 45 },	{ 0, 0, 0,  255 },	{ 170, 170, 170, 255 }, 	{ 0,	   0,   0, 255 } }
													};	



	/**
	 * Style 3 border row has 4 entries and its corner table is 4 by 4, matching getBorderWidth(3).
	 */
	static int[][][]		borderBitmapStyle3	= { { { 170, 170, 170, 50  }, { 170, 170, 220, 255}, { 170, 170, 170, 50  }, { 0, 0, 0, 0	     } } };
	static int[][][]		cornerBitmapStyle3	=	{ { { 0, 0, 0,       0}, { 0 ,0 ,0 , 0   }, { 0 ,  0,   0, 0  }, { 0, 0, 0,       0} },
														{ { 0, 0, 0,       0}, { 0, 0, 0, 	  0 }, { 170,170, 170, 80  }, { 170, 170, 220, 155} },
														{ { 0, 0, 0,       0}, { 170, 170, 170, 80}, { 170, 170, 220, 155  }, { 170, 170, 220, 200  } },
														{ { 0, 0, 0,       0}, { 170, 170, 220, 155 }, { 170, 170, 220, 200 }, { 0, 0, 0,       0} }
													};


	/**
	 * Style 4 border row has 5 entries and its corner table is 5 by 5, matching getBorderWidth(4).
	 */
	static int[][][]		borderBitmapStyle4	= { { { 0, 0, 0, 0 },		{  170, 170, 170,  50 }, { 170, 170, 220, 255 },	{ 170, 170, 170, 50}, { 0, 0, 0,0 } } };
	static int[][][]		cornerBitmapStyle4	=	{ { { 215, 215, 255, 255 },    {225, 225, 255, 255 },  {215, 215, 255, 255}, { 0, 0, 0,       0}, { 0, 0, 0,       0} },    
													  { {225, 225, 255, 255},      {235, 235, 255, 255},    {225, 225, 255, 255}, { 0, 0, 0,       0},  {0, 0, 0,       0} },   
													  {	{215, 215, 255, 255},      {225, 225, 255, 255},    {215, 215, 255, 255}, { 170, 170, 170, 80}, { 170, 170, 220, 155} },   
													  {	{ 0, 0, 0,       0},       {0, 0, 0,       0 }   ,  { 170, 170, 170, 80}, { 170, 170, 220, 155},   { 170, 170, 220, 200} },                                                                                           
													  {	{ 0, 0, 0,       0},       {0, 0, 0,       0}   ,  { 170, 170, 220,155}, { 170, 170, 220, 200},  { 0, 0, 0,       0} }       
													};         



	/**
	 * Checked before the switch in every getter below. A zone has no border or title, pattern
	 * thickness 1, empty tables and a background color with all four components zero.
	 */
	public static final int	ZONE_STYLE	= 9;
	/**
	 * These shapes fit a border width of 0: the border table has one row with no entries, and the
	 * corner table has no rows.
	 */
	private static final int[][][] 	emptyBitmap = new int[1][0][4];  
	private static final int[][][]	emptyCorner = new int[0][0][4];

	
	/**
	 * Values 0 to 4 and ZONE_STYLE are known. Any other style yields -1 rather than an exception,
	 * so callers must check for it.
	 */
	public static int getBorderWidth(int style) {
            
            if (style==ZONE_STYLE)
                return 0;

		switch (style) {
			case 0: return 5;
			case 1: return 6;				
			case 2: return 5;			
			case 3: return 4;					
			case 4: return 5;
			default: return -1;
		}	
	}
	
	/**
	 * Every known style, zone included, gives 1; unknown styles give -1.
	 */
	public static int getBorderPatternThickness(int style) {
		

		if (style==ZONE_STYLE)
                return 1;

		switch (style) {
			case 0: return 1;
			case 1: return 1;				
			case 2: return 1;
			case 3: return 1;					
			case 4: return 1;
			default: return -1;
		}	
	}
	
	/**
	 * Styles 0 to 4 all give 7, a zone gives 0, and unknown styles give -1.
	 */
	public static int getTitleHeight(int style) {
		
            
            if (style==ZONE_STYLE)
                return 0;

		switch (style) {
			case 0: return 7;
			case 1: return 7;				
			case 2: return 7;
			case 3: return 7;					
			case 4: return 7;
			default: return -1;
		}	
	}	

	/**
	 * Returns the shared static array itself, so a change made through the result affects every
	 * window of that style. Unknown styles give null.
	 */
	public static int[][][] getBorderBitmap(int style) {
		
                if (style==ZONE_STYLE)
                return emptyBitmap;
		switch (style) {
			case 0: return borderBitmapStyle0;
			case 1: return borderBitmapStyle1;
			case 2: return borderBitmapStyle2;
			case 3: return borderBitmapStyle3;	
			case 4: return borderBitmapStyle4;
			default: return null;
		}	
	}
	
	public static int[][][] getCornerBitmap(int style) {
		
                            
                if (style==ZONE_STYLE)
                    return emptyCorner;

		switch (style) {
			case 0: return cornerBitmapStyle0;
			case 1: return cornerBitmapStyle1;
			case 2: return cornerBitmapStyle2;
			case 3: return cornerBitmapStyle3;	
			case 4: return cornerBitmapStyle4;
			default: return null;
		}	
	}
	
	
	
  	/**
  	 * Takes the same style numbers as the getters above. Known styles get a new JCColor on every
  	 * call, while unknown styles get the shared JCColor.black instead of null.
  	 */
  	public static JCColor getBackgroundColor(int windowObjectClass) {
		
            if (windowObjectClass==ZONE_STYLE)
                return new JCColor(0,0,0,0);		

            switch (windowObjectClass) {
			case 0: return new JCColor(120, 65, 65, 190);
			case 1: return new JCColor (0, 0, 10, 140); 
			case 2: return new JCColor (90, 90, 90, 190); 
			case 3: return new JCColor (90, 90, 120, 190); 
			case 4: return new JCColor (90, 90, 120, 190); 
			default: return JCColor.black; 
		}	
  	}
	
	
	
}
