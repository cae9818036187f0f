/*
 * JUnit 4 tests that start a Server on a temporary plugins folder, feed it typed lines, and check
 * both the printed text and the Trial/config.yml it leaves on disk. Every line the server prints
 * goes into one shared buffer; type() clears that buffer first, so each string it returns holds
 * only the output of that call. Lines beginning "Steve /" run as the player Steve, who joins
 * before each test, while bare lines run as the console. Output sent to one player is prefixed
 * "[to name]" and broadcasts are prefixed "[all]".
 */
package me.MinoDor.Trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the plugin through the stand-in server, as a user types lines, and reads what it prints. */
public class TrialTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		// Autoflush is on, so each println reaches the buffer before type() reads it back.
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		// Steve must be online for "Steve /..." lines to reach the plugin. The output of this join
		// is dropped by the next reset.
		type("join Steve");
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** Types the lines and returns what they printed. */
	private String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.type(line);
		}
		return out.toString();
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "Trial/config.yml").toPath()));
	}

	private static int count(String text, String part) {
		// A limit of -1 keeps trailing empty pieces, so the number of pieces minus one equals the
		// number of matches. For example, "aXbX" split on "X" gives ["a","b",""], which counts as
		// 2. Pattern.quote makes the brackets in the searched text literal.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void enableWritesTheDefaults() throws Exception {
		assertTrue(config().contains("active: false"));
		assertTrue(config().contains("msg-status: true"));
	}

	@Test
	public void stopSavesTheConfigAndTheNextStartKeepsIt() throws Exception {
		type("trial togglemsg", "trial start Alex griefing", "Steve /trial vote guilty");
		// This stop shuts down the first server; the @After then stops the second one.
		server.stop();
		assertTrue(config().contains("msg-status: false"));
		// The new server reads the same folder, so the toggled message flag and Steve's vote must
		// have been written to the file.
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		assertTrue(config().contains("msg-status: false"));
		assertTrue(type("trial peek").contains("There are currently 1 votes for Guilty"));
	}

	@Test
	public void creditsAndHelp() throws Exception {
		assertTrue(type("trial").contains("V1.5 Released: 9/22/14"));
		// The upper-case label checks that commands are matched regardless of case.
		assertTrue(type("Steve /TRIAL help").contains("[to Steve]  - /trial peek- Peek at the results so far"));
	}

	@Test
	public void startBroadcastsAndIsRefusedWhileActiveOrWithoutPermission() throws Exception {
		assertTrue(type("Steve /trial start Alex griefing").contains("[to Steve] [Trial] You dont have permission"));
		// The reason words are joined with spaces, and the expected text keeps a trailing space
		// before the newline.
		assertTrue(type("trial start Alex griefing spawn").contains("[all] [Trial] CONSOLE has ordered a Trial on Alex for griefing spawn \n"));
		assertTrue(type("trial start Bob theft").contains("There's a Trial already active!"));
	}

	@Test
	public void voteCountsOneValidVotePerName() throws Exception {
		assertTrue(type("Steve /trial vote guilty").contains("[to Steve] [Trial]  NoTrials are active at the moment"));
		type("trial start Alex griefing");
		assertTrue(type("Steve /trial vote maybe").contains("[to Steve] [Trial]  Invalid Arguments, try guilty or notguilty."));
		// The vote word is matched regardless of case, and the message is broadcast to all.
		assertTrue(type("Steve /trial vote GUILTY").contains("[all] [Trial] Steve has voted!"));
		assertTrue(type("Steve /trial vote notguilty").contains("[to Steve] [Trial]  You already voted!"));
		// The console votes under its own name, so this is counted separately from Steve's vote.
		type("trial vote notguilty");
		assertTrue(type("trial peek").contains("There are currently 1 votes for Guilty, and 1 votes for Not Guilty"));
	}

	@Test
	public void peekIsRefusedWithNoTrialOrWithoutPermission() throws Exception {
		assertTrue(type("trial peek").contains("There aren't any Trials open right now!"));
		type("trial start Alex griefing");
		assertTrue(type("Steve /trial peek").contains("[to Steve] [Trial] You dont have permission"));
	}

	@Test
	public void endShowsResultsResetsAndRestarts() throws Exception {
		assertTrue(type("trial end").contains("There are currently no active Trials"));
		type("trial start Alex griefing", "Steve /trial vote guilty");
		assertTrue(type("Steve /trial end").contains("[to Steve] [Trial] You dont have permission"));
		assertTrue(type("trial end").contains("[all]  There were 1 votes for Guilty, and 0 votes for Not Guilty"));
		// The file shows the trial as inactive right after end, without a server stop.
		assertTrue(config().contains("active: false"));
		type("trial start Bob theft");
		// A new trial starts from zero votes rather than carrying over the last one.
		assertTrue(type("trial peek").contains("There are currently 0 votes for Guilty, and 0 votes for Not Guilty"));
	}

	@Test
	public void togglemsgNamesTheNewState() throws Exception {
		assertTrue(type("trial togglemsg").contains("Login message toggled off!"));
		assertTrue(type("trial togglemsg").contains("Login message toggled on!"));
		assertTrue(type("Steve /trial togglemsg").contains("[to Steve] [Trial] You dont have permission"));
	}

	@Test
	public void loginShowsTheBannerOnceWhileATrialIsActiveAndTheMessageIsOn() throws Exception {
		// With no trial active, joining prints nothing at all.
		assertEquals("", type("join Bob"));
		type("trial start Alex griefing");
		String join = type("join Carl");
		// Steve, who is already online, gets the banner when Carl joins. A count of exactly 1
		// catches duplicate delivery.
		assertEquals(1, count(join, "[to Steve] [Trial] On Trial: Alex"));
		assertTrue(join.contains("[to Carl] [Trial] Charges: griefing \n"));
		type("trial togglemsg");
		assertEquals("", type("join Dan"));
		type("trial togglemsg", "trial end", "trial start Alex griefing");
		// After the message is turned off and back on, and the trial is ended and restarted, the
		// banner must still appear only once.
		assertEquals(1, count(type("join Eve"), "[to Eve] [Trial] On Trial: Alex"));
	}
}
