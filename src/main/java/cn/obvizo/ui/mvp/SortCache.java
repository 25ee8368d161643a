/*
 * Builds and persists the order of workbench modules for the current user. parseModuleBySort reads
 * a comma-separated appid list from the commData preferences and merges two built-in modules with
 * the modules returned by AppService. It drops or renames some modules by name and rewrites some
 * URLs. It then emits modules in the stored order, followed by any left over. saveModuleSort
 * writes the appid order back under the same per-user key, so both methods share that key and
 * format. One instance is created lazily through the nested holder class.
 */
package cn.obvizo.ui.mvp;

import android.content.Context;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppService;
import cn.obvizo.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortCache {
    private SortCache() {
    }

    public static SortCache getInstance() {
        return SortHolder.sortCache;
    }

    private static final class SortHolder {
        static SortCache sortCache = new SortCache();
    }


    public List<Module> parseModuleBySort(Context context) {
        List<Module> modules = new ArrayList<>();
        // The key is the bench_order string resource formatted with the current user's uid, so
        // each user keeps a separate order; IBOSApp.user must be set before this runs.
        String sort = (String) SharedPreferencesUtil.getParam(context, "commData", context.getResources().getString(R.string.bench_order, IBOSApp.user.uid), "1,2,3,4");
        // A stored value without a comma, such as a single id, falls back to the default order
        // 1,2,3,4.
        if (!sort.contains(",")) {
            sort = "1,2,3,4";
        }
        String[] orders = sort.split(",");

        // Built-in modules go in first, so an app module with appid 4 or 8 replaces the built-in
        // one under the same key.
        HashMap<Long, Module> maps = addDefaultModules();

        List<Module> appModules = AppService.getInstance().getModules("0");

        if (appModules != null) {
            String extName = "禅道PMS";
            String extFileName = "文件柜";
            String extCard = "名片";
            String extPhonebook = "群友通讯录";
            // Modules whose trimmed name equals extName, extCard or extPhonebook are left out of
            // the map; the extFileName check compares the untrimmed name.
            for (Module appModule : appModules) {
                if (!extName.equals(appModule.getName().trim())) {
                    if (!extCard.equals(appModule.getName().trim())) {
                        if (!extPhonebook.equals(appModule.getName().trim())) {
                            if (extFileName.equals(appModule.getName())) {
                                appModule.setName("文件");
                            }
                            maps.put(appModule.getAppid(), appModule);
                        }
                    }
                }
                // These renames and URL changes act on the same objects already put in the map, so
                // the map entries see them; they also run for modules that were left out.
                if ("外勤".equals(appModule.getName())) {
                    appModule.setUrl("http://app.vendor.example/#/fieldwork/index");
                } else if ("工作汇报".equals(appModule.getName())) {
                    appModule.setName("汇报");
                    appModule.setLogoResId(R.drawable.ic_report);
                    appModule.setLogo(null);
                    appModule.setUrl("http://app.vendor.example/#/report/index");

                } else if ("任务".equals(appModule.getName())) {
                    appModule.setUrl("http://app.vendor.example/#/task/index");
                } else if ("公告".equals(appModule.getName())) {
                    appModule.setUrl("http://app.vendor.example/#/notice/index");
                } else if ("笔记".equals(appModule.getName())) {
                    appModule.setUrl("http://app.vendor.example/#/note/index");
                }
            }
        }

        int oderCacheSize = orders.length;
        for (int i = 0; i < oderCacheSize; i++) {
            // Each entry must parse as a long; an empty piece, as from 1,,2, makes Long.valueOf
            // throw NumberFormatException.
            long position = Long.valueOf(orders[i]);
            Module module = maps.get(position);
            if (module != null) {
                modules.add(module);
                // Removing a placed module means a repeated id such as 4,4 adds it only once, and
                // leaves only unordered modules for the final step.
                maps.remove(module.getAppid());
            }
        }

        if (maps.size() != 0) {
            // Leftovers follow HashMap iteration order, which is not defined. For example, stored
            // 8,4 with modules 4, 8 and 10 gives 8 and 4 first, then 10.
            modules.addAll(maps.values());
        }
        return modules;
    }

    public HashMap<Long, Module> addDefaultModules() {
        HashMap<Long, Module> maps = new HashMap<>();
        Module annotationModule = new Module();
        annotationModule.setAppid((long) 4);
        annotationModule.setLogoResId(R.drawable.ic_annotation);
        annotationModule.setName("批注");
        maps.put(annotationModule.getAppid(), annotationModule);
        Module scheduleModule = new Module();
        scheduleModule.setAppid((long) 8);
        scheduleModule.setLogoResId(R.drawable.ic_schedule);
        scheduleModule.setName("日程");
        maps.put(scheduleModule.getAppid(), scheduleModule);
        return maps;
    }

    public void saveModuleSort(Context context, List<Module> modules) {
        StringBuilder sb = new StringBuilder(modules.size());
        String separate = ",";
        for (Module module : modules) {
            sb.append(module.getAppid()).append(
                    separate);
        }
        // With modules 8 and 4 the builder holds 8,4, before this step, and the saved 8,4 is what
        // parseModuleBySort later splits.
        sb.deleteCharAt(sb.length() - 1);// 删除末尾的分隔符
        SharedPreferencesUtil.setParam(context, "commData",
                context.getResources().getString(R.string.bench_order, IBOSApp.user.uid), sb.toString());
    }
}
