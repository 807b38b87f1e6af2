/*
 * Checks GetFolderInfo on a JUnit temporary folder. It covers the size and counts the action
 * reports, the failure when a count differs from an expected one, and the distinct failures for a
 * missing path and for a plain file.
 */
package com.ca.actions.field.utilities;

import static com.nolio.platform.agent.ActionRunner.read;
import static com.nolio.platform.agent.ActionRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nolio.platform.shared.api.ActionResult;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GetFolderInfoTest {

	@TempDir
	Path folder;

	@Test
	void countsSizeFilesAndSubfolders() throws Exception {
		Files.writeString(folder.resolve("a.txt"), "abc");
		Files.writeString(folder.resolve("b.txt"), "abcde");
		// The tree holds 3 + 5 + 2 = 10 bytes in three files, one of them inside the single
		// subfolder, so the size and file count take in nested content.
		Files.writeString(Files.createDirectory(folder.resolve("sub")).resolve("c.txt"), "ab");

		GetFolderInfo action = new GetFolderInfo();
		// The expectations given equal the real values, 10 bytes and one subfolder, so the run
		// must succeed.
		assertTrue(run(action, "Folder Name=" + folder, "Expected Folder Size=10", "Expected Subfolder Count=1").isSucceeded());
		// The size is compared as 10L because read returns the field's object as it is, and a Long
		// does not equal an Integer 10.
		assertEquals(10L, read(action, "Folder Size"));
		assertEquals(3, read(action, "File Count"));
		assertEquals(1, read(action, "Subfolder Count"));

		// An expected file count of 2 against the real 3 fails the run, and the message names both
		// numbers.
		ActionResult result = run(new GetFolderInfo(), "Folder Name=" + folder, "Expected File Count=2");
		assertFalse(result.isSucceeded());
		assertTrue(result.getMessage().contains("File count 3 does not match expected file count 2"));
	}

	@Test
	void failsOnMissingPathOrPlainFile() throws Exception {
		ActionResult result = run(new GetFolderInfo(), "Folder Name=" + folder.resolve("missing"));
		assertFalse(result.isSucceeded());
		assertTrue(result.getMessage().endsWith("does not exist or is inaccessible"));

		// A regular file at the given path gives a different message from a missing path, so the
		// two cases are told apart.
		Path file = Files.writeString(folder.resolve("plain.txt"), "x");
		result = run(new GetFolderInfo(), "Folder Name=" + file);
		assertFalse(result.isSucceeded());
		assertTrue(result.getMessage().endsWith("is not a folder"));
	}
}
