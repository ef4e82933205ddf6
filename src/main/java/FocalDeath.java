import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Vector;

//The focal shot: damage plus a lightning bolt along a course round the
//walls to each of the (up to two) nearest living enemies, and its sounds.
class FocalDeath
{
	//share of the damage to the nearest enemy when two are hit
	static final float NEAREST_SHARE = 0.7f;

	//the walking cost of a free cell beside a wall, against 1 in the open
	static final float SURFACE_COST = ZoneRenderer.tune("focalSurface", 0.15f);

	//how many enemies get a bolt
	private static final int COARSE = 2;

	//how close (world) an obstacle outline corner must be to a course to
	//count as hugged by it
	static final float HUG = 15f;

	//one bolt line, handed to the renderer and used for the sound timing
	static class Bolt
	{
		DZonePlayer owner;
		DZonePlayer target;
		float[] xs, ys;     //the course from the owner to the target
		float weight;       //1.0 nearest, smaller for the others
		long born;          //when it was fired
		long seed;          //a different one per bolt
		float bound = 1e9f; //the play area's half-size
		List hugs;
		                    //float[2][] of x,y runs of obstacle corners
		                    //the course passes close to
		
		//per-point: is there a wall beside this point of the course, and
		//does the stretch to the next point run along walls.  null for a
		//straight-line course.
		float[] touch;
		float[] along;
	}

