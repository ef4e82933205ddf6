/*
 * Memory experiment that fills either a plain array or a Vector with identical polygons and prints
 * heap figures as it goes; main runs only the Vector variant, with 2,023,456 elements.
 */
import java.util.Vector;

class ArrayTest {

ArrayTest()
	{}

void naturalArray(int length)
{
   System.out.println("Creating array..");
   Polygon array[] = new Polygon[length];
   Runtime runtime = Runtime.getRuntime();
   for(int x = 0; x<length; x++)
	{
	// Every 100,000 insertions, starting at index 0, it requests garbage collection and prints
	// total, free and used heap, with used being total minus free.
	if(x%100_000==0) 
		{
		System.gc();
		System.out.println("Total memory = " + runtime.totalMemory());
		System.out.println("Free memory  = " + runtime.freeMemory());
		System.out.println("Used memory  = " + (runtime.totalMemory()-runtime.freeMemory()));
		System.out.println("");
		}
	array[x] = new Polygon(new Vertex(1f,1f,1f), new Vertex(1f,1f,1f), new Vertex(1f,1f,1f), new JCColor(255,255,255));
	}
   System.out.println("Array filled!");
}

void vectorArray(int length)
{
   System.out.println("Creating vector");
   Vector array = new Vector();
   Runtime runtime = Runtime.getRuntime();
   for(int x = 0; x<length; x++)
	{
	if(x%100_000==0) 
		{
		System.gc();
		System.out.println("Total memory = " + runtime.totalMemory());
		System.out.println("Free memory  = " + runtime.freeMemory());
		System.out.println("Used memory  = " + (runtime.totalMemory()-runtime.freeMemory()));
		System.out.println("");
		}
	array.add(new Polygon(new Vertex(1f,1f,1f), new Vertex(1f,1f,1f), new Vertex(1f,1f,1f), new JCColor(255,255,255)));
	}
   System.out.println("Vector filled!");
}

public static void main(String args[])
{
new ArrayTest().vectorArray(2023456);
}

}
