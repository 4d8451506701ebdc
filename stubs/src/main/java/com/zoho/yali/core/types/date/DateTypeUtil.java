package com.zoho.yali.core.types.date;

import com.zoho.yali.core.types.config.DateTypeConfig;

import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * Stand-in for the framework: date type helpers.
 */
public final class DateTypeUtil {

    private DateTypeUtil() {
    }

    /**
     * Returns the config's render pattern when set, else the default locale's short date pattern.
     */
    public static String getRenderOrLocalePattern(final DateTypeConfig config) {
        if (config.renderPattern() != null) {
            return config.renderPattern();
        }
        return DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, IsoChronology.INSTANCE,
                Locale.getDefault(Locale.Category.FORMAT));
    }
}
