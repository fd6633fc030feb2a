package unnamed;

/**
 * A unit that FileHelper.getFileSize converts a file's length to; bytes is its size in bytes.
 */
public enum FileSizeUnit {
    B(1L),
    KB(1024L),
    MB(1024L * 1024),
    GB(1024L * 1024 * 1024);

    public final long bytes;

    FileSizeUnit(long bytes) {
        this.bytes = bytes;
    }
}
