// Stand-in for the CA Release Automation (Nolio) agent's API: the file helper that RunScript calls.
package com.nolio.platform.shared.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class FileUtils {

	/** Deletes the folder and everything in it. */
	public static void deleteFolder(File folder) throws IOException {
		try (Stream<Path> paths = Files.walk(folder.toPath())) {
			for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(path);
			}
		}
	}
}
