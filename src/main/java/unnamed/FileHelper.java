package unnamed;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File operations of the file browser. Paths are absolute.
 */
public class FileHelper {
    private final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the folder's entries in no set order, or null when the folder can't be read.
     */
    public List<File> getFileList(String dir) {
        File[] children = new File(dir).listFiles();
        return children == null ? null : new ArrayList<>(Arrays.asList(children));
    }

    public File getFile(String path) {
        return new File(path);
    }

    /**
     * The text a row shows: a folder's number of entries, or a file's size such as "2.0 kB".
     */
    public String getFileSize(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            return (children == null ? 0 : children.length) + " items";
        }
        return Formatter.formatShortFileSize(context, file.length());
    }

    public double getFileSize(File file, FileSizeUnit unit) {
        return (double) file.length() / unit.bytes;
    }

    /**
     * Renames within the same folder; returns false when the system refuses.
     */
    public boolean renameFile(String newName, String currentPath) {
        File current = new File(currentPath);
        return current.renameTo(new File(current.getParentFile(), newName));
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Deletes the folder with all it holds.
     */
    public boolean deleteFolder(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        return new File(path).delete();
    }
}
