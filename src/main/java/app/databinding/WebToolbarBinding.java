/*
 * Abstract binding base that holds a toolbar and a web view handed in by a subclass;
 * ViewDataBinding receives the root and observed-field count, and no variables are declared.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.NToolbar;
import com.ixsalio.android.consumer.widget.SimpleWebView;

public abstract class WebToolbarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final SimpleWebView webView;
    @NonNull
    public final NToolbar toolbar;

    public WebToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.consumer.widget.NToolbar toolbar
        , SimpleWebView webView
    ) {
        // Both fields are final and marked non-null, so a subclass passes both views when it is
        // constructed.
        super(_bindingComponent, _root, _localFieldCount);

        this.webView = webView;
        this.toolbar = toolbar;
    }
}
