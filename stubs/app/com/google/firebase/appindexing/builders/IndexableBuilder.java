// Stand-in for Firebase App Indexing (not served here): the properties of an item to index.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndexableBuilder<T extends IndexableBuilder<?>> {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    IndexableBuilder(String type) {
        properties.put("type", type);
    }

    @SuppressWarnings("unchecked")
    final T put(String key, Object value) {
        properties.put(key, value);
        return (T) this;
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T setUrl(String url) {
        return put("url", url);
    }

    public T setImage(String image) {
        return put("image", image);
    }

    public T setDescription(String description) {
        return put("description", description);
    }

    public final Indexable build() {
        final String text = properties.toString();
        return new Indexable() {
            @Override
            public String toString() {
                return text;
            }
        };
    }
}
