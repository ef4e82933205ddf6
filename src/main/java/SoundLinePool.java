/*
 * Keeps one pool of Clip lines per sound URL, loading the sound data the first time a line is
 * opened and marking the pool failed for good if loading or opening fails. acquire prefers an idle
 * line, then opens a new one up to 16 per sound, and otherwise returns a line that is already in
 * use. A static counter tracks open lines across all pools, and opening a new line first closes
 * the least recently used idle lines while that total is 96 or more. closeIdleLines closes lines
 * that have been idle for more than 15 seconds.
 */
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

class SoundLinePool
{
	private final static HashMap<String, SoundLinePool> pools = new HashMap<String, SoundLinePool>();

	// limits on how many lines may be open per sound and in total
	private final static int MAXIMUM_LINES_PER_SOUND = 16;
	private final static int MAXIMUM_OPEN_LINES = 96;
	private final static long IDLE_CLOSE_MILLIS = 15000;

	static int openLineCount = 0;

	final URL url;
	final ArrayList<SoundLine> lines = new ArrayList<SoundLine>();
	private JCAudio.SoundData sound;
	private boolean loadAttempted = false;
	private boolean failed = false;

	private SoundLinePool( URL url )
	{
		this.url = url;
	}

	/**
	 * Pools are keyed by the URL's string form, so equal URLs share one pool.
	 */
	static SoundLinePool forSound( URL url )
	{
		String key = url.toString();
		SoundLinePool result = pools.get( key );
		if (result == null)
		{
			result = new SoundLinePool( url );
			pools.put( key, result );
		}
		return( result );
	}

	SoundLine acquire( SampledAudioClip requester )
	{
		if (failed)
			return( null );

		// reuse any available line
		for (int i = 0; i < lines.size(); i++)
		{
			SoundLine result = lines.get( i );
			if (result.running() == false)
				return( result );
		}

		// create new line; take available resources into consideration
		if (lines.size() < MAXIMUM_LINES_PER_SOUND)
		{
			SoundLine result = open();
			if (result != null)
				return( result );
			// Every null from open also sets failed, so later calls return null at once; with no
			// lines there is nothing to evict.
			if (lines.isEmpty())
				return( null );
		}

		// evict an already started line
		SoundLine choice = null;
		// Prefers any non-looping line over a looping one, then the least recently used; e.g. A
		// (looping, used at 5) and B (not looping, used at 9) yields B.
		for (int i = 0; i < lines.size(); i++)
		{
			SoundLine candidate = lines.get( i );
			if (choice == null
				|| (choice.looping && candidate.looping == false)
				|| (choice.looping == candidate.looping
					&& candidate.lastUsed < choice.lastUsed))
				choice = candidate;
		}
		return( choice );
	}

	private SoundLine open()
	{
		// Loading is attempted only once; a null result makes every later open and acquire return
		// null.
		if (loadAttempted == false)
		{
			loadAttempted = true;
			sound = JCAudio.load( url );
		}
		if (sound == null)
		{
			failed = true;
			return( null );
		}

		closeIdleLinesIfTooMany();

		Clip clip = null;
		try
		{
			clip = AudioSystem.getClip();
			try
			{
				clip.open( sound.format, sound.data, 0, sound.data.length );
			}
			catch (Exception opening)
			{
				// fall back to converted formats the mixer may accept
				Exception lastFailure = opening;
				boolean opened = false;
				// Retries on a fresh clip at 44100 then 48000 Hz, each with four variants: the
				// original channel count with the convert flag false then true, then two channels
				// with the flag false then true.
				float[] rates = new float[] { 44100, 48000 };
				for (int rateIndex = 0;
					rateIndex < rates.length && opened == false;
					rateIndex++)
				{
					for (int fallback = 0; fallback < 4 && opened == false; fallback++)
					{
						int channels = fallback >= 2 ? 2 : sound.format.getChannels();
						JCAudio.SoundData converted = JCAudio.convert(
							sound, rates[rateIndex], fallback % 2 == 1, channels );
						if (converted == null)
							continue;
						try
						{
							try
							{
								clip.close();
							}
							catch (Throwable ignored)
							{
							}
							clip = AudioSystem.getClip();
							clip.open(
								converted.format, converted.data, 0, converted.data.length );
							// The converted data replaces the loaded sound and is cached, so later
							// lines in this pool open the working format directly.
							sound = converted;
							JCAudio.cacheConverted( url, converted );
							opened = true;
						}
						catch (Exception retry)
						{
							lastFailure = retry;
						}
					}
				}
				if (opened == false)
					throw lastFailure;
			}
		}
		catch (Throwable exception)
		{
			// The warning flag is static, so only the first failure across all pools is printed.
			if (warnedAboutFailure == false)
			{
				warnedAboutFailure = true;
				System.err.println( "Sound '" + url + "' cannot be played: " + exception );
			}
			if (clip != null)
			{
				try
				{
					clip.close();
				}
				catch (Throwable ignored)
				{
				}
			}
			failed = true;
			return( null );
		}

		SoundLine result = new SoundLine();
		result.clip = clip;
		result.pool = this;
		lines.add( result );
		openLineCount++;
		return( result );
	}

	private static boolean warnedAboutFailure = false;

	private static ArrayList<SoundLine> allLines()
	{
		ArrayList<SoundLine> result = new ArrayList<SoundLine>();
		for (SoundLinePool pool :
			pools.values())
			result.addAll( pool.lines );
		return( result );
	}

	private static void closeIdleLinesIfTooMany()
	{
		// Closes the least recently used idle line, one per pass, until the total is under the
		// limit; if every line is running it stops, and the new line is opened anyway.
		while (openLineCount >= MAXIMUM_OPEN_LINES)
		{
			SoundLine choice = null;
			ArrayList<SoundLine> all = allLines();
			for (int i = 0; i < all.size(); i++)
			{
				SoundLine candidate = all.get( i );
				if (candidate.running() == false
					&& (choice == null || candidate.lastUsed < choice.lastUsed))
					choice = candidate;
			}
			if (choice == null)
				break;
			choice.close();
		}
	}

	static void closeIdleLines()
	{
		// allLines returns a new list, which keeps this loop valid while close removes each line
		// from its pool's own list.
		long now = System.currentTimeMillis();
		ArrayList<SoundLine> all = allLines();
		for (int i = 0; i < all.size(); i++)
		{
			SoundLine line = all.get( i );
			if (line.running() == false
				&& now - line.lastUsed > IDLE_CLOSE_MILLIS)
				line.close();
		}
	}
}
