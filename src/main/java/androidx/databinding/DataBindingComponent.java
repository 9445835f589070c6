package androidx.databinding;

/**
 * The component that DataBindingUtil hands to every binding. No layout of the app names a binding
 * adapter held by an instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
