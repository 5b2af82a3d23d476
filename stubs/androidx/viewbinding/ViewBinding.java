// Stand-in for androidx.viewbinding (not served by any reachable registry).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
