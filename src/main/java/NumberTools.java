/**
 * Holds int, long and float limit constants, random non-negative int and long values scaled from
 * Math.random(), and a two-int minimum.
 */
class NumberTools {

	static final int largeInteger = Integer.MAX_VALUE;
	static final long largeLong = Long.MAX_VALUE;

	static final float smallPositiveFloat = 1.401e-45f;

	static final float largeFloat = 3.4028235e38f;

	public static int randomInteger() {
		// Math.random() is below 1, so the truncated result lies in 0 to largeInteger - 1.
		return (int) (Math.random() * largeInteger);
	}

	public static long randomLong() {
		return (long) (Math.random() * largeLong);
	}

	public static int min(int value1, int value2) {
		return (value1 < value2) ? value1 : value2;
	}

	public static void main(String[] args) {
		System.out.println("Random integer: " + randomInteger());
		System.out.println("Random long: " + randomLong());
		System.out.println("smallFloat: 1.401E-42");
	}

}
