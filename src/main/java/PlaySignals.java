/** Tells the host how play goes: game started, round started, round ended (with how), game ended. */
class PlaySignals
	{
	/**
	 * gameEnded is sent only once after each gameStarted.
	 */
	private static boolean playing=false;
	private static String ending="";

	static void gameStarted(String detail) { playing=true; Wasl.host.play("gameStarted",0,detail); }

	static void roundStarted(int round) { ending=""; Wasl.host.play("roundStarted",round,""); }

	/**
	 * The reason is kept until the round ends, and then sent in place of that call's detail.
	 */
	static void roundEnding(String reason) { ending=reason; }

	static void roundEnded(String detail)
		{
		Wasl.host.play("roundEnded",0,ending.length()>0 ? ending : detail);
		// Cleared so that a reason never carries over to the next round.
		ending="";
		}

	static void gameEnded(String detail)
		{
		if (!playing) return;
		playing=false;
		Wasl.host.play("gameEnded",0,detail);
		}
	}
