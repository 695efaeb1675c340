// Stand-in for the B4A runtime's File: text files in the app's folders, read and written as UTF-8.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class File {
    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    // A name, not a folder: files there are the app's assets.
    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    private static java.nio.file.Path path(String dir, String name) {
        return new java.io.File(dir, name).toPath();
    }

    public static boolean Exists(String dir, String name) {
        return Files.exists(path(dir, name));
    }

    public static boolean Delete(String dir, String name) {
        return new java.io.File(dir, name).delete();
    }

    /**
     * A dir of DirAssets is used here as a plain folder named AssetsDir, unlike B4A, which reads
     * the file from the app's assets.
     */
    public static String ReadString(String dir, String name) throws IOException {
        return new String(Files.readAllBytes(path(dir, name)), StandardCharsets.UTF_8);
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        Files.write(path(dir, name), text.getBytes(StandardCharsets.UTF_8));
    }

    // One item a line.
    public static List ReadList(String dir, String name) throws IOException {
        List list = new List();
        list.Initialize();
        for (String line : Files.readAllLines(path(dir, name), StandardCharsets.UTF_8)) {
            list.Add(line);
        }
        return list;
    }

    public static void WriteList(String dir, String name, List list) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getSize(); i++) {
            text.append(list.Get(i)).append('\n');
        }
        WriteString(dir, name, text.toString());
    }
}
