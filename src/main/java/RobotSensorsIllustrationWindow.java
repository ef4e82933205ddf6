/**
 * Holds only a destroy method, whose body is empty.
 */
class RobotSensorsIllustrationWindow {

    public void destroy() {
	}

}
