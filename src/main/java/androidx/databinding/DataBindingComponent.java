package androidx.databinding;

/**
 * The data binding compiler writes this into an app (one getter per instance BindingAdapter
 * class); the app has none, so it is empty.
 */
public interface DataBindingComponent {
}