	//the runs of obstacle outline corners within HUG of a course, each
	//as an {xs, ys} pair; obstacles too far from the course's bounding
	//box are skipped
	static List hugs(float[] xs, float[] ys)
	{
		List out = new ArrayList();
		Vector objs = Reference.dzoneGame.dzoneRound.backgroundObjects;
		//the bolt's own bounding box
		float lox = 1e9f, hix = -1e9f, loy = 1e9f, hiy = -1e9f;
		for(int i = 0; i < xs.length; i++)
		{
			lox = Math.min(lox, xs[i]); hix = Math.max(hix, xs[i]);
			loy = Math.min(loy, ys[i]); hiy = Math.max(hiy, ys[i]);
		}
		// Stops looking at obstacles once 24 runs have been collected.
		for(int oi = 0; oi < objs.size() && out.size() < 24; oi++)
		{
			PositionedModel obj = (PositionedModel)objs.elementAt(oi);
			float[] sz = (float[])ObstacleGeometry.info.get(obj.model3DMatrix);
			if (sz == null) continue;
			// Any obstacle whose centre is farther from the bolt's box than its larger size plus
			// HUG is ignored.
			float near = Math.max(sz[0], sz[1]) + HUG;
			if (obj.x < lox - near || obj.x > hix + near
					|| obj.y < loy - near || obj.y > hiy + near) continue;
			//the obstacle's outline corners in world space
			double[][] c;
			try
			{
				c = ContactGeometry.obstacleOutline(obj, sz);
			}
			catch(Exception e) { continue; }
			if (c == null) continue;
			int n = c.length;
			//which corners are within hugging distance of the bolt
			boolean[] near2 = new boolean[n];
			int nnear = 0;
			for(int k = 0; k < n; k++)
			{
				float best = 1e9f;
				for(int i = 0; i + 1 < xs.length; i++)
				{
					float ax = xs[i], ay = ys[i];
					float dx = xs[i + 1] - ax, dy = ys[i + 1] - ay;
					float len2 = dx * dx + dy * dy;
					float f = len2 == 0 ? 0 : Math.max(0, Math.min(1,
							(((float)c[k][0] - ax) * dx + ((float)c[k][1] - ay) * dy) / len2));
					float px = ax + f * dx - (float)c[k][0];
					float py = ay + f * dy - (float)c[k][1];
					best = Math.min(best, px * px + py * py);
				}
				near2[k] = best < HUG * HUG;
				if (near2[k]) nnear++;
			}
			// An outline with fewer than two near corners has no run, and a fully near one has no
			// non-near corner to start the walk from, which the while loop below needs.
			if (nnear < 2 || nnear == n) continue; //too few near, or the whole outline is
			//walk the outline from a corner that isn't near, one entry
			//per run of near corners
			int start = 0;
			while (near2[start]) start++;
			for(int s = 1; s <= n; s++)
			{
				int k = (start + s) % n;
				if (!near2[k]) continue;
				int run = 0;
				while (run < n && near2[(k + run) % n]) run++;
				if (run >= 2)
				{
					float[] rx = new float[run];
					float[] ry = new float[run];
					for(int q = 0; q < run; q++)
					{
						rx[q] = (float)c[(k + q) % n][0];
						ry[q] = (float)c[(k + q) % n][1];
					}
					out.add(new float[][]{rx, ry});
				}
				// Skips past the run just recorded, so each run is added once; with the loop's own
				// s++ the next check lands just beyond the run's first free corner.
				s += run;
			}
		}
		return out;
	}
	
	
	static void fire(DZonePlayer owner, WeaponSpecification weapon, float baseDamage)
	{
		DZoneGame game = Reference.dzoneGame;
		if (game == null || game.dzoneRound == null) return;
		//the wall grid, each cell two by two of the ripple field's cells
		Grid g = Grid.build();
		//the path cost out to each enemy round the walls (Dijkstra from
		//the owner - one pass, every target's length and course read
		//back out)
		List arr = new ArrayList();
		float[] dist = g == null ? null : g.distancesFrom(
			(float)owner.getX(), (float)owner.getY());
		//only living enemies get a bolt
		for(int i = 0; i < game.numberOfPlayers(); i++)
		{
			DZonePlayer p = game.getPlayer(i + 1);
			// The owner, dead players and allies are skipped.
			if (p == owner || p.aliveState == 0 || !p.playerIsEnemy(owner)) continue;
			float walk;
			float[][] path;
			if (g == null || dist == null)
			{
				//no walls to round: the straight line
				walk = (float)SimMath.hypot(p.getX() - owner.getX(), p.getY() - owner.getY());
				path = new float[][]{{(float)owner.getX(), (float)p.getX()},
					{(float)owner.getY(), (float)p.getY()}};
			}
			else
			{
				//no path: this enemy gets no bolt
				path = g.pathTo(dist, (float)p.getX(), (float)p.getY());
				// An enemy in a walled-off area or off the grid gets neither a bolt nor damage.
				if (path == null) continue;
				walk = g.length(path);
			}
			arr.add(new Object[]{p, new Float(walk), path});
		}
		Collections.sort(arr, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return Float.compare(((Float)((Object[])a)[1]).floatValue(),
						((Float)((Object[])b)[1]).floatValue());
			}
		});
		// Only the two cheapest courses by path cost get a bolt; with one enemy it takes the whole
		// damage.
		int count = Math.min(COARSE, arr.size());
		
		//the play area: the farthest obstacle position tells us how big
		//it is
		float bound = 0;
		Vector objs = game.dzoneRound.backgroundObjects;
		for(int i = 0; objs != null && i < objs.size(); i++)
		{
			PositionedModel obj = (PositionedModel)objs.elementAt(i);
			bound = Math.max(bound, (float)Math.max(Math.abs(obj.x), Math.abs(obj.y)));
		}
		// If no obstacle lies 200 or more from the origin, the play area is treated as unbounded.
		if (bound < 200) bound = 1e9f;
		long now = Environment.realTime();
		// Each bolt's seed is spread from the base by a multiple of 7919, so the bolts of one shot
		// differ.
		long baseSeed = now * 31 + owner.playerNumber();
		
		List bolts = new ArrayList();
		for(int i = 0; i < count; i++)
		{
			Object[] entry = (Object[])arr.get(i);
			DZonePlayer p = (DZonePlayer)entry[0];
			//the nearest gets the big share, the second the rest
			float share = (count == 1) ? 1f : (i == 0 ? NEAREST_SHARE : 0.3f);
			DZoneMissile m = new DZoneMissile(owner, weapon);
			m.setDamage(baseDamage * share);
			p.takeDamage(m);
			//the path round the walls from the grid (a straight line if
			//there were no walls to round)
			float[][] path = (float[][])entry[2];
			Bolt b = new Bolt();
			b.owner = owner;
			b.target = p;
			b.xs = path[0];
			b.ys = path[1];
			//plus which points sit beside a wall and which stretches run
			//along one
			if (path.length >= 4)
			{
				b.touch = path[2];
				b.along = path[3];
			}
			b.weight = (i == 0) ? 1f : 0.62f;
			b.born = now;
			b.seed = baseSeed + i * 7919;
			b.bound = bound;
			try
			{
				b.hugs = hugs(b.xs, b.ys);
				if (ObstaclePhysics.DEBUG)
				{
					int nt = 0, na = 0;
					for(int k = 0; b.touch != null && k < b.touch.length; k++)
					{
						if (b.touch[k] > 0) nt++;
						if (b.along[k] > 0) na++;
					}
					System.err.println("FOCAL hugs " + b.hugs.size()
							+ " (path " + b.xs.length + " points, touching " + nt
							+ ", along " + na + ")");
				}
			}
			catch(Exception e)
			{
				b.hugs = null;
			}
			bolts.add(b);
		}
		//the lightning, drawn by the renderer
		if (Reference.zoneRenderer != null)
			Reference.zoneRenderer.focal(owner, bolts, now, baseSeed);
		
		//the focal sounds: two base parts, then a high part for each
		//point where a bolt sits beside a wall, timed along its course
		//(at most five)
		if (DZoneSetupWindow.soundMode != 0)
		{
			playParts("focalBase_", 4, 2);
			int hi = 0;
			for(int b = 0; b < bolts.size() && hi < 5; b++)
			{
				Bolt bl = (Bolt)bolts.get(b);
				if (bl.touch == null) continue;
				//where along the path is this point (0 at the owner,
				//1 at the target)
				float total = 0;
				float[] acc = new float[bl.xs.length];
				for(int i = 1; i < bl.xs.length; i++)
				{
					total += (float)SimMath.hypot(bl.xs[i] - bl.xs[i - 1], bl.ys[i] - bl.ys[i - 1]);
					acc[i] = total;
				}
				// The endpoints are skipped, so only wall-side bends of the course add a high
				// part.
				for(int i = 1; i < bl.xs.length - 1 && hi < 5; i++)
				{
					if (bl.touch[i] <= 0) continue;
					float f = total > 0 ? acc[i] / total : 0;
					//near the owner plays early, near the target later
					long delay = (long)((f * 0.8f + (float)Math.random() * 0.15f) * 1000
							* Environment.gamePace());
					String name = "sounds" + File.separator + "focalHigh_" + (int)(1 + Math.random() * 6) + ".wav";
					TimedInstruction.addTimedInstruction(Environment.currentTime()
							+ delay, new WeaponSpecification.DelayedSound(name), "play");
					hi++;
				}
			}
			//top up from the high parts when fewer than two were played
			if (hi < 2) playParts("focalHigh_", 6, 3 - hi);
		}
	}
	
	//play `want` of the `total` differently-numbered sounds (shuffled),
	//staggered in game time - except the first base part, which plays
	//at once
	private static void playParts(String prefix, int total, int want)
	{
		List idx = new ArrayList();
		for(int i = 1; i <= total; i++) idx.add(new Integer(i));
		Collections.shuffle(idx);
		// want is capped at total, so at most every numbered sound plays once.
		for(int i = 0; i < Math.min(want, total); i++)
		{
			String f = "sounds" + File.separator + prefix + idx.get(i) + ".wav";
			long st = (prefix.startsWith("focalBase") && i == 0)
					? 0 : (long)(Math.random() * 1000 * Environment.gamePace());
			TimedInstruction.addTimedInstruction(Environment.currentTime()
					+ st, new WeaponSpecification.DelayedSound(f), "play");
		}
	}
	
	
	//the wall grid for the courses, each cell two by two of the ripple
	//field's wall cells
	static class Grid
	{
		int n;        //cells a side
		float cell;   //world units a side
		float min;    //the world x,y of cell 0's corner
		boolean[] blocked;
		float[] cost; //walking cost of each free cell: SURFACE_COST
		              //beside a wall, 1 in the open
		private int dst;
		
		
		static Grid build()
		{
			ZoneRenderer zr = Reference.zoneRenderer;
			if (zr == null || !zr.ripples.hasWalls()) return null;
			RippleField rf = zr.ripples;
			Grid h = new Grid();
			h.cell = rf.gridCell() * 2;
			h.min = rf.gridOrigin();
			h.n = rf.gridSize() / 2;
			//a cell is wall if any of its four fine cells is
			boolean[] half = new boolean[h.n * h.n];
			for(int y = 0; y < h.n; y++)
				for(int x = 0; x < h.n; x++)
				{
					boolean blocked = false;
					for(int sy = 0; sy < 2 && !blocked; sy++)
						for(int sx = 0; sx < 2 && !blocked; sx++)
							blocked = rf.wallAt(x * 2 + sx, y * 2 + sy);
					half[y * h.n + x] = blocked;
				}
			//grow the walls by one cell
			h.blocked = new boolean[h.n * h.n];
			// The outer ring is skipped here because it is set blocked just below.
			for(int y = 1; y < h.n - 1; y++)
				for(int x = 1; x < h.n - 1; x++)
				{
					boolean blocked = false;
					for(int dy = -1; dy <= 1 && !blocked; dy++)
						for(int dx = -1; dx <= 1 && !blocked; dx++)
							blocked = half[(y + dy) * h.n + x + dx];
					h.blocked[y * h.n + x] = blocked;
				}
			//keep the border closed so a path never falls off the edge
			for(int i = 0; i < h.n; i++)
			{
				h.blocked[i] = h.blocked[(h.n - 1) * h.n + i] = true;
				h.blocked[i * h.n] = h.blocked[i * h.n + h.n - 1] = true;
			}
			//a free cell next to a blocked cell that isn't the border
			//costs SURFACE_COST, any other free cell 1
			h.cost = new float[h.n * h.n];
			for(int y = 1; y < h.n - 1; y++)
				for(int x = 1; x < h.n - 1; x++)
				{
					int i = y * h.n + x;
					if (h.blocked[i]) continue;
					boolean near = false;
					for(int dy = -1; dy <= 1 && !near; dy++)
						for(int dx = -1; dx <= 1 && !near; dx++)
							near = h.blocked[(y + dy) * h.n + x + dx] && y + dy > 0 && x + dx > 0
									&& y + dy < h.n - 1 && x + dx < h.n - 1;
					h.cost[i] = near ? SURFACE_COST : 1;
				}
			return h;
		}
		
		//the cell a world point is in (-1 off the edge of the grid)
		int cellOf(float wx, float wy)
		{
			// Casting truncates toward zero, so points just left of or below min still land in
			// cell 0, which the border check then rejects.
			int x = (int)((wx - min) / cell);
			int y = (int)((wy - min) / cell);
			// The outer ring is always blocked, so border cells are reported as off the grid too.
			if (x < 1 || y < 1 || x >= n - 1 || y >= n - 1) return -1;
			return y * n + x;
		}
		
		//this cell if it's free, else the first free cell found in the
		//square rings around it (up to 5 cells out)
		int freeCellNear(float wx, float wy)
		{
			int c = cellOf(wx, wy);
			if (c < 0) return -1;
			if (!blocked[c]) return c;
			int cx = c % n, cy = c / n;
			// Rings are searched from the inside out and the first free cell is returned, even if
			// a closer one lies further along the same ring.
			for(int r = 1; r < 6; r++)
				for(int dy = -r; dy <= r; dy++)
					for(int dx = -r; dx <= r; dx++)
					{
						int x = cx + dx, y = cy + dy;
						if (x > 0 && y > 0 && x < n - 1 && y < n - 1 && !blocked[y * n + x])
							return y * n + x;
					}
			return -1;
		}
		
		//the path cost to every cell from one source, round the walls
		//(Dijkstra).  pathTo reads a course back out of it, so the walk
		//is done once for however many enemies there are
		float[] distancesFrom(float wx, float wy)
		{
			// Remembers the source cell for pathTo, so pathTo is only valid with the distances
			// from the last call.
			this.dst = freeCellNear(wx, wy);
			//the source is off the grid or walled in
			if (dst < 0) return null;
			float[] dist = new float[n * n];
			Arrays.fill(dist, Float.MAX_VALUE);
			dist[dst] = 0;
			PriorityQueue q = new PriorityQueue(1024, new Comparator()
			{
				public int compare(Object a, Object b)
				{
					return Float.compare(((float[])a)[0], ((float[])b)[0]);
				}
			});
			q.add(new float[]{0, dst});
			int[] dx = {1, -1, 0, 0, 1, 1, -1, -1};
			int[] dy = {0, 0, 1, -1, 1, -1, 1, -1};
			float diag = (float)Math.sqrt(2) * cell;
			while (!q.isEmpty())
			{
				float[] top = (float[])q.poll();
				int cur = (int)top[1];
				// Entries are never removed from the queue when a cell improves, so a stale entry
				// whose cost is above the cell's settled distance is skipped here.
				if (top[0] > dist[cur]) continue;
				int cx = cur % n, cy = cur / n;
				for(int i = 0; i < 8; i++)
				{
					// Neighbours need no bounds check because the source and every cell reached
					// are inside the border ring, which is always blocked.
					int x = cx + dx[i], y = cy + dy[i];
					int nxt = y * n + x;
					if (blocked[nxt]) continue;
					//no cutting a corner through a wall
					if (i >= 4 && (blocked[cy * n + x] || blocked[y * n + cx])) continue;
					//a step costs its world length times the mean cost
					//of the two cells
					float v = dist[cur] + (i < 4 ? cell : diag) * 0.5f
							* (cost[cur] + cost[nxt]);
					if (v < dist[nxt])
					{
						dist[nxt] = v;
						q.add(new float[]{v, nxt});
					}
				}
			}
			return dist;
		}
		
		//the course through those distances from the source out to a
		//world point (null when the point can't be reached) as
		//{x[], y[], touch flags, along flags}
		float[][] pathTo(float[] dist, float wx, float wy)
		{
			int g = freeCellNear(wx, wy);
			if (g < 0 || dist[g] == Float.MAX_VALUE) return null;
			List path = new ArrayList();
			int[] dx = {1, -1, 0, 0, 1, 1, -1, -1};
			int[] dy = {0, 0, 1, -1, 1, -1, 1, -1};
			int guard = n * n;
			// Steps downhill through the distances toward the source; guard caps the walk at one
			// step per cell, and a cell with no lower neighbour ends it early.
			while (g != dst && guard-- > 0)
			{
				path.add(new Integer(g));
				int cx = g % n, cy = g / n;
				int bestNext = g;
				for(int i = 0; i < 8; i++)
				{
					int nxt = (cy + dy[i]) * n + cx + dx[i];
					if (nxt >= 0 && nxt < n * n && dist[nxt] < dist[bestNext]) bestNext = nxt;
				}
				if (bestNext == g) break;
				g = bestNext;
			}
			// The source is added after the loop, so the reversed list always starts at the
			// owner's cell even if the walk stopped short.
			path.add(new Integer(dst));
			Collections.reverse(path);
			//straighten: jump to the farthest cell that a clear line
			//reaches for no more than 2% over the walk it replaces
			List px = new ArrayList();
			List py = new ArrayList();
			List anchor = new ArrayList();
			px.add(new Float(cx(((Integer)path.get(0)).intValue()))); py.add(new Float(cy(((Integer)path.get(0)).intValue())));
			anchor.add(path.get(0));
			for(int i = 0; i < path.size() - 1;)
			{
				int to = i + 1;
				// Tries the farthest cell first, so the first accepted j is the longest jump; if
				// none pass, the next cell is used.
				for(int j = path.size() - 1; j > i + 1; j--)
				{
					int a = ((Integer)path.get(i)).intValue(), b = ((Integer)path.get(j)).intValue();
					// The shortcut is taken only if the straight line crosses no blocked cell and
					// costs at most 2% more than the grid walk it replaces; for example, a stretch
					// the grid prices at 100 accepts a line costing up to 102.
					if (clear(a, b) && lineCost(a, b) <= (dist[b] - dist[a]) * 1.02f)
					{
						to = j;
						break;
					}
				}
				px.add(new Float(cx(((Integer)path.get(to)).intValue())));
				py.add(new Float(cy(((Integer)path.get(to)).intValue())));
				anchor.add(path.get(to));
				i = to;
			}
			float[][] out = new float[4][px.size()];
			for(int i = 0; i < px.size(); i++)
			{
				out[0][i] = ((Float)px.get(i)).floatValue();
				out[1][i] = ((Float)py.get(i)).floatValue();
			}
			//per point: does it sit beside a wall, and does the stretch
			//to the next point run along walls
			for(int i = 0; i < anchor.size(); i++)
			{
				int c = ((Integer)anchor.get(i)).intValue();
				// A cost below 1 is only ever given to a free cell beside an inner wall, so this
				// flags wall-side points.
				out[2][i] = cost[c] < 1 ? 1 : 0;
				if (i + 1 < anchor.size())
				{
					int c2 = ((Integer)anchor.get(i + 1)).intValue();
					float len = (float)SimMath.hypot(cx(c2) - cx(c), cy(c2) - cy(c));
					//along when the stretch's mean cost is below halfway
					//between a wall cell's and an open cell's
					out[3][i] = len > 0 && lineCost(c, c2) / len
							< 0.5f * (1 + SURFACE_COST) ? 1 : 0;
				}
			}
			return out;
		}
		
		private float cx(int c) { return min + ((c % n) + 0.5f) * cell; }
		private float cy(int c) { return min + ((c / n) + 0.5f) * cell; }
		
		//the cost of walking the straight line between two cells, in
		//world units weighted by the mean cell cost under it
		private float lineCost(int a, int b)
		{
			float x1 = a % n + 0.5f, y1 = a / n + 0.5f;
			float x2 = b % n + 0.5f, y2 = b / n + 0.5f;
			//world distance between cell centres
			float worldLen = (float)SimMath.hypot(x2 - x1, y2 - y1) * cell;
			// Samples at least every half cell along the longer axis, plus one; for example, a
			// jump of 3 cells across uses s = 7 and 8 samples.
			int s = (int)Math.ceil(Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) * 2) + 1;
			float sum = 0;
			for(int i = 0; i <= s; i++)
			{
				float f = (float)i / s;
				sum += cost[(int)(y1 + (y2 - y1) * f) * n + (int)(x1 + (x2 - x1) * f)];
			}
			// This is the world length times the mean sampled cost; for example, 10 world units
			// with half the samples at 0.15 gives 10 * 0.575 = 5.75.
			return worldLen * sum / (s + 1);
		}
		
		//a straight line between two cells free of walls (sampled every
		//half cell)
		private boolean clear(int a, int b)
		{
			float x1 = a % n + 0.5f, y1 = a / n + 0.5f;
			float x2 = b % n + 0.5f, y2 = b / n + 0.5f;
			int s = (int)Math.ceil(Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) * 2) + 1;
			for(int i = 0; i <= s; i++)
			{
				float f = (float)i / s;
				if (blocked[(int)(y1 + (y2 - y1) * f) * n + (int)(x1 + (x2 - x1) * f)]) return false;
			}
			return true;
		}
		
		float length(float[][] path)
		{
			float d = 0;
			for(int i = 1; i < path[0].length; i++)
				d = (float)(d + SimMath.hypot(path[0][i] - path[0][i - 1], path[1][i] - path[1][i - 1]));
			return d;
		}
	}
}
