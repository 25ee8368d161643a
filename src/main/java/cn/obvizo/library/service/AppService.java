/*
 * Loads, converts and stores app module entries. Server data arriving as SyncAppsVo is copied
 * field by field into Module rows, and saveSyncAppsVos replaces both the in-memory cache and every
 * database row with it. getModules fills the cache from the database when it is empty, filters by
 * range, and rebuilds each module's buttons from its JSON setting through the change* helpers. The
 * static methods query or save rows directly, and saveAppVersion copies login version data into
 * global IBOSApp state.
 */
package cn.obvizo.library.service;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Appinfo;
import cn.obvizo.library.bo.SyncAppsVo;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 应用的相关操作
 *
 */
public class AppService {

	/**保存所有应用入口*/
	private List<Module> modules = new ArrayList<>();
	
	/**
	 * Holder idiom: INSTANCE is created on the first getInstance call through JVM class
	 * initialization, so every caller shares the one cached modules list.
	 */
	private static final class Holder {
		static final AppService INSTANCE = new AppService();
	}

	public static AppService getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * 根据code获取获取应用
	 * @param code
	 * @return 应用
     */
	public static Module getModuleByCode(String code) {
		Module module = null;
		try {
			// Returns the first row with a matching code, or null when none matches or when the
			// query fails, since the exception is only printed.
			module = x.getDb(IBOSApp.getDaoConfig()).selector(Module.class).where("code", "=", code).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return module;
	}

	/**
	 * 获取应用列表，根据数据库中存储的缓存结构将range相同的，然后解析数据返回
	 * @param range
	 * @return 对应的应用列表
     */
	public List<Module> getModules(String range) {
		List<Module> modulesList = new ArrayList<>();
		// The in-memory list is filled from the database when it is still empty.
		if (modules.isEmpty()) {
			try {
				List<Module> stored = x.getDb(IBOSApp.getDaoConfig()).selector(Module.class).findAll();
				if (stored != null) {
					modules.addAll(stored);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Filtering runs over the cached list, which this method does not reload once it is
		// filled; saveSyncAppsVos is what refreshes it.
		for (Module temp :
                modules) {
			// A module with a null range throws here.
			if (temp.getRange().equals(range)) {
				modulesList.add(temp);
			}
		}
		if (modulesList == null) {
			return null;
		} else {
			int size = modulesList.size();
			for (int i = 0; i < size; i++) {
				// Buttons are rebuilt from the setting string on every call and set on the shared
				// cached Module objects, so all callers see the same instances change.
				modulesList.get(i).setButtons(changeSettingToButtons(modulesList.get(i).getSetting()));
			}
		}
		return modulesList;
	}

	/**
	 * 将对应的缓存数据转换成界面显示需要的结构
	 * @param setting
	 * @return 对象的界面结构实体列表
     */
	public static List<AppModuleButton> changeSettingToButtons(String setting) {
		List<AppModuleButton> buttons = new ArrayList<>();
		try {
			// An empty JSON array "[]" means no buttons; any other setting is parsed as an object
			// holding a "button" array. A null setting throws here, is caught, and gives an empty
			// list.
			if (!setting.equals("[]")) {
				JSONObject tempObj = null;
				String buttonstr = "button";
				String namestr = "name";
				JSONArray tempbuttons = JSONObject.parseObject(setting).getJSONArray(buttonstr);
				int size = tempbuttons.size();
				for (int i = 0; i < size; i++) {
					// The per-item catch skips one malformed button and keeps the rest; for
					// example, with three buttons and the second broken, two are returned.
					try {
						tempObj = tempbuttons.getJSONObject(i);
						JSONArray subButtonArray = tempObj.getJSONArray("sub_button");
						AppModuleButton button;
						// An entry with a sub_button array becomes a parent that keeps only its
						// name; otherwise it becomes a leaf built from its own type.
						if (subButtonArray != null) {
							String bt = tempObj.getString(namestr);
							List<AppModuleButton> sub_button = changeButtonsFromArray(subButtonArray);
							button = new AppModuleButton(bt, sub_button);
						} else {
							button = changeButtonFromObject(tempObj);
						}
						buttons.add(button);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buttons;
	}
	
	/**
	 * There is no per-item catch here, so one bad sub-button throws out to the caller's per-item
	 * catch and the whole parent button is skipped.
	 */
	public static List<AppModuleButton> changeButtonsFromArray(JSONArray tempbuttons){
		List<AppModuleButton> sub_button = new ArrayList<>();
		JSONObject temp = null;
		AppModuleButton tempb = null;
		int size = tempbuttons.size();
		for (int j = 0; j < size; j++) {
			temp = tempbuttons.getJSONObject(j);
			tempb = changeButtonFromObject(temp);
			sub_button.add(tempb);
		}
		return sub_button;
	}
	
	public static AppModuleButton changeButtonFromObject(JSONObject tempObj){
		String name = tempObj.getString("name");
		String type = tempObj.getString("type");
		// Types other than click and view pass an empty value, which the constructor then ignores.
		String value = "";
		if (AppModuleButton.TYPE_CLICK.equals(type)) {
			value = tempObj.getString("key");
		} else if (AppModuleButton.TYPE_VIEW.equals(type)) {
			value = tempObj.getString("url");
		}
		return new AppModuleButton(name, type, value);
	}

	/**
	 * 保存对应的应用模块
     * @param module
     */
	public static void saveModule(Module module) {
		DbCusUtils.saveOrUpdate(module);
	}

	/**
	 * 保存对应的应用模块列表
	 * @param module
	 */
	public static void saveModules(List<Module> module) {
		try {
			x.getDb(IBOSApp.getDaoConfig()).saveOrUpdate(module);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存接口返回的所有应用集合到数据库
	 * 1、清空集合
	 * 2、将得到的数据转换为Module保存到集合中
	 * 3、删除数据库中所有应用，然后保存此次返回的所有数据
	 * @param list
     */
	public void saveSyncAppsVos(List<SyncAppsVo> list){
		int size = list.size();
		// An empty list leaves both the cache and the database untouched, so an empty sync never
		// wipes the stored modules.
		if (size > 0) {
			modules.clear();
			for (SyncAppsVo info : list) {
				Module module = changeSyncAppsVo(info);
				modules.add(module);
			}
			// Deleting before saving removes modules the server no longer sends, so the table and
			// the cache end up holding the same set.
			DbCusUtils.deleteAll(Module.class);
			saveModules(modules);
		}
	}
	
	/**将服务器返回的应用信息转化成应用列表，并保存应用版本*/
	public static List<Module> getCompanyApps(String values){
		// Missing keys default to empty strings. The version is saved only when the parsed list
		// passes the non-empty check, and the returned modules are not stored here.
		String appsJson = JsonTools.getString(values, "apps", "");
		String version = JsonTools.getString(values, "app_version", "");
		List<SyncAppsVo> list = JsonTools.getListObject(appsJson, SyncAppsVo.class);
		List<Module> modules = new ArrayList<>();
		if (ObjectUtil.isNotEmpty(list)) {
			if (list.size() > 0) {
				for (SyncAppsVo info : list) {
					Module module = changeSyncAppsVo(info);
					modules.add(module);
				}
			}
			SyncService.saveAppsVersion(version);
		}
		return modules;
	}
	
	/**
	 * A plain field copy; the setting JSON string is kept as is and parsed later by
	 * changeSettingToButtons.
	 */
	public static Module changeSyncAppsVo(SyncAppsVo appvo){
		Module module = new Module();
		module.setAppid(appvo.getAppid());
		module.setName(appvo.getName());
		module.setCode(appvo.getCode());
		module.setDesc(appvo.getDesc());
		module.setLogo(appvo.getLogo());
		module.setUrl(appvo.getUrl());
		module.setType(appvo.getType());
		module.setImtoken(appvo.getImtoken());
		module.setSetting(appvo.getSetting());
		module.setRange(appvo.getRange());
		return module;
	}
	
	/**
	 * 保存应用信息，此数据是登陆返回的初始化应用数据
	 */
	public static void saveAppVersion(Appinfo appinfo) {
		try {
			IBOSApp.user.app.appVersion = appinfo.getVersion();
			IBOSApp.user.app.appDesc = appinfo.getDesc();
			IBOSApp.user.app.appDownloadUrl = appinfo.getDownload_url();
			IBOSApp.user.app.appUpdate = appinfo.getUpdate();
			IBOSApp.appinfo = appinfo;
			// The update flag is true only for "force" or "recommend"; any other value, including
			// null, gives false. If a null object throws part-way, the fields set before it keep
			// their new values.
			IBOSApp.isVersionUpdate.set("force".equals(appinfo.getUpdate()) || "recommend".equals(appinfo.getUpdate()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isExist(String code) {
		boolean isExist = false;
		try {
			// A query error is printed and counts as the code not existing.
			long count = x.getDb(IBOSApp.getDaoConfig()).selector(Module.class).where("code", "=", code).count();
			if (count > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}
}
