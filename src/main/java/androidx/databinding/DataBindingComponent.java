package androidx.databinding;

/**
 * The component interface that the data-binding compiler generates for an app with no
 * instance binding adapters: it declares nothing.
 */
public interface DataBindingComponent {
}
