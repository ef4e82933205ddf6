/** A growing list of ints; sortedSequence() gives the indices ordered by ascending value, ties kept in index order. */
class JCIntegerArray
	{
	private int[] values;
	private int size=0;

	/**
	 * The capacity is at least 1, so the doubling in add() can never stay at 0.
	 */
	public JCIntegerArray(int capacity) { values=new int[Math.max(capacity,1)]; }

	public void add(int value)
		{
		// Doubles when full: a capacity of 1 grows to 2, 4, 8 as values are added.
		if (size==values.length) values=java.util.Arrays.copyOf(values,size*2);
		values[size++]=value;
		}

	public int size() { return size; }
	public int get(int index) { return values[index]; }

	public JCIntegerArray sortedSequence()
		{
		Integer[] order=new Integer[size];
		for (int i=0; i<size; i++) order[i]=i;
		// Sorting an object array is stable, so ties keep index order: values 5,2,5 give 1,0,2.
		java.util.Arrays.sort(order,(p,q)->Integer.compare(values[p],values[q]));
		JCIntegerArray sequence=new JCIntegerArray(size);
		for (int i=0; i<size; i++) sequence.add(order[i]);
		return sequence;
		}
	}
