/*
 * Lets code outside Lottie's parser package parse a keyframe list: the caller supplies a public
 * ValueReader, and parse hands the reader, composition and scale to KeyframesParser unchanged.
 */
package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.List;

/**
 * Public door to Lottie's package-private keyframe list parser, for app.utils.CommonUtils' copy of
 * AnimatableValueParser. Lives in Lottie's package so it can reach KeyframesParser and ValueParser.
 */
public final class KeyframesParserBridge {

    /** Same shape as Lottie's package-private ValueParser; pass e.g. {@code IntegerParser.INSTANCE::parse}. */
    public interface ValueReader<V> {
        V parse(JsonReader reader, float scale) throws IOException;
    }

    private KeyframesParserBridge() {
    }

    public static <T> List<Keyframe<T>> parse(JsonReader reader, LottieComposition composition, float scale,
            ValueReader<T> valueReader) throws IOException {
        // The method reference adapts the public ValueReader to the parser type KeyframesParser
        // takes; nothing is read or changed here.
        return KeyframesParser.parse(reader, composition, scale, valueReader::parse);
    }
}
