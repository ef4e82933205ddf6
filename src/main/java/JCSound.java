/*
 * Plays sound files found through GameFiles, keeping one AudioClip per file name and id pair in a
 * Hashtable so repeated plays reuse the loaded clip. playSound records the key of the clip it
 * started, and stopSound stops that clip. main plays one file named on the command line, waits
 * three seconds and exits.
 */
import java.io.File;
import java.net.MalformedURLException;
import java.util.Hashtable;

/** 
The sound files are searched for using {@link GameFiles} and they are cached (not loaded every time the value is required.)
*/
class JCSound
{
    /**
     * Keys are fileName + "_" + id, so the same file played with two ids gets two separate cached
     * clips.
     */
    Hashtable cachedAudioClips = new Hashtable();
    String lastSoundPlayed;
    /** Cache key of the last clip played. */
    String lastClipKey;
    
    public JCSound(){}
    
    public static void main(String [] args)
    {
        if(args == null)
            System.out.println("Format: java JCSound soundFiletoPlay");
        else if(args.length != 1)
            System.out.println("Format: java JCSound soundFiletoPlay");
        else
        {
            new JCSound().playSound(args[0], 1);
            System.out.println("Playing three five seconds of '" + args[0] + "'");
            
            try { Thread.sleep(3000); } catch(Exception e){System.out.println("Error: " + e);}
            System.exit(0);
        }    
    }
    
    public void playSound(String fileName, int id)
    {
        if(fileName == null)
            return;

        File f = GameFiles.file(fileName);
        if(f == null)
        {
            System.err.println("Sound file not found '" + fileName + "'");
            return;
        }
        
        AudioClip audioClip = (AudioClip) cachedAudioClips.get(fileName + "_" + id);
        if(audioClip == null)
        {   
            try{audioClip = JCAudio.newAudioClip(f);} 
            catch(MalformedURLException e){System.err.println("" + e);}
            // A failed load caches nothing and leaves the last-played fields unchanged, so the
            // next call tries to load again.
            if(audioClip != null)
            {
                audioClip.play();
                cachedAudioClips.put(fileName + "_" + id, audioClip); //Cache audio clip for future reference
                lastSoundPlayed = fileName;
                lastClipKey = fileName + "_" + id;
            }
        }
        else
        {
            audioClip.play(); //audioClip is cached
			lastSoundPlayed = fileName;
			lastClipKey = fileName + "_" + id;
		}
	}
	
	public void stopSound()
	{
		if(lastSoundPlayed == null)
            return;
        
        // Falls back to the file name as the key when no clip key is set. Only lastSoundPlayed is
        // cleared, so a second stopSound returns at the null check.
        AudioClip a = (AudioClip) cachedAudioClips.get(lastClipKey != null ? lastClipKey : lastSoundPlayed);
         
        if(a != null)
        {
            a.stop();
            lastSoundPlayed = null;
            System.out.println("*");

        }
        else
            System.out.println("&");
	}
}
