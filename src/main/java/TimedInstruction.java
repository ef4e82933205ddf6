/*
 * Keeps two separate schedules. One calls a no-argument method, by name, on a given object; the
 * other runs Runnables. Each entry fires once Environment.currentTime() reaches its time. Callers
 * poll executeInstructionsDue and executeSimulatedDue, and clear empties both lists.
 */
import java.util.Vector;

class TimedInstruction
{
	public long time;
	public Object objectToExecuteMethod;
	public String methodName;
	public static Vector timedInstructions;
	
	public TimedInstruction(long time, Object objectToExecuteMethod, String methodName)
	{
		this.time=time;
		this.objectToExecuteMethod=objectToExecuteMethod;
		this.methodName=methodName;
	}
	
	public static void addTimedInstruction(long time, Object objectToExecuteMethod, String methodName)
	{
		// Created on first use; until then executeInstructionsDue does nothing.
		if (timedInstructions==null) timedInstructions=new Vector();
		timedInstructions.add(new TimedInstruction(time, objectToExecuteMethod, methodName));
	}

	private static final java.util.Vector simulated=new java.util.Vector();

	/**Schedules a runnable for execution at a given time.*/
	public static void addSimulated(long executionTime, Runnable runnable)
	{
		simulated.add(new Object[] { new Long(executionTime), runnable });
	}

	/**Executes all scheduled runnables that are due at the current time, in the order of scheduling.*/
	public static void executeSimulatedDue()
	{
		// i advances only past entries not yet due. A due entry is removed before it runs, so if a
		// Runnable schedules another one that is already due, that one runs in the same pass.
		for (int i=0; i<simulated.size(); )
		{
			Object[] o=(Object[])simulated.elementAt(i);
			if (Environment.currentTime()>=((Long)o[0]).longValue())
			{
				simulated.removeElementAt(i);
				((Runnable)o[1]).run();
			}
			else i++;
		}
	}

	public static void clear()
	{
		simulated.clear();
		if (timedInstructions!=null) timedInstructions.clear();
	}
	
	public static void executeInstructionsDue()
	{
		if (timedInstructions!=null)
		{
			for (int i=0; i<timedInstructions.size(); i++)
			{
				TimedInstruction ti=(TimedInstruction)timedInstructions.elementAt(i);
				if (Environment.currentTime()>=ti.time)
				{
					try {
						// getDeclaredMethod finds only a method declared on the object's own
						// class. Any failure is logged, and the instruction is removed anyway.
						ti.objectToExecuteMethod.getClass().getDeclaredMethod(ti.methodName).invoke(ti.objectToExecuteMethod);
					} catch (Exception e) {
						System.err.println("Problem in executeInstructionsDue(): "+e);
					}
					timedInstructions.remove(ti);
				}
			}
		}
	}
}
