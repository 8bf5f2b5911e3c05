/*
 * Static helpers that copy, move or delete a file by path, report success as a boolean and swallow
 * every exception. Copy and move stream the source through a 1 KB buffer. Move is a copy followed
 * by deleting the source, and safeCloseStreams closes whichever streams were opened.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();
    private static final int BUFFER_LENGTH = 1024;

    /**
     * Returns the result of deleting the source, so true needs all bytes written, the output
     * closed and the source removed. Any exception gives false and leaves whatever already reached
     * toPath.
     */
    public static boolean move(String fromPath, String toPath) {
        boolean resultOk = false;
        OutputStream fos = null;
        InputStream fis = null;

        try {
            fis = new FileInputStream(fromPath);
            fos = new FileOutputStream(toPath);

            byte[] buf = new byte[BUFFER_LENGTH];
            int len;
            // Only len bytes are written, because the last chunk can be short: a 2500-byte file
            // goes as 1024, 1024 and 452.
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // A failed close leaves the source in place and gives false.
            fos.close();
            File tempFile = new File(fromPath);
            resultOk = tempFile.delete();
        } catch(Exception e) {
        } finally {
            safeCloseStreams(fos, fis);
        }

        return resultOk;
    }

    /**
     * A missing file makes File.delete return false. A null path throws NullPointerException in
     * the File constructor, which is caught and also gives false.
     */
    public static boolean delete(String fromPath) {
        boolean resultOk = false;
        try {
            File tempFile = new File(fromPath);
            resultOk = tempFile.delete();
        } catch(Exception e) {
        }

        return resultOk;
    }

    public static boolean copy(String fromPath, String toPath) {
        boolean resultOk = false;
        boolean isOutputStreamClosed = false;
        OutputStream fos = null;
        InputStream fis = null;

        try {
            fis = new FileInputStream(fromPath);
            fos = new FileOutputStream(toPath);

            byte[] buf = new byte[BUFFER_LENGTH];
            int len;
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            // Closing inside the try means success is set only after flush and close. The flag
            // keeps finally from closing again.
            // A failed close of the copy gives false.
            fos.close();
            safeCloseStreams(fos, fis);
            isOutputStreamClosed = true;
            resultOk = true;
        } catch(Exception e) {
        } finally {
            if(!isOutputStreamClosed) safeCloseStreams(fos, fis);
        }

        return resultOk;
    }

    /**
     * Closes the input first, then flushes and closes the output; an IOException from the input
     * skips the output, and every IOException is ignored.
     */
    private static void safeCloseStreams(OutputStream os, InputStream is) {
        try {
            if(is != null) is.close();
            if(os != null) {
                os.flush();
                os.close();
            }
        } catch (IOException e) {
        }

    }
}
