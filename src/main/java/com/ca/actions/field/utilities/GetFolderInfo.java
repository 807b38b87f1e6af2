package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Walks the folder tree and compares the byte total, file count and subfolder count against
 * optional expected values.
 */
@ActionDescriptor(
		name = "Get Folder Info",
		description = "This action gets the folder size, file count and subfolders count of a folder",
		category = "Utilities")
public class GetFolderInfo implements NolioAction {

	private static final long serialVersionUID = 1L;
	
	@ParameterDescriptor(name="Folder Name", description="The folder for which the size needs to be determined", in = true, out = false, order = 1, nullable = false)
	private String rootFolder = "";
	
	@ParameterDescriptor(name="Expected Folder Size", description="(Optional) If specified, the action will fail if the folder size does not match the expected folder size", in = true, out = false, order = 2, nullable = true)
	private Long expectedFolderSize;
	
	@ParameterDescriptor(name="Expected File Count", description="(Optional) If specified, the action will fail if the file count does not match the expected file count", in = true, out = false, order = 3, nullable = true)
	private Integer expectedFileCount;
	
	@ParameterDescriptor(name="Expected Subfolder Count", description="(Optional) If specified, the action will fail if the subfolder count does not match the expected subfolder count", in = true, out = false, order = 4, nullable = true)
	private Integer expectedSubfolderCount;
	
	@ParameterDescriptor(name="Folder Size", description="The size of the folder in bytes", in = false, out = true, order = 10)
	private Long folderSize;
	
	@ParameterDescriptor(name="File Count", description="The number of files in the folder", in = false, out = true, order = 11)
	private Integer fileCount;
	
	@ParameterDescriptor(name="Subfolder Count", description="The number of subfolders in the folder", in = false, out = true, order = 12)
	private Integer subfolderCount;
	
	@Override
	public ActionResult executeAction() {
		
		// Atomics are used because the anonymous visitor can only capture effectively final
		// locals. They serve as mutable holders here, not for thread safety.
		AtomicLong aFolderSize = new AtomicLong(0);
		AtomicInteger aFileCount = new AtomicInteger(0);
		AtomicInteger aSubfolderCount = new AtomicInteger(0);
		
		if (rootFolder.isEmpty()) {
			return new ActionResult(false, "Folder Name cannot be empty");
		}

		// check to make sure it's a valid folder
        Path p = Paths.get(rootFolder);
        if (!Files.exists(p)) {
        	return new ActionResult(false, "[" + rootFolder + "] does not exist or is inaccessible");
        } else {
        	if (!Files.isDirectory(p)) { // check it's a folder
        		return new ActionResult(false, "[" + rootFolder + "] is not a folder");
        	}
        }

    	// visit the files to count the size
    	try {
			// walkFileTree does not follow symbolic links by default, so linked content is neither
			// sized nor counted.
			Files.walkFileTree(p, new SimpleFileVisitor<Path>() {
		    	 @Override
		    	 public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
		    		 // This also fires for the root folder itself, which is subtracted after the
		    		 // walk.
		    		 aSubfolderCount.incrementAndGet();
		    		 return FileVisitResult.CONTINUE;
		    	 }
		    	 
		    	 @Override
		    	 public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		    		 // Sizes are summed from file attributes only. Directory entries add nothing
		    		 // to the total.
		    		 aFolderSize.addAndGet(attrs.size());
		    		 aFileCount.incrementAndGet();
		    		 return FileVisitResult.CONTINUE;
		    	 }
			});
		} catch (Exception e) {
			return new ActionResult(false, "Failed to get folder info: " + e.toString());
		}
    	
    	this.folderSize = aFolderSize.get();
    	// For example, a root containing two subfolders is visited three times, giving a count of
    	// 2.
    	this.subfolderCount = aSubfolderCount.get() - 1;	// remove the root folder count
    	this.fileCount = aFileCount.get();
    	
    	String mismatchMessage = "";
    	
    	// Every mismatch is appended rather than failing on the first, so the message lists all of
    	// them.
    	if (expectedFolderSize != null) {
    		// Comparing a boxed Long with a primitive unboxes it, so this compares values, not
    		// references.
    		if (expectedFolderSize != folderSize.longValue()) {
    			mismatchMessage += "Folder size " + folderSize + " does not match expected folder size " + expectedFolderSize + "\n";
    		}
    	}
    	
    	if (expectedFileCount != null) {
    		if (expectedFileCount != fileCount.intValue()) {
    			mismatchMessage += "File count " + fileCount + " does not match expected file count " + expectedFileCount + "\n";
    		}
    	}
		
    	if (expectedSubfolderCount != null) {
    		if (expectedSubfolderCount != subfolderCount.intValue()) {
    			mismatchMessage += "Subfolder count " + subfolderCount + " does not match expected subfolder count " + expectedSubfolderCount + "\n";
    		}
    	}
		
   	
		String resultMessage =  "Folder Size: " + folderSize + "\nFile Count: " + fileCount + "\nSubfolder Count: " + subfolderCount;
    	
		if (mismatchMessage != "") {
    		return new ActionResult(false, resultMessage + "\n\nAction failed because:\n" + mismatchMessage);	// fail if folder info did not match what was expected
    	}
    	
		return new ActionResult(true, resultMessage);
	}
}
