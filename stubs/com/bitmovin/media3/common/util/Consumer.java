// Stands in for media3's Consumer.
package com.bitmovin.media3.common.util;

public interface Consumer<T> {
    void accept(T t);
}
