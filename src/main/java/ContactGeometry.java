 // Computes the deepest penetration between a tank hull and another tank hull or an obstacle.
 // The result is { normalX, normalY, contactX, contactY, depth }, or null when nothing overlaps.
class ContactGeometry
{
 /**
  * Takes this tank at a trial position and angle plus either another player, which takes
  * precedence, or an obstacle. Every vertex of each outline is tested against the other outline,
  * and the vertex lying deepest inside wins. In both loops the normal is the direction this tank
  * would move to separate, the contact point is that vertex, and the depth is its distance to the
  * nearest boundary.
  */
 static double[] contact(DZonePlayer thisPlayer, double thisX, double thisZ, float theta, DZonePlayer thatPlayer, PositionedModel thatObstacle)
 {
  double[][] hullA = hull(thisPlayer, thisX, thisZ, theta);
  double[][] hullB;

  if (thatPlayer != null)
   hullB = hull(thatPlayer, thatPlayer.getX(), thatPlayer.getY(), thatPlayer.getAngle());
  else
  {
   if (thatObstacle == null)
       return null;

   // An obstacle whose model has no entry in ObstacleGeometry.info yields no contact.
   float[] obstacle = (float[]) ObstacleGeometry.info.get(thatObstacle.model3DMatrix);

   if (obstacle == null)
    return null;

   // A zero in slot 6 selects the circle test, with the larger of slots 0 and 1 as the radius.
   if (obstacle[6] == 0)
    return circle(hullA, thatObstacle.x, thatObstacle.y, Math.max(obstacle[0], obstacle[1]));

   hullB = obstacleOutline(thatObstacle, obstacle);
   if (hullB == null)
    return null;
  }

  // Starting deepest at 0 lets only real penetration count, and the 1e-9 floor keeps a vertex
  // lying on the boundary from causing a division by zero.
  double deepest = 0;
  double[] result = null;

  for (int i = 0; i < hullA.length; i++)
  {
   if (!inside(hullB, hullA[i][0], hullA[i][1]))
    continue;

   double[] nearest = closest(hullB, hullA[i][0], hullA[i][1]);
   double dx = nearest[0] - hullA[i][0];
   double dy = nearest[1] - hullA[i][1];
   double dist = Math.sqrt(dx * dx + dy * dy);
   if (dist > deepest && dist > 1.0e-9)
   {
    deepest = dist;
    result = new double[] { dx / dist, dy / dist, hullA[i][0], hullA[i][1], dist };
   }
  }

  for (int i = 0; i < hullB.length; i++)
  {
   if (!inside(hullA, hullB[i][0], hullB[i][1]))
    continue;

   double[] nearest = closest(hullA, hullB[i][0], hullB[i][1]);
   double dx = hullB[i][0] - nearest[0];
   double dy = hullB[i][1] - nearest[1];
   double dist = Math.sqrt(dx * dx + dy * dy);
   if (dist > deepest && dist > 1.0e-9)
   {
    deepest = dist;
    result = new double[] { dx / dist, dy / dist, hullB[i][0], hullB[i][1], dist };
   }
  }

  return result;
 }

 /**
  * Vertices inside the circle report depth r - dist, with the normal pointing from the centre to
  * the vertex. If no vertex is inside, the outline point nearest the centre catches a circle
  * pushing into an edge between vertices: for example, r 5 with that point 3 away gives depth 2.
  */
 private static double[] circle(double[][] outline, double cx, double cy, double r)
 {
  double deepest = 0;
  double[] result = null;

  for (int i = 0; i < outline.length; i++)
  {
   double dx = outline[i][0] - cx;
   double dy = outline[i][1] - cy;
   double dist = Math.sqrt(dx * dx + dy * dy);
   double overlap = r - dist;
   if (overlap > deepest && dist > 1.0e-9)
   {
    deepest = overlap;
    result = new double[] { dx / dist, dy / dist, outline[i][0], outline[i][1], overlap };
   }
  }

  if (result == null)
  {
   double[] nearest = closest(outline, cx, cy);
   double dx = nearest[0] - cx;
   double dy = nearest[1] - cy;
   double dist = Math.sqrt(dx * dx + dy * dy);
   if (dist < r && dist > 1.0e-9)
    result = new double[] { dx / dist, dy / dist, nearest[0], nearest[1], r - dist };
  }

  return result;
 }

