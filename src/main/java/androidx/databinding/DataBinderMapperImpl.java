package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads, as the data binding compiler generates it: it
 * merges the app module's mapper (which adds the mappers of the modules it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.samsung.android.gearoplugin.DataBinderMapperImpl());
    }
}
