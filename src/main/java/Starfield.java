/**
 * Fills a star array with randomly placed position vectors and a matching array of twinkle flags,
 * all in the constructor. Each star starts as a point 1e21 units along the x axis. Rotations about
 * the y, x and z axes then turn it to a new direction, and the angles depend on the layout picked
 * once for the whole field.
 */
class Starfield
{
  public VectorInR3[] star;
  public boolean[] twinkle;
  public int numberOfStars;

  public Starfield(int numberOfStars)
  {
    // Picks one of three layouts at random, 1 to 3 with equal odds; threshold is set and read
    // only for layout 3.
    int distribution = (int)(Math.random()*3) + 1;
    double threshold = 0;
    if (distribution == 3)
      threshold = 0.3 + Math.random()*0.6;

    this.numberOfStars = numberOfStars;
    star = new VectorInR3[numberOfStars];
    twinkle = new boolean[numberOfStars];

    int ring, n, i;
    float x, y, z;
    // Stars are made in groups of 50, and integer division drops any remainder: for 120 stars,
    // indices 0 to 99 are filled and 100 to 119 stay null.
    for (ring = 0; ring < numberOfStars/50; ring++)
    {
      for (i = 0; i < 50; i++)
      {
        n = ring*50 + i;

        // generate a randomly located vector (axis 0 = x, 1 = y, 2 = z):
        VectorInR3 r = new VectorInR3(1e+21f, 0.0f, 0.0f);
        switch (distribution)
        {
          case 1:
          {
            x = (float)Math.random()*6.2831854f;
            y = (float)Math.random()*6.2831854f;
            z = (float)Math.random()*6.2831854f;
            // Each angle is drawn from 0 up to 2π radians. The order y, x, z matters because
            // rotations about different axes do not commute.
            r.rotateVectorFromOriginAboutAxis(1, y);
            r.rotateVectorFromOriginAboutAxis(0, x);
            r.rotateVectorFromOriginAboutAxis(2, z);
            break;
          }

          case 2:
          {
            // This is layout 1 with each angle capped at π instead of 2π.
            x = (float)Math.random()*3.1415927f;
            y = (float)Math.random()*3.1415927f;
            z = (float)Math.random()*3.1415927f;
            r.rotateVectorFromOriginAboutAxis(1, y);
            r.rotateVectorFromOriginAboutAxis(0, x);
            r.rotateVectorFromOriginAboutAxis(2, z);
            break;
          }

          case 3:
          {
            // Because threshold lies in [0.3, 0.9), roughly 10% to 70% of stars take the full
            // random rotation and the rest use the three-argument calls below.
            if (Math.random() > threshold)
            {
              x = (float)Math.random()*6.2831854f;
              y = (float)Math.random()*6.2831854f;
              z = (float)Math.random()*6.2831854f;
              r.rotateVectorFromOriginAboutAxis(1, y);
              r.rotateVectorFromOriginAboutAxis(0, x);
              r.rotateVectorFromOriginAboutAxis(2, z);
            }
            else
            {
              r.rotateVectorFromOriginAboutAxis(0, ((float)(Math.random()*2) - 1.0f), ((float)(Math.random()*2) - 1.0f));
              r.rotateVectorFromOriginAboutAxis(1, (float)Math.random(), (float)Math.random());
              r.rotateVectorFromOriginAboutAxis(2, ((float)(Math.random()*2) - 1.0f), ((float)(Math.random()*2) - 1.0f));
            }
          }
        }

        // add a star with this vector:
        star[n] = r;
        twinkle[n] = false;
        // Each star twinkles with probability 0.3.
        if (Math.random() < 0.3)
          twinkle[n] = true;
      }
    }
  }
}
