package androidx.databinding;

/**
 * The generated glue that DataBindingUtil looks up by this name: a merged mapper holding the
 * app's mapper, which in turn names the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixsalio.android.consumer.DataBinderMapperImpl());
    }
}
