/*
 * Abstract binding that keeps the container, image and text views of a layout for subclasses and
 * callers.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solbebex.baselib.widget.dialog.FakeStatusBar;

public abstract class ImageTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout container;

  /**
   * The fake status bar argument is accepted but kept in no field, so it cannot be reached through
   * this binding.
   */
  public ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FakeStatusBar fakeStatusBar, FrameLayout container, ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageView = imageView;
    this.textView = textView;
  }
}
