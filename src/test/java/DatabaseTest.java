/*
 * Tests the JCTable and JCRow flat-file database. Before each test the static database directory
 * is pointed at a fresh folder, and select order is reset to save order. The tests then insert,
 * select, update and delete rows and check the results. The persistence tests copy table files
 * into a second folder and switch the directory to it, so the rows or IDs seen afterwards come
 * from the copied files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.calbemex.jcdatabase.JCRow;
import com.calbemex.jcdatabase.JCTable;

/** The flat-file database behind logins, exams, surveys and the modeller's screens. */
public class DatabaseTest {

	private File folder;

	@Before
	public void freshFolder() {
		folder = TestHost.folder("db");
		// databaseDirectory is static, so it is reset for every test; some tests switch it
		// mid-way.
		JCTable.databaseDirectory = folder.getPath();
		// Insertion order lets tests index results, as in all[0] being Ann. One test switches to
		// SORT_BY_FIRST_COLUMN, and this line undoes that for the next test.
		JCTable.defaultSortMethodForSelectStatements = JCTable.ORDER_IN_WHICH_DATA_WAS_SAVED;
	}

	@Test
	public void theExampleProgramPrintsThePeopleItSelects() {
		// Standard output is captured so the example's printed names can be compared, and it is
		// restored in finally even if main throws.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			DatabaseExample.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Carriage returns are stripped so the check passes with either line separator.
		assertEquals("Alan Porter\nOscar Hollis\nVera Sorensen\n", out.toString().replace("\r", ""));
	}

	@Test
	public void insertedRowsAreCopiesWithFreshIdsSharedAndKeptOnDisk() throws Exception {
		JCTable people = new JCTable("People");
		JCRow row = new JCRow(people);
		row.setString("NAME", "Ann");
		int first = people.insert(row);
		// The same row object is changed and inserted again, and the column is named in lower
		// case. The test expects name and NAME to be one column, and the first stored row to keep
		// Ann, so insert must store a copy.
		row.setString("name", "Bob");
		int second = people.insert(row);
		// insert also accepts COLUMN=value pairs separated by spaces.
		int third = people.insert("NAME=Cy AGE=9");
		assertTrue(first != second && second != third);
		// The table name in another case reaches the same rows.
		JCRow[] all = new JCTable("PEOPLE").select();
		assertEquals(3, all.length);
		assertEquals("Ann", all[0].getString("name"));
		assertEquals(9, all[2].getInt("AGE"));
		all[0].setString("NAME", "changed");
		// Editing a selected row must leave the stored row unchanged.
		assertEquals("Ann", people.select("ID", "=", first)[0].getString("NAME"));
		// another folder holding a copy of the file reads the rows from disk
		File copy = TestHost.folder("dbcopy");
		// The file is the table name in lower case with .jct, as written by the table People.
		Files.copy(new File(folder, "people.jct").toPath(), new File(copy, "people.jct").toPath());
		JCTable.databaseDirectory = copy.getPath();
		assertEquals("Bob", new JCTable("people").select("ID", "=", second)[0].getString("NAME"));
	}

	@Test
	public void selectUpdateAndDeleteFollowTheirConditions() {
		JCTable t = new JCTable("results");
		t.insert("USER=Amy SCORE=10 LOCKED=N");
		t.insert("USER=ben SCORE=2 LOCKED=N");
		t.insert("USER=Bea SCORE=7.0 LOCKED=Y");
		assertEquals(1, t.select("SCORE", "<", 5).length);
		// SCORE was stored as 7.0 and is compared with 7.
		assertEquals("numbers compare as numbers", 1, t.select("SCORE", "=", 7).length);
		assertEquals("like ignores case", 1, t.select("USER", "like", "BEN").length);
		// b% matches both ben and Bea, because like ignores case.
		assertEquals("% stands for any run", 2, t.select("user", "like", "b%").length);
		assertEquals("= is exact", 0, t.select("USER", "=", "amy").length);
		assertEquals(1, t.select("USER", "like", "b%", "AND", "LOCKED", "=", "Y").length);
		t.update("LOCKED", "S", "USER", "=", "Amy");
		t.update("LOCKED=T SCORE=3", "USER", "like", "ben");
		assertEquals("S", t.select("USER", "=", "Amy")[0].getString("LOCKED"));
		assertEquals(3, t.select("USER", "=", "ben")[0].getInt("SCORE"));
		// A numeric sort gives 3, 7, 10; a text sort would put 10 first.
		JCRow[] sorted = t.sortBy(t.select(), "SCORE");
		assertEquals("3 before 7 before 10", "ben Bea Amy", sorted[0].getString("USER") + " " + sorted[1].getString("USER") + " " + sorted[2].getString("USER"));
		t.delete("LOCKED", "=", "Y");
		assertEquals(2, t.select().length);
		JCTable.defaultSortMethodForSelectStatements = JCTable.SORT_BY_FIRST_COLUMN;
		t.insert("USER=Cal");
		JCRow[] byId = t.select();
		// Ascending IDs are expected here, so ID must be the first column.
		assertTrue(byId[0].getInt("ID") < byId[1].getInt("ID") && byId[1].getInt("ID") < byId[2].getInt("ID"));
	}

	@Test
	public void aDeletedRowsIdIsNeverGivenAgainNotEvenInTheNextRun() throws Exception {
		JCTable users = new JCTable("users");
		users.insert("NAME=Ann");
		int cara = users.insert("NAME=Cara");
		users.delete("ID", "=", cara);
		int dan = users.insert("NAME=Dan");
		// Dan's ID must exceed Cara's, even though Cara's row was deleted first.
		assertTrue(dan > cara);
		users.delete("ID", "=", dan);
		File next = TestHost.folder("dbnext");
		// Every file in the folder is copied, not only the table file, so the next run sees all
		// that the database wrote.
		for (File f : folder.listFiles()) Files.copy(f.toPath(), new File(next, f.getName()).toPath());
		JCTable.databaseDirectory = next.getPath();
		// Dan held the highest ID and was deleted, yet Eve must still get a larger one.
		assertTrue(new JCTable("users").insert("NAME=Eve") > dan);
	}
}
