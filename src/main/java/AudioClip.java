/**
 * Sound clip operations: play once, play in a loop, and stop.
 */
interface AudioClip {

abstract void play();
abstract void loop();
abstract void stop();

}
