import java.util.UUID;

/**
 * STAND-IN for the online medal hall, a service that is not rebuilt here. Won missions are marked
 * "queued" for upload and stay queued: there is no service to send them to, so lastResult is
 * "offline". The install id is real and stable, kept with the mission progress.
 */
class Medals
	{
	static String lastResult="offline";

	static String installId()
		{
		String id=Missions.get("installId");
		// An empty id counts as missing; a new id is saved at once, so later calls return the same
		// one.
		if (id==null || id.length()==0)
			{
			id=UUID.randomUUID().toString();
			Missions.put("installId",id);
			Missions.save();
			}
		return id;
		}

	static void openPage(String url) { Wasl.host.openPage(url); }

	static void upload(int mission)
		{
		// Missions not won, or already sent, are skipped; a queued mission is queued again.
		if (!Missions.won(mission) || "sent".equals(Missions.upload(mission))) return;
		// Keys count from 1: mission 0 is stored as mission1.upload.
		Missions.put("mission"+(mission+1)+".upload","queued");
		Missions.save();
		sendQueued();
		}

	static boolean anyQueued()
		{
		for (int m=0; m<Missions.COUNT; m++) if ("queued".equals(Missions.upload(m))) return true;
		return false;
		}

	static void sendQueued() { lastResult="offline"; }

	static void keepTrying(boolean stillOnScreen) { lastResult="offline"; }
	}
