// Stand-in for base.common's StringBuilderFactory: a StringBuilder to compose messages.
package base.common.text.builder;

public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
