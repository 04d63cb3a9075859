/*
 * Helpers that read a Bundle int under a base-36 key, and that append a formatted DTO value and
 * then two strings to a builder.
 */
package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.MediaMetadata;

import io.swagger.client.model.ApplicationConfigInitialDataDto;

public final class BundleFieldUtil {
    public static Integer getInteger(int field, Bundle bundle) {
        // For example, field 29 reads key "t". An absent key gives 0, so callers test containsKey
        // first.
        return bundle.getInt(Integer.toString(field, Character.MAX_RADIX));
    }

    public static void appendDto(ApplicationConfigInitialDataDto dto, Boolean value, StringBuilder builder, String field, String type) {
        builder.append(dto.formatValue(value));
        builder.append(field);
        builder.append(type);
    }
}
