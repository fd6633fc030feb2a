package unnamed;

/**
 * An audio file of the media store: its title and its file path.
 */
public class AudioFile {
    private final String title;
    private final String path;

    public AudioFile(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
