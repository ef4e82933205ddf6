/*
 * Tests RobotSpecification: the .dzr save and load round trip, human detection by name, the
 * editing windows reached through the robot chooser, and the clock rules of performAI. Reflection
 * fills and compares every public instance field, so fields added later are still covered. The
 * editor test reloads the robot from its file after the edits, checking that each submit or
 * pulldown change was written out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.BeforeClass;
import org.junit.Test;

/** Robot specifications: the robot file round trip, who is human, and the clocks of the AI. */
public class RobotTest {

	@BeforeClass
	public static void startProgram() {
		TestHost.start();
	}

	@Test
	public void aSavedRobotLoadsBackWithEveryFieldEqual() throws Exception {
		RobotSpecification saved = new RobotSpecification();
		saved.filename = "RoundTrip.dzr";
		saved.type = RobotSpecification.ROBOT;
		saved.name = "Round Trip";
		saved.description = "saved and loaded";
		saved.viewSensors = 1;
		int n = 0;
		for (Field f : RobotSpecification.class.getFields())
			if (f.getType() == int.class && !Modifier.isStatic(f.getModifiers()) && f.getName().matches(".*(Probability|Period|Angle|Length)"))
				f.setInt(saved, 10 + n++ % 80);
		// A few response fields also get non-default values so they take part in the comparison.
		saved.clock9Response1 = 118;
		saved.clock9Response3 = 130;
		saved.sensor4ResponseToTank2 = 104;
		saved.outputAsFile();
		RobotSpecification loaded = new RobotSpecification("RoundTrip.dzr");
		for (Field f : RobotSpecification.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers())) continue;
			// The field name is the failure message, pointing at the field that did not survive.
			assertEquals(f.getName(), f.get(saved), f.get(loaded));
		}
	}

	@Test
	public void keyboardSeatsAreHumanAndRobotFilesAreNot() {
		// A bracketed keyboard seat name is human, and a .dzr file name is not.
		assertTrue(new RobotSpecification("[keyboard3]").isHuman());
		assertFalse(new RobotSpecification("R3_Seeker.dzr").isHuman());
	}

	@Test
	public void theEditorMakesEditsInEachPageAndDeletesARobot() {
		DZoneRobotChooserWindow chooser = Reference.dzoneRobotChooserWindow;
		chooser.createNewRobot("Editor Test");
		chooser.selectedRobotFilename = "Editor Test.dzr";
		java.io.File file = GameFiles.file("robots/Editor Test.dzr");
		// createNewRobot must write the file under robots/ straight away.
		assertTrue(file.exists());
		chooser.summaryButtonPressed(null);
		JCTextArea name = Reference.robotSummaryWindow.window.getTextArea("name");
		name.setText("Edited");
		// submit applies the text. The reload below expects it to have been saved.
		name.submit();
		chooser.clocksButtonPressed(null);
		RobotIOWindow editor = Reference.robotIOWindow;
		JCTextArea period = editor.window.getTextArea("clock1Period");
		period.setText("250");
		period.submit();
		JCPulldown entry = editor.window.getPulldown("players");
		entry.selectedOption = RobotIOWindow.SENSOR3;
		// Switching the players pulldown to SENSOR3 shows the sensor 3 controls, including
		// sensor3Condition2.
		editor.pulldownChanged(entry);
		JCPulldown condition = editor.window.getPulldown("sensor3Condition2");
		while (!condition.selectedValue().equals("SENSOR_2_DETECTING_WALL")) condition.selectedOption++;
		editor.pulldownChanged(condition);
		RobotSpecification loaded = new RobotSpecification("Editor Test.dzr");
		assertEquals("Edited", loaded.name);
		assertEquals(250, loaded.clock1Period);
		assertEquals(RobotSpecification.SENSOR_2_DETECTING_WALL, loaded.sensor3Condition2);
		chooser.destroyAllRobotEditingWindows();
		// The editing windows must be closed before the robot is deleted.
		assertFalse(editor.isCreated());
		chooser.deleteButtonPressed(null);
		assertFalse(file.exists());
	}

	@Test
	public void aDueClockRunsItsResponses() {
		DZonePlayer player = new DZonePlayer("[keyboard1]", "Clockwork");
		player.prepareForStartOfRound();
		RobotSpecification spec = new RobotSpecification();
		// All sixteen sensors are given probability 0, so only clock 1 can act.
		for (int s = 1; s <= 16; s++) setInt(spec, "sensor" + s + "Probability", 0);
		spec.clock1Probability = 100;
		// A period of 0 makes the clock due on the first performAI.
		spec.clock1Period = 0;
		spec.clock1Requirement1 = 167;
		spec.clock1Requirement2 = 167;
		spec.clock1Response1 = 118;
		spec.clock1Response2 = 100;
		spec.clock1Response3 = 100;
		player.robotSpecification = spec;
		spec.performAI(player);
		// With these requirement and response codes, one AI step must set forward movement to 1.
		assertEquals(1, player.forwardMovement());
		spec.clock1Response1 = 119;
		spec.clock1Requirement2 = 198;
		spec.performAI(player);
		// The response changes, but requirement 2 is now unmet, so movement stays at its previous
		// value.
		assertEquals("an unmet requirement holds the clock", 1, player.forwardMovement());
	}

	/**
	 * Reflection failures are rethrown unchecked, so a misspelt field name fails the test.
	 */
	private static void setInt(Object o, String field, int value) {
		try {
			o.getClass().getField(field).setInt(o, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
