package app.ui;

import app.markdown.AbstractPlugin;
import app.markdown.Configuration;
import app.markdown.MarkdownRenderer;
import app.markdown.RenderProps;
import app.markdown.SpansFactory;
import app.markdown.node.Link;

import app.runtime.Intrinsics;

public final class MarkwonKt {
    public static final MarkdownRenderer.Builder usePlainLinks(MarkdownRenderer.Builder $this$usePlainLinks) {
        Intrinsics.checkNotNullParameter($this$usePlainLinks, "<this>");
        // Returns the same builder with the plugin added, so calls can be chained.
        MarkdownRenderer.Builder builderWithPlugin = $this$usePlainLinks.usePlugin(new AbstractPlugin() {
            @Override
            public void configureSpansFactory(final SpansFactory.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Replace the link span only where one is registered.
                if (builder.getFactory(Link.class) != null) {
                    // Every link gets its own new span, built with no data from the node.
                    builder.setFactory(Link.class, (configuration, props) -> createNoUnderlineSpan(configuration, props));
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(builderWithPlugin, "usePlugin(object : Abstr\u2026an() }\n        }\n    }\n})");
        return builderWithPlugin;
    }

    private static Object createNoUnderlineSpan(Configuration configuration, RenderProps props) {
        // Configuration and props are required non-null but are otherwise ignored.
        Intrinsics.checkNotNullParameter(configuration, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(props, "<anonymous parameter 1>");
        final NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        return noUnderlineSpan;
    }
}
