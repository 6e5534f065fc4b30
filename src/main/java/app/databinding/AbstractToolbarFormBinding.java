// Base of ToolbarFormBinding (layout app_fragment_my_setting): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds one final reference per view it is given. It declares no bound variable and no setter, so
 * code outside this class puts any data into these views.
 */
public abstract class AbstractToolbarFormBinding extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final android.widget.FrameLayout formIcon;

    @NonNull
    public final android.widget.LinearLayout formLabel;

    @NonNull
    public final android.widget.LinearLayout formExtra;

    @NonNull
    public final android.widget.FrameLayout formHint;

    @NonNull
    public final android.widget.LinearLayout form;

    @NonNull
    public final android.widget.LinearLayout formContentContainer;

    @NonNull
    public final android.widget.LinearLayout formContent;

    @NonNull
    public final android.widget.TextView pageForm;

    @NonNull
    public final android.widget.TextView formTitle;

    public AbstractToolbarFormBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , android.widget.FrameLayout formIcon
            , android.widget.LinearLayout formLabel
            , android.widget.LinearLayout formExtra
            , android.widget.FrameLayout formHint
            , android.widget.LinearLayout form
            , android.widget.LinearLayout formContentContainer
            , android.widget.LinearLayout formContent
            , android.widget.TextView pageForm
            , android.widget.TextView formTitle
    ) {
        // ViewDataBinding is built first. The fields are final and are set only here, once.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.formIcon = formIcon;
        this.formLabel = formLabel;
        this.formExtra = formExtra;
        this.formHint = formHint;
        this.form = form;
        this.formContentContainer = formContentContainer;
        this.formContent = formContent;
        this.pageForm = pageForm;
        this.formTitle = formTitle;
    }
}
