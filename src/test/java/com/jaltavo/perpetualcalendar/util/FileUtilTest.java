/*
 * Checks FileUtil's folder creation and recursive delete in the app cache folder, along with its
 * URI-to-path and APK checks.
 */
package com.jaltavo.perpetualcalendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    @Test
    public void deleteRecursivelyEmptiesButKeepsTheFolder() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "del");
        File sub = new File(root, "a/b");
        assertTrue(FileUtil.makeDirs(sub));
        new FileOutputStream(new File(sub, "x.txt")).close();
        new FileOutputStream(new File(root, "y.txt")).close();

        // Nested folders and files are removed, but root itself must remain as an empty directory.
        FileUtil.deleteRecursively(root.getPath());

        assertTrue(root.isDirectory());
        assertEquals(0, root.list().length);
    }

    @Test
    public void makeDirsByPathIsFalseWhenItExists() {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mk").getPath();
        // The path overload returns false when the folder already exists, while the File overload
        // returns true for it, and a null File returns false.
        assertTrue(FileUtil.makeDirs(path));
        assertFalse(FileUtil.makeDirs(path));
        assertTrue(FileUtil.makeDirs(new File(path)));
        assertFalse(FileUtil.makeDirs((File) null));
    }

    @Test
    public void pathFromUriAndApkCheck() {
        Application app = RuntimeEnvironment.getApplication();
        // A file: URI yields its path, and a string without a scheme is returned unchanged.
        assertEquals("/sdcard/a.apk", FileUtil.getPathFromUri(app, Uri.parse("file:///sdcard/a.apk")));
        assertEquals("/plain/b.apk", FileUtil.getPathFromUri(app, Uri.parse("/plain/b.apk")));
        // A null URI yields null.
        assertNull(FileUtil.getPathFromUri(app, null));
        // A path with no file behind it is not a valid APK.
        assertFalse(FileUtil.isValidApk(app, new File(app.getCacheDir(), "missing.apk").getPath()));
    }
}
