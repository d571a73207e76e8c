/*
 * Launches a shell script as a child process, first adding .bat on Windows or .sh elsewhere to a
 * name that has neither suffix.
 */
package org.gardavan.footstone.shell;

import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;
import org.gardavan.footstone.os.OsUtils;

public abstract class ShellHelper {
    public static String getShellScriptName(String shellScript) {
        if (OsUtils.isWindows()) {
            return String.format("%s.bat", shellScript);
        }
        return String.format("%s.sh", shellScript);
    }

    public static Process execShellScript(String shellScript, String[] args)
            throws IOException {
        // A name already ending in .bat or .sh is kept as is, so "run.sh" stays unchanged even on
        // Windows.
        if (!shellScript.endsWith(".bat") && !shellScript.endsWith(".sh")) {
            shellScript = getShellScriptName(shellScript);
        }
        // The script and its arguments go as one argument list; the child inherits the environment.
        return Runtime.getRuntime().exec(ArrayUtils.addFirst(args, shellScript));
    }
}
