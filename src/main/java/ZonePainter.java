/**
 * Paints the zone for the given window.
 */
interface ZonePainter {
    /**
     * Called with the window the zone belongs to.
     */
    void paintZone(JCWindow context);
}
