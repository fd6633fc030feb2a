/*
 * Stand-in for a class of the Google Mobile Ads SDK under the short name the code imports. No ad
 * is ever loaded, so nothing creates one.
 */
package unnamed;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/** A native ad: a() headline, c() body, e() call to action, h() store, i() price. */
public abstract class sf {
    public abstract String a();

    public abstract List<rw.b> b();

    public abstract String c();

    public abstract rw.b d();

    public abstract String e();

    public abstract String h();

    public abstract String i();

    public abstract VideoController j();

    public interface a {
        void a(sf ad);
    }
}