 /**
  * Rotates each local outline point by theta and then shifts it to (cx, cy). The last point of the
  * local outline is left out, since n is its length minus one.
  */
 static double[][] hull(DZonePlayer player, double cx, double cy, float theta)
 {
  float[][] local = TankGeometry.outline(player.tankSpecification.model3DMatrix);
  int n = local[0].length - 1;
  double c = SimMath.cos(theta);
  double s = SimMath.sin(theta);
  double[][] outline = new double[n][2];
  for (int i = 0; i < n; i++)
  {
   outline[i][0] = cx + local[0][i] * c - local[1][i] * s;
   outline[i][1] = cy + local[0][i] * s + local[1][i] * c;
  }
  return outline;
 }

 /**
  * Returns null when slot 7 is 1. Otherwise it takes 48 points evenly spaced along a rectangle
  * with half-sizes hx and hy, starting at the bottom-left corner and walking the bottom, right,
  * top and left sides. For example, with hx 2 and hy 1 the perimeter is 12 and the step is 0.25; d
  * below 4 lies on the bottom side, below 6 on the right, below 10 on the top, and the rest on the
  * left. Each point is reshaped by shapePoint, then moved by the obstacle's rotation and position,
  * and only x and y are kept.
  */
 static double[][] obstacleOutline(PositionedModel obstacle, float[] data)
 {
  if (data.length > 7 && data[7] == 1)
   return null;

  float hx = data[0];
  float hy = data[1];
  float cxOff = data[3];
  float cyOff = data[4];

  final int samples = 48;
  double perimeter = 4 * (hx + hy);
  double[][] worldOutline = new double[samples][2];
  float[] world = new float[2];
  Matrix4f transform = new Matrix4f();
  transform.preMultiply(obstacle.rotation);
  transform.preMultiply(Matrix4f.translationMatrix((float)obstacle.x, (float)obstacle.y, (float)obstacle.z));
  Vertex p = new Vertex(0, 0, 0);

  for (int i = 0; i < samples; i++)
  {
   double d = perimeter * i / samples;
   float px, py;

   if (d < 2f * hx)
   {
    px = (float)(-hx + d);
    py = -hy;
   }
   else if (d < 2f * hx + 2f * hy)
   {
    px = hx;
    py = (float)(-hy + (d - 2f * hx));
   }
   else if (d < 4f * hx + 2f * hy)
   {
    px = (float)(hx - (d - 2f * hx - 2f * hy));
    py = hy;
   }
   else
   {
    px = -hx;
    py = (float)(hy - (d - 4f * hx - 2f * hy));
   }

   ObstacleGeometry.shapePoint(data, cxOff + px, cyOff + py, world);
   p.x = world[0]; p.y = world[1]; p.z = 0;
   p.transform(transform);

   worldOutline[i][0] = p.x;
   worldOutline[i][1] = p.y;
  }

  return worldOutline;
 }

 /**
  * Even-odd ray cast that counts outline edges crossing a horizontal ray to the right of the
  * point. The strict greater-than tests on both ends skip horizontal edges, which also keeps the
  * division from ever having a zero denominator.
  */
 static boolean inside(double[][] outline, double x, double y)
 {
  boolean inside = false;
  int j = outline.length - 1;
  for (int i = 0; i < outline.length; i++)
  {
   if (((outline[i][1] > y) != (outline[j][1] > y)) &&
       (x < (outline[j][0] - outline[i][0]) * (y - outline[i][1]) / (outline[j][1] - outline[i][1]) + outline[i][0]))
    inside = !inside;
   j = i;
  }
  return inside;
 }

 /**
  * Projects the point onto each edge j→i and clamps t to the range 0 to 1, so the candidate stays
  * on the segment; a zero-length edge uses its endpoint. Returns the nearest candidate, or the
  * point itself for an empty outline.
  */
 static double[] closest(double[][] outline, double px, double py)
 {
  double best = 1e18;
  double bx = px;
  double by = py;
  int j = outline.length - 1;
  for (int i = 0; i < outline.length; i++)
  {
   double x1 = outline[j][0], y1 = outline[j][1];
   double ex = outline[i][0] - x1;
   double ey = outline[i][1] - y1;
   double lengthSquared = ex * ex + ey * ey;
   double t = (lengthSquared == 0) ? 0 : Math.max(0, Math.min(1, ((px - x1) * ex + (py - y1) * ey) / lengthSquared));
   double cx = x1 + t * ex;
   double cy = y1 + t * ey;
   double distanceSquared = (cx - px) * (cx - px) + (cy - py) * (cy - py);
   if (distanceSquared < best)
   {
    best = distanceSquared;
    bx = cx;
    by = cy;
   }
   j = i;
  }
  return new double[] { bx, by };
 }
}
