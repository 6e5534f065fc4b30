// Base of ChatInputBinding (layout app_fragment_conversation): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Gives the conversation layout's toolbar, input bar, function and emotion panels and two lists as
 * final fields. It holds no bound variable and has no setter, so screen code fills every view
 * itself.
 */
public abstract class ChatInputBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    /**
     * A ConstraintLayout Barrier only positions other views through constraints and draws nothing,
     * yet it is exposed like any other view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;

    @NonNull
    public final android.widget.ImageView btnEmotion;

    @NonNull
    public final android.widget.ImageView btnFunction;

    @NonNull
    public final android.widget.TextView btnReport;

    @NonNull
    public final android.widget.TextView btnSelectPhoto;

    @NonNull
    public final android.widget.TextView btnSend;

    @NonNull
    public final android.widget.TextView btnTakePhoto;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clMenu;

    /**
     * Typed as the app's EmotionEditText rather than a plain EditText, so callers reach it without
     * a cast.
     */
    @NonNull
    public final com.ixsalio.android.consumer.widget.emoji.EmotionEditText etInput;

    @NonNull
    public final android.widget.ImageView ivDelete;

    @NonNull
    public final android.widget.ImageView ivQuestion;

    /**
     * panelEmotion is a FrameLayout while panelContainer and panelFunction are ConstraintLayouts.
     * Code that changes their layout params must use the matching params type for each.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout panelContainer;

    @NonNull
    public final android.widget.FrameLayout panelEmotion;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout panelFunction;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEmotion;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMessage;

    @NonNull
    public final android.widget.TextView tvSend;

    /**
     * The parameter order must match the field list. btnReport, btnSelectPhoto, btnSend,
     * btnTakePhoto and tvSend are all TextViews, so swapping two of them would compile but connect
     * the wrong view.
     */
    public ChatInputBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.Barrier barrier
            , android.widget.ImageView btnEmotion
            , android.widget.ImageView btnFunction
            , android.widget.TextView btnReport
            , android.widget.TextView btnSelectPhoto
            , android.widget.TextView btnSend
            , android.widget.TextView btnTakePhoto
            , androidx.constraintlayout.widget.ConstraintLayout clMenu
            , com.ixsalio.android.consumer.widget.emoji.EmotionEditText etInput
            , android.widget.ImageView ivDelete
            , android.widget.ImageView ivQuestion
            , androidx.constraintlayout.widget.ConstraintLayout panelContainer
            , android.widget.FrameLayout panelEmotion
            , androidx.constraintlayout.widget.ConstraintLayout panelFunction
            , androidx.recyclerview.widget.RecyclerView rvEmotion
            , androidx.recyclerview.widget.RecyclerView rvMessage
            , android.widget.TextView tvSend
    ) {
        // ViewDataBinding is built first from the component, root and slot count. Each field is
        // then set once, so these references never change for the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.barrier = barrier;
        this.btnEmotion = btnEmotion;
        this.btnFunction = btnFunction;
        this.btnReport = btnReport;
        this.btnSelectPhoto = btnSelectPhoto;
        this.btnSend = btnSend;
        this.btnTakePhoto = btnTakePhoto;
        this.clMenu = clMenu;
        this.etInput = etInput;
        this.ivDelete = ivDelete;
        this.ivQuestion = ivQuestion;
        this.panelContainer = panelContainer;
        this.panelEmotion = panelEmotion;
        this.panelFunction = panelFunction;
        this.rvEmotion = rvEmotion;
        this.rvMessage = rvMessage;
        this.tvSend = tvSend;
    }
}
