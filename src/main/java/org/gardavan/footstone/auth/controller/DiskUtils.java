/*
 * Derives an identifier for the disk the process runs from by running an OS-specific command and
 * filtering its standard output. getLocalDiskUUID takes the first component of the working
 * directory and hands it to getDiskUUID. getDiskUUID picks the command from os.name, reads each
 * output line, and returns the matching parts concatenated and trimmed.
 */
package org.gardavan.footstone.auth.controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

public class DiskUtils {

    public static String getLocalDiskUUID() throws IOException {
        String currentDirectory = new File("").getAbsolutePath();
        // On Windows a working directory of C:\work\app splits into C:, work and app, so parts[0]
        // is the drive. Pattern.quote is needed because a bare backslash is not a valid regex.
        String[] parts = currentDirectory.split(Pattern.quote(File.separator));
        String diskName = parts[0];  // 获取第一个部分，即磁盘或分区名
        String uuid = getDiskUUID(diskName);  // 获取 UUID
        System.out.println("硬盘或分区 " + diskName + " 的 UUID 是: " + uuid);
        return uuid;
    }

    private static String getDiskUUID(String diskName) throws IOException {
        String os = System.getProperty("os.name").toLowerCase();
        Process process;
        if (os.contains("win")) {
            // /value prints PNPDeviceID=... lines instead of a table
            process = Runtime.getRuntime().exec("wmic diskdrive where (MediaType!='Removable Media') get PNPDeviceID /value");
        } else if (os.contains("nix") || os.contains("nux")) {
            // a Linux path starts at the root, so the partition is the device of the directory's file store
            String device = Files.getFileStore(Paths.get(new File("").getAbsolutePath())).name();
            process = Runtime.getRuntime().exec(new String[] {"blkid", "-s", "UUID", "-o", "value", device});
        } else if (os.contains("mac")) {
            process = Runtime.getRuntime().exec("diskutil info /" + diskName);
        } else {
            throw new UnsupportedOperationException("Unsupported operating system: " + os);
        }

        StringBuilder uuidBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (os.contains("win")) {
                    if (line.contains("PNPDeviceID")) {
                        // Every non-removable drive yields such a line, so several drives give
                        // their IDs appended with no separator.
                        uuidBuilder.append(line.trim().replace("PNPDeviceID=", ""));
                    }
                } else if (os.contains("nix") || os.contains("nux")) {
                    uuidBuilder.append(line.trim());
                } else if (os.contains("mac")) {
                    if (line.contains("Volume UUID:")) {
                        // diskutil pads the label with spaces, so the kept value still starts with
                        // spaces; the final trim removes them.
                        uuidBuilder.append(line.trim().replace("Volume UUID:", ""));
                    }
                }
            }
        } finally {
            // Runs even when reading throws, so the child process does not outlive the call.
            process.destroy();
        }
        return uuidBuilder.toString().trim();
    }
}
