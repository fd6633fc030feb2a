/*
 * Gson model of the catalog response; only the "data" array is mapped, and each element becomes an
 * AppItem.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app catalog: {"data": [{"app_name": …, "app_icon": …, "app_link": …}, …]}.
 */
public class CategoryResponse {

    @Expose
    @SerializedName("data")
    private List<AppItem> data;

    /**
     * Returns null when the response has no "data" key, because Gson leaves absent fields unset.
     */
    public List<AppItem> getData() {
        return data;
    }
}
