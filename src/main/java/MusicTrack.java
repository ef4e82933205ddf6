/** A playable music track. */
interface MusicTrack {
	void play();
	void loop();
	void close();
	boolean isClosed();
}
