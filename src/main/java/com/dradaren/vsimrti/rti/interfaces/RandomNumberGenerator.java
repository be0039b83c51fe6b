package com.dradaren.vsimrti.rti.interfaces;

/**
 * This interface describes a random number generator used to produce different random numbers. It is recommended to
 * use a random number generator that generates the same number sequences if initialized with the same seed parameter.
 */
public interface RandomNumberGenerator {
	/**
	 * Returns a double value between 0.0 and 1.0.
	 */
	double nextDouble();

	/**
	 * Returns an integer value between (including) min and (excluding) end.
	 */
	int nextInt(int min, int end);

	/**
	 * Returns a long value between (including) min and (excluding) end.
	 */
	long nextLong(long min, long end);

	/**
	 * Returns a double value between (including) min and (excluding) end.
	 */
	double nextDouble(double min, double end);

	/**
	 * Returns true or false.
	 */
	boolean nextBoolean();
}
