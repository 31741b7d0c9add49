/*
 * Pairs a string value with an encoded flag; both take part in equality, hashing and the text
 * form.
 */
package com.elviza.play.dto;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import org.jetbrains.annotations.NotNull;

public final class TextDTO implements Serializable {
    @Getter @NotNull private String value;
    @Getter
    private boolean encoded;

    public TextDTO(@NotNull String value, boolean encoded) {
        super();
        this.value = value;
        this.encoded = encoded;
    }

    /**
     * Create a new instance of {@link TextDTO}.
     */
    public TextDTO() {
        // The default is an empty value that is not encoded.
        this("", false);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextDTO)) {
            return false;
        }
        TextDTO other = (TextDTO) o;
        return Objects.equals(value, other.value) && encoded == other.encoded;
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        // Example: value "a" hashes to 97, giving 3008 when encoded and 3007 when not, so the flag
        // alone separates otherwise equal values.
        result = result * 31 + (encoded ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextDTO(value=" + value + ", encoded=" + encoded + ")";
    }
}
