// Base of ChatInputBinding (layout app_fragment_conversation): the views it hands up and the variable it binds, as the generated binding base has them.
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChatInputBindingBase extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.consumer.widget.NToolbar toolbar;

    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;

    @NonNull
    public final android.widget.ImageView ivConversation;

    @NonNull
    public final android.widget.ImageView ivConversation2;

    @NonNull
    public final android.widget.TextView tvConversation;

    @NonNull
    public final android.widget.TextView tvConversation2;

    @NonNull
    public final android.widget.TextView tvConversation3;

    @NonNull
    public final android.widget.TextView tvConversation4;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clConversation;

    @NonNull
    public final com.ixsalio.android.consumer.widget.emoji.EmotionEditText emotionEditText;

    @NonNull
    public final android.widget.ImageView backButton;

    @NonNull
    public final android.widget.ImageView ivConversation3;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clConversation2;

    @NonNull
    public final android.widget.FrameLayout flConversation;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clConversation3;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView3;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvConversation5;

    public ChatInputBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.ixsalio.android.consumer.widget.NToolbar toolbar
            , androidx.constraintlayout.widget.Barrier barrier
            , android.widget.ImageView ivConversation
            , android.widget.ImageView ivConversation2
            , android.widget.TextView tvConversation
            , android.widget.TextView tvConversation2
            , android.widget.TextView tvConversation3
            , android.widget.TextView tvConversation4
            , androidx.constraintlayout.widget.ConstraintLayout clConversation
            , com.ixsalio.android.consumer.widget.emoji.EmotionEditText emotionEditText
            , android.widget.ImageView backButton
            , android.widget.ImageView ivConversation3
            , androidx.constraintlayout.widget.ConstraintLayout clConversation2
            , android.widget.FrameLayout flConversation
            , androidx.constraintlayout.widget.ConstraintLayout clConversation3
            , androidx.recyclerview.widget.RecyclerView recyclerView3
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView tvConversation5
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.barrier = barrier;
        this.ivConversation = ivConversation;
        this.ivConversation2 = ivConversation2;
        this.tvConversation = tvConversation;
        this.tvConversation2 = tvConversation2;
        this.tvConversation3 = tvConversation3;
        this.tvConversation4 = tvConversation4;
        this.clConversation = clConversation;
        this.emotionEditText = emotionEditText;
        this.backButton = backButton;
        this.ivConversation3 = ivConversation3;
        this.clConversation2 = clConversation2;
        this.flConversation = flConversation;
        this.clConversation3 = clConversation3;
        this.recyclerView3 = recyclerView3;
        this.recyclerView = recyclerView;
        this.tvConversation5 = tvConversation5;
    }
}
