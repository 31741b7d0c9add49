package androidx.databinding;

/** DataBindingUtil creates this class by name; it hands the app's layouts to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Only the app's mapper is added, so layout ids it lacks yield null.
     */
    DataBinderMapperImpl() {
        addMapper(new com.elviza.play.DataBinderMapperImpl());
    }
}
