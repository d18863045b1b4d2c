/*
 * Stand-in for the backend's reading-plan calls (v1/app/plan/...): the age groups and the twelve stages with their
 * four weeks and the weeks' book ids come from stubs/data/plan/plan.json, the books themselves from the Chinese
 * catalogue (Catalogue); each child's opened plan (its stage and the day it was opened) and the pages the child has
 * read (read(), the reading record's part) are kept in memory per child. The stage that fits a child follows the
 * birthday the app sends: age group by whole years (3, 4, 5), stage within it by the quarter of the year.
 */
package backend;

import com.google.gson.JsonArray;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlanApi {

    static class Data {
        List<Map<String, String>> ageGroups;
        List<Stage> stages;
    }

    static class Stage {
        String stageKey, ageKey, stage, growthTarget;
        JsonArray weeks;
    }

    static class Plan {
        String stageKey;
        LocalDate opened;
    }

    /** Pages read per child and book id, kept by read() whether or not the child has a plan yet. */
    private static final Map<Integer, Map<String, Integer>> READ_PAGES = new ConcurrentHashMap<>();

    private static final String[] WEEKS = {"第一周", "第二周", "第三周", "第四周"};
    private final BackendServer server;
    private final Data data;
    private final Map<Integer, Plan> plans = new ConcurrentHashMap<>();

    public PlanApi(BackendServer server) {
        this.server = server;
        try (Reader in = new FileReader(new java.io.File(BackendServer.DATA, "plan/plan.json"), StandardCharsets.UTF_8)) {
            data = BackendServer.GSON.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.on("v1/app/plan/getUserPlanInfo", call -> {
            Plan plan = plans.get(call.child().userId);
            Map<String, Object> info = plan == null ? new LinkedHashMap<>() : planInfo(stage(plan.stageKey));
            Period age = age(call.param("birthday"));
            info.put("moreSix", age != null && age.getYears() >= 6 ? 1 : 0);
            info.put("planStatus", plan == null ? 0 : 1);
            return info;
        });
        server.on("v1/app/plan/getFrontPage", call -> {
            Stage stage = fitting(call.param("birthday"));
            Map<String, Object> page = weekTitles(stage);
            page.putAll(planInfo(stage));
            return page;
        });
        server.on("v1/app/plan/openPlan", call -> {
            Plan plan = new Plan();
            plan.stageKey = fitting(call.param("birthday")).stageKey;
            plan.opened = LocalDate.now();
            plans.put(call.child().userId, plan);
            Map<String, Object> info = planInfo(stage(plan.stageKey));
            info.put("planStatus", 1);
            return info;
        });
        server.on("v1/app/plan/getStagePlanInfo", call -> stagePlan(call.child(), stage(call.param("stageKey"))));
        server.on("v1/app/plan/getAgeGroup", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> group : data.ageGroups) {
                list.add(Map.of("ageKey", group.get("ageKey"), "ageGroup", group.get("ageGroup"), "stageKey", ""));
            }
            return list;
        });
        server.on("v1/app/plan/getCurrentStageList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Stage stage : data.stages) {
                if (stage.ageKey.equals(call.param("ageKey"))) {
                    list.add(planInfo(stage));
                }
            }
            return list;
        });
        server.on("v1/app/plan/getStageInfo", call -> {
            Stage stage = stage(call.param("stageKey"));
            Map<String, Object> info = weekTitles(stage);
            info.putAll(planInfo(stage));
            info.put("growthTarget", stage.growthTarget);
            return info;
        });
        server.on("v1/app/plan/getWeekBookInfo", call -> {
            String weekKey = String.valueOf(call.param("weekKey"));
            int cut = weekKey.lastIndexOf("_w");
            Stage stage = stage(cut < 0 ? null : weekKey.substring(0, cut));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> detail : weekBooks(stage, Integer.parseInt(weekKey.substring(cut + 2)) - 1)) {
                List<Map<String, Object>> labels = new ArrayList<>();
                ((List<?>) detail.get("subjectLabels")).forEach(label -> labels.add(Map.of("name", label)));
                detail.put("subjectLabelList", labels);
                detail.put("videoUrlList", List.of());
                detail.put("picUrlList", List.of());
                list.add(detail);
            }
            return list;
        });
    }

    /** Records that the child has read a book up to a page (what the reading record of a book tells). */
    public static void read(Accounts.Child child, String bookId, int page) {
        READ_PAGES.computeIfAbsent(child.userId, id -> new ConcurrentHashMap<>()).merge(bookId, page, Math::max);
    }

    private Map<String, Object> stagePlan(Accounts.Child child, Stage stage) {
        Plan plan = plans.get(child.userId);
        if (plan == null) {
            throw new BackendServer.ApiError(1, "尚未开通阅读计划");
        }
        int planIndex = data.stages.indexOf(stage(plan.stageKey));
        int stageIndex = data.stages.indexOf(stage);
        int currentWeek = (int) Math.min(3, (LocalDate.now().toEpochDay() - plan.opened.toEpochDay()) / 7);
        List<Map<String, Object>> weeks = new ArrayList<>();
        for (int w = 0; w < 4; w++) {
            List<Map<String, Object>> books = new ArrayList<>();
            int allPages = 0, readPages = 0;
            for (Map<String, Object> book : weekBooks(stage, w)) {
                int total = (Integer) book.get("totalPage");
                int read = Math.min(total, READ_PAGES.getOrDefault(child.userId, Map.of()).getOrDefault(book.get("bookId"), 0));
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("id", Integer.valueOf((String) book.get("bookId")));
                for (String key : new String[]{"number", "name", "author", "picUrl", "totalPage"}) {
                    vo.put(key, book.get(key));
                }
                vo.put("readPage", read);
                books.add(vo);
                allPages += total;
                readPages += read;
            }
            boolean open = stageIndex < planIndex || stageIndex == planIndex && w <= currentWeek;
            boolean isNew = stageIndex == planIndex && w == currentWeek;
            Map<String, Object> week = new LinkedHashMap<>();
            week.put("weekKey", stage.stageKey + "_w" + (w + 1));
            week.put("week", WEEKS[w]);
            week.put("weekTarget", stage.weeks.get(w).getAsJsonArray().get(0).getAsString());
            week.put("status", !open ? 0 : readPages < allPages || isNew ? 1 : 2);
            week.put("isNew", isNew ? 1 : 0);
            week.put("readPageNum", readPages);
            week.put("allPageNum", allPages);
            week.put("appBookVos", books);
            weeks.add(week);
        }
        Map<String, Object> info = planInfo(stage);
        info.put("childId", child.userId);
        info.put("growthTarget", stage.growthTarget);
        info.put("stageWeekInfos", weeks);
        return info;
    }

    private Map<String, Object> planInfo(Stage stage) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ageKey", stage.ageKey);
        for (Map<String, String> group : data.ageGroups) {
            if (group.get("ageKey").equals(stage.ageKey)) {
                info.put("ageGroup", group.get("ageGroup"));
            }
        }
        info.put("stageKey", stage.stageKey);
        info.put("stage", stage.stage);
        return info;
    }

    private static Map<String, Object> weekTitles(Stage stage) {
        Map<String, Object> titles = new LinkedHashMap<>();
        String[] names = {"firstWeek", "secondWeek", "thirdWeek", "fourthWeek"};
        for (int w = 0; w < 4; w++) {
            titles.put(names[w], stage.weeks.get(w).getAsJsonArray().get(0).getAsString());
        }
        return titles;
    }

    /** The week's books from the catalogue, in the list shape (BookBaseInfoEntity). */
    private List<Map<String, Object>> weekBooks(Stage stage, int week) {
        return Catalogue.get().briefs(server, stage.weeks.get(week).getAsJsonArray().get(1).getAsJsonArray());
    }

    private Stage stage(String stageKey) {
        for (Stage stage : data.stages) {
            if (stage.stageKey.equals(stageKey)) {
                return stage;
            }
        }
        throw new BackendServer.ApiError(1, "没有这个阶段");
    }

    /** The stage that fits a child of this birthday: ages 3 to 5 only. */
    private Stage fitting(String birthday) {
        Period age = age(birthday);
        if (age == null || age.getYears() < 3 || age.getYears() >= 6) {
            throw new BackendServer.ApiError(1, "阅读计划适合3到6岁的小朋友");
        }
        return data.stages.get((age.getYears() - 3) * 4 + age.getMonths() / 3);
    }

    private static Period age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
