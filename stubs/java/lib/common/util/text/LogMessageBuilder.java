// Stand-in for lib.common's LogMessageBuilder: a StringBuilder to compose log lines.
package lib.common.util.text;

public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }

    public static StringBuilder createBuilder(String start) {
        return builder(start);
    }
}
