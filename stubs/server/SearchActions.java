/*
 * The search actions of the stand-in server (see StubServer): saved keywords are kept in order under
 * "search.keywords"; a news search answers the items, from every news list document the run put in (and the
 * data folder's), whose titles hold the keyword.
 */
package server;

import com.dravator.basic.dao.model.response.news.NewsContentResult;
import com.dravator.basic.dao.model.response.news.NewsItemBean;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import server.StubServer.Action;
import server.StubServer.Request;
import server.StubServer.Response;

final class SearchActions {
    private static final Gson GSON = new Gson();

    private SearchActions() {
    }

    static void register(Map<String, Action> actions) {
        actions.put("/api/search/saveKeyword", SearchActions::saveKeyword);
        actions.put("/api/search/news", SearchActions::searchNews);
    }

    @SuppressWarnings("unchecked")
    private static Response saveKeyword(Request request) {
        ((List<String>) StubServer.state().computeIfAbsent("search.keywords", k -> new CopyOnWriteArrayList<String>()))
                .add(request.params.get("keyword"));
        return Actions.ok(Collections.singletonMap("code", 200));
    }

    private static Response searchNews(Request request) throws Exception {
        List<String> documents = new ArrayList<>();
        for (Map.Entry<String, Object> e : StubServer.state().entrySet()) {
            if (e.getKey().startsWith("doc:")) documents.add((String) e.getValue());
        }
        String data = System.getProperty("server.data", "");
        if (!data.isEmpty() && new File(data).isDirectory()) {
            try (Stream<Path> files = Files.walk(new File(data).toPath())) {
                for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    documents.add(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                }
            }
        }
        String keyword = request.params.getOrDefault("keyword", "");
        Map<String, NewsItemBean> found = new LinkedHashMap<>();
        for (String document : documents) {
            NewsContentResult page;
            try {
                page = GSON.fromJson(document, NewsContentResult.class);
            } catch (RuntimeException notAList) {
                continue;
            }
            if (page == null || page.getList() == null) continue;
            for (NewsItemBean item : page.getList()) {
                if (item.getTitle() != null && item.getTitle().contains(keyword)) {
                    found.putIfAbsent(item.getId() != null ? item.getId() : item.getTitle(), item);
                }
            }
        }
        NewsContentResult result = new NewsContentResult();
        result.setList(new ArrayList<>(found.values()));
        return Actions.ok(result);
    }
}
