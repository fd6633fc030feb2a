/*
 * Records an app's name, package name and a timestamp; PrefsHelper saves lists of these as JSON
 * inside StoppableAppList and FakeAppList wrappers. Only the timestamp can change after
 * construction.
 */
package unnamed;

public class AppEntry {
    private String name;
    private String packageName;
    private long timestamp;

    public AppEntry(String name, String packageName, long timestamp) {
        this.name = name;
        this.packageName= packageName;
        this.timestamp = timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
