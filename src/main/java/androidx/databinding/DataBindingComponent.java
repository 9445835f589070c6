package androidx.databinding;

/**
 * What the data binding compiler generates to hand binding adapters their instances; the app's
 * bindings use no instance adapters, so it has no members.
 */
public interface DataBindingComponent {
}
