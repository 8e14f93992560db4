/*
 * True only for an existing regular file; null or a directory gives false.
 */
package com.dradafen.radar.common;

import java.io.File;

public class FileUtil {

    public static boolean fileExist(String path) {
        return path != null && new File(path).isFile();
    }
}
