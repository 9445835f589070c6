/*
 * Declares the typed handle for the kora_file_lookup_view layout: six view references, including
 * the top RelativeLayout, and one bindable KaFileLookupModel. Each static factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and those calls build the concrete
 * subclass. Only that subclass implements setFileModel, so it decides when the views refresh.
 */
package kore.botssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kore.botssdk.R;
import kore.botssdk.models.KaFileLookupModel;

public abstract class KoraFileLookupViewBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView lastEdited;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView sharedBy;

  @NonNull
  public final TextView title;

  /**
   * The file entry being shown. It is null until setFileModel is called, and getFileModel returns
   * whatever was last stored.
   */
  @Bindable
  protected KaFileLookupModel mFileModel;

  /**
   * In the subclass, rootLayout comes from slot 0, the top view of the layout. The other views are
   * passed in by their own slots.
   */
  protected KoraFileLookupViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView image, TextView lastEdited, RelativeLayout rootLayout,
      TextView sharedBy, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.image = image;
    this.lastEdited = lastEdited;
    this.rootLayout = rootLayout;
    this.sharedBy = sharedBy;
    this.title = title;
  }

  public abstract void setFileModel(KaFileLookupModel fileModel);

  public KaFileLookupModel getFileModel() {
    return mFileModel;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only lends its
   * layout parameters.
   */
  @NonNull
  public static KoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.kora_file_lookup_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static KoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KoraFileLookupViewBinding>inflateInternal(inflater, R.layout.kora_file_lookup_view, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned view is attached nowhere.
   */
  @NonNull
  public static KoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.kora_file_lookup_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static KoraFileLookupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KoraFileLookupViewBinding>inflateInternal(inflater, R.layout.kora_file_lookup_view, null, false, component);
  }

  /**
   * For a view already inflated from kora_file_lookup_view. The layout id tells the library which
   * binding to create.
   */
  public static KoraFileLookupViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static KoraFileLookupViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (KoraFileLookupViewBinding)bind(component, view, R.layout.kora_file_lookup_view);
  }
}
