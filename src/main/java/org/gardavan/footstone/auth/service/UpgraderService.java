/*
 * Receives an uploaded upgrade package and writes it into the directory configured as
 * upgrader.upload.path. It then runs UpgraderPackageUtils.upgrade on the file and deletes the
 * written file. A standalone main calls UpgraderPackageUtils.pack on a fixed local directory,
 * outside Spring.
 */
package org.gardavan.footstone.auth.service;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.gardavan.srvx.upgrader.UpgraderPackageUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class UpgraderService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Value("${upgrader.upload.path}")
    private String path;

    public void upload(MultipartFile file) {
        File target = null;
        try {
            String fileName = file.getOriginalFilename();
            if (fileName != null) {
                // keep only the last path component so the upload stays inside savePos
                fileName = new File(fileName).getName();
            }

            File savePos = new File(path);
            if (!savePos.exists()) {
                // mkdir creates only the last directory level, so the configured path's parent
                // must already exist.
                savePos.mkdir();
            }
            String realPath = savePos.getCanonicalPath();
            target = new File(realPath + "/" + fileName);
            file.transferTo(target);

            // upgrade receives the saved file's absolute path plus the configured path as written,
            // not its canonical form.
            UpgraderPackageUtils.upgrade(target.getAbsolutePath(), path);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new UncheckedIOException(e);
        } finally {
            // target is null only if the failure came before it was assigned. Otherwise the
            // written package is deleted whether upgrade succeeded or threw.
            if (target != null) {
                target.delete();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        UpgraderPackageUtils.pack("/Users/developer/Desktop/upgrade_20240918");
    }

}
