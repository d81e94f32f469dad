package cn.evvidor.core.common.conf;

/**
 * Addresses of the EPG (portal page) server. The page APIs are built as epgUrl + "/int/page/...".
 * The app may point it elsewhere at start (the stand-in backend reaches this host through the
 * JVM proxy that it sets).
 */
public final class Server {
    public static String epgUrl = "http://epg.evvidor.cn";

    private Server() {
    }
}
