/*
 * Stand-in for a class of the Google Mobile Ads SDK under the short name the code imports. No ad
 * is ever loaded, so nothing creates one.
 */
package unnamed;

import java.util.List;

/** An app-install ad: b() headline, c() images, d() body, e() icon, f() call to action. */
public abstract class sa {
    public abstract String b();

    public abstract List<rw.b> c();

    public abstract String d();

    public abstract rw.b e();

    public abstract String f();

    public interface a {
        void a(sa ad);
    }
}
