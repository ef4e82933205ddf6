import java.net.URL;

import javax.sound.sampled.Clip;

/** An {@link AudioClip} that plays a sampled sound on a {@link SoundLine}
 *  taken from the {@link SoundLinePool} for its URL. */
class SampledAudioClip implements AudioClip {

    private final URL url;
    SoundLine line;

    SampledAudioClip(URL url) {
        this.url = url;
    }

    public void play() {
        JCAudio.run(new Runnable() {
            public void run() {
                start(false);
            }
        }, true);
    }

    public void loop() {
        JCAudio.run(new Runnable() {
            public void run() {
                start(true);
            }
        }, true);
    }

    public void stop() {
        JCAudio.run(new Runnable() {
            public void run() {
                halt();
            }
        }, false);
    }

    /** Runs via {@link JCAudio#run}. */
    private void start(boolean looping) {
        // A one-shot retrigger of a clip still running on its own line
        // gets a fresh line.
        boolean stealing = line != null && line.owner == this && !looping && line.running();
        // A new line is needed when this clip has none, lost it to another clip, or is
        // retriggering a one-shot.
        if(line == null || line.owner != this || stealing) {
            // This clip has no line, another clip took it meanwhile, or a
            // one-shot retrigger: acquire a line from the pool.
            if(stealing) {
                line.owner = null;
                line = null;
            }
            line = SoundLinePool.forSound(url).acquire(this);
            if(line == null) return;
            // The pool may hand over a line another clip holds; that clip's reference is cleared
            // so it cannot stop this sound.
            if(line.owner != null && line.owner != this)
                line.owner.line = null;     // the previous owner loses the line
            line.owner = this;
        }
        try {
            Clip clip = line.clip;
            if(clip.isRunning()) clip.stop();
            clip.flush();
            clip.setFramePosition(0);
            if(looping) clip.loop(Clip.LOOP_CONTINUOUSLY);
            else clip.start();
            line.looping = looping;
            line.lastUsed = System.currentTimeMillis();
        } catch(Throwable t) {
            line.close();
            line = null;        // drop the dead line rather than reuse it
        }
    }

    /** Runs via {@link JCAudio#run} (see {@link #start}). */
    private void halt() {
        // Only stop the line if this clip still owns it.
        if(line == null || line.owner != this) return;
        line.looping = false;
        line.lastUsed = System.currentTimeMillis();
        try {
            if(line.clip.isRunning()) line.clip.stop();
            line.clip.flush();
        } catch(Throwable t) {}
        // Release the line for reuse.
        line.owner = null;
        line = null;
    }

    @Override
    public String toString() {
        return "SampledAudioClip(" + url + (line != null ? ", on a line" : "") + ")";
    }

}
