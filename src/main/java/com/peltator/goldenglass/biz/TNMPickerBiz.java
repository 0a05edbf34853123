/*
 * Reads the dictionary JSON kept in shared preferences under "Dict_root" and answers picker
 * lookups from it: flat single dictionaries mapping item values to names, two-level cascade
 * dictionaries, and the three-level "diseaseCategoryName" dictionary, which is read as raw JSON
 * and parsed into ThreeDict. Instance methods re-read and re-parse the stored text on every call
 * and use the constructor's context for preferences and toasts. The static initMap and
 * initVisitMap fill four static value-to-name maps from the application context, and the static
 * getters only read those maps, so they return null until the matching init has run. When the
 * stored text is empty, most readers show a toast saying the dictionary data is empty.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.Items;
import com.peltator.goldenglass.model.dict.Root;
import com.peltator.goldenglass.model.dict.SingleDict;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TNMPickerBiz {

	private Context context;
	/**
	 * Last single-dictionary list parsed by initMap or initVisitMap; each of them overwrites it.
	 */
	private static List<SingleDict> mSingleDicts;

	/**
	 * Maps specimen value to name and is filled by initMap; while it is empty, initMap parses
	 * again.
	 */
	public static HashMap<String, String> specimenMap = new HashMap<String, String>() ;

	// 字典表Period
	public static HashMap<String, String> periodMap = new HashMap<String, String>();
	// 字典表visitFrequencyMap
	public static HashMap<String, String> visitFrequencyMap = new HashMap<String, String>();

	// 字典表训访问类型visitTypeMap

	public static HashMap<String, String> visitTypeMap = new HashMap<String, String>();

	public TNMPickerBiz(Context context) {
		this.context = context;
	}

	/**
	 * True for null or empty; e.g. an empty ArrayList gives true.
	 */
	public static boolean listIsNull(List<Item> list) {
		return null == list || list.size() == 0;
	}

	/**
	 * Appends to the caller's list the items of every single dictionary whose type equals type, so
	 * two entries with that type add both lists. A parse or data error is caught and printed,
	 * leaving list with whatever was appended before it.
	 */
	public void getDataFromDict(List<Item> list, String type) {
		String singleDict = SPUtil.getSharedSettingMode(context, "Dict_root",
				"");
		Root root = null;
		if (!singleDict.equals("")) {
			try {
				root = JSONObject.parseObject(singleDict, Root.class);
				List<SingleDict> singleDictList = root.getInfo().getSingleDict();
				if (singleDictList != null) {
					for (int i = 0; i < singleDictList.size(); i++) {
						if (singleDictList.get(i).getType().equals(type)) {
							List<Item> list1 = singleDictList.get(i).getItems();
							list.addAll(list1);
						}
					}
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(context, "字典数据为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reverse lookup: returns the name of the first item, across the single dictionaries of that
	 * type, whose value equals key; e.g. key "2" with items 1→A and 2→B gives "B". Returns null
	 * when nothing matches, when parsing fails or when the stored text is empty.
	 */
	public String getDataValueFromDict(String key, String type) {
		String singleDict = SPUtil.getSharedSettingMode(context, "Dict_root",
				"");

		Root root;

		if (!singleDict.equals("")) {
			try {
				root = JSONObject.parseObject(singleDict, Root.class);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			List<SingleDict> singleDictList = root.getInfo()
					.getSingleDict();

			if (singleDictList != null) {
				for (int i = 0; i < singleDictList.size(); i++) {
					if (singleDictList.get(i).getType().equals(type)) {
						int size = singleDictList.get(i).getItems().size();
						for (int j = 0; j < size; j++) {
							if (singleDictList.get(i).getItems().get(j)
									.getValue().equals(key)) {
								return singleDictList.get(i).getItems()
										.get(j).getName();
							}
						}
					}
				}
			}
			return null;
		} else {
			Toast.makeText(context, "字典数据为空", Toast.LENGTH_SHORT).show();
			return null;
		}
	}


	/**
	 * Runs only while specimenMap is empty, and in one pass fills specimenMap from "specimen" and
	 * periodMap from "period". If the data has no specimen items, the map stays empty and every
	 * later call parses again; a repeated value overwrites the earlier name.
	 */
	public static void initMap() {
		if (specimenMap.size() == 0) {
			String singleDict = SPUtil.getSharedSettingMode(
					MyApplication.getContext(), "Dict_root", "");

			Root root = null;
			if (!singleDict.equals("")) {
				try {
					root = JSONObject.parseObject(singleDict, Root.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				mSingleDicts = root.getInfo().getSingleDict();
				if (mSingleDicts != null) {
					for (int i = 0; i < mSingleDicts.size(); i++) {
						if (mSingleDicts.get(i).getType().equals("specimen")) {
							int size = mSingleDicts.get(i).getItems().size();
							for (int j = 0; j < size; j++) {
								specimenMap.put(mSingleDicts.get(i).getItems()
										.get(j).getValue(), mSingleDicts.get(i)
										.getItems().get(j).getName());
							}
						} else if (mSingleDicts.get(i).getType()
								.equals("period")) {
							int size = mSingleDicts.get(i).getItems().size();
							for (int j = 0; j < size; j++) {
								periodMap.put(mSingleDicts.get(i).getItems()
										.get(j).getValue(), mSingleDicts.get(i)
										.getItems().get(j).getName());
							}
						}
					}
				}

			} else {
				Toast.makeText(MyApplication.getContext(), "字典数据为空",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Same pattern as initMap but gated on visitFrequencyMap: fills it from "remind_frequency" and
	 * visitTypeMap from "access_type", then skips later calls while visitFrequencyMap has entries.
	 */
	public static void initVisitMap() {
		if (visitFrequencyMap.size() == 0) {

			String singleDict = SPUtil.getSharedSettingMode(
					MyApplication.getContext(), "Dict_root", "");

			Root root = null;
			if (!singleDict.equals("")) {
				try {
					root = JSONObject.parseObject(singleDict, Root.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				mSingleDicts = root.getInfo().getSingleDict();
				if (mSingleDicts != null) {
					for (int i = 0; i < mSingleDicts.size(); i++) {

						if (mSingleDicts.get(i).getType()
								.equals("remind_frequency")) {
						
							int size = mSingleDicts.get(i).getItems().size();
							for (int j = 0; j < size; j++) {
								visitFrequencyMap.put(mSingleDicts.get(i)
										.getItems().get(j).getValue(), mSingleDicts
										.get(i).getItems().get(j).getName());
							}
						} else if (mSingleDicts.get(i).getType()
								.equals("access_type")) {
							int size = mSingleDicts.get(i).getItems().size();
							for (int j = 0; j < size; j++) {
								visitTypeMap.put(mSingleDicts.get(i).getItems()
										.get(j).getValue(), mSingleDicts.get(i)
										.getItems().get(j).getName());
							}
						}
					}
				}

			} else {
				Toast.makeText(MyApplication.getContext(), "字典数据为空",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Returns null for an unknown key or before initMap has filled the map.
	 */
	public static String getSpecimenValue(String key){
		return specimenMap.get(key) ;
	}
	/**
	 * Needs initVisitMap to have run, as does getVisitFrequencyValue below.
	 */
	public static String getVisitTypeValue(String key) {
		return visitTypeMap.get(key);
	}

	public static String getVisitFrequencyValue(String key) {
		return visitFrequencyMap.get(key);
	}

	/**
	 * The loop does not stop at a match, so when several cascade dictionaries share the type the
	 * last one is returned; null when none matches, the text is empty or parsing fails.
	 */
	public CascadeDict getCascadeDictDataFromDict(String type) {

		CascadeDict cascadeDict = null;
		String singleDict = SPUtil.getSharedSettingMode(context, "Dict_root",
				"");
		Root root;

		if (!singleDict.equals("")) {
			try {
				root = JSONObject.parseObject(singleDict, Root.class);
				List<CascadeDict> cascadeDictList = root.getInfo().getCascadeDict();
				if (cascadeDictList != null) {
					for (int i = 0; i < cascadeDictList.size(); i++) {
						if (cascadeDictList.get(i).getType().equals(type)) {
							cascadeDict = cascadeDictList.get(i);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(context, "字典数据为空", Toast.LENGTH_SHORT).show();
		}
		return cascadeDict;

	}

	/**
	 * Within the matching cascade dictionary, checks each first-level entry's value and then its
	 * children's values, returning the name of the first hit; e.g. vlaue "12" under parent "1"
	 * returns that child's name. TextUtils.equals treats two nulls as equal. Any exception, such
	 * as from a first-level entry without children, is caught and ends in null.
	 */
	public String getNameWithValue(String vlaue, String type) {
		Map<String, String> map = new HashMap<String, String>();

		String singleDict = SPUtil.getSharedSettingMode(context, "Dict_root",
				"");
		Root root;

		if (!singleDict.equals("")) {
			try {
				root = JSONObject.parseObject(singleDict, Root.class);
				List<CascadeDict> cascadeDictList = root.getInfo().getCascadeDict();
				if (cascadeDictList != null) {
					for (int i = 0; i < cascadeDictList.size(); i++) {
						if (cascadeDictList.get(i).getType().equals(type)) {
							CascadeDict cascadeDict = cascadeDictList.get(i);
							List<Items> list = cascadeDict.getItems();
							for (int j = 0; j < list.size(); j++) {
								Items items = list.get(j);
								if (TextUtils.equals(vlaue, items.getValue())) {
									return items.getName();
								} else {
									for (int k = 0; k < items.getItems().size(); k++) {
										if (TextUtils.equals(items.getItems()
												.get(k).getValue(), vlaue)) {
											return items.getItems().get(k)
													.getName();
										}
									}
								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(context, "字典数据为空", Toast.LENGTH_SHORT).show();
		}

		return null;

	
	}

	/**
	 * Works on the raw JSON tree instead of Root and returns the first cascadeDict entry whose
	 * "type" matches, for callers to parse into ThreeDict; null when the text yields no object,
	 * there is no cascadeDict array or nothing matches.
	 */
	public JSONObject getThreeDictJsonObject(String type) {
		String singleDict = SPUtil.getSharedSettingMode(context, "Dict_root",
				"");
		JSONObject json = JSONObject.parseObject(singleDict);
		if (json == null) {
			return null;
		}
		JSONArray ja = json.getJSONObject("info").getJSONArray("cascadeDict");
		if (ja == null) {
			return null;
		}

		for (int i = 0; i < ja.size(); i++) {
			JSONObject jobj = ja.getJSONObject(i);
			if (type.equals(jobj.getString("type"))) {
				LogUtils.i("type=" + type + "匹配成功！");
				return jobj;
			}
		}
		return null;
	}

	/**
	 * 三级字典获取名字
	 * 
	 * @param type
	 * @param values
	 * @return
	 */
	public String[] getCascadeDictName(String type, String[] values) {
		// values holds codes by level and the result holds names at the same index, with null
		// where a level is not matched.
		CascadeDict cascadeDict = null;
		String[] value = null;
		if (type != null) {
			// The three-level path needs both this type and non-null values; diseaseCategoryName
			// with null values falls to the two-level branch and returns {null, null}.
			if (type.equals("diseaseCategoryName") && values != null) {
				JSONObject jsonObject = getThreeDictJsonObject(type);
				if (jsonObject != null) {
					ThreeDict three = JSONObject.parseObject(
							jsonObject.toJSONString(), ThreeDict.class);

					// Allocated only when the type's JSON exists, so a missing three-level
					// dictionary returns null rather than an array.
					value = new String[3];
					if (three != null) {
						List<CascadeDict> list = three.getItems();
						if (list != null) {

							// No level stops at a match, so with duplicate values the last match's
							// name wins; e.g. values {"a","b","c"} whose nodes are named X, Y, Z
							// gives {"X","Y","Z"}.
							for (int i = 0; i < list.size(); i++) {
								// 一级遍历
								if (values.length > 0 && values[0] != null
										&& values[0].equals(list.get(i).getValue())) {
									value[0] = list.get(i).getName();
									List<Items> items = list.get(i).getItems();
									if (items != null) {
										// 二级遍历
										for (int j = 0; j < items.size(); j++) {
											if (values.length > 1 && values[1] != null
													&& values[1].equals(items.get(j).getValue())) {
												value[1] = items.get(j).getName();
												List<Item> item = items.get(j).getItems();
												if (item != null) {
													// 三级遍历
													for (int k = 0; k < item.size(); k++) {
														if (values.length > 2 && values[2] != null
																&& values[2].equals(item.get(k).getValue())) {
															value[2] = item.get(k).getName();
														
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			
			} else {
				// Two-level path: e.g. values {"1","11"} with parent 1 named A and child 11 named
				// B gives {"A","B"}; a null type skips both paths and returns null.
				value = new String[2];
				cascadeDict = getCascadeDictDataFromDict(type);
				if (cascadeDict != null && values != null) {
					List<Items> items = cascadeDict.getItems();
					if (items != null) {
						for (int i = 0; i < items.size(); i++) {
							// 一级遍历
							if (values.length > 0 && values[0].equals(items.get(i).getValue())) {
								value[0] = items.get(i).getName();
								List<Item> item = items.get(i).getItems();
								if (item != null) {
									// 二级遍历
									for (int j = 0; j < item.size(); j++) {
										if (values.length > 1 && values[1].equals(item.get(j).getValue())) {
											value[1] = item.get(j).getName();
										}
									}
								}
							}
						}
					}
				}

			}
		}
		
		return value;

	}

	/**
	 * 二级
	 * 
	 * @param cascadeDict
	 * @return
	 */
	public List<Item> getListItemsFromCascadeDict(CascadeDict cascadeDict) {
		// Copies only the value and name of each first-level entry into new Item objects; null
		// when the dictionary or its entries are null, empty when it has no entries.
		List<Item> list = null;
		if (cascadeDict != null) {
			List<Items> items = cascadeDict.getItems();
			if (items != null) {
				list = new ArrayList<Item>();
				for (int i = 0; i < items.size(); i++) {
					Item item = new Item();
					item.setValue(items.get(i).getValue());
					item.setName(items.get(i).getName());
					list.add(item);

				}
			}
		}
		return list;
	}

	/**
	 * 二级字典
	 * 
	 * @param cascadeDict
	 * @param key
	 * @return
	 */
	public List<Item> getListItemFromCascadeDict(CascadeDict cascadeDict,
			String key) {
		// Returns the children list of the first entry whose value equals key, which is the
		// dictionary's own list rather than a copy; null when nothing matches.
		if (cascadeDict != null && key != null) {
			List<Items> items = cascadeDict.getItems();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					if (key.equals(items.get(i).getValue())) {

						return items.get(i).getItems();
						
					}
				}
		

			}
		}
		return null;
	}

	/**
	 * 获得一级item
	 * 
	 * @param threeDict
	 * @return
	 */
	public List<Item> getFirstItemFromThreeDict(ThreeDict threeDict) {
		// Null for a null dictionary or one with no entries; otherwise one new Item per
		// first-level node, with value and name copied.
		List<Item> list = null;
		if (threeDict != null) {
			List<CascadeDict> listcas = threeDict.getItems();
			if (listcas != null && listcas.size() != 0) {
				list = new ArrayList<Item>();
				for (int i = 0; i < listcas.size(); i++) {
					CascadeDict cas = listcas.get(i);
					Item item1 = new Item();
					item1.setValue(cas.getValue());
					item1.setName(cas.getName());
					list.add(item1);

				}
			}
		}
		return list;

	}

	/**
	 * 获得二级item
	 * 
	 * @param threeDict
	 * @param FirstName
	 * @return
	 */
	public List<Item> getSecondItemFromThreeDict(ThreeDict threeDict,
			String FirstName) {
		// FirstName is compared with each first-level value, not its name, and the children of
		// every matching node are copied in order. Returns an empty list when nothing matches and
		// null when there are no first-level nodes.
		List<Item> list = null;
		if (threeDict != null) {
			List<CascadeDict> listcas = threeDict.getItems();
			if (listcas != null && listcas.size() != 0) {
				list = new ArrayList<Item>();
				for (int i = 0; i < listcas.size(); i++) {
					CascadeDict cas = listcas.get(i);
					if (cas.getValue().equals(FirstName)) {
						List<Items> listI = cas.getItems();
						if (listI != null) {
							for (int j = 0; j < listI.size(); j++) {
								Item item1 = new Item();
								item1.setValue(listI.get(j).getValue());
								item1.setName(listI.get(j).getName());
								list.add(item1);
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 获得三级item
	 * 
	 * @param threeDict
	 * @param First
	 * @param Second
	 * @return
	 */
	public List<Item> getThreeItemFromThreeDict(ThreeDict threeDict,
			String First, String Second) {
		// Matches First against first-level values and Second against second-level values, then
		// adds the matched nodes' own third-level Item objects to a new list.
		List<Item> list = null;
		if (threeDict != null) {
			List<CascadeDict> listcas = threeDict.getItems();
			if (listcas != null && listcas.size() != 0) {
				list = new ArrayList<Item>();
				for (int i = 0; i < listcas.size(); i++) {
					CascadeDict cas = listcas.get(i);
					if (cas.getValue().equals(First)) {
						List<Items> listI = cas.getItems();
						if (listI != null) {
							for (int j = 0; j < listI.size(); j++) {
								if (listI.get(j).getValue().equals(Second)) {
									List<Item> listT = listI.get(j).getItems();
									if (listT != null) {
										list.addAll(listT);
									}
								}
							}
						}
					}
				}
			}
		}
		return list;
	}

}
