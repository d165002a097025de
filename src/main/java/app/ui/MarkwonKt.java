/*
 * Adds a Markwon plugin that draws Markdown links without underlines by swapping the span factory
 * registered for Link nodes.
 */
package app.ui;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.Markwon;
import io.noties.markwon.RenderProps;
import io.noties.markwon.MarkwonSpansFactory;
import org.commonmark.node.Link;

import kotlin.jvm.internal.Intrinsics;

public final class MarkwonKt {
    public static final Markwon.Builder usePlainLinks(Markwon.Builder markwonBuilder) {
        Intrinsics.checkNotNullParameter(markwonBuilder, "<this>");
        return markwonBuilder.usePlugin(new AbstractMarkwonPlugin() {
            @Override
            public void configureSpansFactory(final MarkwonSpansFactory.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Replace the link span only where one is registered.
                if (builder.getFactory(Link.class) != null) {
                    // The existing factory is replaced, not wrapped, so links get only a
                    // NoUnderlineSpan and none of the spans the previous factory produced.
                    builder.setFactory(Link.class, (configuration, props) -> createNoUnderlineSpan(configuration, props));
                }
            }
        });
    }

    /**
     * Both arguments are ignored, and each link gets its own new span.
     */
    private static Object createNoUnderlineSpan(MarkwonConfiguration configuration, RenderProps props) {
        Intrinsics.checkNotNullParameter(configuration, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(props, "<anonymous parameter 1>");
        return new NoUnderlineSpan();
    }
}
