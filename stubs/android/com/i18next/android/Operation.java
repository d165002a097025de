/*
 * Stand-in for the i18next-android library, which no registry serves: a small working replacement
 * with only the members this app calls, written from its callers. Not the library's code.
 */
package com.i18next.android;

import java.util.Map;

/**
 * What a translation call does besides the lookup: interpolate values, pick a plural, fall back to
 * a default text, or several of these at once.
 */
public interface Operation {

    final class MultiPostProcessing implements Operation {
        final Operation[] operations;

        public MultiPostProcessing(Operation... operations) {
            this.operations = operations;
        }
    }

    final class Interpolation implements Operation {
        final Map<String, Object> values;

        public Interpolation(Map<String, Object> values) {
            this.values = values;
        }
    }

    final class Plural implements Operation {
        final int count;

        public Plural(int count) {
            this.count = count;
        }
    }

    final class DefaultValue implements Operation {
        final String value;

        public DefaultValue(String value) {
            this.value = value;
        }
    }
}
