/*
 * Abstract binding that exposes a toolbar and a SimpleWebView from a web page layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.consumer.widget.NToolbar;
import com.ixsalio.android.consumer.widget.SimpleWebView;

public abstract class ToolbarWebBinding extends ViewDataBinding {
  @NonNull
  public final NToolbar toolbar;

  @NonNull
  public final SimpleWebView webView;

  /**
   * Both views are kept as final fields, with the toolbar first and the web view second.
   */
  public ToolbarWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NToolbar toolbar, SimpleWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webView = webView;
  }
}
