/*
 * Looks up a method declared directly on an object's class by name, with zero to three parameters
 * whose types come from the runtime classes of sample argument objects. Each overload prints the
 * error and returns null when no match is found.
 */
import java.lang.reflect.Method;

class JCReflect {
public static Method getMethod(Object v, String methodName) {
try {
// Only methods declared on v's own class are found, of any visibility, but not inherited ones.
return v.getClass().getDeclaredMethod(methodName);
} catch (Exception e) { System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + e); }
return null;
}
public static Method getMethod(Object v, String methodName, Object v1) {
	Class [] grid = new Class[1];
	// Samples must be non-null, since getClass runs before the try; exact types are needed, so an
	// Integer sample finds method(Integer) but not method(int) or method(Object).
	grid[0] = v1.getClass();
	try {
		return v.getClass().getDeclaredMethod(methodName, grid);
	} catch (Exception e) { System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + e); }
	return null;
}
public static Method getMethod(Object v, String methodName, Object v1, Object v2) {
	Class [] grid = new Class[2];
	grid[0] = v1.getClass();
	grid[1] = v2.getClass();
	try {
		return v.getClass().getDeclaredMethod(methodName, grid);
	} catch (Exception e) { System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + e); }
	return null;
}
public static Method getMethod(Object v, String methodName, Object v1, Object v2, Object v3) {
	Class [] grid = new Class[3];
	grid[0] = v1.getClass();
	grid[1] = v2.getClass();
	grid[2] = v3.getClass();
	try {
		return v.getClass().getDeclaredMethod(methodName, grid);
	} catch (Exception e) { System.out.println("Error with JCReflect.getMethod(..) with methodName '" + methodName + "': " + e); }
	return null;
}
}
