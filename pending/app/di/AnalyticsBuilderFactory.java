package app.di;

import analytics.Analytics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import parser.OneParser;
import ze.a_2;

/**
 * Yields the Analytics.Builder that the module makes from OneParser.
 */
public final class AnalyticsBuilderFactory implements Factory<Analytics.Builder> {
    public final a_2<OneParser> providerA;

    public AnalyticsBuilderFactory(a_2<OneParser> providerA) {
        this.providerA = providerA;
    }

    @Override
    public Analytics.Builder get() {
        // Nothing is cached, so each get() calls the module again and may yield a different
        // builder.
        return provideAnalyticsBuilder(providerA.get());
    }
    public static AnalyticsBuilderFactory create(a_2<OneParser> providerA) {
        return new AnalyticsBuilderFactory(providerA);
    }

    public static Analytics.Builder provideAnalyticsBuilder(OneParser oneParser) {
        return Preconditions.d(AppModule.INSTANCE.provideAnalyticsBuilder(oneParser));
    }
}
