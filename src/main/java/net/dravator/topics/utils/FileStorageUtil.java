/*
 * Copies the content behind a Uri into a cache folder under the app's external documents directory
 * and returns the copy's absolute path. An existing file with the same name is reused, and an
 * empty string is returned on an I/O failure.
 */
package net.dravator.topics.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dravator.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorageUtil {

    public static String copyUriToCache(String uniqueName, Uri originUri, Context ctx) {

        // A null path from getPath would throw at the lastIndexOf call.
        String originPath = PictureFileUtils.getPath(ctx, originUri);
        // For "/a/photo.jpg" the dot sits at index 8, so originPath becomes ".jpg". A path with no
        // dot, or with a dot only at index 0, is kept whole and appended to uniqueName unchanged.
        int suffixIndex = originPath.lastIndexOf(".");
        if (suffixIndex > 0) {
            originPath = originPath.substring(suffixIndex);
        }

        File file = new File(
                ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                        + "/cache/",
                uniqueName + originPath
        );

        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // A file that already exists is returned without comparing its content with the Uri.
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            file.createNewFile();
            inputStream = ctx.getContentResolver().openInputStream(originUri);
            // A provider that gives no stream fails like one that cannot be read.
            if (inputStream == null) throw new IOException("no stream for " + originUri);
            outputStream = new FileOutputStream(file);
            //创建缓冲区
            byte[] buffer = new byte[1024 * 4];
            //写入文件
            int byteCount = 0;
            while (inputStream != null && (byteCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteCount);
            }

        } catch (IOException e) {
            // The partly written file is removed, so a later call with the same name copies again
            // instead of returning it from the existence check above.
            file.delete();
            return "";
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // A failed close also yields an empty string, even after a complete copy.
                return "";
            }
        }

        return file.getAbsolutePath();
    }
}
