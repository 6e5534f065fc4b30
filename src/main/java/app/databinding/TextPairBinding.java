/*
 * Binds the FullReductionItem held in statsItem to four text views and a container. The item's
 * slogan, tag1, point text and tag2 fill valueText, labelText, unitText and subtitleText, and its
 * expanded flag drives relativeRoot's gone state. Each observable the item exposes gets its own
 * local field slot and dirty bit, so a change to one field rebinds only the views that depend on
 * it. Replacing the item (0x20) or calling invalidateAll (0x40) re-reads every field.
 * executeBindings drains dirtyFlags under the lock and applies only the sections whose masks
 * match.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.cart.CartItem.FullReductionItem;
import app.common.BindingAdapters;

public class TextPairBinding extends StatsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null: mapBindings fills the six slots without an id lookup, and the constructor casts slots
     * 0 to 5 directly.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = null;

    @NonNull
    public final FrameLayout frameRoot;
    @NonNull
    public final RelativeLayout relativeRoot;
    /**
     * Pending bits: 0x1 slogan, 0x2 tag1, 0x4 point text, 0x8 expanded flag, 0x10 tag2, 0x20
     * statsItem replaced, 0x40 invalidateAll. Each section's mask is its own bit plus 0x60, e.g.
     * 0x61 for the slogan, and 0x7F covers every bit.
     */
    public long dirtyFlags = -1;

    public TextPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    public TextPairBinding(DataBindingComponent bindingComponent, View root, Object[] viewBindings) {
        super(
                bindingComponent,
                root,
                5,
                (TextView) viewBindings[2],
                (TextView) viewBindings[3],
                (TextView) viewBindings[4],
                (TextView) viewBindings[5]
        );
        // Slots 0 and 1 are the containers this class keeps. Slots 2 to 5 are the text views
        // handed to the superclass.
        this.frameRoot = (FrameLayout) viewBindings[0];
        this.frameRoot.setTag(null);
        this.relativeRoot = (RelativeLayout) viewBindings[1];
        this.relativeRoot.setTag(null);
        this.labelText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.unitText.setTag(null);
        // Marks the root. invalidateAll then sets 0x40 so the first pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Snapshots and clears the bits under the lock, so a field change during the pass is kept
        // for the next one.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> valueField = null;
        FullReductionItem reductionItem = statsItem;
        boolean expanded = false;
        String labelText = null;
        ObservableBoolean visibleFlag = null;
        String pointText = null;
        String tagText = null;
        boolean labelEmpty = false;
        boolean subtitleEmpty = false;
        String tag2Text = null;
        boolean modelCond = (0x7FL & flags) != 0;
        if (modelCond) {
            // valueField is reused by every section, and each section reassigns it before reading,
            // so no section reads another's observable.
            if ((flags & 0x61L) != 0) {
                valueField = reductionItem != null ? reductionItem.getSloganText() : null;
                // Slot 0 watches the slogan. onFieldChange case 0 maps a change back to bit 0x1,
                // which reruns only this section and the valueText update.
                updateRegistration(0, valueField);
                if (valueField != null) {
                    tagText = valueField.get();
                }
            }
            if ((flags & 0x62L) != 0) {
                valueField = reductionItem != null ? reductionItem.getTag1() : null;
                updateRegistration(1, valueField);
                if (valueField != null) {
                    tag2Text = valueField.get();
                }
                // labelEmpty stays false when tag1 is null, so only a non-null empty string sends
                // true to setGone. A null tag1 leaves labelText's gone flag false and its text
                // null.
                if (tag2Text != null) {
                    labelEmpty = tag2Text.isEmpty();
                }
            }
            if ((flags & 0x64L) != 0) {
                valueField = reductionItem != null ? reductionItem.getPointText() : null;
                updateRegistration(2, valueField);
                if (valueField != null) {
                    pointText = valueField.get();
                }
            }
            if ((flags & 0x68L) != 0) {
                if (reductionItem != null) {
                    visibleFlag = reductionItem.getExpandedFlag();
                }
                // Slot 3 watches the expanded flag. A null item or flag leaves expanded false.
                updateRegistration(3, visibleFlag);
                if (visibleFlag != null) {
                    expanded = visibleFlag.get();
                }
            }
            // The tag2 value lands in the local named labelText but is shown in subtitleText.
            // subtitleEmpty follows the same null rule as labelEmpty.
            if ((flags & 0x70L) != 0) {
                valueField = reductionItem != null ? reductionItem.getTag2() : null;
                updateRegistration(4, valueField);
                if (valueField != null) {
                    labelText = valueField.get();
                }
                if (labelText != null) {
                    subtitleEmpty = labelText.isEmpty();
                }
            }
        }
        // Views are written only after all values are read, each under the same mask that computed
        // its value. A default left in a local is therefore never written to a view whose source
        // did not change.
        if ((flags & 0x68L) != 0) {
            BindingAdapters.setGone(this.relativeRoot, expanded);
        }
        if ((flags & 0x62L) != 0) {
            BindingAdapters.setGone(this.labelText, labelEmpty);
            TextViewBindingAdapter.setText(this.labelText, tag2Text);
        }
        if ((flags & 0x70L) != 0) {
            BindingAdapters.setGone(this.subtitleText, subtitleEmpty);
            TextViewBindingAdapter.setText(this.subtitleText, labelText);
        }
        if ((flags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, tagText);
        }
        if ((flags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.unitText, pointText);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers equal the registration slots in executeBindings: 0 slogan, 1 tag1, 2 point
        // text, 3 expanded flag, 4 tag2. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onFirstFieldChanged(
                        (ObservableField<String>) object,
                        fieldId
                );
            case 1:
                return onSecondFieldChanged(
                        (ObservableField<String>) object,
                        fieldId
                );
            case 2:
                return onThirdFieldChanged(
                        (ObservableField<String>) object,
                        fieldId
                );
            case 3:
                return onEnabledChanged(
                        (ObservableBoolean) object,
                        fieldId
                );
            case 4:
                return onFourthFieldChanged(
                        (ObservableField<String>) object,
                        fieldId
                );
        }
        return false;
    }

    public final boolean onSecondFieldChanged(ObservableField<String> observableField, int fieldId) {
        // Only field id 0, a change of the whole value, marks 0x2 (tag1 section, mask 0x62); other
        // ids return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        return true;
    }

    public final boolean onFirstFieldChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // Sets 0x1, so the next pass rereads the slogan and rewrites valueText only.
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        return true;
    }

    public final boolean onThirdFieldChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // Sets 0x4, so the next pass rereads the point text and rewrites unitText only.
        synchronized (this) {
            this.dirtyFlags |= 0x4;
        }
        return true;
    }

    public final boolean onEnabledChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // Sets 0x8, so the next pass recomputes expanded and passes it to setGone for
        // relativeRoot.
        synchronized (this) {
            this.dirtyFlags |= 0x8;
        }
        return true;
    }

    public final boolean onFourthFieldChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // Sets 0x10, rerunning the tag2 section that feeds subtitleText and its gone flag.
        synchronized (this) {
            this.dirtyFlags |= 0x10;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit, including an unprocessed 0x40, is still set.
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x40, which lies in every section mask, so the next pass re-reads and
            // rewrites all five fields.
            this.dirtyFlags = 0x40;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // Variable id 1 is the only one handled; others return false.
        if (1 == variableId) {
            setStatsItem((FullReductionItem) value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setStatsItem(@Nullable FullReductionItem value) {
        this.statsItem = value;
        synchronized (this) {
            // 0x20 also lies in every section mask, so a new item moves all five slots onto its
            // own observables and refreshes every view.
            this.dirtyFlags |= 0x20;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
