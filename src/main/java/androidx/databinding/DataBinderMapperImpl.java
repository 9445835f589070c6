package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates. It holds the app's mapper, which collects the
 * assistant's and the bot SDK's mappers in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new kore.botssdk.DataBinderMapperImpl());
    // The app's mapper is named, not referenced: it is loaded on the first layout that no mapper
    // above knows, so the bot SDK's bindings work while the app's mapper stays out of the build.
    addMapper("com.cynovik.kora.workassistant");
  }
}
