/*
 * Runs RunScript with short shell commands and checks its exit code and its two captured output
 * streams. It also checks the folder the script runs in, both a temporary one the action removes
 * and one that is given.
 */
package com.ca.actions.field.utilities;

import static com.nolio.platform.agent.ActionRunner.read;
import static com.nolio.platform.agent.ActionRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunScriptTest {

	@Test
	void reportsExitCodeAndOutputs() throws Exception {
		RunScript action = new RunScript();
		// Exit code 3 must fail the run, while out and err are still captured separately, each
		// with its trailing newline.
		assertFalse(run(action, "Script=echo out; echo err >&2; exit 3").isSucceeded());
		assertEquals(3, read(action, "Exit Code"));
		assertEquals("out\n", read(action, "Std Out Output"));
		assertEquals("err\n", read(action, "Std Err Output"));

		assertTrue(run(new RunScript(), "Script=exit 0").isSucceeded());
	}

	@Test
	void runsInTemporaryFolderThatIsDeletedAfterwards() throws Exception {
		RunScript action = new RunScript();
		assertTrue(run(action, "Script=pwd").isSucceeded());
		// pwd prints the folder the script ran in; trim drops the newline before the text becomes
		// a path.
		Path folder = Paths.get(((String) read(action, "Std Out Output")).trim());
		// A folder whose name starts with ra and that no longer exists after the run shows the
		// action created it and then deleted it.
		assertTrue(folder.getFileName().toString().startsWith("ra"));
		assertFalse(Files.exists(folder));
	}

	@Test
	void runsInGivenWorkingDirectory(@TempDir Path folder) throws Exception {
		RunScript action = new RunScript();
		assertTrue(run(action, "Script=pwd", "Working Directory=" + folder).isSucceeded());
		// toRealPath resolves symbolic links, so the comparison holds where the temporary folder
		// is reached through a link.
		assertEquals(folder.toRealPath() + "\n", read(action, "Std Out Output"));
	}
}
