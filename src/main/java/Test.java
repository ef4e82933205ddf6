/**
 * Prints c[0]=2, c[1]=6 and f=4.0, because doubling array elements is seen by the caller while
 * reassigning the Float parameter is not. It then prints a key joined from the Java version, OS
 * name, architecture, OS version and user name.
 */
class Test
{
	int[] c;
	
	/**Constructor*/
	public Test()
	{
		int[] g=new int[2];
		g[0]=1;
		g[1]=3;
		multiply(g, 2);
		System.out.println("c[0]="+g[0]);
		System.out.println("c[1]="+g[1]);
		
		Float f=new Float(4.0f);
		multiply(f, 2);
		System.out.println("f="+f.floatValue());
	}
	
	public void multiply(int[] c, int multiplier)
	{
		c[0]*=multiplier;
		c[1]*=multiplier;
	}
	
	public void multiply(Float f, int multiplier)
	{
		f=new Float(f.floatValue()*multiplier);
	}
	
	public static void main(String[] p)
	{
		new Test();
		String key=System.getProperty("java.specification.version")
				+"-"+System.getProperty("os.name")
				+"-"+System.getProperty("os.arch")
				+"-"+System.getProperty("os.version")
				+"-"+System.getProperty("user.name");
		System.out.println(key);
	}
}
