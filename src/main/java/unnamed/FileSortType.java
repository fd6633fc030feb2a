package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a folder's listing. NAME compares names without regard to case.
 */
public enum FileSortType {
    NAME(new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    });

    private final Comparator<File> comparator;

    FileSortType(Comparator<File> comparator) {
        this.comparator = comparator;
    }

    public Comparator<File> getComparator() {
        return comparator;
    }
}
