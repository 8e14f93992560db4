/*
 * Stand-in for the mesh SDK's FileSystem (the SDK can't be had here): writes a text file.
 */
package com.telink.ble.mesh.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileSystem {

    public static File writeString(File dir, String fileName, String content) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            LogUtil.e("FileSystem", "writeString: " + e.getMessage(), e);
            return null;
        }
    }
}
