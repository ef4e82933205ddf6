import java.io.File;

/**
 * Rate-limits repeated contact sounds and picks a louder variant for faster contact.
 */
class ContactSound
{
 private final int minGap;
 private final int maxGap;
 private long nextAt;
 private long lastContact;
 private float k = 2.0f;

 ContactSound(int minGap, int maxGap)
 {
  this.minGap = minGap;
  this.maxGap = maxGap;
 }

 void contact(long now, double speed, String name)
 {
  // A gap of more than 200 since the last contact counts as a fresh contact, which plays at once.
  if (now - lastContact > 200)
   nextAt = now;
  lastContact = now;

  if (now < nextAt)
      return;

  // Drift the sound variant towards the contact strength, with some jitter.
  float target = 1.5f + 4.5f * (float)Math.min(1, speed * 3.5);
  k += (target - k) * 0.35f + (float)(Math.random() * 3.2 - 1.6);
  k = Math.max(1, Math.min(6, k));

  int variant = Math.max(1, Math.min(6, Math.round(k)));
  Reference.jcSound.playSound("sounds" + File.separator + name + "_" + variant + ".wav", (int)(Math.random() * 10));

  // Random delay until the next sound, biased towards short gaps and occasionally stretched.
  double r = Math.random();
  // Squaring r favours short gaps. In 15% of cases the gap is 1.6 times longer, so it can exceed
  // maxGap.
  nextAt = now + minGap + (long)((maxGap - minGap) * r * r * ((Math.random() < .15) ? 1.6 : 1));
 }
}
