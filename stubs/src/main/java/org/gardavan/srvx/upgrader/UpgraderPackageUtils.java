// Stand-in for the unavailable srvx library: only what this project calls, written from its callers.
package org.gardavan.srvx.upgrader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * An upgrade package is a zip of the files to lay down: pack makes one from a folder, upgrade
 * unpacks one into a target folder.
 */
public abstract class UpgraderPackageUtils {

    /**
     * Unpacks the zip package into the target folder, replacing files of the same name.
     */
    public static void upgrade(String packageFile, String targetDir) throws IOException {
        Path target = new File(targetDir).getCanonicalFile().toPath();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(packageFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                Path path = target.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(path);
                } else {
                    Files.createDirectories(path.getParent());
                    try (OutputStream out = Files.newOutputStream(path)) {
                        in.transferTo(out);
                    }
                }
            }
        }
    }

    /**
     * Packs the folder's files into "<folder>.zip" beside it, with paths relative to the folder.
     */
    public static String pack(String dir) throws IOException {
        Path root = new File(dir).getCanonicalFile().toPath();
        String zipFile = root + ".zip";
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (Path file : files) {
                out.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                try (InputStream in = Files.newInputStream(file)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
        return zipFile;
    }
}
