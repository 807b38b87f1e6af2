package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;
import com.nolio.platform.shared.utils.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

@ActionDescriptor(name = "Run Script", description = "This action executes an embedded script", category = "Utilities")
public class RunScript implements NolioAction {

    private static final long serialVersionUID = 1L; // serializable identifier

    // Input parameters
    @ParameterDescriptor(name = "Script", description = "The script to run. Please provide the complete path to the script", out = false, in = true, order = 1, nullable = false)
    private String script = "";

    @ParameterDescriptor(name = "Working Directory", description = "Directory from which to run script", out = false, in = true, order = 2, nullable = true)
    private String workingDir = "";

    @ParameterDescriptor(name = "File Extension", description = "The extension of the script. This is only used when running on Windows machines.", out = false, in = true, order = 3, nullable = true)
    private String extension = "";

    @ParameterDescriptor(name = "Interpreter", description = "Optional.  Specify if you want to use a different interpreter than 'cmd.exe'.  This is only used when running on Windows machines.", out = false, in = true, order = 4, nullable = true)
    private String interpreter = "";

    // Output parameters
    @ParameterDescriptor(name = "Exit Code", description = "Exit code of the script", out = true, in = false, order = 3)
    private Integer exitCode;

    @ParameterDescriptor(name = "Std Out Output", description = "Standard out of the script", out = true, in = false, order = 4)
    private String stdOut = "";

    @ParameterDescriptor(name = "Std Err Output", description = "Standard error of the script", out = true, in = false, order = 5)
    private String stdErr = "";

    @Override
    public ActionResult executeAction() {
        // Initialize variables
        Path tempDirectory = null;
        File scriptFile = null;
        File stdOutFile = null;
        File stdErrFile = null;
        boolean isWindows = System.getProperty("os.name").startsWith("Windows");

        try {
            // Create temp directory
            tempDirectory = Files.createTempDirectory("ra");
            System.out.println(tempDirectory);

            // Create script file and write script content
            if (isWindows)
                scriptFile = new File(tempDirectory + "/" + "script." + this.extension);
            else
                scriptFile = new File(tempDirectory + "/" + "script.sh");

            PrintWriter writer = new PrintWriter(scriptFile.toString(), "UTF-8");
            writer.println(this.script);
            writer.close();

            // Apply exec permissions if Unix-based
            if (!isWindows) {
                Set<PosixFilePermission> perms = PosixFilePermissions.fromString("rwx------");
                Files.setPosixFilePermissions(scriptFile.toPath(), perms);
            }

            // Set std output files
            stdOutFile = new File(tempDirectory + "/" + "stdout.log");
            stdErrFile = new File(tempDirectory + "/" + "stderr.log");

            // Run the script
            ProcessBuilder pb = null;
            // Handle running on Windows - may have an interpreter entered
            if (isWindows) {
                if (interpreter.equals("")) {
                    pb = new ProcessBuilder().command("cmd.exe", "/c", scriptFile.toString()).redirectOutput(stdOutFile).redirectError(stdErrFile);
                } else {
                    String[] args = interpreter.split(" ");

                    pb = new ProcessBuilder().command(args).redirectOutput(stdOutFile).redirectError(stdErrFile);
                    pb.command().add(scriptFile.toString());
                }
            } else {
                pb = new ProcessBuilder().command(scriptFile.toString()).redirectOutput(stdOutFile).redirectError(stdErrFile);
            }

            // Set the working directory
            if (workingDir == null || workingDir.equals("")) {
                // Default to script directory
                workingDir = tempDirectory.toString();
            }
            pb.directory(new File(workingDir));

            Process p = pb.start();
            p.waitFor();
        
            // Collect std output and exit code
            this.exitCode = p.exitValue();
            this.stdOut = new String(Files.readAllBytes(stdOutFile.toPath()));
            this.stdErr = new String(Files.readAllBytes(stdErrFile.toPath()));

        } catch (Exception e) {
            return new ActionResult(false, "Failed to run script: " + e.toString());
        }

        // Delete the temporary script directory
        try {
            FileUtils.deleteFolder(tempDirectory.toFile());
        } catch (Exception e) {
        }

        if(this.exitCode==0)
            return new ActionResult(true, "Script returned exit code " + this.exitCode);
        
        return new ActionResult(false, "Script returned exit code " + this.exitCode);
    }
}
