/*
 * Stand-in for the video portal's EPG server (cn.evvidor.mob and app.*): the corp's portal
 * (epg id and media package), the page list, the pages (component views and the card views that
 * the native layout parser lays out, each view with its style, with their content), the channels'
 * column lists, the paged media lists, a medium's detail, its play addresses, a series' episodes
 * and the media's pictures. What the portal serves is held in state: a plain seed of one portal,
 * its pages, one channel and a few media; a medium added through POST /int/media/add is listed and
 * served like the seed. The home's tab of recommendations holds an item for each page action that
 * the app dispatches (a list, a recommendation page, a series' play detail, inner details).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class PortalRoutes {

    public static final String HOST = "http://epg.portal.example";
    public static final String EPG_ID = "epg-1";
    public static final String PACKAGE_ID = "1";
    /** The home page: a navigation tab bar. */
    public static final String HOME_PAGE = "page-home";
    /** A tab page drawn by Tangram. */
    public static final String TAB_PAGE = "page-tab-rec";
    /** A flow list page: one column list of a channel. */
    public static final String FLOW_PAGE = "page-flow-news";
    /** A channel list page (ListActivity): the channel's columns as tabs. */
    public static final String CHANNEL_PAGE = "page-channel-news";
    public static final String NEWS_DETAIL_PAGE = "page-detail-news";
    public static final String IMAGE_DETAIL_PAGE = "page-detail-image";
    public static final String SHORT_VIDEO_DETAIL_PAGE = "page-detail-shortvideo";
    public static final String LONG_VIDEO_DETAIL_PAGE = "page-detail-longvideo";
    /**
     * The play detail page (DetailActivity, action "activity_detail"): its whole page text goes
     * both to the component parser (the player view) and, through the native layout parser, to
     * the Tangram engine of the detail content (a card view holding the brief, the episodes' header and
     * the episodes).
     */
    public static final String PLAY_DETAIL_PAGE = "page-detail-play";
    /** A recommendation page (RecActivity, action "activity_rec"). */
    public static final String REC_PAGE = "page-rec-hot";
    /** Where the media's pictures are served. */
    public static final String PICTURES = "http://img.portal.example/pic/";
    public static final String CHANNEL_ID = "news";

    private PortalRoutes() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> media(StandInBackend b) {
        return (Map<String, JsonObject>) b.state.computeIfAbsent("portal.media", k -> new LinkedHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> pages(StandInBackend b) {
        return (Map<String, JsonObject>) b.state.computeIfAbsent("portal.pages", k -> new LinkedHashMap<String, JsonObject>());
    }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", StandInBackend.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static void register(StandInBackend b) {
        seed(b);

        // The corp's portal: its EPG id and media package.
        b.on("GET", "/int/page/cltportal", call -> {
            String corp = call.param("cltid");
            if (corp == null || corp.isEmpty()) {
                return error(400, "cltid required");
            }
            JsonObject data = new JsonObject();
            data.addProperty("epgid", EPG_ID);
            data.addProperty("mediapkgid", PACKAGE_ID);
            data.addProperty("epginfo", "{\"corpid\":\"" + corp + "\"}");
            return ok(data);
        });

        // The pages of an EPG of the given type; the first is the home page.
        b.on("GET", "/int/page/list", call -> {
            JsonArray list = new JsonArray();
            if (EPG_ID.equals(call.param("epgid"))) {
                JsonObject home = new JsonObject();
                home.addProperty("pageid", HOME_PAGE);
                home.addProperty("pagetype", call.param("pagetype"));
                list.add(home);
            }
            return ok(list);
        });

        // A page ({views, contentdata}): component views, and card views that the native layout
        // parser makes into Tangram cards.
        b.on("GET", "/int/page/query", call -> {
            JsonObject page = pages(b).get(call.param("pageid"));
            return page != null ? ok(page) : error(404, "no such page");
        });

        // The columns of a channel (ChannelColumnData / FlowColumnData).
        b.on("GET", "/int/channel/columns", call -> {
            String channel = call.param("channelid");
            if (!CHANNEL_ID.equals(channel)) {
                return error(404, "no such channel");
            }
            JsonObject data = new JsonObject();
            data.addProperty("channelid", channel);
            data.addProperty("packageid", call.param("packageid"));
            data.addProperty("corpid", call.param("corpid"));
            data.addProperty("name", "新闻");
            JsonArray columns = new JsonArray();
            for (String[] c : new String[][]{{"politics", "时政"}, {"sports", "体育"}}) {
                JsonObject col = new JsonObject();
                col.addProperty("columnid", c[0]);
                col.addProperty("name", c[1]);
                col.addProperty("channelid", channel);
                col.addProperty("packageid", call.param("packageid"));
                columns.add(col);
            }
            data.add("columnlist", columns);
            return ok(data);
        });

        // One page of a column's media (ListResult); an empty column id lists the whole channel.
        b.on("GET", "/int/media/list", call -> {
            String column = call.param("columnid");
            int size = parseInt(call.param("pagesize"), 20);
            int page = Math.max(1, parseInt(call.param("pagenum"), 1));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : media(b).values()) {
                if (column == null || column.isEmpty() || column.equals(str(m, "columnid"))) {
                    all.add(m);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.addProperty("pagesize", size);
            data.addProperty("page", page);
            data.add("list", list);
            return ok(data);
        });

        // A medium's detail (ListDataItem).
        b.on("GET", "/int/media/detail", call -> {
            JsonObject m = media(b).get(call.param("mediaid"));
            return m != null ? ok(m) : error(404, "no such media");
        });

        // A medium's play addresses (ShortVideoUrlData: the list under "data").
        b.on("GET", "/int/media/playurl", call -> {
            JsonObject m = media(b).get(call.param("mediaid"));
            if (m == null) {
                return error(404, "no such media");
            }
            JsonArray urls = new JsonArray();
            JsonObject u = new JsonObject();
            u.addProperty("name", str(m, "name"));
            u.addProperty("type", "mp4");
            u.addProperty("url", "http://media.portal.example/vod/" + str(m, "mediaid") + ".mp4");
            u.addProperty("playurl", "http://media.portal.example/vod/" + str(m, "mediaid") + ".mp4");
            urls.add(u);
            return ok(urls);
        });

        // The episodes of a series (LongVideoSubsetList), in play order.
        b.on("GET", "/int/media/series", call -> {
            String series = call.param("mediaid");
            JsonArray list = new JsonArray();
            for (JsonObject m : media(b).values()) {
                if (series != null && series.equals(str(m, "parentid"))) {
                    list.add(m);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total", list.size());
            return ok(data);
        });

        // Adds a medium to a column; it is listed and served from then on.
        b.on("POST", "/int/media/add", call -> {
            String id = call.param("mediaid");
            String name = call.param("name");
            if (id == null || id.isEmpty() || name == null || name.isEmpty()) {
                return error(400, "mediaid and name required");
            }
            JsonObject m = item(id, name, call.param("mediatype"), call.param("columnid"));
            media(b).put(id, m);
            return ok(m);
        });

        // A picture that a kept medium names (its poster or an album picture), drawn in a colour of its own.
        b.on("GET", "/pic/{file}", call -> {
            String url = PICTURES + call.vars.get("file");
            if (media(b).values().stream().noneMatch(m -> m.toString().contains("\"" + url + "\""))) {
                return new StandInBackend.Reply(404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
            }
            BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = picture.createGraphics();
            g.setColor(Color.getHSBColor((url.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
            g.fillRect(0, 0, 640, 480);
            g.setColor(Color.WHITE);
            g.fillOval(220, 140, 200, 200);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            return new StandInBackend.Reply(200, "image/png", png.toByteArray());
        });
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonObject item(String id, String name, String mediatype, String column) {
        JsonObject m = new JsonObject();
        m.addProperty("mediaid", id);
        m.addProperty("seriesid", id);
        m.addProperty("id", id);
        m.addProperty("name", name);
        m.addProperty("sname", name);
        m.addProperty("mediatype", mediatype == null ? "news" : mediatype);
        m.addProperty("columnid", column == null ? "politics" : column);
        m.addProperty("abstractNew", name + "的摘要");
        m.addProperty("content", name + "的内容介绍");
        m.addProperty("plot", name + "的剧情");
        m.addProperty("mtime", "2026-12-01 08:00:00");
        JsonArray pkg = new JsonArray();
        pkg.add(PACKAGE_ID);
        m.add("packageid", pkg);
        JsonObject image = new JsonObject();
        image.addProperty("viewurl", PICTURES + id + ".png");
        JsonObject imagemedia = new JsonObject();
        imagemedia.add("vertical", image);
        imagemedia.add("horizontal", image);
        m.add("imagemedia", imagemedia);
        JsonObject thumb = new JsonObject();
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject pic = new JsonObject();
            pic.addProperty("viewurl", PICTURES + id + "-" + i + ".png");
            pic.addProperty("title", name + " " + i);
            pic.addProperty("desc", name + " 图" + i);
            pics.add(pic);
        }
        thumb.add("horizontal", pics);
        m.add("thumb", thumb);
        JsonObject ext = new JsonObject();
        ext.addProperty("webviewurl", "http://news.portal.example/article/" + id + ".html");
        ext.add("item", pics);
        m.add("extendsNew", ext);
        return m;
    }

    /** A click of the action that opens the page that fits the item's media type (the target when none fits). */
    static JsonObject events(String actionType, String target, String[][] byType) {
        JsonObject click = new JsonObject();
        click.addProperty("actionType", actionType);
        click.addProperty("actionTarget", target);
        JsonArray mapping = new JsonArray();
        for (String[] t : byType) {
            JsonObject f = new JsonObject();
            f.addProperty("filterType", "mediatype");
            f.addProperty("filterKey", t[0]);
            f.addProperty("filterValue", t[1]);
            mapping.add(f);
        }
        click.add("targetMapping", mapping);
        JsonObject events = new JsonObject();
        events.add("click", click);
        return events;
    }

    /** A click that opens the detail page that fits the item's media type. */
    static JsonObject detailEvents() {
        return events("activity_innerdetail", NEWS_DETAIL_PAGE, new String[][]{{"news", NEWS_DETAIL_PAGE},
                {"image", IMAGE_DETAIL_PAGE}, {"shortvideo", SHORT_VIDEO_DETAIL_PAGE}, {"longvideo", LONG_VIDEO_DETAIL_PAGE}});
    }

    /** A page of views {type, contentKey} with, where given as a third entry, the view's style (JSON). */
    static JsonObject page(String[][] views, JsonObject contentdata) {
        JsonObject page = new JsonObject();
        JsonArray v = new JsonArray();
        for (String[] view : views) {
            JsonObject o = new JsonObject();
            o.addProperty("type", view[0]);
            o.addProperty("contentKey", view[1]);
            if (view.length > 2) {
                o.add("style", com.google.gson.JsonParser.parseString(view[2]));
            }
            v.add(o);
        }
        page.add("views", v);
        page.add("contentdata", contentdata);
        return page;
    }

    /** A click that opens a page of the action with the channel's parameters. */
    static JsonObject action(String title, String actionType, String target, String channel) {
        JsonObject click = new JsonObject();
        click.addProperty("actionType", actionType);
        click.addProperty("actionTarget", target);
        JsonObject param = new JsonObject();
        param.addProperty("channelid", channel);
        param.addProperty("columnid", "");
        param.addProperty("channelname", title);
        param.addProperty("columnname", title);
        click.add("actionParam", param);
        JsonObject events = new JsonObject();
        events.add("click", click);
        return events;
    }

    static JsonObject tab(String title, boolean isDefault, String actionType, String target, String channel) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("isDefault", isDefault);
        t.addProperty("events", action(title, actionType, target, channel).toString());
        return t;
    }

    /** A poster cell (image_text_comp_1) with its click. */
    static JsonObject cell(String title, String img, JsonObject events, JsonObject item) {
        JsonObject cell = new JsonObject();
        cell.addProperty("type", "image_text_comp_1");
        cell.addProperty("img", img);
        cell.addProperty("title", title);
        cell.addProperty("events", events.toString());
        if (item != null) {
            cell.addProperty("itemData", item.toString());
        }
        return cell;
    }

    static String poster(JsonObject m) {
        return m.getAsJsonObject("imagemedia").getAsJsonObject("vertical").get("viewurl").getAsString();
    }

    /** A card's content: a header and the media's poster cells, each opening the medium's detail. */
    static JsonObject card(Map<String, JsonObject> media, String title, JsonObject more, String... ids) {
        JsonObject header = new JsonObject();
        header.addProperty("type", "header_comp_1");
        header.addProperty("headerTitle", title);
        if (more != null) {
            header.addProperty("moreText", "更多");
            header.addProperty("moreBtnEvents", more.toString());
        }
        JsonArray items = new JsonArray();
        for (String id : ids) {
            items.add(cell(str(media.get(id), "name"), poster(media.get(id)), detailEvents(), media.get(id)));
        }
        JsonObject card = new JsonObject();
        card.add("header", header);
        card.add("items", items);
        return card;
    }

    static void seed(StandInBackend b) {
        Map<String, JsonObject> media = media(b);
        if (media.isEmpty()) {
            media.put("n1", item("n1", "两会开幕", "news", "politics"));
            media.put("n2", item("n2", "联赛决赛", "news", "sports"));
            media.put("i1", item("i1", "冬日风光", "image", "politics"));
            media.put("s1", item("s1", "一分钟看天下", "shortvideo", "sports"));
            media.put("l1", item("l1", "山河纪行", "longvideo", "politics"));
            int episodes = 3;
            for (int e = 1; e <= episodes; e++) {
                JsonObject ep = item("l1-" + e, "山河纪行 第" + e + "集", "longvideo", "episodes");
                ep.addProperty("parentid", "l1");
                ep.addProperty("sequence", String.valueOf(e));
                media.put("l1-" + e, ep);
            }
            // The series counts the episodes that /int/media/series serves of it.
            media.get("l1").getAsJsonObject("extendsNew").addProperty("totalnum", episodes);
            media.get("l1").getAsJsonObject("extendsNew").addProperty("updatenum", episodes);
        }
        Map<String, JsonObject> pages = pages(b);
        String mediaList = HOST + "/int/media/list?channelid={channelid}&packageid={packageid}&columnid={columnid}"
                + "&pagesize={pagesize}&pagenum={pagenum}";
        String events = detailEvents().toString();

        JsonObject home = new JsonObject();
        JsonArray nav = new JsonArray();
        nav.add(tab("推荐", true, "tabpage", TAB_PAGE, ""));
        nav.add(tab("新闻", false, "flowlist", FLOW_PAGE, CHANNEL_ID));
        JsonObject navContent = new JsonObject();
        navContent.add("navList", nav);
        home.add("nav", navContent);
        pages.put(HOME_PAGE, page(new String[][]{{"com-pageNavTab", "nav",
                "{\"styleType\":\"textlink\",\"txtColor\":\"#666666\",\"txtSelColor\":\"#2E69F8\",\"bgColor\":\"#FFFFFF\"}"}}, home));

        // The recommended tab: one card view of three columns, a header whose 更多 lists the news
        // channel, and the media: inner details by media type, the series' play detail, and an
        // entry of the recommendation page. The view's style gives the cells their size: a
        // 322-unit picture over its caption.
        String posters = "{\"padding\":[0,\"10rp\",0,\"10rp\"],\"height\":\"382rp\"}";
        JsonObject rec = card(media, "今日推荐", action("新闻", "activity_list", CHANNEL_PAGE, CHANNEL_ID), "n1", "i1", "s1");
        JsonObject l1 = media.get("l1");
        rec.getAsJsonArray("items").add(cell(str(l1, "name"), poster(l1),
                events("activity_detail", PLAY_DETAIL_PAGE, new String[][]{{"longvideo", PLAY_DETAIL_PAGE}}), l1));
        rec.getAsJsonArray("items").add(cell("热门推荐", poster(media.get("n2")), action("热门推荐", "activity_rec", REC_PAGE, ""), null));
        JsonObject tabContent = new JsonObject();
        tabContent.add("rec", rec);
        pages.put(TAB_PAGE, page(new String[][]{{"container-threeColumn", "rec", posters}}, tabContent));
        JsonObject hotContent = new JsonObject();
        hotContent.add("hot", card(media, "热门推荐", null, "n2", "s1", "i1"));
        pages.put(REC_PAGE, page(new String[][]{{"container-threeColumn", "hot", posters}}, hotContent));

        JsonObject flowContent = new JsonObject();
        JsonObject flow = new JsonObject();
        flow.addProperty("mediaListIntUrl", mediaList);
        flow.addProperty("imgEvents", events);
        flowContent.add("flow", flow);
        pages.put(FLOW_PAGE, page(new String[][]{{"com-flowListColumn", "flow"}}, flowContent));

        JsonObject channelContent = new JsonObject();
        JsonObject channel = new JsonObject();
        channel.addProperty("columnListIntUrl", HOST + "/int/channel/columns?channelid={channelid}&packageid={packageid}");
        channel.addProperty("mediaListIntUrl", mediaList);
        channel.addProperty("imgEvents", events);
        channelContent.add("channel", channel);
        pages.put(CHANNEL_PAGE, page(new String[][]{{"com-channelList", "channel"}}, channelContent));

        String detail = HOST + "/int/media/detail?packageid={packageid}&mediaid={mediaid}";
        String playUrl = HOST + "/int/media/playurl?packageid={packageid}&mediaid={mediaid}&mediatype={mediatype}";
        String series = HOST + "/int/media/series?packageid={packageid}&mediaid={mediaid}";
        pages.put(NEWS_DETAIL_PAGE, detailPage("com-detailRichTxt", detail, null, null));
        pages.put(IMAGE_DETAIL_PAGE, detailPage("com-detailImgAlbum", detail, null, null));
        pages.put(SHORT_VIDEO_DETAIL_PAGE, detailPage("com-detailShortVideo", detail, playUrl, null));
        JsonObject longPage = detailPage("com-detailLongVideo", detail, playUrl, series);
        longPage.getAsJsonObject("contentdata").getAsJsonObject("detail").addProperty("seriesPlayIntUrl", playUrl);
        pages.put(LONG_VIDEO_DETAIL_PAGE, longPage);

        // The cells read the address templates of their series requests from seriesId / contentId.
        JsonObject brief = new JsonObject();
        brief.addProperty("type", "detail_brief_com");
        brief.addProperty("seriesId", detail.replace("{mediaid}", "{seriesid}"));
        // The episodes' header (BaseHeaderView): its 更多 opens the whole episode list, as the
        // detail content opens it for a cell tagged seriesHeader.
        JsonObject episodesHeader = new JsonObject();
        episodesHeader.addProperty("type", "header_comp_1");
        episodesHeader.addProperty("cellTag", "seriesHeader");
        episodesHeader.addProperty("headerTitle", "选集");
        episodesHeader.addProperty("moreText", "更多");
        // Inset as far as the brief's own padding.
        JsonObject headerStyle = new JsonObject();
        JsonArray headerMargin = new JsonArray();
        headerMargin.add(0);
        headerMargin.add("30rp");
        headerMargin.add(0);
        headerMargin.add("30rp");
        headerStyle.add("margin", headerMargin);
        episodesHeader.add("style", headerStyle);
        JsonObject episodes = new JsonObject();
        episodes.addProperty("type", "drama_series_com");
        episodes.addProperty("contentId", series.replace("{mediaid}", "{seriesid}"));
        JsonArray detailItems = new JsonArray();
        detailItems.add(brief);
        detailItems.add(episodesHeader);
        detailItems.add(episodes);
        JsonObject detailCard = new JsonObject();
        detailCard.add("items", detailItems);
        JsonObject player = new JsonObject();
        player.addProperty("seriesPlayIntUrl", playUrl);
        JsonObject playContent = new JsonObject();
        playContent.add("player", player);
        playContent.add("content", detailCard);
        pages.put(PLAY_DETAIL_PAGE, page(new String[][]{{"com-vodPlayer", "player"}, {"container-oneColumn", "content"}}, playContent));
    }

    static JsonObject detailPage(String type, String detail, String playUrl, String series) {
        JsonObject content = new JsonObject();
        JsonObject model = new JsonObject();
        model.addProperty("detailIntUrl", detail);
        if (playUrl != null) {
            model.addProperty("mediaPlayIntUrl", playUrl);
        }
        if (series != null) {
            model.addProperty("seriesListIntUrl", series);
        }
        content.add("detail", model);
        return page(new String[][]{{type, "detail"}}, content);
    }
}
