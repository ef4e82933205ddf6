/*
 * Wraps one pooled audio Clip: running treats looping lines as busy and any clip error as idle,
 * and close releases the clip, detaches its owner and removes the line from its pool.
 */
import javax.sound.sampled.Clip;

class SoundLine
{
	Clip clip;
	SoundLinePool pool;
	SampledAudioClip owner;
	boolean looping;
	long lastUsed;

	boolean running()
	{
		try
		{
			return(looping || clip.isRunning());
		}
		catch (Throwable error)
		{
			return(false);
		}
	}

	void close()
	{
		try
		{
			clip.stop();
		}
		catch (Throwable error)
		{
		}
		try
		{
			clip.close();
		}
		catch (Throwable error)
		{
		}
		if (owner != null)
			owner.line = null;
		owner = null;
		looping = false;
		pool.lines.remove(this);
		SoundLinePool.openLineCount--;
	}
}
