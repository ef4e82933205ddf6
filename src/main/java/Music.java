import java.io.File;

/**
 * Background music playback.
 */
final class Music {
    private static MusicTrack current;
    private static String currentFile;

    private Music() {}

    /**
     * Play a track, looping it if requested; does nothing if that track is already playing
     */
    static synchronized void play(String file, boolean loop) {
        // Asking again for the same, still open track keeps it playing from where it is instead of
        // restarting it.
        if (current != null && file.equals(currentFile) && !current.isClosed()) return;
        stop();

        current = Wasl.host.music(file);
        currentFile = file;
        if (loop) { current.loop(); } else { current.play(); }
    }

    /**
     * Play a track made outside the game (MP3's own main) as the current music
     */
    static synchronized void play(MusicTrack track) { stop(); current = track; track.play(); }

    /**
     * Stop playing current music no matter what we were playing
     */
    static synchronized void stop() { if (current != null) { current.close(); } current = null; currentFile = null; }

    /**
     * Stop the current track if it is playing the given file
     */
    static synchronized void stop(String file) { if (current != null && file.equals(currentFile)) { stop(); } }

    /**
     * Toggle music on or off
     */
    static void toggle() {
        // Any musicMode other than 1 counts as off, so toggling from such a value turns music on.
        boolean on = DZoneSetupWindow.musicMode != 1;
        DZoneSetupWindow.musicMode = on ? 1 : 0;
        if (Reference.dzoneSetupWindow != null) Reference.dzoneSetupWindow.saveOptions();
        // When turned on, the track follows the screen now showing: scoreboard first, then a
        // running round, then the title page, which plays once without looping.
        if (!on) { stop(); }
        else if (Reference.dzoneScoreboard != null && Reference.dzoneScoreboard.isCreated()) { play("sounds" + File.separator + "zaratha.mp3", true); }
        else if (Reference.dzoneGame != null && Reference.dzoneGame.dzoneRound != null && Reference.dzonePlayWindow != null) { Reference.dzonePlayWindow.turnMusicOn(); }
        else if (Reference.dzoneTitlePage != null && Reference.dzoneTitlePage.titleScreenOpen) { play("sounds" + File.separator + "zaratha.mp3", false); }
        if (Reference.dzoneMainSetupWindow != null) Reference.dzoneMainSetupWindow.musicChanged();
        if (Reference.playersStatusWindow != null) Reference.playersStatusWindow.musicChanged();
    }

    /**
     * Whether the key is bound to a pilot control of a player in the current round
     */
    static boolean isPilotKey(int key) {
        DZoneGame g = Reference.dzoneGame;
        if (g == null || g.dzoneRound == null || DZoneSetupWindow.dzoneKeyboardLayout == null) return false;

        int n = g.numberOfPlayers();
        // Players are numbered from 1 to n, not from 0.
        for (int i = 1; i <= n; i++) {
            int t = g.getPlayer(i).robotSpecification.type;
            // Only types 0 to 3 have a keyboard layout; any other type is skipped.
            if (t < 0 || t > 3) continue;
            DZoneKeyboardLayout q = DZoneSetupWindow.dzoneKeyboardLayout[t];
            if (q == null) continue;
            if (key == q.forwards || key == q.backwards || key == q.turnLeft || key == q.turnRight || key == q.fireWeapon || key == q.changeWeapon) return true;
        }
        return false;
    }

    /**
     * Compute title for music toggle dialogs/labels/etc.
     */
    static String label() {
        return (DZoneSetupWindow.musicMode == 1 ? "Music on" : "Music off") + '\u001f' + "M";
    }

    /**
     * If this is the track that is played right now
     */
    static synchronized boolean isCurrent(MusicTrack m) { return m == current; }
}
