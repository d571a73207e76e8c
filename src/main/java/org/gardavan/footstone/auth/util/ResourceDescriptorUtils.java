/*
 * Finds an operator's portrait image on disk and returns its contents as a Base64 string. The
 * lookup tries a fixed list of candidate files: first files named after the operator, then the
 * generic bigPortrait files. It returns null when no candidate exists.
 */
package org.gardavan.footstone.auth.util;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

public class ResourceDescriptorUtils
{

    public final static String BIG_PORTRAIT_PNG = "bigPortrait.png";

    public final static String BIG_PORTRAIT_SVG = "bigPortrait.svg";

    public static String readOperatorPortrait(String portraitPath, String name)
            throws IOException
    {
        File portraitFile = readOperatorPortraitFile(portraitPath, name);
        if (portraitFile != null)
        {
            byte[] bytes = FileUtils.readFileToByteArray(portraitFile);
            // The whole file is read into memory and encoded as a single Base64 string without
            // line breaks.
            return Base64.encodeBase64String(bytes);
        }
        return null;
    }

    /**
     * For portraitPath "/p" and name "x", the candidates are /p/x.svg, /p/x-bigPortrait.svg,
     * /p/x-bigPortrait.png, /p/bigPortrait.svg and /p/bigPortrait.png. The first one that is a
     * regular file wins, so SVG is preferred over PNG and a name-specific image over the shared
     * default.
     */
    private static File readOperatorPortraitFile(String portraitPath, String name)
    {
        List<File> files = new LinkedList<>();
        files.add(new File(String.format("%s/%s.svg", portraitPath, name)));
        files.add(new File(String.format("%s/%s-%s", portraitPath, name, BIG_PORTRAIT_SVG)));
        files.add(new File(String.format("%s/%s-%s", portraitPath, name, BIG_PORTRAIT_PNG)));
        files.add(new File(String.format("%s/%s", portraitPath, BIG_PORTRAIT_SVG)));
        files.add(new File(String.format("%s/%s", portraitPath, BIG_PORTRAIT_PNG)));

        for (File portraitFile : files)
        {
            if (portraitFile.isFile())
            {
                return portraitFile;
            }
        }

        return null;
    }

}
